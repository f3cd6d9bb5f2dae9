/*
 * Shows a dialog for turning an SOS alarm on or off and choosing its mode from a string-array
 * resource, then reports the choice to a registered listener. onCreateView fills modeList before
 * it wires the views. The chosen mode is kept as an index into that list in currentPosition, which
 * the dropdown, the confirm handler and loadHistory all share. On confirm, the state is written
 * into CommandJsonUtil as "SOS" and "mode" values and passed to the listener together with a short
 * "ON,n" or "OFF,0" string. loadHistory asks DeviceControlBase for stored parameters and copies
 * them back into the switch and the mode label.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import com.cyriro.drawable.ColorBackgroundDrawable
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.protocol.PopupHelper
import com.valrevan.immediateposition.command.codec.JsonCache as CommandJsonUtil
import com.valrevan.immediateposition.util.CommandEncoder
import com.valrevan.immediateposition.ui.adapter.command.CommandSpinnerAdapter
import com.valrevan.immediateposition.ui.widget.settings.DeviceControlBase
import org.json.JSONObject

class SOSAlarmDialogFragment : DialogFragment() {

    private var listener: OnClickerListener? = null
    private lateinit var tvTitle: TextView
    private lateinit var tvSecondTitle: TextView
    private lateinit var scAlarmStatus: SwitchCompat
    private lateinit var llAlarmModeContainer: LinearLayout
    private lateinit var tvAlarmMode: TextView
    private lateinit var btnConfirm: TextView
    private lateinit var btnCancel: TextView

    /**
     * Index into modeList; it has to stay within the array's size because the mode label is set by
     * reading modeList at this index.
     */
    internal val modeList = ArrayList<String>()
    internal var currentPosition = 0

    private fun initData() {
        modeList.clear()
        modeList.addAll(resources.getStringArray(R.array.s309_sos_alarm_type))
    }

    private fun initView(view: View) {
        tvTitle = view.findViewById(R.id.titleTv)
        tvSecondTitle = view.findViewById(R.id.low_power_alarm_tv)
        scAlarmStatus = view.findViewById(R.id.low_power_alarm_sc)
        llAlarmModeContainer = view.findViewById(R.id.low_power_alarm_type_ll)
        tvAlarmMode = view.findViewById(R.id.low_power_alarm_type_tv)
        btnConfirm = view.findViewById(R.id.okBtn)
        btnCancel = view.findViewById(R.id.cancelBtn)

        tvTitle.text = getString(R.string.sos_alarm)
        tvSecondTitle.text = getString(R.string.sos_alarm)

        // Shows the entry at index 0 until the user or loadHistory changes currentPosition.
        tvAlarmMode.text = modeList[currentPosition]
        tvAlarmMode.setOnClickListener {
            context?.let { context ->
                val customSpinnerAdapter = CommandSpinnerAdapter(context, modeList)
                customSpinnerAdapter.setSelectedPosition(currentPosition)
                // The callback updates the label, the adapter's highlight and currentPosition
                // together, so the next dropdown opens on the chosen entry.
                PopupHelper.showDropdown(context, tvAlarmMode, 90, customSpinnerAdapter) { position ->
                    tvAlarmMode.text = modeList[position]
                    customSpinnerAdapter.setSelectedPosition(position)
                    currentPosition = position
                }
            }
        }

        // The mode row is visible only while the alarm is switched on; this also runs when
        // loadHistory changes isChecked in code.
        scAlarmStatus.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                llAlarmModeContainer.visibility = View.VISIBLE
            } else {
                llAlarmModeContainer.visibility = View.GONE
            }
        }

        btnConfirm.setOnClickListener {
            // With no listener set, confirm does nothing and the dialog stays open.
            listener?.let {
                val resultBuilder = StringBuilder()
                var hasPhone = false
                if (scAlarmStatus.isChecked) {
                    // Example: switched on with mode index 2 gives "ON,2", SOS "1", mode 2 and
                    // hasPhone true, while index 0 or 1 gives hasPhone false.
                    resultBuilder.append("ON").append(",").append(currentPosition)
                    CommandJsonUtil.putValue("SOS", "1")
                    CommandJsonUtil.putValue("mode", currentPosition)
                    hasPhone = (currentPosition == 2) || (currentPosition == 3)
                } else {
                    // Switched off, the result is always "OFF,0", and mode is stored as the string
                    // "0" rather than the integer index used when switched on.
                    resultBuilder.append("OFF").append(",").append("0")
                    CommandJsonUtil.putValue("SOS", "0")
                    CommandJsonUtil.putValue("mode", "0")
                }
                listener!!.onClicked(resultBuilder.toString(), CommandJsonUtil.drainValuesAsJson(), hasPhone)
                // dismissAllowingStateLoss lets the dialog close even after the host has saved its
                // state.
                dismissAllowingStateLoss()
            }
        }

        btnCancel.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    fun loadHistory(carId: String, commandStrings: ArrayList<String>, deviceType: Int) {
        // Each command string is turned into a parameter key and queued in CommandJsonUtil, and
        // the queued keys are then sent as one JSON request.
        for (command in commandStrings) CommandJsonUtil.addKey(CommandEncoder.toParamKey(command))
        DeviceControlBase.queryParams(carId, CommandJsonUtil.drainKeysAsJson(), AddressResolver.getToken(), deviceType,
            object : DeviceControlBase.ParamQueryCallback {
                // Writes into views that initView assigns, so the response has to arrive after
                // onCreateView; a "mode" value outside modeList's range throws here.
                override fun onSuccess(type: Int, json: JSONObject?) {
                    json?.let {
                        if (json.has("SOS")) {
                            scAlarmStatus.isChecked = json.getInt("SOS") == 1
                        }
                        if (json.has("mode")) {
                            currentPosition = json.getInt("mode")
                            tvAlarmMode.text = modeList[currentPosition]
                        }
                    }
                }

                // Failures are ignored, so the dialog keeps its current state.
                override fun onFailure(t: Throwable?) {
                }
            })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The title feature has to be requested before content is added; the transparent
        // background leaves the inflated layout to supply the visible shape.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window?.setBackgroundDrawable(ColorBackgroundDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(R.layout.control_dialog_sos_alarm, container, false)
        // initData has to run before initView, which reads modeList[currentPosition].
        initData()
        initView(view)
        return view
    }

    fun setListener(listener: OnClickerListener) {
        this.listener = listener
    }

    interface OnClickerListener {
        fun onClicked(resultString: String, paramKv: String, containsPhone: Boolean)
    }
}
