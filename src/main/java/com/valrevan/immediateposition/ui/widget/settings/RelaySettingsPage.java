/*
 * Builds a relay-capable device page with three parts. The basic section holds the center and SOS
 * number popups, restart and a relay popup, the query section holds five fixed commands, and a
 * custom command section is added only when allowed. Every handler reads the device stored by
 * populate, so no row should be clicked before populate runs. intervalValue is shared by the
 * center, SOS and relay popups and is read at click time.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.car.Device;

public class RelaySettingsPage extends DeviceControlBase {

    /**
     * The popups complete the templates that contain %s. The relay, restart and query commands are
     * sent as written.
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
    private static String gprsSetCommand = "GPRSSET#";

    private Device device;
    /**
     * Default passed to three popups. setIntervalValue replaces it, and because it is read on each
     * click, a change made after populate still applies to the next popup.
     */
    private int intervalValue = 8;

    public RelaySettingsPage(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }

    private void onCenterClick(View view) {
        showCenterPhoneSettingPop(device.carId, context.getString(R.string.center), centerCommand, intervalValue);
    }

    private void onSosClick(View view) {
        showSosPhoneSettingPop(device.carId, context.getString(R.string.edit_arlam_name), sosCommand, intervalValue);
    }

    private void onResetClick(View view) {
        // The trailing null is passed through unchanged.
        showSetInfoPop(device.carId, context.getString(R.string.restart), context.getString(R.string.tip_set_info_1), resetCommand, null);
    }

    private void onRelayOnClick(View view) {
        // Passes both relay commands, on and off, to the oil electricity popup together with
        // intervalValue.
        showOilElectricitySettingPop(device.carId, relayOnCommand, relayOffCommand, intervalValue);
    }

    private void onVersionClick(View view) {
        // The five query handlers share one pattern: a fixed command, title and tip go through
        // showToggleInfoPop, and none of them takes an interval.
        showToggleInfoPop(device.carId, context.getString(R.string.hard_ware_version), context.getString(R.string.tip_query_info_1), versionCommand);
    }

    private void onWhereClick(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.where), context.getString(R.string.tip_query_info_6), whereCommand);
    }

    private void onParamClick(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.query_setting), context.getString(R.string.tip_query_info_7), paramCommand);
    }

    private void onStatusClick(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.status), context.getString(R.string.tip_query_info_4), statusCommand);
    }

    private void onGprsSetClick(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.tip_query_info_9), context.getString(R.string.tip_query_info_2), gprsSetCommand);
    }

    /**
     * Opens the custom command popup with the stored device.
     */
    private void onAdvancedClick(View view) {
        showCustomCommandPop(device);
    }

    /**
     * Stores the device first, then attaches the basic and query sections. The custom section
     * follows only when the base class flag is set.
     */
    public void populate(Device data) {
        this.device = data;

        this.basicSection.setTitle(context.getString(R.string.basic_instructions));
        this.basicSection.setDescription("");
        this.basicSection.addItemView(createTextItemView(context.getString(R.string.center)), this::onCenterClick);
        this.basicSection.addItemView(createTextItemView(context.getString(R.string.edit_arlam_name)), this::onSosClick);
        this.basicSection.addItemView(createTextItemView(context.getString(R.string.restart)), this::onResetClick);
        // The relay row label maps to the single handler that carries both relay commands.
        this.basicSection.addItemView(createTextItemView(context.getString(R.string.relay_switch)), this::onRelayOnClick);
        this.basicSection.addTo(this.groupListView);

        this.advancedSection.setTitle(context.getString(R.string.query_command));
        this.advancedSection.setDescription("");
        this.advancedSection.addItemView(createTextItemView(context.getString(R.string.hard_ware_version)), this::onVersionClick);
        this.advancedSection.addItemView(createTextItemView(context.getString(R.string.where)), this::onWhereClick);
        this.advancedSection.addItemView(createTextItemView(context.getString(R.string.query_setting)), this::onParamClick);
        this.advancedSection.addItemView(createTextItemView(context.getString(R.string.status)), this::onStatusClick);
        this.advancedSection.addItemView(createTextItemView(context.getString(R.string.tip_query_info_9)), this::onGprsSetClick);
        this.advancedSection.addTo(this.groupListView);

        // This early return skips the custom section entirely.
        if (!this.customControlEnabled)
            return;
        this.extraSection.setTitle(context.getString(R.string.custom_function));
        this.extraSection.setDescription("");
        this.extraSection.addItemView(createTextItemView(context.getString(R.string.edit)), this::onAdvancedClick);
        this.extraSection.addTo(this.groupListView);
    }

    /**
     * No range check is made; any int is stored and passed on as is.
     */
    public void setIntervalValue(int value) {
        this.intervalValue = value;
    }
}
