/*
 * Command page that takes all its items from CenterCommandPage and only sets its interval to 100
 * when constructed.
 */
package com.valrevan.immediateposition.ui.widget.settings

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView

/**
 * 该模块的作用：模式C
 */
class ModeGroupC(
    context: Context,
    fragmentManager: FragmentManager,
    groupListView: QMUIGroupListView
) : CenterCommandPage(context, fragmentManager, groupListView) {
    init {
        setInterval(100)
    }
}
