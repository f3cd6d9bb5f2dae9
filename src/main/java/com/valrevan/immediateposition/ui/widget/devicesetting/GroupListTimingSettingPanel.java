/*
 * Variant of the timing panel that draws its rows into a group list view and uses command type 93.
 */
package com.valrevan.immediateposition.ui.widget.devicesetting;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.valrevan.immediateposition.data.entity.car.Device;

/**
 * Description: 定时续航相关参数面板（QMUIGroupListView）
 */

public class GroupListTimingSettingPanel extends DeviceTimingSettingPanel {

    /**
     * Sets the type before any bindDevice call, so the very first query already uses 93.
     */
    public GroupListTimingSettingPanel(Context context, FragmentManager fm, QMUIGroupListView groupListView) {
        super(context, fm, groupListView);
        setCommandType(93);
    }

    @Override
    public void bindDevice(Device device) {
        super.bindDevice(device);
    }
}
