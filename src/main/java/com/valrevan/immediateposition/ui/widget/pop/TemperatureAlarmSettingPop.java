/*
 * Presents a dialog for a temperature alarm: a switch enables it, and while it is on the user
 * enters a threshold and picks an alarm mode from a string-array list. ButterKnife binds the views
 * in onCreateView, so setTitle, setInequality and setQueryParam, whose response writes to views,
 * need the view to exist first. The mode is held twice, as currentPosition for the list and as the
 * string alarmType that is sent out; every path that changes the position also calls
 * adapterAlarmType to keep the two in step. OK validates the input, reports through OnPopListener
 * and dismisses; cancel dismisses without reporting.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.graphics.Color;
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
import android.widget.RelativeLayout;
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
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.protocol.PopupHelper;
import com.valrevan.immediateposition.util.CommandEncoder;
import com.valrevan.immediateposition.command.codec.JsonCache;
import com.valrevan.immediateposition.ui.adapter.command.CommandSpinnerAdapter;
import com.valrevan.immediateposition.ui.widget.settings.DeviceControlBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 温度告警参数设置
 */
public class TemperatureAlarmSettingPop extends DialogFragment {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.alarm_type_tv)
    TextView alarmTypeTv;
    @BindView(R.id.alarm_switch)
    SwitchCompat alarmSC;
    @BindView(R.id.temperature_value_setting_rl)
    RelativeLayout temperatureValueSettingRL;
    @BindView(R.id.inequality_tv)
    TextView inequalityTv;
    @BindView(R.id.alarm_value_et)
    EditText alarmValueEt;
    @BindView(R.id.question_mark_iv)
    ImageView questionMarkIv;
    @BindView(R.id.alarm_mode_tv)
    TextView alarmModeTv;
    @BindView(R.id.alarm_type_rv)
    RelativeLayout alarmTypeRv;
    @BindView(R.id.cancel_btn)
    TextView cancelBtn;
    @BindView(R.id.ok_btn)
    TextView okBtn;
    /**
     * Returned by ButterKnife.bind and released in onDestroy, which nulls the bound view fields.
     */
    Unbinder unbinder;
    private OnPopListener mListener;
    private String mCarId;
    private String mHightTemOn;
    private String mHightTemOff;
    private int mDeviceType;
    private List<String> listData = new ArrayList<>();
    /**
     * Index into listData; it starts at 1, matching the default alarmType "1".
     */
    private int currentPosition = 1;
    private boolean alarmState = false;
    private String alarmType = "1";
    /**
     * Empty until setWarningTips is called; shown by the question-mark popup.
     */
    private String warningTips = "";

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Removing the title and making the window background transparent leave the inflated
        // layout to supply the dialog's whole look.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 透明背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.pop_alarm_temperature_switch_with_alarm_temperature, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    private void initView() {
        // setChecked runs before the listener is attached, so no change callback fires here; only
        // the mode row is hidden explicitly, and the value row keeps the visibility the layout
        // gives it.
        alarmSC.setChecked(false);
        alarmTypeRv.setVisibility(View.GONE);
        alarmSC.setOnCheckedChangeListener((buttonView, isChecked) -> onAlarmSwitchChanged(buttonView, isChecked));

        questionMarkIv.setOnClickListener(v -> showWarningTip(v));
        String[] stringArray = getResources().getStringArray(R.array.temperature_alarm_type_str);
        listData.clear();
        // Arrays.asList returns a fixed-size view of the array, so listData is only read after
        // this point; the clear above acts on the previous list.
        listData = Arrays.asList(stringArray);
        // Shows the entry at the default index 1, so the array needs at least two items.
        alarmModeTv.setText((listData.get(currentPosition)));
        alarmModeTv.setOnClickListener(v -> showAlarmModePicker(v));
        cancelBtn.setOnClickListener(v -> onCancelClick(v));
        okBtn.setOnClickListener(v -> onOkClick(v));
    }

    private void showWarningTip(View v) {
        // Shows a WarningTipPop under the question mark, aligned to its start edge, with the
        // current warningTips text.
        WarningTipPop pop = new WarningTipPop(getContext());
        pop.setWarningTip(warningTips);
        PopupWindowCompat.showAsDropDown(pop, v, 0, 0, Gravity.START);
    }

    /**
     * A dropdown pick updates the label, the adapter highlight, currentPosition and alarmType
     * together.
     */
    private void selectAlarmMode(CommandSpinnerAdapter adapter, int position) {
        alarmModeTv.setText(listData.get(position));
        adapter.setSelectedPosition(position);
        currentPosition = position;
        adapterAlarmType(currentPosition);

    }

    private void showAlarmModePicker(View v) {
        // Copies listData into a new ArrayList for the adapter and marks the current index as
        // selected before showing the dropdown under the mode label.
        CommandSpinnerAdapter adapter = new CommandSpinnerAdapter(getContext(), new ArrayList<>(listData));
        adapter.setSelectedPosition(currentPosition);
        PopupHelper.showDropdown(getContext(), alarmModeTv, 100, adapter,
                position -> selectAlarmMode(adapter, position));
    }

    /**
     * alarmState mirrors the switch, and both the value row and the mode row follow it; this also
     * runs when loadHistoryData checks the switch.
     */
    private void onAlarmSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            alarmState = true;
            temperatureValueSettingRL.setVisibility(View.VISIBLE);
            alarmTypeRv.setVisibility(View.VISIBLE);
        } else {
            alarmState = false;
            temperatureValueSettingRL.setVisibility(View.GONE);
            alarmTypeRv.setVisibility(View.GONE);
        }
    }

    private void onCancelClick(View view) {
        // Closes without calling the listener; dismissAllowingStateLoss avoids the exception a
        // plain dismiss raises once the host has saved its state.
        dismissAllowingStateLoss();
    }

    private void onOkClick(View view) {
        // If the host Activity is gone or finishing, the tap is ignored and the dialog stays open.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (alarmState) {
                String inputAlarmValue = alarmValueEt.getText().toString();
                // Empty input shows a toast and keeps the dialog open; the message reuses the
                // choose_one_time_tips string.
                if (TextUtils.isEmpty(inputAlarmValue)) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.choose_one_time_tips), Toast.LENGTH_LONG).show();
                    return;
                }
                boolean invalidAlarmValue;
                try {
                    // Accepts -127 to 127 inclusive: "127" and "-3.5" pass, while "127.1" and
                    // "abc" show input_alarm_value_tips and keep the dialog open.
                    float value = Float.parseFloat(inputAlarmValue);
                    invalidAlarmValue = value < -127 || value > 127;
                } catch (NumberFormatException e) {
                    invalidAlarmValue = true;
                }
                if(invalidAlarmValue){
                    Toast.makeText(getActivity(), getResources().getString(R.string.input_alarm_value_tips), Toast.LENGTH_LONG).show();
                    return;
                }

                if (mListener != null) {
                    // The raw text is sent, not the parsed float, so "25.0" arrives as "25.0".
                    mListener.onResult(alarmState, inputAlarmValue, alarmType);
                }
            } else {
                if (mListener != null) {
                    // With the alarm off, the threshold and the mode are sent as null.
                    mListener.onResult(alarmState, null, null);
                }
            }
            dismissAllowingStateLoss();
        }
    }

    /**
     * Maps positions 0, 1 and 2 to "0", "1" and "2"; any other position leaves alarmType
     * unchanged.
     */
    private void adapterAlarmType(int whichOne) {
        switch (whichOne) {
            case 0:
                alarmType = "0";
                break;
            case 1:
                alarmType = "1";
                break;
            case 2:
                alarmType = "2";
                break;

        }
    }

    public void setListener(OnPopListener listener) {
        mListener = listener;
    }

    /**
     * Writes to a bound view, so it works only after onCreateView.
     */
    public void setInequality(String inequality) {
        inequalityTv.setText(inequality);
    }

    public void setTitle(String title) {
        // The same text goes to the dialog title and to the label beside the switch.
        titleTv.setText(title);
        alarmTypeTv.setText(title);
    }

    public void setWarningTips(String warningTips) {
        this.warningTips = warningTips;
    }

    /**
     * Stores the car id, both parameter names and the device type, then queries at once; the
     * response handler writes to views.
     */
    public void setQueryParam(String carId, String highTemperatureOn, String highTemperatureOff, int deviceType) {
        this.mCarId = carId;
        this.mHightTemOn = highTemperatureOn;
        this.mHightTemOff = highTemperatureOff;
        this.mDeviceType = deviceType;
        loadHistoryData();
    }

    private void loadHistoryData() {
        // Both the on and the off parameter keys go into one query.
        JsonCache.addKey(CommandEncoder.toParamKey(mHightTemOn));
        JsonCache.addKey(CommandEncoder.toParamKey(mHightTemOff));
        String json = JsonCache.drainKeysAsJson();
        DeviceControlBase.queryParams(mCarId, json, AddressResolver.getToken(), mDeviceType, new DeviceControlBase.ParamQueryCallback() {
            @Override
            public void onSuccess(int deviceType, JSONObject jsonObject) throws JSONException {
                // getString throws JSONException if on, tem or mode is missing, and then no view
                // changes.
                String whichOn = jsonObject.getString("on");
                String alarmValue = jsonObject.getString("tem");
                String typeStr = jsonObject.getString("mode");
                // An empty on value leaves the dialog as it is.
                if(TextUtils.isEmpty(whichOn)){
                    return;
                }
                // For on equal to "1" with both a value and a mode, checking the switch reveals
                // the rows through onAlarmSwitchChanged; then the value, the position and
                // alarmType are restored. For example, mode "2" selects the third list entry and
                // sets alarmType to "2". If tem or mode is empty, nothing changes.
                if(whichOn.equals("1")){
                    if(!TextUtils.isEmpty(alarmValue)&&!TextUtils.isEmpty(typeStr)){
                        alarmSC.setChecked(true);
                        alarmValueEt.setText(alarmValue);
                        currentPosition = Integer.parseInt(typeStr);
                        alarmModeTv.setText((listData.get(currentPosition)));
                        adapterAlarmType(currentPosition);
                    }
                }else{
                    // Any other non-empty on value turns the switch off.
                    alarmSC.setChecked(false);
                }

            }

            @Override
            public void onFailure(Throwable e) {

            }
        });
    }

    /**
     * whichOne carries alarmType, or null when the switch is off.
     */
    public interface OnPopListener {
        void onResult(boolean switchState, String alarmTemperature, String whichOne);
    }
}
