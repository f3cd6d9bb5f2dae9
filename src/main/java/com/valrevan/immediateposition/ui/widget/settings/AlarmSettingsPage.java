/*
 * Builds the alarm settings page for one device and sends the commands chosen in its pops.
 * buildListItems stores the device and adds rows whose handlers open pops: the SOS, reboot and
 * query rows reuse DeviceControlBase pops, while the upload interval, vibration alarm and power
 * failure alarm rows open pops built here. Each confirmed choice comes back through a listener
 * that formats a command template, records the chosen values in JsonCache, drains them to a JSON
 * string and passes both to sendCommand for the device's carId. The alarm pops also receive,
 * through setQueryParam, the parameter keys of their on and off templates.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.command.codec.JsonCache;
import com.valrevan.immediateposition.util.CommandEncoder;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.ui.widget.pop.AbstractUploadIntervalPop;
import com.valrevan.immediateposition.ui.widget.pop.AlarmTypesSettingPop;

public class AlarmSettingsPage extends DeviceControlBase {
    /**
     * Templates with %s are filled by String.format from a pop's result; the OFF variants take no
     * argument and are sent unchanged.
     */
    private static String sosCmd = "SOS,A,%s#";
    private static String timerCmd = "TIMER,%s#";
    private static String senAlarmOnCmd = "SENALM,ON,%s#";
    private static String senAlarmOffCmd = "SENALM,OFF#";
    private static String powerAlarmOnCmd = "POWERALM,ON,%s#";
    private static String powerAlarmOffCmd = "POWERALM,OFF#";

    private static String resetCmd = "RESET#";
    private static String versionCmd = "VERSION#";
    private static String whereCmd = "WHERE#";
    private static String paramCmd = "PARAM#";
    private static String statusCmd = "STATUS#";
    private Device device;
    /**
     * Record limit handed to the upload interval pop's loadHistory; the SOS and alarm pops pass
     * the literal 27 themselves.
     */
    private int maxCount = 27;

    public AlarmSettingsPage(Context context, FragmentManager fragmentManager, QMUIGroupListView listView) {
        super(context, fragmentManager, listView);
    }

    private void sosSetting(View view) {
        showSosPhoneSettingPop(device.carId, context.getString(R.string.sos_number_management), sosCmd, 27);
    }

    private void timerSetting(View view) {
        // Opens the interval pop built below rather than a DeviceControlBase one; its confirmed
        // value reaches sendTimerCmd.
        showUploadIntervalPop(context.getString(R.string.upload_interval), device.carId, timerCmd, maxCount);
    }

    private void senAlarmSetting(View view) {
        showSenAlarmPop(context.getString(R.string.vibration_alarm));
    }

    private void powerAlarmSetting(View view) {
        showPowerAlarmPop(context.getString(R.string.power_failure_alarm));
    }

    private void sendResetCmd(View view) {
        showSetInfoPop(device.carId, context.getString(R.string.command_reboot), context.getString(R.string.command_string_set_restart), resetCmd, null);
    }

    private void queryVersion(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.command_version_code), context.getString(R.string.command_string_query_version), versionCmd);
    }

    private void queryWhere(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.latitude_and_longitude), context.getString(R.string.command_string_query_location), whereCmd);
    }

    private void queryParam(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.parameter_configuration), context.getString(R.string.command_string_query_parameter), paramCmd);
    }

    private void queryStatus(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.command_status), context.getString(R.string.command_string_query_status), statusCmd);
    }
    private void openDeviceDetail(View view) {
        showCustomCommandPop(device);
    }

    /**
     * Listener for the power failure alarm pop. Example: checked with value "1" sends
     * POWERALM,ON,1# with on=1 and mode=1 in the content; unchecked sends POWERALM,OFF# with on=0
     * and an empty mode. The puts come before drainValuesAsJson so they are part of the returned
     * content.
     */
    private void applyPowerAlarm(boolean checked, String value) {
        String cmd;
        if (checked) {
            cmd = String.format(powerAlarmOnCmd, value);
            JsonCache.putValue("on", "1");
            JsonCache.putValue("mode", value);
        } else {
            cmd = powerAlarmOffCmd;
            JsonCache.putValue("on", "0");
            JsonCache.putValue("mode", "");
        }
        String contentJson = JsonCache.drainValuesAsJson();
        // value is read even when the switch is off, so it must not be null; a value of "2" calls
        // setRetrying before the command is sent, whichever branch ran.
        if (value.equals("2")) {
            setRetrying();
        }
        sendCommand(device.carId, 1, cmd, null, contentJson);
    }

    /**
     * Formats the validated interval into the template, e.g. "60" gives TIMER,60#, and stores the
     * same string under uploadInterval in the content JSON.
     */
    private void sendTimerCmd(String s) {
        String timerRecord = String.format(timerCmd, s);
        JsonCache.putValue("uploadInterval", s);
        String contentJson = JsonCache.drainValuesAsJson();
        sendCommand(device.carId, 1, timerRecord, null, contentJson);
    }

    /**
     * Same flow as applyPowerAlarm for the vibration alarm: checked with value "1" gives
     * SENALM,ON,1#, unchecked gives SENALM,OFF# with on=0 and an empty mode, and value "2" calls
     * setRetrying first.
     */
    private void applySenAlarm(boolean checked, String value) {
        String cmd;
        if (checked) {
            cmd = String.format(senAlarmOnCmd, value);
            JsonCache.putValue("on", "1");
            JsonCache.putValue("mode", value);
        } else {
            cmd = senAlarmOffCmd;
            JsonCache.putValue("on", "0");
            JsonCache.putValue("mode", "");
        }
        String contentJson = JsonCache.drainValuesAsJson();
        if (value.equals("2")) {
            setRetrying();
        }
        sendCommand(device.carId, 1, cmd, null, contentJson);
    }

    /**
     * Builds an AlarmTypesSettingPop wired to applyPowerAlarm. The on and off templates are turned
     * into parameter keys by CommandEncoder.toParamKey and queued in JsonCache, then drained as
     * one JSON key list that setQueryParam receives with the carId and 27.
     */
    private void showPowerAlarmPop(String title) {
        AlarmTypesSettingPop alarmTypesSettingPop = new AlarmTypesSettingPop();
        alarmTypesSettingPop.setListener(this::applyPowerAlarm);
        String powerAlarmCmd1 = powerAlarmOnCmd;
        String powerAlarmCmd2 = powerAlarmOffCmd;
        JsonCache.addKey(CommandEncoder.toParamKey(powerAlarmCmd1));
        JsonCache.addKey(CommandEncoder.toParamKey(powerAlarmCmd2));
        String keys = JsonCache.drainKeysAsJson();
        alarmTypesSettingPop.setQueryParam(device.carId, keys, 27);
        alarmTypesSettingPop.showNow(fragmentManager, null);
        alarmTypesSettingPop.setTitle(title);
    }

    /**
     * Builds an interval pop whose inputs are set up in setEditTextStatus and whose confirm button
     * is bound in setPositiveAction. History for this carId and template is loaded, the listener
     * is set, and only then is the pop shown with the title.
     */
    private void showUploadIntervalPop(String title, String carId, String cmd, int maxRecords) {
        AbstractUploadIntervalPop.OnPopListener listener = this::sendTimerCmd;
        AbstractUploadIntervalPop uploadIntervalPop = new AbstractUploadIntervalPop(context) {
            @Override
            protected void setEditTextStatus() {
                tvNum1.setText(AlarmSettingsPage.this.context.getString(R.string.upload_interval));
                num1Et.setHint(AlarmSettingsPage.this.context.getString(R.string.range_5_300_second));
                unit1Tv.setText(AlarmSettingsPage.this.context.getString(R.string.time_unit_second));
                // Only one input is used, so the second number row is hidden.
                llNum2.setVisibility(View.GONE);
            }

            @Override
            protected void setPositiveAction() {
                mPopView.findViewById(R.id.btn_positive).setOnClickListener(this::onConfirmClick);
            }

            // Validates before calling back: empty text, non-numeric text, or a number below 5 or
            // above 300 shows the range error and keeps the pop open. The trimmed text, not the
            // parsed int, is passed on, so " 060 " becomes "060" and is sent as TIMER,060#, while
            // "4" or "12a" is rejected. With no listener set, the click does nothing.
            private void onConfirmClick(View view) {
                if (mListener != null) {
                    String uploadInterval = num1Et.getText().toString().trim();
                    if (TextUtils.isEmpty(uploadInterval)) {
                        AlarmSettingsPage.this.showErrorTip(AlarmSettingsPage.this.context.getString(R.string.command_string_range_step_5_300_second));
                        return;
                    }
                    int time;
                    try {
                        // The catch also covers values too large for an int, e.g. "99999999999",
                        // not only non-digits.
                        time = Integer.parseInt(uploadInterval);
                    } catch (NumberFormatException e) {
                        AlarmSettingsPage.this.showErrorTip(AlarmSettingsPage.this.context.getString(R.string.command_string_range_step_5_300_second));
                        return;
                    }
                    if (time < 5 || time > 300) {
                        AlarmSettingsPage.this.showErrorTip(AlarmSettingsPage.this.context.getString(R.string.command_string_range_step_5_300_second));
                        return;
                    }
                    mListener.onResult(uploadInterval);
                    // The pop is dismissed only after the value passed every check and the
                    // listener has been called.
                    dismiss();
                }
            }
        };
        uploadIntervalPop.loadHistory(carId, cmd, maxRecords);
        uploadIntervalPop.setListener(listener);
        uploadIntervalPop.showPop(title);
    }

    /**
     * Mirror of showPowerAlarmPop for the vibration alarm, with keys taken from the SENALM
     * templates and results delivered to applySenAlarm.
     */
    private void showSenAlarmPop(String title) {
        AlarmTypesSettingPop alarmTypesSettingPop = new AlarmTypesSettingPop();
        alarmTypesSettingPop.setListener(this::applySenAlarm);
        String senAlarmCmd1 = senAlarmOnCmd;
        String senAlarmCmd2 = senAlarmOffCmd;
        JsonCache.addKey(CommandEncoder.toParamKey(senAlarmCmd1));
        JsonCache.addKey(CommandEncoder.toParamKey(senAlarmCmd2));
        String keys = JsonCache.drainKeysAsJson();
        alarmTypesSettingPop.setQueryParam(device.carId, keys, 27);
        alarmTypesSettingPop.showNow(fragmentManager, null);
        alarmTypesSettingPop.setTitle(title);
    }

    /**
     * Basic rows open setting pops and the reboot prompt, and advanced rows open query pops; each
     * section is attached only after all its rows are added.
     */
    public void buildListItems(Device device) {
        // 1. 初始化并缓存设备对象
        this.device = device;

        // 2. 基本设置组
        basicSection.setTitle(context.getString(R.string.setting_command));
        basicSection.setDescription("");
        basicSection.addItemView(createTextItemView(context.getString(R.string.sos_number_management)), this::sosSetting);
        basicSection.addItemView(createTextItemView(context.getString(R.string.upload_interval)), this::timerSetting);
        basicSection.addItemView(createTextItemView(context.getString(R.string.vibration_alarm)), this::senAlarmSetting);
        basicSection.addItemView(createTextItemView(context.getString(R.string.power_failure_alarm)), this::powerAlarmSetting);
        basicSection.addItemView(createTextItemView(context.getString(R.string.command_reboot)), this::sendResetCmd);
        basicSection.addTo(groupListView);

        // 3. 高级设置组
        advancedSection.setTitle(context.getString(R.string.query_command));
        advancedSection.setDescription("");
        advancedSection.addItemView(createTextItemView(context.getString(R.string.command_version_code)), this::queryVersion);
        advancedSection.addItemView(createTextItemView(context.getString(R.string.latitude_and_longitude)), this::queryWhere);
        advancedSection.addItemView(createTextItemView(context.getString(R.string.parameter_configuration)), this::queryParam);
        advancedSection.addItemView(createTextItemView(context.getString(R.string.command_status)), this::queryStatus);
        advancedSection.addTo(groupListView);

        // 4. 额外设置组 (根据开关动态显示)
        if (customControlEnabled) {
            // Added only when customControlEnabled is set, so without it openDeviceDetail cannot
            // be reached.
            extraSection.setTitle(context.getString(R.string.more_command));
            extraSection.setDescription("");
            extraSection.addItemView(createTextItemView(context.getString(R.string.customize_command)), this::openDeviceDetail);
            extraSection.addTo(groupListView);
        }
    }
}
