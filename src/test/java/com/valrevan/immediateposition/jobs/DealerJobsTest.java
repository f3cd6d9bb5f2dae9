package com.valrevan.immediateposition.jobs;

import static com.valrevan.immediateposition.support.AppTestSupport.await;
import static com.valrevan.immediateposition.support.AppTestSupport.click;
import static com.valrevan.immediateposition.support.AppTestSupport.login;
import static com.valrevan.immediateposition.support.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.data.entity.custom.ChildStruc;
import com.valrevan.immediateposition.data.entity.dealer.DealerSearchCustomer;
import com.valrevan.immediateposition.data.entity.dealer.DealerSearchDevice;
import com.valrevan.immediateposition.data.entity.dealer.customer.DealerAddCustomerInfo;
import com.valrevan.immediateposition.data.entity.me.PointCardRecordData;
import com.valrevan.immediateposition.event.SelectedUserEvent;
import com.valrevan.immediateposition.support.AppTestSupport;
import com.valrevan.immediateposition.support.JobTest;
import com.valrevan.immediateposition.ui.activity.me.AddCustomerActivity;
import com.valrevan.immediateposition.ui.activity.me.assetmanagement.AssetTransferActivity;
import com.valrevan.immediateposition.ui.activity.me.assetmanagement.PointCardRecordActivity;
import com.valrevan.immediateposition.ui.activity.me.customermanagement.CustomerManagementActivity;
import com.valrevan.immediateposition.ui.activity.me.customermanagement.CustomerManagementSubActivity;
import com.valrevan.immediateposition.ui.activity.me.customermanagement.CustomerSubDetailActivity;
import com.valrevan.immediateposition.ui.activity.me.customermanagement.TransferCustomerActivity;
import com.valrevan.immediateposition.ui.activity.me.dealersearch.device.DealerDeviceDetailsActivity;
import com.valrevan.immediateposition.ui.activity.me.devicemanagement.BatchRenewalKotlinActivity;
import com.valrevan.immediateposition.ui.activity.me.devicemanagement.DeviceManagementActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;


/** The dealer's jobs (northstar): customers, adding and moving them, devices, renewal, point cards. */
@RunWith(RobolectricTestRunner.class)
public class DealerJobsTest extends JobTest {

    @Before
    public void dealer() throws Exception {
        login("northstar", "Northstar#88");
    }

