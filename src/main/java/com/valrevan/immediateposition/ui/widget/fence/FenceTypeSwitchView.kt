/*
 * Shows a three-tab switch for picking a fence type: circle, polygon or area. The constructor
 * inflates the tab layout, routes every tab's click to this view's own onClick and fills the
 * labels from a string array. It shows the area tab only for one application ID. A click restyles
 * all three tabs so that only the clicked one looks selected, then tells the single registered
 * TypeSwitchListener which type was picked. No tab is styled as selected until the first click.
 */
package com.valrevan.immediateposition.ui.widget.fence

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.valrevan.immediateposition.BuildConfig
import com.valrevan.immediateposition.R

/**
 * 该模块的作用：电子围栏类型切换
 */
class FenceTypeSwitchView : LinearLayout, View.OnClickListener {

    /**
     * Kept from the constructor and exposed through getCtx and getAttrs; initTabLabels reads its
     * string array through ctx.
     */
    private val ctx: Context
    private val attrs: AttributeSet

    fun getCtx(): Context = ctx
    fun getAttrs(): AttributeSet = attrs

    private var listener: TypeSwitchListener? = null
    private fun updateAreaVisibility() {
        // The area tab is visible only when the build's application ID equals this value. In every
        // other build it is GONE and takes no space.
        val isWDC = BuildConfig.APPLICATION_ID == "net.examplepartner"
        tvArea.visibility = if (isWDC) VISIBLE else GONE
    }

    /**
     * The order matters here. The lazy tab views call findViewById on first access, so the layout
     * must be inflated before bindClickListeners touches them.
     */
    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs) {
        this.ctx = ctx
        this.attrs = attrs
        LayoutInflater.from(ctx).inflate(R.layout.view_fence_tab, this)

        bindClickListeners()
        initTabLabels()
        updateAreaVisibility()
    }

    private val tvCircle: TextView by lazy { findViewById(R.id.tv_circle_fence) }
    private val tvPolygon: TextView by lazy { findViewById(R.id.tv_polygon_fence) }
    private val tvArea: TextView by lazy { findViewById(R.id.tv_wdc_fence) }

    private fun bindClickListeners() {
        tvCircle.setOnClickListener(this)
        tvPolygon.setOnClickListener(this)
        tvArea.setOnClickListener(this)

        // The container also routes to onClick, but its id matches no branch there, so such clicks
        // change no tab.
        findViewById<FrameLayout>(R.id.container)
            .setOnClickListener(this)
    }
    private fun initTabLabels() {
        val types = ctx.resources.getStringArray(R.array.fence_switch_tabs)
        // Array entries 0, 1 and 2 label the circle, polygon and area tabs, in that order.
        if (types.isNotEmpty()) {
            tvCircle.text = types[0]
            tvPolygon.text = types[1]
            tvArea.text = types[2]

        }
    }

    /**
     * A selected tab gets white text on the selected layer; an unselected one gets the grey colour
     * on the unselected layer. The polygon and area setters below apply the same pair.
     */
    private fun setCircleStatus(selected: Boolean) {
        if (selected) {
            tvCircle.setTextColor(context.resources.getColor(R.color.white))
            tvCircle.background = context.getDrawable(R.drawable.layer_circle_area_selected)
        } else {
            tvCircle.setTextColor(context.resources.getColor(R.color.color859097))
            tvCircle.background = context.getDrawable(R.drawable.layer_circle_area_unselected)
        }
    }

    private fun setPolygonStatus(selected: Boolean) {
        if (selected) {
            tvPolygon.setTextColor(context.resources.getColor(R.color.white))
            tvPolygon.background = context.getDrawable(R.drawable.layer_circle_area_selected)
        } else {
            tvPolygon.setTextColor(context.resources.getColor(R.color.color859097))
            tvPolygon.background = context.getDrawable(R.drawable.layer_circle_area_unselected)
        }
    }

    private fun setAreaStatus(selected: Boolean) {
        if (selected) {
            tvArea.setTextColor(context.resources.getColor(R.color.white))
            tvArea.background = context.getDrawable(R.drawable.layer_circle_area_selected)
        } else {
            tvArea.setTextColor(context.resources.getColor(R.color.color859097))
            tvArea.background = context.getDrawable(R.drawable.layer_circle_area_unselected)
        }
    }

    /**
     * 对外部组件点击事件的监听类
     */
    interface TypeSwitchListener {
        /** 点击圆形 */
        fun onCircleSelected()

        /** 点击多边形 */
        fun onPolygonSelected()

        /** 点击区域 */
        fun onAreaSelected()
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    fun setComponentClickListener(listener: TypeSwitchListener) {
        this.listener = listener
    }

    /**
     * Each branch selects one tab and clears the other two before notifying, so the callback runs
     * after the new look is applied. With no listener set, only the styling changes.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_circle_fence -> {
                setCircleStatus(true)
                setPolygonStatus(false)
                setAreaStatus(false)
                listener?.onCircleSelected()
            }

            R.id.tv_polygon_fence -> {
                setCircleStatus(false)
                setPolygonStatus(true)
                setAreaStatus(false)
                listener?.onPolygonSelected()
            }

            R.id.tv_wdc_fence -> {
                setCircleStatus(false)
                setPolygonStatus(false)
                setAreaStatus(true)
                listener?.onAreaSelected()
            }
        }
    }
}
