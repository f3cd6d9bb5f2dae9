/*
 * Renders a list of car status entries, each a numeric tag and a content string, either as
 * icon-plus-value rows or as text-only labelled rows. onBindViewHolder picks the mode from three
 * DeviceUtils checks. When any of them is true, the text path is used and the holder's init hides
 * the icon, so both places must use the same condition. The tag chooses the icon or label resource
 * and any unit suffix appended to the content.
 */
package com.valrevan.immediateposition.ui.adapter.monitor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.data.entity.monitor.MonitorCarInfoStatus
import com.valrevan.immediateposition.util.DeviceUtils
import com.valrevan.immediateposition.ui.adapter.command.CommandBaseAdapter
import net.velvarex.R

class StatusInfoAdapter(ctx: Context) : CommandBaseAdapter(ctx) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_status_info, parent, false)
        return StatusViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position] as MonitorCarInfoStatus
        val statusHolder = holder as StatusViewHolder
        // The same three-way check appears in StatusViewHolder's init. Changing one without the
        // other would either show an empty icon or hide one that is needed.
        if (DeviceUtils.isTextLabelFlavor() || DeviceUtils.isPlainTextFlavor() || DeviceUtils.isNoIconFlavor()) {
            bindLabelText(item.tag, item.content, statusHolder.getTitle())
        } else {
            bindStatusIcon(item.tag, item.content, statusHolder.getTitle(), statusHolder.getIcon())
        }
    }

    /**
     * Maps tags 1 to 8 to a status icon and sets the text, adding a unit for some tags: tag 3 with
     * content "85" shows "85%", tag 4 with "12.4" shows "12.4V", and tag 7 appends Ω. Any other
     * tag sets nothing, so a recycled holder keeps its previous text and icon.
     */
    private fun bindStatusIcon(tag: Int, content: String, title: TextView, icon: ImageView) {
        when (tag) {
            1 -> {
                title.text = content
                icon.setBackgroundResource(R.drawable.ic_status_car)
            }
            2 -> {
                title.text = content
                icon.setBackgroundResource(R.drawable.ic_status_acc)

            }
            3 -> {
                title.text = content + "%"
                icon.setBackgroundResource(R.drawable.ic_status_battery)
            }
            4 -> {
                title.text = content + "V"
                icon.setBackgroundResource(R.drawable.ic_car_voltage)
            }
            5 -> {
                title.text = content
                icon.setBackgroundResource(R.drawable.ic_status_gsm)
            }
            6 -> {
                title.text = content
                icon.setBackgroundResource(R.drawable.ic_status_satellite)
            }
            7 -> {
                title.text = content + "Ω"
                icon.setBackgroundResource(R.drawable.ic_status_oil)
            }
            8 -> {
                title.text = content
                icon.setBackgroundResource(R.drawable.ic_status_status)
            }
        }
    }

    /**
     * Builds one label from a string resource, a separator and the content, using the same unit
     * suffixes as the icon path. Tag 1 joins the resource directly to the content, and tag 8 uses
     * ": " as its separator. Tags outside 1 to 8 leave the title untouched.
     */
    private fun bindLabelText(tag: Int, content: String, title: TextView) {
        when (tag) {
            1 -> {
                title.text = context.resources.getString(R.string.car_type) + content
            }
            2 -> {
                title.text = context.resources.getString(R.string.statu) + "\uff1a" + content
            }
            3 -> {
                title.text = context.resources.getString(R.string.m_dump_energy) + "\uff1a" + content + "%"
            }
            4 -> {
                title.text = context.resources.getString(R.string.m_device_battery) + "\uff1a" + content +"V"
            }
            5 -> {
                title.text = context.resources.getString(R.string.device_gsm_state) + "\uff1a" + content
            }
            6 -> {
                title.text = context.resources.getString(R.string.device_gps_satellite) + "\uff1a" + content
            }
            7 -> {
                title.text = context.resources.getString(R.string.device_oil_xs) + "\uff1a" + content + "Ω"
            }
            8 -> {
                title.text = context.resources.getString(R.string.alert) + ": " + content
            }
        }
    }

    class StatusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up lazily on first access; the init block below triggers the icon
         * lookup when it hides the icon.
         */
        private val titleView: TextView by lazy { itemView.findViewById(R.id.tv_status_title) }
        private val iconView: ImageView by lazy { itemView.findViewById(R.id.iv_status_icon) }

        init {
            if (DeviceUtils.isTextLabelFlavor() || DeviceUtils.isPlainTextFlavor() || DeviceUtils.isNoIconFlavor()) {
                getIcon().visibility = View.GONE
            }
        }

        fun getIcon() = iconView
        fun getTitle() = titleView

    }

}
