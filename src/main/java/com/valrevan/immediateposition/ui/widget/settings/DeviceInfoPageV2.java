/*
 * Adds nothing to DeviceInfoPage; the constructor only forwards its arguments, so this page shows
 * the same rows.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class DeviceInfoPageV2 extends DeviceInfoPage {

    public DeviceInfoPageV2(Context context, FragmentManager fragmentManager, QMUIGroupListView listView) {
        super(context, fragmentManager, listView);
    }
}
