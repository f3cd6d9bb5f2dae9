/*
 * Collects an overspeed value in a popup and hands it to mListener. init sets the layout before
 * initListener first touches the lazy views. Submit checks the text and only closes the popup when
 * the value is accepted.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.valrevan.immediateposition.R

class OverSpeedSettingPop(cxt: FragmentActivity) : BaseWindow(cxt) {

    var mListener: OnClickSureListener? = null

    /**
     * Each view is looked up once, on first access, which comes after setLayout.
     */
    private val etOverSpeed by lazy { findViewById(R.id.et_overspeed) as EditText }
    private val tvCancel by lazy { findViewById(R.id.tv_setting_cancel) as TextView }
    private val tvSubmit by lazy { findViewById(R.id.tv_setting_submit) as TextView }

    init {
        setLayout(R.layout.window_over_speed_setting)
        mainView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        initListener()
    }

    private fun initListener() {
        tvCancel.setOnClickListener {
            dismiss()
        }
        tvSubmit.setOnClickListener {
            val speed =etOverSpeed.text.toString()
            // Empty input or a value of 0 or less shows a toast and keeps the popup open. For
            // "80", onClickSure("80") runs and the popup closes, even when no listener is set.
            if (speed.isNotEmpty()){
                if ((speed.toIntOrNull() ?: -1)<=0){
                    Toast.makeText(
                        context, context.resources.getString(R.string.dialog_over_speed_tips), Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }

                mListener?.let {
                    it.onClickSure(etOverSpeed.text.toString())
                }
                dismiss()
            }else{
                Toast.makeText(
                    context, context.resources.getString(R.string.please_input_overspeed_value), Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }


        }
    }

    fun setOverSpeed(speed: String) {
        etOverSpeed.setText(speed)
        // This puts the cursor after the text, so "60" puts it at index 2.
        etOverSpeed.setSelection(etOverSpeed.text.toString().length)
    }

    interface OnClickSureListener {
        fun onClickSure(speed: String)
    }
}
