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
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.prefs.SharedPrefs;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.pointinterest.PointPlaces;
import com.valrevan.immediateposition.event.FenceSelectEvent;
import com.valrevan.immediateposition.tracking.CarListManager;
import com.valrevan.immediateposition.ui.activity.me.FenceManagerActivity;
import com.valrevan.immediateposition.ui.activity.me.PointInterestActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.AreaListActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.CorrelationCarActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.ElectronicFenceManagementActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.FenceActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.FenceTypeManagerActivity;
import com.valrevan.immediateposition.ui.activity.me.pointinterest.CreatePointInterestBaiDuActivity;
import com.valrevan.immediateposition.ui.activity.me.pointinterest.CreatePointInterestGoogleActivity;
import com.valrevan.immediateposition.ui.activity.me.pointinterest.PoiInterestGroupManagementActivity;
import com.valrevan.immediateposition.support.AppTestSupport;
import com.valrevan.immediateposition.support.JobTest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.tileprovider.tilesource.bing.BingMapTileSource;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;


/** Jobs against the platform stand-in: fences (list, circle, areas, linked devices, a device's fences) and POIs. */
@RunWith(RobolectricTestRunner.class)
public class FencesPoiJobsTest extends JobTest {

    private final List<ActivityController<?>> editors = new ArrayList<>();

    /** The fence editors register with EventBus (and their map fragments too): end them with the test */
    @After
    public void closeEditors() {
        for (ActivityController<?> editor : editors) editor.pause().stop().destroy();
    }

    @Test
    public void circleFenceIsCreatedListedRenamedAndDeleted() throws Exception {
        login("northstar", "Northstar#88");
        SharedPrefs.putInt("SP_MAP_TYPE", 0);
        click(fenceList(), R.id.iv_add_fence);
        FenceTypeManagerActivity editor = editor(FenceTypeManagerActivity.class, nextStarted());
        ((EditText) editor.findViewById(R.id.nameEt)).setText("Depot");
        click(editor, R.id.inCB);
        click(editor, R.id.tv_submit);
        assertEquals(FenceManagerActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(editor.isFinishing());

        ElectronicFenceManagementActivity list = fenceList();
        View row = row(list.findViewById(R.id.rv_fence), "Depot");
        assertEquals("[0]", ((TextView) row.findViewById(R.id.tv_correlation_number)).getText().toString());

        click(row.findViewById(R.id.ll_editor_fence));
        Intent edit = nextStarted();
        assertEquals(FenceTypeManagerActivity.class.getName(), edit.getComponent().getClassName());
        assertNotNull(edit.getParcelableExtra("geo_id"));
        editor = editor(FenceTypeManagerActivity.class, edit);
        assertEquals("Depot", ((EditText) editor.findViewById(R.id.nameEt)).getText().toString());
        ((EditText) editor.findViewById(R.id.nameEt)).setText("Depot east");
        click(editor, R.id.tv_submit);
        FenceTypeManagerActivity saved = editor;
        await(saved::isFinishing);

        list = fenceList();
        assertNull(find(list.findViewById(R.id.rv_fence), "Depot"));
        click(row(list.findViewById(R.id.rv_fence), "Depot east").findViewById(R.id.ll_delete_fence));
        ElectronicFenceManagementActivity shown = list;
        await(() -> find(shown.findViewById(R.id.rv_fence), "Depot east") == null);
        assertNull(find(fenceList().findViewById(R.id.rv_fence), "Depot east"));
    }

    @Test
    public void aCircleFenceSavedUnchangedKeepsItsRadius() throws Exception {
        login("test01", "<demo-password>");
        SharedPrefs.putInt("SP_MAP_TYPE", 0);
        click(row(fenceList().findViewById(R.id.rv_fence), "Futian office").findViewById(R.id.ll_editor_fence));
        FenceTypeManagerActivity editor = editor(FenceTypeManagerActivity.class, nextStarted());
        click(editor, R.id.tv_submit);
        await(editor::isFinishing);
        click(row(fenceList().findViewById(R.id.rv_fence), "Futian office").findViewById(R.id.ll_editor_fence));
        assertEquals(500, ((FenceManager) nextStarted().getParcelableExtra("geo_id")).radius);
    }

    @Test
    public void demoMayNotAddFencesAndABoundFenceIsNotDeleted() throws Exception {
        login("test01", "<demo-password>");
        ElectronicFenceManagementActivity list = fenceList();
        click(list, R.id.iv_add_fence);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(ShadowToast.showedToast(list.getString(2131821057)));

        // the server refuses the demo account too, when the editor is reached anyway
        FenceTypeManagerActivity editor = editor(FenceTypeManagerActivity.class, null);
        ((EditText) editor.findViewById(R.id.nameEt)).setText("Demo yard");
        click(editor, R.id.tv_submit);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        View bound = row(list.findViewById(R.id.rv_fence), "Futian office");
        click(bound.findViewById(R.id.ll_delete_fence));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("1"));
        View again = row(fenceList().findViewById(R.id.rv_fence), "Futian office");
        assertEquals("[1]", ((TextView) again.findViewById(R.id.tv_correlation_number)).getText().toString());
        assertNull(find(fenceList().findViewById(R.id.rv_fence), "Demo yard"));
    }

