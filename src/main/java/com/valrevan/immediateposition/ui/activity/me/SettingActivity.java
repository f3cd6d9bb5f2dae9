package com.valrevan.immediateposition.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.core.prefs.SharedPrefs;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.user.User;
import com.valrevan.immediateposition.storage.cache.UserCache;
import com.valrevan.immediateposition.ui.activity.me.personinfo.PersonInfoActivity;
import com.valrevan.immediateposition.ui.activity.message.MutliAlarmSettingActivity;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.activity.user.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 设置：监控/轨迹刷新间隔、地图类型、兴趣点显示、语言、报警设置、账号、排序、关于、退出登录
 */
@Route("setting")
public class SettingActivity extends MySwipBaseBackActivity {

    /** Refresh intervals offered for the monitor and track screens, in seconds */
    private static final int[] REFRESH_SECONDS = {5, 10, 15, 20, 30, 60};

    @BindView(R.id.layout_monitor_refresh_time)
    RelativeLayout layoutMonitorRefreshTime;
    @BindView(R.id.layout_track_refresh_time)
    RelativeLayout layoutTrackRefreshTime;
    @BindView(R.id.layout_use_map)
    RelativeLayout layoutUseMap;
    @BindView(R.id.map_tv)
    TextView mapTv;
    @BindView(R.id.layout_stop_sign)
    RelativeLayout layout_stop_sign;
    @BindView(R.id.language_tv)
    TextView langaugeTv;
    @BindView(R.id.poi_tv)
    TextView poiTv;
    @BindView(R.id.tv_quit)
    TextView tvQuit;
    @BindView(R.id.rl_custom_rank)
    RelativeLayout rlCustomRank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.setting_title);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        langaugeTv.setOnClickListener(v -> Router.build("language").go(this));
        // 演示账号不能退出到别的账号，只显示登录入口
        tvQuit.setText(AddressResolver.isTestUser() ? R.string.un_login_text : R.string.setting_logout);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        showMapType();
        showPoiState();
        String[] names = getResources().getStringArray(R.array.language_names);
        int language = SharedPrefs.getInt("language");
        // LanguageActivity stores 9-12 for fa, in, it, pt but labels them with names 12, 11, 10, 9
        if (language >= 9 && language <= 12) language = 21 - language;
        langaugeTv.setText(language >= 0 && language < names.length ? names[language] : getString(R.string.language));
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void showMapType() {
        int mapType = SharedPrefs.getInt("SP_MAP_TYPE");
        String[] names = mapTypeNames();
        if (mapType < 0 || mapType >= names.length) mapType = PosApp.getInstance().mapType;
        mapTv.setText(names[mapType >= 0 && mapType < names.length ? mapType : 0]);
    }

    private void showPoiState() {
        poiTv.setText(PosApp.getInstance().poiHidden ? R.string.setting_poi_hidden : R.string.setting_poi_shown);
    }

    /** Map types as MapTypeResolver numbers them: 0 default tiles, 1 Baidu, 2 Google, 3 Bing */
    private String[] mapTypeNames() {
        return new String[]{getString(R.string.setting_map_default), getString(R.string.baidu_map_name),
                getString(R.string.google_map_name), getString(R.string.bing_map_name)};
    }

    /** Lets the user pick one refresh interval; it is kept as a string of seconds under key */
    private void chooseRefreshDuration(String key, int titleRes) {
        String[] items = new String[REFRESH_SECONDS.length];
        int checked = -1;
        String current = SharedPrefs.getString(key);
        for (int i = 0; i < REFRESH_SECONDS.length; i++) {
            items[i] = getString(R.string.setting_refresh_seconds, REFRESH_SECONDS[i]);
            if (String.valueOf(REFRESH_SECONDS[i]).equals(current)) checked = i;
        }
        new AlertDialog.Builder(this)
                .setTitle(titleRes)
                .setSingleChoiceItems(items, checked, (dialog, which) -> {
                    SharedPrefs.putString(key, String.valueOf(REFRESH_SECONDS[which]));
                    dialog.dismiss();
                })
                .show();
    }

    private void chooseMapType() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.map_type)
                .setSingleChoiceItems(mapTypeNames(), SharedPrefs.getInt("SP_MAP_TYPE"), (dialog, which) -> {
                    SharedPrefs.putInt("SP_MAP_TYPE", which);
                    dialog.dismiss();
                    showMapType();
                })
                .show();
    }

    /** user/logout.do, then the saved account forgets its token so the next start does not log it in again */
    private void logout() {
        if (AddressResolver.isTestUser() || AddressResolver.getToken() == null) {
            goToLogin();
            return;
        }
        showLoadingDialog();
        AddressResolver.getApiService().logout(AddressResolver.getToken()).enqueue(new Callback<UResponse>() {
            @Override
            public void onResponse(Call<UResponse> call, Response<UResponse> response) {
                dismissLoadingDialog();
                clearSession();
                goToLogin();
            }

            @Override
            public void onFailure(Call<UResponse> call, Throwable t) {
                dismissLoadingDialog();
                clearSession();
                goToLogin();
            }
        });
    }

    private void clearSession() {
        ArrayList<User> users = UserCache.getInstance().loadExtraUsers();
        if (users != null && !users.isEmpty()) {
            users.get(0).token = null;
            UserCache.getInstance().saveExtraUsers(users);
        }
        AddressResolver.token = null;
        AddressResolver.isLoggedIn = false;
    }

    private void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @OnClick({R.id.layout_monitor_refresh_time, R.id.layout_track_refresh_time, R.id.layout_use_map,
            R.id.layout_stop_sign, R.id.tv_quit, R.id.rl_custom_rank, R.id.ll_alarm, R.id.ll_account, R.id.fl_about})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_monitor_refresh_time:
                chooseRefreshDuration("SP_MONITOR_REFRESH_DURATION", R.string.setting_monitor_refresh);
                break;
            case R.id.layout_track_refresh_time:
                chooseRefreshDuration("SP_TRACK_REFRESH_DURATION", R.string.setting_track_refresh);
                break;
            case R.id.layout_use_map:
                chooseMapType();
                break;
            case R.id.layout_stop_sign:
                PosApp.getInstance().poiHidden = !PosApp.getInstance().poiHidden;
                showPoiState();
                break;
            case R.id.tv_quit:
                logout();
                break;
            case R.id.rl_custom_rank:
                startActivity(new Intent(this, CustomRankActivity.class));
                break;
            case R.id.ll_alarm:
                startActivity(new Intent(this, MutliAlarmSettingActivity.class));
                break;
            case R.id.ll_account:
                startActivity(new Intent(this, PersonInfoActivity.class));
                break;
            case R.id.fl_about:
                startActivity(new Intent(this, ForUsActivity.class));
                break;
        }
    }
}
