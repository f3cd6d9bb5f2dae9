/*
 * Shows a customer account's devices under three tabs whose labels carry counts pushed by
 * MonitorManager, and lets the user switch to another account. onCreate binds the views and reads
 * the starting account id and tab. It also fills the tab list and requests the child-account list.
 * onResume updates the title, subscribes to counts and clicks the remembered tab; that click
 * builds a new BaseListFragment and posts a PageEvent with the tab index. Choosing an account,
 * from the loaded list or from a SelectedUserEvent, writes its id and a "name[total/under]" title
 * into PosApp, UserCache, SwitchCar, DealerUser and DeviceTree. Counts are subscribed in onResume
 * and dropped in onPause, and EventBus is registered in onCreate and unregistered in onDestroy.
 */
package com.valrevan.immediateposition.ui.activity.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyriro.util.StatusBarUtils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.core.base.BaseActivity;
import com.valrevan.immediateposition.core.base.BaseFragment;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.DeviceTree;
import com.valrevan.immediateposition.data.entity.custom.ChildStruc;
import com.valrevan.immediateposition.data.entity.monitor.SwitchCar;
import com.valrevan.immediateposition.data.entity.user.CarNumberByName;
import com.valrevan.immediateposition.data.entity.user.DealerUser;
import com.valrevan.immediateposition.storage.cache.UserCache;
import com.valrevan.immediateposition.event.PageEvent;
import com.valrevan.immediateposition.event.SelectedUserEvent;
import com.valrevan.immediateposition.tracking.MonitorManager;
import com.valrevan.immediateposition.ui.fragment.list.base.BaseListFragment;
import com.valrevan.immediateposition.protocol.ClickGuard;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

/**
 * Is its own click listener for the three tab layouts and its own counts listener for
 * MonitorManager.
 */
public class DeviceListActivity extends BaseActivity implements MonitorManager.CountsListener, View.OnClickListener {
    private FragmentManager fragmentManager;
    /**
     * Replaced by a new transaction on every tab click. It is committed once in replaceFragment,
     * so it is never reused across clicks.
     */
    private FragmentTransaction fragmentTransaction;

