/*
 * Lets the user pick a customer account, either by searching names or from a list of recent picks,
 * then fetches that account's device counts and hands the pick back to the screen that opened this
 * one. Intent extras set the mode. In list-fragment mode, up to five recent picks are shown and
 * recorded, and the pick returns to MainActivity. Otherwise the Activity extra picks one of many
 * result routes. Typing runs paged searches through loadUserPage, which merges pages into userList
 * without duplicate ids and shares page, hasLoaded, lastCount and the refresh flags with the
 * pull-to-refresh listeners. Tapping a result runs loadCarNumberAndRoute, which stores the pick in
 * the SwitchCar singleton and then either posts an EventBus event or starts ContactDeviceActivity
 * before finishing.
 */
package com.valrevan.immediateposition.ui.activity.list;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.event.CurrentNameEntry;
import com.valrevan.immediateposition.event.OverviewType;
import com.valrevan.immediateposition.event.ParentUserEvent;
import com.valrevan.immediateposition.event.TargetUserConfirmEvent;
import com.valrevan.immediateposition.event.TargetUserDialogEvent;
import com.valrevan.immediateposition.event.TargetUserRemoveEvent;
import com.valrevan.immediateposition.event.UserInfoEvent;
import com.valrevan.immediateposition.event.VoltageStatisticsUserEvent;
import com.valrevan.immediateposition.common.state.RecentSearchState;
import com.valrevan.immediateposition.storage.cache.UserCache;
import com.valrevan.immediateposition.storage.cache.DeviceCache;
import com.valrevan.immediateposition.core.base.BaseActivity;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.alter.EventBusMessage;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.monitor.SwitchCar;
import com.valrevan.immediateposition.data.entity.user.CarNumberByName;
import com.valrevan.immediateposition.data.entity.user.DealerUser;
import com.valrevan.immediateposition.data.entity.user.UserInformation;
import com.valrevan.immediateposition.ui.activity.MainActivity;
import com.valrevan.immediateposition.ui.activity.me.ContactDeviceActivity;
import com.valrevan.immediateposition.ui.adapter.UserInformationAdapter;
import com.valrevan.immediateposition.protocol.ClickGuard;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ListSearchActivity extends BaseActivity {
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.search_iv)
    ImageView searchIv;
    @BindView(R.id.search_lv)
    LinearLayout searchLv;
    @BindView(R.id.car_tree)
    RecyclerView car_tree;
    @BindView(R.id.ctv_title)
    TextView titleTv;
    /**
     * Search results gathered across all loaded pages, with no repeated userId; the whole list is
     * handed to the adapter after each response.
     */
    private List<UserInformation> userList = new ArrayList<>();
    /**
     * The page most recently returned by the server; cleared together with userList when the
     * search box is emptied.
     */
    private List<UserInformation> responseUserList = new ArrayList<>();
    private String activityName;
    private UserInformationAdapter carTreeAdapter;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.header)
    ClassicsHeader header;
    @BindView(R.id.footer)
    ClassicsFooter footer;
    /**
     * isRefresh makes the next response replace the list instead of appending to it. isLoadingMore
     * lets a load-more response that adds no new id switch the status text to the nothing-more
     * message. Each listener sets one of them true and the other false.
     */
    private Boolean isRefresh = false, isLoadingMore = false;
    /**
     * Server page number, starting at 1; reset by a pull refresh or a new search, and advanced
     * only by load-more after a response that carried data.
     */
    private int page = 1;
    /**
     * Has two roles. In recent-picks mode it is the clickable header that clears the history.
     * During a search it is an unclickable status line for paging.
     */
    @BindView(R.id.on_loadmore)
    TextView onLoadmore;
    /**
     * Set true by a response with data and false by one without; load-more only advances page
     * while it is true, so paging stops after an empty answer.
     */
    private Boolean hasLoaded = false;
    private boolean fromListFragment;
    /**
     * Size of userList after the last response that changed it; a load-more whose merged size
     * still equals this value added nothing new.
     */
    private int lastCount;
    /**
     * Entry object that saveRecentUser fills with the picked name and id before appending it to
     * the stored history.
     */
    private UserInformation currentUser = new UserInformation();
    /**
     * DeviceCache instance used to show, save and clear the recent-picks history.
     */
    private DeviceCache recentUserCache = new DeviceCache();
    /**
     * Read from the intent only when an Activity extra and a geo_id parcelable are both present,
     * and passed on unchanged in the fence_link route.
     */
    private String fenceType;
    private FenceManager fenceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_search);
        // Order matters here. The bind must come before any view field is used. readIntentExtras
        // sets fromListFragment before showRecentUsers checks it. initRefreshLayout creates
        // carTreeAdapter, which setListeners and showRecentUsers dereference.
        ButterKnife.bind(this);
        readIntentExtras();
        initBackButton();
        setupSearchWatcher();
        initRefreshLayout();
        setListeners();
        showRecentUsers();
    }

    /**
     * Chooses the screen's mode. ActivityType equal to listFragment turns on recent-picks mode and
     * ignores the other extras. Otherwise the Activity extra becomes activityName, which
     * loadCarNumberAndRoute compares against its route names, and the fence extras are read only
     * alongside it. With no intent, all fields keep their defaults.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        if (intent.getStringExtra("ActivityType") != null && intent.getStringExtra("ActivityType").equals("listFragment")) {
            fromListFragment = true;
        } else {
            if (intent.getStringExtra("Activity") != null) {
                activityName = intent.getStringExtra("Activity");
                if (intent.getParcelableExtra("geo_id") != null) {
                    fenceManager = intent.getParcelableExtra("geo_id");
                    fenceType = intent.getStringExtra("fenceType");
                }
            }
            fromListFragment = false;
        }
    }

    /**
     * Wires the adapter callbacks and the history-clear action; must run after initRefreshLayout
     * has created carTreeAdapter.
     */
    private void setListeners() {
        carTreeAdapter.setListener(new UserInformationAdapter.UserActionListener() {
            @Override
            public void onUserSelected(UserInformation user) {
                // Removes the given user from the stored history by userId. History is stored
                // oldest first, so it is reversed to match the newest-first order on screen. The
                // first id match is dropped, a copy is reversed back for storage, and the
                // newest-first list is shown. Example: stored [A,B,C] is shown as [C,B,A];
                // removing B saves [A,C] and shows [C,A]. This redisplay is not trimmed to five
                // entries.
                ArrayList<UserInformation> currentUserInformation = DeviceCache.getInstance().loadCurrentUserInformation();
                Collections.reverse(currentUserInformation);
                if (!(currentUserInformation == null) && currentUserInformation.size() > 0) {
                    for (int i = 0; i < currentUserInformation.size(); i++) {
                        if (user.userId.equals(currentUserInformation.get(i).userId)) {
                            currentUserInformation.remove(i);
                            break;
                        }
                    }
                }
                // Once the last entry is gone the header has nothing to head, so it is hidden.
                if (!(currentUserInformation == null) && currentUserInformation.size() <= 0) {
                    onLoadmore.setVisibility(View.GONE);
                }
                ArrayList<UserInformation> storedUserInformation = new ArrayList<>(currentUserInformation);
                Collections.reverse(storedUserInformation);
                DeviceCache.getInstance().saveCurrentUserInformation(storedUserInformation);
                carTreeAdapter.setData(currentUserInformation);
            }

            @Override
            public void onItemClick(View view, int position) {
                // Setting the text fires the search watcher, so a new search for the picked name
                // starts too. Because this runs before saveRecentUser, that method reads the
                // picked name back from searchEt.
                searchEt.setText(carTreeAdapter.getUsers().get(position).name);
                // The picked id goes into the SwitchCar singleton, where loadCarNumberAndRoute
                // reads it for the overview request.
                SwitchCar.instance().userId = carTreeAdapter.getUsers().get(position).userId;
                if (fromListFragment) {
                    // In list-fragment mode the pick is also stored as the current name and moved
                    // to the newest end of the recent-picks history.
                    SwitchCar.instance().currentName = carTreeAdapter.getUsers().get(position).name;
                    saveRecentUser(carTreeAdapter.getUsers().get(position).userId);
                }
                loadCarNumberAndRoute();
            }
        });
        onLoadmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickGuard drops rapid repeat taps. A click clears the history: an empty list is
                // saved, the adapter is emptied and the header is hidden. showRecentUsers makes
                // the view clickable and startSearch makes it unclickable, so this acts only in
                // history mode.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                recentUserCache.saveCurrentUserInformation(new ArrayList<UserInformation>());
                carTreeAdapter.clearData();
                onLoadmore.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Creates the adapter and configures the pull-to-refresh container. Both refresh and load-more
     * start disabled and are only enabled by startSearch, so the recent-picks view cannot be
     * pulled or paged.
     */
    private void initRefreshLayout() {
        car_tree.setLayoutManager(new LinearLayoutManager(this));
        carTreeAdapter = new UserInformationAdapter(this);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        // These are static fields of the library classes, so the localized texts apply to every
        // ClassicsHeader and ClassicsFooter created in the process afterwards, not only on this
        // screen. The update-time text is blanked, and setEnableLastTime(false) below hides that
        // line.
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.text_refresh_header_pulling);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.text_refresh_header_refreshing);
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.text_refresh_header_loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.text_refresh_header_release);
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.text_refresh_header_finish);
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.text_refresh_header_failed);
        ClassicsHeader.REFRESH_HEADER_UPDATE = "";
        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.smart_text);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.text_refresh_footer_release);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.text_refresh_footer_refreshing);
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.text_refresh_footer_loading);
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.text_refresh_footer_finish);
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.text_refresh_footer_failed);
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.text_refresh_footer_nothing);
        header.setEnableLastTime(false);
        refreshLayout.setRefreshHeader(header);
        // The footer registered here is a new ClassicsFooter instance, not the bound footer view.
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull refresh restarts at page 1 and sets isRefresh so that the response clears
                // the old list before merging. The spinner closes after 800 ms, regardless of when
                // the request answers.
                isRefresh = true;
                isLoadingMore = false;
                page = 1;
                refreshlayout.finishRefresh(800);
                loadUserPage(page);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests the next page only if the last response carried data; otherwise the
                // gesture just ends. page is increased before the call, so after pages 1 and 2 the
                // next pull asks for page 3.
                isRefresh = false;
                isLoadingMore = true;
                if (hasLoaded) {
                    page++;
                    loadUserPage(page);
                    refreshLayout.finishLoadMore(800);
                } else {
                    refreshLayout.finishLoadMore(800);
                }
            }
        });
    }

    private void initBackButton() {
        backIv.setVisibility(View.VISIBLE);
        backIv.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        ListSearchActivity.this.onBackPressed();
    }

    /**
     * Fetches one page of users matching the current search text and merges it into userList. The
     * query is captured before the asynchronous call so the reply can be matched against it.
     * Retrofit delivers these callbacks on the main thread on Android, so views are updated
     * directly.
     */
    private void loadUserPage(int p) {
        final String query = searchEt.getText().toString();
        AddressResolver.getApiService().searchUsersByNameOrName(AddressResolver.getToken(), query, p).enqueue(new Callback<UResponse<List<UserInformation>>>() {
            @Override
            public void onResponse(Call<UResponse<List<UserInformation>>> call, Response<UResponse<List<UserInformation>>> response) {
                // Drops stale answers. Each keystroke starts a request, so if the box now reads
                // abc, the reply for the earlier query ab is ignored and the list is filled by the
                // reply for abc.
                if (!query.equals(searchEt.getText().toString())) {
                    return;
                }
                if (!(response.body() == null) && !(response.body().getData() == null)) {
                    // A refresh response replaces everything; a first-page or load-more response
                    // appends.
                    if (isRefresh) {
                        userList.clear();
                        carTreeAdapter.clearData();
                    }
                    hasLoaded = true;
                    responseUserList = response.body().getData();
                    // append only users that are not listed yet
                    for (int i = 0; i < responseUserList.size(); i++) {
                        // Linear scan of the listed users for each incoming user, matched by
                        // userId. Example: listed ids [1,2,3] and a page of [3,4] append only 4,
                        // giving [1,2,3,4]. Repeats within one page also collapse, since the first
                        // copy is already in userList when the next is checked.
                        boolean alreadyListed = false;
                        for (int j = 0; j < userList.size(); j++) {
                            if (userList.get(j).userId.equals(responseUserList.get(i).userId)) {
                                alreadyListed = true;
                                break;
                            }
                        }
                        if (!alreadyListed) {
                            userList.add(responseUserList.get(i));
                        }
                    }
                    // userList can only be empty here if the page itself was empty. In that case
                    // userList is pointed at the empty response list and lastCount becomes 0.
                    if (userList.size() == 0 && !(responseUserList == null)) {
                        userList = responseUserList;
                        lastCount = userList.size();
                    }
                    // A load-more that added no new id leaves the size equal to lastCount, so the
                    // nothing-more text is shown. Example: 20 listed, and page 3 returns only
                    // known ids, so the size stays 20. Any other case records the new size and
                    // restores the normal footer text.
                    if (userList.size() == lastCount && isLoadingMore) {
                        onLoadmore.setText(getResources().getString(R.string.text_refresh_footer_nothing));
                    } else {
                        lastCount = userList.size();
                        onLoadmore.setText(getResources().getString(R.string.smart_text));
                    }
                    // The adapter always receives the whole merged list, not just the new page.
                    carTreeAdapter.setData(userList);
                } else {
                    // A missing body or data ends paging: load-more will not advance page until a
                    // later response carries data.
                    onLoadmore.setText(getResources().getString(R.string.text_refresh_footer_nothing));
                    hasLoaded = false;
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<UserInformation>>> call, Throwable t) {
                // A network failure only shows a toast. The list and hasLoaded stay as they were,
                // while page keeps any increase already made by load-more.
                Toast.makeText(ListSearchActivity.this, getString(R.string.request_failed), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fetches the overview of the account in SwitchCar.instance().userId and hands the result to
     * the screen that opened this one. fromListFragment is checked first, then activityName is
     * checked against each route name in order, and the first match runs; names matching none fall
     * to the final branch. Most routes build a label name[allCount/underCount], so Depot with 12
     * and 3 gives Depot[12/3]. They then post it on EventBus or pass it to ContactDeviceActivity,
     * and finish.
     */
    private void loadCarNumberAndRoute() {
        showLoadingDialog();
        AddressResolver.getApiService().getDeviceOverview(AddressResolver.getToken(), SwitchCar.instance().userId).enqueue(new Callback<UResponse<CarNumberByName>>() {
            @Override
            public void onResponse(Call<UResponse<CarNumberByName>> call, Response<UResponse<CarNumberByName>> response) {
                // The loading dialog opened above is dismissed first in both callbacks, so it
                // closes even when the body is unusable.
                dismissLoadingDialog();
                // A missing body or data just returns, leaving the screen open and SwitchCar
                // unchanged.
                if (response.body() == null || response.body().getData() == null) {
                    return;
                }
                // The counts are stored in SwitchCar for every route before branching.
                SwitchCar.instance().allCount = response.body().getData().allCount;
                SwitchCar.instance().underCount = response.body().getData().underCount;
                if (fromListFragment) {
                    // List-fragment mode makes the picked account current. The id must be a
                    // decimal string because it is parsed to int. MainActivity is started with the
                    // listTree extra and a listSearch message is posted. This branch does not
                    // finish the activity.
                    SwitchCar.instance().currentAccountId = Integer.parseInt(response.body().getData().userId);
                    UserCache.getInstance().setUserId(Integer.parseInt(response.body().getData().userId));
                    Intent intent = new Intent(ListSearchActivity.this, MainActivity.class);
                    intent.putExtra("listTree", "listTree");
                    startActivity(intent);
                    EventBus.getDefault().post(new EventBusMessage("listSearch"));
                } else if (activityName.equals("AddCustomer")) {
                    String currentName = response.body().getData().name + "[" + response.body().getData().allCount + "/" + response.body().getData().underCount + "]";
                    EventBus.getDefault().post(new ParentUserEvent(currentName, response.body().getData().userId));
                    finish();
                } else if (activityName.equals("import_Superior_customerLy")) {
                    String currentName = response.body().getData().name + "[" + response.body().getData().allCount + "/" + response.body().getData().underCount + "]";
                    EventBus.getDefault().post(new TargetUserRemoveEvent(currentName, response.body().getData().userId));
                    finish();
                } else if (activityName.equals("Superior_customer")) {
                    String currentName = response.body().getData().name + "[" + response.body().getData().allCount + "/" + response.body().getData().underCount + "]";
                    EventBus.getDefault().post(new TargetUserDialogEvent(currentName, response.body().getData().userId));
                    finish();
                } else if (activityName.equals("BatchTransfer")) {
                    String currentName = response.body().getData().name + "[" + response.body().getData().allCount + "/" + response.body().getData().underCount + "]";
                    EventBus.getDefault().post(new TargetUserConfirmEvent(currentName, response.body().getData().userId));
                    finish();
                } else if (activityName.equals("track")) {
                    // Track and playback switch the SwitchCar user to the returned id, store the
                    // label in DealerUser under their own field and set isContactDevice. They then
                    // open ContactDeviceActivity with FLAG_ACTIVITY_CLEAR_TOP, which removes
                    // activities above an existing instance in the task.
                    SwitchCar.instance().userId = response.body().getData().userId;
                    String currentName = response.body().getData().name + "[" + response.body().getData().allCount + "/" + response.body().getData().underCount + "]";
                    DealerUser.instance().trackSwitch = currentName;
                    SwitchCar.instance().isContactDevice = true;
                    Intent intent = new Intent(ListSearchActivity.this, ContactDeviceActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("currentName", currentName);
                    intent.putExtra("switch", "track");
                    intent.putExtra("trackSwitchUserId", response.body().getData().userId);
                    startActivity(intent);
                    finish();
                } else if (activityName.equals("playback")) {
                    SwitchCar.instance().userId = response.body().getData().userId;
                    String currentName = response.body().getData().name + "[" + response.body().getData().allCount + "/" + response.body().getData().underCount + "]";
                    DealerUser.instance().playSwitch = currentName;
                    SwitchCar.instance().isContactDevice = true;
                    Intent intent = new Intent(ListSearchActivity.this, ContactDeviceActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("currentName", currentName);
                    intent.putExtra("switch", "playback");
                    intent.putExtra("playSwitchUserId", response.body().getData().userId);
                    startActivity(intent);
                    finish();
                } else if (activityName.equals("OperationMileage")) {
                    String currentName = response.body().getData().name + "[" + response.body().getData().allCount + "/" + response.body().getData().underCount + "]";
                    // The operation and statistics routes open ContactDeviceActivity with
                    // FLAG_ACTIVITY_NO_HISTORY, so it leaves no back-stack entry once the user
                    // moves on. Each passes the label, the id under a route-specific key, and
                    // activityName.
                    Intent intent = new Intent(ListSearchActivity.this, ContactDeviceActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.putExtra("operation_currentName", currentName);
                    intent.putExtra("OperationMileageUserId", response.body().getData().userId);
                    intent.putExtra("ActivityName", activityName);
                    startActivity(intent);
                    finish();
                } else if (activityName.equals("OperationSpeedingStatics")) {
                    String currentName = response.body().getData().name + "[" + response.body().getData().allCount + "/" + response.body().getData().underCount + "]";
                    Intent intent = new Intent(ListSearchActivity.this, ContactDeviceActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.putExtra("operation_currentName", currentName);
                    intent.putExtra("OperationSpeedingStaticsUserId", response.body().getData().userId);
                    intent.putExtra("ActivityName", activityName);
                    startActivity(intent);
                    finish();
                } else if (activityName.equals("OperationStayingStatics")) {
                    String currentName = response.body().getData().name + "[" + response.body().getData().allCount + "/" + response.body().getData().underCount + "]";
                    Intent intent = new Intent(ListSearchActivity.this, ContactDeviceActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.putExtra("operation_currentName", currentName);
                    intent.putExtra("OperationStayingStaticsUserId", response.body().getData().userId);
                    intent.putExtra("ActivityName", activityName);
                    startActivity(intent);
                    finish();
                } else if (activityName.equals("OperationAccStatics")) {
                    String currentName = response.body().getData().name + "[" + response.body().getData().allCount + "/" + response.body().getData().underCount + "]";
                    Intent intent = new Intent(ListSearchActivity.this, ContactDeviceActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.putExtra("operation_currentName", currentName);
                    intent.putExtra("OperationAccStaticsUserId", response.body().getData().userId);
                    intent.putExtra("ActivityName", activityName);
                    startActivity(intent);
                    finish();
                } else if (activityName.equals("AlarmStatistics")) {
                    String currentName = response.body().getData().name + "[" + response.body().getData().allCount + "/" + response.body().getData().underCount + "]";
                    Intent intent = new Intent(ListSearchActivity.this, ContactDeviceActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.putExtra("operation_currentName", currentName);
                    intent.putExtra("AlarmStatisticsUserId", response.body().getData().userId);
                    intent.putExtra("ActivityName", activityName);
                    startActivity(intent);
                    finish();
                } else if (activityName.equals("ProfessionalOilStatistics")) {
                    String currentName = response.body().getData().name + "[" + response.body().getData().allCount + "/" + response.body().getData().underCount + "]";
                    Intent intent = new Intent(ListSearchActivity.this, ContactDeviceActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.putExtra("operation_currentName", currentName);
                    intent.putExtra("ProfessionalOilStatisticsUserId", response.body().getData().userId);
                    intent.putExtra("ActivityName", activityName);
                    startActivity(intent);
                    finish();
                } else if (activityName.equals("ProfessionalTemperStatistics")) {
                    String currentName = response.body().getData().name + "[" + response.body().getData().allCount + "/" + response.body().getData().underCount + "]";
                    Intent intent = new Intent(ListSearchActivity.this, ContactDeviceActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.putExtra("operation_currentName", currentName);
                    intent.putExtra("ProfessionalTemperStatisticsUserId", response.body().getData().userId);
                    intent.putExtra("ActivityName", activityName);
                    startActivity(intent);
                    finish();
                } else if (activityName.equals("fence_link")) {
                    String currentUser = response.body().getData().name + "[" + response.body().getData().allCount + "/" + response.body().getData().underCount + "]";
                    // Passes the fence extras received in readIntentExtras through unchanged, with
                    // the picked id as customerId.
                    Intent intent = new Intent(ListSearchActivity.this, ContactDeviceActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("currentUser", currentUser);
                    intent.putExtra("from_fence_link", "fence_link");
                    intent.putExtra("geo_id", fenceManager);
                    intent.putExtra("fenceType", fenceType);
                    intent.putExtra("customerId", response.body().getData().userId);
                    startActivity(intent);
                    finish();
                } else if (activityName.equals("MineFragment")) {
                    String currentName = response.body().getData().name + "[" + response.body().getData().allCount + "/" + response.body().getData().underCount + "]";
                    Intent intent = new Intent(ListSearchActivity.this, ContactDeviceActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.putExtra("operation_currentName", currentName);
                    intent.putExtra("userId", response.body().getData().userId);
                    intent.putExtra("ActivityName", activityName);
                    startActivity(intent);
                    finish();
                } else if (activityName.equals(getString(R.string.activity_contact_customer))||
                        activityName.equals(getString(R.string.activity_batch_renewal))||
                        activityName.equals(getString(R.string.activity_batch_transfer))) {
                    // These three names come from string resources rather than literals, so they
                    // are compared through getString at run time. The id is sent as an int, so it
                    // must parse as a decimal number.
                    String searchCurrentName = response.body().getData().name + "[" + response.body().getData().allCount + "/" + response.body().getData().underCount + "]";
                    Intent intent = new Intent(ListSearchActivity.this, ContactDeviceActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.putExtra("ActivityName", activityName);
                    intent.putExtra("dealer", "123");
                    intent.putExtra("userId", Integer.parseInt(response.body().getData().userId));
                    intent.putExtra("name", searchCurrentName);
                    startActivity(intent);
                    finish();
                } else if (activityName.equals("AddCustomerAndBatch")) {
                    String currentName = response.body().getData().name + "[" + response.body().getData().allCount + "/" + response.body().getData().underCount + "]";
                    // The id is parsed to int inside the event, so it must be a decimal string.
                    EventBus.getDefault().post(new CurrentNameEntry(currentName, Integer.parseInt(response.body().getData().userId)));
                    finish();
                } else if (activityName.equals("run_overview")) {
                    CarNumberByName numberByName = response.body().getData();
                    // The overview routes post the raw fields instead of a label. The OverviewType
                    // tag lets one event class serve both the run and alarm overviews.
                    UserInfoEvent userInfoEvent = new UserInfoEvent(numberByName.userId, numberByName.name, numberByName.allCount, numberByName.underCount, OverviewType.TYPE_RUN_OVERVIEW);
                    EventBus.getDefault().post(userInfoEvent);
                    finish();
                } else if (activityName.equals("alarm_overview")) {
                    CarNumberByName numberByName = response.body().getData();
                    UserInfoEvent userInfoEvent = new UserInfoEvent(numberByName.userId, numberByName.name, numberByName.allCount, numberByName.underCount, OverviewType.TYPE_ALARM_OVERVIEW);
                    EventBus.getDefault().post(userInfoEvent);
                    finish();
                } else if (activityName.equals("voltage_statistics")) {
                    CarNumberByName numberByName = response.body().getData();
                    // The voltage route posts the same raw fields in its own event class, without
                    // a type tag.
                    VoltageStatisticsUserEvent voltageEvent = new VoltageStatisticsUserEvent(numberByName.userId, numberByName.name, numberByName.allCount, numberByName.underCount);
                    EventBus.getDefault().post(voltageEvent);
                    finish();
                } else if (activityName.equals("OperationBarCodeStatistics")) {
                    String currentName = response.body().getData().name + "[" + response.body().getData().allCount + "/" + response.body().getData().underCount + "]";
                    Intent intent = new Intent(ListSearchActivity.this, ContactDeviceActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.putExtra("operation_currentName", currentName);
                    intent.putExtra("OperationBarCodeStatisticsUserId", response.body().getData().userId);
                    intent.putExtra("ActivityName", activityName);
                    startActivity(intent);
                    finish();
                } else if (activityName.equals("alarm_overview_detail")) {
                    String currentName = response.body().getData().name + "[" + response.body().getData().allCount + "/" + response.body().getData().underCount + "]";
                    Intent intent = new Intent(ListSearchActivity.this, ContactDeviceActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.putExtra("operation_currentName", currentName);
                    intent.putExtra("userId", response.body().getData().userId);
                    intent.putExtra("ActivityName", activityName);
                    startActivity(intent);
                    finish();
                } else if (activityName.equals("tag_oil_statistics")) {
                    String currentName = response.body().getData().name + "[" + response.body().getData().allCount + "/" + response.body().getData().underCount + "]";
                    Intent intent = new Intent(ListSearchActivity.this, ContactDeviceActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.putExtra("operation_currentName", currentName);
                    intent.putExtra("userId", response.body().getData().userId);
                    intent.putExtra("ActivityName", activityName);
                    startActivity(intent);
                    finish();
                } else {
                    // Fallback for any other activityName. The returned id replaces the SwitchCar
                    // user, applySelectedUser records it in DealerUser and posts an event, and
                    // ContactDeviceActivity receives the label and the original Activity name.
                    SwitchCar.instance().userId = response.body().getData().userId;
                    String currentName = response.body().getData().name + "[" + response.body().getData().allCount + "/" + response.body().getData().underCount + "]";
                    SwitchCar.instance().isContactDevice = true;
                    applySelectedUser(Integer.parseInt(SwitchCar.instance().userId), currentName);
                    Intent intent = new Intent(ListSearchActivity.this, ContactDeviceActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.putExtra("currentName", currentName);
                    intent.putExtra("Activity", activityName);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<UResponse<CarNumberByName>> call, Throwable t) {
                // Failure closes the dialog and shows a toast; the screen stays open so the user
                // can pick again.
                dismissLoadingDialog();
                Toast.makeText(ListSearchActivity.this, getString(R.string.request_failed), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Stores the picked id in the DealerUser field for the calling screen's resource-string name,
     * always stores the label as superiorCustomer, and posts a DealerUser built from activityName.
     * Only the batch transfer case also keeps the label in a field of its own.
     */
    private void applySelectedUser(int userId, String name) {
        if (activityName.equals(getString(R.string.activity_batch_renewal))) {
            DealerUser.instance().batchRenewalUserId = userId;
        } else if (activityName.equals(getString(R.string.activity_contact_customer))) {
            DealerUser.instance().batchSalesUserId = userId;
        } else if (activityName.equals(getString(R.string.activity_batch_transfer))) {
            DealerUser.instance().batchTransferUserId = userId;
            DealerUser.instance().batchTransferCurrentName = name;
        }
        DealerUser.instance().superiorCustomer = name;
        EventBus.getDefault().post(new DealerUser(activityName));
    }

    private void saveRecentUser(String userId) {
        // Moves the picked account to the newest end of the stored history. The name comes from
        // searchEt, which onItemClick has just set to the picked name. A null stored list starts a
        // new one.
        currentUser.name = searchEt.getText().toString();
        currentUser.userId = userId;
        ArrayList<UserInformation> currentUserInformation = DeviceCache.getInstance().loadCurrentUserInformation();
        if (currentUserInformation == null) {
            currentUserInformation = new ArrayList<>();
        }
        // Any entry with the same userId is removed first, so picking B again from [A,B,C] gives
        // [A,C,B] rather than a duplicate.
        for (int i = 0; i < currentUserInformation.size(); i++) {
            if (currentUserInformation.get(i).userId.equals(currentUser.userId)) {
                currentUserInformation.remove(i);
                break;
            }
        }
        currentUserInformation.add(currentUser);
        recentUserCache.saveCurrentUserInformation(currentUserInformation);
    }

    /**
     * Every text change either resets the screen or starts a fresh page-1 search, including
     * changes made by setText in onItemClick.
     */
    private void setupSearchWatcher() {
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text clears the adapter, the status line and both lists, so the next
                // search starts from nothing.
                if (TextUtils.isEmpty(charSequence)) {
                    carTreeAdapter.clearData();
                    onLoadmore.setText("");
                    userList.clear();
                    responseUserList.clear();
                } else {
                    startSearch();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * In list-fragment mode, shows up to five stored picks, newest first. History is stored oldest
     * first, so it is reversed; with 8 stored entries, the last 5 saved are shown with the newest
     * at the top. A non-empty history shows the clickable clear header and sets
     * RecentSearchState.flag. Outside this mode nothing is shown, and the adapter is attached only
     * when a search starts.
     */
    private void showRecentUsers() {
        if (fromListFragment && !(recentUserCache.loadCurrentUserInformation() == null)) {
            ArrayList<UserInformation> currentUserInformation = recentUserCache.loadCurrentUserInformation();
            ArrayList<UserInformation> showUsers = new ArrayList<>();
            Collections.reverse(currentUserInformation);
            if (currentUserInformation.size() > 0) {
                onLoadmore.setClickable(true);
                onLoadmore.setVisibility(View.VISIBLE);
                onLoadmore.setText(R.string.find_car_recent);
                RecentSearchState.getInstance().flag = true;
            } else {
                onLoadmore.setVisibility(View.GONE);
            }
            if (currentUserInformation.size() > 5) {
                for (int i = 0; i < 5; i++) {
                    showUsers.add(currentUserInformation.get(i));
                }
                carTreeAdapter.setData(showUsers);
            } else {
                carTreeAdapter.setData(currentUserInformation);
            }
            car_tree.setAdapter(carTreeAdapter);
        }
    }

    /**
     * Switches from history view to search mode. Paging is enabled, the merged list and page are
     * reset, the recent flag is cleared, and the status line is made unclickable so it cannot
     * clear the history. The adapter is attached after the request is sent, and the reply fills it
     * when it arrives.
     */
    private void startSearch() {
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        userList.clear();
        page = 1;
        RecentSearchState.getInstance().flag = false;
        onLoadmore.setClickable(false);
        onLoadmore.setVisibility(View.VISIBLE);
        loadUserPage(page);
        car_tree.setAdapter(carTreeAdapter);
    }
}
