/*
 * Builds a control menu for one Device with four switches, two anti-theft items and an optional
 * extra section. Each switch sends an ON or OFF command when clicked, with a matching "1" or "0"
 * staged in JsonCache and drained into the command's JSON param. After all views exist, showMenu
 * sends one query per switch and sets each switch from its own field in the response. The device
 * and switch fields are assigned only in showMenu, which must run before any handler or query
 * callback.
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

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSwitchPanel extends DeviceControlBase {
    /**
     * Each switch is pulled from its list item in showMenu. It then both drives its set method and
     * receives the queried state.
     */
    private SwitchCompat powerSwitch;
    private SwitchCompat brakeSwitch;
    private SwitchCompat alarmSwitch;
    private SwitchCompat findCarSwitch;

    /**
     * ON/OFF pairs. A setter sends one string of a pair, and the matching query uses the keys of
     * both.
     */
    private static String defenseOnCommand = "DEFENSE,ON#";
    private static String defenseOffCommand = "DEFENSE,OFF#";

    private static String powerOnCommand = "POWER,ON#";
    private static String powerOffCommand = "POWER,OFF#";

    private static String brakeOnCommand = "BRAKE,ON#";
    private static String brakeOffCommand = "BRAKE,OFF#";

    private static String alarmVoiceOnCommand = "ALMRMVOICE,ON#";
    private static String alarmVoiceOffCommand = "ALMRMVOICE,OFF#";

    private static String findCarOnCommand = "FINDCAR,ON#";
    private static String findCarOffCommand = "FINDCAR,OFF#";

    private Device device;

    public DeviceSwitchPanel(Context context, FragmentManager fragmentManager, QMUIGroupListView list) {
        super(context, fragmentManager, list);
    }

    /**
     * The toggle handlers read isChecked after the click has flipped the switch, so they send the
     * new state.
     */
    private void onPowerToggled(View v) {
        setPower(powerSwitch.isChecked());
    }

    private void onBrakeToggled(View v) {
        setBrake(brakeSwitch.isChecked());
    }

    private void onAlarmToggled(View v) {
        setAlarm(alarmSwitch.isChecked());
    }

    private void onFindCarToggled(View v) {
        setFindCar(findCarSwitch.isChecked());
    }

    /**
     * The two anti-theft items call showQueryInfoPop with the ON or OFF command and stage nothing
     * in JsonCache.
     */
    private void sendDefenseOn(View v) {
        showQueryInfoPop(device.carId, context.getString(R.string.set_anti_theft), context.getString(R.string.set_anti_theft_on), defenseOnCommand);
    }

    private void sendDefenseOff(View v) {
        showQueryInfoPop(device.carId, context.getString(R.string.argument_off), context.getString(R.string.set_anti_theft_off), defenseOffCommand);
    }

    private void openDeviceInfo(View view) {
        showCustomCommandPop(device);
    }

    /**
     * Queries the keys of the ALMRMVOICE pair and reads "carAlarm". "1" checks the switch, other
     * non-empty text unchecks it, and an empty string changes nothing. A missing key makes
     * getString throw JSONException, and the failure callback does nothing.
     */
    private void queryAlarmState() {
        String cmdOn = alarmVoiceOnCommand;
        String cmdOff = alarmVoiceOffCommand;

        JsonCache.addKey(CommandEncoder.toParamKey(cmdOn));
        JsonCache.addKey(CommandEncoder.toParamKey(cmdOff));

        String param = JsonCache.drainKeysAsJson();

        // Each of the four queries passes the car id, its key JSON, the token from AddressResolver
        // and the value 4.
        queryParam(device.carId, param, AddressResolver.getToken(), 4, new ParamQueryCallback() {
            @Override
            public void onSuccess(int what, JSONObject response) throws JSONException {
                String carAlarm = response.getString("carAlarm");
                if (!TextUtils.isEmpty(carAlarm)) {
                    if (carAlarm.equals("1"))
                        alarmSwitch.setChecked(true);
                    else
                        alarmSwitch.setChecked(false);
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    private void queryBrakeState() {
        String cmdOn = brakeOnCommand;
        String cmdOff = brakeOffCommand;

        // The brake and find-car queries add the OFF key before the ON key; the alarm and power
        // queries add ON first.
        JsonCache.addKey(CommandEncoder.toParamKey(cmdOff));
        JsonCache.addKey(CommandEncoder.toParamKey(cmdOn));

        String param = JsonCache.drainKeysAsJson();

        queryParam(device.carId, param, AddressResolver.getToken(), 4, new ParamQueryCallback() {
            @Override
            public void onSuccess(int what, JSONObject response) throws JSONException {
                // Follows the same rule as the alarm query, on the "vehicleBrake" field.
                String vehicleBrake = response.getString("vehicleBrake");
                if (!TextUtils.isEmpty(vehicleBrake)) {
                    if (vehicleBrake.equals("1"))
                        brakeSwitch.setChecked(true);
                    else
                        brakeSwitch.setChecked(false);
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    private void queryFindCarState() {
        String cmdOn = findCarOnCommand;
        String cmdOff = findCarOffCommand;

        JsonCache.addKey(CommandEncoder.toParamKey(cmdOff));
        JsonCache.addKey(CommandEncoder.toParamKey(cmdOn));

        String param = JsonCache.drainKeysAsJson();

        queryParam(device.carId, param, AddressResolver.getToken(), 4, new ParamQueryCallback() {
            @Override
            public void onSuccess(int what, JSONObject response) throws JSONException {
                // Follows the same rule, on the "vehicleSearch" field.
                String vehicleSearch = response.getString("vehicleSearch");
                if (!TextUtils.isEmpty(vehicleSearch)) {
                    if (vehicleSearch.equals("1"))
                        findCarSwitch.setChecked(true);
                    else
                        findCarSwitch.setChecked(false);
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    private void queryPowerState() {
        String cmdOn = powerOnCommand;
        String cmdOff = powerOffCommand;

        JsonCache.addKey(CommandEncoder.toParamKey(cmdOn));
        JsonCache.addKey(CommandEncoder.toParamKey(cmdOff));

        String param = JsonCache.drainKeysAsJson();

        queryParam(device.carId, param, AddressResolver.getToken(), 4, new ParamQueryCallback() {
            @Override
            public void onSuccess(int what, JSONObject response) throws JSONException {
                // Follows the same rule, on the "powerSupply" field.
                String powerSupply = response.getString("powerSupply");
                if (!TextUtils.isEmpty(powerSupply)) {
                    if (powerSupply.equals("1"))
                        powerSwitch.setChecked(true);
                    else
                        powerSwitch.setChecked(false);
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * Picks the ALMRMVOICE command and stages "carAlarm" as "1" or "0"; unchecking, for example,
     * sends "ALMRMVOICE,OFF#" with carAlarm "0". Unlike the other three setters, it passes 1
     * rather than 2 as sendCommand's second argument.
     */
    private void setAlarm(boolean toggleOn) {
        String command;

        if (toggleOn) {
            command = alarmVoiceOnCommand;
            JsonCache.putValue("carAlarm", "1");
        } else {
            command = alarmVoiceOffCommand;
            JsonCache.putValue("carAlarm", "0");
        }

        String param = JsonCache.drainValuesAsJson();
        sendCommand(device.carId, 1, command, null, param);
    }

    /**
     * Follows the alarm setter's pattern with the BRAKE pair and "vehicleBrake". setFindCar and
     * setPower do the same with their own pair and field.
     */
    private void setBrake(boolean toggleOn) {
        String command;

        if (toggleOn) {
            command = brakeOnCommand;
            JsonCache.putValue("vehicleBrake", "1");
        } else {
            command = brakeOffCommand;
            JsonCache.putValue("vehicleBrake", "0");
        }

        // The drain must follow the putValue so the JSON carries this value.
        String param = JsonCache.drainValuesAsJson();
        sendCommand(device.carId, 2, command, null, param);
    }

    private void setFindCar(boolean toggleOn) {
        String command;

        if (toggleOn) {
            command = findCarOnCommand;
            JsonCache.putValue("vehicleSearch", "1");
        } else {
            command = findCarOffCommand;
            JsonCache.putValue("vehicleSearch", "0");
        }

        String param = JsonCache.drainValuesAsJson();
        sendCommand(device.carId, 2, command, null, param);
    }

    private void setPower(boolean toggleOn) {
        String command;

        if (toggleOn) {
            command = powerOnCommand;
            JsonCache.putValue("powerSupply", "1");
        } else {
            command = powerOffCommand;
            JsonCache.putValue("powerSupply", "0");
        }

        String param = JsonCache.drainValuesAsJson();
        sendCommand(device.carId, 2, command, null, param);
    }

    public void showMenu(Device device) {
        // The device is set first, because every handler and all four queries read it.
        this.device = device;

        basicSection.setTitle(context.getString(R.string.command_group_basic));
        basicSection.setDescription("");

        // Labeled with the oil_monitor string, this switch sends the POWER commands and is set
        // from "powerSupply".
        QMUICommonListItemView powerItem = createSwitchItemView(context.getString(R.string.oil_monitor));
        // The cast assumes the first child of the item's accessory container is a SwitchCompat;
        // the same holds for the other three switches.
        powerSwitch = (SwitchCompat) powerItem.getAccessoryContainerView().getChildAt(0);
        powerSwitch.setOnClickListener(v -> onPowerToggled(v));
        basicSection.addItemView(powerItem, null);

        QMUICommonListItemView brakeItem = createSwitchItemView(context.getString(R.string.brake));
        brakeSwitch = (SwitchCompat) brakeItem.getAccessoryContainerView().getChildAt(0);
        brakeSwitch.setOnClickListener(v -> onBrakeToggled(v));
        basicSection.addItemView(brakeItem, null);

        QMUICommonListItemView voiceItem = createSwitchItemView(context.getString(R.string.alarm_voice));
        alarmSwitch = (SwitchCompat) voiceItem.getAccessoryContainerView().getChildAt(0);
        alarmSwitch.setOnClickListener(v -> onAlarmToggled(v));
        basicSection.addItemView(voiceItem, null);

        QMUICommonListItemView searchItem = createSwitchItemView(context.getString(R.string.search_car));
        basicSection.addItemView(searchItem, null);

        // The switch is fetched after its item is added; it is still the same child view.
        findCarSwitch = (SwitchCompat) searchItem.getAccessoryContainerView().getChildAt(0);
        findCarSwitch.setOnClickListener(v -> onFindCarToggled(v));

        // Plain items for anti-theft on and off, each with its own handler.
        basicSection.addItemView(createTextItemView(context.getString(R.string.set_anti_theft)), v -> sendDefenseOn(v));
        basicSection.addItemView(createTextItemView(context.getString(R.string.argument_off)), v -> sendDefenseOff(v));

        basicSection.addTo(groupListView);

        if (customControlEnabled) {
            extraSection.setTitle(context.getString(R.string.extraSetting));
            extraSection.setDescription("");
            extraSection.addItemView(createTextItemView(context.getString(R.string.deviceInfo)), v -> openDeviceInfo(v));
            extraSection.addTo(groupListView);
        }

        // The four queries are sent after every switch exists, so each callback can update its own
        // switch.
        queryAlarmState();
        queryBrakeState();
        queryFindCarState();
        queryPowerState();
    }
}
