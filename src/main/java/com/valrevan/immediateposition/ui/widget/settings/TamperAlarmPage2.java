/*
 * Builds a settings screen with an operation mode row, a tamper alarm switch and an optional
 * custom command row, then syncs the switch from the device's stored parameters. bindDevice must
 * be called first: it sets device and tamperSwitch, which the handlers and the query callback use.
 * Toggling the switch sends ALARMMODE,S1,L1# or ALARMMODE,S0,L0# together with a tamperAlarm value
 * built in the static JsonCache.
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
import com.valrevan.immediateposition.util.CommandEncoder;
import com.valrevan.immediateposition.command.codec.JsonCache;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.api.AddressResolver;

import org.json.JSONException;
import org.json.JSONObject;

public class TamperAlarmPage2 extends DeviceControlBase {
    private Device device;
    private SwitchCompat tamperSwitch;

    private static String alarmOnCommand = "ALARMMODE,S1,L1#";
    private static String alarmOffCommand = "ALARMMODE,S0,L0#";


    public TamperAlarmPage2(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }

    /**
     * Opens the operationMode route and hands over the current device under the key "device".
     */
    private void openOperationMode() {
        Router.build("operationMode")
                .with("device", device)
                .go(context);
    }

    private void onOperationModeClick(View view) {
        openOperationMode();
    }

    /**
     * As a click listener it runs after the switch has toggled, so isChecked is the new state;
     * setChecked from the status query does not fire it.
     */
    private void onTamperToggle(View view) {
        boolean checked = tamperSwitch.isChecked();
        setTamperAlarm(checked);
    }

    private void onManualClick(View view) {
        showCustomCommandPop(device);
    }

    /**
     * Queries with code 6, using the keys of both ALARMMODE commands. A tamperAlarm of "1" checks
     * the switch, any other non-empty value unchecks it, and an empty value leaves it unchanged. A
     * missing field makes getString throw JSONException from onSuccess, and a failure changes
     * nothing.
     */
    private void queryTamperStatus() {
        String alarmOn = TamperAlarmPage2.alarmOnCommand;
        String alarmOff = TamperAlarmPage2.alarmOffCommand;
        JsonCache.addKey(CommandEncoder.toParamKey(alarmOn));
        JsonCache.addKey(CommandEncoder.toParamKey(alarmOff));
        String keysStr = JsonCache.drainKeysAsJson();
        queryParams(device.carId, keysStr, AddressResolver.getToken(), 6, new ParamQueryCallback() {
            @Override
            public void onSuccess(int min, JSONObject param) throws JSONException {
                String on = param.getString("tamperAlarm");
                if (!TextUtils.isEmpty(on)) {
                    if (on.equals("1")) {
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
     * On pairs ALARMMODE,S1,L1# with tamperAlarm "1", and off pairs ALARMMODE,S0,L0# with "0". The
     * value is put into JsonCache and drained at once into the JSON passed to sendCommand.
     */
    private void setTamperAlarm(boolean on) {
        String command;
        if (on) {
            command = alarmOnCommand;
            JsonCache.putValue("tamperAlarm", "1");
        } else {
            command = alarmOffCommand;
            JsonCache.putValue("tamperAlarm", "0");
        }
        String paramsValues = JsonCache.drainValuesAsJson();
        sendCommand(device.carId, 1, command, null, paramsValues);
    }

    public void bindDevice(Device device) {
        this.device = device;

        basicSection.setTitle(context.getString(R.string.basic_settings));
        basicSection.setDescription("");
        basicSection.addItemView(createTextItemView(context.getString(R.string.operation_mode)), view -> onOperationModeClick(view));
        QMUICommonListItemView tamperItem = createSwitchItemView(context.getString(R.string.tamper_alarm));
        SwitchCompat tamperSwitchView = (SwitchCompat) tamperItem.getAccessoryContainerView().getChildAt(0);
        tamperSwitch = tamperSwitchView;
        tamperSwitchView.setOnClickListener(view -> onTamperToggle(view));

        basicSection.addItemView(tamperItem, null);
        basicSection.addTo(groupListView);

        if (customControlEnabled) {
            extraSection.setTitle(context.getString(R.string.other_setting));
            extraSection.setDescription("");
            extraSection.addItemView(createTextItemView(context.getString(R.string.custom_command)), view -> onManualClick(view));
            extraSection.addTo(groupListView);
        }

        // Runs last, after tamperSwitch is assigned, because the query callback writes to it.
        queryTamperStatus();
    }
}
