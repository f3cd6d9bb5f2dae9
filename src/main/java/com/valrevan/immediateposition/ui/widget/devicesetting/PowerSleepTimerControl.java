/*
 * Adds three setting rows (disable sleep, timed return interval, enable sleep) to a given
 * container and marks the current mode with a checkmark. bindDevice must run first: it stores the
 * device, prepares the two sleep paramKv JSON strings, creates the rows and keeps their end icons,
 * then queries the stored mode. The sleep rows send a fixed SLEEP command after confirmation. The
 * timer row opens a TimeReturnSettingPop whose choices become a POWER or TIMER command plus a
 * paramKv JSON. All JSON strings are built through the static JsonCache by putting values or keys
 * and then draining them.
 */
package com.valrevan.immediateposition.ui.widget.devicesetting;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.command.codec.JsonCache;
import com.valrevan.immediateposition.util.CommandEncoder;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.ui.widget.pop.TimeReturnSettingPop;
import com.valrevan.immediateposition.ui.widget.view.SettingRowView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定时回传
 */
public class PowerSleepTimerControl extends ControlCommandHelper {
    private LinearLayout container;

    private Device device;

    private ImageView sleepOnIcon;
    private ImageView timerIcon;
    private ImageView sleepOffIcon;

    /**
     * Command templates whose %s is filled with the chosen interval; the same strings are also
     * turned into param keys for status queries.
     */
    private static String POWER_FORMAT = "POWER,%s#";

    private static String SLEEP_ON_COMMAND = "SLEEP,1#";
    private static String SLEEP_OFF_COMMAND = "SLEEP,2#";
    private static String TIMER_FORMAT = "TIMER,%s#";

    /**
     * paramKv JSON sent with each sleep command; both stay empty until bindDevice calls
     * loadSleepStatuses.
     */
    private String sleepOnStatus = "", sleepOffStatus = "";

    public PowerSleepTimerControl(Context context, FragmentManager fragmentManager, LinearLayout parent) {
        super(context, fragmentManager);
        container = parent;
    }

    private void loadSleepStatuses() {
        // Each put is paired with a drain: the first result carries Sel_type 1 for sleep on, and
        // the second carries Sel_type 2 for sleep off.
        JsonCache.putValue("Sel_type", "1");
        sleepOnStatus = JsonCache.drainValuesAsJson();

        JsonCache.putValue("Sel_type", "2");
        sleepOffStatus = JsonCache.drainValuesAsJson();
    }

    private void onSleepOnClick(View view) {
        // Reads device.carId, so it only works after bindDevice has set the device.
        showConfirmPop(device.carId, R.string.disable_sleep, R.string.send_sleep_on_instructions, SLEEP_ON_COMMAND, sleepOnStatus);
    }

    private void onTimerClick(View view) {
        showTimerSettingPop(context.getString(R.string.timed_return_interval));
    }

    private void onSleepOffClick(View view) {
        showConfirmPop(device.carId, R.string.enable_sleep_mode, R.string.send_sleep_off_instructions, SLEEP_OFF_COMMAND, sleepOffStatus);
    }

