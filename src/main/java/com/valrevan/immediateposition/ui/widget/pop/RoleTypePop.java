/*
 * Shows a wheel picker whose items and reported type are chosen by matching the title string
 * against localized resource strings. On confirm it posts the selected index and text as a
 * RoleEvent on the default EventBus. The title is fixed in the constructor, so each instance
 * serves one kind of choice. Confirm, cancel and the hidden_shareLv area all close the window.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.event.RoleEvent;

import org.greenrobot.eventbus.EventBus;

public class RoleTypePop extends BaseWindow implements View.OnClickListener {
    private NumberPickerView picker;
    private TextView tv_wheel_dialog_right, tv_wheel_dialog_left, tv_wheel_dialog_center;

    private LinearLayout hidden_shareLv;

    private String tv_dialog_center;
    private int type;// 1表示共享期限或用户的类型，为2表示选择司机或状态的类型
    private boolean countIsType;// 为true时count带类型，code带下标（添加设备用户页）


    /**
     * defaultIndex goes straight to setValue in initData, so it must lie in the picker's value
     * range for the array that the title selects.
     */
    public RoleTypePop(FragmentActivity activity, String tv_dialog_center, int defaultIndex) {
        super(activity);
        this.tv_dialog_center = tv_dialog_center;
        setLayout(R.layout.pop_role_carble);
        picker = (NumberPickerView) findViewById(R.id.picker);
        tv_wheel_dialog_right = (TextView) mainView.findViewById(R.id.tv_wheel_dialog_right);
        tv_wheel_dialog_left = (TextView) mainView.findViewById(R.id.tv_wheel_dialog_left);
        hidden_shareLv = (LinearLayout) mainView.findViewById(R.id.hidden_shareLv);
        tv_wheel_dialog_center = (TextView) mainView.findViewById(R.id.tv_wheel_dialog_center);

        tv_wheel_dialog_right.setOnClickListener(this);
        tv_wheel_dialog_left.setOnClickListener(this);
        hidden_shareLv.setOnClickListener(this);

        initData(defaultIndex);
    }

    /**
     * Matching uses exact string equality, so a title equal to none of these strings leaves the
     * picker unfilled, type at 0 and countIsType false. The selectuser_type title loads user_type
     * and sets countIsType, while user_type loads roles. Among the status titles only
     * upchain_state sets countIsType.
     */
    private void initData(int defaultIndex) {
        tv_wheel_dialog_center.setText(tv_dialog_center);
        if (tv_dialog_center.equals(context.getResources().getString(R.string.share_car_period_term))) {
            picker.refreshByNewDisplayedValues(context.getResources().getStringArray(R.array.time_limit_type));
            picker.setValue(defaultIndex);
            type = 1;

        } else if (tv_dialog_center.equals(context.getResources().getString(R.string.choose_driver))) {
            picker.refreshByNewDisplayedValues(context.getResources().getStringArray(R.array.driver_str));
            picker.setValue(defaultIndex);
            type = 2;

        } else if (tv_dialog_center.equals(context.getResources().getString(R.string.user_type)) || tv_dialog_center.equals(context.getResources().getString(R.string.selectuser_type))) {
            countIsType = tv_dialog_center.equals(context.getResources().getString(R.string.selectuser_type));
            picker.refreshByNewDisplayedValues(context.getResources().getStringArray(countIsType ? R.array.user_type : R.array.roles));
            picker.setValue(defaultIndex);
            type = 1;

        } else if (tv_dialog_center.equals(context.getResources().getString(R.string.status)) || tv_dialog_center.equals(context.getResources().getString(R.string.state)) || tv_dialog_center.equals(context.getResources().getString(R.string.upchain_state))) {
            countIsType = tv_dialog_center.equals(context.getResources().getString(R.string.upchain_state));
            picker.refreshByNewDisplayedValues(context.getResources().getStringArray(R.array.account_status));
            picker.setValue(defaultIndex);
            type = 2;

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wheel_dialog_right:
                String[] shows = picker.getDisplayedValues();
                // With no displayed values nothing is posted, but the window still closes.
                if (null != shows) {
                    // Converts the picker value to a zero-based array index: with minimum 0 and
                    // value 2, index 2 selects the third displayed entry.
                    int index = picker.getValue() - picker.getMinValue();
                    // countIsType swaps the first two RoleEvent arguments, putting the index first
                    // and the type second; otherwise the type comes first.
                    EventBus.getDefault().post(countIsType ? new RoleEvent(index, type, shows[index]) : new RoleEvent(type, index, shows[index]));
                }
                dismiss();
                break;
            case R.id.tv_wheel_dialog_left:
                dismiss();
                break;
            case R.id.hidden_shareLv:
                dismiss();
                break;
        }
    }
}
