package com.valrevan.immediateposition.jobs;

import static com.valrevan.immediateposition.support.AppTestSupport.await;
import static com.valrevan.immediateposition.support.AppTestSupport.click;
import static com.valrevan.immediateposition.support.AppTestSupport.login;
import static com.valrevan.immediateposition.support.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.core.prefs.SharedPrefs;
import com.valrevan.immediateposition.data.entity.alter.EventBusMessage;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.DeviceTree;
import com.valrevan.immediateposition.data.entity.monitor.SwitchCar;
import com.valrevan.immediateposition.data.entity.monitor.group.MonitorGroupList;
import com.valrevan.immediateposition.data.entity.monitor.group.MonitorGroupListData;
import com.valrevan.immediateposition.data.entity.user.DealerUser;
import com.valrevan.immediateposition.data.entity.user.User;
import com.valrevan.immediateposition.event.DeviceEvent;
import com.valrevan.immediateposition.event.RefreshNoticeEvent;
import com.valrevan.immediateposition.protocol.ClickTracker;
import com.valrevan.immediateposition.storage.cache.DeviceCache;
import com.valrevan.immediateposition.storage.cache.UserCache;
import com.valrevan.immediateposition.support.AppTestSupport;
import com.valrevan.immediateposition.support.JobTest;
import com.valrevan.immediateposition.tracking.MonitorManager;
import com.valrevan.immediateposition.ui.activity.MainActivity;
import com.valrevan.immediateposition.ui.activity.list.DeviceListActivity;
import com.valrevan.immediateposition.ui.activity.list.ListSearchActivity;
import com.valrevan.immediateposition.ui.activity.list.SearchCarActivity;
import com.valrevan.immediateposition.ui.activity.list.SearchUserActivity;
import com.valrevan.immediateposition.ui.activity.list.UserSelectListActivity;
import com.valrevan.immediateposition.ui.activity.me.ContactDeviceActivity;
import com.valrevan.immediateposition.ui.activity.monitor.MonitorSearchDeviceActivity;
import com.valrevan.immediateposition.ui.activity.monitor.group.GroupManagementActivity;
import com.valrevan.immediateposition.ui.activity.monitor.group.GroupManagementChooseActivity;
import com.valrevan.immediateposition.ui.activity.monitor.group.GroupManagementEditActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.BaiduTrackActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.TileTrackActivity;
import com.valrevan.immediateposition.ui.fragment.MessageFragment;
import com.valrevan.immediateposition.ui.fragment.MineFragment;
import com.valrevan.immediateposition.ui.fragment.MonitorFragment;
import com.valrevan.immediateposition.ui.fragment.monitor.MonitorFragmentGoogle;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;


/** The main screen and the Monitor tab (map, device list, search, customer switch, groups). */
@RunWith(RobolectricTestRunner.class)
public class MainMonitorJobsTest extends JobTest {

    /** Shared singletons of the monitor outlive an activity: start each test from a clean state */
    @Before
    public void freshMonitorState() {
        AddressResolver.token = null;
        AddressResolver.user = null;
        MonitorManager.getInstance().release();
        UserCache.getInstance().setUserId(0);
        SwitchCar.instance().currentAccountId = 0;
        DeviceTree.instance().setDeviceNumber(null);
        DeviceTree.instance().isShowName = true;
        MonitorFragmentGoogle.childList.clear();
        MonitorFragment.childStrucList.clear();
    }

    /** What the customer switch leaves in the shared singletons: later classes must not see it */
    @After
    public void clearCustomerSwitch() {
        UserCache.getInstance().setUserId(0);
        SwitchCar.instance().currentAccountId = 0;
        SwitchCar.instance().userId = null;
        SwitchCar.instance().isContactDevice = false;
        DealerUser.instance().superiorCustomer = null;
        DealerUser.instance().isShowCheckbox = false;
        DealerUser.instance().isCheckBoxEnable = false;
        ClickTracker.resetStatisticsFlags();
    }

    // ------------------------------------------------------------------ helpers

