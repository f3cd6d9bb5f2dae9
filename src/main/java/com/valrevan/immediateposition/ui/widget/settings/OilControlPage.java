/*
 * Builds a small device settings screen. bindDevice stores the device and adds a basic section
 * with one relay control row, plus an extra custom command row when customControlEnabled is true.
 * Tapping the relay row opens the inherited on/off pop with the DYD and HFYD commands and code 82.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.car.Device;

import java.util.ArrayList;

public class OilControlPage extends DeviceControlBase {

    private Device device;
    /**
     * Given to showOilElectricitySettingPop as its first and second command, in that order.
     */
    private static String alarmOnCommand = "DYD,000000#";
    private static String alarmOffCommand = "HFYD,000000#";
    private ArrayList<String> alarmTypes = new ArrayList<>();
    private ArrayList<String> alarmTimeOptions = new ArrayList<>();

    public OilControlPage(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }

    private void onOilCutClick(View view) {
        showOilElectricitySettingPop(device.carId, alarmOnCommand, alarmOffCommand, 82);
    }

    private void onManualClick(View view) {
        showCustomCommandPop(device);
    }

    /**
     * Call once per page: each call stores the device and adds its sections to groupListView
     * again, and the row handlers read device.carId.
     */
    public void bindDevice(Device device) {
        this.device = device;

        basicSection.setTitle(context.getString(R.string.basic_settings));
        basicSection.addItemView(createTextItemView(context.getString(R.string.relay_control)), view -> onOilCutClick(view));
        basicSection.addTo(groupListView);

        if (customControlEnabled) {
            extraSection.setTitle(context.getString(R.string.other_setting));
            extraSection.setDescription("");
            extraSection.addItemView(createTextItemView(context.getString(R.string.custom_command)), view -> onManualClick(view));
            extraSection.addTo(groupListView);
        }
    }
}
