/*
 * Shows the command-settings screen for one tracked device and picks which settings page to build
 * from the device's machine type, fetched fresh from the server. onCreate binds the views, reads
 * the Device parcel from the launching Intent, sets up the title bar and status bar, and then
 * calls initData. initData requests the car record for device.carId, and the machineType in the
 * reply drives showCommandPage, which builds exactly one page object that fills the shared
 * QMUIGroupListView. Without a device extra no request is made and the title controls keep their
 * inflated state. The history icon opens CommandRecordSingleActivity for the same device, and the
 * back control changes two pieces of shared app state before leaving.
 */
package com.valrevan.immediateposition.ui.activity.monitor.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyriro.util.StatusBarUtils;
import com.chenenyu.router.annotation.Route;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.util.DensityUtil;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.CarInfo;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.user.DealerUser;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.widget.settings.ShortIntervalSettingView;
import com.valrevan.immediateposition.ui.widget.settings.DeviceCommandSettingView;
import com.valrevan.immediateposition.ui.widget.settings.DeviceSettingsGroup;
import com.valrevan.immediateposition.ui.widget.settings.LongIntervalSettingView;
import com.valrevan.immediateposition.ui.widget.settings.MediumIntervalSettingView;
import com.valrevan.immediateposition.ui.widget.settings.BaseGroupSettingView;
import com.valrevan.immediateposition.ui.widget.settings.ModeGroupA;
import com.valrevan.immediateposition.ui.widget.settings.TerminalParamPage;
import com.valrevan.immediateposition.ui.widget.settings.DeviceInfoPage;
import com.valrevan.immediateposition.ui.widget.settings.ModeGroupB;
import com.valrevan.immediateposition.ui.widget.settings.ModeGroupC;
import com.valrevan.immediateposition.ui.widget.settings.DeviceInfoPageV2;
import com.valrevan.immediateposition.ui.widget.settings.DeviceAlarmSettingPage;
import com.valrevan.immediateposition.ui.widget.settings.DefaultSettingPage;
import com.valrevan.immediateposition.ui.widget.settings.AlarmCommandPage;
import com.valrevan.immediateposition.ui.widget.settings.TamperAlarmPage;
import com.valrevan.immediateposition.ui.widget.settings.DefaultSettingPage2;
import com.valrevan.immediateposition.ui.widget.settings.AlarmSettingsPage;
import com.valrevan.immediateposition.ui.widget.settings.AntiTamperPage;
import com.valrevan.immediateposition.ui.widget.settings.SimpleSettingsPage;
import com.valrevan.immediateposition.ui.widget.settings.AlarmSettingsPage2;
import com.valrevan.immediateposition.ui.widget.settings.ConfigSettingsPage;
import com.valrevan.immediateposition.ui.widget.settings.SmsCommandPanelType36;
import com.valrevan.immediateposition.ui.widget.settings.SmsCommandPanelType91;
import com.valrevan.immediateposition.ui.widget.settings.SmsCommandPanelType34;
import com.valrevan.immediateposition.ui.widget.settings.SmsCommandPanelType37;
import com.valrevan.immediateposition.ui.widget.settings.AlarmCommandPanel;
import com.valrevan.immediateposition.ui.widget.settings.SmsCommandPanelType29;
import com.valrevan.immediateposition.ui.widget.settings.SmsCommandPanelType39;
import com.valrevan.immediateposition.ui.widget.settings.LocationUploadPage;
import com.valrevan.immediateposition.ui.widget.settings.DeviceConfigPage;
import com.valrevan.immediateposition.ui.widget.settings.SimpleSettingPage;
import com.valrevan.immediateposition.ui.widget.settings.SpeedSettingPage;
import com.valrevan.immediateposition.ui.widget.settings.DeviceSettingsPage;
import com.valrevan.immediateposition.ui.widget.settings.IntervalSettingPage;
import com.valrevan.immediateposition.ui.widget.settings.AlarmConfigPage;
import com.valrevan.immediateposition.ui.widget.settings.DeviceCommandPanel;
import com.valrevan.immediateposition.ui.widget.settings.BasicCommandPanel;
import com.valrevan.immediateposition.ui.widget.settings.Profile76CommandPanel;
import com.valrevan.immediateposition.ui.widget.settings.RelayCommandPanel;
import com.valrevan.immediateposition.ui.widget.settings.OperationCommandPanel;
import com.valrevan.immediateposition.ui.widget.settings.BaseCommandPanel;
import com.valrevan.immediateposition.ui.widget.settings.OilVibrationCommandPanel;
import com.valrevan.immediateposition.ui.widget.settings.AlarmCommandPanel2;
import com.valrevan.immediateposition.ui.widget.settings.FactoryCommandPanel;
import com.valrevan.immediateposition.ui.widget.settings.TamperAlarmSettings;
import com.valrevan.immediateposition.ui.widget.settings.AlarmModeSettings;
import com.valrevan.immediateposition.ui.widget.settings.DeviceCommandSettings;
import com.valrevan.immediateposition.ui.widget.settings.DeviceControlPanel;
import com.valrevan.immediateposition.ui.widget.settings.CenterCommandPage;
import com.valrevan.immediateposition.ui.widget.settings.SmsCommandPage;
import com.valrevan.immediateposition.ui.widget.settings.DefaultIntervalCommandPage;
import com.valrevan.immediateposition.ui.widget.settings.ExtendedCommandPage;
import com.valrevan.immediateposition.ui.widget.settings.LegacyCommandPage;
import com.valrevan.immediateposition.ui.widget.settings.VibrationSettingGroup;
import com.valrevan.immediateposition.ui.widget.settings.Interval52Group;
import com.valrevan.immediateposition.ui.widget.settings.Interval3Group;
import com.valrevan.immediateposition.ui.widget.settings.Interval89Group;
import com.valrevan.immediateposition.ui.widget.settings.VibrationSettingPage;
import com.valrevan.immediateposition.ui.widget.settings.UploadIntervalGroup;
import com.valrevan.immediateposition.ui.widget.settings.Interval33Group;
import com.valrevan.immediateposition.ui.widget.settings.GeneralSettingGroup;
import com.valrevan.immediateposition.ui.widget.settings.AlarmSensitivityPage;
import com.valrevan.immediateposition.ui.widget.settings.TrackingSettingPage;
import com.valrevan.immediateposition.ui.widget.settings.RelaySettingPage;
import com.valrevan.immediateposition.ui.widget.settings.DefaultIntervalPage;
import com.valrevan.immediateposition.ui.widget.settings.OilControlPage;
import com.valrevan.immediateposition.ui.widget.settings.SimpleSettingPage2;
import com.valrevan.immediateposition.ui.widget.settings.ExtendedRelayPage;
import com.valrevan.immediateposition.ui.widget.settings.ShortIntervalPage;
import com.valrevan.immediateposition.ui.widget.settings.OilSupplyPage;
import com.valrevan.immediateposition.ui.widget.settings.BasicSettingPage;
import com.valrevan.immediateposition.ui.widget.settings.TamperAlarmPage2;
import com.valrevan.immediateposition.ui.widget.settings.DeviceToolsPanel;
import com.valrevan.immediateposition.ui.widget.settings.DeviceSwitchPanel;
import com.valrevan.immediateposition.ui.widget.settings.Model72Panel;
import com.valrevan.immediateposition.ui.widget.settings.ModelBasePanel;
import com.valrevan.immediateposition.ui.widget.settings.DeviceSettingPanel;
import com.valrevan.immediateposition.ui.widget.settings.DeviceCommandPanel2;
import com.valrevan.immediateposition.ui.widget.settings.Model73Panel;
import com.valrevan.immediateposition.ui.widget.settings.Model9Panel;
import com.valrevan.immediateposition.ui.widget.settings.Model86Panel;
import com.valrevan.immediateposition.ui.widget.settings.DeviceCommandVariantPanel;
import com.valrevan.immediateposition.ui.widget.settings.DeviceCommandPage;
import com.valrevan.immediateposition.ui.widget.settings.PowerSwitchPage;
import com.valrevan.immediateposition.ui.widget.settings.AlarmSettingsPage3;
import com.valrevan.immediateposition.ui.widget.settings.TrackingSettingsPage;
import com.valrevan.immediateposition.ui.widget.settings.RelaySettingsPage;
import com.valrevan.immediateposition.ui.widget.settings.AlarmSettingPage;
import com.valrevan.immediateposition.ui.widget.settings.TamperSettingPage;
import com.valrevan.immediateposition.ui.widget.settings.AlarmSettingPage2;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Call;

