/*
 * Lists speeding records with their speed, time and an address that is looked up on demand, and
 * reports taps to the SpeedingListener given at construction. Binding fills a row from a
 * SpeedingDetial. When no usable address is stored, it asks AddressResolver and writes the answer
 * back into that record, so later binds show it without another lookup. A failed lookup stores the
 * no_data text, which the bind check treats as missing, so that row is looked up again the next
 * time it is bound.
 */
package com.valrevan.immediateposition.ui.adapter.statistics

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.protocol.ClickGuard
import com.valrevan.immediateposition.data.entity.statistics.SpeedingDetial

class SpeedingAdapter(
    private val context: Context,
    private val listener: SpeedingListener
) : RecyclerView.Adapter<SpeedingAdapter.SpeedingViewHolder>() {

    /**
     * Assigning a new list redraws every row through notifyDataSetChanged.
     */
    var items = ArrayList<SpeedingDetial>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Empties the current list in place. No change notification is sent from here, so rows already
     * on screen are not redrawn by this call.
     */
    fun clearItems() {
        items.clear()
    }

    override fun onBindViewHolder(holder: SpeedingViewHolder, position: Int) {
        // With recycling off, this holder is never handed to another row, so a geocode callback
        // that arrives late writes into the row it was started for.
        holder.setIsRecyclable(false)
        val speedingDetial = items[position]
        // The speed is shown as stored with the unit appended; for example, 80 becomes "80km/h".
        holder.speedView.text = "${speedingDetial.speed}km/h"
        holder.dateView.text = speedingDetial.pointDt
        // R.string.no_data is the text shown when the address lookup fails; such entries are looked up again
        if(speedingDetial!!.address != null && speedingDetial!!.address != context.resources.getString(R.string.no_data)){
            holder.addressView.text = speedingDetial!!.address
        }else{
            // carId is turned into a string for the resolver. The four coordinates are passed in
            // the order lat, lon, latc, lonc.
            AddressResolver.resolveAddress(speedingDetial!!.lat, speedingDetial!!.lon, speedingDetial!!.latc, speedingDetial!!.lonc, "${speedingDetial!!.carId}", object : AddressResolver.GeocodeCallback {
                override fun onSuccess(address: String?) {
                    holder.addressView.text = address
                    // The size and position check is made against whatever list items holds when
                    // the callback arrives, not the list present at bind time.
                    if (items.size != 0 && position < items.size) {
                        speedingDetial.address = address
                    }
                }

                override fun onFail() {
                    holder.addressView.text = context.resources.getString(R.string.no_data)
                    if (items.size != 0 && position < items.size) {
                        speedingDetial.address = context.resources.getString(R.string.no_data)
                    }
                }
            })
        }
        // position is captured at bind time and passed on unchanged. Taps that
        // ClickGuard.isFastClick reports as too quick are dropped.
        holder.containerView.setOnClickListener {
            if(!ClickGuard.isFastClick()){
                listener.onItemClick(it, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeedingViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_speeding, parent, false)
        return SpeedingViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class SpeedingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val speedView: TextView = itemView.findViewById(R.id.tv_speed)
        val dateView: TextView = itemView.findViewById(R.id.tv_date)
        val addressView: TextView = itemView.findViewById(R.id.tv_address)
        val containerView: CardView = itemView.findViewById(R.id.cv_speeding_item_container)
    }


    interface SpeedingListener {
        fun onItemClick(view: View, position: Int)
    }
}
