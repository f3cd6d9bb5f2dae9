/*
 * Shows two tracking-mode rows for a bound device, real-time and interval, and lets the user set
 * either mode. bindDevice builds the rows, keeps each row's end icon and calls refreshStatus,
 * which reads the current settings and checks the matching icon. Tapping a row opens a dialog; the
 * chosen value fills the matching command template, and the command is sent only after the user
 * confirms in a query pop. refreshStatus and both dialogs read device with !!, so bindDevice must
 * run before any of them.
 */
package com.valrevan.immediateposition.ui.widget.devicesetting

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.util.CommandEncoder
import com.valrevan.immediateposition.command.codec.JsonCache
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.ui.widget.pop.GeneralQueryInfoPop
import com.valrevan.immediateposition.ui.widget.pop.RealTimeTrackingDialog
import com.valrevan.immediateposition.ui.widget.pop.TimeReturnSettingPop
import org.json.JSONObject
import java.util.ArrayList

/**
 * Description: 追踪模式
 */
class TrackingModeView(context: Context, fragmentManager: FragmentManager, llContent: LinearLayout) : ControlCommandHelper(context, fragmentManager) {

    /**
     * Format template with one %s, filled with the chosen interval; it is also the parameter key
     * that is queried for the interval mode.
     */
    private val TIME_SETTING_KEY = "<SPBSJ*P:BSJGPS*B2:%s>"
    private val REAL_TIME_SETTING_KEY = "<SPBSJ*P:BSJGPS*C:%s>"
    private var realTimeIcon: ImageView? = null
    private var intervalIcon: ImageView? = null
    private var device: Device? = null
    private val context: Context = context
    private val container: LinearLayout = llContent

    /**
     * Adds both setting keys to JsonCache, then drains them into one array, so the query asks for
     * both settings at once.
     */
    private fun refreshStatus() {
        JsonCache.addKey(CommandEncoder.toParamKey(TIME_SETTING_KEY))
        JsonCache.addKey(CommandEncoder.toParamKey(REAL_TIME_SETTING_KEY))
        val jsonArray = JsonCache.drainKeysAsJson()
        ControlCommandHelper.queryParamKv(
            device!!.carId, jsonArray, AddressResolver.getToken(),
            95, object : JsonResultCallback {
                override fun onSuccess(statusCode: Int, json: JSONObject) {
                    // Timing fields are checked first, so a reply that also has intervalTime still
                    // marks interval mode. A reply with none of these fields leaves both icons
                    // unchanged.
                    if (json.has("timingback") || json.has("timeType")) {
                        // 定时追踪
                        intervalIcon!!.setImageDrawable(mContext.resources.getDrawable(com.qmuiteam.qmui.R.drawable.qmui_icon_checkmark))
                        realTimeIcon!!.setImageDrawable(mContext.resources.getDrawable(R.drawable.radio_unchecked))
                    } else if (json.has("intervalTime")) {
                        // 实时追踪
                        intervalIcon!!.setImageDrawable(mContext.resources.getDrawable(R.drawable.radio_unchecked))
                        realTimeIcon!!.setImageDrawable(mContext.resources.getDrawable(com.qmuiteam.qmui.R.drawable.qmui_icon_checkmark))
                    }
                }

                // A failed query changes nothing, so the icons keep their previous state.
                override fun onFailure(t: Throwable) {

                }
            }
        )
    }