    @Test
    public void linkedDeviceIsUnboundAndTheDevicesFencesBindAndUnbindIt() throws Exception {
        login("test01", "<demo-password>");
        PosApp.getInstance().tipDialogEnabled = true;
        ElectronicFenceManagementActivity list = fenceList();
        click(row(list.findViewById(R.id.rv_fence), "Futian office").findViewById(R.id.ll_correlation_number));
        Intent linked = nextStarted();
        assertEquals("7001", linked.getStringExtra("fenceId"));
        CorrelationCarActivity cars = Robolectric.buildActivity(CorrelationCarActivity.class, linked).setup().get();
        click(cars, R.id.tv_sure);
        assertTrue(ShadowToast.showedToast(cars.getString(R.string.fence_select_car)));
        assertFalse(cars.isFinishing());
        click(row(row(cars.findViewById(R.id.rv_group), "Van 01").findViewById(R.id.rv_car), "Van 01"));
        click(cars, R.id.tv_sure);
        await(cars::isFinishing);
        assertEquals("[0]", linkedCount("Futian office"));

        Device van = new Device();
        van.carId = "50101";
        van.machineName = "Van 01";
        FenceManagerActivity fences = Robolectric.buildActivity(FenceManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FenceManagerActivity.class).putExtra("device", van)).setup().get();
        View[] found = new View[1];
        await(() -> (found[0] = find(fences.getWindow().getDecorView(), "Futian office")) != null);
        CheckBox check = checkBoxOf(found[0]);
        assertFalse(check.isChecked());
        check.setChecked(true);
        click(fences, R.id.tvSubmit);
        await(() -> tipShown(fences.getString(R.string.bind_success)));
        assertEquals("[1]", linkedCount("Futian office"));

