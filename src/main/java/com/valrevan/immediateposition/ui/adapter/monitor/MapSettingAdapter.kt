/*
 * Binds MapSettingBean items from the inherited items list to rows inflated from item_map_setting,
 * each showing an icon, a name and a selection marker. onCreateViewHolder builds a
 * MapSettingViewHolder that looks up its four views once. onBindViewHolder then sets the marker
 * visibility and text color on every bind. Taps on a row go to the listener, which decides what to
 * change.
 */
package com.valrevan.immediateposition.ui.adapter.monitor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.util.DeviceUtils
import com.valrevan.immediateposition.map.MapTypeResolver
import com.valrevan.immediateposition.data.entity.monitor.MapSettingBean
import com.valrevan.immediateposition.ui.adapter.command.CommandBaseAdapter

/**
 * 地图设置
 */
class MapSettingAdapter(ctx: Context) : CommandBaseAdapter(ctx) {

    /**
     * Optional; while it is null, tapping a row does nothing.
     */
    var listener: OnSwitchClickListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both casts throw if the holder did not come from onCreateViewHolder or the item is not a
        // MapSettingBean.
        holder as MapSettingViewHolder
        val bean = items[position] as MapSettingBean
        holder.typeIcon.setImageResource(bean.switchId)
        holder.nameText.text = bean.switchName
        if (DeviceUtils.isPadDevice() || DeviceUtils.isLargeScreen()) {
            //pad 选择按钮与文字之间的间距
            holder.choseIcon.translationX = context.resources.getDimension(R.dimen.y15)
        }
        // Both branches set visibility and color, so a recycled row drops the state of the item it
        // showed before.
        if (bean.switchChose) {
            holder.choseIcon.visibility = View.VISIBLE
            holder.nameText.setTextColor(context.resources.getColor(R.color.theme_red_new))
        } else {
            holder.choseIcon.visibility = View.GONE
            holder.nameText.setTextColor(context.resources.getColor(R.color.black_text))
        }
        // switches of type 1 are shown unselected unless map type 1 is active
        if (MapTypeResolver.getMapType() != 1 && bean.switchType == 1) {
            holder.choseIcon.visibility = View.GONE
            holder.nameText.setTextColor(context.resources.getColor(R.color.black_text))
        }
        // The listener gets the bean and the position captured at this bind.
        holder.root.setOnClickListener {
            listener?.onSwitchClick(bean, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_map_setting, parent, false)
        return MapSettingViewHolder(view)
    }

    /**
     * Caches the view lookups so binding does not repeat findViewById.
     */
    class MapSettingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val root = itemView.findViewById<ConstraintLayout>(R.id.root)
        val typeIcon = itemView.findViewById<ImageView>(R.id.typeIcon)
        val choseIcon = itemView.findViewById<ImageView>(R.id.choseIcon)
        val nameText = itemView.findViewById<TextView>(R.id.nameText)

    }

    interface OnSwitchClickListener {
        fun onSwitchClick(bean: MapSettingBean, position: Int)
    }
}
