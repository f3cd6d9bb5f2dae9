/*
 * Shows a title-less dialog with a title, a body and two buttons that both just close it;
 * onCreateView finds the views and setTitleAndContent fills them later.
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

class NormalTipInfoDialog: DialogFragment() {
    private lateinit var titleTv: TextView
    private lateinit var contentTv: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The no-title feature is requested before the dialog receives its content. The
        // transparent background means only the inflated layout is drawn.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        //去除阴影
        if (dialog!!.window != null) {
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        val view = inflater.inflate(R.layout.dialog_normal_tip_info, container, false)
        initView(view)
        return view
    }

    private fun initView(v: View) {
        titleTv = v.findViewById(R.id.queryTitleTv)
        contentTv = v.findViewById(R.id.queryContentTv)
        val closeTv = v.findViewById<TextView>(R.id.tv_normal_tip_info_cancel)
        closeTv.setOnClickListener {
            dismiss()
        }
        val okTv = v.findViewById<TextView>(R.id.cancel)
        okTv.setOnClickListener {
            dismiss()
        }
    }

    /**
     * This must be called after onCreateView, or the lateinit views throw. Each text is posted, so
     * it shows on a later pass of the view's queue.
     */
    fun setTitleAndContent(title: String, content: String) {
        titleTv.post {
            titleTv.text = title
        }
        contentTv.post {
            contentTv.text = content
        }
    }
}
