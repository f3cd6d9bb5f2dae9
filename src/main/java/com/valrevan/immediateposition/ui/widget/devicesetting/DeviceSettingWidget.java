/*
 * Builds six setting rows for one device in a given LinearLayout and sends location-mode commands
 * for it. bindDevice creates the time pickers and two fixed value strings, adds the rows, then
 * queries the stored parameters and puts a check on the matching row's icon. Two rows go straight
 * to a confirmation with a fixed command. The other four open a setting pop whose listener shows
 * time pickers, fills a command template and a JsonCache value string, and sends both only from a
 * confirmation callback. The keys written into those value strings are the ones refreshStatus
 * checks. bindDevice must run before refresh.
 */
package com.valrevan.immediateposition.ui.widget.devicesetting;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.command.codec.JsonCache;
import com.valrevan.immediateposition.util.CommandEncoder;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.ui.widget.pop.AlarmWakeupSettingPop;
import com.valrevan.immediateposition.ui.widget.pop.TimeReturnSettingPop;
import com.valrevan.immediateposition.ui.widget.pop.TimingModeSettingPop;
import com.valrevan.immediateposition.ui.widget.pop.WeekModeSettingPop;
import com.valrevan.immediateposition.ui.widget.view.SettingRowView;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备设置 Widget
 * <p>
 * 负责展示和下发定位相关的设置项（实时定位、定时回传、时段模式、闹钟唤醒、星期模式、单次定位）。
 */
public class DeviceSettingWidget extends ControlCommandHelper {

    /**
     * Command templates. The %s slots are filled with String.format from pop results, while
     * CMD_REPORT_ALL and CMD_SINGLE_POSITION are sent as they stand. refreshStatus also turns each
     * of the six into a query key through CommandEncoder.toParamKey, so changing a template
     * changes the key that is queried as well.
     */
    private static String CMD_REPORT_ALL = "<SPBSJ*P:BSJGPS*7H:0,10>";
    private static String CMD_TIME_RETURN = "<SPBSJ*P:BSJGPS*7H:0,%s>";
    private static String CMD_TIMING_MODE = "<SPBSJ*P:BSJGPS*7H:1,%s>";
    private static String CMD_SINGLE_POSITION = "<SPBSJ*P:BSJGPS*7H:0,0>";
    private static String CMD_ALARM_WAKEUP = "<SPBSJ*P:BSJGPS*7H:2,R,%s>";
    private static String CMD_WEEK_MODE = "<SPBSJ*P:BSJGPS*7H:2,W,%s>";

    /**
     * End icons of the six setting rows, captured in bindDevice. refreshStatus gives the check
     * mark to the one row whose key appears in the reply and the contacts_add drawable to the
     * other five.
     */
    private ImageView queryCheckIcon, timeReturnIcon, timingModeIcon, alarmWakeupIcon, weekModeIcon, singlePositionIcon;
    /**
     * Passed to queryParamKv and to the pops' history queries. Subclasses change it through
     * setQueryType, which AltDeviceSettingWidget does in its constructor.
     */
    private int queryType = 43; // 获取setting的命令

    /**
     * Filled once by loadPositionValues and handed to showConfirmPop as the value part of the
     * fixed real-time and single location commands.
     */
    private String realTimeLocationValue = ""; //实时定位的命令value
    private String singlePositionValue = "";// 单次定位的命令value

    /**
     * Set in bindDevice. Every click handler and refreshStatus read device.carId, so none of them
     * may run before bindDevice.
     */
    private Device device;
    /**
     * Parent layout that the six rows are appended to, in the order bindDevice creates them.
     */
    private LinearLayout container;

    // popup managers
    private AlarmWakeupSettingPop alarmWakeupPop;
    /**
     * Each pop field is replaced by a new instance every time its row is tapped. The picker
     * callbacks write into whichever instance is current. That instance is already set when they
     * run, because the pickers are only opened from that pop's listener.
     */
    private WeekModeSettingPop weekModePop;
    private TimingModeSettingPop timingModePop;

    //时间选择器
    private TimePickerDialog weekTimeDialog;
    /**
     * Built identically in initTimePickers except for the callback, which forwards the picked time
     * to one field of one pop.
     */
    private TimePickerDialog startTimeDialog;
    private TimePickerDialog endTimeDialog;
    private TimePickerDialog clock1Dialog;
    private TimePickerDialog clock2Dialog;
    private TimePickerDialog clock3Dialog;
    private TimePickerDialog clock4Dialog;

