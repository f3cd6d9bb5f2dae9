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

/**
 * 报警配置页面
 */
public class AlarmConfigPage extends DeviceControlBase {

    private static String centerCmdFormat = "CENTER,A,%s#";

    private static String sosCmdFormat = "SOS,A,%s#";
    private static String timerCmdFormat = "TIMER,%1$s,%2$s#";
    private static String versionCmd = "VERSION#";

    private static String whereCmd = "WHERE#";
    private static String paramCmd = "PARAM#";
    private static String statusCmd = "STATUS#";
    private int queryCode = 28;
    private Device device;

    private static String senAlarmOnCmdFormat = "SENALM,ON,%s#";
    private static String senAlarmOffCmd = "SENALM,OFF#";
    private static String ligAlarmOnCmdFormat = "LIGALM,ON,%s#";
    private static String ligAlarmOffCmd = "LIGALM,OFF#";
    private static String powerAlarmOnCmdFormat = "POWERALM,ON,%s#";
    private static String powerAlarmOffCmd = "POWERALM,OFF#";
    private static String resetCmd = "RESET#";
    private static String relayOnCmd = "RELAY,1#";
    private static String relayOffCmd = "RELAY,0#";

    public AlarmConfigPage(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }

    private void onCenterItemClick(View v) {
        showCenterPhoneSettingPop(device.carId, context.getString(R.string.center_number), centerCmdFormat, queryCode);
    }

    private void onSosItemClick(View v) {
        showSosPhoneSettingPop(device.carId, context.getString(R.string.sos_setting), sosCmdFormat, queryCode);
    }

    private void onTimerItemClick(View v) {
        showTimerPop(context.getString(R.string.upload_interval), device.carId, timerCmdFormat, queryCode);
    }

    private void onSenAlarmItemClick(View v) {
        showSenAlarmPop(context.getString(R.string.motion_alarm_setting));
    }

    private void onLigAlarmItemClick(View v) {
        showLigAlarmPop(context.getString(R.string.lig_alarm));
    }

    private void onPowerAlarmItemClick(View v) {
        showPowerAlarmPop(context.getString(R.string.control_power_supply));
    }

    private void onResetItemClick(View v) {
        showSetInfoPop(device.carId, context.getString(R.string.reset), context.getString(R.string.reset_confirm), resetCmd, null);
    }

    private void onRelayOnItemClick(View v) {
        showOilElectricitySettingPop(device.carId, relayOnCmd, relayOffCmd, queryCode);
    }

    private void onVersionItemClick(View v) {
        showToggleInfoPop(device.carId, context.getString(R.string.device_firmware_version), context.getString(R.string.version), versionCmd);
    }

    private void onWhereItemClick(View v) {
        showToggleInfoPop(device.carId, context.getString(R.string.positioning_information), context.getString(R.string.position), whereCmd);
    }

    private void onParamItemClick(View v) {
        showToggleInfoPop(device.carId, context.getString(R.string.pos_packet), context.getString(R.string.now_status), paramCmd);
    }

    private void onStatusItemClick(View v) {
        showToggleInfoPop(device.carId, context.getString(R.string.check_device_status), context.getString(R.string.device_status), statusCmd);
    }

    private void onDetailItemClick(View v) {
        showCustomCommandPop(device);
    }

    /**
     * 发送电源警报命令
     * 此方法根据用户输入发送适当的电源警报命令，它可以开启电源警报并设置模式，也可以关闭电源警报
     *
     * @param isOpen 是否开启电源警报
     * @param mode   警报模式
     */
    private void sendPowerAlarm(boolean isOpen, String mode) {
        String command;
        if (isOpen) {
            command = String.format(powerAlarmOnCmdFormat, mode);
            JsonCache.putValue("on", "1");
            JsonCache.putValue("mode", mode);
        } else {
            command = powerAlarmOffCmd;
            JsonCache.putValue("on", "0");
            JsonCache.putValue("mode", "");
        }
        var data = JsonCache.drainValuesAsJson();
        if (mode.equals("2")) {
            setRetrying();
        }
        sendCommand(device.carId, 1, command, null, data);
    }

