/*
 * Settings page that reuses the AlarmSettingsPage2 group-list setup and differs from it only in
 * the interval value it sets.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class Profile76CommandPanel extends AlarmSettingsPage2 {

    public Profile76CommandPanel(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
        // Java runs the superclass constructor first, so this call comes after the base setup.
        setInterval(76);
    }
}
