/*
 * Builds a settings screen for one device as list sections of command rows and turns each tap into
 * a device command. bindDevice stores the device and adds rows to basicSection, advancedSection
 * and, when customControlEnabled is set, extraSection. Each row handler opens a pop, either from
 * DeviceControlBase or one built here. Pops that return a value call back into the apply methods.
 * These format a command template, stage matching values in JsonCache, read them back as JSON and
 * pass both to sendCommand. The interval field is the int argument every interval-taking pop
 * receives, and setInterval can replace it.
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
import com.valrevan.immediateposition.util.CommandEncoder;
import com.valrevan.immediateposition.ui.widget.pop.AbstractUploadIntervalPop;
import com.valrevan.immediateposition.ui.widget.pop.AlarmTypesSettingPop;

public class AlarmSettingsPage2 extends DeviceControlBase {

    // ── 命令字符串 ─────────────────────────────────────────────────────
    private static String whereCommand      = "WHERE#";
    private static String paramCommand      = "PARAM#";
    private static String statusCommand     = "STATUS#";
    /**
     * Templates with %s are filled by String.format in this class; templates without a placeholder
     * are sent exactly as written.
     */
    private static String centerCommand     = "CENTER,A,%s#";
    private static String sosCommand        = "SOS,A,%s#";
    /**
     * Uses indexed placeholders. applyUploadInterval passes the same value for both, so a result
     * of 30 yields TIMER,30,30#.
     */
    private static String timerCommand      = "TIMER,%1$s,%2$s#";

    /**
     * Only the ON form takes an argument, the level chosen in the pop; the OFF form is sent
     * unchanged.
     */
    private static String senAlarmOnCommand  = "SENALM,ON,%s#";
    private static String senAlarmOffCommand = "SENALM,OFF#";
    private static String resetCommand       = "RESET#";
    private static String powerAlarmOnCommand  = "POWERALM,ON,%s#";
    private static String powerAlarmOffCommand = "POWERALM,OFF#";

    /**
     * Passed to the oil and electricity pop as a pair, together with interval.
     */
    private static String relayOnCommand  = "RELAY,1#";
    private static String relayOffCommand = "RELAY,0#";

    private static String versionCommand = "VERSION#";

    // ── 状态 ──────────────────────────────────────────────────────────
    private Device device;
    /**
     * Read by each click handler at click time. A value set through setInterval therefore applies
     * only to pops opened after the call.
     */
    private int interval = 65;

    // ─────────────────────────────────────────────────────────────────────────
    public AlarmSettingsPage2(Context context, FragmentManager fragmentManager,
                               QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // 点击事件
    // ─────────────────────────────────────────────────────────────────────────

    private void onCenterClick(View view) {
        // Row listeners are attached only in bindDevice, after device is assigned, so device.carId
        // is set whenever a handler runs.
        showCenterPhoneSettingPop(device.carId, context.getString(R.string.center_number_management), centerCommand, interval);
    }

    private void onSosClick(View view) {
        showSosPhoneSettingPop(device.carId, context.getString(R.string.sos_number_management), sosCommand, interval);
    }

    private void onStatusClick(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.command_status), context.getString(R.string.command_string_query_status), statusCommand);
    }

    private void onDetailClick(View view) {
        showCustomCommandPop(device);
    }

    private void onTimerClick(View view) {
        showUploadIntervalPop(context.getString(R.string.upload_interval), device.carId, timerCommand, interval);
    }

    private void onSenAlarmClick(View view) {
        showSenAlarmPop(context.getString(R.string.vibration_alarm));
    }

    private void onPowerAlarmClick(View view) {
        showPowerAlarmPop(context.getString(R.string.power_failure_alarm));
    }

    private void onResetClick(View view) {
        showSetInfoPop(device.carId, context.getString(R.string.command_reboot), context.getString(R.string.command_string_set_restart), resetCommand, null);
    }

    private void onRelayClick(View view) {
        showOilElectricitySettingPop(device.carId, relayOnCommand, relayOffCommand, interval);
    }

    private void onVersionClick(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.command_version_code), context.getString(R.string.command_string_query_version), versionCommand);
    }

    private void onWhereClick(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.latitude_and_longitude), context.getString(R.string.command_string_query_location), whereCommand);
    }

    private void onParamClick(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.parameter_configuration), context.getString(R.string.command_string_query_parameter), paramCommand);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // 结果处理
    // ─────────────────────────────────────────────────────────────────────────

    private void applyPowerAlarm(boolean isOn, String level) {
        // Example: on with level 3 sends POWERALM,ON,3# with on=1 and mode=3. Off sends
        // POWERALM,OFF# with on=0 and an empty mode.
        String command;
        if (isOn) {
            command = String.format(powerAlarmOnCommand, level);
            JsonCache.putValue("on",   "1");
            JsonCache.putValue("mode", level);
        } else {
            command = powerAlarmOffCommand;
            JsonCache.putValue("on",   "0");
            JsonCache.putValue("mode", "");
        }
        // Read back only after both keys are put, so the JSON is built from the on and mode values
        // staged just above.
        String params = JsonCache.drainValuesAsJson();
        // level must be non-null even when switching off, because equals is called on it.
        // setRetrying runs for level 2 in both branches, before the command is sent.
        if (level.equals("2")) setRetrying();
        sendCommand(device.carId, 1, command, null, params);
    }

    private void applyUploadInterval(String result) {
        // The single validated value fills both placeholders, and the same text is staged as
        // uploadInterval.
        String command1 = String.format(timerCommand, result, result);
        JsonCache.putValue("uploadInterval", result);
        String params = JsonCache.drainValuesAsJson();
        sendCommand(device.carId, 1, command1, null, params);
    }

    private void applySenAlarm(boolean isOn, String level) {
        String command;
        if (isOn) {
            command = String.format(senAlarmOnCommand, level);
            JsonCache.putValue("on",   "1");
            JsonCache.putValue("mode", level);
        } else {
            command = senAlarmOffCommand;
            JsonCache.putValue("on",   "0");
            JsonCache.putValue("mode", "");
        }
        String params = JsonCache.drainValuesAsJson();
        // Same level rule as the power alarm path: level 2 triggers setRetrying before sending,
        // whether on or off.
        if (level.equals("2")) setRetrying();
        sendCommand(device.carId, 1, command, null, params);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Pop 展示方法
    // ─────────────────────────────────────────────────────────────────────────

    private void showPowerAlarmPop(String title) {
        AlarmTypesSettingPop pop = new AlarmTypesSettingPop();
        pop.setListener((isOn, level) -> applyPowerAlarm(isOn, level));
        // Param keys derived from both the on and the off template are staged and read back as one
        // key JSON. The pop uses that JSON with carId and interval for its query.
        JsonCache.addKey(CommandEncoder.toParamKey(powerAlarmOnCommand));
        JsonCache.addKey(CommandEncoder.toParamKey(powerAlarmOffCommand));
        String keyJson = JsonCache.drainKeysAsJson();
        pop.setQueryParam(device.carId, keyJson, interval);
        // showNow commits the fragment synchronously, so the pop is already added when setTitle
        // runs.
        pop.showNow(fragmentManager, null);
        pop.setTitle(title);
    }

    private void showUploadIntervalPop(String title, String sn, String cmd, int commandRes) {
        // Routes the validated text from the pop's confirm button into applyUploadInterval.
        AbstractUploadIntervalPop.OnPopListener listener = (command) -> applyUploadInterval(command);
        // Anonymous subclass that provides the single-field layout, the validation and the
        // positive button wiring.
        AbstractUploadIntervalPop pop = new AbstractUploadIntervalPop(context) {
            private void onConfirmClick(View view) {
                // Ignores the click until a listener is set. setListener is called before showPop
                // below, so a shown pop has one.
                if (mListener != null) {
                    String sTime = num1Et.getText().toString().trim();
                    if (TextUtils.isEmpty(sTime)) {
                        showErrorTip(context.getString(R.string.command_string_range_step_5_18000_second));
                        return;
                    }
                    int n;
                    try {
                        n = Integer.parseInt(sTime);
                    } catch (NumberFormatException e) {
                        showErrorTip(context.getString(R.string.command_string_range_step_5_18000_second));
                        return;
                    }
                    // Accepts 5 to 18000 inclusive: 4 and 18001 get the range tip, 5 and 18000
                    // pass. Empty or non-numeric text gets the same tip.
                    if (n < 5 || n > 18000) {
                        showErrorTip(context.getString(R.string.command_string_range_step_5_18000_second));
                        return;
                    }
                    // The trimmed text is forwarded, not n, so an input of 030 passes the range
                    // check as 30 but is sent as 030.
                    mListener.onResult(sTime);
                    dismiss();
                }
            }

            @Override
            protected void setEditTextStatus() {
                tvNum1.setText(context.getString(R.string.upload_interval));
                num1Et.setHint(context.getString(R.string.range_5_18000_second));
                unit1Tv.setText(context.getString(R.string.time_unit_second));
                // Hides the second input row, leaving only the interval field.
                llNum2.setVisibility(View.GONE);
            }

            @Override
            protected void setPositiveAction() {
                mPopView.findViewById(R.id.btn_positive).setOnClickListener(v -> onConfirmClick(v));
            }
        };
        // History is loaded with the serial, template and interval before the listener is set and
        // the pop is shown.
        pop.loadHistory(sn, cmd, commandRes);
        pop.setListener(listener);
        pop.showPop(title);
    }

    private void showSenAlarmPop(String title) {
        AlarmTypesSettingPop pop = new AlarmTypesSettingPop();
        pop.setListener((isOn, level) -> applySenAlarm(isOn, level));
        JsonCache.addKey(CommandEncoder.toParamKey(senAlarmOnCommand));
        JsonCache.addKey(CommandEncoder.toParamKey(senAlarmOffCommand));
        String keyJson = JsonCache.drainKeysAsJson();
        pop.setQueryParam(device.carId, keyJson, interval);
        pop.showNow(fragmentManager, null);
        pop.setTitle(title);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // bindDevice – 构建 UI
    // ─────────────────────────────────────────────────────────────────────────
    public void bindDevice(Device device) {
        // Stored first because every row handler added below reads device.carId.
        this.device = device;

        basicSection.setTitle(context.getString(R.string.setting_command));
        basicSection.setDescription("");
        basicSection.addItemView(createTextItemView(context.getString(R.string.center_number_management)),
                view -> onCenterClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.sos_number_management)),
                view -> onSosClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.upload_interval)),
                view -> onTimerClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.vibration_alarm)),
                view -> onSenAlarmClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.power_failure_alarm)),
                view -> onPowerAlarmClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.command_reboot)),
                view -> onResetClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.oil_and_electricity_control)),
                view -> onRelayClick(view));
        // Rows are added before addTo, so the section reaches the list already filled.
        basicSection.addTo(groupListView);

        advancedSection.setTitle(context.getString(R.string.query_command));
        advancedSection.setDescription("");
        advancedSection.addItemView(createTextItemView(context.getString(R.string.command_version_code)),
                view -> onVersionClick(view));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.latitude_and_longitude)),
                view -> onWhereClick(view));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.parameter_configuration)),
                view -> onParamClick(view));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.command_status)),
                view -> onStatusClick(view));
        advancedSection.addTo(groupListView);

        // The custom command section is added only when the base class flag is set. Otherwise no
        // extraSection rows exist.
        if (customControlEnabled) {
            extraSection.setTitle(context.getString(R.string.more_command));
            extraSection.setDescription("");
            extraSection.addItemView(createTextItemView(context.getString(R.string.customize_command)),
                    view -> onDetailClick(view));
            extraSection.addTo(groupListView);
        }
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
