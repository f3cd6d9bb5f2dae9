/*
 * Subclass of UploadIntervalGroup whose constructor builds the parent and then calls setInterval
 * with 72; it adds nothing else.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class Model72Panel extends UploadIntervalGroup {
    public Model72Panel(Context context, FragmentManager fragmentManager, QMUIGroupListView list) {
        super(context, fragmentManager, list);
        setInterval(72);
    }
}
