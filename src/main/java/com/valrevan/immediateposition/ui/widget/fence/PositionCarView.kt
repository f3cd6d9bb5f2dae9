/*
 * Shows a car marker that inflates its own layout and relays a car click to one
 * OnCarClickListener.
 */
package com.valrevan.immediateposition.ui.widget.fence

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.valrevan.immediateposition.R

/**
 * 该模块的作用：车辆位置点
 */
class PositionCarView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    private val carImage: ImageView by lazy { findViewById(R.id.iv_car) }
    private var listener: OnCarClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_position_car, this)
    }

    /**
     * 车辆点击时通知上层调用端
     */
    fun notifyCarClicked() {
        // The view does not detect the click itself; a caller reports it here. With no listener
        // set, nothing happens.
        listener?.onCarClick()
    }

    /**
     * 车辆点击回调
     */
    interface OnCarClickListener {
        fun onCarClick()
    }

    /**
     * Property access to the same listener that notifyCarClicked calls.
     */
    var mListener: OnCarClickListener?
        get() = listener
        set(value) {
            listener = value
        }

}
