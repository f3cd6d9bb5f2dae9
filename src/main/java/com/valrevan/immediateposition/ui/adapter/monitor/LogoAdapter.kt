/*
 * Shows a grid of selectable device logos with one car type highlighted. Each row draws its image
 * and gets a highlight or white background by comparing its carType with selectedType. A tap
 * reports the type to the optional listener, stores it as the new selection and rebinds every row.
 * Call setSelectedType before data is bound so the first draw is correct.
 */
package com.valrevan.immediateposition.ui.adapter.monitor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.data.entity.monitor.DeviceLogoEntity
import com.valrevan.immediateposition.ui.adapter.command.CommandBaseAdapter
import net.velvarex.R

class LogoAdapter(ctx: Context) : CommandBaseAdapter(ctx) {

    private var listener: OnLogoClickListener? = null
    /**
     * The car type currently highlighted. Any row whose carType equals it is drawn as selected, so
     * rows sharing a type all light up together.
     */
    private var selectedType = 3

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_device_logo, parent, false)
        return LogoViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position] as DeviceLogoEntity
        val logoHolder = holder as LogoViewHolder
        logoHolder.getLogoView().setImageResource(item.resId)
        if (item.carType == selectedType) {
            logoHolder.getContainer().setBackgroundResource(R.drawable.bg_select_logo)
        } else {
            logoHolder.getContainer().setBackgroundResource(R.color.white)
        }

        logoHolder.itemView.setOnClickListener {
            listener?.onClick(item.carType)
            selectedType = item.carType
            // Rebinding all rows clears the old highlight; updating only the tapped row would
            // leave the previous one still marked.
            notifyDataSetChanged()
        }
    }

    fun getListener() = listener

    fun setSelectedType(type: Int) {
        selectedType = type
    }

    fun setListener(l: OnLogoClickListener?) {
        listener = l
    }

    class LogoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val logoView = itemView.findViewById<ImageView>(R.id.iv_logo)
        private val container = itemView.findViewById<FrameLayout>(R.id.fl_base_container)
        fun getLogoView() = logoView
        fun getContainer() = container
    }

    interface OnLogoClickListener {
        fun onClick(type: Int)
    }

}
