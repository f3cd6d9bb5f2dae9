/*
 * Lists devices returned by a search, showing each DealerSearchDevice's machineName and imei, and
 * hands the tapped device to the Context that created the adapter. That Context is cast to
 * DeviceListener at construction, so the hosting screen must implement that interface.
 */
package com.valrevan.immediateposition.ui.adapter.search2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.dealer.DealerSearchDevice
import com.valrevan.immediateposition.ui.adapter.command.CommandBaseAdapter

class DeviceSearchAdapter(cxt: Context) : CommandBaseAdapter(cxt) {

    /**
     * A Context without DeviceListener fails here with ClassCastException as soon as the adapter
     * is constructed.
     */
    private val listener: DeviceListener = cxt as DeviceListener

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every item in mData must be a DealerSearchDevice, or this cast throws
        // ClassCastException.
        val device = items[position] as DealerSearchDevice
        (holder as DeviceViewHolder).let {
            it.nameText.text = device.machineName
            it.imeiText.text = device.imei
            it.itemView.setOnClickListener {
                // Only the device object is passed, so the receiver gets no row position.
                listener.onDeviceClick(device)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_device_search, parent, false)
        return DeviceViewHolder(view)
    }

    class DeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: TextView = itemView.findViewById(R.id.NameTv)
        val imeiText: TextView = itemView.findViewById(R.id.ImeiTv)
    }

    interface DeviceListener {
        fun onDeviceClick(device: DealerSearchDevice)
    }

}
