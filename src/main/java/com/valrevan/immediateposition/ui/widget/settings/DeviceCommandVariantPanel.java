/*
 * Subclass of DeviceCommandPanel2 that only forwards its constructor arguments, so it shows the
 * same single-command menu unchanged.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class DeviceCommandVariantPanel extends DeviceCommandPanel2 {
    public DeviceCommandVariantPanel(Context context, FragmentManager fragmentManager, QMUIGroupListView list) {
        super(context, fragmentManager, list);
    }
}
