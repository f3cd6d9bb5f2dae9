/*
 * Shows a wheel picker over the renewal_point_type string array inside a BaseWindow and reports
 * the chosen zero-based position to a listener. The init block runs initView before initData and
 * initListener, because both of those use the lateinit views that initView binds from mainView
 * after setLayout.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.valrevan.immediateposition.R

/**
 * description 充值类型选择弹窗
 */
class RenewalPointTypeChosePop(context: Activity, title: String, defaultValue: Int) : BaseWindow(context) {

    val title: String
    val defaultValue: Int
    private lateinit var mOkTV: TextView
    private lateinit var mCancelTV: TextView
    private lateinit var mTitleTV: TextView
    private lateinit var mHideLL: LinearLayout
    private lateinit var mPicker: NumberPickerView
    private var listener: OnChoseListener? = null


    init {
        this.title = title
        this.defaultValue = defaultValue
        initView()
        initData()
        initListener()
    }

    fun initData() {
        mTitleTV.setText(title)
        mPicker.refreshByNewDisplayedValues(context.resources.getStringArray(R.array.renewal_point_type))
        // defaultValue is passed straight to the picker as its value, not offset by the minimum.
        mPicker.setValue(defaultValue)
    }

    fun initListener() {
        mCancelTV.setOnClickListener { v: View? -> dismiss() }
        // Tapping the outer area, like cancel, dismisses without notifying the listener.
        mHideLL.setOnClickListener { v: View? -> dismiss() }
        mOkTV.setOnClickListener { v: View? ->
            if (mPicker.displayedValues != null) {
                // Converts the picker value to an index into the displayed array. For example, a
                // value of 3 with a minimum of 1 reports position 2.
                val position: Int = mPicker.getValue() - mPicker.getMinValue()
                if (listener != null) {
                    listener!!.onClick(position)
                }
            }
            dismiss()
        }
    }

    fun initView() {
        setLayout(R.layout.view_chose_renewal_point)
        mPicker = mainView.findViewById(R.id.picker)
        mOkTV = mainView.findViewById(R.id.tv_wheel_dialog_right)
        mCancelTV = mainView.findViewById(R.id.tv_wheel_dialog_left)
        mTitleTV = mainView.findViewById(R.id.tv_wheel_dialog_center)
        mHideLL = mainView.findViewById(R.id.hidden_shareLv)
    }

    fun setChoseListener(listener: OnChoseListener) {
        this.listener = listener
    }

    interface OnChoseListener {
        fun onClick(choseValue: Int)
    }
}
