/*
 * Behaves exactly like RelaySettingPage; its constructor only forwards the context, fragment
 * manager and group list view.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class ExtendedRelayPage extends RelaySettingPage {
    public ExtendedRelayPage(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }
}
