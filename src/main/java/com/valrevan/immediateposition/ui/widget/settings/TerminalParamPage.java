/*
 * Builds a terminal parameter page for one device and sends the commands chosen in its pops.
 * buildListItems stores the device, then adds setting rows for the center number, upload interval,
 * relay, vibration sensitivity, time zone, reboot and factory reset, SF and CF rows, and a
 * custom-command row when customControlEnabled is set. Center number, relay, reboot, factory
 * reset, SF and CF reuse DeviceControlBase pops. The interval, vibration and time-zone pops are
 * built here and call back into the send methods, which format the template, put the chosen values
 * into JsonCache, drain them as JSON and pass both to sendCommand.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.command.codec.JsonCache;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.ui.widget.pop.AbstractUploadIntervalPop;
import com.valrevan.immediateposition.ui.widget.pop.LK720LikeTimeZonePop;
import com.valrevan.immediateposition.ui.widget.pop.TriaxialVibrationSensitivityPop;

import java.util.ArrayList;
import java.util.List;

public class TerminalParamPage extends DeviceControlBase {
    /**
     * Templates with %s are filled from pop results by String.format; the others are passed on
     * whole.
     */
    private static String centerCmd = "CENTER,A,%s#";
    private static String resetCmd = "RESET#";
    private static String factoryResetCmd = "FACTORY#";
    private static String controlSfCmd = "CONTROL,SF";
    private static String controlCfCmd = "CONTROL,CF";
    private static String timerCmd = "TIMER,%s#";
    private static String timeZoneCmd = "TIMEZONE,%s";
    private static String vibrationCmd = "SZCS,VIBL=%s";
    private static String relayOnCmd = "RELAY,1#";
    private static String relayOffCmd = "RELAY,0#";
    /**
     * Record limit shared by every pop on this page that takes one.
     */
    private int maxRecords = 92;
    private Device device;

    public TerminalParamPage(Context context, FragmentManager fragmentManager, QMUIGroupListView listView) {
        super(context, fragmentManager, listView);
    }

    private void sendCenterCmd(View view) {
        showCenterPhoneSettingPop(device.carId, context.getString(R.string.center_number_management), centerCmd, maxRecords);
    }

    private void timerSetting(View view) {
        showUploadIntervalPop(context.getString(R.string.upload_interval), device.carId, timerCmd, maxRecords);
    }

    private void relaySwitch(View view) {
        showOilElectricitySettingPop(device.carId, relayOnCmd, relayOffCmd, maxRecords);
    }

    private void vibrationSetting(View view) {
        showVibrationPop(device.carId, vibrationCmd, maxRecords);
    }

    private void timeZoneSetting(View view) {
        showTimeZonePop(device.carId, timeZoneCmd, maxRecords);
    }

    private void resetParams(View view) {
        // Reboot and factory reset both use showSetInfoPop with null for the last argument,
        // differing only in title, prompt and command.
        showSetInfoPop(device.carId, context.getString(R.string.command_reboot), context.getString(R.string.command_string_set_restart), resetCmd, null);
    }

    private void factoryReset(View view) {
        showSetInfoPop(device.carId, context.getString(R.string.restore_the_original_factory), context.getString(R.string.command_string_set_factory_restore), factoryResetCmd, null);
    }

    private void fuelControlSf(View view) {
        showQueryInfoPop(device.carId, context.getString(R.string.command_sf), context.getString(R.string.command_string_control_sf), controlSfCmd);
    }

    private void fuelControlCf(View view) {
        showQueryInfoPop(device.carId, context.getString(R.string.command_cf), context.getString(R.string.command_string_control_cf), controlCfCmd);
    }

    private void openDeviceSettings(View view) {
        showCustomCommandPop(device);
    }

    // --- 指令分发与回调方法 ---

    private void sendTimeZoneCmd(String cmd, String carId, String mTimeZone, String s, String h) {
        // Called from the time-zone pop's listener with the template bound in showTimeZonePop.
        // Only s goes into the command, while mTimeZone and h are stored as timeZone and h in the
        // content JSON.
        String timeZoneCmd = String.format(cmd, s);
        JsonCache.putValue("timeZone", mTimeZone);
        JsonCache.putValue("h", h);
        String contentJson = JsonCache.drainValuesAsJson();
        sendCommand(carId, 1, timeZoneCmd, null, contentJson);
    }

    private void sendTimerCmd(String s) {
        // Example: "60" gives TIMER,60# with uploadInterval=60 in the content.
        String timerRecord = String.format(timerCmd, s);
        JsonCache.putValue("uploadInterval", s);
        String contentJson = JsonCache.drainValuesAsJson();
        sendCommand(device.carId, 1, timerRecord, null, contentJson);
    }

    private void sendVibrationCmd(String cmd, String carId, String s, String s1, String s2) {
        // The three levels are joined with commas into the single %s slot: levels 3, 5 and 7 give
        // SZCS,VIBL=3,5,7, and each level is also stored as xLevel, yLevel and zLevel.
        String vibrationRecord = String.format(cmd, s + "," + s1 + "," + s2);
        JsonCache.putValue("xLevel", s);
        JsonCache.putValue("yLevel", s1);
        JsonCache.putValue("zLevel", s2);
        String contentJson = JsonCache.drainValuesAsJson();
        sendCommand(carId, 1, vibrationRecord, null, contentJson);
    }

    // --- Pop 弹窗展示方法 ---

    private void showTimeZonePop(String carId, String timeZoneCmd, int maxRecords) {
        // The listener captures this call's carId and template, so each pop sends for the device
        // it was opened with.
        LK720LikeTimeZonePop pop = new LK720LikeTimeZonePop(context);
        pop.setOnPopListener((timeZone, s, h) -> sendTimeZoneCmd(timeZoneCmd, carId, timeZone, s, h));
        List<String> temp = new ArrayList<>();
        // The record list holds just this one template; loadRecord is called after showPop, so the
        // history is loaded into a pop that is already shown.
        temp.add(timeZoneCmd);
        pop.showPop();
        pop.loadRecord(temp, carId, maxRecords);
    }

    /**
     * Same interval pop as on the alarm settings page: history for this carId and template is
     * loaded, the listener is set, and the pop is then shown with the title.
     */
    private void showUploadIntervalPop(String title, String carId, String cmd, int maxRecords) {
        AbstractUploadIntervalPop.OnPopListener listener = this::sendTimerCmd;
        AbstractUploadIntervalPop uploadIntervalPop = new AbstractUploadIntervalPop(context) {
            @Override
            protected void setEditTextStatus() {
                tvNum1.setText(TerminalParamPage.this.context.getString(R.string.upload_interval));
                num1Et.setHint(TerminalParamPage.this.context.getString(R.string.range_5_300_second));
                unit1Tv.setText(TerminalParamPage.this.context.getString(R.string.time_unit_second));
                // The interval needs a single input, so the second number row is hidden.
                llNum2.setVisibility(View.GONE);
            }

            @Override
            protected void setPositiveAction() {
                mPopView.findViewById(R.id.btn_positive).setOnClickListener(this::onConfirmClick);
            }

            // Rejects empty, non-numeric or out-of-range input with the range error and keeps the
            // pop open; 5 and 300 are both accepted. The trimmed text rather than the parsed int
            // is passed on, so "045" is sent as TIMER,045#. Nothing happens if no listener is set.
            private void onConfirmClick(View view) {
                if (mListener != null) {
                    String uploadInterval = num1Et.getText().toString().trim();
                    if (TextUtils.isEmpty(uploadInterval)) {
                        TerminalParamPage.this.showErrorTip(TerminalParamPage.this.context.getString(R.string.command_string_range_step_5_300_second));
                        return;
                    }
                    int time;
                    try {
                        // The catch also covers numbers beyond the int range, so they get the same
                        // range error.
                        time = Integer.parseInt(uploadInterval);
                    } catch (NumberFormatException e) {
                        TerminalParamPage.this.showErrorTip(TerminalParamPage.this.context.getString(R.string.command_string_range_step_5_300_second));
                        return;
                    }
                    if (time < 5 || time > 300) {
                        TerminalParamPage.this.showErrorTip(TerminalParamPage.this.context.getString(R.string.command_string_range_step_5_300_second));
                        return;
                    }
                    mListener.onResult(uploadInterval);
                    dismiss();
                }
            }
        };
        uploadIntervalPop.loadHistory(carId, cmd, maxRecords);
        uploadIntervalPop.setListener(listener);
        uploadIntervalPop.showPop(title);
    }

    private void showVibrationPop(String carId, String cmd, int maxRecords) {
        TriaxialVibrationSensitivityPop vibrationPop = new TriaxialVibrationSensitivityPop(context);
        // Captures carId and template from this call and routes the three chosen levels to
        // sendVibrationCmd.
        vibrationPop.setOnPopListener((s, s1, s2) -> sendVibrationCmd(cmd, carId, s, s1, s2));
        List<String> temp = new ArrayList<>();
        temp.add(cmd);
        // As with the time-zone pop, the pop is shown before its single-template record list is
        // loaded.
        vibrationPop.showPop();
        vibrationPop.loadRecord(temp, carId, maxRecords);
    }

    /**
     * Each section gets its title and rows before addTo attaches it; the SF and CF rows sit in the
     * advanced section and open showQueryInfoPop.
     */
    public void buildListItems(Device device) {
        // 1. 初始化并缓存设备对象
        this.device = device;

        // 2. 基本设置组
        basicSection.setTitle(context.getString(R.string.setting_command));
        basicSection.setDescription("");
        basicSection.addItemView(createTextItemView(context.getString(R.string.center_number_management)), this::sendCenterCmd);
        basicSection.addItemView(createTextItemView(context.getString(R.string.upload_interval)), this::timerSetting);
        basicSection.addItemView(createTextItemView(context.getString(R.string.oil_and_electricity_control)), this::relaySwitch);
        basicSection.addItemView(createTextItemView(context.getString(R.string.vibration_alarm_sensitivity_adjustment)), this::vibrationSetting);
        basicSection.addItemView(createTextItemView(context.getString(R.string.time_zone_setting)), this::timeZoneSetting);
        basicSection.addItemView(createTextItemView(context.getString(R.string.command_reboot)), this::resetParams);
        basicSection.addItemView(createTextItemView(context.getString(R.string.restore_the_original_factory)), this::factoryReset);
        basicSection.addTo(groupListView);

        // 3. 高级设置组
        advancedSection.setTitle(context.getString(R.string.query_command));
        advancedSection.setDescription("");
        advancedSection.addItemView(createTextItemView(context.getString(R.string.command_sf)), this::fuelControlSf);
        advancedSection.addItemView(createTextItemView(context.getString(R.string.command_cf)), this::fuelControlCf);
        advancedSection.addTo(groupListView);

        // 4. 额外设置组 (根据开关动态显示)
        if (customControlEnabled) {
            // Present only when customControlEnabled is set, which is the only way
            // openDeviceSettings is reached.
            extraSection.setTitle(context.getString(R.string.more_command));
            extraSection.setDescription("");
            extraSection.addItemView(createTextItemView(context.getString(R.string.customize_command)), this::openDeviceSettings);
            extraSection.addTo(groupListView);
        }
    }
}
