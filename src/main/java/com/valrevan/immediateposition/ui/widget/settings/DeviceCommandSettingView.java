/*
 * Builds a settings list that sends text commands to one device and shows four on/off settings as
 * switches. bindDevice has to be called first. It stores the device whose carId every handler
 * uses, fills the basic, advanced and optional extra sections with rows that open popups or flip
 * switches, and then queries the device for the current switch states. A setting is sent along one
 * path: the command string is formatted, the value is staged in JsonCache under a field name, the
 * staged values are drained to JSON, and both go to sendCommand. A query instead stages the
 * parameter keys of the on and off commands, drains them as keys, and reads reply fields whose
 * names match the ones the setters stage.
 */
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
import com.valrevan.immediateposition.ui.widget.pop.RadiusSettingPop;
import com.valrevan.immediateposition.ui.widget.pop.VibSensititySettingPop;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指令下发
 */
public class DeviceCommandSettingView extends DeviceControlBase {

    /**
     * Each format string takes one %s value. For example, formatting with "500" gives
     * "SZCS,RADIUS=500".
     */
    private static String radiusCommandFormat = "SZCS,RADIUS=%s";

    private static String userCommandFormat = "SZCS,USER=%s";

    private static String frequencyCommandFormat = "SZCS,FREQ=%s";

    private static String levelCommandFormat = "SZCS,VIBL=%s";

    /**
     * The on/off pairs differ only in the trailing 1 or 0. Each pair also supplies the keys used
     * to read that setting back.
     */
    private static String vibrationOnCommand = "SZCS,VIB=1";

    private static String vibrationOffCommand = "SZCS,VIB=0";

    private static String alarmPhoneOnCommand = "SZCS,VIBCALL=1";

    private static String alarmPhoneOffCommand = "SZCS,VIBCALL=0";

    /**
     * Fixed commands with no value, handed to the inherited query and info popups.
     */
    private static String softVersionQueryCommand = "CXCS,SOFTVERSION";

    private static String controlDyCommand = "CONTROL,DY";

    private static String controlKyCommand = "CONTROL,KY";

    private static String controlCfCommand = "CONTROL,CF";

    private static String controlSfCommand = "CONTROL,SF";

    private static String powerFailureOnCommand = "SZCS,POF=1";

    private static String powerFailureOffCommand = "SZCS,POF=0";

    private static String sleepOnCommand = "SZCS,SLEEP=1";

    private static String sleepOffCommand = "SZCS,SLEEP=0";

    /**
     * The switch fields are assigned in bindDevice and written by the query callbacks. The click
     * handlers read isChecked to choose the on or off command.
     */
    private SwitchCompat smsSwitch;

    private SwitchCompat alarmPhoneSwitch;

    private SwitchCompat powerFailureSwitch;

    private SwitchCompat sleepSwitch;

    /**
     * initSensitivityLevels fills this with "0" to "15", and a picker position is used directly as
     * an index. For example, position 7 sends "SZCS,VIBL=7".
     */
    private ArrayList<String> sensitivityLevels = new ArrayList<>(16);

    /**
     * Set by bindDevice. Every handler reads device.carId, so none may run before bindDevice.
     */
    private Device device;

    /**
     * Timeout passed to the upload-interval history lookup; the other lookups pass 35 directly.
     */
    private int queryTimeout = 35;

    public DeviceCommandSettingView(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }

    /**
     * Sends POF=1 or POF=0 to match the switch, and stages "powerFailureAlarm" as "1" or "0", the
     * same field queryPowerFailureState reads back. The staged value is drained straight into
     * params, so it travels with the command text.
     */
    private void setPowerFailureAlarm(boolean powerFailureSetEnabled) {
        String powerFailureCommandValueToSet;
        if (powerFailureSetEnabled) {
            powerFailureCommandValueToSet = powerFailureOnCommand;
            JsonCache.putValue("powerFailureAlarm","1");
        } else {
            powerFailureCommandValueToSet = powerFailureOffCommand;
            JsonCache.putValue("powerFailureAlarm","0");
        }
        String params = JsonCache.drainValuesAsJson();
        sendCommand(device.carId, 1, powerFailureCommandValueToSet, null, params);
    }

