/*
 * Inflates the view_switch_device layout into this FrameLayout at construction and adds no further
 * behaviour of its own.
 */
package com.valrevan.immediateposition.ui.widget.monitor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.valrevan.immediateposition.R

class SwitchDeviceView(ctx: Context, attr: AttributeSet) : FrameLayout(ctx, attr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_switch_device, this)

    }
}
