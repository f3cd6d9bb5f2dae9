/*
 * Builds a device command page from the inherited basic, advanced and optional extra sections.
 * buildListItems stores the device, adds text rows whose click handlers each open a
 * DeviceControlBase pop with the device's carId, a localized title and a fixed command template,
 * then attaches the sections to the group list view. The first section holds the SOS number,
 * reboot, SF and CF rows; the second holds the version, location, parameter and status queries.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.car.Device;

public class AlarmCommandPage extends DeviceControlBase {
    /**
     * Command templates; all but sosCmd are complete strings, while sosCmd keeps its %s
     * placeholder and is handed unformatted to the SOS pop.
     */
    private static String resetCmd = "RESET#";
    private static String sosCmd = "SOS,A,%s#";
    private static String versionCmd = "VERSION#";
    private static String whereCmd = "WHERE#";
    private static String paramCmd = "PARAM#";
    private static String statusCmd = "STATUS#";
    private static String cfCmd = "CF#";
    private static String bfCmd = "BF#";
    /**
     * Assigned first thing in buildListItems, and every handler that reads device.carId is
     * registered only there, so it is set before any row can be clicked.
     */
    private Device device;

    public AlarmCommandPage(Context context, FragmentManager fragmentManager, QMUIGroupListView listView) {
        super(context, fragmentManager, listView);
    }

    private void sosSetting(View view) {
        // Unlike the other rows, this opens a dedicated SOS number pop, passing the raw template
        // and 17 as its final argument.
        showSosPhoneSettingPop(device.carId, context.getString(R.string.sos_number_management), sosCmd, 17);
    }

    private void sendResetCmd(View view) {
        // Reboot uses showSetInfoPop, with null for its last argument.
        showSetInfoPop(device.carId, context.getString(R.string.command_reboot), context.getString(R.string.command_string_set_restart), resetCmd, null);
    }

    private void bfControl(View view) {
        // The SF and CF rows sit in the settings section yet open showQueryInfoPop, while the four
        // query rows use showToggleInfoPop.
        showQueryInfoPop(device.carId, context.getString(R.string.command_sf), context.getString(R.string.command_string_control_sf), bfCmd);
    }

    private void cfControl(View view) {
        showQueryInfoPop(device.carId, context.getString(R.string.command_cf), context.getString(R.string.command_string_control_cf), cfCmd);
    }

    private void queryVersion(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.command_version_code), context.getString(R.string.command_string_query_version), versionCmd);
    }

    private void queryWhere(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.latitude_and_longitude), context.getString(R.string.command_string_query_location), whereCmd);
    }

    private void queryParam(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.parameter_configuration), context.getString(R.string.command_string_query_parameter), paramCmd);
    }

    private void queryStatus(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.command_status), context.getString(R.string.command_string_query_status), statusCmd);
    }

    private void openDeviceDetail(View view) {
        showCustomCommandPop(device);
    }

    /**
     * Each section gets its title and all its rows before addTo attaches it to groupListView, and
     * basic is attached before advanced, so it is listed first.
     */
    public void buildListItems(Device device) {
        // 1. 初始化并缓存设备对象
        this.device = device;

        // 2. 基本设置组
        basicSection.setTitle(context.getString(R.string.setting_command));
        basicSection.setDescription("");
        basicSection.addItemView(createTextItemView(context.getString(R.string.sos_number_management)), this::sosSetting);
        basicSection.addItemView(createTextItemView(context.getString(R.string.command_reboot)), this::sendResetCmd);
        basicSection.addItemView(createTextItemView(context.getString(R.string.command_sf)), this::bfControl);
        basicSection.addItemView(createTextItemView(context.getString(R.string.command_cf)), this::cfControl);
        basicSection.addTo(groupListView);

        // 3. 高级设置组
        advancedSection.setTitle(context.getString(R.string.query_command));
        advancedSection.setDescription("");
        advancedSection.addItemView(createTextItemView(context.getString(R.string.command_version_code)), this::queryVersion);
        advancedSection.addItemView(createTextItemView(context.getString(R.string.latitude_and_longitude)), this::queryWhere);
        advancedSection.addItemView(createTextItemView(context.getString(R.string.parameter_configuration)), this::queryParam);
        advancedSection.addItemView(createTextItemView(context.getString(R.string.command_status)), this::queryStatus);
        advancedSection.addTo(groupListView);

        // 4. 额外设置组 (根据开关动态显示)
        if (customControlEnabled) {
            // Reached only when the inherited customControlEnabled flag is set; otherwise no
            // custom-command row exists and openDeviceDetail is never invoked.
            extraSection.setTitle(context.getString(R.string.more_command));
            extraSection.setDescription("");
            extraSection.addItemView(createTextItemView(context.getString(R.string.customize_command)), this::openDeviceDetail);
            extraSection.addTo(groupListView);
        }
    }
}
