/*
 * Lets the user change their account password with three password fields, each paired with a
 * checkbox that shows or masks its text, and a submit button that only responds once all three
 * fields are non-empty. Text watchers keep three filled flags and switch the button between a
 * gray, inert state and a blue state wired to submitPasswordChange. Submission checks the input
 * locally, then sends one of two change-password requests depending on
 * PosApp.getInstance().autoRefresh. On success it logs in again through AddressResolver with the
 * new password and closes the screen whether that login succeeds or fails.
 */
package com.valrevan.immediateposition.ui.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.command.codec.EmailValidator;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 修改密码：1、填完才可点击提交 2、显示/隐藏密码 3、密码验证 4、防止重复点击提交
 */
@Route("user/modifyPassword")
public class ModifyPasswordActivity extends MySwipBaseBackActivity {

    /**
     * ButterKnife.bind in onCreate fills in all these view fields, so they are null before that
     * call and must not be used earlier.
     */
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.backIv)
    ImageView backIv;
    @BindView(R.id.etPasswordOld)
    EditText etPasswordOld;
    @BindView(R.id.etPasswordNew)
    EditText etPasswordNew;
    @BindView(R.id.etPasswordConfirm)
    EditText etPasswordConfirm;
    @BindView(R.id.rbOldPwd)
    CheckBox rbOldPwd;
    @BindView(R.id.rbNewPwd)
    CheckBox rbNewPwd;
    @BindView(R.id.rbConfirmPwd)
    CheckBox rbConfirmPwd;
    @BindView(R.id.submitBtn)
    Button submitBtn;

    /**
     * Each flag records whether its field has at least one character, and updateSubmitState needs
     * all three to be true. They start false to match the empty fields at creation.
     */
    private boolean oldFilled = false;
    private boolean newFilled = false;
    private boolean confirmFilled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        setContentView(R.layout.activity_modify_password);
        // Must run after setContentView so the view fields exist before initTitleBar and the later
        // steps use them.
        ButterKnife.bind(this);
        initTitleBar();
        bindVisibilityToggles();
        // Starts the button gray with a no-op listener because no watcher has fired yet. The
        // watchers are added last, so they only react to later edits.
        disableSubmit();
        addTextWatchers();
    }

    /**
     * After every edit, each watcher recomputes only its own flag from the field's full text and
     * then re-evaluates all three. Deleting the last character of any field therefore turns the
     * button gray again.
     */
    private void addTextWatchers() {
        etPasswordOld.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                oldFilled = !TextUtils.isEmpty(etPasswordOld.getText().toString());
                updateSubmitState();
            }
        });
        etPasswordNew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                newFilled = !TextUtils.isEmpty(etPasswordNew.getText().toString());
                updateSubmitState();
            }
        });
        etPasswordConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                confirmFilled = !TextUtils.isEmpty(etPasswordConfirm.getText().toString());
                updateSubmitState();
            }
        });
    }

    /**
     * Re-installs the click listener on every call, so the button always follows the latest flags.
     * For example, old and new filled but confirm empty gives the gray no-op state.
     */
    private void updateSubmitState() {
        if (oldFilled && newFilled && confirmFilled) {
            enableSubmit();
        } else {
            disableSubmit();
        }
    }

    /**
     * The empty lambda leaves the button clickable but makes taps do nothing; this, not
     * setEnabled, is what blocks submission.
     */
    private void disableSubmit() {
        submitBtn.setBackground(getResources().getDrawable(R.drawable.shape_btn_gray_bg));
        submitBtn.setOnClickListener(v -> {
        });

    }

    private void enableSubmit() {
        submitBtn.setBackground(getResources().getDrawable(R.drawable.shape_btn_blue_bg));
        submitBtn.setOnClickListener(this::onSubmitClick);
    }

    private void initTitleBar() {
        titleTv.setText(R.string.text_modify_password);
        backIv.setVisibility(View.VISIBLE);
        backIv.setOnClickListener(this::onBackClick);
    }

    private void onSubmitClick(View v) {
        submitPasswordChange();
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Checked shows plain text and unchecked masks it. The cursor then goes to the trimmed text
     * length, which is the end of the field when the text has no leading or trailing whitespace.
     */
    private void toggleOldPasswordVisibility(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            etPasswordOld.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            etPasswordOld.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        etPasswordOld.setSelection(etPasswordOld.getText().toString().trim().length());
    }

    /**
     * Same show/mask and cursor logic as the old-password toggle, applied to the new-password
     * field.
     */
    private void toggleNewPasswordVisibility(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            etPasswordNew.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            etPasswordNew.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        etPasswordNew.setSelection(etPasswordNew.getText().toString().trim().length());
    }

    private void toggleConfirmPasswordVisibility(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            etPasswordConfirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            etPasswordConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        etPasswordConfirm.setSelection(etPasswordConfirm.getText().toString().trim().length());
    }

    /**
     * Logs in again with the stored user name and the new password. The screen closes in both
     * callbacks, so a failed login still leaves this page.
     */
    private void finishAfterChange(String newPwd) {
        AddressResolver.login(AddressResolver.getUserName(), newPwd, new AddressResolver.LoginCallback() {
            @Override
            public void onSuccess() {
                ModifyPasswordActivity.this.finish();
            }

            @Override
            public void onError(String message) {
                ModifyPasswordActivity.this.finish();
            }
        });
    }

    private void bindVisibilityToggles() {
        rbOldPwd.setOnCheckedChangeListener((buttonView, isChecked) -> toggleOldPasswordVisibility(buttonView, isChecked));
        rbNewPwd.setOnCheckedChangeListener((buttonView, isChecked) -> toggleNewPasswordVisibility(buttonView, isChecked));
        rbConfirmPwd.setOnCheckedChangeListener((buttonView, isChecked) -> toggleConfirmPasswordVisibility(buttonView, isChecked));
    }

    /**
     * Shows a loading indicator that both callbacks hide first. A body with resultCode 1 counts as
     * success; otherwise errCode -10012 selects the wrong-old-password message, and any other code
     * or a missing body gives the generic failure. newPwd is final because the callback captures
     * it for the follow-up login.
     */
    private void sendChangeRequest(String oldPwd, final String newPwd) {
        showLoadingDialog();
        AddressResolver.getApiService().updateSubUserPassword(oldPwd, newPwd, PosApp.getInstance().sortOrder,
                AddressResolver.getToken()).enqueue(new Callback<UResponse>() {

            @Override
            public void onFailure(Call<UResponse> call, Throwable t) {
                ModifyPasswordActivity.this.dismissLoadingDialog();
                // A network or conversion failure shows the throwable's message as it is.
                showErrorTip(t.getMessage());
            }

            @Override
            public void onResponse(Call<UResponse> call, Response<UResponse> response) {
                ModifyPasswordActivity.this.dismissLoadingDialog();
                if (response.body() != null) {
                    if (response.body().getResultCode() == 1) {
                        showSuccessTip(getString(R.string.text_update_password_success));
                        finishAfterChange(newPwd);
                    } else {
                        if (response.body().getErrCode() == -10012) {
                            showErrorTip(getString(R.string.text_update_password_fail_wrong_old_password));
                        } else {
                            showErrorTip(getString(R.string.text_update_password_fail));
                        }
                    }
                } else {
                    showErrorTip(getString(R.string.text_update_password_fail));
                }
            }
        });
    }

    /**
     * Used when autoRefresh is false: it sends no sortOrder and expects a UResponse<String>, but
     * maps results to the same messages as sendChangeRequest.
     */
    private void sendChangeRequestLegacy(String oldPwd, final String newPwd) {
        showLoadingDialog();
        AddressResolver.getApiService().updatePassword(
                oldPwd, newPwd, AddressResolver.getToken()).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                ModifyPasswordActivity.this.dismissLoadingDialog();
                showErrorTip(t.getMessage());
            }

            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                ModifyPasswordActivity.this.dismissLoadingDialog();
                if (response != null && response.body() != null && response.body().getResultCode() == 1) {
                    showSuccessTip(getString(R.string.text_update_password_success));
                    finishAfterChange(newPwd);
                } else if (response != null && response.body() != null && (response.body().getErrCode() == -10012)) {
                    showErrorTip(getString(R.string.text_update_password_fail_wrong_old_password));
                } else {
                    showErrorTip(getString(R.string.text_update_password_fail));
                }
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own message: old
     * empty, new empty, confirm empty, new and confirm differ, new equals old. The new password
     * must then pass EmailValidator.isValidPassword; if it fails, the password hint is shown as a warning
     * and nothing is sent.
     */
    public void submitPasswordChange() {
        // Returns at once while ClickGuard.isEnabled() reports true, so the tap has no effect, not
        // even a validation message.
        if (ClickGuard.isEnabled()) return;
        String oldPassword = etPasswordOld.getText().toString();
        String newPassword = etPasswordNew.getText().toString();
        String confirmPassword = etPasswordConfirm.getText().toString();
        if (TextUtils.isEmpty(oldPassword)) {
            showErrorTip(getString(R.string.text_modify_old_password));
        } else if (TextUtils.isEmpty(newPassword)) {
            showErrorTip(getString(R.string.text_modify_new_password));
        } else if (TextUtils.isEmpty(confirmPassword)) {
            showErrorTip(getString(R.string.text_modify_confirm_password));
        } else if (!TextUtils.equals(newPassword, confirmPassword)) {
            showErrorTip(getString(R.string.text_mismatch_two_password));
        } else if (oldPassword.equals(newPassword)) {
            showErrorTip(getString(R.string.same_password));
        } else {
            if (!EmailValidator.isValidPassword(newPassword)) {
                showWarningTip(getString(R.string.hint_password));
                return;
            }
            // The global autoRefresh flag selects which of the two request methods is used.
            if (PosApp.getInstance().autoRefresh) {
                sendChangeRequest(oldPassword, newPassword);
            } else {
                sendChangeRequestLegacy(oldPassword, newPassword);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics library records the interval in which
        // this page is visible.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
