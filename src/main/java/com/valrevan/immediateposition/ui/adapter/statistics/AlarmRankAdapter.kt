/*
 * Shows a ranking of vehicles by alarm count, one row per AlarmCountRank with the machine name and
 * its count. Rows follow the order of the inherited items list; the adapter does no sorting of its
 * own. Only the last row displays a bottom line.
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
import com.valrevan.immediateposition.data.entity.statistics.AlarmCountRank
import com.valrevan.immediateposition.ui.adapter.command.CommandBaseAdapter

class AlarmRankAdapter(
    ctx:Context
):CommandBaseAdapter(ctx) {
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_alarm_frequency_ranking, parent, false)
        return AlarmRankViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val vh: AlarmRankViewHolder = holder as AlarmRankViewHolder
        // The cast assumes every entry in items is an AlarmCountRank.
        val item: AlarmCountRank = items[i] as AlarmCountRank
        vh.carNameView.text = item.machineName
        // The localized times suffix is appended with no space, so a count of 12 shows as "12"
        // followed directly by the suffix.
        vh.alarmCountView.text = item.alarmCount.toString()+context.resources.getString(R.string.times)
        // With 3 items, only i == 2 shows the line. Setting both visibilities keeps recycled
        // holders from carrying over the last row's line.
        if (items.size - 1 == i) {
            vh.bottomLine.visibility = View.VISIBLE
        } else {
            vh.bottomLine.visibility = View.GONE
        }
    }
    class AlarmRankViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val carNameView: TextView
        val alarmCountView: TextView
        val bottomLine: LinearLayout

        /**
         * The views are resolved once per holder, so each bind only sets text and visibility.
         */
        init {
            val locationIcon = itemView.findViewById<ImageView>(R.id.iv_alarm_rank_icon)
            carNameView = itemView.findViewById(R.id.tv_car_name)
            val alarmTypeView = itemView.findViewById<TextView>(R.id.tv_alarm_rank_alarm_type)
            alarmCountView = itemView.findViewById(R.id.tv_alarm_time)
            bottomLine = itemView.findViewById(R.id.b_line)
        }
    }
}
