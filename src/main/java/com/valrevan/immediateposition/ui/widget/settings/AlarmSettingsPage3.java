/*
 * Builds a settings list for one device and turns each row into a device command. Text rows open
 * popups through the base class, two switch rows send on/off commands directly, and an optional
 * custom section opens a free-form command popup. populate must run first, because it stores the
 * device that every handler reads and creates the switches that the two startup queries update.
 * Queries and updates both go through the static JsonCache: keys or values are added, then drained
 * into a JSON string that goes with the command or query. pollInterval is read at call time and
 * passed unchanged to the query and popup helpers.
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

public class AlarmSettingsPage3 extends DeviceControlBase {
    /**
     * Templates with %s or %1$s are filled by String.format. The unformatted templates are also
     * encoded into query keys, and the fixed ones are sent as written.
     */
    private static String sensitivityOffCommand = "<SPBSJ*P:BSJGPS*3D:0>";
    private static String sensitivityDefaultCommand = "<SPBSJ*P:BSJGPS*3D:1,100>";
    private static String alarmModeCommand = "<SPBSJ*P:BSJGPS*3C:%1$s>";
    private static String sensitivityLevelCommand = "<SPBSJ*P:BSJGPS*3D:1,%s>";
    private static String alarmModeValueCommand = "<SPBSJ*P:BSJGPS*3D:1,150,%1$s>";
    private static String sensorCommand = "<SPBSJ*P:BSJGPS*6F:%s>";
    private static String tamperOffCommand = "<SPBSJ*P:BSJGPS*5C:0>";
    private static String tamperOnCommand = "<SPBSJ*P:BSJGPS*5C:1>";
    private static String powerOnCommand = "<SPBSJ*P:BSJGPS*7J:1>";
    private static String powerOffCommand = "<SPBSJ*P:BSJGPS*7J:0>";

    private Device device;
    /**
     * Passed unchanged to the query and popup helpers. setPollInterval replaces it, and since it
     * is read when each call happens, a change made before populate also reaches the two startup
     * queries.
     */
    private int pollInterval = 43;
    /**
     * Filled by loadModeOptions and handed to the alarm mode popup.
     */
    private ArrayList<String> modeOptions = new ArrayList<>();
    /**
     * Assigned in populate from the switch rows. The query callbacks and toggle handlers read
     * them, so they stay null until populate runs.
     */
    private SwitchCompat powerSwitch;
    private SwitchCompat tamperSwitch;

    public AlarmSettingsPage3(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }

    /**
     * Copies exactly the first three entries of the mode string array. The array must hold at
     * least three, or indexing throws ArrayIndexOutOfBoundsException. Each call appends to the
     * list.
     */
    private void loadModeOptions() {
        String[] modes = context.getResources().getStringArray(R.array.ba37_alarm_mode);
        modeOptions.add(modes[0]);
        modeOptions.add(modes[1]);
        modeOptions.add(modes[2]);
    }

    private void onOperationModeClick(View view) {
        openOperationMode();
    }

    private void onIntervalClick(View view) {
        // Reuses the center phone popup, giving it the alarm mode template and the poll interval.
        showCenterPhoneSettingPop(device.carId, context.getString(R.string.center), alarmModeCommand, pollInterval);
    }

    private void onSensitivityClick(View view) {
        showSensitivityPop(context.getString(R.string.sensitivity_setting));
    }

    private void onAlarmModeClick(View view) {
        showAlarmModePop(context.getString(R.string.alarm_mode));
    }

    private void onSensorClick(View view) {
        // The literal 3 is passed through to the base popup helper as given.
        showAlarmPhoneSettingPop(this.device.carId, context.getString(R.string.stay_out), context.getString(R.string.tip_sensitivity_setting_4), 3, sensorCommand, pollInterval);
    }

    private void onTamperToggle(View view) {
        // A SwitchCompat has already toggled when its click listener runs, so isChecked returns
        // the new state the user picked.
        setTamperState(tamperSwitch.isChecked());
    }

    private void onPowerToggle(View view) {
        setPowerState(this.powerSwitch.isChecked());
    }

    private void onDetectionClick(View view) {
        // Both detection rows send fixed commands through the query popup and differ only in
        // title, tip and template.
        showQueryInfoPop(this.device.carId, context.getString(R.string.power_disconnection_test), context.getString(R.string.tip_query_location_7), sensitivityDefaultCommand);
    }

    private void onDetectionOffClick(View view) {
        //<SPBSJ*P:BSJGPS*3D:0>
        showQueryInfoPop(this.device.carId, context.getString(R.string.alert_detection_off), context.getString(R.string.tip_query_location_8), sensitivityOffCommand);
    }

    private void onAdvancedClick(View view) {
        showCustomCommandPop(this.device);
    }

    /**
     * Navigates to the operationMode route, passing the current device as the device extra.
     */
    private void openOperationMode() {
        Router.build("operationMode")
                .with("device", device)
                .go(context);
    }

    /**
     * Asks for both the on and off command keys in one query. On success the power switch is set
     * from the on field.
     */
    private void queryPowerState() {
        // 1. 定义你要查询的数据：通电/断电
        String onKey = powerOnCommand;
        String offKey = powerOffCommand;

        // 2. 通过 JsonCache 添加
        JsonCache.addKey(CommandEncoder.toParamKey(onKey));
        // Both keys must be added before the drain so that they end up in the same query string.
        JsonCache.addKey(CommandEncoder.toParamKey(offKey));

        // 3. 从 JsonCache 中获取指令集合
        String params = JsonCache.drainKeysAsJson();

        // The callback writes to powerSwitch, which populate assigns before calling this method.
        queryParams(device.carId, params, AddressResolver.getToken(), pollInterval,new ParamQueryCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject paramsJo) throws JSONException {
                // 4. 解析回显参数
                String on = paramsJo.getString("on");
                // getString throws JSONException when the response has no on field, so only
                // present values reach here. "1" checks the switch, any other non-empty text such
                // as "0" unchecks it, and an empty string leaves it unchanged.
                if (!TextUtils.isEmpty(on)) {
                    if (on.equals("1")) {
                        powerSwitch.setChecked(true);
                    } else {
                        powerSwitch.setChecked(false);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * Same flow as queryPowerState, but it reads the tamperAlarm field and drives tamperSwitch.
     */
    private void queryTamperState() {
        // 1. 定义你要查询的数据：防盗
        String onKey = tamperOnCommand;
        String offKey = tamperOffCommand;

        // 2. 通过 JsonCache 添加
        JsonCache.addKey(CommandEncoder.toParamKey(onKey));
        JsonCache.addKey(CommandEncoder.toParamKey(offKey));

        // 3. 从 JsonCache 中获取指令集合
        String params = JsonCache.drainKeysAsJson();

        queryParams(device.carId, params, AddressResolver.getToken(), pollInterval,new ParamQueryCallback() {

            @Override
            public void onSuccess(int errorCode, JSONObject paramsJo) throws JSONException {
                // 4. 解析回显参数
                String tamperAlarm = paramsJo.getString("tamperAlarm");
                if (!TextUtils.isEmpty(tamperAlarm)) {
                    if (tamperAlarm.equals("1")) {
                        tamperSwitch.setChecked(true);
                    } else {
                        tamperSwitch.setChecked(false);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * Maps the switch state to a command, a command type and an on value. On gives type 1 with
     * "1", and off gives type 2 with "0". The value is drained into params and sent through
     * sendRemoteControl.
     */
    private void setPowerState(boolean powerOn) {
        String cmd, value;
        int commandType;

        if (powerOn) {
            cmd = powerOnCommand;
            value = "1";
            commandType = 1;
            JsonCache.putValue("on", value);
        } else {
            cmd = powerOffCommand;
            value = "0";
            commandType = 2;
            JsonCache.putValue("on", value);
        }

        String params = JsonCache.drainValuesAsJson();

        sendRemoteControl(this.device.carId, commandType, 1, cmd, null, params);
    }

    /**
     * Same flow as setPowerState, but it uses the tamperAlarm value and sends through sendCommand,
     * which takes no command type.
     */
    private void setTamperState(boolean tamperOn) {
        String cmd, value;

        if (tamperOn) {
            cmd = tamperOnCommand;
            value = "1";
            JsonCache.putValue("tamperAlarm", value);
        } else {
            cmd = tamperOffCommand;
            value = "0";
            JsonCache.putValue("tamperAlarm", value);
        }

        String params = JsonCache.drainValuesAsJson();

        sendCommand(this.device.carId, 1, cmd, null, params);
    }

    /**
     * Opens the vibration popup in its alarm mode form. The chosen mode arrives in onS13Result as
     * i1. It is formatted into the template, stored as mode, drained into params and sent. The
     * popup's current value is fetched by querying the encoded key of the unformatted template.
     */
    private void showAlarmModePop(String title) {
        VibSensititySettingPop popup = new VibSensititySettingPop();
        popup.setListener(new VibSensititySettingPop.OnPopListener() {
            // onResult is left empty; only onS13Result reacts for this popup.
            @Override
            public void onResult(int value1, int value2) {

            }

            @Override
            public void onS13Result(String value, int i1) {
                String command = String.format(alarmModeValueCommand, i1);
                JsonCache.putValue("mode", i1);
                String params = JsonCache.drainValuesAsJson();

                // For i1 = 2, setRetrying is called first, and then the command is sent with 2 in
                // the placeholder. Other modes skip straight to sending.
                if (i1 == 2) {
                    setRetrying();
                }

                sendCommand(device.carId, 1, command, null, params);
            }
        });
        // The setters below run after showNow, so they act on the popup that is already shown.
        popup.showNow(fragmentManager, null);
        popup.setAlarmMode(modeOptions);
        popup.setS13DeviceAlarmMode();
        popup.setTitle(title);

        // 编码后的指令
        JsonCache.addKey(CommandEncoder.toParamKey(alarmModeValueCommand));
        String queryStr = JsonCache.drainKeysAsJson();

        popup.setQueryParam(this.device.carId, queryStr, pollInterval);
    }

    /**
     * Same pattern as the alarm mode popup, but the string value fills the level template and is
     * stored as level. There is no mode list and no retry step.
     */
    private void showSensitivityPop(String title) {
        VibSensititySettingPop popup = new VibSensititySettingPop();
        popup.setListener(new VibSensititySettingPop.OnPopListener() {

            @Override
            public void onResult(int value1, int value2) {

            }

            @Override
            public void onS13Result(String value, int i1) {
                String command = String.format(sensitivityLevelCommand, value);
                JsonCache.putValue("level", value);
                String params = JsonCache.drainValuesAsJson();

                sendCommand(device.carId, 1, command, null, params);
            }
        });
        popup.showNow(fragmentManager, null);
        popup.setS13DeviceSensitivity();
        popup.setTitle(title);

        // 编码后的指令
        JsonCache.addKey(CommandEncoder.toParamKey(sensitivityLevelCommand));
        String queryStr = JsonCache.drainKeysAsJson();

        popup.setQueryParam(this.device.carId, queryStr, pollInterval);
    }

    /**
     * Stores the device, loads the mode list and adds the rows in display order. It then attaches
     * the basic section and, if the flag allows, the custom section, and finally starts the power
     * and tamper queries.
     */
    public void populate(Device data) {
        this.device = data;
        loadModeOptions();

        this.basicSection.setTitle(this.context.getString(R.string.basic_instructions));
        this.basicSection.setDescription("");

        this.basicSection.addItemView(createTextItemView(this.context.getString(R.string.device_operation_mode)), this::onOperationModeClick);
        this.basicSection.addItemView(createTextItemView(this.context.getString(R.string.center)), this::onIntervalClick);
        this.basicSection.addItemView(createTextItemView(this.context.getString(R.string.sensitivity_setting)), this::onSensitivityClick);
        this.basicSection.addItemView(createTextItemView(this.context.getString(R.string.alarm_mode)), this::onAlarmModeClick);
        this.basicSection.addItemView(createTextItemView(this.context.getString(R.string.stay_out)), this::onSensorClick);

        QMUICommonListItemView tamperItem = createSwitchItemView(this.context.getString(R.string.tamper));
        // Takes the first child of the accessory container as the switch. The cast relies on
        // createSwitchItemView placing a SwitchCompat there.
        this.tamperSwitch = (SwitchCompat) tamperItem.getAccessoryContainerView().getChildAt(0);
        this.tamperSwitch.setOnClickListener(this::onTamperToggle);
        // The row itself gets no click listener; only the switch reacts.
        this.basicSection.addItemView(tamperItem, null);

        QMUICommonListItemView powerItem = createSwitchItemView(this.context.getString(R.string.power_switch));
        this.powerSwitch = (SwitchCompat) powerItem.getAccessoryContainerView().getChildAt(0);
        this.powerSwitch.setOnClickListener(this::onPowerToggle);
        this.basicSection.addItemView(powerItem, null);

        this.basicSection.addItemView(createTextItemView(this.context.getString(R.string.power_disconnection_test)), this::onDetectionClick);
        this.basicSection.addItemView(createTextItemView(this.context.getString(R.string.alert_detection_off)), this::onDetectionOffClick);
        this.basicSection.addTo(this.groupListView);

        // The base class flag decides whether the custom function section is attached at all.
        if (this.customControlEnabled) {
            this.extraSection.setTitle(this.context.getString(R.string.custom_function));
            this.extraSection.setDescription("");
            this.extraSection.addItemView(createTextItemView(this.context.getString(R.string.edit)), this::onAdvancedClick);
            this.extraSection.addTo(this.groupListView);
        }

        // These calls come last because their callbacks write to the switches created above.
        queryPowerState();
        queryTamperState();
    }

    /**
     * Affects only calls made after it, since pollInterval is read when each popup or query
     * starts.
     */
    protected void setPollInterval(int pollInterval) {
        this.pollInterval = pollInterval;
    }

}
