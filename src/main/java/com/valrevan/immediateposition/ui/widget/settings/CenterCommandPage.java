/*
 * Builds a device-settings list for one bound Device and turns each row tap into a text command
 * for that device's carId. bindDevice stores the device and fills basicSection, advancedSection
 * and, when customControlEnabled is set, extraSection with rows whose click handlers read
 * device.carId, so it must run before any row is tapped. Query rows hand a fixed command to
 * showQueryInfoPop. Setting rows open a pop that is loaded with past values using queryInterval;
 * on confirm they build the command string, stage values in the static JsonCache, drain them into
 * one param string and call sendCommand. queryInterval starts at 20 and setInterval replaces it,
 * but each pop reads it only when it opens.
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

/**
 * CenterCommandPage
 * <p>基础设置（中心号码、紧急号码、定时设置、震动设置、通断电报警设置、复位、断油断电）、高级设置（查询版本、查询位置、查询参数、查询状态）</p>
 */
public class CenterCommandPage extends DeviceControlBase {

    /**
     * STATUS# and PARAM# are held in static fields, while every other command template in this
     * class is written inline at its call site.
     */
    private static String statusCommand = "STATUS#";
    private static String paramCommand = "PARAM#"; //设备参数查询
    /**
     * Null until bindDevice runs; every click handler dereferences it for carId.
     */
    private Device device;

    /**
     * Handed to every pop that loads history or query parameters; stays 20 unless setInterval
     * changes it.
     */
    private int queryInterval = 20;

    public CenterCommandPage(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }

    /**
     * 中心设置
     * 中心号码（"CENTER,A,%s#"）
     */
    private void onCenterClicked(View view) {
        // The template is handed over with its %s still unfilled, together with the car id and the
        // current queryInterval.
        showCenterPhoneSettingPop(
                device.carId, context.getString(R.string.setting_center),
                "CENTER,A,%s#",
                queryInterval
        );
    }

    /**
     * 紧急号码（"SOS,A,%s#"）
     */
    private void onSosClicked(View view) {
        showSosPhoneSettingPop(
                device.carId, context.getString(R.string.setting_sos),
                "SOS,A,%s#",
                queryInterval
        );
    }

    /**
     * 状态查询（"STATUS#"）
     */
    private void onStatusClicked(View view) {
        showQueryInfoPop(
                device.carId, context.getString(R.string.setting_status),
                context.getString(R.string.setting_status_tips), statusCommand
        );
    }

    /**
     * 自定义指令
     */
    private void onLocateClicked(View view) {
        showCustomCommandPop(device);
    }

    /**
     * 定位时间间隔设置（"TIMER,%1$s,%2$s#"）
     */
    private void onTimerClicked(View view) {
        // The TIMER template is passed only so the pop can load history for it; the confirmed
        // value is formatted later in applyUploadInterval.
        showIntervalPop(
                context.getString(R.string.setting_timer), device.carId,
                "TIMER,%1$s,%2$s#",
                queryInterval
        );
    }

    private void onSenAlarmClicked(View view) {
        showSenAlarmPop(context.getString(R.string.setting_senalm));
    }

    /**
     * 通断电报警(POWERALM,ON,%s#)
     */
    private void onPowerAlarmClicked(View view) {
        showPowerAlarmPop(context.getString(R.string.setting_power_alarm));
    }

    /**
     * 设备重启（"RESET#"）
     * 设备重启
     */
    private void onResetClicked(View view) {
        // RESET# takes no argument, so the finished command string is passed directly, with null
        // as the last argument.
        showSetInfoPop(
                device.carId, context.getString(R.string.setting_reset),
                context.getString(R.string.setting_reset_tips), "RESET#",
                null);
    }

    /**
     * 断油断电（"RELAY,1#"）
     */
    private void onRelayClicked(View view) {
        // The pop receives RELAY,1# and RELAY,0# together with queryInterval rather than a single
        // formatted command.
        showOilElectricitySettingPop(
                device.carId,
                "RELAY,1#",
                "RELAY,0#",
                queryInterval
        );
    }

    /**
     * 查询版本号（"VERSION#"）
     * 查询监控设备固件版本信息
     */
    private void onVersionClicked(View view) {
        showQueryInfoPop(
                device.carId, context.getString(R.string.setting_version),
                context.getString(R.string.setting_version_tips),
                "VERSION#");
    }

    /**
     * 查询位置（"WHERE#"）
     * 查询设备位置信息
     */
    private void onWhereClicked(View view) {
        showQueryInfoPop(
                device.carId,
                context.getString(R.string.setting_where),
                context.getString(R.string.setting_where_tips),
                "WHERE#");
    }

    /**
     * 查询参数（"PARAM#"）
     * 查询设备参数
     */
    private void onParamClicked(View view) {
        showQueryInfoPop(device.carId, context.getString(R.string.setting_param), context.getString(R.string.setting_param_tips), paramCommand);
    }

