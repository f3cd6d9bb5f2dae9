/*
 * Shows a bottom window with a wheel picker filled from the track_track_multiple string array and
 * preset to the given default value. When the user confirms, it reports the chosen entry's offset
 * from the picker's minimum to a registered listener. Construction wires the views first, then the
 * data, then the click handlers. Cancel, the hide area and confirm all dismiss the window, but
 * only confirm reports a value.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.valrevan.immediateposition.R

/**
 * 底部弹窗轨迹倍速选择
 */
class ReplayMultipleChoosePop(
    context: Activity,
    val title: String,
    private val defaultValue: Int
) : BaseWindow(context) {

    private lateinit var mPicker: NumberPickerView
    private lateinit var mOkTV: TextView
    private lateinit var mCancelTV: TextView
    private lateinit var mTitleTV: TextView
    private lateinit var mHideLL: LinearLayout
    private var listener: OnChoseListener? = null

    /**
     * Order matters here, because initData and initListener use the lateinit views that initView
     * assigns; running them first throws UninitializedPropertyAccessException.
     */
    init {
        initView()
        initData()
        initListener()
    }

    fun initData() {
        mTitleTV.text = title
        mPicker.refreshByNewDisplayedValues(context.resources.getStringArray(R.array.track_track_multiple))
        mPicker.value = defaultValue
    }

    fun initListener() {
        mCancelTV.setOnClickListener { dismiss() }
        mHideLL.setOnClickListener {
            dismiss()
        }
        mOkTV.setOnClickListener {
            if (mPicker.displayedValues != null) {
                // The reported value is the picker value minus minValue, so value 3 with minValue
                // 1 gives 2. With no listener set, nothing is reported, but the window still
                // closes.
                listener?.onClick(mPicker.value - mPicker.minValue)
            }
            dismiss()
        }
    }

    fun initView() {
        setLayout(R.layout.pop_replay_multiple)
        mPicker = mainView.findViewById(R.id.number_picker_view)
        mOkTV = mainView.findViewById(R.id.tv_wheel_dialog_right)
        mCancelTV = mainView.findViewById(R.id.tv_wheel_dialog_left)
        mTitleTV = mainView.findViewById(R.id.tv_wheel_dialog_center)
        mHideLL = mainView.findViewById(R.id.hidden_shareLv)
        mPicker.wrapSelectorWheel = false
        fullScreen(mainView)

    }

    fun setChooseListener(listener: OnChoseListener) {
        this.listener = listener
    }

    interface OnChoseListener {
        fun onClick(choseValue: Int)
    }

}
