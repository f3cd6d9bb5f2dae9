/*
 * Builds a settings list for one device centered on vibration sensitivity, along with the center
 * number, reset and read-only queries. bindDevice stores the device, fills the five sensitivity
 * levels and three alarm modes, and adds a basic section, an advanced section and an optional
 * custom section. The sensitivity pop-up reports a level index and a mode, which become a
 * VIBRATION command sent with JSON drained from the shared JsonCache. There is no interval field:
 * the center pop-up and the sensitivity query both get a fixed 26. bindDevice must run before any
 * row is tapped.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.command.codec.JsonCache;
import com.valrevan.immediateposition.util.CommandEncoder;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.ui.widget.pop.VibSensititySettingPop;

import java.util.ArrayList;

/**
 * 震动设置
 */
public class VibrationSettingGroup extends DeviceControlBase {
    /**
     * Only the vibration template has a %s. The rest are sent exactly as written.
     */
    private static String cmdCenterFormat = "CENTER,A,%s#";
    private static String cmdVibrationFormat = "VIBRATION,%s#";
    private static String cmdReset = "RESET#";
    private static String cmdWhere = "WHERE#";
    private static String cmdParam = "PARAM#";
    private static String cmdStatus = "STATUS#";
    private static String cmdVersion = "VERSION#";

    private Device device;
    /**
     * Indexes from the sensitivity pop-up select from this list, so index 4 maps to level "5".
     */
    private ArrayList<String> sensitivityLevels = new ArrayList<>();
    private ArrayList<String> alarmModes = new ArrayList<>();

    public VibrationSettingGroup(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }

    /**
     * Adds levels "1" to "5" and the first three alarm_mode entries. The array must hold at least
     * three items.
     */
    private void initLists() {
        for (int i = 1; i < 6; i++) {
            sensitivityLevels.add(String.valueOf(i));
        }
        String[] modes = context.getResources().getStringArray(R.array.alarm_mode);
        alarmModes.add(modes[0]);
        alarmModes.add(modes[1]);
        alarmModes.add(modes[2]);
    }

    private void clickCenter(View anchor) {
        // Passes a fixed 26 where other groups pass their interval field.
        showCenterPhoneSettingPop(device.carId, context.getString(R.string.command_center_set), cmdCenterFormat, 26);
    }

    private void clickSensitivity(View anchor) {
        showSensitivityPop(context.getString(R.string.sensitivity_setting));
    }

    private void clickReset(View anchor) {
        showSetInfoPop(device.carId,
                context.getString(R.string.strReset),
                context.getString(R.string.command_reset),
                cmdReset,
                null);
    }

    private void clickVersion(View anchor) {
        showToggleInfoPop(device.carId,
                context.getString(R.string.command_version_get),
                context.getString(R.string.command_get_info),
                cmdVersion);
    }

    private void clickWhere(View anchor) {
        showToggleInfoPop(device.carId,
                context.getString(R.string.command_where_get),
                context.getString(R.string.command_where),
                cmdWhere);
    }

    private void clickParam(View anchor) {
        showToggleInfoPop(device.carId,
                context.getString(R.string.txt_read_param),
                context.getString(R.string.command_param),
                cmdParam);
    }

    private void clickStatus(View anchor) {
        showToggleInfoPop(device.carId,
                context.getString(R.string.setting_read_state),
                context.getString(R.string.command_status),
                cmdStatus);
    }

    private void clickDeviceDetail(View anchor) {
        showCustomCommandPop(device);
    }

    /**
     * Sets the listener, shows the dialog, fills its lists, and then hands it a key-only JSON
     * query for the vibration parameters.
     */
    private void showSensitivityPop(String title) {
        VibSensititySettingPop pop = new VibSensititySettingPop();
        pop.setListener(new VibSensititySettingPop.OnPopListener() {
            @Override
            public void onResult(int index, int mode) {
                String param;
                // Index -1 means off. It sends "VIBRATION,0,1#" with on=0, level=0 and an empty
                // mode.
                if (index == -1) {
                    param = "0,1";
                    JsonCache.putValue("on", "0");
                    JsonCache.putValue("level", "0");
                    JsonCache.putValue("mode", "");
                } else {
                    // The command carries mode+1 and the JSON carries the raw mode. Index 0 with
                    // mode 2 gives "VIBRATION,1,3#" with level 1 and mode 2.
                    param = sensitivityLevels.get(index) + "," + (mode + 1);
                    JsonCache.putValue("on", "1");
                    JsonCache.putValue("level", sensitivityLevels.get(index));
                    JsonCache.putValue("mode", String.valueOf(mode));
                    // Calls setRetrying only for modes 0 and 2, before sending.
                    if (mode == 0 || mode == 2) {
                        VibrationSettingGroup.this.setRetrying();
                    }
                }
                // Draining after the puts clears the cached values, so each result sends only its
                // own fields.
                String command = String.format(VibrationSettingGroup.cmdVibrationFormat, param);
                String cmdParamJson = JsonCache.drainValuesAsJson();
                VibrationSettingGroup.this.sendCommand(
                        VibrationSettingGroup.this.device.carId,
                        1,
                        command, null, cmdParamJson);
            }

            @Override
            public void onS13Result(String periodMin, int time) {
            }
        });
        // showNow shows the dialog synchronously, and the setters that follow then act on the
        // shown dialog.
        pop.showNow(fragmentManager, null);
        pop.setSensitivityData(sensitivityLevels);
        pop.setAlarmMode(alarmModes);
        pop.setS11AndS709Mode();
        pop.setTitle(title);
        // Adds the key derived from the vibration template, drains the keys into JSON and passes
        // them with carId and a fixed 26.
        JsonCache.addKey(CommandEncoder.toParamKey(cmdVibrationFormat));
        String cmdParamJson = JsonCache.drainKeysAsJson();
        pop.setQueryParam(device.carId, cmdParamJson, 26);
    }

    /**
     * Fills the lists before adding rows so the sensitivity pop-up has its data. device is set
     * first because every handler reads it.
     */
    public void bindDevice(Device device) {
        this.device = device;
        initLists();

        // 基本设置组
        basicSection.setTitle(context.getString(R.string.user_setting));
        basicSection.setDescription("");

        basicSection.addItemView(createTextItemView(context.getString(R.string.command_center_set)), this::clickCenter);
        basicSection.addItemView(createTextItemView(context.getString(R.string.sensitivity_setting)), this::clickSensitivity);
        basicSection.addItemView(createTextItemView(context.getString(R.string.strReset)), this::clickReset);
        basicSection.addTo(groupListView);

        // 高级设置组
        advancedSection.setTitle(context.getString(R.string.advanced_setting));
        advancedSection.setDescription("");

        advancedSection.addItemView(createTextItemView(context.getString(R.string.command_version_get)), this::clickVersion);
        advancedSection.addItemView(createTextItemView(context.getString(R.string.command_where_get)), this::clickWhere);
        advancedSection.addItemView(createTextItemView(context.getString(R.string.txt_read_param)), this::clickParam);
        advancedSection.addItemView(createTextItemView(context.getString(R.string.setting_read_state)), this::clickStatus);
        advancedSection.addTo(groupListView);

        // 自定义控制组（条件显示）
        if (customControlEnabled) {
            extraSection.setTitle(context.getString(R.string.custom_control));
            extraSection.setDescription("");
            extraSection.addItemView(createTextItemView(context.getString(R.string.step_custom)), this::clickDeviceDetail);
            extraSection.addTo(groupListView);
        }
    }
}