    /** A click on a screen guarded by ClickGuard.isFastClick (500 ms of wall time between clicks) */
    private static void tap(View view) throws Exception {
        AppTestSupport.clearTapClock();
        click(view);
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 480, 4000);
    }

    /** The row of a list whose texts include text */
    private static View row(RecyclerView list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static void set(Object o, String name, Object value) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static List<MonitorGroupList> groupsOnServer() throws Exception {
        return AddressResolver.getApiService().getMonitorGroupList("", 0, "0", false, AddressResolver.getToken())
                .execute().body().getData();
    }

    private static MonitorGroupList group(List<MonitorGroupList> groups, String name) {
        for (MonitorGroupList g : groups) if (name.equals(g.name)) return g;
        return null;
    }

    // ------------------------------------------------------------------ main screen

    @Test
    public void mainScreenTabsSwitchFragmentsBadgeShowsUnreadAndFirstBackOnlyWarns() throws Exception {
        login("test01", "<demo-password>");
        SharedPrefs.putInt("SP_MAP_TYPE", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("4") instanceof MonitorFragmentGoogle);
        assertEquals(4, main.currentFragmentIndex());

        click(main, R.id.layout_msg);
        assertEquals(3, main.currentFragmentIndex());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("2") instanceof MessageFragment);
        click(main, R.id.layout_me);
        assertEquals(2, main.currentFragmentIndex());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("3") instanceof MineFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("2").isHidden());
        click(main, R.id.layout_monitor);
        assertEquals(4, main.currentFragmentIndex());

        View badge = main.findViewById(R.id.message_alarm);
        await(() -> badge.getVisibility() == View.VISIBLE);   // test01 has unread alarms

        // first back only warns; the second within 2 s ends the process (System.exit), which a test cannot take
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.loggin_exit), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushOpenedMainLogsInAgainAndOpensTheTabOfClickIndexAndBadgeFollowsTheServer() throws Exception {
        User saved = new User();
        saved.userName = "lin.wei";
        saved.password = "LinWei@2024";
        saved.token = "from-last-time";
        ArrayList<User> users = new ArrayList<>();
        users.add(saved);
        UserCache.getInstance().saveExtraUsers(users);
        SharedPrefs.putInt("SP_MAP_TYPE", 0);
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("loginType", 1).putExtra("clickIndex", 1);
        MainActivity main = start(MainActivity.class, push);
        await(() -> main.currentFragmentIndex() == 3);
        assertEquals("lin.wei", AddressResolver.getUser().name);

        // lin.wei has nothing unread: a pushed message shows the badge, a refresh asks the server and hides it
        View badge = main.findViewById(R.id.message_alarm);
        EventBus.getDefault().post(new EventBusMessage("push"));
        assertEquals(View.VISIBLE, badge.getVisibility());
        EventBus.getDefault().post(new RefreshNoticeEvent());
        await(() -> badge.getVisibility() == View.GONE);
    }

    // ------------------------------------------------------------------ devices on the map, device list

    @Test
    public void mapShowsTheGroupsDevicesListCountsThemAndAPickedDeviceOpensTheCardWithPrevNext() throws Exception {
        login("test01", "<demo-password>");
        SharedPrefs.putInt("SP_MAP_TYPE", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MapView map = main.findViewById(R.id.mapview);
        // the default group of test01 holds one active device
        await(() -> markerIds(map).contains("50104"));
        assertEquals(1, markerIds(map).size());
        await(() -> text(main, R.id.tv_title).equals("test01[4/4]"));

        click(main, R.id.fl_menu);
        Intent listIntent = nextStarted();
        assertEquals(DeviceListActivity.class.getName(), listIntent.getComponent().getClassName());
        assertEquals(0, listIntent.getIntExtra("type", -1));
        DeviceListActivity list = start(DeviceListActivity.class, listIntent);
        await(() -> text(list, R.id.all_tv).endsWith("(4)"));
        assertTrue(text(list, R.id.online_tv).endsWith("(3)"));
        assertTrue(text(list, R.id.offline_tv).endsWith("(1)"));

        // open the group "Delivery vans" in the tree, then pick Van 02: the list closes, the map shows its card
        RecyclerView tree = list.findViewById(R.id.list_group);
        await(() -> row(tree, "Delivery vans(2)") != null);
        row(tree, "Delivery vans(2)").performClick();
        await(() -> row(tree, "Van 02") != null);
        row(tree, "Van 02").performClick();
        assertTrue(list.isFinishing());
        TextView card = main.findViewById(R.id.car_name);
        await(() -> "Van 02".equals(card.getText().toString()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_up_and_down_wrapper).getVisibility());
        await(() -> markerIds(map).containsAll(List.of("50101", "50102")) && !markerIds(map).contains("50104"));

        // previous / next walk the group's devices and stop at its ends
        click(main, R.id.fl_car_switch_up);
        assertEquals("Van 01", card.getText().toString());
        click(main, R.id.fl_car_switch_up);
        assertEquals("Van 01", card.getText().toString());
        click(main, R.id.fl_car_switch_down);
        assertEquals("Van 02", card.getText().toString());
        click(main, R.id.fl_car_switch_down);
        assertEquals("Van 02", card.getText().toString());

        // the list's search finds the devices by name
        click(main, R.id.fl_menu);
        DeviceListActivity again = start(DeviceListActivity.class, nextStarted());
        click(again, R.id.iv_search);
        SearchCarActivity search = start(SearchCarActivity.class, nextStarted());
        EditText keyword = search.findViewById(R.id.search_keyword);
        keyword.setText("Van");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> ((RecyclerView) search.findViewById(R.id.rv)).getAdapter().getItemCount() == 2);
    }

    @Test
    public void aDeviceOnLineWithoutAFixShowsNoStatusOnTheCardRatherThanThePreviousDevices() throws Exception {
        // Van 01 is on line but has no fix yet: it reports (0, 0)
        Object position = field(((java.util.Map<?, ?>) field(field(server, "state"), "devices")).get(50101L), "position");
        double lat = (double) field(position, "lat");
        double lng = (double) field(position, "lng");
        set(position, "lat", 0.0);
        set(position, "lng", 0.0);
        try {
            login("test01", "<demo-password>");
            SharedPrefs.putInt("SP_MAP_TYPE", 0);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            await(() -> markerIds(main.findViewById(R.id.mapview)).contains("50104"));
            click(main, R.id.fl_menu);
            DeviceListActivity list = start(DeviceListActivity.class, nextStarted());
            RecyclerView tree = list.findViewById(R.id.list_group);
            await(() -> row(tree, "Delivery vans(2)") != null);
            row(tree, "Delivery vans(2)").performClick();
            await(() -> row(tree, "Van 02") != null);
            row(tree, "Van 02").performClick();
            TextView card = main.findViewById(R.id.car_name);
            TextView status = main.findViewById(R.id.v_up_and_down_wrapper).findViewById(R.id.status);
            await(() -> "Van 02".equals(card.getText().toString()));
            assertFalse(status.getText().toString().isEmpty());

            click(main, R.id.fl_car_switch_up);
            assertEquals("Van 01", card.getText().toString());
            assertEquals("", status.getText().toString());
        } finally {
            set(position, "lat", lat);
            set(position, "lng", lng);
        }
    }

    private static List<String> markerIds(MapView map) {
        List<String> ids = new ArrayList<>();
        for (Object o : map.getOverlays()) {
            if (o instanceof org.osmdroid.views.overlay.Marker && ((org.osmdroid.views.overlay.Marker) o).getId() != null) {
                ids.add(((org.osmdroid.views.overlay.Marker) o).getId());
            }
        }
        return ids;
    }

    @Test
    public void baiduMapTypeRunsMonitorFragmentWithTheGroupsMarkersAndAPickedDevicesCard() throws Exception {
        login("test01", "<demo-password>");
        SharedPrefs.putInt("SP_MAP_TYPE", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1, main.currentFragmentIndex());
        MonitorFragment monitor = (MonitorFragment) main.getSupportFragmentManager().findFragmentByTag("1");
        TextureMapView view = find(monitor.getView(), TextureMapView.class);
        await(() -> carMarker(view, "50104") != null);
        assertEquals(1, view.getMap().getOverlays().size());

        // a tap on the device's marker opens its card, a tap on the map closes it
        Marker trailer = carMarker(view, "50104");
        view.getMap().performMarkerClick(trailer);
        TextView card = main.findViewById(R.id.car_name);
        View wrapper = main.findViewById(R.id.v_up_and_down_wrapper);
        await(() -> "Trailer tag".equals(card.getText().toString()) && wrapper.getVisibility() == View.VISIBLE);
        view.getMap().performMapClick(trailer.getPosition());
        assertEquals(View.GONE, wrapper.getVisibility());

        // a device picked in the list or the search (DeviceEvent) opens its card on this map too
        Device picked = (Device) carMarker(view, "50104").getExtraInfo().get("device");
        EventBus.getDefault().post(new DeviceEvent(picked));
        await(() -> wrapper.getVisibility() == View.VISIBLE);
        assertEquals("Trailer tag", card.getText().toString());

        // its track screen: the zoom-in button zooms in, the zoom-out button out
        click(main, R.id.ll_track);
        Intent toTrack = nextStarted();
        assertEquals(BaiduTrackActivity.class.getName(), toTrack.getComponent().getClassName());
        BaiduTrackActivity track = start(BaiduTrackActivity.class, toTrack);
        BaiduMap trackMap = ((TextureMapView) track.findViewById(R.id.map_view)).getMap();
        AppTestSupport.settled();
        float zoom = trackMap.getMapStatus().zoom;
        click(track, R.id.flZoomInBtn);
        assertEquals(zoom + 1, trackMap.getMapStatus().zoom, 0.001f);
        click(track, R.id.flZoomOutBtn);
        assertEquals(zoom, trackMap.getMapStatus().zoom, 0.001f);
    }

    private static Marker carMarker(TextureMapView view, String carId) {
        for (Overlay o : view.getMap().getOverlays()) {
            if (o instanceof Marker && ((Marker) o).getExtraInfo() != null) {
                Object d = ((Marker) o).getExtraInfo().get("device");
                if (d instanceof Device && carId.equals(((Device) d).carId)) return (Marker) o;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ map settings drawer

    @Test
    public void mapSettingsKeepTheLayerInPrefsAndTheClusteringOnTheServer() throws Exception {
        login("lin.wei", "LinWei@2024");
        SharedPrefs.putInt("SP_MAP_TYPE", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.ll_satellite_map_container);
        assertEquals(2, SharedPrefs.getInt("map_layer_type"));

        RecyclerView switches = main.findViewById(R.id.switch_recycler_view);
        row(switches, main.getString(R.string.cluster)).performClick();
        assertEquals(1, SharedPrefs.getInt("cluster_status"));
        await(() -> {
            try {
                return "1".equals(AddressResolver.getApi().getUserPerfence(1002, 56L, AddressResolver.getToken())
                        .execute().body().data.perfenceString);
            } catch (Exception e) {
                return false;
            }
        });

        // a new main screen reads both back
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_satellite_map_chose_container).getVisibility());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.rl_normal_map_chose_container).getVisibility());
    }

    // ------------------------------------------------------------------ device search

    @Test
    public void searchListsMatchesAndAPickKeepsFiveNewestFirstInTheHistory() throws Exception {
        login("test01", "<demo-password>");
        // the login leaves PosApp.mEntryUserId unset (reported: the search then ends in a NullPointerException);
        // set it to the logged-in account as the search expects
        PosApp.getInstance().mEntryUserId = "1001";
        String key = "1001_MonitorSearchDeviceActivity";
        ArrayList<Device> old = new ArrayList<>();
        for (String imei : new String[]{"A1", "B2", "C3", "D4", "E5"}) {
            Device d = new Device();
            d.imei = imei;
            d.machineName = "old " + imei;
            d.isHistory = true;
            old.add(d);
        }
        DeviceCache.getInstance().saveDevices(key, old);

        SharedPrefs.putInt("SP_MAP_TYPE", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.fl_search);
        Intent open = nextStarted();
        assertEquals(MonitorSearchDeviceActivity.class.getName(), open.getComponent().getClassName());
        MonitorSearchDeviceActivity search = start(MonitorSearchDeviceActivity.class, open);
        RecyclerView rows = search.findViewById(R.id.rv);
        assertNotNull(row(rows, "old E5"));

        EditText keyword = search.findViewById(R.id.search_keyword);
        keyword.setText("nothing-like-this");
        keyword.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        await(() -> search.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);

        keyword.setText("Van");
        keyword.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        await(() -> row(rows, "Van 02") != null);
        assertEquals(2, rows.getAdapter().getItemCount());
        row(rows, "Van 02").performClick();

        List<Device> history = DeviceCache.getInstance().loadDevices(key);
        assertEquals(5, history.size());
        assertEquals("Van 02", history.get(0).machineName);
        assertEquals("A1", history.get(1).imei);
        assertEquals("D4", history.get(4).imei);

        // the search closes and the map opens the picked device's card
        await(search::isFinishing);
        TextView card = main.findViewById(R.id.car_name);
        await(() -> "Van 02".equals(card.getText().toString()));
    }

    // ------------------------------------------------------------------ switch the viewed customer

    @Test
    public void dealerTitleTapPicksACustomerWhoseDevicesTheMapThenShows() throws Exception {
        login("northstar", "Northstar#88");
        SharedPrefs.putInt("SP_MAP_TYPE", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MapView map = main.findViewById(R.id.mapview);
        await(() -> markerIds(map).contains("50301"));

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // only what the title tap starts counts
        }
        click(main, R.id.tv_title);
        Intent pick = nextStarted();
        assertEquals(UserSelectListActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("monitor_page", pick.getStringExtra("type"));
        UserSelectListActivity select = start(UserSelectListActivity.class, pick);
        RecyclerView tree = select.findViewById(R.id.r_list);
        await(() -> row(tree, "northstar") != null);
        click(row(tree, "northstar").findViewById(R.id.leftArea));     // its arrow loads northstar's customers
        await(() -> row(tree, "harbor_freight") != null);
        row(tree, "harbor_freight").performClick();

        assertEquals("harbor_freight[2/2]", text(main, R.id.tv_title));
        assertEquals("1004", PosApp.getInstance().selectedUserId);
        await(() -> select.isFinishing());

        // reopened, the tree opens down to the picked customer; its search finds customers by name
        click(main, R.id.tv_title);
        UserSelectListActivity again = start(UserSelectListActivity.class, nextStarted());
        await(() -> row(again.findViewById(R.id.r_list), "harbor_freight") != null);
        click(again, R.id.search_view);
        SearchUserActivity search = start(SearchUserActivity.class, nextStarted());
        ((EditText) search.findViewById(R.id.et)).setText("harbor");
        await(() -> row(search.findViewById(R.id.recycler_view), "harbor_freight") != null);
    }

    @Test
    public void aCustomerClosedAndOpenedAgainInThePickerListsItsCustomersOnce() throws Exception {
        login("northstar", "Northstar#88");
        SharedPrefs.putInt("SP_MAP_TYPE", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // only what the title tap starts counts
        }
        click(main, R.id.tv_title);
        UserSelectListActivity select = start(UserSelectListActivity.class, nextStarted());
        RecyclerView tree = select.findViewById(R.id.r_list);
        await(() -> row(tree, "northstar") != null);
        click(row(tree, "northstar").findViewById(R.id.leftArea));
        await(() -> row(tree, "harbor_freight") != null);
        int shown = tree.getAdapter().getItemCount();
        click(row(tree, "northstar").findViewById(R.id.leftArea));     // closed
        click(row(tree, "northstar").findViewById(R.id.leftArea));     // and opened again
        okhttp3.Dispatcher calls = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        await(() -> calls.queuedCallsCount() + calls.runningCallsCount() == 0 && shadowOf(android.os.Looper.getMainLooper()).isIdle());
        assertEquals(shown, tree.getAdapter().getItemCount());
    }

    @Test
    public void dealerCustomerPickedOnTheBaiduMapStaysInTheDeviceListAndOneSwitchedThereIsTheMapsGroups() throws Exception {
        login("northstar", "Northstar#88");
        SharedPrefs.putInt("SP_MAP_TYPE", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // only what the title tap starts counts
        }
        click(main, R.id.tv_title);
        UserSelectListActivity select = start(UserSelectListActivity.class, nextStarted());
        await(() -> row(select.findViewById(R.id.r_list), "northstar") != null);
        click(row(select.findViewById(R.id.r_list), "northstar").findViewById(R.id.leftArea));
        await(() -> row(select.findViewById(R.id.r_list), "harbor_freight") != null);
        row(select.findViewById(R.id.r_list), "harbor_freight").performClick();

        // the device list's title and counts stay harbor_freight's through a tab tap
        click(main, R.id.fl_menu);
        DeviceListActivity list = start(DeviceListActivity.class, nextStarted());
        click(list, R.id.online_lv);
        await(() -> text(list, R.id.title_tv).equals("harbor_freight[2/2]") && text(list, R.id.online_tv).endsWith("(1)"));

        // the list's picker opens its tree down to harbor_freight, each customer once; northstar picked there: the
        // map's group drawer lists northstar's groups
        click(list, R.id.title_tv);
        UserSelectListActivity other = start(UserSelectListActivity.class, nextStarted());
        await(() -> text(other, R.id.title_view).equals("harbor_freight[2/2]"));
        assertEquals(2, ((RecyclerView) other.findViewById(R.id.r_list)).getAdapter().getItemCount());
        row(other.findViewById(R.id.r_list), "northstar").performClick();
        click(main, R.id.fl_group);
        main.dlLayout.openDrawer(Gravity.END, false);
        RecyclerView groups = find(main.groupManagementList, RecyclerView.class);
        await(() -> row(groups, "Default group") != null);
        assertEquals("1003", MonitorGroupListData.instance().mData.get(0).userId);
    }

    @Test
    public void dealerCustomerSearchFromTheTrackScreensPickerFindsByNameAndAPickShowsThatCustomer() throws Exception {
        login("northstar", "Northstar#88");
        SharedPrefs.putInt("SP_MAP_TYPE", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> markerIds(main.findViewById(R.id.mapview)).contains("50301"));
        Device stock = new Device();
        stock.carId = "50301";
        EventBus.getDefault().post(new DeviceEvent(stock));       // a device picked on the map: its card
        await(() -> "NS-Stock-1".equals(text(main, R.id.car_name)));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // only what the card's track starts counts
        }
        click(main, R.id.ll_track);
        TileTrackActivity track = start(TileTrackActivity.class, nextStarted());
        click(track, R.id.switchDeviceView);
        Intent toPicker = nextStarted();
        assertEquals(ContactDeviceActivity.class.getName(), toPicker.getComponent().getClassName());
        ContactDeviceActivity picker = start(ContactDeviceActivity.class, toPicker);

        // the picker's customer row opens the customer tree (CustomerSelectWindow), whose search row opens the search
        click(picker, R.id.ll_location);
        PopupWindow tree = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(tree.getContentView().findViewById(R.id.search_lv));
        assertFalse(tree.isShowing());
        Intent toSearch = nextStarted();
        assertEquals(ListSearchActivity.class.getName(), toSearch.getComponent().getClassName());
        assertEquals("tag_tile_track_google", toSearch.getStringExtra("Activity"));
        ListSearchActivity search = start(ListSearchActivity.class, toSearch);
        EditText name = search.findViewById(R.id.search_et);
        RecyclerView rows = search.findViewById(R.id.car_tree);
        TextView more = search.findViewById(R.id.onLoadmore);

        name.setText("nobody-like-this");                          // no customer matches: an empty list
        await(() -> more.getText().toString().equals(search.getString(R.string.smart_text)));
        assertEquals(0, rows.getAdapter().getItemCount());

        more.setText("");
        name.setText("chen");                                      // the contact of harbor_freight
        await(() -> row(rows, "Chen Hao") != null);
        assertEquals(1, rows.getAdapter().getItemCount());
        row(rows, "Chen Hao").findViewById(R.id.user_name).performClick();

        // user/getDeviceOview.do, then the picker again, now on that customer
        Intent again = nextStarted();
        assertEquals(ContactDeviceActivity.class.getName(), again.getComponent().getClassName());
        await(search::isFinishing);
        assertEquals("1004", SwitchCar.instance().userId);
        ContactDeviceActivity shown = start(ContactDeviceActivity.class, again);
        assertEquals(again.getStringExtra("currentName"), text(shown, R.id.select_accountTv));
        assertTrue(text(shown, R.id.select_accountTv).startsWith("harbor_freight["));
        assertEquals(1004, UserCache.getInstance().getUserId());
    }

    // ------------------------------------------------------------------ device groups

    @Test
    public void groupIsAddedWithAChosenDeviceRenamedAndOnDeleteItsDeviceGoesBackUngrouped() throws Exception {
        login("harbor_freight", "Harbor@2023");
        SharedPrefs.putInt("SP_MAP_TYPE", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.ll_group_management);                    // "manage" in the group drawer
        Intent manage = nextStarted();
        assertEquals(GroupManagementActivity.class.getName(), manage.getComponent().getClassName());
        ActivityController<GroupManagementActivity> screen = Robolectric.buildActivity(GroupManagementActivity.class, manage).setup();
        GroupManagementActivity groups = screen.get();
        RecyclerView list = (RecyclerView) groups.findViewById(R.id.group_management_recycle);
        await(() -> row(list, "Port trucks") != null);

        tap(groups.findViewById(R.id.add_groupLv));
        GroupManagementEditActivity edit = start(GroupManagementEditActivity.class, nextStarted());
        tap(edit.findViewById(R.id.tv_confirm));                   // no name yet: refused, nothing sent
        assertEquals(edit.getString(R.string.please_enter_group_name), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        rename(edit, "Reefers");

        tap(edit.findViewById(R.id.chooseCarView));
        Intent chooseIntent = nextStarted();
        assertEquals("addGroup", chooseIntent.getStringExtra("groupType"));
        GroupManagementChooseActivity choose = start(GroupManagementChooseActivity.class, chooseIntent);
        ExpandableListView cars = (ExpandableListView) choose.findViewById(R.id.choose_car_expandable);
        await(() -> cars.getExpandableListAdapter().getGroupCount() == 2);
        View truck = cars.getExpandableListAdapter().getChildView(1, 0, false, null, cars);
        assertTrue(texts(truck).contains("Truck 11"));
        truck.findViewById(R.id.car_chooseIv).performClick();
        tap(choose.findViewById(R.id.tv_confirm));

        GroupManagementEditActivity back = start(GroupManagementEditActivity.class, nextStarted());
        assertEquals("Reefers", text(back, R.id.tvGroupName));
        tap(back.findViewById(R.id.tv_confirm));
        await(back::isFinishing);
        assertEquals(1, group(groupsOnServer(), "Reefers").allCount);
        assertEquals(1, group(groupsOnServer(), "Port trucks").allCount);

        // rename it from its row
        screen.pause().resume();
        await(() -> row(list, "Reefers") != null);
        tap(row(list, "Reefers").findViewById(R.id.editIv));
        Intent editIntent = nextStarted();
        assertEquals("editGroup", editIntent.getStringExtra("editGroup"));
        GroupManagementEditActivity rename = start(GroupManagementEditActivity.class, editIntent);
        RecyclerView chosen = (RecyclerView) rename.findViewById(R.id.add_group_list_recycle);
        await(() -> row(chosen, "Truck 11") != null);
        rename(rename, "Cold chain");
        tap(rename.findViewById(R.id.tv_confirm));
        await(rename::isFinishing);
        assertNull(group(groupsOnServer(), "Reefers"));
        assertEquals(1, group(groupsOnServer(), "Cold chain").allCount);

        // delete it: Truck 11 is ungrouped again
        screen.pause().resume();
        await(() -> row(list, "Cold chain") != null);
        tap(row(list, "Cold chain").findViewById(R.id.deleteIv));
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.confirmTv).performClick();
        await(() -> row(list, "Cold chain") == null);
        List<MonitorGroupList> now = groupsOnServer();
        assertNull(group(now, "Cold chain"));
        assertEquals(1, now.get(0).allCount);
        assertEquals("50401", now.get(0).cars[0].carId);

        // deleting the last group leaves only the default group listed, at once
        tap(row(list, "Port trucks").findViewById(R.id.deleteIv));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.confirmTv).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(2, groupsOnServer().get(0).allCount);
    }

    /** Names the group through the name pop of the edit screen */
    private static void rename(GroupManagementEditActivity edit, String name) throws Exception {
        tap(edit.findViewById(R.id.renameView));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.et_name)).setText(name);
        pop.getContentView().findViewById(R.id.tv_sure).performClick();
        assertEquals(name, text(edit, R.id.tvGroupName));
    }

    @Test
    public void myLocationTappedBeforeTheFirstFixWaitsForItAndThenCentresTheMapOnIt() throws Exception {
        login("test01", "<demo-password>");
        SharedPrefs.putInt("SP_MAP_TYPE", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MonitorFragment monitor = (MonitorFragment) main.getSupportFragmentManager().findFragmentByTag("1");
        TextureMapView view = find(monitor.getView(), TextureMapView.class);
        await(() -> carMarker(view, "50104") != null);

        // no fix yet (the phone knows no location): the next report of the location client is a failure
        tap(main.findViewById(R.id.fl_find_itself));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));

        com.baidu.location.BDLocation fix = new com.baidu.location.BDLocation();
        fix.setLocType(61);
        fix.setLatitude(22.5431);
        fix.setLongitude(114.0579);
        fix.setLocationWhere(1);
        try {
            com.baidu.location.LocationClient.setMockLocation(fix);
            await(() -> view.getMap().getMapStatus().target != null
                    && Math.abs(view.getMap().getMapStatus().target.latitude - 22.5431) < 1e-6
                    && Math.abs(view.getMap().getMapStatus().target.longitude - 114.0579) < 1e-6);
        } finally {
            com.baidu.location.LocationClient.setMockLocation(null);
        }
    }
}
