/*
 * Adds three tracking-mode rows (interval, seconds, real-time) to a supplied layout, reads the
 * device's current mode back from the server, and sends a new mode on request. Each row opens a
 * dialog that returns a duration and unit. The selection is turned into a MODE command string plus
 * a parameter JSON, and both are sent only after the user confirms in a popup. Keys and values go
 * through the shared JsonCache, which is filled and then drained into JSON right before each
 * request. bindDevice must run before refresh or any row click, because those use device and the
 * row icons with !!.
 */
package com.valrevan.immediateposition.ui.widget.devicesetting

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import com.qmuiteam.qmui.R as QmuiR
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.command.codec.JsonCache
import com.valrevan.immediateposition.util.CommandEncoder
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.ui.widget.pop.GeneralQueryInfoPop
import com.valrevan.immediateposition.ui.widget.pop.S16LTrackingModeDialog
import org.json.JSONObject

/**
 * Open subclass of ControlCommandHelper that uses its inherited query, confirm-popup and send
 * helpers for one device at a time.
 */
open class TrackingModeSelector(
    context: Context,
    fragmentManager: FragmentManager,
    private val contentLayout: LinearLayout
) : ControlCommandHelper(context, fragmentManager) {

    /**
     * End icon of the real-time row; it gets the checkmark when the server reports sel_type "1".
     */
    private var real: ImageView? = null
    /**
     * End icon of the interval row, checked for sel_type "3".
     */
    private var interval: ImageView? = null
    /**
     * Holds the seconds row's icon despite its name, so sel_type "2" checks the seconds row.
     */
    private var normal: ImageView? = null
    /**
     * Set by bindDevice; every query and send reads carId from it.
     */
    private var device: Device? = null
    /**
     * Interval command template; %s receives the duration converted to minutes.
     */
    private val formatInterval = "MODE,3,%s,1,1,1#"

    /**
     * Real-time command template; %s receives the duration converted to seconds.
     */
    private val formatNormal = "MODE,1,%s,1,1,1#"
    /**
     * Seconds command template; it also takes seconds but has one more trailing field than the
     * other two templates.
     */
    private val formatSeconds = "MODE,2,%s,1,1,0,1#"
    /**
     * Tracking-type ids passed to the dialog: 0 for real-time, 1 for seconds, 2 for interval.
     */
    private var normalTrackingType = 0
    private val secondsTrackingType = 1
    private val intervalTrackingType = 2

    /**
     * Count passed both to the mode query and to each dialog's history load.
     */
    private var historyCount = 96

    /**
     * Adds rows in the order interval, seconds, real-time. A second call appends duplicate rows
     * and repoints the icon fields at the newest ones.
     */
    fun bindDevice(device: Device) {
        this.device = device
        val intervalItem = createTitleContentItem(
            R.string.settings_tracking_mode_interval,
            R.string.last_value_desc
        ) { v ->
            val title = context.getString(R.string.settings_tracking_mode_interval)
            showIntervalDialog(title)
        }
        interval = intervalItem.endImageView
        contentLayout.addView(intervalItem)


        val secondsItem = createTitleContentItem(
            R.string.settings_tracking_mode_seconds,
            R.string.last_value_desc
        ) { v ->
            val title = context.getString(R.string.settings_tracking_mode_seconds)
            showSecondsDialog(title)
        }
        // The seconds row's icon is stored in normal, which the query callback treats as the
        // sel_type "2" slot.
        normal = secondsItem.endImageView
        contentLayout.addView(secondsItem)

        val realTimeItem = createTitleContentItem(
            R.string.settings_tracking_mode_real_time,
            R.string.last_value_desc
        ) { v ->
            val title = context.getString(R.string.settings_tracking_mode_real_time)
            showNormalDialog(title)
        }
        real = realTimeItem.endImageView
        contentLayout.addView(realTimeItem)

        // Runs only after all three icons are assigned, because the success callback dereferences
        // them.
        queryTrackingMode()
    }

    /**
     * Only affects queries and dialogs that start after this call, so set it before bindDevice if
     * the first query should use it.
     */
    fun setHistoryCount(count: Int) {
        historyCount = count
    }

    /**
     * Re-reads the current mode so the checkmarks follow changes made elsewhere.
     */
    override fun refresh() {
        super.refresh()
        queryTrackingMode()
    }

    /*追踪模式查询*/
    private fun queryTrackingMode() {
        // The parameter keys are taken from the three command templates, so the query asks for the
        // values stored under those commands.
        JsonCache.addKey(CommandEncoder.toParamKey(formatNormal))
        JsonCache.addKey(CommandEncoder.toParamKey(formatSeconds))
        JsonCache.addKey(CommandEncoder.toParamKey(formatInterval))

        // Builds the key JSON for this request immediately after queuing, so no other keys can be
        // mixed in.
        val keyJson = JsonCache.drainKeysAsJson()
        queryParamKv(
            device!!.carId, keyJson, AddressResolver.getToken(),
            historyCount,
            object : ControlCommandHelper.JsonResultCallback {

                override fun onSuccess(code: Int, jsonObject: JSONObject) {
                    // Accepts either spelling of the key. "Sel_type" is tried first, and
                    // "sel_type" is read only when that value is empty.
                    if (jsonObject.has("sel_type") || jsonObject.has("Sel_type")) {
                        var type = jsonObject.optString("Sel_type")
                        if (TextUtils.isEmpty(type)) type = jsonObject.getString("sel_type")
                        if (!TextUtils.isEmpty(type)) {
                            // Exactly one icon gets the checkmark and the other two are cleared.
                            // Any other value leaves all three icons unchanged.
                            when (type) {
                                "1" -> {
                                    real!!.setImageDrawable(
                                        context.resources.getDrawable(QmuiR.drawable.qmui_icon_checkmark)
                                    )
                                    normal!!.setImageDrawable(
                                        context.resources.getDrawable(R.drawable.no_select)
                                    )
                                    interval!!.setImageDrawable(
                                        context.resources.getDrawable(R.drawable.no_select)
                                    )
                                }
                                "2" -> {
                                    real!!.setImageDrawable(
                                        context.resources.getDrawable(R.drawable.no_select)
                                    )
                                    normal!!.setImageDrawable(
                                        context.resources.getDrawable(QmuiR.drawable.qmui_icon_checkmark)
                                    )
                                    interval!!.setImageDrawable(
                                        context.resources.getDrawable(R.drawable.no_select)
                                    )
                                }
                                "3" -> {
                                    real!!.setImageDrawable(
                                        context.resources.getDrawable(R.drawable.no_select)
                                    )
                                    normal!!.setImageDrawable(
                                        context.resources.getDrawable(R.drawable.no_select)
                                    )
                                    interval!!.setImageDrawable(
                                        context.resources.getDrawable(QmuiR.drawable.qmui_icon_checkmark)
                                    )
                                }
                            }
                        }
                    }
                }

                // Failures are ignored, so the icons keep whatever state they had before.
                override fun onFailure(t: Throwable) {}
            })
    }


    /**
     * Interval dialog: units are d, h or m, and the command carries minutes.
     */
    private fun showIntervalDialog(dialogTitle: String) {
        val dialog = S16LTrackingModeDialog()
        dialog.setListener(object :
            S16LTrackingModeDialog.OnTrackingModeClickListener {

            override fun onResult(duration: String, unit: String) {
                // Throws NumberFormatException if the dialog returns text that is not an integer.
                val value = duration.toInt()
                // Converts to minutes: 2 "h" gives 120, 1 "d" gives 1440, and an unknown unit
                // gives 0.
                val minute = when (unit) {
                    "d" -> {
                        value * 24 * 60
                    }
                    "h" -> {
                        value * 60
                    }
                    "m" -> {
                        value
                    }
                    else -> 0
                }
                // 指令
                val command: String = String.format(formatInterval, minute)

                // Stores the raw duration and unit, not the minutes, together with Sel_type 3, the
                // same value the query callback uses to check the interval row.
                JsonCache.putValue("Sel_type", 3)
                JsonCache.putValue("time", value)
                JsonCache.putValue("timeType", unit)
                // Drained right after filling so these values belong only to this send.
                val paramJson = JsonCache.drainValuesAsJson()

                // 弹出确认框
                val title = context.getString(R.string.settings_tracking_mode_interval)
                // Confirmation text shows the raw number with a unit label. An unknown unit adds
                // no label.
                val content = String.format(
                    context.getString(R.string.model_select_tips_info_01),
                    when (unit) {
                        "d" -> {
                            value.toString() + context.getString(R.string.common_x_day)
                        }
                        "h" -> {
                            value.toString() + context.getString(R.string.common_x_hour)
                        }
                        "m" -> {
                            value.toString() + context.getString(R.string.common_x_minute)
                        }
                        else -> ""
                    }
                )
                val listener = object :GeneralQueryInfoPop.OnPopListener {
                    override fun onResult(result: String?) {
                        // Runs only when the user confirms. The command and paramJson built above
                        // are captured and sent as they are.
                        sendControlCommand(device!!.carId, 1, command, null, paramJson)
                    }
                }
                showQueryInfoPop(title, content, listener)

            }
        })
        // The history lookup is limited to the interval command key.
        val list: MutableList<String> =
            ArrayList()
        list.add(formatInterval)
        dialog.setTrackingType(intervalTrackingType)
        dialog.loadHistoryStatus(device!!.carId, list, historyCount)
        // showNow commits the dialog synchronously, so setTitle runs on a dialog that has already
        // been added.
        dialog.showNow(fragmentManager, null)
        dialog.setTitle(dialogTitle)
    }


    /**
     * Seconds dialog: units are h, m or s, and the command carries seconds.
     */
    private fun showSecondsDialog(dialogTitle: String) {
        val dialog = S16LTrackingModeDialog()
        dialog.setListener(object :
            S16LTrackingModeDialog.OnTrackingModeClickListener {

            override fun onResult(duration: String, unit: String) {
                val value = duration.toInt()
                // Converts to seconds: 5 "m" gives 300, 1 "h" gives 3600, and an unknown unit
                // gives 0.
                val seconds = when (unit) {
                    "h" -> {
                        value * 60 * 60
                    }
                    "m" -> {
                        value * 60
                    }
                    "s" -> {
                        value
                    }
                    else -> 0
                }
                // 指令
                val command: String = String.format(formatSeconds, seconds)

                // Sel_type 2 matches the value that checks the seconds row.
                JsonCache.putValue("Sel_type", 2)
                JsonCache.putValue("time", value)
                JsonCache.putValue("timeType", unit)
                val paramJson = JsonCache.drainValuesAsJson()

                // 弹出确认框
                val title = context.getString(R.string.settings_tracking_mode_seconds)
                val content = String.format(
                    context.getString(R.string.model_select_tips_info_01),
                    when (unit) {
                        "h" -> {
                            value.toString() + context.getString(R.string.common_x_hour)
                        }
                        "m" -> {
                            value.toString() + context.getString(R.string.common_x_minute)
                        }
                        "s" -> {
                            value.toString() + context.getString(R.string.common_x_seconds)
                        }
                        else -> ""
                    }
                )
                val listener = object :GeneralQueryInfoPop.OnPopListener {
                    override fun onResult(result: String?) {
                        sendControlCommand(device!!.carId, 1, command, null, paramJson)
                    }

                }
                showQueryInfoPop(title, content, listener)
            }
        })
        val list: MutableList<String> =
            ArrayList()
        list.add(formatSeconds)
        dialog.setTrackingType(secondsTrackingType)
        dialog.loadHistoryStatus(device!!.carId, list, historyCount)
        dialog.showNow(fragmentManager, null)
        dialog.setTitle(dialogTitle)
    }


    /**
     * Real-time dialog: the same h/m/s to seconds conversion, but it uses formatNormal.
     */
    private fun showNormalDialog(dialogTitle: String) {
        val dialog = S16LTrackingModeDialog()
        dialog.setListener(object :
            S16LTrackingModeDialog.OnTrackingModeClickListener {

            override fun onResult(duration: String, unit: String) {
                val value = duration.toInt()
                val seconds = when (unit) {
                    "h" -> {
                        value * 60 * 60
                    }
                    "m" -> {
                        value * 60
                    }
                    "s" -> {
                        value
                    }
                    else -> 0
                }
                // 指令
                val command: String = String.format(formatNormal, seconds)

                // Sel_type 1 matches the value that checks the real-time row.
                JsonCache.putValue("Sel_type", 1)
                JsonCache.putValue("time", value)
                JsonCache.putValue("timeType", unit)
                val paramJson = JsonCache.drainValuesAsJson()

                // 弹出确认框
                val title = context.getString(R.string.settings_tracking_mode_real_time)
                val content = String.format(
                    context.getString(R.string.model_select_tips_info_01),
                    when (unit) {
                        "h" -> {
                            value.toString() + context.getString(R.string.common_x_hour)
                        }
                        "m" -> {
                            value.toString() + context.getString(R.string.common_x_minute)
                        }
                        "s" -> {
                            value.toString() + context.getString(R.string.common_x_seconds)
                        }
                        else -> ""
                    }
                )
                val listener = object :GeneralQueryInfoPop.OnPopListener {
                    override fun onResult(result: String?) {
                        sendControlCommand(device!!.carId, 1, command, null, paramJson)
                    }
                }
                showQueryInfoPop(title, content, listener)
            }
        })
        val list: MutableList<String> = java.util.ArrayList()
        list.add(formatNormal)
        // Passes 0, the real-time tracking type, to the dialog.
        dialog.setTrackingType(normalTrackingType)
        dialog.loadHistoryStatus(device!!.carId, list, historyCount)
        dialog.showNow(fragmentManager, null)
        dialog.setTitle(dialogTitle)
    }
}
