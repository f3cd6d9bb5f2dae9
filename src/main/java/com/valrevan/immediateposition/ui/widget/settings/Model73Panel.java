/*
 * Subclass of TrackingSettingPage whose constructor builds the parent and then calls setInterval
 * with 73; it adds nothing else.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class Model73Panel extends TrackingSettingPage {
    public Model73Panel(Context context, FragmentManager fragmentManager, QMUIGroupListView list) {
        super(context, fragmentManager, list);
        setInterval(73);
    }
}
