/*
 * Drives the login screen: it prefills the account fields from the locally cached users, lets the
 * user pick or delete a cached account from a drop-down list, shows an avatar when the typed name
 * matches a cached user, and handles login, guest entry and QR scanning. ButterKnife binds the
 * views in onCreate before any init step runs, and every init step reads those bound fields.
 * Typing in the user name field is debounced: each edit cancels avatarLookupTask and posts it
 * again 800 ms later, and the task sends message 1 to avatarHandler to run the lookup. cachedUsers
 * is loaded once at construction and edited in place when an account is deleted. The drop-down
 * reloads from UserCache each time it opens.
 */
package com.valrevan.immediateposition.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Route;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.api.ApiUrls;
import com.valrevan.immediateposition.event.LogoutEvent;
import com.valrevan.immediateposition.net.image.CircleTransformation;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.storage.cache.UserCache;
import com.valrevan.immediateposition.ui.adapter.UserListAdapter;
import com.valrevan.immediateposition.command.codec.PermissionUtils;
import com.valrevan.immediateposition.core.base.BaseActivity;
import com.valrevan.immediateposition.data.entity.car.DeviceTree;
import com.valrevan.immediateposition.data.entity.monitor.SwitchCar;
import com.valrevan.immediateposition.data.entity.user.AvatarRep;
import com.valrevan.immediateposition.data.entity.user.User;
import com.valrevan.immediateposition.data.entity.user.UserFic;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

@Route("login")
public class LoginActivity extends BaseActivity {
    @BindView(R.id.topbar) QMUITopBar topbar;
    @BindView(R.id.et_user_name) EditText etUserName;
    @BindView(R.id.et_user_pwd) EditText etUserPwd;
    @BindView(R.id.cached_user_button) ImageView cachedUserButton;
    @BindView(R.id.rb_pwd) CheckBox rbPwd;
    @BindView(R.id.cache_user_rv) RecyclerView cacheUserRv;
    @BindView(R.id.ll_root) LinearLayout llRoot;
    @BindView(R.id.info_iv) ImageView infoIv;

