/*
 * Dialog for entering a timed report interval: a number plus a unit picked from a device-specific
 * dropdown, checked against the range for that unit and device before it is handed to a listener.
 * The caller sets the device type (setDeviceType or loadHistoryStatus) before the view is created,
 * because initView picks the unit list from it. loadHistoryStatus then queries stored values, and
 * its callback fills the number, moves mPosition and refreshes the unit text and hint. mPosition
 * is the state shared by the dropdown, the hint and the confirm check, read as an index into
 * listData. Confirm reports the value through one of three listener methods and dismisses; cancel
 * only dismisses.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.protocol.PopupHelper;
import com.valrevan.immediateposition.command.codec.JsonCache;
import com.valrevan.immediateposition.util.CommandEncoder;
import com.valrevan.immediateposition.ui.adapter.command.CommandSpinnerAdapter;
import com.valrevan.immediateposition.ui.adapter.command.StringSpinnerAdapter;
import com.valrevan.immediateposition.ui.widget.settings.DeviceControlBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定时回传模式
 */
public class TimeReturnSettingPop extends DialogFragment {

    /**
     * title控件
     */
    @BindView(R.id.title_tv)
    TextView titleTv;
    /**
     * 参数设置内容控件
     */
    @BindView(R.id.et_num)
    EditText etNum;
    /**
     * 参数设置时间单位选择器控件
     */
    @BindView(R.id.spinner_tv)
    TextView spinnerTv;
    /**
     * Set in onCreateView and released in onDestroy, after which the three bound view fields are
     * null.
     */
    Unbinder unbinder;

    /**
     * Selects the unit list, the hint text and the valid range; the code handles the values 1, 40,
     * 43, 86, 95 and 102.
     */
    private int mDeviceType;

    /**
     * 监听对象
     */
    public OnTimeReturnPopListener mListener;

    private StringSpinnerAdapter spinnerAdapter;

    /**
     * Unit labels shown by the dropdown; empty until initView replaces it with the array chosen
     * for mDeviceType.
     */
    private List<String> listData = new ArrayList<>();

