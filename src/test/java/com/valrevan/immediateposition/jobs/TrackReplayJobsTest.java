package com.valrevan.immediateposition.jobs;

import static com.valrevan.immediateposition.support.AppTestSupport.await;
import static com.valrevan.immediateposition.support.AppTestSupport.click;
import static com.valrevan.immediateposition.support.AppTestSupport.login;
import static com.valrevan.immediateposition.support.AppTestSupport.nextStarted;
import static com.valrevan.immediateposition.support.AppTestSupport.settled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;


import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.core.prefs.SharedPrefs;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.DeviceList;
import com.valrevan.immediateposition.data.entity.command.VoiceMsgDetail;
import com.valrevan.immediateposition.event.DeviceEvent;
import com.valrevan.immediateposition.storage.cache.UserCache;
import com.valrevan.immediateposition.support.AppTestSupport;
import com.valrevan.immediateposition.support.JobTest;
import com.valrevan.immediateposition.tracking.CarListManager;
import com.valrevan.immediateposition.tracking.MonitorManager;
import com.valrevan.immediateposition.ui.activity.MainActivity;
import com.valrevan.immediateposition.ui.activity.me.ContactDeviceActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.ElectronicFenceManagementActivity;
import com.valrevan.immediateposition.ui.activity.message.VoiceMsgActivity;
import com.valrevan.immediateposition.ui.activity.message.VoiceMsgSecondaryActivity;
import com.valrevan.immediateposition.ui.activity.monitor.info.CarLogoActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.DeviceDetailInfoActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.MoreDeviceInfoActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.TileReplayActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.TileTrackActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.StreetViewWebViewActivity;
import com.valrevan.immediateposition.ui.adapter.message.VoiceDetailAdapter;
import com.valrevan.immediateposition.ui.adapter.monitor.UpdateDeviceInfoActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;


/**
 * Real-time tracking and replay on the tile map, the device "more" page with its alarm switches, device
 * details and edit, the device icon, the voice recordings and the device picker (fence binding).
 */
@RunWith(RobolectricTestRunner.class)
public class TrackReplayJobsTest extends JobTest {

    @Before
    public void freshState() {
        AddressResolver.token = null;
        AddressResolver.user = null;
        MonitorManager.getInstance().release();
        UserCache.getInstance().setUserId(0);
        SharedPrefs.putInt("SP_MAP_TYPE", 0);
    }

