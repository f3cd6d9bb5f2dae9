/*
 * Builds a tools menu for one Device with three sections. The basic section has center phone, SOS,
 * reset and relay items; the advanced section has four device queries; the optional extra section
 * shows device info. Each handler forwards the stored device's carId, localized texts and a fixed
 * command string to an inherited pop-up. showMenu sets the device and must run before any item is
 * clicked.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.car.Device;

public class DeviceToolsPanel extends DeviceControlBase {
    /**
     * Templates with one %s slot, passed unformatted to the center and SOS pops together with the
     * value 13.
     */
    private static String centerCommand = "CENTER,A,%s#";
    private static String sosCommand = "SOS,A,%s#";
    private static String resetCommand = "RESET#";

    /**
     * Relay on/off pair, handed together to showOilElectricitySettingPop along with 13.
     */
    private static String relayOnCommand = "RELAY,1#";
    private static String relayOffCommand = "RELAY,0#";

    /**
     * Plain query commands, each paired with its own title and message in showToggleInfoPop.
     */
    private static String versionCommand = "VERSION#";
    private static String whereCommand = "WHERE#";
    private static String paramCommand = "PARAM#";
    private static String statusCommand = "STATUS#";

    private Device device;

    public DeviceToolsPanel(Context context, FragmentManager fragmentManager, QMUIGroupListView list) {
        super(context, fragmentManager, list);
    }

    private void centerClick(View v) {
        showCenterPhoneSettingPop(device.carId, context.getString(R.string.command_center_phone), centerCommand, 13);
    }

    private void sosClick(View v) {
        showSosPhoneSettingPop(device.carId, context.getString(R.string.setting_sos), sosCommand, 13);
    }

    private void resetClick(View v) {
        // Opens a confirmation pop for RESET#, with null as the last argument.
        showSetInfoPop(device.carId, context.getString(R.string.reset), context.getString(R.string.confirm_reset), resetCommand, null);
    }

    private void relayClick(View v) {
        showOilElectricitySettingPop(device.carId, relayOnCommand, relayOffCommand, 13);
    }

    private void versionClick(View v) {
        showToggleInfoPop(device.carId, context.getString(R.string.query_device_version), context.getString(R.string.query_version), versionCommand);
    }

    private void whereClick(View v) {
        showToggleInfoPop(device.carId, context.getString(R.string.query_device_position), context.getString(R.string.query_position), whereCommand);
    }

    private void paramClick(View v) {
        showToggleInfoPop(device.carId, context.getString(R.string.query_device_parameter), context.getString(R.string.query_parameter), paramCommand);
    }

    private void statusClick(View v) {
        showToggleInfoPop(device.carId, context.getString(R.string.query_device_status), context.getString(R.string.query_status), statusCommand);
    }

    private void openDeviceInfo(View view) {
        showCustomCommandPop(device);
    }

    public void showMenu(Device device) {
        // Stores the device that every handler reads. The sections are then built in a fixed
        // order, and the extra section is added only when customControlEnabled is set.
        this.device = device;

        basicSection.setTitle(context.getString(R.string.command_group_basic));
        basicSection.setDescription("");
        basicSection.addItemView(createTextItemView(context.getString(R.string.command_center_phone)), v -> centerClick(v));
        basicSection.addItemView(createTextItemView(context.getString(R.string.setting_sos)), v -> sosClick(v));
        basicSection.addItemView(createTextItemView(context.getString(R.string.reset)), v -> resetClick(v));
        basicSection.addItemView(createTextItemView(context.getString(R.string.remote_relay_open)), v -> relayClick(v));
        basicSection.addTo(groupListView);

        advancedSection.setTitle(context.getString(R.string.advanced));
        advancedSection.setDescription("");
        advancedSection.addItemView(createTextItemView(context.getString(R.string.query_device_version)), v -> versionClick(v));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.query_device_position)), v -> whereClick(v));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.query_device_parameter)), v -> paramClick(v));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.query_device_status)), v -> statusClick(v));
        advancedSection.addTo(groupListView);

        if (customControlEnabled) {
            extraSection.setTitle(context.getString(R.string.extraSetting));
            extraSection.setDescription("");
            extraSection.addItemView(createTextItemView(context.getString(R.string.deviceInfo)), v -> openDeviceInfo(v));
            extraSection.addTo(groupListView);
        }
    }
}