    /**
     * Same pattern for SLEEP, staged under "sleepCommandSet", which querySleepState checks.
     */
    private void setSleepCommand(boolean sleepEnabled) {
        String sleepCommandValueToSet;
        if (sleepEnabled) {
            sleepCommandValueToSet = sleepOnCommand;
            JsonCache.putValue("sleepCommandSet","1");
        } else {
            sleepCommandValueToSet = sleepOffCommand;
            JsonCache.putValue("sleepCommandSet","0");
        }
        String params = JsonCache.drainValuesAsJson();
        sendCommand(device.carId, 1, sleepCommandValueToSet, null, params);
    }

    /**
     * Same pattern for VIBCALL, staged under "alarmPhoneSet".
     */
    private void setAlarmPhone(boolean alarmPhoneEnabled) {
        String alarmPhoneCommandValueToSet;
        if (alarmPhoneEnabled) {
            alarmPhoneCommandValueToSet = alarmPhoneOnCommand;
            JsonCache.putValue("alarmPhoneSet","1");
        } else {
            alarmPhoneCommandValueToSet = alarmPhoneOffCommand;
            JsonCache.putValue("alarmPhoneSet","0");
        }
        String params = JsonCache.drainValuesAsJson();
        sendCommand(device.carId, 1, alarmPhoneCommandValueToSet, null, params);
    }

    /**
     * The SMS switch sends the VIB command pair and is staged under "alarmSMSset", which
     * querySmsState reads.
     */
    private void setAlarmSms(boolean alarmSmsEnabled) {
        String smsVibrationCommandValueToSet;
        if (alarmSmsEnabled) {
            smsVibrationCommandValueToSet = vibrationOnCommand;
            JsonCache.putValue("alarmSMSset","1");
        } else {
            smsVibrationCommandValueToSet = vibrationOffCommand;
            JsonCache.putValue("alarmSMSset","0");
        }
        String params = JsonCache.drainValuesAsJson();
        sendCommand(device.carId, 1, smsVibrationCommandValueToSet, null, params);
    }

    /**
     * Opens the picker for levels 0 to 15. The chosen level is sent as VIBL and staged as "level".
     */
    private void showSensitivitySetting(String title) {
        VibSensititySettingPop sensitivitySettingPop = new VibSensititySettingPop();
        sensitivitySettingPop.setListener(new VibSensititySettingPop.OnPopListener() {
            @Override
            public void onResult(int position, int id) {
                String finalCommand = String.format(levelCommandFormat, sensitivityLevels.get(position));
                JsonCache.putValue("level",sensitivityLevels.get(position));
                String params = JsonCache.drainValuesAsJson();
                sendCommand(device.carId, 1, finalCommand, null, params);
            }

            @Override
            public void onS13Result(String result, int position) {
            }
        });
        // Data and title are set after showNow. The picker then gets a query for the current
        // level, built from the parameter key of the VIBL format, with a timeout of 35.
        sensitivitySettingPop.showNow(fragmentManager, null);
        sensitivitySettingPop.setSensitivityData(sensitivityLevels);
        sensitivitySettingPop.setTitle(title);
        // Here keys are staged and drained as a key list, whereas the send paths drain values.
        JsonCache.addKey(CommandEncoder.toParamKey(levelCommandFormat));
        String params = JsonCache.drainKeysAsJson();
        sensitivitySettingPop.setQueryParam(device.carId, params, 35);
    }

    /**
     * The popup's number is formatted into the given command, so radiusCommandFormat with 200
     * sends "SZCS,RADIUS=200". History for that command is loaded before the popup shows.
     */
    private void showRadiusSetting(String deviceId, String command, int timeout) {
        RadiusSettingPop pop = new RadiusSettingPop(context);
        pop.setListener(num -> {
            String finalCommand = String.format(command, num);
            JsonCache.putValue("radius",num);
            String params = JsonCache.drainValuesAsJson();
            sendCommand(deviceId, 1, finalCommand, null, params);
        });
        pop.loadHistory(deviceId, command, timeout);
        pop.showPop(context.getString(R.string.radius));
    }

