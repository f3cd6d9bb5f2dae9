/*
 * Inflates a two-button zoom control and forwards zoom-in and zoom-out taps to an optional
 * ZoomListener; while no listener is set, the taps do nothing.
 */
package com.valrevan.immediateposition.ui.widget.monitor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.valrevan.immediateposition.R

/**
 * 地图缩放按钮容器
 */
class ZoomView(ctx: Context, attrs: AttributeSet) : LinearLayout(ctx, attrs) {
    var mListener: ZoomListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.include_zoom_view, this)
        initButtons()
    }

    private fun initButtons() {
        // The buttons are looked up right after inflation, so the layout must contain both ids.
        val btnZoomOut = findViewById<FrameLayout>(R.id.flZoomOutBtn)
        val btnZoomIn = findViewById<FrameLayout>(R.id.flZoomInBtn)
        btnZoomOut.setOnClickListener { mListener?.onZoomOut() }
        btnZoomIn.setOnClickListener { mListener?.onZoomIn() }
    }

    interface ZoomListener {
        fun onZoomOut()
        fun onZoomIn()
    }
}
