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
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.support.AppTestSupport;
import com.valrevan.immediateposition.ui.activity.message.RecordDetailActivity;
import com.valrevan.immediateposition.ui.activity.monitor.more.CommandActivity;
import com.valrevan.immediateposition.ui.activity.monitor.more.CommandRecordSingleActivity;
import com.valrevan.immediateposition.ui.activity.monitor.more.OperationModeCommandActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import platform.PlatformServer;

/**
 * Part D, commands and device settings: the command page picked by machineType, a command sent and polled to its
 * answer, current values read back, the poll's offline and timeout ends, the demo account refused, the work-mode
 * screen's empty state, the command history (CommandRecordSingleActivity, RecordDetailActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class CommandsJobsTest {

    private static PlatformServer server;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** TipDialogController swallows the first tip of a run (it only arms itself): arm it as a running app has. */
    @Before
    public void tipsArmed() {
        PosApp.getInstance().tipDialogEnabled = true;
    }

    @Test
    public void commandPageFitsTheDeviceAndAQueryIsSentPolledAndAnswered() throws Exception {
        login("lin.wei", "LinWei@2024");
        CommandActivity page = open(CommandActivity.class, "50201");
        View root = page.getWindow().getDecorView();
        await(() -> findText(root, page.getString(R.string.relay_switch)) != null);
        assertEquals(page.getString(R.string.cmd_set), ((TextView) page.findViewById(R.id.title_tv)).getText().toString());

        String answer = sendQuery(page, page.getString(R.string.where));
        assertTrue(answer, answer.startsWith("Lat:3.1"));
    }

    @Test
    public void aSettingGoesOutWithItsValuesAndItsPopReadsThemBack() throws Exception {
        login("lin.wei", "LinWei@2024");
        CommandActivity page = open(CommandActivity.class, "50201");
        View root = page.getWindow().getDecorView();
        String sos = page.getString(R.string.edit_arlam_name);
        await(() -> findText(root, sos) != null);

        clickRow(root, sos);
        ((EditText) lastFragmentView(page).findViewById(R.id.etNum)).setText("13800138000");
        lastFragmentView(page).findViewById(R.id.confirm_tv).performClick();
        await(ticking(() -> dialogTexts().contains(page.getString(R.string.command_success))));

        clickRow(root, sos);
        RecyclerView phones = lastFragmentView(page).findViewById(R.id.phonesRv);
        await(() -> phones.getAdapter() != null && phones.getAdapter().getItemCount() == 1);
        laidOut(phones);
        assertNotNull(findText(phones, "13800138000"));
    }

    @Test
    public void pollEndsWithTheOfflineMessageOrAfterTenSecondsWithTheTimeoutMessage() throws Exception {
        login("northstar", "Northstar#88");
        CommandActivity page = open(CommandActivity.class, "50301");
        View root = page.getWindow().getDecorView();
        String status = page.getString(R.string.status);
        await(() -> findText(root, status) != null);

        confirmQuery(root, status);
        await(ticking(() -> dialogTexts().contains(page.getString(R.string.query_device_offline))));
        assertNull(resultPop(page));

        confirmQuery(root, status);
        await(() -> dialogTexts().contains(page.getString(R.string.send_success)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(dialogTexts().contains(page.getString(R.string.send_fail_reason)));
    }

    @Test
    public void demoAccountIsRefusedAndNothingIsSent() throws Exception {
        login("test01", "<demo-password>");
        CommandActivity page = open(CommandActivity.class, "50101");
        View root = page.getWindow().getDecorView();
        String where = page.getString(R.string.where);
        await(() -> findText(root, where) != null);

        Dialog before = ShadowDialog.getLatestDialog();
        confirmQuery(root, where);
        await(() -> ShadowDialog.getLatestDialog() != before);
        assertFalse(dialogTexts().contains(page.getString(R.string.send_success)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(resultPop(page));

        CommandRecordSingleActivity history = open(CommandRecordSingleActivity.class, "50101");
        await(() -> history.findViewById(R.id.tv_order_no_data_tip).getVisibility() == View.VISIBLE);
    }

    @Test
    public void workModeScreenShowsTheEmptyStateForADeviceWithoutAWorkModePanel() throws Exception {
        login("lin.wei", "LinWei@2024");
        OperationModeCommandActivity modes = open(OperationModeCommandActivity.class, "50201");
        await(() -> modes.findViewById(com.lorsalix.capa.R$id.empty) != null);
        assertEquals(View.VISIBLE, modes.findViewById(com.lorsalix.capa.R$id.empty).getVisibility());
        assertFalse(modes.findViewById(R.id.groupListView).isShown());
        assertEquals(modes.getString(R.string.command_tip6), ((TextView) modes.findViewById(R.id.title_tv)).getText().toString());
    }

    @Test
    public void historyListsTheSentCommandFiltersItByTypeAndOpensItsDetail() throws Exception {
        login("lin.wei", "LinWei@2024");
        CommandActivity page = open(CommandActivity.class, "50201");
        View root = page.getWindow().getDecorView();
        await(() -> findText(root, page.getString(R.string.status)) != null);
        sendQuery(page, page.getString(R.string.status));

        // the device's history (orderLog/getList.do): the query is listed, a row opens its detail
        click(page, R.id.menu_iv);
        Intent toHistory = nextStarted();
        CommandRecordSingleActivity history = Robolectric.buildActivity(CommandRecordSingleActivity.class, toHistory).setup().get();
        RecyclerView list = (RecyclerView) history.findViewById(R.id.order_list);
        await(() -> findText(laidOut(list), "STATUS") != null);
        View row = findText(list, "STATUS");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        RecordDetailActivity detail = Robolectric.buildActivity(RecordDetailActivity.class, nextStarted()).setup().get();
        assertEquals("STATUS", ((TextView) detail.findViewById(R.id.orderNameTv)).getText().toString());
        assertEquals("Succeeded", ((TextView) detail.findViewById(R.id.stateTv)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.responseTv)).getText().toString().startsWith("GPS:ON"));

        // filtered to setting commands, the query is gone
        click(history, R.id.tv_command_setting);
        click(history, R.id.okBtn);
        await(() -> list.getAdapter().getItemCount() > 0
                || history.findViewById(R.id.tv_order_no_data_tip).getVisibility() == View.VISIBLE);
        assertNull(findText(laidOut(list), "STATUS"));
    }

    // ------------------------------------------------------------------ the user's steps

    private static <T extends Activity> T open(Class<T> screen, String carId) {
        Device device = new Device();
        device.carId = carId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("device", device);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps a query row, confirms it and waits for the answer the screen shows */
    private static String sendQuery(Activity page, String row) throws Exception {
        confirmQuery(page.getWindow().getDecorView(), row);
        await(ticking(() -> resultPop(page) != null));
        return ((TextView) resultPop(page).getContentView().findViewById(R.id.commandTv)).getText().toString();
    }

    private static void confirmQuery(View root, String row) {
        clickRow(root, row);
        PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ask.getContentView().findViewById(R.id.okBtn).performClick();
    }

    private static PopupWindow resultPop(Activity page) {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (p == null || !p.isShowing()) return null;
        TextView title = p.getContentView().findViewById(R.id.titleTv);
        return title != null && page.getString(R.string.query_result).equals(title.getText().toString()) ? p : null;
    }

    /** The poll runs on a CountDownTimer: let the main looper's clock move while waiting */
    private static BooleanSupplier ticking(BooleanSupplier done) {
        return () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            return done.getAsBoolean();
        };
    }

    private static View lastFragmentView(CommandActivity page) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = page.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1).getView();
    }

    private static void clickRow(View root, String text) {
        View v = findText(root, text);
        assertNotNull("no row " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View laidOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 1600);
        return v;
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = findText(g.getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** The texts of the newest dialog (the tips: loading, success, failure) */
    private static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.getWindow() != null) collect(d.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