    /**
     * Index of the selected unit in listData, 0 for the first entry; the confirm check branches on
     * this index, not on the label text.
     */
    private int mPosition = 0;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //设置无标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置window背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Inflated with attachToRoot false so the DialogFragment attaches the view itself.
        View view = inflater.inflate(R.layout.pop_time_return_setting, container, false);
        // Binding must come before initView, which reads spinnerTv and etNum.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the view fields and button listeners that ButterKnife.bind set up.
        unbinder.unbind();
    }

    private void initView() {
        String[] timeReturnUnit = getResources().getStringArray(R.array.time_return_unit);
        String[] gh1000Unit = getResources().getStringArray(R.array.gh1000_time_return_unit);
        String[] at6Unit = getResources().getStringArray(R.array.at6_time_return_unit);
        // Device types 1, 95 and 102 share one list, 43 and 86 another, and 40 a third; e.g.
        // device 43 gets the gh1000 list, where the rest of this class treats index 1 as minutes
        // and index 2 as hours.
        switch (mDeviceType) {
            case 1:
            case 95:
            case 102:
                listData = Arrays.asList(at6Unit);
                break;
            case 40:
                listData = Arrays.asList(timeReturnUnit);
                break;
            case 43:
            case 86:
                listData = Arrays.asList(gh1000Unit);
                break;
        }
        //单位选择器对应的内容
        spinnerTv.setText(listData.get(mPosition));
        // The hint matches the initial mPosition, which is 0 unless it was changed before the view
        // existed.
        updateEditTextHint(mPosition);
        spinnerTv.setOnClickListener(view -> {
            showSpinner(view);
        });
    }

    private void showSpinner(View view) {
        // The adapter gets its own copy of the labels plus the current index, so the dropdown
        // highlights the selected unit.
        CommandSpinnerAdapter adapter = new CommandSpinnerAdapter(getContext(), new ArrayList<>(listData));
        adapter.setSelectedPosition(mPosition);
        PopupHelper.showDropdown(getContext(), spinnerTv, 90, adapter, new PopupHelper.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Label, adapter highlight, mPosition and hint are updated together, so the
                // confirm check uses the same unit the user sees.
                spinnerTv.setText(listData.get(position));
                adapter.setSelectedPosition(position);
                mPosition = position;
                updateEditTextHint(position);
            }
        });
    }

    /**
     * Picks the hint by unit index first, then by device type; a pair not listed, such as index 2
     * for device 1, leaves the previous hint in place.
     */
    private void updateEditTextHint(int position) {
        switch (position) {
            case 0:
                switch (mDeviceType) {
                    case 1:
                    case 102:
                        etNum.setHint(getString(R.string.range_10_720_minute));
                        break;
                    case 40:
                        etNum.setHint(getString(R.string.pop_string_reback_time_range_10_60_second));
                        break;
                    case 43:
                    case 86:
                        etNum.setHint(getString(R.string.range_180_86400_second));
                        break;
                    case 95:
                        etNum.setHint(getString(R.string.range_5_1440_minute));
                        break;
                }
                break;
            case 1:
                switch (mDeviceType) {
                    case 1:
                    case 102:
                        etNum.setHint(getString(R.string.pop_string_timing_mode_range_1_72_hour));
                        break;
                    case 40:
                    case 95:
                        etNum.setHint(getString(R.string.pop_string_reback_time_range_1_24_hour));
                        break;
                    case 43:
                    case 86:
                        etNum.setHint(getString(R.string.range_3_rang_to_1440));
                        break;
                }
                break;
            case 2:
                switch (mDeviceType) {
                    case 40:
                        etNum.setHint(getString(R.string.pop_string_reback_time_range_1_7_day));
                        break;
                    case 43:
                    case 86:
                        etNum.setHint(getString(R.string.pop_string_reback_time_range_1_24_hour));
                        break;
                }
                break;
        }
    }

    /**
     * Each entry in param is converted by CommandEncoder.toParamKey and added to JsonCache, and
     * drainKeysAsJson supplies the key set sent with the token to DeviceControlBase.queryParam.
     */
    public void loadHistoryStatus(String carId, List<String> param, int deviceType) {
        for (String paramValue : param) {
            JsonCache.addKey(CommandEncoder.toParamKey(paramValue));
        }
        // Stored before the query, so updateEditTextHint in the callback, and initView if the view
        // is created later, use this device type.
        mDeviceType = deviceType;
        DeviceControlBase.queryParam(carId, JsonCache.drainKeysAsJson(), AddressResolver.getToken(), deviceType, new DeviceControlBase.ParamQueryCallback() {
            @Override
            public void onSuccess(int paramCount, JSONObject json) throws JSONException {
                //添加对应的参数
                if (json.has("timingback")) {
                    if (deviceType == 43 || deviceType == 86 || deviceType == 1 || deviceType == 102) {
                        String value = json.getString("timingback");
                        etNum.setText(value);
                        mPosition = 0;
                    }
                } else {
                    if (json.has("time")) {
                        String value = json.getString("time");
                        String timeUnit = json.getString("timeType");
                        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(timeUnit)) {
                            etNum.setText(value);
                            // Maps the unit string to a dropdown index per device; e.g. "h" gives
                            // index 2 for device 43 but index 1 for device 40, "s" always gives 0
                            // and "day" always 2; an unlisted unit keeps the current index.
                            switch (timeUnit) {
                                case "min":
                                    if (deviceType == 1 || deviceType == 95 || deviceType == 102) {
                                        mPosition = 0;
                                    } else if (deviceType == 43 || deviceType == 86) {
                                        mPosition = 1;
                                    }
                                    break;
                                case "h":
                                    if (deviceType == 40 || deviceType == 1 || deviceType == 95 || deviceType == 102) {
                                        mPosition = 1;
                                    } else if (deviceType == 43 || deviceType == 86) {
                                        mPosition = 2;
                                    }
                                    break;
                                case "s":
                                    mPosition = 0;
                                    break;
                                case "day":
                                    mPosition = 2;
                                    break;
                            }
                        }
                    }
                }
                // Runs even when no field matched, resyncing label and hint with mPosition;
                // listData must already be filled by initView, so the view has to exist when this
                // callback arrives.
                spinnerTv.setText(listData.get(mPosition));
                updateEditTextHint(mPosition);
            }

            // Failures are ignored; the dialog keeps whatever values it already shows.
            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    @OnClick({R.id.tv_confirm, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismissAllowingStateLoss();
                break;
            case R.id.tv_confirm:
                // With no listener set, confirm skips every check and goes straight to dismiss.
                if (mListener != null) {
                    String et = etNum.getText().toString();
                    if (TextUtils.isEmpty(et)) {
                        Toast.makeText(getContext(), getString(R.string.pop_string_reback_time_input_empty_error), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int num;
                    // Non-numeric or overflowing input becomes -1, which is below every lower
                    // bound checked below, so it gets the range toast instead of an exception.
                    try {
                        num = Integer.parseInt(et);
                    } catch (NumberFormatException e) {
                        num = -1;
                    }
                    // Ranges depend on both unit index and device type; the listener receives the
                    // typed text, not num, so "060" passes the 10 to 60 check as 60 but is sent as
                    // "060".
                    switch (mPosition) {
                        case 0:
                            if (mDeviceType == 1 || mDeviceType == 102) {
                                if (num >= 10 && num <= 720) {
                                    // Devices 1, 95, 102, 43 and 86 report through
                                    // onTimeRangeChose with a unit code ("min", "s" or "h");
                                    // device 40 uses onUploadInterval for seconds and onTimeReturn
                                    // for hours and days.
                                    mListener.onTimeRangeChose(et, "min");
                                } else {
                                    Toast.makeText(getContext(), getString(R.string.range_10_720_min_tip), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else if (mDeviceType == 40) {
                                if (num >= 10 && num <= 60) {
                                    mListener.onUploadInterval(et);
                                } else {
                                    Toast.makeText(getContext(), getString(R.string.pop_string_reback_time_range_10_60_second_toast), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else if (mDeviceType == 43 || mDeviceType == 86) {
                                if (num >= 180 && num <= 86400) {
                                    mListener.onTimeRangeChose(et, "s");
                                } else {
                                    Toast.makeText(getContext(), getString(R.string.range_180_86400_second_tip), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else if (mDeviceType == 95) {
                                if (num >= 5 && num <= 1440) {
                                    mListener.onTimeRangeChose(et, "min");
                                } else {
                                    Toast.makeText(getContext(), getString(R.string.s10_time_return_min), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            break;
                        case 1:
                            if (mDeviceType == 1 || mDeviceType == 102) {
                                if (num >= 1 && num <= 12) {
                                    mListener.onTimeRangeChose(et, "h");
                                } else {
                                    Toast.makeText(getContext(), getString(R.string.range_1_12_hour_tip), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else if (mDeviceType == 40) {
                                if (num >= 1 && num <= 24) {
                                    mListener.onTimeReturn(et);
                                } else {
                                    Toast.makeText(getContext(), getString(R.string.pop_string_reback_time_range_1_24_hour_toast), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else if (mDeviceType == 43 || mDeviceType == 86) {
                                if (num >= 3 && num <= 1440) {
                                    mListener.onTimeRangeChose(et, "min");
                                } else {
                                    Toast.makeText(getContext(), getString(R.string.range_3_1440_min_tip), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else if (mDeviceType == 95) {
                                if (num >= 1 && num <= 24) {
                                    mListener.onTimeRangeChose(et, "h");
                                } else {
                                    Toast.makeText(getContext(), getString(R.string.range_1_24_hour_tip), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            break;
                        case 2:
                            if (mDeviceType == 40) {
                                if (num >= 1 && num <= 7) {
                                    //补位前两个数为10
                                    String finalStr = "10" + et;
                                    // E.g. an entry of 3 days is sent as "103", while the hour
                                    // case above sends the bare number, such as "5".
                                    mListener.onTimeReturn(finalStr);
                                } else {
                                    Toast.makeText(getContext(), getString(R.string.pop_string_reback_time_range_1_7_day_toast), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else if (mDeviceType == 43 || mDeviceType == 86) {
                                if (num >= 1 && num <= 24) {
                                    mListener.onTimeRangeChose(et, "h");
                                } else {
                                    Toast.makeText(getContext(), getString(R.string.range_1_24_hour_tip), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            break;
                    }
                }
                // Reached after a passing check or when no device branch matched; every failed
                // range check returns earlier and leaves the dialog open for correction.
                dismiss();
                break;
        }
    }

    /**
     * 监听接口
     */
    public interface OnTimeReturnPopListener {
        /**
         * Called only for device 40 with the seconds unit, with the text as typed.
         */
        void onUploadInterval(String content);

        /**
         * Called only for device 40: the hour count as typed, or the day count prefixed with "10".
         */
        void onTimeReturn(String content);

        /**
         * 定时回传
         */
        void onTimeRangeChose(String chosen, String operate);
    }

    /**
     * Must be called before the dialog's view is created, since initView reads mDeviceType once.
     */
    public void setDeviceType(int deviceType) {
        mDeviceType = deviceType;
    }

    /**
     * The field is also public and can be assigned directly; confirm checks it for null.
     */
    public void setListener(OnTimeReturnPopListener mListener) {
        this.mListener = mListener;
    }

    /**
     * titleTv exists only after onCreateView binds it, so this must be called once the view has
     * been created.
     */
    public void setTitle(String title) {
        titleTv.setText(title);
    }
}
