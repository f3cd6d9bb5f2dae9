package com.valrevan.immediateposition.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.valrevan.immediateposition.support.AppTestSupport.await;
import static com.valrevan.immediateposition.support.AppTestSupport.click;
import static com.valrevan.immediateposition.support.AppTestSupport.nextStarted;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.data.entity.user.User;
import com.valrevan.immediateposition.core.prefs.SharedPrefs;
import com.valrevan.immediateposition.storage.cache.UserCache;
import com.valrevan.immediateposition.ui.activity.me.personinfo.PersonInfoActivity;
import com.valrevan.immediateposition.ui.activity.user.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import com.valrevan.immediateposition.support.AppTestSupport;
import com.valrevan.immediateposition.support.JobTest;


/** The start jobs, against the platform stand-in: auto-login, login, saved accounts, guest, scan, the browser. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest extends JobTest {

    @Before
    public void noSession() {
        AddressResolver.token = null;
        AddressResolver.user = null;
    }

    @Test
    public void splashLogsInAsDemoWithoutSavedAccountAndWithTheSavedOneOtherwise() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("test01", AddressResolver.getUser().name);

        User saved = new User();
        saved.userName = "lin.wei";
        saved.password = "LinWei@2024";
        saved.token = "from-last-time";
        ArrayList<User> users = new ArrayList<>();
        users.add(saved);
        UserCache.getInstance().saveExtraUsers(users);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("lin.wei", AddressResolver.getUser().name);
    }

    @Test
    public void loginRefusesWrongOrEmptyInputAndSavesTheRightAccount() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText name = login.findViewById(R.id.et_user_name);
        EditText password = login.findViewById(R.id.et_user_pwd);

        click(login, R.id.login_button);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        name.setText("lin.wei");
        password.setText("wrong");
        click(login, R.id.login_button);
        await(() -> password.getText().length() == 0);
        assertNull(AddressResolver.getToken());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        password.setText("LinWei@2024");
        click(login, R.id.login_button);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("lin.wei", UserCache.getInstance().loadExtraUsers().get(0).name);
        assertEquals("LinWei@2024", UserCache.getInstance().loadExtraUsers().get(0).password);
    }

    @Test
    public void savedAccountsFillTheFieldsAndCanBeDeleted() throws Exception {
        User a = new User();
        a.userId = 1;
        a.userName = "lin.wei";
        a.password = "LinWei@2024";
        User b = new User();
        b.userId = 2;
        b.userName = "northstar";
        b.password = "Northstar#88";
        ArrayList<User> users = new ArrayList<>();
        users.add(a);
        users.add(b);
        UserCache.getInstance().saveExtraUsers(users);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText name = login.findViewById(R.id.et_user_name);
        androidx.recyclerview.widget.RecyclerView list = login.findViewById(R.id.cache_user_rv);

        click(login, R.id.fl_cached_user);
        list.measure(0, 0);
        list.layout(0, 0, 480, 400);
        list.getChildAt(1).performClick();
        assertEquals("northstar", name.getText().toString());

        click(login, R.id.fl_cached_user);
        list.measure(0, 0);
        list.layout(0, 0, 480, 400);
        list.getChildAt(0).findViewById(R.id.iv_user_position).performClick();
        assertEquals(1, UserCache.getInstance().loadExtraUsers().size());
        assertEquals("northstar", UserCache.getInstance().loadExtraUsers().get(0).userName);
    }

    @Test
    public void guestGoesOnWithoutLoginAndScanFillsTheName() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.guest_button);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(AddressResolver.getToken());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        click(login, R.id.scan_button);
        Intent scan = shadowOf(login).getNextStartedActivityForResult().intent;
        CaptureActivity.scanNext("northstar");
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(login).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("northstar", ((EditText) login.findViewById(R.id.et_user_name)).getText().toString());
    }

    @Test
    public void browserShowsItsTitleAndLoadsItsUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "http://127.0.0.1:18080/help.html").putExtra("title", "Help");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.bwebview);
        assertEquals("http://127.0.0.1:18080/help.html", shadowOf(view).getLastLoadedUrl());
        assertEquals("Help", ((QMUITopBar) web.findViewById(R.id.topbar)).getTitle().toString());
    }

    @Test
    public void permissionChangeShowsThePopWhoseOkReloadsThePermissionsAndRestartsMain() throws Exception {
        AppTestSupport.login("lin.wei", "LinWei@2024");
        await(() -> String.valueOf(SharedPrefs.getString("user_permission")).contains("device:"));
        SharedPrefs.putString("user_permission", "[]");
        PersonInfoActivity screen = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        screen.sendBroadcast(new Intent("permission_change"));
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());

        pop.getContentView().findViewById(R.id.ok_btn).performClick();
        Intent restart = nextStarted();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        await(() -> String.valueOf(SharedPrefs.getString("user_permission")).contains("device:"));
    }
}
