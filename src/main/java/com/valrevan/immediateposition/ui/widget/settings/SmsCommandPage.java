/*
 * Builds a settings list for one bound Device with SOS number, transmit interval, monitor number,
 * reset and restore rows in the basic section, and version, DWXX location, parameter and status
 * queries in the advanced section; a custom command row is added when customControlEnabled is set.
 * Only the interval setting is completed in this class: showSmsIntervalPop collects a motion and a
 * static interval and joins them as "motion,static". applySmsInterval formats that string into the
 * AT+SMS interval template, splits it again to stage sport and static in JsonCache, and sends it.
 * Other rows hand fixed templates to inherited pops. bindDevice must run before any tap.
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

/**
 * SmsCommandPage
 * <p>紧急号码（SOS,A,%s#）、定位数据(DWXX,000000#)、参数查询（PARAM#）、版本查询（VERSION#）、复位设置（RESET#）</p>
 */
public class SmsCommandPage extends DeviceControlBase {

    private static String sosCommand = "SOS,A,%s#";
    private static String resetCommand = "RESET#"; //复位设置
    private static String versionCommand = "VERSION#"; //版本查询
    /**
     * The AT+SMS templates all embed the same fixed 123456 field; only the interval and Monitor
     * templates also take a %s.
     */
    private static String smsRestoreCommand = "AT+SMS=Restore,123456#"; //恢复出厂设置
    private static String smsIntervalCommand = "AT+SMS=interval,123456,%s#"; //设置默认传输间隔
    private static String smsMonitorCommand = "AT+SMS=Monitor,123456,%s#"; //监听
    private static String paramCommand = "PARAM#"; //设备参数查询
    private static String statusCommand = "STATUS#"; //状态查询
    private static String dwxxCommand = "DWXX,000000#"; //定位数据查询
    /**
     * Null until bindDevice runs; every handler reads carId from it.
     */
    private Device device;
    /**
     * No setter exists in this class, so every pop here is opened with 66.
     */
    private int queryInterval = 66;

    public SmsCommandPage(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }

    /**
     * 紧急号码(SOS,A,%s#)
     */
    private void onSosClicked(View view) {
        showSosPhoneSettingPop(device.carId, context.getString(R.string.setting_sos), sosCommand, queryInterval);
    }

    /**
     * 默认传输间隔(AT+SMS=interval,123456,%s#)
     */
    private void onSmsIntervalClicked(View view) {
        // Reuses the timer title string, but the template passed is the AT+SMS interval command,
        // not TIMER.
        showSmsIntervalPop(context.getString(R.string.setting_timer), device.carId, smsIntervalCommand, queryInterval);
    }

    /**
     * 监听手机号码(AT+SMS=Monitor,123456,%s#)
     */
    private void onSmsMonitorClicked(View view) {
        // The Monitor template is handed over with its %s still unfilled.
        showPhoneMonitorPop(device.carId, context.getString(R.string.setting_phone_monitor_code), smsMonitorCommand, queryInterval);
    }

    /**
     * 复位(RESET#)
     */
    private void onResetClicked(View view) {
        showSetInfoPop(device.carId, context.getString(R.string.setting_reset), context.getString(R.string.setting_reset_tips), resetCommand, null);
    }

    /**
     * 恢复出厂设置(AT+SMS=Restore,123456#)
     */
    private void onSmsRestoreClicked(View view) {
        // The Restore template has no placeholder, so it is passed as the finished command.
        showSetInfoPop(device.carId, context.getString(R.string.setting_sms_restore), context.getString(R.string.setting_sms_restore_tips), smsRestoreCommand, null);
    }

    /**
     * 固件版本(VERSION#)
     */
    private void onVersionClicked(View view) {
        showQueryInfoPop(device.carId, context.getString(R.string.setting_version), context.getString(R.string.setting_version_tips), versionCommand);
    }

    /**
     * 定位数据(DWXX,000000#)
     */
    private void onDwxxClicked(View view) {
        // The title and tip reuse the WHERE strings, but the command sent is DWXX,000000#.
        showQueryInfoPop(device.carId, context.getString(R.string.setting_where), context.getString(R.string.setting_where_tips), dwxxCommand);
    }

    /**
     * 设备参数(PARAM#)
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
     * 默认传输间隔(AT+SMS=interval,123456,%s#)
     *
     * @param num1Str 运动时间间隔与静止时间间隔，以逗号分隔
     */
    private void applySmsInterval(String num1Str) {
        // The whole joined string fills the single %s: "10,60" gives
        // AT+SMS=interval,123456,10,60#.
        String command = String.format(smsIntervalCommand, num1Str);
        // The confirm handler below joins exactly two validated integers with one comma, so
        // numbers[0] and numbers[1] both exist for its output.
        String[] numbers = num1Str.split(",");
        // sport takes the motion interval and static takes the static interval before both are
        // drained into param.
        JsonCache.putValue("sport", numbers[0]);
        JsonCache.putValue("static", numbers[1]);
        String param = JsonCache.drainValuesAsJson();
        sendCommand(device.carId, 1, command, null, param);
    }