    /**
     * 通断电报警设置
     *
     * @param command 弹窗标题
     */
    private void showPowerAlarmPop(String command) {
        // A new pop is created on every tap, and its listener routes the user's on/off choice and
        // mode value to applyPowerAlarm.
        AlarmTypesSettingPop alarmTypesSettingPop = new AlarmTypesSettingPop();
        alarmTypesSettingPop.setListener((isOpen, value) -> applyPowerAlarm(isOpen, value));
        // Both POWERALM templates become parameter keys in JsonCache, and both addKey calls must
        // come before drainKeysAsJson, whose result is the query parameter the pop uses with carId
        // and queryInterval.
        JsonCache.addKey(CommandEncoder.toParamKey("POWERALM,ON,%s#"));
        JsonCache.addKey(CommandEncoder.toParamKey("POWERALM,OFF#"));
        String param = JsonCache.drainKeysAsJson();
        alarmTypesSettingPop.setQueryParam(device.carId, param, queryInterval);
        alarmTypesSettingPop.showNow(fragmentManager, null);
        alarmTypesSettingPop.setTitle(command);
    }

    /**
     * With isOpen true and value "1", the command is POWERALM,ON,1# with mode=1 and on=1; with
     * isOpen false, it is POWERALM,OFF# with mode empty and on=0.
     */
    private void applyPowerAlarm(boolean isOpen, String value) {
        String command;
        if (isOpen) {
            command = String.format("POWERALM,ON,%s#", value);
            JsonCache.putValue("mode", value);
            JsonCache.putValue("on", "1");
        } else {
            JsonCache.putValue("mode", "");
            JsonCache.putValue("on", "0");
            command = "POWERALM,OFF#";
        }
        // Drains the values staged in either branch, so every putValue call must happen before
        // this line.
        String param = JsonCache.drainValuesAsJson();
        // The check runs after both branches, so a value of "2" calls setRetrying before sending
        // even when the alarm is being switched off.
        if (value.equals("2")) {
            setRetrying();
        }
        sendCommand(device.carId, 1, command, null, param);
    }

    /**
     * 自定义定时设置
     */
    private void showIntervalPop(String title, String carId, String command, int interval) {
        // applyUploadInterval receives the accepted text once confirm validation passes.
        AbstractUploadIntervalPop.OnPopListener onPopListener = this::applyUploadInterval;
        // The anonymous subclass supplies the confirm-button wiring and a one-field layout for the
        // TIMER setting.
        AbstractUploadIntervalPop uploadIntervalPop = new AbstractUploadIntervalPop(context) {
            @Override
            protected void setPositiveAction() {
                //确认
                mPopView.findViewById(R.id.btn_positive).setOnClickListener(this::onConfirmClick);
            }

            @Override
            protected void setEditTextStatus() {
                tvNum1.setText(CenterCommandPage.this.context.getString(R.string.setting_timer));
                num1Et.setHint(CenterCommandPage.this.context.getString(R.string.tip_second));
                unit1Tv.setText(CenterCommandPage.this.context.getString(R.string.setting_unit_second));
                // TIMER takes a single number here, so the second input row is hidden.
                llNum2.setVisibility(View.GONE);
            }

            private void onConfirmClick(View view) {
                // Without a listener, the confirm tap does nothing and the pop stays open.
                if (mListener != null) {
                    // The same formatted message is shown for empty, unparsable and out-of-range
                    // input.
                    String errorTip = String.format(CenterCommandPage.this.context.getString(R.string.input_range_tip),
                            CenterCommandPage.this.context.getString(R.string.tip_second));
                    String num1Str = num1Et.getText().toString().trim();

                    // Because the text is trimmed first, input made only of spaces counts as empty
                    // and is rejected here.
                    if (TextUtils.isEmpty(num1Str)) {
                        CenterCommandPage.this.showErrorTip(errorTip);
                        return;
                    }
                    int num1;
                    try {
                        // Non-digits, or a number beyond int range such as "99999999999", throw
                        // here and are reported with the same range message.
                        num1 = Integer.parseInt(num1Str);
                    } catch (NumberFormatException e) {
                        CenterCommandPage.this.showErrorTip(errorTip);
                        return;
                    }
                    // The accepted range is 5 to 18000 inclusive: "4" and "18001" fail, while "5"
                    // and "18000" pass.
                    if (num1 < 5 || num1 > 18000) {
                        CenterCommandPage.this.showErrorTip(errorTip);
                        return;
                    }
                    // The trimmed text is passed on, not the parsed int, so "0030" passes the
                    // check as 30 but reaches the command as typed.
                    mListener.onResult(num1Str);
                    dismiss();
                }
            }
        };
        // History is loaded for this car and template before the listener is attached and the pop
        // is shown.
        uploadIntervalPop.loadHistory(carId, command, interval);
        uploadIntervalPop.setListener(onPopListener);
        uploadIntervalPop.showPop(title);
    }

