/*
 * Shows a popup with a single numeric field for a static threshold, built on BaseWindow. The init
 * block sets the layout first, and the lazy view fields look themselves up with findViewById on
 * first use, so nothing touches them before setLayout. On submit, the text is checked and passed
 * to mListener, then the popup closes.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.valrevan.immediateposition.R

class StaticThresholdSettingPop(cxt: FragmentActivity) : BaseWindow(cxt) {
    private val etOverSpeed: EditText by lazy { findViewById(R.id.et_over_speed) as EditText }
    private val tvCancel: TextView by lazy { findViewById(R.id.tv_cancel) as TextView }
    private val tvSubmit: TextView by lazy { findViewById(R.id.tv_submit) as TextView }
    private val tvTitle: TextView by lazy { findViewById(R.id.tv_title) as TextView }
    private val tvContentTitle: TextView by lazy { findViewById(R.id.tv_content_title) as TextView }

    var mListener: OnClickSureListener? = null

    private fun initListener() {
        tvCancel.setOnClickListener { dismiss() }
        tvSubmit.setOnClickListener {
            val value = etOverSpeed.text.toString()
            if (value.isNotEmpty() ) {
                // Text that is not a number becomes -1; only 1 to 10 is accepted, so "0", "11" or
                // "abc" show the range toast and keep the popup open.
                val num = value.toIntOrNull() ?: -1
                if (num <= 0 || num > 10){
                    Toast.makeText(context, "${context.resources.getString(R.string.threshold_range)}: 0-10", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                // Passes the raw text, not the parsed number, so "05" is sent as "05".
                mListener?.onClickSure(etOverSpeed.text.toString())
                dismiss()
            } else {
                Toast.makeText(context,context.resources.getString(R.string.device_cannot_be_null), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun initView() {
        tvTitle.text = context.getString(R.string.static_title)
        tvContentTitle.text = context.getString(R.string.threshold)
    }

    init {
        setLayout(R.layout.poptips)
        mainView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        initView()
        initListener()
    }

    fun setSpeed(speed: String) {
        etOverSpeed.setText(speed)
        // Moves the cursor to the end of the inserted text.
        etOverSpeed.setSelection(etOverSpeed.text.toString().length)
    }

    interface OnClickSureListener {
        fun onClickSure(speed: String)
    }
}
