/*
 * Builds a command menu for one Device inside the inherited group list. showMenu stores the
 * device, then fills the basic section with one item that opens the inherited oil/electricity pop.
 * It adds the extra section, with a device-info item, only when customControlEnabled is set. The
 * click handlers read the stored device, so showMenu must run before any item can be clicked.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.car.Device;

public class DeviceCommandPanel2 extends DeviceControlBase {

    /**
     * Start and stop commands handed as a pair to showOilElectricitySettingPop, together with the
     * fixed value 62. Being static, they are shared by every instance.
     */
    private static String startCommand = "109";
    private static String stopCommand = "110";

    private Device device;

    public DeviceCommandPanel2(Context context, FragmentManager fragmentManager, QMUIGroupListView list) {
        super(context, fragmentManager, list);
    }

    private void onCommandClick(View v) {
        showOilElectricitySettingPop(device.carId, startCommand, stopCommand, 62);
    }

    private void openDeviceInfo(View view) {
        showCustomCommandPop(device);
    }

    public void showMenu(Device device) {
        this.device = device;

        basicSection.setTitle(context.getString(R.string.command_group_basic));
        basicSection.setDescription("");
        basicSection.addItemView(createTextItemView(context.getString(R.string.remote_relay_open)), v -> onCommandClick(v));
        basicSection.addTo(groupListView);

        if (customControlEnabled) {
            extraSection.setTitle(context.getString(R.string.extraSetting));
            extraSection.setDescription("");
            extraSection.addItemView(createTextItemView(context.getString(R.string.deviceInfo)), v -> openDeviceInfo(v));
            extraSection.addTo(groupListView);
        }
    }
}
