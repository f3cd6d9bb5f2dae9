package com.valrevan.immediateposition.jobs;

import static com.valrevan.immediateposition.support.AppTestSupport.await;
import static com.valrevan.immediateposition.support.AppTestSupport.click;
import static com.valrevan.immediateposition.support.AppTestSupport.login;
import static com.valrevan.immediateposition.support.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.alter.UserAlarm;
import com.valrevan.immediateposition.data.entity.message.MessageDetailBean;
import com.valrevan.immediateposition.data.entity.message.PlatformInformBean;
import com.valrevan.immediateposition.support.AppTestSupport;
import com.valrevan.immediateposition.ui.activity.MainActivity;
import com.valrevan.immediateposition.ui.activity.message.AlarmMusicActivity;
import com.valrevan.immediateposition.ui.activity.message.AlarmSettingActivity;
import com.valrevan.immediateposition.ui.activity.message.AlarmSettingListActivity;
import com.valrevan.immediateposition.ui.activity.message.AlertHomeActivity;
import com.valrevan.immediateposition.ui.activity.message.CustomRemindActivity;
import com.valrevan.immediateposition.ui.activity.message.ExpirationReminderActivity;
import com.valrevan.immediateposition.ui.activity.message.MaintenanceRemindActivity;
import com.valrevan.immediateposition.ui.activity.message.RenewNotificationActivity;
import com.valrevan.immediateposition.ui.activity.message.WarningNoticeSubListActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import platform.PlatformServer;

