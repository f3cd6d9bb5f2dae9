/*
 * Builds three rows in a supplied container, for alarm wakeup, timing back and real-time location,
 * and lets the user set each tracking mode of one device. Each row opens a pop. Confirming a pop
 * fills the matching "Mode,n,%s#" template with the entered value. It also stores that value in
 * JsonCache under a mode key and passes the drained JSON to sendControlCommand. The five time
 * pickers write the times they pick back into whichever alarm pop is current. bindDevice must run
 * before any row, refresh or picker is used, because it creates the pickers, stores the device,
 * adds the rows and queries which mode is active.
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
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.util.CommandEncoder;
import com.valrevan.immediateposition.ui.widget.pop.AbstractRebackTimeSettingPop;
import com.valrevan.immediateposition.ui.widget.pop.AlarmWakeupSettingPop;
import com.valrevan.immediateposition.ui.widget.settings.DeviceControlBase;
import com.valrevan.immediateposition.ui.widget.view.ArrowItemView;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TimingSettingWidget extends ControlCommandHelper {
    private Device device;
    //闹钟模式 Mode,1,”区间” \/#
    private static String ALARM_MODE_FORMAT = "Mode,1,%s#";

    //定时回传： Mode,3,"实时时间" \/#
    private static String TIMING_BACK_FORMAT = "Mode,3,%s#";

    //实时定位： Mode,2,"实时时间" \/#
    private static String REAL_TIME_LOCATION_FORMAT = "Mode,2,%s#";

    /**
     * End-of-row images that show which mode is active; they stay null until bindDevice creates
     * the rows, and refreshStatusIcons writes into them.
     */
    private ImageView alarmModeIcon, timingBackIcon, realTimeLocationIcon;
    /**
     * One hour-minute picker per clock slot, built by createPickers; each forwards its picked time
     * to the same-numbered slot of alarmWakeupPop.
     */
    private TimePickerDialog clock1Picker;
    private TimePickerDialog clock2Picker;
    private TimePickerDialog clock3Picker;
    private TimePickerDialog clock4Picker;
    private TimePickerDialog clock5Picker;
    /**
     * Replaced by a new pop on every alarm row click; picker callbacks write to the latest one,
     * and the pickers are only shown from that pop's listener, so it is set before a callback
     * runs.
     */
    private AlarmWakeupSettingPop alarmWakeupPop;
    /**
     * Supplied by the caller; bindDevice appends three rows to it on each call.
     */
    private LinearLayout container;


    /**
     * Only stores the container; no view is created or added until bindDevice.
     */
    public TimingSettingWidget(Context context, FragmentManager fm, LinearLayout container) {
        super(context, fm);
        this.container = container;
    }

    private void onAlarmRowClick(View view) {
        showAlarmWakeupSetting(context.getString(R.string.alarm_wakeup_setting));
    }

    private void onTimingBackRowClick(View view) {
        showTimingBackSetting(context.getString(R.string.timing_back_setting));
    }

    private void onRealTimeRowClick(View view) {
        showRealTimeLocationSetting(context.getString(R.string.real_time_location_setting));
    }

    /**
     * The picker reports a millisecond timestamp; with type HOURS_MINS only its hour and minute
     * are chosen by the user, and it is wrapped in a Date for clock slot 1.
     */
    private void onClock1Picked(TimePickerDialog dialog, long millSeconds) {
        alarmWakeupPop.updateClock1(new Date(millSeconds));
    }

    private void onClock2Picked(TimePickerDialog dialog, long millSeconds) {
        alarmWakeupPop.updateClock2(new Date(millSeconds));
    }

    private void onClock3Picked(TimePickerDialog dialog, long millSeconds) {
        alarmWakeupPop.updateClock3(new Date(millSeconds));
    }

    private void onClock4Picked(TimePickerDialog dialog, long millSeconds) {
        alarmWakeupPop.updateClock4(new Date(millSeconds));
    }

    private void onClock5Picked(TimePickerDialog dialog, long millSeconds) {
        alarmWakeupPop.updateClock5(new Date(millSeconds));
    }

    /**
     * Asks the device which of the three modes is set and ticks exactly one icon; if the reply
     * holds none of the three keys, or the query fails, the icons are left as they were.
     */
    private void refreshStatusIcons() {
        JsonCache.addKey(CommandEncoder.toParamKey(TIMING_BACK_FORMAT));
        JsonCache.addKey(CommandEncoder.toParamKey(ALARM_MODE_FORMAT));
        JsonCache.addKey(CommandEncoder.toParamKey(REAL_TIME_LOCATION_FORMAT));
        // Turns the three keys added just above into the single JSON parameter for this query, so
        // the addKey calls must come first.
        String jsonParam = JsonCache.drainKeysAsJson();
        // 24 is the parameter type; the alarm pop and both history loads are given the same
        // number.
        DeviceControlBase.queryParams(device.carId, jsonParam, AddressResolver.getToken(), 24, new DeviceControlBase.ParamQueryCallback() {
            @Override
            public void onFailure(Throwable t) {

            }

            @Override
            public void onSuccess(int paramType, JSONObject data) throws JSONException {
                // 只勾选当前生效的模式
                if (data.has("timingback")) {
                    // The ticked image comes from the QMUI library's resources, while the unticked
                    // one comes from the app's own resources.
                    timingBackIcon.setImageDrawable(context.getResources().getDrawable(com.qmuiteam.qmui.R.drawable.qmui_icon_checkmark));
                    alarmModeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.qmui_icon_uncheckmark));
                    realTimeLocationIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.qmui_icon_uncheckmark));
                } else if (data.has("alarmMode")) {
                    timingBackIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.qmui_icon_uncheckmark));
                    alarmModeIcon.setImageDrawable(context.getResources().getDrawable(com.qmuiteam.qmui.R.drawable.qmui_icon_checkmark));
                    realTimeLocationIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.qmui_icon_uncheckmark));
                } else if (data.has("realTimelocation")) {
                    timingBackIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.qmui_icon_uncheckmark));
                    alarmModeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.qmui_icon_uncheckmark));
                    realTimeLocationIcon.setImageDrawable(context.getResources().getDrawable(com.qmuiteam.qmui.R.drawable.qmui_icon_checkmark));
                }
            }
        });
    }

    /**
     * The order matters: pickers and device are set before the rows can be clicked, and the rows'
     * icon fields must exist before refreshStatusIcons, whose callback writes into them. A second
     * call rebuilds the pickers and appends three more rows.
     */
    public void bindDevice(Device device) {
        createPickers();

        this.device = device;

        // Rows are added in a fixed order: alarm wakeup, timing back, then real-time location.
        ArrowItemView alarmWakeupSettingItem = createTitleItem(R.string.alarm_wakeup_setting, view -> onAlarmRowClick(view));
        alarmModeIcon = alarmWakeupSettingItem.getEndImageView();
        container.addView(alarmWakeupSettingItem);

        ArrowItemView timingBackSettingItem = createTitleItem(R.string.timing_back_setting, view -> onTimingBackRowClick(view));
        timingBackIcon = timingBackSettingItem.getEndImageView();
        container.addView(timingBackSettingItem);

        ArrowItemView realTimeLocationSettingItem = createTitleItem(R.string.real_time_location_setting, view -> onRealTimeRowClick(view));
        realTimeLocationIcon = realTimeLocationSettingItem.getEndImageView();
        container.addView(realTimeLocationSettingItem);

        refreshStatusIcons();

    }

    /**
     * Builds five identical, non-cyclic hour-minute dialogs that differ only in their callback;
     * each starts at the time it was built, not at the time it is shown.
     */
    protected void createPickers() {
        clock1Picker = new TimePickerDialog.Builder()
                .setCallBack((picker, millSeconds) -> onClock1Picked(picker, millSeconds))
                .setType(Type.HOURS_MINS)
                .setCancelStringId(context.getString(R.string.cancel))
                .setSureStringId(context.getString(R.string.ok))
                .setHourText(context.getString(R.string.hour))
                .setMinuteText(context.getString(R.string.minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(context, R.color.base_color))
                .setWheelItemTextSize(14)
                .build();

        clock2Picker = new TimePickerDialog.Builder()
                .setCallBack((picker, millSeconds) -> onClock2Picked(picker, millSeconds))
                .setType(Type.HOURS_MINS)
                .setCancelStringId(context.getString(R.string.cancel))
                .setSureStringId(context.getString(R.string.ok))
                .setHourText(context.getString(R.string.hour))
                .setMinuteText(context.getString(R.string.minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(context, R.color.base_color))
                .setWheelItemTextSize(14)
                .build();

        clock3Picker = new TimePickerDialog.Builder()
                .setCallBack((picker, millSeconds) -> onClock3Picked(picker, millSeconds))
                .setType(Type.HOURS_MINS)
                .setCancelStringId(context.getString(R.string.cancel))
                .setSureStringId(context.getString(R.string.ok))
                .setHourText(context.getString(R.string.hour))
                .setMinuteText(context.getString(R.string.minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(context, R.color.base_color))
                .setWheelItemTextSize(14)
                .build();

        clock4Picker = new TimePickerDialog.Builder()
                .setCallBack((picker, millSeconds) -> onClock4Picked(picker, millSeconds))
                .setType(Type.HOURS_MINS)
                .setCancelStringId(context.getString(R.string.cancel))
                .setSureStringId(context.getString(R.string.ok))
                .setHourText(context.getString(R.string.hour))
                .setMinuteText(context.getString(R.string.minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(context, R.color.base_color))
                .setWheelItemTextSize(14)
                .build();

        clock5Picker = new TimePickerDialog.Builder()
                .setCallBack((picker, millSeconds) -> onClock5Picked(picker, millSeconds))
                .setType(Type.HOURS_MINS)
                .setCancelStringId(context.getString(R.string.cancel))
                .setSureStringId(context.getString(R.string.ok))
                .setHourText(context.getString(R.string.hour))
                .setMinuteText(context.getString(R.string.minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(context, R.color.base_color))
                .setWheelItemTextSize(14)
                .build();
    }

    /**
     * Each call builds a fresh pop. Its listener formats and sends the alarm command and opens the
     * picker for each clock slot on request.
     */
    protected void showAlarmWakeupSetting(String title) {
        alarmWakeupPop = new AlarmWakeupSettingPop(context);
        alarmWakeupPop.setListener(new AlarmWakeupSettingPop.TimePickListener() {
            @Override
            public void onResult(String time) {
                String command = String.format(ALARM_MODE_FORMAT, time);

                // A time string "A,B,C" splits into a three-element array, stored under
                // "alarmMode", the same key refreshStatusIcons checks.
                String[] times = time.split(",");
                JsonCache.putValue("alarmMode", times);
                String param = JsonCache.drainValuesAsJson();
                // 1 is the command type passed to the parent, with no value for the fourth
                // argument and the drained JSON as the parameter.
                sendControlCommand(device.carId, 1, command, null, param);

            }

            @Override
            public void onClock1SelectorShow() {
                // The picker is a dialog fragment, and showing it again while it is still added
                // fails, so a repeated tap on the same slot does nothing.
                if (clock1Picker.isAdded() == false) {
                    clock1Picker.show(fragmentManager, null);
                }
            }

            @Override
            public void onClock2SelectorShow() {
                if (clock2Picker.isAdded() == false) {
                    clock2Picker.show(fragmentManager, null);
                }
            }

            @Override
            public void onClock3SelectorShow() {
                if (clock3Picker.isAdded() == false) {
                    clock3Picker.show(fragmentManager, null);
                }
            }

            @Override
            public void onClock4SelectorShow() {
                if (clock4Picker.isAdded() == false) {
                    clock4Picker.show(fragmentManager, null);
                }
            }

            @Override
            public void onClock5SelectorShow() {
                if (clock5Picker.isAdded() == false) {
                    clock5Picker.show(fragmentManager, null);
                }
            }
        });
        // The pop is shown first, then switched to five-clock mode and given the device, template
        // and type 24 for its parameter query.
        alarmWakeupPop.showPop(title);
        alarmWakeupPop.setFiveClockTimeMode();
        alarmWakeupPop.setQueryParam(device.carId, ALARM_MODE_FORMAT, 24);
    }

    /**
     * Uses an anonymous subclass that hides the switch row, shows a numeric field labelled in
     * minutes and checks the entry before passing it to the listener. The listener sends mode 3.
     */
    protected void showTimingBackSetting(String title) {
        AbstractRebackTimeSettingPop timingBackPop = new AbstractRebackTimeSettingPop(context) {
            @Override
            public void setAppearence() {
                rebackSwitchRL.setVisibility(View.GONE);
                rebackEditLL.setVisibility(View.VISIBLE);

                rebackNum.setHint(TimingSettingWidget.this.context.getString(R.string.timing_back_upload_interval));
                rebackNumUnit.setText(TimingSettingWidget.this.context.getString(R.string.minute2));
                okBtn.setOnClickListener(view -> onConfirmClick(view));
            }

            private void onConfirmClick(View view) {
                if (mListener != null) {
                    // Trimming makes an entry of only spaces count as empty, so it gets the hint
                    // toast instead of a send.
                    String time = rebackNum.getText().toString().trim();
                    Context context = TimingSettingWidget.this.context;
                    if (TextUtils.isEmpty(time)) {
                        Toast.makeText(context, context.getString(R.string.timing_back_interval_hint), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // 允许范围 5 ~ 1440
                    int integralIntTime;
                    try {
                        // Non-numeric or out-of-int input is mapped to -1, so it falls below the
                        // range and shows the hint; "3" is rejected, "30" accepted, "abc"
                        // rejected.
                        integralIntTime = Integer.valueOf(time);
                    } catch (NumberFormatException e) {
                        integralIntTime = -1;
                    }
                    if (integralIntTime < 5 || integralIntTime > 1440) {
                        Toast.makeText(context, context.getString(R.string.timing_back_interval_hint), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The trimmed text is sent, not the parsed number, so "030" passes as 30 but
                    // goes out as "Mode,3,030#".
                    mListener.onResult(time);
                    // The pop closes only after a valid entry; an invalid one keeps it open with a
                    // toast.
                    dismiss();
                }
            }
        };
        // Only the single-string result is acted on; the two-argument variant is left empty.
        timingBackPop.setListener(new AbstractRebackTimeSettingPop.OnRebackListener() {
            @Override
            public void onResult(boolean modeSet, String reback) {

            }

            @Override
            public void onResult(String interval) {
                String command = String.format(TIMING_BACK_FORMAT, interval);

                // The key "timingback" is the one refreshStatusIcons checks first when ticking
                // icons.
                JsonCache.putValue("timingback", interval);
                String param = JsonCache.drainValuesAsJson();
                sendControlCommand(device.carId, 1, command, null, param);

            }
        });
        // History is requested before the pop is shown, using the same template and type 24 as the
        // status query.
        timingBackPop.loadHistory(device.carId, TIMING_BACK_FORMAT, 24);
        timingBackPop.showPop(title);
    }

    /**
     * Same pattern as the timing-back pop, but the unit is seconds, the range is 10 to 5400 and
     * the command is mode 2.
     */
    protected void showRealTimeLocationSetting(String title) {
        AbstractRebackTimeSettingPop realTimeLocationPop = new AbstractRebackTimeSettingPop(context) {
            @Override
            public void setAppearence() {
                rebackSwitchRL.setVisibility(View.GONE);
                rebackEditLL.setVisibility(View.VISIBLE);

                rebackNum.setHint(TimingSettingWidget.this.context.getString(R.string.real_time_location_upload_interval));
                rebackNumUnit.setText(TimingSettingWidget.this.context.getString(R.string.second_unit));
                okBtn.setOnClickListener(view -> onConfirmClick(view));
            }

            private void onConfirmClick(View view) {
                if (mListener != null) {
                    String time = rebackNum.getText().toString().trim();
                    Context context = TimingSettingWidget.this.context;
                    if (TextUtils.isEmpty(time)) {
                        Toast.makeText(context, context.getString(R.string.realtime_location_interval_hint), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // 允许范围 10 ~ 5400
                    int integralIntTime;
                    try {
                        integralIntTime = Integer.valueOf(time);
                    } catch (NumberFormatException e) {
                        integralIntTime = -1;
                    }
                    // For example "5" is rejected, "10" and "5400" are accepted, and "5401" is
                    // rejected with the hint toast.
                    if (integralIntTime < 10 || integralIntTime > 5400) {
                        Toast.makeText(context, context.getString(R.string.realtime_location_interval_hint), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mListener.onResult(time);
                    dismiss();
                }
            }
        };
        realTimeLocationPop.setListener(new AbstractRebackTimeSettingPop.OnRebackListener() {
            @Override
            public void onResult(boolean modeSet, String reback) {

            }

            @Override
            public void onResult(String interval) {
                String command = String.format(REAL_TIME_LOCATION_FORMAT, interval);
                // The key's casing, "realTimelocation", must match the check in refreshStatusIcons
                // for this mode to be ticked.
                JsonCache.putValue("realTimelocation", interval);
                String param = JsonCache.drainValuesAsJson();
                sendControlCommand(device.carId, 1, command, null, param);
            }
        });
        // History is loaded from the real-time location template before the pop appears.
        realTimeLocationPop.loadHistory(device.carId, REAL_TIME_LOCATION_FORMAT, 24);
        realTimeLocationPop.showPop(title);
    }

    @Override
    public void refresh() {
        // Runs the parent refresh, then queries the device again for its active mode; it needs
        // bindDevice to have run, since the query reads the device and the icons.
        super.refresh();
        refreshStatusIcons();
    }
}
