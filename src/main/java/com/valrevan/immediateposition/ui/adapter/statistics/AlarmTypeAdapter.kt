/*
 * Shows one row per alarm type in a statistics list, with the type's icon and name from
 * TypeResources, the alarm count, and its share drawn both as a progress bar and as a percent
 * label. Rows come from the inherited items list and must be AlarmOverviewAlarmTypeBean entries
 * bound to AlarmTypeViewHolder, because both are cast without checks.
 */
package com.valrevan.immediateposition.ui.adapter.statistics

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.device.TypeResources
import com.valrevan.immediateposition.command.codec.DoubleFormatter
import com.valrevan.immediateposition.data.entity.statistics.AlarmOverviewAlarmTypeBean
import com.valrevan.immediateposition.ui.adapter.command.CommandBaseAdapter

class AlarmTypeAdapter(ctx: Context) : CommandBaseAdapter(ctx) {

    /**
     * Looks up every row view once when the holder is created, so binding only assigns values.
     */
    class AlarmTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.iv_alarm_type)
        val name: TextView = itemView.findViewById(R.id.tv_alarm_name)
        val percent: TextView = itemView.findViewById(R.id.tv_percent)
        val number: TextView = itemView.findViewById(R.id.tv_number)
        val line: LinearLayout = itemView.findViewById(R.id.b_line)
        val progressBar: ProgressBar = itemView.findViewById(R.id.p_bar)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as AlarmTypeViewHolder) {
            val alarmOverviewAlarmTypeBean = items[position] as AlarmOverviewAlarmTypeBean
            // percent is kept in hundredths of a percent, so 10000 is a full bar
            progressBar.max = 10000
            // toInt drops the fraction, so a percent of 1234.7 fills 1234 of the 10000 steps.
            progressBar.progress = alarmOverviewAlarmTypeBean.percent.toInt()
            // Dividing by 100 turns hundredths into a percent: 1234 becomes 12.34 before
            // two-decimal formatting and the % sign.
            percent.text =
                (DoubleFormatter.formatTwoDecimals(alarmOverviewAlarmTypeBean.percent / 100f.toDouble()) + "%")
            name.text = TypeResources.getTypeName(context, alarmOverviewAlarmTypeBean.alarmType)
            number.text = String.format(context.getString(R.string.alarm_number),alarmOverviewAlarmTypeBean.alarmCount)
            icon.setImageResource(TypeResources.getSecondIconResId(context,alarmOverviewAlarmTypeBean.alarmType))
            // Only the last row shows the line view; with 3 items it is visible at position 2 and
            // gone at 0 and 1, and the else branch matters because holders are reused.
            line.visibility = if (items.size == position + 1) View.VISIBLE else View.GONE
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_alarm_type_statistics, parent, false)
        return AlarmTypeViewHolder(view)
    }
}
