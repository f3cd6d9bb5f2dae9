/*
 * Shows a dialog for picking days of the week and a clock time, optionally behind an on/off
 * switch, and hands the result to an OnWeekModeSettingListener as a compact string. Checkbox
 * listeners keep the set of chosen day digits in step with the boxes, the clock text is set by the
 * host through updateClock after showTimePick, and onOkClick checks the input and builds the
 * string. setQueryParam fetches stored settings through DeviceControlBase.queryParams and ticks
 * the matching boxes, which in turn fills the day set. The setters touch bound views and so need
 * onCreateView to have run first.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.valrevan.immediateposition.command.codec.JsonCache;
import com.valrevan.immediateposition.util.CommandEncoder;
import com.valrevan.immediateposition.ui.widget.settings.DeviceControlBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 周模式pop
 *
 */
public class WeekModeSettingPop extends DialogFragment {
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.rl_week_mode_switch)
    RelativeLayout weekModeSwitchRL;
    @BindView(R.id.sc_week_mode)
    SwitchCompat weekModeSC;
    @BindView(R.id.ll_week_clock)
    LinearLayout weekClockAlarmLL;
    @BindView(R.id.tv_clock)
    TextView clockTv;
    @BindView(R.id.iv_warning_tip)
    ImageView warningTipTv;
    @BindView(R.id.ll_week_day)
    LinearLayout weekDayChoseLL;
    @BindView(R.id.cb_mon)
    CheckBox checkBoxMon;
    @BindView(R.id.cb_tues)
    CheckBox checkBoxTues;
    @BindView(R.id.cb_wed)
    CheckBox checkBoxWed;
    @BindView(R.id.cb_thur)
    CheckBox checkBoxThur;
    @BindView(R.id.cb_fri)
    CheckBox checkBoxFri;
    @BindView(R.id.cb_sat)
    CheckBox checkBoxSat;
    @BindView(R.id.cb_sun)
    CheckBox checkBoxSun;

    Unbinder unbinder;

    private boolean isS13 = false;
    /**
     * HH:mm with Locale.US keeps the digits ASCII, so removing the colon in onOkClick leaves a
     * plain HHmm string.
     */
    private final SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.US);
    /**
     * Holds digits "1" (Monday) to "7" (Sunday); a TreeSet keeps them sorted and unique, so the
     * output lists days in ascending order whatever the tick order, e.g. ticking Friday then
     * Monday yields "15".
     */
    private Set<String> choice = new TreeSet<>();

    private String mCarId;
    private String mCommandContent;

    private OnWeekModeSettingListener mListener;
    private int mDeviceType;
    @BindView(R.id.ok)
    TextView okBtn;
    @BindView(R.id.cancel)
    TextView cancelBtn;

    /**
     * showTimePick asks the host for a time picker, and updateClock is how the picked time reaches
     * the dialog; onResult receives the switch state and the built string.
     */
    public interface OnWeekModeSettingListener {
        void showTimePick();

        void onResult(boolean isOpenWeekMode, String weekModeData);
    }

    /**
     * Each weekday handler adds its digit when ticked and removes it when cleared; these listeners
     * also fire when loadHistoryData ticks boxes, so restored days enter choice too.
     */
    private void onMondayChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            choice.add("1");
        } else {
            choice.remove("1");
        }
    }

    private void onCancelClick(View v) {
        // dismissAllowingStateLoss closes the dialog even after the host's state has been saved,
        // where dismiss would throw.
        dismissAllowingStateLoss();
    }

    /**
     * Does nothing without a listener; each failed check shows a toast and returns, keeping the
     * dialog open.
     */
    private void onOkClick(View v) {
        if (mListener != null) {
            // With the switch row shown, the result starts with the switch flag: on, with Monday
            // and Wednesday at 07:30, gives "1,13,0730", while off gives just "0" with no day or
            // time checks.
            if (weekModeSwitchRL.getVisibility() == View.VISIBLE) {
                boolean isOpenWeekMode = weekModeSC.isChecked();
                String weekModeData;
                if (isOpenWeekMode) {
                    if (choice.size() == 0) {
                        Toast.makeText(getContext(), getString(R.string.week_chooce_tip), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Removing the colon turns "07:30" into "0730"; an empty clock fails the check
                    // below.
                    String clockTime = clockTv.getText().toString().replace(":", "");
                    if (TextUtils.isEmpty(clockTime)) {
                        Toast.makeText(getContext(), getString(R.string.week_clock_tip), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("1,");
                    for (String s : choice) {
                        stringBuilder.append(s);
                    }
                    stringBuilder.append(",").append(clockTime);
                    weekModeData = stringBuilder.toString();
                } else {
                    weekModeData = "0";
                }
                mListener.onResult(isOpenWeekMode, weekModeData);
                dismissAllowingStateLoss();
            } else {
                // With the switch row hidden by setS13Mode there is no flag: Monday and Wednesday
                // at 07:30 give "13,0730", reported as switched on.
                if (choice.size() == 0) {
                    Toast.makeText(getContext(), getString(R.string.week_chooce_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
                String clockTime = clockTv.getText().toString().replace(":", "");
                if (TextUtils.isEmpty(clockTime)) {
                    Toast.makeText(getContext(), getString(R.string.week_clock_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
                StringBuilder stringBuilder = new StringBuilder();
                for (String s : choice) {
                    stringBuilder.append(s);
                }
                stringBuilder.append(",").append(clockTime);
                String weekModeData = stringBuilder.toString();
                mListener.onResult(true, weekModeData);
                dismissAllowingStateLoss();
            }
        }
    }

    private void onTuesdayChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            choice.add("2");
        } else {
            choice.remove("2");
        }
    }

    private void onWednesdayChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            choice.add("3");
        } else {
            choice.remove("3");
        }
    }

    private void onThursdayChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            choice.add("4");
        } else {
            choice.remove("4");
        }
    }

    private void onFridayChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            choice.add("5");
        } else {
            choice.remove("5");
        }
    }

    private void onSaturdayChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            choice.add("6");
        } else {
            choice.remove("6");
        }
    }

    private void onSundayChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            choice.add("7");
        } else {
            choice.remove("7");
        }
    }

    private void onClockClick(View v) {
        if (mListener != null) {
            mListener.showTimePick();
        }
    }

    private void onWarningTipClick(View v) {
        // Shows the tip popup anchored below the icon, aligned to its start edge.
        WarningTipPop warningTipPop = new WarningTipPop(getContext());
        warningTipPop.setWarningTip(getString(R.string.week_find_car_tip));
        PopupWindowCompat.showAsDropDown(warningTipPop, v, 0, 0, Gravity.START);
    }

    private void initView() {
        // Listeners are attached here in onCreateView, before any query reply, so restored values
        // also update choice and row visibility.
        weekModeSC.setOnCheckedChangeListener(this::onWeekModeChecked);
        checkBoxMon.setOnCheckedChangeListener(this::onMondayChecked);
        checkBoxTues.setOnCheckedChangeListener(this::onTuesdayChecked);
        checkBoxWed.setOnCheckedChangeListener(this::onWednesdayChecked);
        checkBoxThur.setOnCheckedChangeListener(this::onThursdayChecked);
        checkBoxFri.setOnCheckedChangeListener(this::onFridayChecked);
        checkBoxSat.setOnCheckedChangeListener(this::onSaturdayChecked);
        checkBoxSun.setOnCheckedChangeListener(this::onSundayChecked);
        clockTv.setOnClickListener(this::onClockClick);
        warningTipTv.setOnClickListener(this::onWarningTipClick);
        cancelBtn.setOnClickListener(this::onCancelClick);
        okBtn.setOnClickListener(this::onOkClick);
    }

    /**
     * Hiding the rows does not clear choice or the clock text, so turning the switch back on keeps
     * the earlier picks.
     */
    private void onWeekModeChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            weekClockAlarmLL.setVisibility(View.VISIBLE);
            weekDayChoseLL.setVisibility(View.VISIBLE);
        } else {
            weekClockAlarmLL.setVisibility(View.GONE);
            weekDayChoseLL.setVisibility(View.GONE);
        }
    }

    private void loadHistoryData() {
        // The command's parameter key is queued in JsonCache and drained at once into the JSON
        // string sent as the query's order value.
        JsonCache.addKey(CommandEncoder.toParamKey(mCommandContent));
        String orderValue = JsonCache.drainKeysAsJson();
        DeviceControlBase.queryParams(mCarId, orderValue, AddressResolver.getToken(), mDeviceType, new DeviceControlBase.ParamQueryCallback() {
            @Override
            public void onSuccess(int paramCount, JSONObject json) throws JSONException {
                // getString throws JSONException when any of the three keys is missing, so nothing
                // is restored.
                String wpattern = json.getString("wpattern");
                String time = json.getString("time");
                String week = json.getString("week");
                // Device types 43 and 86 restore time and days without looking at wpattern; other
                // types restore them only when wpattern is "1", which also turns the switch on and
                // so shows the rows.
                if (mDeviceType == 43 || mDeviceType == 86) {
                    if (!TextUtils.isEmpty(time) || !TextUtils.isEmpty(week)) {
                        clockTv.setText(time);
                        // week holds JSON array text: the outer brackets are cut off and each
                        // comma-separated item is compared with a quoted digit, e.g. ["1","5"]
                        // ticks Monday and Friday. Items matching no digit are ignored, and boxes
                        // are only ticked, never cleared.
                        String weekStr = week.substring(1, week.length() - 1);
                        String[] weekArr = weekStr.split(",");
                        for (String w : weekArr) {
                            if (w.equals("\"1\"")) {
                                checkBoxMon.setChecked(true);
                            } else if (w.equals("\"2\"")) {
                                checkBoxTues.setChecked(true);
                            } else if (w.equals("\"3\"")) {
                                checkBoxWed.setChecked(true);
                            } else if (w.equals("\"4\"")) {
                                checkBoxThur.setChecked(true);
                            } else if (w.equals("\"5\"")) {
                                checkBoxFri.setChecked(true);
                            } else if (w.equals("\"6\"")) {
                                checkBoxSat.setChecked(true);
                            } else if (w.equals("\"7\"")) {
                                checkBoxSun.setChecked(true);
                            }
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(wpattern) && wpattern.equals("1")) {
                        weekModeSC.setChecked(true);
                        if (!TextUtils.isEmpty(time) || !TextUtils.isEmpty(week)) {
                            clockTv.setText(time);
                            String weekStr = week.substring(1, week.length() - 1);
                            String[] weekArr = weekStr.split(",");
                            for (String w : weekArr) {
                                if (w.equals("\"1\"")) {
                                    checkBoxMon.setChecked(true);
                                } else if (w.equals("\"2\"")) {
                                    checkBoxTues.setChecked(true);
                                } else if (w.equals("\"3\"")) {
                                    checkBoxWed.setChecked(true);
                                } else if (w.equals("\"4\"")) {
                                    checkBoxThur.setChecked(true);
                                } else if (w.equals("\"5\"")) {
                                    checkBoxFri.setChecked(true);
                                } else if (w.equals("\"6\"")) {
                                    checkBoxSat.setChecked(true);
                                } else if (w.equals("\"7\"")) {
                                    checkBoxSun.setChecked(true);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View rootView = inflater.inflate(R.layout.pop_week_mode_setting, container, false);
        // Binding must precede initView, which sets listeners on the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        getData();
        return rootView;
    }

    private void getData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound views; the setters and the query callback use them and fail after this.
        unbinder.unbind();
    }

    public void setListener(OnWeekModeSettingListener listener) {
        this.mListener = listener;
    }

    /**
     * Stores the query inputs and starts the history load at once, so the dialog's views must
     * already exist.
     */
    public void setQueryParam(String carId, String cmd, int deviceType) {
        mCarId = carId;
        mCommandContent = cmd;
        mDeviceType = deviceType;
        loadHistoryData();
    }

    /**
     * Hides the switch row and shows the day and clock rows, which makes onOkClick use its
     * flagless format.
     */
    public void setS13Mode() {
        weekModeSwitchRL.setVisibility(View.GONE);
        weekClockAlarmLL.setVisibility(View.VISIBLE);
        weekDayChoseLL.setVisibility(View.VISIBLE);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    /**
     * Sets the clock text as HH:mm, e.g. 7:05 pm becomes "19:05", which onOkClick later sends as
     * "1905".
     */
    public void updateClock(Date date) {
        clockTv.setText(formatter.format(date));
    }
}
