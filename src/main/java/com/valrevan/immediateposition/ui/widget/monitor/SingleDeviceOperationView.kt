/*
 * A bar of four map operation buttons (layer, group, fence, command) is inflated from a layout,
 * and each button's frame forwards its tap to whichever OperationListener is currently set. At
 * construction, icon sizes are picked from DeviceUtils.isUniformIconStyle. The three visibility
 * setters hide a button together with its separator line. The fence and command setters also keep
 * their button hidden unless the required permissions are granted.
 */
package com.valrevan.immediateposition.ui.widget.monitor

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.util.DeviceUtils
import com.valrevan.immediateposition.command.codec.PermissionUtils

class SingleDeviceOperationView(ctx: Context, attr: AttributeSet) : LinearLayout(ctx, attr) {

    /**
     * These lazy lookups resolve on first read, which must come after the layout is inflated in
     * init; otherwise findViewById finds nothing for the non-null type.
     */
    private val llContainer: LinearLayout by lazy { findViewById(R.id.ll_container) }
    private val ivLayer: ImageView by lazy { findViewById(R.id.iv_layer) }
    private val ivFence: ImageView by lazy { findViewById(R.id.iv_fence) }
    private val lineFenceCommand: View by lazy { findViewById(R.id.line_fence_command) }
    private val ivCommand: ImageView by lazy { findViewById(R.id.iv_command) }
    private val ivGroup: ImageView by lazy { findViewById(R.id.iv_group) }
    private val lineLayerGroup: View by lazy { findViewById(R.id.line_layer_group) }
    private val lineGroupFence: View by lazy { findViewById(R.id.line_group_fence) }
    private val flLayer: FrameLayout by lazy { findViewById(R.id.fl_layer) }
    private val flFence: FrameLayout by lazy { findViewById(R.id.fl_fence) }
    private val flCommand: FrameLayout by lazy { findViewById(R.id.fl_command) }
    private val flGroup: FrameLayout by lazy { findViewById(R.id.fl_group) }

    /**
     * Read at tap time rather than captured, so it can be assigned or replaced after construction;
     * while it is null, taps on the buttons do nothing.
     */
    var mListener: OperationListener? = null

    init {
        // Inflation must precede bindClicks and layoutIcons, because both read the lazy views.
        LayoutInflater.from(context).inflate(R.layout.view_single_map_operation, this)
        bindClicks()
        layoutIcons()
    }

    private fun layoutIcons() {
        if (DeviceUtils.isUniformIconStyle()) {
            // Uniform style: one LayoutParams instance (dp31 by dp44, margins dp15 top and dp9
            // bottom) is assigned to all four icons, so they share a single params object.
            FrameLayout.LayoutParams(
                context.resources.getDimensionPixelSize(R.dimen.dp31),
                context.resources.getDimensionPixelSize(R.dimen.dp44)
            ).apply {
                topMargin = context.resources.getDimensionPixelSize(R.dimen.dp15)
                bottomMargin = context.resources.getDimensionPixelSize(R.dimen.dp9)
                gravity = Gravity.CENTER_HORIZONTAL
            }.run {
                ivLayer.layoutParams = this
                ivGroup.layoutParams = this
                ivFence.layoutParams = this
                ivCommand.layoutParams = this
            }
        } else {
            // Otherwise each icon gets its own params, all with dp12 top and bottom margins: layer
            // dp25 by dp28, group dp32 by dp28, fence and command dp32 by dp27.
            FrameLayout.LayoutParams(
                context.resources.getDimensionPixelSize(R.dimen.dp25),
                context.resources.getDimensionPixelSize(R.dimen.dp28)
            ).apply {
                topMargin = context.resources.getDimensionPixelSize(R.dimen.dp12)
                bottomMargin = context.resources.getDimensionPixelSize(R.dimen.dp12)
                gravity = Gravity.CENTER_HORIZONTAL

            }.run {
                ivLayer.layoutParams = this
            }

            FrameLayout.LayoutParams(
                context.resources.getDimensionPixelSize(R.dimen.dp32),
                context.resources.getDimensionPixelSize(R.dimen.dp28)
            ).apply {
                topMargin = context.resources.getDimensionPixelSize(R.dimen.dp12)
                bottomMargin = context.resources.getDimensionPixelSize(R.dimen.dp12)
                gravity = Gravity.CENTER_HORIZONTAL

            }.run {
                ivGroup.layoutParams = this
            }

            FrameLayout.LayoutParams(
                context.resources.getDimensionPixelSize(R.dimen.dp32),
                context.resources.getDimensionPixelSize(R.dimen.dp27)
            ).apply {
                topMargin = context.resources.getDimensionPixelSize(R.dimen.dp12)
                bottomMargin = context.resources.getDimensionPixelSize(R.dimen.dp12)
                gravity = Gravity.CENTER_HORIZONTAL

            }.run {
                ivFence.layoutParams = this
            }

            FrameLayout.LayoutParams(
                context.resources.getDimensionPixelSize(R.dimen.dp32),
                context.resources.getDimensionPixelSize(R.dimen.dp27)
            ).apply {
                topMargin = context.resources.getDimensionPixelSize(R.dimen.dp12)
                bottomMargin = context.resources.getDimensionPixelSize(R.dimen.dp12)
                gravity = Gravity.CENTER_HORIZONTAL

            }.run {
                ivCommand.layoutParams = this
            }
        }
    }

