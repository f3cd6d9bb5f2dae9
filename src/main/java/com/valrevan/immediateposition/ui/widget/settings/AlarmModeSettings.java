/*
 * Builds a basic-settings group with an operation-mode link and a tamper-alarm switch, plus a
 * custom-command group when customControlEnabled is set, then fills the switch from the device's
 * stored parameters. bindDevice must run first: it stores the device and creates alarmSwitch,
 * which every handler and the query callback read. Reads and writes share the "tamperAlarm" value:
 * a query result of "1" checks the switch, and toggling it sends the on or off command with that
 * value as "1" or "0".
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

/**
 * 报警控制
 */
public class AlarmModeSettings extends DeviceControlBase {

    /**
     * Assigned at the start of bindDevice, before any handler or the query reads its carId.
     */
    private Device device;
    private SwitchCompat alarmSwitch;

    /**
     * Both command strings are also turned into parameter keys for the status query, so editing
     * one changes what is queried as well as what is sent.
     */
    private static String ON_COMMAND = "ALARMMODE,S1,L1#";
    private static String OFF_COMMAND = "ALARMMODE,S0,L0#";

    public AlarmModeSettings(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }

    private void openOperationMode() {
        Router.build("operationMode")
                .with("device", device)
                .go(context);
    }

    private void onOperationClicked(View view) {
        openOperationMode();
    }

    /**
     * The switch has already toggled itself when this runs, so isChecked is the state the user
     * chose; setChecked from the query result does not fire this listener, so loading the state
     * sends no command.
     */
    private void onAlarmSwitchClick(View view) {
        sendAlarmMode(alarmSwitch.isChecked());
    }

    private void onDeviceActionClick(View view) {
        showCustomCommandPop(device);
    }

    private void loadAlarmMode() {
        // Both keys must be added before the drain, since the query receives only the drained
        // string.
        JsonCache.addKey(CommandEncoder.toParamKey(ON_COMMAND));
        JsonCache.addKey(CommandEncoder.toParamKey(OFF_COMMAND));
        String keys = JsonCache.drainKeysAsJson();

        queryDeviceParams(device.carId, keys, AddressResolver.getToken(), 24, new ParamQueryCallback() {
            @Override
            public void onSuccess(int code, JSONObject jsonObject) throws JSONException {
                // getString throws JSONException when the key is absent; an empty value leaves the
                // switch as it is, and any value other than "1" unchecks it.
                String alarmMode = jsonObject.getString("tamperAlarm");
                if (!TextUtils.isEmpty(alarmMode)) {
                    if (alarmMode.equals("1")) {
                        alarmSwitch.setChecked(true);
                    } else {
                        alarmSwitch.setChecked(false);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
            }
        });
    }

    private void sendAlarmMode(boolean on) {
        String cmd = "";
        // Each branch stores the matching value before the drain, so command and value always
        // agree: on=true sends ON_COMMAND with "1".
        if (on) {
            cmd = ON_COMMAND;
            JsonCache.putValue("tamperAlarm", "1");
        } else {
            cmd = OFF_COMMAND;
            JsonCache.putValue("tamperAlarm", "0");
        }
        String keys = JsonCache.drainValuesAsJson();
        sendCommand(device.carId, 1, cmd, null, keys);
    }

    public void bindDevice(Device target) {
        device = target;
        basicSection.setTitle(context.getString(R.string.command_category_basic));
        basicSection.setDescription("");
        basicSection.addItemView(createTextItemView(context.getString(R.string.command_operation_mode)), view -> onOperationClicked(view));

        QMUICommonListItemView alarmItem = createSwitchItemView(context.getString(R.string.tamper_alarm));
        // The cast expects the first accessory child of the switch item to be a SwitchCompat;
        // anything else throws ClassCastException.
        alarmSwitch = (SwitchCompat) alarmItem.getAccessoryContainerView().getChildAt(0);
        alarmSwitch.setOnClickListener(view -> onAlarmSwitchClick(view));
        basicSection.addItemView(alarmItem, null);

        basicSection.addTo(groupListView);

        if (customControlEnabled) {
            extraSection.setTitle(context.getString(R.string.command_category_other));
            extraSection.setDescription("");
            extraSection.addItemView(createTextItemView(context.getString(R.string.command_custom)), view -> onDeviceActionClick(view));
            extraSection.addTo(groupListView);
        }

        // Runs last so the callback can reach alarmSwitch, which is assigned above.
        loadAlarmMode();
    }
}
