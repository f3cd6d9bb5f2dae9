/*
 * Shows a form that creates a new customer account under a chosen superior and then attaches one
 * device, passed in through the Intent, to that account. onCreate binds the views, registers for
 * EventBus, fills defaults, fetches the child structure tree in the background and pre-fills
 * account and name from the device. Submit validates the form in onViewClicked, copies the fields
 * through readInputs, then submitCustomer posts the account; only when that call returns a user id
 * does bindDeviceToUser run, and its reply closes the screen. Picks made in RoleTypePop and the
 * superior picker come back as EventBus events that update userType, available, parentId and the
 * labels.
 */
package com.valrevan.immediateposition.ui.activity.me.devicemanagement;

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

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.command.codec.EmailValidator;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.custom.ChildStruc;
import com.valrevan.immediateposition.data.entity.dealer.DealerBatch;
import com.valrevan.immediateposition.data.entity.dealer.DealerSearchDevice;
import com.valrevan.immediateposition.data.entity.dealer.customer.DealerAddCustomerInfo;
import com.valrevan.immediateposition.data.entity.me.AddCustomerResponse;
import com.valrevan.immediateposition.data.entity.user.DealerUser;
import com.valrevan.immediateposition.event.CurrentNameEntry;
import com.valrevan.immediateposition.event.RoleEvent;
import com.valrevan.immediateposition.storage.cache.UserCache;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.widget.customerselect.popup.CustomerSelectWindow;
import com.valrevan.immediateposition.ui.widget.customerselect.item.ChildStrucItem;
import com.valrevan.immediateposition.ui.widget.tree.TreeNode;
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
 * 添加用户并将搜索到的设备绑定到该用户
 **/
