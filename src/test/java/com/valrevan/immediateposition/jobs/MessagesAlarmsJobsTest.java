package com.valrevan.immediateposition.jobs;

import static com.valrevan.immediateposition.support.AppTestSupport.await;
import static com.valrevan.immediateposition.support.AppTestSupport.click;
import static com.valrevan.immediateposition.support.AppTestSupport.login;
import static com.valrevan.immediateposition.support.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.alter.PushInfo;
import com.valrevan.immediateposition.data.entity.alter.UserAlarm;
import com.valrevan.immediateposition.data.entity.command.CarOrderLog;
import com.valrevan.immediateposition.data.entity.command.CarOrderQueryBody;
import com.valrevan.immediateposition.data.entity.command.Record;
import com.valrevan.immediateposition.data.entity.message.MessageDetailBean;
import com.valrevan.immediateposition.data.entity.message.PlatformInformBean;
import com.valrevan.immediateposition.support.AppTestSupport;
import com.valrevan.immediateposition.support.JobTest;
import com.valrevan.immediateposition.ui.activity.MainActivity;
import com.valrevan.immediateposition.ui.activity.me.SettingActivity;
import com.valrevan.immediateposition.ui.activity.message.AlarmMusicActivity;
import com.valrevan.immediateposition.ui.activity.message.AlarmSettingActivity;
import com.valrevan.immediateposition.ui.activity.message.AlarmSettingListActivity;
import com.valrevan.immediateposition.ui.activity.message.AlertHomeActivity;
import com.valrevan.immediateposition.ui.activity.message.CustomRemindActivity;
import com.valrevan.immediateposition.ui.activity.message.ExpirationReminderActivity;
import com.valrevan.immediateposition.ui.activity.message.FeedbackReplayDetailActivity;
import com.valrevan.immediateposition.ui.activity.message.MaintenanceRemindActivity;
import com.valrevan.immediateposition.ui.activity.message.MutliAlarmSettingActivity;
import com.valrevan.immediateposition.ui.activity.message.RecordDetailActivity;
import com.valrevan.immediateposition.ui.activity.message.RenewNotificationActivity;
import com.valrevan.immediateposition.ui.activity.message.VoiceMsgActivity;
import com.valrevan.immediateposition.ui.activity.message.WarningNoticeSubListActivity;
import com.valrevan.immediateposition.ui.fragment.MessageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

