/*
 * Binds a list of cars. Each row shows the car's name, a check mark for selected or not selected,
 * a status label in brackets, a time text, arrears and expiration reminder labels, and an icon
 * chosen by car type and status. onBindViewHolder derives one status index from 0 to 5 out of the
 * car's position, online flag, speed and service state. That index picks both the label in the
 * car_status string array and the drawable in the per-type icon arrays, which loadStatusIcons
 * fills once during construction. Tapping a row, when the fence:unbind permission is held, flips
 * the bean's correlation flag in place and hands the bean to mOnClickItemListener.
 */
package com.valrevan.immediateposition.ui.adapter.me.fence

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.common.util.date.DateUtils
import com.valrevan.immediateposition.command.codec.PermissionUtils
import com.valrevan.immediateposition.data.entity.car.CorrelationCarBean
import com.valrevan.immediateposition.ui.adapter.command.CommandBaseAdapter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Reads context and items from CommandBaseAdapter and adds a status-driven car row on top of them.
 */
class CarCorrelationAdapter(context: Context) : CommandBaseAdapter(context) {

    /**
     * Indexed by the status index 0 to 5, so the car_status array needs at least six entries or
     * binding throws ArrayIndexOutOfBoundsException.
     */
    private val carStatusTexts: Array<String> = context.resources.getStringArray(R.array.car_status)

    /**
     * Each icon array has one slot per status index 0 to 5; defaultIcons serves carType 3 and any
     * type outside 1 to 15.
     */
    private val defaultIcons = arrayOfNulls<Drawable>(6)
    private val type1Icons = arrayOfNulls<Drawable>(6)
    private val type6Icons = arrayOfNulls<Drawable>(6)
    private val type7Icons = arrayOfNulls<Drawable>(6)
    private val type8Icons = arrayOfNulls<Drawable>(6)
    private val type4Icons = arrayOfNulls<Drawable>(6)
    private val type12Icons = arrayOfNulls<Drawable>(6)
    private val type5Icons = arrayOfNulls<Drawable>(6)
    private val type13Icons = arrayOfNulls<Drawable>(6)
    private val type9Icons = arrayOfNulls<Drawable>(6)
    private val type11Icons = arrayOfNulls<Drawable>(6)
    private val type2Icons = arrayOfNulls<Drawable>(6)
    private val type10Icons = arrayOfNulls<Drawable>(6)
    private val type15Icons = arrayOfNulls<Drawable>(6)
    private val type14Icons = arrayOfNulls<Drawable>(6)

    /**
     * Loads every icon once, so the car icon is only an array lookup at bind time.
     */
    init {
        loadStatusIcons(context)
    }

