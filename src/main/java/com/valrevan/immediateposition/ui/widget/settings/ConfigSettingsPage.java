/*
 * Builds a device settings screen whose rows mostly open pops from DeviceControlBase or send
 * commands through sendCommand. The alarm collection row works differently. applyCollectionConfig
 * prepares three commands with their parameter JSON and sends the first with sendConfig.
 * sendCommandWithRetry then polls the control result, and each time the device reports success it
 * sends the next command. resendStep records progress through that chain and returns to 0 on
 * completion or on any failure. retryCount caps the polls for the current command, and the other
 * apply methods split a comma-separated pop result into JsonCache values before sending.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.command.codec.ErrorMessages;
import com.valrevan.immediateposition.command.codec.JsonCache;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.command.ControlRes;
import com.valrevan.immediateposition.ui.widget.pop.AbstractUploadIntervalPop;
import com.valrevan.immediateposition.ui.widget.pop.AlarmCollectionsSettingPop;
import com.valrevan.immediateposition.ui.widget.pop.FitDrivingPop;
import com.valrevan.immediateposition.ui.widget.pop.PakingAlarmPop;
import com.valrevan.immediateposition.ui.widget.pop.ZoneTimePop;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfigSettingsPage extends DeviceControlBase {

    // ── 命令字符串 ─────────────────────────────────────────────────────
    private static String szPhoneCommand      = "SZPHONE,%s";
    /**
     * Filled with the single outOn value from the alarm collection pop and sent as the third step
     * of the chain.
     */
    private static String outPowerKeyCommand  = "OUTPOWER,%s";
    private static String accToCommand        = "ACCTO,%s";
    private static String configFunCommand    = "CONFIGFUN,%s";
    private static String szSmsConfigCommand  = "SZSMSCONFIG,%s";
    private static String timeZoneCommand     = "TIMEZONE,%s";
    /**
     * Commands without a placeholder are passed to pops and sent as written.
     */
    private static String gbylCommand         = "GBYL";
    private static String hfylCommand         = "HFYL";
    private static String dmCommand           = "DM";
    private static String cxcsCommand         = "CXCS,1";
    private static String funCommand          = "FUN";
    private static String cxSmsConfigCommand  = "CXSMSCONFIG";
    private static String cxPhoneCommand      = "CXPHONE";

    // ── 上报间隔命令 ───────────────────────────────────────────────────
    private static String dsjgCommand  = "DSJG,%s";

    // ── 监听命令 ───────────────────────────────────────────────────────
    private static String jiantingCommand = "JIANTING,%s";

    /**
     * Filled with the parking pop's time. A time of 0 is staged as off in applyStopAlarm.
     */
    private static String stopAlarmCommand = "STOPALARM,%s";

    // ── 重试辅助字段 ───────────────────────────────────────────────────
    private static int retryCount = 0;
    /**
     * Counts confirmed commands in the chain. At 0 nothing is confirmed yet, 1 sends SZSMSCONFIG,
     * 2 sends OUTPOWER, and 3 shows success and resets. Every failure path also sets it back to 0,
     * so a retry starts again from CONFIGFUN.
     */
    private int resendStep = 0;

    // ── 状态 ──────────────────────────────────────────────────────────
    private Device device;
    /**
     * Used only by the upload interval row. The other rows pass 23 directly.
     */
    private int queryType = 23;

    /** 依次发送的三条指令及其参数 */
    private String funConfigCommand;
    /**
     * Written by applyCollectionConfig before the chain starts and read from poll callbacks at
     * steps 1 and 2. They hold the formatted commands, not templates.
     */
    private String smsConfigCommand;
    private String outPowerCommand;
    private String funConfigParams  = "";
    private String smsConfigParams  = "";
    private String outPowerParams   = "";

    // ─────────────────────────────────────────────────────────────────────────
    public ConfigSettingsPage(Context context, FragmentManager fragmentManager,
                               QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // setter
    // ─────────────────────────────────────────────────────────────────────────
    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    // ─────────────────────────────────────────────────────────────────────────
    // 私有发送逻辑
    // ─────────────────────────────────────────────────────────────────────────

    /** 发送一条配置指令 */
    private void sendConfig(String command, String params) {
        // Sends the command and its params with the current token. A non-empty data string in the
        // reply is taken as the command id to poll.
        AddressResolver.getApiService().getParameters(device.carId, 1, command, null, params, AddressResolver.getToken()).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                dismissLoadingTip();
                showErrorTip(t.getMessage());
                resendStep = 0;
            }

            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                if (response != null && response.body() != null && !TextUtils.isEmpty(response.body().getData())) {
                    // retryCount is static, so all instances share it. It restarts at 0 for each
                    // command in the chain.
                    retryCount = 0;
                    // The loading tip is shown only for the first command. Later steps reuse the
                    // tip that is still showing.
                    if (resendStep == 0) showLoadingTip();
                    sendCommandWithRetry(response.body().getData());
                } else {
                    dismissLoadingTip();
                    if (response != null && response.body() != null) {
                        // If a body is present without data, the server error code is mapped to a
                        // message. Without a body, a generic send failure is shown.
                        showErrorTip(ErrorMessages.getErrorMessage(response.body().getErrCode(), context));
                    } else {
                        showErrorTip(context.getString(R.string.send_fail));
                    }
                    resendStep = 0;
                }
            }
        });
    }

    /** 轮询指令执行结果，超过 100 次即放弃 */
    private void sendCommandWithRetry(String commandId) {
        // Allows 101 polls per command. Counts 0 through 100 each send a request, and the call
        // made at 101 stops with the timeout tip. Each poll is issued straight from the previous
        // reply's callback, with no delay.
        if (retryCount > 100) {
            dismissLoadingTip();
            showErrorTip(context.getString(R.string.command_timeout));
            resendStep = 0;
            return;
        }
        retryCount++;
        AddressResolver.getApiService().getControlResult(commandId, 1, AddressResolver.getToken()).enqueue(new Callback<UResponse<ControlRes>>() {
            @Override
            public void onFailure(Call<UResponse<ControlRes>> call, Throwable t) {
                dismissLoadingTip();
                showErrorTip(context.getString(R.string.fail));
                resendStep = 0;
            }

            @Override
            public void onResponse(Call<UResponse<ControlRes>> call, Response<UResponse<ControlRes>> response) {
                if (response != null && response.body() != null && response.body().getData() != null) {
                    // Codes -1 and 1 poll again, as do unlisted codes and replies without data.
                    if (response.body().getData().resCode == -1) {
                        sendCommandWithRetry(commandId);
                    } else if (response.body().getData().resCode == 1) {
                        sendCommandWithRetry(commandId);
                    } else if (response.body().getData().resCode == 4) {
                        dismissLoadingTip();
                        showErrorTip(context.getString(R.string.command_timeout));
                        resendStep = 0;
                    } else if (response.body().getData().resCode == 3) {
                        dismissLoadingTip();
                        showErrorTip(context.getString(R.string.command_not_support));
                        resendStep = 0;
                    } else if (response.body().getData().resCode == 10) {
                        // Trace: CONFIGFUN succeeds, the step becomes 1 and SZSMSCONFIG is sent.
                        // That succeeds, the step becomes 2 and OUTPOWER is sent. That succeeds,
                        // the step becomes 3 and the success tip is shown.
                        resendStep++;
                        if (resendStep == 3) {
                            dismissLoadingTip();
                            showSuccessTip(context.getString(R.string.command_succeed));
                            resendStep = 0;
                        } else if (resendStep == 1) {
                            sendConfig(smsConfigCommand, smsConfigParams);
                        } else if (resendStep == 2) {
                            sendConfig(outPowerCommand, outPowerParams);
                        }
                    } else if (response.body().getData().resCode == 11) {
                        dismissLoadingTip();
                        showErrorTip(context.getString(R.string.command_failed_by_reply));
                        resendStep = 0;
                    } else {
                        sendCommandWithRetry(commandId);
                    }
                    // Skips the fallback poll below once a result code has been handled.
                    return;
                }
                // A reply with no body or no data is treated as still pending and polled again.
                sendCommandWithRetry(commandId);
            }
        });
    }

    // ─────────────────────────────────────────────────────────────────────────
    // 点击事件
    // ─────────────────────────────────────────────────────────────────────────

    /** 上报间隔设置：DSJG，双字段输入 */
    private void onDsjgClick(View view) {
        // Passes queryType rather than a fixed value, so setQueryType affects only this row.
        showUploadPop(context.getString(R.string.upload_interval), device.carId, dsjgCommand, queryType);
    }

    /** 监听：JIANTING */
    private void onJiantingClick(View view) {
        showPhoneMonitorPop(device.carId, context.getString(R.string.phone_monitor), jiantingCommand, 23);
    }

    /** 停车报警时长 */
    private void onParkingClick(View view) {
        showParkingAlarmPop(context.getString(R.string.parking_alarm_setting));
    }

    /** 报警电话设置：SZPHONE */
    private void onSzPhoneClick(View view) {
        showAlarmPhoneSettingPop(device.carId, context.getString(R.string.alarm_number_management), context.getString(R.string.pop_string_alarm_phone_input_hint), 5, szPhoneCommand, 23);
    }

    /** ACCTO 设置 */
    private void onFitDrivingClick(View view) {
        showFitDrivingPop(context.getString(R.string.fatigue_driving_setting));
    }

    /** 报警配置：CONFIGFUN / SZSMSCONFIG / OUTPOWER */
    private void onCollectionClick(View view) {
        showCollectionPop();
    }

    /** 时区设置：TIMEZONE */
    private void onZoneTimeClick(View view) {
        showZoneTimePop(context.getString(R.string.time_zone_setting));
    }

    /** 油电设置：GBYL / HFYL */
    private void onGbylClick(View view) {
        showOilElectricitySettingPop(device.carId, gbylCommand, hfylCommand, 23);
    }

    /** 查询：DM */
    private void onDmClick(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.roll_call), context.getString(R.string.command_string_roll_call), dmCommand);
    }

    /** 查询参数：CXCS,1 */
    private void onCxcsClick(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.parameter_configuration), context.getString(R.string.command_string_query_parameter), cxcsCommand);
    }

    /** 查询：FUN */
    private void onFunClick(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.command_version_code), context.getString(R.string.command_string_query_version), funCommand);
    }

    /** 查询短信配置：CXSMSCONFIG */
    private void onCxSmsConfigClick(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.query_sms_reminder_alarm), context.getString(R.string.command_string_query_sms_alarm), cxSmsConfigCommand);
    }

    /** 查询电话配置：CXPHONE */
    private void onCxPhoneClick(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.query_binding_number), context.getString(R.string.command_string_query_binding_number), cxPhoneCommand);
    }

    /** 自定义命令 */
    private void onDeviceClick(View view) {
        showCustomCommandPop(device);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // 回调方法
    // ─────────────────────────────────────────────────────────────────────────

    /** ACCTO 回调 */
    private void applyAccTo(String result) {
        // Expects comma-separated text. When the first part is not 0, a second part must exist or
        // strings[1] throws. Example: 20,5 sends ACCTO,20,5 with on=1, alarm=20, buffer=5, while 0
        // sends ACCTO,0 with all three set to 0.
        String command = String.format(accToCommand, result);
        String[] strings = result.split(",");
        if (strings[0].equals("0")) {
            JsonCache.putValue("on", "0");
            JsonCache.putValue("alarm", "0");
            JsonCache.putValue("buffer", "0");
        } else {
            JsonCache.putValue("on", "1");
            JsonCache.putValue("alarm", strings[0]);
            JsonCache.putValue("buffer", strings[1]);
        }
        String params = JsonCache.drainValuesAsJson();
        sendCommand(device.carId, 1, command, null, params);
    }

    /** 停车报警时长回调：STOPALARM */
    private void applyStopAlarm(String time) {
        String command = String.format(stopAlarmCommand, time);
        // parseInt throws NumberFormatException on non-numeric text. A time of 10 sends
        // STOPALARM,10 with on=1 and time=10; 0 gives on=0 and an empty time.
        if (Integer.parseInt(time) != 0) {
            JsonCache.putValue("on", "1");
            JsonCache.putValue("time", time);
        } else {
            JsonCache.putValue("on", "0");
            JsonCache.putValue("time", "");
        }
        String params = JsonCache.drainValuesAsJson();
        sendCommand(device.carId, 1, command, null, params);
    }

    /** 时区回调：TIMEZONE */
    private void applyTimeZone(String zone, String time) {
        // The command is built from zone, while the params come from time, which needs at least
        // three comma-separated parts. Example: 8,30,1 gives h=8, min=30, timeZone=1.
        String command = String.format(timeZoneCommand, zone);
        String[] strings = time.split(",");
        String h = strings[0];
        String min = strings[1];
        JsonCache.putValue("timeZone", strings[2]);
        JsonCache.putValue("h", h);
        JsonCache.putValue("min", min);
        String params = JsonCache.drainValuesAsJson();
        sendCommand(device.carId, 1, command, null, params);
    }

    /** 上报间隔回调：DSJG */
    private void applyDsjgConfig(String result) {
        // Example: 10,300 sends DSJG,10,300 with sport=10 and static=300. The result must contain
        // a comma or strings[1] throws.
        String command = String.format(dsjgCommand, result);
        String[] strings = result.split(",");
        JsonCache.putValue("sport", strings[0]);
        JsonCache.putValue("static", strings[1]);
        String params = JsonCache.drainValuesAsJson();
        sendCommand(device.carId, 1, command, null, params);
    }

    /** 报警配置回调：先发 CONFIGFUN，之后依次发 SZSMSCONFIG、OUTPOWER */
    private void applyCollectionConfig(String funOn, String smsOn, String outOn) {
        // All three commands and their JSON are built here because steps 1 and 2 are sent from
        // poll callbacks that only read the stored fields. funOn needs six comma-separated values
        // and smsOn four, while outOn is used whole.
        funConfigCommand = String.format(configFunCommand, funOn);
        String[] f = funOn.split(",");
        JsonCache.putValue("SOSPlat", f[0]);
        JsonCache.putValue("lowPlat", f[1]);
        JsonCache.putValue("overPlat", f[2]);
        JsonCache.putValue("oilPlat", f[3]);
        JsonCache.putValue("ACCplat", f[4]);
        JsonCache.putValue("positivePlat", f[5]);
        // Each JSON is read right after its own puts and before the next command's values are
        // staged.
        funConfigParams = JsonCache.drainValuesAsJson();

        smsConfigCommand = String.format(szSmsConfigCommand, smsOn);
        String[] s = smsOn.split(",");
        JsonCache.putValue("SOSNote", s[0]);
        JsonCache.putValue("powerNote", s[1]);
        JsonCache.putValue("oilNote", s[2]);
        JsonCache.putValue("ACCNote", s[3]);
        smsConfigParams = JsonCache.drainValuesAsJson();

        outPowerCommand = String.format(outPowerKeyCommand, outOn);
        JsonCache.putValue("powerPlat", outOn);
        outPowerParams = JsonCache.drainValuesAsJson();

        // Only CONFIGFUN is sent here. With no chain in progress resendStep is 0, so sendConfig
        // shows the loading tip.
        sendConfig(funConfigCommand, funConfigParams);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Pop 展示方法
    // ─────────────────────────────────────────────────────────────────────────

    private void showCollectionPop() {
        AlarmCollectionsSettingPop pop = new AlarmCollectionsSettingPop();
        pop.setListener((fun, sms, out) -> applyCollectionConfig(fun, sms, out));
        // The pop receives the raw templates, not the formatted commands, with carId and 23.
        pop.setQueryParam(device.carId, configFunCommand, szSmsConfigCommand, outPowerKeyCommand, 23);
        pop.showNow(fragmentManager, null);
    }

    private void showFitDrivingPop(String title) {
        FitDrivingPop pop = new FitDrivingPop();
        pop.setListener(result -> applyAccTo(result));
        pop.setQueryParam(device.carId, accToCommand, 23);
        pop.show(fragmentManager, null);
    }

    private void showParkingAlarmPop(String title) {
        PakingAlarmPop pop = new PakingAlarmPop(context);
        pop.setListener(time -> applyStopAlarm(time));
        pop.setQueryParam(device.carId, stopAlarmCommand, 23);
        pop.showPop(title);
    }

    private void showZoneTimePop(String title) {
        ZoneTimePop pop = new ZoneTimePop(context);
        pop.setListener((zone, time) -> applyTimeZone(zone, time));
        pop.setQueryParam(device.carId, timeZoneCommand, 23);
        pop.showPop(title);
    }

    private void showUploadPop(String title, String sn, String cmd, int commandRes) {
        AbstractUploadIntervalPop.OnPopListener listener =
                (command) -> applyDsjgConfig(command);
        AbstractUploadIntervalPop pop = new AbstractUploadIntervalPop(context) {
            // Validates the two fields and reports them as one string to applyDsjgConfig.
            private void onConfirmClick(View view) {
                if (mListener != null) {
                    String sTime = num1Et.getText().toString().trim();
                    String mTime = num2Et.getText().toString().trim();
                    // Empty, non-numeric or out-of-range input in either field gets the same range
                    // tip.
                    if (TextUtils.isEmpty(sTime) || TextUtils.isEmpty(mTime)) {
                        showErrorTip(context.getString(R.string.command_string_range_step_1_65535_second));
                        return;
                    }
                    int sT;
                    int mT;
                    try {
                        sT = Integer.parseInt(sTime);
                        mT = Integer.parseInt(mTime);
                    } catch (NumberFormatException e) {
                        showErrorTip(context.getString(R.string.command_string_range_step_1_65535_second));
                        return;
                    }
                    // Each field must be 1 to 65535 inclusive, so 0 or 65536 in either field is
                    // rejected.
                    if (sT < 1 || sT > 65535) {
                        showErrorTip(context.getString(R.string.command_string_range_step_1_65535_second));
                        return;
                    }
                    if (mT < 1 || mT > 65535) {
                        showErrorTip(context.getString(R.string.command_string_range_step_1_65535_second));
                        return;
                    }
                    // The trimmed texts are joined as first,second. For example, 10 and 300 give
                    // 10,300, which applyDsjgConfig splits again.
                    String command = sTime + "," + mTime;
                    mListener.onResult(command);
                    dismiss();
                }
            }

            @Override
            protected void setEditTextStatus() {
                tvNum1.setText(context.getString(R.string.command_string_sport_upload_interval));
                tvNum2.setText(context.getString(R.string.command_string_static_upload_interval));
                num1Et.setHint(context.getString(R.string.range_1_65535_second));
                num2Et.setHint(context.getString(R.string.range_1_65535_second));
                unit1Tv.setText(context.getString(R.string.time_unit_second));
                unit2Tv.setText(context.getString(R.string.time_unit_second));
            }

            @Override
            protected void setPositiveAction() {
                mPopView.findViewById(R.id.btn_positive).setOnClickListener(v -> onConfirmClick(v));
            }
        };
        // History is loaded with serial, template and query type before the listener is set and
        // the pop is shown.
        pop.loadHistory(sn, cmd, commandRes);
        pop.setListener(listener);
        pop.showPop(title);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // bindDevice – 构建 UI
    // ─────────────────────────────────────────────────────────────────────────
    public void bindDevice(Device device) {
        // Stored first because every row handler added below reads device.carId.
        this.device = device;

        basicSection.setTitle(context.getString(R.string.setting_command));
        basicSection.setDescription("");
        basicSection.addItemView(createTextItemView(context.getString(R.string.upload_interval)),
                view -> onDsjgClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.phone_monitor)),
                view -> onJiantingClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.parking_alarm_setting)),
                view -> onParkingClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.alarm_number_management)),
                view -> onSzPhoneClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.fatigue_driving_setting)),
                view -> onFitDrivingClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.alarm_settings)),
                view -> onCollectionClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.time_zone_setting)),
                view -> onZoneTimeClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.oil_and_electricity_control)),
                view -> onGbylClick(view));
        basicSection.addTo(groupListView);

        advancedSection.setTitle(context.getString(R.string.query_command));
        advancedSection.setDescription("");
        advancedSection.addItemView(createTextItemView(context.getString(R.string.roll_call)),
                view -> onDmClick(view));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.parameter_configuration)),
                view -> onCxcsClick(view));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.command_version_code)),
                view -> onFunClick(view));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.query_sms_reminder_alarm)),
                view -> onCxSmsConfigClick(view));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.query_binding_number)),
                view -> onCxPhoneClick(view));
        advancedSection.addTo(groupListView);

        // The custom command section is added only when the base class flag is set.
        if (customControlEnabled) {
            extraSection.setTitle(context.getString(R.string.more_command));
            extraSection.setDescription("");
            extraSection.addItemView(createTextItemView(context.getString(R.string.customize_command)),
                    view -> onDeviceClick(view));
            extraSection.addTo(groupListView);
        }
    }
}