    /**
     * Parses text that the caller has already trimmed. "10" and "+12" pass, while "9" and "-5"
     * fail. Text that is not an int, such as "12.5" or a value beyond Integer.MAX_VALUE, throws
     * NumberFormatException and counts as failing.
     */
    private static boolean isIntervalAtLeastTen(String et) {
        try {
            return Integer.parseInt(et) >= 10;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Uses an inline subclass of AbstractUploadIntervalPop to take over the confirm button and
     * label the single input. On empty or too-small input the popup stays open and shows the
     * upload tip. Only a value of 10 or more reaches onUploadIntervalResult and closes the popup.
     */
    private void showUploadIntervalSetting(String title, String deviceId, String command, int timeout) {
        AbstractUploadIntervalPop.OnPopListener listener = (num) -> onUploadIntervalResult(num);
        AbstractUploadIntervalPop pop = new AbstractUploadIntervalPop(context) {

            // Accepts only a non-empty interval of at least 10
            private void onConfirmClick(View view) {
                // With no listener set, a confirm click does nothing, not even dismiss.
                if (mListener != null) {
                    String et = num1Et.getText().toString().trim();
                    if (TextUtils.isEmpty(et)) {
                        DeviceCommandSettingView.this.showErrorTip(DeviceCommandSettingView.this.context.getString(R.string.input_upload_tip));
                    } else if (isIntervalAtLeastTen(et)) {
                        mListener.onResult(et);

                        // Dismiss comes after onResult, so the command is sent before the popup
                        // closes.
                        dismiss();
                    } else {
                        DeviceCommandSettingView.this.showErrorTip(DeviceCommandSettingView.this.context.getString(R.string.input_upload_tip));
                    }
                }
            }

            @Override
            protected void setPositiveAction() {
                // Replaces the base confirm action so that every input goes through
                // onConfirmClick's checks.
                mPopView.findViewById(R.id.btn_positive).setOnClickListener(view -> {
                    onConfirmClick(view);
                });
            }

            @Override
            protected void setEditTextStatus() {
                // Sets up one field in seconds and hides the second number row, because FREQ is
                // formatted with a single value.
                tvNum1.setText(DeviceCommandSettingView.this.context.getString(R.string.frequency));
                num1Et.setHint(DeviceCommandSettingView.this.context.getString(R.string.write_upload_interval));
                unit1Tv.setText(DeviceCommandSettingView.this.context.getString(R.string.second));
                llNum2.setVisibility(View.GONE);

            }
        };
        // History is loaded and the listener is set before the popup is shown.
        pop.loadHistory(deviceId, command, timeout);
        pop.setListener(listener);
        pop.showPop(title);
    }

    /**
     * Appends "0" to "15" as strings, which become the picker's choices. Runs from bindDevice.
     */
    private void initSensitivityLevels() {
        for (int i = 0; i < 16; i++) {
            sensitivityLevels.add(String.valueOf(i));
        }
    }

    private void onUserItemClicked(View view) {
        showCenterPhoneSettingPop(device.carId, context.getString(R.string.device_user), userCommandFormat, 35);
    }

    private void onFrequencyItemClicked(View view) {
        showUploadIntervalSetting(context.getString(R.string.frequency), device.carId, frequencyCommandFormat, queryTimeout);
    }

    private void onControlSfClicked(View view) {
        showQueryInfoPop(device.carId, context.getString(R.string.control_sf), context.getString(R.string.control_sf_desc), controlSfCommand);
    }

    private void onControlCfClicked(View view) {
        showQueryInfoPop(device.carId, context.getString(R.string.control_cf), context.getString(R.string.control_cf_desc), controlCfCommand);
    }

    private void onDeviceItemClicked(View view) {
        showCustomCommandPop(device);
    }

    private void onSensitivityClicked(View view) {
        showSensitivitySetting(context.getString(R.string.sensitivity));
    }

    /**
     * A switch's OnClickListener runs after the click has already toggled it, so isChecked gives
     * the new state to send.
     */
    private void onSmsSwitchClicked(View view) {
        setAlarmSms(smsSwitch.isChecked());
    }

    private void onAlarmPhoneSwitchClicked(View view) {
        setAlarmPhone(alarmPhoneSwitch.isChecked());
    }

    private void onPowerFailureSwitchClicked(View view) {
        setPowerFailureAlarm(powerFailureSwitch.isChecked());
    }

    private void onSleepSwitchClicked(View view) {
        setSleepCommand(sleepSwitch.isChecked());
    }

    private void onRadiusClicked(View view) {
        showRadiusSetting(device.carId, radiusCommandFormat, 35);
    }

    private void onControlDyKyClicked(View view) {
        showOilElectricitySettingPop(device.carId, controlDyCommand, controlKyCommand, 35);
    }

    private void onSoftVersionClicked(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.device_version_query), context.getString(R.string.device_version), softVersionQueryCommand);
    }

