/*
 * Builds a device settings list with a basic section, an advanced section and an optional
 * custom-command section, then sends the related device commands. The basic section holds work
 * mode, upload interval and a tamper alarm switch; the advanced section has four fixed commands
 * sent through showToggleInfoPop. Settings are sent by staging values in the static JsonCache,
 * draining them to JSON and passing that with the command string to the inherited sendCommand. The
 * switch state is read back with queryParams using keys derived from the on and off commands.
 * bindDevice must be called first: it stores the device, builds all sections and then syncs the
 * switch.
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
import com.valrevan.immediateposition.ui.widget.pop.AbstractUploadIntervalPop;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Section objects, groupListView, customControlEnabled and the pop helpers come from
 * DeviceControlBase.
 */
public class AlarmSettingPage extends DeviceControlBase {

    private Device device;
    private SwitchCompat tamperSwitch;
    /**
     * Query type 47 is used both for the tamper state query and for loading upload interval
     * history.
     */
    private int queryType = 47;

    /**
     * Fixed command strings except uploadIntervalCommand, whose %s receives the minutes the user
     * entered.
     */
    private static String alarmOnCommand = "ALARMMODE,S1,L1#";
    private static String alarmOffCommand = "ALARMMODE,S0,L0#";
    private static String uploadIntervalCommand = "TIMER,%s#";
    private static String whereCommand = "WHERE#";
    private static String paramCommand = "PARAM#";
    private static String statusCommand = "STATUS#";
    private static String versionCommand = "VERSION#";

    public AlarmSettingPage(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }

    /*命令处理*/

    /**
     * 打开操作模式
     */
    private void openOperationMode() {
        // Opens the "operationMode" route and passes the bound device along, so it needs
        // bindDevice to have run.
        Router.build("operationMode")
                .with("device", device)
                .go(context);
    }

    /**
     * 上传间隔
     */
    private void showUploadIntervalPop(String title, String deviceId, String command, int type) {
        // The pop's result goes straight to sendUploadInterval as a string.
        AbstractUploadIntervalPop.OnPopListener listener = (sec) -> {
            sendUploadInterval(sec);
        };
        // Anonymous subclass that hides the second input row and wires its own confirm handler.
        AbstractUploadIntervalPop uploadIntervalPop = new AbstractUploadIntervalPop(context) {
            @Override
            protected void setPositiveAction() {
                mPopView.findViewById(R.id.btn_positive).setOnClickListener(this::onConfirmClick);
            }

            @Override
            protected void setEditTextStatus() {
                tvNum1.setText(AlarmSettingPage.this.context.getString(R.string.upload_interval));
                num1Et.setHint(AlarmSettingPage.this.context.getString(R.string.upload_interval_hint));
                unit1Tv.setText(AlarmSettingPage.this.context.getString(R.string.upload_interval_unit));
                llNum2.setVisibility(View.GONE);
            }

            /**
             * 点击确定按钮
             */
            private void onConfirmClick(View v) {
                // Without a listener the confirm does nothing; the listener is set below before
                // showPop.
                if (mListener != null) {
                    String strLeaveTime = num1Et.getText().toString().trim();
                    if (TextUtils.isEmpty(strLeaveTime)) {
                        AlarmSettingPage.this.showErrorTip(AlarmSettingPage.this.context.getString(R.string.mins_param_error));
                        return;
                    } else {
                        int leaveTime;
                        try {
                            // Empty, non-numeric and out-of-range input all show the same error
                            // tip and keep the pop open.
                            leaveTime = Integer.parseInt(strLeaveTime);
                        } catch (NumberFormatException e) {
                            AlarmSettingPage.this.showErrorTip(AlarmSettingPage.this.context.getString(R.string.mins_param_error));
                            return;
                        }
                        // Accepts 10 to 60 inclusive: "9" and "61" are rejected, "30" passes.
                        if (leaveTime < 10 || leaveTime > 60) {
                            AlarmSettingPage.this.showErrorTip(AlarmSettingPage.this.context.getString(R.string.mins_param_error));
                            return;
                        }
                    }
                    // The trimmed text, not the parsed int, is forwarded, so "030" passes as 30
                    // and is sent as "030".
                    mListener.onResult(strLeaveTime);
                    dismiss();
                }
            }
        };
        // History is loaded with the template command and query type before the listener is
        // attached and the pop shown.
        uploadIntervalPop.loadHistory(deviceId, command, type);
        uploadIntervalPop.setListener(listener);
        uploadIntervalPop.showPop(title);
    }

    /*发送命令*/

    /**
     * 打开或关闭震动报警
     */
    private void sendTamperAlarm(boolean open) {
        String command;
        if (open) {
            //打开该功能指令
            command = alarmOnCommand;
            // The tamperAlarm value is staged before the drain below; a staged value is collected
            // by whichever drain runs next.
            JsonCache.putValue("tamperAlarm", "1");
        } else {
            //关闭该功能指令
            command = alarmOffCommand;
            JsonCache.putValue("tamperAlarm", "0");
        }
        //值存储完毕即可开始发送
        String cache = JsonCache.drainValuesAsJson();
        sendCommand(device.carId, 1, command, null, cache);
    }

    /**
     * 发送上传间隔
     */
    private void sendUploadInterval(String param) {
        // For "30" this sends "TIMER,30#" with uploadInterval = "30" in the JSON.
        String command = String.format(uploadIntervalCommand, param);
        JsonCache.putValue("uploadInterval", param);
        //上传间隔的值存储完毕即可开始发送
        String cache = JsonCache.drainValuesAsJson();
        sendCommand(device.carId, 1, command, null, cache);
    }

    /*查询参数*/

