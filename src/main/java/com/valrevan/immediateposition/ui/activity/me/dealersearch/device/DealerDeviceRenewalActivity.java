/*
 * Lets a dealer renew one device's platform term. onCreate binds views with ButterKnife, then
 * loadDevice fills the name, IMEI and current expiry from the parcelled device. initData must come
 * after loadDevice because it reads that expiry text to preview a one-year extension. The type
 * popup updates selectedType and renewType together, and submit sends carId and renewType to
 * renewDevice, with a toast chosen by the response's error code.
 */
package com.valrevan.immediateposition.ui.activity.me.dealersearch.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.command.codec.CommonUtils;
import com.valrevan.immediateposition.command.codec.DateTimeUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.dealer.DealerSearchDevice;
import com.valrevan.immediateposition.data.entity.dealer.RenewalResponseData;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.widget.pop.RenewalPointTypeChosePop;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

/**
 * 设备续费页。通过 Router 路由 {@code DealerDeviceRenewalActivity} 打开。
 * 从 Intent 获取 DealerSearchDevice，展示设备信息，
 * 选择续费类型后提交，成功后提示并返回。
 */
@Route("DealerDeviceRenewalActivity")
public class DealerDeviceRenewalActivity extends MySwipBaseBackActivity {

    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.iv_back)
    ImageView backIv;
    @BindView(R.id.tv_save)
    TextView tv_confirm;
    @BindView(R.id.tv_card_type)
    TextView device_cardTypeTv;
    @BindView(R.id.et_device_mark)
    EditText dealer_device_markEt;
    @BindView(R.id.rv_card_type)
    RelativeLayout card_typeRt;
    @BindView(R.id.lv_device_name)
    TextView dealer_device_nameTv;
    @BindView(R.id.tv_device_imei)
    TextView dealer_device_imeiTv;
    @BindView(R.id.tv_platform_expires)
    TextView dealer_device_platform_expiresTv;
    @BindView(R.id.lv_platform_expires)
    TextView device_platform_expires_renewalTv;
    @BindView(R.id.lv_imei2)
    LinearLayout dealer_device_imeiLv;

    /**
     * Set only when the intent carries "dealer_device"; without it carId stays null and is sent as
     * such on submit.
     */
    private DealerSearchDevice device;
    private String carId;
    // 当前选中的续费类型下标
    private int selectedType = 0;
    // 提交给后端的续费类型（下标 0 对应 3，下标 1 对应 4）
    private int renewType = 3;
    // 续费类型名称数组
    private String[] cardTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_monitor_renewal_info);
        ButterKnife.bind(this);
        initTopBar();
        // loadDevice fills the expiry text that initData then parses, so swapping these calls
        // would preview from layout text instead of the device.
        loadDevice();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initTopBar() {
        titleTv.setText(R.string.information);
        tv_confirm.setVisibility(View.VISIBLE);
        tv_confirm.setText(R.string.submit);
        backIv.setVisibility(View.VISIBLE);
        backIv.setOnClickListener(v -> goBack(v));
    }

    private void goBack(View view) {
        onBackPressed();
    }

    // ──────────────────────────────────────────────────────────────
    // 续费类型选择
    // ──────────────────────────────────────────────────────────────
    private void onTypeChosen(int type) {
        // Only indices 0 and 1 are handled; any other index leaves the selection and the preview
        // unchanged.
        if (type == 0) {
            // 一年
            selectedType = 0;
            renewType = 3;
            if (cardTypes != null) {
                device_cardTypeTv.setText(cardTypes[0]);
            }
            // The preview adds a flat 365 days (31,536,000,000 ms) to the parsed expiry, ignoring
            // leap years. For example, an expiry of 0 ms previews as 31,536,000,000 ms.
            long expires = DateTimeUtils.parseDateToMillis(dealer_device_platform_expiresTv.getText().toString());
            // The (long) cast on 365 keeps the whole product in long; in int arithmetic
            // 31,536,000,000 would overflow past 2,147,483,647.
            device_platform_expires_renewalTv.setText(
                    DateTimeUtils.formatDate(expires + (long) 365 * 24 * 3600 * 1000L));
        } else if (type == 1) {
            selectedType = 1;
            renewType = 4;
            if (cardTypes != null) {
                device_cardTypeTv.setText(cardTypes[1]);
            }
            // The second type shows a fixed string instead of a computed date.
            device_platform_expires_renewalTv.setText(R.string.activity_dealer_monitor_stay_permanent_yearTv);
        }
    }

    // ──────────────────────────────────────────────────────────────
    // 初始化数据
    // ──────────────────────────────────────────────────────────────
    private void initData() {
        // The order of the string array must match indices 0 and 1 used in onTypeChosen and in the
        // renewType mapping.
        cardTypes = getResources().getStringArray(R.array.dealer_device_card_type);
        device_cardTypeTv.setText(cardTypes[0]);
        long expires = DateTimeUtils.parseDateToMillis(dealer_device_platform_expiresTv.getText().toString());
        device_platform_expires_renewalTv.setText(
                DateTimeUtils.formatDate(expires + (long) 365 * 24 * 3600 * 1000L));
    }

    // ──────────────────────────────────────────────────────────────
    // 从 Intent 获取设备
    // ──────────────────────────────────────────────────────────────
    private void loadDevice() {
        Intent intent = getIntent();
        // Without a parcel, the views keep their layout text and initData parses that text for its
        // preview.
        if (intent != null && intent.getParcelableExtra("dealer_device") != null) {
            device = (DealerSearchDevice) intent.getParcelableExtra("dealer_device");
            dealer_device_nameTv.setText(device.machineName);
            dealer_device_imeiTv.setText(device.imei);
            dealer_device_platform_expiresTv.setText(device.platformTime);
            carId = device.carId + "";
        }
    }

    // ──────────────────────────────────────────────────────────────
    // 提交续费
    // ──────────────────────────────────────────────────────────────
    private void submitRenewal() {
        showLoadingDialog();
        AddressResolver.getApiService()
                .useCardsBatch(carId, renewType, AddressResolver.getToken())
                .enqueue(new Callback<UResponse<RenewalResponseData>>() {
                    @Override
                    public void onFailure(Call<UResponse<RenewalResponseData>> call, Throwable t) {
                        dismissLoadingDialog();
                        Toast.makeText(DealerDeviceRenewalActivity.this,
                                getString(R.string.request_error), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<UResponse<RenewalResponseData>> call,
                                           Response<UResponse<RenewalResponseData>> response) {
                        dismissLoadingDialog();
                        UResponse<RenewalResponseData> body = response.body();
                        if (body == null) {
                            Toast.makeText(DealerDeviceRenewalActivity.this,
                                    getString(R.string.request_error), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The error branch runs when data is present or resultCode is not 1. Only
                        // error codes -10013, -10018 and -10082 produce a toast; other codes show
                        // nothing and the page stays open.
                        if ((body.data != null) || body.resultCode != 1) {
                            // 续费失败
                            if (body.errCode == -10013) {
                                Toast.makeText(DealerDeviceRenewalActivity.this,
                                        getString(R.string.renewal_device_hint), Toast.LENGTH_LONG).show();
                            } else if (body.errCode == -10018) {
                                Toast.makeText(DealerDeviceRenewalActivity.this,
                                        getString(R.string.renewal_device_hint1), Toast.LENGTH_LONG).show();
                            } else if (body.errCode == -10082) {
                                Toast.makeText(DealerDeviceRenewalActivity.this,
                                        getString(R.string.device_testing), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // On success the page toasts and then closes through onBackPressed.
                            Toast.makeText(DealerDeviceRenewalActivity.this,
                                    getString(R.string.renewal_success), Toast.LENGTH_LONG).show();
                            onBackPressed();
                        }
                    }
                });
    }

    @OnClick({R.id.tv_save, R.id.rv_card_type, R.id.lv_imei2})
    public void onViewClicked(View view) {
        // Clicks are dropped whenever ClickGuard.isEnabled() returns true.
        if (ClickGuard.isEnabled()) return;
        int id = view.getId();
        if (id == R.id.rv_card_type) {
            RenewalPointTypeChosePop pop = new RenewalPointTypeChosePop(
                    this, getString(R.string.renewal_hint), selectedType);
            // The popup opens on the current selectedType and reports the chosen index back to
            // onTypeChosen.
            pop.setChoseListener(type -> onTypeChosen(type));
            pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } else if (id == R.id.lv_imei2) {
            String imei = dealer_device_imeiTv.getText().toString();
            CommonUtils.copyToClipboard(this, imei);
        } else if (id == R.id.tv_save) {
            // The type label is set from cardTypes[0] in initData, so this check only stops a
            // submit when that label is empty.
            if (device_cardTypeTv.getText().toString().length() <= 0) {
                Toast.makeText(this, getString(R.string.dealer_device_card_type_hint), Toast.LENGTH_LONG).show();
            } else {
                submitRenewal();
            }
        }
    }
}
