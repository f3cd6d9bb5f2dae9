package com.valrevan.immediateposition.jobs;

import static com.valrevan.immediateposition.support.AppTestSupport.await;
import static com.valrevan.immediateposition.support.AppTestSupport.click;
import static com.valrevan.immediateposition.support.AppTestSupport.login;
import static com.valrevan.immediateposition.support.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.data.entity.custom.ChildStruc;
import com.valrevan.immediateposition.data.entity.dealer.DealerSearchCustomer;
import com.valrevan.immediateposition.data.entity.dealer.DealerSearchDevice;
import com.valrevan.immediateposition.data.entity.dealer.customer.DealerCustomerBalance;
import com.valrevan.immediateposition.data.entity.car.DeviceModel;
import com.valrevan.immediateposition.data.entity.dealer.customer.DealerAddCustomerInfo;
import com.valrevan.immediateposition.data.entity.me.PointCardRecordData;
import com.valrevan.immediateposition.event.SelectedUserEvent;
import com.valrevan.immediateposition.support.JobTest;
import com.valrevan.immediateposition.storage.cache.UserCache;
import com.valrevan.immediateposition.ui.activity.me.AddCustomerActivity;
import com.valrevan.immediateposition.ui.activity.me.BatchSalesActivity;
import com.valrevan.immediateposition.ui.activity.me.BatchTransferActivity;
import com.valrevan.immediateposition.ui.activity.me.DeviceTypeChoseActivity;
import com.valrevan.immediateposition.ui.activity.me.ImportUserActivity;
import com.valrevan.immediateposition.ui.activity.me.assetmanagement.AssetTransferActivity;
import com.valrevan.immediateposition.ui.activity.me.assetmanagement.PointCardRecordActivity;
import com.valrevan.immediateposition.ui.activity.me.assetmanagement.TransferImportPointKotlinActivity;
import com.valrevan.immediateposition.ui.activity.me.assetmanagement.TransferRenewalPointKotlinActivity;
import com.valrevan.immediateposition.ui.activity.me.customermanagement.CustomerManagementActivity;
import com.valrevan.immediateposition.ui.activity.me.customermanagement.CustomerManagementSubActivity;
import com.valrevan.immediateposition.ui.activity.me.customermanagement.CustomerSubActivity;
import com.valrevan.immediateposition.ui.activity.me.customermanagement.CustomerSubDetailActivity;
import com.valrevan.immediateposition.ui.activity.me.customermanagement.TransferCustomerActivity;
import com.valrevan.immediateposition.ui.activity.me.dealersearch.DealerModifyPassWordActivity;
import com.valrevan.immediateposition.ui.activity.me.dealersearch.device.DealerDeviceDetailsActivity;
import com.valrevan.immediateposition.ui.activity.me.dealersearch.device.DealerDeviceRenewalActivity;
import com.valrevan.immediateposition.ui.activity.me.devicemanagement.AddUserAndBatchDeviceActivity;
import com.valrevan.immediateposition.ui.activity.me.devicemanagement.BatchRenewalKotlinActivity;
import com.valrevan.immediateposition.ui.activity.me.devicemanagement.DealerDeviceFunctionActivity;
import com.valrevan.immediateposition.ui.activity.me.devicemanagement.DeviceManagementActivity;
import com.valrevan.immediateposition.ui.widget.me.CustomerManagementItemView;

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
        type(add, R.id.et_password, "Pass1");    // shorter than the password rule allows
        type(add, R.id.et_confirm_password, "Pass1");
        type(add, R.id.etAccount, "fleet_two");
        click(add, R.id.btn_submit);
        assertEquals(text(R.string.please_input_correct_password), ShadowToast.getTextOfLatestToast());

        type(add, R.id.et_password, "Pass1234");
        type(add, R.id.et_confirm_password, "Pass1234");
        type(add, R.id.etAccount, "harbor_freight");
        click(add, R.id.btn_submit);
        await(() -> text(R.string.toast_has_exist).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());

        type(add, R.id.etAccount, "fleet_two");
        type(add, R.id.tvUserName2, "5088773"); // a local phone number, shorter than a password
        click(add, R.id.btn_submit);
        await(add::isFinishing);
        assertEquals(1003, customer("fleet_two").parentId);
        assertEquals("5088773", customer("fleet_two").linkPhone);
    }

    @Test
    public void customerPasswordIsResetDetailsEditedAndAnEmptyOneDeleted() throws Exception {
        newCustomer("dock_crew", 2);
        CustomerManagementSubActivity sub = customerPage("dock_crew");

        sub.onResetPassword();
        confirm(sub);
        String done = text(R.string.resetPwdSuccess);
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(done));
        String password = ShadowToast.getTextOfLatestToast().substring(done.length());
        assertNotEquals("123456", password); // no fixed password that anyone could know
        login("dock_crew", password);
        login("northstar", "Northstar#88");

        // the other customer page (CustomerSubActivity) resets the same way
        CustomerSubActivity other = open(CustomerSubActivity.class, new Intent().putExtra("data", customer("dock_crew")));
        await(() -> "dock_crew".equals(((TextView) other.findViewById(R.id.tv_name)).getText().toString()));
        ShadowToast.reset();
        click(other, R.id.rl_reset_password);
        confirm(other);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        String again = ShadowToast.getTextOfLatestToast().substring(text(R.string.reset_password).length());
        assertNotEquals("123456", again);
        login("dock_crew", again);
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

        // a customer that still has devices is not deleted
        CustomerManagementSubActivity owner = open(CustomerManagementSubActivity.class,
                new Intent().putExtra("data", customer("harbor_freight")));
        ShadowToast.reset();
        click(owner, R.id.btn_delete_user);
        confirm(owner);
        await(() -> text(R.string.deleteCustomerFailHint).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(owner.isFinishing());
        assertEquals(1, customers("harbor_freight").size());
    }

    @Test
    public void customerLoginPasswordIsSetFromTheCustomerPage() throws Exception {
        newCustomer("desk_two", 2);
        CustomerManagementSubActivity sub = customerPage("desk_two");
        ((CustomerManagementItemView) sub.findViewById(R.id.item_customer_management)).onOperationType3();
        DealerModifyPassWordActivity set = open(DealerModifyPassWordActivity.class, nextStarted());

        type(set, R.id.new_password_et, "Desk2024");
        type(set, R.id.confirm_password_et, "Desk2025");
        click(set, R.id.submit_bt);
        assertEquals(text(R.string.password_dif), ShadowToast.getTextOfLatestToast());

        type(set, R.id.confirm_password_et, "Desk2024");
        click(set, R.id.submit_bt);
        await(set::isFinishing);
        assertEquals(text(R.string.set_success), ShadowToast.getTextOfLatestToast());
        login("desk_two", "Desk2024");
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

        click(devicePage("863977032451126"), R.id.ll_device_detail_container);
        DealerDeviceDetailsActivity details = open(DealerDeviceDetailsActivity.class, nextStarted());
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
        String done = String.format(text(R.string.complete_hitch), "1");   // one renewed, one not found
        await(() -> done.equals(shownText(R.id.sucessfulTv)));
    }

    /** The text of that view in a shown window (the result pops are windows of their own) */
    private static String shownText(int id) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View v = windows.getRootView(name).findViewById(id);
            if (v != null && v.isShown()) return ((TextView) v).getText().toString();
        }
        return null;
    }

    @Test
    public void pointCardsMoveOnlyToFitTargetsWithinTheBalanceAndShowInTheHistory() throws Exception {
        long buyer = newCustomer("card_buyer", 1);
        AssetTransferActivity self = open(AssetTransferActivity.class, null);   // the asset card with no target
        TextView to = (TextView) self.findViewById(R.id.targetUserName);
        await(() -> to.getText().toString().startsWith("northstar["));
        type(self, R.id.oneYearRenewal, "1");
        click(self, R.id.submitBtn);
        assertEquals(text(R.string.warning_pointcard_transfer_disable_self), ShadowToast.getTextOfLatestToast());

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

        // the dealer's history (default: import points, today) lists the import point handed over
        PointCardRecordActivity history = open(PointCardRecordActivity.class,
                new Intent().putExtra("userId", 1003).putExtra("isSelf", true));
        RecyclerView rv = history.findViewById(R.id.rv_record);
        await(() -> rv.getAdapter().getItemCount() > 0);
        PointCardRecordData last = (PointCardRecordData) items(rv).get(0);
        assertEquals(1, last.getCardType());
        assertEquals(0, last.getType());
        assertEquals(1, last.getUseCount());
        assertEquals("card_buyer", last.getTargetUserName());
    }

    @Test
    public void importPointsGoToTheCustomerByTheTypedAmountWithARemark() throws Exception {
        long buyer = newCustomer("import_buyer", 1);
        TransferImportPointKotlinActivity give = open(TransferImportPointKotlinActivity.class, new Intent()
                .putExtra("targetUserName", "import_buyer").putExtra("targetUserId", String.valueOf(buyer)).putExtra("targetUserType", "1"));
        await(() -> ((TextView) give.findViewById(R.id.tv_transfer_num)).getText().length() > 0);
        int before = Integer.parseInt(balance(1003).commonImportCount);
        type(give, R.id.et_transfer_num, "2");
        type(give, R.id.et_remark, "for the new vans");
        click(give, R.id.btn_ok);
        await(give::isFinishing);
        assertEquals("2", balance(buyer).commonImportCount);
        assertEquals(before - 2, Integer.parseInt(balance(1003).commonImportCount));
    }

    @Test
    public void oneDeviceIsRenewedFromItsDevicePage() throws Exception {
        DealerDeviceFunctionActivity page = devicePage("863977032451126");
        click(page, R.id.device_renewalLv);
        Intent in = nextStarted();
        assertEquals(DealerDeviceRenewalActivity.class.getName(), in.getComponent().getClassName());
        int before = yearCards(1003);

        DealerDeviceRenewalActivity renew = open(DealerDeviceRenewalActivity.class, in);
        assertTrue(((TextView) renew.findViewById(R.id.lv_platform_expires)).getText().toString().startsWith("2031-10-01"));
        click(renew, R.id.tv_save);
        await(renew::isFinishing);
        assertEquals(text(R.string.renewal_success), ShadowToast.getTextOfLatestToast());
        assertEquals(before - 1, yearCards(1003));
        assertTrue(devices("863977032451126").get(0).serviceTime.startsWith("2031-10-01"));
    }

    @Test
    public void devicesAreImportedIntoTheAccountForOneImportPointEach() throws Exception {
        ImportUserActivity imp = open(ImportUserActivity.class, null);
        int before = Integer.parseInt(balance(1003).commonImportCount);
        ((EditText) view(imp, "imeiEt")).setText("866100000000011\n866100000000029\n860016023781452");

        ShadowToast.reset();
        click(view(imp, "okBtn"));
        assertNotNull("no device model chosen: refused", ShadowToast.getTextOfLatestToast());

        click(view(imp, "equipment_modelLy"));
        Intent chooseIntent = nextStarted();
        DeviceTypeChoseActivity choose = open(DeviceTypeChoseActivity.class, chooseIntent);
        ListView models = (ListView) choose.findViewById(R.id.allBrandsListView);
        await(() -> models.getAdapter().getCount() == 5);
        for (int i = 0; i < models.getAdapter().getCount(); i++) {
            if ("GT06N".equals(((DeviceModel) models.getAdapter().getItem(i)).machineTypeName)) models.performItemClick(null, i, i);
        }
        assertTrue(choose.isFinishing());
        shadowOf(imp).receiveResult(chooseIntent, 2, shadowOf(choose).getResultIntent());
        assertEquals("GT06N", ((TextView) view(imp, "deviceTypeTv")).getText().toString());

        click(view(imp, "okBtn"));
        await(() -> Integer.parseInt(balance(1003).commonImportCount) == before - 2);
        DealerSearchDevice added = devices("866100000000029").get(0);
        assertEquals(15, added.machineType);
        assertEquals(1003, added.userId);
        assertEquals("Truck 11", devices("860016023781452").get(0).machineName);
    }

    @Test
    public void modelChooserLaysOutItsModelsInRowsThatGetHeight() throws Exception {
        DeviceTypeChoseActivity choose = open(DeviceTypeChoseActivity.class, null);
        ListView models = (ListView) choose.findViewById(R.id.allBrandsListView);
        await(() -> models.getAdapter().getCount() == 5);
        await(() -> models.getChildCount() > 0);
        assertTrue(models.getChildAt(0).getHeight() > 0);
    }

    @Test
    public void batchTransferHandsTheDeviceToTheChosenCustomer() throws Exception {
        long target = newCustomer("yard_east", 2);
        DealerDeviceFunctionActivity page = devicePage("863977032451118");
        click(page, R.id.dealer_transferLv);
        BatchTransferActivity transfer = open(BatchTransferActivity.class, nextStarted());
        assertEquals("863977032451118", ((TextView) transfer.findViewById(R.id.imei_deviceEt)).getText().toString());
        TextView to = (TextView) transfer.findViewById(R.id.user_chooseTv);
        await(() -> to.getText().toString().startsWith("northstar["));   // the screen's own account as target

        type(transfer, R.id.imei_deviceEt, "86397703245");
        click(transfer, R.id.okBtn);
        assertEquals(text(R.string.device_id_not_null), ShadowToast.getTextOfLatestToast());

        type(transfer, R.id.imei_deviceEt, "863977032451118");
        click(transfer, R.id.okBtn);                       // no pick: the target is the dealer, who owns it
        await(() -> text(R.string.device_fail_duplicate).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1003, owner("863977032451118"));

        select(target, "yard_east", "device_batch_transfer");
        click(transfer, R.id.okBtn);
        await(() -> owner("863977032451118") == target);
    }

    @Test
    public void batchSaleRefusesTheDealerItselfAndSellsToTheChosenCustomer() throws Exception {
        long buyer = newCustomer("retail_buyer", 2);
        DealerDeviceFunctionActivity page = devicePage("863977032451126");
        click(page, R.id.dealer_salesLv);
        BatchSalesActivity sale = open(BatchSalesActivity.class, nextStarted());
        TextView to = (TextView) sale.findViewById(R.id.target_customer_tv);
        await(() -> to.getText().toString().startsWith("northstar["));

        click(sale, R.id.ok_btn);
        assertEquals(text(R.string.can_not_choose_yourself), ShadowToast.getTextOfLatestToast());

        select(buyer, "retail_buyer", "device_batch_sales");
        click(sale, R.id.ok_btn);
        await(() -> owner("863977032451126") == buyer);
    }

    @Test
    public void anAccountIsOpenedForADeviceAndTheDeviceBoundToIt() throws Exception {
        login("test01", "<demo-password>");                 // as a start does: the demo first, whose id the monitor reads
        UserCache.getInstance().getUserId();
        login("northstar", "Northstar#88");
        DealerDeviceFunctionActivity page = devicePage("860016023781460");
        click(page, R.id.dealer_addLv);
        AddUserAndBatchDeviceActivity open = open(AddUserAndBatchDeviceActivity.class, nextStarted());
        assertEquals("860016023781460", ((TextView) open.findViewById(R.id.et_account)).getText().toString());

        type(open, R.id.et_password, "Truck1212");
        type(open, R.id.et_confirm_password, "Truck1213");
        click(open, R.id.btn_submit);
        assertEquals(text(R.string.failedpwdconfirmpwdnotmatch), ShadowToast.getTextOfLatestToast());
        assertTrue(customers("860016023781460").isEmpty());

        type(open, R.id.et_password, "Truck1");   // shorter than the password rule allows
        type(open, R.id.et_confirm_password, "Truck1");
        click(open, R.id.btn_submit);
        assertEquals(text(R.string.please_input_correct_password), ShadowToast.getTextOfLatestToast());
        assertTrue(customers("860016023781460").isEmpty());

        type(open, R.id.et_password, "Truck1212");
        type(open, R.id.et_confirm_password, "Truck1212");
        type(open, R.id.et_phone, "5088773"); // a local phone number, shorter than a password
        click(open, R.id.btn_submit);
        await(open::isFinishing);
        assertEquals(text(R.string.deviceboundsuccessfully), ShadowToast.getTextOfLatestToast());
        assertEquals(customer("860016023781460").userId, devices("860016023781460").get(0).userId);
        assertEquals("5088773", customer("860016023781460").linkPhone);
    }

    @Test
    public void aCustomerIsAddedAsADisabledDealerThroughThePickers() throws Exception {
        AddCustomerActivity add = open(AddCustomerActivity.class, new Intent().putExtra("currentName", "northstar").putExtra("parentId", 1003));
        type(add, R.id.etAccount, "east_dealer");
        type(add, R.id.etUserName, "east_dealer");
        type(add, R.id.et_password, "Pass1234");
        type(add, R.id.et_confirm_password, "Pass1234");
        pick(add, R.id.ll_user_type, 1);
        pick(add, R.id.ll_status, 1);
        assertEquals("Dealer", ((TextView) add.findViewById(R.id.tv_user_type)).getText().toString());
        submitsADisabledDealer(add, "east_dealer");
    }

    @Test
    public void aDeviceAccountIsOpenedWithThePickedTypeAndStatus() throws Exception {
        click(devicePage("860016023781452"), R.id.dealer_addLv);
        AddUserAndBatchDeviceActivity open = open(AddUserAndBatchDeviceActivity.class, nextStarted());
        pick(open, R.id.user_type, 1);
        pick(open, R.id.status_typeTv, 1);
        type(open, R.id.et_name, "860016023781452");   // the page the status is read on waits for this name
        type(open, R.id.et_password, "Truck1111");
        type(open, R.id.et_confirm_password, "Truck1111");
        submitsADisabledDealer(open, "860016023781452");
    }

    @Test
    public void aCustomerIsDisabledOnItsDetailPage() throws Exception {
        newCustomer("night_desk", 2);
        click(customerPage("night_desk"), R.id.cl_header);
        CustomerSubDetailActivity detail = open(CustomerSubDetailActivity.class, nextStarted());
        pick(detail, R.id.fl_user_status, 1);
        click(detail, R.id.iv_save);
        await(detail::isFinishing);
        assertEquals(text(R.string.unValid), status("night_desk"));
    }

    @Test
    public void pointAmountsThatAreNoNumberOrTooLongForAnIntAreRefusedWithTheirTipsAndNothingMoves() throws Exception {
        long buyer = newCustomer("card_buyer_typo", 1);
        Intent target = new Intent().putExtra("targetUserName", "card_buyer_typo")
                .putExtra("targetUserId", String.valueOf(buyer)).putExtra("targetUserType", "1");

        AssetTransferActivity transfer = open(AssetTransferActivity.class, new Intent(target));
        await(() -> !"0".equals(((TextView) transfer.findViewById(R.id.yearCardCount)).getText().toString()));
        type(transfer, R.id.oneYearImport, "30000000000");
        click(transfer, R.id.submitBtn);
        assertEquals(String.format(text(R.string.warning_transfer_point_card_not_enough), text(R.string.one_year_import)),
                ShadowToast.getTextOfLatestToast());
        assertFalse(transfer.isFinishing());

        TransferImportPointKotlinActivity give = open(TransferImportPointKotlinActivity.class, new Intent(target));
        await(() -> ((TextView) give.findViewById(R.id.tv_transfer_num)).getText().length() > 0);
        type(give, R.id.et_transfer_num, "2 cards");
        click(give, R.id.btn_ok);
        assertEquals(text(R.string.import_point_value_empty_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(give.isFinishing());

        TransferRenewalPointKotlinActivity renew = open(TransferRenewalPointKotlinActivity.class, new Intent(target));
        await(() -> ((TextView) renew.findViewById(R.id.year_point_count_tv)).getText().length() > 0);
        type(renew, R.id.transfer_number_edit, "2 cards");
        click(renew, R.id.ok_btn);
        assertEquals(text(R.string.please_enter_transfer_card_number), ShadowToast.getTextOfLatestToast());
        assertFalse(renew.isFinishing());

        assertEquals("0", balance(buyer).commonImportCount);
        assertEquals(0, yearCards(buyer));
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

    /** A customer's page, opened with the row's data as the customer list does, once it shows the name */
    private static CustomerManagementSubActivity customerPage(String name) throws Exception {
        CustomerManagementSubActivity sub = open(CustomerManagementSubActivity.class,
                new Intent().putExtra("data", customer(name)));
        TextView shown = sub.findViewById(R.id.tv_name);
        await(() -> name.equals(shown.getText().toString()));
        return sub;
    }

    /** The dealer's page of one device, opened as a tap on its row in the device list does */
    private static DealerDeviceFunctionActivity devicePage(String imei) throws Exception {
        DeviceManagementActivity list = open(DeviceManagementActivity.class, null);
        RecyclerView rv = list.findViewById(R.id.rv_device);
        await(() -> !items(rv).isEmpty());
        search(list.findViewById(R.id.et_search), imei);
        await(() -> items(rv).size() == 1 && imei.equals(((DealerSearchDevice) items(rv).get(0)).imei));
        rowOf(rv, 0).performClick();
        Intent in = nextStarted();
        assertEquals(DealerDeviceFunctionActivity.class.getName(), in.getComponent().getClassName());
        return open(DealerDeviceFunctionActivity.class, in);
    }

    /** A view the screen binds to a field of this name */
    private static View view(Activity a, String field) throws Exception {
        Field f = a.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (View) f.get(a);
    }

    private static DealerCustomerBalance balance(long userId) {
        try {
            return AddressResolver.getApiService().getCustomerBalance(String.valueOf(userId), AddressResolver.getToken())
                    .execute().body().getData();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The account that owns the device, as the device screen's search shows it */
    private static long owner(String imei) {
        try {
            return devices(imei).get(0).userId;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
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
        return Integer.parseInt(balance(userId).yearCardCount);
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

    /** Opens the row's picker (RoleTypePop), turns it to that entry and confirms */
    private static void pick(Activity a, int row, int index) throws Exception {
        click(a, row);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPicker) pop.findViewById(R.id.picker)).setValue(index);
        click(pop.findViewById(R.id.tv_wheel_dialog_right));
    }

    /** Submits the form, then reads the account back: a Dealer (userType 1), shown disabled on its page */
    private static void submitsADisabledDealer(Activity form, String account) throws Exception {
        click(form, R.id.btn_submit);
        await(form::isFinishing);
        assertEquals(1, customer(account).userType);
        assertEquals(text(R.string.unValid), status(account));
    }

    /** The status the customer's page shows */
    private static String status(String name) throws Exception {
        return ((TextView) customerPage(name).findViewById(R.id.tv_status)).getText().toString();
    }
}
