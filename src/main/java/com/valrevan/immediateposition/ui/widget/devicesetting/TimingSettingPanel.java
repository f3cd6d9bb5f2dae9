/*
 * Builds two tappable rows in a container layout and sends the value the user picks to the device
 * as a formatted text command. One row opens a multi-clock alarm wakeup popup and the other opens
 * a timed report interval popup. bindDevice must run first: it builds four hour-minute pickers,
 * stores the device, adds the rows, then asks the server which of the two parameters is set and
 * marks that row with a checkmark. The pickers are shown only from the wakeup popup's listener,
 * and their callbacks write the picked time back into that popup. Each send passes a JSON snapshot
 * of the value, built through JsonCache, along with the command, and refresh repeats the status
 * query.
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

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.valrevan.immediateposition.R;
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
 * Settings panel for the alarm wakeup and timed report commands of a device.
 */

public class TimingSettingPanel extends ControlCommandHelper {

    /**
     * Only stores the container; no rows are added until bindDevice is called.
     */
    public TimingSettingPanel(Context context, FragmentManager fragmentManager, LinearLayout containerLayout) {
        super(context, fragmentManager);
        this.containerLayout = containerLayout;
    }

    /**
     * Receives both rows in bindDevice; nothing here removes them, so each call to bindDevice
     * appends another pair.
     */
    private LinearLayout containerLayout;
    private Device device;

    /**
     * One picker per clock slot of the wakeup popup; each is built once in initTimePickers and
     * reused by every popup opened afterwards.
     */
    private TimePickerDialog clock1Picker;
    /**
     * Replaced by a new popup each time the alarm row is tapped, so picker callbacks always update
     * the most recently opened popup.
     */
    private AlarmWakeupSettingPop alarmWakeupPop;
    private TimePickerDialog clock2Picker;
    private TimePickerDialog clock3Picker;
    private TimePickerDialog clock4Picker;

    /**
     * End icons of the two rows, switched between a checkmark and an arrow by the status query to
     * show which mode the device reports.
     */
    private ImageView alarmEndIcon;
    private ImageView rebackEndIcon;


    /**
     * Used three ways: formatted with the user's clock list into the command, reduced by
     * CommandEncoder.toParamKey to the key queried for status, and passed to the popup to load
     * earlier values, so editing it changes all three.
     */
    private static String wakeupCommandFormat = "WAKEUP,%s#";

    /**
     * Plays the same three roles as the wakeup format, for the timed report interval in minutes.
     */
    private static String timingCommandFormat = "HX,%s#";


    private void onAlarmItemClick(View view) {
        showAlarmWakeupPop(context.getString(R.string.device_setting_item_alarm_wakeup));
    }

    private void onRebackItemClick(View view) {
        showRebackPop(context.getString(R.string.timing_reback));
    }

    /**
     * Runs only after the wakeup popup has opened this picker, so alarmWakeupPop is already set;
     * the picked milliseconds become a Date for the popup's first clock.
     */
    private void onClock1Changed(TimePickerDialog timePickerDialog, long millseconds) {
        alarmWakeupPop.updateClock1(new Date(millseconds));
    }

    private void onClock2Changed(TimePickerDialog timePickerDialog, long millseconds) {
        alarmWakeupPop.updateClock2(new Date(millseconds));
    }

    private void onClock3Changed(TimePickerDialog timePickerDialog, long millseconds) {
        alarmWakeupPop.updateClock3(new Date(millseconds));
    }

    private void onClock4Changed(TimePickerDialog timePickerDialog, long millseconds) {
        alarmWakeupPop.updateClock4(new Date(millseconds));
    }


