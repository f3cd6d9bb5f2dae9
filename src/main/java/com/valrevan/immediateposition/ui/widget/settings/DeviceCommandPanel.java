/*
 * Builds a device's command menu and turns each choice into a text command sent to the device
 * identified by its carId. bindDevice stores the device and fills the basic and advanced sections,
 * plus the extra section when customControlEnabled is set; each registered click handler opens a
 * pop, either an inherited one or one built here. The pops built here report the user's choice
 * through a listener to a send method, which formats the command, packs the chosen values into
 * JSON through the static JsonCache and calls sendCommand. The handlers exist only after
 * bindDevice, which also sets the device they all read. unitCode goes to the setting pops and also
 * picks the upload-interval hint and range.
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
import com.valrevan.immediateposition.ui.widget.pop.TemperatureAlarmSettingPop;

public class DeviceCommandPanel extends DeviceControlBase {

    /**
     * Read at click time by the setting pops and the interval validator. 60 selects the car hint
     * and a 1-18000 second range; any other value, including this default of 59, selects the
     * pedestrian hint and 5-18000.
     */
    private int unitCode = 59;
    /**
     * Set only by bindDevice; every handler and send method reads device.carId, so it stays null
     * until then.
     */
    private Device device;

    /**
     * Command templates, each ending in '#'. The Format entries carry String.format placeholders;
     * the Command and Query entries are sent exactly as written.
     */
    private static String centerFormat = "CENTER,A,%s#";
    private static String sosFormat = "SOS,A,%s#";
    /**
     * sendUploadInterval fills both positions with the same interval, e.g. 30 gives TIMER,30,30#.
     */
    private static String timerFormat = "TIMER,%1$s,%2$s#";
    private static String sensorAlarmOnFormat = "SENALM,ON,%s#";
    private static String sensorAlarmOffCommand = "SENALM,OFF#";
    private static String powerAlarmOnFormat = "POWERALM,ON,%s#";
    private static String powerAlarmOffCommand = "POWERALM,OFF#";
    /**
     * Positional arguments: a letter (H or L in the callers), then the pop's code and temperature
     * values; e.g. H, 30, 1 gives TEMPALM,H,ON,30,1#.
     */
    private static String tempAlarmOnFormat = "TEMPALM,%1$s,ON,%2$s,%3$s#";
    private static String tempAlarmOffFormat = "TEMPALM,%s,OFF#";
    private static String resetCommand = "RESET#";
    private static String relayOnCommand = "RELAY,1#";
    private static String relayOffCommand = "RELAY,0#";
    private static String versionQuery = "VERSION#";
    private static String whereQuery = "WHERE#";
    private static String paramQuery = "PARAM#";
    private static String statusQuery = "STATUS#";


    public DeviceCommandPanel(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }

    /**
     * Because unitCode is read only when a pop opens or OK is pressed, a change applies from the
     * next click; AlarmCommandPanel2 calls this from its constructor.
     */
    public void setUnitCode(int unitCode) {
        this.unitCode = unitCode;
    }

    /**
     * Opens the high-temperature pop. Its listener routes the result to sendHighTempAlarm, and
     * setQueryParam receives the carId, the H templates and unitCode.
     */
    private void showHighTempAlarmPop(String title) {
        TemperatureAlarmSettingPop temperatureAlarmSettingPop = new TemperatureAlarmSettingPop();
        temperatureAlarmSettingPop.setListener((isON, code, temperature) -> {
            sendHighTempAlarm(isON, code, temperature);
        });
        // Passing "%" for the last two arguments puts literal percent signs there, so the pop gets
        // the template TEMPALM,H,ON,%,%# rather than real values.
        String onFormat = String.format(tempAlarmOnFormat, "H", "%", "%");
        // Gives TEMPALM,H,OFF#.
        String offFormat = String.format(tempAlarmOffFormat, "H");

        temperatureAlarmSettingPop.setQueryParam(device.carId, onFormat, offFormat, unitCode);
        // The listener and query parameters are set before showNow; the title, inequality label
        // and warning text are applied only after the pop has been shown.
        temperatureAlarmSettingPop.showNow(fragmentManager, null);
        temperatureAlarmSettingPop.setTitle(title);
        temperatureAlarmSettingPop.setInequality(context.getString(R.string.temperature_greater_than));
        temperatureAlarmSettingPop.setWarningTips(context.getString(R.string.when_temperature_more_than));
    }

    /**
     * Same flow as the high-temperature pop, but with letter L and the less-than texts; the on
     * template becomes TEMPALM,L,ON,%,%#.
     */
    private void showLowTempAlarmPop(String title) {
        TemperatureAlarmSettingPop temperatureAlarmSettingPop = new TemperatureAlarmSettingPop();
        temperatureAlarmSettingPop.setListener((isON, code, temperature) -> {
            sendLowTempAlarm(isON, code, temperature);
        });
        String onFormat = String.format(tempAlarmOnFormat, "L", "%", "%");
        String offFormat = String.format(tempAlarmOffFormat, "L");
        temperatureAlarmSettingPop.setQueryParam(device.carId, onFormat, offFormat, unitCode);
        temperatureAlarmSettingPop.showNow(fragmentManager, null);
        temperatureAlarmSettingPop.setTitle(title);
        temperatureAlarmSettingPop.setInequality(context.getString(R.string.temperature_less_than));
        temperatureAlarmSettingPop.setWarningTips(context.getString(R.string.when_temperature_less_than));
    }

    /**
     * Power alarm pop: the result goes to sendPowerAlarm, and the pop receives a JSON of parameter
     * keys derived from both POWERALM commands instead of raw templates.
     */
    private void showPowerAlarmPop(String title) {
        AlarmTypesSettingPop alarmTypesSettingPop = new AlarmTypesSettingPop();
        alarmTypesSettingPop.setListener((isON, code) -> {
            sendPowerAlarm(isON, code);
        });
        String onFormat = powerAlarmOnFormat;
        String offCommand = powerAlarmOffCommand;
        // JsonCache is static; both keys are queued and then drained here with no other cache call
        // in between, and the drained JSON is what setQueryParam receives.
        JsonCache.addKey(CommandEncoder.toParamKey(onFormat));
        JsonCache.addKey(CommandEncoder.toParamKey(offCommand));
        String jsonKeys = JsonCache.drainKeysAsJson();

        alarmTypesSettingPop.setQueryParam(device.carId, jsonKeys, unitCode);
        alarmTypesSettingPop.showNow(fragmentManager, null);
        alarmTypesSettingPop.setTitle(title);
    }

    /**
     * Builds an anonymous AbstractUploadIntervalPop whose OK button validates the typed seconds
     * and only then hands the trimmed text to sendUploadInterval through the listener. The
     * unitCode parameter reaches loadHistory only; the hints and range read the unitCode field,
     * which the one caller passes anyway.
     */
    private void showUploadIntervalPop(String title, String carId, String settingFormat, int unitCode) {
        AbstractUploadIntervalPop.OnPopListener listener = intervalTime -> sendUploadInterval(intervalTime);
        AbstractUploadIntervalPop abstractUploadIntervalPop = new AbstractUploadIntervalPop(context) {

            // Acts only when a listener is set. Empty or non-numeric input shows the tip and keeps
            // the pop open. For example, "3" passes with unitCode 60 (range 1-18000) but fails
            // with any other code (range 5-18000).
            private void onPositiveClick(View view) {
                if (mListener != null) {
                    String tipsText;
                    if (DeviceCommandPanel.this.unitCode == 60) {
                        // The tip is chosen by the same unitCode test as the range below, so the
                        // message matches the limits applied.
                        tipsText = String.format(DeviceCommandPanel.this.context.getString(R.string.recommend_min_second), DeviceCommandPanel.this.context.getString(R.string.car_interval));
                    } else {
                        tipsText = String.format(DeviceCommandPanel.this.context.getString(R.string.recommend_min_second), DeviceCommandPanel.this.context.getString(R.string.pedestrian_interval));
                    }
                    String interval = num1Et.getText().toString().trim();
                    if (TextUtils.isEmpty(interval)) {
                        DeviceCommandPanel.this.showErrorTip(tipsText);
                    } else {
                        int intervalTime;
                        try {
                            intervalTime = Integer.parseInt(interval);
                        } catch (NumberFormatException e) {
                            DeviceCommandPanel.this.showErrorTip(tipsText);
                            return;
                        }
                        if (DeviceCommandPanel.this.unitCode == 60) {
                            if (intervalTime >= 1 && intervalTime <= 18000) {
                                // The trimmed string is forwarded, not the parsed int, so "007"
                                // passes as 7 but is sent as 007.
                                mListener.onResult(interval);
                                dismiss();
                            } else {
                                DeviceCommandPanel.this.showErrorTip(tipsText);
                            }
                        } else {
                            if (intervalTime >= 5 && intervalTime <= 18000) {
                                mListener.onResult(interval);
                                dismiss();
                            } else {
                                DeviceCommandPanel.this.showErrorTip(tipsText);
                            }
                        }
                    }

                }
            }

            @Override
            protected void setEditTextStatus() {
                // Single-field layout: label, a hint chosen by unitCode, a seconds unit, and the
                // second number row hidden.
                tvNum1.setText(DeviceCommandPanel.this.context.getString(R.string.upload_interval_minute));
                if (DeviceCommandPanel.this.unitCode == 60) {
                    num1Et.setHint(DeviceCommandPanel.this.context.getString(R.string.car_interval));
                } else {
                    num1Et.setHint(DeviceCommandPanel.this.context.getString(R.string.pedestrian_interval));
                }
                unit1Tv.setText(DeviceCommandPanel.this.context.getString(R.string.second));
                llNum2.setVisibility(View.GONE);
            }

            @Override
            protected void setPositiveAction() {
                // Points the positive button at the validating onPositiveClick above.
                mPopView.findViewById(R.id.btn_positive).setOnClickListener(this::onPositiveClick);
            }
        };
        // History and listener are set before showPop; the listener has to be in place before OK,
        // since onPositiveClick does nothing without it.
        abstractUploadIntervalPop.loadHistory(carId, settingFormat, unitCode);
        abstractUploadIntervalPop.setListener(listener);
        abstractUploadIntervalPop.showPop(title);
    }

    /**
     * Sensor alarm pop: the same key-JSON flow as the power pop, using the SENALM commands and
     * sendSensorAlarm as the result handler.
     */
    private void showSensorAlarmPop(String title) {
        AlarmTypesSettingPop alarmTypesSettingPop = new AlarmTypesSettingPop();
        alarmTypesSettingPop.setListener((isON, code) -> {
            sendSensorAlarm(isON, code);
        });
        String onFormat = sensorAlarmOnFormat;
        String offCommand = sensorAlarmOffCommand;
        JsonCache.addKey(CommandEncoder.toParamKey(onFormat));
        JsonCache.addKey(CommandEncoder.toParamKey(offCommand));
        String jsonKeys = JsonCache.drainKeysAsJson();

        alarmTypesSettingPop.setQueryParam(device.carId, jsonKeys, unitCode);
        alarmTypesSettingPop.showNow(fragmentManager, null);
        alarmTypesSettingPop.setTitle(title);
    }


    /**
     * Center and SOS numbers go through inherited phone pops, which receive the CENTER,A,%s# or
     * SOS,A,%s# template and unitCode.
     */
    private void onCenterClick(View view) {
        showCenterPhoneSettingPop(device.carId, context.getString(R.string.center_number), centerFormat, unitCode);

    }

    private void onSosClick(View view) {
        showSosPhoneSettingPop(device.carId, context.getString(R.string.sos_number), sosFormat, unitCode);
    }

    /**
     * STATUS#, PARAM#, VERSION# and WHERE# are sent through the inherited query pop, each with a
     * title and a description string.
     */
    private void onStatusClick(View view) {
        showQueryInfoPop(device.carId, context.getString(R.string.device_detail), context.getString(R.string.device_state), statusQuery);
    }

    private void onParamClick(View view) {
        showQueryInfoPop(device.carId, context.getString(R.string.modification_parameter), context.getString(R.string.device_param), paramQuery);
    }

    /**
     * Opens the inherited free-form command pop, passing the whole Device rather than just its
     * carId.
     */
    private void onDeviceDetailClick(View view) {
        showCustomCommandPop(device);
    }

    private void onUploadIntervalClick(View view) {
        showUploadIntervalPop(context.getString(R.string.upload_interval_minute), device.carId, timerFormat, unitCode);
    }

    /**
     * Turns the pop result into a TEMPALM,H command plus a JSON of values. When on, code is stored
     * under tem, temperature under mode, and on=1; when off, both are cleared and on=0. The values
     * are drained from the static JsonCache right before sendCommand. temperature must be non-null
     * even when isON is false, because it is compared with "2", which triggers setRetrying before
     * the send.
     */
    private void sendHighTempAlarm(boolean isON, String code, String temperature) {
        String settingCommand;
        if (isON) {
            settingCommand = String.format(tempAlarmOnFormat, "H", code, temperature);
            JsonCache.putValue("mode", temperature);
            JsonCache.putValue("tem", code);
            JsonCache.putValue("on", "1");
        } else {
            settingCommand = String.format(tempAlarmOffFormat, "H");
            JsonCache.putValue("mode", "");
            JsonCache.putValue("tem", "");
            JsonCache.putValue("on", "0");
        }
        String settingValues = JsonCache.drainValuesAsJson();
        if (temperature.equals("2")) {
            setRetrying();
        }
        sendCommand(device.carId, 1, settingCommand, null, settingValues);
    }

    /**
     * Mirror of sendHighTempAlarm using letter L; e.g. on with code 5 and temperature 2 sends
     * TEMPALM,L,ON,5,2# and calls setRetrying first.
     */
    private void sendLowTempAlarm(boolean isON, String code, String temperature) {
        String settingCommand;
        if (isON) {
            settingCommand = String.format(tempAlarmOnFormat, "L", code, temperature);
            JsonCache.putValue("mode", temperature);
            JsonCache.putValue("tem", code);
            JsonCache.putValue("on", "1");
        } else {
            settingCommand = String.format(tempAlarmOffFormat, "L");
            JsonCache.putValue("mode", "");
            JsonCache.putValue("tem", "");
            JsonCache.putValue("on", "0");
        }
        String settingValues = JsonCache.drainValuesAsJson();
        if (temperature.equals("2")) {
            setRetrying();
        }
        sendCommand(device.carId, 1, settingCommand, null, settingValues);

    }


    /**
     * Builds POWERALM,ON,<code># or POWERALM,OFF#; the JSON gets mode=code and on=1, or an empty
     * mode and on=0. code is compared with "2" in both branches, so it must be non-null even when
     * turning off; "2" calls setRetrying before sending.
     */
    private void sendPowerAlarm(boolean isON, String code) {
        String settingCommand;
        if (isON) {
            settingCommand = String.format(powerAlarmOnFormat, code);
            JsonCache.putValue("mode", code);
            JsonCache.putValue("on", "1");
        } else {
            settingCommand = powerAlarmOffCommand;
            JsonCache.putValue("mode", "");
            JsonCache.putValue("on", "0");
        }
        String settingValues = JsonCache.drainValuesAsJson();
        if (code.equals("2")) {
            setRetrying();
        }
        sendCommand(device.carId, 1, settingCommand, null, settingValues);
    }

    /**
     * Sends TIMER with the interval repeated and records it as uploadInterval in the drained JSON;
     * the text arrives already range-checked by the pop.
     */
    private void sendUploadInterval(String intervalTime) {
        String settingCommand = String.format(timerFormat, intervalTime, intervalTime);
        JsonCache.putValue("uploadInterval", intervalTime);
        String settingValues = JsonCache.drainValuesAsJson();
        sendCommand(device.carId, 1, settingCommand, null, settingValues);
    }

    /**
     * Same pattern as sendPowerAlarm using the SENALM commands; e.g. on with code 2 sends
     * SENALM,ON,2# after setRetrying.
     */
    private void sendSensorAlarm(boolean isON, String code) {
        String settingCommand;
        if (isON) {
            settingCommand = String.format(sensorAlarmOnFormat, code);
            JsonCache.putValue("mode", code);
            JsonCache.putValue("on", "1");
        } else {
            settingCommand = sensorAlarmOffCommand;
            JsonCache.putValue("mode", "");
            JsonCache.putValue("on", "0");
        }
        String settingValues = JsonCache.drainValuesAsJson();
        if (code.equals("2")) {
            setRetrying();
        }
        sendCommand(device.carId, 1, settingCommand, null, settingValues);
    }

    private void onResetClick(View view) {
        showSetInfoPop(device.carId, context.getString(R.string.reset_single), context.getString(R.string.device_reset), resetCommand, null);
    }

    /**
     * One item opens the inherited on/off pop carrying both RELAY commands, so a single entry
     * covers switching in either direction.
     */
    private void onRelayOnClick(View view) {
        showOilElectricitySettingPop(device.carId, relayOnCommand, relayOffCommand, unitCode);
    }

    private void onVersionClick(View view) {
        showQueryInfoPop(device.carId, context.getString(R.string.version_inquire), context.getString(R.string.device_version), versionQuery);
    }

    /**
     * Stores the device, then fills the basic section with nine items and the advanced section
     * with four, adding each section to groupListView. The extra section with the free-form
     * command item is added only when customControlEnabled is true.
     */
    public void bindDevice(Device device) {
        this.device = device;
        basicSection.setTitle(context.getString(R.string.basic_command));
        basicSection.setDescription("");
        basicSection.addItemView(createTextItemView(context.getString(R.string.center_number)), (view) -> onCenterClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.sos_number)), (view) -> onSosClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.upload_interval_minute)), (view) -> onUploadIntervalClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.sensor_alarm_setting)), (view) -> onSensorAlarmClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.power_alarm_setting)), (view) -> onPowerAlarmClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.high_alarm_temp)), (view) -> onHighTempAlarmClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.low_alarm_temp)), (view) -> onLowTempAlarmClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.reset_single)), (view) -> onResetClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.on)), (view) -> onRelayOnClick(view));
        basicSection.addTo(groupListView);
        advancedSection.setTitle(context.getString(R.string.advanced_command));
        advancedSection.setDescription("");
        advancedSection.addItemView(createTextItemView(context.getString(R.string.version_inquire)), (view) -> onVersionClick(view));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.state_now)), (view) -> onWhereClick(view));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.modification_parameter)), (view) -> onParamClick(view));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.device_detail)), (view) -> onStatusClick(view));

        advancedSection.addTo(groupListView);
        if(customControlEnabled){
            extraSection.setTitle(context.getString(R.string.extra_custom_command));
            extraSection.setDescription("");
            extraSection.addItemView(createTextItemView(context.getString(R.string.device_command)), (view) -> onDeviceDetailClick(view));
            extraSection.addTo(groupListView);
        }
    }

    private void onSensorAlarmClick(View view) {
        showSensorAlarmPop(context.getString(R.string.sensor_alarm_setting));
    }

    private void onPowerAlarmClick(View view) {
        showPowerAlarmPop(context.getString(R.string.power_alarm_setting));
    }

    private void onHighTempAlarmClick(View view) {
        showHighTempAlarmPop(context.getString(R.string.high_alarm_temp));
    }

    private void onLowTempAlarmClick(View view) {
        showLowTempAlarmPop(context.getString(R.string.low_alarm_temp));
    }

    private void onWhereClick(View view) {
        showQueryInfoPop(device.carId, context.getString(R.string.state_now), context.getString(R.string.device_status), whereQuery);
    }
}
