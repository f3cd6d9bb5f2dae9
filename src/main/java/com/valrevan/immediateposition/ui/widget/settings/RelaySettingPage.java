/*
 * Builds a device settings screen of list sections and maps each row to an inherited dialog with a
 * fixed device command. bindDevice must run first: it stores the device whose carId every handler
 * uses, then adds the basic rows (center phone, SOS phone, reset, relay control), the four
 * advanced query rows, and a custom command row only when customControlEnabled is true. The phone
 * and relay dialogs all receive code 42. Reset goes through showSetInfoPop, and the four queries
 * go through showToggleInfoPop without a code.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.car.Device;

public class RelaySettingPage extends DeviceControlBase {

    private Device device;
    /**
     * CENTER and SOS hold a %s placeholder and are passed to the dialogs unfilled; the other
     * commands are complete strings.
     */
    private static String centerCommand = "CENTER,A,%s#";
    private static String sosCommand = "SOS,A,%s#";
    private static String resetCommand = "RESET#";
    private static String relayOnCommand = "RELAY,1#";
    private static String relayOffCommand = "RELAY,0#";

    private static String versionCommand = "VERSION#";
    private static String whereCommand = "WHERE#";
    private static String paramCommand = "PARAM#";
    private static String statusCommand = "STATUS#";

    public RelaySettingPage(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }

    private void onCenterClick(View view) {
        showCenterPhoneSettingPop(device.carId, context.getString(R.string.center_phone_setting), centerCommand, 42);
    }

    private void onSosClick(View view) {
        showSosPhoneSettingPop(device.carId, context.getString(R.string.sos_setting), sosCommand, 42);
    }

    private void onResetClick(View view) {
        showSetInfoPop(device.carId, context.getString(R.string.reset), context.getString(R.string.reset_command), resetCommand, null);
    }

    private void onRelayClick(View view) {
        // Relay on is passed before relay off, the same on/off order the other pages here use for
        // this pop.
        showOilElectricitySettingPop(device.carId, relayOnCommand, relayOffCommand, 42);
    }

    private void onVersionClick(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.version_command), context.getString(R.string.get_version), versionCommand);
    }

    private void onWhereClick(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.where_command), context.getString(R.string.where_command_description), whereCommand);
    }

    private void onParamClick(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.param_command), context.getString(R.string.param_command_description), paramCommand);
    }

    private void onStatusClick(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.status_command), context.getString(R.string.status_command_description), statusCommand);
    }

    private void onManualClick(View view) {
        showCustomCommandPop(device);
    }

    /**
     * Call once per page after construction: each call stores the device and adds all of its
     * sections to groupListView again, so the rows appear in the order they are added.
     */
    public void bindDevice(Device device) {
        this.device = device;

        basicSection.setTitle(context.getString(R.string.basic_settings));
        basicSection.setDescription("");
        basicSection.addItemView(createTextItemView(context.getString(R.string.center_phone_setting)), view -> onCenterClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.sos_setting)), view -> onSosClick(view)); // SOS
        basicSection.addItemView(createTextItemView(context.getString(R.string.reset)), view -> onResetClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.relay_control)), view -> onRelayClick(view));
        basicSection.addTo(groupListView);

        advancedSection.setTitle(context.getString(R.string.advanced_settings));
        advancedSection.setDescription("");
        advancedSection.addItemView(createTextItemView(context.getString(R.string.version_command)), view -> onVersionClick(view));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.where_command)), view -> onWhereClick(view));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.param_command)), view -> onParamClick(view));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.status_command)), view -> onStatusClick(view));
        advancedSection.addTo(groupListView);

        // Without customControlEnabled the extra section is never built, and onManualClick cannot
        // be reached.
        if (customControlEnabled) {
            extraSection.setTitle(context.getString(R.string.other_setting));
            extraSection.setDescription("");
            extraSection.addItemView(createTextItemView(context.getString(R.string.custom_command)), view -> onManualClick(view));
            extraSection.addTo(groupListView);
        }
    }
}
