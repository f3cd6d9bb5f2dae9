/*
 * Lists stay records with duration, start and end times, an address looked up on demand and an ACC
 * on/off marker, and reports taps to a StayingListener. An address found by AddressResolver is
 * cached back into the OperationStay, but only if the list still holds that same object at that
 * position. The ACC marker comes from the "s" parameter in exData. When that parameter is absent,
 * the value set through setMode decides. setMode only stores the value, so it has to be called
 * before rows are bound for it to take effect.
 */
package com.valrevan.immediateposition.ui.adapter.statistics

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.protocol.ClickGuard
import com.valrevan.immediateposition.command.codec.TextHelper
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStay

class StayingAdapter(
    private val context: Context,
    private val listener: StayingListener
) : RecyclerView.Adapter<StayingAdapter.StayingViewHolder>() {

    /**
     * Assigning a new list triggers a full redraw with notifyDataSetChanged.
     */
    var items = ArrayList<OperationStay>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Clears the list in place without notifying the adapter, so visible rows stay until the next
     * refresh.
     */
    fun clearItems() {
        items.clear()
    }

    /**
     * 0 by default. Only 1 and 2 have an effect, and only when a record carries no "s" value.
     */
    private var mode:Int=0

    fun setMode(mode: Int) {
        this.mode = mode
    }


    override fun onBindViewHolder(holder: StayingViewHolder, position: Int) {
        // Recycling is disabled so an asynchronous address callback cannot land in a holder
        // already rebound to another record.
        holder.setIsRecyclable(false)
        val stay = items[position]
        holder.durationView.text = stay.stopTime
        holder.startTimeView.text = stay.startTime
        holder.endTimeView.text = stay.endTime
        // R.string.no_data is the text shown when the address lookup fails; such entries are looked up again
        if(stay!!.address != null && stay!!.address != context.getString(R.string.no_data)){
            holder.addressView.text = stay!!.address
        }else{
            AddressResolver.resolveAddress(stay!!.lat, stay!!.lon, stay!!.latc, stay!!.lonc, stay!!.carId, object : AddressResolver.GeocodeCallback {
                override fun onSuccess(address: String?) {
                    holder.addressView.text = address
                    // The identity check confirms the list was not replaced or reordered since the
                    // lookup began, so the address is stored only on the record it was resolved
                    // for.
                    if (items.size != 0 && position < items.size && items[position] === stay) {
                        items[position].address = address
                    }
                }

                override fun onFail() {
                    holder.addressView.text = context.getString(R.string.no_data)
                    if (items.size != 0 && position < items.size && items[position] === stay) {
                        items[position].address = context.getString(R.string.no_data)
                    }
                }
            })
        }

        // Null when exData is null; otherwise whatever TextHelper extracts for the key "s".
        var s: String? = stay.exData?.let {
            TextHelper.getParamValue(it, "s")
        }
        //如果没有s字段，则按照分析模式判断
        if ((s.isNullOrEmpty() && mode == 1)) {
            s = "1"
        } else if (s.isNullOrEmpty() && mode == 2) {
            s = "0"
        }
        // Only "0" and "1" choose a background, the ACC off and ACC on drawables. Any other value,
        // including null when mode is neither 1 nor 2, hides the whole ACC layout. For example, no
        // "s" with mode 2 gives "0", which gives bg_acc_off.
        when (s) {
            "0" -> holder.accStatusView.background = context.getDrawable(R.drawable.bg_acc_off)
            "1" -> holder.accStatusView.background = context.getDrawable(R.drawable.bg_acc_on)
            else -> holder.accStatusLayout.visibility = View.GONE
        }
        // The tap reports the position captured at bind time, and ClickGuard.isFastClick filters
        // out rapid repeat taps.
        holder.containerView.setOnClickListener {
            if(!ClickGuard.isFastClick()){
                listener.onItemClick(it, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StayingViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_staying, parent, false)
        return StayingViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class StayingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val containerView: CardView = itemView.findViewById(R.id.cv_staying_item_container)
        val durationView: TextView = itemView.findViewById(R.id.tv_staying_duration_data)
        val accStatusView: View = itemView.findViewById(R.id.view_acc_status)
        val startTimeView: TextView = itemView.findViewById(R.id.tv_start_time_record)
        val endTimeView: TextView = itemView.findViewById(R.id.tv_end_time_record)
        val addressView: TextView = itemView.findViewById(R.id.tv_address)
        val accStatusLayout: LinearLayout = itemView.findViewById(R.id.ll_acc_status)
    }


    interface StayingListener {
        fun onItemClick(view: View, position: Int)
    }
}
