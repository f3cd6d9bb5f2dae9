/*
 * Builds a short menu: a basic section with an SOS number item and a relay on/off item, plus the
 * free-form command item when customControlEnabled is set. bindDevice stores the device that both
 * handlers read for its carId.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.car.Device;

public class RelayCommandPanel extends DeviceControlBase {

    /**
     * Null until bindDevice, where the handlers that read it are registered.
     */
    private Device device;

    private static String sosFormat = "SOS,A,%s#";
    private static String relayOnCommand = "RELAY,1#";
    private static String relayOffCommand = "RELAY,0#";


    public RelayCommandPanel(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }

    private void onSosClick(View view) {
        // The SOS pop and the relay pop both receive a fixed unit code of 81.
        showSosPhoneSettingPop(device.carId,
                context.getString(R.string.sos_number),
                sosFormat, 81);
    }

    private void onRelayClick(View view) {
        showOilElectricitySettingPop(device.carId, relayOnCommand, relayOffCommand, 81);
    }


    private void onDeviceDetailClick(View view) {
        showCustomCommandPop(device);
    }

    /**
     * Builds only the basic and optional extra sections; no advanced section is added here.
     */
    public void bindDevice(Device device) {
        this.device = device;
        basicSection.setTitle(context.getString(R.string.basic_command));
        basicSection.setDescription("");
        basicSection.addItemView(createTextItemView(context.getString(R.string.sos_number)), (view) -> onSosClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.on)), (view) -> onRelayClick(view));
        basicSection.addTo(groupListView);
        if(customControlEnabled){
            extraSection.setTitle(context.getString(R.string.extra_custom_command));
            extraSection.setDescription("");
            extraSection.addItemView(createTextItemView(context.getString(R.string.device_command)), (view) -> onDeviceDetailClick(view));
            extraSection.addTo(groupListView);
        }
    }

}
