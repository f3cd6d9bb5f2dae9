/*
 * Registers the app's string route keys against the activity classes they open, by filling a map
 * that the caller supplies. Lookups work only on an exact, case-sensitive match with a key written
 * here, and the keys mix several naming styles. The method keeps no state of its own, and each
 * call writes the same 37 entries again.
 */
package com.chenenyu.router;

import com.valrevan.immediateposition.ui.activity.MainActivity;
import com.valrevan.immediateposition.ui.activity.SplashActivity;
import com.valrevan.immediateposition.ui.activity.WebActivity;
import com.valrevan.immediateposition.ui.activity.me.AddCustomerActivity;
import com.valrevan.immediateposition.ui.activity.me.BatchSalesActivity;
import com.valrevan.immediateposition.ui.activity.me.BatchTransferActivity;
import com.valrevan.immediateposition.ui.activity.me.ContactDeviceActivity;
import com.valrevan.immediateposition.ui.activity.me.FeedbackActivity;
import com.valrevan.immediateposition.ui.activity.me.FenceManagerActivity;
import com.valrevan.immediateposition.ui.activity.me.ImportUserActivity;
import com.valrevan.immediateposition.ui.activity.me.LanguageActivity;
import com.valrevan.immediateposition.ui.activity.me.PointInterestActivity;
import com.valrevan.immediateposition.ui.activity.me.PrivacyPolicyActivity;
import com.valrevan.immediateposition.ui.activity.me.ServiceAgreementActivity;
import com.valrevan.immediateposition.ui.activity.me.ServiceProviderInfoActivity;
import com.valrevan.immediateposition.ui.activity.me.SettingActivity;
import com.valrevan.immediateposition.ui.activity.me.dealersearch.DealerModifyPassWordActivity;
import com.valrevan.immediateposition.ui.activity.me.dealersearch.device.DealerDeviceDetailsActivity;
import com.valrevan.immediateposition.ui.activity.me.dealersearch.device.DealerDeviceRenewalActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.FenceActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.FenceTypeManagerActivity;
import com.valrevan.immediateposition.ui.activity.me.pointinterest.CreatePointInterestBaiDuActivity;
import com.valrevan.immediateposition.ui.activity.me.pointinterest.CreatePointInterestGoogleActivity;
import com.valrevan.immediateposition.ui.activity.me.pointinterest.PoiInterestGroupManagementActivity;
import com.valrevan.immediateposition.ui.activity.message.AlarmMusicActivity;
import com.valrevan.immediateposition.ui.activity.message.AlarmSettingActivity;
import com.valrevan.immediateposition.ui.activity.message.AlarmSettingListActivity;
import com.valrevan.immediateposition.ui.activity.message.AlertHomeActivity;
import com.valrevan.immediateposition.ui.activity.message.ExpirationReminderActivity;
import com.valrevan.immediateposition.ui.activity.message.RecordActivity;
import com.valrevan.immediateposition.ui.activity.monitor.group.GroupManagementActivity;
import com.valrevan.immediateposition.ui.activity.monitor.group.GroupManagementChooseActivity;
import com.valrevan.immediateposition.ui.activity.monitor.group.GroupManagementEditActivity;
import com.valrevan.immediateposition.ui.activity.monitor.more.CommandActivity;
import com.valrevan.immediateposition.ui.activity.monitor.more.OperationModeCommandActivity;
import com.valrevan.immediateposition.ui.activity.user.LoginActivity;
import com.valrevan.immediateposition.ui.activity.user.ModifyPasswordActivity;

import java.util.Map;

/**
 * Maps routes by class reference only; every activity listed here must exist at compile time, so
 * renaming or moving one of these classes breaks this file rather than failing at runtime.
 */
