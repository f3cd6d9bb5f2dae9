/*
 * Fills the basic, advanced and optional extra sections with rows for one bound Device, and each
 * tap opens a pop or dialog that ends in a text command for device.carId. Command templates live
 * in static fields. The three alarm rows (SENALM, POWERALM, LIGALM) share one pattern: the show
 * method stages both on and off templates as keys in JsonCache and drains them into the pop's
 * query param, and the apply method formats the chosen command, stages on/mode values, drains them
 * and calls sendCommand. bindDevice must run before any tap, since handlers read device, and
 * queryInterval is passed to each pop as it opens.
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
 * ExtendedCommandPage
 * <p>基础设置（中心号码、紧急号码、定时设置、震动设置、通断电报警设置、光感报警、复位、断油断电）、高级设置（查询版本、查询位置、查询参数、查询状态）</p>
 */
public class ExtendedCommandPage extends DeviceControlBase {

    /**
     * Templates containing %s or %1$s/%2$s must be formatted with an entered value; the others
     * carry no placeholder.
     */
    private static String centerCommand = "CENTER,A,%s#"; //中心号码
    private static String sosCommand = "SOS,A,%s#"; //紧急号码
    private static String timerCommand = "TIMER,%1$s,%2$s#"; //定时设置
    private static String senAlarmOnCommand = "SENALM,ON,%s#"; //震动开启
    private static String senAlarmOffCommand = "SENALM,OFF#"; //震动关闭
    private static String powerAlarmOnCommand = "POWERALM,ON,%s#"; //通断电开启
    private static String powerAlarmOffCommand = "POWERALM,OFF#"; //通断电关闭
    /**
     * The LIGALM pair is used only by the light-sense alarm row, both as query keys and as the
     * command sent.
     */
    private static String ligAlarmOnCommand = "LIGALM,ON,%s#"; //光感开启
    private static String ligAlarmOffCommand = "LIGALM,OFF#"; //光感关闭
    private static String resetCommand = "RESET#"; //重启设置
    private static String relayOnCommand = "RELAY,1#"; //继电器开
    private static String relayOffCommand = "RELAY,0#"; //继电器关
    private static String versionCommand = "VERSION#"; //版本查询
    private static String whereCommand = "WHERE#"; //查询位置
    private static String paramCommand = "PARAM#"; //设备参数查询
    private static String statusCommand = "STATUS#"; //状态查询
    /**
     * Null until bindDevice runs; every handler reads carId from it.
     */
    private Device device;

    /**
     * This class has no setter for it, so every pop opened here receives 48.
     */
    private int queryInterval = 48;

    public ExtendedCommandPage(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }

    /**
     * 中心号码（"CENTER,A,%s#"）
     */
    private void onCenterClicked(View view) {
        // The template goes out with %s unfilled, together with carId and queryInterval.
        showCenterPhoneSettingPop(device.carId, context.getString(R.string.setting_center), centerCommand, queryInterval);
    }

    /**
     * 紧急号码(SOS,A,%s#)
     */
    private void onSosClicked(View view) {
        showSosPhoneSettingPop(device.carId, context.getString(R.string.setting_sos), sosCommand, queryInterval);
    }

    /**
     * 参数查询(PARAM#)
     */
    private void onParamClicked(View view) {
        showQueryInfoPop(device.carId, context.getString(R.string.setting_param), context.getString(R.string.setting_param_tips), paramCommand);
    }

    /**
     * 状态查询(STATUS#)
     */
    private void onStatusClicked(View view) {
        showQueryInfoPop(device.carId, context.getString(R.string.setting_status), context.getString(R.string.setting_status_tips), statusCommand);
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
        // The template is passed so the pop can load history; the confirmed value is formatted in
        // applyUploadInterval.
        showIntervalPop(context.getString(R.string.setting_timer), device.carId, timerCommand, queryInterval);
    }

    /**
     * 震动设置(SENALM,ON,%s#)
     */
    private void onSenAlarmClicked(View view) {
        showSenAlarmPop(context.getString(R.string.setting_senalm));
    }

    /**
     * 通断电设置(POWERALM,ON,%s#)
     */
    private void onPowerAlarmClicked(View view) {
        showPowerAlarmPop(context.getString(R.string.setting_power_alarm));
    }

    /**
     * 光感报警(LIGALM,ON,%s#)
     */
    private void onLigAlarmClicked(View view) {
        showLigAlarmPop(context.getString(R.string.setting_lig_alarm));
    }

    /**
     * 设备复位(RESET#)
     */
    private void onResetClicked(View view) {
        // RESET# has no placeholder, so the finished string is passed directly, with null as the
        // last argument.
        showSetInfoPop(device.carId, context.getString(R.string.setting_reset), context.getString(R.string.setting_reset_tips), resetCommand, null);
    }

    /**
     * 断油断电(RELAY,1#)
     */
    private void onRelayClicked(View view) {
        // The pop receives the relay on and off strings together instead of one chosen command.
        showOilElectricitySettingPop(device.carId, relayOnCommand, relayOffCommand, queryInterval);
    }

