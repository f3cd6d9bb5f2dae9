/*
 * Builds a settings menu for one Device with three parts: a basic section of configuration
 * commands, an advanced section of four queries and an optional extra section. Most items open
 * inherited pop-ups with a fixed command string. The sound-sensitivity and alarm items open a
 * VibSensititySettingPop, format the user's choice into a command and send it with sendCommand.
 * Parameters pass through the static JsonCache: keys are added and drained into JSON for queries,
 * and values are put and drained for sends. Each add or put must therefore come directly before
 * its drain. showMenu sets the device, fills the lists, builds the views and ends by querying the
 * power switch's state.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentManager;

import com.chenenyu.router.Router;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.command.codec.JsonCache;
import com.valrevan.immediateposition.util.CommandEncoder;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.ui.widget.pop.VibSensititySettingPop;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSettingPanel extends DeviceControlBase {

    /**
     * Taken out of the power list item in showMenu and null until then. It is read by the click
     * handler and set by the state query.
     */
    private SwitchCompat powerSwitch;

    /**
     * Holds the choices "1" to "15" for the sound-sensitivity pop, filled by initLists. The
     * capacity of 16 leaves room for all 15.
     */
    private ArrayList<String> sensitivityLevels = new ArrayList<>(16);
    /**
     * Holds the choices "1" to "5", used as the vibration time in the alarm pop.
     */
    private ArrayList<String> sensitivityValues = new ArrayList<>();
    /**
     * Holds the first three entries of the alarm_mode_arrays resource, shown as the repeat modes
     * in the alarm pop.
     */
    private ArrayList<String> alarmModes = new ArrayList<>();

    private Device device;

    private static String sleepCommand = "SLEEP,0#";
    private static String rmbtCommand = "RMBT#";

    private static String paramCommand = "PARAM#";
    private static String whereCommand = "WHERE#";
    private static String statusCommand = "STATUS#";
    private static String versionCommand = "VERSION#";

    /**
     * Template with one %s slot, passed unformatted to showCenterPhoneSettingPop.
     */
    private static String centerCommand = "CENTER,A,%s#";
    private static String resetCommand = "RESET#";
    private static String factoryCommand = "FACTORY#";
    private static String rmupCommand = "RMUP#";

    /**
     * On and off forms of one setting. The power switch's send uses one of them, and its state
     * query uses the keys of both.
     */
    private static String sndRecOnCommand = "SNDREC,1#";
    private static String sndRecOffCommand = "SNDREC,0#";

    /**
     * Templates filled in the pops' onResult. Level "4" gives "ALSND,4#", and time "3" with repeat
     * "2" gives "VIBRATION,3,2#".
     */
    private static String alarmSoundCommand = "ALSND,%s#";
    private static String vibrationCommand = "VIBRATION,%s#";

    public DeviceSettingPanel(Context context, FragmentManager fragmentManager, QMUIGroupListView list) {
        super(context, fragmentManager, list);
    }

    /**
     * Shows the sensitivity pop, sends the chosen level on a result and asks the pop to load the
     * current value. The pop is shown with showNow before its data, title and mode are set.
     */
    private void showSensitivityPop(String title) {
        VibSensititySettingPop popup = new VibSensititySettingPop();

        popup.setListener(new VibSensititySettingPop.OnPopListener() {
            @Override
            public void onResult(int groupIndex, int itemIndex) {
                // Only groupIndex picks the level; itemIndex is ignored. For example, groupIndex 3
                // gives level "4", command "ALSND,4#" and a staged "level" of "4".
                String command = String.format(alarmSoundCommand, sensitivityLevels.get(groupIndex));
                JsonCache.putValue("level", String.valueOf(sensitivityLevels.get(groupIndex)));

                // Turns the staged "level" value into the JSON param sent with the command, so the
                // putValue above must come first.
                String param = JsonCache.drainValuesAsJson();
                sendCommand(device.carId, 1, command, null, param);
            }

            @Override
            public void onS13Result(String s, int position) {

            }
        });

        popup.showNow(fragmentManager, null);
        popup.setSensitivityData(sensitivityLevels);
        popup.setTitle(title);
        popup.setRecordingSesitivityMode();

        String cmd = alarmSoundCommand;

        // The key is derived from the template itself, with "%s" still in it, through
        // CommandEncoder.toParamKey. It is then drained into the JSON that setQueryParam uses
        // together with the car id and the fixed value 40.
        JsonCache.addKey(CommandEncoder.toParamKey(cmd));
        String param = JsonCache.drainKeysAsJson();

        popup.setQueryParam(device.carId, param, 40);
    }

    private void showAlarmPop(String title) {
        VibSensititySettingPop popup = new VibSensititySettingPop();

        popup.setListener(new VibSensititySettingPop.OnPopListener() {
            @Override
            public void onResult(int groupIndex, int itemIndex) {
                String value;

                // groupIndex -1 is the off choice. It sends "VIBRATION,0,1#" and stages on "0",
                // level "0" and an empty mode.
                if (groupIndex == -1) {
                    value = "0,1";

                    JsonCache.putValue("on", "0");
                    JsonCache.putValue("level", "0");
                    JsonCache.putValue("mode", "");
                } else {
                    // Otherwise groupIndex picks the time from sensitivityValues, and itemIndex
                    // plus one gives the repeat count. For example, groupIndex 2 and itemIndex 1
                    // give "VIBRATION,3,2#" with on "1", level "3" and mode "1".
                    String time = sensitivityValues.get(groupIndex);
                    String repeat = String.valueOf(itemIndex + 1);

                    value = time + "," + repeat;

                    JsonCache.putValue("on", "1");
                    JsonCache.putValue("level", sensitivityValues.get(groupIndex));
                    // mode keeps the zero-based itemIndex, while the command carries itemIndex +
                    // 1.
                    JsonCache.putValue("mode", String.valueOf(itemIndex));

                    // Modes 0 and 2 also call setRetrying before the command is sent.
                    if (itemIndex == 0 || itemIndex == 2) {
                        setRetrying();
                    }
                }

                String command = String.format(vibrationCommand, value);
                String param = JsonCache.drainValuesAsJson();
                sendCommand(device.carId, 1, command, null, param);
            }

            @Override
            public void onS13Result(String s, int position) {

            }
        });

        // Uses the same setup order as the sensitivity pop, adding the alarm modes and
        // setS11AndS709Mode.
        popup.showNow(fragmentManager, null);
        popup.setSensitivityData(sensitivityValues);
        popup.setAlarmMode(alarmModes);
        popup.setS11AndS709Mode();
        popup.setTitle(title);

        String cmd = vibrationCommand;

        JsonCache.addKey(CommandEncoder.toParamKey(cmd));
        String param = JsonCache.drainKeysAsJson();

        popup.setQueryParam(device.carId, param, 40);
    }

    private void openOperationMode() {
        // Opens the "operationMode" route through Router, handing over the current Device as the
        // "device" extra.
        Router.build("operationMode").with("device", device).go(context);
    }

    /**
     * Appends to the lists on every call and never clears them, so they hold exactly 15, 5 and 3
     * entries only after the first showMenu. A second call on the same panel adds each entry
     * again.
     */
    private void initLists() {
        for (int i = 1; i < 16; i++) {
            sensitivityLevels.add(String.valueOf(i));
        }

        for (int i = 1; i < 6; i++) {
            sensitivityValues.add(String.valueOf(i));
        }

        // The resource array needs at least three items, or the indexing throws
        // ArrayIndexOutOfBoundsException.
        String[] array = context.getResources().getStringArray(R.array.alarm_mode_arrays);
        alarmModes.add(array[0]);
        alarmModes.add(array[1]);
        alarmModes.add(array[2]);
    }

    private void centerClick(View v) {
        // Hands the unformatted center template and the value 40 to the inherited center-phone
        // pop.
        this.showCenterPhoneSettingPop(device.carId, context.getString(R.string.command_center_phone), centerCommand, 40);
    }

    private void onOperationModeClick(View v) {
        openOperationMode();
    }

    private void versionClick(View v) {
        // The four query handlers differ only in title, message and command, all passed to
        // showToggleInfoPop.
        this.showToggleInfoPop(device.carId, context.getString(R.string.query_device_version), context.getString(R.string.query_version), versionCommand);
    }

    private void whereClick(View v) {
        this.showToggleInfoPop(device.carId, context.getString(R.string.query_device_position), context.getString(R.string.query_position), whereCommand);
    }

    private void paramClick(View v) {
        this.showToggleInfoPop(device.carId, context.getString(R.string.query_device_parameter), context.getString(R.string.query_parameter), paramCommand);
    }

    private void statusClick(View v) {
        this.showToggleInfoPop(device.carId, context.getString(R.string.query_device_status), context.getString(R.string.query_status), statusCommand);
    }

    private void openDeviceInfo(View view) {
        showCustomCommandPop(device);
    }

    private void onAlarmSettingsClick(View v) {
        showAlarmPop(context.getString(R.string.alarm));
    }

    private void onPowerSwitchChanged(View v) {
        // By the time this click handler runs the switch has already toggled, so isChecked is the
        // state the user asked for.
        setPowerOn(powerSwitch.isChecked());
    }

    private void onRmupClick(View v) {
        // The five showSetInfoPop handlers each pass a title, a confirmation text and a fixed
        // command, with null as the last argument.
        showSetInfoPop(device.carId, context.getString(R.string.check_version_update), context.getString(R.string.update_firmware), rmupCommand, null);
    }

    private void onSensitivityClick(View v) {
        showSensitivityPop(context.getString(R.string.sound_recording_sensitivity));
    }

    private void onResetClick(View v) {
        showSetInfoPop(device.carId, context.getString(R.string.reset), context.getString(R.string.confirm_reset), resetCommand, null);
    }

    private void onFactoryClick(View v) {
        showSetInfoPop(device.carId, context.getString(R.string.factory_settings), context.getString(R.string.confirm_recovery), factoryCommand, null);
    }

    private void onSleepClick(View v) {
        showSetInfoPop(device.carId, context.getString(R.string.set_sleep), context.getString(R.string.set_sleep_tips), sleepCommand, null);
    }

    private void onRmbtClick(View v) {
        showSetInfoPop(device.carId, context.getString(R.string.restart), context.getString(R.string.set_restart_tips), rmbtCommand, null);
    }

    /**
     * Asks for the stored value behind the on and off commands and sets the switch from the
     * response's "on" field. "1" checks it, any other non-empty text unchecks it, and an empty
     * string leaves it unchanged. A missing key makes getString throw JSONException, and the
     * failure callback does nothing. setChecked does not fire the click listener, so this update
     * sends no command.
     */
    private void queryPowerState() {
        String cmdOn = sndRecOnCommand;
        String cmdOff = sndRecOffCommand;

        JsonCache.addKey(CommandEncoder.toParamKey(cmdOn));
        JsonCache.addKey(CommandEncoder.toParamKey(cmdOff));

        String param = JsonCache.drainKeysAsJson();

        // The car id, the key JSON, the token from AddressResolver and the value 40 go to the
        // inherited queryParam.
        queryParam(device.carId, param, AddressResolver.getToken(), 40, new ParamQueryCallback() {
            @Override
            public void onSuccess(int what, JSONObject response) throws JSONException {
                String on = response.getString("on");
                if (!TextUtils.isEmpty(on)) {
                    if (on.equals("1"))
                        powerSwitch.setChecked(true);
                    else
                        powerSwitch.setChecked(false);
                }
            }

            @Override
            public void onFailure(Throwable t) { }
        });
    }

    /**
     * Maps the switch state to a command, an "on" value and an action code. true gives
     * "SNDREC,1#", "1" and 1; false gives "SNDREC,0#", "0" and 2. The staged value becomes the
     * param passed to sendRemoteControl.
     */
    private void setPowerOn(boolean toggleOn) {
        String command;
        int action;

        if (toggleOn) {
            command = sndRecOnCommand;
            JsonCache.putValue("on", "1");
            action = 1;
        } else {
            command = sndRecOffCommand;
            JsonCache.putValue("on", "0");
            action = 2;
        }

        String param = JsonCache.drainValuesAsJson();
        sendRemoteControl(device.carId, action, 1, command, null, param);
    }

    public void showMenu(Device device) {
        // The device is set before anything else, because every click handler and the final query
        // read it.
        this.device = device;

        initLists();

        basicSection.setTitle(context.getString(R.string.command_group_basic));
        basicSection.setDescription("");

        basicSection.addItemView(createTextItemView(context.getString(R.string.command_center_phone)), v -> centerClick(v));
        basicSection.addItemView(createTextItemView(context.getString(R.string.operation_mode)), v -> onOperationModeClick(v));
        basicSection.addItemView(createTextItemView(context.getString(R.string.alarm)), v -> onAlarmSettingsClick(v));

        // The power item is added with a null item listener; the switch's own click listener sends
        // the command instead.
        QMUICommonListItemView powerItem = createSwitchItemView(context.getString(R.string.power_status_switching));
        // The cast assumes the first child of the item's accessory container is a SwitchCompat.
        powerSwitch = (SwitchCompat) powerItem.getAccessoryContainerView().getChildAt(0);
        powerSwitch.setOnClickListener(v -> onPowerSwitchChanged(v));
        basicSection.addItemView(powerItem, null);

        basicSection.addItemView(createTextItemView(context.getString(R.string.check_version_update)), v -> onRmupClick(v));
        basicSection.addItemView(createTextItemView(context.getString(R.string.sound_recording_sensitivity)), v -> onSensitivityClick(v));
        basicSection.addItemView(createTextItemView(context.getString(R.string.reset)), v -> onResetClick(v));
        basicSection.addItemView(createTextItemView(context.getString(R.string.factory_settings)), v -> onFactoryClick(v));
        basicSection.addItemView(createTextItemView(context.getString(R.string.set_sleep)), v -> onSleepClick(v));
        basicSection.addItemView(createTextItemView(context.getString(R.string.restart)), v -> onRmbtClick(v));

        basicSection.addTo(groupListView);

        advancedSection.setTitle(context.getString(R.string.advanced));
        advancedSection.setDescription("");
        advancedSection.addItemView(createTextItemView(context.getString(R.string.query_device_version)), v -> versionClick(v));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.query_device_position)), v -> whereClick(v));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.query_device_parameter)), v -> paramClick(v));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.query_device_status)), v -> statusClick(v));
        advancedSection.addTo(groupListView);

        if (this.customControlEnabled) {
            extraSection.setTitle(context.getString(R.string.extraSetting));
            extraSection.setDescription("");
            extraSection.addItemView(createTextItemView(context.getString(R.string.deviceInfo)), v -> openDeviceInfo(v));
            extraSection.addTo(groupListView);
        }

        // Runs after powerSwitch is assigned, so the response callback has a switch to update.
        queryPowerState();
    }
}
