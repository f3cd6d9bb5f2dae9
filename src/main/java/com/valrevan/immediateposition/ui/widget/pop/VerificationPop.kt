/*
 * Shows a centered password prompt whose title is supplied each time it is shown, and passes a
 * non-empty entry to an OnConfirmListener before dismissing itself. Callers register the listener
 * with setConfirmListener and then call showPop(title). Like the other popups, it dims the host
 * Activity window to half opacity when it is constructed and restores full opacity on dismiss.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import com.cyriro.util.RoundRectDrawable
import com.valrevan.immediateposition.R

/**
 * mContext must be an Activity, because setBackgroundAlpha casts it to one.
 */
class VerificationPop(val mContext: Context) : PopupWindow(mContext) {

    private var mConfirmListener: OnConfirmListener? = null
    private var tvTitle: TextView

    init {
        val view = LayoutInflater.from(mContext).inflate(R.layout.pop_verification, null)
        val etPwd = view.findViewById<EditText>(R.id.et_pwd)
        tvTitle = view.findViewById(R.id.tv_title)
        //确认
        view.findViewById<TextView>(R.id.okBtn).setOnClickListener {
            // Without a registered listener the OK button does nothing, and no toast is shown even
            // for an empty password.
            mConfirmListener?.let {
                val pwdValue = etPwd.text.toString()
                // Any non-empty text is accepted, including spaces. An empty field shows a toast
                // and keeps the popup open.
                if (!TextUtils.isEmpty(pwdValue)) {
                    it.onResult(pwdValue)
                    dismiss()
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.enter_valid_pwd), Toast.LENGTH_SHORT).show()
                }
            }
        }
        //取消
        view.findViewById<TextView>(R.id.cancelBtn).setOnClickListener {
            dismiss()
        }
        setContentView(view)
        /*设置弹窗出来的宽和高*/
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(RoundRectDrawable(Color.TRANSPARENT))
        //设置背景颜色变暗
        setBackgroundAlpha(0.5f)
        // 设置PopupWindow可获得焦点
        isFocusable = true

        // 设置PopupWindow可触摸补获得外部焦点
        isTouchable = true

        // 设置非PopupWindow区域可触摸
        isOutsideTouchable = true

        contentView.isFocusableInTouchMode = true
        contentView.isFocusable = true

        // Resets the window alpha to 1, reversing the 0.5 set during construction.
        setOnDismissListener {
            setBackgroundAlpha(1f)
        }
    }

    private fun setBackgroundAlpha(bgAlpha: Float) {

        val lp: WindowManager.LayoutParams = (mContext as Activity).window.attributes
        lp.alpha = bgAlpha
        (mContext as Activity).window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        (mContext as Activity).window.attributes = lp
    }

    fun setConfirmListener(listener: OnConfirmListener) {
        mConfirmListener = listener
    }

    /**
     * The title is set before showing, so each call can reuse the same instance with a different
     * title.
     */
    fun showPop(title:String) {
        tvTitle.text = title
        showAtLocation(contentView, Gravity.CENTER, 0, 0)
    }

    interface OnConfirmListener {
        fun onResult(pwd: String)
    }
}