    /**
     * 固件版本(VERSION#)
     */
    private void onVersionClicked(View view) {
        showQueryInfoPop(device.carId, context.getString(R.string.setting_version), context.getString(R.string.setting_version_tips), versionCommand);
    }

    /**
     * 查询位置(WHERE#)
     */
    private void onWhereClicked(View view) {
        showQueryInfoPop(device.carId, context.getString(R.string.setting_where), context.getString(R.string.setting_where_tips), whereCommand);
    }


    /**
     * 定时设置
     *
     * @param num1              总时间间隔
     */
    private void applyUploadInterval(String num1) {
        // Both placeholders receive num1: "600" gives TIMER,600,600#.
        String command = String.format(timerCommand, num1, num1);
        // The value is staged in JsonCache and drained into param before sendCommand, so the
        // putValue call must come first.
        JsonCache.putValue("uploadInterval", num1);
        String param = JsonCache.drainValuesAsJson();
        sendCommand(device.carId, 1, command, null, param);
    }

    /**
     * 自定义定时设置
     */
    private void showIntervalPop(String title, String carId, String command, int interval) {
        AbstractUploadIntervalPop.OnPopListener onPopListener = this::applyUploadInterval;
        // The anonymous subclass supplies the confirm-button wiring and a single seconds field.
        AbstractUploadIntervalPop uploadIntervalPop = new AbstractUploadIntervalPop(context) {
            @Override
            protected void setPositiveAction() {
                //确认
                mPopView.findViewById(R.id.btn_positive).setOnClickListener(this::onConfirmClick);
            }

            @Override
            protected void setEditTextStatus() {
                tvNum1.setText(ExtendedCommandPage.this.context.getString(R.string.setting_timer));
                num1Et.setHint(ExtendedCommandPage.this.context.getString(R.string.tip_second));
                unit1Tv.setText(ExtendedCommandPage.this.context.getString(R.string.setting_unit_second));
                // Only one number is entered, so the second input row is hidden.
                llNum2.setVisibility(View.GONE);
            }

            private void onConfirmClick(View view) {
                // With no listener set, confirm is a no-op and the pop stays open.
                if (mListener != null) {
                    // A single message covers empty, unparsable and out-of-range input.
                    String errorTip = ExtendedCommandPage.this.context.getString(R.string.second_range_tip);
                    String num1Str = num1Et.getText().toString().trim();

                    // After trim, a spaces-only entry is empty and is rejected here.
                    if (TextUtils.isEmpty(num1Str)) {
                        ExtendedCommandPage.this.showErrorTip(errorTip);
                        return;
                    }
                    int num1;
                    try {
                        // Letters, or a value past int range such as "99999999999", throw and show
                        // the same message.
                        num1 = Integer.parseInt(num1Str);
                    } catch (NumberFormatException e) {
                        ExtendedCommandPage.this.showErrorTip(errorTip);
                        return;
                    }
                    // Valid values run from 5 to 18000 inclusive, so "18001" and "4" are rejected.
                    if (num1 < 5 || num1 > 18000) {
                        ExtendedCommandPage.this.showErrorTip(errorTip);
                        return;
                    }
                    // The trimmed text, not the parsed number, is forwarded, so "0030" arrives as
                    // "0030".
                    mListener.onResult(num1Str);
                    dismiss();
                }
            }
        };
        // History for this car and template is loaded before the listener is attached and the pop
        // appears.
        uploadIntervalPop.loadHistory(carId, command, interval);
        uploadIntervalPop.setListener(onPopListener);
        uploadIntervalPop.showPop(title);
    }

    /**
     * With isOpen true and value "2", the command is SENALM,ON,2#, with on=1, mode=2 and
     * setRetrying called; with isOpen false, it is SENALM,OFF# with on=0 and mode empty.
     */
    private void applySenAlarm(boolean isOpen, String value) {
        String command;
        if (isOpen) {
            command = String.format(senAlarmOnCommand, value);
            JsonCache.putValue("on", "1");
            JsonCache.putValue("mode", value);
        } else {
            command = senAlarmOffCommand;
            JsonCache.putValue("on", "0");
            JsonCache.putValue("mode", "");
        }
        // Drains what either branch staged, so both putValue calls must precede it.
        String param = JsonCache.drainValuesAsJson();
        // Runs after both branches, so "2" triggers setRetrying even when switching off.
        if (value.equals("2")) {
            setRetrying();
        }
        sendCommand(device.carId, 1, command, null, param);
    }

    /**
     * A fresh pop is built for each tap, and its listener forwards the choice to applySenAlarm.
     */
    private void showSenAlarmPop(String command) {
        AlarmTypesSettingPop alarmTypesSettingPop = new AlarmTypesSettingPop();
        alarmTypesSettingPop.setListener((isOpen, value) -> applySenAlarm(isOpen, value));
        // Both SENALM templates are added as keys before drainKeysAsJson gathers them into the
        // pop's query param.
        JsonCache.addKey(CommandEncoder.toParamKey(senAlarmOnCommand));
        JsonCache.addKey(CommandEncoder.toParamKey(senAlarmOffCommand));
        String param = JsonCache.drainKeysAsJson();
        alarmTypesSettingPop.setQueryParam(device.carId, param, queryInterval);
        alarmTypesSettingPop.showNow(fragmentManager, null);
        alarmTypesSettingPop.setTitle(command);
    }

