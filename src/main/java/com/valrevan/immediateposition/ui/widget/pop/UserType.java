/*
 * A wheel-picker window that chooses its list and its result handling by comparing its title with
 * several string resources. The constructor binds the views of dialog_wheel_picker and loads the
 * matching array at currentIndex. On confirm, the picked index and label are written to the object
 * returned by DealerUser.instance(), and a DealerUser carrying the title is posted on the default
 * EventBus. Cancel, the outer area and confirm all close the window.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.user.DealerUser;

import org.greenrobot.eventbus.EventBus;

public class UserType extends BaseWindow implements View.OnClickListener {
    private NumberPickerView picker;
    private TextView tv_wheel_dialog_right, tv_wheel_dialog_left, tv_wheel_dialog_center;
    private LinearLayout hidden_shareLv;
    /**
     * The title text, compared against resource strings both when filling the picker and when
     * storing the choice.
     */
    private String tv_dialog_center;

    /**
     * currentIndex is passed to setValue for the matched array and is ignored if the title matches
     * none of the known titles.
     */
    public UserType(FragmentActivity activity, String title, int currentIndex) {
        super(activity);
        tv_dialog_center = title;
        setLayout(R.layout.dialog_wheel_picker);
        picker = (NumberPickerView) findViewById(R.id.one);
        tv_wheel_dialog_right = mainView.findViewById(R.id.tv_wheel_dialog_right);
        tv_wheel_dialog_left = mainView.findViewById(R.id.tv_wheel_dialog_left);
        hidden_shareLv = mainView.findViewById(R.id.hidden_shareLv);
        tv_wheel_dialog_center = mainView.findViewById(R.id.tv_wheel_dialog_center);

        tv_wheel_dialog_right.setOnClickListener(this);
        tv_wheel_dialog_left.setOnClickListener(this);
        hidden_shareLv.setOnClickListener(this);

        initData(currentIndex);
    }

    private void initData(int currentIndex) {
        tv_wheel_dialog_center.setText(tv_dialog_center);
        // Titles are matched by exact string equality, and a title that matches none of the four
        // cases leaves the picker unfilled by this method.
        if (tv_dialog_center.equals(context.getResources().getString(R.string.user_type))) {
            picker.refreshByNewDisplayedValues(context.getResources().getStringArray(R.array.user_type_item));
            picker.setValue(currentIndex);
        } else if (tv_dialog_center.equals(context.getResources().getString(R.string.import_user_type))) {
            picker.refreshByNewDisplayedValues(context.getResources().getStringArray(R.array.consign_user_type_item));
            picker.setValue(currentIndex);
        } else if (tv_dialog_center.equals(context.getResources().getString(R.string.card_operate_type))
                || tv_dialog_center.equals(context.getResources().getString(R.string.renewal_operate_type))) {
            // The card and renewal operation titles share one array.
            picker.refreshByNewDisplayedValues(context.getResources().getStringArray(R.array.check_card_operate_type_item));
            picker.setValue(currentIndex);
        } else if (tv_dialog_center.equals(context.getResources().getString(R.string.check_point_history_type))) {
            picker.refreshByNewDisplayedValues(context.getResources().getStringArray(R.array.check_point_history_type_item));
            picker.setValue(currentIndex);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hidden_shareLv:
                dismiss();
                break;
            case R.id.tv_wheel_dialog_left:
                dismiss();
                break;
            case R.id.tv_wheel_dialog_right:
                // If the picker has no displayed values, nothing is stored or posted and the
                // window only closes.
                String[] displayedValues = picker.getDisplayedValues();
                int value;
                if (displayedValues != null) {
                    // Subtracting the minimum turns the picker value into a zero-based index into
                    // displayedValues; with a minimum of 0 and a value of 2, the index is 2.
                    value = picker.getValue() - picker.getMinValue();
                    if (tv_dialog_center.equals(context.getResources().getString(R.string.card_operate_type)) || tv_dialog_center.equals(context.getResources().getString(R.string.renewal_operate_type))) {
                        // Any index other than 0 stores 1, so even a longer array yields only 0 or
                        // 1.
                        if (value == 0) {
                            DealerUser.instance().renewalCardType = 0;
                        } else {
                            DealerUser.instance().renewalCardType = 1;
                        }
                    } else if (tv_dialog_center.equals(context.getResources().getString(R.string.import_user_type))) {
                        if (value == 0) {
                            DealerUser.instance().transferImportUserType = 0;
                        } else {
                            DealerUser.instance().transferImportUserType = 1;
                        }
                    } else if (tv_dialog_center.equals(context.getResources().getString(R.string.check_point_history_type))) {
                        // picker index 0..3 maps to history type 1..4
                        switch (value) {
                            // An index above 3 matches no case and leaves pointHistoryType as it
                            // was.
                            case 0:
                                DealerUser.instance().pointHistoryType = 1;
                                break;
                            case 1:
                                DealerUser.instance().pointHistoryType = 2;
                                break;
                            case 2:
                                DealerUser.instance().pointHistoryType = 3;
                                break;
                            case 3:
                                DealerUser.instance().pointHistoryType = 4;
                                break;
                        }
                    }
                    // The label is stored for every title, including titles that matched none of
                    // the branches above.
                    DealerUser.instance().userType = displayedValues[picker.getValue() - picker.getMinValue()];
                    // The event object is built from the title shown in the window, and it is
                    // posted only after the fields above are written.
                    EventBus.getDefault().post(new DealerUser(tv_wheel_dialog_center.getText().toString()));
                }

                // Confirm closes the window whether or not anything was stored.
                dismiss();
                break;
        }
    }
}
