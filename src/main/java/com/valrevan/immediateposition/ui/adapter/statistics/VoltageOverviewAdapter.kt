/*
 * Binds a list of CarVoltageOverview rows into a RecyclerView and forwards taps to the
 * VoltageActionListener given by the owner. The owner fills or empties the list through setItems
 * and clear, and both redraw every row. onCreateViewHolder inflates a row, VoltageViewHolder finds
 * its views once, and onBindViewHolder then writes the item's fields and sets up the two tap
 * targets. The address area only reacts to taps when both lat and latC are present.
 */
package com.valrevan.immediateposition.ui.adapter.statistics

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.statistics.CarVoltageOverview

class VoltageOverviewAdapter(
    private val context: Context,
    private val listener: VoltageActionListener
) :
    RecyclerView.Adapter<VoltageOverviewAdapter.VoltageViewHolder>() {

    /**
     * After setItems this is the caller's own list, not a copy, so clear() also empties that
     * caller-owned list.
     */
    private var items = ArrayList<CarVoltageOverview>()

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    fun setItems(items: ArrayList<CarVoltageOverview>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun getItems(): ArrayList<CarVoltageOverview> {
        return items
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoltageViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.listitem_voltage_overview, parent, false)
        return VoltageViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: VoltageViewHolder, position: Int) {
        // Marks the holder non-recyclable, so the pool does not hand it back to show another item.
        holder.setIsRecyclable(false)
        val voltageItem = items[position]
        holder.numberText.text = voltageItem.number.toString()
        holder.deviceNameText.text = voltageItem.machineName
        // A null acc shows a dash, and true or false picks the on or off string.
        voltageItem.acc?.let {
            when (it) {
                true -> holder.accText.text = context.getString(R.string.acc_on)
                false -> holder.accText.text = context.getString(R.string.acc_off)
            }
        } ?: run {
            holder.accText.text = "-"
        }
        holder.voltageText.text = voltageItem.vol

        // Both coordinates must be non-null for the address tap. Otherwise the area is hidden but
        // still takes its space, and it gets the shared do-nothing listener.
        if (voltageItem.lat != null && voltageItem.latC != null) {
            holder.addressLayout.setOnClickListener {
                // Reports the position captured at bind time, together with the tapped view.
                listener.onAddressClick(it, position)
            }
        } else {
            holder.addressLayout.visibility = View.INVISIBLE
            holder.addressLayout.setOnClickListener(NoOpClickListener.NO_OP)
        }

        holder.container.setOnClickListener {
            listener.onItemClick(it, position)
        }
    }


    class VoltageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: LinearLayout = itemView.findViewById(R.id.container)
        val numberText: TextView = itemView.findViewById(R.id.tv_number)
        val deviceNameText: TextView = itemView.findViewById(R.id.tv_deviceName)
        val voltageText: TextView = itemView.findViewById(R.id.tv_voltage)
        val accText: TextView = itemView.findViewById(R.id.tv_acc)
        val view: ImageView = itemView.findViewById(R.id.image)
        val addressLayout: LinearLayout = itemView.findViewById(R.id.ll_address)
    }

    interface VoltageActionListener {
        fun onAddressClick(v: View, position: Int)
        fun onItemClick(v: View, position: Int)
    }

    /**
     * A single shared instance replaces any earlier address listener, so no new object is made on
     * each bind.
     */
    private class NoOpClickListener : View.OnClickListener {

        companion object {
            val NO_OP = NoOpClickListener()
        }

        override fun onClick(v: View?) {
            // 空实现
        }
    }
}
