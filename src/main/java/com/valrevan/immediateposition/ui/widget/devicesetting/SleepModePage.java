/*
 * Builds a two-row device page for a sleep mode and a real-time positioning mode, marking the
 * active one with a checkmark. bindDevice stores the device, precomputes the JSON value sent with
 * the sleep command, adds both rows, keeps their end icons and queries the device's current
 * parameters, while refresh repeats that query. The sleep row goes through showConfirmPop with a
 * fixed command, while the real-time row opens a seconds-entry popup whose result fills
 * sleepModeFormat and is sent with sendControlCommand.
 */
package com.valrevan.immediateposition.ui.widget.devicesetting;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.command.codec.JsonCache;
import com.valrevan.immediateposition.util.CommandEncoder;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.ui.widget.pop.AbstractRebackTimeSettingPop;
import com.valrevan.immediateposition.ui.widget.settings.DeviceControlBase;
import com.valrevan.immediateposition.ui.widget.view.ArrowItemView;

import org.json.JSONException;
import org.json.JSONObject;

public class SleepModePage extends ControlCommandHelper {

    /**
     * %s receives the seconds typed in the real-time popup, so 60 gives <SPBSJ*P:BSJGPS*C:60>. The
     * template also derives a query key and the history key.
     */
    private static String sleepModeFormat = "<SPBSJ*P:BSJGPS*C:%s>";
    /**
     * The template with 0 filled in; it is the command the sleep row sends, and it also yields the
     * second query key.
     */
    private static String sleepOffCommand = "<SPBSJ*P:BSJGPS*C:0>";

    private LinearLayout container;
    private Device device;
    private ImageView sleepIcon;
    private ImageView realTimeIcon;

    /**
     * JSON value sent alongside the sleep command; it stays empty until prepareSleepState runs in
     * bindDevice.
     */
    private String sleepModeValue = "";


    public SleepModePage(Context context, FragmentManager fm, LinearLayout container) {
        super(context, fm);
        this.container = container;
    }

    private void onSleepClick(View v) {
        // Passes the fixed command and the precomputed value JSON, and it reads device, so
        // bindDevice must have run before the row can be tapped.
        showConfirmPop(device.carId, R.string.sleep_mode, R.string.command_string_set_sleep_mode, sleepOffCommand, sleepModeValue);
    }

    private void onRealTimeClick(View v) {
        showRealTimePop(context.getString(R.string.real_time_positioning_mode));
    }

    // Marks the currently active mode with a checkmark.
    private void queryStatus() {
        // Queues the keys of both templates in JsonCache before draining them into one JSON
        // string; the order matters because drainKeysAsJson reads out what addKey queued.
        String alarmKey = CommandEncoder.toParamKey(sleepModeFormat);
        JsonCache.addKey(alarmKey);
        alarmKey = CommandEncoder.toParamKey(sleepOffCommand);
        JsonCache.addKey(alarmKey);
        String params = JsonCache.drainKeysAsJson();

        // The 7 is also passed to loadHistory in showRealTimePop.
        DeviceControlBase.queryParams(device.carId, params, AddressResolver.getToken(), 7, new DeviceControlBase.ParamQueryCallback() {
            @Override
            public void onSuccess(int code, JSONObject obData) throws JSONException {
                // sleepMode is tested first, so it wins if both keys appear; with neither key, or
                // on failure, the icons keep their drawables.
                if (obData.has("sleepMode")) {
                    sleepIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.qmui_icon_checkmark));
                    realTimeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_forward));
                } else if (obData.has("realTimelocation")) {
                    sleepIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_forward));
                    realTimeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.qmui_icon_checkmark));
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    private void showRealTimePop(String title) {
        AbstractRebackTimeSettingPop rebackPop = new AbstractRebackTimeSettingPop(context) {
            @Override
            public void setAppearence() {
                rebackSwitchRL.setVisibility(View.GONE);
                rebackEditLL.setVisibility(View.VISIBLE);
                rebackNum.setHint(SleepModePage.this.context.getString(R.string.range_10_999999_second));
                rebackNumUnit.setText(SleepModePage.this.context.getString(R.string.time_unit_second));
                okBtn.setOnClickListener(view -> {
                    if (mListener != null) {
                        Context pageContext = SleepModePage.this.context;
                        String timeBackStr = rebackNum.getText().toString().trim();
                        if (TextUtils.isEmpty(timeBackStr)) {
                            Toast.makeText(pageContext, pageContext.getString(R.string.command_string_range_10_999999_second), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        int timebackValue;
                        try {
                            timebackValue = Integer.valueOf(timeBackStr);
                        } catch (NumberFormatException e) {
                            timebackValue = -1;
                        }
                        // Accepts 1 to 999999, so 0 and 1000000 show the toast; non-numeric or
                        // int-overflowing text became -1 above and is rejected too.
                        if (timebackValue < 1 || timebackValue > 999999) {
                            Toast.makeText(pageContext, pageContext.getString(R.string.command_string_range_10_999999_second), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Passes the trimmed text, not the parsed number, so leading zeros survive
                        // into the command.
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
                // An entry of 60 yields the command <SPBSJ*P:BSJGPS*C:60> and the JSON value
                // realTimelocation=60.
                String command = String.format(sleepModeFormat, time);
                JsonCache.putValue("realTimelocation", time);
                String values = JsonCache.drainValuesAsJson();
                sendControlCommand(device.carId, 1, command, null, values);
            }
        });
        rebackPop.loadHistory(device.carId, sleepModeFormat, 7);
        rebackPop.showPop(title);
    }


    /**
     * Stores sleepMode=1 in JsonCache and drains it at once into sleepModeValue, so the value is
     * built once per bind and reused on every tap.
     */
    private void prepareSleepState() {
        JsonCache.putValue("sleepMode", "1");
        sleepModeValue = JsonCache.drainValuesAsJson();
    }

    public void bindDevice(Device device) {
        this.device = device;
        prepareSleepState();
        ArrowItemView item = createTitleItem(R.string.sleep_mode, this::onSleepClick);
        sleepIcon = item.getEndImageView();
        container.addView(item);
        ArrowItemView realtimeItem = createTitleItem(R.string.real_time_positioning_mode, this::onRealTimeClick);
        realTimeIcon = realtimeItem.getEndImageView();
        container.addView(realtimeItem);
        // Runs after both icon fields are set, because the query callback writes to them.
        queryStatus();
    }

    @Override
    public void refresh() {
        super.refresh();
        queryStatus();
    }
}
