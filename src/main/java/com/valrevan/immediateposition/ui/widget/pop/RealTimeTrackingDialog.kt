/*
 * Asks for a real-time tracking interval in seconds and passes the validated text to a listener.
 * The title can be set before or after the view exists: setTitle stores it in mTitle, which
 * initView applies, and it also updates titleTv directly once that view is initialized.
 * loadHistoryStatus queries stored parameters through DeviceControlBase and pre-fills the input,
 * so it must run after onCreateView has initialized etNum.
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
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.command.codec.JsonCache
import com.valrevan.immediateposition.util.CommandEncoder
import com.valrevan.immediateposition.ui.widget.settings.DeviceControlBase
import org.json.JSONObject

class RealTimeTrackingDialog : DialogFragment() {

    private lateinit var titleTv: TextView
    private lateinit var etNum: EditText
    private lateinit var spinnerTv: TextView
    private var onRealTimeClickListener: OnRealTimeClickListener? = null
    private var mDeviceType = 95
    private var mTitle: String? = null

    interface OnRealTimeClickListener {
        /**
         * unit defaults to "s". The OK handler never passes it, so its call reports seconds.
         */
        fun onResult(duration: String, unit: String = "s")
    }

    private fun initView(view: View) {
        titleTv = view.findViewById(R.id.titleTv)
        etNum = view.findViewById<EditText>(R.id.etNum)
        spinnerTv = view.findViewById(R.id.spinnerTv)

        spinnerTv.setText(getString(R.string.second))
        mTitle?.let { titleTv.setText(it) }

        etNum.hint = getString(R.string.number_in_seconds)


        view.findViewById<TextView>(R.id.btn_alarm_ok).setOnClickListener {
            val interval = etNum.text.toString()
            if (TextUtils.isEmpty(interval)) {
                Toast.makeText(context, getString(R.string.interval_time_cannot_be_0), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Non-numeric text such as "abc" or "5.5" becomes null and fails the check below.
            val min = interval.toIntOrNull()

            // Accepts whole numbers from 5 to 60 inclusive: "4" and "61" are rejected, while "5"
            // and "60" pass.
            if (min == null || 5 > min || 60 < min) {
                Toast.makeText(context, getString(R.string.enter_correct_interval_time), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // The raw text is forwarded, not the parsed number, so "05" is accepted and reported
            // as "05".
            onRealTimeClickListener?.onResult(interval)
            // Both buttons dismiss with state loss allowed, so a tap after the host has saved its
            // state does not throw.
            dismissAllowingStateLoss()
        }

        view.findViewById<TextView>(R.id.btn_alarm_cancel).setOnClickListener {
            dismissAllowingStateLoss()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog!!.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val rootView = inflater.inflate(R.layout.pop_real_tracking_task, container, false)
        initView(rootView)
        return rootView
    }

    fun setListener(listener: OnRealTimeClickListener) {
        onRealTimeClickListener = listener
    }

    fun setDeviceType(deviceType: Int) {
        mDeviceType = deviceType
    }

    fun setTitle(title: String) {
        mTitle = title
        if (::titleTv.isInitialized) {
            titleTv.setText(title)
        }
    }

    fun loadHistoryStatus(carId: String?, queryCommandList: List<String>, deviceType: Int) {
        // Each command is mapped by CommandEncoder.toParamKey into a key added to JsonCache, and
        // the collected keys become the query payload.
        for (command in queryCommandList) {
            JsonCache.addKey(CommandEncoder.toParamKey(command))
        }
        val params = JsonCache.drainKeysAsJson()

        DeviceControlBase.queryParam(
            carId,
            params,
            AddressResolver.getToken(),
            deviceType,
            object : DeviceControlBase.ParamQueryCallback {
                override fun onSuccess(type: Int, jsonObject: JSONObject) {
                    // Pre-fills only when the deviceType argument, not mDeviceType, is 95 and the
                    // response carries intervalTime.
                    if (jsonObject.has("intervalTime") && deviceType == 95) {
                        val intervalTime = jsonObject.getString("intervalTime")
                        etNum.setText(intervalTime)
                    }
                }

                // Failures are ignored, and the field keeps whatever it held.
                override fun onFailure(t: Throwable) {

                }
            })
    }
}
