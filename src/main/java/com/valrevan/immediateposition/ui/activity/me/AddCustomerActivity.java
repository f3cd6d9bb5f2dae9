/*
 * Lets the user create a customer account under a chosen superior. onCreate binds the views,
 * registers with EventBus, fills default labels, fetches the subordinate list and reads the
 * superior passed in the Intent. The superior is changed through UserSelectListActivity, and user
 * type and status through RoleTypePop; each choice comes back as an EventBus event whose handler
 * updates the label and the parentId, userType or available field. On submit the click handler
 * validates the form, readInputFields copies the text into fields, and submitAddCustomer builds a
 * DealerAddCustomerInfo and posts it, leaving the screen on success.
 */
package com.valrevan.immediateposition.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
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
import com.valrevan.immediateposition.data.entity.custom.ChildStruc;
import com.valrevan.immediateposition.data.entity.dealer.customer.DealerAddCustomerInfo;
import com.valrevan.immediateposition.data.entity.me.AddCustomerResponse;
import com.valrevan.immediateposition.data.entity.user.DealerUser;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.event.RoleEvent;
import com.valrevan.immediateposition.event.SelectedUserEvent;
import com.valrevan.immediateposition.ui.activity.list.UserSelectListActivity;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.widget.pop.RoleTypePop;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc: 添加客户
 */