    /** The device picker's list manager is one for the app: leave it as a fresh start has it */
    @After
    public void freshPicker() throws Exception {
        CarListManager list = CarListManager.getInstance();
        set(list, "fenceManager", null);
        list.setCursor(0);
        list.queryId = 0;
        list.selectedIds.clear();
        list.expandedIds.clear();
        list.hiddenIds.clear();
        CarListManager.keys.clear();
        com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics.instance().isTileTrack = false;
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    public void trackFromTheCardFollowsTheDeviceAsItIsPolledWithSpeedAndAddressOnTheCard() throws Exception {
        login("lin.wei", "LinWei@2024");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> markerAt(main.findViewById(R.id.mapview), new GeoPoint(3.139003, 101.686855)));
        Device picked = new Device();
        picked.carId = "50201";
        EventBus.getDefault().post(new DeviceEvent(picked));
        await(() -> "My car".equals(text(main, R.id.car_name)));
        click(main, R.id.ll_track);
        Intent toTrack = nextStarted();
        assertEquals(TileTrackActivity.class.getName(), toTrack.getComponent().getClassName());

        ActivityController<TileTrackActivity> screen = Robolectric.buildActivity(TileTrackActivity.class, toTrack).setup();
        try {
            TileTrackActivity track = screen.get();
            MapView map = track.findViewById(R.id.mapView);
            await(() -> text(track, R.id.tvDeviceStatus).equals(track.getString(R.string.speed) + "35km/h"));
            await(() -> !text(track, R.id.tvLocationContent).isEmpty());
            assertTrue(markerAt(map, new GeoPoint(3.139003, 101.686855)));

            // the device reports a new fix: the next poll (every 10 s) shows its speed and the marker glides there
            deviceReports(50201, 3.145, 101.695, 64);
            await(ticking(() -> text(track, R.id.tvDeviceStatus).endsWith("64km/h")));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertTrue(markerAt(map, new GeoPoint(3.145, 101.695)));

            // navigation to the device: refused while the navigation app is missing, then it opens at the device
            click(track, R.id.llNavigation);
            PopupWindow nav = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            View google = nav.getContentView().findViewById(R.id.tv_google_map);
            google.performClick();
            assertEquals(track.getString(R.string.google_not_install), ShadowToast.getTextOfLatestToast());
            assertTrue(nav.isShowing());
            android.content.pm.PackageInfo maps = new android.content.pm.PackageInfo();
            maps.packageName = "com.google.android.apps.maps";
            shadowOf(track.getPackageManager()).installPackage(maps);
            google.performClick();
            assertEquals("google.navigation:q=3.145,101.695",
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

            // street view opens for the device; the phone's own location needs the location permission first
            click(track, R.id.llStreetView);
            Intent street = nextStarted();
            assertEquals(StreetViewWebViewActivity.class.getName(), street.getComponent().getClassName());
            assertEquals("My car", street.getStringExtra("device_name"));
            click(track, R.id.positionItselfView);
            assertEquals(track.getString(R.string.gps_help), ShadowToast.getTextOfLatestToast());
        } finally {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void aDevicePickedFromTheTrackScreenIsTrackedInstead() throws Exception {
        login("harbor_freight", "Harbor@2023");
        ActivityController<TileTrackActivity> screen = Robolectric.buildActivity(TileTrackActivity.class,
                withDevice(TileTrackActivity.class, "50402")).setup();
        try {
            TileTrackActivity track = screen.get();
            await(() -> !text(track, R.id.tvLocationContent).isEmpty());
            assertFalse(text(track, R.id.tvDeviceStatus).endsWith("56km/h"));
            click(track, R.id.switchDeviceView);
            Intent toPicker = nextStarted();
            assertEquals(ContactDeviceActivity.class.getName(), toPicker.getComponent().getClassName());
            ContactDeviceActivity picker = start(ContactDeviceActivity.class, toPicker);
            row(picker, R.id.recyclerView, "Port trucks(2)").performClick();
            row(picker, R.id.recyclerView, "Truck 11").performClick();
            assertTrue(picker.isFinishing());
            // the track screen reloads Truck 11 (car/getCarAndStatus.do): its speed, and it is the device street view opens for
            await(() -> text(track, R.id.tvDeviceStatus).endsWith("56km/h"));
            click(track, R.id.llStreetView);
            assertEquals("Truck 11", nextStarted().getStringExtra("device_name"));
        } finally {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void replayDrawsYesterdaysPointsAndARangeWithoutPointsSaysSo() throws Exception {
        login("test01", "<demo-password>");
        // Van 01 drove all of yesterday: the preset range draws far more than the hour before its last fix
        TileReplayActivity replay = start(TileReplayActivity.class, withDevice(TileReplayActivity.class, "50101"));
        MapView map = replay.findViewById(R.id.mapView);
        await(() -> pathPoints(map) > 1);
        int lastHour = pathPoints(map);
        click(replay, R.id.tv_yesterday);
        await(() -> pathPoints(map) > lastHour);
        assertTrue(text(replay, R.id.tv_startTime).endsWith(" 00:00:00"));
        assertTrue(text(replay, R.id.tv_endTime).endsWith(" 23:59:59"));

        // a numbered stop marker at the start of each hour; tapping one shows its address
        java.util.List<Marker> stops = stopMarkers(map);
        assertTrue(stops.size() > 1);
        int shown = map.getOverlays().size();
        Field onClick = Marker.class.getDeclaredField("mOnMarkerClickListener");
        onClick.setAccessible(true);
        ((Marker.OnMarkerClickListener) onClick.get(stops.get(0))).onMarkerClick(stops.get(0), map);
        await(() -> map.getOverlays().size() == shown + 1);

        // play runs the point time and mileage on; pause holds them
        assertEquals("---", text(replay, R.id.tv_time));
        tap(replay.findViewById(R.id.iv_replay_status));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        String at = text(replay, R.id.tv_time);
        assertFalse(at.equals("---"));
        assertFalse(text(replay, R.id.tv_mileage).startsWith("0.00"));
        tap(replay.findViewById(R.id.iv_replay_status));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(at, text(replay, R.id.tv_time));

        // the speed choice (ReplayMultipleChoosePop): the fourth speed is shown and plays the path in a quarter of the time
        android.widget.SeekBar bar = replay.findViewById(R.id.sb_replay);
        int whole = bar.getMax();
        tap(replay.findViewById(R.id.tv_play_several));
        PopupWindow speeds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((android.widget.NumberPicker) speeds.getContentView().findViewById(R.id.number_picker_view)).setValue(3);
        speeds.getContentView().findViewById(R.id.tv_wheel_dialog_right).performClick();
        assertEquals(replay.getResources().getStringArray(R.array.replay_multiple_choose)[3], text(replay, R.id.tv_play_several));
        assertEquals(whole / 4, bar.getMax());

        // the address of the point shown (gpsapi/cache/gps/getAddress)
        tap(replay.findViewById(R.id.tv_address));
        await(() -> text(replay, R.id.tv_address).endsWith(replay.getString(R.string.sign))
                && text(replay, R.id.tv_address).length() > replay.getString(R.string.sign).length());

        // the zoom-in button zooms in, the zoom-out button out
        double zoom = map.getZoomLevelDouble();
        click(replay, R.id.flZoomInBtn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(zoom + 1, map.getZoomLevelDouble(), 0.001);
        click(replay, R.id.flZoomOutBtn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(zoom, map.getZoomLevelDouble(), 0.001);

        // Exec Sedan's last fix is three days old: yesterday has no points, the screen says so and draws nothing
        TileReplayActivity sedan = start(TileReplayActivity.class, withDevice(TileReplayActivity.class, "50103"));
        MapView sedanMap = sedan.findViewById(R.id.mapView);
        await(() -> pathPoints(sedanMap) > 1);
        click(sedan, R.id.tv_yesterday);
        await(() -> sedan.getString(R.string.no_trajectory).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, pathPoints(sedanMap));
    }

    @Test
    public void morePageSwitchesReachTheServerAndAReopenedPageShowsThem() throws Exception {
        login("harbor_freight", "Harbor@2023");
        MoreDeviceInfoActivity more = openMore("50401");
        // the device's alarm settings (carAlarm/getCategoryByCar.do): notices on, offline alarm off
        await(() -> checked(more, R.id.sc_warning_notice_status));
        assertFalse(checked(more, R.id.sc_offline_alarm_status));

        click(more, R.id.sc_offline_alarm_status);
        await(() -> checked(more, R.id.sc_offline_alarm_status));
        click(more, R.id.sc_warning_notice_status);
        await(() -> !checked(more, R.id.sc_warning_notice_status));

        // copy IMEI/SIM; a 6-hour share link (share/trajectory/add.do) copied
        click(more, R.id.iv_copy_imei);
        assertEquals(text(more, R.id.tv_device_imei) + "\n" + text(more, R.id.tv_device_simno), clip());
        click(more, R.id.ll_share);
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.share_6time).performClick();
        share.getContentView().findViewById(R.id.copy_shareLy2).performClick();
        await(() -> clip().contains("shareId=S50401-"));
        assertTrue(clip().contains("page=tailAfter") && clip().endsWith("&carId=50401"));

        MoreDeviceInfoActivity again = openMore("50401");
        await(() -> checked(again, R.id.sc_offline_alarm_status));
        assertFalse(checked(again, R.id.sc_warning_notice_status));
    }

    @Test
    public void detailsFromTheMorePageEditTheNameAndContactWhichAreSavedAndShown() throws Exception {
        login("harbor_freight", "Harbor@2023");
        MoreDeviceInfoActivity more = openMore("50402");
        click(more, R.id.fl_device_info);
        DeviceDetailInfoActivity details = start(DeviceDetailInfoActivity.class, nextStarted());
        await(() -> text(details, R.id.tv_device_name).equals("Truck 12"));
        assertEquals("860016023781460", text(details, R.id.tv_imei_number));

        click(details, R.id.rl_device_name);
        UpdateDeviceInfoActivity edit = start(UpdateDeviceInfoActivity.class, nextStarted());
        EditText name = edit.findViewById(R.id.et_content);
        assertEquals("Truck 12", name.getText().toString());
        name.setText("Truck 12 (cold)");
        click(edit, R.id.iv_tick);
        await(edit::isFinishing);

        DeviceDetailInfoActivity shown = start(DeviceDetailInfoActivity.class, withCarId(DeviceDetailInfoActivity.class, "50402"));
        await(() -> text(shown, R.id.tv_device_name).equals("Truck 12 (cold)"));

        // the contact person from its row, the phone from the row's "edit" choice: both read back on the page
        click(shown, R.id.rl_device_contact_person);
        UpdateDeviceInfoActivity person = start(UpdateDeviceInfoActivity.class, nextStarted());
        ((EditText) person.findViewById(R.id.et_content)).setText("Liu Yang");
        click(person, R.id.iv_tick);
        await(person::isFinishing);
        click(shown, R.id.rl_device_contact_number);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.board_2));
        UpdateDeviceInfoActivity phone = start(UpdateDeviceInfoActivity.class, nextStarted());
        ((EditText) phone.findViewById(R.id.et_content)).setText("13800138000");
        click(phone, R.id.iv_tick);
        await(phone::isFinishing);
        DeviceDetailInfoActivity again = start(DeviceDetailInfoActivity.class, withCarId(DeviceDetailInfoActivity.class, "50402"));
        await(() -> text(again, R.id.tv_device_name).equals("Truck 12 (cold)"));
        assertEquals("Liu Yang", text(again, R.id.tv_device_contact_person));
        assertEquals("13800138000", text(again, R.id.tv_device_contact_number));
    }

    @Test
    public void chosenDeviceIconIsSavedOnTheServer() throws Exception {
        login("northstar", "Northstar#88");
        // as the dealer's device page opens it: the device and its current icon type
        Intent intent = withCarId(CarLogoActivity.class, "50301").putExtra("carType", 1);
        CarLogoActivity logos = start(CarLogoActivity.class, intent);
        tap(logos.findViewById(R.id.logo_van));
        tap(logos.findViewById(R.id.tv_confirm));
        await(logos::isFinishing);
        assertEquals("5", AddressResolver.getApiService().getCarInfo(AddressResolver.getToken(), "50301").execute().body().getData().carType);
    }

    @Test
    public void voiceRecordingsAreListedMarkedReadOnOpeningAndTheSelectedOneDeleted() throws Exception {
        login("harbor_freight", "Harbor@2023");
        assertEquals(2, unreadRecordings("50401"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceMsgActivity.class)
                .putExtra("carId", "50401").putExtra("status", 1).putExtra("car_name", "Truck 11");
        VoiceMsgActivity voice = start(VoiceMsgActivity.class, intent);
        assertEquals("Truck 11", text(voice, R.id.titleTv));
        ListView list = (ListView) voice.findViewById(R.id.listview);
        VoiceDetailAdapter adapter = (VoiceDetailAdapter) list.getAdapter();
        await(() -> adapter.getCount() == 3);
        await(() -> unreadRecordings("50401") == 0);

        // edit mode: the oldest recording is selected and deleted, on the screen and on the server
        tap(voice.findViewById(R.id.delete_iv));
        tap(voice.findViewById(R.id.check_all_layout));                   // select all, then none again
        assertEquals(voice.getString(R.string.deselect_all), text(voice, R.id.checkAllTv));
        tap(voice.findViewById(R.id.check_all_layout));
        int oldest = position(adapter, "700004");
        tap(adapter.getView(oldest, null, list).findViewById(R.id.selectIv));
        tap(voice.findViewById(R.id.delete_confirm));
        await(() -> adapter.getCount() == 2);
        assertEquals(-1, position(adapter, "700004"));
        assertEquals(2, AddressResolver.getApiService().listVoiceMessages(AddressResolver.getToken(), "50401", 20, 1)
                .execute().body().getData().size());
    }

    @Test
    public void recordButtonStartsARecordingOnTheDevice() throws Exception {
        login("lin.wei", "LinWei@2024");
        VoiceMsgActivity voice = start(VoiceMsgActivity.class, voicePage("50203", "Pet tag")); // machineType 40
        TextView record = (TextView) voice.findViewById(R.id.voice_tv);
        // the device can record (remoteControl/voice/recording.do): the button is offered
        settled();
        assertEquals(R.drawable.bg_blue, background(record));
        tap(record);
        await(() -> commands(PET_TAG_IMEI).contains("SOUND,1#"));
        await(() -> background(record) == R.drawable.bg_grey);
        tap(record);
        assertEquals(voice.getString(R.string.record_number_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(1, java.util.Collections.frequency(commands(PET_TAG_IMEI), "SOUND,1#"));
    }

    @Test
    public void aTappedRecordingIsFetchedAndPlayedAndOlderOnesOpenOnTheirOwnPage() throws Exception {
        login("test01", "<demo-password>");
        VoiceMsgActivity voice = start(VoiceMsgActivity.class, voicePage("50101", "Van 01"));
        ListView list = (ListView) voice.findViewById(R.id.listview);
        VoiceDetailAdapter adapter = (VoiceDetailAdapter) list.getAdapter();
        await(() -> adapter.getCount() > 0);
        // a recording with its link (voice/getVoice.do) plays through ExoPlayer to its end, and its icon stops
        list.performItemClick(null, 0, 0);
        assertTrue(playing(adapter));
        com.google.android.exoplayer2.ExoPlayer exo = (com.google.android.exoplayer2.ExoPlayer)
                field(com.valrevan.immediateposition.util.VoicePlayer.class, "exoPlayer");
        await(ticking(() -> !playing(adapter)));
        assertEquals(com.google.android.exoplayer2.Player.STATE_ENDED, exo.getPlaybackState());
        assertNull(exo.getPlayerError());
        assertTrue(exo.getCurrentMediaItem().playbackProperties.uri.toString()
                .endsWith("voiceId=" + ((VoiceMsgDetail) adapter.getItem(0)).getVoiceId()));

        // pulled down past the last page, the list offers the summary, which opens the older recordings' page
        ((com.scwang.smartrefresh.layout.api.RefreshLayout) voice.findViewById(R.id.refreshLayout)).autoRefresh();
        await(() -> list.getHeaderViewsCount() == 1);
        laidOut(list);
        list.getChildAt(0).performClick();
        Intent older = nextStarted();
        assertEquals(VoiceMsgSecondaryActivity.class.getName(), older.getComponent().getClassName());
        VoiceMsgSecondaryActivity page = start(VoiceMsgSecondaryActivity.class, older);
        assertEquals("Van 01", text(page, R.id.tv_title));
        ListView olderList = (ListView) page.findViewById(R.id.listview);
        VoiceDetailAdapter olderAdapter = (VoiceDetailAdapter) olderList.getAdapter();
        await(() -> olderAdapter.getCount() > 0);
        for (int i = 0; i < olderAdapter.getCount(); i++) {
            assertTrue(((VoiceMsgDetail) olderAdapter.getItem(i)).getRecTime().compareTo(older.getStringExtra("end_time")) <= 0);
        }
        // one without a link is fetched by its id and played through VLC (stand-in) to its end
        olderList.performItemClick(null, 0, 0);
        assertTrue(playing(olderAdapter) && com.valrevan.immediateposition.util.VoicePlayer.isPlaying());
        await(() -> !playing(olderAdapter));
        assertFalse(com.valrevan.immediateposition.util.VoicePlayer.isPlaying());
    }

    @Test
    public void pickerFromAFenceTicksItsBoundDevicesAndBindsAFoundOne() throws Exception {
        login("test01", "<demo-password>");
        ContactDeviceActivity picker = openPickerFor("Futian office");
        // the fence's groups (carFenceBound/getCarGroupAndStatus.do): the devices bound to it are ticked
        row(picker, R.id.recyclerView, "Delivery vans(2)").performClick();
        assertEquals(bound("Van 01"), fenceBox(row(picker, R.id.recyclerView, "Van 01")).isChecked());
        assertEquals(bound("Van 02"), fenceBox(row(picker, R.id.recyclerView, "Van 02")).isChecked());
        assertTrue(bound("Van 01") || bound("Van 02"));

        // a search (carFenceBound/searchCarWithStatus.do) finds Exec Sedan alone; ticked and confirmed, it is bound
        assertFalse(bound("Exec Sedan"));
        search(picker, "Sedan");
        View found = row(picker, R.id.recyclerView, "Exec Sedan");
        assertNull(find(picker.findViewById(R.id.recyclerView), "Van 01"));
        fenceBox(found).setChecked(true);
        click(picker, R.id.tv_confirm);
        await(() -> bound("Exec Sedan"));
        assertTrue(picker.isFinishing());
    }

    // ------------------------------------------------------------------ the rules behind them

    @Test
    public void customRangeRefusesAnEndBeforeItsStartOrMoreThan31DaysLater() throws Exception {
        login("test01", "<demo-password>");
        TileReplayActivity replay = start(TileReplayActivity.class, withDevice(TileReplayActivity.class, "50101"));
        await(() -> pathPoints(replay.findViewById(R.id.mapView)) > 1);
        String shownStart = text(replay, R.id.tv_startTime);
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, -1);

        pickRange(replay, at(day, 12), at(day, 10));
        assertEquals(replay.getString(R.string.time_error), ShadowToast.getTextOfLatestToast());
        java.util.Calendar longAgo = (java.util.Calendar) day.clone();
        longAgo.add(java.util.Calendar.DAY_OF_MONTH, -40);
        pickRange(replay, at(longAgo, 10), at(day, 10));
        assertEquals(replay.getString(R.string.time_span_exceeds), ShadowToast.getTextOfLatestToast());
        assertEquals(shownStart, text(replay, R.id.tv_startTime));

        pickRange(replay, at(day, 10), at(day, 12));
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(day.getTime());
        assertEquals(date + " 10:00:00", text(replay, R.id.tv_startTime));
        assertEquals(date + " 12:00:59", text(replay, R.id.tv_endTime));
        await(() -> pathPoints(replay.findViewById(R.id.mapView)) > 1);
    }

    @Test
    public void autoRecordingOnHoldsTheRecordButtonIsReadBackOnReopeningAndOffGivesItBack() throws Exception {
        login("lin.wei", "LinWei@2024");
        VoiceMsgActivity voice = start(VoiceMsgActivity.class, voicePage("50203", "Pet tag"));
        TextView record = (TextView) voice.findViewById(R.id.voice_tv);
        settled(); // the state reads at opening (one from the first tick) have landed
        View settings = recordSettings(voice);
        CompoundButton auto = settings.findViewById(R.id.auto_recording_sc);
        assertFalse(auto.isChecked());
        auto.setChecked(true);
        tap(settings.findViewById(R.id.btnConfirm));
        await(() -> commands(PET_TAG_IMEI).contains("SNDREC,1#") && commands(PET_TAG_IMEI).contains("ALSND,1#"));
        await(() -> background(record) == R.drawable.bg_grey);
        tap(record);
        assertEquals(voice.getString(R.string.record_on_tip), ShadowToast.getTextOfLatestToast());

        // a reopened page reads auto-recording back (orderLog/getLastLog.do, once the device has answered)
        await(() -> commands(PET_TAG_IMEI, 3).contains("SNDREC,1#"));
        VoiceMsgActivity again = start(VoiceMsgActivity.class, voicePage("50203", "Pet tag"));
        TextView record2 = (TextView) again.findViewById(R.id.voice_tv);
        await(() -> {
            try {
                tap(record2);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return again.getString(R.string.record_on_tip).equals(ShadowToast.getTextOfLatestToast());
        });
        View settings2 = recordSettings(again);
        CompoundButton auto2 = settings2.findViewById(R.id.auto_recording_sc);
        await(auto2::isChecked);
        auto2.setChecked(false);
        tap(settings2.findViewById(R.id.btnConfirm));
        await(() -> commands(PET_TAG_IMEI).contains("SNDREC,0#"));
        await(ticking(() -> background(record2) == R.drawable.bg_blue));
    }

    @Test
    public void smartRecordingIsSetInItsOwnSettingsAndReadBackOnReopening() throws Exception {
        login("tan.mei", "TanMei@2025");
        VoiceMsgActivity voice = start(VoiceMsgActivity.class, voicePage("50001", "Dash cam"));
        TextView record = (TextView) voice.findViewById(R.id.voice_tv);
        settled(); // the state reads at opening (one from the first tick) have landed
        View settings = recordSettings(voice); // machineType 96: the smart-recording settings
        CompoundButton smart = settings.findViewById(R.id.smart_recording_sc);
        assertFalse(smart.isChecked());
        smart.setChecked(true);
        tap(settings.findViewById(R.id.tv_recording_time));
        ListView times = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        times.performItemClick(null, 2, 2);
        assertEquals(voice.getString(R.string.voice_set_120), ((TextView) settings.findViewById(R.id.tv_recording_time)).getText().toString());
        tap(settings.findViewById(R.id.tv_sure));
        await(() -> commands(DASH_CAM_IMEI).contains("SODALM,ON,0,3,2,120#"));
        settled(); // its answer has landed: a tap before it would send a recording through the still offered button
        assertTrue(tipOnTap(record, voice.getString(R.string.record_on_tip)));

        // a reopened page reads smart recording back (orderLog/getLastLog.do, once the device has answered)
        await(() -> commands(DASH_CAM_IMEI, 3).contains("SODALM,ON,0,3,2,120#"));
        ShadowToast.reset();
        VoiceMsgActivity again = start(VoiceMsgActivity.class, voicePage("50001", "Dash cam"));
        TextView record2 = (TextView) again.findViewById(R.id.voice_tv);
        await(() -> tipOnTap(record2, again.getString(R.string.record_on_tip)));
        CompoundButton smart2 = recordSettings(again).findViewById(R.id.smart_recording_sc);
        await(smart2::isChecked);
    }

    @Test
    public void overSpeedLimitMustBeAPositiveNumberAndTheSavedLimitIsShown() throws Exception {
        login("harbor_freight", "Harbor@2023");
        MoreDeviceInfoActivity more = openMore("50402");
        await(() -> checked(more, R.id.sc_warning_notice_status));
        click(more, R.id.sc_over_speed_alarm_status);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText limit = pop.getContentView().findViewById(R.id.et_overspeed);
        View sure = pop.getContentView().findViewById(R.id.tv_setting_submit);

        limit.setText("");
        sure.performClick();
        assertEquals(more.getString(R.string.please_input_overspeed_value), ShadowToast.getTextOfLatestToast());
        limit.setText("0");
        sure.performClick();
        assertEquals(more.getString(R.string.dialog_over_speed_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(pop.isShowing());

        limit.setText("95");
        sure.performClick();
        await(() -> text(more, R.id.tv_over_speed_alarm_status).equals("95(km/h)"));
        assertTrue(checked(more, R.id.sc_over_speed_alarm_status));
        MoreDeviceInfoActivity again = openMore("50402");
        await(() -> text(again, R.id.tv_over_speed_alarm_status).equals("95(km/h)"));
    }

    @Test
    public void emptyDeviceNameIsRefusedWithItsHintAndNothingIsSent() throws Exception {
        login("harbor_freight", "Harbor@2023");
        Intent intent = withCarId(UpdateDeviceInfoActivity.class, "50401").putExtra("oType", 2).putExtra("content", "Truck 11");
        UpdateDeviceInfoActivity edit = start(UpdateDeviceInfoActivity.class, intent);
        EditText name = edit.findViewById(R.id.et_content);
        name.setText("");
        click(edit, R.id.iv_tick);
        assertEquals(edit.getString(R.string.update_device_info), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals("Truck 11", AddressResolver.getApiService().getCarInfo(AddressResolver.getToken(), "50401").execute().body().getData().machineName);
    }

    @Test
    public void pickerBindsTheTickedAndUnbindsTheUntickedInOneConfirm() throws Exception {
        login("test01", "<demo-password>");
        // one of the two vans is bound to the fence (Van 01 in the seed): swap them in one confirm
        String on = bound("Van 01") ? "Van 01" : "Van 02";
        String off = on.equals("Van 01") ? "Van 02" : "Van 01";
        assertFalse(bound(off));
        ContactDeviceActivity picker = openPickerFor("Futian office");
        row(picker, R.id.recyclerView, "Delivery vans(2)").performClick();
        fenceBox(row(picker, R.id.recyclerView, on)).setChecked(false);
        fenceBox(row(picker, R.id.recyclerView, off)).setChecked(true);
        click(picker, R.id.tv_confirm);
        await(() -> bound(off) && !bound(on));
    }

    // ------------------------------------------------------------------ the user's steps

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent withDevice(Class<?> screen, String carId) {
        Device device = new Device();
        device.carId = carId;
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("device", device);
    }

    private static Intent withCarId(Class<?> screen, String carId) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("carId", carId);
    }

    /** The more page as the card's "more" opens it (launch puts the carId), once the device's record is shown */
    private static MoreDeviceInfoActivity openMore(String carId) throws InterruptedException {
        MoreDeviceInfoActivity more = start(MoreDeviceInfoActivity.class, withCarId(MoreDeviceInfoActivity.class, carId));
        await(() -> text(more, R.id.tv_device_imei).contains("IMEI"));
        shadowOf(Looper.getMainLooper()).idle();
        return more;
    }

    /** The fence list's "add device" of one fence opens the picker for it */
    private static ContactDeviceActivity openPickerFor(String fence) throws Exception {
        ElectronicFenceManagementActivity fences = Robolectric.buildActivity(ElectronicFenceManagementActivity.class).setup().get();
        View fenceRow = row(fences, R.id.rv_fence, fence);
        click(fenceRow.findViewById(R.id.ll_add_fence_device));
        Intent toPicker = nextStarted();
        assertEquals(ContactDeviceActivity.class.getName(), toPicker.getComponent().getClassName());
        return start(ContactDeviceActivity.class, toPicker);
    }

    private static void search(ContactDeviceActivity picker, String text) {
        EditText box = (EditText) picker.findViewById(R.id.et_search);
        box.setText(text);
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** ClickGuard.isFastClick lets one click through per 500 ms of wall time */
    private static void tap(View view) throws Exception {
        AppTestSupport.clearTapClock();
        click(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The custom range: the start picker's wheels set and confirmed, then the end picker's */
    private static void pickRange(TileReplayActivity replay, java.util.Calendar from, java.util.Calendar to) throws Exception {
        tap(replay.findViewById(R.id.tv_customTime));
        pickTime(replay, "start", from);
        pickTime(replay, "end", to);
    }

    private static void pickTime(TileReplayActivity replay, String tag, java.util.Calendar c) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View wheels = ((androidx.fragment.app.DialogFragment) replay.getSupportFragmentManager().findFragmentByTag(tag)).requireView();
        ((android.widget.NumberPicker) wheels.findViewWithTag("year")).setValue(c.get(java.util.Calendar.YEAR));
        ((android.widget.NumberPicker) wheels.findViewWithTag("month")).setValue(c.get(java.util.Calendar.MONTH) + 1);
        ((android.widget.NumberPicker) wheels.findViewWithTag("day")).setValue(c.get(java.util.Calendar.DAY_OF_MONTH));
        ((android.widget.NumberPicker) wheels.findViewWithTag("hour")).setValue(c.get(java.util.Calendar.HOUR_OF_DAY));
        ((android.widget.NumberPicker) wheels.findViewWithTag("minute")).setValue(c.get(java.util.Calendar.MINUTE));
        wheels.findViewWithTag("sure").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static java.util.Calendar at(java.util.Calendar day, int hour) {
        java.util.Calendar c = (java.util.Calendar) day.clone();
        c.set(java.util.Calendar.HOUR_OF_DAY, hour);
        c.set(java.util.Calendar.MINUTE, 0);
        return c;
    }

    // ------------------------------------------------------------------ what the screens and the server show

    private static final String PET_TAG_IMEI = "862104051736638";
    private static final String DASH_CAM_IMEI = "865501090024416";

    /** As the card's audio button opens the device's recordings */
    private static Intent voicePage(String carId, String name) {
        return new Intent(RuntimeEnvironment.getApplication(), VoiceMsgActivity.class)
                .putExtra("carId", carId).putExtra("status", 1).putExtra("car_name", name);
    }

    /** The recording settings (the gear, once the device's model is known) */
    private static View recordSettings(VoiceMsgActivity voice) throws Exception {
        await(() -> voice.findViewById(R.id.settingIv).hasOnClickListeners());
        assertNull(voice.findViewById(R.id.setting_iv)); // one gear only, the bound one
        tap(voice.findViewById(R.id.settingIv));
        androidx.fragment.app.DialogFragment pop = (androidx.fragment.app.DialogFragment)
                voice.getSupportFragmentManager().getFragments().get(0);
        shadowOf(Looper.getMainLooper()).idle();
        return pop.requireView();
    }

    /** Whether a tap on the record button only toasts that tip (the button is not offered) */
    private static boolean tipOnTap(TextView button, String tip) {
        try {
            tap(button);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return background(button) == R.drawable.bg_grey && tip.equals(ShadowToast.getTextOfLatestToast());
    }

    /** The record button's look: offered (blue) or only a tip (grey) */
    private static int background(TextView button) {
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    private static boolean playing(VoiceDetailAdapter adapter) {
        try {
            return (Boolean) field(adapter, "playing");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The commands the server holds for the device, newest first (orderLog/getByImeiPage.do) */
    private static java.util.List<String> commands(String imei) {
        return commands(imei, -1);
    }

    /** Those in one log state (3: the device answered), or all for -1 */
    private static java.util.List<String> commands(String imei, int state) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (com.valrevan.immediateposition.data.entity.command.Record r : AddressResolver.getApiService()
                .getOrderLogsByImeiPageObservable(AddressResolver.getToken(), imei, 1, 50).blockingFirst().getData()) {
            if (state == -1 || r.state == state) out.add(r.orderValue);
        }
        return out;
    }

    private static String clip() {
        android.content.ClipboardManager board = (android.content.ClipboardManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        return board.hasPrimaryClip() ? board.getPrimaryClip().getItemAt(0).getText().toString() : "";
    }

    /** The replay's numbered stop markers (their ids are their indexes) */
    private static java.util.List<Marker> stopMarkers(MapView map) {
        java.util.List<Marker> stops = new java.util.ArrayList<>();
        for (Object o : map.getOverlays()) {
            if (o instanceof Marker && ((Marker) o).getId() != null && ((Marker) o).getId().matches("\\d+")) stops.add((Marker) o);
        }
        return stops;
    }

    /** The device sends a fix: its position on the server changes (the stand-in has no device gateway) */
    private static void deviceReports(long carId, double lat, double lng, int speed) throws Exception {
        Object device = ((Map<?, ?>) field(field(server, "state"), "devices")).get(carId);
        Object position = field(device, "position");
        set(position, "lat", lat);
        set(position, "lng", lng);
        set(position, "speed", speed);
    }

    /** Whether the server has the device bound to Futian office (7001) */
    private static boolean bound(String name) {
        try {
            DeviceList found = AddressResolver.getApiService().searchFenceCarsWithStatus(1001, name, true, 0, "7001",
                    AddressResolver.getToken()).execute().body();
            for (Device d : found.data) if (name.equals(d.machineName)) return d.boundFence;
            return false;
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static int unreadRecordings(String carId) {
        try {
            int unread = 0;
            for (VoiceMsgDetail d : AddressResolver.getApiService().listVoiceMessages(AddressResolver.getToken(), carId, 20, 1)
                    .execute().body().getData()) {
                if (d.getReadFlag() == 0) unread++;
            }
            return unread;
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static int position(VoiceDetailAdapter adapter, String voiceId) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (voiceId.equals(((VoiceMsgDetail) adapter.getItem(i)).getVoiceId())) return i;
        }
        return -1;
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = (o instanceof Class ? (Class<?>) o : o.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static void set(Object o, String name, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    private static boolean markerAt(MapView map, GeoPoint p) {
        for (Object o : map.getOverlays()) {
            if (o instanceof Marker && ((Marker) o).getPosition().distanceToAsDouble(p) < 1) return true;
        }
        return false;
    }

    /** The most points any drawn path of the replay holds */
    private static int pathPoints(MapView map) {
        int most = 0;
        for (Object o : map.getOverlays()) {
            if (o instanceof Polyline) most = Math.max(most, ((Polyline) o).getActualPoints().size());
        }
        return most;
    }

    /** Polls and animations run on the main looper's clock: let it move while waiting */
    private static BooleanSupplier ticking(BooleanSupplier done) {
        return () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        };
    }

    private static boolean checked(Activity a, int id) {
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static CheckBox fenceBox(View row) {
        return row.findViewById(R.id.check_fence);
    }

    /** The row of the screen's list showing text, once the network has filled it (the picker's tabs and search make a new list) */
    private static View row(Activity screen, int list, String text) throws InterruptedException {
        View[] found = new View[1];
        await(() -> {
            ViewGroup group = (ViewGroup) screen.findViewById(list);
            if (group == null) return false;
            laidOut(group);
            for (int i = 0; i < group.getChildCount(); i++) {
                if (find(group.getChildAt(i), text) != null) return (found[0] = group.getChildAt(i)) != null;
            }
            return false;
        });
        return found[0];
    }

    private static View laidOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 480, 4000);
        return v;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void overSpeedAndStaticLimitsTooLongForAnIntGetTheirRangeTipsAndThePopsStayOpen() throws Exception {
        login("harbor_freight", "Harbor@2023");
        MoreDeviceInfoActivity more = openMore("50401");
        settled(); // the alarm settings are in
        click(more, R.id.sc_over_speed_alarm_status);
        PopupWindow speed = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) speed.getContentView().findViewById(R.id.et_overspeed)).setText("30000000000");
        speed.getContentView().findViewById(R.id.tv_setting_submit).performClick();
        assertEquals(more.getString(R.string.dialog_over_speed_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(speed.isShowing());
        speed.dismiss();

        click(more, R.id.sc_static_threshold_status);
        PopupWindow still = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) still.getContentView().findViewById(R.id.et_over_speed)).setText("30000000000");
        still.getContentView().findViewById(R.id.tv_submit).performClick();
        assertEquals(more.getString(R.string.threshold_range) + ": 0-10", ShadowToast.getTextOfLatestToast());
        assertTrue(still.isShowing());
    }
}
