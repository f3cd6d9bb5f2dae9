/*
 * Shows a version dialog with the given text in its content view; both the cancel and OK buttons
 * only close the window, so it reports no choice back to the caller.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.valrevan.immediateposition.R

class AppVersionPop(cxt: FragmentActivity, content: String) : BaseWindow(cxt) {
    private val tvContent: TextView

    init {
        setLayout(R.layout.dialog_app_version)

        tvContent = mainView.findViewById(R.id.tv_content)
        tvContent.text = content

        mainView.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        mainView.findViewById<TextView>(R.id.tvOk).setOnClickListener {
            dismiss()
        }
    }
}