    /**
     * 定时设置
     */
    private void applyUploadInterval(String num1) {
        // Both TIMER placeholders get the same value: "30" gives TIMER,30,30#.
        String command = String.format("TIMER,%1$s,%2$s#", num1, num1);
        // The single uploadInterval value is staged and then drained into param before
        // sendCommand.
        JsonCache.putValue("uploadInterval", num1);
        String param = JsonCache.drainValuesAsJson();
        sendCommand(device.carId, 1, command, null, param);
    }

    /**
     * Follows the same flow as applyPowerAlarm with SENALM templates: isOpen true with "2" gives
     * SENALM,ON,2#, mode=2, on=1, and a setRetrying call.
     */
    private void applySenAlarm(boolean isOpen, String value) {
        String command;
        if (isOpen) {
            command = String.format("SENALM,ON,%s#", value);
            JsonCache.putValue("mode", value);
            JsonCache.putValue("on", "1");
        } else {
            JsonCache.putValue("mode", "");
            JsonCache.putValue("on", "0");
            command = "SENALM,OFF#";
        }
        String param = JsonCache.drainValuesAsJson();
        if (value.equals("2")) {
            setRetrying();
        }
        sendCommand(device.carId, 1, command, null, param);
    }

    /**
     * Mirrors showPowerAlarmPop, but stages the two SENALM templates as query keys before the
     * drain.
     */
    private void showSenAlarmPop(String command) {
        AlarmTypesSettingPop alarmTypesSettingPop = new AlarmTypesSettingPop();
        alarmTypesSettingPop.setListener((isOpen, value) -> applySenAlarm(isOpen, value));
        JsonCache.addKey(CommandEncoder.toParamKey("SENALM,ON,%s#"));
        JsonCache.addKey(CommandEncoder.toParamKey("SENALM,OFF#"));
        String param = JsonCache.drainKeysAsJson();
        alarmTypesSettingPop.setQueryParam(device.carId, param, queryInterval);
        alarmTypesSettingPop.showNow(fragmentManager, null);
        alarmTypesSettingPop.setTitle(command);
    }

    /**
     * The device is stored before any row is built because every handler registered below reads
     * it.
     */
    public void bindDevice(Device device) {
        this.device = device;
        // Rows appear in the order they are added below, and each row carries its own click
        // handler.
        basicSection.setTitle(context.getString(R.string.basic_setting));
        basicSection.setDescription("");
        // 中心号码
        basicSection.addItemView(createTextItemView(context.getString(R.string.setting_center)), this::onCenterClicked);
        // 紧急号码
        basicSection.addItemView(createTextItemView(context.getString(R.string.setting_sos)), this::onSosClicked);
        // 定时设置
        basicSection.addItemView(createTextItemView(context.getString(R.string.setting_timer)), this::onTimerClicked);
        // 震动设置
        basicSection.addItemView(createTextItemView(context.getString(R.string.setting_senalm)), this::onSenAlarmClicked);
        // 通断电设置
        basicSection.addItemView(createTextItemView(context.getString(R.string.setting_power_alarm)), this::onPowerAlarmClicked);
        // 设备复位
        basicSection.addItemView(createTextItemView(context.getString(R.string.setting_reset)), this::onResetClicked);
        // 断油断电
        basicSection.addItemView(createTextItemView(context.getString(R.string.setting_relay)), this::onRelayClicked);

        basicSection.addTo(groupListView);

        advancedSection.setTitle(context.getString(R.string.advance_setting));
        advancedSection.setDescription("");
        // 固件版本
        advancedSection.addItemView(createTextItemView(context.getString(R.string.setting_version)), this::onVersionClicked);
        advancedSection.addItemView(createTextItemView(context.getString(R.string.setting_where)), this::onWhereClicked);
        advancedSection.addItemView(createTextItemView(context.getString(R.string.setting_param)), this::onParamClicked);
        // 状态查询
        if (customControlEnabled) {
            // Both branches add the status row and attach advancedSection; the enabled branch also
            // builds extraSection with the custom command row.
            advancedSection.addItemView(createTextItemView(context.getString(R.string.setting_status)), this::onStatusClicked);
            advancedSection.addTo(groupListView);
            extraSection.setTitle(context.getString(R.string.extended_settings));
            extraSection.setDescription("");
            extraSection.addItemView(createTextItemView(context.getString(R.string.setting_locate)), this::onLocateClicked);
            extraSection.addTo(groupListView);
        } else {
            advancedSection.addItemView(createTextItemView(context.getString(R.string.setting_status)), this::onStatusClicked);
            advancedSection.addTo(groupListView);
        }
    }

    /**
     * queryInterval is read when each pop opens, so only pops opened after this call use the new
     * value.
     */
    public void setInterval(int interval) {
        queryInterval = interval;
    }
}
