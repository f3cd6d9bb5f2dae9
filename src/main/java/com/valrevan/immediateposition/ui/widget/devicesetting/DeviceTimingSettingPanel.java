/*
 * Builds three setting rows (timed reback, alarm wakeup and week mode) on a caller-supplied
 * layout. It puts a checkmark on whichever mode the device's queried parameters report, and sends
 * an encoded control command when a popup returns a result. bindDevice must run first: it builds
 * the time pickers, stores the device and adds the rows before the first query. Each popup is
 * created anew on every click, and the pickers it opens write back into that popup through shared
 * fields. Command parameters pass through the shared JsonCache, which is filled and then drained
 * for each request.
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
import com.valrevan.immediateposition.ui.widget.pop.WeekModeSettingPop;
import com.valrevan.immediateposition.ui.widget.settings.DeviceControlBase;
import com.valrevan.immediateposition.ui.widget.view.ArrowItemView;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 定时续航相关参数面板
 */

public class DeviceTimingSettingPanel extends ControlCommandHelper {
    /**
     * Command templates with one %s slot each. queryStatus turns each one into a parameter key,
     * and the popups receive them for their own history queries.
     */
    private static String rebackFormat = "<SPBSJ*P:BSJGPS*D:%s>";//定时续航
    private static String weekFormat = "<SPBSJ*P:BSJGPS*W:%s>";//星期模式
    private static String alarmFormat = "<SPBSJ*P:BSJGPS*D:000*R:%s>";//闹钟唤醒

    /**
     * Set by bindDevice. Every query and command reads its carId, so nothing here may run before
     * binding.
     */
    private Device device;
    private ImageView rebackIcon, alarmIcon, weekIcon;
    private LinearLayout layout;

    /**
     * Replaced each time its popup opens. The picker callbacks read these fields, so they always
     * reach the popup currently shown.
     */
    private AlarmWakeupSettingPop alarmWakeupPop;
    private WeekModeSettingPop weekModePop;
    /**
     * The four clock pickers feed clocks one to four of the alarm popup. The week picker feeds the
     * single clock of the week popup. They are built once per bindDevice and reused.
     */
    private TimePickerDialog clock1Picker, clock2Picker, clock3Picker, clock4Picker;
    private TimePickerDialog weekTimePicker;

    /**
     * Passed to every parameter query and popup history load. Subclasses change it through
     * setCommandType before bindDevice.
     */
    private int commandType = 2;

    public DeviceTimingSettingPanel(Context context, FragmentManager fm, LinearLayout layout) {
        super(context, fm);
        this.layout = layout;
    }

