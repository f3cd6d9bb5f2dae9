/*
 * Builds the device-control panel through TamperAlarmSettings' constructor with the same context,
 * fragment manager and group list, then calls setMode with 93.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

/**
 * 设备参数下发
 */
public class DeviceControlPanel extends TamperAlarmSettings {


    public DeviceControlPanel(Context context, FragmentManager fm, QMUIGroupListView groupListView) {
        super(context, fm, groupListView);
        setMode(93);
    }

}
