/*
 * Builds a command menu whose first item opens another screen while the rest open inherited pops.
 * bindDevice stores the device and fills a basic section (operation mode, SOS number, reset) and
 * an advanced section with five queries, including GPRSSET#. The free-form command section is
 * added when customControlEnabled is set. The handlers read device, which is set only in
 * bindDevice, where they are registered.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.chenenyu.router.Router;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.car.Device;

public class OperationCommandPanel extends DeviceControlBase {

    private Device device;
    private static String sosFormat = "SOS,A,%s#";
    private static String resetCommand = "RESET#";
    private static String versionQuery = "VERSION#";
    private static String whereQuery = "WHERE#";
    private static String paramQuery = "PARAM#";
    private static String statusQuery = "STATUS#";
    private static String gprsSetQuery = "GPRSSET#";

    public OperationCommandPanel(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }

    /**
     * Navigates through the Router library to the route named operationMode, passing the whole
     * Device as the extra named device and starting it from context.
     */
    private void openOperationMode() {
        Router.build("operationMode").with("device", device).go(context);
    }

    private void onOperationModeClick(View view) {
        openOperationMode();
    }

    private void onSosClick(View view) {
        // SOS number pop with the SOS,A,%s# template and a fixed unit code of 56.
        showSosPhoneSettingPop(device.carId,
                context.getString(R.string.sos_number),
                sosFormat, 56);
    }

    private void onResetClick(View view) {
        showSetInfoPop(device.carId, context.getString(R.string.reset_single), context.getString(R.string.device_reset), resetCommand, null);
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

    private void onGprsSetClick(View view) {
        // Sends GPRSSET# through the query pop, using the communication title and description
        // strings.
        showQueryInfoPop(device.carId, context.getString(R.string.communication_detail), context.getString(R.string.communication_state), gprsSetQuery);
    }


    private void onDeviceDetailClick(View view) {
        showCustomCommandPop(device);
    }

    /**
     * Registers three basic items and five advanced items; the extra section is added only with
     * customControlEnabled.
     */
    public void bindDevice(Device device) {
        this.device = device;
        basicSection.setTitle(context.getString(R.string.basic_command));
        basicSection.setDescription("");
        basicSection.addItemView(createTextItemView(context.getString(R.string.operation_mode)), (view) -> onOperationModeClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.sos_number)), (view) -> onSosClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.reset_single)), (view) -> onResetClick(view));
        basicSection.addTo(groupListView);
        advancedSection.setTitle(context.getString(R.string.advanced_command));
        advancedSection.setDescription("");
        advancedSection.addItemView(createTextItemView(context.getString(R.string.version_inquire)), (view) -> onVersionClick(view));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.state_now)), (view) -> onWhereClick(view));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.modification_parameter)), (view) -> onParamClick(view));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.device_detail)), (view) -> onStatusClick(view));

        advancedSection.addItemView(createTextItemView(context.getString(R.string.communication_detail)), (view) -> onGprsSetClick(view));

        advancedSection.addTo(groupListView);
        if(customControlEnabled){
            extraSection.setTitle(context.getString(R.string.extra_custom_command));
            extraSection.setDescription("");
            extraSection.addItemView(createTextItemView(context.getString(R.string.device_command)), (view) -> onDeviceDetailClick(view));
            extraSection.addTo(groupListView);
        }
    }
}
