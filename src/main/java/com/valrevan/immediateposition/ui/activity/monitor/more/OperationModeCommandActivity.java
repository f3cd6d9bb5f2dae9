/*
 * Shows the operation mode command screen for one device passed in the launching intent. On
 * creation it binds views, reads the device, sets up the title bar and then requests the device's
 * car info. The machine type in that reply picks one command panel, built into either the group
 * list or the linear content container and stored in commandPanel. While the screen is in the
 * foreground it is registered on EventBus, and each ControlResultEvent is forwarded to the current
 * panel's refresh. An unmatched machine type builds no panel and shows the capa layout's
 * empty state instead.
 */
package com.valrevan.immediateposition.ui.activity.monitor.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyriro.util.StatusBarUtils;
import com.chenenyu.router.annotation.Route;
import com.lorsalix.capa.CapaLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.CarInfo;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.user.DealerUser;
import com.valrevan.immediateposition.model.placeholder.ControlResultEvent;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.widget.devicesetting.StatusLinearPage;
import com.valrevan.immediateposition.ui.widget.devicesetting.ParamLinearPage;
import com.valrevan.immediateposition.ui.widget.devicesetting.WakeupSettingPage;
import com.valrevan.immediateposition.ui.widget.devicesetting.TimingSettingPanel;
import com.valrevan.immediateposition.ui.widget.devicesetting.WorkModePanel;
import com.valrevan.immediateposition.ui.widget.devicesetting.WorkModePanel2;
import com.valrevan.immediateposition.ui.widget.devicesetting.FixedWorkModePanel;
import com.valrevan.immediateposition.ui.widget.devicesetting.ControlCommandHelper;
import com.valrevan.immediateposition.ui.widget.devicesetting.PowerSleepTimerControl;
import com.valrevan.immediateposition.ui.widget.devicesetting.DeviceSettingWidget;
import com.valrevan.immediateposition.ui.widget.devicesetting.AltDeviceSettingWidget;
import com.valrevan.immediateposition.ui.widget.devicesetting.TimeReturnSettingItem;
import com.valrevan.immediateposition.ui.widget.devicesetting.TimingModeSettingItem;
import com.valrevan.immediateposition.ui.widget.devicesetting.DeviceTimingSettingPanel;
import com.valrevan.immediateposition.ui.widget.devicesetting.GroupListTimingSettingPanel;
import com.valrevan.immediateposition.ui.widget.devicesetting.DeviceTimingPage;
import com.valrevan.immediateposition.ui.widget.devicesetting.SleepModePage;
import com.valrevan.immediateposition.ui.widget.devicesetting.CommandFragment47;
import com.valrevan.immediateposition.ui.widget.devicesetting.TimingSettingWidget;
import com.valrevan.immediateposition.ui.widget.devicesetting.TrackingModeView;
import com.valrevan.immediateposition.ui.widget.devicesetting.TrackingModeSelector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with the router under the name "operationMode", so other screens can open it by that
 * route and pass the device as an extra.
 */
@Route("operationMode")
public class OperationModeCommandActivity extends MySwipBaseBackActivity {

    /**
     * Inner, non-static callback for the car info request, so it can reach the activity's loading,
     * toast and dispatch methods.
     */
    class CarInfoCallback implements Callback<UResponse<CarInfo>> {

        /**
         * A failure ends the loading indicator and shows the throwable's message. No panel is
         * created, so commandPanel stays as it was.
         */
        @Override
        public void onFailure(Call<UResponse<CarInfo>> call, Throwable th) {
            OperationModeCommandActivity.this.dismissLoadingDialog();
            OperationModeCommandActivity.this.showToast(th.getMessage());
        }

        @Override
        public void onResponse(Call<UResponse<CarInfo>> call, Response<UResponse<CarInfo>> response) {
            // Hidden first in both outcomes, so the indicator never outlives the request whatever
            // the reply holds.
            OperationModeCommandActivity.this.dismissLoadingDialog();
            // A null response, a null body() or null data all lead to the same toast and
            // return. dispatchCommandMode is therefore reached only when car data is present.
            if (response == null || response.body() == null || response.body().getData() == null) {
                OperationModeCommandActivity.this.showToast(OperationModeCommandActivity.this.getResources().getString(R.string.loading_tip));
                return;
            }
            // The returned car's machineType decides which panel is built; see
            // dispatchCommandMode.
            OperationModeCommandActivity.this.dispatchCommandMode(response.body().getData().machineType);
        }
    }

