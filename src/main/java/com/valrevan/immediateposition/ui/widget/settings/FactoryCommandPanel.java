/*
 * Builds a command menu for a device using fixed commands, with no pops of its own. The basic
 * items cover relay on/off, reset and factory restore; the advanced items send the VERSION#,
 * WHERE#, PARAM# and STATUS# queries; a free-form command item is added when customControlEnabled
 * is set. bindDevice stores the device and registers the handlers, and each handler reads
 * device.carId and opens an inherited pop.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.car.Device;

public class FactoryCommandPanel extends DeviceControlBase {

    /**
     * Null until bindDevice, which is also where the handlers that read it are registered.
     */
    private Device device;

    private static String resetCommand = "RESET#";
    private static String relayOnCommand = "RELAY,1#";
    /**
     * Used as the off command, paired with RELAY,1#, in the relay pop.
     */
    private static String relayOffQuery = "RELAY,0#";
    private static String factoryCommand = "FACTORY#";
    private static String statusQuery = "STATUS#";
    private static String paramQuery = "PARAM#";
    private static String whereQuery = "WHERE#";
    private static String versionQuery = "VERSION#";


    public FactoryCommandPanel(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }

    private void onRelayClick(View view) {
        // The relay pop gets a fixed unit code of 84 here, not a settable field.
        showOilElectricitySettingPop(device.carId, relayOnCommand, relayOffQuery, 84);
    }

    private void onResetClick(View view) {
        showSetInfoPop(device.carId, context.getString(R.string.reset_single), context.getString(R.string.device_reset), resetCommand, null);
    }

    /**
     * Factory restore goes through the set pop with a warning text, the same way reset does,
     * rather than through a query pop.
     */
    private void onFactoryClick(View view) {
        showSetInfoPop(device.carId, context.getString(R.string.revert_factory), context.getString(R.string.revert_factory_tip), factoryCommand, null);
    }

    private void onVersionClick(View view) {
        showQueryInfoPop(device.carId, context.getString(R.string.version_inquire), context.getString(R.string.device_version), versionQuery);
    }

    private void onWhereClick(View view) {
        showQueryInfoPop(device.carId, context.getString(R.string.state_now), context.getString(R.string.device_status), whereQuery);
    }

    private void onParamClick(View view) {
        showQueryInfoPop(device.carId, context.getString(R.string.modification_parameter), context.getString(R.string.device_param), paramQuery);
    }

    private void onStatusClick(View view) {
        showQueryInfoPop(device.carId, context.getString(R.string.device_detail), context.getString(R.string.device_state), statusQuery);
    }

    private void onDeviceDetailClick(View view) {
        showCustomCommandPop(device);
    }


    /**
     * Registers three basic items and four advanced items; the extra section is added only with
     * customControlEnabled.
     */
    public void bindDevice(Device device) {
        this.device = device;
        basicSection.setTitle(context.getString(R.string.basic_command));
        basicSection.setDescription("");
        basicSection.addItemView(createTextItemView(context.getString(R.string.on)), (view) -> onRelayClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.reset_single)), (view) -> onResetClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.revert_factory)), (view) -> onFactoryClick(view));
        basicSection.addTo(groupListView);
        advancedSection.setTitle(context.getString(R.string.advanced_command));
        advancedSection.setDescription("");
        advancedSection.addItemView(createTextItemView(context.getString(R.string.version_inquire)), (view) -> onVersionClick(view));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.state_now)), (view) -> onWhereClick(view));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.modification_parameter)), (view) -> onParamClick(view));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.device_detail)), (view) -> onStatusClick(view));

        advancedSection.addTo(groupListView);
        if(customControlEnabled){
            extraSection.setTitle(context.getString(R.string.extra_custom_command));
            extraSection.setDescription("");
            extraSection.addItemView(createTextItemView(context.getString(R.string.device_command)), (view) -> onDeviceDetailClick(view));
            extraSection.addTo(groupListView);
        }
    }

}
