/*
 * Subclass of AlarmSettingsPage3 whose constructor builds the parent and then calls
 * setPollInterval with 86; it adds nothing else.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class Model86Panel extends AlarmSettingsPage3 {
    public Model86Panel(Context context, FragmentManager fragmentManager, QMUIGroupListView list) {
        super(context, fragmentManager, list);
        setPollInterval(86);
    }
}