public class AppRouteTable implements RouteTable {
    /**
     * Map.put replaces any value already stored under the same key, so an entry put into the map
     * earlier under one of these keys is replaced by the class given here. The 37 keys below are
     * all distinct, so none of them overwrites another.
     */
    @Override
    public void handle(Map<String, Class<?>> routes) {
        // Some keys are the simple class name of their activity, while others are short lowercase
        // words; callers must use the exact string written here.
        routes.put("GroupManagementActivity", GroupManagementActivity.class);
        // Short-word key: "login" opens LoginActivity, and its spelling has no link to the class
        // name.
        routes.put("login", LoginActivity.class);
        routes.put("alertOption", AlarmSettingListActivity.class);
        // The only key containing a slash; it is still matched as one whole string, not as a path
        // split into parts.
        routes.put("user/modifyPassword", ModifyPasswordActivity.class);
        routes.put("alert", AlertHomeActivity.class);
        routes.put("PointInterestActivity", PointInterestActivity.class);
        routes.put("PrivacyPolicyActivity", PrivacyPolicyActivity.class);
        routes.put("GroupManagementChooseActivity", GroupManagementChooseActivity.class);
        // Lowercase short key; "splash" and "main" below are separate entries with no order
        // between them.
        routes.put("splash", SplashActivity.class);
        routes.put("ServiceAgreementActivity", ServiceAgreementActivity.class);
        routes.put("setting", SettingActivity.class);
        // The key "operationMode" differs from the class name OperationModeCommandActivity, so
        // searching for the class name finds nothing.
        routes.put("operationMode", OperationModeCommandActivity.class);
        routes.put("CreatePointInterestBaiDuActivity", CreatePointInterestBaiDuActivity.class);
        routes.put("AlarmSettingActivity", AlarmSettingActivity.class);
        routes.put("fence", FenceActivity.class);
        // Uses an underscore, unlike the camel-case keys; "service_provider" below follows the
        // same style.
        routes.put("add_customer", AddCustomerActivity.class);
        // The key starts with a lowercase "i" and has a lowercase "u" in "user", so it does not
        // match the class name ImportUserActivity letter for letter.
        routes.put("importuserActivity", ImportUserActivity.class);
        routes.put("command", CommandActivity.class);
        routes.put("DealerModifyPassWordActivity", DealerModifyPassWordActivity.class);
        routes.put("PoiInterestGroupManagementActivity", PoiInterestGroupManagementActivity.class);
        // Starts with a lowercase "a", unlike the capitalised class-name keys such as
        // "AlarmSettingActivity".
        routes.put("alarmMusicActivity", AlarmMusicActivity.class);
        routes.put("GroupManagementEditActivity", GroupManagementEditActivity.class);
        routes.put("DealerDeviceDetailsActivity", DealerDeviceDetailsActivity.class);
        routes.put("BatchSalesActivity", BatchSalesActivity.class);
        routes.put("BatchTransferActivity", BatchTransferActivity.class);
        // "fenceManager" and "fence" are separate keys for separate activities; neither key is a
        // prefix match for the other.
        routes.put("fenceManager", FenceManagerActivity.class);
        routes.put("language", LanguageActivity.class);
        // The key "browser" resolves to WebActivity, so callers must use the key rather than the
        // class name.
        routes.put("browser", WebActivity.class);
        routes.put("CreatePointInterestGoogleActivity", CreatePointInterestGoogleActivity.class);
        routes.put("feedback", FeedbackActivity.class);
        routes.put("service_provider", ServiceProviderInfoActivity.class);
        routes.put("record", RecordActivity.class);
        routes.put("FenceTypeManagerActivity", FenceTypeManagerActivity.class);
        // "main" resolves to MainActivity; its place in the list has no effect, because a map
        // lookup does not depend on insertion order.
        routes.put("main", MainActivity.class);
        routes.put("ContactDeviceActivity", ContactDeviceActivity.class);
        routes.put("DealerDeviceRenewalActivity", DealerDeviceRenewalActivity.class);
        routes.put("ExpirationReminderActivity", ExpirationReminderActivity.class);
    }
}
