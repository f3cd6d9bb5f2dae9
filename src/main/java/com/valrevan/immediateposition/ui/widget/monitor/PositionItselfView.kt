/*
 * A map button that switches a mode on and off by swapping between a white icon and a selected
 * icon. toggle flips the state and notifies mListener only when turning the mode on. deselect
 * turns the mode off silently and does nothing if it is already off.
 */
package com.valrevan.immediateposition.ui.widget.monitor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.valrevan.immediateposition.R

class PositionItselfView(ctx: Context, attrs: AttributeSet) :
    FrameLayout(ctx, attrs) {

    interface OnPositionItselfListener {
        fun onSelected()
    }

    private val ivPositionItself: ImageView by lazy {
        findViewById(R.id.iv_position_itself)
    }

    var mListener: OnPositionItselfListener? = null
    private var selected = false


    init {
        LayoutInflater.from(context).inflate(R.layout.layout_position_itself, this)
    }

    /**
     * The icon is chosen from the state before the flip, so the first call shows the selected icon
     * and fires onSelected.
     */
    fun toggle() {
        if (selected) {
            ivPositionItself.setImageResource(R.drawable.ic_position_itself_white_128px)
        } else {
            ivPositionItself.setImageResource(R.drawable.ic_position_itself_selected_128px)
            mListener?.onSelected()
        }
        selected = !selected
    }

    fun deselect() {
        if (selected) {
            ivPositionItself.setImageResource(R.drawable.ic_position_itself_white_128px)
            selected = false
        }
    }
}
