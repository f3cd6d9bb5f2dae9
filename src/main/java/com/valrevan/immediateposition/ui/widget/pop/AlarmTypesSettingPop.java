/*
 * Dialog that edits an alarm on/off switch and an alarm mode, reporting the pair to an
 * OnPopListener. ButterKnife binds the views in onCreateView, and initView then loads the mode
 * names from a string array chosen by mDeviceType and shows the entry at currentPosition.
 * setQueryParam queries the device's current on and mode values and moves the switch and selection
 * to match. Choosing from the dropdown and pressing OK both turn the position into a mode code
 * through adapterAlarmType, where type 82 counts from 1 instead of 0.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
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

public class AlarmTypesSettingPop extends DialogFragment {


    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.alarm_type_tv)
    TextView alarmTypeTv;
    @BindView(R.id.alarm_sc)
    SwitchCompat alarmSC;
    @BindView(R.id.alarm_mode_tv)
    TextView alarmModeTv;
    @BindView(R.id.alarm_type_rv)
    RelativeLayout alarmTypeRv;
    @BindView(R.id.cancel_btn)
    TextView cancelBtn;
    @BindView(R.id.ok_btn)
    TextView okBtn;

    private int mDeviceType;
    private String mCarId;
    private String mCommandContent;
    Unbinder unbinder;

    private List<String> listData = new ArrayList<>();
    private int currentPosition = 1; // 当前报警模式
    private boolean mTurnOn = false;
    /**
     * Mode code sent on OK, recomputed from currentPosition by adapterAlarmType before each
     * report.
     */
    private String alarmType = "1";

    public OnPopListener mListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.layout_alarm_types_setting_pop, container, false);
        // The Unbinder is kept for onDestroy; binding must come before initView, which uses the
        // bound views.
        unbinder = ButterKnife.bind(this, view);

        initView();

        return view;
    }

    private void initView() {
        // The switch starts off with the mode row hidden; a later query result can turn both on
        // through the change listener.
        alarmSC.setChecked(false);
        alarmTypeRv.setVisibility(View.GONE);
        cancelBtn.setOnClickListener(this::onCancelClick);

        alarmSC.setOnCheckedChangeListener(this::onSwitchChanged);

        listData.clear();
        String[] arr;
        // mDeviceType is read here, so its value when the view is built decides between
        // alarm_mode2 and alarm_mode.
        if (mDeviceType == 82) {
            arr = getResources().getStringArray(R.array.alarm_mode2);
        } else {
            arr = getResources().getStringArray(R.array.alarm_mode);
        }
        // Arrays.asList gives a fixed-size list, which showModePicker copies into an ArrayList for
        // the adapter.
        listData = Arrays.asList(arr);
        // currentPosition starts at 1, so the second entry shows until a query result or a
        // selection changes it.
        alarmModeTv.setText(listData.get(currentPosition));
        alarmModeTv.setOnClickListener(this::showModePicker);
        okBtn.setOnClickListener(this::onOkClick);
    }

    private void onCancelClick(View view) {
        // dismissAllowingStateLoss does not throw when the host has already saved its state.
        dismissAllowingStateLoss();
    }

    private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        mTurnOn = isChecked;
        if (!isChecked) {
            alarmTypeRv.setVisibility(View.GONE);
        } else {
            alarmTypeRv.setVisibility(View.VISIBLE);
        }

    }

    private void showModePicker(View view) {
        CommandSpinnerAdapter adapter = new CommandSpinnerAdapter(getContext(), new ArrayList<>(listData));
        adapter.setSelectedPosition(currentPosition);
        // The dropdown marks the current position and passes the picked index to onModeSelected.
        PopupHelper.showDropdown(getContext(), alarmModeTv, 100, adapter, position -> this.onModeSelected(adapter, position));
    }

    private void onModeSelected(CommandSpinnerAdapter adapter, int position) {
        alarmModeTv.setText(listData.get(position));
        adapter.setSelectedPosition(position);
        currentPosition = position;
        adapterAlarmType(currentPosition);
    }

    private void onOkClick(View view) {
        adapterAlarmType(currentPosition);
        if (mListener != null) {
            // When the switch is off the type is sent as an empty string; the dialog only
            // dismisses if a listener is set.
            mListener.onResult(mTurnOn, mTurnOn ? alarmType : "");
            dismiss();
        }
    }

    /**
     * Positions 0 to 2 map to codes 0 to 2, or to 1 to 3 for type 82, so position 1 on type 82
     * yields 2; any other position leaves alarmType unchanged.
     */
    private void adapterAlarmType(int position) {

        switch (position) {
            case 0:
                alarmType = "0";
                if (mDeviceType == 82) {
                    alarmType = "1";
                }
                break;
            case 1:

                alarmType = "1";
                if (mDeviceType == 82) {
                    alarmType = "2";
                }
                break;
            case 2:
                alarmType = "2";
                if (mDeviceType == 82) {
                    alarmType = "3";
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields; a second unbind on the same binder throws, so it runs once
        // per bind.
        unbinder.unbind();
    }

    public void setListener(OnPopListener listener) {
        mListener = listener;
    }

    public interface OnPopListener {
        void onResult(boolean isOpen, String type);
    }

    // 设置参数
    public void setTitle(String title) {
        titleTv.setText(title);
        alarmTypeTv.setText(title);
    }

    public void setQueryParam(String cmdId, String cmdContent, int deviceType) {
        mCarId = cmdId;
        mCommandContent = cmdContent;
        // The device type is stored before querying, so loadHistoryData and adapterAlarmType see
        // it.
        mDeviceType = deviceType;

        loadHistoryData();
    }

    // 查询当前的报警开关和报警模式
    private void loadHistoryData() {
        String cmd;
        // Types 96, 97 and 98 send the command content as given; others wrap it as a single key
        // through JsonCache.
        if (mDeviceType == 96 || mDeviceType == 97 || mDeviceType == 98) {
            cmd = mCommandContent;
        } else {
            JsonCache.addKey(CommandEncoder.toParamKey(mCommandContent));
            cmd = JsonCache.drainKeysAsJson();
        }

        DeviceControlBase.queryDeviceParams(mCarId, cmd, AddressResolver.getToken(), mDeviceType, new DeviceControlBase.ParamQueryCallback() {
            @Override
            public void onSuccess(int code, JSONObject jsonObject) throws JSONException {
                // Both keys are read before on is checked, so a missing mode key throws even when
                // the alarm is off.
                String on = jsonObject.getString("on");
                String mode = jsonObject.getString("mode");
                if (!TextUtils.isEmpty(on)) {
                    if (on.equals("1")) {
                        mTurnOn = true;
                        // setChecked fires onSwitchChanged, which shows the mode row and sets
                        // mTurnOn as well.
                        alarmSC.setChecked(true);
                        if (mDeviceType == 82) {
                            // Type 82 reports modes from 1, so mode 2 becomes position 1, which
                            // adapterAlarmType maps back to code 2; other types use the mode as
                            // the position directly.
                            currentPosition = Integer.parseInt(mode) - 1;
                        } else {
                            currentPosition = Integer.parseInt(mode);
                        }
                        alarmModeTv.setText(listData.get(currentPosition));
                    } else {
                        mTurnOn = false;
                        alarmSC.setChecked(false);
                    }
                    adapterAlarmType(currentPosition);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (!(e instanceof JSONException)) dismissAllowingStateLoss();//无记录时缺键不算失败
            }
        });
    }
}
