package com.valrevan.immediateposition.jobs;

import static com.valrevan.immediateposition.support.AppTestSupport.await;
import static com.valrevan.immediateposition.support.AppTestSupport.click;
import static com.valrevan.immediateposition.support.AppTestSupport.getEnvelope;
import static com.valrevan.immediateposition.support.AppTestSupport.login;
import static com.valrevan.immediateposition.support.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.base.util.common.StorageUtils;
import com.valrevan.immediateposition.command.codec.PermissionUtils;
import com.valrevan.immediateposition.common.util.date.DateUtils;
import com.valrevan.immediateposition.core.prefs.SharedPrefs;
import com.valrevan.immediateposition.map.MapTypeResolver;
import com.valrevan.immediateposition.storage.cache.UserCache;
import com.valrevan.immediateposition.support.AppTestSupport;
import com.valrevan.immediateposition.support.JobTest;
import com.valrevan.immediateposition.ui.activity.MainActivity;
import com.valrevan.immediateposition.ui.activity.WebActivity;
import com.valrevan.immediateposition.ui.activity.me.CustomRankActivity;
import com.valrevan.immediateposition.ui.activity.me.FeedbackActivity;
import com.valrevan.immediateposition.ui.activity.me.ForUsActivity;
import com.valrevan.immediateposition.ui.activity.me.LanguageActivity;
import com.valrevan.immediateposition.ui.activity.me.PrivacyPolicyActivity;
import com.valrevan.immediateposition.ui.activity.me.ServiceAgreementActivity;
import com.valrevan.immediateposition.ui.activity.me.ServiceProviderInfoActivity;
import com.valrevan.immediateposition.ui.activity.me.SettingActivity;
import com.valrevan.immediateposition.ui.activity.me.customermanagement.CustomerManagementActivity;
import com.valrevan.immediateposition.ui.activity.me.helpfeedback.HelpFeedbackActivity;
import com.valrevan.immediateposition.ui.activity.me.personinfo.ModifyInfoActivity;
import com.valrevan.immediateposition.ui.activity.me.personinfo.MyServiceProviderActivity;
import com.valrevan.immediateposition.ui.activity.me.personinfo.PersonInfoActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.AlarmOverviewActivity;
import com.valrevan.immediateposition.ui.activity.message.FeedBackReplayActivity;
import com.valrevan.immediateposition.ui.activity.message.FeedbackReplayDetailActivity;
import com.valrevan.immediateposition.ui.activity.message.MutliAlarmSettingActivity;
import com.valrevan.immediateposition.ui.activity.user.LoginActivity;
import com.valrevan.immediateposition.ui.activity.user.ModifyPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import platform.PlatformServer;

/**
 * Against the platform stand-in: the Me tab (ordinary user, demo, dealer), the profile, its editor and
 * avatar, the provider card, the own and a sub-account's password, the settings and the screens they reach, the
 * version check, log out, help and feedback. Accounts keep the shared server state apart: northstar's contact,
 * harbor_freight's and harbor_dispatch's passwords change (and are put back), lin.wei gets an avatar, test01 only
 * sends feedback; the version check restarts the server from the seed.
 */
@RunWith(RobolectricTestRunner.class)
public class MeAccountJobsTest extends JobTest {

    @Before
    public void tipsShow() {
        // the tip controller swallows the very first tip of the app's life: let this test's tips show
        PosApp.getInstance().tipDialogEnabled = true;
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lays the screen out (so lists make their rows) and gives its visible texts, one a line */
    private static String screen(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1440, 4000);
        StringBuilder out = new StringBuilder();
        texts(root, out);
        return out.toString();
    }

    private static String screen(Activity activity) {
        return screen(activity.getWindow().getDecorView());
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The texts of the dialog (tip or alert) shown last */
    private static String lastDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : screen(dialog.getWindow().getDecorView());
    }

    /** A tip stays 1.5 s and takes no other tip meanwhile: let the time pass */
    private static void tipTimePasses() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether the server takes this name and password now */
    private static boolean serverAccepts(String name, String password) throws Exception {
        return AddressResolver.getApiService().login(name, password, 28800, "en").execute().body().getResultCode() == 1;
    }

