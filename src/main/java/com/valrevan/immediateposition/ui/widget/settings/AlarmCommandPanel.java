/*
 * Builds the command settings list for one device and turns each row tap into a dialog that sends
 * a text command for that device. populateItems must run first: it stores the Device whose carId
 * every handler reads, then attaches a basic section, an advanced section and, when
 * customControlEnabled is set, an extra section to groupListView. The upload interval and alarm
 * dialogs collect user input and format it into the static command templates. They put the same
 * values into JsonCache and pass the command plus the drained JSON to the inherited sendCommand.
 * Query, reset and custom rows go through inherited pop helpers with fixed commands.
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
 * Command panel for device type 75 with SOS number, upload interval,
 * sensor alarm and power alarm settings.
 */
public class AlarmCommandPanel extends DeviceControlBase {
    /**
     * Set by populateItems; every handler dereferences car.carId, so a row handler running before
     * populateItems would throw NullPointerException.
     */
    private Device car;
    /**
     * Passed as the type argument to the interval pop's loadHistory; it equals the 75 hard-coded
     * in the SOS handler and the alarm query calls.
     */
    private int interval = 75;

    /**
     * Command templates: those with placeholders are filled with String.format before sending, the
     * others are sent as written.
     */
    private static String sosCmd = "SOS,A,%s#";
    /**
     * Both indexed placeholders receive the same value in sendTimerMsg, so an entry of 60 becomes
     * "TIMER,60,60#".
     */
    private static String timerCmd = "TIMER,%1$s,%2$s#";
    /**
     * The ON templates take the mode chosen in the alarm pop; the OFF templates carry no
     * parameter.
     */
    private static String sensorAlarmStartCmd = "SENALM,ON,%s#";
    private static String sensorAlarmCloseCmd = "SENALM,OFF#";
    private static String powerOffCmd = "RESET#";
    private static String powerAlarmStartCmd = "POWERALM,ON,%s#";
    private static String powerAlarmCloseCmd = "POWERALM,OFF#";
    private static String getVersionCmd = "VERSION#";
    private static String getLocationCmd = "WHERE#";
    private static String getParamCmd = "PARAM#";
    private static String getStatusCmd = "STATUS#";

    public AlarmCommandPanel(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }

    /**
     * Takes the tapped View only so the method reference matches the click callback expected by
     * addItemView; the unformatted template and type 75 go to the inherited SOS pop.
     */
    private void sosNumSetting(View view) {
        showSosPhoneSettingPop(car.carId, context.getString(R.string.sos_number), sosCmd, 75);
    }

    private void setUploadInterval(View view) {
        showTimerIntervalPop(context.getString(R.string.upload_interval_setting), car.carId, timerCmd, interval);
    }

    private void setSenAlarm(View view) {
        showSenAlarmPop(context.getString(R.string.sensor_alarm_setting));
    }

    private void setPowerAlarm(View view) {
        showPowerAlarmPop(context.getString(R.string.battery_setting));
    }

    /**
     * Hands the reset warning text and RESET# to the inherited showSetInfoPop, with null as the
     * last argument.
     */
    private void powerOff(View view) {
        showSetInfoPop(car.carId, context.getString(R.string.power_off), context.getString(R.string.reset_warning), powerOffCmd, null);
    }

    /**
     * The four query handlers differ only in their titles and command; each passes a fixed,
     * parameterless command to showToggleInfoPop.
     */
    private void getCurrentVersion(View view) {
        showToggleInfoPop(car.carId, context.getString(R.string.use_version), context.getString(R.string.device_use_version), getVersionCmd);
    }

    private void getCurrentLocation(View view) {
        showToggleInfoPop(car.carId, context.getString(R.string.current_location), context.getString(R.string.device_current_location), getLocationCmd);
    }

    private void getCurrentSetting(View view) {
        showToggleInfoPop(car.carId, context.getString(R.string.current_param), context.getString(R.string.device_current_param), getParamCmd);
    }

    private void getCurrentStatus(View view) {
        showToggleInfoPop(car.carId, context.getString(R.string.current_status), context.getString(R.string.device_current_status), getStatusCmd);
    }

    /**
     * Passes the whole Device rather than only its carId to the custom-command pop.
     */
    private void queryLocation(View view) {
        showCustomCommandPop(car);
    }

