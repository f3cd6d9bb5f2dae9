package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.valrevan.immediateposition.data.entity.car.Device;

public class AlarmCommandPage extends DeviceControlBase {
    private static String resetCmd = "RESET#";
    private static String sosCmd = "SOS,A,%s#";
    private static String versionCmd = "VERSION#";
    private static String whereCmd = "WHERE#";
    private static String paramCmd = "PARAM#";
    private static String statusCmd = "STATUS#";
    private static String cfCmd = "CF#";
    private static String bfCmd = "BF#";
    private Device device;

    public AlarmCommandPage(Context context, FragmentManager fragmentManager, QMUIGroupListView listView) {
        super(context, fragmentManager, listView);
    }

    private void sosSetting(View view) {
        showSosPhoneSettingPop(device.carId, context.getString(2131822158), sosCmd, 17);
    }

    private void sendResetCmd(View view) {
        showSetInfoPop(device.carId, context.getString(2131820789), context.getString(2131820829), resetCmd, null);
    }

    private void bfControl(View view) {
        showQueryInfoPop(device.carId, context.getString(2131820791), context.getString(2131820794), bfCmd);
    }

    private void cfControl(View view) {
        showQueryInfoPop(device.carId, context.getString(2131820780), context.getString(2131820793), cfCmd);
    }

    private void queryVersion(View view) {
        showToggleInfoPop(device.carId, context.getString(2131820839), context.getString(2131820802), versionCmd);
    }

    private void queryWhere(View view) {
        showToggleInfoPop(device.carId, context.getString(2131821340), context.getString(2131820798), whereCmd);
    }

    private void queryParam(View view) {
        showToggleInfoPop(device.carId, context.getString(2131821558), context.getString(2131820799), paramCmd);
    }

    private void queryStatus(View view) {
        showToggleInfoPop(device.carId, context.getString(2131820792), context.getString(2131820801), statusCmd);
    }

    private void openDeviceDetail(View view) {
        showCustomCommandPop(device);
    }

    public void buildListItems(Device device) {
        // 1. 初始化并缓存设备对象
        this.device = device;

        // 2. 基本设置组
        basicSection.setTitle(context.getString(2131822123));
        basicSection.setDescription("");
        basicSection.addItemView(createTextItemView(context.getString(2131822158)), this::sosSetting);
        basicSection.addItemView(createTextItemView(context.getString(2131820789)), this::sendResetCmd);
        basicSection.addItemView(createTextItemView(context.getString(2131820791)), this::bfControl);
        basicSection.addItemView(createTextItemView(context.getString(2131820780)), this::cfControl);
        basicSection.addTo(groupListView);

        // 3. 高级设置组
        advancedSection.setTitle(context.getString(2131821804));
        advancedSection.setDescription("");
        advancedSection.addItemView(createTextItemView(context.getString(2131820839)), this::queryVersion);
        advancedSection.addItemView(createTextItemView(context.getString(2131821340)), this::queryWhere);
        advancedSection.addItemView(createTextItemView(context.getString(2131821558)), this::queryParam);
        advancedSection.addItemView(createTextItemView(context.getString(2131820792)), this::queryStatus);
        advancedSection.addTo(groupListView);

        // 4. 额外设置组 (根据开关动态显示)
        if (customControlEnabled) {
            extraSection.setTitle(context.getString(2131821446));
            extraSection.setDescription("");
            extraSection.addItemView(createTextItemView(context.getString(2131820916)), this::openDeviceDetail);
            extraSection.addTo(groupListView);
        }
    }
}