    private fun bindClicks() {
        // The no-op listener makes the container clickable, so taps landing between the buttons
        // are consumed here instead of passing through to views underneath.
        llContainer.setOnClickListener(NoOpClickListener.instance)
        flLayer.setOnClickListener {
            mListener?.onLayerClick()
        }
        flGroup.setOnClickListener {
            mListener?.onGroupClick()
        }
        flFence.setOnClickListener {
            mListener?.onFenceClick()
        }
        flCommand.setOnClickListener {
            mListener?.onCommandClick()
        }
    }

    /** 设置命令操作显隐 */
    fun setCommandVisible(hide: Boolean) {
        // True always hides. False shows the command button and its separator only when
        // "device:remote:control" is granted, so showing is never unconditional.
        if (hide) {
            lineFenceCommand.visibility = GONE
            flCommand.visibility = GONE
        } else {
            if (PermissionUtils.hasPermission("device:remote:control")) {
                lineFenceCommand.visibility = VISIBLE
                flCommand.visibility = VISIBLE
            } else {
                lineFenceCommand.visibility = GONE
                flCommand.visibility = GONE
            }

        }
    }

    /** 设置围栏操作显隐 */
    fun setFenceVisible(hide: Boolean) {
        if (hide) {
            flFence.visibility = GONE
            lineGroupFence.visibility = GONE
        } else {
            // Both "fence:add" and "fence:bind" must be granted; if either is missing, the fence
            // button and its separator stay hidden even when hide is false.
            if (PermissionUtils.hasPermission("fence:add") && PermissionUtils.hasPermission(
                    "fence:bind"
                )
            ) {
                flFence.visibility = VISIBLE
                lineGroupFence.visibility = VISIBLE
            } else {
                flFence.visibility = GONE
                lineGroupFence.visibility = GONE
            }
        }
    }

    /** 设置分组操作显隐 */
    fun setGroupVisible(hide: Boolean) {
        // Unlike the fence and command setters, there is no permission check here: the group
        // button shows whenever hide is false.
        if (hide) {
            flGroup.visibility = GONE
            lineLayerGroup.visibility = GONE
        } else {
            flGroup.visibility = VISIBLE
            lineLayerGroup.visibility = VISIBLE
        }
    }

    /**
     * Each method corresponds to exactly one button frame and is called once per tap on it.
     */
    interface OperationListener {
        fun onLayerClick()
        fun onGroupClick()
        fun onFenceClick()
        fun onCommandClick()
    }

    /**
     * Stateless, so the single companion instance is reused.
     */
    private class NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // 无操作
        }

        companion object {
            val instance = NoOpClickListener()
        }
    }
}
