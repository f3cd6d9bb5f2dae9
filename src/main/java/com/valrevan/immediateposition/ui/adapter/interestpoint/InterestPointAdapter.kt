/*
 * Shows a checklist of interest points, where tapping a row flips that point's selected flag. The
 * flag lives on each InterestPointBean, so the items list itself is the selection state the owning
 * screen reads back. Each tap triggers notifyDataSetChanged, which rebinds every row, and binding
 * picks the icon from the flag.
 */
package com.valrevan.immediateposition.ui.adapter.interestpoint

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.ui.activity.me.pointinterest.SettingInterestPointActivity.InterestPointBean
import com.valrevan.immediateposition.ui.adapter.command.CommandBaseAdapter

class InterestPointAdapter(context: Context) : CommandBaseAdapter(context) {
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_interest_point, parent, false)
        return InterestPointViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val vh = holder as InterestPointViewHolder
        // The cast assumes each entry is an InterestPointBean.
        val bean = items[i] as InterestPointBean
        vh.name.text = bean.pointName
        // Both branches set an icon, so a recycled row never keeps the previous row's mark.
        if (bean.isSelected) {
            vh.icon.setImageResource(R.drawable.select_king)
        } else {
            vh.icon.setImageResource(R.drawable.no)
        }
        vh.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Flips the bean captured at bind time. For example, a selected point becomes
                // unselected, and the full refresh then redraws it with the no drawable.
                bean.isSelected = !bean.isSelected
                notifyDataSetChanged()
            }

        })
    }

    class InterestPointViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.tv_interest_point_name)
        val icon: ImageView = itemView.findViewById(R.id.iv_interest_point_select)
    }
}
