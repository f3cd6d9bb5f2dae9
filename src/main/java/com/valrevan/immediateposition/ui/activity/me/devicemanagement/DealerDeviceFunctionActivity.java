/*
 * Shows one dealer device's summary and routes the user to that device's management screens.
 * onCreate binds the views and copies the parcelled device from the launching Intent into the
 * header, carId, imei and two state flags. It then hides the rows and dividers the account has no
 * permission for. Every onResume refetches the device by imei and overwrites the header, carId,
 * imei and several fields of dealerDevice, so later clicks forward the refreshed values.
 * onViewClicked checks the state flags and flags on the PosApp instance, then routes, shows a
 * warning, or opens a confirmation popup. Track and playback first fetch the device status and
 * then pick a map screen by map type.
 */
package com.valrevan.immediateposition.ui.activity.me.devicemanagement;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.map.MapTypeResolver;
import com.valrevan.immediateposition.command.codec.DateTimeUtils;
import com.valrevan.immediateposition.command.codec.PermissionUtils;
import com.valrevan.immediateposition.core.device.DeviceModelNames;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.dealer.DealerDeviceByImei;
import com.valrevan.immediateposition.data.entity.dealer.DealerSearchDevice;
import com.valrevan.immediateposition.ui.activity.message.AlertHomeActivity;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.BaiduReplayActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.BaiduTrackActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.TileReplayActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.TileTrackActivity;
import com.valrevan.immediateposition.ui.widget.pop.DeleteCustormPop;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class DealerDeviceFunctionActivity extends MySwipBaseBackActivity {

    @BindView(R.id.ll_device_detail_container)
    LinearLayout ll_device_detail_container;
    @BindView(R.id.tv_machine_name)
    TextView tv_machine_name;
    @BindView(R.id.tv_device_imei)
    TextView tv_device_imei;
    @BindView(R.id.tv_device_type)
    TextView tv_device_type;
    @BindView(R.id.tv_device_expired_data)
    TextView tv_device_expired_data;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.device_renewalLv)
    LinearLayout device_renewalLv;
    @BindView(R.id.dealer_transferLv)
    LinearLayout dealer_transferLv;
    @BindView(R.id.dealer_salesLv)
    LinearLayout dealer_salesLv;
    @BindView(R.id.dealer_trackLv)
    LinearLayout dealer_trackLv;
    @BindView(R.id.modify_passwordLv)
    LinearLayout modify_passwordLv;
    @BindView(R.id.resetTv)
    LinearLayout resetTv;
    @BindView(R.id.dealer_addLv)
    LinearLayout dealer_addLv;
    @BindView(R.id.dealer_playbackLv)
    LinearLayout dealer_playbackLv;
    @BindView(R.id.dealer_instructionLv)
    LinearLayout dealer_instructionLv;
    @BindView(R.id.divider_line_one)
    View divider_line_one;
    @BindView(R.id.divider_line_two)
    View divider_line_two;
    @BindView(R.id.divider_line_three)
    View divider_line_three;

    private ArrayList<String> statusList = new ArrayList<>();
    /**
     * Set in onViewClicked just before openTrackOrReplay, and read again only when its callback
     * runs. After any track or playback click exactly one of them is true, so the latest click
     * decides which screen opens.
     */
    private boolean isTrackMode, isPlaybackMode;
    /**
     * Starts as the parcelled device's numeric carId converted to text, and is replaced by the
     * server's value once loadDeviceInfo succeeds. The command, alert, reset and status calls all
     * use it.
     */
    private String carId;
    private String imei;
    /**
     * Both start false and are set to true only in readIntentDevice. loadDeviceInfo never touches
     * them, so they keep the Intent's state for the activity's lifetime.
     */
    private boolean isNotActivated = false, isServiceStopped = false;

    /**
     * Stays null when the Intent carries no "dealer_device" extra. In that case the header keeps
     * the layout's text.
     */
    private DealerSearchDevice dealerDevice;
    /**
     * A new popup is created on every reset click and replaces the previous reference.
     */
    private DeleteCustormPop deletePop;

    /**
     * Must run after ButterKnife.bind, because it writes into the bound TextViews. The extra is
     * read once for the null check and again to store it.
     */
    private void readIntentDevice() {
        final Intent intent = getIntent();
        if (intent != null && intent.getParcelableExtra("dealer_device") != null) {
            dealerDevice = intent.getParcelableExtra("dealer_device");
            // String.valueOf turns the numeric id into the text form that the API calls and the
            // Device objects take.
            carId = String.valueOf(dealerDevice.carId);
            titleTv.setText(dealerDevice.machineName);
            tv_machine_name.setText(dealerDevice.machineName);
            tv_device_imei.setText(dealerDevice.imei);
            tv_device_type.setText(DeviceModelNames.getModelNameOrEmpty(dealerDevice.machineType));
            tv_device_expired_data.setText(DateTimeUtils.toUtcDate(dealerDevice.serviceTime));
            imei = dealerDevice.imei;
            // TextUtils.isEmpty treats null and "" alike, so a missing activation time marks the
            // device as not activated.
            if (TextUtils.isEmpty(dealerDevice.activeTime)) {   //未激活
                isNotActivated = true;
            }
            // Only serviceState 1 sets the stopped flag; any other value leaves it false.
            if (1 == dealerDevice.serviceState) {              //服务停止
                isServiceStopped = true;
            }
        }
    }

    /**
     * Each row is checked on its own and only ever hidden here, never shown again. The reset row
     * and the modify-password row share the same permission, so they always appear or vanish
     * together.
     */
    private void applyPermissionVisibility() {
        hideIfNoPermission("account:batch:renew", device_renewalLv);
        hideIfNoPermission("device:transfer:batch", dealer_transferLv);
        hideIfNoPermission("sale:batch", dealer_salesLv);
        hideIfNoPermission("user:add", dealer_addLv);
        hideIfNoPermission("device:monitor:track", dealer_trackLv);
        hideIfNoPermission("device:monitor:playback", dealer_playbackLv);
        hideIfNoPermission("device:remote:control", dealer_instructionLv);
        hideIfNoPermission("device:reset:password", resetTv);
        hideIfNoPermission("device:reset:password", modify_passwordLv);
    }

    /**
     * GONE removes the row from layout, so the remaining rows close up the gap.
     */
    private void hideIfNoPermission(String permission, LinearLayout view) {
        if (!PermissionUtils.hasPermission(permission)) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * divider_line_one is hidden only when all four of renew, transfer, sale and user:add are
     * missing. For example, an account holding just "sale:batch" keeps the divider.
     * divider_line_three follows the reset-password permission alone.
     */
    private void hideUnauthorizedDividers() {
        if (!PermissionUtils.hasPermission("account:batch:renew")
                && !PermissionUtils.hasPermission("device:transfer:batch")
                && !PermissionUtils.hasPermission("sale:batch")
                && !PermissionUtils.hasPermission("user:add")) {
            divider_line_one.setVisibility(View.GONE);
        }
        if (!PermissionUtils.hasPermission("device:reset:password")) {
            divider_line_three.setVisibility(View.GONE);
        }
    }

    /**
     * One handler serves all eleven clickable ids. Rows hidden by permission cannot be clicked,
     * but the alert row has no permission check at all.
     */
    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.device_renewalLv, R.id.dealer_transferLv, R.id.dealer_addLv, R.id.dealer_salesLv, R.id.dealer_instructionLv,
            R.id.dealer_trackLv, R.id.dealer_playbackLv, R.id.alertLv, R.id.resetTv, R.id.modify_passwordLv, R.id.ll_device_detail_container})
    public void onViewClicked(View view) {
        // Whenever ClickGuard.isEnabled() returns true, every click is dropped before the switch.
        if(ClickGuard.isEnabled()) return;
        switch (view.getId()) {
            case R.id.device_renewalLv:
                // Renewal is refused with a warning tip whenever autoRefresh is set, with no
                // second flag to unlock it.
                if (PosApp.getInstance().autoRefresh) {
                    showWarningTip(getString(R.string.auto_normal_hint));
                } else {
                    Router.build("DealerDeviceRenewalActivity").with("dealer_device", dealerDevice).go(this);
                }
                break;
            case R.id.dealer_transferLv:            //批量过户
                // Opens when autoRefresh is false, or when autoRefresh and showLabels are both
                // true. Sales, alerts and details follow the same pattern, with showLabels,
                // showHistory and showTraffic as their second flag.
                if (PosApp.getInstance().autoRefresh) {
                    if (PosApp.getInstance().showLabels) {
                        Router.build("BatchTransferActivity").with("dealer_device", dealerDevice).go(this);
                    } else {
                        showWarningTip(getString(R.string.auto_normal_hint));
                    }

                } else {
                    Router.build("BatchTransferActivity").with("dealer_device", dealerDevice).go(this);
                }
                break;
            case R.id.dealer_instructionLv:
                // The checks run in a fixed order: service stop, then not activated, then
                // isTestUser, then autoRefresh with nightMode. For example, a device that is both
                // stopped and not activated shows only the service-stop toast.
                if (isServiceStopped) {
                    Toast.makeText(DealerDeviceFunctionActivity.this.getApplicationContext(), getString(R.string.device_service_stop_send_ins_hint), Toast.LENGTH_SHORT).show();
                } else if (isNotActivated) {
                    Toast.makeText(DealerDeviceFunctionActivity.this.getApplicationContext(), getString(R.string.device_not_activate_send_ins_hint), Toast.LENGTH_SHORT).show();
                } else if (AddressResolver.isTestUser()) {
                    showWarningTip(getString(R.string.auto_normal_hint));
                } else if (PosApp.getInstance().autoRefresh) {
                    if (PosApp.getInstance().nightMode) {
                        // The command screen gets a fresh Device carrying only carId, not the
                        // dealer object with its other fields.
                        Device device = new Device();
                        device.carId = carId;
                        Router.build("command").with("device", device).go(DealerDeviceFunctionActivity.this);
                    } else {
                        showWarningTip(getString(R.string.auto_normal_hint));
                    }
                } else {
                    Device device = new Device();
                    device.carId = carId;
                    Router.build("command").with("device", device).go(DealerDeviceFunctionActivity.this);
                }
                break;
            case R.id.dealer_trackLv:
                // Track, playback and alerts share the same two state checks as the command row,
                // but they skip the test-user check.
                if (isServiceStopped) {
                    Toast.makeText(DealerDeviceFunctionActivity.this.getApplicationContext(), getString(R.string.device_service_stop_send_ins_hint), Toast.LENGTH_SHORT).show();
                } else if (isNotActivated) {
                    Toast.makeText(DealerDeviceFunctionActivity.this.getApplicationContext(), getString(R.string.device_not_activate_send_ins_hint), Toast.LENGTH_SHORT).show();
                } else {
                    // Both flags are set before the asynchronous status call, because the callback
                    // reads them to choose between track and replay.
                    isTrackMode = true;
                    isPlaybackMode = false;
                    openTrackOrReplay();
                }
                break;
            case R.id.dealer_salesLv:               //批量售卖
                if (PosApp.getInstance().autoRefresh) {
                    if (PosApp.getInstance().showLabels) {
                        Router.build("BatchSalesActivity").with("dealer_device", dealerDevice).go(this);
                    } else {
                        showWarningTip(getString(R.string.auto_normal_hint));
                    }
                } else {
                    Router.build("BatchSalesActivity").with("dealer_device", dealerDevice).go(this);
                }
                break;
            case R.id.dealer_addLv:                 //批量开户
                if (PosApp.getInstance().autoRefresh) {
                    showWarningTip(getString(R.string.auto_normal_hint));
                } else {
                    // This row uses a plain Intent rather than Router, but passes the same
                    // "dealer_device" extra.
                    Intent intent = new Intent(this, AddUserAndBatchDeviceActivity.class);
                    intent.putExtra("dealer_device", dealerDevice);
                    startActivity(intent);
                }
                break;
            case R.id.dealer_playbackLv:
                if (isServiceStopped) {
                    Toast.makeText(DealerDeviceFunctionActivity.this.getApplicationContext(), getString(R.string.device_service_stop_send_ins_hint), Toast.LENGTH_SHORT).show();
                } else if (isNotActivated) {
                    Toast.makeText(DealerDeviceFunctionActivity.this.getApplicationContext(), getString(R.string.device_not_activate_send_ins_hint), Toast.LENGTH_SHORT).show();
                } else {
                    isTrackMode = false;
                    isPlaybackMode = true;
                    openTrackOrReplay();
                }
                break;
            case R.id.alertLv:      //告警信息
                if (isServiceStopped) {
                    Toast.makeText(DealerDeviceFunctionActivity.this.getApplicationContext(), getString(R.string.device_service_stop_send_ins_hint), Toast.LENGTH_SHORT).show();
                } else if (isNotActivated) {
                    Toast.makeText(DealerDeviceFunctionActivity.this.getApplicationContext(), getString(R.string.device_not_activate_send_ins_hint), Toast.LENGTH_SHORT).show();
                } else if (PosApp.getInstance().autoRefresh) {
                    if (PosApp.getInstance().showHistory) {
                        Intent intent = new Intent(this, AlertHomeActivity.class);
                        // carId and carNO come from the values loadDeviceInfo refreshed, when it
                        // has already succeeded.
                        intent.putExtra("carId", carId);
                        intent.putExtra("car_no", dealerDevice.carNO);
                        startActivity(intent);
                    } else {
                        showWarningTip(getString(R.string.auto_normal_hint));
                    }

                } else {
                    Intent intent = new Intent(this, AlertHomeActivity.class);
                    intent.putExtra("carId", carId);
                    intent.putExtra("car_no", dealerDevice.carNO);
                    startActivity(intent);
                }

                break;

            case R.id.resetTv:      //重置密码
                if (PosApp.getInstance().autoRefresh) {
                    showWarningTip(getString(R.string.auto_normal_hint));
                } else {
                    // The reset request is sent only from the popup's confirm listener, so just
                    // opening the popup changes nothing.
                    deletePop = new DeleteCustormPop(this, "reset");
                    deletePop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    deletePop.onDeleteCustom(new DeleteCustormPop.DeleteCustomListener() {
                        @Override
                        public void deleteCustomListener() {
                            resetDevicePassword();
                        }
                    });
                }
                break;
            case R.id.modify_passwordLv:        //修改密码
                if (PosApp.getInstance().autoRefresh) {
                    showWarningTip(getString(R.string.auto_normal_hint));
                } else {
                    // The extra "deviceModify" is sent along with the device to the modify screen.
                    Router.build("DealerModifyPassWordActivity").with("deviceModify", "deviceModify").with("dealer_device", dealerDevice).go(this);
                }
                break;
            case R.id.ll_device_detail_container:   //立即查看设备详情
                if (PosApp.getInstance().autoRefresh) {
                    if (PosApp.getInstance().showTraffic) {
                        Router.build("DealerDeviceDetailsActivity").with("dealer_device", dealerDevice).with("type", "device").go(this);
                    } else {
                        showWarningTip(getString(R.string.auto_normal_hint));
                    }
                } else {
                    Router.build("DealerDeviceDetailsActivity").with("dealer_device", dealerDevice).with("type", "device").go(this);
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters here. The layout must be set before bind, bind must run before
        // readIntentDevice writes the views, and the permission passes hide views that bind has
        // already found.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_functon);
        ButterKnife.bind(this);
        initStatusBar();
        readIntentDevice();
        applyPermissionVisibility();
        hideUnauthorizedDividers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, for example after the renewal screen closes, so
        // the header reflects changes made elsewhere.
        loadDeviceInfo();
    }

    private void loadDeviceInfo() {
        // Uses the imei from the Intent on the first call, and the server's imei after a
        // successful refresh.
        Call<UResponse<DealerDeviceByImei>> deviceByImei = AddressResolver.getApiService().getCarByImei(imei, AddressResolver.getToken());
        deviceByImei.enqueue(new Callback<UResponse<DealerDeviceByImei>>() {
            @Override
            public void onFailure(Call<UResponse<DealerDeviceByImei>> call, Throwable t) {
                Toast.makeText(DealerDeviceFunctionActivity.this.getApplicationContext(), getString(R.string.error_network), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<UResponse<DealerDeviceByImei>> call, Response<UResponse<DealerDeviceByImei>> response) {
                // A null response, body or data all count as failure, and none of them changes the
                // screen. When the body exists with errCode -20002, a separate message replaces
                // the generic search-failed toast.
                if (response == null || response.body() == null || response.body().getData() == null) {
                    if (response != null && response.body() != null && response.body().getErrCode() == -20002) {
                        Toast.makeText(DealerDeviceFunctionActivity.this.getApplicationContext(), getString(R.string.device_network_not_exist_hint), Toast.LENGTH_LONG).show();
                        return;
                    }
                    Toast.makeText(DealerDeviceFunctionActivity.this.getApplicationContext(), getString(R.string.search_device_failed), Toast.LENGTH_LONG).show();
                    return;
                }
                DealerDeviceByImei dev = response.body().getData();
                // Later clicks and status calls use these refreshed carId and imei values.
                carId = dev.carId;
                imei = dev.imei;
                titleTv.setText(dev.machineName);
                tv_machine_name.setText(dev.machineName);
                tv_device_imei.setText(dev.imei);
                // tv_device_type keeps the text set from the Intent; only dealerDevice.machineType
                // is updated below.
                tv_device_expired_data.setText(DateTimeUtils.toUtcDate(dev.serviceTime));

                // Writes into the same object that the Router calls forward, so destination
                // screens receive the server's name, type, carNO, carType and userId. activeTime
                // and serviceState are not copied, so the state flags keep their Intent values.
                dealerDevice.machineName = dev.machineName;
                dealerDevice.machineType = dev.machineType;
                dealerDevice.carNO = dev.carNO;
                dealerDevice.carType = dev.carType;
                dealerDevice.userId = dev.userId;
            }
        });

    }

    private void resetDevicePassword() {
        // The loading dialog is dismissed in both callbacks, so it closes whether the request
        // succeeds or fails.
        showLoadingDialog();
        Call<UResponse> responseCall = AddressResolver.getApiService().resetCarPassword(carId, "", AddressResolver.getToken());
        responseCall.enqueue(new Callback<UResponse>() {
            @Override
            public void onFailure(Call<UResponse> call, Throwable t) {
                dismissLoadingDialog();
                showSuccessTip(getString(R.string.company_imei_submit_failed));
            }

            @Override
            public void onResponse(Call<UResponse> call, Response<UResponse> response) {
                dismissLoadingDialog();
                // Only resultCode 1 counts as success. A null body or any other code shows the
                // failure tip.
                if (response.body() != null && response.body().getResultCode() == 1) {
                    Toast.makeText(DealerDeviceFunctionActivity.this, getString(R.string.dealer_device_reset_success_hint) + "123456", Toast.LENGTH_LONG).show();
                } else {
                    showSuccessTip(getString(R.string.company_imei_submit_failed));
                }
            }
        });
    }

    private void openTrackOrReplay() {
        showLoadingDialog();
        // The status is requested for the current map type, which is read again in the callback to
        // pick the screen.
        Call<UResponse<List<Status>>> status = AddressResolver.getApiService().getCarStatuses(carId, MapTypeResolver.getMapType(), AddressResolver.getToken());
        status.enqueue(new Callback<UResponse<List<Status>>>() {
            @Override
            public void onResponse(Call<UResponse<List<Status>>> call, Response<UResponse<List<Status>>> response) {
                dismissLoadingDialog();
                // The list must be non-empty, and only its first Status is attached to the Device.
                // A missing or empty list shows track_failed, whichever mode was chosen.
                if (response != null && response.body() != null && response.body().getData() != null && response.body().getData().size() > 0) {
                    Device device;
                    if (isTrackMode) {
                        statusList.clear();
                        // Builds a Device from the cached dealerDevice fields plus the fetched
                        // status, because the track screens take a Device, not the dealer object.
                        device = new Device();
                        device.carId = carId;
                        device.machineName = dealerDevice.machineName;
                        device.machineType = dealerDevice.machineType;
                        device.activeTime = dealerDevice.activeTime;
                        device.carNO = dealerDevice.carNO;
                        device.carType = dealerDevice.carType;
                        device.carStatus = response.body().getData().get(0);
                        // Map type 1 opens the Baidu track screen; any other value opens the
                        // tile-based one.
                        if (MapTypeResolver.getMapType() == 1) {
                            BaiduTrackActivity.launch(DealerDeviceFunctionActivity.this, device);
                        } else {
                            TileTrackActivity.start(DealerDeviceFunctionActivity.this, device);
                        }
                    } else if (isPlaybackMode) {
                        statusList.clear();
                        device = new Device();
                        device.carId = carId;
                        device.machineName = dealerDevice.machineName;
                        device.machineType = dealerDevice.machineType;
                        device.activeTime = dealerDevice.activeTime;
                        device.carNO = dealerDevice.carNO;
                        device.carType = dealerDevice.carType;
                        device.carStatus = response.body().getData().get(0);
                        // Uses the same map-type rule as tracking, but calls start2 for Baidu and
                        // start3 for tiles.
                        if (MapTypeResolver.getMapType() == 1) {
                            BaiduReplayActivity.launch(DealerDeviceFunctionActivity.this, device);
                        } else {
                            TileReplayActivity.start(DealerDeviceFunctionActivity.this, device);
                        }
                    }

                } else {
                    showShortToast(getString(R.string.track_failed));
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<Status>>> call, Throwable t) {
                // A network failure also dismisses the dialog, so it cannot stay on screen after a
                // failed status call.
                dismissLoadingDialog();
                showShortToast(getString(R.string.error_network));
            }
        });
    }
}