    private void refreshStatusIcons() {
        // Four param keys are collected and drained as one JSON list, so a single query returns
        // the state behind all three rows.
        JsonCache.addKey(CommandEncoder.toParamKey(TIMER_FORMAT));
        JsonCache.addKey(CommandEncoder.toParamKey(POWER_FORMAT));
        JsonCache.addKey(CommandEncoder.toParamKey(SLEEP_ON_COMMAND));
        JsonCache.addKey(CommandEncoder.toParamKey(SLEEP_OFF_COMMAND));
        String list = JsonCache.drainKeysAsJson();
        // Type 40 is only echoed back by queryParamKv; the reply's Sel_type decides which row gets
        // the checkmark.
        queryParamKv(device.carId, list, AddressResolver.getToken(), 40, new JsonResultCallback() {
            @Override
            public void onSuccess(int type, JSONObject response) throws JSONException {
                // getString throws when Sel_type is missing. That exception reaches queryParamKv's
                // catch and then the empty onFailure, so the icons stay as they were.
                String sel_type = response.getString("Sel_type");
                // Sel_type 1 marks sleep on, 2 marks sleep off and 5 marks the timer row; any
                // other value leaves all icons unchanged.
                switch (sel_type) {
                    case "1":
                        sleepOnIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.qmui_icon_checkmark));
                        sleepOffIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_settings_next));
                        timerIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_settings_next));
                        break;
                    case "2":
                        sleepOnIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_settings_next));
                        sleepOffIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.qmui_icon_checkmark));
                        timerIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_settings_next));
                        break;
                    case "5":
                        sleepOnIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_settings_next));
                        sleepOffIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_settings_next));
                        timerIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.qmui_icon_checkmark));
                        break;
                }
            }

            @Override
            public void onFailure(Throwable error) {
            }
        });
    }

    private void showTimerSettingPop(String title) {
        TimeReturnSettingPop timeReturnSettingPop = new TimeReturnSettingPop();
        timeReturnSettingPop.setListener(new TimeReturnSettingPop.OnTimeReturnPopListener() {
            @Override
            public void onTimeReturn(String s) {
                // The POWER command carries s unchanged, while the paramKv JSON splits it into a
                // time and a unit.
                String command = String.format(POWER_FORMAT, s);
                int time = Integer.parseInt(s);
                // Values below 25 are hours: s = "12" gives time "12" and timeType "h". From 25
                // upward, the first two characters are dropped and the rest is stored as a day
                // count.
                if (time < 25) {
                    JsonCache.putValue("time", s);
                    JsonCache.putValue("timeType", "h");
                } else {
                    JsonCache.putValue("time", s.substring(2));
                    JsonCache.putValue("timeType", "day");
                }
                // Sel_type is 5 for both timer choices, which matches the value refreshStatusIcons
                // checks for the timer row.
                JsonCache.putValue("Sel_type", 5);
                // Drained before the pop is shown, so the JSON is fixed here and the confirm
                // lambda only sends it.
                String value = JsonCache.drainValuesAsJson();
                String msg = time < 25 ? s + context.getString(R.string.hour) : s.substring(2) + context.getString(R.string.day2);
                // sendTimeReturnCommand receives the pop's value v but sends the command and
                // paramKv built above.
                showQueryInfoPop(context.getString(R.string.timed_return_interval), String.format(context.getString(R.string.qorr_set_return_interval), msg), (String v) -> {
                    sendTimeReturnCommand(command, value, v);
                });
            }

            private void sendTimeReturnCommand(String command, String value, String v) {
                // 把 POWER,t# 指令直接发下去了
                sendControlCommand(device.carId, 1, command, null, value);
            }

            @Override
            public void onUploadInterval(String s) {
                // The upload interval is in seconds: it is sent as the TIMER command with timeType
                // "s".
                String command = String.format(TIMER_FORMAT, s);
                JsonCache.putValue("time", s);
                JsonCache.putValue("timeType", "s");
                JsonCache.putValue("Sel_type", 5);
                String value = JsonCache.drainValuesAsJson();
                showQueryInfoPop(context.getString(R.string.timed_return_interval), String.format(context.getString(R.string.qorr_set_return_interval), s + context.getString(R.string.seccond)), (String v) -> {
                    sendUploadIntervalCommand(command, value, v);
                });
            }

            private void sendUploadIntervalCommand(String command, String value, String v) {
                // 把 TIMER,t# 指令直接发下去了
                sendControlCommand(device.carId, 1, command, null, value);
            }

            @Override
            public void onTimeRangeChose(String beginTime, String endTime) {

            }
        });

        // The history query uses the raw command templates and the same type 40 as
        // refreshStatusIcons.
        ArrayList<String> list = new ArrayList<>();
        list.add(TIMER_FORMAT);
        list.add(POWER_FORMAT);
        timeReturnSettingPop.loadHistoryStatus(device.carId, list, 40);
        // showNow adds the dialog fragment synchronously, so the title is set on a pop that has
        // already been added.
        timeReturnSettingPop.showNow(fragmentManager, null);
        timeReturnSettingPop.setTitle(title);
    }

    public void bindDevice(Device device) {
        this.device = device;
        loadSleepStatuses();
        // Rows are added in this order, and each end icon is kept so refreshStatusIcons can change
        // it later.
        SettingRowView sleepOnView = createTitleContentItem(R.string.disable_sleep, R.string.set_sleep_on_mode, v -> {
            onSleepOnClick(v);
        });
        sleepOnIcon = sleepOnView.getEndImageView();
        container.addView(sleepOnView);

        SettingRowView timerView = createTitleContentItem(R.string.timed_return_interval, R.string.set_timing_interval, v -> {
            onTimerClick(v);
        });
        timerIcon = timerView.getEndImageView();
        container.addView(timerView);

        SettingRowView sleepOffView = createTitleContentItem(R.string.enable_sleep_mode, R.string.set_sleep_off_mode, v -> {
            onSleepOffClick(v);
        });
        sleepOffIcon = sleepOffView.getEndImageView();
        container.addView(sleepOffView);
        // Runs last because its callback writes to the three icon fields assigned above.
        refreshStatusIcons();
    }

    @Override
    public void refresh() {
        super.refresh();
        // Requires bindDevice to have run first, since it reads device.carId and the icon fields.
        refreshStatusIcons();
    }
}
