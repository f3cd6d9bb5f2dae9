/*
 * List adapter for a spinner of command option strings, marking one selected row with a visible
 * icon and primary-colored text.
 */
package com.valrevan.immediateposition.ui.adapter.command

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.valrevan.immediateposition.R

class CommandSpinnerAdapter(private val context: Context, private val data: ArrayList<String>) : BaseAdapter() {

    /**
     * Defaults to 0, so the first option is marked until a caller sets another.
     */
    private var selectedPosition = 0//选中的位置

    /**
     * Only stores the index; rows already drawn change only when the spinner asks for views again.
     */
    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    override fun getCount(): Int = data.size

    override fun getItem(position: Int): Any {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Inflates a fresh row each call, ignoring convertView, so unselected rows keep the
        // layout's default icon and color.
        val view = LayoutInflater.from(context).inflate(R.layout.item_spinner_command, null)
        val optionTv = view.findViewById<TextView>(R.id.option_tv)
        val optionIv = view.findViewById<ImageView>(R.id.option_iv)
        optionTv.text = data[position]
        if (selectedPosition == position) {
            optionIv.visibility = View.VISIBLE
            optionTv.setTextColor(context.resources.getColor(R.color.colorPrimary))
        }
        return view
    }
}
