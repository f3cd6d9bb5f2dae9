/*
 * Shows a dialog where the user types a tracking interval and picks its unit from a dropdown,
 * checks the number against a range that depends on the tracking type and the chosen unit, then
 * passes the raw text and a unit letter ("s", "m", "h" or "d") to a listener. The tracking type,
 * set before the view is built, decides which string array fills the dropdown and how each
 * dropdown position maps to a unit, range and hint. `mPosition` ties these together and is read by
 * the confirm handler, the hint logic and the history loader. `loadHistoryStatus` asks the device
 * for saved parameters and, on success, fills the field and moves the selection to the stored
 * unit. `setTitle` and `loadHistoryStatus` touch views that `initView` assigns, so they only work
 * after `onCreateView` has run.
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
import com.valrevan.immediateposition.protocol.PopupHelper
import com.valrevan.immediateposition.command.codec.JsonCache
import com.valrevan.immediateposition.util.CommandEncoder
import com.valrevan.immediateposition.ui.adapter.command.CommandSpinnerAdapter
import com.valrevan.immediateposition.ui.widget.settings.DeviceControlBase
import org.json.JSONObject

class S16LTrackingModeDialog : DialogFragment() {

    private var mListener: OnTrackingModeClickListener? = null

    /**
     * Tracking-type codes compared against `mTrackingType`; real-time and normal tracking share
     * the same dropdown, hints, ranges and units, while interval tracking uses its own set.
     */
    val REAL_TRACK = 0
    val NORMAL_TRACK = 1
    val INTRVAL_TRACK = 2

    /**
     * Replaced by the `deviceType` passed to `loadHistoryStatus`.
     */
    private var mDeviceType = 96

    // 默认为实时
    private var mTrackingType=REAL_TRACK

    private lateinit var titleTv: TextView
    private lateinit var etNum: EditText
    internal lateinit var spinnerTv: TextView

    /**
     * Index of the selected dropdown entry; besides the label, it picks the validation range and
     * unit letter on confirm, so it must stay within `listData`.
     */
    internal var mPosition = 0

    /**
     * Filled in `initView` from one of two string arrays; it stays empty if the tracking type
     * matches none of the three codes, and then `listData[mPosition]` throws.
     */
    internal var listData: MutableList<String> = ArrayList()

    private fun initView(view: View) {
        titleTv = view.findViewById(R.id.titleTv)
        etNum = view.findViewById(R.id.etNum)
        spinnerTv = view.findViewById(R.id.spinnerTv)
        val timeRetruntypes = resources.getStringArray(R.array.s13_time_return_type)
        val dayType = resources.getStringArray(R.array.unit_m_s_d)

        // The list is chosen once, when the view is built, so a later `setTrackingType` call
        // changes validation but not the entries shown.
        if (mTrackingType==REAL_TRACK){
            listData = timeRetruntypes.toMutableList()
        }else if (mTrackingType==NORMAL_TRACK){
            listData = timeRetruntypes.toMutableList()
        }else if (mTrackingType==INTRVAL_TRACK){
            listData = dayType.toMutableList()
        }

        spinnerTv.text = listData[mPosition]

        updateEditTextHint(mPosition)

        // The adapter gets a copy of `listData`, and its highlighted row starts at the current
        // `mPosition`.
        spinnerTv.setOnClickListener {
            val customSpinnerAdapter = CommandSpinnerAdapter(
                context!!,
                java.util.ArrayList(listData)
            )
            customSpinnerAdapter.setSelectedPosition(mPosition)
            PopupHelper.showDropdown(context, spinnerTv, 90, customSpinnerAdapter, object : PopupHelper.OnItemClickListener {
                // A pick updates the label, the adapter highlight, `mPosition` and the hint
                // together, so the next confirm validates against the new unit.
                override fun onClick(i: Int) {
                    spinnerTv.text = listData[i]
                    customSpinnerAdapter.setSelectedPosition(i)
                    mPosition = i
                    updateEditTextHint(i)
                }
            })
        }
        val tvConfirm = view.findViewById<TextView>(R.id.tvConfirm)
        tvConfirm.setOnClickListener {
            //保存
            val num = etNum.text.toString()//当前编辑的数字
            if (TextUtils.isEmpty(num)) {
                Toast.makeText(context, getString(R.string.please_insert_number), Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }
            // Text that does not parse becomes -1, which fails every range below because each
            // lower bound is at least 1. For example, "abc" gives -1 and shows the range toast.
            val currentNum = num.toIntOrNull() ?: -1    //当前编辑的数字的整型
            // Ranges are inclusive. For real-time and normal tracking they are: position 0 seconds
            // 10–86400, position 1 minutes 1–1440, position 2 hours 1–24. For interval tracking
            // they are: position 0 minutes 5–43200, position 1 hours 1–720, position 2 days 1–30.
            // The listener receives the typed string, not the parsed number, so "007" is passed as
            // "007".
            when (mPosition) {
                0 -> if (mTrackingType==REAL_TRACK){
                    // 24 * 60 * 60 = 86400 seconds, one day.
                    if (10 > currentNum || 24 * 60 * 60 < currentNum) {
                        Toast.makeText(
                            context,
                            getString(R.string.live_track_time_must_be_between),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        return@setOnClickListener
                    }
                    mListener?.onResult(num, "s")
                    dismiss()
                }else if (mTrackingType==NORMAL_TRACK){
                    if (10 > currentNum || 24 * 60 * 60 < currentNum) {
                        Toast.makeText(
                            context,
                            getString(R.string.live_track_time_must_be_between),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        return@setOnClickListener
                    }
                    mListener?.onResult(num, "s")
                    dismiss()
                }else if (mTrackingType==INTRVAL_TRACK){
                    // 12 * 60 * 60 = 43200 minutes.
                    if (5 > currentNum || 12 * 60 * 60 < currentNum) {
                        Toast.makeText(
                            context,
                            getString(R.string.t12_interval_tip_min),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        return@setOnClickListener
                    }else{
                        mListener?.onResult(num, "m")
                        dismiss()
                    }
                }
                1 ->if (mTrackingType==REAL_TRACK){
                    if (1 > currentNum || 24 * 60 < currentNum) {
                        Toast.makeText(
                            context,
                            getString(R.string.GPS_data_upload_between_point),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        return@setOnClickListener
                    }
                    mListener?.onResult(num, "m")
                    dismiss()
                }else if (mTrackingType==NORMAL_TRACK){
                    if (1 > currentNum || 24 * 60 < currentNum) {
                        Toast.makeText(
                            context,
                            getString(R.string.GPS_data_upload_between_point),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        return@setOnClickListener
                    }
                    mListener?.onResult(num, "m")
                    dismiss()
                }else if (mTrackingType==INTRVAL_TRACK){
                    // 12 * 60 = 720 hours.
                    if (1 > currentNum || 12 * 60 < currentNum) {
                        Toast.makeText(
                            context,
                            getString(R.string.t12_interval_tip_hour),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        return@setOnClickListener
                    }else{
                        mListener?.onResult(num, "h")
                        dismiss()
                    }
                }
                2 -> if (mTrackingType==REAL_TRACK){
                    if (1 > currentNum || 24 < currentNum) {
                        Toast.makeText(
                            context,
                            getString(R.string.gps_upload_between),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        return@setOnClickListener
                    }
                    mListener?.onResult(num, "h")
                    dismiss()
                }else if (mTrackingType==NORMAL_TRACK){
                    if (1 > currentNum || 24 < currentNum) {
                        Toast.makeText(
                            context,
                            getString(R.string.gps_upload_between),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        return@setOnClickListener
                    }
                    mListener?.onResult(num, "h")
                    dismiss()
                }else if (mTrackingType==INTRVAL_TRACK){
                    if (1 > currentNum || 30 < currentNum) {
                        Toast.makeText(
                            context,
                            getString(R.string.t12_interval_tip_day),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        return@setOnClickListener
                    }else{
                        mListener?.onResult(num, "d")
                        dismiss()
                    }
                }
            }
        }
        val tvCancel = view.findViewById<TextView>(R.id.tvCancel)
        // Cancel closes the dialog without calling the listener; `dismissAllowingStateLoss` also
        // works after the host has saved its state.
        tvCancel.setOnClickListener { dismissAllowingStateLoss() }
    }

    /**
     * 根据不同的轨迹类型
     * @param textViewPosition
     */
    internal fun updateEditTextHint(textViewPosition: Int) {
        // The hint follows the same position-to-unit mapping as the confirm checks. A position
        // other than 0–2 leaves the current hint unchanged.
        when (textViewPosition) {
            0 -> if (mTrackingType==REAL_TRACK){
                etNum.hint = getString(R.string.realtime_tracking_data_upload)
            }else if (mTrackingType==NORMAL_TRACK){
                etNum.hint = getString(R.string.realtime_tracking_data_upload)
            }else if (mTrackingType==INTRVAL_TRACK){
                etNum.hint = getString(R.string.interval_data_upload)
            }
            1 -> if (mTrackingType==REAL_TRACK){
                etNum.hint = getString(R.string.min_90)
            }else if (mTrackingType==NORMAL_TRACK){
                etNum.hint = getString(R.string.min_90)
            }else if (mTrackingType==INTRVAL_TRACK){
                etNum.hint = getString(R.string.interval_upload_num)
            }
            2 -> if (mTrackingType==REAL_TRACK){
                etNum.hint = getString(R.string.gps_upload_hour)
            }else if (mTrackingType==NORMAL_TRACK){
                etNum.hint = getString(R.string.gps_upload_hour)
            }else if (mTrackingType==INTRVAL_TRACK){
                etNum.hint = getString(R.string.day_interval_num)
            }
        }
    }

    /**
     * Each command string is turned into a parameter key and added to the shared `JsonCache`.
     * `drainKeysAsJson` then collects those keys into the query, so keys added earlier by other
     * code in the same cache may be sent too.
     */
    fun loadHistoryStatus(carId: String?, queryCommandList: List<String>, deviceType: Int) {
        for (s in queryCommandList) {
            JsonCache.addKey(CommandEncoder.toParamKey(s))
        }
        mDeviceType = deviceType
        DeviceControlBase.queryParams(
            carId,
            JsonCache.drainKeysAsJson(),
            AddressResolver.getToken(),
            deviceType,
            object : DeviceControlBase.ParamQueryCallback {
                // Either spelling of the selector key is accepted. `JSONObject.getString` throws
                // if `time` or `timeType` is absent, so a response that has the selector must
                // carry both.
                override fun onSuccess(deviceType: Int, jsonObject: JSONObject) {
                    if (jsonObject.has("sel_type") || jsonObject.has("Sel_type")) {
                        val time = jsonObject.getString("time")
                        val timeType = jsonObject.getString("timeType")
                        if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(timeType)) {
                            etNum.setText(time)
                            // Maps a stored unit letter back to a dropdown index for the current
                            // tracking type. For example, under interval tracking "m" → 0 and "h"
                            // → 1, while under real-time tracking "h" → 2. "s" always maps to 0,
                            // and "d" changes the index only under interval tracking. Any other
                            // letter keeps the previous index.
                            when (timeType) {

                                "s" -> mPosition=0
                                "m" -> if (mTrackingType==REAL_TRACK){
                                    mPosition=1
                                }else if (mTrackingType==NORMAL_TRACK){
                                    mPosition=1
                                }else if (mTrackingType==INTRVAL_TRACK){
                                    mPosition=0
                                }
                                "h" -> if (mTrackingType==REAL_TRACK){
                                    mPosition=2
                                }else if (mTrackingType==NORMAL_TRACK){
                                    mPosition=2
                                }else if (mTrackingType==INTRVAL_TRACK){
                                    mPosition=1
                                }
                                "d" -> if (mTrackingType==INTRVAL_TRACK){
                                    mPosition=2
                                } }
                        }
                    }
                    // Runs even when the response has no selector key, re-applying the label and
                    // hint for the current index.
                    spinnerTv.text = listData[mPosition]
                    updateEditTextHint(mPosition)
                }
                // Failures are ignored, so the dialog keeps its defaults: position 0 and an empty
                // field.
                override fun onFailure(e: Throwable) {
                }
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // `dialog` is non-null here because the fragment is shown as a dialog. Dropping the title
        // and clearing the window background lets the inflated layout supply its own frame.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog!!.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val v = inflater.inflate(R.layout.dialog_tracking_mode, container, false)
        initView(v)
        return v
    }

    /**
     * Only one listener is held; a later call replaces the earlier one. Without a listener,
     * confirm still validates and dismisses.
     */
    fun setListener(listener: OnTrackingModeClickListener) {
        mListener = listener
    }

    /**
     * Writes to a `lateinit` view, so calling it before `onCreateView` throws
     * `UninitializedPropertyAccessException`.
     */
    fun setTitle(title: String) {
        titleTv.text = title
    }

    /**
     * Expects one of `REAL_TRACK`, `NORMAL_TRACK` or `INTRVAL_TRACK`, and must be called before
     * the view is created for the dropdown list to match.
     */
    fun setTrackingType(type: Int) {
        mTrackingType = type
    }



    /**
     * `duration` is the text exactly as typed and already range-checked. `unit` is "s", "m", "h"
     * or "d", as chosen by the tracking type and dropdown position.
     */
    interface OnTrackingModeClickListener {
        fun onResult(duration: String, unit: String)
    }
}
