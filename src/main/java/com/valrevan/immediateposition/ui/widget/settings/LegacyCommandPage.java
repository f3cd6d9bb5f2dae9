/*
 * Adds nothing to CenterCommandPage: the constructor only forwards its arguments, so rows,
 * commands and the default query interval of 20 are all inherited.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

/**
 * LegacyCommandPage
 * <p>与 CenterCommandPage 相同的指令设置</p>
 */
public class LegacyCommandPage extends CenterCommandPage {

    public LegacyCommandPage(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }

}
