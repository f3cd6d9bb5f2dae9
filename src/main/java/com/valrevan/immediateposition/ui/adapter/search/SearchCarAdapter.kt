/*
 * RecyclerView adapter for vehicle search results. Each row shows a Device's machine name and
 * IMEI, shows or hides an arrow from its history flag, and reports taps through
 * OnCarClickListener. Rows come from the inherited items list.
 */
package com.valrevan.immediateposition.ui.adapter.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.ui.adapter.command.CommandBaseAdapter

/**
 * 功能　　: 查车搜索车辆适配器
 */
class SearchCarAdapter(ctx: Context) : CommandBaseAdapter(ctx) {

    /**
     * Must be assigned before any row is tapped; an unset lateinit throws on the first click.
     */
    lateinit var mOnClickItemListener: OnCarClickListener

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as CarViewHolder
        // Every entry in items is expected to be a Device; any other type fails this cast.
        val car = items[position] as Device
        holder.tvMachineName.text = car.machineName
        holder.tvIMEI.text = car.imei
        // Both branches set visibility because recycled holders keep the previous row's state.
        if (car.isHistory) {
            holder.ivArrow.visibility = View.GONE
        }else{
            holder.ivArrow.visibility = View.VISIBLE
        }
        holder.itemView.setOnClickListener {
            mOnClickItemListener.onItemClick(car)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_search_car, parent, false)
        return CarViewHolder(itemView)
    }

    interface OnCarClickListener {
        fun onItemClick(car: Device)
    }

    class CarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvMachineName = itemView.findViewById<TextView>(R.id.tv_machine_name)
        val tvIMEI = itemView.findViewById<TextView>(R.id.tv_imei)

        val ivArrow = itemView.findViewById<ImageView>(R.id.iv_arrow)
    }
}
