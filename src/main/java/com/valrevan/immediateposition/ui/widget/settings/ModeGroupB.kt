/*
 * Alarm settings page identical to its DeviceAlarmSettingPage base except for protocol code 98,
 * set when constructed.
 */
package com.valrevan.immediateposition.ui.widget.settings

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView

/**
 * 该模块的作用：模式B
 */
class ModeGroupB(
    context: Context,
    fragmentManager: FragmentManager,
    groupListView: QMUIGroupListView
) : DeviceAlarmSettingPage(context, fragmentManager, groupListView) {
    init {
        setProtocolCode(98)
    }
}