    private void showSmsIntervalPop(String title, String carId, String command, int interval) {
        AbstractUploadIntervalPop.OnPopListener onPopListener = this::applySmsInterval;
        AbstractUploadIntervalPop uploadIntervalPop = new AbstractUploadIntervalPop(context) {
            @Override
            protected void setPositiveAction() {
                //确认
                mPopView.findViewById(R.id.btn_positive).setOnClickListener(this::onConfirmClick);
            }

            @Override
            protected void setEditTextStatus() {
                // Both input rows stay visible: the first is for the motion interval and the
                // second for the static interval, both in seconds.
                tvNum1.setText(SmsCommandPage.this.context.getString(R.string.motion_interval));
                tvNum2.setText(SmsCommandPage.this.context.getString(R.string.static_interval));
                num1Et.setHint(SmsCommandPage.this.context.getString(R.string.interval_tip));
                num2Et.setHint(SmsCommandPage.this.context.getString(R.string.interval_tip));
                unit1Tv.setText(SmsCommandPage.this.context.getString(R.string.setting_unit_second));
                unit2Tv.setText(SmsCommandPage.this.context.getString(R.string.setting_unit_second));
            }

            private void onConfirmClick(View view) {
                // With no listener set, confirm does nothing and the pop stays open.
                if (mListener != null) {
                    // The hint text doubles as the error message for every rejected case.
                    String errorTip = SmsCommandPage.this.context.getString(R.string.interval_tip);
                    String num1Str = num1Et.getText().toString().trim();
                    String num2Str = num2Et.getText().toString().trim();

                    // Either field being empty after trim rejects the whole entry.
                    if (TextUtils.isEmpty(num1Str) || TextUtils.isEmpty(num2Str)) {
                        SmsCommandPage.this.showErrorTip(errorTip);
                        return;
                    }
                    int num1;
                    int num2;
                    // A parse failure in either field, including a value past int range, shows the
                    // error and sends nothing.
                    try {
                        num1 = Integer.parseInt(num1Str);
                        num2 = Integer.parseInt(num2Str);
                    } catch (NumberFormatException e) {
                        SmsCommandPage.this.showErrorTip(errorTip);
                        return;
                    }
                    // Each field is checked on its own against 5 to 86400 inclusive: "86400"
                    // passes, while "86401" or "4" fails.
                    if (num1 < 5 || num1 > 86400) {
                        SmsCommandPage.this.showErrorTip(errorTip);
                        return;
                    }
                    if (num2 < 5 || num2 > 86400) {
                        SmsCommandPage.this.showErrorTip(errorTip);
                        return;
                    }
                    // The two trimmed texts are joined with a comma for applySmsInterval to split:
                    // "10" and "60" give "10,60".
                    String value = num1Str + "," + num2Str;
                    mListener.onResult(value);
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
     * The device is stored first because every row handler below reads device.carId.
     */
    public void bindDevice(Device device) {
        this.device = device;
        // The basic section gets five rows, in the order added.
        basicSection.setTitle(context.getString(R.string.basic_setting));
        basicSection.setDescription("");
        // 紧急号码
        basicSection.addItemView(createTextItemView(context.getString(R.string.setting_sos)), this::onSosClicked);
        // 默认传输间隔
        basicSection.addItemView(createTextItemView(context.getString(R.string.setting_timer)), this::onSmsIntervalClicked);
        // 监听
        basicSection.addItemView(createTextItemView(context.getString(R.string.setting_phone_monitor_code)), this::onSmsMonitorClicked);
        // 设备复位
        basicSection.addItemView(createTextItemView(context.getString(R.string.setting_reset)), this::onResetClicked);
        // 恢复出厂设置
        basicSection.addItemView(createTextItemView(context.getString(R.string.setting_sms_restore)), this::onSmsRestoreClicked);

        basicSection.addTo(groupListView);

        // Version, DWXX location and parameter rows are added first; the branch below appends
        // status.
        advancedSection.setTitle(context.getString(R.string.advance_setting));
        advancedSection.setDescription("");
        // 固件版本
        advancedSection.addItemView(createTextItemView(context.getString(R.string.setting_version)), this::onVersionClicked);
        // 定位数据
        advancedSection.addItemView(createTextItemView(context.getString(R.string.setting_where)), this::onDwxxClicked);
        // 设备参数
        advancedSection.addItemView(createTextItemView(context.getString(R.string.setting_param)), this::onParamClicked);

        // 状态查询
        if (customControlEnabled) {
            // Both branches add the status row and attach advancedSection; only the enabled branch
            // also builds extraSection with the custom command row.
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
