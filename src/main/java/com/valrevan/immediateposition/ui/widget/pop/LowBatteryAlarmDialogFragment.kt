/*
 * Shows a dialog where the user switches a low-battery alarm on or off and picks its mode from a
 * string-array list, then hands the result to a registered listener. onCreateView fills modeList
 * from resources before wiring the views. loadHistory queries the device's stored parameters and
 * writes them into the switch and mode text, so it needs the views to exist first. On confirm, a
 * comma-separated command string and a JSON of values staged in CommandJsonUtil go to the listener
 * together, and the dialog closes.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import com.cyriro.drawable.SolidColorDrawable
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.protocol.PopupHelper
import com.valrevan.immediateposition.util.CommandEncoder
import com.valrevan.immediateposition.command.codec.JsonCache as CommandJsonUtil
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.ui.adapter.command.CommandSpinnerAdapter
import com.valrevan.immediateposition.ui.widget.settings.DeviceControlBase
import org.json.JSONObject

class LowBatteryAlarmDialogFragment : DialogFragment() {


    private lateinit var scAlarmStatus: SwitchCompat

    private lateinit var llAlarmModeContainer: LinearLayout

    private lateinit var tvAlarmMode: TextView

    private lateinit var btnConfirm: TextView

    private lateinit var btnCancel: TextView

    private var listener: OnClickerListener? = null

    val modeList = arrayListOf<String>()
    /**
     * Index into modeList, shown in tvAlarmMode and sent as the mode value; changed by the
     * dropdown and by loadHistory results.
     */
    var currentPosition = 0
    /**
     * Set only by loadHistory; device types 96, 97 and 98 get a shorter OFF command on confirm.
     */
    private var mCurrentDeviceType = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window?.setBackgroundDrawable(SolidColorDrawable(0))
        val view = inflater.inflate(R.layout.dialog_low_battery_alarm, container, false)
        // initData must run before initView, which reads modeList[currentPosition] at once; an
        // empty string array would throw there.
        initData()
        initView(view)
        return view
    }

    private fun initData() {
        modeList.apply {
            clear()
            addAll(resources.getStringArray(R.array.low_battery_alarm_mode))
        }
    }

    private fun initView(view: View) {
        scAlarmStatus = view.findViewById(R.id.low_power_alarm_sc)
        llAlarmModeContainer = view.findViewById(R.id.low_power_alarm_type_ll)
        tvAlarmMode = view.findViewById(R.id.low_power_alarm_type_tv)
        btnConfirm = view.findViewById(R.id.okBtn)
        btnCancel = view.findViewById(R.id.cancelBtn)

        tvAlarmMode.text = modeList[currentPosition]
        tvAlarmMode.setOnClickListener {
            context?.let {
                val customAdapter = CommandSpinnerAdapter(it, modeList)
                customAdapter.setSelectedPosition(currentPosition)
                // The selection callback keeps the text, the adapter highlight and currentPosition
                // in step, so reopening the dropdown marks the last choice.
                PopupHelper.showDropdown(
                    it,
                    tvAlarmMode,
                    Gravity.BOTTOM,
                    customAdapter
                ) { position ->
                    tvAlarmMode.text = modeList[position]
                    customAdapter.setSelectedPosition(position)
                    currentPosition = position
                }
            }
        }

        // The mode row is shown only while the alarm is on; a later change to isChecked, including
        // one from loadHistory, updates it too.
        scAlarmStatus.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) llAlarmModeContainer.visibility = View.VISIBLE
            else llAlarmModeContainer.visibility = View.GONE
        }

        btnConfirm.setOnClickListener {
            // With no listener set, confirm does nothing and the dialog stays open.
            listener?.let {
                val resultBuilder = StringBuilder()
                // Checked with position 2 gives "ON,2" with lowBattery=1 and mode=2; unchecked
                // gives "OFF,0", or just "OFF" for device types 96 to 98, with both values 0.
                if (scAlarmStatus.isChecked) {
                    resultBuilder.append("ON")
                    resultBuilder.append(",")
                    resultBuilder.append(currentPosition)
                    // Values are staged in the shared CommandJsonUtil and read back by
                    // drainValuesAsJson below, so every putValue must come before that drain.
                    CommandJsonUtil.putValue("lowBattery", 1)
                    CommandJsonUtil.putValue("mode", currentPosition)
                } else {
                    resultBuilder.append("OFF")
                    if (mCurrentDeviceType != 96 && mCurrentDeviceType != 97 && mCurrentDeviceType != 98) {
                        resultBuilder.append(",")
                        resultBuilder.append("0")
                    }
                    CommandJsonUtil.putValue("lowBattery", 0)
                    CommandJsonUtil.putValue("mode", 0)
                }
                val command = resultBuilder.toString()
                val values = CommandJsonUtil.drainValuesAsJson()
                it.onClicked(command, values)
                dismissAllowingStateLoss()
            }
        }

        btnCancel.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Each command string is turned into a parameter key and staged, and all staged keys are
     * drained into one JSON query for this carId and deviceType.
     */
    fun loadHistory(carId: String, commandStrings: ArrayList<String>, deviceType: Int) {
        mCurrentDeviceType = deviceType
        commandStrings.forEach {
            CommandJsonUtil.addKey(CommandEncoder.toParamKey(it))
        }
        val keysJson = CommandJsonUtil.drainKeysAsJson()
        DeviceControlBase.queryParams(
            carId,
            keysJson,
            AddressResolver.getToken(),
            deviceType,
            object : DeviceControlBase.ParamQueryCallback {
                override fun onSuccess(type: Int, data: JSONObject?) {
                    data?.let {
                        if (it.has("lowBattery")) {
                            scAlarmStatus.isChecked = it.getInt("lowBattery") == 1
                        }
                        if (it.has("mode")) {
                            // The returned mode is used directly as an index into modeList.
                            currentPosition = it.getInt("mode")
                            tvAlarmMode.text = modeList[currentPosition]
                        }
                    }
                }

                // Failures are ignored, so the dialog keeps its defaults: alarm off and the first
                // mode.
                override fun onFailure(t: Throwable?) {

                }
            })
    }

    fun setListener(listener: OnClickerListener) {
        this.listener = listener
    }

    /**
     * @param resultString command text built from the dialog's choices
     * @param paramKv JSON string of the chosen parameter values
     */
    interface OnClickerListener {
        /**
         * Called once per confirm, just before the dialog dismisses itself.
         */
        fun onClicked(
            resultString: String,
            paramKv: String,
        )
    }
}