    private void sendTimer(String result) {
        String command = String.format(timerCmdFormat, result, result);
        JsonCache.putValue("uploadInterval", result);
        var data = JsonCache.drainValuesAsJson();
        sendCommand(device.carId, 1, command, null, data);
    }

    /**
     * 发送 SENALM 警报相关命令
     *
     * @param isOpen 是否开启该警报
     * @param mode   警报模式
     */
    private void sendSenAlarm(boolean isOpen, String mode) {
        String command;
        if (isOpen) {
            command = String.format(senAlarmOnCmdFormat, mode);
            JsonCache.putValue("on", "1");
            JsonCache.putValue("mode", mode);
        } else {
            command = senAlarmOffCmd;
            JsonCache.putValue("on", "0");
            JsonCache.putValue("mode", "");
        }
        var data = JsonCache.drainValuesAsJson();
        if (mode.equals("2")) {
            setRetrying();
        }
        sendCommand(device.carId, 1, command, null, data);
    }

    private void showLigAlarmPop(String title) {
        AlarmTypesSettingPop popup = new AlarmTypesSettingPop();
        AlarmTypesSettingPop.OnPopListener listener = (isOpen, mode) -> {
            String command;
            if (isOpen) {
                command = String.format(ligAlarmOnCmdFormat, mode);
                JsonCache.putValue("on", "1");
                JsonCache.putValue("mode", mode);
            } else {
                command = ligAlarmOffCmd;
                JsonCache.putValue("on", "0");
                JsonCache.putValue("mode", "");
            }
            var data = JsonCache.drainValuesAsJson();
            if (mode.equals("2")) {
                setRetrying();
            }
            sendCommand(device.carId, 1, command, null, data);
        };
        popup.setListener(listener);
        var key = ligAlarmOnCmdFormat;
        JsonCache.addKey(CommandEncoder.toParamKey(ligAlarmOffCmd));
        JsonCache.addKey(CommandEncoder.toParamKey(key));
        key = JsonCache.drainKeysAsJson();
        popup.setQueryParam(device.carId, key, queryCode);
        popup.showNow(fragmentManager, null);
        popup.setTitle(title);
    }

    /**
     * 显示电源警报设置弹窗
     * 此弹窗允许用户配置电源警报设置，且设置结果将被用于发送警报命令
     *
     * @param title 弹窗标题
     */
    private void showPowerAlarmPop(String title) {
        AlarmTypesSettingPop popup = new AlarmTypesSettingPop();
        AlarmTypesSettingPop.OnPopListener listener = (isOpen, mode) -> {
            sendPowerAlarm(isOpen, mode);
        };
        popup.setListener(listener);
        var key = powerAlarmOnCmdFormat;
        var key2 = powerAlarmOffCmd;
        JsonCache.addKey(CommandEncoder.toParamKey(key));
        JsonCache.addKey(CommandEncoder.toParamKey(key2));
        key = JsonCache.drainKeysAsJson();
        popup.setQueryParam(device.carId, key, queryCode);
        popup.showNow(fragmentManager, null);
        popup.setTitle(title);
    }

