/*
 * Shows a panel with a title, a vertical list of monitor groups and a management row, and reports
 * taps on them to one optional listener. The constructor inflates the layout, places the title
 * below the status bar, wires the management row and attaches the adapter. setData stores the
 * groups in MonitorGroupListData and hands them to the adapter. An item tap writes the chosen id
 * into MonitorGroupListData, rebinds the list and forwards the id.
 */
package com.valrevan.immediateposition.ui.widget.monitor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.util.DensityUtil
import com.valrevan.immediateposition.data.entity.monitor.group.MonitorGroupList
import com.valrevan.immediateposition.data.entity.monitor.group.MonitorGroupListData
import com.valrevan.immediateposition.ui.adapter.monitor.MonitorGroupListAdapter

class MonitorGroupManagerList : RelativeLayout {

    interface OnGroupManagerClickListener {
        fun onManagementClick()
        fun onGroupChecked(isCheckId: Int)
    }

    /**
     * These lazy lookups must first run after the inflate in the constructor, or findViewById
     * returns null.
     */
    private val tvGroupTitle by lazy {
        findViewById<TextView>(R.id.tv_group_title)
    }

    private val rvGroupManagement by lazy {
        findViewById<RecyclerView>(R.id.rv_group_management)
    }

    private val llGroupManagement by lazy {
        findViewById<LinearLayout>(R.id.ll_group_management)
    }

    private val mMonitorGroupListAdapter by lazy {
        MonitorGroupListAdapter(context)
    }

    /**
     * While null, item taps still update the checked id and list, but nothing is reported.
     */
    var mOnGroupManagerClickListener: OnGroupManagerClickListener? = null

    /**
     * This is the only constructor, so the view can be inflated from XML but not built from a
     * Context alone.
     */
    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs) {
        LayoutInflater.from(ctx).inflate(R.layout.widget_monitor_group_manager, this)

        // Push the title below the status bar
        val statusBarHeight = QMUIDisplayHelper.getStatusBarHeight(context)
        // New params replace any margins the layout XML gave the title.
        tvGroupTitle.layoutParams =
            FrameLayout.LayoutParams(/* width = */ ViewGroup.LayoutParams.MATCH_PARENT, /* height = */ ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = statusBarHeight + DensityUtil.dp2px(context, 10)
                marginStart = DensityUtil.dp2px(context, 15)
                bottomMargin = DensityUtil.dp2px(context, 10)
            }

        setupClickListeners()
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        rvGroupManagement.layoutManager = LinearLayoutManager(context)
        rvGroupManagement.adapter = mMonitorGroupListAdapter
        mMonitorGroupListAdapter.setOnItemClickListener(object :
            MonitorGroupListAdapter.OnGroupCheckedListener {
            override fun onItemClick(position: Int, isCheckId: Int) {
                MonitorGroupListData.instance().isCheckId = isCheckId
                // Every row is rebound, not just the tapped position.
                mMonitorGroupListAdapter.notifyDataSetChanged()
                mOnGroupManagerClickListener?.onGroupChecked(isCheckId)
            }
        })
    }

    private fun setupClickListeners() {
        llGroupManagement.setOnClickListener {
            mOnGroupManagerClickListener?.onManagementClick()
        }
    }

    fun setManagementVisible(isShow: Boolean) {
        if (isShow) {
            llGroupManagement.visibility = View.VISIBLE
        } else {
            // GONE also frees the row's space, unlike INVISIBLE.
            llGroupManagement.visibility = View.GONE
        }
    }

    fun setData(data: List<MonitorGroupList>) {
        // The shared store is updated before the adapter receives the same list.
        MonitorGroupListData.mInstance.mData = data
        mMonitorGroupListAdapter.setData(data)
    }
}
