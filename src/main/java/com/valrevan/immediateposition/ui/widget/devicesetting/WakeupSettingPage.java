/*
 * Builds the wake-up settings rows of a device page and turns each row's pop input into a device
 * command. Bound to one device, it adds three arrow rows: timing-back, alarm wake-up and weekly
 * wake-up. Each row opens a pop whose result becomes a command string plus a JSON value set staged
 * in the static JsonCache. Both are then passed to the inherited sendControlCommand. Five time
 * picker dialogs push the times the user picks back into the current alarm or week pop through the
 * alarmWakeupPop and weekModePop fields. bindDevice must run first: it builds the pickers, stores
 * the device, creates the rows and their end icons, then queries the device to tick the active
 * mode; refresh repeats that query.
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
import com.valrevan.immediateposition.ui.widget.settings.DeviceControlBase;
import com.valrevan.immediateposition.ui.widget.pop.AbstractRebackTimeSettingPop;
import com.valrevan.immediateposition.ui.widget.pop.AlarmWakeupSettingPop;
import com.valrevan.immediateposition.ui.widget.pop.WeekModeSettingPop;
import com.valrevan.immediateposition.ui.widget.view.ArrowItemView;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class WakeupSettingPage extends ControlCommandHelper {

    /**
     * Command templates shared by every instance; the %s slots are filled with String.format when
     * sending, and all four strings are also turned into query keys with CommandEncoder.toParamKey
     * in queryWakeupState.
     */
    private static String wakeupOffCommand = "<SPGM*P:GMGPS*D:000>";
    private static String timingBackCommand = "<SPGM*P:GMGPS*D:%s>";
    private static String alarmModeCommand = "<SPGM*P:GMGPS*R:%s>";
    private static String weekModeCommand = "<SPGM*P:GMGPS*W:%s>";

    /**
     * Set in bindDevice; every send and query reads device.carId, so none of the pops or queries
     * can run before bindDevice.
     */
    private Device device;
    private LinearLayout itemContainer;
    /**
     * End images of the three rows, assigned in bindDevice; queryWakeupState's callback puts a
     * checkmark on the one matching the active mode and arrows on the other two.
     */
    private ImageView wakeupIcon1;
    private ImageView wakeupIcon2;
    private ImageView wakeupIcon3;
    /**
     * One picker per alarm clock slot plus one for the week pop, all built by createTimePickers;
     * each is bound to its own onClockNPicked or onWeekTimePicked callback.
     */
    private TimePickerDialog clock1Picker;
    private TimePickerDialog clock2Picker;
    private TimePickerDialog clock3Picker;
    private TimePickerDialog clock4Picker;
    private TimePickerDialog weekTimePicker;
    /**
     * Replaced by a new instance each time showAlarmModePop or showWeekModePop runs, so picker
     * callbacks always update the most recently opened pop.
     */
    private AlarmWakeupSettingPop alarmWakeupPop;
    private WeekModeSettingPop weekModePop;

    /**
     * Only stores the container; no rows are added until bindDevice.
     */
    public WakeupSettingPage(Context context, FragmentManager fragmentManager, LinearLayout itemContainer) {
        super(context, fragmentManager);
        this.itemContainer = itemContainer;
    }

    /**
     * The five builders are identical except for the callback: hours and minutes only, non-cyclic
     * wheels, starting at the time this method runs. A style change has to be repeated in every
     * builder.
     */
    private void createTimePickers() {
        clock1Picker = new TimePickerDialog.Builder()
                .setCallBack(this::onClock1Picked)
                .setType(Type.HOURS_MINS)
                .setCancelStringId(context.getString(R.string.cancel))
                .setSureStringId(context.getString(R.string.accomplish))
                .setHourText(context.getString(R.string.hour))
                .setMinuteText(context.getString(R.string.minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(context, R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(14)
                .build();
        clock2Picker = new TimePickerDialog.Builder()
                .setCallBack(this::onClock2Picked)
                .setType(Type.HOURS_MINS)
                .setCancelStringId(context.getString(R.string.cancel))
                .setSureStringId(context.getString(R.string.accomplish))
                .setHourText(context.getString(R.string.hour))
                .setMinuteText(context.getString(R.string.minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(context, R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(14)
                .build();
        clock3Picker = new TimePickerDialog.Builder()
                .setCallBack(this::onClock3Picked)
                .setType(Type.HOURS_MINS)
                .setCancelStringId(context.getString(R.string.cancel))
                .setSureStringId(context.getString(R.string.accomplish))
                .setHourText(context.getString(R.string.hour))
                .setMinuteText(context.getString(R.string.minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(context, R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(14)
                .build();
        clock4Picker = new TimePickerDialog.Builder()
                .setCallBack(this::onClock4Picked)
                .setType(Type.HOURS_MINS)
                .setCancelStringId(context.getString(R.string.cancel))
                .setSureStringId(context.getString(R.string.accomplish))
                .setHourText(context.getString(R.string.hour))
                .setMinuteText(context.getString(R.string.minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(context, R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(14)
                .build();
        weekTimePicker = new TimePickerDialog.Builder()
                .setCallBack(this::onWeekTimePicked)
                .setType(Type.HOURS_MINS)
                .setCancelStringId(context.getString(R.string.cancel))
                .setSureStringId(context.getString(R.string.accomplish))
                .setHourText(context.getString(R.string.hour))
                .setMinuteText(context.getString(R.string.minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(context, R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(14)
                .build();
    }

    /*命令处理*/

    /**
     * 定时回传
     */
    private void showTimingBackPop(String title) {
        // Anonymous subclass that supplies the confirm handler and wires it in setAppearence, so
        // validation happens here rather than in the pop.
        AbstractRebackTimeSettingPop rebackTimeSettingPop = new AbstractRebackTimeSettingPop(context) {
            /**
             * 点击确定按钮
             */
            private void onConfirmClick(View v) {
                // Without a listener the click does nothing and the pop stays open; setListener is
                // called below before showPop.
                if (mListener != null) {
                    boolean switchOpen = rebackSC.isChecked();
                    // Stays empty when the switch is off, so the listener receives "" and takes
                    // its off branch.
                    String strTime = "";
                    if (switchOpen) {
                        strTime = rebackNum.getText().toString().trim();
                        if (TextUtils.isEmpty(strTime)) {
                            Context ctx = WakeupSettingPage.this.context;
                            Toast.makeText(ctx, ctx.getString(R.string.error_time), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        int time;
                        try {
                            // Non-numeric text is mapped to -1 so it falls into the range check
                            // below instead of throwing.
                            time = Integer.valueOf(strTime);
                        } catch (NumberFormatException e) {
                            time = -1;
                        }
                        // Accepts 2 to 998 only: "1" and "999" show the error toast, "30" passes.
                        if (time <= 1 || time >= 999) {
                            Context ctx = WakeupSettingPage.this.context;
                            Toast.makeText(ctx, ctx.getString(R.string.error_time), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Passes the trimmed text, not the parsed number, so "030" is accepted as 30
                    // but sent as "030".
                    mListener.onResult(switchOpen, strTime);
                    dismiss();
                }
            }

            @Override
            public void setAppearence() {
                rebackNum.setHint(WakeupSettingPage.this.context.getString(R.string.time_put));
                rebackNumUnit.setText(WakeupSettingPage.this.context.getString(R.string.minute_unit));
                // setAppearence is the hook used to attach the confirm handler to okBtn, along
                // with the hint and unit texts.
                okBtn.setOnClickListener(this::onConfirmClick);
            }
        };

        AbstractRebackTimeSettingPop.OnRebackListener listener = new AbstractRebackTimeSettingPop.OnRebackListener() {
            @Override
            public void onResult(boolean switchOpen, String time) {
                String command;
                if (switchOpen) {
                    // For time "30" this builds "<SPGM*P:GMGPS*D:30>" and stages on = "1" and
                    // timingback = "30".
                    command = String.format(timingBackCommand, time);
                    JsonCache.putValue("on", "1");
                    JsonCache.putValue("timingback", time);
                } else {
                    // The off branch sends the fixed off command and stages an empty timingback so
                    // the stored value is cleared.
                    command = wakeupOffCommand;
                    JsonCache.putValue("on", "0");
                    JsonCache.putValue("timingback", "");
                }
                // Values must be staged before this drain; the resulting JSON travels with the
                // command.
                String json = JsonCache.drainValuesAsJson();
                sendControlCommand(device.carId, 1, command, null, json);
            }

            @Override
            public void onResult(String time) {

            }
        };
        rebackTimeSettingPop.setListener(listener);
        // Loads earlier settings with query type 30, the same type queryWakeupState uses.
        rebackTimeSettingPop.loadHistory(device.carId, timingBackCommand, 30);
        rebackTimeSettingPop.showPop(title);
    }

    /**
     * 闹钟唤醒
     */
    private void showAlarmModePop(String title) {
        // A fresh pop is created on every open and kept in the field so the clock picker callbacks
        // can reach it.
        alarmWakeupPop = new AlarmWakeupSettingPop(context);
        alarmWakeupPop.setListener(new AlarmWakeupSettingPop.TimePickListener() {
            @Override
            public void onClock1SelectorShow() {
                // The isAdded check skips show when the picker fragment is already attached, so
                // repeated taps do not add it twice.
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
            public void onClock4SelectorShow() {
                if (!clock4Picker.isAdded()) {
                    clock4Picker.show(fragmentManager, null);
                }
            }

            @Override
            public void onClock5SelectorShow() {

            }

            @Override
            public void onResult(String strTime) {
                // The whole comma-joined string fills the command; the same string is split so
                // that, for example, "a,b" is stored as a two-element array under alarmMode.
                String command = String.format(alarmModeCommand, strTime);
                String[] times = strTime.split(",");
                JsonCache.putValue("alarmMode", times);
                String json = JsonCache.drainValuesAsJson();
                sendControlCommand(device.carId, 1, command, null, json);
            }
        });
        // Same query type 30 as the other wake-up queries.
        alarmWakeupPop.setQueryParam(device.carId, alarmModeCommand, 30);
        alarmWakeupPop.showPop(title);
    }

    /**
     * 按周唤醒
     */
    private void showWeekModePop(String title) {
        // Unlike the other pops, this one is built without a context and shown through the
        // fragment manager with showNow.
        weekModePop = new WeekModeSettingPop();
        weekModePop.setListener(new WeekModeSettingPop.OnWeekModeSettingListener() {
            @Override
            public void showTimePick() {
                if (!weekTimePicker.isAdded()) {
                    weekTimePicker.show(fragmentManager, null);
                }
            }

            @Override
            public void onResult(boolean OverallSwitchOn, String strParams) {
                // The command always carries the full parameter string, whatever the split below
                // yields.
                String command = String.format(weekModeCommand, strParams);
                String[] params = strParams.split(",");
                // Exactly three parts are unpacked: "1,0110000,0830" stages wpattern "1", the
                // seven week characters as a char array, and time "08:30". The third part needs at
                // least two characters for the insert at index 2.
                if (params.length == 3) {
                    String pattern = params[0];
                    String weekMode = params[1];
                    char[] weeks = weekMode.toCharArray();
                    StringBuilder timeBuilder = new StringBuilder(params[2]);
                    timeBuilder.insert(2, ":");

                    JsonCache.putValue("wpattern", pattern);
                    // The time is staged as the StringBuilder and the week as a char array, not as
                    // strings.
                    JsonCache.putValue("time", timeBuilder);
                    JsonCache.putValue("week", weeks);
                } else {
                    // Any other part count stages pattern "0" with empty time and week, while the
                    // command is still sent with the raw string.
                    JsonCache.putValue("wpattern", "0");
                    JsonCache.putValue("time", "");
                    JsonCache.putValue("week", "");
                }

                String json = JsonCache.drainValuesAsJson();
                sendControlCommand(device.carId, 1, command, null, json);
            }
        });
        weekModePop.setQueryParam(device.carId, weekModeCommand, 30);
        weekModePop.showNow(fragmentManager, null);
    }

    /**
     * 定时回传，闹钟唤醒，按周唤醒
     */
    private void onTimingBackClick(View view) {
        // Row click handlers wired in bindDevice; each passes its row's title string to the
        // matching pop.
        showTimingBackPop(context.getString(R.string.time_back));
    }

    private void onAlarmModeClick(View view) {
        showAlarmModePop(context.getString(R.string.alarm_wakeup_setting));
    }

    private void onWeekModeClick(View view) {
        showWeekModePop(context.getString(R.string.week_wakeup_setting));
    }

    /*回调*/

    private void onClock1Picked(TimePickerDialog dialog, long timeMillSecond) {
        // The picker delivers epoch milliseconds, which are wrapped in a Date for the pop. This
        // callback only fires after showAlarmModePop has set alarmWakeupPop.
        Date date = new Date(timeMillSecond);
        alarmWakeupPop.updateClock1(date);
    }

    private void onClock2Picked(TimePickerDialog dialog, long timeMillSecond) {
        Date date = new Date(timeMillSecond);
        alarmWakeupPop.updateClock2(date);
    }

    private void onClock3Picked(TimePickerDialog dialog, long timeMillSecond) {
        Date date = new Date(timeMillSecond);
        alarmWakeupPop.updateClock3(date);
    }

    private void onClock4Picked(TimePickerDialog dialog, long timeMillSecond) {
        Date date = new Date(timeMillSecond);
        alarmWakeupPop.updateClock4(date);
    }

    /**
     * Reached only through the week pop's showTimePick, so weekModePop is already set.
     */
    private void onWeekTimePicked(TimePickerDialog dialog, long timeMillSecond) {
        Date date = new Date(timeMillSecond);
        weekModePop.updateClock(date);
    }

    /*查询参数*/

    private void queryWakeupState() {
        // Keys for all four commands are staged together so a single query returns whichever mode
        // the device has stored.
        String offKey = CommandEncoder.toParamKey(wakeupOffCommand);
        String timingbackKey = CommandEncoder.toParamKey(timingBackCommand);
        String alarmKey = CommandEncoder.toParamKey(alarmModeCommand);
        String weekKey = CommandEncoder.toParamKey(weekModeCommand);

        JsonCache.addKey(offKey);
        JsonCache.addKey(timingbackKey);
        JsonCache.addKey(alarmKey);
        JsonCache.addKey(weekKey);
        // Drains the staged keys into the JSON key list sent with the query.
        String keys = JsonCache.drainKeysAsJson();
        DeviceControlBase.queryParams(device.carId, keys, AddressResolver.getToken(), 30, new DeviceControlBase.ParamQueryCallback() {
            @Override
            public void onSuccess(int cmdId, JSONObject json) throws JSONException {
                // The checks run in order: timingback, then alarmMode, then wpattern. The first
                // key present gets the checkmark; if none is present, the icons are left as they
                // are.
                if (json.has("timingback")) {
                    wakeupIcon1.setImageDrawable(context.getResources().getDrawable(com.qmuiteam.qmui.R.drawable.qmui_icon_checkmark));
                    wakeupIcon2.setImageDrawable(context.getResources().getDrawable(R.drawable.right_arrow_icon));
                    wakeupIcon3.setImageDrawable(context.getResources().getDrawable(R.drawable.right_arrow_icon));
                } else if (json.has("alarmMode")) {
                    wakeupIcon1.setImageDrawable(context.getResources().getDrawable(R.drawable.right_arrow_icon));
                    wakeupIcon2.setImageDrawable(context.getResources().getDrawable(com.qmuiteam.qmui.R.drawable.qmui_icon_checkmark));
                    wakeupIcon3.setImageDrawable(context.getResources().getDrawable(R.drawable.right_arrow_icon));
                } else if (json.has("wpattern")) {
                    wakeupIcon1.setImageDrawable(context.getResources().getDrawable(R.drawable.right_arrow_icon));
                    wakeupIcon2.setImageDrawable(context.getResources().getDrawable(R.drawable.right_arrow_icon));
                    wakeupIcon3.setImageDrawable(context.getResources().getDrawable(com.qmuiteam.qmui.R.drawable.qmui_icon_checkmark));
                }
            }

            // On failure the icons are left unchanged.
            @Override
            public void onFailure(Throwable error) {

            }
        });
    }

    @Override
    public void refresh() {
        // Runs the base refresh first, then re-reads which wake-up mode is active.
        super.refresh();
        queryWakeupState();
    }

    public void bindDevice(Device device) {
        // Pickers are built before any row exists, since the pop listeners dereference them.
        createTimePickers();
        this.device = device;
        // Rows are added in this order: timing-back, alarm and weekly, matching wakeupIcon1, 2 and
        // 3. Each icon is captured before the query that updates it.
        ArrowItemView timing = createTitleItem(R.string.time_back, this::onTimingBackClick);
        wakeupIcon1 = timing.getEndImageView();
        itemContainer.addView(timing);
        ArrowItemView alarm = createTitleItem(R.string.alarm_wakeup_setting, this::onAlarmModeClick);
        wakeupIcon2 = alarm.getEndImageView();
        itemContainer.addView(alarm);
        ArrowItemView weekWakeup = createTitleItem(R.string.week_wakeup_setting, this::onWeekModeClick);
        wakeupIcon3 = weekWakeup.getEndImageView();
        itemContainer.addView(weekWakeup);
        // Runs last, after device and all three icons are assigned, because the callback writes to
        // the icons.
        queryWakeupState();
    }
}
