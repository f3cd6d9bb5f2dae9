/*
 * Adds two setting rows for a device to a supplied container, one per mode command template, and
 * marks the active mode with a checkmark. bindTimingModeDevice builds the shared time picker, the
 * rows and their end icons, then calls queryMode, which requests the stored values for both
 * templates and switches the icons. The first row opens an anonymous upload-interval pop that
 * validates two numbers and hands them to sendMode1. The second opens TimingModeSettingPop, which
 * uses the time picker for its start time and sends its result through the second template.
 * refresh repeats the query.
 */
package com.valrevan.immediateposition.ui.widget.devicesetting;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.valrevan.immediateposition.R;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.valrevan.immediateposition.command.codec.JsonCache;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.util.CommandEncoder;
import com.valrevan.immediateposition.ui.widget.settings.DeviceControlBase;
import com.valrevan.immediateposition.ui.widget.pop.AbstractUploadIntervalPop;
import com.valrevan.immediateposition.ui.widget.pop.TimingModeSettingPop;
import com.valrevan.immediateposition.ui.widget.view.ArrowItemView;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TimingModeSettingItem extends ControlCommandHelper {

    /**
     * Each template's %s takes a comma-joined pair from a pop; the same templates are encoded as
     * query keys and passed to the pops for their history loads.
     */
    private static String modeOneCommandFormat = "MODE,1,%s#";
    private static String modeTwoCommandFormat = "MODE,2,%s#";
    private TimePickerDialog timePicker;
    private Device device;
    private LinearLayout container;
    /**
     * Passed as the type when the first row loads history; the query and the second pop pass the
     * literal 56 directly.
     */
    private int defaultMode = 56;
    /**
     * Pop currently open for the second row; the time picker callback writes the picked start time
     * into it, and it is replaced each time that row is clicked.
     */
    private TimingModeSettingPop timingModePop;
    private ImageView mode1Indicator;
    private ImageView mode2Indicator;

    public TimingModeSettingItem(Context context, FragmentManager fragmentManager,
                                 LinearLayout container) {
        super(context, fragmentManager);
        this.container = container;
    }

    /**
     * Built once per bind and shared by every second-row pop; it starts at the current time,
     * offers hours and minutes only and does not wrap around.
     */
    private void createTimePicker() {
        timePicker = new TimePickerDialog.Builder().setCallBack((timePickerView, millseconds) -> onStartTimePicked(timePickerView, millseconds))
                .setType(Type.HOURS_MINS)
                .setCancelStringId(context.getString(R.string.cancel))
                .setSureStringId(context.getString(R.string.confirm))
                .setHourText(context.getString(R.string.hour))
                .setMinuteText(context.getString(R.string.minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(context, R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(ContextCompat.getColor(context, R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(context, R.color.timetimepicker_toolbar))
                .setWheelItemTextSize(14)
                .build();
    }


    private void onMode1Clicked(View view) {
        showUploadIntervalPop(context.getString(R.string.time_monitor), device.carId,
                modeOneCommandFormat,
                defaultMode);
    }

    private void onMode2Clicked(View view) {
        showTimingModePop(context.getString(R.string.timing_awaken));
    }

    private void onStartTimePicked(TimePickerDialog timePickerView, long millseconds) {
        timingModePop.updateStartTime(new Date(millseconds));
    }

    /**
     * Expects result as "a,b" from the pop's confirm: "30,600" yields command "MODE,1,30,600#"
     * with sport "30" and static "600" in the params.
     */
    private void sendMode1(String result) {
        String cmd = String.format(modeOneCommandFormat, result);
        String[] modes = result.split(",");
        JsonCache.putValue("sport", modes[0]);
        JsonCache.putValue("static", modes[1]);
        String params = JsonCache.drainValuesAsJson();
        sendControlCommand(device.carId, 1, cmd, null, params);
    }

    /**
     * Both keys are added before the single drain, so one query with type 56 covers both modes.
     */
    private void queryMode() {
        String encodedTimingCmd = CommandEncoder.toParamKey(modeTwoCommandFormat);
        String encodedNormalCmd = CommandEncoder.toParamKey(modeOneCommandFormat);
        JsonCache.addKey(encodedTimingCmd);
        JsonCache.addKey(encodedNormalCmd);
        String params = JsonCache.drainKeysAsJson();
        DeviceControlBase.queryParams(device.carId, params, AddressResolver.getToken(), 56,
                new DeviceControlBase.ParamQueryCallback() {
                    @Override
                    public void onSuccess(int cmdType, JSONObject data) throws JSONException {
                        // The "time" key is checked first, so it wins if both appear; when neither
                        // appears the icons are left as they were.
                        if (data.has("time")) {
                            mode2Indicator.setImageDrawable(context.getDrawable(R.drawable.qmui_icon_checkmark));
                            mode1Indicator.setImageDrawable(
                                    context.getResources().getDrawable(R.drawable.ic_oval));
                        } else if (data.has("sport")) {
                            mode2Indicator.setImageDrawable(
                                    context.getResources().getDrawable(R.drawable.ic_oval));
                            mode1Indicator.setImageDrawable(context.getDrawable(R.drawable.qmui_icon_checkmark));
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                });
    }

    private void showTimingModePop(String title) {
        timingModePop = new TimingModeSettingPop(context);
        timingModePop.setListener(new TimingModeSettingPop.OnTimePickListener() {
            @Override
            public void onStartTimeSelectorShow() {
                // isAdded keeps the same dialog fragment from being shown a second time while it
                // is already attached.
                if (!timePicker.isAdded()) {
                    timePicker.show(fragmentManager, null);
                }
            }

            @Override
            public void onEndTimeSelectotShow() {
            }

            @Override
            public void onResult(String result) {
                // The whole result fills the template, while its comma-split parts go under "time"
                // and "uploadInterval" in the params.
                String cmd = String.format(modeTwoCommandFormat, result);
                String[] times = result.split(",");
                JsonCache.putValue("time", times[0]);
                JsonCache.putValue("uploadInterval", times[1]);
                String params = JsonCache.drainValuesAsJson();
                sendControlCommand(device.carId, 1, cmd, null, params);
            }
        });
        // Mode and history are set on the pop before showPop displays it with the given title.
        timingModePop.setAT6Mode();
        timingModePop.loadHistoryStatus(device.carId, modeTwoCommandFormat, 56);
        timingModePop.showPop(title);
    }

    private void showUploadIntervalPop(String title, String carId, String format, int type) {
        // The pop's confirm calls mListener.onResult, which this listener routes to sendMode1.
        AbstractUploadIntervalPop.OnPopListener listener = result -> sendMode1(result);
        AbstractUploadIntervalPop popQuery = new AbstractUploadIntervalPop(context) {

            @Override
            protected void setEditTextStatus() {
                tvNum1.setText(TimingModeSettingItem.this.context.getString(R.string.normal_time));
                tvNum2.setText(TimingModeSettingItem.this.context.getString(R.string.travel_time));
                num1Et.setHint(TimingModeSettingItem.this.context.getString(R.string.hint_time_1));
                num2Et.setHint(TimingModeSettingItem.this.context.getString(R.string.hint_time_2));
                unit1Tv.setText(TimingModeSettingItem.this.context.getString(R.string.unit_minute));
                unit2Tv.setText(TimingModeSettingItem.this.context.getString(R.string.unit_minute));
            }

            @Override
            protected void setPositiveAction() {
                // 绑定确认事件
                mPopView.findViewById(R.id.btn_positive).setOnClickListener(v -> onConfirm(v));
            }

            private void onConfirm(View v) {
                // Does nothing when no listener is set; setListener is called before showPop
                // below.
                if (mListener != null) {
                    String str_text_1 = num1Et.getText().toString().trim();
                    String str_text_2 = num2Et.getText().toString().trim();
                    if (TextUtils.isEmpty(str_text_1) || TextUtils.isEmpty(str_text_2)) {
                        TimingModeSettingItem.this.showErrorTip(TimingModeSettingItem.this.context.getString(R.string.sample_interval_tip));
                        return;
                    }
                    int text1;
                    int text2;
                    // Unparsable text becomes -1, so it fails the range checks below instead of
                    // throwing.
                    try {
                        text1 = Integer.parseInt(str_text_1);
                    } catch (NumberFormatException e) {
                        text1 = -1;
                    }
                    try {
                        text2 = Integer.parseInt(str_text_2);
                    } catch (NumberFormatException e) {
                        text2 = -1;
                    }
                    // The first value must lie in 10..3600 and the second in 180..86400,
                    // inclusive; 5 and 600 stop at the first check while 30 and 600 pass, and each
                    // failure shows its tip and keeps the pop open.
                    if (text1 < 10 || text1 > 3600) {
                        TimingModeSettingItem.this.showErrorTip(TimingModeSettingItem.this.context.getString(R.string.sport_interval_range_tip));
                        return;
                    }
                    if (text2 < 180 || text2 > 86400) {
                        TimingModeSettingItem.this.showErrorTip(TimingModeSettingItem.this.context.getString(R.string.static_interval_range_tip));
                        return;
                    }
                    // The trimmed text is joined, not the parsed numbers, so "030" is sent as
                    // typed.
                    String result = str_text_1 + "," + str_text_2;
                    mListener.onResult(result);
                    dismiss();
                }
            }
        };
        popQuery.loadHistory(carId, format, type);
        popQuery.setListener(listener);
        popQuery.showPop(title);
    }

    public void bindTimingModeDevice(Device device) {
        // The picker is created before the rows so the second row's pop can show it.
        createTimePicker();
        this.device = device;
        ArrowItemView mode1Item = createTitleItem(R.string.time_monitor,
                v -> onMode1Clicked(v));
        // End icons are captured before queryMode so its callback can update them.
        mode1Indicator = mode1Item.getEndImageView();
        container.addView(mode1Item);
        ArrowItemView mode2Item =
                createTitleItem(R.string.timing_awaken,
                        v -> onMode2Clicked(v));
        mode2Indicator = mode2Item.getEndImageView();
        container.addView(mode2Item);
        queryMode();
    }

    @Override
    public void refresh() {
        super.refresh();
        queryMode();
    }

}
