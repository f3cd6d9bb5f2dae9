/*
 * Builds a device command page with three parts: a basic section for SOS numbers and restart, a
 * query section of five read-only commands, and an optional custom command section. Each row hands
 * a fixed or template command, together with device.carId, to a popup helper from the base class.
 * populate must run before any click because every handler reads the stored device.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.car.Device;

public class DeviceCommandPage extends DeviceControlBase {

    /**
     * sosCommand is a template whose %s the SOS popup fills; the other commands are sent
     * unchanged.
     */
    private static String sosCommand = "SOS,A,%s#";
    private static String resetCommand = "RESET#";
    private static String versionCommand = "VERSION#";
    private static String whereCommand = "WHERE#";
    private static String paramCommand = "PARAM#";
    private static String statusCommand = "STATUS#";
    private static String gprsSetCommand = "GPRSSET#";

    private Device device;

    public DeviceCommandPage(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }

    private void sendSos(View view) {
        // The literal 58 is passed to the popup helper as given rather than read from a field.
        showSosPhoneSettingPop(device.carId, context.getString(R.string.edit_arlam_name), sosCommand, 58);
    }

    private void sendReset(View view) {
        // The trailing null is passed through to the set info popup as is.
        showSetInfoPop(device.carId, context.getString(R.string.restart), context.getString(R.string.tip_set_info_1), resetCommand, null);
    }

    private void queryVersion(View view) {
        // All five query handlers follow one shape: a title, a tip text and a fixed command passed
        // to showToggleInfoPop.
        showToggleInfoPop(device.carId, context.getString(R.string.hard_ware_version), context.getString(R.string.tip_query_info_1), versionCommand);
    }

    private void queryWhere(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.where), context.getString(R.string.tip_query_info_6), whereCommand);
    }

    private void queryParam(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.query_setting), context.getString(R.string.tip_query_info_7), paramCommand);
    }

    private void queryStatus(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.status), context.getString(R.string.tip_query_info_4), statusCommand);
    }

    private void queryGprsSet(View view) {
        // Uses the tip_query_info_9 string as the title, matching the row label added in populate.
        showToggleInfoPop(device.carId, context.getString(R.string.tip_query_info_9), context.getString(R.string.tip_query_info_2), gprsSetCommand);
    }

    public void populate(Device data) {
        // Stored first because every handler registered below reads it.
        this.device = data;

        this.basicSection.setTitle(context.getString(R.string.basic_instructions));
        this.basicSection.setDescription("");
        this.basicSection.addItemView(createTextItemView(context.getString(R.string.edit_arlam_name)), this::sendSos);
        this.basicSection.addItemView(createTextItemView(context.getString(R.string.restart)), this::sendReset);
        this.basicSection.addTo(groupListView);

        this.advancedSection.setTitle(context.getString(R.string.query_command));
        this.advancedSection.setDescription("");
        this.advancedSection.addItemView(createTextItemView(context.getString(R.string.hard_ware_version)), this::queryVersion);
        this.advancedSection.addItemView(createTextItemView(context.getString(R.string.where)), this::queryWhere);
        this.advancedSection.addItemView(createTextItemView(context.getString(R.string.query_setting)), this::queryParam);
        this.advancedSection.addItemView(createTextItemView(context.getString(R.string.status)), this::queryStatus);
        this.advancedSection.addItemView(createTextItemView(context.getString(R.string.tip_query_info_9)), this::queryGprsSet);
        this.advancedSection.addTo(groupListView);

        // Returns before the custom section when the base class flag is off, so that section is
        // never attached.
        if (!this.customControlEnabled)
            return;
        this.extraSection.setTitle(context.getString(R.string.custom_function));
        this.extraSection.setDescription("");
        this.extraSection.addItemView(createTextItemView(context.getString(R.string.edit)), this::openOperationMode);
        this.extraSection.addTo(groupListView);
    }

    /**
     * Opens the custom command popup for the stored device. It handles the Edit row in the custom
     * section.
     */
    private void openOperationMode(View view) {
        showCustomCommandPop(device);
    }
}
