/*
 * Builds a device settings screen with a relay control row and, when customControlEnabled is true,
 * a custom command row. The relay row opens the inherited on/off pop with the stopoil and
 * supplyoil commands and code 77.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.car.Device;

public class OilSupplyPage extends DeviceControlBase {
    private Device device;
    /**
     * Passed to showOilElectricitySettingPop with stop first and supply second; these plain words
     * carry no # terminator.
     */
    private static String stopOilCommand = "stopoil";
    private static String supplyOilCommand = "supplyoil";

    public OilSupplyPage(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }

    private void onSupplyOilClick(View view) {
        showOilElectricitySettingPop(device.carId, stopOilCommand, supplyOilCommand, 77);
    }

    private void onManualClick(View view) {
        showCustomCommandPop(device);
    }

    /**
     * Call once per page: each call stores the device and adds its sections to groupListView
     * again.
     */
    public void bindDevice(Device device) {
        this.device = device;

        basicSection.setTitle(context.getString(R.string.basic_settings));
        basicSection.setDescription("");
        basicSection.addItemView(createTextItemView(context.getString(R.string.relay_control)), view -> onSupplyOilClick(view));
        basicSection.addTo(groupListView);

        if (customControlEnabled) {
            extraSection.setTitle(context.getString(R.string.other_setting));
            extraSection.setDescription("");
            extraSection.addItemView(createTextItemView(context.getString(R.string.custom_command)), view -> onManualClick(view));
            extraSection.addTo(groupListView);
        }
    }
}