    /**
     * Listener target of the interval pop, reached only after the input passed validation; num1 is
     * the trimmed text the user typed.
     */
    private void sendTimerMsg(String num1) {
        String cmd = String.format(timerCmd, num1, num1);
        // The value must be put before drainValuesAsJson runs so the JSON taken on the next line
        // can include uploadInterval.
        JsonCache.putValue("uploadInterval", num1);
        String json = JsonCache.drainValuesAsJson();
        this.sendCommand(car.carId, 1, cmd, null, json);
    }

    /**
     * Creates an anonymous AbstractUploadIntervalPop. setEditTextStatus reduces the form to a
     * single seconds field, and setPositiveAction validates it. The listener forwards the accepted
     * text to sendTimerMsg. The command and type parameters feed only loadHistory.
     */
    private void showTimerIntervalPop(String title, String carId, String command, int type) {
        AbstractUploadIntervalPop.OnPopListener listener = this::sendTimerMsg;
        AbstractUploadIntervalPop pop = new AbstractUploadIntervalPop(context) {
            @Override
            protected void setEditTextStatus() {
                tvNum1.setText(AlarmCommandPanel.this.context.getString(R.string.upload_interval_setting));
                num1Et.setHint(AlarmCommandPanel.this.context.getString(R.string.timer_report_upload_interval_val));
                unit1Tv.setText(AlarmCommandPanel.this.context.getString(R.string.second));
                // Hides the second input row, so only num1Et is read on confirm.
                llNum2.setVisibility(View.GONE);
            }

            @Override
            protected void setPositiveAction() {
                mPopView.findViewById(R.id.btn_positive).setOnClickListener(v -> {
                    // With no listener set the click does nothing and the pop stays open.
                    if (mListener == null) return;
                    String numStr = num1Et.getText().toString().trim();
                    // Blank or whitespace-only input shows the error tip and keeps the pop open.
                    if (TextUtils.isEmpty(numStr)) {
                        showErrorTip(AlarmCommandPanel.this.context.getString(R.string.valid_report_upload_interval));
                        return;
                    }
                    int num;
                    // Non-numeric text, and numbers outside int range such as 99999999999, throw
                    // NumberFormatException and get the same tip.
                    try {
                        num = Integer.parseInt(numStr);
                    } catch (NumberFormatException e) {
                        showErrorTip(AlarmCommandPanel.this.context.getString(R.string.valid_report_upload_interval));
                        return;
                    }
                    // Accepts 5 to 18000 inclusive: 5 and 18000 pass, 4 and 18001 show the tip.
                    // The trimmed text rather than the parsed int is forwarded, so an entry of 060
                    // is sent as 060.
                    if (num >= 5 && num <= 18000) {
                        mListener.onResult(numStr);
                        dismiss();
                    } else
                        showErrorTip(AlarmCommandPanel.this.context.getString(R.string.valid_report_upload_interval));
                });
            }
        };
        // History is loaded with the template and type before the listener is attached and the pop
        // is shown.
        pop.loadHistory(carId, command, type);
        pop.setListener(listener);
        pop.showPop(title);
    }

    /**
     * Called from AlarmTypesSettingPop with the switch state and selected mode. For example
     * on=true with mode "1" sends "SENALM,ON,1#" with on=1 and mode=1 put into JsonCache. on=false
     * sends "SENALM,OFF#" with on=0 and an empty mode.
     */
    private void sendSenAlarmSetting(boolean on, String mode) {
        String command = on ? String.format(sensorAlarmStartCmd, mode) : sensorAlarmCloseCmd;
        if (on) {
            JsonCache.putValue("on", "1");
            JsonCache.putValue("mode", mode);
        } else {
            JsonCache.putValue("on", "0");
            JsonCache.putValue("mode", "");
        }
        String json = JsonCache.drainValuesAsJson();
        // mode must be non-null because equals is called on it even when on is false; for mode "2"
        // setRetrying runs before the command is sent.
        if (mode.equals("2")) {
            setRetrying();
        }
        this.sendCommand(car.carId, 1, command, null, json);
    }