    /**
     * All five dialogs share non-cyclic hour-minute wheels that start at the current time. They
     * differ only in which handler receives the picked milliseconds.
     */
    private void createPickers() {
        clock1Picker = new TimePickerDialog.Builder()
                .setCallBack((timePickerView, millseconds) -> onClock1Picked(timePickerView, millseconds))
                .setType(Type.HOURS_MINS)
                .setCancelStringId(context.getString(R.string.btn_cancel))
                .setSureStringId(context.getString(R.string.btn_ok))
                .setHourText(context.getString(R.string.unit_hour))
                .setMinuteText(context.getString(R.string.unit_minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setWheelItemTextSize(14).build();
        clock2Picker = new TimePickerDialog.Builder()
                .setCallBack((timePickerView, millseconds) -> onClock2Picked(timePickerView, millseconds))
                .setType(Type.HOURS_MINS)
                .setCancelStringId(context.getString(R.string.btn_cancel))
                .setSureStringId(context.getString(R.string.btn_ok))
                .setHourText(context.getString(R.string.unit_hour))
                .setMinuteText(context.getString(R.string.unit_minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setWheelItemTextSize(14).build();
        clock3Picker = new TimePickerDialog.Builder()
                .setCallBack((timePickerView, millseconds) -> onClock3Picked(timePickerView, millseconds))
                .setType(Type.HOURS_MINS)
                .setCancelStringId(context.getString(R.string.btn_cancel))
                .setSureStringId(context.getString(R.string.btn_ok))
                .setHourText(context.getString(R.string.unit_hour))
                .setMinuteText(context.getString(R.string.unit_minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setWheelItemTextSize(14).build();
        clock4Picker = new TimePickerDialog.Builder()
                .setCallBack((timePickerView, millseconds) -> onClock4Picked(timePickerView, millseconds))
                .setType(Type.HOURS_MINS)
                .setCancelStringId(context.getString(R.string.btn_cancel))
                .setSureStringId(context.getString(R.string.btn_ok))
                .setHourText(context.getString(R.string.unit_hour))
                .setMinuteText(context.getString(R.string.unit_minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setWheelItemTextSize(14).build();

        weekTimePicker = new TimePickerDialog.Builder()
                .setCallBack((timePickerView, millseconds) -> onWeekTimePicked(timePickerView, millseconds))
                .setType(Type.HOURS_MINS)
                .setCancelStringId(context.getString(R.string.btn_cancel))
                .setSureStringId(context.getString(R.string.btn_ok))
                .setHourText(context.getString(R.string.unit_hour))
                .setMinuteText(context.getString(R.string.unit_minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setWheelItemTextSize(14).build();
    }

    private void onRebackClick(View v) {
        showRebackPop(context.getString(R.string.timing_reback_set));
    }

    private void onAlarmClick(View v) {
        showAlarmWakeupPop(context.getString(R.string.alarm_wakeup));
    }

    private void onWeekClick(View v) {
        showWeekModePop(context.getString(R.string.week_mode));
    }

    /**
     * Runs only after the alarm popup opened this picker, so alarmWakeupPop is already set. The
     * milliseconds are wrapped in a Date for the popup.
     */
    private void onClock1Picked(TimePickerDialog picker, long time) {
        alarmWakeupPop.updateClock1(new Date(time));
    }

    private void onClock2Picked(TimePickerDialog picker, long time) {
        alarmWakeupPop.updateClock2(new Date(time));
    }

    private void onClock3Picked(TimePickerDialog picker, long time) {
        alarmWakeupPop.updateClock3(new Date(time));
    }

    private void onClock4Picked(TimePickerDialog picker, long time) {
        alarmWakeupPop.updateClock4(new Date(time));
    }

    /**
     * Reached only through the week popup's showTimePick, so weekModePop is set by then.
     */
    private void onWeekTimePicked(TimePickerDialog picker, long time) {
        weekModePop.updateClock(new Date(time));
    }

    /**
     * Order matters: the pickers must exist before any popup can request one, and the device and
     * the three icon fields must be set before queryStatus, whose callback reads them.
     */
    public void bindDevice(Device device) {
        createPickers();
        this.device = device;
        ArrowItemView rebackItem = createTitleItem(R.string.timing_reback_set, this::onRebackClick);
        rebackIcon = rebackItem.getEndImageView();
        layout.addView(rebackItem);
        ArrowItemView alarmItem = createTitleItem(R.string.alarm_wakeup, this::onAlarmClick);
        alarmIcon = alarmItem.getEndImageView();
        layout.addView(alarmItem);
        ArrowItemView weekItem = createTitleItem(R.string.week_mode, this::onWeekClick);
        weekIcon = weekItem.getEndImageView();
        layout.addView(weekItem);
        queryStatus();
    }

    /**
     * Registers the three template keys, drains them into one JSON request and queries the
     * device's current parameters.
     */
    private void queryStatus() {
        JsonCache.addKey(CommandEncoder.toParamKey(rebackFormat));
        JsonCache.addKey(CommandEncoder.toParamKey(weekFormat));
        JsonCache.addKey(CommandEncoder.toParamKey(alarmFormat));
        String json = JsonCache.drainKeysAsJson();
        // Sends the request with the panel's command type and the resolver's token.
        DeviceControlBase.queryParams(device.carId, json, AddressResolver.getToken(), commandType, new DeviceControlBase.ParamQueryCallback() {
            // Keys are tested in the order timingback, alarmMode, wpattern. Only the first one
            // present gets the checkmark, and the other two rows return to arrows. If none is
            // present, the icons stay as they were.
            @Override
            public void onSuccess(int code, JSONObject data) throws JSONException {
                // 定时续航参数
                if (data.has("timingback")) {
                    rebackIcon.setImageDrawable(context.getDrawable(com.qmuiteam.qmui.R.drawable.qmui_icon_checkmark));
                    alarmIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_forward));
                    weekIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_forward));
                }
                // 闹钟唤醒参数
                else if (data.has("alarmMode")) {
                    rebackIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_forward));
                    alarmIcon.setImageDrawable(context.getDrawable(com.qmuiteam.qmui.R.drawable.qmui_icon_checkmark));
                    weekIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_forward));
                }
                // 星期模式参数
                else if (data.has("wpattern")) {
                    rebackIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_forward));
                    alarmIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_forward));
                    weekIcon.setImageDrawable(context.getDrawable(com.qmuiteam.qmui.R.drawable.qmui_icon_checkmark));
                }
            }

            // A failed query leaves the icons unchanged.
            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * @param title 闹钟唤醒设置的标题
     */
    private void showAlarmWakeupPop(String title) {
        // A fresh popup on every opening replaces the field, so the clock pickers update the popup
        // now on screen.
        alarmWakeupPop = new AlarmWakeupSettingPop(context);
        alarmWakeupPop.setListener(new AlarmWakeupSettingPop.TimePickListener() {
            @Override
            public void onClock1SelectorShow() {
                // Showing a dialog fragment that is already added throws, so a repeated tap while
                // this picker is open is ignored.
                if (!clock1Picker.isAdded())
                    clock1Picker.show(fragmentManager, null);
            }

            @Override
            public void onClock2SelectorShow() {
                if (!clock2Picker.isAdded())
                    clock2Picker.show(fragmentManager, null);
            }

            @Override
            public void onClock3SelectorShow() {
                if (!clock3Picker.isAdded())
                    clock3Picker.show(fragmentManager, null);
            }

            @Override
            public void onClock4SelectorShow() {
                if (!clock4Picker.isAdded())
                    clock4Picker.show(fragmentManager, null);
            }

            @Override
            public void onClock5SelectorShow() {

            }

            @Override
            public void onResult(String arg) {
                // arg fills the alarm template unchanged and is also split on commas for the JSON.
                // For example, a value of the form a,b stores a two-element array under alarmMode.
                String command = String.format(alarmFormat, arg);
                JsonCache.putValue("alarmMode", arg.split(","));
                String json = JsonCache.drainValuesAsJson();
                // The drain consumes the values just put into JsonCache, so each put sequence must
                // be followed by exactly one drain before the next command.
                sendControlCommand(device.carId, 1, command, null, json);
            }
        });
        // Lets the popup look up its current values with the same template and command type as
        // queryStatus.
        alarmWakeupPop.setQueryParam(device.carId, alarmFormat, commandType);
        alarmWakeupPop.showPop(title);
    }

    /**
     * @param title 定时续航设置的标题
     */
    private void showRebackPop(String title) {
        // An anonymous subclass supplies the hint, the unit text and the OK handler that validates
        // input before the listener sees it.
        AbstractRebackTimeSettingPop rebackTimeSettingPop = new AbstractRebackTimeSettingPop(context) {
            @Override
            public void setAppearence() {
                rebackNum.setHint(DeviceTimingSettingPanel.this.context.getString(R.string.input_reback_hint));
                rebackNumUnit.setText(DeviceTimingSettingPanel.this.context.getString(R.string.minutes));
                okBtn.setOnClickListener(this::confirmReback);
            }

            private void confirmReback(View v) {
                // Without a listener the OK button does nothing and the popup stays open.
                if (mListener != null) {
                    boolean isOn = rebackSC.isChecked();
                    String content = "";
                    // When switched off, no number is needed and content stays empty.
                    if (isOn) {
                        content = rebackNum.getText().toString().trim();
                        if (TextUtils.isEmpty(content)) {
                            Context toastContext = DeviceTimingSettingPanel.this.context;
                            Toast.makeText(toastContext, toastContext.getString(R.string.input_period_hint), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Non-numeric text becomes -1 so it falls into the same range rejection.
                        // Only 1 to 999 minutes pass, which fit the three-digit field; 0 and 1000
                        // are both refused.
                        int minu;
                        try {
                            minu = Integer.valueOf(content);
                        } catch (NumberFormatException e) {
                            minu = -1;
                        }
                        if (minu < 1 || minu > 999) {
                            Context toastContext = DeviceTimingSettingPanel.this.context;
                            Toast.makeText(toastContext, toastContext.getString(R.string.input_period_hint), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    mListener.onResult(isOn, content);
                    // Dismisses only after a valid result has been handed on. Rejected input keeps
                    // the popup open for correction.
                    dismiss();
                }

            }
        };
        rebackTimeSettingPop.setListener(new AbstractRebackTimeSettingPop.OnRebackListener() {
            @Override
            public void onResult(boolean isOn, String content) {
                String command;
                if (isOn) {
                    // 补足三位
                    int repeat = 3 - content.length();
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < repeat; i++) {
                        sb.append("0");
                    }
                    sb.append(content);
                    command = String.format(rebackFormat, sb.toString());
                    // The JSON keeps the unpadded period, while the command carries the padded
                    // one.
                    JsonCache.putValue("on", "1");
                    JsonCache.putValue("timingback", content);
                } else {
                    // Switching off sends 000 and stores an empty period with on set to 0.
                    command = String.format(rebackFormat, "000");
                    JsonCache.putValue("on", "0");
                    JsonCache.putValue("timingback", "");
                }
                String json = JsonCache.drainValuesAsJson();
                sendControlCommand(device.carId, 1, command, null, json);
            }

            @Override
            public void onResult(String arg) {

            }
        });
        // Loads the device's stored setting into the popup before it is shown.
        rebackTimeSettingPop.loadHistory(device.carId, rebackFormat, commandType);
        rebackTimeSettingPop.showPop(title);
    }

    /**
     * @param title 星期模式设置的标题
     */
    private void showWeekModePop(String title) {
        weekModePop = new WeekModeSettingPop();
        weekModePop.setListener(new WeekModeSettingPop.OnWeekModeSettingListener() {
            @Override
            public void onResult(boolean isOn, String content) {
                // The raw content always fills the week template; only the JSON depends on the
                // shape of the content.
                String command = String.format(weekFormat, content);
                String[] args = content.split(",");
                // Three comma parts are read as mode, weekday characters and a time. For example,
                // "1,1111100,0730" stores wpattern 1, the week as a char array, and time 07:30
                // after a colon is inserted at index 2.
                if (args.length == 3) {
                    String mode = args[0];
                    char[] week = args[1].toCharArray();
                    StringBuilder time = new StringBuilder(args[2]);
                    time.insert(2, ":");
                    JsonCache.putValue("wpattern", mode);
                    JsonCache.putValue("time", time);
                    JsonCache.putValue("week", week);
                } else {
                    // Any other shape stores mode 0 with an empty time and week.
                    JsonCache.putValue("wpattern", "0");
                    JsonCache.putValue("time", "");
                    JsonCache.putValue("week", "");
                }
                String json = JsonCache.drainValuesAsJson();
                sendControlCommand(device.carId, 1, command, null, json);
            }

            @Override
            public void showTimePick() {
                // Same guard as the alarm pickers: a repeated tap while the picker is open is
                // ignored.
                if (!weekTimePicker.isAdded())
                    weekTimePicker.show(fragmentManager, null);
            }
        });
        weekModePop.setQueryParam(device.carId, weekFormat, commandType);
        // Unlike the other two popups, this one is a fragment shown with showNow, which attaches
        // it at once.
        weekModePop.showNow(fragmentManager, null);
    }

    /**
     * Must be called before bindDevice to affect the first query. Later calls affect only
     * subsequent queries and popups.
     */
    public void setCommandType(int commandType) {
        this.commandType = commandType;
    }

    @Override
    public void refresh() {
        // Re-queries after the base refresh so the checkmark follows the mode the device reports
        // now. bindDevice must have run first, since the query reads device.
        super.refresh();
        queryStatus();
    }
}
