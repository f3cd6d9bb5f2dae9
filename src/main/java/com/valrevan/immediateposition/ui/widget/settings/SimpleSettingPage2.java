/*
 * Adds nothing to Model73Panel; its constructor only forwards the context, fragment manager and
 * group list view.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class SimpleSettingPage2 extends Model73Panel {
    public SimpleSettingPage2(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }
}
