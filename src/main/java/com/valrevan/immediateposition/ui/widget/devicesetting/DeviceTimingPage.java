/*
 * Builds a device settings page with three mode rows: a clock-alarm mode, a real-time positioning
 * mode and a timed-return mode. bindDevice must run first: it creates the four time pickers,
 * stores the device, adds the rows to the container, keeps each row's end icon and queries which
 * mode is active so that icon can show a checkmark. Tapping a row opens a popup, and the alarm
 * popup in turn opens the time pickers, whose callbacks write the chosen times back into that same
 * popup. Each popup's result is formatted into its command string, mirrored as a JSON value
 * through JsonCache and handed to sendControlCommand, while refresh repeats the status query.
 */
package com.valrevan.immediateposition.ui.widget.devicesetting;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.jzxiang.pickerview.R;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.command.codec.JsonCache;
import com.valrevan.immediateposition.util.CommandEncoder;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.ui.widget.pop.AbstractRebackTimeSettingPop;
import com.valrevan.immediateposition.ui.widget.pop.AlarmWakeupSettingPop;
import com.valrevan.immediateposition.ui.widget.settings.DeviceControlBase;
import com.valrevan.immediateposition.ui.widget.view.ArrowItemView;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定时设置
 */
public class DeviceTimingPage extends ControlCommandHelper {

    /**
     * Command template for the timed-return mode, where %s receives the minute count as typed, so
     * an entry of 30 yields MODE,3,30M#. The same template is also passed to
     * CommandEncoder.toParamKey and loadHistory, so changing it changes the key used by the status
     * query and the history lookup.
     */
    private static String timingBackFormat = "MODE,3,%sM#";
    /**
     * Real-time positioning template, where %s receives the seconds as typed (an entry of 15 gives
     * Mode,2,15#); it also derives the query and history key.
     */
    private static String realTimeFormat = "Mode,2,%s#";
    /**
     * Alarm-mode template, where %s receives the popup's comma-separated result unchanged;
     * setQueryParam receives this template as well.
     */
    private static String alarmModeFormat = "Mode,1,%s#";

    /**
     * One picker per alarm clock slot, rebuilt by initTimePickers on each bindDevice; each
     * picker's callback writes into the matching slot of alarmWakeupPop.
     */
    private TimePickerDialog clock1Dialog;
    private TimePickerDialog clock2Dialog;
    private TimePickerDialog clock3Dialog;
    private TimePickerDialog clock4Dialog;
    /**
     * Replaced by a new popup each time the alarm row is tapped, and the picker callbacks read
     * this field, so they always act on the most recently opened popup.
     */
    private AlarmWakeupSettingPop alarmWakeupPop;

    private LinearLayout container;
    private Device device;
    /**
     * End icons of the three rows, captured in bindDevice and switched between checkmark and arrow
     * by queryDeviceStatus; they stay null until bindDevice runs.
     */
    private ImageView timingIcon;
    private ImageView realTimeIcon;
    private ImageView alarmIcon;

    /**
     * Only stores the container; no rows are added and no device is known until bindDevice is
     * called.
     */
    public DeviceTimingPage(Context context, FragmentManager fm, LinearLayout container) {
        super(context, fm);
        this.container = container;
    }

