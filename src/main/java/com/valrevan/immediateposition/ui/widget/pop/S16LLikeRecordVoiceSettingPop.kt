/*
 * Presents a dialog for choosing a recording length from six fixed options and for toggling smart
 * recording, then passes both choices to a listener as a JSON string. The caller sets the listener
 * and calls setDeviceType, which stores the device identifiers and the selected length index.
 * setDeviceType then asks the device for its current smart-record state through DeviceControlBase,
 * and a successful reply sets the switch. The outgoing query keys and the result values both pass
 * through the shared JsonCache: they are added one by one, then drained into JSON.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.protocol.ClickGuard
import com.valrevan.immediateposition.protocol.PopupHelper
import com.valrevan.immediateposition.util.CommandEncoder
import com.valrevan.immediateposition.command.codec.JsonCache
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.ui.adapter.command.CommandSpinnerAdapter
import com.valrevan.immediateposition.ui.widget.settings.DeviceControlBase
import org.json.JSONObject

class S16LLikeRecordVoiceSettingPop : DialogFragment() {

    private var mListener: OnVoiceRecordPopListener? = null

    private lateinit var smartRecordSwitch: SwitchCompat

    private var mCarId: String? = null
    private var mDeviceType: Int = 0

    // 录像时长
    internal lateinit var tv_recording_time: TextView
    /**
     * This is an index into timeItems, not a duration, and the confirm button stores it as
     * recording_time, so it must stay within 0 to 5.
     */
    internal var timePosition: Int = 0
    internal var timeItems: List<String> = ArrayList()

    // 智能录像 指令
    private val S16L_SMART_RECORD_ON = "SODALM,ON,0,3,2,%s#"
    private val S16L_SMART_RECORD_OFF = "SODALM,OFF#"

    private fun enableRecordTime() {
        tv_recording_time.text = timeItems[timePosition]
        tv_recording_time.setOnClickListener {
            // The cast holds because initView assigns an ArrayList built by arrayListOf before
            // this listener can run.
            val adapter = CommandSpinnerAdapter(context!!, timeItems as ArrayList<String>)
            adapter.setSelectedPosition(timePosition)
            PopupHelper.showDropdown(context, tv_recording_time, 120, adapter,
                object : PopupHelper.OnItemClickListener {
                    // Each pick updates the label, the adapter highlight and timePosition
                    // together, so a reopened dropdown and a later confirm both see the new
                    // choice.
                    override fun onClick(pos: Int) {
                        tv_recording_time.text = timeItems[pos]
                        adapter.setSelectedPosition(pos)
                        timePosition = pos
                    }
                })
        }
    }

    private fun initView(view: View) {
        tv_recording_time = view.findViewById<TextView>(R.id.tv_recording_time)
        smartRecordSwitch = view.findViewById<SwitchCompat>(R.id.smart_recording_sc)
        timeItems = arrayListOf(
            getString(R.string.voice_set_030),
            getString(R.string.voice_set_060),
            getString(R.string.voice_set_120),
            getString(R.string.voice_set_180),
            getString(R.string.voice_set_240),
            getString(R.string.voice_set_300)
        )

        enableRecordTime()

        view.findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            // With no listener set, confirming neither stores values nor closes the dialog.
            if (mListener != null) {
                // Both values are queued in JsonCache and then drained in one call, so the
                // listener receives them as a single JSON string.
                JsonCache.putValue("recording_time" , timePosition)
                JsonCache.putValue("smart_record" , smartRecordSwitch.isChecked)
                mListener!!.onResult(JsonCache.drainValuesAsJson())
                dismiss()
            }
        }

        view.findViewById<TextView>(R.id.iv_close).setOnClickListener {
            dismissAllowingStateLoss()
        }

    }

    private fun loadAutoRecordHistory() {
        // Keys for both the on and the off command templates are queued, then drained into the
        // JSON key list sent with the query.
        JsonCache.addKey(CommandEncoder.toParamKey(S16L_SMART_RECORD_ON))
        JsonCache.addKey(CommandEncoder.toParamKey(S16L_SMART_RECORD_OFF))
        DeviceControlBase.queryDeviceParams(
            mCarId,
            JsonCache.drainKeysAsJson(),
            AddressResolver.getToken(),
            mDeviceType,
            object : DeviceControlBase.ParamQueryCallback {
                override fun onSuccess(type: Int, data: JSONObject) {
                    // getString throws JSONException when smartRecord is absent. An empty value
                    // leaves the switch as it is, and any non-empty value other than "1" turns it
                    // off.
                    val result = data.getString("smartRecord")
                    if (!TextUtils.isEmpty(result)) {
                        smartRecordSwitch.isChecked = result == "1"
                    }
                }

                // Failures are ignored, so the switch keeps its current state.
                override fun onFailure(t: Throwable) {
                }
            }
        )
    }

    private fun showRefusePop(title: String, content: String) {
        val dialog = NormalTipInfoDialog()
        // showNow commits synchronously, so the dialog is already added before its title and
        // content are set.
        dialog.showNow(fragmentManager!!, null)
        dialog.setTitleAndContent(title, content)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The no-title feature is requested here, before the dialog receives its content view.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)//设置它没有标题
        var window = dialog!!.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));//透明背景
        val view = inflater.inflate(R.layout.dialog_s16l_record_voice_setting, container, false)
        initView(view)
        return view
    }

    fun setDeviceType(
        deviceType: Int,
        carId: String?,
        lastRecordTimePosition: Int,
    ) {
        mDeviceType = deviceType
        mCarId = carId
        timePosition = lastRecordTimePosition
        // timeItems stays empty until initView runs. If this method is called earlier,
        // enableRecordTime shows the stored position later.
        if (timeItems.size != 0) {
            tv_recording_time.text = timeItems[timePosition]
        }
        loadAutoRecordHistory()
    }

    fun setListener(listener: OnVoiceRecordPopListener) {
        mListener = listener
    }

    interface OnVoiceRecordPopListener {
        fun onResult(
            resultStr: String,
        )
    }

}
