/*
 * Subclass of TamperAlarmSettings that only forwards its constructor arguments and adds no
 * behavior of its own.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class ModelBasePanel extends TamperAlarmSettings {
    public ModelBasePanel(Context context, FragmentManager fragmentManager, QMUIGroupListView list) {
        super(context, fragmentManager, list);
    }
}
