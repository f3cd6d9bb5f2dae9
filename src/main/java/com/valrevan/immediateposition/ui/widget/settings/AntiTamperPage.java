/*
 * Builds an anti-tamper settings screen for one device with these rows: operation mode, a tamper
 * alarm switch, a parameter query and, when customControlEnabled is set, a custom command.
 * bindDevice builds the rows, then loadTamperState queries the stored parameters to set the
 * switch. Tapping the switch sends an on or off command through sendTamperCommand, with a matching
 * tamperAlarm value staged in JsonCache. The tamperSwitch field links view building, the query
 * callback and the click handler.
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
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.util.CommandEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AntiTamperPage extends DeviceControlBase {

    // ── 命令模板 ─────────────────────────────────────────────────────────────
    private static String fallOffCommand    = "FALL,1#";
    /**
     * Sent when the switch ends checked, with tamperAlarm 1. FALL,1# is sent when it ends
     * unchecked, with tamperAlarm 0.
     */
    private static String fallOnCommand     = "FALL,3#";
    private static String paramCommand      = "PARAM#";

    // ── 状态 ─────────────────────────────────────────────────────────────────
    private Device          device;
    /**
     * Null until bindDevice extracts it from the switch row.
     */
    private SwitchCompat    tamperSwitch;

    // ─────────────────────────────────────────────────────────────────────────
    public AntiTamperPage(Context context, FragmentManager fragmentManager,
                           QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // 操作模式
    // ─────────────────────────────────────────────────────────────────────────
    private void openOperationMode() {
        // Opens the operationMode route with the bound device passed as the device extra.
        Router.build("operationMode")
                .with("device", device)
                .go(context);
    }

    private void onOperationModeClick(View view) { openOperationMode(); }

    // ─────────────────────────────────────────────────────────────────────────
    // 防拆开关
    // ─────────────────────────────────────────────────────────────────────────
    private void onTamperSwitchClick(View view) {
        // CompoundButton toggles its checked state before click listeners run, so isChecked
        // already gives the new position.
        sendTamperCommand(tamperSwitch.isChecked());
    }

    // ─────────────────────────────────────────────────────────────────────────
    // 参数查询 / 自定义指令
    // ─────────────────────────────────────────────────────────────────────────
    private void onParamClick(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.parameter_configuration), context.getString(R.string.command_string_query_parameter), paramCommand);
    }

    private void onDeviceClick(View view) {
        showCustomCommandPop(device);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // 网络请求
    // ─────────────────────────────────────────────────────────────────────────

    /** 查询防拆开关状态 */
    private void loadTamperState() {
        // Keys for both FALL commands are staged so one query returns the stored tamperAlarm
        // value.
        JsonCache.addKey(CommandEncoder.toParamKey(fallOnCommand));
        JsonCache.addKey(CommandEncoder.toParamKey(fallOffCommand));
        String json = JsonCache.drainKeysAsJson();
        // onFailure is empty, so on a failed query the switch keeps whatever state it already has.
        queryParams(device.carId, json, AddressResolver.getToken(), 78, new ParamQueryCallback() {
            @Override
            public void onSuccess(int type, JSONObject params) throws JSONException {
                // org.json getString throws JSONException when the key is absent. A value of 1
                // checks the switch, any other non-empty value unchecks it, and an empty value
                // leaves it unchanged.
                String val = params.getString("tamperAlarm");
                if (!TextUtils.isEmpty(val)) {
                    if (val.equals("1")) {
                        tamperSwitch.setChecked(true);
                    } else {
                        tamperSwitch.setChecked(false);
                    }
                }
            }
            @Override
            public void onFailure(Throwable t) {}
        });
    }

    /** 发送防拆开关指令 */
    private void sendTamperCommand(boolean on) {
        // Example: checked sends FALL,3# with tamperAlarm=1; unchecked sends FALL,1# with
        // tamperAlarm=0.
        String command;
        if (on) {
            command = fallOnCommand;
            JsonCache.putValue("tamperAlarm", "1");
        } else {
            command = fallOffCommand;
            JsonCache.putValue("tamperAlarm", "0");
        }
        String params = JsonCache.drainValuesAsJson();
        sendCommand(device.carId, 1, command, null, params);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // bindDevice – 构建 UI
    // ─────────────────────────────────────────────────────────────────────────
    public void bindDevice(Device device) {
        // device is stored first, and loadTamperState runs last, so both device and tamperSwitch
        // are set before its callback can use them.
        this.device = device;

        basicSection.setTitle(context.getString(R.string.setting_command));
        basicSection.setDescription("");
        basicSection.addItemView(createTextItemView(context.getString(R.string.operating_mode)),
                v -> onOperationModeClick(v));
        QMUICommonListItemView switchItem = createSwitchItemView(context.getString(R.string.anti_dismantling_alarm));
        // Relies on the switch being the first child of the accessory container built by
        // createSwitchItemView. The cast fails if that child is not a SwitchCompat.
        tamperSwitch = (SwitchCompat) switchItem.getAccessoryContainerView().getChildAt(0);
        tamperSwitch.setOnClickListener(v -> onTamperSwitchClick(v));
        // A null row listener leaves taps to the switch's own click listener set above.
        basicSection.addItemView(switchItem, null);
        basicSection.addTo(groupListView);

        advancedSection.setTitle(context.getString(R.string.query_command));
        advancedSection.setDescription("");
        advancedSection.addItemView(createTextItemView(context.getString(R.string.parameter_configuration)),
                v -> onParamClick(v));
        advancedSection.addTo(groupListView);

        if (customControlEnabled) {
            extraSection.setTitle(context.getString(R.string.more_command));
            extraSection.setDescription("");
            extraSection.addItemView(createTextItemView(context.getString(R.string.customize_command)),
                    v -> onDeviceClick(v));
            extraSection.addTo(groupListView);
        }

        // 加载防拆开关状态
        loadTamperState();
    }
}