import org.jetbrains.annotations.Nullable;

/**
 * 指令任务
 */
@Route("command")
public class CommandActivity extends MySwipBaseBackActivity {
    /**
     * Set by readDeviceFromIntent and null when the Intent has no "device" extra; initTitleBar and
     * initData both check it, and it is passed unchanged to the record screen and to whichever
     * settings page is built.
     */
    private Device device;

    /**
     * All fields bound below are null until ButterKnife.bind runs in onCreate, so no method that
     * touches them may run before that call.
     */
    @BindView(R.id.back_fl)
    FrameLayout backFl;
    @BindView(R.id.title_tv)
    TextView titleTv;

    /**
     * Used only in the default branch of showCommandPage, for machine types that have no page.
     */
    @BindView(R.id.capaPanel)
    com.lorsalix.capa.CapaLayout capaLayout;

    /**
     * The one list every settings page receives in its constructor; the page, not this activity,
     * fills it.
     */
    @BindView(R.id.group_listView)
    QMUIGroupListView groupListView;

    /**
     * Bound to menu_iv; initTitleBar gives it the history icon, its own size and a click target.
     */
    @BindView(R.id.menu_iv)
    ImageView rightIv;


    /**
     * Status-bar strip whose colour initTitleStatusBar sets.
     */
    @BindView(R.id.view_status)
    View view_status;

