/*
 * Reuses the device setting widget with one change: its status query and the pops' history queries
 * carry query type 86 instead of the default 43. bindDevice simply defers to the parent.
 */
package com.valrevan.immediateposition.ui.widget.devicesetting;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.valrevan.immediateposition.data.entity.car.Device;

/**
 * DeviceSettingWidget 的变体，使用不同的查询类型。
 */
public class AltDeviceSettingWidget extends DeviceSettingWidget {
    public AltDeviceSettingWidget(Context context, FragmentManager fragmentManager, LinearLayout container) {
        super(context, fragmentManager, container);
        setQueryType(86);
    }

    @Override
    public void bindDevice(Device device) {
        super.bindDevice(device);
    }
}
