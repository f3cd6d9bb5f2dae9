/*
 * Title bar built from XML that shows a styled title, finishes the hosting Activity when the start
 * area is tapped, and forwards taps on the right text and the tick icon to optional listeners. The
 * constructor looks up the children first, because wiring clicks and applying attributes both read
 * the lateinit fields.
 */
package com.valrevan.immediateposition.ui.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import net.velvarex.R

class CommonTitleView : RelativeLayout {

    /**
     * Inflating with this as root attaches the layout to this view and returns this view, so the
     * lookups search the inflated children.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.layout_common_title, this)

    private lateinit var tvTitle: TextView
    private lateinit var flStart: FrameLayout
    private lateinit var tvRight: TextView
    private lateinit var ivTick: ImageView

    var mOnRightClickListener: OnRightClickListener? = null
    var mOnTickClickListener: OnTickClickListener? = null

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        findViews()
        bindClickListeners()
        applyAttributes(attributeSet)
    }

    private fun applyAttributes(attributeSet: AttributeSet) {
        context.obtainStyledAttributes(attributeSet, R.styleable.CommonTitleView).apply {
            // Reads the first attribute of the CommonTitleView styleable; apply returns the
            // TypedArray, which is then recycled.
            tvTitle.text = getString(0)
        }.recycle()
    }

    private fun bindClickListeners() {
        // Assumes the view's context is an Activity; any other context makes the cast throw.
        flStart.setOnClickListener {
            (context as Activity).finish()
        }
        tvRight.setOnClickListener {
            mOnRightClickListener?.onRightClick()
        }
        ivTick.setOnClickListener {
            mOnTickClickListener?.onTickClick()
        }
    }

    private fun findViews() {
        tvTitle = rootView.findViewById<View>(R.id.tv_title) as TextView
        flStart = rootView.findViewById<View>(R.id.fl_start) as FrameLayout
        tvRight = rootView.findViewById<View>(R.id.tv_right) as TextView
        ivTick = rootView.findViewById<View>(R.id.iv_tick) as ImageView
    }

    interface OnRightClickListener {
        fun onRightClick()
    }

    interface OnTickClickListener {
        fun onTickClick()
    }
}
