/*
 * Shows a dialog for choosing the vibration alarm mode from the vibration_alarm_mode string array,
 * and reports the choice to an OnClickerListener as a position and a JSON string. currentPosition
 * is the shared state: it is set by the dropdown, by loadHistory from the device's stored value,
 * and by the initial label. Position 0 corresponds to vibrationAlarm = 1, and any other position
 * corresponds to 0. onCreateView loads the mode list before building the views, because the label
 * reads modeList[currentPosition].
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.cyriro.util.RoundRectDrawable
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.protocol.PopupHelper
import com.valrevan.immediateposition.util.CommandEncoder
import com.valrevan.immediateposition.command.codec.JsonCache
import com.valrevan.immediateposition.ui.adapter.command.CommandSpinnerAdapter
import com.valrevan.immediateposition.ui.widget.settings.DeviceControlBase
import org.json.JSONObject

class VibrationAlarmModeDialogFragment : DialogFragment() {
    private lateinit var tvAlarmMode: TextView
    private lateinit var btnConfirm: TextView
    private lateinit var btnCancel: TextView
    /**
     * This is filled from the string array in initData, which clears it first so that repeated
     * view creation does not duplicate entries.
     */
    val modeList = java.util.ArrayList<String>()
    /**
     * An index into modeList. It defaults to 0, so the first mode is shown until the user or
     * loadHistory picks another.
     */
    var currentPosition = 0
    private var listener: OnClickerListener? = null

    private fun initData() {
        modeList.clear()
        val modeStringArray: Array<String> = resources.getStringArray(R.array.vibration_alarm_mode)
        modeList.addAll(modeStringArray)
    }

    private fun initView(view: View) {
        tvAlarmMode = view.findViewById(R.id.tv_vibration_alarm_mode)
        btnConfirm = view.findViewById(R.id.okBtn)
        btnCancel = view.findViewById(R.id.cancelBtn)

        // This requires the string array to have an entry at currentPosition; otherwise indexing
        // throws.
        tvAlarmMode.text = modeList[currentPosition]

        tvAlarmMode.setOnClickListener {
            // 创建自定义适配器并传入选项列表
            context?.let {
                val adapter = CommandSpinnerAdapter(it, modeList)
                adapter.setSelectedPosition(currentPosition)
                // The adapter marks the current position. A tap updates the label, the adapter's
                // highlight and currentPosition together, so they stay consistent.
                PopupHelper.showDropdown(it, tvAlarmMode, Gravity.BOTTOM, adapter, object : PopupHelper.OnItemClickListener {
                    override fun onClick(position: Int) {
                        tvAlarmMode.text = modeList[position]
                        adapter.setSelectedPosition(position)
                        currentPosition = position
                    }
                })
            }
        }

        btnConfirm.setOnClickListener {
            listener?.let {
                // The position is inverted into the stored flag: position 0 puts 1, and position 1
                // (or any other) puts 0. The value is then read from JsonCache as JSON for the
                // listener.
                JsonCache.putValue("vibrationAlarm", if (currentPosition == 0) 1 else 0)
                it.onClicked(currentPosition, JsonCache.drainValuesAsJson())
                // The dialog closes only when a listener is present; without one, confirm has no
                // effect.
                dismissAllowingStateLoss()
            }
        }

        btnCancel.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Builds the query keys from the command strings with trimAfterPercent and JsonCache, then
     * asks DeviceControlBase for the stored values with the current AddressResolver token.
     */
    fun loadHistory(carId: String, commandStrings: ArrayList<String>, deviceType: Int) {
        commandStrings.forEach {
            val key = CommandEncoder.trimAfterPercent(it)
            JsonCache.addKey(key)
        }
        val jsonString = JsonCache.drainKeysAsJson()

        DeviceControlBase.queryParams(carId, jsonString, AddressResolver.token, deviceType, object : DeviceControlBase.ParamQueryCallback {
            override fun onSuccess(type: Int, jsonObject: JSONObject?) {
                jsonObject?.let {
                    if (jsonObject.has("vibrationAlarm")) {
                        // This is the inverse of the confirm mapping: a stored 1 selects position
                        // 0, and any other integer selects position 1. It writes tvAlarmMode,
                        // which initView assigns, so the view must exist before the response
                        // arrives.
                        currentPosition =
                            if (it.getInt("vibrationAlarm") == 1) 0 else 1
                        tvAlarmMode.text = modeList[currentPosition]
                    }
                }
            }

            // On failure, currentPosition and the label keep their current values.
            override fun onFailure(t: Throwable?) {
            }

        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View? = inflater.inflate(R.layout.dialog_vibration_alarm_mode, container, false)
        // dialog is non-null here because DialogFragment creates it before onCreateView; the title
        // bar must be removed before the content is shown.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window?.setBackgroundDrawable(RoundRectDrawable(Color.TRANSPARENT))
        // initData must run before initView, since initView indexes modeList.
        initData()
        initView(view!!)
        return view
    }

    interface OnClickerListener {
        fun onClicked(clickPosition: Int, jsonString: String)
    }

    fun setListener(listener: OnClickerListener) {
        this.listener = listener
    }
}
