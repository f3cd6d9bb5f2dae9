/*
 * Lists ACC state records for one vehicle, each with a date, a duration, a status dot and an
 * address looked up on demand. The items setter replaces the whole list and refreshes.
 * onBindViewHolder fills a row and, when no usable address is stored, asks AddressResolver using
 * the record's two coordinate pairs and carId. The callback writes the text into the row and
 * stores it back on the record, so later binds reuse it instead of asking again. Card taps go to
 * the OnItemActionListener given at construction.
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
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationAccStatics

/**
 * des: ACC 统计详情 Adapter
 **/
class AccStatsAdapter(
    private val mContext: Context,
    private val listener: OnItemActionListener,
    private val carId: String
) : RecyclerView.Adapter<AccStatsAdapter.AccStatsViewHolder>() {
    /**
     * Assigning swaps the list reference and redraws all rows; changing the list in place does not
     * trigger a refresh.
     */
    var items: ArrayList<OperationAccStatics> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccStatsViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_acc_stats_list, parent, false)
        return AccStatsViewHolder(view)
    }

    // 清空 items 集合
    fun clearItems() {
        // Empties the current list in place with no notify call, so the caller decides when the
        // view redraws.
        items.clear()
    }

    override fun onBindViewHolder(holder: AccStatsViewHolder, position: Int) {
        // The holder is kept out of the recycle pool, so a view still waiting on an address
        // callback is not handed to another position.
        holder.setIsRecyclable(false)
        holder.dateView.text = items[position].pointDt
        // An empty time string becomes "0" followed by the minute unit. The change is written onto
        // the record itself, so it persists across binds.
        if (items[position].time == "") {
            items[position].time = "0" + mContext.getString(R.string.minute)
        }
        holder.durationView.text = items[position].time
        // Only state 1 gets the list_point_shape dot. Every other value, such as 0, gets the grey
        // one.
        if (items[position].state != 1) {
            holder.statusView.background = mContext.getDrawable(R.drawable.list_point_shape_grey)
        } else {
            holder.statusView.background = mContext.getDrawable(R.drawable.list_point_shape)
        }
        // Captured so the callbacks can check that this position still holds the same record
        // object when they return.
        val item = items[position]
        // A null address and the stored failure text both count as unresolved, so a failed lookup
        // is retried the next time the row binds.
        if (items[position].address == null || items[position].address == mContext.getString(R.string.access_failed)) {
            AddressResolver.resolveAddress(
                items[position].lat,
                items[position].lon,
                items[position].latc,
                items[position].lonc,
                carId,
                object : AddressResolver.GeocodeCallback {
                    override fun onFail() {
                        holder.addressView.text = mContext.getString(R.string.access_failed)
                        // The identity check (===) guards the write-back. If the list was cleared,
                        // shortened or replaced in the meantime, the text is still shown but is
                        // not stored on some other record.
                        if (items.size != 0 && position < items.size && items[position] === item) {
                            items[position].address = mContext.getString(R.string.access_failed)
                        }
                    }

                    override fun onSuccess(address: String?) {
                        holder.addressView.text = address
                        if (items.size != 0 && position < items.size && items[position] === item) {
                            items[position].address = address
                        }
                    }
                })
        } else {
            holder.addressView.text = items[position].address
        }

        // 卡片点击事件
        holder.cardContainer.setOnClickListener {
            // Reports the position captured when this row was bound.
            listener.onItemClick(it, position)
        }

    }

    override fun getItemCount(): Int {
        return items.size
    }

    interface OnItemActionListener {
        fun onItemClick(view: View, position: Int)
    }

    class AccStatsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val durationView: TextView = itemView.findViewById(R.id.tv_staying_duration_data)
        val statusView: View = itemView.findViewById(R.id.view_acc_status)
        val dateView: TextView = itemView.findViewById(R.id.tv_date)
        val addressView: TextView = itemView.findViewById(R.id.tv_address)
        val cardContainer: CardView = itemView.findViewById(R.id.cv_acc_item_container)
    }
}