    /**
     * Every row uses the item_car layout whatever the viewType, inflated against parent without
     * attaching it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.item_car, parent, false)
        return CarViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The bind below sets some views only in certain branches (the separator is only ever
        // hidden, and the no-data path leaves the time, arrears and reminder views untouched), so
        // it depends on this holder not being reused for another position.
        holder.setIsRecyclable(false)
        val viewHolder = holder as CarViewHolder
        // Every entry in items must be a BoundCarsBean, or this cast throws ClassCastException.
        val bean = items[position] as CorrelationCarBean.BoundCarsBean
        val carStatus = bean.carStatus

        var statusText = ""
        var statusTime = ""
        var speedText = ""
        // Starts at 0 and is overwritten by every branch below; its final value indexes both
        // carStatusTexts and the icon arrays.
        var statusIconIndex = 0

        viewHolder.carName.text = bean.machineName
        // Shows isCorrelation as it is at bind time; the click listener below redraws the icon
        // when the flag flips.
        if (bean.isCorrelation) {
            viewHolder.checkIcon.setBackgroundDrawable(context.resources.getDrawable(R.drawable.car_select))
        } else {
            viewHolder.checkIcon.setBackgroundDrawable(context.resources.getDrawable(R.drawable.car_no_select))
        }

        // Only a car with an active time and a status report gets a derived status; otherwise the
        // final else shows index 0.
        if (!bean.activeTime.isNullOrEmpty() && carStatus != null) {
            when {
                // toInt truncates, so latitude 0.7 with longitude -0.3 still counts as zero. A car
                // at 0,0 gets index 5 before its online state is checked.
                carStatus.lat.toInt() == 0 && carStatus.lon.toInt() == 0 -> {
                    statusIconIndex = 5
                    statusText = carStatusTexts[statusIconIndex]
                }
                // Online cars split on speed. Above zero gives index 4 with the speed (42 becomes
                // "42 km/h"). Zero gives index 3, timed from staticTime.
                carStatus.online.toInt() == 1 -> {
                    if (carStatus.speed > 0) {
                        statusIconIndex = 4
                        statusText = carStatusTexts[statusIconIndex]
                        speedText = carStatus.speed.toString() + " km/h"
                    } else {
                        statusIconIndex = 3
                        statusText = carStatusTexts[statusIconIndex]
                        statusTime = DateUtils.getTimeGapStr(context, carStatus.staticTime)
                    }
                }
                else -> {
                    // Any online value other than 1 gives index 2, timed from heartTime.
                    statusIconIndex = 2
                    statusText = carStatusTexts[statusIconIndex]
                    statusTime = DateUtils.getTimeGapStr(context, carStatus.heartTime)
                }
            }

            // Parses at day precision in the default time zone, so each parsed value is local
            // midnight of that day.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            var date: Date? = null
            try {
                val create = dateFormat.parse(bean.platformTime)
                // Picks the earlier of the two days: platformTime when serviceTime is empty or
                // later, serviceTime otherwise. With platform day 10 and service day 4,
                // serviceTime wins. Equal days give serviceTime, which parses to the same moment.
                val timeStr = if (bean.serviceTime.isNullOrEmpty()) {
                    bean.platformTime
                } else if (create.before(dateFormat.parse(bean.serviceTime))) {
                    bean.platformTime
                } else {
                    bean.serviceTime
                }
                date = dateFormat.parse(timeStr)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            // serviceState 1 replaces whatever status was chosen above with index 1 and shows the
            // arrears label. It times the gap from the chosen date, or leaves it blank if no date
            // parsed.
            if (bean.serviceState.toInt() == 1) {
                statusIconIndex = 1
                statusText = carStatusTexts[statusIconIndex]
                viewHolder.arrearsText.visibility = View.VISIBLE
                viewHolder.reminderText.visibility = View.GONE
                statusTime = date?.let { DateUtils.getTimeGapStr(context, it.time) } ?: ""
            } else {
                viewHolder.arrearsText.visibility = View.GONE
                // This branch needs a parsed date; when parsing failed, the !! throws
                // NullPointerException.
                val time = date!!.time
                val current = System.currentTimeMillis()
                val oneDayMs = 86400000L
                var remind = ""
                // Reminder value depends on how many whole days have passed since the date
                when {
                    // The checks run from 7 days down, and the first match wins. Once the lower
                    // bound holds, the second condition always holds too, so only the lower bound
                    // decides. The number shown is 7 minus the whole days elapsed: a date 3.5 days
                    // ago fails the 7, 6, 5 and 4 day checks and matches the 3 day one, giving
                    // "4". Seven or more days gives the renew_promptly text, and a date after now
                    // matches nothing.
                    time + oneDayMs * 7 <= current && time < current + oneDayMs * 8 -> {
                        remind = context.getString(R.string.renew_promptly)
                    }
                    time + oneDayMs * 6 <= current && time < current + oneDayMs * 7 -> {
                        remind = "1"
                    }
                    time + oneDayMs * 5 <= current && time < current + oneDayMs * 6 -> {
                        remind = "2"
                    }
                    time + oneDayMs * 4 <= current && time < current + oneDayMs * 5 -> {
                        remind = "3"
                    }
                    time + oneDayMs * 3 <= current && time < current + oneDayMs * 4 -> {
                        remind = "4"
                    }
                    time + oneDayMs * 2 <= current && time < current + oneDayMs * 3 -> {
                        remind = "5"
                    }
                    time + oneDayMs <= current && time < current + oneDayMs * 2 -> {
                        remind = "6"
                    }
                    time <= current && time < current + oneDayMs -> {
                        remind = "7"
                    }
                }
                // remind stays empty only for a date after now, which hides the reminder.
                // Otherwise remind fills the expiration_reminder format string.
                if (remind.isNotEmpty()) {
                    viewHolder.reminderText.visibility = View.VISIBLE
                    viewHolder.reminderText.text =
                        String.format(context.getString(R.string.expiration_reminder), remind)
                } else {
                    viewHolder.reminderText.visibility = View.GONE
                }
            }
            // Shown in every branch that has status data, even when statusTime is empty, as for a
            // moving car or one at 0,0 unless serviceState 1 has set it.
            viewHolder.timeText.text = statusTime
            viewHolder.timeText.visibility = View.VISIBLE
        } else {
            // No active time or no status report: index 0, with no time and no speed.
            statusIconIndex = 0
            statusText = carStatusTexts[statusIconIndex]
        }

        viewHolder.itemView.setOnClickListener {
            // Without the fence:unbind permission the tap does nothing: neither the flag nor the
            // listener is touched.
            if (!PermissionUtils.hasPermission("fence:unbind")) {
                return@setOnClickListener
            }
            // Changes the bean inside items directly and redraws only the check icon, so the data
            // matches the row without a notify call.
            bean.isCorrelation = !bean.isCorrelation
            if (bean.isCorrelation) {
                viewHolder.checkIcon.setBackgroundDrawable(context.resources.getDrawable(R.drawable.car_select))
            } else {
                viewHolder.checkIcon.setBackgroundDrawable(context.resources.getDrawable(R.drawable.car_no_select))
            }
            mOnClickItemListener.onCarClick(bean)
        }

        // speedText is set only for index 4, so only moving cars show the speed after the
        // bracketed label.
        val statusDisplay = if (speedText.isNotEmpty()) "[$statusText] $speedText" else "[$statusText]"

        // Index 5 shows the bare label without brackets and hides the arrears text. It reaches
        // here only when serviceState was not 1, because that case replaces the index with 1.
        if (statusIconIndex == 5) {
            viewHolder.statusText.text = carStatusTexts[statusIconIndex]
            viewHolder.arrearsText.visibility = View.GONE
        } else {
            viewHolder.statusText.text = statusDisplay
        }

        // Runs after every override, so the icon always matches the final status label.
        applyStatusIcon(viewHolder, bean.carType, statusIconIndex)

        // Only the last row hides its separator; other rows keep the layout's default visibility.
        if (position == items.size - 1) {
            viewHolder.separator.visibility = View.GONE
        }
    }

    /**
     * Maps carType to its icon array and statusIndex to the slot. carType 3 and any unlisted type
     * use defaultIcons, and a statusIndex outside 0 to 5 throws ArrayIndexOutOfBoundsException.
     */
    private fun applyStatusIcon(holder: CarViewHolder, carType: Int, statusIndex: Int) {
        when (carType) {
            1 -> holder.carIcon.setImageDrawable(type1Icons[statusIndex])
            2 -> holder.carIcon.setImageDrawable(type2Icons[statusIndex])
            3 -> holder.carIcon.setImageDrawable(defaultIcons[statusIndex])
            4 -> holder.carIcon.setImageDrawable(type4Icons[statusIndex])
            5 -> holder.carIcon.setImageDrawable(type5Icons[statusIndex])
            6 -> holder.carIcon.setImageDrawable(type6Icons[statusIndex])
            7 -> holder.carIcon.setImageDrawable(type7Icons[statusIndex])
            8 -> holder.carIcon.setImageDrawable(type8Icons[statusIndex])
            9 -> holder.carIcon.setImageDrawable(type9Icons[statusIndex])
            10 -> holder.carIcon.setImageDrawable(type10Icons[statusIndex])
            11 -> holder.carIcon.setImageDrawable(type11Icons[statusIndex])
            12 -> holder.carIcon.setImageDrawable(type12Icons[statusIndex])
            13 -> holder.carIcon.setImageDrawable(type13Icons[statusIndex])
            14 -> holder.carIcon.setImageDrawable(type14Icons[statusIndex])
            15 -> holder.carIcon.setImageDrawable(type15Icons[statusIndex])
            else -> holder.carIcon.setImageDrawable(defaultIcons[statusIndex])
        }
    }

