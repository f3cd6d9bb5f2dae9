/*
 * Dialog for a two-number alarm setting. A switch shows or hides the two input rows, and OK
 * validates them and passes "n1,n2" to an OnPopListener, or "0,0" when the switch is off. Callers
 * set the listener and call setQueryParam, which queries current values through
 * DeviceControlBase.queryParam and fills the switch and fields when the callback arrives. Views
 * are bound in onCreateView and unbound in onDestroy, so the callback checks alarmSwitch for null
 * before touching them. The question-mark icon opens a WarningTipPop anchored below it.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.PopupWindowCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.util.CommandEncoder;
import com.valrevan.immediateposition.command.codec.JsonCache;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.ui.widget.settings.DeviceControlBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 防疲劳驾驶
 */
public class FitDrivingPop extends DialogFragment {


    @BindView(R.id.alarmSwitch)
    SwitchCompat alarmSwitch;
    @BindView(R.id.num1Et)
    EditText num1Et;
    @BindView(R.id.num2Et)
    EditText num2Et;
    @BindView(R.id.ll_num1)
    LinearLayout llNum1;
    @BindView(R.id.ll_num2)
    LinearLayout llNum2;
    @BindView(R.id.question_mark_iv)
    ImageView questionMarkIv;
    @BindView(R.id.cancelBtn)
    TextView cancelBtn;
    @BindView(R.id.okBtn)
    TextView okBtn;

    /**
     * Returned by ButterKnife.bind and used once in onDestroy. The field nulling it triggers is
     * what the query callback's null check depends on.
     */
    Unbinder unbinder;
    /**
     * Public and optional. When it is null, the OK button neither validates nor dismisses.
     */
    public OnPopListener mListener;

    /**
     * Set together by setQueryParam and read only by loadHistoryData.
     */
    private int mDeviceType;
    private String mCarId;
    private String mCommandContent;

    public FitDrivingPop() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Assumes the fragment is being shown as a dialog, since getDialog() would be null
        // otherwise. The transparent background lets the layout's own shape show instead of the
        // default dialog frame.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        View view = inflater.inflate(R.layout.pop_fit_driving, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Nulls the bound view fields. After this, alarmSwitch is null, which the callback in
        // loadHistoryData checks.
        unbinder.unbind();
    }

    private void initView() {
        cancelBtn.setOnClickListener(this::onCancelClick);
        okBtn.setOnClickListener(this::onOkClick);
        alarmSwitch.setOnCheckedChangeListener(this::onAlarmSwitchChanged);
        questionMarkIv.setOnClickListener(this::showWarningTip);
    }

    //展示警告提示
    private void showWarningTip(View v) {
        WarningTipPop warningTipPop = new WarningTipPop(getContext());
        warningTipPop.setWarningTip(getString(R.string.the_set_mileage_should_be_greater_than_0_km));
        // Anchors the tip directly under the question-mark icon, start-aligned, with no offset.
        PopupWindowCompat.showAsDropDown(warningTipPop, v, 0, 0, Gravity.START);
    }

    private void onAlarmSwitchChanged(CompoundButton compoundButton, boolean isChecked) {
        // GONE only hides the rows, so text typed earlier is still there when the switch is turned
        // on again.
        if (isChecked) {
            llNum1.setVisibility(View.VISIBLE);
            llNum2.setVisibility(View.VISIBLE);
        } else {
            llNum1.setVisibility(View.GONE);
            llNum2.setVisibility(View.GONE);
        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onOkClick(View view) {
        if (mListener != null) {
            String result = "";
            if (alarmSwitch.isChecked()) {
                // 检查输入
                String n1Str = num1Et.getText().toString();
                String n2Str = num2Et.getText().toString();
                // Checks run in this order: empty, then non-numeric, then the range 1 to 255 for
                // each number. Any failure shows a toast and keeps the dialog open. For example,
                // "0" and "300" parse but fail the range check, and "1.5" fails parsing and shows
                // the same range message.
                if (TextUtils.isEmpty(n1Str) || TextUtils.isEmpty(n2Str)) {
                    Toast.makeText(getContext(), getString(R.string.please_enter_complete_information), Toast.LENGTH_SHORT).show();
                    return;
                }

                int n1;
                int n2;
                try {
                    n1 = Integer.parseInt(n1Str);
                    n2 = Integer.parseInt(n2Str);
                } catch (NumberFormatException e) {
                    Toast.makeText(getContext(), getString(R.string.num_range), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (n1 < 1 || n1 > 255) {
                    Toast.makeText(getContext(), getString(R.string.num_range), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (n2 < 1 || n2 > 255) {
                    Toast.makeText(getContext(), getString(R.string.num_range), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Joins the strings as typed rather than the parsed ints, so inputs "007" and "7"
                // pass validation as 7 each but are sent as "007,7".
                result = n1Str + "," + n2Str;
            } else {
                // 如果开关关闭，参数为0,0
                result = "0,0";
            }

            if (!TextUtils.isEmpty(result)) {
                mListener.onResult(result);
            }
            dismiss();
        }
    }

    public void setListener(OnPopListener listener) {
        mListener = listener;
    }

    /**
     * Stores the query inputs and starts the load at once. If the response arrives before
     * onCreateView has bound the views, alarmSwitch is still null and the loaded values are
     * dropped.
     */
    public void setQueryParam(String carId, String commandContent, int deviceType) {
        mCarId = carId;
        mCommandContent = commandContent;
        mDeviceType = deviceType;

        loadHistoryData();
    }

    private void loadHistoryData() {
        // Adds the key derived from mCommandContent to JsonCache, then takes the collected keys as
        // the JSON command string for this query.
        JsonCache.addKey(CommandEncoder.toParamKey(mCommandContent));
        String commands = JsonCache.drainKeysAsJson();
        DeviceControlBase.queryParam(mCarId, commands, AddressResolver.getToken(), mDeviceType, new DeviceControlBase.ParamQueryCallback() {
            @Override
            public void onSuccess(int type, JSONObject params) throws JSONException {
                // getString throws JSONException when a key is absent, so a response lacking on,
                // alarm or buffer ends the callback before any view changes.
                String onKey = params.getString("on");
                String alarm = params.getString("alarm");
                String buffer = params.getString("buffer");
                if (alarmSwitch == null) {
                    return;
                }
                // Only "1" turns the switch on and fills both fields. Any other non-empty value
                // turns it off, and an empty value leaves the switch as it is. setChecked fires
                // onAlarmSwitchChanged, which shows or hides the input rows to match.
                if (!TextUtils.isEmpty(onKey)) {
                    if (onKey.equals("1")) {
                        alarmSwitch.setChecked(true);
                        num1Et.setText(alarm);
                        num2Et.setText(buffer);
                    } else {
                        alarmSwitch.setChecked(false);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    public interface OnPopListener {
        void onResult(String result);
    }
}