    /**
     * 查询震动报警的状态
     */
    private void queryTamperState() {
        // Both on and off command keys are queried so the stored state is found whichever command
        // was last sent.
        String onCommandKey = CommandEncoder.toParamKey(alarmOnCommand);
        String offCommandKey = CommandEncoder.toParamKey(alarmOffCommand);

        JsonCache.addKey(onCommandKey);
        JsonCache.addKey(offCommandKey);
        //编码命令存储完毕后即可开始参数查询
        String cache = JsonCache.drainKeysAsJson();
        queryParams(device.carId, cache, AddressResolver.getToken(), queryType, new ParamQueryCallback() {
            @Override
            public void onSuccess(int cmdId, JSONObject json) throws JSONException {
                // getString throws JSONException when tamperAlarm is absent, which onSuccess
                // declares. An empty value leaves the switch untouched, and any value other than
                // "1" unchecks it.
                String alarmTamper = json.getString("tamperAlarm");
                if (!TextUtils.isEmpty(alarmTamper)) {
                    if (alarmTamper.equals("1")) {
                        // setChecked does not fire the switch's click listener, so syncing from
                        // the query sends no command.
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

    /**
     * Stores the device first, since the click handlers and the final query read device.carId.
     */
    public void bindDevice(Device device) {
        this.device = device;
        basicSection.setTitle(context.getString(R.string.basic_settings));
        basicSection.setDescription("");
        //基础设置
        //工作模式
        QMUICommonListItemView operationItem = createTextItemView(context.getString(R.string.work_mode));
        basicSection.addItemView(operationItem, (v) -> {
            onOperationModeClick(v);
        });
        //上传间隔
        QMUICommonListItemView uploadIntervalItem = createTextItemView(context.getString(R.string.upload_interval));
        basicSection.addItemView(uploadIntervalItem, (v) -> {
            onUploadIntervalClick(v);
        });
        //震动报警
        QMUICommonListItemView tamperItem = createSwitchItemView(context.getString(R.string.tamper_alarm));
        // Relies on the switch item's accessory container holding the SwitchCompat as its first
        // child.
        tamperSwitch = (SwitchCompat) tamperItem.getAccessoryContainerView().getChildAt(0);
        // A click listener is used instead of a check-change listener, so only user taps send
        // commands. By the time it runs, the tap has already toggled the switch, so isChecked is
        // the new state.
        tamperSwitch.setOnClickListener((v) -> {
            onTamperSwitchClick(v);
        });
        basicSection.addItemView(tamperItem, null);
        basicSection.addTo(groupListView);

        //进阶功能
        advancedSection.setTitle(context.getString(R.string.advanced_functions));
        advancedSection.setDescription("");
        //版本查询
        QMUICommonListItemView versionItem = createTextItemView(context.getString(R.string.version));
        advancedSection.addItemView(versionItem, (v) -> {
            onVersionClick(v);
        });
        //实时定位
        QMUICommonListItemView whereItem = createTextItemView(context.getString(R.string.where));
        advancedSection.addItemView(whereItem, (v) -> {
            onWhereClick(v);
        });
        //工作参数查询
        QMUICommonListItemView paramItem = createTextItemView(context.getString(R.string.param));
        advancedSection.addItemView(paramItem, (v) -> {
            onParamClick(v);
        });
        //工作状态信息查询
        QMUICommonListItemView statusItem = createTextItemView(context.getString(R.string.status));
        advancedSection.addItemView(statusItem, (v) -> {
            onStatusClick(v);
        });
        advancedSection.addTo(groupListView);

        //自定义指令
        if (customControlEnabled) {
            extraSection.setTitle(context.getString(R.string.custom_sentence));
            extraSection.setDescription("");
            QMUICommonListItemView deviceInfo = createTextItemView(context.getString(R.string.custom_control));
            extraSection.addItemView(deviceInfo, this::onDeviceInfoClick);
            extraSection.addTo(groupListView);
        }

        // Runs after tamperSwitch is assigned because the callback writes to it.
        queryTamperState();
    }

    /*点击事件*/

    /**
     * 工作模式
     */
    private void onOperationModeClick(View v) {
        openOperationMode();
    }

    /**
     * 上传间隔
     */
    private void onUploadIntervalClick(View v) {
        // Passes the upload template and query type 47 so the pop can load earlier values.
        showUploadIntervalPop(context.getString(R.string.upload_interval), device.carId, uploadIntervalCommand, queryType);
    }

    /**
     * 震动报警
     */
    private void onTamperSwitchClick(View v) {
        // Sends the state the tap just switched to: on sends alarmOnCommand, off sends
        // alarmOffCommand.
        sendTamperAlarm(tamperSwitch.isChecked());
    }

    /**
     * 版本查询
     */
    private void onVersionClick(View v) {
        // Each advanced item passes a title, a message and a fixed command to the inherited
        // showToggleInfoPop.
        showToggleInfoPop(device.carId, context.getString(R.string.version), context.getString(R.string.get_version_mesaage), versionCommand);
    }

    /**
     * 实时定位
     */
    private void onWhereClick(View v) {
        showToggleInfoPop(device.carId, context.getString(R.string.where), context.getString(R.string.get_where_mesaage), whereCommand);
    }

    /**
     * 工作参数查询
     */
    private void onParamClick(View v) {
        showToggleInfoPop(device.carId, context.getString(R.string.param), context.getString(R.string.get_param_mesaage), paramCommand);
    }

    /**
     * 工作状态信息查询
     */
    private void onStatusClick(View v) {
        showToggleInfoPop(device.carId, context.getString(R.string.status), context.getString(R.string.get_status_mesaage), statusCommand);
    }

    /**
     * 自定义消息
     */
    private void onDeviceInfoClick(View v) {
        showCustomCommandPop(device);
    }
}
