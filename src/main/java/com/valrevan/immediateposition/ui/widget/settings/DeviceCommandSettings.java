/*
 * Lays out a basic group for center number, SOS number and reset, an advanced group for version,
 * location, parameter and status requests, and a custom-command group when customControlEnabled is
 * set. Each handler passes the bound device's carId and one fixed command string to a pop-up
 * helper from DeviceControlBase, so bindDevice must run before any item can be tapped. No
 * parameters are queried on bind, and no switch state is kept here; all sending happens inside the
 * helpers.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.car.Device;

public class DeviceCommandSettings extends DeviceControlBase {

    /**
     * The two phone commands keep their %s placeholder and reach the pop-ups unformatted; the
     * other five take no argument and are passed exactly as written.
     */
    private static String CENTER_COMMAND = "CENTER,A,%s#";
    private static String SOS_COMMAND = "SOS,A,%s#";
    private static String RESET_COMMAND = "RESET#";
    private static String VERSION_COMMAND = "VERSION#";
    private static String WHERE_COMMAND = "WHERE#";
    private static String PARAM_COMMAND = "PARAM#";
    private static String STATUS_COMMAND = "STATUS#";

    /**
     * Assigned first in bindDevice; every click handler reads its carId.
     */
    private Device device;

    public DeviceCommandSettings(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }

    private void onCenterClick(View view) {
        // Center and SOS share the argument 38 and differ only in title, command template and the
        // helper called.
        showCenterPhoneSettingPop(device.carId, context.getString(R.string.set_center_number), CENTER_COMMAND, 38);
    }

    private void onSosClick(View view) {
        showSosPhoneSettingPop(device.carId, context.getString(R.string.set_sos_number), SOS_COMMAND, 38);
    }

    private void onResetClick(View view) {
        // Reset alone goes through showSetInfoPop, with a warning text as the message and null as
        // the last argument.
        showSetInfoPop(device.carId, context.getString(R.string.reset), context.getString(R.string.reset_tips), RESET_COMMAND, null);
    }

    /**
     * The four advanced items share one pattern: a title, a prompt text and a fixed command handed
     * to showToggleInfoPop.
     */
    private void onVersionClick(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.command_version), context.getString(R.string.get_version), VERSION_COMMAND);
    }

    private void onWhereClick(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.where), context.getString(R.string.get_location), WHERE_COMMAND);
    }

    private void onParamClick(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.params), context.getString(R.string.get_parameters), PARAM_COMMAND);
    }

    private void onStatusClick(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.status), context.getString(R.string.get_status), STATUS_COMMAND);
    }

    private void onDeviceActionClick(View view) {
        showCustomCommandPop(device);
    }

    public void bindDevice(Device target) {
        device = target;
        basicSection.setTitle(context.getString(R.string.command_category_basic));
        basicSection.setDescription("");
        basicSection.addItemView(createTextItemView(context.getString(R.string.set_center_number)), view -> onCenterClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.set_sos_number)), view -> onSosClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.reset)), view -> onResetClick(view));
        basicSection.addTo(groupListView);

        advancedSection.setTitle(context.getString(R.string.app_basic_advanced));
        advancedSection.setDescription("");
        advancedSection.addItemView(createTextItemView(context.getString(R.string.command_version)), view -> onVersionClick(view));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.where)), view -> onWhereClick(view));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.params)), view -> onParamClick(view));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.status)), view -> onStatusClick(view));

        advancedSection.addTo(groupListView);

        // When customControlEnabled is false the extra group is never added, so the custom-command
        // pop cannot be opened from this screen.
        if (customControlEnabled) {
            extraSection.setTitle(context.getString(R.string.command_category_other));
            extraSection.setDescription("");
            extraSection.addItemView(createTextItemView(context.getString(R.string.command_custom)), view -> onDeviceActionClick(view));
            extraSection.addTo(groupListView);
        }
    }
}