    /**
     * The fields below are filled in by the companion binding class during ButterKnife.bind, which
     * looks the views up by resource id.
     */
    @BindView(R.id.backFl)
    FrameLayout backFl;

    @BindView(R.id.capaLayout)
    CapaLayout capaLayout;

    /**
     * Panel built by dispatchCommandMode. It stays null until a reply with a known machine type
     * arrives, and onReceiveSuccessEvent checks for that.
     */
    private ControlCommandHelper commandPanel;
    /**
     * Read from the intent extra "device". When the extra is absent it is null, so no title is set
     * and no request is sent.
     */
    private Device device;

    @BindView(R.id.groupListView)
    QMUIGroupListView groupListView;

    @BindView(R.id.ll_content)
    LinearLayout llContent;

    @BindView(R.id.iv_customer_chose)
    ImageView rightIv;

    @BindView(R.id.titleTv)
    TextView titleTv;

    @BindView(R.id.view_status)
    View view_status;

    /**
     * 设置标题栏和返回按钮
     */
    private void setupTitleBar() {
        // Resets a shared flag on the DealerUser singleton each time the title bar is set up.
        DealerUser.instance().isDiss = false;
        rightIv.setVisibility(View.GONE);

        // The back control and title are shown only when a device was supplied; otherwise they
        // keep whatever visibility the layout gives them.
        if (device != null) {
            backFl.setVisibility(View.VISIBLE);
            backFl.setOnClickListener(this::onBackClicked);
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(R.string.command_tip6);
        }
    }

    /**
     * Clears the app-wide trackingEnabled flag before leaving, so exiting through this back
     * control always resets it.
     */
    private void onBackClicked(View view) {
        PosApp.getInstance().trackingEnabled = false;
        onBackPressed();
    }

