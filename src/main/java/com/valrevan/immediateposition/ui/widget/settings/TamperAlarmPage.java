/*
 * Builds the anti-dismantling alarm page for one device and sets its switch from the device's
 * reported state. bindDevice adds an operating-mode row, a switch row and, optionally, a
 * custom-command row, then queries the tamperAlarm parameter and sets the switch from the answer.
 * Tapping the switch sends the on or off template for its new state, with tamperAlarm 1 or 0 in
 * the JSON content.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拆卸报警设置
 */
public class TamperAlarmPage extends DeviceControlBase {
    /**
     * Fixed on and off command strings; both are also turned into parameter keys for the state
     * query.
     */
    private static String tamperOnCmd = "<SPGM*P:GMGPS*G:00>";
    private static String tamperOffCmd = "<SPGM*P:GMGPS*G:01>";

    /**
     * Taken from the switch row's accessory container in bindDevice; queryTamperState and the
     * click handler both need it, so bindDevice must run first.
     */
    private SwitchCompat tamperSwitch;
    private Device device;

    public TamperAlarmPage(Context context, FragmentManager fragmentManager, QMUIGroupListView listView) {
        super(context, fragmentManager, listView);
    }

    private void openOperationMode() {
        // Opens the operationMode route through the Router library with the device as an extra.
        Router.build("operationMode").with("device", device).go(context);
    }

    private void onOperationModeClick(View view) {
        openOperationMode();
    }

    /**
     * A click toggles a SwitchCompat before its click listener runs, so isChecked is already the
     * new state; setChecked from the query fires no click, so it sends nothing.
     */
    private void onTamperSwitchClick(View view) {
        sendTamperCmd(tamperSwitch.isChecked());
    }

    private void openDeviceDetail(View view) {
        showCustomCommandPop(device);
    }

    private void queryTamperState() {
        String tamperCmd1 = tamperOnCmd;
        String tamperCmd2 = tamperOffCmd;
        JsonCache.addKey(CommandEncoder.toParamKey(tamperCmd1));
        JsonCache.addKey(CommandEncoder.toParamKey(tamperCmd2));
        String keys = JsonCache.drainKeysAsJson();
        // The keys of both templates are drained as one JSON list and sent with the token from
        // AddressResolver.getToken() and 30; on failure the switch is left unchanged.
        DeviceControlBase.queryParams(device.carId, keys, AddressResolver.getToken(), 30, new ParamQueryCallback() {
            @Override
            public void onSuccess(int requestCode, JSONObject responseObject) throws JSONException {
                // getString throws JSONException if tamperAlarm is absent; an empty value leaves
                // the switch as it was, "1" turns it on and any other value turns it off.
                String tamperAlarm = responseObject.getString("tamperAlarm");
                if (!TextUtils.isEmpty(tamperAlarm)) {
                    if (tamperAlarm.equals("1")) {
                        // 开
                        tamperSwitch.setChecked(true);
                    } else {
                        // 关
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
     * Example: checked sends the on template with tamperAlarm=1 in the content, unchecked sends
     * the off template with tamperAlarm=0.
     */
    private void sendTamperCmd(boolean checked) {
        String tamperCmd;
        if (checked) {
            tamperCmd = tamperOnCmd;
            JsonCache.putValue("tamperAlarm", "1");
        } else {
            tamperCmd = tamperOffCmd;
            JsonCache.putValue("tamperAlarm", "0");
        }
        String contentJson = JsonCache.drainValuesAsJson();
        sendCommand(device.carId, 1, tamperCmd, null, contentJson);
    }

    public void bindDevice(Device device) {
        this.device = device;
        // 设置基本设置组
        basicSection.setTitle(context.getString(R.string.setting_command));
        basicSection.setDescription("");
        basicSection.addItemView(createTextItemView(context.getString(R.string.operating_mode)), this::onOperationModeClick);

        // 包含开关的特殊列表项
        QMUICommonListItemView tamperSwitchItem = createSwitchItemView(context.getString(R.string.anti_dismantling_alarm));
        // Assumes the switch is the first child of the accessory container.
        tamperSwitch = (SwitchCompat) tamperSwitchItem.getAccessoryContainerView().getChildAt(0);
        tamperSwitch.setOnClickListener(this::onTamperSwitchClick);

        // The row gets no click action of its own; commands come only from the switch's click
        // listener.
        basicSection.addItemView(tamperSwitchItem, null);
        basicSection.addTo(groupListView);

        // 设置额外设置组 (根据开关动态显示)
        if (customControlEnabled) {
            extraSection.setTitle(context.getString(R.string.more_command));
            extraSection.setDescription("");
            extraSection.addItemView(createTextItemView(context.getString(R.string.customize_command)), this::openDeviceDetail);
            extraSection.addTo(groupListView);
        }

        // 刷新状态信息
        queryTamperState();
    }
}
