/*
 * Shows platform notices in a paged list with pull-to-refresh and load-more, and opens a detail
 * screen for a tapped notice after marking it read. requestInform fetches page pageIndex of
 * pageSize items. Page 1 replaces the adapter's data, later pages are appended, and a short page
 * tells the refresh layout that nothing more is available. Refresh and load-more both adjust
 * pageIndex before calling it. needRefresh, set when the view is created and by SilentEvent, makes
 * the next onResume start one automatic refresh.
 */
package com.valrevan.immediateposition.ui.fragment.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.event.SilentEvent;
import com.valrevan.immediateposition.core.base.BaseFragment;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.message.PlatformInformBean;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.ui.activity.message.CustomRemindActivity;
import com.valrevan.immediateposition.ui.activity.message.ExpirationReminderActivity;
import com.valrevan.immediateposition.ui.activity.message.FeedbackReplayDetailActivity;
import com.valrevan.immediateposition.ui.activity.message.MaintenanceRemindActivity;
import com.valrevan.immediateposition.ui.activity.message.RenewNotificationActivity;
import com.valrevan.immediateposition.ui.adapter.message.PlatformInformAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlatformInformFragment2 extends BaseFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_inform)
    RecyclerView mRvInform;
    @BindView(R.id.rl_no_data)
    RelativeLayout mRlNoData;

    private Unbinder unbinder;
    /**
     * Saved in onAttach; used to build the adapter, the header and footer, and the intents for
     * detail screens.
     */
    private Context context;
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Set in onCreateView and by SilentEvent; cleared by autoRefreshOnce once it has fired.
     */
    private boolean needRefresh = true; // 避免onResume多次刷新消息
    private PlatformInformAdapter adapter;

    private void requestInform() {
        Call<UResponse<List<PlatformInformBean>>> call = AddressResolver.getApiService().getPlatformInforms(AddressResolver.getToken(), pageIndex, pageSize);
        call.enqueue(new Callback<UResponse<List<PlatformInformBean>>>() {
            @Override
            public void onResponse(Call<UResponse<List<PlatformInformBean>>> call, Response<UResponse<List<PlatformInformBean>>> response) {
                // The view was destroyed and unbound before the response arrived.
                if (mRvInform == null) {
                    return;
                }
                // Any page that returns a null body or a total of 0, including a later page, hides
                // the list and shows the no-data layout.
                if (response.body() != null && response.body().getTotal() != 0) {
                    List<PlatformInformBean> newInformBeans = response.body().getData();
                    if (pageIndex == 1) {
                        mRvInform.setVisibility(View.VISIBLE);
                        mRlNoData.setVisibility(View.GONE);
                        adapter.setData(newInformBeans);
                    } else {
                        adapter.addItems(newInformBeans);
                    }
                    // For example, with pageSize 20, a page of 13 items marks the end of the data
                    // and a full page of 20 allows loading more.
                    if (newInformBeans.size() < pageSize) {
                        mRefreshLayout.setNoMoreData(true);
                    } else {
                        mRefreshLayout.setNoMoreData(false);
                    }
                } else {
                    mRvInform.setVisibility(View.GONE);
                    mRlNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<PlatformInformBean>>> call, Throwable t) {
                // A failed later page steps pageIndex back so the next load-more retries it, and
                // leaves the shown items unchanged.
                if (pageIndex > 1) {
                    pageIndex--;
                    return;
                }
                if (mRvInform == null) {
                    return;
                }
                // Only an empty first page falls back to the no-data layout; items already shown
                // stay visible.
                if (adapter.getItems().isEmpty() && pageIndex == 1) {
                    mRvInform.setVisibility(View.GONE);
                    mRlNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initRefresh() {
        initRefreshTexts();

        ClassicsHeader header = new ClassicsHeader(context);
        header.setEnableLastTime(false);
        mRefreshLayout.setRefreshHeader(header);
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(context));
        mRefreshLayout.setOnRefreshListener(refreshLayout -> refreshInform(refreshLayout));
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadMoreInform(refreshLayout));
    }

    private void handleItemClick(PlatformInformBean bean) {
        // The notice is flagged read locally so the list redraws at once; the server call's result
        // is ignored.
        if (!bean.isReadFlag()) {
            bean.setReadFlag(true);
            adapter.notifyDataSetChanged();
            markRead(bean.getDetailId());
        }
        // Kinds other than 2 to 6 mark the notice read but open no screen.
        switch (bean.getPrimaryKind()) {
            case 2:
                CustomRemindActivity.start(context,bean.getDetailId());
                break;
            case 3:
                MaintenanceRemindActivity.start(context,bean.getDetailId());
                break;
            case 4:
                RenewNotificationActivity.launch(context, bean.getDetailId());
                break;
            case 5:
                startActivity(new Intent(context, ExpirationReminderActivity.class));
                break;
            case 6:
                // The detail id is split on '-' and its second part is parsed, so "7-42" opens
                // reply 42; an id without '-' or with a non-numeric part throws.
                FeedbackReplayDetailActivity.start(context, Integer.parseInt(bean.getDetailId().split("-")[1]));
                break;
        }
    }

    // 下拉刷新
    private void refreshInform(RefreshLayout refreshLayout) {
        // Restarts at page 1, so the response replaces the data instead of appending to it.
        pageIndex = 1;
        requestInform();
        // Closes the refresh animation after 800 ms, whether or not the request has finished.
        mRefreshLayout.finishRefresh(800);
    }

    private void initData() {
        adapter = new PlatformInformAdapter(context);
        mRvInform.setLayoutManager(new LinearLayoutManager(context));
        mRvInform.setAdapter(adapter);
        // A tap on a notice is routed to handleItemClick.
        adapter.setOnInformClickListener(this::handleItemClick);
    }

    // 加载更多
    private void loadMoreInform(RefreshLayout refreshLayout) {
        // Incremented before the request; onFailure undoes this if the call fails.
        pageIndex++;
        requestInform();
        mRefreshLayout.finishLoadMore(800);
    }

    private void autoRefreshOnce() {
        if (needRefresh) {
            // Starts the pull-down refresh, which reaches refreshInform through the listener set
            // in initRefresh.
            mRefreshLayout.autoRefresh();
            needRefresh = false;
        }
    }

    private void markRead(String informId) {
        final Call<UResponse> callRead = AddressResolver.getApiService().markPlatformMessageRead(AddressResolver.getToken(), informId);
        callRead.enqueue(new Callback<UResponse>() {
            @Override
            public void onResponse(@NonNull Call<UResponse> call, @NonNull Response<UResponse> response) {
            }

            @Override
            public void onFailure(@NonNull Call<UResponse> call, @NonNull Throwable t) {
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_platform_inform, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        initRefresh();
        // Every newly created view gets one automatic refresh at the following onResume.
        needRefresh = true;

        return view;
    }

    @Override
    public void onDestroyView() {
        // Paired with the registration in onCreateView, so events are handled only while the view
        // exists.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiver(SilentEvent event) {
        // Only sets the flag; the reload happens at the next onResume, not right away.
        needRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        autoRefreshOnce();
    }
}
