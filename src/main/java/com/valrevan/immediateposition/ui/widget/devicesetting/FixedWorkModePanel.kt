/*
 * Configures a TimeReturnSettingItem panel whose only change from its base is that construction
 * sets historyType to 102.
 */
package com.valrevan.immediateposition.ui.widget.devicesetting

import android.content.Context
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager

/**
 * 定点模式
 */
class FixedWorkModePanel constructor(
    context: Context, fragmentManager: FragmentManager, llContent: LinearLayout
) : TimeReturnSettingItem(context, fragmentManager, llContent) {
    init {
        historyType = 102
    }
}
