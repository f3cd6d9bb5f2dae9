/*
 * General settings group whose constructor replaces the default interval of 12 with 89, used by
 * the center, timer, arm and sensitivity pop-ups.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class Interval89Group extends GeneralSettingGroup {

    public Interval89Group(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);

        setInterval(89);
    }
}
