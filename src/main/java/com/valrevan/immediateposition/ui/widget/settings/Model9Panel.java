/*
 * Subclass of RelaySettingsPage whose constructor builds the parent and then calls
 * setIntervalValue with 9; it adds nothing else.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class Model9Panel extends RelaySettingsPage {
    public Model9Panel(Context context, FragmentManager fragmentManager, QMUIGroupListView list) {
        super(context, fragmentManager, list);
        setIntervalValue(9);
    }
}