    private void showTimerPop(String title, String device, String keyFormat, int queryCode) {
        AbstractUploadIntervalPop.OnPopListener listener = value -> {
            sendTimer(value);
        };
        AbstractUploadIntervalPop popup = new AbstractUploadIntervalPop(context) {
            @Override
            protected void setEditTextStatus() {
                tvNum1.setText(AlarmConfigPage.this.context.getString(R.string.upload_interval));
                num1Et.setHint(AlarmConfigPage.this.context.getString(R.string.enter_sample_interval));
                unit1Tv.setText(AlarmConfigPage.this.context.getString(R.string.unit_num_second));
                llNum2.setVisibility(View.GONE);
            }

            @Override
            protected void setPositiveAction() {
                mPopView.findViewById(R.id.btn_positive).setOnClickListener(v -> onConfirmClick(v));
            }

            private void onConfirmClick(View v) {
                if (mListener != null) {
                    String num1 = num1Et.getText().toString().trim();
                    if (TextUtils.isEmpty(num1)) {
                        AlarmConfigPage.this.showErrorTip(AlarmConfigPage.this.context.getString(R.string.enter_value_between_5_18000));
                    } else {
                        int num;
                        try {
                            num = Integer.parseInt(num1);
                        } catch (NumberFormatException e) {
                            AlarmConfigPage.this.showErrorTip(AlarmConfigPage.this.context.getString(R.string.enter_value_between_5_18000));
                            return;
                        }
                        if (num < 5 || num > 18000) {
                            AlarmConfigPage.this.showErrorTip(AlarmConfigPage.this.context.getString(R.string.enter_value_between_5_18000));
                        } else {
                            mListener.onResult(num1);
                            dismiss();
                        }
                    }
                }
            }
        };
        popup.loadHistory(device, keyFormat, queryCode);
        popup.setListener(listener);
        popup.showPop(title);
    }

    /**
     * 显示运动警报设置弹窗
     *
     * @param title 弹窗标题
     */
    private void showSenAlarmPop(String title) {
        AlarmTypesSettingPop popup = new AlarmTypesSettingPop();
        AlarmTypesSettingPop.OnPopListener listener = (isOpen, mode) -> {
            sendSenAlarm(isOpen, mode);
        };
        popup.setListener(listener);
        String key = senAlarmOnCmdFormat;
        String key2 = senAlarmOffCmd;
        JsonCache.addKey(CommandEncoder.toParamKey(key));
        JsonCache.addKey(CommandEncoder.toParamKey(key2));
        key = JsonCache.drainKeysAsJson();
        popup.setQueryParam(device.carId, key, queryCode);
        popup.showNow(fragmentManager, null);
        popup.setTitle(title);
    }

    public void populate(Device device) {
        this.device = device;
        basicSection.setTitle(context.getString(R.string.tips));
        basicSection.setDescription("");
        basicSection.addItemView(createTextItemView(context.getString(R.string.center_number)), v -> onCenterItemClick(v));
        basicSection.addItemView(createTextItemView(context.getString(R.string.sos_setting)), v -> onSosItemClick(v));
        basicSection.addItemView(createTextItemView(context.getString(R.string.upload_interval)), v -> onTimerItemClick(v));
        basicSection.addItemView(createTextItemView(context.getString(R.string.motion_alarm_setting)), v -> onSenAlarmItemClick(v));
        basicSection.addItemView(createTextItemView(context.getString(R.string.lig_alarm)), v -> onLigAlarmItemClick(v));
        basicSection.addItemView(createTextItemView(context.getString(R.string.control_power_supply)), v -> onPowerAlarmItemClick(v));
        basicSection.addItemView(createTextItemView(context.getString(R.string.reset)), v -> onResetItemClick(v));
        basicSection.addItemView(createTextItemView(context.getString(R.string.oil_electricity_setting)), v -> onRelayOnItemClick(v));
        basicSection.addTo(groupListView);

        advancedSection.setTitle(context.getString(R.string.tips_advanced));
        advancedSection.setDescription("");
        advancedSection.addItemView(createTextItemView(context.getString(R.string.device_firmware_version)), v -> onVersionItemClick(v));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.positioning_information)), v -> onWhereItemClick(v));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.pos_packet)), v -> onParamItemClick(v));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.check_device_status)), v -> onStatusItemClick(v));
        advancedSection.addTo(groupListView);

        if (customControlEnabled) {
            extraSection.setTitle(context.getString(R.string.custom_command));
            extraSection.setDescription("");
            extraSection.addItemView(createTextItemView(context.getString(R.string.detail)), v -> onDetailItemClick(v));
            extraSection.addTo(groupListView);
        }
    }
}
