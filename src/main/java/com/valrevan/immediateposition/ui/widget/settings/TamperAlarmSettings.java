/*
 * Builds a basic group with an operation-mode link and a tamper-alarm switch, plus a
 * custom-command group when customControlEnabled is set, then reads the current tamper state from
 * the device's parameters. The read passes the mode field to queryDeviceParams, and bindDevice
 * issues that read at its end, so setMode changes the query only when called before bindDevice.
 * The "tamperAlarm" value links both directions: "1" from the query checks the switch, and
 * toggling sends ON_COMMAND with "1" or OFF_COMMAND with "0".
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
 * 外力震动报警
 */
public class TamperAlarmSettings extends DeviceControlBase {

    private Device device;
    /**
     * Defaults to 2 and is read only by loadTamperStatus, once per bindDevice.
     */
    private int mode = 2;
    private SwitchCompat tamperSwitch;

    /**
     * Both strings are also converted into parameter keys for the status query, so changing one
     * alters the query as well as the command sent.
     */
    private static String ON_COMMAND = "<SPBSJ*P:BSJGPS*G:00>";
    private static String OFF_COMMAND = "<SPBSJ*P:BSJGPS*G:01>";

    public TamperAlarmSettings(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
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
     * The switch has already toggled when this runs, so isChecked is the user's new choice;
     * setChecked from the query does not fire this listener, so loading the state sends nothing.
     */
    private void onTamperSwitchClick(View view) {
        sendTamperAlarm(tamperSwitch.isChecked());
    }

    private void onDeviceActionClick(View view) {
        showCustomCommandPop(device);
    }

    private void loadTamperStatus() {
        // Both keys must be added before the drain, because the query receives only the drained
        // string.
        JsonCache.addKey(CommandEncoder.toParamKey(ON_COMMAND));
        JsonCache.addKey(CommandEncoder.toParamKey(OFF_COMMAND));
        String keys = JsonCache.drainKeysAsJson();

        queryDeviceParams(device.carId, keys, AddressResolver.getToken(), mode, new ParamQueryCallback() {
            @Override
            public void onSuccess(int code, JSONObject jsonObject) throws JSONException {
                // getString throws JSONException when the key is absent; an empty value leaves the
                // switch untouched, and anything other than "1" unchecks it.
                String tamperAlarm = jsonObject.getString("tamperAlarm");
                if (!TextUtils.isEmpty(tamperAlarm)) {
                    if (tamperAlarm.equals("1")) {
                        tamperSwitch.setChecked(true);
                    } else {
                        tamperSwitch.setChecked(false);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
            }
        });
    }

    private void sendTamperAlarm(boolean on) {
        String cmd = "";
        // The value is stored before the drain, so command and value always match: on=false sends
        // OFF_COMMAND with "0".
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

        QMUICommonListItemView tamperItem = createSwitchItemView(context.getString(R.string.tamper_alarm));
        // The cast expects the switch item's first accessory child to be a SwitchCompat; any other
        // view throws ClassCastException.
        tamperSwitch = (SwitchCompat) tamperItem.getAccessoryContainerView().getChildAt(0);
        tamperSwitch.setOnClickListener(view -> onTamperSwitchClick(view));
        basicSection.addItemView(tamperItem, null);

        basicSection.addTo(groupListView);

        if (customControlEnabled) {
            extraSection.setTitle(context.getString(R.string.command_category_other));
            extraSection.setDescription("");
            extraSection.addItemView(createTextItemView(context.getString(R.string.command_custom)), view -> onDeviceActionClick(view));
            extraSection.addTo(groupListView);
        }

        // Runs last because its callback uses tamperSwitch, assigned above.
        loadTamperStatus();
    }

    /**
     * A query already sent is not repeated; call this before bindDevice for the new mode to be
     * used.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