    // Picks the command panel matching the device's machine type.
    private void dispatchCommandMode(int machineType) {
        // Linear panels hide groupListView and show llContent before being built, while group list
        // panels leave both as the layout set them. For example, 40 swaps the containers and
        // builds a PowerSleepTimerControl in llContent. By contrast, 31 builds a
        // DeviceTimingSettingPanel in groupListView with no visibility change.
        if (machineType == 1) {
            groupListView.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);
            // This panel and TimingModeSettingItem bind the device through their own method names
            // instead of bindDevice.
            commandPanel = new TimeReturnSettingItem(this, getSupportFragmentManager(), llContent);
            ((TimeReturnSettingItem) commandPanel).bindTimeReturnDevice(device);
        } else if (machineType == 2 || machineType == 31 || machineType == 32 || machineType == 83) {
            // Four machine type values share this one panel class.
            commandPanel = new DeviceTimingSettingPanel(this, getSupportFragmentManager(), groupListView);
            ((DeviceTimingSettingPanel) commandPanel).bindDevice(device);
        } else if (machineType == 6) {
            commandPanel = new DeviceTimingPage(this, getSupportFragmentManager(), groupListView);
            ((DeviceTimingPage) commandPanel).bindDevice(device);
        } else if (machineType == 7) {
            commandPanel = new SleepModePage(this, getSupportFragmentManager(), groupListView);
            ((SleepModePage) commandPanel).bindDevice(device);
        } else if (machineType == 24) {
            commandPanel = new TimingSettingWidget(this, getSupportFragmentManager(), groupListView);
            ((TimingSettingWidget) commandPanel).bindDevice(device);
        } else if (machineType == 40) {
            groupListView.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);
            commandPanel = new PowerSleepTimerControl(this, getSupportFragmentManager(), llContent);
            ((PowerSleepTimerControl) commandPanel).bindDevice(device);
        } else if (machineType == 43) {
            groupListView.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);
            commandPanel = new DeviceSettingWidget(this, getSupportFragmentManager(), llContent);
            ((DeviceSettingWidget) commandPanel).bindDevice(device);
        } else if (machineType == 47) {
            commandPanel = new CommandFragment47(this, getSupportFragmentManager(), groupListView);
            ((CommandFragment47) commandPanel).bindDevice(device);
        } else if (machineType == 56) {
            commandPanel = new TimingModeSettingItem(this, getSupportFragmentManager(), groupListView);
            ((TimingModeSettingItem) commandPanel).bindTimingModeDevice(device);
        } else if (machineType == 78) {
            commandPanel = new TimingSettingPanel(this, getSupportFragmentManager(), groupListView);
            ((TimingSettingPanel) commandPanel).bindDevice(device);
        } else if (machineType == 80) {
            commandPanel = new WorkModePanel2(this, getSupportFragmentManager(), groupListView);
            ((WorkModePanel2) commandPanel).bindDevice(device);
        } else if (machineType == 86) {
            groupListView.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);
            commandPanel = new AltDeviceSettingWidget(this, getSupportFragmentManager(), llContent);
            ((AltDeviceSettingWidget) commandPanel).bindDevice(device);
        } else if (machineType == 102) {
            groupListView.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);
            commandPanel = new FixedWorkModePanel(this, getSupportFragmentManager(), llContent);
            ((FixedWorkModePanel) commandPanel).bindTimeReturnDevice(device);
        } else if (machineType == 30) {
            commandPanel = new WakeupSettingPage(this, getSupportFragmentManager(), groupListView);
            ((WakeupSettingPage) commandPanel).bindDevice(device);
        } else if (machineType == 93) {
            commandPanel = new GroupListTimingSettingPanel(this, getSupportFragmentManager(), groupListView);
            ((GroupListTimingSettingPanel) commandPanel).bindDevice(device);
        } else if (machineType == 94) {
            groupListView.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);
            commandPanel = new WorkModePanel(this, getSupportFragmentManager(), llContent);
            ((WorkModePanel) commandPanel).bindDevice(device);
        } else if (machineType == 95) {
            groupListView.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);
            commandPanel = new TrackingModeView(this, getSupportFragmentManager(), llContent);
            ((TrackingModeView) commandPanel).bindDevice(device);
        } else if (machineType == 96) {
            groupListView.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);
            commandPanel = new TrackingModeSelector(this, getSupportFragmentManager(), llContent);
            ((TrackingModeSelector) commandPanel).bindDevice(device);
        } else if (machineType == 97) {
            groupListView.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);
            commandPanel = new StatusLinearPage(this, getSupportFragmentManager(), llContent);
            ((StatusLinearPage) commandPanel).bindDevice(device);
        } else if (machineType == 98) {
            groupListView.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);
            commandPanel = new ParamLinearPage(this, getSupportFragmentManager(), llContent);
            ((ParamLinearPage) commandPanel).bindDevice(device);
        } else {
            // Any other value, such as 5, builds nothing and runs capaLayout.showEmpty() instead.
            // commandPanel then keeps its previous value, which is null on the first reply.
            capaLayout.showEmpty();
        }
    }

    private void initData() {
        if (device == null) {
            return;
        }
        // Paired with dismissLoadingDialog, which runs in both callback methods.
        showLoadingDialog();
        // Sends the device's carId with the current token; the reply or failure is handled by a
        // fresh CarInfoCallback.
        AddressResolver.getApiService().getCarInfo(AddressResolver.getToken(), device.carId).enqueue(new CarInfoCallback());
    }

    private void readDeviceFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // getParcelableExtra returns null when the key is missing, which leaves device null.
            this.device = intent.getParcelableExtra("device");
        }
    }

    private void initTitleStatusBar() {
        // Reveals the status layout and colors the status view. It uses view_status, so it must
        // run after ButterKnife.bind.
        findViewById(R.id.status_layout).setVisibility(View.VISIBLE);
        view_status.setBackgroundColor(getResources().getColor(R.color.green_blue));

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_operation_mode);
        StatusBarUtils.setStatusBar(this, null);
        // Binding must follow setContentView, because the binding looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);
        initTitleStatusBar();
        // The device is read before setupTitleBar and initData, since both depend on it.
        readDeviceFromIntent();
        setupTitleBar();

        initData();
        // Enables swipe-to-go-back from the base activity once the screen is set up.
        setSwipeBackEnable(true);

    }

    @Override
    protected void onPause() {
        // Unregistering here and registering in onResume means result events posted while the
        // screen is paused are not delivered to it.
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the panel's refresh can touch its views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveSuccessEvent(ControlResultEvent controlResultEvent) {
        // The event's content is not inspected: every ControlResultEvent triggers refresh on
        // whichever panel is current.
        if (commandPanel != null) {
            commandPanel.refresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers again on each resume; EventBus finds onReceiveSuccessEvent through its
        // @Subscribe annotation.
        EventBus.getDefault().register(this);
    }
}
