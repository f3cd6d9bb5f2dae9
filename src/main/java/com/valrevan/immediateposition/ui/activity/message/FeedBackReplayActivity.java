/*
 * Shows the user's feedback replies as a paged list that grows by loading older pages. getReplies
 * fetches one page of 10 from the API, adds it to the shared replies list, sorts that list by
 * creation time and hands it to the adapter. pageIndex is shared by the first load, load-more and
 * the empty or failure path, which steps it back. The list, its refresh layout and the footer are
 * flipped vertically, so load-more appears at the top and the newest reply sits at the bottom.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.impl.ScrollBoundaryDeciderAdapter;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.core.base.BaseActivity;
import com.valrevan.immediateposition.data.entity.message.FeedbackReplayBean;
import com.valrevan.immediateposition.ui.adapter.message.FeedbackReplayAdapter;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 反馈回复
 *
 */
@Deprecated
public
class FeedBackReplayActivity extends BaseActivity implements FeedbackReplayAdapter.OnFeedbackLookListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.rv_notification)
    RecyclerView rvNotification;

    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;

    @BindView(R.id.rf_footer)
    ClassicsFooter rfFooter;

    @BindView(R.id.rf_layout)
    SmartRefreshLayout rfLayout;


    /**
     * Page number last requested; 1 is the first page. It rises on each load-more and falls again
     * in showEmptyState.
     */
    private int pageIndex = 1;


    private FeedbackReplayAdapter adapter;

    /**
     * Every page received so far, kept across requests and resorted after each add, so the adapter
     * always gets the full list.
     */
    private final List<FeedbackReplayBean.DataBean> replies = new ArrayList<>();

    /**
     * The argument is sent to the API as the page number and also tested against 1 to tell the
     * first page from later ones.
     */
    private void getReplies(final int isRefresh) {
        // Asks for 10 replies per page; the size checks below use the same 10 to decide whether
        // more pages may exist.
        AddressResolver.getApiService().getFeedbackReplies(AddressResolver.getToken(), isRefresh, 10).enqueue(new Callback<FeedbackReplayBean>() {
            @Override
            public void onResponse(Call<FeedbackReplayBean> call, Response<FeedbackReplayBean> response) {
                // Ends the load-more animation on every outcome, before any early return.
                rfLayout.finishLoadMore();
                if (response == null || response.body() == null) {
                    showEmptyState();
                    return;
                }

                final FeedbackReplayBean replyBean = response.body();

                // A ret other than 1, or a total of 0 or less, is treated like a missing body: the
                // empty view is shown if nothing is loaded yet and pageIndex is stepped back.
                if (replyBean.getRet() != 1 || replyBean.getTotal() <= 0) {
                    showEmptyState();
                    return;
                }

                //第一次刷新数据
                if (isRefresh == 1) {
                    rvNotification.setVisibility(View.VISIBLE);
                    rlNoData.setVisibility(View.GONE);
                }

                final List<FeedbackReplayBean.DataBean> list = replyBean.getData();
                if (list.size() > 0) {
                    replies.addAll(list);
                    // The whole accumulated list is resorted, not just the new page, so replies
                    // from different pages end up in one ordering.
                    Collections.sort(replies, new Comparator<FeedbackReplayBean.DataBean>() {
                        @Override
                        public int compare(FeedbackReplayBean.DataBean o1, FeedbackReplayBean.DataBean o2) {
                            // Integer.compare(0, x) flips the sign of x. If o2 was created later,
                            // x is positive and the result is -1, so o1 comes first. The list is
                            // therefore oldest first.
                            return Integer.compare(0, o2.getCreateTime().compareTo(o1.getCreateTime()));
                        }
                    });
                    // The adapter always receives the same replies list instance with all pages in
                    // it.
                    adapter.setData(replies);

                    if (isRefresh == 1) {
                        //滚动到最后一条
                        rvNotification.scrollToPosition(adapter.getItemCount() - 1);
                    }

                    // A page shorter than 10 is taken as the last one. For example, 7 items turn
                    // load-more off, while 10 keep it on even if no further page exists.
                    if (list.size() < 10) {
                        rfLayout.setEnableLoadMore(false);
                    } else {
                        rfLayout.setEnableLoadMore(true);
                    }

                } else {
                    // An empty page still refreshes the adapter with what is already held and
                    // stops further load-more.
                    adapter.setData(replies);
                    rfLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void onFailure(Call<FeedbackReplayBean> call, Throwable t) {
                rfLayout.finishLoadMore();
                showEmptyState();
            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    /* 加载中 */
    private void onLoadMore(RefreshLayout refreshLayout) {
        // Advances to the next page before requesting it; showEmptyState undoes this if that page
        // yields nothing.
        pageIndex += 1;
        getReplies(pageIndex);
    }

    private void showEmptyState() {
        if (replies.isEmpty()) {
            rlNoData.setVisibility(View.VISIBLE);
            rvNotification.setVisibility(View.GONE);
        }
        // Stepping back means the next load-more asks for the same page again. For example, an
        // empty or failed page 3 sets pageIndex to 2, and the next load-more requests 3 again.
        --pageIndex;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        ivBack.setOnClickListener(view -> onBackClick(view));
        // Pre-flipped because the whole refresh layout is flipped below, so the empty view shows
        // upright.
        rlNoData.setScaleY(-1f);
        adapter = new FeedbackReplayAdapter(this);

        rvNotification.setLayoutManager(new LinearLayoutManager(this));
        rvNotification.setAdapter(adapter);
        // 禁止滚动
        rvNotification.setNestedScrollingEnabled(false);

        //设置底部脚的文字内容
        View footImg = rfFooter.findViewById(2);
        footImg.setScaleY(-1f);
        // These are static fields, so they must be set before the footer is constructed for it to
        // pick them up; they also apply to any ClassicsFooter created later in the process.
        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.srl_footer_pulling);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.srl_footer_release);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.srl_footer_refreshing);
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.srl_footer_loading);
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.srl_footer_finish);
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.srl_footer_failed);
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.srl_footer_nothing);
        ClassicsFooter footer = new ClassicsFooter(this);
        // Flipped to cancel the layout flip below, so the footer text reads upright.
        footer.setScaleY(-1f);

        rfLayout.setRefreshFooter(footer);
        rfLayout.setEnableRefresh(false);
        rfLayout.setEnableAutoLoadMore(true);
        rfLayout.setEnableNestedScroll(false);
        rfLayout.setEnableScrollContentWhenLoaded(true);
        // Flipping the whole layout draws the list and its footer upside down, so loading more
        // happens at the visual top.
        rfLayout.getLayout().setScaleY(-1f);

        // Load-more is allowed under the same boundary test the library normally uses for
        // pull-to-refresh, matching the flipped layout.
        rfLayout.setScrollBoundaryDecider(new ScrollBoundaryDeciderAdapter() {
            @Override
            public boolean canLoadMore(View content) {
                return super.canRefresh(content);
            }
        });
        rfLayout.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));

        // The first request goes out with pageIndex 1, which getReplies treats as the first page.
        getReplies(pageIndex);
    }

    @Override
    public void onLookClicked(FeedbackReplayBean.DataBean dataBean) {
        // When ClickGuard.isEnabled() reports true, the click is dropped and no detail screen
        // opens.
        if (ClickGuard.isEnabled()) {
            return;
        }
        FeedbackReplayDetailActivity.start(this, dataBean.getReplyId());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The Umeng onPause here and onResume below must stay paired with the activity lifecycle
        // to track this page.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