    /**
     * Same flow as sendSenAlarmSetting with the POWERALM templates; for example on=true with mode
     * "2" builds "POWERALM,ON,2#" and calls setRetrying before sendCommand.
     */
    private void sendPowerAlarmSetting(boolean on, String mode) {
        String command = on ? String.format(powerAlarmStartCmd, mode) : powerAlarmCloseCmd;
        if (on) {
            JsonCache.putValue("on", "1");
            JsonCache.putValue("mode", mode);
        } else {
            JsonCache.putValue("on", "0");
            JsonCache.putValue("mode", "");
        }
        String json = JsonCache.drainValuesAsJson();
        if (mode.equals("2")) {
            setRetrying();
        }
        this.sendCommand(car.carId, 1, command, null, json);
    }

    /**
     * Before showing the pop, the parameter keys derived from the sensor ON and OFF templates are
     * added to JsonCache. They are drained as a JSON key list and given to setQueryParam together
     * with the carId and type 75. The pop's result goes to sendSenAlarmSetting.
     */
    private void showSenAlarmPop(String title) {
        AlarmTypesSettingPop pop = new AlarmTypesSettingPop();
        pop.setListener(this::sendSenAlarmSetting);
        String senAlarmLabel = CommandEncoder.toParamKey(sensorAlarmStartCmd);
        String pwrAlarmLabel = CommandEncoder.toParamKey(sensorAlarmCloseCmd);
        // Keys must be added before drainKeysAsJson so the query JSON can contain them.
        JsonCache.addKey(senAlarmLabel);
        JsonCache.addKey(pwrAlarmLabel);
        String json = JsonCache.drainKeysAsJson();
        pop.setQueryParam(car.carId, json, 75);
        pop.showNow(fragmentManager, null);
        pop.setTitle(title);
    }

    /**
     * Mirrors showSenAlarmPop with the POWERALM templates, and routes the result to
     * sendPowerAlarmSetting.
     */
    private void showPowerAlarmPop(String title) {
        AlarmTypesSettingPop pop = new AlarmTypesSettingPop();
        pop.setListener(this::sendPowerAlarmSetting);
        String batteryLabel = CommandEncoder.toParamKey(powerAlarmStartCmd);
        String dcLabel = CommandEncoder.toParamKey(powerAlarmCloseCmd);
        JsonCache.addKey(batteryLabel);
        JsonCache.addKey(dcLabel);
        String json = JsonCache.drainKeysAsJson();
        pop.setQueryParam(car.carId, json, 75);
        pop.showNow(fragmentManager, null);
        pop.setTitle(title);
    }

    /**
     * Must run before any row can be tapped, since each handler reads car.
     */
    public void populateItems(Device car) {
        this.car = car;

        basicSection.setTitle(context.getString(R.string.command_setting));
        basicSection.setDescription("");

        basicSection.addItemView(createTextItemView(context.getString(R.string.sos_number)), this::sosNumSetting);
        basicSection.addItemView(createTextItemView(context.getString(R.string.upload_interval_setting)), this::setUploadInterval);
        basicSection.addItemView(createTextItemView(context.getString(R.string.sensor_alarm_setting)), this::setSenAlarm);
        basicSection.addItemView(createTextItemView(context.getString(R.string.battery_setting)), this::setPowerAlarm);
        basicSection.addItemView(createTextItemView(context.getString(R.string.power_off)), this::powerOff);

        // A section is attached to groupListView only after all of its rows have been added.
        basicSection.addTo(groupListView);

        advancedSection.setTitle(context.getString(R.string.advanced_settings));
        advancedSection.setDescription("");

        advancedSection.addItemView(createTextItemView(context.getString(R.string.use_version)), this::getCurrentVersion);
        advancedSection.addItemView(createTextItemView(context.getString(R.string.current_location)), this::getCurrentLocation);
        advancedSection.addItemView(createTextItemView(context.getString(R.string.current_param)), this::getCurrentSetting);
        advancedSection.addItemView(createTextItemView(context.getString(R.string.current_status)), this::getCurrentStatus);
        advancedSection.addTo(groupListView);

        // The extra section with the custom-command row is built and attached only when
        // customControlEnabled is true.
        if (customControlEnabled) {
            extraSection.setTitle(context.getString(R.string.other_operation));
            extraSection.setDescription("");
            extraSection.addItemView(createTextItemView(context.getString(R.string.query_location)), this::queryLocation);
            extraSection.addTo(groupListView);
        }
    }
}
