/*
 * Is a ConfigSettingsPage whose only change is passing 29 to setQueryType in the constructor,
 * after the superclass constructor has run.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

/**
 * Settings panel for device type 29, extending ConfigSettingsPage.
 */
public class SmsCommandPanelType29 extends ConfigSettingsPage {
    public SmsCommandPanelType29(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
        setQueryType(29);
    }
}
