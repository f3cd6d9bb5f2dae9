/*
 * Shows refuel records as numbered rows with a direction icon, the volume and a formatted time,
 * and forwards taps on each row's location icon to a listener. The list setter refreshes all rows,
 * and binding reads entries by position.
 */
package com.valrevan.immediateposition.ui.adapter.statistics

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.protocol.ClickGuard
import com.valrevan.immediateposition.command.codec.DateTimeUtils
import com.valrevan.immediateposition.data.entity.statistics.RefuelData

class RefuelAdapter(
    private val mContext: Context,
    private val mListener: RefuelItemClickListener
) :
    RecyclerView.Adapter<RefuelAdapter.RefuelViewHolder>() {
    /**
     * Setting a new list redraws all rows.
     */
    var list = arrayListOf<RefuelData>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class RefuelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val number: TextView = itemView.findViewById(R.id.numTv)
        val oilIcon: ImageView = itemView.findViewById(R.id.oil_Iv)
        val oilNumber: TextView = itemView.findViewById(R.id.oil_numTv)
        val time: TextView = itemView.findViewById(R.id.timeTv)
        val locationIcon: ImageView = itemView.findViewById(R.id.locationIv)
    }

    override fun onBindViewHolder(holder: RefuelViewHolder, position: Int) {
        holder.setIsRecyclable(false)
        val refuelData = list[position]
        // Row numbers are 1-based, so position 0 shows 1.
        holder.number.text = (position + 1).toString()
        // A positive volume shows the oil-in icon; zero and negative volumes both show the oil-out
        // icon.
        if (refuelData.volume > 0)
            holder.oilIcon.setImageResource(R.drawable.ic_oil_in)
        else
            holder.oilIcon.setImageResource(R.drawable.ic_oil_out)

        holder.oilNumber.text = refuelData.volume.toString()
        // The record time is rendered with a fixed pattern through
        // DateTimeUtils.convertToLocalString.
        holder.time.text =
            DateTimeUtils.convertToLocalString("yyyy-MM-dd HH:mm:ss", refuelData.refuleTime)
        holder.locationIcon.setOnClickListener {
            // Repeated taps that ClickGuard flags as fast are ignored; the listener gets the
            // tapped view and the bound position.
            if (!ClickGuard.isFastClick()) {
                mListener.onItemClick(it, position)
            }
        }
    }

    interface RefuelItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RefuelViewHolder =
        RefuelViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.item_view_refuel, parent, false)
        )

    override fun getItemCount(): Int = list.size
}
