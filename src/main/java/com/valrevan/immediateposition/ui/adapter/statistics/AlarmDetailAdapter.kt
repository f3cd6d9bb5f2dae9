/*
 * Lists alarm records for a single vehicle, showing the vehicle name, alarm type text and icon,
 * and alarm time. The owner sets carName, and every row shows it. The type name and icon come from
 * TypeResources keyed by alarmType, and the time text comes from DateTimeUtils with a fixed
 * date-time pattern. A tap hands the row's AlarmList back through the optional AlarmItemListener.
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
import com.valrevan.immediateposition.core.device.TypeResources
import com.valrevan.immediateposition.command.codec.DateTimeUtils
import com.valrevan.immediateposition.data.entity.alarmstatistics.AlarmList
import com.valrevan.immediateposition.ui.adapter.command.CommandBaseAdapter

class AlarmDetailAdapter(ctx: Context) : CommandBaseAdapter(ctx) {
    /**
     * Read at click time; while it is null, taps are ignored.
     */
    var listener: AlarmItemListener? = null
    /**
     * The same text appears on every row. Changing it affects only rows bound afterwards unless
     * the list is refreshed.
     */
    var carName = ""
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.item_alarm_overview_detail, parent, false)
        return AlarmDetailViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val vh = holder as AlarmDetailViewHolder
        val item = items[i] as AlarmList
        vh.carNameView.text = carName
        vh.alarmTypeView.text = TypeResources.getTypeName(context, item.alarmType)
        vh.alarmTimeView.text = DateTimeUtils.convertToLocalString(
            "yyyy-MM-dd HH:mm:ss",
            item.alarmTime)
        vh.typeIcon.setImageResource(TypeResources.getSecondIconResId(context, item.alarmType))
        // Only the last row shows the bottom line. With 5 items, i == 4 shows it and i 0 to 3 hide
        // it. Both branches are needed because holders are recycled.
        if (i == items.size - 1) {
            vh.bottomLine.setVisibility(View.VISIBLE)
        } else {
            vh.bottomLine.setVisibility(View.GONE)
        }
        vh.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Passes the record captured at bind time, which is the one this holder was
                // showing when last bound.
                listener?.onAlarmClick(item)
            }

        })
    }

    class AlarmDetailViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val typeIcon: ImageView
        val carNameView: TextView
        val alarmTypeView: TextView
        val alarmTimeView: TextView
        val bottomLine: LinearLayout
        /**
         * Each view is looked up once per inflated row, so binding does not search the layout
         * again.
         */
        init {
            typeIcon = itemView.findViewById(R.id.iv_alarm_type)
            carNameView = itemView.findViewById<TextView>(R.id.tv_car_name)
            alarmTypeView = itemView.findViewById<TextView>(R.id.tv_alarm_type)
            alarmTimeView = itemView.findViewById<TextView>(R.id.tv_alarm_time)
            val locationIcon: ImageView = itemView.findViewById(R.id.iv_position)
            bottomLine = itemView.findViewById(R.id.b_line)
        }

    }

    interface AlarmItemListener {
        fun onAlarmClick(bean: AlarmList)
    }
}
