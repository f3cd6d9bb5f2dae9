/*
 * Shows a pull-to-refresh list of fences, either for one device passed in the launching intent or
 * for the account as a whole, and lets the user bind or unbind fences to that device with
 * checkboxes and a select-all toggle. onCreate caches permissions, builds the adapter and sets up
 * the screen, and onResume fetches the list. The submit button compares each row's bound state
 * with its checkbox to build bind and unbind lists, then sends them and refreshes the list. Static
 * AppConfig flags are shared with the adapter and the fence editor screens, and they are reset
 * when this screen is destroyed.
 */
package com.valrevan.immediateposition.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyriro.util.StatusBarUtils;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Route;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.map.MapTypeResolver;
import com.valrevan.immediateposition.command.codec.PermissionUtils;
import com.valrevan.immediateposition.core.device.AppConfig;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipeBaseMapBackActivity;
import com.valrevan.immediateposition.ui.adapter.FenceAdapter;
import com.valrevan.immediateposition.ui.widget.pop.FenceTypePop;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Reached through the "fenceManager" route. An optional "device" Parcelable extra switches the
 * screen to single-device mode, which sends bind and unbind requests for that device's carId.
 */
@Route(value = {"fenceManager"})
public class FenceManagerActivity extends MySwipeBaseMapBackActivity {
    @BindView(R.id.back_fl)
    FrameLayout backFl;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.header)
    ClassicsHeader header;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.footer)
    ClassicsFooter footer;
    @BindView(R.id.bottomLy)
    LinearLayout bottomLy;
    @BindView(R.id.checkBox)
    CheckBox checkBox;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.view_status)
    View view_status;
    @BindView(R.id.fenceType_Tv)
    TextView fenceType_Tv;
    @BindView(R.id.fenceIv)
    ImageView fenceIv;
    @BindView(R.id.choose_fenceLv)
    LinearLayout choose_fenceLv;
    @BindView(R.id.onLoadmore)
    TextView onLoadmore;
    // Created in initData, which runs after loadPermissions so the adapter receives the cached
    // bind and unbind permissions.
    private FenceAdapter fenceAdapter;
    private Device device;
    private Boolean isRefreshing;
    private Boolean isLoadingMore = false;
    // Comma-joined id strings built from bindList and unbindList just before each request. The
    // submit handler resets them to empty so ids from an earlier submit are not sent again.
    private String bindIds = "";
    private String unbindIds = "";
    private int pageNo = 1;
    // Stays null until the first response arrives. The load-more handler tests it with
    // Boolean.TRUE.equals, so null counts as false.
    private Boolean hasMore;
    // After the first successful load this field points to the same list object as fetchedList,
    // and the adapter is given that same list.
    private List<FenceManager> fenceList = new ArrayList<>();
    private List<FenceManager> fetchedList = new ArrayList<>();
    private List<String> boundFenceIds = new ArrayList<>();//已绑定的围栏ID
    private List<String> unbindList = new ArrayList<>();
    private List<String> bindList = new ArrayList<>();
    // Set when one submit needs both an unbind and a bind, so that the unbind callback goes on to
    // call bindFences.
    private boolean pendingBind;

    // Fence count from an earlier response. loadFences uses it to decide whether a load-more
    // brought anything new.
    private int totalCount;

    // Sent to the server as the fence-type filter. The type picker sets it to the position it
    // reports (-1, 0 or 1).
    private int fenceTypeFilter = 0;
    private int fenceTypeOneCount;//fenceType为1的围栏数量

    //权限缓存
    private boolean canAdd;
    private boolean canBind;
    private boolean canUnbind;


    // Sends the ids in bindList for the current device in one comma-separated string. Callers must
    // make sure bindList is not empty and device is not null: with no ids, lastIndexOf returns -1
    // and substring throws. For example, ["12","34"] becomes "12,34," and then "12,34".
    private void bindFences() {
        for (int i = 0; i < bindList.size(); i++) {
            bindIds += bindList.get(i);
            bindIds += ",";
        }
        bindList.clear();
        int k = bindIds.lastIndexOf(",");
        bindIds = bindIds.substring(0, k);
        // The device's carId is parsed to a long here, so a non-numeric carId throws before the
        // request is made.
        AddressResolver.getApiService().bindCarsToFences(Long.parseLong(device.carId), bindIds, AddressResolver.getToken()).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                FenceManagerActivity.this.dismissLoadingDialog();
                FenceManagerActivity.this.showErrorTip(getString(R.string.service_error));
            }

            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                FenceManagerActivity.this.dismissLoadingDialog();
                // A resultCode of 1 counts as success. autoRefresh starts the refresh listener,
                // which reloads the list so rows show their new bound state.
                if (response.body() != null && response.body().getResultCode() == 1) {
                    FenceManagerActivity.this.showSuccessTip(getString(R.string.bind_success));
                    FenceManagerActivity.this.refreshLayout.autoRefresh();
                } else {
                    FenceManagerActivity.this.showErrorTip(getString(R.string.bind_fail));
                }
            }
        });
    }

    // Reads the optional device and sets the shared single-device flag. The bottom bind bar is
    // shown only for a device when the fence type is not selectable. Whenever an intent exists,
    // AppConfig.fenceType is reset to 1, matching the filter of 1 that initViews picks when types
    // are selectable.
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            device = intent.getParcelableExtra("device");
            if (device != null) {
                if (AppConfig.fenceTypeSelectable) {
                    bottomLy.setVisibility(View.GONE);
                    AppConfig.singleCarMode = true;
                } else {
                    AppConfig.singleCarMode = false;
                    bottomLy.setVisibility(View.VISIBLE);
                }
            } else {
                bottomLy.setVisibility(View.GONE);
                AppConfig.singleCarMode = false;
            }
            AppConfig.fenceType = 1;
        }
    }

    // Caches the fence add, bind and unbind permissions that the adapter, the header icon and the
    // bottom bar depend on.
    private void loadPermissions() {
        canAdd = PermissionUtils.hasPermission("fence:add");
        canBind = PermissionUtils.hasPermission("fence:bind");
        canUnbind = PermissionUtils.hasPermission("fence:unbind");
    }

    // Runs after initViews, which always shows the add icon; this method then hides it when
    // permissions are missing. With a device, the icon needs both add and bind. Without one, add
    // alone is enough. Select-all is disabled unless both bind and unbind are granted, and the
    // submit button is hidden only when neither is.
    private void updateButtonState() {
        if (device != null) {
            if (canAdd && canBind) rightIv.setVisibility(View.VISIBLE);
            else rightIv.setVisibility(View.GONE);
        } else {
            if (canAdd) rightIv.setVisibility(View.VISIBLE);
            else rightIv.setVisibility(View.GONE);
        }
        if (!canUnbind && !canBind) {
            checkBox.setEnabled(false);
            checkBox.setTextColor(getResources().getColor(R.color.colorGray3));
            tvSubmit.setTextColor(getResources().getColor(R.color.colorGray3));
            tvSubmit.setVisibility(View.INVISIBLE);
        } else if (!(canBind && canUnbind)) {
            checkBox.setEnabled(false);
            checkBox.setTextColor(getResources().getColor(R.color.colorGray3));
        }
    }

    private void initStatusBarView() {
        findViewById(R.id.status_ly).setVisibility(View.VISIBLE);
        view_status.setBackgroundColor(getResources().getColor(R.color.colorStatus));
    }

    // The type picker is shown only when AppConfig.fenceTypeSelectable is set. In that case the
    // list starts filtered to type 1, otherwise to type 0.
    private void initViews() {
        titleTv.setText(R.string.fence);
        backFl.setVisibility(View.VISIBLE);
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setOnClickListener(v -> openAddFence(v));
        backFl.setOnClickListener(v -> onBackClick(v));
        if (AppConfig.fenceTypeSelectable) {
            fenceTypeFilter = 1;
        } else {
            fenceTypeFilter = 0;
        }
        if (AppConfig.fenceTypeSelectable) {
            choose_fenceLv.setVisibility(View.VISIBLE);
        } else {
            choose_fenceLv.setVisibility(View.GONE);
        }
    }

    // When AddressResolver reports a limited account, the editor is not opened and
    // AppConfig.canAddFence is cleared. Otherwise the map type picks the editor route: type 1 goes
    // to "fence", and any other type goes to "FenceTypeManagerActivity". In single-device mode the
    // "single_car" extra is added. FLAG_ACTIVITY_CLEAR_TOP is set on every route.
    private void openAddFence(View v) {
        if (!AddressResolver.isLimited()) {
            AppConfig.canAddFence = true;
            if (device != null) {
                if (MapTypeResolver.getMapType() == 1) {
                    Router.build("fence").with("single_car", "single_car_fence").with("device", device).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).go(this);
                } else {
                    Router.build("FenceTypeManagerActivity").with("single_car", "single_car_fence").with("device", device).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).go(this);
                }
            } else {
                if (MapTypeResolver.getMapType() == 1) {
                    Router.build("fence").with("device", device).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).go(this);
                } else {
                    Router.build("FenceTypeManagerActivity").with("device", device).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).go(this);
                }
            }
        } else {
            AppConfig.canAddFence = false;
            showWarningTip(getString(R.string.permission_limit));
        }
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    // Callback from FenceTypePop with the chosen label and position. Only positions -1, 0 and 1
    // change the AppConfig flags. Any other value still updates the label and filter and reloads.
    // In single-device mode, type 1 hides the bind bar and turns off row checkboxes and the edit
    // menu. Without a device, the bind bar is always hidden, and type 1 also switches the adapter
    // out of checkable and selectable mode.
    private void onFenceTypeSelected(String type, int pos) {
        fenceType_Tv.setText(type);
        fenceTypeFilter = pos;

        if (AppConfig.singleCarMode) {
            if (pos == -1) {
                AppConfig.fenceType = -1;
                bottomLy.setVisibility(View.VISIBLE);
            } else if (pos == 0) {
                AppConfig.fenceType = 0;
                AppConfig.bindCheckVisible = true;
                AppConfig.editMenuVisible = true;
                bottomLy.setVisibility(View.VISIBLE);
            } else if (pos == 1) {
                AppConfig.fenceType = 1;
                AppConfig.bindCheckVisible = false;
                AppConfig.editMenuVisible = false;
                bottomLy.setVisibility(View.GONE);
            }
        } else {
            if (pos == -1) {
                AppConfig.fenceType = -1;
                AppConfig.editMenuVisible = true;
                AppConfig.bindCheckVisible = false;
                bottomLy.setVisibility(View.GONE);
            } else if (pos == 0) {
                AppConfig.fenceType = 0;
                AppConfig.editMenuVisible = true;
                AppConfig.bindCheckVisible = false;
                bottomLy.setVisibility(View.GONE);
            } else if (pos == 1) {
                AppConfig.fenceType = 1;
                AppConfig.selectModeOn = false;
                fenceAdapter.setShowCheckBoxes(false);
                fenceAdapter.setFenceSelectable(false);
                bottomLy.setVisibility(View.GONE);
            }
        }

        // Clears every cached list before reloading, so rows filtered by the old type never stay
        // mixed with the new results.
        pageNo = 1;
        fetchedList.clear();
        fenceList.clear();
        fenceAdapter.clearFences();
        loadFences();
    }

    // Asks for fences of the current filter and map type; carId is empty when no device is set.
    // Each response replaces the list instead of adding to it. It also recounts type-1 fences and
    // bound fences, which decide the select-all checkbox state.
    private void loadFences() {
        String carId = device != null ? device.carId : "";
        // Responses can arrive after the user has left the screen. Both callbacks hide the loading
        // indicator that onCreate showed.
        AddressResolver.getApiService().getFenceManagerPage(carId, MapTypeResolver.getMapType(), 300, AddressResolver.getToken(), fenceTypeFilter, null).enqueue(new Callback<UResponse<List<FenceManager>>>() {
            @Override
            public void onFailure(Call<UResponse<List<FenceManager>>> call, Throwable t) {
                dismissLoadingDialog();
                showWarningTip(getString(R.string.data_error));
            }

            @Override
            public void onResponse(Call<UResponse<List<FenceManager>>> call, Response<UResponse<List<FenceManager>>> response) {
                dismissLoadingDialog();
                // A missing body or missing data keeps the previous rows and marks the list as
                // having nothing more to load.
                if (response == null || response.body() == null || response.body().getData() == null) {
                    onLoadmore.setText(getResources().getString(R.string.footer_nothing));
                    hasMore = false;
                    return;
                }
                fenceList.clear();
                fetchedList.clear();
                boundFenceIds.clear();
                fenceTypeOneCount = 0;
                fenceAdapter.clearFences();
                hasMore = true;
                for (int i = 0; i < response.body().getData().size(); i++) {
                    fetchedList.add(response.body().getData().get(i));
                    // 统计type=1的围栏数量，用于全选逻辑
                    if (response.body().getData().get(i).fenceType == 1) {
                        fenceTypeOneCount++;
                    }

                }
                // fenceList was just cleared, so on the first response it takes fetchedList and
                // totalCount becomes its size. After that the two fields share one list, so
                // fenceList already holds the new rows and this branch runs only when the response
                // is empty.
                if (fenceList.size() == 0 && fetchedList != null) {
                    fenceList = fetchedList;
                    totalCount = fenceList.size();
                }
                // When a load-more returns the same number of fences as the last count, the footer
                // shows "nothing". Any other case saves the new count. For example, 8 fences
                // before and 8 after a load-more shows "nothing", while 8 then 10 stores 10.
                if (fenceList.size() == totalCount && isLoadingMore) {
                    onLoadmore.setText(getResources().getString(R.string.footer_nothing));
                } else {
                    totalCount = fenceList.size();
                    onLoadmore.setText(getResources().getString(R.string.footer_finish));
                }
                // The checkbox is rewritten on every pass, but only the last pass decides its
                // state. It ends up checked when every fence is bound, or when the bound count
                // equals the count of fences whose type is not 1. For example, with 5 fences, 2 of
                // type 1 and 3 bound, 5 minus 2 equals 3, so it is checked. An empty list leaves
                // the checkbox as it was.
                int flag = 0;
                for (int i = 0; i < fenceList.size(); i++) {
                    if (fenceList.get(i).boundCar) {
                        boundFenceIds.add(fenceList.get(i).carFenceId);
                        flag++;
                    }
                    if (flag == fenceList.size() || fenceList.size() - fenceTypeOneCount == flag) {
                        checkBox.setChecked(true);
                        checkBox.setText(R.string.unselect);
                    } else {
                        checkBox.setChecked(false);
                        checkBox.setText(R.string.select_all);
                    }
                }
                fenceAdapter.resetCheckedState();
                fenceAdapter.setFences(fenceList, device);
            }
        });
    }

    // Mirror of bindFences for unbindList, with the same non-empty and non-null device
    // preconditions. carId is sent here as a string, without parsing.
    private void unbindFences() {
        for (int i = 0; i < unbindList.size(); i++) {
            unbindIds += unbindList.get(i);
            unbindIds += ",";
        }
        unbindList.clear();
        int k = unbindIds.lastIndexOf(",");
        unbindIds = unbindIds.substring(0, k);
        AddressResolver.getApiService().unbindCarFences(device.carId, unbindIds, AddressResolver.getToken()).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                FenceManagerActivity.this.dismissLoadingDialog();
                FenceManagerActivity.this.showErrorTip(getString(R.string.service_error));
            }

            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                FenceManagerActivity.this.dismissLoadingDialog();
                if (response.body() != null && response.body().getResultCode() == 1) {
                    // When the same submit also has fences to bind, the bind request starts only
                    // after the unbind succeeds. If the unbind fails, the bind is not sent, and
                    // bindList keeps its ids until the next submit clears it.
                    if (pendingBind) {
                        bindFences();
                    } else {
                        FenceManagerActivity.this.showSuccessTip(getString(R.string.bind_success));
                        FenceManagerActivity.this.refreshLayout.autoRefresh();
                    }
                } else {
                    FenceManagerActivity.this.showErrorTip(getString(R.string.bind_fail));
                }
            }
        });
    }


    // Must run after loadPermissions, because the adapter copies canBind and canUnbind when it is
    // created.
    private void initData() {
        fenceAdapter = new FenceAdapter(FenceManagerActivity.this);
        fenceAdapter.setCanBind(canBind);
        fenceAdapter.setCanUnbind(canUnbind);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(fenceAdapter);
        header.setEnableLastTime(false);
        // These header and footer text fields are static. Assigning them before the ClassicsHeader
        // and ClassicsFooter instances are built below changes the text for those instances and
        // for any created later in the process.
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.pull_to_list_refresh);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.list_refreshingEn);
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.list_load);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.release_to_list_refresh);
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.refresh_sucess);
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.refresh_failed);
        ClassicsHeader.REFRESH_HEADER_UPDATE = "";
        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.footer_finish);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.footer_release);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.footer_refreshing);
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.footer_loading);
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.loadmore_finish);
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.loadmore_fail);
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.footer_nothing);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this).setEnableLastTime(false));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // A pull-down resets to the first page and reloads. The refresh animation is closed after
        // 800 ms whether or not the request has finished.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                isRefreshing = true;
                isLoadingMore = false;
                pageNo = 1;
                loadFences();
                refreshlayout.finishRefresh(800);
            }
        });
        // Load-more requests again only when the last response set hasMore to true. Either way the
        // footer animation is closed after 800 ms.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                isRefreshing = false;
                isLoadingMore = true;
                if (Boolean.TRUE.equals(hasMore)) {
                    pageNo++;
                    loadFences();
                    refreshlayout.finishLoadMore(800);
                } else {
                    refreshlayout.finishLoadMore(800);
                }

            }
        });
        // Tapping a row opens the editor for that fence. The map type picks the route in the same
        // way as openAddFence, and the device is added only when this screen has one.
        fenceAdapter.setItemClickListener(new FenceAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (MapTypeResolver.getMapType() == 1) {
                    if (device == null) {
                        Router.build("fence").with("geo_id", fenceAdapter.getFences().get(position)).go(FenceManagerActivity.this);
                    } else {
                        Router.build("fence").with("geo_id", fenceAdapter.getFences().get(position)).with("device", device).go(FenceManagerActivity.this);
                    }
                } else {
                    if (device == null) {
                        Router.build("FenceTypeManagerActivity").with("geo_id", fenceAdapter.getFences().get(position)).go(FenceManagerActivity.this);
                    } else {
                        Router.build("FenceTypeManagerActivity").with("geo_id", fenceAdapter.getFences().get(position)).with("device", device).go(FenceManagerActivity.this);
                    }
                }
            }
        });
    }

    // The order of these calls matters. Views must be bound before the permission, adapter and
    // intent setup uses them. handleIntent must set device before initViews and updateButtonState
    // read it. The first fetch happens in onResume, which follows onCreate.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fence);
        StatusBarUtils.setStatusBar(this, null);
        ButterKnife.bind(this);
        initStatusBarView();
        loadPermissions();
        initData();
        handleIntent();
        initViews();
        updateButtonState();
        showLoadingDialog();
    }

    // Clears the shared edit and selection flags so that screens opened later do not inherit this
    // screen's mode.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppConfig.editMenuVisible = false;
        AppConfig.bindCheckVisible = false;
        AppConfig.selectModeOn = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // Reloads every time the screen returns to the front, so changes made in the fence editor show
    // up in the list.
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        loadFences();
    }


    @OnClick({R.id.tv_submit, R.id.checkBox_ly, R.id.choose_fenceLv})
    public void onViewClicked(View view) {
        // Returns right away while ClickGuard.isEnabled() is true, so this handler ignores the
        // click.
        if (ClickGuard.isEnabled()) return;
        switch (view.getId()) {
            case R.id.choose_fenceLv:
                new FenceTypePop(this, choose_fenceLv, (type, index) -> onFenceTypeSelected(type, index)).showAsDropDown(choose_fenceLv, 0, 0);
                break;
            // Select-all works only when both bind and unbind are granted, and it changes only
            // fences of type 0. The clone is shallow, so setting isCheck on its items changes the
            // same FenceManager objects the adapter already holds. The checkbox's current state
            // picks the direction: checked means clear all, unchecked means check all.
            case R.id.checkLy:
                if (canBind && canUnbind) {
                    unbindList.clear();
                    ArrayList<FenceManager> fenceManager = null;
                    if (fenceAdapter.getFences() != null) {
                        fenceManager = (ArrayList<FenceManager>) fenceAdapter.getFences().clone();
                    }
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                        checkBox.setText(R.string.select_all);
                        if (fenceAdapter != null && fenceManager != null) {
                            for (int i = 0; i < fenceManager.size(); i++) {
                                if (fenceManager.get(i).fenceType == 0) {
                                    fenceManager.get(i).isCheck = false;
                                }
                            }
                            fenceAdapter.clearFences();
                            fenceAdapter.setFences(fenceManager, device);
                        }
                    } else {
                        bindList.clear();
                        checkBox.setChecked(true);
                        checkBox.setText(R.string.unselect);
                        if (fenceAdapter != null && fenceManager != null) {
                            for (int i = 0; i < fenceManager.size(); i++) {
                                if (fenceManager.get(i).fenceType == 0) {
                                    fenceManager.get(i).isCheck = true;
                                }
                            }
                            fenceAdapter.clearFences();
                            fenceAdapter.setFences(fenceManager, device);
                        }
                    }
                }
                break;
            // Builds the changes from the difference between each row's server state and its
            // checkbox. A row that is bound but unchecked is unbound, and a row that is unbound
            // but checked is bound. Rows the user lacks permission for are left out. For example,
            // rows A (bound, unchecked) and B (unbound, checked) give unbind [A] and bind [B].
            case R.id.tvSubmit:
                if (canBind || canUnbind) {
                    bindIds = "";
                    unbindIds = "";
                    pendingBind = false;
                    bindList.clear();
                    if (fenceAdapter != null && fenceAdapter.getFences().size() > 0) {
                        ArrayList<FenceManager> checkedList = fenceAdapter.getFences();
                        if (canBind && canUnbind) {
                            for (FenceManager item : checkedList) {
                                if (item.boundCar && !item.isCheck) unbindList.add(item.carFenceId);
                                if (!item.boundCar && item.isCheck) bindList.add(item.carFenceId);
                            }
                        } else if (canBind) {
                            for (FenceManager item : checkedList) {
                                if (!item.boundCar && item.isCheck) bindList.add(item.carFenceId);
                            }
                        } else if (canUnbind) {
                            for (FenceManager item : checkedList) {
                                if (item.boundCar && !item.isCheck) unbindList.add(item.carFenceId);
                            }
                        }
                    }
                    // No changes means no request. The list is still refreshed and the success
                    // message shown. When there are both unbinds and binds, the unbind goes first
                    // and its callback starts the bind because pendingBind is set.
                    if (bindList.size() == 0 && unbindList.size() == 0) {
                        refreshLayout.autoRefresh();
                        showToast(getString(R.string.bind_success));
                    } else if (bindList.size() == 0) {
                        unbindFences();
                    } else if (unbindList.size() == 0) {
                        bindFences();
                    } else if (bindList.size() > 0 && unbindList.size() > 0) {
                        // 先解绑再绑定，解绑成功后自动顺接绑定
                        pendingBind = true;
                        unbindFences();
                    }
                }

                break;
        }
    }
}
