/*
 * Is an AlarmSettingsPage2 whose only change is passing 91 to setInterval in the constructor,
 * right after the superclass constructor has run.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

/**
 * Settings panel for device type 91, extending AlarmSettingsPage2.
 */
public class SmsCommandPanelType91 extends AlarmSettingsPage2 {

    public SmsCommandPanelType91(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
        setInterval(91);
    }
}
