/*
 * Reuses the OilVibrationCommandPanel settings page as it is, except that its init block sets
 * modeCode to 101.
 */
package com.valrevan.immediateposition.ui.widget.settings

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView

class DefaultSettingPage (context: Context, fragmentManager: FragmentManager, groupListView: QMUIGroupListView
) : OilVibrationCommandPanel(context, fragmentManager, groupListView) {
    init {
        modeCode = 101
    }
}