    /**
     * Builds FREQ from the checked text, so "30" gives "SZCS,FREQ=30". It stages the value as
     * "uploadInterval" and sends it.
     */
    private void onUploadIntervalResult(String num) {
        String finalCommand = String.format(frequencyCommandFormat, num);
        JsonCache.putValue("uploadInterval",num);
        String params = JsonCache.drainValuesAsJson();
        sendCommand(device.carId, 1, finalCommand, null, params);
    }

    /**
     * Asks the device for its power-failure setting. It stages the parameter keys of both POF
     * commands, drains them as JSON keys, and calls queryParams with the current token and a
     * timeout of 35.
     */
    private void queryPowerFailureState(){
        String powerFailureCommandValueToSet = powerFailureOnCommand;
        String powerFailureCommandValueToNegation = powerFailureOffCommand;
        JsonCache.addKey(CommandEncoder.toParamKey(powerFailureCommandValueToSet));
        JsonCache.addKey(CommandEncoder.toParamKey(powerFailureCommandValueToNegation));
        String params = JsonCache.drainKeysAsJson();
        queryParams(device.carId, params, AddressResolver.getToken(), 35, new ParamQueryCallback() {
            @Override
            public void onSuccess(int code, JSONObject data) throws JSONException {
                // getString throws JSONException when the field is absent, which exits onSuccess
                // before the switch is touched. "1" checks the switch, any other non-empty value
                // unchecks it, and an empty value leaves it unchanged.
                String powerFailure = data.getString("powerFailureAlarm");
                if (!TextUtils.isEmpty(powerFailure)) {
                    if (powerFailure.equals("1")) {
                        // setChecked does not fire the switch's OnClickListener, so restoring the
                        // state sends no command.
                        powerFailureSwitch.setChecked(true);
                    } else {
                        powerFailureSwitch.setChecked(false);
                    }
                }
            }

            // On failure the switch keeps its current state.
            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    /**
     * Reads the sleep setting the same way, but checks has() first, so a reply without the field
     * is ignored and throws nothing.
     */
    private void querySleepState() {
        String sleepCommandValueToSet = sleepOnCommand;
        String sleepCommandValueToNegation = sleepOffCommand;
        JsonCache.addKey(CommandEncoder.toParamKey(sleepCommandValueToSet));
        JsonCache.addKey(CommandEncoder.toParamKey(sleepCommandValueToNegation));
        String params = JsonCache.drainKeysAsJson();
        queryParams(device.carId, params, AddressResolver.getToken(), 35, new ParamQueryCallback() {
            @Override
            public void onSuccess(int code, JSONObject data) throws JSONException {
                if (data.has("sleepCommandSet")) {
                    String value = data.getString("sleepCommandSet");
                    if (value.equals("1")) {
                        sleepSwitch.setChecked(true);
                    } else {
                        sleepSwitch.setChecked(false);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    /**
     * Same query pattern for the VIBCALL pair. The reply field matches the one setAlarmPhone
     * stages.
     */
    private void queryAlarmPhoneState() {
        String alarmPhoneCommandValueToSet = alarmPhoneOnCommand;
        String alarmPhoneCommandValueToNegation = alarmPhoneOffCommand;
        JsonCache.addKey(CommandEncoder.toParamKey(alarmPhoneCommandValueToSet));
        JsonCache.addKey(CommandEncoder.toParamKey(alarmPhoneCommandValueToNegation));
        String params = JsonCache.drainKeysAsJson();
        queryParams(device.carId, params, AddressResolver.getToken(), 35, new ParamQueryCallback() {
            @Override
            public void onSuccess(int code, JSONObject data) throws JSONException {
                String sleep = data.getString("alarmPhoneSet");
                if (!TextUtils.isEmpty(sleep)) {
                    if (sleep.equals("1")) {
                        alarmPhoneSwitch.setChecked(true);
                    } else {
                        alarmPhoneSwitch.setChecked(false);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    /**
     * Same query pattern for the VIB pair, read from "alarmSMSset".
     */
    private void querySmsState() {
        String smsCommandValueToSet = vibrationOnCommand;
        String smsCommandValueToNegation = vibrationOffCommand;
        JsonCache.addKey(CommandEncoder.toParamKey(smsCommandValueToSet));
        JsonCache.addKey(CommandEncoder.toParamKey(smsCommandValueToNegation));
        String params = JsonCache.drainKeysAsJson();
        queryParams(device.carId, params, AddressResolver.getToken(), 35, new ParamQueryCallback() {
            @Override
            public void onSuccess(int code, JSONObject data) throws JSONException {
                String sms = data.getString("alarmSMSset");
                if (!TextUtils.isEmpty(sms)) {
                    if (sms.equals("1")) {
                        smsSwitch.setChecked(true);
                    } else {
                        smsSwitch.setChecked(false);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    /**
     * Stores the device first because every row handler and each query below reads device.carId.
     * The sensitivity levels are filled before any row can open the picker.
     */
    public void bindDevice(Device device) {
        this.device = device;

        initSensitivityLevels();

        basicSection.setTitle(context.getString(R.string.device_settings));
        basicSection.setDescription("");
        basicSection.addItemView(createTextItemView(context.getString(R.string.device_user)), v -> {
            onUserItemClicked(v);
        });
        basicSection.addItemView(createTextItemView(context.getString(R.string.frequency)), v -> {
            onFrequencyItemClicked(v);
        });
        basicSection.addItemView(createTextItemView(context.getString(R.string.sensitivity)), v -> {
            onSensitivityClicked(v);
        });
        // The switch is taken as child 0 of the row's accessory container and cast to
        // SwitchCompat. The listener goes on the switch and the row is added with no listener, so
        // only a tap on the switch itself sends a command.
        QMUICommonListItemView itemSMS = createSwitchItemView(context.getString(R.string.alarm_sms));
        smsSwitch = (SwitchCompat) itemSMS.getAccessoryContainerView().getChildAt(0);
        smsSwitch.setOnClickListener(v -> {
            onSmsSwitchClicked(v);
        });
        basicSection.addItemView(itemSMS, null);

        QMUICommonListItemView itemAlarmPhone = createSwitchItemView(context.getString(R.string.alarm_phone));
        alarmPhoneSwitch = (SwitchCompat) itemAlarmPhone.getAccessoryContainerView().getChildAt(0);
        alarmPhoneSwitch.setOnClickListener(v -> {
            onAlarmPhoneSwitchClicked(v);
        });
        basicSection.addItemView(itemAlarmPhone, null);

        QMUICommonListItemView powerFailureItem = createSwitchItemView(context.getString(R.string.power_failure));
        powerFailureSwitch = (SwitchCompat) powerFailureItem.getAccessoryContainerView().getChildAt(0);
        powerFailureSwitch.setOnClickListener(v -> {
            onPowerFailureSwitchClicked(v);
        });
        basicSection.addItemView(powerFailureItem, null);

        QMUICommonListItemView sleepItem = createSwitchItemView(context.getString(R.string.sleep));
        sleepSwitch = (SwitchCompat) sleepItem.getAccessoryContainerView().getChildAt(0);
        sleepSwitch.setOnClickListener(v -> {
            onSleepSwitchClicked(v);
        });
        basicSection.addItemView(sleepItem, null);

        basicSection.addItemView(createTextItemView(context.getString(R.string.radius)), v -> {
            onRadiusClicked(v);
        });
        basicSection.addItemView(createTextItemView(context.getString(R.string.control_dy_ky)), v -> {
            onControlDyKyClicked(v);
        });
        basicSection.addTo(groupListView);

        advancedSection.setTitle(context.getString(R.string.advanced_settings));
        advancedSection.setDescription("");
        advancedSection.addItemView(createTextItemView(context.getString(R.string.device_version_query)), v -> {
            onSoftVersionClicked(v);
        });
        advancedSection.addItemView(createTextItemView(context.getString(R.string.control_sf)), v -> {
            onControlSfClicked(v);
        });
        advancedSection.addItemView(createTextItemView(context.getString(R.string.control_cf)), v -> {
            onControlCfClicked(v);
        });
        advancedSection.addTo(groupListView);

        // The extra section with the custom command row appears only when customControlEnabled is
        // set.
        if (customControlEnabled) {
            extraSection.setTitle(context.getString(R.string.extra_features));
            extraSection.setDescription("");
            extraSection.addItemView(createTextItemView(context.getString(R.string.device_proprietary)), v -> {
                onDeviceItemClicked(v);
            });
            extraSection.addTo(groupListView);
        }

        // The four state queries run last, after all four switch fields are assigned, because
        // their callbacks write to those switches.
        queryPowerFailureState();
        querySmsState();
        queryAlarmPhoneState();
        querySleepState();
    }
}
