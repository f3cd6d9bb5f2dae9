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
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.command.codec.PermissionUtils;
import com.valrevan.immediateposition.data.entity.command.Record;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.support.AppTestSupport;
import com.valrevan.immediateposition.support.JobTest;
import com.valrevan.immediateposition.ui.activity.message.RecordActivity;
import com.valrevan.immediateposition.ui.activity.message.RecordDetailActivity;
import com.valrevan.immediateposition.ui.activity.monitor.more.CommandActivity;
import com.valrevan.immediateposition.ui.activity.monitor.more.CommandRecordSingleActivity;
import com.valrevan.immediateposition.ui.activity.monitor.more.OperationModeCommandActivity;
import com.valrevan.immediateposition.ui.widget.pop.AlarmPhoneSettingPop;
import com.valrevan.immediateposition.ui.widget.pop.PhoneMonitorPop;
import com.valrevan.immediateposition.ui.widget.pop.SOSPhoneSettingPop;
import com.valrevan.immediateposition.ui.widget.view.WorkModelConstraintLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;


/**
 * Commands and device settings: the command page picked by machineType, a command sent and polled to its
 * answer, current values read back, the poll's offline and timeout ends, the demo account refused, the work-mode
 * screen's empty state and its modes (WorkModePanel, machineType 94), a custom command behind the account password,
 * a voice-variant switch (machineType 40),
 * the command history (CommandRecordSingleActivity, RecordActivity, RecordDetailActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class CommandsJobsTest extends JobTest {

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
    public void aLocalPhoneNumberIsTakenByEachPhonePop() throws Exception {
        login("lin.wei", "LinWei@2024");
        CommandActivity page = open(CommandActivity.class, "50201");
        View root = page.getWindow().getDecorView();
        String center = page.getString(R.string.center);
        await(() -> findText(root, center) != null);

        clickRow(root, center); // the centre number (CenterPhoneSettingPop)
        ((EditText) lastFragmentView(page).findViewById(R.id.etNum)).setText("5088773");
        lastFragmentView(page).findViewById(R.id.confirmTv).performClick();
        await(ticking(() -> dialogTexts().contains(page.getString(R.string.command_success))));

        // the SOS, monitor and alarm-number pops as the command pages show them (the seed's SOS number is another test's)
        List<String> numbers = new ArrayList<>();
        SOSPhoneSettingPop sos = new SOSPhoneSettingPop();
        sos.setListener(new SOSPhoneSettingPop.OnPopListener() {
            @Override
            public void onResult(String content) {
                numbers.add(content);
            }

            @Override
            public void onDelete(String content) {
            }
        });
        sos.showNow(page.getSupportFragmentManager(), "");
        ((EditText) sos.getView().findViewById(R.id.etNum)).setText("5088773");
        sos.getView().findViewById(R.id.confirm_tv).performClick();
        PhoneMonitorPop monitor = new PhoneMonitorPop();
        monitor.setListener(new PhoneMonitorPop.OnPopListener() {
            @Override
            public void onResult(String number) {
                numbers.add(number);
            }

            @Override
            public void onDelNumber(String cmd) {
            }
        });
        monitor.showNow(page.getSupportFragmentManager(), "");
        ((EditText) monitor.getView().findViewById(R.id.num_et)).setText("5088773");
        monitor.getView().findViewById(R.id.ok_btn).performClick();
        AlarmPhoneSettingPop alarm = new AlarmPhoneSettingPop();
        alarm.setListener(new AlarmPhoneSettingPop.OnPopListener() {
            @Override
            public void onResult(String content) {
                numbers.add(content);
            }

            @Override
            public void onUnbound(String cmd) {
            }
        });
        alarm.showNow(page.getSupportFragmentManager(), "");
        alarm.setDeviceType(43);
        ((EditText) alarm.getView().findViewById(R.id.et_num)).setText("5088773");
        alarm.getView().findViewById(R.id.ok_btn).performClick();
        assertEquals(List.of("5088773", "5088773", "5088773"), numbers);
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

    @Test
    public void workModeOpensFromTheCommandPageAndTheChosenModeIsWhatItReadsBack() throws Exception {
        login("lin.wei", "LinWei@2024");
        CommandActivity page = open(CommandActivity.class, "50202"); // machineType 94
        View root = page.getWindow().getDecorView();
        String modeRow = page.getString(R.string.communication_mode);
        await(() -> findText(root, modeRow) != null);
        clickRow(root, modeRow);
        Intent toModes = nextStarted();
        assertEquals(OperationModeCommandActivity.class.getName(), toModes.getComponent().getClassName());

        // hours mode, workdays 08:00-18:00: the work switch goes off first, then the period goes out
        ActivityController<OperationModeCommandActivity> first = Robolectric.buildActivity(OperationModeCommandActivity.class, toModes).setup();
        OperationModeCommandActivity modes = first.get();
        LinearLayout rows = (LinearLayout) modes.findViewById(R.id.ll_content);
        await(() -> rows.getChildCount() == 2);
        rows.getChildAt(1).performClick();
        List<Fragment> shown = modes.getSupportFragmentManager().getFragments();
        View dialog = shown.get(shown.size() - 1).getView(); // shown at once; its history read is not in yet
        RecyclerView periods = dialog.findViewById(R.id.rv_view);
        periodRow(periods, 0, R.id.tv_start).setText("x"); // the history read rebinds the rows: wait for it
        await(() -> periodRow(periods, 0, R.id.tv_start).getText().length() == 0);
        periodRow(periods, 0, R.id.tv_start).setText("08:00");
        periodRow(periods, 0, R.id.tv_end).setText("18:00");
        Dialog before = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.okBtn).performClick();
        await(ticking(() -> ShadowDialog.getLatestDialog() != before && dialogTexts().contains(modes.getString(R.string.send_success))));
        first.pause();

        ActivityController<OperationModeCommandActivity> second = Robolectric.buildActivity(OperationModeCommandActivity.class, toModes).setup();
        LinearLayout again = (LinearLayout) second.get().findViewById(R.id.ll_content);
        await(() -> again.getChildCount() == 2 && icon(again, 1) == com.qmuiteam.qmui.R.drawable.qmui_icon_checkmark);
        assertEquals(R.drawable.icon_un_select, icon(again, 0));
        again.getChildAt(1).performClick(); // the dialog reads the period back
        RecyclerView read = lastFragmentView(second.get()).findViewById(R.id.rv_view);
        await(() -> "08:00".contentEquals(periodRow(read, 0, R.id.tv_start).getText())
                && "18:00".contentEquals(periodRow(read, 0, R.id.tv_end).getText()));
        lastFragmentView(second.get()).findViewById(R.id.cancelBtn).performClick();

        // the work switch on: confirmed, the period goes off first, then the switch
        again.getChildAt(0).performClick();
        Dialog tipBefore = ShadowDialog.getLatestDialog();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.okBtn).performClick();
        await(ticking(() -> ShadowDialog.getLatestDialog() != tipBefore && dialogTexts().contains(modes.getString(R.string.send_success))));
        second.pause();

        ActivityController<OperationModeCommandActivity> third = Robolectric.buildActivity(OperationModeCommandActivity.class, toModes).setup();
        LinearLayout last = (LinearLayout) third.get().findViewById(R.id.ll_content);
        await(() -> last.getChildCount() == 2 && icon(last, 0) == com.qmuiteam.qmui.R.drawable.qmui_icon_checkmark);
        third.pause();
    }

    @Test
    public void workdayHoursTypedInThePeriodDialogOutliveASwitchToSaturdayAndBack() throws Exception {
        login("lin.wei", "LinWei@2024");
        OperationModeCommandActivity modes = open(OperationModeCommandActivity.class, "50202"); // machineType 94
        LinearLayout rows = (LinearLayout) modes.findViewById(R.id.ll_content);
        await(() -> rows.getChildCount() == 2);
        rows.getChildAt(1).performClick();
        List<Fragment> shown = modes.getSupportFragmentManager().getFragments();
        View dialog = shown.get(shown.size() - 1).getView(); // shown at once; its history read is not in yet
        RecyclerView periods = dialog.findViewById(R.id.rv_view);
        periodRow(periods, 0, R.id.tv_start).setText("x"); // the history read rebinds the rows: wait for it
        await(() -> !"x".contentEquals(periodRow(periods, 0, R.id.tv_start).getText()));
        periodRow(periods, 0, R.id.tv_start).setText("07:30");
        periodRow(periods, 0, R.id.tv_end).setText("19:30");

        pickMode(dialog, 1); // Saturday
        pickMode(dialog, 0); // and back to the workdays
        assertEquals("07:30", periodRow(periods, 0, R.id.tv_start).getText().toString());
        assertEquals("19:30", periodRow(periods, 0, R.id.tv_end).getText().toString());
    }

    @Test
    public void onANetworkSlowerThanThePollASleepCommandIsReportedOnce() throws Exception {
        login("lin.wei", "LinWei@2024");
        OperationModeCommandActivity modes = open(OperationModeCommandActivity.class, "50203"); // machineType 40
        LinearLayout rows = (LinearLayout) modes.findViewById(R.id.ll_content);
        await(() -> rows.getChildCount() == 3);
        rows.getChildAt(0).performClick(); // sleep on, confirmed
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.okBtn).performClick();
        await(() -> dialogTexts().contains(modes.getString(R.string.command_sending)));

        // the device has answered; three polls go out before any reply is in
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        AppTestSupport.settled();
        assertEquals(1, shownTips(modes.getString(R.string.command_reached_device)));
    }

    @Test
    public void aCustomCommandGoesOutOnlyWithTheAccountPasswordAndItsAnswerIsShown() throws Exception {
        login("platform_admin", "Adm1n#Track");
        await(() -> PermissionUtils.hasPermission("device:remote:control:custom"));
        CommandActivity page = open(CommandActivity.class, "50202");
        View root = page.getWindow().getDecorView();
        String custom = page.getString(R.string.custom_instructions);
        await(() -> findText(root, custom) != null);

        clickRow(root, custom);
        View pop = lastFragmentView(page);
        ((EditText) pop.findViewById(R.id.commandEdit)).setText("VERSION#");
        ((EditText) pop.findViewById(R.id.passwordEdit)).setText("Adm1n#Trak");
        pop.findViewById(R.id.confirmTv).performClick();
        await(() -> dialogTexts().contains(page.getString(R.string.message)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(customResultPop(page));

        clickRow(root, custom);
        View again = lastFragmentView(page);
        ((EditText) again.findViewById(R.id.commandEdit)).setText("VERSION#");
        ((EditText) again.findViewById(R.id.passwordEdit)).setText("Adm1n#Track");
        again.findViewById(R.id.confirmTv).performClick();
        await(ticking(() -> customResultPop(page) != null));
        String answer = ((TextView) customResultPop(page).getContentView().findViewById(R.id.commandTv)).getText().toString();
        assertEquals("Model:Bike tag;IMEI:862104051736620", answer);
    }

    @Test
    public void soundRecordingSwitchGoesOutAsAVoiceCommandAndIsReadBackOn() throws Exception {
        login("lin.wei", "LinWei@2024");
        CommandActivity page = open(CommandActivity.class, "50203"); // machineType 40
        View root = page.getWindow().getDecorView();
        await(() -> findText(root, page.getString(R.string.power_status_switching)) != null);
        CompoundButton power = find(root, CompoundButton.class);
        assertFalse(power.isChecked());

        power.performClick(); // remoteControl/control/voice.do, then the poll
        await(ticking(() -> dialogTexts().contains(page.getString(R.string.command_success))));

        CommandActivity again = open(CommandActivity.class, "50203");
        await(() -> find(again.getWindow().getDecorView(), CompoundButton.class) != null
                && find(again.getWindow().getDecorView(), CompoundButton.class).isChecked());
    }

    @Test
    public void recordsListTheAccountsCommandsFilterByStateSearchByImeiAndOpenTheDetail() throws Exception {
        login("northstar", "Northstar#88");
        String online = send("50401");  // harbor_freight's truck, online: answered
        String offline = send("50301"); // the showroom unit, offline: stays unsent
        await(() -> resCode(online) == 10 && resCode(offline) == 3);

        RecordActivity records = Robolectric.buildActivity(RecordActivity.class).setup().get();
        ListView list = (ListView) records.findViewById(R.id.listview);
        await(() -> serNOs(list).containsAll(List.of(online, offline)));

        pickState(records, "Succeeded");
        assertTrue(serNOs(list).contains(online));
        assertFalse(serNOs(list).contains(offline));
        assertEquals(List.of("Succeeded"), stateTexts(list));
        pickState(records, "Unsent");
        assertTrue(serNOs(list).contains(offline));
        assertFalse(serNOs(list).contains(online));
        assertEquals(List.of("Unsent"), stateTexts(list));
        pickState(records, "All");

        // search by the truck's IMEI: only its commands
        EditText search = (EditText) records.findViewById(R.id.search_et);
        search.setText("860016023781452");
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await(() -> serNOs(list).contains(online) && !serNOs(list).contains(offline));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        RecordDetailActivity detail = Robolectric.buildActivity(RecordDetailActivity.class, nextStarted()).setup().get();
        assertEquals("STATUS", ((TextView) detail.findViewById(R.id.orderNameTv)).getText().toString());
        assertEquals("Succeeded", ((TextView) detail.findViewById(R.id.stateTv)).getText().toString());
    }

    @Test
    public void anUploadIntervalTooLongForANumberGetsTheRangeTipAndThePopStaysOpen() throws Exception {
        login("test01", "<demo-password>");
        CommandActivity page = open(CommandActivity.class, "50104"); // machineType 70
        View root = page.getWindow().getDecorView();
        String row = page.getString(R.string.txt_report_interval_time);
        await(() -> findText(root, row) != null);
        clickRow(root, row);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppTestSupport.settled(); // the pop's history read fills the field: let it land first
        ((EditText) pop.getContentView().findViewById(R.id.num1_et)).setText("30000000000");
        pop.getContentView().findViewById(R.id.btn_positive).performClick();
        assertTrue(dialogTexts().contains(page.getString(R.string.trs_invald_interval_time_error)));
        assertTrue(pop.isShowing());
    }

    @Test
    public void anIntervalTooLongForAnIntIsRefusedWithTheRangeTipAndTheDialogStaysOpen() throws Exception {
        login("lin.wei", "LinWei@2024");
        refusedLikeAnOutOfRangeValue("50203", 1, R.id.et_num, R.id.tv_confirm, "5"); // machineType 40, the timed return interval
    }

    @Test
    public void aTrackingIntervalTooLongForAnIntIsRefusedWithTheRangeTipAndTheDialogStaysOpen() throws Exception {
        login("tan.mei", "TanMei@2025");
        refusedLikeAnOutOfRangeValue("50001", 0, R.id.etNum, R.id.tvConfirm, "0"); // machineType 96, interval tracking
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

    private static View lastFragmentView(FragmentActivity page) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = page.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1).getView();
    }

    private static TextView periodRow(RecyclerView periods, int row, int id) {
        laidOut(periods);
        return ((ViewGroup) periods.getChildAt(row)).findViewById(id);
    }

    /** Picks an entry of the period dialog's mode list (0 workdays, 1 Saturday, 2 Sunday) and lets its rows rebind */
    private static void pickMode(View dialog, int position) {
        dialog.findViewById(R.id.tv_mode).performClick();
        ListView modes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        modes.performItemClick(modes.getAdapter().getView(position, null, modes), position, position);
        laidOut(dialog.findViewById(R.id.rv_view));
    }

    private static int icon(LinearLayout rows, int row) {
        return shadowOf(((WorkModelConstraintLayout) rows.getChildAt(row)).getRightImageView().getDrawable()).getCreatedFromResId();
    }

    private static PopupWindow customResultPop(Activity page) {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (p == null || !p.isShowing()) return null;
        TextView title = p.getContentView().findViewById(R.id.titleTv);
        return title != null && page.getString(R.string.custom_command_result).equals(title.getText().toString()) ? p : null;
    }

    /** A status query to one device through the app's API, as the command pages send it: its serial number */
    private static String send(String carId) throws Exception {
        return AddressResolver.getApiService().getParameters(carId, 0, "STATUS#", null, null, AddressResolver.getToken())
                .execute().body().getData();
    }

    private static int resCode(String serNO) {
        try {
            return AddressResolver.getApiService().getControlResult(serNO, 0, AddressResolver.getToken()).execute().body().getData().resCode;
        } catch (Exception e) {
            return -1;
        }
    }

    /** Opens the state filter, taps the entry with that label and closes the filter again */
    private static void pickState(RecordActivity records, String label) throws Exception {
        click(records, R.id.statusLy);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String entry = pop.getResources().getResourceEntryName(findText(pop, label).getId()); // typeN_tv labels row tyepN_rl
        pop.findViewById(pop.getResources().getIdentifier("tyep" + entry.charAt(4) + "_rl", "id", pop.getContext().getPackageName())).performClick();
        click(records, R.id.statusLy);
    }

    private static List<String> serNOs(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(((Record) list.getAdapter().getItem(i)).serNO);
        return out;
    }

    private static List<String> stateTexts(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String t = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.state_tv)).getText().toString();
            if (!out.contains(t)) out.add(t);
        }
        return out;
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

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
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

    /** How many of the dialogs shown so far hold that text */
    private static long shownTips(String text) {
        return ShadowDialog.getShownDialogs().stream().filter(d -> {
            List<String> texts = new ArrayList<>();
            collect(d.getWindow().getDecorView(), texts);
            return texts.contains(text);
        }).count();
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** On an operation-mode row's dialog, a number too long for an int gets the tip an out-of-range one gets, once, and the dialog stays */
    private static void refusedLikeAnOutOfRangeValue(String carId, int row, int field, int confirm, String outOfRange) throws Exception {
        OperationModeCommandActivity modes = open(OperationModeCommandActivity.class, carId);
        LinearLayout rows = (LinearLayout) modes.findViewById(R.id.ll_content);
        await(() -> rows.getChildCount() == 3);
        rows.getChildAt(row).performClick();
        View dialog = lastFragmentView(modes);
        AppTestSupport.settled(); // its history read is in
        EditText interval = dialog.findViewById(field);

        interval.setText(outOfRange);
        click(dialog.findViewById(confirm));
        String rangeTip = ShadowToast.getTextOfLatestToast();
        int toasts = ShadowToast.shownToastCount();
        assertNotNull(rangeTip);

        interval.setText("30000000000");
        click(dialog.findViewById(confirm));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(rangeTip, ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAttachedToWindow());
    }
}
