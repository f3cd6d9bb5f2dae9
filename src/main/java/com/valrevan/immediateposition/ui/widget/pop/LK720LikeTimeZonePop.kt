/*
 * Popup for entering a time zone as a whole hour from 0 to 12 plus an east or west choice. OK
 * validates the hour, builds a signed hour string and passes direction, signed hour and raw hour
 * to OnPopListener before closing. While shown it dims the host Activity window, and dismissal
 * restores full opacity. loadRecord can prefill the fields from parameters the server already
 * holds.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.command.codec.JsonCache
import com.valrevan.immediateposition.util.CommandEncoder
import com.valrevan.immediateposition.ui.widget.settings.DeviceControlBase

import org.json.JSONObject

/**
 * 带方向时区选择弹窗
 * 输入小时 + 选择东/西按钮，适用于 LK720 等支持方向时区的设备
 */
class LK720LikeTimeZonePop(private val mContext: Context) : PopupWindow(mContext) {

    /**
     * Must be set with setOnPopListener before OK is tapped; while it is null the OK button does
     * nothing and the popup stays open.
     */
    private var listener: OnPopListener? = null
    private val etHour: EditText
    private val eastRadioButton: RadioButton
    private val westRadioButton: RadioButton

    init {
        val view = LayoutInflater.from(mContext).inflate(R.layout.pop_lk720like_timezone, null)
        etHour = view.findViewById(R.id.hourEt)
        eastRadioButton = view.findViewById(R.id.east_radio)
        westRadioButton = view.findViewById(R.id.west_radio)

        view.findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.tvOk).setOnClickListener {
            if (listener != null) {
                val hourStr = etHour.text.toString()
                if (TextUtils.isEmpty(hourStr)) {
                    ToastUtils.showShort(R.string.tip_pls_enter_timezone_h)
                    return@setOnClickListener
                }
                // Non-numeric text maps to -1 so it fails the range check below; accepted hours
                // are 0 through 12.
                val hour = hourStr.toIntOrNull() ?: -1
                if (hour < 0 || hour > 12) {
                    ToastUtils.showShort(R.string.enter_timezone_tips)
                    return@setOnClickListener
                }
                val direction: String
                val realHour: String
                if (westRadioButton.isChecked) {
                    direction = "W"
                    // West hours get a minus sign, e.g. 5 becomes -5, but 0 stays 0 so no negative
                    // zero is sent.
                    realHour = if (hourStr != "0") "-$hourStr" else hourStr
                } else {
                    direction = "E"
                    realHour = hourStr
                }
                listener?.onResult(direction, realHour, hourStr)
                dismiss()
            }
        }

        contentView = view
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setBackgroundAlpha(0.5f)
        // Focusable lets the hour EditText take keyboard input; outside touches close the popup.
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        contentView.isFocusableInTouchMode = true
        contentView.isFocusable = true
        // Undoes the 0.5 dimming set above, however the popup is closed.
        setOnDismissListener { setBackgroundAlpha(1f) }
    }

    private fun setBackgroundAlpha(bgAlpha: Float) {
        // mContext must be an Activity, otherwise these casts throw; the alpha takes effect only
        // when the changed attributes are written back to the window.
        val lp = (mContext as Activity).window.attributes
        lp.alpha = bgAlpha
        (mContext as Activity).window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        (mContext as Activity).window.attributes = lp
    }

    /**
     * 加载服务器已保存的时区参数
     */
    fun loadRecord(commandList: List<String>, carId: String, deviceType: Int) {
        // Each command is turned into a parameter key and collected in JsonCache, then the
        // collected keys are taken as JSON for a single query.
        commandList.forEach { JsonCache.addKey(CommandEncoder.toParamKey(it)) }
        DeviceControlBase.queryParams(
            carId, JsonCache.drainKeysAsJson(),
            AddressResolver.getToken(), deviceType,
            object : DeviceControlBase.ParamQueryCallback {
                override fun onSuccess(type: Int, jsonObject: JSONObject?) {
                    // Fields change only when timeZone is present; a value other than E or W
                    // leaves the radio buttons as they were, and h is read only in this case.
                    if (jsonObject != null && jsonObject.has("timeZone")) {
                        when (jsonObject.getString("timeZone")) {
                            "E" -> eastRadioButton.isChecked = true
                            "W" -> westRadioButton.isChecked = true
                        }
                        if (jsonObject.has("h")) {
                            etHour.setText(jsonObject.getString("h"))
                        }
                    }
                }

                // Failures are ignored, so the fields keep whatever the user or layout already
                // set.
                override fun onFailure(e: Throwable?) {}
            })
    }

    interface OnPopListener {
        /**
         * @param zonePart  "E" 或 "W"
         * @param realHour  实际时区小时数（西区带负号）
         * @param absHour   UI 显示的原始小时数
         */
        fun onResult(zonePart: String, realHour: String, absHour: String)
    }

    fun setOnPopListener(popListener: OnPopListener) {
        listener = popListener
    }

    fun showPop() {
        showAtLocation(contentView, Gravity.CENTER, 0, 0)
    }
}
