/*
 * Shows two rows for the device's work mode: one asks for confirmation before sending the mode-off
 * command, the other opens a single-clock alarm wakeup popup whose picked time is sent as a
 * mode-on command. bindDevice builds the hour-minute picker, stores the device, prepares the JSON
 * payload for the first row, adds both rows and queries which mode is set. The picker opens only
 * from the popup's listener and writes its time back into the current popup. refresh repeats the
 * status query so the checkmark follows the device.
 */
package com.valrevan.immediateposition.ui.widget.devicesetting;

import android.content.Context;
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
import com.valrevan.immediateposition.ui.widget.pop.SingleAlamWakeupSettingPop;
import com.valrevan.immediateposition.ui.widget.settings.DeviceControlBase;
import com.valrevan.immediateposition.ui.widget.view.ArrowItemView;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 告警工作模式的设置
 */

public class WorkModePanel2 extends ControlCommandHelper {
    private LinearLayout containerLayout;
    private Device device;

    private TimePickerDialog clockPicker;
    private SingleAlamWakeupSettingPop alarmWakeupPop;

    private ImageView firstEndIcon;
    private ImageView secondEndIcon;

    /**
     * Filled with the popup's result to turn the mode on; this template and the off command each
     * also supply a status query key through CommandEncoder.toParamKey.
     */
    private static String workModeFormat = "WORKMODE,1,%s#";
    private static String workModeOffCommand = "WORKMODE,0,0,0#";

    /**
     * Holds the JSON built in enableRealtimeLocation and stays empty until bindDevice runs.
     */
    private String lastCommand = "";

    public WorkModePanel2(Context context, FragmentManager fragmentManager, LinearLayout containerLayout) {
        super(context, fragmentManager);
        this.containerLayout = containerLayout;

    }

    private void initClockPicker() {
        int themeColor = ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timepicker_dialog_bg);
        int toolbarTextColor = ContextCompat.getColor(context, com.jzxiang.pickerview.R.color.timetimepicker_default_text_color);
        int wheelTextColor = ContextCompat.getColor(context, R.color.qmui_config_color_blue);
        clockPicker = new TimePickerDialog.Builder()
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
    }

    /**
     * Stores realTimelocation as "1" and keeps the drained JSON, so the off command later travels
     * with that payload, the same key queryWorkStatus reads to mark the first row.
     */
    private void enableRealtimeLocation() {
        JsonCache.putValue("realTimelocation", "1");
        lastCommand = JsonCache.drainValuesAsJson();
    }

    private void onAlarmItemClick(View view) {
        // Sends nothing directly; the car id, off command and prepared JSON are handed to the
        // confirm popup.
        showConfirmPop(device.carId, R.string.device_setting_work_model_alarm_now_wakeup, R.string.no, workModeOffCommand, lastCommand);
    }

    private void onPopItemClick(View view) {
        showAlarmPop(context.getString(R.string.device_setting_item_alarm_wakeup));
    }

    /**
     * Runs only after the popup opened the picker, so alarmWakeupPop is already set.
     */
    private void onClock1Changed(TimePickerDialog timePickerDialog, long millseconds) {
        alarmWakeupPop.updateClock1(new Date(millseconds));
    }

    private void queryWorkStatus() {
        JsonCache.addKey(CommandEncoder.toParamKey(workModeOffCommand));
        JsonCache.addKey(CommandEncoder.toParamKey(workModeFormat));

        String keysJson = JsonCache.drainKeysAsJson();
        DeviceControlBase.queryDeviceParams(device.carId, keysJson, AddressResolver.getToken(), 24, new DeviceControlBase.ParamQueryCallback() {
            @Override
            public void onSuccess(int code, JSONObject json) throws JSONException {
                // "alarmMode" is checked first, so when both keys come back only the popup row
                // gets the checkmark; with neither key, or on failure, the icons stay as they
                // were.
                if (json.has("alarmMode")) {
                    secondEndIcon.setImageDrawable(context.getResources().getDrawable(com.qmuiteam.qmui.R.drawable.qmui_icon_checkmark));
                    firstEndIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_item_arrow_for_grid));
                } else if (json.has("realTimelocation")) {
                    secondEndIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_item_arrow_for_grid));
                    firstEndIcon.setImageDrawable(context.getResources().getDrawable(com.qmuiteam.qmui.R.drawable.qmui_icon_checkmark));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    protected void showAlarmPop(String title) {
        alarmWakeupPop = new SingleAlamWakeupSettingPop(context);
        alarmWakeupPop.setListener(new SingleAlamWakeupSettingPop.TimePickListener() {
            @Override
            public void onClock1SelectorShow() {
                if (!clockPicker.isAdded()) {
                    clockPicker.show(fragmentManager, null);
                }
            }


            @Override
            public void onResult(String result) {
                String formattedCommand = String.format(workModeFormat, result);
                // Example: a result "a,b" sends "WORKMODE,1,a,b#" and stores alarmMode as the
                // one-element array {"ab"}, with the commas removed.
                JsonCache.putValue("alarmMode", new String[]{result.replace(",", "")});

                String cacheJson = JsonCache.drainValuesAsJson();

                sendControlCommand(device.carId, 1, formattedCommand, null, cacheJson);
            }
        });
        // The popup is shown first and only then given the car id and format it uses to look up
        // earlier values.
        alarmWakeupPop.showPop(title);
        alarmWakeupPop.setQueryParam(device.carId, workModeFormat,80);
    }

    /**
     * The picker and device must be set before any row can be tapped or the status queried; the
     * realtime JSON is prepared once here and reused by every confirm popup.
     */
    public void bindDevice(Device device) {
        initClockPicker();
        this.device = device;
        enableRealtimeLocation();
        ArrowItemView first = createTitleItem(R.string.device_setting_work_model_alarm_now_wakeup, v -> onAlarmItemClick(v));
        firstEndIcon = first.getEndImageView();
        containerLayout.addView(first);
        ArrowItemView second = createTitleItem(R.string.device_setting_item_alarm_wakeup, v -> onPopItemClick(v));
        secondEndIcon = second.getEndImageView();
        containerLayout.addView(second);
        queryWorkStatus();
    }

    @Override
    public void refresh() {
        super.refresh();
        queryWorkStatus();
    }
}
