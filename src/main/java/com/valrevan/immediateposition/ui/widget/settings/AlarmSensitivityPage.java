/*
 * Builds a device settings screen as list sections and turns each row tap into a device command.
 * bindDevice must be called first: it stores the device, fills the option lists, adds the basic
 * and advanced sections (and the extra section when customControlEnabled is true), then asks for
 * the current sound-recording state. The recording switch and both selection pops turn a choice
 * into a command string plus a JSON value map, which is put into the static JsonCache and drained
 * just before sending.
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
import com.valrevan.immediateposition.util.CommandEncoder;
import com.valrevan.immediateposition.command.codec.JsonCache;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.ui.widget.pop.VibSensititySettingPop;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmSensitivityPage extends DeviceControlBase {
    /**
     * Templates with %s are filled by String.format with the chosen value; the others are sent as
     * written.
     */
    private static String statusCommand = "STATUS#";
    private static String versionCommand = "VERSION#";
    private static String centerCommand = "CENTER,A,%s#";
    private static String resetCommand = "RESET#";
    private static String soundRecordOnCommand = "SNDREC,1#";
    private static String soundRecordOffCommand = "SNDREC,0#";
    private static String alarmSoundCommand = "ALSND,%s#";
    private static String vibrationCommand = "VIBRATION,%s#";
    private static String whereCommand = "WHERE#";
    private static String paramCommand = "PARAM#";

    /**
     * Set by bindDevice before any row exists, so every click handler can read device.carId.
     */
    private Device device;
    /**
     * Switch taken from the recording row in bindDevice; read on click and updated by the status
     * query.
     */
    private SwitchCompat recordSwitch;

    /**
     * Strings "1" to "5"; an index chosen in the vibration pop maps straight into this list.
     */
    private ArrayList<String> sensitivityLevels = new ArrayList<>(); // 1~5
    private ArrayList<String> alarmModes = new ArrayList<>();
    /**
     * Strings "1" to "15" for the sound sensitivity pop; the capacity of 16 only presizes the
     * list.
     */
    private ArrayList<String> sensitivityValues = new ArrayList<>(16); // 1~15

    public AlarmSensitivityPage(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }

    /**
     * Appends without clearing, so it must run once per instance; a second bindDevice would double
     * every list. The mode array needs at least three entries or modes[2] throws
     * ArrayIndexOutOfBoundsException.
     */
    private void initLists() {
        for (int i = 1; i < 16; i++) {
            sensitivityValues.add(String.valueOf(i));
        }
        for (int i = 1; i < 6; i++) {
            sensitivityLevels.add(String.valueOf(i));
        }
        String[] modes = context.getResources().getStringArray(R.array.vibration_alarm_mode_modes);
        alarmModes.add(modes[0]);
        alarmModes.add(modes[1]);
        alarmModes.add(modes[2]);
    }

    private void onCenterClick(View view) {
        showCenterPhoneSettingPop(device.carId, context.getString(R.string.center_phone_setting), centerCommand, 68);
    }

    /**
     * This is a click listener, so the switch has already toggled and isChecked holds the user's
     * new choice; setChecked calls from the status query do not fire it.
     */
    private void onRecordToggle(View view) {
        boolean checked = recordSwitch.isChecked();
        setRecording(checked);
    }

    private void onSensitivityClick(View view) {
        showSensitivityPop(context.getString(R.string.alarm_sensitivity_title));
    }

    private void onAlarmModeClick(View view) {
        showVibrationPop(context.getString(R.string.vibration_alarm_title));
    }

    private void onResetClick(View view) {
        showSetInfoPop(device.carId, context.getString(R.string.reset), context.getString(R.string.reset_command), resetCommand, null);
    }

    private void onVersionClick(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.version_command), context.getString(R.string.get_version), versionCommand);
    }

    private void onWhereClick(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.where_command), context.getString(R.string.where_command_description), whereCommand);
    }

    private void onParamClick(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.param_command), context.getString(R.string.param_command_description), paramCommand);
    }

    private void onStatusClick(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.status_command), context.getString(R.string.status_command_description), statusCommand);
    }

    private void onManualClick(View view) {
        showCustomCommandPop(device);
    }

    /**
     * Adds the parameter keys of both SNDREC commands and drains them as one JSON key list for a
     * query with code 68. A reply field on of "1" checks the switch, any other non-empty value
     * unchecks it, and an empty value leaves it unchanged. A missing on field makes getString
     * throw JSONException out of onSuccess; a failure changes nothing.
     */
    private void querySoundStatus() {
        JsonCache.addKey(CommandEncoder.toParamKey(soundRecordOnCommand));
        JsonCache.addKey(CommandEncoder.toParamKey(soundRecordOffCommand));
        String keysStr = JsonCache.drainKeysAsJson();

        queryParams(device.carId, keysStr, AddressResolver.getToken(), 68, new ParamQueryCallback() {
            @Override
            public void onSuccess(int min, JSONObject param) throws JSONException {
                String on = param.getString("on");
                if (!TextUtils.isEmpty(on)) {
                    if (on.equals("1")) {
                        recordSwitch.setChecked(true);
                    } else {
                        recordSwitch.setChecked(false);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * On sends SNDREC,1# with code 1 and on "1"; off sends SNDREC,0# with code 2 and on "0". The
     * value is put into JsonCache and drained straight away into paramJson.
     */
    private void setRecording(boolean on) {
        String command;
        int code;
        if (on) {
            command = soundRecordOnCommand;
            code = 1;
            JsonCache.putValue("on", "1");
        } else {
            command = soundRecordOffCommand;
            code = 2;
            JsonCache.putValue("on", "0");
        }
        String paramJson = JsonCache.drainValuesAsJson();
        sendRemoteControl(device.carId, code, 1, command, null, paramJson);
    }

    /**
     * The listener is attached before showNow and the data after it. On a result, position indexes
     * sensitivityValues and position2 is ignored: position 4 sends ALSND,5# with level "5".
     */
    private void showSensitivityPop(String title) {
        VibSensititySettingPop pop = new VibSensititySettingPop();
        pop.setListener(new VibSensititySettingPop.OnPopListener() {
            @Override
            public void onResult(int position, int position2) {
                //用户选择的值
                String command = String.format(alarmSoundCommand, sensitivityValues.get(position));
                JsonCache.putValue("level", String.valueOf(sensitivityValues.get(position)));
                String valueString = JsonCache.drainValuesAsJson();
                sendCommand(device.carId, 1, command, null, valueString);
            }

            @Override
            public void onS13Result(String result, int position) {
            }
        });
        pop.showNow(fragmentManager, null);

        pop.setSensitivityData(sensitivityValues);
        pop.setTitle(title);
        pop.setRecordingSesitivityMode();
        // The query key comes from the unfilled ALSND template, so toParamKey gets it with %s
        // still in place.
        JsonCache.addKey(CommandEncoder.toParamKey(alarmSoundCommand));
        String keysStr = JsonCache.drainKeysAsJson();
        pop.setQueryParam(device.carId, keysStr, 68);

    }

    // 震动报警
    private void showVibrationPop(String title) {
        // A position of -1 means the alarm is off: level "0,1" gives VIBRATION,0,1# with on "0",
        // level "0" and an empty mode. Otherwise the mode is one-based in the command but
        // zero-based in the JSON: position 2 with position2 0 gives VIBRATION,3,1# with on "1",
        // level "3", mode "0".
        VibSensititySettingPop pop = new VibSensititySettingPop();
        pop.setListener(new VibSensititySettingPop.OnPopListener() {
            @Override
            public void onResult(int position, int position2) {
                String level;
                // 用户选择的级别，1~5
                if (position == -1) {
                    // vibration alarm off
                    level = "0,1";
                    JsonCache.putValue("on", "0");
                    JsonCache.putValue("level", "0");
                    JsonCache.putValue("mode", "");
                } else {
                    level = sensitivityLevels.get(position) + "," + (position2 + 1);
                    JsonCache.putValue("on", "1");
                    JsonCache.putValue("level", sensitivityLevels.get(position));
                    JsonCache.putValue("mode", String.valueOf(position2));

                    // setRetrying runs only for modes 0 and 2, and runs before the command is
                    // sent.
                    if (position2 == 0 || position2 == 2) {
                        setRetrying();
                    }
                }

                String command = String.format(vibrationCommand, level);
                String sendValues = JsonCache.drainValuesAsJson();
                sendCommand(device.carId, 1, command, null, sendValues);
            }

            @Override
            public void onS13Result(String result, int position) {
            }
        });
        pop.showNow(fragmentManager, null);

        pop.setSensitivityData(sensitivityLevels);
        pop.setAlarmMode(alarmModes);
        pop.setS11AndS709Mode();
        pop.setTitle(title);

        JsonCache.addKey(CommandEncoder.toParamKey(vibrationCommand));
        String keysStr = JsonCache.drainKeysAsJson();
        pop.setQueryParam(device.carId, keysStr, 68);
    }

    /**
     * Call once, after construction, with a non-null device. Each section gets its rows before
     * addTo attaches it. The recording row gets a null item listener because its switch handles
     * clicks itself. The status query runs last, after recordSwitch is assigned, because its
     * callback writes to that field.
     */
    public void bindDevice(Device device) {
        this.device = device;
        initLists();

        basicSection.setTitle(context.getString(R.string.basic_settings));
        basicSection.setDescription("");
        basicSection.addItemView(createTextItemView(context.getString(R.string.center_phone_setting)), view -> onCenterClick(view));

        QMUICommonListItemView recordItem = createSwitchItemView(context.getString(R.string.sound_recording));
        // Takes the switch to be the first child of the row's accessory container; any other view
        // there makes the cast throw ClassCastException.
        SwitchCompat recordSwitchView = (SwitchCompat) recordItem.getAccessoryContainerView().getChildAt(0);
        recordSwitch = recordSwitchView;
        recordSwitchView.setOnClickListener(view -> onRecordToggle(view));
        basicSection.addItemView(recordItem, null);

        basicSection.addItemView(createTextItemView(context.getString(R.string.alarm_sensitivity_title)), view -> onSensitivityClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.vibration_alarm_title)), view -> onAlarmModeClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.reset)), view -> onResetClick(view));
        basicSection.addTo(groupListView);

        advancedSection.setTitle(context.getString(R.string.advanced_settings));
        advancedSection.setDescription("");
        advancedSection.addItemView(createTextItemView(context.getString(R.string.version_command)), view -> onVersionClick(view));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.where_command)), view -> onWhereClick(view));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.param_command)), view -> onParamClick(view));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.status_command)), view -> onStatusClick(view));
        advancedSection.addTo(groupListView);

        if (customControlEnabled) {
            extraSection.setTitle(context.getString(R.string.other_setting));
            extraSection.setDescription("");
            extraSection.addItemView(createTextItemView(context.getString(R.string.custom_command)), view -> onManualClick(view));
            extraSection.addTo(groupListView);
        }


        querySoundStatus();
    }
}
