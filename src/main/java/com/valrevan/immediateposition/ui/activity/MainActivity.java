/*
 * Hosts the main tabbed screen, where three tab views switch among a message fragment, a profile
 * fragment and one of two monitor fragments picked by the current map type. Each fragment is added
 * once under a string tag and then shown or hidden. onCreate binds views, registers for EventBus
 * events, asks for location permission, builds the fragments and tabs, and starts several
 * background requests. It then either logs in with a cached account or routes to the login screen.
 * onResume rebuilds every fragment when the map type has changed, and refreshes the alarm badge
 * and a feature flag. Public methods let fragments toggle the bottom bar, the left tab panel and
 * the bottom operation view, and focus a device on the monitor map.
 */
package com.valrevan.immediateposition.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.cyriro.util.StatusBarUtils;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Route;
import com.google.gson.Gson;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.util.DensityUtil;
import com.valrevan.immediateposition.util.DeviceUtils;
import com.valrevan.immediateposition.util.ErrorTypes;
import com.valrevan.immediateposition.map.MapTypeResolver;
import com.valrevan.immediateposition.util.permission.PermissionDialogHelper;
import com.valrevan.immediateposition.command.codec.DateTimeUtils;
import com.valrevan.immediateposition.storage.cache.UserAlarmLogCache;
import com.valrevan.immediateposition.storage.cache.UserCache;
import com.valrevan.immediateposition.core.device.AppConfig;
import com.valrevan.immediateposition.event.DeviceEvent;
import com.valrevan.immediateposition.support.event.LoginSuccessEvent;
import com.valrevan.immediateposition.event.RefreshNoticeEvent;
import com.valrevan.immediateposition.model.event.DeviceOperatorEvent;
import com.valrevan.immediateposition.tracking.MonitorManager;
import com.valrevan.immediateposition.core.prefs.SharedPrefs;
import com.valrevan.immediateposition.ui.widget.guide.GuideOverlay;
import com.valrevan.immediateposition.core.base.BaseActivity;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.alter.EventBusLogin;
import com.valrevan.immediateposition.data.entity.alter.EventBusMessage;
import com.valrevan.immediateposition.data.entity.alter.PushInfo;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.DeviceTree;
import com.valrevan.immediateposition.data.entity.config.GeoKeyList;
import com.valrevan.immediateposition.data.entity.message.HasNewInfoBean;
import com.valrevan.immediateposition.data.entity.user.DealerUser;
import com.valrevan.immediateposition.ui.fragment.MessageFragment;
import com.valrevan.immediateposition.ui.fragment.MineFragment;
import com.valrevan.immediateposition.ui.fragment.MonitorFragment;
import com.valrevan.immediateposition.ui.fragment.monitor.MonitorFragmentGoogle;
import com.valrevan.immediateposition.ui.widget.monitor.MonitorBottomOperationView;
import com.valrevan.immediateposition.ui.widget.monitor.MonitorGroupManagerList;
import com.valrevan.immediateposition.ui.widget.monitor.MonitorMapSettingsSideBar;
import com.umeng.analytics.MobclickAgent;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