public class AddUserAndBatchDeviceActivity extends MySwipBaseBackActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.user_typeTv)
    TextView user_typeTv;
    @BindView(R.id.superior_customerTv)
    TextView superior_customerTv;

    @BindView(R.id.et_password)
    EditText passwordEt;
    @BindView(R.id.et_confirm_password)
    EditText confirmPasswordEt;

    @BindView(R.id.et_name)
    EditText nameEt;
    @BindView(R.id.et_account)
    EditText accountEt;
    @BindView(R.id.et_contact)
    EditText contactEt;
    @BindView(R.id.et_phone)
    EditText phoneEt;
    @BindView(R.id.et_mailbox)
    EditText mailboxEt;
    @BindView(R.id.et_address)
    EditText addressEt;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.et_remark)
    EditText et_remark;
    @BindView(R.id.tv_words_number)
    TextView tv_words_number;


    @BindView(R.id.view)
    View view;

    /**
     * Id of the superior the new user is created under. It starts as the logged-in user's id in
     * initViews, is replaced by CurrentNameEntry events, and at submit is overridden by
     * DealerUser's selectSuperiorLeadersId when that is non-empty.
     */
    private int parentId;

    private int selectedStatus;//下方状态列表选中的索引
    private int selectedUserType;//下方用户状态列表选中的索引

    /**
     * Device read from the "dealer_device" Intent extra. It stays null when the extra is absent,
     * and bindDeviceToUser reads its carId.
     */
    private DealerSearchDevice searchDevice;

    private CustomerSelectWindow superiorPop;

    /**
     * Top-level structure nodes, refilled by loadChildStructures and handed to
     * CustomerSelectWindow. If the picker opens before that request returns, it gets an empty
     * list.
     */
    private List<TreeNode> structureItems = new ArrayList<>();

    /**
     * 属性
     */
    private int userType = 2;//用户类型

    private String name;//名称
    private String account;//账号
    private String password;//密码

    /**
     * Sent as the new account's availability. It is 1 by default, and receiveEvents sets it to 0
     * only when status index 1 is picked.
     */
    private int available = 1;//状态
    /**
     * 属性非必填项
     */
    private String contact = "";//联系人
    private String phone = "";//联系电话
    private String mailbox = "";//电子邮箱
    private String address = "";//联系地址

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_and_batch_device);
        ButterKnife.bind(this);
        // Registration here is paired with unregister in onDestroy, and covers receiveEvents and
        // receiveSearchEvent.
        EventBus.getDefault().register(this);
        initViews();
        loadChildStructures();
        readDeviceFromIntent();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Clears the shared superior selection that submitCustomer reads, so the value picked on
        // this screen does not carry into a later submit.
        DealerUser.instance().selectSuperiorLeadersId = "";
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设备绑定用户
     */
    private void bindDeviceToUser(String userId) {
        // Sends the new user id and the device's carId as a string. The loading indicator shown by
        // submitCustomer stays up until this reply hides it.
        AddressResolver.getApiService().transferCars(userId, searchDevice.carId + "", AddressResolver.getToken()).enqueue(new Callback<DealerBatch>() {
            @Override
            public void onFailure(Call<DealerBatch> call, Throwable t) {
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), getString(R.string.boundfailure), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<DealerBatch> call, Response<DealerBatch> response) {
                dismissLoadingDialog();
                // Success needs a body with ret equal to 1. In every case onBackPressed then
                // leaves the screen after the toast.
                if (response.body() != null && response.body().ret == 1) {
                    Toast.makeText(getApplicationContext(), getString(R.string.deviceboundsuccessfully), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.boundfailure), Toast.LENGTH_LONG).show();
                }
                onBackPressed();
            }
        });
    }

    /**
     * 获取子级结构
     */
    private void loadChildStructures() {
        AddressResolver.getApiService().getChildStructures(AddressResolver.getToken()).enqueue(new Callback<UResponse<List<ChildStruc>>>() {
            @Override public void onResponse(Call<UResponse<List<ChildStruc>>> call, Response<UResponse<List<ChildStruc>>> response) {
                // Each reply replaces the whole list. A failure only shows a toast and leaves it as
                // it was, which is empty on the first load.
                if (response.body() == null) {
                    return;
                }
                structureItems.clear();
                for (ChildStruc childStruc : response.body().getData()) {
                    TreeNode<ChildStrucItem> node = new TreeNode<>(new ChildStrucItem(childStruc));
                    structureItems.add(node);
                }
            }

            @Override public void onFailure(Call<UResponse<List<ChildStruc>>> call, Throwable t) {
                Toast.makeText(getApplicationContext(), getString(R.string.net_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void readDeviceFromIntent() {
        Intent intent = getIntent();
        // Only when the extra is present, the account field gets the IMEI with the cursor placed
        // at its end, and the name field gets the machine name.
        if (intent != null && intent.getParcelableExtra("dealer_device") != null) {
            searchDevice = intent.getParcelableExtra("dealer_device");
            accountEt.setText(searchDevice.imei);
            accountEt.setSelection(searchDevice.imei.length());
            nameEt.setText(searchDevice.machineName);
        }
    }

    private void initViews() {
        tv_title.setText(getString(R.string.add_device_to_user));

        tv_tip.setVisibility(View.VISIBLE);

        // The logged-in user is the default superior, so submit works without opening the picker.
        parentId = UserCache.getInstance().getUserId();
        superior_customerTv.setText(AddressResolver.getUser().name);

        // The user-type label is pre-filled, so the user-type check in submit passes without
        // opening the type popup.
        user_typeTv.setText(getString(R.string.deviceuser_));

        //设置状态
        tv_status.setText(getString(R.string.commissioned));
        et_remark.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    // Shows the current length over 150; for example, 12 characters give "12/150".
                    // This counter does not itself limit input.
                    tv_words_number.setText(s.length() + "/150");
                }
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setSuperiorName(String name) {
        superior_customerTv.setText(name);
    }

    /**
     * Runs after validation. Name, account and password are always overwritten, and each optional
     * field takes its text, or an empty string when it is left blank.
     */
    private void readInputs() {
        name = nameEt.getText().toString();
        account = accountEt.getText().toString();
        password = passwordEt.getText().toString();

        if (contactEt.getText().toString().length() > 0) {
            contact = contactEt.getText().toString();
        } else {
            contact = "";
        }
        if (phoneEt.getText().toString().length() > 0) {
            phone = phoneEt.getText().toString();
        } else {
            phone = "";
        }
        if (mailboxEt.getText().toString().length() > 0) {
            mailbox = mailboxEt.getText().toString();
        } else {
            mailbox = "";
        }
        if (addressEt.getText().toString().length() > 0) {
            address = addressEt.getText().toString();
        } else {
            address = "";
        }
    }

    /**
     * Needs readInputs to have run, since it sends the copied fields. The superior id string is
     * parsed as a long and cast to int.
     */
    private void submitCustomer() {
        if (!TextUtils.isEmpty(DealerUser.instance().selectSuperiorLeadersId)) {
            parentId = (int) Long.parseLong(DealerUser.instance().selectSuperiorLeadersId);
        }
        // 判断邮箱
        if (!TextUtils.isEmpty(mailbox) && !EmailValidator.isValid(mailbox)) {
            showToast(getString(R.string.enter_correct_email_address));
            return;
        }
        DealerAddCustomerInfo info = new DealerAddCustomerInfo();
        info.setParentId(parentId);
        info.setName(name);
        info.setUserName(account);
        info.setPassword(password);
        info.setUserType(userType);
        info.setAvailable(available);

        info.setLinkMan(contact);
        info.setLinkPhone(phone);
        info.setEmail(mailbox);
        info.setAddress(address);
        //备注
        info.setRemark(et_remark.getText().toString().trim());

        // The loading indicator is hidden in every failure branch below, or later by
        // bindDeviceToUser on success.
        showLoadingDialog();
        AddressResolver.getApiService().saveCustomer(AddressResolver.getToken(), info).enqueue(new Callback<UResponse<AddCustomerResponse>>() {
            @Override
            public void onFailure(Call<UResponse<AddCustomerResponse>> call, Throwable t) {
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), getString(R.string.failedaddcustomer), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<UResponse<AddCustomerResponse>> call, Response<UResponse<AddCustomerResponse>> response) {
                // Success needs a body, data and result code 1. The returned user id is then
                // passed on without hiding the loading indicator.
                if (response.body() != null && response.body().getData() != null && response.body().getResultCode() == 1) {
                    AddCustomerResponse data = response.body().getData();
                    bindDeviceToUser(String.valueOf(data.getUserId()));
                } else {
                    // Error code -10005 gets the errorusernamenotfound message; any other failure
                    // shows add_failed.
                    if (response.body() != null && response.body().getErrCode() == -10005) {
                        dismissLoadingDialog();
                        Toast.makeText(getApplicationContext(), getString(R.string.errorusernamenotfound), Toast.LENGTH_LONG).show();
                    } else {
                        dismissLoadingDialog();
                        Toast.makeText(getApplicationContext(), getString(R.string.add_failed), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    @OnClick({R.id.user_type, R.id.superior_customer, R.id.btn_submit, R.id.status_typeTv, R.id.img_back})
    public void onViewClicked(View view) {
        // While ClickGuard.isEnabled() is true, every click here is ignored, including back.
        if (ClickGuard.isEnabled()) return;
        switch (view.getId()) {
            case R.id.user_type://添加用户类型
                // The popup gets a title and the last selected index, so it can reopen on the
                // current choice.
                RoleTypePop rolePop = new RoleTypePop(AddUserAndBatchDeviceActivity.this, getResources().getString(R.string.selectuser_type), selectedUserType);
                rolePop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.superior_customer:// 上级客户
                // This callback only changes the label. parentId itself comes from
                // receiveSearchEvent or, at submit, from selectSuperiorLeadersId.
                superiorPop = new CustomerSelectWindow(this, name -> {
                    setSuperiorName(name);
                });
                // Passes the cached structure list, the tag "AddCustomerAndBatch" and the view
                // bound to R.id.view.
                superiorPop.showPop(this, structureItems, "AddCustomerAndBatch", this.view);
                break;
            case R.id.btn_submit:// check对应的按钮
                // Checks run in order and stop at the first failure with a message. The password
                // must be non-blank when trimmed, yet it is compared with the confirmation
                // untrimmed. The phone is checked only when it is non-blank.
                if (superior_customerTv.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_parent_null), Toast.LENGTH_LONG).show();
                    return;
                }
                if (nameEt.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.enter_user_name), Toast.LENGTH_LONG).show();
                    return;
                }
                if (accountEt.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.enter_user_account), Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(passwordEt.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), getString(R.string.enter_password1), Toast.LENGTH_LONG).show();
                    return;
                }
                if (!passwordEt.getText().toString().equals(confirmPasswordEt.getText().toString())) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failedpwdconfirmpwdnotmatch), Toast.LENGTH_LONG).show();
                    return;
                }
                if (user_typeTv.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.no_user_type), Toast.LENGTH_LONG).show();
                    return;
                }
                if (!TextUtils.isEmpty(phoneEt.getText().toString().trim()) && !Patterns.PHONE.matcher(phoneEt.getText().toString().trim()).matches()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failedinvalidcellphonenumber), Toast.LENGTH_LONG).show();
                    return;
                }
                if (!EmailValidator.isValidPassword(passwordEt.getText().toString().trim())) {
                    showToast(getString(R.string.please_input_correct_password));
                    return;
                }

                // This order matters: submitCustomer sends the fields that readInputs fills.
                readInputs();
                submitCustomer();
                break;
            case R.id.status_typeTv://状态
                RoleTypePop rolePop1 = new RoleTypePop(AddUserAndBatchDeviceActivity.this, getResources().getString(R.string.upchain_state), selectedStatus);
                rolePop1.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * Count 1 carries a user type. The first entry of R.array.user_type gives userType 2, the
     * second gives 1, and any other text keeps the previous value. Count 2 carries a status. The
     * code is stored as the index for reopening the popup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void receiveEvents(RoleEvent roleEvent) {
        if (roleEvent.getCount() == 1) {
            //用户类型
            String name = roleEvent.getMessage();
            String[] names = getResources().getStringArray(R.array.user_type);
            if (name.equals(names[0])) {
                userType = 2;
            } else if (name.equals(names[1])) {
                userType = 1;
            }
            selectedUserType = roleEvent.getCode();
            user_typeTv.setText(roleEvent.getMessage());
        } else if (roleEvent.getCount() == 2) {
            //状态类型
            selectedStatus = roleEvent.getCode();
            tv_status.setText(roleEvent.getMessage());
            // Status index 1 gives available 0; any other index, for example 0, gives 1.
            available = selectedStatus != 1 ? 1 : 0;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void receiveSearchEvent(CurrentNameEntry entry) {
        // Sets the superior from the entry's index and name. submitCustomer can still override it
        // with selectSuperiorLeadersId.
        parentId = entry.getIndex();
        superior_customerTv.setText(entry.getCurrentName());
    }
}
