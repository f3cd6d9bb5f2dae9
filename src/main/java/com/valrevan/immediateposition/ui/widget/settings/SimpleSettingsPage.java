/*
 * Reuses DeviceInfoPage unchanged, only forwarding the context, fragment manager and group list
 * view to its constructor.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class SimpleSettingsPage extends DeviceInfoPage {

    public SimpleSettingsPage(Context context, FragmentManager fragmentManager,
                              QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }
}
