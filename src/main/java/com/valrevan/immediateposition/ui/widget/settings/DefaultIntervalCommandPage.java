/*
 * Tracking settings page that passes 51 to the inherited setInterval right after the
 * TrackingSettingPage constructor runs; everything else comes from TrackingSettingPage.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

/**
 * DefaultIntervalCommandPage
 * <p>跟踪设置，查询间隔参数为 51</p>
 */
public class DefaultIntervalCommandPage extends TrackingSettingPage {

    public DefaultIntervalCommandPage(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
        setInterval(51);
    }

}