    private UserListAdapter cacheUserAdapter;
    private boolean cacheListShown = false;
    /**
     * Loaded once when the activity is constructed. A deletion edits this list and then writes it
     * back through UserCache, so the field and the stored list stay in step.
     */
    private ArrayList<User> cachedUsers = UserCache.getInstance().loadExtraUsers();
    private TextWatcher userNameWatcher;
    /**
     * Set to true at the start of each lookup and cleared by any match, so the default image is
     * applied only when no cached name matched.
     */
    private boolean showDefaultAvatar;
    /**
     * Bound to the looper of the thread that constructs the activity. Message 1 compares the
     * current name text with every cached userName and calls loadAvatar for each match. For
     * example, with cached names [a, b] and "b" typed, loadAvatar(1) runs and the image is not
     * reset. With no match, the default avatar is shown at once.
     */
    private Handler avatarHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showDefaultAvatar = true;
            if (1 == msg.what) {
                if (cachedUsers != null) {
                    for (int i = 0; i < cachedUsers.size(); i++) {
                        if (etUserName.getText().toString().equals(cachedUsers.get(i).userName)) {
                            loadAvatar(i);
                            // loadAvatar方法执行完成前不重置底图
                            showDefaultAvatar = false;
                        }
                    }
                    if (showDefaultAvatar) {
                        infoIv.setImageResource(R.drawable.ic_default_avatar);
                    }

                }
            }
        }
    };
    /**
     * Only sends the message; the delay comes from postDelayed in the user name watcher.
     */
    private Runnable avatarLookupTask = () -> avatarHandler.sendEmptyMessage(1);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run before the init calls below, because they all touch bound views.
        ButterKnife.bind(this);
        initTopBar();
        initPasswordToggle();
        initCacheUserList();
        // initData fills the fields before the watcher is attached, so prefilling schedules no
        // lookup. initUserNameWatcher then checks the prefilled name directly instead.
        initData();
        initUserNameWatcher();
    }

    /**
     * Clears the adapter data, turns the arrow back to 0 degrees and hides the list.
     * onCachedUserButtonClicked reads cacheListShown to choose between showing and hiding.
     */
    private void hideCachedUsers() {
        cacheUserAdapter.setUsers(null);
        cachedUserButton.animate().rotation(0).start();
        cacheListShown = false;
        cacheUserRv.setVisibility(View.GONE);
    }

    private void initCacheUserList() {
        cacheUserAdapter = new UserListAdapter(this);
        cacheUserAdapter.setListener(new UserListAdapter.UserListActionListener() {
            @Override
            public void onItemClick(User user) {
                // A user with a userFic fills in that name instead of userName. The password
                // always comes from the User.
                UserFic userFic = user.userFic;
                if (userFic != null) {
                    fillAccount(userFic.name, user.password);
                } else {
                    fillAccount(user.userName, user.password);
                }
                hideCachedUsers();
            }

            @Override
            public void onIconClick(User user) {
                // Removes only the first entry whose userId equals the clicked one, then persists
                // the shortened list.
                if (cachedUsers != null && cachedUsers.size() > 0) {
                    for (int i = 0; i < cachedUsers.size(); i++) {
                        if (user.userId == cachedUsers.get(i).userId) {
                            cachedUsers.remove(i);
                            break;
                        }
                    }
                }
                UserCache.getInstance().saveExtraUsers(cachedUsers);
                // If users remain, the first one becomes the filled account and the list is
                // redrawn. Deleting the last one empties both fields and closes the list.
                if (cachedUsers != null && cachedUsers.size() > 0) {
                    fillAccount(cachedUsers.get(0).userName, cachedUsers.get(0).password);
                    cacheUserAdapter.setUsers(cachedUsers);
                } else {
                    fillAccount("", "");
                    hideCachedUsers();
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        cacheUserRv.setLayoutManager(layoutManager);
        cacheUserRv.setAdapter(cacheUserAdapter);
    }

    /**
     * 扫码获取账号
     */
    private void startScan() {
        // If any permission reported by PermissionUtils is still denied, those permissions are
        // requested with code 100 and no scan starts. Otherwise the scanner opens, and
        // onActivityResult reads its outcome from the extras.
        String[] permissions = PermissionUtils.getPermissions(this);
        if (permissions.length == 0) {
            startActivityForResult(new Intent(LoginActivity.this, CaptureActivity.class), 1);
        } else {
            ActivityCompat.requestPermissions(this, permissions, 100);
        }
    }


    private void initTopBar() {
        topbar.addLeftBackImageButton().setVisibility(View.GONE);
        topbar.addLeftBackImageButton().setOnClickListener(this::onTopBarBackClick);
        topbar.setTitle(R.string.action_login);
    }


    private void initUserNameWatcher() {
        // The field may already hold a name from initData. Each matching cached user triggers
        // loadAvatar, and an empty field shows the default avatar. A non-empty name with no match
        // leaves the image as it is.
        if (etUserName.getText().length() > 0) {
            for (int i = 0; i < cachedUsers.size(); i++) {
                if (etUserName.getText().toString().equals(cachedUsers.get(i).userName)) {
                    loadAvatar(i);
                }
            }
        } else {
            infoIv.setImageResource(R.drawable.ic_default_avatar);
        }
        userNameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change cancels any pending lookup and schedules a new one, so only the text
                // present 800 ms after the last edit is looked up.
                avatarHandler.removeCallbacks(avatarLookupTask);
                avatarHandler.postDelayed(avatarLookupTask, 800);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        etUserName.addTextChangedListener(userNameWatcher);
    }

    /**
     * 将用户名及密码填入输入框
     */
    private void fillAccount(String userName, String password) {
        // A null name leaves both fields untouched, and the cursor moves to the end of the name.
        // Once the watcher is attached, setting the name here also schedules an avatar lookup.
        if (userName != null) {
            etUserName.setText(userName);
            etUserName.setSelection(userName.length());
            etUserPwd.setText(password);
        }
    }


    private void onTopBarBackClick(View v) {
        onBackPressed();
    }

    private void initPasswordToggle() {
        rbPwd.setOnCheckedChangeListener((buttonView, isChecked) -> togglePasswordVisible(buttonView, isChecked));
    }

    private void togglePasswordVisible(CompoundButton buttonView, boolean isChecked) {
        //显示密码
        if (isChecked) {
            etUserPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else { //隐藏密码
            etUserPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    private void login(String name, String password) {
        showLoadingDialog();
        // On success, a sticky LogoutEvent is posted, the device number is cleared and several
        // app-wide flags are set. The main screen then opens and this activity finishes, so back
        // does not return to login.
        AddressResolver.login(name, password, new AddressResolver.LoginCallback() {
            @Override
            public void onSuccess() {
                dismissLoadingDialog();
                EventBus.getDefault().postSticky(new LogoutEvent());
                showSuccessTip(getString(R.string.login_successfully));
                DeviceTree.instance().setDeviceNumber("");
                SwitchCar.instance().isUpdateCurrentName = true;
                PosApp.getInstance().offlineMode = true;
                PosApp.getInstance().darkTheme = true;
                AddressResolver.isNotified = true;
                Router.build("main").go(LoginActivity.this);
                finish();
            }

            @Override
            public void onError(String message) {
                dismissLoadingDialog();
                // "no_available" gets the disabled-account tip. An empty message is treated as a
                // network error. Any other message is treated as bad credentials, which also
                // clears the password field.
                if (message.equals("no_available")) {
                    showErrorTip(getString(R.string.login_disabled));
                } else {
                    PosApp.getInstance().soundEnabled = false;
                    if (TextUtils.isEmpty(message)) {
                        showErrorTip(LoginActivity.this.getString(R.string.error_net));
                    } else {
                        showErrorTip(LoginActivity.this.getString(R.string.action_login_error));
                        etUserPwd.setText("");
                    }
                }

            }
        });

    }


    /**
     * 点击下拉三角，显示缓存的历史用户名
     */
    @OnClick(R.id.fl_cached_user)
    public void onCachedUserButtonClicked() {
        // Returns early only when the stored list exists and is empty; a null list still lets the
        // drop-down toggle.
        if (UserCache.getInstance().loadExtraUsers() != null && UserCache.getInstance().loadExtraUsers().size() == 0) {
            return;
        }
        if (!cacheListShown) {
            showCachedUsers();
        } else {
            hideCachedUsers();
        }
    }

    /**
     * Reloads from UserCache on every open and rotates the arrow 180 degrees to mark the open
     * state.
     */
    private void showCachedUsers() {
        cacheUserRv.setVisibility(View.VISIBLE);
        cacheUserAdapter.setUsers(UserCache.getInstance().loadExtraUsers());
        cacheListShown = true;
        cachedUserButton.animate().rotation(180).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request code is handled the same way. A missing extras bundle or any other
        // result_type is ignored.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // result_type: 1 = scan succeeded, 2 = scan failed
            if (bundle.getInt("result_type") == 1) {
                fillUserName(bundle.getString("result_string"));
            } else if (bundle.getInt("result_type") == 2) {
                Toast.makeText(LoginActivity.this, LoginActivity.this.getString(R.string.parse_qr_result_failed), Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * 填充扫码获取到的用户名
     */
    private void fillUserName(String userName) {
        // Only the name is set, so the password field keeps its text.
        if (userName != null) {
            etUserName.setText(userName);
            etUserName.setSelection(userName.length());
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed here as well as in the login callbacks, because the activity can be destroyed
        // while a login is still pending.
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 获取头像
     */
    private void loadAvatar(int position) {
        // When the response and the data checked on it are non-null, the image address is built
        // from the current token and the imageId of the user at position when the request is sent,
        // so later edits to the list do not change it. Any other outcome,
        // a failure or a load error shows the default avatar, which is also the placeholder while
        // Picasso loads.
        final User user = cachedUsers.get(position);
        AddressResolver.getApiService().getAvatarInfo(AddressResolver.getToken())
                .enqueue(new Callback<AvatarRep>() {
                    @Override
                    public void onResponse(Call<AvatarRep> call, Response<AvatarRep> response) {
                        if (response != null && response.body() != null && response.body().data != null) {
                            Picasso.with(LoginActivity.this).load(ApiUrls.getInstance().getBaseUrl() + "image/getImage.do?token=" + AddressResolver.getToken() + "&imageId=" + user.imageId).placeholder(R.drawable.ic_default_avatar).transform(new CircleTransformation(0)).error(R.drawable.ic_default_avatar).into(infoIv);
                        } else {
                            infoIv.setImageResource(R.drawable.ic_default_avatar);
                        }

                    }

                    @Override
                    public void onFailure(Call<AvatarRep> call, Throwable t) {
                        infoIv.setImageResource(R.drawable.ic_default_avatar);
                    }
                });
    }

    private void initData() {
        // Prefills from the first stored user, preferring the userFic name. With no stored users,
        // or a null first entry, both fields are emptied.
        if (UserCache.getInstance().loadExtraUsers() != null && UserCache.getInstance().loadExtraUsers().size() > 0 ) {
            User user = UserCache.getInstance().loadExtraUsers().get(0);
            if (user != null) {
                UserFic userFic = user.userFic;
                if (userFic != null) {
                    fillAccount(userFic.name, user.password);
                } else {
                    fillAccount(user.userName, user.password);
                }
            } else {
                fillAccount("", "");
            }
        }else {
            fillAccount("", "");
        }

    }

    @OnClick(R.id.forget_password_tv)
    public void onForgetPasswordClick() {
        // Only shows a hint tip; no request is made.
        showErrorTip(getString(R.string.phone_service_hint));
    }

    @OnClick({R.id.login_button, R.id.guest_button, R.id.scan_button})
    public void onViewClicked(View view) {
        // When ClickGuard.isEnabled returns true, the click is dropped for all three buttons.
        if (ClickGuard.isEnabled()) {
            return;
        }
        switch (view.getId()) {
            case R.id.login_button:
                String userName = etUserName.getText().toString();
                String password = etUserPwd.getText().toString();
                // Both fields must be non-empty before a request is sent.
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                    showWarningTip(getString(R.string.login_empty));
                    return;
                }
                login(userName, password);
                break;
            case R.id.guest_button:
                // Guest entry skips login and opens the main screen without finishing, so this
                // activity stays on the back stack.
                PosApp.getInstance().vibrateEnabled = true;
                Router.build("main").go(this);
                break;
            case R.id.scan_button:
                startScan();
                break;
            default:
                break;
        }
    }

}
