/*
 * Shows a paged list of renewal notifications for the detail ID passed in through launch, with
 * pull-to-refresh and load-more. onCreate binds the views, reads the ID and calls initView, which
 * wires the refresh layout and starts an automatic refresh. Refresh and load-more both go through
 * requestNotifications, which enqueues an asynchronous request. The callback either fills the
 * adapter or calls handleLoadFailure. The field pageIndex is shared by all of them: it is moved
 * forward before a request and moved back when a later page comes back empty or fails.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.core.base.BaseActivity;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.message.RenewNotificationBean;
import com.valrevan.immediateposition.ui.adapter.message.RenewNotificationAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 续费通知
 */
public class RenewNotificationActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rvNotification)
    RecyclerView rvNotification;
    @BindView(R.id.rfLayout)
    SmartRefreshLayout rfLayout;
    @BindView(R.id.rlNoData)
    RelativeLayout rlNoData;

    private RenewNotificationAdapter adapter;
    /**
     * One-based index of the last page requested; it is 1 after a refresh and goes up by one on
     * each load-more.
     */
    private int pageIndex = 1;
    /**
     * Sent as the page size on every request and also compared with the returned list size to
     * decide whether more pages exist.
     */
    private int pageSize = 20;
    private String detailId = "";

    /**
     * @param context  上下文
     * @param detailId 详情id
     */
    public static void launch(Context context, String detailId) {
        // The ID travels as the "detailId" extra, which onCreate reads back under the same key.
        Intent intent = new Intent(context, RenewNotificationActivity.class);
        intent.putExtra("detailId", detailId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew_notification);
        ButterKnife.bind(this);
        initStatusBar();
        // getStringExtra gives null when the activity was started without the extra, and that null
        // is then sent with the request.
        detailId = getIntent().getStringExtra("detailId");
        initView();
    }

    private void initView() {
        ivBack.setOnClickListener(this::onBackClicked);
        tvTitle.setText(getString(R.string.renew_notification));

        adapter = new RenewNotificationAdapter(this);
        rvNotification.setLayoutManager(new LinearLayoutManager(this));
        rvNotification.setAdapter(adapter);

        applyRefreshTexts();
        ClassicsHeader header = new ClassicsHeader(this);
        header.setEnableLastTime(false);
        rfLayout.setRefreshHeader(header);
        rfLayout.setRefreshFooter(new ClassicsFooter(this));
        rfLayout.setOnRefreshListener(this::refreshData);
        rfLayout.setOnLoadMoreListener(this::loadMoreData);
        // autoRefresh fires the refresh listener, so the first page is loaded through refreshData
        // without a separate call.
        rfLayout.autoRefresh();
    }

    /**
     * 返回
     *
     * @param view view
     */
    private void onBackClicked(View view) {
        finish();
    }

    /**
     * 刷新
     *
     * @param refreshlayout 布局
     */
    private void refreshData(RefreshLayout refreshlayout) {
        pageIndex = 1;
        requestNotifications(1);
        // The refresh header is closed after a fixed 800 ms delay, not when the enqueued request
        // answers.
        rfLayout.finishRefresh(800);
    }

    /**
     * 加载更多
     *
     * @param refreshlayout 布局
     */
    private void loadMoreData(RefreshLayout refreshlayout) {
        // The page is advanced before the request so the callback sees the new value;
        // handleLoadFailure moves it back if that page yields nothing.
        ++pageIndex;
        requestNotifications(pageIndex);
        refreshlayout.finishLoadMore(800);
    }

    /**
     * 获取续费列表
     */
    private void requestNotifications(int pageIndex) {
        AddressResolver.getApiService().getRenewNotifications(AddressResolver.getToken(), detailId, pageIndex, pageSize)
                .enqueue(new Callback<UResponse<List<RenewNotificationBean>>>() {
                    @Override
                    public void onFailure(Call<UResponse<List<RenewNotificationBean>>> call, Throwable t) {
                        // The callback reads the page it asked for. A later page whose request was
                        // overtaken by a refresh is ignored.
                        if (pageIndex > RenewNotificationActivity.this.pageIndex) {
                            return;
                        }
                        handleLoadFailure(pageIndex);
                    }

                    @Override
                    public void onResponse(Call<UResponse<List<RenewNotificationBean>>> call, Response<UResponse<List<RenewNotificationBean>>> response) {
                        if (pageIndex > RenewNotificationActivity.this.pageIndex) {
                            return;
                        }
                        // A null value from response.a() or an empty data list is treated as
                        // failure. On page 1 this shows the empty view, on later pages it undoes
                        // the increment, and in both cases load-more is switched off.
                        if (response.body() == null || response.body().data.size() == 0) {
                            handleLoadFailure(pageIndex);
                            rfLayout.setNoMoreData(true);

                        } else {
                            List<RenewNotificationBean> list = response.body().getData();
                            // Page 1 replaces the adapter contents and brings the list back in
                            // case an earlier empty result had hidden it; later pages append.
                            if (pageIndex == 1) {
                                rlNoData.setVisibility(View.GONE);
                                rvNotification.setVisibility(View.VISIBLE);
                                adapter.setData(list);
                            }else {
                                adapter.addItems(list);
                            }

                            // A short page marks the end. With pageSize 20, 13 items disable
                            // load-more. Exactly 20 keep it on, and if the next page is empty the
                            // branch above turns it off.
                            if (list.size() < pageSize){
                                rfLayout.setNoMoreData(true);
                            }else {
                                rfLayout.setNoMoreData(false);
                            }
                        }
                    }
                });
    }

    /**
     * 没有数据
     *
     * @param index 当前页
     */
    private void handleLoadFailure(int index) {
        // Page 1 has nothing to keep, so the empty view replaces the list. For page 3, pageIndex
        // drops back to 2, so the next load-more asks for page 3 again.
        if (index == 1) {
            rlNoData.setVisibility(View.VISIBLE);
            rvNotification.setVisibility(View.GONE);
        } else {
            pageIndex--;
        }
    }

}
