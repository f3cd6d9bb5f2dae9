/*
 * Is a RelaySettingsPage whose only change is passing 34 to setIntervalValue in the constructor,
 * right after the superclass constructor.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

/**
 * Command panel for device type 34, extending RelaySettingsPage.
 */
public class SmsCommandPanelType34 extends RelaySettingsPage {

    public SmsCommandPanelType34(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
        setIntervalValue(34);
    }
}