    private fun showTimeSettingPop(title: String) {
        val showNowPop = TimeReturnSettingPop()
        showNowPop.setListener(object : TimeReturnSettingPop.OnTimeReturnPopListener {

            override fun onTimeReturn(timeReturnStr: String) {
            }

            override fun onUploadInterval(uploadIntervalStr: String) {
            }

            // For hours the command gets the value converted to minutes, while the cached fields
            // keep the raw value and unit; for example "2" with "h" sends "120" but stores time
            // "2" and timeType "h".
            override fun onTimeRangeChose(time: String, unitStr: String) {
                var t = time
                if (unitStr == "h" && !TextUtils.isEmpty(t)) {
                    t = (t.toInt() * 60).toString()
                }
                val command = String.format(TIME_SETTING_KEY, t)
                JsonCache.putValue("time", time)
                JsonCache.putValue("timeType", unitStr)
                // The values are drained now and captured by the confirm callback, so the command
                // and its fields are fixed before the user confirms.
                val jsonArray = JsonCache.drainValuesAsJson()
                val name = mContext.getString(R.string.string_interval_tracking_mode)
                // A unit other than s, min or h yields an empty unit text in the confirmation
                // message.
                val value = String.format(
                    mContext.getString(R.string.string_sure_set_interval_tracking_mode),
                    when (unitStr) {
                        "s" -> time + mContext.getString(R.string.unit_s)
                        "min" -> time + mContext.getString(R.string.minutes)
                        "h" -> time + mContext.getString(R.string.unit_h)
                        else -> ""
                    }
                )
                // Nothing is sent unless the user confirms in this pop.
                showQueryInfoPop(name, value, object : GeneralQueryInfoPop.OnPopListener {
                    override fun onResult(response: String?) {
                        sendControlCommand(device!!.carId, 1, command, null, jsonArray)
                    }
                })
            }
        })
        val keys: ArrayList<String> = ArrayList()
        keys.add(TIME_SETTING_KEY)
        // Only this mode's key is passed, so the dialog loads just the stored interval setting.
        showNowPop.loadHistoryStatus(device!!.carId, keys, 95)
        showNowPop.showNow(fragmentManager, null)
        showNowPop.setTitle(title)
    }

    private fun showRealTimeDialog(title: String) {
        val showNowPop = RealTimeTrackingDialog()
        showNowPop.setListener(object : RealTimeTrackingDialog.OnRealTimeClickListener {
            // duration must be an integer string: toInt is applied for the cached field, while the
            // command uses the string unchanged.
            override fun onResult(duration: String, unit: String) {
                val command = String.format(REAL_TIME_SETTING_KEY, duration)
                JsonCache.putValue("intervalTime", duration.toInt())
                val jsonArray = JsonCache.drainValuesAsJson()
                val name = mContext.getString(R.string.string_real_time_tracking_mode)
                // Reuses the interval confirmation text; only the "s" unit produces a unit label,
                // and any other unit leaves it empty.
                val value = String.format(
                    mContext.getString(R.string.string_sure_set_interval_tracking_mode),
                    when (unit) {
                        "s" -> duration + mContext.getString(R.string.unit_s)
                        else -> ""
                    }
                )
                showQueryInfoPop(name, value, object : GeneralQueryInfoPop.OnPopListener {
                    override fun onResult(response: String?) {
                        sendControlCommand(device!!.carId, 1, command, null, jsonArray)
                    }
                })
            }
        })
        val keys: ArrayList<String> = ArrayList()
        keys.add(REAL_TIME_SETTING_KEY)
        // Only the real-time key is passed, so the dialog loads just that stored setting.
        showNowPop.loadHistoryStatus(device!!.carId, keys, 95)
        showNowPop.showNow(fragmentManager, null)
        showNowPop.setTitle(title)
    }

    fun getContext(): Context {
        return context
    }

    /**
     * Stores the device before adding the rows, because their click handlers and refreshStatus
     * read it; the real-time row is added above the interval row.
     */
    fun bindDevice(device: Device) {
        this.device = device
        val realTimeView = createTitleContentItem(R.string.string_real_time_tracking_mode, R.string.real_time_summary2,
            View.OnClickListener { showRealTimeDialog(getContext().getString(R.string.string_real_time_tracking_mode)) })
        realTimeIcon = realTimeView.endImageView
        container.addView(realTimeView)


        val timeSettingView =
            createTitleContentItem(R.string.string_interval_tracking_mode, R.string.real_time_summary2,
                View.OnClickListener { showTimeSettingPop(mContext.getString(R.string.string_interval_tracking_mode)) })
        intervalIcon = timeSettingView.endImageView
        container.addView(timeSettingView)

        // Runs after both icons are assigned, because onSuccess writes to them with !!.
        refreshStatus()
    }

    /**
     * Re-queries both settings after the base refresh, so the check marks follow the latest device
     * state.
     */
    override fun refresh() {
        super.refresh()
        refreshStatus()
    }
}