    /**
     * Each tab's fragment is rebuilt on every click; the previous instance is kept only so it can
     * be removed.
     */
    private BaseListFragment allFragment;
    private BaseListFragment onlineFragment;
    private BaseListFragment offlineFragment;

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_iv)
    ImageView rightIv;

    @BindView(R.id.all_tv)
    TextView allTv;
    @BindView(R.id.online_tv)
    TextView onlineTv;
    @BindView(R.id.offline_tv)
    TextView offlineTv;

    @BindView(R.id.all_line)
    View all_line;
    @BindView(R.id.online_line)
    View online_line;
    @BindView(R.id.offline_line)
    View offline_line;

    @BindView(R.id.all_lv)
    LinearLayout allLv;
    @BindView(R.id.online_lv)
    LinearLayout onlineLv;
    @BindView(R.id.offline_lv)
    LinearLayout offlineLv;

    @BindView(R.id.topbar)
    RelativeLayout topbar;
    @BindView(R.id.confirm_tv)
    TextView confirmTv;
    @BindView(R.id.view_status)
    View view_status;

    private QMUITipDialog loadingDialog;
    /**
     * Position in this list is the tab index: 0 all, 1 online, 2 offline. selectInitialTab indexes
     * into it, so the add order in initTabs matters.
     */
    private List<LinearLayout> tabLayouts = new ArrayList<>();
    private ChildStruc selectedStruc;
    private String currentTitle = "";
    /**
     * Account id as a string, handed to the user picker as the current selection.
     */
    private String selectedUserId;
    /**
     * Set to "ListFragment" in initUserState. SelectedUserEvents are handled only when their type
     * equals this tag, and the same tag is passed to the picker.
     */
    private String eventTag;
    /**
     * Starts as PosApp.selectedTab and is replaced by PosApp.serverUrl parsed as an int when that
     * string is non-empty.
     */
    private int accountId;
    private ArrayList<ChildStruc> childList = new ArrayList<>();
    Unbinder unbinder;
    /**
     * Comes from the "type" extra, changes on each tab click and is re-clicked on every resume.
     */
    private int tabIndex = 0; //标签位置，默认为全部

    @BindView(R.id.iv_customer_chose)
    ImageView ivCustomerChose;

    /**
     * 刷新当前客户切换名字
     */
    private void refreshCustomerTitle() {
        // Only asks the server when accountId differs from selectedTab. For example, selectedTab
        // 100 and serverUrl "205" give accountId 205, so the name is fetched; if both are 100, the
        // title is left as it is.
        if (accountId != PosApp.getInstance().selectedTab) {
            AddressResolver.getApiService().getDeviceOverview(AddressResolver.getToken(), "" + accountId).enqueue(new Callback<UResponse<CarNumberByName>>() {
                @Override
                public void onResponse(Call<UResponse<CarNumberByName>> call, Response<UResponse<CarNumberByName>> response) {
                    // Only a body with data changes state; empty responses and failures leave
                    // every singleton untouched. The title is name[allCount/underCount], e.g. name
                    // "A" with 12 and 3 gives "A[12/3]".
                    if (response != null && response.body() != null) {
                        if (response.body().data != null) {
                            CarNumberByName data = response.body().data;
                            selectedUserId = String.valueOf(accountId);
                            UserCache.getInstance().setUserId(accountId);
                            SwitchCar.instance().currentAccountId = accountId;
                            PosApp.getInstance().serverUrl = String.valueOf(accountId);
                            PosApp.getInstance().currentUser = data.name;
                            DealerUser.instance().superiorCustomer = data.name + "[" + data.allCount + "/" + data.underCount + "]";
                            DealerUser.instance().userId = Long.valueOf(String.valueOf(accountId));
                            String totalName = data.name + "[" + data.allCount + "/" + data.underCount + "]";

                            // The reply can arrive after unbind has set titleTv to null in
                            // onDestroy, hence the check.
                            if (titleTv != null) {
                                titleTv.setText(totalName);
                            }

                            DeviceTree.instance().setDeviceNumber(totalName);
                        }
                    }
                }

                @Override
                public void onFailure(Call<UResponse<CarNumberByName>> call, Throwable t) {

                }
            });
        }
    }

    private void dismissLoading() {
        // Dismisses only a dialog that is showing, so calling it from onCountsChanged and
        // onDestroy is harmless when nothing is on screen.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void initUserState() {
        selectedUserId = String.valueOf(PosApp.getInstance().selectedTab);
        eventTag = "ListFragment";
        // The customer chooser icon is hidden exactly when mapZoom equals 5; onResume repeats this
        // check after an account-name update.
        if (PosApp.getInstance().mapZoom == 5) {
            ivCustomerChose.setVisibility(View.GONE);
        } else {
            ivCustomerChose.setVisibility(View.VISIBLE);
        }
    }

    private void readIntentExtras() {
        // Order matters: default from selectedTab, then the tab from the extra, then a non-empty
        // serverUrl overrides the account. For example, "205" gives 205; non-numeric text makes
        // Integer.parseInt throw.
        accountId = PosApp.getInstance().selectedTab;
        if (getIntent() != null) {
            tabIndex = getIntent().getIntExtra("type", 0);
            if (!TextUtils.isEmpty(PosApp.getInstance().serverUrl))
                accountId = Integer.parseInt(PosApp.getInstance().serverUrl);
        }
    }

    private void beginFragmentTransaction() {
        // A fresh transaction is needed per click because a committed transaction cannot be
        // committed again.
        fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) fragmentTransaction = fragmentManager.beginTransaction();
    }

    private void initTabs() {
        allLv.setOnClickListener(this);
        onlineLv.setOnClickListener(this);
        offlineLv.setOnClickListener(this);
        // Adding in this order fixes the indexes used by selectInitialTab and highlightTab.
        tabLayouts.add(allLv);
        tabLayouts.add(onlineLv);
        tabLayouts.add(offlineLv);
    }

    /**
     * init data
     */

    private void loadChildStructs() {
        // Replaces childList wholesale with the server's list and selects every entry whose userId
        // equals accountId, passing an empty type so the user id is switched. If several entries
        // match, the last one wins. No match, an empty list or a failure leaves the current
        // selection alone.
        AddressResolver.getApiService().getChildStructures(AddressResolver.getToken()).enqueue(new Callback<UResponse<List<ChildStruc>>>() {
            @Override
            public void onResponse(Call<UResponse<List<ChildStruc>>> call, Response<UResponse<List<ChildStruc>>> response) {
                // Skips all work once the activity is finishing, so a late reply does not touch
                // views or shared state.
                if (isFinishing()) return;
                if (response != null && response.body() != null && response.body().data != null) {
                    childList.clear();
                    childList.addAll(response.body().data);
                    for (ChildStruc s : childList) {
                        if (TextUtils.equals(s.userId, String.valueOf(accountId))) {
                            selectedStruc = s;
                            applyChildSelection("");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<ChildStruc>>> call, Throwable t) {

            }
        });
    }

    private void selectInitialTab() {
        // performClick routes through onClick, so resuming rebuilds the selected tab's fragment
        // and reposts its PageEvent. Values with no case do nothing.
        switch (tabIndex) {
            case 0:
                tabLayouts.get(0).performClick();
                break;
            case 1:
                tabLayouts.get(1).performClick();
                break;
            case 2:
                tabLayouts.get(2).performClick();
                break;
            case 3:
                if (tabLayouts.size() > 3) tabLayouts.get(3).performClick();
                break;
        }
    }

    private void removeFragment(BaseFragment removeFragment) {
        // Only queues the removal on the current transaction; with no previous fragment, a first
        // click just replaces.
        if (removeFragment != null && fragmentTransaction != null) {
            fragmentTransaction.remove(removeFragment);
        }
    }

    private void replaceFragment(BaseFragment showFragment) {
        if (fragmentTransaction != null && showFragment != null) {
            // Replace and commit happen together, so each transaction carries at most one removal
            // and one replacement.
            fragmentTransaction.replace(R.id.frame_layout, showFragment);
            fragmentTransaction.commit();
        }
    }

    public int getTabIndex() {
        return tabIndex;
    }

    private void highlightTab(int index) {
        // Resets all three tabs to the unselected frame and gray text, then paints only the chosen
        // one. An index other than 0 to 2 leaves every tab unselected.
        allLv.setBackground(getResources().getDrawable(R.drawable.shape_frame));
        onlineLv.setBackground(getResources().getDrawable(R.drawable.shape_frame));
        offlineLv.setBackground(getResources().getDrawable(R.drawable.shape_frame));
        allTv.setTextColor(getResources().getColor(R.color.gray_99));
        onlineTv.setTextColor(getResources().getColor(R.color.gray_99));
        offlineTv.setTextColor(getResources().getColor(R.color.gray_99));

        switch (index) {
            case 0:
                allLv.setBackground(getResources().getDrawable(R.drawable.shape_kt));
                allTv.setTextColor(getResources().getColor(R.color.white));
                break;
            case 1:
                onlineLv.setBackground(getResources().getDrawable(R.drawable.shape_kt));
                onlineTv.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                offlineLv.setBackground(getResources().getDrawable(R.drawable.shape_kt));
                offlineTv.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * The type extra becomes tabIndex in readIntentExtras.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, DeviceListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onCountsChanged(int runningCount, int stopCount, int offlineCount, int totalCount) {
        dismissLoading();
        // The label update is posted to the UI thread with runOnUiThread, while dismissLoading
        // runs on the calling thread.
        this.runOnUiThread(() -> updateCounts(runningCount, stopCount, offlineCount, totalCount));
    }

    private void updateCounts(int runningCount, int stopCount, int notActiveCount, int offlineCount) {
        // Passes the four values on in the same order.
        updateTabTexts(runningCount, stopCount, notActiveCount, offlineCount);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealWithUserSelectEvent(SelectedUserEvent s) {
        // Acts only on events tagged with eventTag that carry a named user. The id is parsed with
        // Integer.parseInt and Long.parseLong, so a non-numeric id throws. No DealerUser event is
        // posted here, unlike applyChildSelection. Name "B" with totals 8 and 2 gives the title
        // "B[8/2]".
        if (s != null && s.getType().equals(eventTag)) {
            if (s.getSelectedUser() != null && !TextUtils.isEmpty(s.getSelectedUser().name)) {
                selectedStruc = s.getSelectedUser();
                selectedUserId = selectedStruc.userId;
                accountId = Integer.parseInt(selectedUserId);
                UserCache.getInstance().setUserId(Integer.parseInt(selectedStruc.userId));
                SwitchCar.instance().currentAccountId = Integer.parseInt(selectedStruc.userId);
                PosApp.getInstance().serverUrl = selectedStruc.userId;
                PosApp.getInstance().currentUser = selectedStruc.name;
                DealerUser.instance().superiorCustomer = selectedStruc.name + "[" + selectedStruc.totalNum + "/" + selectedStruc.underNum + "]";
                DealerUser.instance().userId = Long.parseLong(selectedStruc.userId);
                String totalName = selectedStruc.name + "[" + selectedStruc.totalNum + "/" + selectedStruc.underNum + "]";
                titleTv.setText(totalName);
                DeviceTree.instance().setDeviceNumber(totalName);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every tab follows the same steps: new transaction, highlight, remove the old fragment,
        // create and commit a new one, record the index, then post PageEvent with that index.
        switch (v.getId()) {
            case R.id.all_lv:
                beginFragmentTransaction();
                highlightTab(0);
                removeFragment(allFragment);
                allFragment = new BaseListFragment();
                replaceFragment(allFragment);
                tabIndex = 0;
                EventBus.getDefault().post(new PageEvent(0));
                break;
            case R.id.online_lv:
                beginFragmentTransaction();
                highlightTab(1);
                removeFragment(onlineFragment);
                onlineFragment = new BaseListFragment();
                replaceFragment(onlineFragment);
                tabIndex = 1;
                EventBus.getDefault().post(new PageEvent(1));
                break;
            case R.id.offline_lv:
                beginFragmentTransaction();
                highlightTab(2);
                removeFragment(offlineFragment);
                offlineFragment = new BaseListFragment();
                replaceFragment(offlineFragment);
                tabIndex = 2;
                EventBus.getDefault().post(new PageEvent(2));
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_device);
        // Views must be bound before any later step touches them.
        unbinder = ButterKnife.bind(this);
        StatusBarUtils.setStatusBar(this, null);
        findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        view_status.setBackgroundColor(getResources().getColor(R.color.white));

        setStatusBarDark(true);
        // readIntentExtras must run before loadChildStructs, whose reply is matched against
        // accountId. initTabs must fill tabLayouts before onResume calls selectInitialTab.
        readIntentExtras();
        initTabs();
        loadChildStructs();
        initUserState();
        EventBus.getDefault().register(this);
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(getString(R.string.loading))
                .create();
        // Back can dismiss the loading dialog.
        loadingDialog.setCancelable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding sets the bound view fields to null, so callbacks arriving afterwards must not
        // dereference them unchecked.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        dismissLoading();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Counts arrive only between onResume and onPause.
        MonitorManager.getInstance().removeDataListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen picks up a changed serverUrl.
        refreshCustomerTitle();
        MonitorManager.getInstance().addDataListener(this);
        //此处取全局的账户id
        UserCache.getInstance().setUserId(SwitchCar.instance().currentAccountId);

        // Recreates the current tab's fragment on every resume.
        selectInitialTab();

        // One-shot flag: when set, the title comes from SwitchCar, the child list is reloaded and
        // the flag is cleared, so this runs once per update.
        if (SwitchCar.instance().isUpdateCurrentName) {
            currentTitle = SwitchCar.instance().currentName + "[" + SwitchCar.instance().allCount + "/" + SwitchCar.instance().underCount + "]";
            titleTv.setText(currentTitle);
            loadChildStructs();
            SwitchCar.instance().isUpdateCurrentName = false;
            selectedUserId = "" + PosApp.getInstance().selectedTab;

            if (PosApp.getInstance().mapZoom == 5) {
                ivCustomerChose.setVisibility(View.GONE);
            } else {
                ivCustomerChose.setVisibility(View.VISIBLE);
            }

        }
    }


    @OnClick({R.id.iv_customer_chose, R.id.title_tv, R.id.iv_back,R.id.iv_search})
    @SuppressLint("NonConstantResourceId")
    public void onViewClicked(View view) {
        // While ClickGuard.isEnabled() returns true, every click here is ignored.
        if (ClickGuard.isEnabled()) return;
        switch (view.getId()) {
            case R.id.iv_search:
                // Opens search and closes this list.
                SearchCarActivity.Companion.start(this, true);
                finish();
                break;
            case R.id.iv_customer_chose:
            case R.id.title_tv:
                // Passes childList as loaded so far, which is empty if the request has not
                // returned. The choice comes back as a SelectedUserEvent tagged with eventTag.
                UserSelectListActivity.Starter.start(this, childList, selectedUserId, eventTag);
                break;
            case R.id.iv_back:
                finish();
                break;

        }
    }

    private void updateTabTexts(int runningCount, int stopCount, int offlineCount, int totalCount) {
        // Each label is capped at 999. The first shows runningCount and the second stopCount. The
        // third shows the sum of the last two arguments, e.g. 600 + 500 = 1100 shows "(999)".
        if (runningCount > 999)
            allTv.setText(getString(R.string.all_car_num) + "(999)");
        else allTv.setText(getString(R.string.all_car_num) + "(" + runningCount + ")");
        if (stopCount > 999) onlineTv.setText(getString(R.string.online_car_num) + "(999)");
        else onlineTv.setText(getString(R.string.online_car_num) + "(" + stopCount + ")");
        int leave = offlineCount + totalCount;
        // The offline label text comes from the osmdroid library's string resources.
        if (leave > 999) offlineTv.setText(getString(org.osmdroid.library.R.string.offline) + "(999)");
        else offlineTv.setText(getString(org.osmdroid.library.R.string.offline) + "(" + leave + ")");
    }

    private void applyChildSelection(String type) {
        // With no selection nothing happens. The type "BatchTransfer" skips switching the
        // UserCache id. The title, shared names and DealerUser event change only when name,
        // totalNum and underNum are all non-empty; the event carries the type.
        if (selectedStruc == null) return;
        if (!type.equals("BatchTransfer")) //如果是批量转移 则不去切换账户id
            UserCache.getInstance().setUserId(Integer.parseInt(selectedStruc.userId));
        if (selectedStruc != null && !TextUtils.isEmpty(selectedStruc.name) && !TextUtils.isEmpty(selectedStruc.totalNum) && !TextUtils.isEmpty(selectedStruc.underNum)) {
            PosApp.getInstance().currentUser = selectedStruc.name;
            DealerUser.instance().superiorCustomer = selectedStruc.name + "[" + selectedStruc.totalNum + "/" + selectedStruc.underNum + "]";
            DealerUser.instance().userId = Long.parseLong(selectedStruc.userId);
            String totalName = selectedStruc.name + "[" + selectedStruc.totalNum + "/" + selectedStruc.underNum + "]";
            titleTv.setText(totalName);
            DeviceTree.instance().setDeviceNumber(totalName);
            EventBus.getDefault().post(new DealerUser(type));
        }
    }
}
