/*
 * Startup screen that, once its layout is shown, signs in automatically and then opens either the
 * main screen or the login screen. onCreate makes the window full-screen and binds the icon view,
 * then scheduleLogin hands control to autoLogin on the main thread. autoLogin picks credentials
 * from the first cached extra user, or a fixed built-in account when none is usable, and sets the
 * app-wide notifyOnAlarm flag to match. login sends them through AddressResolver and routes on the
 * outcome, finishing this activity after either callback. Analytics session timing is reported
 * from onPause and onResume.
 */
package com.valrevan.immediateposition.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.storage.cache.UserCache;
import com.valrevan.immediateposition.event.LogoutEvent;
import com.valrevan.immediateposition.core.base.BaseActivity;
import com.valrevan.immediateposition.data.entity.user.User;
import com.valrevan.immediateposition.api.AddressResolver;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

@Route("splash")
public class SplashActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate through SplashActivity_ViewBinding; the field is not
     * private because that class assigns it directly.
     */
    @BindView(R.id.icon_iv)
    ImageView iconIv;

    /**
     * Both callbacks end by navigating and calling finish, so the splash screen does not stay in
     * the back stack once a login attempt reports back.
     */
    private void login(String username, String pwd) {
        AddressResolver.login(username, pwd, new AddressResolver.LoginCallback() {
            @Override
            public void onSuccess() {
                // Posted as sticky, so a subscriber that registers later still receives this
                // LogoutEvent.
                EventBus.getDefault().postSticky(new LogoutEvent());
                // Only the built-in account keeps the current soundEnabled value; any other
                // successful login turns sound off before opening the main screen.
                if (username.equals("test01") && pwd.equals("<demo-password>")) {
                    Router.build("main").go(SplashActivity.this);
                    finish();
                } else {
                    PosApp.getInstance().soundEnabled = false;
                    Router.build("main").go(SplashActivity.this);
                    finish();
                }
            }

            @Override
            public void onError(String error) {
                PosApp.getInstance().soundEnabled = false;
                // A null or empty error text shows the network-exception message; any non-empty
                // text shows the generic net_error string rather than the text itself.
                if (TextUtils.isEmpty(error))
                    showShortToast(getString(R.string.network_exception));
                else
                    showShortToast(getString(R.string.net_error));
                // A failed auto-login falls back to the manual login route, with sound already
                // turned off above.
                Router.build("login").go(SplashActivity.this);
                finish();
            }
        });
    }

    // Runs the automatic login on the main thread right after startup
    private void scheduleLogin() {
        // Observable.timer emits on a background scheduler even with zero delay, so observeOn is
        // what moves autoLogin onto the main thread for routing and toasts. The lambda may call
        // autoLogin despite its throws clause because RxJava's Consumer.accept declares Exception.
        Observable.timer(0L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(time -> autoLogin(time));
    }

    private void autoLogin(Long time) throws Exception {
        // Example: a cached first user with token "abc" logs in with its own name and password and
        // sets notifyOnAlarm false. A null list, an empty list, or a first user with an empty
        // token all set notifyOnAlarm true and use the built-in account.
        if (UserCache.getInstance().loadExtraUsers() != null
                && UserCache.getInstance().loadExtraUsers().size() > 0) {
            String username = UserCache.getInstance().loadExtraUsers().get(0).userName;
            String pwd = UserCache.getInstance().loadExtraUsers().get(0).password;
            // When the cached user carries a userFic object, its name replaces userName as the
            // login name while the stored password is kept.
            if (UserCache.getInstance().loadExtraUsers().get(0).userFic != null) {
                username = UserCache.getInstance().loadExtraUsers().get(0).userFic.name;
            }
            if (!TextUtils.isEmpty(UserCache.getInstance().loadExtraUsers().get(0).token)) {
                PosApp.getInstance().notifyOnAlarm = false;
                login(username, pwd);
            } else {
                PosApp.getInstance().notifyOnAlarm = true;
                login("test01", "<demo-password>");
            }
        } else {
            PosApp.getInstance().notifyOnAlarm = true;
            login("test01", "<demo-password>");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, so the title removal and
        // full-screen flag are applied before the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // Started last, once the layout is set and the icon is bound.
        scheduleLogin();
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
}