        // unbound from the same screen once its list shows the binding, then bound again (as the seed has it)
        toggleAndSubmit(fences, "Futian office", true);
        assertEquals("[0]", linkedCount("Futian office"));
        toggleAndSubmit(fences, "Futian office", false);
        assertEquals("[1]", linkedCount("Futian office"));
    }

    /** On a device's fences: once the fence's box shows checked, flips it and submits, until the answer's tip */
    private static void toggleAndSubmit(FenceManagerActivity fences, String fence, boolean checked) throws Exception {
        View[] found = new View[1];
        await(() -> (found[0] = find(fences.getWindow().getDecorView(), fence)) != null
                && checkBoxOf(found[0]).isChecked() == checked);
        checkBoxOf(found[0]).setChecked(!checked);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600)); // the last tip times out
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        click(fences, R.id.tvSubmit);
        await(() -> ShadowDialog.getLatestDialog() != before && tipShown(fences.getString(R.string.bind_success)));
    }

    @Test
    public void areaLevelsNarrowDownAndConfirmNeedsACityOrDistrict() throws Exception {
        login("northstar", "Northstar#88");
        List<FenceSelectEvent> chosen = new ArrayList<>();
        Object receiver = new Receiver(chosen);
        EventBus.getDefault().register(receiver);
        try {
            AreaListActivity areas = Robolectric.buildActivity(AreaListActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), AreaListActivity.class).putExtra("type", 3)).setup().get();
            ViewGroup rv = areas.findViewById(R.id.rv_area);
            click(row(rv, "Guangdong"));
            row(rv, "Shenzhen");
            assertNull(find(rv, "Guangdong"));
            click(areas, R.id.tv_confirm_batch);
            assertTrue(chosen.isEmpty());
            assertFalse(areas.isFinishing());

            click(row(rv, "Shenzhen"));
            row(rv, "Nanshan");
            assertNull(find(rv, "Guangzhou"));
            click(row(rv, "Nanshan"));
            click(areas, R.id.tv_confirm_batch);
            assertEquals(1, chosen.size());
            assertEquals(3, chosen.get(0).getType());
            assertEquals("Guangdong-Shenzhen-Nanshan", chosen.get(0).getDisplayText());
            assertEquals("440305", chosen.get(0).getCurrentAreaContent());
            assertTrue(areas.isFinishing());
        } finally {
            EventBus.getDefault().unregister(receiver);
        }
    }

    @Test
    public void poiGroupsAreAddedRenamedAndDeletedDownToNone() throws Exception {
        login("northstar", "Northstar#88");
        ActivityController<PointInterestActivity> screen = Robolectric.buildActivity(PointInterestActivity.class).setup();
        ExpandableListView places = (ExpandableListView) screen.get().findViewById(R.id.point_expandable);
        click(screen.get(), R.id.setting_iv);
        PoiInterestGroupManagementActivity groups = Robolectric.buildActivity(PoiInterestGroupManagementActivity.class, nextStarted()).setup().get();
        androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) groups.findViewById(R.id.poi_group_recycle);

        click(groups, R.id.add_iconLv);
        View pop = latestPopup().getContentView();
        ((EditText) pop.findViewById(R.id.add_group_et)).setText("Yards");
        click(pop.findViewById(R.id.ok));
        View yards = row(rv, "Yards");

        click(find(yards, "Yards"));
        pop = latestPopup().getContentView();
        ((EditText) pop.findViewById(R.id.nameEt)).setText("Yards west");
        click(pop.findViewById(R.id.confirmTv));
        View renamed = row(rv, "Yards west");
        screen.pause().resume();
        row(places, "Yards west(0)");

        // the last group deleted: both group screens empty again
        click(clickable(find(renamed, groups.getString(R.string.delete))));
        await(() -> rv.getAdapter().getItemCount() == 0);
        screen.pause().resume();
        await(() -> find(places, "Yards west(0)") == null);
    }

    @Test
    public void theSecondPoiGroupsDeleteRemovesThatGroup() throws Exception {
        login("test01", "<demo-password>");
        PoiInterestGroupManagementActivity groups = Robolectric.buildActivity(PoiInterestGroupManagementActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) groups.findViewById(R.id.poi_group_recycle);
        click(groups, R.id.add_iconLv);
        View pop = latestPopup().getContentView();
        ((EditText) pop.findViewById(R.id.add_group_et)).setText("Yards");
        click(pop.findViewById(R.id.ok));
        click(clickable(find(row(rv, "Yards"), groups.getString(R.string.delete))));
        await(() -> find(rv, "Yards") == null);
        row(rv, "Depots");
    }

    @Test
    public void placeIsCreatedListedEditedFoundAndDeleted() throws Exception {
        login("test01", "<demo-password>");
        ActivityController<PointInterestActivity> screen = Robolectric.buildActivity(PointInterestActivity.class).setup();
        ExpandableListView places = (ExpandableListView) screen.get().findViewById(R.id.point_expandable);
        row(places, "North depot");

        click(screen.get(), R.id.right_iv);
        Intent create = nextStarted();
        assertEquals(CreatePointInterestBaiDuActivity.class.getName(), create.getComponent().getClassName());
        CreatePointInterestBaiDuActivity editor = Robolectric.buildActivity(CreatePointInterestBaiDuActivity.class, create).setup().get();
        ((MapView) editor.findViewById(R.id.bmapView)).getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(22.58, 114.1)));
        click(editor, R.id.tv_save);
        View pop = latestPopup().getContentView();
        click(pop.findViewById(R.id.pop_determine_tv));
        assertTrue(ShadowToast.showedToast(editor.getString(R.string.add_failed)));
        ((EditText) pop.findViewById(R.id.name_et)).setText("South yard");
        click(pop.findViewById(R.id.point_interest2_iv));
        click(pop.findViewById(R.id.pop_determine_tv));
        await(editor::isFinishing);

        screen.pause().resume();
        click(row(places, "South yard").findViewById(R.id.click_layout));
        Intent edit = nextStarted();
        PointPlaces saved = edit.getParcelableExtra("pointPlace");
        assertEquals(22.58, saved.lat, 1e-6);
        assertEquals(114.1, saved.lon, 1e-6);
        assertEquals(3, saved.iconType);
        editor = Robolectric.buildActivity(CreatePointInterestBaiDuActivity.class, edit).setup().get();
        click(editor, R.id.tv_save);
        pop = latestPopup().getContentView();
        assertEquals("South yard", ((EditText) pop.findViewById(R.id.name_et)).getText().toString());
        ((EditText) pop.findViewById(R.id.name_et)).setText("South gate");
        click(pop.findViewById(R.id.pop_determine_tv));
        await(editor::isFinishing);

        screen.pause().resume();
        click(row(places, "South gate").findViewById(R.id.click_layout));
        assertEquals(3, ((PointPlaces) nextStarted().getParcelableExtra("pointPlace")).iconType);
        EditText search = (EditText) screen.get().findViewById(R.id.search_edit);
        search.setText("gate");
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await(() -> find(places, "North depot") == null);
        View gate = row(places, "South gate");

        gate.findViewById(R.id.click_layout).performLongClick();
        click(latestPopup().getContentView().findViewById(R.id.deleteLv));
        await(() -> find(places, "South gate") == null);
        screen.pause().resume();
        row(places, "North depot");
        assertNull(find(places, "South gate"));
    }

    @Test
    public void polygonFenceIsDrawnSavedAndListed() throws Exception {
        login("northstar", "Northstar#88");
        SharedPrefs.putInt("SP_MAP_TYPE", 0);
        PosApp.getInstance().tipDialogEnabled = true;
        click(fenceList(), R.id.iv_add_fence);
        Intent add = nextStarted();
        assertEquals(FenceTypeManagerActivity.class.getName(), add.getComponent().getClassName());
        FenceTypeManagerActivity editor = editor(FenceTypeManagerActivity.class, add);
        click(editor, R.id.fence_TypeLv);
        click(editor, R.id.tv_polygon_fence);
        View poly = editor.getSupportFragmentManager().findFragmentByTag("1").getView();
        ((EditText) poly.findViewById(R.id.nameEt)).setText("Yard ring");
        View map = poly.findViewById(R.id.mMapView);
        tap(map, 60, 60);
        org.osmdroid.api.IGeoPoint tapped = ((org.osmdroid.views.MapView) map).getProjection().fromPixels(60, 60); // under the first tap
        tap(map, 200, 80);
        click(poly.findViewById(R.id.tvEnter));
        assertTrue(tipShown(editor.getString(R.string.fence_point_count_limit)));
        tap(map, 120, 220);
        click(poly.findViewById(R.id.tvEnter));
        assertEquals(FenceManagerActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(editor.isFinishing());

        View row = row(fenceList().findViewById(R.id.rv_fence), "Yard ring");
        click(row.findViewById(R.id.ll_editor_fence));
        Intent edit = nextStarted();
        FenceManager kept = edit.getParcelableExtra("geo_id");
        assertEquals(1, kept.type);
        assertEquals(3, kept.points.split(";").length);
        String[] corner = kept.points.split(";")[0].split(",");   // longitude,latitude of the first tap's point
        assertEquals(tapped.getLongitude(), Double.parseDouble(corner[0]), 1e-5);
        assertEquals(tapped.getLatitude(), Double.parseDouble(corner[1]), 1e-5);
        editor = editor(FenceTypeManagerActivity.class, edit);
        poly = editor.getSupportFragmentManager().findFragmentByTag("1").getView();
        assertEquals("Yard ring", ((EditText) poly.findViewById(R.id.nameEt)).getText().toString());
    }

    @Test
    public void circleFenceOnTheDefaultMapKeepsItsCentreAndRadiusAndNeedsAnAlarm() throws Exception {
        login("northstar", "Northstar#88");
        PosApp.getInstance().tipDialogEnabled = true;
        click(fenceList(), R.id.iv_add_fence);
        Intent add = nextStarted();
        assertEquals(FenceActivity.class.getName(), add.getComponent().getClassName());
        FenceActivity editor = editor(FenceActivity.class, add);
        View circle = editor.getSupportFragmentManager().getFragments().get(0).getView();
        ((TextureMapView) circle.findViewById(R.id.mv_bmapView)).getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(22.55, 114.06)));
        click(circle.findViewById(R.id.iv_add));
        assertEquals("220m", ((TextView) circle.findViewById(R.id.radiusText)).getText().toString());
        ((EditText) circle.findViewById(R.id.person_nameEt)).setText("Port gate");
        click(circle.findViewById(R.id.person_submitTv));
        assertTrue(tipShown(editor.getString(R.string.string_choose_alarm)));
        click(circle.findViewById(R.id.person_inCB));
        click(circle.findViewById(R.id.person_submitTv));
        assertEquals(FenceManagerActivity.class.getName(), nextStarted().getComponent().getClassName());

        click(row(fenceList().findViewById(R.id.rv_fence), "Port gate").findViewById(R.id.ll_editor_fence));
        FenceManager kept = nextStarted().getParcelableExtra("geo_id");
        assertEquals(0, kept.type);
        assertEquals(220, kept.radius);
        assertEquals("114.06,22.55", kept.points);
        assertTrue(kept.inSwitch);
        assertFalse(kept.outSwitch);
    }

    @Test
    public void theFenceEditorsZoomButtonsZoomTheWayTheySay() throws Exception {
        login("northstar", "Northstar#88");
        FenceActivity baidu = editor(FenceActivity.class, null);
        View circle = baidu.getSupportFragmentManager().findFragmentByTag("0").getView();
        com.baidu.mapapi.map.BaiduMap circleMap = ((TextureMapView) circle.findViewById(R.id.mv_bmapView)).getMap();
        float zoom = circleMap.getMapStatus().zoom;
        click(circle.findViewById(R.id.zoomView).findViewById(R.id.flZoomInBtn));
        assertEquals(zoom + 1, circleMap.getMapStatus().zoom, 0.01);
        click(circle.findViewById(R.id.zoomView).findViewById(R.id.flZoomOutBtn));
        assertEquals(zoom, circleMap.getMapStatus().zoom, 0.01);

        click(baidu, R.id.fence_type_lv);
        click(baidu, R.id.tv_polygon_fence);
        shadowOf(Looper.getMainLooper()).idle();
        View poly = baidu.getSupportFragmentManager().findFragmentByTag("1").getView();
        com.baidu.mapapi.map.BaiduMap polyMap = ((TextureMapView) poly.findViewById(R.id.mv_bmapView)).getMap();
        zoom = polyMap.getMapStatus().zoom;
        click(poly.findViewById(R.id.zoomView).findViewById(R.id.flZoomInBtn));
        assertEquals(zoom + 1, polyMap.getMapStatus().zoom, 0.01);
        FenceActivity baiduArea = editor(FenceActivity.class, areaFence(FenceActivity.class));
        View area = baiduArea.getSupportFragmentManager().findFragmentByTag("2").getView();
        com.baidu.mapapi.map.BaiduMap areaMap = ((TextureMapView) area.findViewById(R.id.mv_bmapView)).getMap();
        zoom = areaMap.getMapStatus().zoom;
        click(area.findViewById(R.id.zoomView).findViewById(R.id.flZoomInBtn));
        assertEquals(zoom + 1, areaMap.getMapStatus().zoom, 0.01);

        SharedPrefs.putInt("SP_MAP_TYPE", 0);
        FenceTypeManagerActivity tiles = editor(FenceTypeManagerActivity.class, null);
        click(tiles, R.id.fence_TypeLv);
        click(tiles, R.id.tv_polygon_fence);
        View osm = tiles.getSupportFragmentManager().findFragmentByTag("1").getView();
        org.osmdroid.views.MapView osmMap = osm.findViewById(R.id.mMapView);
        double level = osmMap.getZoomLevelDouble();
        click(osm.findViewById(R.id.zoomView).findViewById(R.id.flZoomInBtn));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(level + 1, osmMap.getZoomLevelDouble(), 0.01);
        FenceTypeManagerActivity tilesArea = editor(FenceTypeManagerActivity.class, areaFence(FenceTypeManagerActivity.class));
        View osmArea = tilesArea.getSupportFragmentManager().findFragmentByTag("2").getView();
        org.osmdroid.views.MapView osmAreaMap = osmArea.findViewById(R.id.mMapView);
        level = osmAreaMap.getZoomLevelDouble();
        click(osmArea.findViewById(R.id.zoomView).findViewById(R.id.flZoomInBtn));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(level + 1, osmAreaMap.getZoomLevelDouble(), 0.01);
    }

    @Test
    public void theBingMapTypeShowsBingTilesInTheFenceAndPlaceEditors() throws Exception {
        login("northstar", "Northstar#88");
        SharedPrefs.putInt("SP_MAP_TYPE", 3);
        FenceTypeManagerActivity editor = editor(FenceTypeManagerActivity.class, null);
        View circle = editor.getSupportFragmentManager().findFragmentByTag("0").getView();
        assertTrue(tileSource(circle.findViewById(R.id.mMapView)) instanceof BingMapTileSource);
        click(editor, R.id.fence_TypeLv);
        click(editor, R.id.tv_polygon_fence);
        View poly = editor.getSupportFragmentManager().findFragmentByTag("1").getView();
        assertTrue(tileSource(poly.findViewById(R.id.mMapView)) instanceof BingMapTileSource);
        FenceTypeManagerActivity areaEditor = editor(FenceTypeManagerActivity.class, areaFence(FenceTypeManagerActivity.class));
        View area = areaEditor.getSupportFragmentManager().findFragmentByTag("2").getView();
        assertTrue(tileSource(area.findViewById(R.id.mMapView)) instanceof BingMapTileSource);

        CreatePointInterestGoogleActivity place = editor(CreatePointInterestGoogleActivity.class, null);
        assertTrue(tileSource(place.findViewById(R.id.mMapView)) instanceof BingMapTileSource);
    }

    /** The editors bind the new fence to its devices after it is made; the user may leave before that answers */
    @Test
    public void leavingABaiduFenceEditorBeforeTheBindAnswersDoesNotCrash() throws Exception {
        login("harbor_freight", "Harbor@2023");
        PosApp.getInstance().tipDialogEnabled = true;
        String made = RuntimeEnvironment.getApplication().getString(R.string.set_success);

        ActivityController<FenceActivity> editor = personalEditor(FenceActivity.class, "50401");
        View circle = editor.get().getSupportFragmentManager().findFragmentByTag("0").getView();
        ((EditText) circle.findViewById(R.id.person_nameEt)).setText("Stock yard");
        click(circle.findViewById(R.id.person_inCB));
        click(circle.findViewById(R.id.person_submitTv));
        leaveOnceShown(editor, made);
        assertEquals("[1]", linkedCount("Stock yard"));

        editor = personalEditor(FenceActivity.class, "50401");
        View poly = baiduPolygon(editor.get());
        ((EditText) poly.findViewById(R.id.person_nameEt)).setText("Stock ring");
        click(poly.findViewById(R.id.person_inCB));
        click(poly.findViewById(R.id.person_submitTv));
        leaveOnceShown(editor, made);
        assertEquals("[1]", linkedCount("Stock ring"));

        // a new fence with devices picked for it (ContactDeviceActivity keeps them in CarListManager.keys)
        editor = Robolectric.buildActivity(FenceActivity.class).setup();
        circle = editor.get().getSupportFragmentManager().findFragmentByTag("0").getView();
        ((TextureMapView) circle.findViewById(R.id.mv_bmapView)).getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(31.24, 121.49)));
        ((EditText) circle.findViewById(R.id.person_nameEt)).setText("Stock east");
        click(circle.findViewById(R.id.person_inCB));
        CarListManager.keys.add("50401");
        click(circle.findViewById(R.id.person_submitTv));
        leaveOnceShown(editor, made);
        assertEquals("[1]", linkedCount("Stock east"));

        editor = Robolectric.buildActivity(FenceActivity.class).setup();
        poly = baiduPolygon(editor.get());
        ((EditText) poly.findViewById(R.id.person_nameEt)).setText("Stock west");
        click(poly.findViewById(R.id.person_inCB));
        CarListManager.keys.add("50401");
        click(poly.findViewById(R.id.person_submitTv));
        leaveOnceShown(editor, made);
        assertEquals("[1]", linkedCount("Stock west"));
    }

    @Test
    public void leavingATileFenceEditorBeforeTheBindAnswersDoesNotCrash() throws Exception {
        login("lin.wei", "LinWei@2024");
        PosApp.getInstance().tipDialogEnabled = true;
        SharedPrefs.putInt("SP_MAP_TYPE", 0);
        String circleMade = RuntimeEnvironment.getApplication().getString(R.string.fence_creat_success);
        String polyMade = RuntimeEnvironment.getApplication().getString(R.string.create_succeed);

        ActivityController<FenceTypeManagerActivity> editor = personalEditor(FenceTypeManagerActivity.class, "50201");
        View circle = editor.get().getSupportFragmentManager().findFragmentByTag("0").getView();
        ((EditText) circle.findViewById(R.id.person_nameEt)).setText("Tile yard");
        click(circle.findViewById(R.id.person_inCB));
        click(circle.findViewById(R.id.person_submitTv));
        leaveOnceShown(editor, circleMade);
        assertEquals("[1]", linkedCount("Tile yard"));

        editor = personalEditor(FenceTypeManagerActivity.class, "50201");
        View poly = tilePolygon(editor.get());
        ((EditText) poly.findViewById(R.id.person_nameEt)).setText("Tile ring");
        click(poly.findViewById(R.id.person_inCB));
        click(poly.findViewById(R.id.person_submitTv));
        leaveOnceShown(editor, polyMade);
        assertEquals("[1]", linkedCount("Tile ring"));

        editor = Robolectric.buildActivity(FenceTypeManagerActivity.class).setup();
        circle = editor.get().getSupportFragmentManager().findFragmentByTag("0").getView();
        ((EditText) circle.findViewById(R.id.nameEt)).setText("Tile east");
        click(circle.findViewById(R.id.inCB));
        CarListManager.keys.add("50201");
        click(editor.get(), R.id.tv_submit);
        leaveOnceShown(editor, circleMade);
        assertEquals("[1]", linkedCount("Tile east"));

        editor = Robolectric.buildActivity(FenceTypeManagerActivity.class).setup();
        poly = tilePolygon(editor.get());
        ((EditText) poly.findViewById(R.id.nameEt)).setText("Tile west");
        CarListManager.keys.add("50201");
        click(poly.findViewById(R.id.tvEnter));
        leaveOnceShown(editor, polyMade);
        assertEquals("[1]", linkedCount("Tile west"));
    }

    // ------------------------------------------------------------------ helpers

    public static class Receiver {
        private final List<FenceSelectEvent> events;

        Receiver(List<FenceSelectEvent> events) {
            this.events = events;
        }

        @Subscribe
        public void on(FenceSelectEvent event) {
            events.add(event);
        }
    }

    /** The check box of the list row holding view */
    private static CheckBox checkBoxOf(View view) {
        View row = view;
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        return row.findViewById(R.id.checkBox);
    }

    /** The newest tip dialog (BaseActivity's success and error tips) shows text */
    private static boolean tipShown(String text) {
        android.app.Dialog tip = ShadowDialog.getLatestDialog();
        return tip != null && find(tip.getWindow().getDecorView(), text) != null;
    }

    /** A single tap on the map (confirmed once the double-tap time has passed) */
    private static void tap(View map, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
    }

    /** A new fence's editor for one device of the user (shown at 31.24, 121.49): the personal fence */
    private static <T extends Activity> ActivityController<T> personalEditor(Class<T> type, String carId) {
        Device car = new Device();
        car.carId = carId;
        car.machineName = "Car " + carId;
        car.carStatus = new Status();
        car.carStatus.lat = car.carStatus.latc = 31.24;
        car.carStatus.lon = car.carStatus.lonc = 121.49;
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("single_car", "1").putExtra("device", car)).setup();
    }

    /** The Baidu editor's polygon, three corners drawn */
    private static View baiduPolygon(FenceActivity editor) throws Exception {
        click(editor, R.id.fence_type_lv);
        click(editor, R.id.tv_polygon_fence);
        shadowOf(Looper.getMainLooper()).idle();
        View poly = editor.getSupportFragmentManager().findFragmentByTag("1").getView();
        com.baidu.mapapi.map.BaiduMap map = ((TextureMapView) poly.findViewById(R.id.mv_bmapView)).getMap();
        map.performMapClick(new LatLng(31.24, 121.49));
        map.performMapClick(new LatLng(31.25, 121.50));
        map.performMapClick(new LatLng(31.23, 121.51));
        return poly;
    }

    /** The tile editor's polygon, three corners drawn */
    private static View tilePolygon(FenceTypeManagerActivity editor) throws Exception {
        click(editor, R.id.fence_TypeLv);
        click(editor, R.id.tv_polygon_fence);
        View poly = editor.getSupportFragmentManager().findFragmentByTag("1").getView();
        View map = poly.findViewById(R.id.mMapView);
        tap(map, 60, 60);
        tap(map, 200, 80);
        tap(map, 120, 220);
        return poly;
    }

    /**
     * Runs the main looper one task at a time until a new tip shows text (the fence is made and the bind
     * that follows it is asked), then leaves the editor before the bind answers, and lets it answer.
     */
    private static void leaveOnceShown(ActivityController<?> editor, String text) throws Exception {
        int before = ShadowDialog.getShownDialogs().size();
        java.util.function.BooleanSupplier shown = () -> ShadowDialog.getShownDialogs().stream().skip(before)
                .anyMatch(d -> find(d.getWindow().getDecorView(), text) != null);
        for (int i = 0; i < 400 && !shown.getAsBoolean(); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(10);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(shown.getAsBoolean());
        editor.pause().stop().destroy();
        AppTestSupport.settled();
    }

    /** An editor's intent for an existing administrative-area fence (type 2) */
    private static Intent areaFence(Class<? extends Activity> editor) {
        FenceManager area = new FenceManager();
        area.carFenceId = "7100";
        area.type = 2;
        area.name = "Nanshan";
        area.areaName = "Guangdong-Shenzhen-Nanshan";
        return new Intent(RuntimeEnvironment.getApplication(), editor).putExtra("geo_id", area);
    }

    private static org.osmdroid.tileprovider.tilesource.ITileSource tileSource(View map) {
        return ((org.osmdroid.views.MapView) map).getTileProvider().getTileSource();
    }

    private <T extends Activity> T editor(Class<T> type, Intent intent) {
        ActivityController<T> editor = Robolectric.buildActivity(type, intent).setup();
        editors.add(editor);
        return editor.get();
    }

    private static ElectronicFenceManagementActivity fenceList() {
        return Robolectric.buildActivity(ElectronicFenceManagementActivity.class).setup().get();
    }

    private static String linkedCount(String fence) throws InterruptedException {
        View row = row(fenceList().findViewById(R.id.rv_fence), fence);
        return ((TextView) row.findViewById(R.id.tv_correlation_number)).getText().toString();
    }

    private static PopupWindow latestPopup() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The list's row (direct child) showing text, once the network has filled it */
    private static View row(View list, String text) throws InterruptedException {
        View[] found = new View[1];
        await(() -> (found[0] = rowOf(list, text)) != null);
        return found[0];
    }

    private static View rowOf(View list, String text) {
        ViewGroup group = (ViewGroup) list;
        lay(group);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (find(group.getChildAt(i), text) != null) return group.getChildAt(i);
        }
        return null;
    }

    /** The shown TextView whose text is text, laying out the lists on the way */
    private static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && !(root instanceof EditText)) {
            return ((TextView) root).getText().toString().equals(text) ? root : null;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            if (group instanceof androidx.recyclerview.widget.RecyclerView || group instanceof android.widget.AbsListView) lay(group);
            for (int i = 0; i < group.getChildCount(); i++) {
                View hit = find(group.getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    private static void lay(ViewGroup list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    private static View clickable(View view) {
        View v = view;
        while (v != null && !v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }
}
