/*
 * Shows a confirm/cancel dialog for a remote switch mode and reports the choice as a boolean. The
 * listener is optional, and both buttons dismiss the dialog whether or not one is set.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.valrevan.immediateposition.R

class RemoteSwitchModePop : DialogFragment() {

    private var listener: OnRemoteSwitchResultListener? = null

    /**
     * Receives true from the OK button and false from the cancel button. The shown code reports
     * nothing if the dialog is dismissed any other way.
     */
    interface OnRemoteSwitchResultListener {
        fun switchStatusResult(isClicked: Boolean)
    }

    private fun initView(view: View) {
        view.findViewById<TextView>(R.id.btn_alarm_ok).setOnClickListener {
            listener?.switchStatusResult(true)
            dismissAllowingStateLoss()
        }
        view.findViewById<TextView>(R.id.btn_alarm_cancel).setOnClickListener {
            listener?.switchStatusResult(false)
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Same window setup as the other pops: no title bar and a transparent background.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog!!.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val rootView = inflater.inflate(R.layout.pop_remote_switch_mode, container, false)
        initView(rootView)
        return rootView
    }

    fun setListener(listener: OnRemoteSwitchResultListener) {
        this.listener = listener
    }
}