    /** The popup the app showed last (photo choice, version notice) */
    private static PopupWindow lastPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Answers PhotoChoice2 (shown last) as the user and the phone do: "album" in the choice popup, the gallery hands
     * back a picture, the crop screen writes it to the file the app asked for.
     */
    private static void pickPicture(Activity screen, byte[] picture) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone with its storage in place
        click(lastPopup().getContentView().findViewById(R.id.board_1));
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.IntentForResult pick;
        do pick = shadow.getNextStartedActivityForResult(); while (!Intent.ACTION_PICK.equals(pick.intent.getAction()));
        File chosen = new File(StorageUtils.getImageDir(), "gallery.jpg");
        Files.write(chosen.toPath(), picture);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Files.write(Paths.get(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), picture);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    /** The platform again, its seed with this newest app version (the version check reads nothing else) */
    private static void restartServerPublishing(String appVersion) throws Exception {
        int port = server.getPort();
        server.stop();
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)
                .replaceFirst("\"appVersion\": \"[^\"]*\"", "\"appVersion\": \"" + appVersion + "\"");
        Path file = Files.createTempFile("seed-F", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, seed.getBytes(StandardCharsets.UTF_8));
        System.setProperty("platform.seed", file.toString());
        try {
            server = PlatformServer.start(port, file.toString());
        } finally {
            System.clearProperty("platform.seed");
        }
    }

    /** A report's envelope for one device from start to end (UTC), as the report screens ask for it */
    private static JsonObject report(String path, String carId, String start, String end) throws Exception {
        return getEnvelope(path, "carId", carId, "startTime", start, "endTime", end, "pageNO", "1");
    }

    @Test
    public void meTabShowsTheOrdinaryUserWithItsDeviceAndTheDemoAsLoggedOut() throws Exception {
        login("lin.wei", "LinWei@2024");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.layout_me);
        await(() -> "My car".equals(text(main, R.id.tvNormalDeviceName)));
        assertEquals("lin.wei", text(main, R.id.tvNormalUserName));
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_mine_normal_user_top).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.v_mine_dealer_data_overview).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.item_customer_management).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tvNormalSwitchDevice).getVisibility()); // userType 5: one device
        assertEquals(View.GONE, main.findViewById(R.id.tvLogin).getVisibility());
        // a 7-day figure opens its report only with that report's permission: an end user has none for alarms
        await(() -> PermissionUtils.hasPermission("fence:list") && !PermissionUtils.hasPermission("device:report:alarm:overview"));
        click(main, R.id.tvAlarmNumber);
        click(main, R.id.flNormalUserSetting);
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(main, R.id.flNormalUserAvatar);
        assertEquals(PersonInfoActivity.class.getName(), nextStarted().getComponent().getClassName());

        login("test01", "<demo-password>");
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(demo, R.id.layout_me);
        await(() -> "Van 01".equals(text(demo, R.id.tvNormalDeviceName)));
        assertEquals(app().getString(R.string.un_login_title_text), text(demo, R.id.tvNormalUserName));
        assertEquals(View.VISIBLE, demo.findViewById(R.id.tvNormalSwitchDevice).getVisibility());
        assertEquals(View.VISIBLE, demo.findViewById(R.id.tvLogin).getVisibility());
        click(demo, R.id.tvAlarmNumber);
        assertEquals(AlarmOverviewActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(demo, R.id.tvLogin);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void meCardShowsTheMileageAlarmsAndSpeedingsOfTheReportsForItsDeviceAndSevenDays() throws Exception {
        login("test01", "<demo-password>");
        // the card's range: from the start of the day six days ago until now
        String start = DateUtils.localToUTC(DateUtils.daysAgoStartOfDay(6) + ":00");
        String end = DateUtils.localToUTC(DateUtils.currentDateTime());
        for (String[] device : new String[][]{{"50103", "Exec Sedan"}, {"50101", "Van 01"}}) {
            SPUtils.getInstance().put(String.valueOf(PosApp.getInstance().uid), device[0]); // the device chosen for the card
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            click(main, R.id.layout_me);
            await(() -> device[1].equals(text(main, R.id.tvNormalDeviceName)));
            double km = report("statistics/mileage.do", device[0], start, end).getAsJsonObject("data").get("totalMileage").getAsDouble();
            assertTrue(km > 0);
            // the card has one decimal of the mileage that the report gives with two
            assertEquals(km, Double.parseDouble(text(main, R.id.tvMileageNumber)), 0.055);
            assertEquals(report("statistics/alarmDetail.do", device[0], start, end).get("total").getAsString(), text(main, R.id.tvAlarmNumber));
            assertEquals(report("statistics/overSpeedPosition.do", device[0], start, end).get("total").getAsString(),
                    text(main, R.id.tvSpeedingNumber));
        }
    }

    @Test
    public void meTabShowsTheDealersTreeCountsAndTheOrderSavedInCustomRank() throws Exception {
        login("northstar", "Northstar#88");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.layout_me);
        // northstar's tree: one customer (harbor_freight), four devices, none ending within 30 days
        await(() -> "4".equals(text(main, R.id.tvDeviceNumber)));
        assertEquals("1", text(main, R.id.tvClientNumber));
        assertEquals("0", text(main, R.id.tvExpireNumber));
        assertEquals("northstar", text(main, R.id.tvUserName));
        assertEquals(View.GONE, main.findViewById(R.id.v_mine_normal_user_top).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.item_customer_management).getVisibility());
        click(main, R.id.tvClientNumber);
        assertEquals(CustomerManagementActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(main, R.id.flMineDealerDataOverViewSetting);
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());

        // custom order: rows in the saved order; a drag of the first row below the second is what gets saved
        SPUtils.getInstance().put("rank1_1003", "3,1,2,4,5");
        CustomRankActivity rank = Robolectric.buildActivity(CustomRankActivity.class).setup().get();
        String rows = screen(rank);
        assertTrue(rows.indexOf(app().getString(R.string.customer_manager)) < rows.indexOf(app().getString(R.string.asset_management)));
        RecyclerView list = (RecyclerView) rank.findViewById(R.id.rv_rank);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(rank.getItemTouchHelper()))
                .onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        click(rank, R.id.fl_right);
        assertTrue(rank.isFinishing());
        assertEquals("1,3,2,4,5", SPUtils.getInstance().getString("rank1_1003"));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(again, R.id.layout_me);
        RelativeLayout.LayoutParams customers = (RelativeLayout.LayoutParams) again.findViewById(R.id.item_customer_management).getLayoutParams();
        RelativeLayout.LayoutParams devices = (RelativeLayout.LayoutParams) again.findViewById(R.id.item_device_management).getLayoutParams();
        assertEquals(R.id.item_asset_management, customers.getRule(RelativeLayout.BELOW));
        assertEquals(R.id.item_customer_management, devices.getRule(RelativeLayout.BELOW));
    }

    @Test
    public void profileEditIsSavedAndTheProviderCardShowsTheParent() throws Exception {
        login("northstar", "Northstar#88");
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        await(() -> "Zhou Min".equals(text(info, R.id.tv_contacts)) && "platform_admin".equals(text(info, R.id.tv_service_provider)));
        assertEquals("northstar", text(info, R.id.tv_name));

        click(info, R.id.ll_contacts);
        Intent edit = nextStarted();
        assertEquals(ModifyInfoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(2, edit.getIntExtra("type", 0));
        assertEquals("Zhou Min", edit.getStringExtra("content"));
        ModifyInfoActivity editor = Robolectric.buildActivity(ModifyInfoActivity.class, edit).setup().get();
        assertEquals("Zhou Min", text(editor, R.id.et_content));
        ((EditText) editor.findViewById(R.id.et_content)).setText("Zhou Min Jr");
        click(editor, R.id.tv_submit);
        await(editor::isFinishing);
        assertEquals(app().getString(R.string.modify_succeed), ShadowToast.getTextOfLatestToast());
        PersonInfoActivity reloaded = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        await(() -> "Zhou Min Jr".equals(text(reloaded, R.id.tv_contacts)) && "platform_admin".equals(text(reloaded, R.id.tv_service_provider)));

        click(reloaded, R.id.ll_service_provider);
        Intent card = nextStarted();
        assertEquals(MyServiceProviderActivity.class.getName(), card.getComponent().getClassName());
        MyServiceProviderActivity provider = Robolectric.buildActivity(MyServiceProviderActivity.class, card).setup().get();
        assertEquals("platform_admin", text(provider, R.id.tv_service_provider));
        assertEquals("Platform operations", text(provider, R.id.tv_contact));
        assertEquals("ops@tracking.example", text(provider, R.id.tv_email));
    }

    @Test
    public void profileEditorRefusesBadInputAndEndUsersSeeTheirProfileReadOnly() throws Exception {
        login("northstar", "Northstar#88");
        ModifyInfoActivity name = Robolectric.buildActivity(ModifyInfoActivity.class,
                new Intent(app(), ModifyInfoActivity.class).putExtra("type", 1).putExtra("content", "")).setup().get();
        click(name, R.id.tv_submit);
        assertEquals(app().getString(R.string.please_enter_name), ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());

        ModifyInfoActivity email = Robolectric.buildActivity(ModifyInfoActivity.class,
                new Intent(app(), ModifyInfoActivity.class).putExtra("type", 4).putExtra("content", "sales@")).setup().get();
        click(email, R.id.tv_submit);
        assertEquals(app().getString(R.string.email_format_not_right), ShadowToast.getTextOfLatestToast());
        assertFalse(email.isFinishing());

        // a name another account has is refused by the server: the editor says so and stays open
        ModifyInfoActivity taken = Robolectric.buildActivity(ModifyInfoActivity.class,
                new Intent(app(), ModifyInfoActivity.class).putExtra("type", 1).putExtra("content", "lin.wei")).setup().get();
        click(taken, R.id.tv_submit);
        await(() -> ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(app().getString(R.string.email_format_not_right)));
        assertEquals(app().getString(R.string.modify_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(taken.isFinishing());
        assertTrue(serverAccepts("northstar", "Northstar#88"));

        login("lin.wei", "LinWei@2024");
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        await(() -> "lin.wei".equals(text(info, R.id.tv_name)));
        assertEquals(View.GONE, info.findViewById(R.id.ll_contacts).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.ll_email).getVisibility());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { } // the permission request
        click(info, R.id.ll_name);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aLocalPhoneNumberIsSavedAsTheContactPhone() throws Exception {
        login("northstar", "Northstar#88");
        ModifyInfoActivity phone = Robolectric.buildActivity(ModifyInfoActivity.class,
                new Intent(app(), ModifyInfoActivity.class).putExtra("type", 3).putExtra("content", "5088773")).setup().get();
        click(phone, R.id.tv_submit);
        await(phone::isFinishing);
        assertEquals(app().getString(R.string.modify_succeed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPictureChosenOnTheProfileIsUploadedAndBecomesTheAccountsAvatar() throws Exception {
        login("lin.wei", "LinWei@2024");
        assertNull(AddressResolver.getApiService().getAvatarInfo(AddressResolver.getToken()).execute().body().data);
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        click(info, R.id.iv_portrait);
        byte[] picture = "a picture of lin.wei".getBytes(StandardCharsets.UTF_8);
        pickPicture(info, picture);
        await(() -> app().getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()));
        String imageId = AddressResolver.getApiService().getAvatarInfo(AddressResolver.getToken()).execute().body().data.imageId;
        okhttp3.Response image = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(
                com.valrevan.immediateposition.api.ApiUrls.getInstance().getBaseUrl() + "image/getImage.do?token="
                        + AddressResolver.getToken() + "&imageId=" + imageId).build()).execute();
        assertEquals(new String(picture, StandardCharsets.UTF_8), image.body().string());

        // the demo account keeps the default picture: a tap on it offers no choice
        login("test01", "<demo-password>");
        PersonInfoActivity demo = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        PopupWindow before = lastPopup();
        click(demo, R.id.iv_portrait);
        assertTrue(lastPopup() == before);
    }

    @Test
    public void passwordChangeRefusesMismatchAndWrongOldPasswordAndTakesTheRightOne() throws Exception {
        login("harbor_freight", "Harbor@2023");
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        click(info, R.id.ll_password);
        Intent change = nextStarted();
        assertEquals(ModifyPasswordActivity.class.getName(), change.getComponent().getClassName());
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class, change).setup().get();
        EditText old = (EditText) screen.findViewById(R.id.etPasswordOld);
        EditText neu = (EditText) screen.findViewById(R.id.etPasswordNew);
        EditText confirm = (EditText) screen.findViewById(R.id.etPasswordConfirm);

        old.setText("Wrong@0000");
        neu.setText("Harbor@2025");
        confirm.setText("Harbor@2026");
        click(screen, R.id.submitBtn);
        assertTrue(lastDialog().contains(app().getString(R.string.text_mismatch_two_password)));
        tipTimePasses();

        confirm.setText("Harbor@2025");
        click(screen, R.id.submitBtn);
        await(() -> lastDialog().contains(app().getString(R.string.text_update_password_fail_wrong_old_password)));
        tipTimePasses();
        assertTrue(serverAccepts("harbor_freight", "Harbor@2023"));
        assertFalse(screen.isFinishing());

        old.setText("Harbor@2023");
        click(screen, R.id.submitBtn);
        await(screen::isFinishing);
        assertTrue(serverAccepts("harbor_freight", "Harbor@2025"));
        assertFalse(serverAccepts("harbor_freight", "Harbor@2023"));
        assertEquals("harbor_freight", AddressResolver.getUser().name); // logged in again with the new one
        AddressResolver.getApiService().updatePassword("Harbor@2025", "Harbor@2023", AddressResolver.getToken()).execute();
        assertTrue(serverAccepts("harbor_freight", "Harbor@2023"));
    }

    @Test
    public void aSubAccountChangesItsOwnPasswordAndNotTheAccounts() throws Exception {
        login("harbor_dispatch", "Dispatch#21");
        ModifyPasswordActivity sub = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        ((EditText) sub.findViewById(R.id.etPasswordOld)).setText("Dispatch#00");
        ((EditText) sub.findViewById(R.id.etPasswordNew)).setText("Dispatch#22");
        ((EditText) sub.findViewById(R.id.etPasswordConfirm)).setText("Dispatch#22");
        click(sub, R.id.submitBtn);
        await(() -> lastDialog().contains(app().getString(R.string.text_update_password_fail_wrong_old_password)));
        tipTimePasses();
        ((EditText) sub.findViewById(R.id.etPasswordOld)).setText("Dispatch#21");
        click(sub, R.id.submitBtn);
        await(sub::isFinishing);
        assertTrue(serverAccepts("harbor_dispatch", "Dispatch#22"));
        assertEquals("Dispatch#22", UserCache.getInstance().loadExtraUsers().get(0).password); // logged in again with it
        assertTrue(serverAccepts("harbor_freight", "Harbor@2023"));
    }

    @Test
    public void settingsReachTheirScreensAndALanguageChoiceIsKept() throws Exception {
        login("northstar", "Northstar#88");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(app().getString(R.string.setting_logout), text(settings, R.id.tv_quit));
        click(settings, R.id.rl_custom_rank);
        assertEquals(CustomRankActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(settings, R.id.ll_account);
        assertEquals(PersonInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(settings, R.id.fl_about);
        Intent about = nextStarted();
        assertEquals(ForUsActivity.class.getName(), about.getComponent().getClassName());
        click(settings, R.id.language_tv);
        Intent language = nextStarted();
        assertEquals(LanguageActivity.class.getName(), language.getComponent().getClassName());

        LanguageActivity languages = Robolectric.buildActivity(LanguageActivity.class, language).setup().get();
        String persian = text(languages, R.id.fa);
        click(languages, R.id.fa_layout);
        Intent restart = nextStarted();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        SettingActivity shown = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(persian, text(shown, R.id.language_tv));
        click(languages, R.id.en_layout);
        nextStarted();

        ForUsActivity us = Robolectric.buildActivity(ForUsActivity.class, about).setup().get();
        click(us, R.id.tv_privacy_policy);
        Intent privacy = nextStarted();
        assertEquals(WebActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("file:///android_asset/privacyPolicy.html", privacy.getStringExtra("url"));
        click(us, R.id.tv_service_agreement);
        Intent agreement = nextStarted();
        for (Intent page : new Intent[]{privacy, agreement}) { // each About page loads its file, shipped in the app
            WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
            String url = shadowOf((WebView) web.findViewById(R.id.bwebview)).getLastLoadedUrl();
            assertEquals(page.getStringExtra("url"), url);
            app().getAssets().open(url.substring("file:///android_asset/".length())).close();
        }

        assertEquals(app().getString(R.string.privacy_policy),
                text(Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get(), R.id.title_tv));
        assertEquals(app().getString(R.string.service_agreement),
                text(Robolectric.buildActivity(ServiceAgreementActivity.class).setup().get(), R.id.title_tv));
        ServiceProviderInfoActivity provider = Robolectric.buildActivity(ServiceProviderInfoActivity.class).setup().get();
        await(() -> "platform_admin".equals(text(provider, R.id.tv_service_provider)));
        assertEquals("+86 755 8610 2200", text(provider, R.id.tv_contact_number));
    }

    @Test
    public void settingsKeepTheMapTypeRefreshIntervalAndPoiChoiceAndOpenTheAlarmSettings() throws Exception {
        login("lin.wei", "LinWei@2024");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.layout_me);
        click(main, R.id.flNormalUserSetting);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, nextStarted()).setup().get();

        click(settings, R.id.layout_use_map);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        assertEquals(3, MapTypeResolver.getMapType()); // what the main screen builds its map from
        assertEquals(app().getString(R.string.bing_map_name), text(settings, R.id.map_tv));

        click(settings, R.id.layout_monitor_refresh_time);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 4, 4);
        assertEquals("30", SharedPrefs.getString("SP_MONITOR_REFRESH_DURATION"));
        assertEquals("10", SharedPrefs.getString("SP_TRACK_REFRESH_DURATION"));

        boolean hidden = PosApp.getInstance().poiHidden; // as the monitor map's own settings left it
        click(settings, R.id.layout_stop_sign);
        assertEquals(!hidden, PosApp.getInstance().poiHidden);
        assertEquals(app().getString(hidden ? R.string.setting_poi_shown : R.string.setting_poi_hidden), text(settings, R.id.poi_tv));
        click(settings, R.id.layout_stop_sign);
        assertEquals(hidden, PosApp.getInstance().poiHidden);

        click(settings, R.id.ll_alarm);
        assertEquals(MutliAlarmSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void versionCheckComparesTheServersNewestVersionWithTheAppsOwn() throws Exception {
        login("lin.wei", "LinWei@2024");
        ForUsActivity us = Robolectric.buildActivity(ForUsActivity.class).setup().get();
        assertEquals(app().getString(R.string.version, "3.5.0"), text(us, R.id.tv_app_version));
        click(us, R.id.tv_version_refresh);
        // the platform publishes 3.6.0 (seed appVersion), newer than the app's 3.5.0: the notice names it
        await(() -> lastPopup() != null && lastPopup().isShowing());
        PopupWindow notice = lastPopup();
        assertEquals(app().getString(R.string.app_version_tip1, "3.6.0"),
                ((TextView) notice.getContentView().findViewById(R.id.tv_content)).getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());

        // the platform publishes the app's own version: "latest version", no notice
        restartServerPublishing("3.5.0");
        try {
            ForUsActivity same = Robolectric.buildActivity(ForUsActivity.class).setup().get();
            click(same, R.id.tv_version_refresh);
            await(() -> app().getString(R.string.last_version).equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(lastPopup() == notice);
        } finally {
            server.stop();
            server = AppTestSupport.startServer();
        }
    }

    @Test
    public void versionCheckOffersAVersionWithATwoDigitPart() throws Exception {
        login("lin.wei", "LinWei@2024");
        restartServerPublishing("3.10.0"); // newer than the app's 3.5.0
        try {
            ForUsActivity us = Robolectric.buildActivity(ForUsActivity.class).setup().get();
            click(us, R.id.tv_version_refresh);
            await(() -> lastPopup() != null && lastPopup().isShowing());
            assertEquals(app().getString(R.string.app_version_tip1, "3.10.0"),
                    ((TextView) lastPopup().getContentView().findViewById(R.id.tv_content)).getText().toString());
        } finally {
            server.stop();
            server = AppTestSupport.startServer();
        }
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndGoesBackToLogin() throws Exception {
        login("lin.wei", "LinWei@2024");
        String token = AddressResolver.getToken();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.tv_quit);
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(settings.isFinishing());
        assertNull(AddressResolver.getToken());
        assertNull(UserCache.getInstance().loadExtraUsers().get(0).token); // the next start does not log it in again
        assertTrue(AddressResolver.getApiService().getParentUserInfo(token).execute().body().getResultCode() != 1);
        // the main screen a login or Guest opens next: no second login screen over it, and its Me tab shows
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            assertNull(i.getComponent()); // a permission request only
        click(main, R.id.layout_me);

        // the demo account has no session to end: the button is the login link
        login("test01", "<demo-password>");
        SettingActivity demo = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(app().getString(R.string.un_login_text), text(demo, R.id.tv_quit));
        click(demo, R.id.tv_quit);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void helpShowsHotQuestionsFeedbackIsSentAndRepliesAreListed() throws Exception {
        login("test01", "<demo-password>");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.layout_me);
        screen(main);
        RecyclerView tiles = (RecyclerView) main.findViewById(R.id.rvMoreFeatures);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View name = tiles.getChildAt(i).findViewById(R.id.tv_name);
            if (!app().getString(R.string.app_access_text).equals(((TextView) name).getText().toString())) continue;
            while (!name.hasOnClickListeners() && name.getParent() instanceof View) name = (View) name.getParent(); // the tap lands on the tile
            click(name);
        }
        Intent opened = nextStarted();
        assertEquals(HelpFeedbackActivity.class.getName(), opened.getComponent().getClassName());
        HelpFeedbackActivity help = Robolectric.buildActivity(HelpFeedbackActivity.class, opened).setup().get();
        ListView questions = (ListView) help.findViewById(R.id.lv_hot_questions);
        await(() -> questions.getAdapter().getCount() == 4); // the English ones
        assertEquals("Why is my device offline?", questions.getAdapter().getItem(0));
        questions.performItemClick(null, 1, 1);
        assertTrue(lastDialog().contains("Enter the old password once and the new one twice."));

        click(help, R.id.tv_feedback);
        Intent feedback = nextStarted();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class, feedback).setup().get();
        ((EditText) form.findViewById(R.id.et_other)).setText("The map does not refresh");
        click(form, R.id.tv_commit); // no title: refused before sending
        assertTrue(lastDialog().contains(app().getString(R.string.please_fill_in_the_title)));
        assertFalse(form.isFinishing());
        ((TextView) form.findViewById(R.id.feedback_title_et)).setText("App question");
        click(form, R.id.tv_commit);
        await(form::isFinishing);
        assertEquals(app().getString(R.string.c_success_short), ShadowToast.getTextOfLatestToast());

        // test01's replies: a closed one (Nov 28) above an answered one (Dec 10) that opens its page
        click(help, R.id.tv_feedback_reply);
        Intent replies = nextStarted();
        assertEquals(FeedBackReplayActivity.class.getName(), replies.getComponent().getClassName());
        FeedBackReplayActivity list = Robolectric.buildActivity(FeedBackReplayActivity.class, replies).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_notification);
        await(() -> rows.getAdapter().getItemCount() == 2);
        screen(list);
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.tv_look).getVisibility());
        click(rows.getChildAt(1).findViewById(R.id.tv_look));
        Intent detail = nextStarted();
        assertEquals(FeedbackReplayDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(7001, detail.getIntExtra("replyId", 0));

        login("lin.wei", "LinWei@2024");
        FeedBackReplayActivity none = Robolectric.buildActivity(FeedBackReplayActivity.class).setup().get();
        await(() -> none.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
    }
}
