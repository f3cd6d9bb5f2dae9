/*
 * Reuses TamperSettingPage with a query type of 102. The init block runs after the superclass
 * constructor, so that constructor sees the earlier query type.
 */
package com.valrevan.immediateposition.ui.widget.settings

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView

class AlarmSettingPage2 : TamperSettingPage {

    constructor(context: Context, fragmentManager: FragmentManager, groupListView: QMUIGroupListView) : super(context, fragmentManager, groupListView)

    init {
        setQueryType(102)
    }


}
