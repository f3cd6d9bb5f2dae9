/*
 * Adds two setting rows for a device to a supplied container and keeps their end icons in step
 * with the device's stored parameters. bindTimeReturnDevice stores the device, caches the realtime
 * params, builds both rows and then calls queryStatus. queryStatus asks for the values keyed by
 * both command strings and marks one row with a checkmark and the other with an oval. The first
 * row sends the query command through a confirm pop. The second opens TimeReturnSettingPop, whose
 * chosen interval is zero-padded into the set command and sent after a confirmation. refresh
 * repeats the query.
 */
package com.valrevan.immediateposition.ui.widget.devicesetting;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.command.codec.JsonCache;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.util.CommandEncoder;
import com.valrevan.immediateposition.ui.widget.pop.TimeReturnSettingPop;
import com.valrevan.immediateposition.ui.widget.view.SettingRowView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeReturnSettingItem extends ControlCommandHelper {
    private LinearLayout container;
    /**
     * Both command strings are sent as they stand and are also passed through
     * CommandEncoder.toParamKey to form the keys for the status query; the set format's %s
     * receives a three-digit padded interval.
     */
    private static String queryCommand = "<SPBSJ*P:BSJGPS*3P:0>";
    private static String setTimeCommandFormat = "<SPBSJ*P:BSJGPS*3P:1%s>";
    private ImageView timeBackIndicator;
    private ImageView realtimeIndicator;
    private Device device;
    /**
     * JSON params sent with the first row's command; empty until bindTimeReturnDevice fills it
     * through prepareRealtimeParams.
     */
    private String realtimeParams = "";
    /**
     * Type passed to both the status query and the pop's history load; defaults to 1, so
     * setHistoryType must be called before bindTimeReturnDevice to affect the first query.
     */
    protected int historyType = 1;

    public TimeReturnSettingItem(Context context, FragmentManager fragmentManager,
                                 LinearLayout container) {
        super(context, fragmentManager);
        this.container = container;
    }

    /**
     * Sends queryCommand together with realtimeParams, not the set command, through the confirm
     * pop for the current device.
     */
    private void onTimeBackClicked(View v) {
        showConfirmPop(device.carId,
                R.string.back_cycle_cycle,
                R.string.time_back_cycle_cycle_tip, queryCommand, realtimeParams);
    }

    private void onRealtimeClicked(View v) {
        showTimeReturnSetting(context.getString(R.string.time_back_cycle_setting));
    }

    /**
     * Both encoded keys are added before the single drainKeysAsJson call, so one request covers
     * both commands.
     */
    private void queryStatus() {
        String encodedSetTimeCmd = CommandEncoder.toParamKey(setTimeCommandFormat);
        String encodedQueryCmd = CommandEncoder.toParamKey(queryCommand);
        JsonCache.addKey(encodedSetTimeCmd);
        JsonCache.addKey(encodedQueryCmd);
        String params = JsonCache.drainKeysAsJson();
        queryParamKv(device.carId, params, AddressResolver.getToken(), historyType, new JsonResultCallback() {
            @Override
            public void onSuccess(int cmdType, JSONObject data) throws JSONException {
                // A timing key is checked before realTimelocation, so it wins when both are
                // present; if neither key is in the reply, both icons keep what they showed
                // before.
                if (data.has("timingback") || data.has("timeType")) {
                    realtimeIndicator.setImageDrawable(
                            context.getResources().getDrawable(R.drawable.qmui_icon_checkmark));
                    timeBackIndicator.setImageDrawable(
                            context.getResources().getDrawable(R.drawable.ic_oval));
                } else if (data.has("realTimelocation")) {
                    realtimeIndicator.setImageDrawable(
                            context.getResources().getDrawable(R.drawable.ic_oval));
                    timeBackIndicator.setImageDrawable(
                            context.getResources().getDrawable(R.drawable.qmui_icon_checkmark));
                }
            }

            @Override
            public void onFailure(Throwable e) {

            }
        });
    }

    private void showTimeReturnSetting(String title) {
        TimeReturnSettingPop timeReturnSettingPop = new TimeReturnSettingPop();
        timeReturnSettingPop.setListener(new TimeReturnSettingPop.OnTimeReturnPopListener() {
            @Override
            public void onTimeReturn(String params) {

            }

            @Override
            public void onUploadInterval(String params) {

            }

            @Override
            public void onTimeRangeChose(String time, String unit) {
                // Hours are converted to minutes, while seconds and minutes pass through
                // unchanged; for example unit "h" with time "2" gives value "120".
                String value = time;
                if (unit.equals("h") && !TextUtils.isEmpty(time)) {
                    int i = Integer.parseInt(time) * 60;
                    value = String.valueOf(i);
                }
                // Zero-pad the value to three digits
                int length = value.length();
                StringBuilder builder = new StringBuilder();
                // Left-pads to three characters, so minutes "5" become "005", while 24 h gives
                // "1440" and gets no padding because 3 - length is negative; an empty hour value
                // stays empty and pads to "000".
                for (int i = 0; i < 3 - length; ++i) {
                    builder.append("0");
                }
                String details = builder.append(value).toString();
                String realCmd = String.format(setTimeCommandFormat, details);
                // The params record the time and unit as entered, not the converted value, so "2"
                // and "h" are stored while the command carries 120.
                JsonCache.putValue("time", time);
                JsonCache.putValue("timeType", unit);
                String params = JsonCache.drainValuesAsJson();

                String title = context.getString(R.string.time_back_cycle_setting);
                String tip = context.getString(R.string.time_back_cycle_time_tip);
                String timeText;
                // Builds the readable value inserted into the tip's format placeholder; an unknown
                // unit leaves it empty.
                switch (unit) {
                    case "s":
                        timeText = time + context.getString(R.string.second);
                        break;
                    case "min":
                        timeText = time + context.getString(R.string.minutes);
                        break;
                    case "h":
                        timeText = time + context.getString(R.string.hours);
                        break;
                    default:
                        timeText = "";
                        break;
                }
                tip = String.format(tip, timeText);
                // The command is sent only from the confirmation callback, whose result is
                // ignored; realCmd and params are captured from this pick.
                showQueryInfoPop(title, tip, result -> {
                    sendControlCommand(device.carId, 1, realCmd, null, params);
                });
            }
        });
        // The history load receives the unformatted command template inside a one-element list.
        ArrayList<String> params = new ArrayList<>();
        params.add(setTimeCommandFormat);
        timeReturnSettingPop.loadHistoryStatus(device.carId, params,
                historyType);
        timeReturnSettingPop.showNow(fragmentManager, null);
        timeReturnSettingPop.setTitle(title);
    }

    private void prepareRealtimeParams() {
        String params;
        // Fills realtimeParams on each bind with a JSON object holding realTimelocation set to
        // "1".
        JsonCache.putValue("realTimelocation", "1");
        params = JsonCache.drainValuesAsJson();
        realtimeParams = params;
    }

    public void bindTimeReturnDevice(Device device) {
        this.device = device;
        // Params are prepared before the rows exist, so the first row's click finds them set.
        prepareRealtimeParams();
        SettingRowView timeBackItem =
                createTitleContentItem(
                        R.string.back_cycle_cycle,
                        R.string.time_back_cycle_tip,
                        v -> onTimeBackClicked(v));
        // Each row's end image view is kept so the queryStatus callback can switch its icon; both
        // are assigned before queryStatus is called.
        timeBackIndicator = timeBackItem.getEndImageView();
        container.addView(timeBackItem);
        SettingRowView realTimeItem =
                createTitleContentItem(
                        R.string.time_back_cycle_setting,
                        R.string.time_return_real_time_tip,
                        v -> onRealtimeClicked(v));
        realtimeIndicator = realTimeItem.getEndImageView();
        container.addView(realTimeItem);
        queryStatus();
    }

    public void setHistoryType(int type) {
        historyType = type;
    }

    @Override
    public void refresh() {
        super.refresh();
        queryStatus();
    }
}
