/*
 * Lets a dealer set a new password for either a device or a customer account. onCreate binds the
 * views, reads the intent extras into isDeviceModify, targetId and userType, then sets up the
 * title, the back button and two show-password checkboxes. Tapping submit checks that both fields
 * are filled, equal, and accepted by EmailValidator.isValidPassword. It then sends one of two
 * Retrofit calls asynchronously with the current token, showing a loading dialog until the reply
 * comes and a toast for the result.
 */
package com.valrevan.immediateposition.ui.activity.me.dealersearch;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.command.codec.EmailValidator;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.dealer.DealerSearchCustomer;
import com.valrevan.immediateposition.data.entity.dealer.DealerSearchDevice;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers the screen with the router under this name so other code can open it by that path.
 */
@Route(value = "DealerModifyPassWordActivity")
public class DealerModifyPassWordActivity extends MySwipBaseBackActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.new_password_et)
    EditText new_passwordEt;
    @BindView(R.id.confirm_password_et)
    EditText confirm_passwordEt;
    @BindView(R.id.cb_pwd_top)
    CheckBox cb_pwd_top;
    @BindView(R.id.cb_pwd_bottom)
    CheckBox cb_pwd_bottom;


    /**
     * Filled only from intent extras. targetId ends up as the decimal text of the device or user
     * id, so a carId of 42 becomes "42".
     */
    private DealerSearchDevice dealerDevice;
    private DealerSearchCustomer dealerCustomer;
    /**
     * Chooses which endpoint submit calls. userType is sent only by the customer call, even though
     * device mode also fills it.
     */
    private boolean isDeviceModify;
    private String targetId;
    private int userType;


    /**
     * Checked shows the text plainly and unchecked masks it. The cursor then moves to the length
     * of the trimmed text, so for " ab " (length 4) it lands at index 2.
     */
    private void toggleNewPasswordVisibility(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            new_passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            new_passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        new_passwordEt.setSelection(new_passwordEt.getText().toString().trim().length());
    }

    /**
     * Driven by the bottom checkbox, it shows or masks the confirmation field and moves that
     * field's cursor the same way.
     */
    private void toggleConfirmPasswordVisibility(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            confirm_passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            confirm_passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        confirm_passwordEt.setSelection(confirm_passwordEt.getText().toString().trim().length());
    }

    /**
     * Sends the untrimmed new password for the device id. A result code of 1 counts as success and
     * closes the screen. Any other code, a missing body or a network failure keeps the screen open
     * with a failure toast.
     */
    private void modifyDevicePassword() {
        showLoadingDialog();
        AddressResolver.getApiService().resetCarPassword(targetId, new_passwordEt.getText().toString(), AddressResolver.getToken()).enqueue(new Callback<UResponse>() {
            @Override
            public void onResponse(Call<UResponse> call, Response<UResponse> uResponseResponse) {
                dismissLoadingDialog();
                // The null check covers replies without a body, which Retrofit gives for non-2xx
                // status codes.
                if (uResponseResponse.body() != null && uResponseResponse.body().getResultCode() == 1) {
                    Toast.makeText(DealerModifyPassWordActivity.this, getString(R.string.set_success), Toast.LENGTH_LONG).show();
                    onBackPressed();
                } else {
                    Toast.makeText(DealerModifyPassWordActivity.this, getString(R.string.set_fail), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<UResponse> call, Throwable t) {
                dismissLoadingDialog();
                Toast.makeText(DealerModifyPassWordActivity.this, getString(R.string.set_fail), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * This call closes the screen whenever a reply arrives, whether it succeeded or not. It stays
     * open only on a network failure, which shows option_fail instead of set_fail.
     */
    private void modifyCustomerPassword() {
        showLoadingDialog();
        AddressResolver.getApiService().resetPassword(userType, targetId, new_passwordEt.getText().toString(), AddressResolver.getToken()).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> uResponseResponse) {
                dismissLoadingDialog();
                if (uResponseResponse.body() != null && uResponseResponse.body().getResultCode() == 1) {
                    Toast.makeText(DealerModifyPassWordActivity.this, getString(R.string.set_success), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(DealerModifyPassWordActivity.this, getString(R.string.set_fail), Toast.LENGTH_LONG).show();
                }
                onBackPressed();
            }

            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                dismissLoadingDialog();
                Toast.makeText(DealerModifyPassWordActivity.this, getString(R.string.option_fail), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void setupToggleListeners() {
        cb_pwd_top.setOnCheckedChangeListener((buttonView, isChecked) ->
                toggleNewPasswordVisibility(buttonView, isChecked));

        cb_pwd_bottom.setOnCheckedChangeListener((buttonView, isChecked) ->
                toggleConfirmPasswordVisibility(buttonView, isChecked));
    }

    /**
     * A non-null "deviceModify" string selects device mode, with the type and id taken from the
     * parcelable device. Otherwise the customer parcelable is tried first. Failing that, when an
     * "extra" string is present, the plain "userType" and "userId" ints are read, each defaulting
     * to 0. If none of these extras exists, targetId stays null and userType stays 0.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getStringExtra("deviceModify") != null) {
                isDeviceModify = true;
                if (intent.getParcelableExtra("dealer_device") != null) {
                    dealerDevice = intent.getParcelableExtra("dealer_device");
                    userType = dealerDevice.carType;
                    targetId = dealerDevice.carId + "";
                }
            } else {
                isDeviceModify = false;
                if (intent.getParcelableExtra("dealer_customer") != null) {
                    dealerCustomer = intent.getParcelableExtra("dealer_customer");
                    userType = dealerCustomer.userType;
                    targetId = dealerCustomer.userId + "";
                } else if (intent.getStringExtra("extra") != null) {
                    userType = intent.getIntExtra("userType", 0);
                    targetId = intent.getIntExtra("userId", 0) + "";
                }
            }
        }
    }

    private void initViews() {
        titleTv.setText(R.string.set_password);
        backIv.setVisibility(View.VISIBLE);
        backIv.setOnClickListener(this::onBackClicked);
        setupToggleListeners();
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must come before initViews,
        // which dereferences the bound fields.
        setContentView(R.layout.dealer_activity_modify_password);
        ButterKnife.bind(this);
        readIntentExtras();
        initViews();
    }

    @OnClick({R.id.submit_bt})
    public void onViewClicked(View view) {
        // When ClickGuard reports enabled, the click is ignored entirely.
        if (ClickGuard.isEnabled()) {
            return;
        }
        switch (view.getId()) {
            case R.id.submit_bt:
                // The empty checks run before the equality check, so empty input never shows the
                // mismatch message.
                if (new_passwordEt.getText().toString().length() <= 0 || confirm_passwordEt.getText().toString().length() <= 0) {
                    Toast.makeText(DealerModifyPassWordActivity.this, getString(R.string.password_input_limit), Toast.LENGTH_LONG).show();
                    return;
                }
                if (!new_passwordEt.getText().toString().equals(confirm_passwordEt.getText().toString())) {
                    Toast.makeText(DealerModifyPassWordActivity.this, getString(R.string.password_dif), Toast.LENGTH_LONG).show();
                    return;
                }
                // Only the new password is validated, after trimming. It already equals the
                // confirmation text, so the confirmation needs no separate check.
                if (!EmailValidator.isValidPassword(new_passwordEt.getText().toString().trim())) {
                    showToast(getString(R.string.please_input_correct_password));
                    return;
                }
                if (isDeviceModify) {
                    modifyDevicePassword();
                } else {
                    modifyCustomerPassword();
                }
                break;
        }
    }
}
