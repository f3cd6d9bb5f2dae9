/*
 * Renders each device-management operation as an icon-and-label tile and turns a tap into one of
 * four listener callbacks. onCreateViewHolder inflates the tile layout. onBindViewHolder fills the
 * tile from the bean at that position and attaches a click handler that branches on the bean's
 * operationType. The listener is kept in a field set through setListener. Until it is set, taps do
 * nothing, because every callback goes through a safe call.
 */
package com.valrevan.immediateposition.ui.adapter.deviceoverview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.device.DeviceManagementOverviewBean
import com.valrevan.immediateposition.ui.adapter.command.CommandBaseAdapter

class DeviceOverviewAdapter(cxt: Context) : CommandBaseAdapter(cxt) {
    /**
     * Nullable so rows can be bound before a screen registers. It is read inside onClick, not at
     * bind time, so a listener set after binding still receives taps.
     */
    private var listener: OverviewListener? = null

    /**
     * The callbacks take no arguments. Which one fires is the only information passed back, and it
     * is chosen from the tapped bean's operationType.
     */
    interface OverviewListener {
        fun onPrimaryAction()
        fun onSecondaryAction()
        fun onThirdAction()
        fun onFourthAction()
    }

    fun setListener(listener: OverviewListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_device_overview, parent, false)
        return OverviewViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val vh = holder as OverviewViewHolder
        // The cast assumes every entry in the inherited items list is a
        // DeviceManagementOverviewBean; any other type throws ClassCastException here.
        val bean = items[i] as DeviceManagementOverviewBean
        vh.icon.setImageResource(bean.operationIconId)
        // The bean holds resource ids rather than text, so the label is resolved through the
        // context on each bind.
        vh.name.text = context.getText(bean.operationNameId)
        // Each bind installs a fresh listener that captures this bean, so a recycled tile never
        // fires the action of the bean it showed before.
        vh.container.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // operation types 2 and 3 map to the fourth and third actions respectively
                when (bean.operationType) {
                    // An operationType outside 0 to 3 matches no branch, so the tap is silently
                    // ignored.
                    0 -> {
                        listener?.onPrimaryAction()
                    }
                    1 -> {
                        listener?.onSecondaryAction()
                    }
                    2 -> {
                        listener?.onFourthAction()
                    }
                    3 -> {
                        listener?.onThirdAction()
                    }
                }
            }

        })
    }

    class OverviewViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val container: ConstraintLayout = itemView.findViewById(R.id.cl_container)
        val icon: ImageView = itemView.findViewById(R.id.iv_icon)
        val name: TextView = itemView.findViewById(R.id.tv_name)
    }
}