    /**
     * Same shape as applySenAlarm: isOpen true with "1" gives POWERALM,ON,1#, on=1 and mode=1; off
     * gives POWERALM,OFF#.
     */
    private void applyPowerAlarm(boolean isOpen, String value) {
        String command;
        if (isOpen) {
            command = String.format(powerAlarmOnCommand, value);
            JsonCache.putValue("on", "1");
            JsonCache.putValue("mode", value);
        } else {
            command = powerAlarmOffCommand;
            JsonCache.putValue("on", "0");
            JsonCache.putValue("mode", "");
        }
        // Collects the on and mode values staged just above.
        String param = JsonCache.drainValuesAsJson();
        // Checked on both branches, so value "2" marks a retry before either command is sent.
        if (value.equals("2")) {
            setRetrying();
        }
        sendCommand(device.carId, 1, command, null, param);
    }

    /**
     * 通断电报警设置
     */
    private void showPowerAlarmPop(String command) {
        // A new pop is created per tap, and its listener forwards to applyPowerAlarm.
        AlarmTypesSettingPop alarmTypesSettingPop = new AlarmTypesSettingPop();
        alarmTypesSettingPop.setListener((isOpen, value) -> applyPowerAlarm(isOpen, value));
        // Both POWERALM keys must be added before the drain that produces the query param.
        JsonCache.addKey(CommandEncoder.toParamKey(powerAlarmOnCommand));
        JsonCache.addKey(CommandEncoder.toParamKey(powerAlarmOffCommand));
        String param = JsonCache.drainKeysAsJson();
        alarmTypesSettingPop.setQueryParam(device.carId, param, queryInterval);
        alarmTypesSettingPop.showNow(fragmentManager, null);
        alarmTypesSettingPop.setTitle(command);
    }

    /**
     * isOpen true with "1" sends LIGALM,ON,1# with on=1 and mode=1; isOpen false sends LIGALM,OFF#
     * with on=0 and mode empty.
     */
    private void applyLigAlarm(boolean isOpen, String value) {
        String command;
        if (isOpen) {
            command = String.format(ligAlarmOnCommand, value);
            JsonCache.putValue("on", "1");
            JsonCache.putValue("mode", value);
        } else {
            command = ligAlarmOffCommand;
            JsonCache.putValue("on", "0");
            JsonCache.putValue("mode", "");
        }
        // Drains the two values staged by whichever branch ran.
        String param = JsonCache.drainValuesAsJson();
        // As with the other alarms, "2" calls setRetrying regardless of isOpen.
        if (value.equals("2")) {
            setRetrying();
        }
        sendCommand(device.carId, 1, command, null, param);
    }

    /**
     * 光感报警设置
     */
    private void showLigAlarmPop(String command) {
        // A new pop is built per tap, and its listener forwards to applyLigAlarm.
        AlarmTypesSettingPop alarmTypesSettingPop = new AlarmTypesSettingPop();
        alarmTypesSettingPop.setListener((isOpen, value) -> applyLigAlarm(isOpen, value));
        // The LIGALM on and off templates become query keys, added before the drain on the next
        // line.
        JsonCache.addKey(CommandEncoder.toParamKey(ligAlarmOnCommand));
        JsonCache.addKey(CommandEncoder.toParamKey(ligAlarmOffCommand));
        String param = JsonCache.drainKeysAsJson();
        alarmTypesSettingPop.setQueryParam(device.carId, param, queryInterval);
        alarmTypesSettingPop.showNow(fragmentManager, null);
        alarmTypesSettingPop.setTitle(command);
    }

    /**
     * The device is assigned first because every row handler registered here reads device.carId.
     */
    public void bindDevice(Device device) {
        this.device = device;
        // The basic section gets eight rows, in the order they are added below.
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
        // 光感报警
        basicSection.addItemView(createTextItemView(context.getString(R.string.setting_lig_alarm)), this::onLigAlarmClicked);
        // 设备复位
        basicSection.addItemView(createTextItemView(context.getString(R.string.setting_reset)), this::onResetClicked);
        // 断油断电
        basicSection.addItemView(createTextItemView(context.getString(R.string.setting_relay)), this::onRelayClicked);
        basicSection.addTo(groupListView);

        // The advanced section always gets version, location and parameter rows before the branch
        // below adds status.
        advancedSection.setTitle(context.getString(R.string.advance_setting));
        advancedSection.setDescription("");
        // 固件版本
        advancedSection.addItemView(createTextItemView(context.getString(R.string.setting_version)), this::onVersionClicked);
        advancedSection.addItemView(createTextItemView(context.getString(R.string.setting_where)), this::onWhereClicked);
        advancedSection.addItemView(createTextItemView(context.getString(R.string.setting_param)), this::onParamClicked);
        // 状态查询
        if (customControlEnabled) {
            // Both branches add the status row and attach advancedSection; only the enabled branch
            // adds extraSection with the custom command row.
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

}