    /**
     * Queues the keys of both command formats, drains them into one JSON string and asks the
     * server for those parameters of the bound device; device must already be set or carId cannot
     * be read.
     */
    private void queryTimingStatus() {
        JsonCache.addKey(CommandEncoder.toParamKey(wakeupCommandFormat));
        JsonCache.addKey(CommandEncoder.toParamKey(timingCommandFormat));

        String keysJson = JsonCache.drainKeysAsJson();

        DeviceControlBase.queryDeviceParams(device.carId, keysJson, AddressResolver.getToken(),78, new DeviceControlBase.ParamQueryCallback() {
            @Override
            public void onSuccess(int code, JSONObject json) throws JSONException {
                // Checked before "alarmMode", so a response holding both keys marks only the
                // reback row; a response with neither key leaves both icons unchanged.
                if (json.has("timingback")) {
                    rebackEndIcon.setImageDrawable(context.getResources().getDrawable(com.qmuiteam.qmui.R.drawable.qmui_icon_checkmark));
                    alarmEndIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_item_arrow_for_grid));
                } else if (json.has("alarmMode")) {
                    rebackEndIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_item_arrow_for_grid));
                    alarmEndIcon.setImageDrawable(context.getResources().getDrawable(com.qmuiteam.qmui.R.drawable.qmui_icon_checkmark));
                }
            }

            // Failures are ignored, so the icons keep whatever images they last had.
            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    /**
     * Order matters: the pickers must exist before any popup can show them, and the device must be
     * stored before queryTimingStatus reads its carId. The alarm wakeup row is added first and the
     * reback row second.
     */
    public void bindDevice(Device device) {
        initTimePickers();
        this.device = device;
        ArrowItemView alarm = createTitleItem(R.string.device_setting_item_alarm_wakeup, v -> onAlarmItemClick(v));
        alarmEndIcon = alarm.getEndImageView();
        containerLayout.addView(alarm);
        ArrowItemView reback = createTitleItem(R.string.timing_reback, v -> onRebackItemClick(v));
        rebackEndIcon = reback.getEndImageView();
        containerLayout.addView(reback);

        queryTimingStatus();
    }

    /**
     * Colors are read once and shared; the four pickers differ only in their callback, and each
     * starts at the time it was built, not the time it is shown.
     */
    protected void initTimePickers() {
        int themeColor = ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timepicker_dialog_bg);
        int toolbarTextColor = ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timetimepicker_default_text_color);
        int wheelTextColor = ContextCompat.getColor(context, R.color.qmui_config_color_blue);
        clock1Picker = new TimePickerDialog.Builder()
                .setCallBack((timePickerView, millSeconds) -> onClock1Changed(timePickerView, millSeconds))
                .setType(Type.HOURS_MINS)
                .setCancelStringId(context.getString(R.string.cancel))
                .setSureStringId(context.getString(R.string.confirm))
                .setHourText(context.getString(R.string.device_setting_alarm_wakeup_hour))
                .setMinuteText(context.getString(R.string.device_setting_alarm_wakeup_minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(themeColor)
                .setWheelItemTextNormalColor(toolbarTextColor)
                .setWheelItemTextSelectorColor(wheelTextColor)
                .setWheelItemTextSize(14)
                .build();
        clock2Picker = new TimePickerDialog.Builder()
                .setCallBack((timePickerView, millSeconds) -> onClock2Changed(timePickerView, millSeconds))
                .setType(Type.HOURS_MINS)
                .setCancelStringId(context.getString(R.string.cancel))
                .setSureStringId(context.getString(R.string.confirm))
                .setHourText(context.getString(R.string.device_setting_alarm_wakeup_hour))
                .setMinuteText(context.getString(R.string.device_setting_alarm_wakeup_minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(themeColor)
                .setWheelItemTextNormalColor(toolbarTextColor)
                .setWheelItemTextSelectorColor(wheelTextColor)
                .setWheelItemTextSize(14)
                .build();
        clock3Picker = new TimePickerDialog.Builder()
                .setCallBack((timePickerView, millSeconds) -> onClock3Changed(timePickerView, millSeconds))
                .setType(Type.HOURS_MINS)
                .setCancelStringId(context.getString(R.string.cancel))
                .setSureStringId(context.getString(R.string.confirm))
                .setHourText(context.getString(R.string.device_setting_alarm_wakeup_hour))
                .setMinuteText(context.getString(R.string.device_setting_alarm_wakeup_minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(themeColor)
                .setWheelItemTextNormalColor(toolbarTextColor)
                .setWheelItemTextSelectorColor(wheelTextColor)
                .setWheelItemTextSize(14)
                .build();

        clock4Picker = new TimePickerDialog.Builder()
                .setCallBack((timePickerView, millSeconds) -> onClock4Changed(timePickerView, millSeconds))
                .setType(Type.HOURS_MINS)
                .setCancelStringId(context.getString(R.string.cancel))
                .setSureStringId(context.getString(R.string.confirm))
                .setHourText(context.getString(R.string.device_setting_alarm_wakeup_hour))
                .setMinuteText(context.getString(R.string.device_setting_alarm_wakeup_minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(themeColor)
                .setWheelItemTextNormalColor(toolbarTextColor)
                .setWheelItemTextSelectorColor(wheelTextColor)
                .setWheelItemTextSize(14)
                .build();
    }

    /**
     * A fresh popup is built per tap and stored in the field before its listener can fire, so
     * picker callbacks reach this instance.
     */
    protected void showAlarmWakeupPop(String title) {
        alarmWakeupPop = new AlarmWakeupSettingPop(context);
        alarmWakeupPop.setListener(new AlarmWakeupSettingPop.TimePickListener() {
            @Override
            public void onClock1SelectorShow() {
                // Showing a dialog fragment that is already added fails, so a repeated tap while
                // this picker is open is ignored.
                if (!clock1Picker.isAdded()) {
                    clock1Picker.show(fragmentManager, null);
                }
            }

            @Override
            public void onClock2SelectorShow() {
                if (!clock2Picker.isAdded()) {
                    clock2Picker.show(fragmentManager, null);
                }

            }

            @Override
            public void onClock3SelectorShow() {
                if (!clock3Picker.isAdded()) {
                    clock3Picker.show(fragmentManager, null);
                }

            }

            @Override
            public void onClock5SelectorShow() {


            }

            @Override
            public void onClock4SelectorShow() {
                if (!clock4Picker.isAdded()) {
                    clock4Picker.show(fragmentManager, null);
                }

            }

            @Override
            public void onResult(String result) {
                // Example: a result "x,y" gives the command "WAKEUP,x,y#" and stores alarmMode as
                // the array {"x","y"}, the same key queryTimingStatus looks for.
                String formattedCommand = String.format(wakeupCommandFormat, result);
                JsonCache.putValue("alarmMode", result.split(","));


                String cacheJson = JsonCache.drainValuesAsJson();

                sendControlCommand(device.carId, 1, formattedCommand, null, cacheJson);
            }
        });
        // Gives the popup the car id and wakeup format so it can look up earlier values;
        // setCanVoidClockTimeMode is applied only after the popup is shown.
        alarmWakeupPop.setQueryParam(device.carId, wakeupCommandFormat,78);
        alarmWakeupPop.showPop(title);
        alarmWakeupPop.setCanVoidClockTimeMode();


    }

    /**
     * Builds an anonymous popup that hides the on/off switch, shows only a minute field with its
     * unit, and routes OK to its own validation.
     */
    protected void showRebackPop(String title) {
        AbstractRebackTimeSettingPop rebackTimePop = new AbstractRebackTimeSettingPop(context) {
            // Does nothing when no listener is set. Empty, non-numeric and out-of-range input all
            // show the same range toast and keep the popup open; only 5 to 43200 inclusive passes.
            // Example: "4" and "abc" are rejected, while "60" calls onResult("60") and closes the
            // popup.
            private void confirmReback(View view) {
                if (mListener != null) {
                    String num = rebackNum.getText().toString().trim();
                    if (TextUtils.isEmpty(num)) {
                        Toast.makeText(context, context.getString(R.string.command_string_range_5_43200_minute), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int intValue;
                    try {
                        intValue = Integer.valueOf(num);
                    } catch (NumberFormatException e) {
                        Toast.makeText(context, context.getString(R.string.command_string_range_5_43200_minute), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (intValue >= 5 && intValue <= 43200) {
                        mListener.onResult(num);
                        dismiss();
                    } else {
                        Toast.makeText(context, context.getString(R.string.command_string_range_5_43200_minute), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void setAppearence() {
                rebackSwitchRL.setVisibility(View.GONE);
                rebackEditLL.setVisibility(View.VISIBLE);
                rebackNum.setHint(context.getString(R.string.work_model_querytimeoutmin_3));
                rebackNumUnit.setText(context.getString(R.string.device_setting_start_gps_reback_unit));

                okBtn.setOnClickListener(v -> confirmReback(v));
            }
        };
        rebackTimePop.setListener(new AbstractRebackTimeSettingPop.OnRebackListener() {
            // The two-argument result carries nothing for this panel; only the string form
            // delivers the interval.
            @Override
            public void onResult(boolean isRebackOn, String backNum) {

            }

            @Override
            public void onResult(String result) {
                // With "60" this sends "HX,60#" and stores timingback as "60", the key that later
                // makes queryTimingStatus put the checkmark on the reback row.
                String formattedCommand = String.format(timingCommandFormat, result);
                JsonCache.putValue("timingback", result);


                String cacheJson = JsonCache.drainValuesAsJson();

                sendControlCommand(device.carId, 1, formattedCommand, null, cacheJson);
            }
        });
        // Earlier values are requested before the popup is shown.
        rebackTimePop.loadHistory(device.carId, timingCommandFormat,78);
        rebackTimePop.showPop(title);
    }

    @Override
    public void refresh() {
        super.refresh();
        queryTimingStatus();
    }
}
