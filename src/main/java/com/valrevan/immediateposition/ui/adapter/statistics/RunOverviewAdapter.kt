/*
 * Binds run overview details into numbered rows with device name, mileage, over-speed count and
 * stop count. Items come from the inherited items list and are cast to RunOverviewDetailBean, and
 * holders to RunOverviewViewHolder, so any other type fails at bind time.
 */
package com.valrevan.immediateposition.ui.adapter.statistics

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.command.codec.DoubleFormatter
import com.valrevan.immediateposition.data.entity.statistics.RunOverviewDetailBean
import com.valrevan.immediateposition.ui.adapter.command.CommandBaseAdapter

class RunOverviewAdapter(context: Context) : CommandBaseAdapter(context) {

    class RunOverviewViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val number: TextView = itemView.findViewById(R.id.tv_number)
        val deviceName: TextView = itemView.findViewById(R.id.tv_device_name)
        val mileage: TextView = itemView.findViewById(R.id.tv_mileage)
        val speed: TextView = itemView.findViewById(R.id.tv_speed)
        val stay: TextView = itemView.findViewById(R.id.tv_stay)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as RunOverviewViewHolder) {
            val bean = items[position] as RunOverviewDetailBean
            // Numbering is 1-based and follows the adapter position.
            number.text = (position + 1).toString()
            deviceName.text = bean.machineName
            // Mileage is divided by 1000 before two-decimal formatting, so 12345 becomes 12.345
            // and is then formatted.
            mileage.text = DoubleFormatter.formatTwoDecimals(bean.mileage.toDouble() / 1000)
            // Both counts are shown as given, with no formatting.
            speed.text = bean.overSpeedCount
            stay.text = bean.stopCount
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return RunOverviewViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_run_overview_detail, parent, false)
        )
    }
}
