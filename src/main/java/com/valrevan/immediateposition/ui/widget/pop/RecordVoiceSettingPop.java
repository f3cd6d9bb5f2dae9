/*
 * Dialog that lets the user pick a recording duration, an auto-recording switch and a recording
 * sensitivity for one device, then returns the choices as JSON. The caller must call setDeviceType
 * after the view is bound. That call fills the option lists, hides rows by device type and starts
 * remote queries whose callbacks later overwrite the switch and sensitivity with the device's
 * stored values. timePosition and sensitivityPosition index timeItems and sensitivityItems, and
 * they are shared by the pickers, the switch listener, the callbacks and the confirm handler,
 * which pushes the values through JsonCache to the OnPopListener.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.protocol.PopupHelper;
import com.valrevan.immediateposition.command.codec.JsonCache;
import com.valrevan.immediateposition.ui.adapter.command.CommandSpinnerAdapter;
import com.valrevan.immediateposition.ui.widget.settings.DeviceControlBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordVoiceSettingPop extends DialogFragment {

    @BindView(R.id.auto_recording_sc)
    SwitchCompat auto_recording_sc;
    @BindView(R.id.recording_time_ll)
    LinearLayout recording_time_ll;
    @BindView(R.id.auto_recording_ll)
    LinearLayout auto_recording_ll;
    @BindView(R.id.recording_sensitivity_ll)
    LinearLayout recording_sensitivity_ll;
    @BindView(R.id.recording_type_tv)
    TextView recording_type_tv;
    Unbinder unbinder;
    /**
     * Labels for the duration picker; timePosition indexes this list, and confirm sends that index
     * rather than the label text.
     */
    private List<String> timeItems = new ArrayList<>();
    private int timePosition;
    public OnPopListener mListener;
    /**
     * Holds the strings "1" to "15", so index i stands for level i + 1, e.g. index 4 is "5".
     */
    private List<String> sensitivityItems = new ArrayList<>();
    private int sensitivityPosition;
    private int mDeviceType;
    private String mCarId;
    @BindView(R.id.tv_auto_recording_sensitivity)
    TextView tv_auto_recording_sensitivity;
    @BindView(R.id.tv_recording_time)
    TextView tv_recording_time;

    /**
     * Device types for which loadAutoRecordHistory queries the switch state; initHasAutoRecord
     * fills it during setDeviceType, so it is empty before that call.
     */
    private List<Integer> deviceTypeList = new ArrayList<>();

    /**
     * 初始化支持自动录音的设备类型
     */
    private void initHasAutoRecord() {
        deviceTypeList.add(7);
        deviceTypeList.add(40);
        deviceTypeList.add(43);
        deviceTypeList.add(68);
        deviceTypeList.add(86);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Drops the dialog title bar and makes the window background transparent so only the
        // inflated layout shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View layout = inflater.inflate(R.layout.dialog_record_voice_setting, container, false);
        // Binding fills the @BindView fields; they are null until here, so setDeviceType must not
        // run before onCreateView.
        unbinder = ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding sets the bound views back to null, which the query callbacks check before
        // touching any view.
        unbinder.unbind();
    }

    @OnClick({R.id.btnConfirm, R.id.img_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnConfirm:
                // A tap that ClickGuard reports as too fast is dropped.
                if (ClickGuard.isFastClick()) return;
                // With no listener set, confirm neither saves the values nor closes the dialog.
                if (mListener != null) {
                    // recording_time is sent as the list index while recording_sensitivity is sent
                    // as the label string, e.g. sensitivity index 2 sends "3".
                    JsonCache.putValue("recording_time", timePosition);
                    JsonCache.putValue("recording_sensitivity", sensitivityItems.get(sensitivityPosition));
                    JsonCache.putValue("auto_record", auto_recording_sc.isChecked());

                    // drainValuesAsJson turns the three values queued above into one JSON string
                    // for the listener.
                    mListener.onResult(JsonCache.drainValuesAsJson());
                    dismiss();
                }
                break;
            case R.id.img_close:
                // Closing returns no result; the state-loss variant lets the dialog dismiss even
                // after the host has saved its state.
                dismissAllowingStateLoss();
                break;
        }
    }

    /**
     * Configures the dialog for one device and loads its stored settings; recordingTime must be a
     * valid index into the duration list built by initData, i.e. 0 to 2 for type 66 and 0 to 5
     * otherwise.
     */
    public void setDeviceType(final int deviceType, String carId, int recordingTime) {
        mDeviceType = deviceType;
        mCarId = carId;
        // initData must run first because initView and the label update below read timeItems and
        // sensitivityItems.
        initData();
        initView();
        adjustLayoutByDeviceType();
        // initView has already shown the label for the previous timePosition; these two lines
        // replace it with the caller's value.
        timePosition = recordingTime;
        tv_recording_time.setText(timeItems.get(recordingTime));
        // The type list is filled before loadAutoRecordHistory because that method gates its query
        // on it.
        initHasAutoRecord();
        loadAutoRecordHistory();
        loadRecordSensitivityHistory();
    }

    /**
     * 根据设备类型规则调整布局
     */
    private void adjustLayoutByDeviceType() {
        // Types not listed here keep every row visible with the layout's default type text.
        switch (mDeviceType) {
            case 1:
            case 18:
            case 42:
            case 48:
            case 66:
            case 95:
            case 99:
            case 102:
                //自动录音、录音灵敏度都不显示
                auto_recording_ll.setVisibility(View.GONE);
                recording_sensitivity_ll.setVisibility(View.GONE);
                break;
            case 7:
            case 43:
            case 86:
                recording_sensitivity_ll.setVisibility(View.GONE);
                recording_type_tv.setText(getString(R.string.manual_recording));
                break;
            // Type 40 also hides the duration row, and its sensitivity row reappears only while
            // auto recording is switched on.
            case 40:
                recording_time_ll.setVisibility(View.GONE);
                recording_sensitivity_ll.setVisibility(View.GONE);
                recording_type_tv.setText(getString(R.string.real_time_listening));
                break;
            case 68:
                recording_sensitivity_ll.setVisibility(View.GONE);
                recording_type_tv.setText(getString(R.string.real_time_listening));
                break;

        }

    }

    private void initData() {
        timeItems.clear();
        sensitivityItems.clear();
        String[] timeArray;
        // Type 66 gets only the first three durations, so its valid time indexes are 0 to 2; other
        // types allow 0 to 5.
        if (mDeviceType == 66) {
            timeArray = new String[]{getString(R.string.five_seconds), getString(R.string.ten_seconds), getString(R.string.fifteen_seconds)};
        } else {
            timeArray = new String[]{getString(R.string.five_seconds), getString(R.string.ten_seconds), getString(R.string.fifteen_seconds),
                    getString(R.string.twenty_seconds), getString(R.string.thirty_seconds), getString(R.string.forty_five_seconds)};

        }
        timeItems.addAll(Arrays.asList(timeArray));
        // Sensitivity levels 1 through 15 as strings, so level n sits at index n - 1.
        for (int i = 1; i <= 15; i++) {
            sensitivityItems.add(i + "");
        }
    }

    private void initView() {
        // The duration picker starts enabled; the switch listener below toggles it.
        enableRecordTime();
        auto_recording_sc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Turning auto recording on locks the duration to the first entry; for types 40
                // and 68 the sensitivity row is visible only while the switch is on.
                if (auto_recording_sc.isChecked()) {
                    disableSpinner();
                    if (mDeviceType == 40 || mDeviceType == 68) {
                        recording_sensitivity_ll.setVisibility(View.VISIBLE);
                    }
                } else {
                    enableSpinner();
                    if (mDeviceType == 40 || mDeviceType == 68) {
                        recording_sensitivity_ll.setVisibility(View.GONE);
                    }
                }
            }
        });
        // sensitivityPosition still holds its initial value here; the sensitivity query may
        // replace this label later.
        tv_auto_recording_sensitivity.setText(sensitivityItems.get(sensitivityPosition));
        tv_auto_recording_sensitivity.setOnClickListener(v -> showSensitivityPicker(v));
    }


    /**
     * 禁用下拉框
     */
    public void disableSpinner() {
        // Detaches the picker and resets to index 0, so a confirm with auto recording on sends
        // recording_time 0.
        disableRecordTime();
        timePosition = 0;
        tv_recording_time.setText(timeItems.get(0));
    }

    /**
     * 启用下拉框
     */
    public void enableSpinner() {
        // Re-enabling shows the label for the current timePosition, which after a disable is the
        // first entry.
        enableRecordTime();
    }

    /**
     * 灵敏度
     */
    private void showSensitivityPicker(View view) {
        // The cast relies on sensitivityItems having been created as an ArrayList.
        CommandSpinnerAdapter spinnerAdapter = new CommandSpinnerAdapter(getContext(), (ArrayList<String>) sensitivityItems);
        spinnerAdapter.setSelectedPosition(sensitivityPosition);
        PopupHelper.showDropdown(getContext(), tv_auto_recording_sensitivity, 120, spinnerAdapter, new PopupHelper.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The label, the highlighted row and sensitivityPosition are kept in step, because
                // confirm reads only sensitivityPosition.
                tv_auto_recording_sensitivity.setText(sensitivityItems.get(position));
                spinnerAdapter.setSelectedPosition(position);
                sensitivityPosition = position;
            }
        });
    }


    /**
     * 录音时长
     */
    private void showTimePicker(View view) {
        CommandSpinnerAdapter spinnerAdapter = new CommandSpinnerAdapter(getContext(), (ArrayList<String>) timeItems);
        spinnerAdapter.setSelectedPosition(timePosition);
        PopupHelper.showDropdown(getContext(), tv_recording_time, 120, spinnerAdapter, new PopupHelper.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // timePosition is what confirm sends; the label only mirrors it.
                tv_recording_time.setText(timeItems.get(position));
                spinnerAdapter.setSelectedPosition(position);
                timePosition = position;
            }
        });
    }

    /**
     * 获取自动录音相关指令
     */
    private void loadAutoRecordHistory() {
        // Each case queues the command keys for switch on and off in JsonCache and drains them
        // into one JSON query string; other types leave the string empty.
        String historyParam = "";
        switch (mDeviceType) {
            case 7:
                JsonCache.addKey("<SPBSJ*P:BSJGPS*6M:1>");
                JsonCache.addKey("<SPBSJ*P:BSJGPS*6M:0>");
                historyParam = JsonCache.drainKeysAsJson();
                break;
            case 40:
                JsonCache.addKey("SNDREC,1#");
                JsonCache.addKey("SNDREC,0#");
                historyParam = JsonCache.drainKeysAsJson();
                break;
            case 43:
            case 86:
                JsonCache.addKey("<SPBSJ*P:BSJGPS*7J:1>");
                JsonCache.addKey("<SPBSJ*P:BSJGPS*7J:0>");
                historyParam = JsonCache.drainKeysAsJson();
                break;

            case 68:
                JsonCache.addKey("SNDREC,1#");
                JsonCache.addKey("SNDREC,0#");
                historyParam = JsonCache.drainKeysAsJson();
                break;
        }
        // Every type in deviceTypeList has a case above, so the query never runs with the empty
        // string.
        if (deviceTypeList.contains(mDeviceType))
            DeviceControlBase.queryParams(mCarId, historyParam, AddressResolver.getToken(), mDeviceType, new DeviceControlBase.ParamQueryCallback() {
                @Override
                public void onSuccess(int type, JSONObject data) throws JSONException {
                    // The response can arrive after unbind has nulled the views, and then it is
                    // ignored.
                    if (auto_recording_sc == null) return;
                    //录音开关
                    String autoStatus = data.getString("on");
                    // Only "1" turns the switch on; any other non-empty value turns it off, and an
                    // empty value leaves the switch as it is.
                    if (!TextUtils.isEmpty(autoStatus)) {
                        if (autoStatus.equals("1")) {
                            auto_recording_sc.setChecked(true);
                            // setChecked fires the switch listener only when the state changes, so
                            // the picker state is also applied here directly.
                            disableSpinner();
                        } else {
                            auto_recording_sc.setChecked(false);
                            enableSpinner();
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {

                }
            });
    }

    /**
     * 获取录音灵敏度相关指令
     */
    private void loadRecordSensitivityHistory() {
        // Only types 40 and 68 query the sensitivity level, and they use a single key.
        String historyParam = "";
        switch (mDeviceType) {
            case 40:
            case 68:
                JsonCache.addKey("ALSND,");
                historyParam = JsonCache.drainKeysAsJson();
                break;
        }
        if (mDeviceType == 40 || mDeviceType == 68)
            DeviceControlBase.queryParams(mCarId, historyParam, AddressResolver.getToken(), mDeviceType, new DeviceControlBase.ParamQueryCallback() {
                @Override
                public void onSuccess(int type, JSONObject data) throws JSONException {
                    if (tv_auto_recording_sensitivity == null) return;
                    String sensitivityStatus = data.getString("level");
                    if (!TextUtils.isEmpty(sensitivityStatus)) {
                        // The device level is 1-based, e.g. "6" becomes index 5 and shows "6"; an
                        // empty level falls back to index 0.
                        int status = Integer.parseInt(sensitivityStatus);
                        sensitivityPosition = status - 1;
                    } else {
                        sensitivityPosition = 0;
                    }
                    tv_auto_recording_sensitivity.setText(sensitivityItems.get(sensitivityPosition));
                }

                @Override
                public void onFailure(Throwable t) {

                }
            });
    }

    /**
     * 禁用录音时长选择
     */
    private void disableRecordTime() {
        // A listener that does nothing replaces the picker, so taps on the duration label have no
        // effect.
        tv_recording_time.setOnClickListener(v -> {

        });
    }

    /**
     * 启用录音时长选择
     */
    private void enableRecordTime() {
        // The label is refreshed from timePosition before the picker is reattached.
        tv_recording_time.setText(timeItems.get(timePosition));
        tv_recording_time.setOnClickListener(v -> showTimePicker(v));
    }

    public void setListener(OnPopListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives the JSON string built on confirm.
     */
    public interface OnPopListener {
        void onResult(String json);
    }
}