    /**
     * Only stores the container; rows, pickers and value strings are not created until bindDevice.
     */
    public DeviceSettingWidget(
            Context context,
            FragmentManager fragmentManager,
            LinearLayout container
    ) {
        // The parent keeps context and fragmentManager, which the pickers, pops and row builders
        // below all use.
        super(context, fragmentManager);
        this.container = container;
    }

    // 获取需要生成字串的字段的value
    private void loadPositionValues() {
        // The shared JsonCache is used in put-then-drain pairs. realTimeLocationValue is drained
        // before the singlePosition entry is put, and singlePositionValue is drained right after
        // that put, so each string is taken from its own single key set to "1".
        JsonCache.putValue("realTimelocation", "1");
        realTimeLocationValue = JsonCache.drainValuesAsJson();
        JsonCache.putValue("singlePosition", "1");
        singlePositionValue = JsonCache.drainValuesAsJson();
    }

    /**
     * Builds the seven hour-and-minute pickers. All start at the current time and share the same
     * texts, colours and text size. bindDevice calls this first because the pops' listeners show
     * these dialogs and would otherwise find null fields.
     */
    private void initTimePickers() {
        // clock1Dialog through clock4Dialog feed the four clocks of the alarm wakeup pop, one
        // each.
        clock1Dialog = new TimePickerDialog.Builder()
                .setCallBack(this::onClock1Set)
                .setType(Type.HOURS_MINS)
                .setCancelStringId(context.getString(R.string.cancel))
                .setSureStringId(context.getString(R.string.confirm))
                .setHourText(context.getString(R.string.parameter_h))
                .setMinuteText(context.getString(R.string.minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(context, R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(14)
                .build();

        clock2Dialog = new TimePickerDialog.Builder()
                .setCallBack(this::onClock2Set)
                .setType(Type.HOURS_MINS)
                .setCancelStringId(context.getString(R.string.cancel))
                .setSureStringId(context.getString(R.string.confirm))
                .setHourText(context.getString(R.string.parameter_h))
                .setMinuteText(context.getString(R.string.minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(context, R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(14)
                .build();

        clock3Dialog = new TimePickerDialog.Builder()
                .setCallBack(this::onClock3Set)
                .setType(Type.HOURS_MINS)
                .setCancelStringId(context.getString(R.string.cancel))
                .setSureStringId(context.getString(R.string.confirm))
                .setHourText(context.getString(R.string.parameter_h))
                .setMinuteText(context.getString(R.string.minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(context, R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(14)
                .build();

        clock4Dialog = new TimePickerDialog.Builder()
                .setCallBack(this::onClock4Set)
                .setType(Type.HOURS_MINS)
                .setCancelStringId(context.getString(R.string.cancel))
                .setSureStringId(context.getString(R.string.confirm))
                .setHourText(context.getString(R.string.parameter_h))
                .setMinuteText(context.getString(R.string.minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(context, R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(14)
                .build();

        // Feeds the single clock of the week mode pop.
        weekTimeDialog = new TimePickerDialog.Builder()
                .setCallBack(this::onWeekTimeSet)
                .setType(Type.HOURS_MINS)
                .setCancelStringId(context.getString(R.string.cancel))
                .setSureStringId(context.getString(R.string.confirm))
                .setHourText(context.getString(R.string.parameter_h))
                .setMinuteText(context.getString(R.string.minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(context, R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(14)
                .build();

        // startTimeDialog and endTimeDialog feed the two ends of the timing mode period.
        startTimeDialog = new TimePickerDialog.Builder()
                .setCallBack(this::onStartTimeSet)
                .setType(Type.HOURS_MINS)
                .setCancelStringId(context.getString(R.string.cancel))
                .setSureStringId(context.getString(R.string.confirm))
                .setHourText(context.getString(R.string.parameter_h))
                .setMinuteText(context.getString(R.string.minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(context, R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(14)
                .build();

        endTimeDialog = new TimePickerDialog.Builder()
                .setCallBack(this::onEndTimeSet)
                .setType(Type.HOURS_MINS)
                .setCancelStringId(context.getString(R.string.cancel))
                .setSureStringId(context.getString(R.string.confirm))
                .setHourText(context.getString(R.string.parameter_h))
                .setMinuteText(context.getString(R.string.minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(context, R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(14)
                .build();
    }

    /**
     * This row has no setting pop. It goes straight to a confirmation with the fixed
     * CMD_REPORT_ALL command and the value string from loadPositionValues.
     */
    private void onLocationClick(View view) {
        int getLocationTitle = R.string.immediate_location;
        int getLocationContent = R.string.immediate_location_result;
        showConfirmPop(device.carId,
                getLocationTitle,
                getLocationContent,
                CMD_REPORT_ALL,
                realTimeLocationValue);
    }

    /**
     * This row and the next three open a setting pop titled with the row's own string; the command
     * is built later, in that pop's listener.
     */
    private void onTimeReturnClick(View view) {
        showTimeReturnPop(context.getString(R.string.time_return));
    }

    private void onTimingModeClick(View view) {
        showTimingModePop(context.getString(R.string.wending_setting));
    }

    private void onAlarmWakeupClick(View view) {
        showAlarmWakeupPop(context.getString(R.string.alarm_wakeup));
    }

    private void onWeekModeClick(View view) {
        showWeekModePop(context.getString(R.string.week_mode_setting));
    }

    /**
     * Like the location row, this sends a fixed command, CMD_SINGLE_POSITION with
     * singlePositionValue, through showConfirmPop.
     */
    private void onSinglePositionClick(View view) {
        int getSingleTitle = R.string.single_location;
        int getSingleContent = R.string.single_location_result;
        showConfirmPop(device.carId,
                getSingleTitle,
                getSingleContent,
                CMD_SINGLE_POSITION,
                singlePositionValue);
    }

    /**
     * Picker callbacks wrap the picked milliseconds in a Date and pass it to the pop instance
     * currently held in the matching field.
     */
    private void onWeekTimeSet(TimePickerDialog dialog, long millseconds) {
        weekModePop.updateClock(new Date(millseconds));
    }

    private void onStartTimeSet(TimePickerDialog dialog, long millseconds) {
        timingModePop.updateStartTime(new Date(millseconds));
    }

    private void onEndTimeSet(TimePickerDialog dialog, long millseconds) {
        timingModePop.updateEndTime(new Date(millseconds));
    }

    private void onClock1Set(TimePickerDialog dialog, long millseconds) {
        alarmWakeupPop.updateClock1(new Date(millseconds));
    }

    private void onClock2Set(TimePickerDialog dialog, long millseconds) {
        alarmWakeupPop.updateClock2(new Date(millseconds));
    }

    private void onClock3Set(TimePickerDialog dialog, long millseconds) {
        alarmWakeupPop.updateClock3(new Date(millseconds));
    }

    private void onClock4Set(TimePickerDialog dialog, long millseconds) {
        alarmWakeupPop.updateClock4(new Date(millseconds));
    }

    /**
     * 刷新状态。
     */
    private void refreshStatus() {

        // Registers one query key per command template, so all six modes are asked about in one
        // call. drainKeysAsJson then turns the collected keys into the keyParams JSON.
        JsonCache.addKey(CommandEncoder.toParamKey(CMD_REPORT_ALL));
        JsonCache.addKey(CommandEncoder.toParamKey(CMD_TIME_RETURN));
        JsonCache.addKey(CommandEncoder.toParamKey(CMD_TIMING_MODE));
        JsonCache.addKey(CommandEncoder.toParamKey(CMD_SINGLE_POSITION));
        JsonCache.addKey(CommandEncoder.toParamKey(CMD_ALARM_WAKEUP));
        JsonCache.addKey(CommandEncoder.toParamKey(CMD_WEEK_MODE));

        String keyParams = JsonCache.drainKeysAsJson();

        // Queries the stored parameters for this device with the current token and queryType. The
        // icons change only in onSuccess.
        ControlCommandHelper.queryParamKv(
                device.carId,
                keyParams,
                AddressResolver.getToken(),
                queryType,
                new ControlCommandHelper.JsonResultCallback() {
                    @Override
                    public void onSuccess(int code, JSONObject jsonObjectString) throws JSONException {
                        // Checks the reply keys in a fixed priority, and the first match wins:
                        // timingback or timeType marks the time return row, then realTimelocation,
                        // time1, alarmMode, wpattern and singlePosition mark the location, timing,
                        // alarm, week and single rows. For example, a reply holding both time1 and
                        // alarmMode marks only the timing row. If no key matches, all six icons
                        // keep their previous drawables.
                        if (jsonObjectString.has("timingback") || jsonObjectString.has("timeType")) {
                            // Every branch sets all six icons, so a row checked by an earlier
                            // query is cleared when another mode wins.
                            timeReturnIcon.setImageDrawable(context.getResources().getDrawable(com.qmuiteam.qmui.R.drawable.qmui_icon_checkmark));
                            queryCheckIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.contacts_add));
                            timingModeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.contacts_add));
                            alarmWakeupIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.contacts_add));
                            weekModeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.contacts_add));
                            singlePositionIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.contacts_add));
                        } else if (jsonObjectString.has("realTimelocation")) {
                            timeReturnIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.contacts_add));
                            queryCheckIcon.setImageDrawable(context.getResources().getDrawable(com.qmuiteam.qmui.R.drawable.qmui_icon_checkmark));
                            timingModeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.contacts_add));
                            alarmWakeupIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.contacts_add));
                            weekModeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.contacts_add));
                            singlePositionIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.contacts_add));
                        } else if (jsonObjectString.has("time1")) {
                            timeReturnIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.contacts_add));
                            queryCheckIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.contacts_add));
                            timingModeIcon.setImageDrawable(context.getResources().getDrawable(com.qmuiteam.qmui.R.drawable.qmui_icon_checkmark));
                            alarmWakeupIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.contacts_add));
                            weekModeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.contacts_add));
                            singlePositionIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.contacts_add));
                        } else if (jsonObjectString.has("alarmMode")) {
                            timeReturnIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.contacts_add));
                            queryCheckIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.contacts_add));
                            timingModeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.contacts_add));
                            alarmWakeupIcon.setImageDrawable(context.getResources().getDrawable(com.qmuiteam.qmui.R.drawable.qmui_icon_checkmark));
                            weekModeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.contacts_add));
                            singlePositionIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.contacts_add));
                        } else if (jsonObjectString.has("wpattern")) {
                            timeReturnIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.contacts_add));
                            queryCheckIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.contacts_add));
                            timingModeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.contacts_add));
                            alarmWakeupIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.contacts_add));
                            weekModeIcon.setImageDrawable(context.getResources().getDrawable(com.qmuiteam.qmui.R.drawable.qmui_icon_checkmark));
                            singlePositionIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.contacts_add));
                        } else if (jsonObjectString.has("singlePosition")) {
                            timeReturnIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.contacts_add));
                            queryCheckIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.contacts_add));
                            timingModeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.contacts_add));
                            alarmWakeupIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.contacts_add));
                            weekModeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.contacts_add));
                            singlePositionIcon.setImageDrawable(context.getResources().getDrawable(com.qmuiteam.qmui.R.drawable.qmui_icon_checkmark));
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                    }
                }
        );
    }

    /**
     * Opens a new alarm wakeup pop. Its listener shows the four clock pickers and, on a result,
     * builds the command and asks for confirmation.
     */
    private void showAlarmWakeupPop(String title) {
        alarmWakeupPop = new AlarmWakeupSettingPop(context);
        alarmWakeupPop.setListener(new AlarmWakeupSettingPop.TimePickListener() {
            @Override
            public void onClock1SelectorShow() {
                // The isAdded check keeps a repeated tap from showing the same dialog instance
                // again while it is still attached.
                if (!clock1Dialog.isAdded()) {
                    clock1Dialog.show(fragmentManager, null);
                }
            }

            @Override
            public void onClock2SelectorShow() {
                if (!clock2Dialog.isAdded()) {
                    clock2Dialog.show(fragmentManager, null);
                }
            }

            @Override
            public void onClock3SelectorShow() {
                if (!clock3Dialog.isAdded()) {
                    clock3Dialog.show(fragmentManager, null);
                }
            }

            @Override
            public void onClock4SelectorShow() {
                if (!clock4Dialog.isAdded()) {
                    clock4Dialog.show(fragmentManager, null);
                }
            }

            @Override
            public void onClock5SelectorShow() {

            }

            @Override
            public void onResult(String result) {
                // The whole result fills CMD_ALARM_WAKEUP, while its comma-separated entries are
                // stored as an array under alarmMode, the key refreshStatus checks for this row.
                // For a result of "0800,1200", the command gets "0800,1200" and the summary reads
                // "08:00、12:00".
                String command = String.format(CMD_ALARM_WAKEUP, result);
                String[] resultArray = result.split(",");
                JsonCache.putValue("alarmMode", resultArray);
                String paramKv = JsonCache.drainValuesAsJson();

                StringBuilder resultBuilder = new StringBuilder();
                // Each entry gets a colon after its second character, and entries are joined with
                // '、' except after the last. An entry shorter than two characters makes insert
                // throw StringIndexOutOfBoundsException.
                for (int i = 0; i < resultArray.length; i++) {
                    StringBuilder stringBuilder = new StringBuilder(resultArray[i]);
                    stringBuilder.insert(2, ':');
                    resultBuilder.append(stringBuilder.toString());
                    if (i != resultArray.length - 1) {
                        resultBuilder.append('、');
                    }
                }

                // The joined clock list fills the single placeholder of
                // alarm_wakeup_setting_result.
                String resultString = String.format(context.getString(R.string.alarm_wakeup_setting_result), resultBuilder.toString());
                // The command and paramKv are built before the confirmation and captured by the
                // callback, so nothing is sent unless that callback runs.
                showQueryInfoPop(title, resultString, confirmResult -> {
                    sendControlCommand(device.carId, 1, command, null, paramKv);
                });
            }
        });
        // The pop receives the device, the alarm template and queryType before it is shown.
        alarmWakeupPop.setQueryParam(device.carId, CMD_ALARM_WAKEUP, queryType);
        alarmWakeupPop.showPop(title);
    }

    /**
     * Unlike the timing and alarm pops, this one takes no context, is shown through the fragment
     * manager and is kept only in a local variable, since no picker callback writes into it.
     */
    private void showTimeReturnPop(String title) {
        TimeReturnSettingPop timeReturnPop = new TimeReturnSettingPop();
        timeReturnPop.setListener(new TimeReturnSettingPop.OnTimeReturnPopListener() {
            @Override
            public void onTimeReturn(String interval) {

            }

            @Override
            public void onUploadInterval(String interval) {

            }

            @Override
            public void onTimeRangeChose(String timeNum, String timeUnit) {
                String command;
                // 下发的命令以秒为单位，缓存和提示仍使用原始数值
                String seconds = timeNum;
                // Only "h" and "min" are converted, so "s" or an empty timeNum leaves seconds
                // equal to timeNum. For 2 and "h", the command carries 7200; for 15 and "min", it
                // carries 900. A non-numeric timeNum makes parseInt throw NumberFormatException.
                if (timeUnit.equals("h")) {
                    if (!TextUtils.isEmpty(timeNum)) {
                        seconds = String.valueOf(Integer.parseInt(timeNum) * 60 * 60);
                    }
                } else if (timeUnit.equals("min") && !TextUtils.isEmpty(timeNum)) {
                    seconds = String.valueOf(Integer.parseInt(timeNum) * 60);
                }
                command = String.format(CMD_TIME_RETURN, seconds);
                // The cached pair keeps the unit as chosen, for example time 2 with timeType h.
                // timeType is one of the keys refreshStatus checks to mark this row.
                JsonCache.putValue("time", timeNum);
                JsonCache.putValue("timeType", timeUnit);
                String paramKv = JsonCache.drainValuesAsJson();

                String popTitle = context.getString(R.string.time_return);
                String tips = context.getString(R.string.single_time_return_result);
                String tips2 = "";
                // tips2 joins the number with the unit's display string. A unit other than min, s
                // or h leaves it empty, so the tip shows no interval.
                switch (timeUnit) {
                    case "min":
                        tips2 = timeNum + context.getString(R.string.min);
                        break;
                    case "s":
                        tips2 = timeNum + context.getString(R.string.second);
                        break;
                    case "h":
                        tips2 = timeNum + context.getString(R.string.info_pop_hour);
                        break;
                    default:
                        break;
                }

                String resultString = String.format(tips, tips2);

                // Sending waits for the confirmation callback, as in the other pops.
                showQueryInfoPop(
                        popTitle,
                        resultString,
                        result -> sendControlCommand(device.carId, 1, command, null, paramKv)
                );
            }
        });

        // The history lookup gets only the time return template, wrapped in a list, together with
        // the device and queryType.
        ArrayList<String> list = new ArrayList<>();
        list.add(CMD_TIME_RETURN);
        timeReturnPop.loadHistoryStatus(device.carId, list, queryType);

        // setTitle is called after showNow, which adds the dialog at once rather than on a later
        // commit.
        timeReturnPop.showNow(fragmentManager, null);
        timeReturnPop.setTitle(title);
    }

    /**
     * Opens a new timing mode pop. Its listener shows the start and end pickers and builds the
     * timing command from its result.
     */
    private void showTimingModePop(String title) {
        timingModePop = new TimingModeSettingPop(context);
        timingModePop.setListener(new TimingModeSettingPop.OnTimePickListener() {
            @Override
            public void onStartTimeSelectorShow() {
                if (!startTimeDialog.isAdded()) {
                    startTimeDialog.show(fragmentManager, null);
                }
            }

            @Override
            public void onEndTimeSelectotShow() {
                if (!endTimeDialog.isAdded()) {
                    endTimeDialog.show(fragmentManager, null);
                }
            }

            @Override
            public void onResult(String result) {
                // result needs at least two comma-separated parts, the first at least eight
                // characters long. Its first four characters are the start and the next four the
                // end, and each gets a colon after two characters. For "08001800,30", time1 is
                // "08:00", time2 is "18:00" and uploadInterval is "30", while the command receives
                // the whole result unchanged.
                String command = String.format(CMD_TIMING_MODE, result);
                String[] resultArray = result.split(",");
                StringBuilder stringBuilder = new StringBuilder(resultArray[0].substring(0, 4));
                StringBuilder stringBuilder2 = new StringBuilder(resultArray[0].substring(4, 8));
                String time1 = stringBuilder.insert(2, ":").toString();
                String time2 = stringBuilder2.insert(2, ":").toString();
                String interval = resultArray[1];

                // time1 is the key refreshStatus uses to mark the timing mode row.
                JsonCache.putValue("time1", time1);
                JsonCache.putValue("time2", time2);
                JsonCache.putValue("uploadInterval", interval);

                String paramKv = JsonCache.drainValuesAsJson();

                // wending_result_tips gets the period as start--end, for example "08:00--18:00".
                String resultString = context.getString(R.string.wending_result_tips);
                resultString = String.format(resultString, time1 + "--" + time2);

                showQueryInfoPop(
                        title,
                        resultString,
                        result2 -> sendControlCommand(device.carId, 1, command, null, paramKv)
                );
            }
        });
        // The pop receives the device, the timing template and queryType before it is shown.
        timingModePop.loadHistoryStatus(device.carId, CMD_TIMING_MODE, queryType);
        timingModePop.showPop(title);
    }

    /**
     * Opens a new week mode pop. Its listener shows the single week time picker and turns the
     * result into the week command.
     */
    private void showWeekModePop(String title) {
        weekModePop = new WeekModeSettingPop();
        weekModePop.setListener(new WeekModeSettingPop.OnWeekModeSettingListener() {
            @Override
            public void showTimePick() {
                if (!weekTimeDialog.isAdded()) {
                    weekTimeDialog.show(fragmentManager, null);
                }
            }

            @Override
            public void onResult(boolean extremeSavings, String result) {
                // The whole result fills CMD_WEEK_MODE. Its first comma-separated part is read one
                // character per day, and its second gets a colon after two characters. For
                // "135,0830", the days are 1, 3 and 5 and the time is "08:30".
                String command = String.format(CMD_WEEK_MODE, result);
                String[] resultArray = result.split(",");
                char[] weeks = resultArray[0].toCharArray();
                StringBuilder stringBuilder = new StringBuilder(resultArray[1]);
                stringBuilder.insert(2, ":");
                // wpattern is stored as "1" and is the key refreshStatus checks to mark the week
                // row. time is stored as the StringBuilder and week as the char array.
                JsonCache.putValue("wpattern", "1");
                JsonCache.putValue("time", stringBuilder);
                JsonCache.putValue("week", weeks);
                String paramKv = JsonCache.drainValuesAsJson();

                StringBuilder weekBuilder = new StringBuilder();
                // Maps '1' to '6' to Monday through Saturday and '7' to Sunday, adding '、' after
                // each name except at the last index. Other characters add nothing. "135" gives
                // the monday, wednesday and friday strings joined by '、'.
                for (int i = 0; i < weeks.length; i++) {
                    char week = weeks[i];
                    switch (week) {
                        case '7':
                            weekBuilder.append(context.getString(R.string.sunday));
                            if (i != weeks.length - 1) {
                                weekBuilder.append('、');
                            }
                            break;
                        case '1':
                            weekBuilder.append(context.getString(R.string.monday));
                            if (i != weeks.length - 1) {
                                weekBuilder.append('、');
                            }
                            break;
                        case '2':
                            weekBuilder.append(context.getString(R.string.tuesday));
                            if (i != weeks.length - 1) {
                                weekBuilder.append('、');
                            }
                            break;
                        case '3':
                            weekBuilder.append(context.getString(R.string.wednesday));
                            if (i != weeks.length - 1) {
                                weekBuilder.append('、');
                            }
                            break;
                        case '4':
                            weekBuilder.append(context.getString(R.string.thursday));
                            if (i != weeks.length - 1) {
                                weekBuilder.append('、');
                            }
                            break;
                        case '5':
                            weekBuilder.append(context.getString(R.string.friday));
                            if (i != weeks.length - 1) {
                                weekBuilder.append('、');
                            }
                            break;
                        case '6':
                            weekBuilder.append(context.getString(R.string.saturday));
                            if (i != weeks.length - 1) {
                                weekBuilder.append('、');
                            }
                            break;
                        default:
                            break;
                    }
                }
                String time = stringBuilder.toString();

                String resultString = context.getString(R.string.week_mode_setting_result);
                // week_mode_setting_result takes the day list first and the time second.
                resultString = String.format(resultString, weekBuilder, time);

                showQueryInfoPop(
                        title,
                        resultString,
                        confirmResult -> sendControlCommand(device.carId, 1, command, null, paramKv));
            }
        });
        // The pop receives the device, the week template and queryType, is shown at once through
        // the fragment manager, and only then is setS13Mode called on it.
        weekModePop.setQueryParam(device.carId, CMD_WEEK_MODE, queryType);
        weekModePop.showNow(fragmentManager, null);
        weekModePop.setS13Mode();
    }

    /**
     * The pickers are built first because the pops' listeners show them, then the two fixed value
     * strings. device is stored before the rows are added, since row clicks and refreshStatus read
     * device.carId. Each row's end icon is kept for refreshStatus, which runs last.
     */
    public void bindDevice(Device device) {

        // 生成时间选择器
        initTimePickers();

        // 获取"实时定位"、"单次定位"的字段value
        loadPositionValues();

        this.device = device;

        // Each row pairs a title and tip string with its click handler; rows are added in the same
        // order as the icons they feed.
        SettingRowView locationView = createTitleContentItem(R.string.immediate_location, R.string.string_real_time_tracking_mode_tip, this::onLocationClick);
        queryCheckIcon = locationView.getEndImageView();
        container.addView(locationView);

        SettingRowView timeReturnView = createTitleContentItem(R.string.time_return, R.string.string_interval_tracking_mode_tip, this::onTimeReturnClick);
        timeReturnIcon = timeReturnView.getEndImageView();
        container.addView(timeReturnView);

        SettingRowView timingModeView = createTitleContentItem(R.string.wending_setting, R.string.string_time_tracking_mode_tip, this::onTimingModeClick);
        timingModeIcon = timingModeView.getEndImageView();
        container.addView(timingModeView);

        SettingRowView alarmWakeupView = createTitleContentItem(R.string.alarm_wakeup, R.string.string_timing_tracking_mode_tip, this::onAlarmWakeupClick);
        alarmWakeupIcon = alarmWakeupView.getEndImageView();
        container.addView(alarmWakeupView);

        SettingRowView weekModeView = createTitleContentItem(R.string.week_mode_setting, R.string.string_week_tracking_mode_tip, this::onWeekModeClick);
        weekModeIcon = weekModeView.getEndImageView();
        container.addView(weekModeView);

        SettingRowView singlePositionView = createTitleContentItem(R.string.single_location, R.string.string_single_track_mode_tip, this::onSinglePositionClick);
        singlePositionIcon = singlePositionView.getEndImageView();
        container.addView(singlePositionView);

        // Runs only after all six icon fields are assigned, since onSuccess writes to each of
        // them.
        refreshStatus();
    }

    /**
     * Reruns the parent refresh and then queries the stored parameters again to re-mark the icons.
     * It relies on bindDevice having set device and the icons.
     */
    @Override
    public void refresh() {
        super.refresh();
        refreshStatus();
    }

    /**
     * Takes effect for the next status query or pop opened. AltDeviceSettingWidget calls it from
     * its constructor, before bindDevice.
     */
    protected void setQueryType(int queryType) {
        this.queryType = queryType;
    }
}
