/*
 * Builds a device settings panel with three rows (alarm wakeup, timed reporting and timed
 * positioning) and lets the user choose one of three mode commands and send it to a device.
 * bindDevice adds the rows to the given container and keeps each row's end icon. It then queries
 * the device's current parameters so the active mode's row gets a checkmark, and refresh repeats
 * that query. Tapping a row opens a pop whose result fills one of the three static templates and
 * is sent along with a JSON parameter built through JsonCache. The alarm pop uses five time
 * pickers that are built once in bindDevice and write the chosen times back into the current alarm
 * pop.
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

public class CommandFragment47 extends ControlCommandHelper {
    /**
     * Set by bindDevice; every command, history load and status query reads its carId, so
     * bindDevice must run before any row is tapped or refresh is called.
     */
    private Device device;
    /**
     * Parent layout supplied by the caller; bindDevice appends the three rows to it, so calling
     * bindDevice twice adds a second set of rows.
     */
    private LinearLayout container;

    /**
     * End icons of the three rows; queryStatus swaps their drawables between a checkmark and an
     * empty circle to show which mode the device reports.
     */
    private ImageView rebackIcon;
    private ImageView alarmIcon;
    private ImageView weekIcon;

    /**
     * Replaced by a new pop on each alarm row tap, and the clock picker callbacks write into
     * whichever pop this field holds at that moment.
     */
    private AlarmWakeupSettingPop alarmWakeupPop;

    /**
     * Five hour-and-minute pickers, one per clock slot of the alarm pop; created once in
     * createPickers and reused by every alarm pop opened later.
     */
    private TimePickerDialog clock1Picker;
    private TimePickerDialog clock2Picker;
    private TimePickerDialog clock3Picker;
    private TimePickerDialog clock4Picker;
    private TimePickerDialog clock5Picker;

    /**
     * ctx and fm go to the base helper, and the pops, pickers and queries below read them back as
     * context and fragmentManager.
     */
    public CommandFragment47(Context ctx, FragmentManager fm, LinearLayout container) {
        super(ctx, fm);
        this.container = container;
    }

    private void onRebackClick(View view) {
        showRebackPop(context.getString(R.string.device_setting_reback));
    }

    private void onAlarmClick(View view) {
        showAlarmWakeupPop(context.getString(R.string.alarm_wakeup_setting));
    }

    private void onWeekClick(View view) {
        showWeekPop(context.getString(R.string.device_query_time));
    }

    /**
     * Each picker reports the picked time as epoch milliseconds, which is wrapped in a Date for
     * the matching clock slot. The pickers are only shown from the alarm pop's listener, so
     * alarmWakeupPop is already set when these run.
     */
    private void onClock1Picked(TimePickerDialog timePickerDialog, long milliseconds) {
        alarmWakeupPop.updateClock1(new Date(milliseconds));
    }

    private void onClock2Picked(TimePickerDialog timePickerDialog, long milliseconds) {
        alarmWakeupPop.updateClock2(new Date(milliseconds));
    }

    private void onClock3Picked(TimePickerDialog timePickerDialog, long milliseconds) {
        alarmWakeupPop.updateClock3(new Date(milliseconds));
    }

    private void onClock4Picked(TimePickerDialog timePickerDialog, long milliseconds) {
        alarmWakeupPop.updateClock4(new Date(milliseconds));
    }

    private void onClock5Picked(TimePickerDialog timePickerDialog, long milliseconds) {
        alarmWakeupPop.updateClock5(new Date(milliseconds));
    }

    // Asks the device which reporting mode is active and ticks the matching item.
    private void queryStatus() {
        // A parameter key is derived from each of the three command templates and queued. The
        // queue is then read out as one JSON string, so a single query covers all three modes.
        JsonCache.addKey(CommandEncoder.toParamKey(rebackFormat));
        JsonCache.addKey(CommandEncoder.toParamKey(alarmFormat));
        JsonCache.addKey(CommandEncoder.toParamKey(realTimeFormat));

        String param = JsonCache.drainKeysAsJson();

        // The same 47 is also passed to the pops' history and query calls, so all requests in this
        // class carry one command id.
        DeviceControlBase.queryParams(device.carId, param, AddressResolver.getToken(), 47, new DeviceControlBase.ParamQueryCallback() {
            @Override
            public void onSuccess(int commandId, JSONObject result) throws JSONException {

                // The checks run in a fixed order. If the result holds more than one key,
                // timingback wins over alarmMode, which wins over realTimelocation. Exactly one
                // icon then shows the checkmark and the other two show the empty circle. When none
                // of the keys is present, the icons keep whatever they showed before.
                if (result.has("timingback")) {
                    rebackIcon.setImageDrawable(context.getResources().getDrawable(com.qmuiteam.qmui.R.drawable.qmui_icon_checkmark));
                    alarmIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_empty_corrner_circle_line));
                    weekIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_empty_corrner_circle_line));
                } else if (result.has("alarmMode")) {
                    rebackIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_empty_corrner_circle_line));
                    alarmIcon.setImageDrawable(context.getResources().getDrawable(com.qmuiteam.qmui.R.drawable.qmui_icon_checkmark));
                    weekIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_empty_corrner_circle_line));
                } else if (result.has("realTimelocation")) {
                    rebackIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_empty_corrner_circle_line));
                    alarmIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_empty_corrner_circle_line));
                    weekIcon.setImageDrawable(context.getResources().getDrawable(com.qmuiteam.qmui.R.drawable.qmui_icon_checkmark));
                }

            }

            // A failed query is ignored, and the icons stay as they were.
            @Override
            public void onFailure(Throwable error) {

            }
        });


    }

    public void bindDevice(Device device) {
        // The pickers are built before the rows, so an alarm pop opened from the first row finds
        // them ready.
        createPickers();
        this.device = device;
        // Rows are added in the order alarm, reporting, positioning. Each row's end image view is
        // kept so queryStatus can mark it.
        ArrowItemView item1 = createTitleItem(R.string.alarm_wakeup_setting, (v) -> onAlarmClick(v));
        alarmIcon = item1.getEndImageView();
        container.addView(item1);

        ArrowItemView item2 = createTitleItem(R.string.device_setting_reback, (v) -> onRebackClick(v));
        rebackIcon = item2.getEndImageView();
        container.addView(item2);

        ArrowItemView item3 = createTitleItem(R.string.device_query_time, (v) -> onWeekClick(v));
        weekIcon = item3.getEndImageView();
        container.addView(item3);

        // The status query runs last, after all three icon fields are assigned, because its
        // callback writes into them.
        queryStatus();
    }

    protected void createPickers() {
        // The five builders differ only in the callback they route to. Each picker starts at the
        // time when createPickers ran, not the time it is later shown, and its wheels do not wrap
        // around.
        this.clock1Picker = new TimePickerDialog.Builder()
                .setCallBack((timePickerDialog, milliseconds) -> onClock1Picked(timePickerDialog, milliseconds))
                .setType(Type.HOURS_MINS)
                .setCancelStringId(context.getString(R.string.cancel))
                .setSureStringId(context.getString(R.string.ok))
                .setHourText(context.getString(R.string.hour))
                .setMinuteText(context.getString(R.string.minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setWheelItemTextSize(14)
                .build();

        this.clock2Picker = new TimePickerDialog.Builder()
                .setCallBack((timePickerDialog, milliseconds) -> onClock2Picked(timePickerDialog, milliseconds))
                .setType(Type.HOURS_MINS)
                .setCancelStringId(context.getString(R.string.cancel))
                .setSureStringId(context.getString(R.string.ok))
                .setHourText(context.getString(R.string.hour))
                .setMinuteText(context.getString(R.string.minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setWheelItemTextSize(14)
                .build();

        this.clock3Picker = new TimePickerDialog.Builder()
                .setCallBack((timePickerDialog, milliseconds) -> onClock3Picked(timePickerDialog, milliseconds))
                .setType(Type.HOURS_MINS)
                .setCancelStringId(context.getString(R.string.cancel))
                .setSureStringId(context.getString(R.string.ok))
                .setHourText(context.getString(R.string.hour))
                .setMinuteText(context.getString(R.string.minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setWheelItemTextSize(14)
                .build();

        this.clock4Picker = new TimePickerDialog.Builder()
                .setCallBack((timePickerDialog, milliseconds) -> onClock4Picked(timePickerDialog, milliseconds))
                .setType(Type.HOURS_MINS)
                .setCancelStringId(context.getString(R.string.cancel))
                .setSureStringId(context.getString(R.string.ok))
                .setHourText(context.getString(R.string.hour))
                .setMinuteText(context.getString(R.string.minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setWheelItemTextSize(14)
                .build();

        this.clock5Picker = new TimePickerDialog.Builder()
                .setCallBack((timePickerDialog, milliseconds) -> onClock5Picked(timePickerDialog, milliseconds))
                .setType(Type.HOURS_MINS)
                .setCancelStringId(context.getString(R.string.cancel))
                .setSureStringId(context.getString(R.string.ok))
                .setHourText(context.getString(R.string.hour))
                .setMinuteText(context.getString(R.string.minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setWheelItemTextSize(14)
                .build();
    }

    protected void showAlarmWakeupPop(String title) {
        // A fresh pop is made on every tap. Assigning it to the field is what sends later picker
        // results to this pop and not to an earlier one.
        alarmWakeupPop = new AlarmWakeupSettingPop(context);
        alarmWakeupPop.setListener(new AlarmWakeupSettingPop.TimePickListener() {
            @Override
            public void onClock1SelectorShow() {
                // isAdded stops a dialog fragment that is already attached from being shown again,
                // so repeated taps on the same clock slot open only one picker.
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
                if (!clock5Picker.isAdded())
                    clock5Picker.show(fragmentManager, null);
            }

            @Override
            public void onResult(String content) {
                // content is a comma-separated list. For example, "08:00,20:00" becomes the
                // command "Mode,1,08:00,20:00#" and is stored under alarmMode as the two-element
                // array ["08:00","20:00"] for the JSON parameter.
                String cmdContent = String.format(alarmFormat, content);
                JsonCache.putValue("alarmMode", content.split(","));
                String param = JsonCache.drainValuesAsJson();
                sendControlCommand(device.carId, 1, cmdContent, null, param);
            }
        });

        // The pop is shown first, then switched to five-clock mode and given the car id, the alarm
        // template and id 47 for its own query.
        alarmWakeupPop.showPop(title);
        alarmWakeupPop.setFiveClockTimeMode();
        alarmWakeupPop.setQueryParam(device.carId, alarmFormat, 47);
    }

    protected void showRebackPop(String title) {
        // The anonymous subclass reuses the base pop's views. It hides the switch row, shows only
        // the number field, and puts its own input check on the OK button.
        AbstractRebackTimeSettingPop pop = new AbstractRebackTimeSettingPop(context) {
            @Override
            public void setAppearence() {

                rebackSwitchRL.setVisibility(View.GONE);
                rebackEditLL.setVisibility(View.VISIBLE);
                rebackNum.setHint(CommandFragment47.this.context.getString(R.string.device_setting_reback_hint));
                rebackNumUnit.setText(CommandFragment47.this.context.getString(R.string.device_setting_reback_unit));
                okBtn.setOnClickListener(v -> confirmInput(v));

            }

            private void confirmInput(View view) {
                // Without a listener the OK button does nothing; showRebackPop sets the listener
                // right after constructing the pop.
                if (mListener != null) {
                    String mnum = rebackNum.getText().toString().trim();
                    if (TextUtils.isEmpty(mnum)) {
                        Context outerContext = CommandFragment47.this.context;
                        Toast.makeText(outerContext, outerContext.getString(R.string.device_setting_invalide_reback), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int numInt;
                    try {
                        // A non-numeric entry such as "abc" becomes -1, so it fails the range
                        // check below and gets the same toast as an out-of-range value.
                        numInt = Integer.valueOf(mnum);
                    } catch (NumberFormatException e) {
                        numInt = -1;
                    }
                    // The accepted range is 5 to 1440 inclusive: "4" and "1441" are rejected,
                    // while "5" and "1440" pass.
                    if (numInt < 5 || numInt > 1440) {
                        Context outerContext = CommandFragment47.this.context;
                        Toast.makeText(outerContext, outerContext.getString(R.string.device_setting_invalide_reback), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The trimmed text is forwarded, not the parsed number, so "007" passes the
                    // check as 7 but is sent as "007". The pop closes only after a value passes.
                    mListener.onResult(mnum);
                    dismiss();
                }
            }
        };

        pop.setListener(new AbstractRebackTimeSettingPop.OnRebackListener() {
            @Override
            public void onResult(boolean isAdd, String num) {

            }

            @Override
            public void onResult(String num) {
                // For example, num "30" gives the command "MODE,3,30M" and puts timingback "30"
                // into the JSON parameter.
                String cmdContent = String.format(rebackFormat, num);

                JsonCache.putValue("timingback", num);
                String param = JsonCache.drainValuesAsJson();
                sendControlCommand(device.carId, 1, cmdContent, null, param);
            }
        });
        // History is loaded with the reporting template and id 47 before the pop is shown, the
        // reverse of the alarm pop's order.
        pop.loadHistory(device.carId, rebackFormat, 47);
        pop.showPop(title);
    }

    protected void showWeekPop(String title) {
        // Same layout and input flow as the reporting pop, but with positioning hint, unit and
        // error text, and a different upper limit.
        AbstractRebackTimeSettingPop pop = new AbstractRebackTimeSettingPop(context) {
            @Override
            public void setAppearence() {
                rebackSwitchRL.setVisibility(View.GONE);
                rebackEditLL.setVisibility(View.VISIBLE);
                rebackNum.setHint(CommandFragment47.this.context.getString(R.string.device_setting_position_hint));
                rebackNumUnit.setText(CommandFragment47.this.context.getString(R.string.device_setting_positioning_unit));
                okBtn.setOnClickListener(v -> confirmInput(v));
            }

            private void confirmInput(View view) {
                if (mListener != null) {
                    String mnum = rebackNum.getText().toString().trim();
                    if (TextUtils.isEmpty(mnum)) {
                        Context outerContext = CommandFragment47.this.context;
                        Toast.makeText(outerContext, outerContext.getString(R.string.device_setting_invalide_positioning), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int numInt;
                    try {
                        numInt = Integer.valueOf(mnum);
                    } catch (NumberFormatException e) {
                        numInt = -1;
                    }
                    // The accepted range here is 5 to 999 inclusive, narrower than the reporting
                    // pop's 1440 limit, so "1000" is rejected here but would pass there.
                    if (numInt < 5 || numInt > 999) {
                        Context outerContext = CommandFragment47.this.context;
                        Toast.makeText(outerContext, outerContext.getString(R.string.device_setting_invalide_positioning), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mListener.onResult(mnum);
                    dismiss();
                }
            }
        };

        pop.setListener(new AbstractRebackTimeSettingPop.OnRebackListener() {
            // Left empty like the reporting pop's; only the one-argument result sends a command.
            @Override
            public void onResult(boolean isAdd, String num) {

            }

            @Override
            public void onResult(String num) {
                // For example, num "60" gives the command "Mode,2,60#" and puts realTimelocation
                // "60" into the JSON parameter.
                String cmdContent = String.format(realTimeFormat, num);
                JsonCache.putValue("realTimelocation", num);
                String param = JsonCache.drainValuesAsJson();
                sendControlCommand(device.carId, 1, cmdContent, null, param);
            }
        });
        pop.loadHistory(device.carId, realTimeFormat, 47);
        pop.showPop(title);
    }

    @Override
    public void refresh() {
        // After the base refresh, the status query runs again. It reads device and the three icon
        // fields, so refresh needs bindDevice to have run first.
        super.refresh();
        queryStatus();
    }

    /**
     * Each template has one %s slot. queryStatus derives parameter keys from these templates, the
     * pops fill the slot with the user's value, and loadHistory and setQueryParam also receive
     * them. The reporting template uses uppercase MODE and ends in M, while the other two end in
     * #.
     */
    private static String rebackFormat = "MODE,3,%sM";
    private static String alarmFormat = "Mode,1,%s#";
    private static String realTimeFormat = "Mode,2,%s#";
}
