/*
 * Shows a centered popup where the user enters three vibration sensitivity levels for the X, Y and
 * Z axes, and hands them to an OnPopListener once each one is a number from 1 to 9. Callers
 * construct it, register a listener with setOnPopListener, may call loadRecord to prefill the
 * fields from the device's stored parameters, and then call showPop. The host Activity window is
 * dimmed to half opacity as soon as the popup is built, and full opacity is restored when the
 * popup is dismissed.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.util.CommandEncoder
import com.valrevan.immediateposition.command.codec.JsonCache
import com.valrevan.immediateposition.ui.widget.settings.DeviceControlBase
import org.json.JSONObject

/**
 * mContext must be an Activity, because setBackgroundAlpha casts it to one to change the window
 * attributes.
 */
class TriaxialVibrationSensitivityPop(private val mContext: Context) : PopupWindow(mContext) {

    /**
     * Stays null until setOnPopListener is called; while it is null, the confirm button does
     * nothing.
     */
    private var listener: OnPopListener? = null
    private var etXAxisValue: EditText
    private var etYAxisValue: EditText
    private var etZAxisValue: EditText

    interface OnPopListener {
        fun onResult(xValue: String, yValue: String, zValue: String)
    }

    init {
        val mPopView = LayoutInflater.from(mContext).inflate(R.layout.pop_three_axis_vibration_sensitivity_set, null)
        etXAxisValue = mPopView.findViewById(R.id.et_x_axis)
        etYAxisValue = mPopView.findViewById(R.id.et_y_axis)
        etZAxisValue = mPopView.findViewById(R.id.et_z_axis)
        val cancelBtn = mPopView.findViewById<TextView>(R.id.cancelBtn)
        val confirmBtn = mPopView.findViewById<TextView>(R.id.okBtn)
        cancelBtn.setOnClickListener { dismiss() }
        confirmBtn.setOnClickListener {
            // With no listener set, confirm neither validates the input nor dismisses the popup.
            listener?.let { listener ->
                val xValue = etXAxisValue.text.toString()
                val yValue = etYAxisValue.text.toString()
                val zValue = etZAxisValue.text.toString()
                // The empty checks run before the range checks, so toInt is never called on blank
                // input.
                if (xValue.isEmpty()) {
                    ToastUtils.showShort(R.string.enter_vibration_sensitivity)
                    return@setOnClickListener
                }
                if (yValue.isEmpty()) {
                    ToastUtils.showShort(R.string.enter_vibration_sensitivity)
                    return@setOnClickListener
                }
                if (zValue.isEmpty()) {
                    ToastUtils.showShort(R.string.enter_vibration_sensitivity)
                    return@setOnClickListener
                }
                // The range is inclusive: "1" and "9" pass, while "0" or "10" show the tip message
                // and keep the popup open for correction.
                val x = xValue.toIntOrNull() ?: -1
                val y = yValue.toIntOrNull() ?: -1
                val z = zValue.toIntOrNull() ?: -1
                if (x < 1 || x > 9) {
                    ToastUtils.showShort(R.string.tip_vibration_sensitivity)
                    return@setOnClickListener
                }
                if (y < 1 || y > 9) {
                    ToastUtils.showShort(R.string.tip_vibration_sensitivity)
                    return@setOnClickListener
                }
                if (z < 1 || z > 9) {
                    ToastUtils.showShort(R.string.tip_vibration_sensitivity)
                    return@setOnClickListener
                }
                // This is reached only after all three fields pass both checks, and the popup is
                // dismissed after the listener has run.
                listener.onResult(xValue, yValue, zValue)
                dismiss()
            }
        }
        setContentView(mPopView)
        /*设置弹窗出来的宽和高*/
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        //设置背景颜色变暗
        setBackgroundAlpha(0.5f)
        // 设置PopupWindow可获得焦点
        isFocusable = true

        // 设置PopupWindow可触摸补获得外部焦点
        isTouchable = true

        // 设置非PopupWindow区域可触摸
        isOutsideTouchable = true

        contentView.isFocusableInTouchMode = true
        contentView.isFocusable = true

        // Undoes the 0.5 dimming applied in init, so the host window returns to full opacity
        // however the popup is closed.
        setOnDismissListener {
            setBackgroundAlpha(1f)
        }
    }

    private fun setBackgroundAlpha(bgAlpha: Float) {

        // The window attributes are changed and then assigned back, because the window only
        // applies the new alpha when the attributes are set again.
        val lp: WindowManager.LayoutParams = (mContext as Activity).window.attributes
        lp.alpha = bgAlpha
        (mContext as Activity).window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        (mContext as Activity).window.attributes = lp
    }

    /**
     * Cuts each command string with trimAfterPercent and adds it to JsonCache as a key, turns the
     * collected keys into a JSON query, and asks DeviceControlBase for those parameter values
     * using the current AddressResolver token.
     */
    fun loadRecord(commandList: List<String>, carId: String, deviceType: Int) {
        commandList.forEach {
            val key = CommandEncoder.trimAfterPercent(it)
            JsonCache.addKey(key)
        }
        val jsonString = JsonCache.drainKeysAsJson()

        DeviceControlBase.queryParams(carId, jsonString, AddressResolver.token, deviceType, object : DeviceControlBase.ParamQueryCallback {
            override fun onSuccess(type: Int, jsonObject: JSONObject?) {
                // Only the keys present in the response overwrite a field. A missing level, a null
                // object or a failed query leaves that field's current text unchanged.
                jsonObject?.let {
                    if (jsonObject.has("xLevel")) {
                        etXAxisValue.setText(it.getString("xLevel"))
                    }
                    if (jsonObject.has("yLevel")) {
                        etYAxisValue.setText(it.getString("yLevel"))
                    }
                    if (jsonObject.has("zLevel")) {
                        etZAxisValue.setText(it.getString("zLevel"))
                    }
                }
            }

            override fun onFailure(e: Throwable?) {
            }
        })
    }

    fun setOnPopListener(popListener: OnPopListener) {
        listener = popListener
    }

    fun showPop() {
        showAtLocation(contentView, Gravity.CENTER, 0, 0)
    }
}