    /**
     * Runs after StatusBarUtils.setStatusBar in onCreate, so the title_bar_bg colour painted here
     * is applied after that call and not overwritten by it.
     */
    private void initTitleStatusBar() {
        findViewById(R.id.layout_monitor_title).setVisibility(View.VISIBLE);
        view_status.setBackgroundColor(getResources().getColor(R.color.title_bar_bg));
    }

    /**
     * Resets the shared DealerUser flag on every creation of this screen, before the device check,
     * so the flag is cleared even when no device was passed; onBackClick is the only place here
     * that sets it back to true.
     */
    private void initTitleBar() {
        DealerUser.instance().isDiss = false;

        // With no device the back, title and history controls keep whatever visibility the layout
        // gave them, because nothing here makes them visible.
        if (device != null) {
            backFl.setVisibility(View.VISIBLE);
            // The lambda sends taps to onBackClick, so the flag changes in that method happen only
            // through this control.
            backFl.setOnClickListener(v -> onBackClick(v));

            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(R.string.cmd_set);
            rightIv.setVisibility(View.VISIBLE);
            rightIv.setImageDrawable(getDrawable(R.drawable.history_record));
            // Replaces the icon's layout params with a fixed box 15 dp wide and 18 dp high,
            // converted to pixels through DensityUtil.dp2px for this screen, which overrides any
            // size set in the XML.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(this, 15), DensityUtil.dp2px(this, 18));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Keeps a 15 dp gap between the icon and the parent's end edge; because this is an end
            // margin, it moves with the layout direction.
            layoutParams.setMarginEnd(DensityUtil.dp2px(this, 15));
            rightIv.setLayoutParams(layoutParams);
            // The record screen gets the same Device under the same "device" key that this
            // activity reads in readDeviceFromIntent, so both screens look up their data the same
            // way.
            rightIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CommandActivity.this, CommandRecordSingleActivity.class);
                    intent.putExtra("device", device);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 返回事件
     */
    private void onBackClick(View v) {
        // The flags are changed before onBackPressed so they already hold their new values while
        // the activity finishes; trackingEnabled is set to false on PosApp's single instance,
        // which outlives this screen.
        DealerUser.instance().isDiss = true;
        PosApp.getInstance().trackingEnabled = false;
        onBackPressed();
    }

    /**
     * 根据设备型号显示对应的指令设置
     */
    private void showCommandPage(int machineType) {
        // Only the value matters, not the order of the labels: 58 comes before 59, and 1 and 102
        // come first. Every branch ends in break, so each call builds exactly one page. Values
        // with no label go to default, for example 0, 21, 22, 41, 49, 50, 55, 57, 64, 67, 69, 79
        // or anything above 102. For example, machineType 79 reaches default and builds nothing.
        switch (machineType) {
            case 1:
                // Every branch follows the same pattern: build the page from this activity, its
                // FragmentManager and groupListView, then pass the device through that class's own
                // entry method. The page stays in a local variable, so the activity keeps no
                // reference to it once the switch ends.
                TamperSettingPage tamperSettingPage = new TamperSettingPage(this, getSupportFragmentManager(), groupListView);
                // device is non-null here because initData returns early when it is null, and
                // initData is the only caller of this method.
                tamperSettingPage.bindDevice(device);
                break;

            case 102:
                AlarmSettingPage2 alarmSettingPage2 = new AlarmSettingPage2(this, getSupportFragmentManager(), groupListView);
                alarmSettingPage2.bindDevice(device);
                break;

            case 101:
                DefaultSettingPage defaultSettingPage = new DefaultSettingPage(this, getSupportFragmentManager(), groupListView);
                defaultSettingPage.bindDevice(device);
                break;

            case 100:
                ModeGroupC modeGroupC = new ModeGroupC(this, getSupportFragmentManager(), groupListView);
                modeGroupC.bindDevice(device);
                break;

            case 99:
                VibrationSettingPage vibrationSettingPage = new VibrationSettingPage(this, getSupportFragmentManager(), groupListView);
                vibrationSettingPage.bindDevice(device);
                break;

            case 98:
                ModeGroupB modeGroupB = new ModeGroupB(this, getSupportFragmentManager(), groupListView);
                modeGroupB.bindDevice(device);
                break;

            case 97:
                ModeGroupA modeGroupA = new ModeGroupA(this, getSupportFragmentManager(), groupListView);
                modeGroupA.bindDevice(device);
                break;

            case 96:
                DeviceAlarmSettingPage deviceAlarmSettingPage = new DeviceAlarmSettingPage(this, getSupportFragmentManager(), groupListView);
                deviceAlarmSettingPage.bindDevice(device);
                break;

            case 95:
                DeviceSettingsGroup deviceSettingsGroup = new DeviceSettingsGroup(this, getSupportFragmentManager(), groupListView);
                deviceSettingsGroup.bindDevice(device);
                break;

            case 94:
                DeviceSettingsPage deviceSettingsPage = new DeviceSettingsPage(this, getSupportFragmentManager(), groupListView);
                deviceSettingsPage.bindDevice(device);
                break;

            case 93:
                DeviceControlPanel deviceControlPanel = new DeviceControlPanel(this, getSupportFragmentManager(), groupListView);
                deviceControlPanel.bindDevice(device);
                break;

            // Type 92 fills its list through buildListItems rather than bindDevice, as do 27, 17
            // and 16, so a changed case must call the method its class exposes.
            case 92:
                TerminalParamPage terminalParamPage = new TerminalParamPage(this, getSupportFragmentManager(), groupListView);
                terminalParamPage.buildListItems(device);
                break;

            case 91:
                SmsCommandPanelType91 smsCommandPanelType91 = new SmsCommandPanelType91(this, getSupportFragmentManager(), groupListView);
                smsCommandPanelType91.bindDevice(device);
                break;

            case 90:
                LongIntervalSettingView longIntervalSettingView = new LongIntervalSettingView(this, getSupportFragmentManager(), groupListView);
                longIntervalSettingView.populate(device);
                break;

            case 89:
                Interval89Group interval89Group = new Interval89Group(this, getSupportFragmentManager(), groupListView);
                interval89Group.bindDevice(device);
                break;

            case 88:
                BaseGroupSettingView baseGroupSettingView = new BaseGroupSettingView(this, getSupportFragmentManager(), groupListView);
                baseGroupSettingView.buildListItems(device);
                break;

            case 87:
                SpeedSettingPage speedSettingPage = new SpeedSettingPage(this, getSupportFragmentManager(), groupListView);
                speedSettingPage.bindDevice(device);
                break;

            case 86:
                Model86Panel model86Panel = new Model86Panel(this, getSupportFragmentManager(), groupListView);
                model86Panel.populate(device);
                break;

            case 85:
                OilVibrationCommandPanel oilVibrationCommandPanel = new OilVibrationCommandPanel(this, getSupportFragmentManager(), groupListView);
                oilVibrationCommandPanel.bindDevice(device);
                break;

            case 84:
                FactoryCommandPanel factoryCommandPanel = new FactoryCommandPanel(this, getSupportFragmentManager(), groupListView);
                factoryCommandPanel.bindDevice(device);
                break;

            case 83:
                BasicCommandPanel basicCommandPanel = new BasicCommandPanel(this, getSupportFragmentManager(), groupListView);
                basicCommandPanel.bindDevice(device);
                break;

            case 82:
                OilControlPage oilControlPage = new OilControlPage(this, getSupportFragmentManager(), groupListView);
                oilControlPage.bindDevice(device);
                break;

            case 81:
                RelayCommandPanel relayCommandPanel = new RelayCommandPanel(this, getSupportFragmentManager(), groupListView);
                relayCommandPanel.bindDevice(device);
                break;

            // populate is the entry method for 80, 61, 58, 46, 28, 8 and 7.
            case 80:
                TrackingSettingsPage trackingSettingsPage = new TrackingSettingsPage(this, getSupportFragmentManager(), groupListView);
                trackingSettingsPage.populate(device);
                break;

            case 78:
                AntiTamperPage antiTamperPage = new AntiTamperPage(this, getSupportFragmentManager(), groupListView);
                antiTamperPage.bindDevice(device);
                break;

            case 77:
                OilSupplyPage oilSupplyPage = new OilSupplyPage(this, getSupportFragmentManager(), groupListView);
                oilSupplyPage.bindDevice(device);
                break;

            case 76:
                Profile76CommandPanel profile76CommandPanel = new Profile76CommandPanel(this, getSupportFragmentManager(), groupListView);
                profile76CommandPanel.bindDevice(device);
                break;

            case 75:
                AlarmCommandPanel alarmCommandPanel = new AlarmCommandPanel(this, getSupportFragmentManager(), groupListView);
                alarmCommandPanel.populateItems(device);
                break;

            case 74:
                DefaultIntervalPage defaultIntervalPage = new DefaultIntervalPage(this, getSupportFragmentManager(), groupListView);
                defaultIntervalPage.bindDevice(device);
                break;

            case 73:
                Model73Panel model73Panel = new Model73Panel(this, getSupportFragmentManager(), groupListView);
                model73Panel.bindDevice(device);
                break;

            case 72:
                Model72Panel model72Panel = new Model72Panel(this, getSupportFragmentManager(), groupListView);
                model72Panel.bindDevice(device);
                break;

            case 71:
                TrackingSettingPage trackingSettingPage = new TrackingSettingPage(this, getSupportFragmentManager(), groupListView);
                trackingSettingPage.bindDevice(device);
                break;

            case 70:
                UploadIntervalGroup uploadIntervalGroup = new UploadIntervalGroup(this, getSupportFragmentManager(), groupListView);
                uploadIntervalGroup.bindDevice(device);
                break;

            case 68:
                AlarmSensitivityPage alarmSensitivityPage = new AlarmSensitivityPage(this, getSupportFragmentManager(), groupListView);
                alarmSensitivityPage.bindDevice(device);
                break;

            case 66:
                SmsCommandPage smsCommandPage = new SmsCommandPage(this, getSupportFragmentManager(), groupListView);
                smsCommandPage.bindDevice(device);
                break;

            case 65:
                AlarmSettingsPage2 alarmSettingsPage2 = new AlarmSettingsPage2(this, getSupportFragmentManager(), groupListView);
                alarmSettingsPage2.bindDevice(device);
                break;

            case 63:
                DeviceCommandVariantPanel deviceCommandVariantPanel = new DeviceCommandVariantPanel(this, getSupportFragmentManager(), groupListView);
                deviceCommandVariantPanel.showMenu(device);
                break;

            // showMenu is the entry method for 62, 40, 13 and 4.
            case 62:
                DeviceCommandPanel2 deviceCommandPanel2 = new DeviceCommandPanel2(this, getSupportFragmentManager(), groupListView);
                deviceCommandPanel2.showMenu(device);
                break;

            case 61:
                LocationUploadPage locationUploadPage = new LocationUploadPage(this, getSupportFragmentManager(), groupListView);
                locationUploadPage.populate(device);
                break;

            case 60:
                AlarmCommandPanel2 alarmCommandPanel2 = new AlarmCommandPanel2(this, getSupportFragmentManager(), groupListView);
                alarmCommandPanel2.bindDevice(device);
                break;

            // Case 58 sits before 59 here; moving labels around changes nothing as long as each
            // value appears only once, because Java rejects duplicate case labels.
            case 58:
                DeviceCommandPage deviceCommandPage = new DeviceCommandPage(this, getSupportFragmentManager(), groupListView);
                deviceCommandPage.populate(device);
                break;

            case 59:
                DeviceCommandPanel deviceCommandPanel = new DeviceCommandPanel(this, getSupportFragmentManager(), groupListView);
                deviceCommandPanel.bindDevice(device);
                break;

            case 56:
                OperationCommandPanel operationCommandPanel = new OperationCommandPanel(this, getSupportFragmentManager(), groupListView);
                operationCommandPanel.bindDevice(device);
                break;

            case 54:
                BasicSettingPage basicSettingPage = new BasicSettingPage(this, getSupportFragmentManager(), groupListView);
                basicSettingPage.bindDevice(device);
                break;

            case 53:
                SimpleSettingPage2 simpleSettingPage2 = new SimpleSettingPage2(this, getSupportFragmentManager(), groupListView);
                simpleSettingPage2.bindDevice(device);
                break;

            case 52:
                Interval52Group interval52Group = new Interval52Group(this, getSupportFragmentManager(), groupListView);
                interval52Group.bindDevice(device);
                break;

            case 51:
                DefaultIntervalCommandPage defaultIntervalCommandPage = new DefaultIntervalCommandPage(this, getSupportFragmentManager(), groupListView);
                defaultIntervalCommandPage.bindDevice(device);
                break;

            case 48:
                ExtendedCommandPage extendedCommandPage = new ExtendedCommandPage(this, getSupportFragmentManager(), groupListView);
                extendedCommandPage.bindDevice(device);
                break;

            case 47:
                AlarmSettingPage alarmSettingPage = new AlarmSettingPage(this, getSupportFragmentManager(), groupListView);
                alarmSettingPage.bindDevice(device);
                break;

            case 46:
                DeviceConfigPage deviceConfigPage = new DeviceConfigPage(this, getSupportFragmentManager(), groupListView);
                deviceConfigPage.populate(device);
                break;

            case 45:
                ShortIntervalPage shortIntervalPage = new ShortIntervalPage(this, getSupportFragmentManager(), groupListView);
                shortIntervalPage.bindDevice(device);
                break;

            case 44:
                MediumIntervalSettingView mediumIntervalSettingView = new MediumIntervalSettingView(this, getSupportFragmentManager(), groupListView);
                mediumIntervalSettingView.populate(device);
                break;

            case 43:
                AlarmSettingsPage3 alarmSettingsPage3 = new AlarmSettingsPage3(this, getSupportFragmentManager(), groupListView);
                alarmSettingsPage3.populate(device);
                break;

            case 42:
                RelaySettingPage relaySettingPage = new RelaySettingPage(this, getSupportFragmentManager(), groupListView);
                relaySettingPage.bindDevice(device);
                break;

            case 40:
                DeviceSettingPanel deviceSettingPanel = new DeviceSettingPanel(this, getSupportFragmentManager(), groupListView);
                deviceSettingPanel.showMenu(device);
                break;

            // populateItems is used by 39, 37 and 36, while 34, 29 and 91 in the same group of
            // panels use bindDevice.
            case 39:
                SmsCommandPanelType39 smsCommandPanelType39 = new SmsCommandPanelType39(this, getSupportFragmentManager(), groupListView);
                smsCommandPanelType39.populateItems(device);
                break;

            case 38:
                DeviceCommandSettings deviceCommandSettings = new DeviceCommandSettings(this, getSupportFragmentManager(), groupListView);
                deviceCommandSettings.bindDevice(device);
                break;

            case 37:
                SmsCommandPanelType37 smsCommandPanelType37 = new SmsCommandPanelType37(this, getSupportFragmentManager(), groupListView);
                smsCommandPanelType37.populateItems(device);
                break;

            case 36:
                SmsCommandPanelType36 smsCommandPanelType36 = new SmsCommandPanelType36(this, getSupportFragmentManager(), groupListView);
                smsCommandPanelType36.populateItems(device);
                break;

            case 35:
                DeviceCommandSettingView deviceCommandSettingView = new DeviceCommandSettingView(this, getSupportFragmentManager(), groupListView);
                deviceCommandSettingView.bindDevice(device);
                break;

            case 34:
                SmsCommandPanelType34 smsCommandPanelType34 = new SmsCommandPanelType34(this, getSupportFragmentManager(), groupListView);
                smsCommandPanelType34.populate(device);
                break;

            case 33:
                Interval33Group interval33Group = new Interval33Group(this, getSupportFragmentManager(), groupListView);
                interval33Group.populate(device);
                break;

            case 32:
                ModelBasePanel modelBasePanel = new ModelBasePanel(this, getSupportFragmentManager(), groupListView);
                modelBasePanel.bindDevice(device);
                break;

            case 31:
                BaseCommandPanel baseCommandPanel = new BaseCommandPanel(this, getSupportFragmentManager(), groupListView);
                baseCommandPanel.bindDevice(device);
                break;

            case 30:
                TamperAlarmPage tamperAlarmPage = new TamperAlarmPage(this, getSupportFragmentManager(), groupListView);
                tamperAlarmPage.bindDevice(device);
                break;

            case 29:
                SmsCommandPanelType29 smsCommandPanelType29 = new SmsCommandPanelType29(this, getSupportFragmentManager(), groupListView);
                smsCommandPanelType29.bindDevice(device);
                break;

            case 28:
                AlarmConfigPage alarmConfigPage = new AlarmConfigPage(this, getSupportFragmentManager(), groupListView);
                alarmConfigPage.populate(device);
                break;

            case 27:
                AlarmSettingsPage alarmSettingsPage = new AlarmSettingsPage(this, getSupportFragmentManager(), groupListView);
                alarmSettingsPage.buildListItems(device);
                break;

            case 26:
                VibrationSettingGroup vibrationSettingGroup = new VibrationSettingGroup(this, getSupportFragmentManager(), groupListView);
                vibrationSettingGroup.bindDevice(device);
                break;

            case 25:
                DeviceInfoPageV2 deviceInfoPageV2 = new DeviceInfoPageV2(this, getSupportFragmentManager(), groupListView);
                deviceInfoPageV2.buildListItems(device);
                break;

            case 24:
                AlarmModeSettings alarmModeSettings = new AlarmModeSettings(this, getSupportFragmentManager(), groupListView);
                alarmModeSettings.bindDevice(device);
                break;

            case 23:
                ConfigSettingsPage configSettingsPage = new ConfigSettingsPage(this, getSupportFragmentManager(), groupListView);
                configSettingsPage.bindDevice(device);
                break;

            case 20:
                CenterCommandPage centerCommandPage = new CenterCommandPage(this, getSupportFragmentManager(), groupListView);
                centerCommandPage.bindDevice(device);
                break;

            case 19:
                LegacyCommandPage legacyCommandPage = new LegacyCommandPage(this, getSupportFragmentManager(), groupListView);
                legacyCommandPage.bindDevice(device);
                break;

            case 18:
                ExtendedRelayPage extendedRelayPage = new ExtendedRelayPage(this, getSupportFragmentManager(), groupListView);
                extendedRelayPage.bindDevice(device);
                break;

            case 17:
                AlarmCommandPage alarmCommandPage = new AlarmCommandPage(this, getSupportFragmentManager(), groupListView);
                alarmCommandPage.buildListItems(device);
                break;

            case 16:
                DeviceInfoPage deviceInfoPage = new DeviceInfoPage(this, getSupportFragmentManager(), groupListView);
                deviceInfoPage.buildListItems(device);
                break;

            // Machine type 15 is the only branch whose local variable is not named after its
            // class; the pattern is otherwise identical.
            case 15:
                ShortIntervalSettingView shortIntervalSettingView = new ShortIntervalSettingView(this, getSupportFragmentManager(), groupListView);
                shortIntervalSettingView.populate(device);
                break;

            case 14:
                DefaultSettingPage2 defaultSettingPage2 = new DefaultSettingPage2(this, getSupportFragmentManager(), groupListView);
                defaultSettingPage2.populate(device);
                break;

            case 13:
                DeviceToolsPanel deviceToolsPanel = new DeviceToolsPanel(this, getSupportFragmentManager(), groupListView);
                deviceToolsPanel.showMenu(device);
                break;

            case 12:
                GeneralSettingGroup generalSettingGroup = new GeneralSettingGroup(this, getSupportFragmentManager(), groupListView);
                generalSettingGroup.bindDevice(device);
                break;

            case 11:
                IntervalSettingPage intervalSettingPage = new IntervalSettingPage(this, getSupportFragmentManager(), groupListView);
                intervalSettingPage.populate(device);
                break;

            case 10:
                SimpleSettingPage simpleSettingPage = new SimpleSettingPage(this, getSupportFragmentManager(), groupListView);
                simpleSettingPage.buildListItems(device);
                break;

            case 9:
                Model9Panel model9Panel = new Model9Panel(this, getSupportFragmentManager(), groupListView);
                model9Panel.populate(device);
                break;

            case 8:
                RelaySettingsPage relaySettingsPage = new RelaySettingsPage(this, getSupportFragmentManager(), groupListView);
                relaySettingsPage.populate(device);
                break;

            case 7:
                PowerSwitchPage powerSwitchPage = new PowerSwitchPage(this, getSupportFragmentManager(), groupListView);
                powerSwitchPage.populate(device);
                break;

            case 5:
                SimpleSettingsPage simpleSettingsPage = new SimpleSettingsPage(this, getSupportFragmentManager(), groupListView);
                simpleSettingsPage.buildListItems(device);
                break;

            case 4:
                DeviceSwitchPanel deviceSwitchPanel = new DeviceSwitchPanel(this, getSupportFragmentManager(), groupListView);
                deviceSwitchPanel.showMenu(device);
                break;

            case 2:
                TamperAlarmSettings tamperAlarmSettings = new TamperAlarmSettings(this, getSupportFragmentManager(), groupListView);
                tamperAlarmSettings.bindDevice(device);
                break;

            // Cases 6 and 3 come after 2 and are still matched by value.
            case 6:
                TamperAlarmPage2 tamperAlarmPage2 = new TamperAlarmPage2(this, getSupportFragmentManager(), groupListView);
                tamperAlarmPage2.bindDevice(device);
                break;

            case 3:
                Interval3Group interval3Group = new Interval3Group(this, getSupportFragmentManager(), groupListView);
                interval3Group.populate(device);
                break;

            // Any unlisted machine type ends here; it calls capaLayout.showEmpty() instead of building a
            // page, so nothing in this class fills groupListView for that device.
            default:
                capaLayout.showEmpty();
                break;
        }
    }

    /**
     * The only path into showCommandPage; it runs once from the end of onCreate.
     */
    private void initData() {
        // With no device this returns before showLoadingDialog, so the screen shows no spinner, no
        // message and no page.
        if (device == null) {
            return;
        }
        // Each callback path calls dismissLoadingDialog first, so the spinner is cleared however the
        // request ends.
        showLoadingDialog();
        // The request takes the device's carId and the session token from AddressResolver. enqueue
        // runs it asynchronously, so onCreate finishes and the screen appears empty until a
        // callback fills it.
        AddressResolver.getApiService().getCarInfo(
                AddressResolver.getToken(),
                device.carId)
                .enqueue(new Callback<UResponse<CarInfo>>() {
                    @Override
                    public void onResponse(Call<UResponse<CarInfo>> call, Response<UResponse<CarInfo>> response) {
                        dismissLoadingDialog();
                        // Any missing level leads to the generic retry message instead of a page:
                        // a null response, a null body, or a body whose data is null. For example,
                        // an empty server reply with data == null shows please_try_again_later.
                        if (response != null && response.body() != null && response.body().getData() != null) {
                            // The machine type comes from the freshly fetched Car record, not from
                            // the Device parcel, so the page matches what the server reports at
                            // open time.
                            showCommandPage(response.body().getData().machineType);
                        } else {
                            showToast(getResources().getString(R.string.please_try_again_later));
                        }
                    }

                    @Override
                    public void onFailure(Call<UResponse<CarInfo>> call, Throwable t) {
                        dismissLoadingDialog();
                        // Transport or parsing failures show the throwable's own message as is,
                        // with no fallback text.
                        showToast(t.getMessage());
                    }
                });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that activity_command is inflated with
        // MyPreferencesTheme.
        setTheme(R.style.MyPreferencesTheme);
        setContentView(R.layout.activity_command);
        StatusBarUtils.setStatusBar(this, null);
        // Binding must come before initTitleBar and initTitleStatusBar, which use the bound views; if
        // they ran first, those fields would still be null.
        ButterKnife.bind(this);
        // The device must be read before initTitleBar and initData, because both branch on whether
        // it is null.
        readDeviceFromIntent();
        initTitleBar();
        initTitleStatusBar();
        setSwipeBackEnable(true);

        // Runs last so that every view showCommandPage or showToast may touch is already bound
        // and set up.
        initData();
    }

    /**
     * getParcelableExtra returns null when there is no "device" entry, which leaves device null
     * and disables the title controls and the data request.
     */
    private void readDeviceFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            device = intent.getParcelableExtra("device");
        }
    }
}
