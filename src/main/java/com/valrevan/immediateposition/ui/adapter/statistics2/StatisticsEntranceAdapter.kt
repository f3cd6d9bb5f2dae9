/*
 * Shows statistics entry points, each row an icon and a name taken from resource ids, and passes
 * the tapped row's StatisticsEntrance to an optional listener. The items and the context come from
 * CommandBaseAdapter, and this class only creates and binds the rows. The listener can be set at
 * any time, because each click reads it when the click happens.
 */
package com.valrevan.immediateposition.ui.adapter.statistics2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.statistics.StatisticsEntrance
import com.valrevan.immediateposition.ui.adapter.command.CommandBaseAdapter

class StatisticsEntranceAdapter(context: Context) : CommandBaseAdapter(context) {

    private var listener: OnEntranceClickListener? = null

    fun setListener(listener: OnEntranceClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Because the root is null, the layout_* attributes on the row's root element are not
        // applied from a parent.
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.listitem_statistics_entrance, null)
        return EntranceViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every item must be a StatisticsEntrance, and any other type throws ClassCastException
        // here.
        val statisticsEntrance = items[position] as StatisticsEntrance
        val entranceViewHolder = holder as EntranceViewHolder
        entranceViewHolder.icon.setImageResource(statisticsEntrance.iconId)
        entranceViewHolder.nameText.text = context.resources.getText(statisticsEntrance.nameId)
        entranceViewHolder.container.setOnClickListener {
            // If no listener is set, the tap is ignored.
            listener?.onEntranceClick(statisticsEntrance)
        }
    }

    interface OnEntranceClickListener {
        fun onEntranceClick(statisticsEntrance: StatisticsEntrance)
    }

    class EntranceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: LinearLayout = itemView.findViewById(R.id.ll_container)
        val icon: ImageView = itemView.findViewById(R.id.iv_icon)
        val nameText: TextView = itemView.findViewById(R.id.tv_name)
    }
}
