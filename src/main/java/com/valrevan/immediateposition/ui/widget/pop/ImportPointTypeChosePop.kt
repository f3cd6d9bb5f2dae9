/*
 * Picker popup for choosing an import point type from a string array resource, opened with a
 * caller-supplied title and initial value. The constructor fills the lateinit views first, then
 * the data, then the click handlers. The chosen index reaches the OnChoseListener only when OK is
 * tapped.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.carbswang.android.numberpickerview.library.NumberPickerView

import com.valrevan.immediateposition.R

class ImportPointTypeChosePop(
    context: Activity,
    val title: String,
    val defaultValue: Int
) : BaseWindow(context) {

    interface OnChoseListener {
        fun onClick(choseValue: Int)
    }

    private lateinit var mPicker: NumberPickerView
    private lateinit var mCancelTV: TextView
    private lateinit var mOkTV: TextView
    private lateinit var mTitleTV: TextView
    private lateinit var mHideLL: LinearLayout
    private var listener: OnChoseListener? = null

    init {
        // initView must run first, because initData and initListener read the lateinit views it
        // assigns.
        initView()
        initData()
        initListener()
    }

    fun initData() {
        mTitleTV.text = title
        mPicker.refreshByNewDisplayedValues(context.resources.getStringArray(R.array.import_point_type))
        mPicker.value = defaultValue
    }

    fun initListener() {
        mCancelTV.setOnClickListener { dismiss() }
        // A tap on the hidden_shareLv area also closes the popup without a result.
        mHideLL.setOnClickListener { dismiss() }
        mOkTV.setOnClickListener {
            if (mPicker.displayedValues != null) {
                // Converts the picker value to a zero-based index, e.g. value 3 with minValue 1
                // gives 2; nothing is sent if no listener was set.
                val position = mPicker.value - mPicker.minValue
                listener?.onClick(position)
            }
            dismiss()
        }
    }

    fun initView() {
        setLayout(R.layout.pop_share_way_chose)
        mPicker = mainView.findViewById<View>(R.id.share_way_picker) as NumberPickerView
        mOkTV = mainView.findViewById(R.id.tv_wheel_dialog_right)
        mCancelTV = mainView.findViewById(R.id.tv_wheel_dialog_left)
        mTitleTV = mainView.findViewById(R.id.tv_wheel_dialog_center)
        mHideLL = mainView.findViewById(R.id.hidden_shareLv)
    }

    fun setChoseListener(listener: OnChoseListener) {
        this.listener = listener
    }
}
