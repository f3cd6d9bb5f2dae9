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
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.event.FenceSelectEvent;
import com.valrevan.immediateposition.ui.activity.me.FenceManagerActivity;
import com.valrevan.immediateposition.ui.activity.me.PointInterestActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.AreaListActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.CorrelationCarActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.ElectronicFenceManagementActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.FenceTypeManagerActivity;
import com.valrevan.immediateposition.ui.activity.me.pointinterest.CreatePointInterestGoogleActivity;
import com.valrevan.immediateposition.ui.activity.me.pointinterest.PoiInterestGroupManagementActivity;
import com.valrevan.immediateposition.support.AppTestSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import platform.PlatformServer;

/** Part H jobs against the platform stand-in: fences (list, circle, areas, linked devices, a device's fences) and POIs. */
@RunWith(RobolectricTestRunner.class)
public class FencesPoiJobsTest {

    private static PlatformServer server;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void circleFenceIsCreatedListedRenamedAndDeleted() throws Exception {
        login("northstar", "Northstar#88");
        FenceTypeManagerActivity editor = Robolectric.buildActivity(FenceTypeManagerActivity.class).setup().get();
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
        assertNotNull(edit.getParcelableExtra("geo_id"));
        editor = Robolectric.buildActivity(FenceTypeManagerActivity.class, edit).setup().get();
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
    public void demoMayNotAddFencesAndABoundFenceIsNotDeleted() throws Exception {
        login("test01", "<demo-password>");
        ElectronicFenceManagementActivity list = fenceList();
        click(list, R.id.iv_add_fence);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(ShadowToast.showedToast(list.getString(2131821057)));

        // the server refuses the demo account too, when the editor is reached anyway
        FenceTypeManagerActivity editor = Robolectric.buildActivity(FenceTypeManagerActivity.class).setup().get();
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
    public void linkedDeviceIsUnboundAndTheDevicesFencesBindItAgain() throws Exception {
        login("test01", "<demo-password>");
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
        View row = found[0];
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        CheckBox check = row.findViewById(R.id.checkBox);
        assertFalse(check.isChecked());
        check.setChecked(true);
        click(fences, R.id.tvSubmit);
        String count = "";
        for (int i = 0; i < 40 && !"[1]".equals(count = linkedCount("Futian office")); i++) Thread.sleep(25);
        assertEquals("[1]", count);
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
    public void poiGroupsAreAddedRenamedAndDeleted() throws Exception {
        login("test01", "<demo-password>");
        PoiInterestGroupManagementActivity groups = Robolectric.buildActivity(PoiInterestGroupManagementActivity.class).setup().get();
        ViewGroup rv = (ViewGroup) groups.findViewById(R.id.poi_group_recycle);
        row(rv, "Depots");
        int before = ((androidx.recyclerview.widget.RecyclerView) rv).getAdapter().getItemCount();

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

        click(clickable(find(renamed, groups.getString(R.string.delete))));
        await(() -> ((androidx.recyclerview.widget.RecyclerView) rv).getAdapter().getItemCount() == before);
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
