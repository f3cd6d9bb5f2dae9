/*
 * Builds a device settings list with a basic section, an advanced section and an optional
 * custom-command section, then sends the related commands. The basic section covers work mode, the
 * tamper alarm switch and five GPS items; the advanced section has a refuse-incoming-call item.
 * Most items hand a title, message, command template and query type to inherited pop helpers. The
 * tamper switch sends values staged in the static JsonCache through sendCommand, and its state is
 * read back with queryParams using keys derived from the on and off commands. setQueryType, if
 * used, must come before bindDevice for the initial query to use the new type.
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

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TamperSettingPage extends DeviceControlBase {

    /**
     * Command strings; only gpsIntervalCommand and gpsPatternCommand carry a %s slot, which is
     * filled by the pop they are passed to.
     */
    private static String tamperOnCommand = "<SPBSJ*P:BSJGPS*G:00>";
    private static String tamperOffCommand = "<SPBSJ*P:BSJGPS*G:01>";
    private static String gpsIntervalCommand = "<SPBSJ*P:BSJGPS*3C:%s>";
    private static String gpsPatternCommand = "<SPBSJ*P:BSJGPS*6F:%s>";
    private static String gpsPeriodCommand = "<SPBSJ*P:BSJGPS*3P:2>";
    private static String gpsRangeCommand = "<SPBSJ*P:BSJGPS*3D:1,60,0>";
    private static String gpsOffCommand = "<SPBSJ*P:BSJGPS*3D:0>";
    private static String hangupCommand = "<CKCALL>";

    private Device device;
    private SwitchCompat tamperSwitch;
    /**
     * Filled by loadLabels on each bindDevice call.
     */
    private ArrayList<String> optionLabels = new ArrayList<>(16);
    private ArrayList<String> patternLabels = new ArrayList<>();
    /**
     * Defaults to 1; used by the tamper query and by the GPS interval and pattern pops, and
     * changeable through setQueryType.
     */
    private int queryType = 1;

    public TamperSettingPage(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }

    /*命令处理*/

    /**
     * 打开操作模式
     */
    private void openOperationMode() {
        // Opens the "operationMode" route with the bound device.
        Router.build("operationMode")
                .with("device", device)
                .go(context);
    }

    private void loadLabels() {
        // Adds "1" through "9", nine labels in total.
        for (int i = 1; i < 10; i++) {
            optionLabels.add(String.valueOf(i));
        }
        // Copies the first three entries of R.array.track_pattern, so that array needs at least
        // three items.
        String[] sampleLabels = context.getResources().getStringArray(R.array.track_pattern);
        patternLabels.add(sampleLabels[0]);
        patternLabels.add(sampleLabels[1]);
        patternLabels.add(sampleLabels[2]);
    }

    /*点击事件*/

    /**
     * 工作模式
     */
    private void onOperationModeClick(View v) {
        openOperationMode();
    }

    /*发送命令*/

    /**
     * 打开或关闭震动报警
     */
    private void sendTamperAlarm(boolean open) {
        String command;
        if (open) {
            //打开该功能指令
            command = tamperOnCommand;
            // Staged before the drain below, which collects it into the JSON sent with the
            // command.
            JsonCache.putValue("tamperAlarm", "1");
        } else {
            //关闭该功能指令
            command = tamperOffCommand;
            JsonCache.putValue("tamperAlarm", "0");
        }
        //值存储完毕即可开始发送
        String cache = JsonCache.drainValuesAsJson();
        sendCommand(device.carId, 1, command, null, cache);
    }

    /*点击事件*/

    /**
     * 震动报警
     */
    private void onTamperSwitchClick(View v) {
        // A click listener runs after the tap toggles the switch, so isChecked already gives the
        // new state.
        sendTamperAlarm(tamperSwitch.isChecked());
    }

    /**
     * GPS上报间隔
     */
    private void onGpsIntervalClick(View v) {
        // The interval template and query type go to the inherited showCenterPhoneSettingPop,
        // which fills in the %s.
        showCenterPhoneSettingPop(device.carId, context.getString(R.string.gps_upload_interval), gpsIntervalCommand, queryType);
    }

    /**
     * GPS上报模式
     */
    private void onGpsPatternClick(View v) {
        // The number 5 is passed through to showAlarmPhoneSettingPop together with the pattern
        // template and query type.
        showAlarmPhoneSettingPop(device.carId, context.getString(R.string.packet_operation_mode)
                , context.getString(R.string.packet_operation_message), 5
                , gpsPatternCommand, queryType);
    }

    /**
     * 定位范围设置
     */
    private void onGpsRangeClick(View v) {
        // Range, off and period items send fixed commands with no user input.
        showQueryInfoPop(device.carId, context.getString(R.string.gps_range), context.getString(R.string.gps_range_message)
                , gpsRangeCommand);
    }

    /**
     * GPS关闭
     */
    private void onGpsOffClick(View v) {
        showQueryInfoPop(device.carId, context.getString(R.string.stop_upload_local), context.getString(R.string.stop_upload_local_message)
                , gpsOffCommand);
    }

    /**
     * GPS上报时段
     */
    private void onGpsPeriodClick(View v) {
        showSetInfoPop(device.carId, context.getString(R.string.gps_upload_period), context.getString(R.string.gps_upload_period_message)
                , gpsPeriodCommand, null);
    }

    /**
     * 拒绝来电
     */
    private void onHangupClick(View v) {
        // Sends the fixed hangup command through showToggleInfoPop.
        showToggleInfoPop(device.carId, context.getString(R.string.refuse_incoming_call), context.getString(R.string.refuse_incoming_call_message), hangupCommand);
    }

    /**
     * 自定义消息
     */
    private void onDeviceInfoClick(View v) {
        showCustomCommandPop(device);
    }

    /*查询参数*/

    /**
     * 查询震动报警的状态
     */
    private void queryTamperState() {
        // Both keys are queried so the state is found whichever of the two commands was last sent.
        String onCommandKey = CommandEncoder.toParamKey(tamperOnCommand);
        String offCommandKey = CommandEncoder.toParamKey(tamperOffCommand);

        JsonCache.addKey(onCommandKey);
        JsonCache.addKey(offCommandKey);
        //编码命令存储完毕后即可开始参数查询
        String cache = JsonCache.drainKeysAsJson();
        queryParams(device.carId, cache, AddressResolver.getToken(), queryType, new ParamQueryCallback() {
            @Override
            public void onSuccess(int cmdId, JSONObject json) throws JSONException {
                // getString throws JSONException when tamperAlarm is missing. An empty value
                // leaves the switch as it is, and any value other than "1" unchecks it.
                String alarmTamper = json.getString("tamperAlarm");
                if (!TextUtils.isEmpty(alarmTamper)) {
                    if (alarmTamper.equals("1")) {
                        // setChecked does not trigger the click listener, so this sync sends no
                        // command.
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
     * 设置参数查询类型
     */
    public void setQueryType(int queryType) {
        // Takes effect for later queries and pops only; the query already run by bindDevice keeps
        // the old type.
        this.queryType = queryType;
    }

    public void bindDevice(Device device) {
        // Stored before any item is built, because the handlers and the final query read
        // device.carId.
        this.device = device;
        loadLabels();
        basicSection.setTitle(context.getString(R.string.basic_settings));
        basicSection.setDescription("");
        //基础设置
        //工作模式
        QMUICommonListItemView operationItem = createTextItemView(context.getString(R.string.work_mode));
        basicSection.addItemView(operationItem, (v) -> {
            onOperationModeClick(v);
        });
        //震动报警
        QMUICommonListItemView tamperItem = createSwitchItemView(context.getString(R.string.tamper_alarm));
        // Assumes the SwitchCompat is the first child of the item's accessory container.
        tamperSwitch = (SwitchCompat) tamperItem.getAccessoryContainerView().getChildAt(0);
        tamperSwitch.setOnClickListener((v) -> {
            onTamperSwitchClick(v);
        });
        basicSection.addItemView(tamperItem, null);
        //GPS上报间隔
        QMUICommonListItemView gpsItem = createTextItemView(context.getString(R.string.gps_upload_interval));
        basicSection.addItemView(gpsItem, (v) -> {
            onGpsIntervalClick(v);
        });
        //GPS上报模式
        QMUICommonListItemView gpsMode = createTextItemView(context.getString(R.string.packet_operation_mode));
        basicSection.addItemView(gpsMode, (v) -> {
            onGpsPatternClick(v);
        });
        //定位范围设置
        QMUICommonListItemView gpsRange = createTextItemView(context.getString(R.string.gps_range));
        basicSection.addItemView(gpsRange, (v) -> {
            onGpsRangeClick(v);
        });
        //GPS关闭
        QMUICommonListItemView gpsOff = createTextItemView(context.getString(R.string.stop_upload_local));
        basicSection.addItemView(gpsOff, (v) -> {
            onGpsOffClick(v);
        });
        //GPS上报时段
        QMUICommonListItemView gpsPeriod = createTextItemView(context.getString(R.string.gps_upload_period));
        basicSection.addItemView(gpsPeriod, (v) -> {
            onGpsPeriodClick(v);
        });

        basicSection.addTo(groupListView);

        //进阶设置
        advancedSection.setTitle(context.getString(R.string.advanced_functions));
        advancedSection.setDescription("");
        //拒绝来电
        QMUICommonListItemView hangup = createTextItemView(context.getString(R.string.refuse_incoming_call));
        advancedSection.addItemView(hangup, (v) -> {
            onHangupClick(v);
        });
        advancedSection.addTo(groupListView);

        //自定义设置
        if (customControlEnabled) {
            extraSection.setTitle(context.getString(R.string.custom_sentence));
            extraSection.setDescription("");
            QMUICommonListItemView deviceInfo = createTextItemView(context.getString(R.string.custom_control));
            extraSection.addItemView(deviceInfo, this::onDeviceInfoClick);
            extraSection.addTo(groupListView);
        }

        // Runs last, once tamperSwitch exists for the callback to update.
        queryTamperState();
    }
}