    /**
     * Fills all six slots of each of the 15 icon arrays. Slot order must match the indices set in
     * onBindViewHolder: 0 no data, 1 arrears, 2 offline, 3 online but still, 4 moving, 5 position
     * at 0,0.
     */
    private fun loadStatusIcons(context: Context) {
        val res = context.resources

        type1Icons[0] = res.getDrawable(R.drawable.car_workgroup_no_data)
        type1Icons[1] = res.getDrawable(R.drawable.car_workgroup_arrear)
        type1Icons[2] = res.getDrawable(R.drawable.car_workgroup_offline)
        type1Icons[3] = res.getDrawable(R.drawable.car_workgroup_no_move)
        type1Icons[4] = res.getDrawable(R.drawable.car_workgroup_move)
        type1Icons[5] = res.getDrawable(R.drawable.car_workgroup_signal)

        type8Icons[0] = res.getDrawable(R.drawable.car_suv_no_data)
        type8Icons[1] = res.getDrawable(R.drawable.car_suv_arrear)
        type8Icons[2] = res.getDrawable(R.drawable.car_suv_offline)
        type8Icons[3] = res.getDrawable(R.drawable.car_suv_no_move)
        type8Icons[4] = res.getDrawable(R.drawable.car_suv_move)
        type8Icons[5] = res.getDrawable(R.drawable.car_suv_signal)

        type7Icons[0] = res.getDrawable(R.drawable.car_sedan_no_data)
        type7Icons[1] = res.getDrawable(R.drawable.car_sedan_arrear)
        type7Icons[2] = res.getDrawable(R.drawable.car_sedan_offline)
        type7Icons[3] = res.getDrawable(R.drawable.car_sedan_no_move)
        type7Icons[4] = res.getDrawable(R.drawable.car_sedan_move)
        type7Icons[5] = res.getDrawable(R.drawable.car_sedan_signal)

        type6Icons[0] = res.getDrawable(R.drawable.car_van_no_data)
        type6Icons[1] = res.getDrawable(R.drawable.car_van_arrear)
        type6Icons[2] = res.getDrawable(R.drawable.car_van_offline)
        type6Icons[3] = res.getDrawable(R.drawable.car_van_no_move)
        type6Icons[4] = res.getDrawable(R.drawable.car_van_move)
        type6Icons[5] = res.getDrawable(R.drawable.car_van_signal)

        type4Icons[0] = res.getDrawable(R.drawable.car_truck_no_data)
        type4Icons[1] = res.getDrawable(R.drawable.car_truck_arrear)
        type4Icons[2] = res.getDrawable(R.drawable.car_truck_offline)
        type4Icons[3] = res.getDrawable(R.drawable.car_truck_no_move)
        type4Icons[4] = res.getDrawable(R.drawable.car_truck_move)
        type4Icons[5] = res.getDrawable(R.drawable.car_truck_signal)

        type12Icons[0] = res.getDrawable(R.drawable.car_bus_no_data)
        type12Icons[1] = res.getDrawable(R.drawable.car_bus_arrear)
        type12Icons[2] = res.getDrawable(R.drawable.car_bus_offline)
        type12Icons[3] = res.getDrawable(R.drawable.car_bus_no_move)
        type12Icons[4] = res.getDrawable(R.drawable.car_bus_move)
        type12Icons[5] = res.getDrawable(R.drawable.car_bus_signal)

        type5Icons[0] = res.getDrawable(R.drawable.car_pickup_no_data)
        type5Icons[1] = res.getDrawable(R.drawable.car_pickup_arrear)
        type5Icons[2] = res.getDrawable(R.drawable.car_pickup_offline)
        type5Icons[3] = res.getDrawable(R.drawable.car_pickup_no_move)
        type5Icons[4] = res.getDrawable(R.drawable.car_pickup_move)
        type5Icons[5] = res.getDrawable(R.drawable.car_pickup_signal)

        type13Icons[0] = res.getDrawable(R.drawable.car_suv_truck_no_data)
        type13Icons[1] = res.getDrawable(R.drawable.car_suv_truck_arrear)
        type13Icons[2] = res.getDrawable(R.drawable.car_suv_truck_offline)
        type13Icons[3] = res.getDrawable(R.drawable.car_suv_truck_no_move)
        type13Icons[4] = res.getDrawable(R.drawable.car_suv_truck_move)
        type13Icons[5] = res.getDrawable(R.drawable.car_suv_truck_signal)

        type9Icons[0] = res.getDrawable(R.drawable.car_engineering_no_data)
        type9Icons[1] = res.getDrawable(R.drawable.car_engineering_arrear)
        type9Icons[2] = res.getDrawable(R.drawable.car_engineering_offline)
        type9Icons[3] = res.getDrawable(R.drawable.car_engineering_no_move)
        type9Icons[4] = res.getDrawable(R.drawable.car_engineering_move)
        type9Icons[5] = res.getDrawable(R.drawable.car_engineering_signal)

        type11Icons[0] = res.getDrawable(R.drawable.car_push_no_data)
        type11Icons[1] = res.getDrawable(R.drawable.car_push_arrear)
        type11Icons[2] = res.getDrawable(R.drawable.car_push_offline)
        type11Icons[3] = res.getDrawable(R.drawable.car_push_no_move)
        type11Icons[4] = res.getDrawable(R.drawable.car_suv_truck_move)
        type11Icons[5] = res.getDrawable(R.drawable.car_suv_truck_signal)

        defaultIcons[0] = res.getDrawable(R.drawable.car_normal_no_data)
        defaultIcons[1] = res.getDrawable(R.drawable.car_normal_arrear)
        defaultIcons[2] = res.getDrawable(R.drawable.car_normal_offline)
        defaultIcons[3] = res.getDrawable(R.drawable.car_normal_no_move)
        defaultIcons[4] = res.getDrawable(R.drawable.car_normal_move)
        defaultIcons[5] = res.getDrawable(R.drawable.car_normal_signal)

        type2Icons[0] = res.getDrawable(R.drawable.car_motorcycle_no_data)
        type2Icons[1] = res.getDrawable(R.drawable.car_motorcycle_arrear)
        type2Icons[2] = res.getDrawable(R.drawable.car_motorcycle_offline)
        type2Icons[3] = res.getDrawable(R.drawable.car_motorcycle_no_move)
        type2Icons[4] = res.getDrawable(R.drawable.car_motorcycle_move)
        type2Icons[5] = res.getDrawable(R.drawable.car_motorcycle_signal)

        type10Icons[0] = res.getDrawable(R.drawable.car_sign_seal_no_data)
        type10Icons[1] = res.getDrawable(R.drawable.car_sign_seal_arrear)
        type10Icons[2] = res.getDrawable(R.drawable.car_sign_seal_offline)
        type10Icons[3] = res.getDrawable(R.drawable.car_sign_seal_no_move)
        type10Icons[4] = res.getDrawable(R.drawable.car_sign_seal_move)
        type10Icons[5] = res.getDrawable(R.drawable.car_sign_seal_signal)

        type14Icons[0] = res.getDrawable(R.drawable.car_wagon_no_data)
        type14Icons[1] = res.getDrawable(R.drawable.car_wagon_arrear)
        type14Icons[2] = res.getDrawable(R.drawable.car_wagon_offline)
        type14Icons[3] = res.getDrawable(R.drawable.car_wagon_no_move)
        type14Icons[4] = res.getDrawable(R.drawable.car_wagon_move)
        type14Icons[5] = res.getDrawable(R.drawable.car_wagon_signal)

        type15Icons[0] = res.getDrawable(R.drawable.car_keys_no_data)
        type15Icons[1] = res.getDrawable(R.drawable.car_keys_arrear)
        type15Icons[2] = res.getDrawable(R.drawable.car_keys_offline)
        type15Icons[3] = res.getDrawable(R.drawable.car_keys_no_move)
        type15Icons[4] = res.getDrawable(R.drawable.car_keys_move)
        type15Icons[5] = res.getDrawable(R.drawable.car_keys_signal)
    }

    /**
     * Finds each row view once when the holder is built; onBindViewHolder then writes these fields
     * for its position.
     */
    class CarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val carIcon: ImageView = itemView.findViewById(R.id.iv_car)
        val carName: TextView = itemView.findViewById(R.id.tv_car_name)
        val arrearsText: TextView = itemView.findViewById(R.id.tv_arrears)
        val statusText: TextView = itemView.findViewById(R.id.tv_status)
        val timeText: TextView = itemView.findViewById(R.id.tv_time)
        val reminderText: TextView = itemView.findViewById(R.id.tv_reminder)
        val checkIcon: ImageView = itemView.findViewById(R.id.iv_check)
        val separator: View = itemView.findViewById(R.id.v_separator)
    }

    /**
     * Receives the bean after its correlation flag has already been flipped and the check icon
     * redrawn.
     */
    interface CarItemClickListener {
        fun onCarClick(bean: CorrelationCarBean.BoundCarsBean)
    }

    /**
     * Must be assigned before the first permitted tap; reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mOnClickItemListener: CarItemClickListener
}
