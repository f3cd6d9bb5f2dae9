/*
 * Lists CustomRankBean entries from CommandBaseAdapter's items, and each row shows only the bean's
 * name. Its view holders implement Highlightable, so outside code can raise a row with elevation
 * and a selector color, then return it to flat and transparent.
 */
package com.valrevan.immediateposition.ui.adapter.rank

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.me.CustomRankBean
import com.valrevan.immediateposition.ui.adapter.command.CommandBaseAdapter

class CustomRankAdapter(cxt: Context) : CommandBaseAdapter(cxt) {
    /**
     * The callback must be assigned before it is read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callback: RankAdapterCallback

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return RankViewHolder(context, LayoutInflater.from(context).inflate(R.layout.item_custom_rank, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any item that is not a CustomRankBean makes this cast throw.
        val item = items[position] as CustomRankBean
        (holder as RankViewHolder).tvName.text = item.name
    }

    class RankViewHolder(private val context: Context, itemView: View) :
        RecyclerView.ViewHolder(itemView), Highlightable {
        val tvName: TextView = itemView.findViewById(R.id.tvRank)
        /**
         * This undoes highlight by resetting both the elevation and the background.
         */
        override fun unhighlight() {
            itemView.elevation = 0f
            itemView.setBackgroundColor(Color.TRANSPARENT)
        }

        /**
         * An elevation of 30 lifts the row above its neighbours, and item_selector marks it.
         */
        override fun highlight() {
            itemView.elevation = 30f
            itemView.setBackgroundColor(context.resources.getColor(R.color.item_selector))
        }
    }

    interface RankAdapterCallback

    interface Highlightable {
        fun unhighlight()
        fun highlight()
    }
}
