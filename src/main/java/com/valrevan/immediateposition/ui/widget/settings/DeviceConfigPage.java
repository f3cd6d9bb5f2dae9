package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.command.codec.JsonCache;
import com.valrevan.immediateposition.util.CommandEncoder;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.ui.widget.pop.AbstractUploadIntervalPop;
import com.valrevan.immediateposition.ui.widget.pop.FitDrivingPop;
import com.valrevan.immediateposition.ui.widget.pop.PakingAlarmPop;
import com.valrevan.immediateposition.ui.widget.pop.ZoneTimePop;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceConfigPage extends DeviceControlBase {

    private static String queryCxcsCmd = "CXCS,1";
    private static String smsConfigCmd = "CXSMSCONFIG";
    private static String phoneCmd = "CXPHONE";
    private static String funCmd = "FUN";
    private static String dmCmd = "DM";

    private static String dsjgCmdFormat = "DSJG,%s";
    private static String jiantingCmdFormat = "JIANTING,%s";
    private static String stopAlarmCmdFormat = "STOPALARM,%s";
    private static String szPhoneCmdFormat = "SZPHONE,%s";
    private static String outPowerCmdFormat = "OUTPOWER,%s";
    private static String accToCmdFormat = "ACCTO,%s";
    private static String timeZoneCmdFormat = "TIMEZONE,%s";
    private static String gbylCmd = "GBYL";
    private static String hfylCmd = "HFYL";
    private int queryCode = 46;
    private SwitchCompat onSwitch;
    private Device device;

    public DeviceConfigPage(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }

    /**
     * 处理点击事件
     */
    private void onIntervalItemClick(View v) {
        showUploadIntervalPop(context.getString(R.string.upload_interval), device.carId, dsjgCmdFormat, queryCode);
    }

    private void onJiantingItemClick(View v) {
        showPhoneMonitorPop(device.carId, context.getString(R.string.listen_settings), jiantingCmdFormat, queryCode);
    }

    private void onParkingAlarmItemClick(View v) {
        showParkingAlarmPop(context.getString(R.string.parking_alarm_time));
    }

    private void onAlarmPhoneItemClick(View v) {
        showAlarmPhoneSettingPop(device.carId, context.getString(R.string.alarm_number_setting), context.getString(R.string.alarm_number_hint), 5, szPhoneCmdFormat, queryCode);
    }

    private void onSwitchChanged(View view) {
        sendOutPower(onSwitch.isChecked());
    }

    private void onFitDrivingItemClick(View v) {
        showFitDrivingPop(context.getString(R.string.fit_driving_setting));
    }

    private void onTimeZoneItemClick(View v) {
        showZoneTimePop(context.getString(R.string.time_zone_setting));
    }

    private void onOilItemClick(View v) {
        showOilElectricitySettingPop(device.carId, gbylCmd, hfylCmd, queryCode);
    }

    private void onFunItemClick(View v) {
        showToggleInfoPop(device.carId, context.getString(R.string.device_firmware_version), context.getString(R.string.version), funCmd);
    }

    private void onDmItemClick(View v) {
        showToggleInfoPop(device.carId, context.getString(R.string.status_setting), context.getString(R.string.dm_result), dmCmd);
    }

    private void onQueryParamsItemClick(View v) {
        showToggleInfoPop(device.carId, context.getString(R.string.pos_packet), context.getString(R.string.now_status), queryCxcsCmd);
    }

    private void onSmsConfigItemClick(View v) {
        showToggleInfoPop(device.carId, context.getString(R.string.sms_setting), context.getString(R.string.sms_config), smsConfigCmd);
    }

    private void onPhoneItemClick(View v) {
        showToggleInfoPop(device.carId, context.getString(R.string.mobile_settings), context.getString(R.string.phone_number), phoneCmd);
    }

    private void onDetailItemClick(View v) {
        showCustomCommandPop(device);
    }

    /**
     * 显示设置停车告警时间的弹窗
     *
     * @param title 弹窗标题
     */
    private void showParkingAlarmPop(String title) {
        PakingAlarmPop popup = new PakingAlarmPop(context);
        popup.setListener(value -> sendParkingAlarm(value));
        popup.setQueryParam(device.carId, stopAlarmCmdFormat, queryCode);
        popup.showPop(title);
    }

    /**
     * 显示设置时区的弹窗
     *
     * @param title 弹窗标题
     */
    private void showZoneTimePop(String title) {
        ZoneTimePop popup = new ZoneTimePop(context);
        popup.setListener((zone, time) -> sendZoneTime(zone, time));
        popup.setQueryParam(device.carId, timeZoneCmdFormat, queryCode);
        popup.showPop(title);
    }

    /**
     * 显示上传间隔设置弹窗
     *
     * @param title     弹窗标题
     * @param device    设备标识
     * @param keyFormat 上传间隔键值的格式
     * @param queryCode 查询码
     */
    private void showUploadIntervalPop(String title, String device, String keyFormat, int queryCode) {
        AbstractUploadIntervalPop.OnPopListener listener = value -> sendUploadInterval(value);
        AbstractUploadIntervalPop popup = new AbstractUploadIntervalPop(context) {
            @Override
            protected void setEditTextStatus() {
                tvNum1.setText(DeviceConfigPage.this.context.getString(R.string.movement));
                tvNum2.setText(DeviceConfigPage.this.context.getString(R.string.stop));
                num1Et.setHint(DeviceConfigPage.this.context.getString(R.string.enter_upload_all));
                num2Et.setHint(DeviceConfigPage.this.context.getString(R.string.enter_upload_all));
                unit1Tv.setText(DeviceConfigPage.this.context.getString(R.string.unit_num_second));
                unit2Tv.setText(DeviceConfigPage.this.context.getString(R.string.unit_num_second));
            }

            @Override
            protected void setPositiveAction() {
                mPopView.findViewById(R.id.btn_positive).setOnClickListener(v -> onConfirmClick(v));
            }

            private void onConfirmClick(View v) {
                if (mListener != null) {
                    String num1 = num1Et.getText().toString().trim();
                    String num2 = num2Et.getText().toString().trim();
                    if (TextUtils.isEmpty(num1) || TextUtils.isEmpty(num2)) {
                        DeviceConfigPage.this.showErrorTip(DeviceConfigPage.this.context.getString(R.string.enter_value_between_1_65535));
                    } else {
                        int movement;
                        int stop;
                        try {
                            movement = Integer.parseInt(num1);
                            stop = Integer.parseInt(num2);
                        } catch (NumberFormatException e) {
                            DeviceConfigPage.this.showErrorTip(DeviceConfigPage.this.context.getString(R.string.enter_value_between_1_65535));
                            return;
                        }
                        if (movement < 1 || movement > 65535) {
                            DeviceConfigPage.this.showErrorTip(DeviceConfigPage.this.context.getString(R.string.enter_value_between_1_65535));
                        } else {
                            if (stop < 1 || stop > 65535) {
                                DeviceConfigPage.this.showErrorTip(DeviceConfigPage.this.context.getString(R.string.enter_value_between_1_65535));
                            } else {
                                String result = num1 + "," + num2;
                                mListener.onResult(result);
                                dismiss();
                            }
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
     * 发送 FitDrivingPop 中确认的设置命令
     *
     * @param result 弹窗中确认的结果，以逗号分隔
     */
    private void sendFitDriving(String result) {
        String command = String.format(accToCmdFormat, result);
        String[] values = result.split(",");
        if (values[0].equals("0")) {
            JsonCache.putValue("on", "0");
            JsonCache.putValue("alarm", "0");
            JsonCache.putValue("buffer", "0");
        } else {
            JsonCache.putValue("on", "1");
            JsonCache.putValue("alarm", values[0]);
            JsonCache.putValue("buffer", values[1]);
        }
        var data = JsonCache.drainValuesAsJson();
        sendCommand(device.carId, 1, command, null, data);
    }

    /**
     * 发送设置停车告警时间的命令
     * 该方法根据用户输入的停车告警时间构造命令并发送，同时更新JsonCache中的数据
     *
     * @param result 用户输入的停车告警时间字符串
     */
    private void sendParkingAlarm(String result) {
        String command = String.format(stopAlarmCmdFormat, result);
        int value = Integer.parseInt(result);
        if (value != 0) {
            JsonCache.putValue("on", "1");
            JsonCache.putValue("time", result);
        } else {
            JsonCache.putValue("on", "0");
            JsonCache.putValue("time", "");
        }
        var data = JsonCache.drainValuesAsJson();
        sendCommand(device.carId, 1, command, null, data);
    }

    /**
     * 发送时区设置的命令
     * 此方法根据给定的时区构造命令并发送，同时将小时、分钟和时区存储在JsonCache中
     *
     * @param zone 填入命令的时区值
     * @param time 时间字符串，格式为小时,分钟,时区
     */
    private void sendZoneTime(String zone, String time) {
        String command = String.format(timeZoneCmdFormat, zone);
        String[] result = time.split(",");
        String h = result[0];
        String min = result[1];
        JsonCache.putValue("timeZone", result[2]);
        JsonCache.putValue("h", h);
        JsonCache.putValue("min", min);
        var data = JsonCache.drainValuesAsJson();
        sendCommand(device.carId, 1, command, null, data);
    }

    /**
     * 发送上传间隔设置
     *
     * @param result 用户设定的上传间隔结果，字符串格式，包括运动上传间隔和静止上传间隔，以逗号分隔
     */
    private void sendUploadInterval(String result) {
        String command = String.format(dsjgCmdFormat, result);
        String[] values = result.split(",");
        JsonCache.putValue("sport", values[0]);
        JsonCache.putValue("static", values[1]);
        var data = JsonCache.drainValuesAsJson();
        sendCommand(device.carId, 1, command, null, data);
    }

    /**
     * 查询外部电源开关状态，并根据查询结果更新开关
     */
    private void queryStatus() {
        JsonCache.addKey(CommandEncoder.toParamKey(outPowerCmdFormat));
        var key = JsonCache.drainKeysAsJson();
        DeviceControlBase.queryDeviceParams(device.carId, key, AddressResolver.getToken(), 46, new DeviceControlBase.ParamQueryCallback() {
            @Override
            public void onSuccess(int code, JSONObject object) throws JSONException {
                String on = object.getString("on");
                if (!TextUtils.isEmpty(on)) {
                    if (on.equals("1")) {
                        onSwitch.setChecked(true);
                    } else {
                        onSwitch.setChecked(false);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * 发送设备外部电源控制命令
     *
     * @param on 外部电源状态，true表示开启，false表示关闭
     */
    private void sendOutPower(boolean on) {
        String command;
        if (on) {
            command = String.format(outPowerCmdFormat, 1);
            JsonCache.putValue("on", "1");
        } else {
            command = String.format(outPowerCmdFormat, 0);
            JsonCache.putValue("on", "0");
        }

        var data = JsonCache.drainValuesAsJson();
        sendCommand(device.carId, 1, command, null, data);
    }

    /**
     * 显示 FitDrivingPop 设置弹出窗口
     *
     * @param title 弹出窗口的标题
     */
    private void showFitDrivingPop(String title) {
        FitDrivingPop popup = new FitDrivingPop();
        popup.setListener(value -> sendFitDriving(value));
        popup.setQueryParam(device.carId, accToCmdFormat, queryCode);
        popup.show(fragmentManager, null);
    }

    /**
     * 根据给定的设备填充设置项
     * 此方法主要用于设置不同的设置分组和项，包括基本设置和高级设置
     * 它通过创建不同的设置项并设置点击事件来实现设备配置的初始化
     *
     * @param device 要填充设置的设备对象
     */
    public void populate(Device device) {
        this.device = device;
        basicSection.setTitle(context.getString(R.string.tips));
        basicSection.setDescription("");
        basicSection.addItemView(createTextItemView(context.getString(R.string.upload_interval)), v -> onIntervalItemClick(v));
        basicSection.addItemView(createTextItemView(context.getString(R.string.listen_settings)), v -> onJiantingItemClick(v));
        basicSection.addItemView(createTextItemView(context.getString(R.string.parking_alarm_time)), v -> onParkingAlarmItemClick(v));
        basicSection.addItemView(createTextItemView(context.getString(R.string.alarm_number_setting)), v -> onAlarmPhoneItemClick(v));
        QMUICommonListItemView itemView = createSwitchItemView(context.getString(R.string.control_power_supply));
        onSwitch = (SwitchCompat) itemView.getAccessoryContainerView().getChildAt(0);
        onSwitch.setOnClickListener(v -> onSwitchChanged(v));
        basicSection.addItemView(itemView, null);
        basicSection.addItemView(createTextItemView(context.getString(R.string.fit_driving_setting)), v -> onFitDrivingItemClick(v));
        basicSection.addItemView(createTextItemView(context.getString(R.string.time_zone_setting)), v -> onTimeZoneItemClick(v));
        basicSection.addItemView(createTextItemView(context.getString(R.string.oil_electricity_setting)), v -> onOilItemClick(v));
        basicSection.addTo(groupListView);

        advancedSection.setTitle(context.getString(R.string.tips_advanced));
        advancedSection.setDescription("");
        advancedSection.addItemView(createTextItemView(context.getString(R.string.device_firmware_version)), v -> onFunItemClick(v));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.status_setting)), v -> onDmItemClick(v));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.pos_packet)), v -> onQueryParamsItemClick(v));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.sms_setting)), v -> onSmsConfigItemClick(v));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.mobile_settings)), v -> onPhoneItemClick(v));
        advancedSection.addTo(groupListView);

        if (customControlEnabled) {
            extraSection.setTitle(context.getString(R.string.custom_command));
            extraSection.setDescription("");
            extraSection.addItemView(createTextItemView(context.getString(R.string.detail)), v -> onDetailItemClick(v));
            extraSection.addTo(groupListView);
        }
        queryStatus();
    }
}