@Route(value = "main")
public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Coarse and fine location are requested together under request code 122, and locationTask
     * checks that every one of them is held.
     */
    private static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    @BindView(R.id.tv_monitor)
    TextView tv_monitor;
    @BindView(R.id.tv_message)
    TextView tv_message;
    @BindView(R.id.tv_me)
    TextView tv_me;
    @BindView(R.id.layout_monitor)
    LinearLayout layout_monitor;
    @BindView(R.id.layout_msg)
    LinearLayout layout_msg;
    @BindView(R.id.layout_me)
    LinearLayout layout_me;
    @BindView(R.id.vMonitorBottomOperation)
    MonitorBottomOperationView vMonitorBottomOperation;
    @BindView(R.id.flBottom)
    FrameLayout flBottom;
    /**
     * initTabs fills this in the order me, message, monitor, so index 0 is the me tab, 1 the
     * message tab and 2 the monitor tab; defaultTabIndex and every get(2) call depend on this
     * order.
     */
    private List<ViewGroup> tabViews = new ArrayList<>();
    /**
     * Holds the fragment last passed to switchFragment; the next switch hides it, and
     * currentFragmentIndex compares it by identity.
     */
    private Fragment currentFragment = null;
    private MonitorFragment monitorFragment;
    private MonitorFragmentGoogle monitorGoogleFragment;
    private MessageFragment messageFragment;
    private MineFragment meFragment;
    /**
     * Holds the map type seen at the last check. refreshModeAndLocate sets it in onCreate, so the
     * first onResume sees no change and does not rebuild the fragments.
     */
    private int lastMode = -1;
    // 两次按钮间隔小于两秒才退出程序
    private long lastBackPressTime = 0L;

    @BindView(R.id.drawerLayout)
    public DrawerLayout dlLayout;
    @BindView(R.id.ll_monitor_side_bar)
    public LinearLayout ll_monitor_side_bar;
    @BindView(R.id.sb_monitor_map_setting)
    public MonitorMapSettingsSideBar sbMonitorMapSetting;
    @BindView(R.id.group_management_list)
    public MonitorGroupManagerList groupManagementList;
    @BindView(R.id.leftLy)
    LinearLayout leftLy;
    private View leftView;
    private String requestId;

    @BindView(R.id.iv_message_alarm)
    ImageView message_alarm;
    @BindView(R.id.ivMe)
    ImageView layout_meIv;
    //默认的Tab位置
    private int defaultTabIndex = 2;

    /**
     * Limits the guide to one showing per activity instance, even before the dismiss listener has
     * stored the preference.
     */
    private boolean guideShown = false;
    /**
     * initTabs sets this just before clicking the monitor tab, so the click listener queues one
     * group reload for the newly built monitor fragment.
     */
    private boolean pendingMonitorRefresh = false;

    /**
     * 拉取推送配置信息
     */
    private void pushSettings() {
        // 获取推送配置
        AddressResolver.getApiService().getPushInfo(AddressResolver.getToken(), JPushInterface.getRegistrationID(this)).enqueue(new Callback<UResponse<PushInfo>>() {
            @Override
            public void onResponse(Call<UResponse<PushInfo>> call, Response<UResponse<PushInfo>> response) {
                // Copies the do-not-disturb and ring settings into the application singleton only
                // when a response with data arrives; on failure or an empty body the earlier
                // values stay.
                if (response != null && response.body() != null && response.body().getData() != null) {
                    PosApp.getInstance().disturb = response.body().getData().disturb;
                    PosApp.getInstance().ring = response.body().getData().ring;
                }
            }

            @Override
            public void onFailure(Call<UResponse<PushInfo>> call, Throwable t) {
            }
        });
    }

    /**
     * 使用保存的账号密码登录
     */
    private void savedUsersAutoLogin() {
        String username;
        String password;
        // Only the first cached extra account is used. A stored token lets login run silently with
        // the saved name and password; a null list, an empty list or an empty token sets
        // needLogin, so savedUserLogin opens the login screen.
        if (UserCache.getInstance().loadExtraUsers() != null) {
            if (UserCache.getInstance().loadExtraUsers().size() > 0) {
                username = UserCache.getInstance().loadExtraUsers().get(0).userName;
                password = UserCache.getInstance().loadExtraUsers().get(0).password;
                // When the account has a userFic object, its name replaces userName as the login
                // name.
                if (UserCache.getInstance().loadExtraUsers().get(0).userFic != null)
                    username = UserCache.getInstance().loadExtraUsers().get(0).userFic.name;
                if (!TextUtils.isEmpty(UserCache.getInstance().loadExtraUsers().get(0).token)) {
                    PosApp.getInstance().needLogin = false;
                    login(username, password);
                } else {
                    PosApp.getInstance().needLogin = true;
                    savedUserLogin();
                }
            } else {
                PosApp.getInstance().needLogin = true;
                savedUserLogin();
            }
        } else {
            PosApp.getInstance().needLogin = true;
            savedUserLogin();
        }
    }

    /**
     * Creates new instances of all four fragments. onResume calls this again after removing the
     * old tagged fragments, because switchFragment will not add a new instance while an old one
     * still holds its tag.
     */
    private void initFragments() {
        monitorFragment = new MonitorFragment();
        meFragment = new MineFragment();
        messageFragment = new MessageFragment();
        monitorGoogleFragment = new MonitorFragmentGoogle();
    }

    private void reportInfo() {
        // Skipped when no token is stored; otherwise it sends the time-zone offset in seconds and
        // the device language, and ignores the reply.
        if (TextUtils.isEmpty(AddressResolver.getToken())) {
            return;
        }
        AddressResolver.getApiService().setI18n(AddressResolver.getToken(), DateTimeUtils.timeZoneOffsetSeconds(), DeviceUtils.getLocale().getLanguage()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    private void initLocation() {
        ErrorTypes.LocationHelper.create(this);
    }

    private void savedUserLogin() {
        // Opens the login screen only when needLogin is set, then clears the flag so a second call
        // does not open it again.
        if (PosApp.getInstance().needLogin) {
            Router.build("login").go(this);
            PosApp.getInstance().needLogin = false;
        }
    }

    /**
     * Preference key that records the guide was dismissed; once it is true, the guide stays hidden
     * across launches.
     */
    private static final String MP_GUIDE_KEY = "guide_more_info";

    /**
     * Being synchronized and guarded by guideShown, repeated showBottomOperation calls inflate the
     * tip at most once per instance.
     */
    private synchronized void showGuideIfNeeded() {
        if (SharedPrefs.getBoolean(MP_GUIDE_KEY) || guideShown)
            return;
        guideShown = true;
        View guideTip = getLayoutInflater().inflate(R.layout.layout_more_operations, null, false);
        // Posted to the target view's queue, so the overlay is built on a later UI-thread turn,
        // after showBottomOperation has made the view visible.
        vMonitorBottomOperation.post(() -> showGuideTip(guideTip));
    }

    private void refreshModeAndLocate() {
        int mode = MapTypeResolver.getMapType();
        lastMode = mode;
        locationTask();
    }

    private void initTabs() {
        // Tab to select after login; it defaults to 2, the monitor tab.
        defaultTabIndex = getIntent().getIntExtra("clickIndex", 2);
        leftView = leftLy;
        tabViews.add((ViewGroup) leftView.findViewById(R.id.layout_me));
        tabViews.add((ViewGroup) leftView.findViewById(R.id.layout_msg));
        tabViews.add((ViewGroup) leftView.findViewById(R.id.layout_monitor));
        tabViews.get(0).setOnClickListener(tabClickListener);
        tabViews.get(1).setOnClickListener(tabClickListener);
        tabViews.get(2).setOnClickListener(tabClickListener);
        // performClick runs the listener synchronously, so the monitor branch of this same click
        // reads the flag; when the map type is not 1, the flag stays set.
        pendingMonitorRefresh = true;
        tabViews.get(2).performClick();
    }

    private void checkFeatureEnabled() {
        requestId = "1954";
        // Sets AppConfig.featureEnabled to true only when the body, its data and result code 1 are
        // all present and the data's string form is exactly "true". Every other reply and any
        // failure set it to false until the next onResume check.
        AddressResolver.getApiService().checkGroupAuth(requestId, AddressResolver.getToken()).enqueue(new Callback<UResponse>() {
            @Override
            public void onResponse(Call<UResponse> call, Response<UResponse> response) {
                if (response.body() != null && response.body().getData() != null && response.body().getResultCode() == 1) {
                    if (response.body().getData().toString().equals("true")) {
                        AppConfig.featureEnabled = true;
                    } else {
                        AppConfig.featureEnabled = false;
                    }
                } else {
                    AppConfig.featureEnabled = false;
                }
            }

            @Override
            public void onFailure(Call<UResponse> call, Throwable t) {
                AppConfig.featureEnabled = false;
            }
        });
    }

    private void showGuideTip(View moreTips) {
        // Points the guide at the llOperate row inside the bottom operation view, with the tip
        // above it, a 12 dp offset and 34 dp padding converted to pixels.
        LinearLayout llOperate = vMonitorBottomOperation.findViewById(R.id.llOperate);
        GuideOverlay.GuideBuilder.with(this)
                .setTargetView(llOperate)
                .setTipView(moreTips)
                .setOffset(0, DensityUtil.dp2px(this, 12))
                .setPadding(DensityUtil.dp2px(this, 34))
                .setAlignment(GuideOverlay.GuideAlignment.TOP)
                .setShape(GuideOverlay.GuideShape.RECTANGULAR)
                .setOnDismissListener(() -> SharedPrefs.putBoolean(MP_GUIDE_KEY, true))
                .build()
                .show();
    }

    private void login(String username, String password) {
        // Both outcomes clear the app's loggingIn flag.
        AddressResolver.login(username, password, new AddressResolver.LoginCallback() {
            @Override
            public void onError(String error) {
                PosApp.getInstance().loggingIn = false;
                // An empty error string counts as a network failure and any other text as wrong
                // credentials; in either case the login screen opens afterwards.
                if (TextUtils.isEmpty(error)) {
                    showToast(getString(R.string.network_error));
                } else {
                    showToast(getString(R.string.accoun_pwd_error));
                }
                Router.build("login").go(MainActivity.this);
            }

            @Override
            public void onSuccess() {
                PosApp.getInstance().loggingIn = false;
                // Selects the tab the launching intent asked for, then refreshes the badge.
                tabViews.get(defaultTabIndex).performClick();
                refreshAlarmBadge();
                // Posted sticky so that subscribers registering after this point still receive it;
                // onDestroy removes all sticky events.
                EventBus.getDefault().postSticky(new LoginSuccessEvent());
            }
        });
    }

    // onCreate ends with this call, but no such method (nor any popup it could show) exists in the
    // sources or their base classes; kept as an empty hook so the call compiles.
    private void showPopupDialog(boolean show) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_main);
        StatusBarUtils.setStatusBar(this, null);

        // On restore, the fragment manager brings back fragments under tags "0" to "4", but the
        // fields will hold new instances. The old ones are therefore removed with commitNow before
        // any tab switch; otherwise switchFragment would find the tags taken and add nothing.
        if (null != savedInstanceState) {
            FragmentManager fManager = getSupportFragmentManager();
            FragmentTransaction fTran = fManager.beginTransaction();
            if (null != fManager.findFragmentByTag("0")) {
                fTran.remove(fManager.findFragmentByTag("0"));
            }
            if (null != fManager.findFragmentByTag("1")) {
                fTran.remove(fManager.findFragmentByTag("1"));
            }
            if (null != fManager.findFragmentByTag("2")) {
                fTran.remove(fManager.findFragmentByTag("2"));
            }
            if (null != fManager.findFragmentByTag("3")) {
                fTran.remove(fManager.findFragmentByTag("3"));
            }
            if (null != fManager.findFragmentByTag("4")) {
                fTran.remove(fManager.findFragmentByTag("4"));
            }
            fTran.commitNow();
        }
        ButterKnife.bind(this);
        // Registration follows ButterKnife.bind because the subscribers touch bound views, and a
        // pending sticky EventBusLogin is delivered during this call.
        EventBus.getDefault().register(this);
        // Order matters here, because the fragments must exist before initTabs clicks the monitor
        // tab.
        refreshModeAndLocate();
        initFragments();
        initTabs();
        reportInfo();
        uploadGeoKeys();
        pushSettings();
        int loginType = getIntent().getIntExtra("loginType", 0);
        // Auto login runs only for loginType 1 when no login is pending. Every other case goes to
        // savedUserLogin, which opens the login screen only if needLogin is set.
        if (loginType == 1 && !PosApp.getInstance().needLogin) {
            savedUsersAutoLogin();
        } else {
            savedUserLogin();
        }
        showPopupDialog(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every sticky event on the default bus, including the LoginSuccessEvent posted by
        // login.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        MonitorManager.getInstance().release();
        DeviceTree.instance().isShowName = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下的如果是BACK
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A visible bottom operation view absorbs the back press: the view is hidden and
            // DeviceOperatorEvent(4) is posted.
            if (vMonitorBottomOperation.getVisibility() == View.VISIBLE) {
                vMonitorBottomOperation.setVisibility(View.INVISIBLE);
                EventBus.getDefault().post(new DeviceOperatorEvent(4));
                return true;
            }
            // Two presses within 2000 ms exit. A press at 10000 ms shows the toast and records the
            // time; a press at 11500 ms (difference 1500) finishes and ends the process, while one
            // at 12500 ms only shows the toast again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                Toast.makeText(getApplicationContext(), getString(R.string.loggin_exit), Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent, so initTabs reads its clickIndex extra if the fragments are
        // rebuilt later.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and reruns locationTask through its code 122 annotation once all
        // permissions are granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // A changed map type needs the other monitor fragment, so tags 1 to 4 are removed and
        // everything is rebuilt. commitNowAllowingStateLoss applies the removal at once, so
        // switchFragment can add the new instances under the same tags.
        if (lastMode != MapTypeResolver.getMapType()) {
            lastMode = MapTypeResolver.getMapType();
            FragmentManager oldManager = getSupportFragmentManager();
            FragmentTransaction removeTran = oldManager.beginTransaction();
            for (int i = 1; i <= 4; i++) {
                Fragment old = oldManager.findFragmentByTag(String.valueOf(i));
                if (old != null) {
                    removeTran.remove(old);
                }
            }
            removeTran.commitNowAllowingStateLoss();
            initFragments();
            initTabs();
            selectMonitorTab();
        }

        refreshAlarmBadge();
        MonitorManager.getInstance().enabled = true;
        DealerUser.instance().isShowCheckbox = false;
        // Rechecked on every resume, so the flag follows the server's current answer.
        checkFeatureEnabled();
        // When the notified flag is set, it is cleared, the monitor tab is shown and the fragment
        // under tag "3" (the me fragment) is removed, so its next selection adds it again.
        if (AddressResolver.isNotified) {
            AddressResolver.isNotified = false;
            selectMonitorTab();
            FragmentManager fManager = getSupportFragmentManager();
            FragmentTransaction fTran = fManager.beginTransaction();
            if (null != fManager.findFragmentByTag("3")) {
                fTran.remove(fManager.findFragmentByTag("3"));
            }
            fTran.commitNow();
        }
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each branch marks its tab selected, colours the label and shows the matching
            // fragment: me under tag 3, message under 2, monitor under 1 for map type 1 and the
            // Google monitor under 4 otherwise. updateTabColors uses its own order: 0 monitor, 1
            // message, 2 me.
            switch (v.getId()) {
                case R.id.layout_me:
                    selectTab(v.getId());
                    updateTabColors(2);
                    switchFragment(meFragment, 3);
                    break;
                case R.id.layout_msg:
                    selectTab(v.getId());
                    updateTabColors(1);
                    switchFragment(messageFragment, 2);
                    break;
                case R.id.layout_monitor:
                    selectTab(v.getId());
                    updateTabColors(0);
                    if (MapTypeResolver.getMapType() == 1) {
                        switchFragment(monitorFragment, 1);
                        if (pendingMonitorRefresh) {
                            pendingMonitorRefresh = false;
                            // removeCallbacks drops any reload already queued so that only one is
                            // pending; the post defers the reload until this click and its
                            // fragment transaction have finished.
                            uiHandler.removeCallbacks(refreshRunnable);
                            uiHandler.post(refreshRunnable);
                        }
                    } else {
                        switchFragment(monitorGoogleFragment, 4);
                    }
                    break;
            }
        }
    };

    /**
     * 选择Tab项
     */
    private void selectTab(int ViewId) {
        for (int i = 0; i < tabViews.size(); i++) {
            if (tabViews.get(i).getId() == ViewId) {
                tabViews.get(i).setSelected(true);
            } else {
                tabViews.get(i).setSelected(false);
            }
        }
    }

    private void uploadGeoKeys() {
        // Uploads cached alarm log entries as URL-encoded JSON. Nothing is sent when the cache
        // returns null, while an empty list is still sent as an encoded empty array.
        ArrayList geoKeys = UserAlarmLogCache.getInstance().loadAlarmLogs();
        if (geoKeys != null) {
            String val = new Gson().toJson(geoKeys);
            try {
                // If encoding throws, the unencoded JSON is sent instead.
                val = URLEncoder.encode(val, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            AddressResolver.getApiService().uploadGeoKeyLog(AddressResolver.getToken(), val).enqueue(new Callback<GeoKeyList>() {
                @Override
                public void onResponse(Call<GeoKeyList> call, Response<GeoKeyList> response) {
                    // On any successful HTTP status, the same list is emptied and saved, so those
                    // entries are not sent again; on failure they stay for the next onCreate.
                    if (response.isSuccessful()) {
                        geoKeys.clear();
                        UserAlarmLogCache.getInstance().saveAlarmLogs(geoKeys);
                    }
                }

                @Override
                public void onFailure(Call<GeoKeyList> call, Throwable t) {
                }
            });
        }
    }

    private void refreshAlarmBadge() {
        AddressResolver.getApiService().getMsgStatus(AddressResolver.getToken()).enqueue(new Callback<HasNewInfoBean>() {
            @Override
            public void onResponse(Call<HasNewInfoBean> call, Response<HasNewInfoBean> response) {
                // Shows the badge when ret is 1 and there is an alarm or voice message. It hides
                // the badge when ret is 1 with neither, when the body is null or when the call
                // fails. Any other ret leaves the badge as it was.
                if (response.body() != null) {
                    HasNewInfoBean hasNewInfoBean = response.body();
                    if (hasNewInfoBean.getRet() == 1) {
                        if (hasNewInfoBean.getData().isAlarmMsg() || hasNewInfoBean.getData().isVoiceMsg()) {
                            message_alarm.setVisibility(View.VISIBLE);
                        } else {
                            message_alarm.setVisibility(View.GONE);
                        }
                    }
                } else {
                    message_alarm.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<HasNewInfoBean> call, Throwable t) {
                message_alarm.setVisibility(View.GONE);
            }
        });
    }

    private void updateTabColors(int index) {
        // Index 0 highlights monitor, 1 message and 2 me in the theme colour, and the other two
        // labels get black_light2; any other index changes nothing.
        switch (index) {
            case 0:
                tv_monitor.setTextColor(getResources().getColor(R.color.theme_color));
                tv_message.setTextColor(getResources().getColor(R.color.black_light2));
                tv_me.setTextColor(getResources().getColor(R.color.black_light2));
                break;
            case 1:
                tv_monitor.setTextColor(getResources().getColor(R.color.black_light2));
                tv_message.setTextColor(getResources().getColor(R.color.theme_color));
                tv_me.setTextColor(getResources().getColor(R.color.black_light2));
                break;
            case 2:
                tv_monitor.setTextColor(getResources().getColor(R.color.black_light2));
                tv_message.setTextColor(getResources().getColor(R.color.black_light2));
                tv_me.setTextColor(getResources().getColor(R.color.theme_color));
                break;
        }
    }

    /**
     * The annotation makes EasyPermissions call this method again once all location permissions
     * have been granted under code 122.
     */
    @AfterPermissionGranted(122)
    private void locationTask() {
        if (EasyPermissions.hasPermissions(this, LOCATION_PERMISSIONS)) {
            initLocation();
            SharedPrefs.putBoolean("denied_location", false);
        } else {
            // A stored denial stops further prompts; the flag is cleared by onPermissionsGranted,
            // and also here when the permissions turn out to be held.
            if (!SharedPrefs.getBoolean("denied_location")) {
                EasyPermissions.requestPermissions(this,
                        PermissionDialogHelper.buildPermissionMessage(this, Arrays.asList(LOCATION_PERMISSIONS)),
                        122,
                        LOCATION_PERMISSIONS);
            }
        }
    }

    private void switchFragment(Fragment fragment, int tag) {
        // Hides the current fragment. The target is then shown if it is added and its tag is
        // registered, or added under the tag if neither is true; when only one holds, it is
        // neither shown nor added. Exceptions from add are swallowed.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null && currentFragment.isAdded()) {
            ft.hide(currentFragment);
        }
        if (fragment.isAdded() && getSupportFragmentManager().findFragmentByTag(tag + "") != null) {
            ft.show(fragment);
        } else {
            try {
                if (!fragment.isAdded() && getSupportFragmentManager().findFragmentByTag(tag + "") == null) {
                    ft.add(R.id.flMainContainer, fragment, tag + "");
                }
            } catch (Exception e) {
            }
        }
        // commitAllowingStateLoss lets a switch after state saving still go through.
        // executePendingTransactions applies it at once, so isAdded and findFragmentByTag reflect
        // it on the next switch.
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        // Updated even when nothing was added, so the next switch hides this fragment.
        currentFragment = fragment;
    }

    public void showDeviceOnMonitor(Device device) {
        // Clicking the monitor tab already shows the monitor fragment for the current map type;
        // the switch below shows it again before the device is focused.
        tabViews.get(2).performClick();
        if (MapTypeResolver.getMapType() == 1) {
            switchFragment(monitorFragment, 1);
            monitorFragment.focusDevice(device);
        } else {
            switchFragment(monitorGoogleFragment, 4);
            monitorGoogleFragment.focusCar(device);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageChangeEvent(RefreshNoticeEvent event) {
        refreshAlarmBadge();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(EventBusMessage infoEvent) {
        message_alarm.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void MessageEventLogin(EventBusLogin loginEvent) {
        message_alarm.setVisibility(View.GONE);
    }

    public int currentFragmentIndex() {
        // Returns 1 for the monitor fragment, 2 for me, 3 for message and 4 for the Google
        // monitor, and also 4 for null or any other fragment. For me and message, these numbers
        // differ from the switchFragment tags.
        if (currentFragment == monitorFragment) {
            return 1;
        } else if (currentFragment == meFragment) {
            return 2;
        } else if (currentFragment == messageFragment) {
            return 3;
        } else if (currentFragment == monitorGoogleFragment) {
            return 4;
        }
        return 4;
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == 122) {
            SharedPrefs.putBoolean("denied_location", false);
            initLocation();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Remembers the denial so that locationTask stops prompting.
        if (requestCode == 122) {
            SharedPrefs.putBoolean("denied_location", true);
        }
    }

    public View getLeftView() {
        // Returns null until initTabs has run.
        return leftView != null ? leftView : null;
    }

    public void showLeftPanel() {
        // Shows the left tab panel in place of the bottom operation view; showBottomOperation does
        // the reverse.
        vMonitorBottomOperation.setVisibility(View.INVISIBLE);
        leftView.setVisibility(View.VISIBLE);
    }

    public void hideBottomBar() {
        flBottom.setVisibility(View.GONE);
    }

    public boolean isBottomBarVisible() {
        return flBottom.getVisibility() == View.VISIBLE;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealWithChangeCarEvent(DeviceEvent event) {
        // Ignores events that carry no device; otherwise it selects the monitor tab and focuses
        // that device.
        if (event != null && event.getDevice() != null) {
            showDeviceOnMonitor(event.getDevice());
        }
    }

    public void selectMonitorTab() {
        // The list is created with the activity, so this depends only on initTabs having filled
        // it, since get(2) reads the third entry.
        if (tabViews != null) {
            tabViews.get(2).performClick();
        }
    }

    public void showBottomOperation() {
        // Refreshes the view's permissions before showing it, hides the left panel and may show
        // the one-time guide.
        vMonitorBottomOperation.refreshPermissions();
        vMonitorBottomOperation.setVisibility(View.VISIBLE);
        leftView.setVisibility(View.GONE);
        showGuideIfNeeded();
    }

    public void showBottomBar() {
        flBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Created in a field initializer, so it uses the main thread's looper, where activities are
     * constructed. Message 1 reloads the monitor fragment's group data, and returning false also
     * lets the Handler's own handleMessage run.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    monitorFragment.reloadGroupData();
                    break;
            }
            return false;
        }
    });
    /**
     * Sends message 1 to uiHandler; the monitor tab click queues it while pendingMonitorRefresh is
     * set.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            uiHandler.sendEmptyMessage(1);
        }
    };
}