@Route(value = "add_customer")
public class AddCustomerActivity extends MySwipBaseBackActivity {
    @BindView(R.id.etAccount)
    EditText accountEt;
    @BindView(R.id.etUserName)
    EditText nameEt;
    /**
     * The contact, phone, mailbox and address inputs are optional; readInputFields copies them
     * only when they are non-empty.
     */
    @BindView(R.id.tvUserName1)
    EditText contactEt;
    @BindView(R.id.tvUserName2)
    EditText phoneEt;
    @BindView(R.id.tvUserName3)
    EditText mailboxEt;
    @BindView(R.id.tvUserName4)
    EditText addressEt;
    @BindView(R.id.et_password)
    EditText passwordEt;
    @BindView(R.id.et_confirm_password)
    EditText confirmPasswordEt;
    @BindView(R.id.tv_superior_customer)
    TextView superior_customerTv;
    @BindView(R.id.tv_user_type)
    TextView user_typeTv;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.et_remark)
    EditText et_remark;
    @BindView(R.id.tv_words_number)
    TextView tv_words_number;
    @BindView(R.id.view)
    View view;
    /**
     * Form values are snapshotted by readInputFields just before submitAddCustomer reads them;
     * they are not kept in sync while the user types.
     */
    private String name;
    private String account;
    private String password;
    /**
     * User type code sent with the request; starts at 2, and receiveEvents sets 2 or 1 depending
     * on which entry of R.array.roles was picked.
     */
    private int userType = 2;
    /**
     * Sent as available; 1 by default, and 0 only after a status event reports index 1.
     */
    private int available = 1;
    private String linkMan = "";
    private String linkPhone = "";
    private String email = "";
    private String address = "";
    /**
     * Superior id held as a string: set from the Intent's int extra, where an absent extra gives
     * "0", or from a selected ChildStruc's userId, and parsed with Long.parseLong when submitting.
     */
    private String parentId;
    /**
     * Filled by loadSuperiorList and handed to UserSelectListActivity as the superior choices.
     */
    private ArrayList<ChildStruc> subordinates = new ArrayList<>();
    private String superiorName;
    /**
     * Last positions reported by RoleTypePop events, passed back in when a pop is opened again.
     */
    private int userTypeIndex, statusIndex;


    /**
     * Runs last in onCreate, so its label replaces the one initViews set; the loadSuperiorList
     * response arrives afterwards and can still replace it.
     */
    private void initSuperiorFromIntent() {
        final Intent parentIntent = getIntent();
        superiorName = parentIntent.getStringExtra("currentName");
        // Appending "" turns the int into a String, so without the extra the id becomes "0".
        parentId = parentIntent.getIntExtra("parentId", 0) + "";
        superior_customerTv.setText(superiorName);
    }

    /**
     * Sets the starting labels: the superior shows the current user's name, and user type and
     * status show the sub_account and enable strings. Also attaches the remark length counter.
     */
    private void initViews() {
        superior_customerTv.setText(AddressResolver.getCurrentUser().name);
        user_typeTv.setText(getString(R.string.sub_account));
        tv_status.setText(getString(R.string.enable));
        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    // Shows the remark length against 150, so 12 characters give "12/150"; the
                    // counter only displays the count and does not cut the text.
                    tv_words_number.setText(s.length() + "/150");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Optional fields are reset to "" first so a value from an earlier attempt does not carry over
     * once its input is cleared. Name, account and password are copied untrimmed.
     */
    private void readInputFields() {
        name = nameEt.getText().toString();
        account = accountEt.getText().toString();
        password = passwordEt.getText().toString();
        linkMan = "";
        linkPhone = "";
        email = "";
        address = "";
        if (contactEt.getText().toString().length() > 0) {
            linkMan = contactEt.getText().toString();
        }
        if (phoneEt.getText().toString().length() > 0) {
            linkPhone = phoneEt.getText().toString();
        }
        if (mailboxEt.getText().toString().length() > 0) {
            email = mailboxEt.getText().toString();
        }
        if (addressEt.getText().toString().length() > 0) {
            address = addressEt.getText().toString();
        }
    }

    /**
     * Final check: a non-empty email must pass EmailValidator.isValid, or nothing is sent.
     * Otherwise it builds the request from the fields readInputFields filled, shows the loading
     * dialog and enqueues saveCustomer with the current token.
     */
    private void submitAddCustomer() {
        if (!TextUtils.isEmpty(email) && !EmailValidator.isValid(email)) {
            showToast(getString(R.string.mailbox));
            return;
        }
        DealerAddCustomerInfo param = new DealerAddCustomerInfo();
        param.setParentId(Long.parseLong(parentId));
        param.setName(name);
        param.setUserName(account);
        param.setPassword(password);
        param.setUserType(userType);
        param.setAvailable(available);
        param.setLinkMan(linkMan);
        param.setLinkPhone(linkPhone);
        param.setEmail(email);
        param.setAddress(address);
        // The remark is read from the view here, trimmed, rather than from a field.
        param.setRemark(et_remark.getText().toString().trim());
        // Both callbacks dismiss this dialog before anything else.
        showLoadingDialog();
        AddressResolver.getApiService().saveCustomer(AddressResolver.getToken(), param)
                .enqueue(new Callback<UResponse<AddCustomerResponse>>() {
                    @Override
                    public void onFailure(Call<UResponse<AddCustomerResponse>> call, Throwable t) {
                        dismissLoadingDialog();
                        Toast.makeText(AddCustomerActivity.this, getString(R.string.network_error), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<UResponse<AddCustomerResponse>> call, Response<UResponse<AddCustomerResponse>> response) {
                        dismissLoadingDialog();
                        // A resultCode of 1 counts as success: toast, then leave the screen via
                        // onBackPressed. Otherwise errCode -10005 gets the toast_has_exist
                        // message, and any other outcome, including a null body, gets
                        // address_failed.
                        if (response.body() != null && (response.body().getResultCode() == 1)) {
                            Toast.makeText(AddCustomerActivity.this, getString(R.string.address_success), Toast.LENGTH_LONG).show();
                            onBackPressed();
                        } else if (response.body() != null && response.body().getErrCode() == -10005) {
                            Toast.makeText(AddCustomerActivity.this, getString(R.string.toast_has_exist), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(AddCustomerActivity.this, getString(R.string.address_failed), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }


    /**
     * Fetches the child structures for the current token and appends them to subordinates. When
     * the list is non-empty the superior label shows its first entry; parentId is left as it was
     * set from the Intent.
     */
    private void loadSuperiorList() {
        AddressResolver.getApiService().getChildStructures(AddressResolver.getToken())
                .enqueue(new Callback<UResponse<List<ChildStruc>>>() {
                    @Override
                    public void onResponse(Call<UResponse<List<ChildStruc>>> call, Response<UResponse<List<ChildStruc>>> response) {
                        // A null body or null data leaves both the list and the label untouched.
                        if (response.body() == null || response.body().getData() == null) {
                            return;
                        }
                        subordinates.addAll(response.body().getData());
                        if (!subordinates.isEmpty()) {
                            ChildStruc currentChild = subordinates.get(0);
                            // A name "East" with totalNum 5 and underNum 3 gives "East[5/3]".
                            superior_customerTv.setText(currentChild.name + '[' + currentChild.totalNum + '/' + currentChild.underNum + ']');
                        }
                    }

                    @Override
                    public void onFailure(Call<UResponse<List<ChildStruc>>> call, Throwable t) {
                        Toast.makeText(AddCustomerActivity.this, getString(R.string.network_error), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Runs on the main thread when UserSelectListActivity reports a pick; "add_customer" is the
     * tag onViewClicked passes when starting that list. Sets parentId and the label together, in
     * the same name[totalNum/underNum] form as loadSuperiorList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealWithUserSelectEvent(SelectedUserEvent event) {
        // only handle selections that were started from this screen
        if (event.getType().equals("add_customer")) {
            final ChildStruc child = event.getSelectedUser();
            parentId = child.userId;
            superiorName = child.name + '[' + child.totalNum + '/' + child.underNum + ']';
            superior_customerTv.setText(superiorName);
        }
    }

    /**
     * Views must be bound before initViews and the later steps touch them, and registration must
     * come before any selection screen can post an event.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
        loadSuperiorList();
        initSuperiorFromIntent();
    }

    /**
     * Clears the shared selectSuperiorLeadersId on DealerUser and unregisters from EventBus,
     * pairing the register call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DealerUser.instance().selectSuperiorLeadersId = "";
        EventBus.getDefault().unregister(this);
    }


    /**
     * One handler serves all five clickable views; it returns at once whenever
     * ClickGuard.isEnabled() is true.
     */
    @OnClick({R.id.ll_user_type, R.id.ll_superior_customer, R.id.btn_submit, R.id.ll_status, R.id.ivReturn})
    public void onViewClicked(View view) {
        if (ClickGuard.isEnabled()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ivReturn:
                finish();
                break;
            case R.id.ll_superior_customer:
                UserSelectListActivity.Starter companion = UserSelectListActivity.Starter;
                // Passes the loaded subordinates, the current parentId and the tag that
                // dealWithUserSelectEvent checks for.
                companion.start(this, subordinates, parentId + "", "add_customer");
                break;
            case R.id.ll_user_type:
                // The pop gives its choice back through receiveEvents as a RoleEvent, not as a
                // return value; userTypeIndex, the last reported position, is passed in.
                RoleTypePop roleTypePopUserType = new RoleTypePop(this, getResources().getString(R.string.user_type), userTypeIndex);
                roleTypePopUserType.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_status:
                RoleTypePop roleTypePop = new RoleTypePop(this, getResources().getString(R.string.status), statusIndex);
                roleTypePop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            // Checks run in order and stop at the first failure with its own toast: superior
            // label, name, account, non-blank password, matching confirmation, user type label,
            // phone format when a phone is given, then password rules. Only after all of them are
            // the fields read and the request sent.
            case R.id.btn_submit:
                if (superior_customerTv.getText().toString().length() == 0) {
                    Toast.makeText(AddCustomerActivity.this, getString(R.string.hint_please_select_superior_parent), Toast.LENGTH_LONG).show();
                    return;
                }
                if (nameEt.getText().toString().length() == 0) {
                    Toast.makeText(AddCustomerActivity.this, getString(R.string.hint_please_enter_username_for_create), Toast.LENGTH_LONG).show();
                    return;
                }
                if (accountEt.getText().toString().length() == 0) {
                    Toast.makeText(AddCustomerActivity.this, getString(R.string.hint_please_enter_user_account), Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(passwordEt.getText().toString().trim())) {
                    Toast.makeText(this, getString(R.string.toast_password_cannot_empty), Toast.LENGTH_LONG).show();
                    return;
                }
                // Compared untrimmed, so " abc" and "abc" do not match, although the blank check
                // above trims.
                if (!passwordEt.getText().toString().equals(confirmPasswordEt.getText().toString())) {
                    Toast.makeText(AddCustomerActivity.this, getString(R.string.password_and_confirmpass_no_same), Toast.LENGTH_LONG).show();
                    return;
                }

                if (user_typeTv.getText().toString().length() == 0) {
                    Toast.makeText(AddCustomerActivity.this, getString(R.string.hint_please_select_user_type), Toast.LENGTH_LONG).show();
                    return;
                }
                // Phone is optional; only a non-blank value, after trimming, is matched against
                // Patterns.PHONE.
                if (!TextUtils.isEmpty(phoneEt.getText().toString().trim())) {
                    if (!Patterns.PHONE.matcher(phoneEt.getText().toString().trim()).matches()) {
                        Toast.makeText(this, getString(R.string.toast_phone_number_is_wrong), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                // Tested on the trimmed password, while the request sends the untrimmed text that
                // readInputFields copies.
                if (!EmailValidator.isValidPassword(passwordEt.getText().toString().trim())) {
                    showToast(getString(R.string.please_input_correct_password));
                    return;
                }
                readInputFields();
                submitAddCustomer();
                break;
        }
    }

    /**
     * Runs on the main thread for RoleTypePop results; the event count is the chosen position and
     * the message is the text shown for it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvents(RoleEvent event) {
        // type 1: user type selected, type 2: status selected
        if (event.getCode() == 1) {
            final String roleName = event.getMessage();
            final String[] roles = getResources().getStringArray(R.array.roles);
            // Names are matched against R.array.roles: entry 0 gives userType 2 and entry 1 gives
            // 1, while any other name keeps the previous userType but still updates the index and
            // label.
            if (roleName.equals(roles[0])) {
                userType = 2;
            } else if (roleName.equals(roles[1])) {
                userType = 1;
            }
            userTypeIndex = event.getCount();
            user_typeTv.setText(event.getMessage());
        } else if (event.getCode() == 2) {
            statusIndex = event.getCount();
            tv_status.setText(event.getMessage());
            // second status entry disables the account
            available = (statusIndex == 1) ? 0 : 1;
        }
    }
}