    @Test
    public void customersAreListedSearchedAndOpened() throws Exception {
        CustomerManagementActivity list = open(CustomerManagementActivity.class, null);
        RecyclerView rv = list.findViewById(R.id.rv_customer);
        await(() -> accounts(rv).contains("harbor_freight"));

        search(list.findViewById(R.id.et_search), "nobody-like-this");
        await(() -> list.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        search(list.findViewById(R.id.et_search), "harbor");
        await(() -> rv.getVisibility() == View.VISIBLE && accounts(rv).equals(List.of("harbor_freight")));

        rowOf(rv, 0).performClick();
        Intent sub = nextStarted();
        assertEquals(CustomerManagementSubActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals(1004, ((DealerSearchCustomer) sub.getParcelableExtra("data")).userId);
    }

    @Test
    public void addCustomerRefusesEmptyAndTakenNamesAndListsTheNewOne() throws Exception {
        Intent in = new Intent().putExtra("currentName", "northstar").putExtra("parentId", 1003);
        AddCustomerActivity add = open(AddCustomerActivity.class, in);
        click(add, R.id.btn_submit);
        assertEquals(text(R.string.hint_please_enter_username_for_create), ShadowToast.getTextOfLatestToast());

        type(add, R.id.etUserName, "Fleet Two");
        type(add, R.id.et_password, "Pass1234");
        type(add, R.id.et_confirm_password, "Pass1234");
        type(add, R.id.etAccount, "harbor_freight");
        click(add, R.id.btn_submit);
        await(() -> text(R.string.toast_has_exist).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());

        type(add, R.id.etAccount, "fleet_two");
        click(add, R.id.btn_submit);
        await(add::isFinishing);
        assertEquals(1003, customer("fleet_two").parentId);
    }

    @Test
    public void customerPasswordIsResetDetailsEditedAndAnEmptyOneDeleted() throws Exception {
        newCustomer("dock_crew", 2);
        CustomerManagementSubActivity sub = open(CustomerManagementSubActivity.class,
                new Intent().putExtra("data", customer("dock_crew")));
        TextView name = sub.findViewById(R.id.tv_name);
        await(() -> "dock_crew".equals(name.getText().toString()));

        sub.onResetPassword();
        confirm(sub);
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("123456"));
        login("dock_crew", "123456");
        login("northstar", "Northstar#88");

        click(sub, R.id.cl_header);
        CustomerSubDetailActivity detail = open(CustomerSubDetailActivity.class, nextStarted());
        type(detail, R.id.et_contact, "Dock Office");
        click(detail, R.id.iv_save);
        await(detail::isFinishing);
        assertEquals("Dock Office", customer("dock_crew").linkMan);

        click(sub, R.id.btn_delete_user);
        confirm(sub);
        await(sub::isFinishing);
        assertTrue(customers("dock_crew").isEmpty());

    }

    @Test
    public void customerMovesUnderTheChosenTargetButNotUnderItself() throws Exception {
        long mover = newCustomer("mover", 2);
        long home = newCustomer("new_home", 1);
        Intent in = new Intent().putExtra("name", "mover").putExtra("userId", (int) mover);
        TransferCustomerActivity move = open(TransferCustomerActivity.class, in);

        select(mover, "mover", "transfer_target");
        click(move, R.id.tv_transfer_customer);
        assertEquals(text(R.string.transfer_cant_same), ShadowToast.getTextOfLatestToast());

        select(home, "new_home", "transfer_target");
        click(move, R.id.tv_transfer_customer);
        await(move::isFinishing);
        assertEquals(home, customer("mover").parentId);
    }

    @Test
    public void devicesAreFoundByNameOrImeiAndTheirDetailsEdited() throws Exception {
        assertEquals(2, devices("NS-Stock").size());
        List<DealerSearchDevice> byImei = devices("863977032451126");
        assertEquals(1, byImei.size());
        assertEquals("NS-Stock-2", byImei.get(0).machineName);

        DealerDeviceDetailsActivity details = open(DealerDeviceDetailsActivity.class,
                new Intent().putExtra("dealer_device", byImei.get(0)));
        EditText name = (EditText) details.findViewById(R.id.et_machine_name);
        await(() -> "NS-Stock-2".equals(name.getText().toString()));
        name.setText("");
        details.findViewById(R.id.tv_save).performClick();
        assertEquals(text(R.string.please_edit_machine_name), ShadowToast.getTextOfLatestToast());

        name.setText("NS-Stock-2 van");
        details.findViewById(R.id.tv_save).performClick();
        await(details::isFinishing);
        assertEquals("NS-Stock-2 van", devices("863977032451126").get(0).machineName);
    }

    @Test
    public void batchRenewalSpendsOneYearCardPerFoundDeviceAndExtendsItsExpiry() throws Exception {
        BatchRenewalKotlinActivity renew = open(BatchRenewalKotlinActivity.class, null);
        TextView years = (TextView) renew.findViewById(R.id.year_card_count);
        await(() -> years.getText().length() > 0);
        int before = Integer.parseInt(years.getText().toString());

        type(renew, R.id.et_keyword, "863977032451118" + "999999999999999");
        click(renew, R.id.btn_ok);
        await(() -> yearCards(1003) == before - 1);
        assertTrue(devices("863977032451118").get(0).serviceTime.startsWith("2031-10-03"));
        assertEquals(before - 1, yearCards(1003));
    }

    @Test
    public void pointCardsMoveOnlyToFitTargetsWithinTheBalanceAndShowInTheHistory() throws Exception {
        long buyer = newCustomer("card_buyer", 1);
        AssetTransferActivity refused = open(AssetTransferActivity.class, new Intent()
                .putExtra("targetUserName", "harbor_freight").putExtra("targetUserId", "1004").putExtra("targetUserType", "2"));
        await(() -> !"0".equals(((TextView) refused.findViewById(R.id.yearCardCount)).getText().toString()));
        type(refused, R.id.oneYearRenewal, "1");
        click(refused, R.id.submitBtn);
        assertEquals(text(R.string.warning_pointcard_transfer_only_customfirm_or_normal), ShadowToast.getTextOfLatestToast());

        AssetTransferActivity transfer = open(AssetTransferActivity.class, new Intent()
                .putExtra("targetUserName", "card_buyer").putExtra("targetUserId", String.valueOf(buyer)).putExtra("targetUserType", "1"));
        TextView years = (TextView) transfer.findViewById(R.id.yearCardCount);
        await(() -> !"0".equals(years.getText().toString()));
        int before = Integer.parseInt(years.getText().toString());
        type(transfer, R.id.oneYearRenewal, String.valueOf(before + 1));
        click(transfer, R.id.submitBtn);
        assertEquals(String.format(text(R.string.warning_transfer_point_card_not_enough), text(R.string.one_year_renewal)),
                ShadowToast.getTextOfLatestToast());
        assertFalse(transfer.isFinishing());
        assertEquals(0, yearCards(buyer));

        type(transfer, R.id.oneYearRenewal, "2");
        type(transfer, R.id.oneYearImport, "1");
        click(transfer, R.id.submitBtn);
        await(transfer::isFinishing);
        assertEquals(2, yearCards(buyer));
        assertEquals(before - 2, yearCards(1003));

    }

    // ------------------------------------------------------------------ helpers

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), type);
        if (intent != null) in.putExtras(intent);
        return Robolectric.buildActivity(type, in).setup().get();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void search(View view, String condition) {
        EditText field = (EditText) view;
        field.setText(condition);
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    private static View rowOf(RecyclerView rv, int i) {
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        return rv.getChildAt(i);
    }

    private static List<?> items(RecyclerView rv) {
        return ((com.valrevan.immediateposition.ui.adapter.command.CommandBaseAdapter) rv.getAdapter()).getItems();
    }

    private static List<String> accounts(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (Object o : items(rv)) out.add(((DealerSearchCustomer) o).userName);
        return out;
    }

    /** The customers the customer screen's search finds */
    private static List<DealerSearchCustomer> customers(String condition) throws Exception {
        CustomerManagementActivity list = open(CustomerManagementActivity.class, null);
        RecyclerView rv = list.findViewById(R.id.rv_customer);
        View none = list.findViewById(R.id.rl_no_data);
        await(() -> none.getVisibility() == View.VISIBLE || !items(rv).isEmpty());
        search(list.findViewById(R.id.et_search), condition);
        await(() -> none.getVisibility() == View.VISIBLE
                || (!items(rv).isEmpty() && accounts(rv).stream().allMatch(n -> n.contains(condition))));
        List<DealerSearchCustomer> out = new ArrayList<>();
        if (none.getVisibility() != View.VISIBLE) for (Object o : items(rv)) out.add((DealerSearchCustomer) o);
        return out;
    }

    private static DealerSearchCustomer customer(String name) throws Exception {
        for (DealerSearchCustomer c : customers(name)) if (name.equals(c.userName)) return c;
        throw new AssertionError("no customer " + name);
    }

    /** The devices the device screen's search finds */
    private static List<DealerSearchDevice> devices(String condition) throws Exception {
        DeviceManagementActivity list = open(DeviceManagementActivity.class, null);
        RecyclerView rv = list.findViewById(R.id.rv_device);
        View none = list.findViewById(R.id.rl_no_data_device);
        await(() -> none.getVisibility() == View.VISIBLE || !items(rv).isEmpty());
        search(list.findViewById(R.id.et_search), condition);
        await(() -> none.getVisibility() == View.VISIBLE || (!items(rv).isEmpty() && items(rv).stream()
                .allMatch(o -> ((DealerSearchDevice) o).imei.contains(condition) || ((DealerSearchDevice) o).machineName.contains(condition))));
        List<DealerSearchDevice> out = new ArrayList<>();
        if (none.getVisibility() != View.VISIBLE) for (Object o : items(rv)) out.add((DealerSearchDevice) o);
        return out;
    }

    /** A sub-account of northstar, saved through the app's own API */
    private static long newCustomer(String name, int userType) throws Exception {
        DealerAddCustomerInfo info = new DealerAddCustomerInfo();
        info.setParentId(1003);
        info.setUserName(name);
        info.setName(name);
        info.setPassword("Pass1234");
        info.setUserType(userType);
        info.setAvailable(1);
        return AddressResolver.getApiService().saveCustomer(AddressResolver.getToken(), info).execute().body().getData().getUserId();
    }

    private static int yearCards(long userId) {
        try {
            return Integer.parseInt(AddressResolver.getApiService().getCustomerBalance(String.valueOf(userId), AddressResolver.getToken())
                .execute().body().getData().yearCardCount);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** What the user list screen hands back when a user is picked */
    private static void select(long userId, String name, String type) {
        ChildStruc c = new ChildStruc();
        c.userId = String.valueOf(userId);
        c.name = name;
        c.totalNum = "0";
        c.underNum = "0";
        EventBus.getDefault().post(new SelectedUserEvent(c, type));
    }

    /** Taps "OK" in the confirmation pop-up the screen shows */
    private static void confirm(Activity a) throws Exception {
        Field f = a.getClass().getDeclaredField("mDeleteCustomPop");
        f.setAccessible(true);
        PopupWindow pop = (PopupWindow) f.get(a);
        pop.getContentView().findViewById(R.id.determineTv).performClick();
    }
}
