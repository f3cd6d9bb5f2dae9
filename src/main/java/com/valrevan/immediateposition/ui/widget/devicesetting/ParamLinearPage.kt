/*
 * Reuses the TrackingModeSelector page as is, except that it passes 98 to setHistoryCount when it
 * is built.
 */
package com.valrevan.immediateposition.ui.widget.devicesetting

import android.content.Context
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager

class ParamLinearPage : TrackingModeSelector {

    constructor(context: Context, fragmentManager: FragmentManager, llContent: LinearLayout) : super(context, fragmentManager, llContent)

    init {
        setHistoryCount(98)
    }

}