    /**
     * Builds four hour-and-minute pickers that differ only in their callback, each with non-cyclic
     * wheels and seeded with the current time at build. They are shown later only from the alarm
     * popup's listener.
     */
    private void initTimePickers() {
        clock1Dialog = new TimePickerDialog.Builder()
                .setCallBack((timePickerView, millseconds) -> {
                    onClock1Picked(timePickerView, millseconds);
                })
                .setType(Type.HOURS_MINS)
                .setCancelStringId(context.getString(R.string.cancel))
                .setSureStringId(context.getString(R.string.confirm))
                .setHourText(context.getString(R.string.hour))
                .setMinuteText(context.getString(R.string.minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(context, R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(ContextCompat.getColor(context, R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(context, R.color.timepicker_selected_text_color))
                .setWheelItemTextSize(14)
                .build();
        clock2Dialog = new TimePickerDialog.Builder()
                .setCallBack((timePickerView, millseconds) -> {
                    onClock2Picked(timePickerView, millseconds);
                })
                .setType(Type.HOURS_MINS)
                .setCancelStringId(context.getString(R.string.cancel))
                .setSureStringId(context.getString(R.string.confirm))
                .setHourText(context.getString(R.string.hour))
                .setMinuteText(context.getString(R.string.minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(context, R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(ContextCompat.getColor(context, R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(context, R.color.timepicker_selected_text_color))
                .setWheelItemTextSize(14)
                .build();
        clock3Dialog = new TimePickerDialog.Builder()
                .setCallBack((timePickerView, millseconds) -> {
                    onClock3Picked(timePickerView, millseconds);
                })
                .setType(Type.HOURS_MINS)
                .setCancelStringId(context.getString(R.string.cancel))
                .setSureStringId(context.getString(R.string.confirm))
                .setHourText(context.getString(R.string.hour))
                .setMinuteText(context.getString(R.string.minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(context, R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(ContextCompat.getColor(context, R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(context, R.color.timepicker_selected_text_color))
                .setWheelItemTextSize(14)
                .build();
        clock4Dialog = new TimePickerDialog.Builder()
                .setCallBack((timePickerView, millseconds) -> {
                    onClock4Picked(timePickerView, millseconds);
                })
                .setType(Type.HOURS_MINS)
                .setCancelStringId(context.getString(R.string.cancel))
                .setSureStringId(context.getString(R.string.confirm))
                .setHourText(context.getString(R.string.hour))
                .setMinuteText(context.getString(R.string.minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(context, R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(ContextCompat.getColor(context, R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(context, R.color.timepicker_selected_text_color))
                .setWheelItemTextSize(14)
                .build();
    }

    private void onWakeupClick(View v) {
        showAlarmWakeupPop(context.getString(R.string.clock_alarm_mode));
    }

    private void onRealTimeClick(View v) {
        showRealTimePop(context.getString(R.string.real_time_positioning_mode));
    }

    private void onTimingBackClick(View v) {
        showTimingBackPop(context.getString(R.string.timed_return_mode));
    }

    /**
     * Reached only from clock1Dialog, which is shown only through alarmWakeupPop's listener, so
     * alarmWakeupPop is already set here; the picked milliseconds become a Date for slot 1, and
     * the other three handlers do the same for their slots.
     */
    private void onClock1Picked(TimePickerDialog timePickerView, long millseconds) {
        alarmWakeupPop.updateClock1(new Date(millseconds));
    }

    private void onClock2Picked(TimePickerDialog timePickerView, long millseconds) {
        alarmWakeupPop.updateClock2(new Date(millseconds));
    }

    private void onClock3Picked(TimePickerDialog timePickerView, long millseconds) {
        alarmWakeupPop.updateClock3(new Date(millseconds));
    }

    private void onClock4Picked(TimePickerDialog timePickerView, long millseconds) {
        alarmWakeupPop.updateClock4(new Date(millseconds));
    }

    // Marks the currently active mode with a checkmark.
    private void queryDeviceStatus() {
        // Derives the parameter key from each mode's template and queues all three in JsonCache;
        // drainKeysAsJson then reads them out as one JSON string, so the three addKey calls must
        // come before it.
        String alarmKey = CommandEncoder.toParamKey(timingBackFormat);
        JsonCache.addKey(alarmKey);
        alarmKey = CommandEncoder.toParamKey(realTimeFormat);
        JsonCache.addKey(alarmKey);
        alarmKey = CommandEncoder.toParamKey(alarmModeFormat);
        JsonCache.addKey(alarmKey);
        String params = JsonCache.drainKeysAsJson();
        // Asks for the device's current values of those parameters, using the token from
        // AddressResolver; the 6 matches the value given to setQueryParam and loadHistory in the
        // popups.
        DeviceControlBase.queryParams(device.carId, params, AddressResolver.getToken(), 6,
                new DeviceControlBase.ParamQueryCallback() {
                    @Override
                    public void onSuccess(int code, JSONObject obData) throws JSONException {
                        // The keys are checked in this order, so if the response holds more than
                        // one mode key, timingback wins over alarmMode, and alarmMode wins over
                        // realTimelocation. If none is present, or onFailure runs, the icons keep
                        // their previous drawables.
                        if (obData.has("timingback")) {
                            timingIcon.setImageDrawable(context.getResources().getDrawable(com.qmuiteam.qmui.R.drawable.qmui_icon_checkmark));
                            alarmIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_forward));
                            realTimeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_forward));
                        } else if (obData.has("alarmMode")) {
                            timingIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_forward));
                            alarmIcon.setImageDrawable(context.getResources().getDrawable(com.qmuiteam.qmui.R.drawable.qmui_icon_checkmark));
                            realTimeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_forward));
                        } else if (obData.has("realTimelocation")) {
                            timingIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_forward));
                            alarmIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_forward));
                            realTimeIcon.setImageDrawable(context.getResources().getDrawable(com.qmuiteam.qmui.R.drawable.qmui_icon_checkmark));
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
    }

    /**
     * A fresh popup is built on every tap and stored in alarmWakeupPop so the picker callbacks
     * reach it.
     */
    private void showAlarmWakeupPop(String title) {
        alarmWakeupPop = new AlarmWakeupSettingPop(context);
        alarmWakeupPop.setListener(new AlarmWakeupSettingPop.TimePickListener() {
            @Override
            public void onClock1SelectorShow() {
                // isAdded keeps the same dialog fragment from being shown a second time while it
                // is already attached, for example after a fast double tap.
                if (!clock1Dialog.isAdded()) clock1Dialog.show(fragmentManager, null);
            }

            @Override
            public void onClock2SelectorShow() {
                if (!clock2Dialog.isAdded()) clock2Dialog.show(fragmentManager, null);
            }

            @Override
            public void onClock3SelectorShow() {
                if (!clock3Dialog.isAdded()) clock3Dialog.show(fragmentManager, null);
            }

            @Override
            public void onClock4SelectorShow() {
                if (!clock4Dialog.isAdded()) clock4Dialog.show(fragmentManager, null);
            }

            @Override
            public void onClock5SelectorShow() {

            }

            @Override
            public void onResult(String checkboxes) {
                // The checkbox string goes into the command as is, so a,b becomes Mode,1,a,b#,
                // while the JSON value gets it split at commas into an array, here [a, b].
                String command = String.format(alarmModeFormat, checkboxes);
                JsonCache.putValue("alarmMode", checkboxes.split(","));
                // drainValuesAsJson reads out what putValue just stored, so putValue must come
                // first.
                String values = JsonCache.drainValuesAsJson();
                sendControlCommand(device.carId, 1, command, null, values);
            }
        });
        // Hands the popup the car id, the alarm template and the same 6 used by queryDeviceStatus
        // before showing it.
        alarmWakeupPop.setQueryParam(device.carId, alarmModeFormat, 6);
        alarmWakeupPop.showPop(title);
    }

    /**
     * Opens a minute-entry popup. The anonymous subclass defines setAppearence to hide the switch
     * row, show the number field and replace the OK handler with range validation.
     */
    private void showTimingBackPop(String title) {
        AbstractRebackTimeSettingPop rebackPop = new AbstractRebackTimeSettingPop(context) {
            @Override
            public void setAppearence() {
                rebackSwitchRL.setVisibility(View.GONE);
                rebackEditLL.setVisibility(View.VISIBLE);
                rebackNum.setHint(DeviceTimingPage.this.context.getString(R.string.range_5_1440_minute));
                rebackNumUnit.setText(DeviceTimingPage.this.context.getString(R.string.time_unit_minute));
                // The OK handler does nothing when no listener is set, so setListener below must
                // be called before the user can confirm.
                okBtn.setOnClickListener(view -> {
                    if (mListener != null) {
                        Context pageContext = DeviceTimingPage.this.context;
                        String timeBackStr = rebackNum.getText().toString().trim();
                        if (TextUtils.isEmpty(timeBackStr)) {
                            Toast.makeText(pageContext, pageContext.getString(R.string.command_string_range_5_1440_minute), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        int timebackValue;
                        // Text that is not a whole number, including one too large for an int,
                        // becomes -1 and so fails the range check below.
                        try {
                            timebackValue = Integer.valueOf(timeBackStr);
                        } catch (NumberFormatException e) {
                            timebackValue = -1;
                        }
                        // Accepts 5 to 1440 inclusive: 5 and 1440 pass, while 4 and 1441 show the
                        // toast and leave the popup open.
                        if (timebackValue < 5 || timebackValue > 1440) {
                            Toast.makeText(pageContext, pageContext.getString(R.string.command_string_range_5_1440_minute), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The trimmed text, not the parsed int, is passed on, so an entry of 030
                        // reaches the command as 030.
                        mListener.onResult(timeBackStr);
                        dismiss();
                    }
                });
            }
        };
        rebackPop.setListener(new AbstractRebackTimeSettingPop.OnRebackListener() {
            @Override
            public void onResult(boolean isChecked, String time) {
            }

            @Override
            public void onResult(String time) {
                // For an entry of 30, the command is MODE,3,30M# and the JSON value is
                // timingback=30.
                String command = String.format(timingBackFormat, time);
                JsonCache.putValue("timingback", time);
                String values = JsonCache.drainValuesAsJson();
                sendControlCommand(device.carId, 1, command, null, values);
            }
        });
        // Passes the car id, the timed-return template and 6 to the popup before showing it,
        // matching queryDeviceStatus.
        rebackPop.loadHistory(device.carId, timingBackFormat, 6);
        rebackPop.showPop(title);
    }

    /**
     * Same flow as showTimingBackPop, but counted in seconds, with a 10 to 999 range and the
     * real-time template.
     */
    private void showRealTimePop(String title) {
        AbstractRebackTimeSettingPop rebackPop = new AbstractRebackTimeSettingPop(context) {
            @Override
            public void setAppearence() {
                rebackSwitchRL.setVisibility(View.GONE);
                rebackEditLL.setVisibility(View.VISIBLE);
                rebackNum.setHint(DeviceTimingPage.this.context.getString(R.string.range_10_999_second));
                rebackNumUnit.setText(DeviceTimingPage.this.context.getString(R.string.time_unit_second));
                okBtn.setOnClickListener(view -> {
                    if (mListener != null) {
                        Context pageContext = DeviceTimingPage.this.context;
                        String timeBackStr = rebackNum.getText().toString().trim();
                        if (TextUtils.isEmpty(timeBackStr)) {
                            Toast.makeText(pageContext, pageContext.getString(R.string.command_string_range_10_999_second), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        int timebackValue;
                        try {
                            timebackValue = Integer.valueOf(timeBackStr);
                        } catch (NumberFormatException e) {
                            timebackValue = -1;
                        }
                        // 10 and 999 pass, while 9 or 1000 keep the popup open with a toast.
                        if (timebackValue < 10 || timebackValue > 999) {
                            Toast.makeText(pageContext, pageContext.getString(R.string.command_string_range_10_999_second), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        mListener.onResult(timeBackStr);
                        dismiss();
                    }
                });
            }
        };

        rebackPop.setListener(new AbstractRebackTimeSettingPop.OnRebackListener() {
            @Override
            public void onResult(boolean isChecked, String time) {
            }

            @Override
            public void onResult(String time) {
                // An entry of 15 gives Mode,2,15# and the JSON value realTimelocation=15.
                String command = String.format(realTimeFormat, time);
                JsonCache.putValue("realTimelocation", time);
                String values = JsonCache.drainValuesAsJson();
                sendControlCommand(device.carId, 1, command, null, values);
            }
        });
        rebackPop.loadHistory(device.carId, realTimeFormat, 6);
        rebackPop.showPop(title);
    }


    /**
     * Must be called before any row is tapped, because every click handler and the status query
     * read device, and the pickers must exist before the alarm popup can open them. Each call adds
     * three more rows to the container.
     */
    public void bindDevice(Device device) {
        // The pickers are rebuilt here, so a second bindDevice replaces the earlier ones.
        initTimePickers();
        this.device = device;
        ArrowItemView wakeingItem = createTitleItem(R.string.clock_alarm_mode, this::onWakeupClick);
        alarmIcon = wakeingItem.getEndImageView();
        container.addView(wakeingItem);
        ArrowItemView realtimeItem = createTitleItem(R.string.real_time_positioning_mode, this::onRealTimeClick);
        realTimeIcon = realtimeItem.getEndImageView();
        container.addView(realtimeItem);
        ArrowItemView timingItem = createTitleItem(R.string.timed_return_mode, this::onTimingBackClick);
        timingIcon = timingItem.getEndImageView();
        container.addView(timingItem);
        // Runs last, after all three icon fields are assigned, because the success callback writes
        // to them.
        queryDeviceStatus();
    }

    /**
     * Re-runs the status query so the checkmark follows any mode change; it relies on bindDevice
     * having set device and the icons.
     */
    @Override
    public void refresh() {
        super.refresh();
        queryDeviceStatus();
    }

}
