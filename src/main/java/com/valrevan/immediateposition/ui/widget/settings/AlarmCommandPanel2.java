/*
 * Sets up a DeviceCommandPanel with unit code 60. With that code its upload-interval pop shows the
 * car hint and accepts 1 to 18000 seconds.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class AlarmCommandPanel2 extends DeviceCommandPanel {

    public AlarmCommandPanel2(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
        setUnitCode(60);
    }

}