/**
 * Part E, against the platform stand-in: the Messages tab (alarm types, platform notices, recordings), the alarm
 * lists and map, the notice pages, push (binding, badge, tap), the alarm and ringtone settings, expiry reminders.
 * Accounts per test keep the shared server state apart: test01 only reads, the others change their own alarms.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesAlarmsJobsTest {

    private static PlatformServer server;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lays the screen out (so lists make their rows) and gives its visible texts, one a line */
    private static String screen(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1440, 4000);
        StringBuilder out = new StringBuilder();
        texts(root, out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static int rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static List<UserAlarm> serverAlarms(String types) throws Exception {
        MessageDetailBean body = AddressResolver.getApiService()
                .getUnreadAlarms(AddressResolver.getToken(), null, types, null).execute().body();
        return body.getData();
    }

    @Test
    public void messagesTabShowsAlarmTypesNewestFirstWithUnreadCountsAndTheRecordings() throws Exception {
        login("test01", "<demo-password>");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.layout_msg);
        // test01's alarms: types 3, 1, 26 (one unread each) and 4 (read), newest first
        await(() -> rows(main, R.id.rv_warning_notice) == 4);
        RecyclerView types = main.findViewById(R.id.rv_warning_notice);
        screen(main);
        String[] unread = new String[4];
        for (int i = 0; i < 4; i++) {
            View row = types.getChildAt(i);
            TextView remind = row.findViewById(R.id.tvRemind);
            unread[i] = remind.getVisibility() == View.VISIBLE ? remind.getText().toString() : "";
        }
        assertEquals("1,1,1,", String.join(",", unread));

        // the drawer of message kinds: warnings, platform, orders, recordings; recordings list test01's devices
        RecyclerView kinds = main.findViewById(R.id.rv_message_type);
        assertEquals(4, kinds.getAdapter().getItemCount());
        screen(main);
        kinds.getChildAt(3).performClick();
        await(() -> rows(main, R.id.voiceRv) == 1);
        assertTrue(screen(main).contains("Van 01"));
    }

    @Test
    public void oneDevicesAlarmTypesOpenItsAlarmListWithTheDeviceExtras() throws Exception {
        login("test01", "<demo-password>");
        Intent intent = new Intent(app(), AlertHomeActivity.class)
                .putExtra("carId", "50101").putExtra("car_no", "SZ-B3K28Q").putExtra("car_name", "Van 01");
        AlertHomeActivity home = Robolectric.buildActivity(AlertHomeActivity.class, intent).setup().get();
        await(() -> rows(home, R.id.rv_warning_notice) == 2);
        screen(home);
        RecyclerView types = home.findViewById(R.id.rv_warning_notice);
        types.getChildAt(0).performClick();
        Intent list = nextStarted();
        assertEquals(WarningNoticeSubListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(3, list.getIntExtra("ALERT_TYPE", -1));
        assertEquals("50101", list.getStringExtra("carId"));
        assertEquals("Van 01", list.getStringExtra("car_name"));

        WarningNoticeSubListActivity sub = Robolectric.buildActivity(WarningNoticeSubListActivity.class, list).setup().get();
        await(() -> rows(sub, R.id.rv_alert) == 1);
        assertEquals(View.GONE, sub.findViewById(R.id.llSearch).getVisibility());
    }

    @Test
    public void alarmSearchFiltersByDeviceAndTapMarksReadAndOpensTheAlarmMap() throws Exception {
        login("harbor_freight", "Harbor@2023");
        Intent intent = new Intent(app(), WarningNoticeSubListActivity.class).putExtra("ALERT_TYPE", 5);
        WarningNoticeSubListActivity sub = Robolectric.buildActivity(WarningNoticeSubListActivity.class, intent).setup().get();
        await(() -> rows(sub, R.id.rv_alert) == 1);
        EditText search = (EditText) sub.findViewById(R.id.et_search);

        search.setText("Truck 12");
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await(() -> sub.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);

        search.setText("Truck 11");
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await(() -> sub.findViewById(R.id.rv_alert).getVisibility() == View.VISIBLE && rows(sub, R.id.rv_alert) == 1);
        screen(sub);
        ((RecyclerView) sub.findViewById(R.id.rv_alert)).getChildAt(0).performClick();
        Intent map = nextStarted();
        assertTrue(map.getComponent().getClassName().endsWith("AlarmMapActivity")
                || map.getComponent().getClassName().endsWith("AlarmMapBaiDuActivity"));
        UserAlarm alarm = map.getParcelableExtra("alert");
        assertEquals("900003", alarm.alarmId);
        assertEquals("50401", map.getStringExtra("carId"));
        await(() -> {
            try {
                return !serverAlarms("5").get(0).isNew;
            } catch (Exception e) {
                return false;
            }
        });

        @SuppressWarnings("unchecked")
        Class<? extends Activity> mapScreen = (Class<? extends Activity>) Class.forName(map.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(mapScreen, map).setup().get();
        assertTrue(screen(shown).contains(((TextView) sub.findViewById(R.id.tv_title)).getText()));
    }

    @Test
    public void deleteSendsOnlyChosenAlarmsAndEmptiesTheList() throws Exception {
        login("lin.wei", "LinWei@2024");
        await(() -> com.valrevan.immediateposition.command.codec.PermissionUtils.hasPermission("msg:alarm:delete"));
        Intent intent = new Intent(app(), WarningNoticeSubListActivity.class).putExtra("ALERT_TYPE", 2);
        WarningNoticeSubListActivity sub = Robolectric.buildActivity(WarningNoticeSubListActivity.class, intent).setup().get();
        await(() -> rows(sub, R.id.rv_alert) == 1);
        assertEquals(View.VISIBLE, sub.findViewById(R.id.iv_tick).getVisibility());

        click(sub, R.id.iv_tick);
        assertEquals(View.VISIBLE, sub.findViewById(R.id.ll_edit).getVisibility());
        click(sub, R.id.tv_delete); // nothing chosen: nothing sent
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, serverAlarms("2").size());

        click(sub, R.id.tv_all_select);
        click(sub, R.id.tv_delete);
        await(() -> sub.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, sub.findViewById(R.id.ll_edit).getVisibility());
        assertEquals(0, serverAlarms("2").size());
    }

    @Test
    public void platformNoticeTapMarksItReadAndOpensItsPageAndThePagesShowTheirRecords() throws Exception {
        login("test01", "<demo-password>");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.layout_msg);
        RecyclerView kinds = main.findViewById(R.id.rv_message_type);
        screen(main);
        kinds.getChildAt(1).performClick();
        await(() -> rows(main, R.id.rv_inform) == 6);
        screen(main);
        ((RecyclerView) main.findViewById(R.id.rv_inform)).getChildAt(0).performClick(); // newest: pm-3103
        Intent page = nextStarted();
        assertEquals(CustomRemindActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("pm-3103", page.getStringExtra("detailId"));
        await(() -> {
            try {
                UResponse<List<PlatformInformBean>> body = AddressResolver.getApiService()
                        .getPlatformInforms(AddressResolver.getToken(), 1, 20).execute().body();
                return body.getData().get(0).isReadFlag();
            } catch (Exception e) {
                return false;
            }
        });

        CustomRemindActivity remind = Robolectric.buildActivity(CustomRemindActivity.class, page).setup().get();
        await(() -> screen(remind).contains("Call the broker before the 20th"));

        MaintenanceRemindActivity maintenance = Robolectric.buildActivity(MaintenanceRemindActivity.class,
                new Intent(app(), MaintenanceRemindActivity.class).putExtra("detailId", "pm-3104")).setup().get();
        await(() -> screen(maintenance).contains("Van 02"));
        assertTrue(screen(maintenance).contains("10000"));

        // a notice of another kind has no maintenance record: the page says so
        Robolectric.buildActivity(MaintenanceRemindActivity.class,
                new Intent(app(), MaintenanceRemindActivity.class).putExtra("detailId", "pm-3103")).setup();
        await(() -> app().getString(R.string.some_questions_please_try_again_later).equals(ShadowToast.getTextOfLatestToast()));

        RenewNotificationActivity renew = Robolectric.buildActivity(RenewNotificationActivity.class,
                new Intent(app(), RenewNotificationActivity.class).putExtra("detailId", "pm-3105")).setup().get();
        await(() -> rows(renew, R.id.rvNotification) == 2);
        String shown = screen(renew);
        assertTrue(shown.contains("Van 01") && shown.contains("Van 02"));
    }

    @Test
    public void loginBindsThePushIdAndAPushLightsTheBadgeAndItsTapOpensMessages() throws Exception {
        login("lin.wei", "LinWei@2024");
        String pushId = JPushInterface.getRegistrationID(app());
        await(() -> {
            try {
                return AddressResolver.getApiService().getPushInfo(AddressResolver.getToken(), pushId).execute().body().getResultCode() == 1;
            } catch (Exception e) {
                return false;
            }
        });

        // lin.wei has nothing unread: the badge goes out once the status is in, and a push lights it
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity main = controller.get();
        View badge = main.findViewById(R.id.message_alarm);
        badge.setVisibility(View.VISIBLE);
        controller.start().postCreate(null).resume().visible(); // onResume asks for the unread status
        await(() -> badge.getVisibility() == View.GONE);
        PosApp.getInstance().pushNotificationDisabled = true;
        NotificationMessage muted = new NotificationMessage("Alarm", "SOS");
        JPushInterface.deliverNotification(app(), muted);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, badge.getVisibility());

        PosApp.getInstance().pushNotificationDisabled = false;
        NotificationMessage push = new NotificationMessage("Alarm", "SOS");
        JPushInterface.deliverNotification(app(), push);
        await(() -> badge.getVisibility() == View.VISIBLE);

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the main screen started by itself
        }
        JPushInterface.openNotification(app(), push);
        Intent opened = nextStarted();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("clickIndex", 0));

        // the push id follows the account that logs in last
        String linToken = AddressResolver.getToken();
        login("northstar", "Northstar#88");
        await(() -> {
            try {
                return AddressResolver.getApiService().getPushInfo(linToken, pushId).execute().body().getResultCode() != 1;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void alarmSettingsCountOpenTypesSwitchOneAndSaveTheRingtone() throws Exception {
        login("harbor_freight", "Harbor@2023");
        PosApp.getInstance().alarmEnabled = false;
        AlarmSettingActivity settings = Robolectric.buildActivity(AlarmSettingActivity.class).setup().get();
        TextView count = settings.findViewById(R.id.type_number);
        await(() -> count.getText().toString().equals("20" + app().getString(R.string.types)));

        click(settings, R.id.list_ly);
        Intent list = nextStarted();
        assertEquals(AlarmSettingListActivity.class.getName(), list.getComponent().getClassName());
        AlarmSettingListActivity switches = Robolectric.buildActivity(AlarmSettingListActivity.class, list).setup().get();
        ListView rows = (ListView) switches.findViewById(R.id.alarm_lv);
        rows.performItemClick(null, 0, 0);
        await(() -> {
            try {
                return !AddressResolver.getApi().getAlarmSwitchStates(AddressResolver.getToken(), "en")
                        .execute().body().getData().get(0).isOpen;
            } catch (Exception e) {
                return false;
            }
        });
        AlarmSettingActivity again = Robolectric.buildActivity(AlarmSettingActivity.class).setup().get();
        await(() -> ((TextView) again.findViewById(R.id.type_number)).getText().toString()
                .equals("19" + app().getString(R.string.types)));

        click(again, R.id.Music);
        Intent ringtones = nextStarted();
        assertEquals(AlarmMusicActivity.class.getName(), ringtones.getComponent().getClassName());
        AlarmMusicActivity music = Robolectric.buildActivity(AlarmMusicActivity.class, ringtones).setup().get();
        click(music, R.id.music_rv2);
        click(music, R.id.rightContainer);
        await(music::isFinishing);
        AlarmSettingActivity third = Robolectric.buildActivity(AlarmSettingActivity.class).setup().get();
        await(() -> ((TextView) third.findViewById(R.id.music_name)).getText().toString().equals(app().getString(R.string.query)));

        // a refused switch request rolls the switch back
        AddressResolver.token = "expired";
        SwitchCompat push = third.findViewById(R.id.msg_sc);
        boolean before = push.isChecked();
        click(push);
        assertEquals(!before, push.isChecked());
        await(() -> push.isChecked() == before);
        assertEquals(before, PosApp.getInstance().alarmEnabled);
    }

    @Test
    public void expiryRemindersCountAndListTheTreesEndedDevicesAndOnlyOwnOnesWithoutSubordinates() throws Exception {
        login("platform_admin", "Adm1n#Track");
        ExpirationReminderActivity tree = Robolectric.buildActivity(ExpirationReminderActivity.class,
                new Intent(app(), ExpirationReminderActivity.class).putExtra("include_subordinates", true)).setup().get();
        await(() -> rows(tree, R.id.rv_expiration_reminder) == 1);
        assertEquals("1", ((TextView) tree.findViewById(R.id.tv_expired_reminder_number)).getText().toString());
        assertEquals("0", ((TextView) tree.findViewById(R.id.tv_quick_expiration_reminder_number)).getText().toString());
        assertTrue(screen(tree).contains("Old Van"));

        ExpirationReminderActivity own = Robolectric.buildActivity(ExpirationReminderActivity.class).setup().get();
        await(() -> own.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        assertFalse(own.findViewById(R.id.rv_expiration_reminder).getVisibility() == View.VISIBLE);
    }
}