/**
 * Against the platform stand-in: the Messages tab (alarm types, platform notices, recordings), the alarm
 * lists and map, the notice pages, push (binding, badge, tap), the alarm and ringtone settings, expiry reminders.
 * Accounts per test keep the shared server state apart: test01 only reads, the others change their own alarms.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesAlarmsJobsTest extends JobTest {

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

    /** The caller's sent commands as the server lists them, newest first: "machineName:state" joined by ',' */
    private static String serverOrders() {
        try {
            CarOrderQueryBody all = new CarOrderQueryBody();
            all.setPageIndex(1);
            all.setPageSize(20);
            List<String> out = new ArrayList<>();
            for (CarOrderLog log : AddressResolver.getApiService().getOrderLogList(AddressResolver.getToken(), all)
                    .execute().body().getData()) {
                out.add(log.getMachineName() + ":" + log.getState());
            }
            return String.join(",", out);
        } catch (Exception e) {
            return "";
        }
    }

    private static PushInfo pushInfo() {
        try {
            return AddressResolver.getApiService().getPushInfo(AddressResolver.getToken(),
                    JPushInterface.getRegistrationID(app())).execute().body().getData();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The Messages tab (the monitor tab uses some of the same view ids) */
    private static MessageFragment messageFragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) return (MessageFragment) f;
        }
        throw new AssertionError("no Messages tab");
    }

    /** Taps a list row; the rows drop a tap within 500 ms of the one before (ClickGuard), so that clock is reset */
    private static void tapRow(Activity activity, int listId, int index) throws Exception {
        AppTestSupport.clearTapClock();
        RecyclerView list = activity.findViewById(listId);
        list.scrollToPosition(index);
        screen(activity);
        list.getLayoutManager().findViewByPosition(index).performClick();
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
        tapRow(main, R.id.voiceRv, 0);
        Intent voice = nextStarted();
        assertEquals(VoiceMsgActivity.class.getName(), voice.getComponent().getClassName());
        assertEquals("50101", voice.getStringExtra("carId"));
        await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the tab's device-status call has come back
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
    public void theBingMapTypeShowsBingTilesOnTheAlarmMap() throws Exception {
        login("harbor_freight", "Harbor@2023");
        com.valrevan.immediateposition.core.prefs.SharedPrefs.putInt("SP_MAP_TYPE", 3);
        UserAlarm alarm = serverAlarms("5").get(0);
        // the alarm's own position, as from the alarm list (a statistics screen may have left the flag set)
        com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics.instance().isMoveAlarmMap = false;
        Intent intent = new Intent(app(), com.valrevan.immediateposition.ui.activity.message.AlarmMapActivity.class)
                .putExtra("alert", alarm).putExtra("carId", "50401").putExtra("title", "Truck 11");
        Activity map = Robolectric.buildActivity(com.valrevan.immediateposition.ui.activity.message.AlarmMapActivity.class, intent).setup().get();
        assertTrue(((org.osmdroid.views.MapView) map.findViewById(R.id.mMapView)).getTileProvider().getTileSource()
                instanceof org.osmdroid.tileprovider.tilesource.bing.BingMapTileSource);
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
        AppTestSupport.clearTapClock(); // the app drops a second tap within 500 ms (ClickGuard.isFastClick)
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

    /**
     * The dealer northstar has sent (once per class) a query to its customer's Truck 11 (online: answered) and a
     * setting to Truck 12 (offline: queued); it opens the Messages tab's sent commands
     */
    private static MainActivity sentCommandsTab() throws Exception {
        login("northstar", "Northstar#88");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String token = AddressResolver.getToken();
        if (serverOrders().isEmpty()) {
            assertEquals(1, AddressResolver.getApiService().getParameters("50401", 0, "WHERE#", null, null, token)
                    .execute().body().getResultCode());
            assertEquals(1, AddressResolver.getApiService().getParameters("50402", 1, "TIMER,30#", null, null, token)
                    .execute().body().getResultCode());
        }
        await(() -> serverOrders().equals("Truck 12:0,Truck 11:3"));
        click(main, R.id.layout_msg);
        screen(main);
        ((RecyclerView) main.findViewById(R.id.rv_message_type)).getChildAt(2).performClick();
        return main;
    }

    @Test
    public void sentCommandNoticesListTheCommandsWithTheirStateAndOpenTheRecord() throws Exception {
        MainActivity main = sentCommandsTab();
        await(() -> rows(main, R.id.order_list) == 2);
        assertEquals(View.VISIBLE, messageFragment(main).getView().findViewById(R.id.ll_real_search_container).getVisibility());
        String shown = screen(main);
        assertTrue(shown.contains("Truck 12\n" + app().getString(R.string.message_recording_unsent) + "\nTIMER"));
        assertTrue(shown.contains("Truck 11\n" + app().getString(R.string.message_recording_success) + "\nWHERE"));

        tapRow(main, R.id.order_list, 1);
        Intent detail = nextStarted();
        assertEquals(RecordDetailActivity.class.getName(), detail.getComponent().getClassName());
        Record record = (Record) detail.getSerializableExtra("record");
        assertEquals("Truck 11", record.machineName);
        assertEquals(3, record.state);
    }

    @Test
    public void sentCommandFilterByResultResetAndScannedOrTypedSearch() throws Exception {
        MainActivity main = sentCommandsTab();
        await(() -> rows(main, R.id.order_list) == 2);

        click(main, R.id.iv_command_filter);
        click(main, R.id.tv_status_success);
        click(main, R.id.okBtn);
        await(() -> rows(main, R.id.order_list) == 1);
        assertTrue(screen(main).contains("Truck 11"));

        // reset, then confirm: the result filter is gone again
        click(main, R.id.iv_command_filter);
        click(main, R.id.cancelBtn);
        click(main, R.id.okBtn);
        await(() -> rows(main, R.id.order_list) == 2);

        // a scanned IMEI goes into the search field and finds that device's commands
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(main, R.id.iv_scan);
        assertEquals(CaptureActivity.class.getName(), nextStarted().getComponent().getClassName());
        Intent scanned = new Intent().putExtra("result_type", 1).putExtra("result_string", "860016023781460");
        messageFragment(main).onActivityResult(1, Activity.RESULT_OK, scanned); // the scanner's answer to the tab
        EditText search = messageFragment(main).getView().findViewById(R.id.et_search);
        assertEquals("860016023781460", search.getText().toString());
        await(() -> rows(main, R.id.order_list) == 1);
        assertTrue(screen(main).contains("Truck 12"));

        search.setText("Truck 99");
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await(() -> main.findViewById(R.id.tv_order_no_data_tip).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.order_list).getVisibility());
    }

    @Test
    public void sentCommandFilterFromAStartTimeAlone() throws Exception {
        MainActivity main = sentCommandsTab();
        await(() -> rows(main, R.id.order_list) == 2);

        // a start time a month back and no end time, with the result filter
        click(main, R.id.iv_command_filter);
        click(main, R.id.tv_status_success);
        click(main, R.id.tv_time_chose_start);
        shadowOf(Looper.getMainLooper()).idle();
        View wheels = ((DialogFragment) messageFragment(main).getChildFragmentManager().findFragmentByTag("start")).requireView();
        NumberPicker year = wheels.findViewWithTag("year"), month = wheels.findViewWithTag("month");
        if (month.getValue() == 1) year.setValue(year.getValue() - 1);
        month.setValue(month.getValue() == 1 ? 12 : month.getValue() - 1);
        click(wheels.findViewWithTag("sure"));
        click(main, R.id.okBtn);
        await(() -> rows(main, R.id.order_list) == 1);
        assertTrue(screen(main).contains("Truck 11"));
    }

    @Test
    public void feedbackReplyAndDataNoticesOpenTheReplyPageWithTheSessionAndTheExpiryReminders() throws Exception {
        login("test01", "<demo-password>");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.layout_msg);
        screen(main);
        ((RecyclerView) main.findViewById(R.id.rv_message_type)).getChildAt(1).performClick();
        await(() -> rows(main, R.id.rv_inform) == 6);
        screen(main);
        tapRow(main, R.id.rv_inform, 5); // oldest: the feedback reply fr-7001
        Intent reply = nextStarted();
        assertEquals(FeedbackReplayDetailActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(7001, reply.getIntExtra("replyId", 0));
        FeedbackReplayDetailActivity page = Robolectric.buildActivity(FeedbackReplayDetailActivity.class, reply).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.wv_view)).getLastLoadedUrl();
        assertTrue(url, url.contains("replyId=7001&token=" + AddressResolver.getToken() + "&lang="));

        tapRow(main, R.id.rv_inform, 4); // pm-3106, a kind 5 notice
        assertEquals(ExpirationReminderActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void messageSettingsFromTheSettingsScreenSendEachSwitchAndOpenAlarmTypesAndRingtones() throws Exception {
        login("lin.wei", "LinWei@2024");
        boolean alarmEnabled = PosApp.getInstance().alarmEnabled;
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.ll_alarm);
        Intent opened = nextStarted();
        assertEquals(MutliAlarmSettingActivity.class.getName(), opened.getComponent().getClassName());
        MutliAlarmSettingActivity settings = Robolectric.buildActivity(MutliAlarmSettingActivity.class, opened).setup().get();
        TextView types = (TextView) settings.findViewById(R.id.tv_alarm_type_number);
        TextView music = (TextView) settings.findViewById(R.id.tv_music_name);
        await(() -> types.getText().toString().equals("20" + app().getString(R.string.alarm_item))
                && music.getText().length() > 0);
        PushInfo before = pushInfo();
        SwitchCompat alarms = (SwitchCompat) settings.findViewById(R.id.sc_alarm_notification);
        SwitchCompat ring = (SwitchCompat) settings.findViewById(R.id.sc_ring);
        SwitchCompat push = (SwitchCompat) settings.findViewById(R.id.sc_message_push);
        assertEquals(before.alarmNotify == 1, alarms.isChecked());
        assertEquals(!before.disturb, ring.isChecked());
        assertTrue(push.isChecked());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_command_alarm).getVisibility());

        click(alarms);
        await(() -> pushInfo().alarmNotify == (before.alarmNotify == 1 ? 0 : 1));
        click(ring); // the server keeps "disturb", the ring switch's inverse; the ringtone row follows the switch
        await(() -> pushInfo().disturb != before.disturb
                && settings.findViewById(R.id.rl_music).getVisibility() == (before.disturb ? View.VISIBLE : View.GONE));
        click(push);
        await(() -> !pushInfo().isOpen && settings.findViewById(R.id.rl_normal_alarm).getVisibility() == View.GONE);
        assertEquals(View.GONE, settings.findViewById(R.id.rl_command_alarm).getVisibility());
        click(push);
        await(() -> pushInfo().isOpen && settings.findViewById(R.id.rl_command_alarm).getVisibility() == View.VISIBLE);

        // a refused request puts the switch back
        SwitchCompat orders = (SwitchCompat) settings.findViewById(R.id.sc_order_alarm);
        boolean ordersOn = orders.isChecked();
        String token = AddressResolver.getToken();
        AddressResolver.token = "expired";
        click(orders);
        assertEquals(!ordersOn, orders.isChecked());
        await(() -> orders.isChecked() == ordersOn);
        AddressResolver.token = token;
        assertEquals(before.orderNotify, pushInfo().orderNotify);

        click(settings, R.id.rl_alert_option);
        assertEquals(AlarmSettingListActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(settings, R.id.rl_music);
        assertEquals(AlarmMusicActivity.class.getName(), nextStarted().getComponent().getClassName());
        PosApp.getInstance().alarmEnabled = alarmEnabled;
    }
}
