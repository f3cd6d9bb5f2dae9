/*
 * Shows a paged list of car order logs that the user can pull down to refresh, pull up to page
 * through, filter, search and reset. Every path ends in loadOrders, which posts the shared
 * queryBody with the current page index and appends the results to orderLogAdapter. Callers that
 * start a new query first set page back to 1 and clear the adapter. The page counter and the
 * hasMore flag control load-more, and a failed request rolls the page back. A SilentEvent from the
 * EventBus replaces the whole query with a fresh one. ButterKnife must bind the views before
 * initView and initRefreshLayout run.
 */
package com.valrevan.immediateposition.ui.fragment.notice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.event.SilentEvent;
import com.valrevan.immediateposition.core.base.BaseFragment;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.command.CarOrderLogUResponse;
import com.valrevan.immediateposition.data.entity.command.CarOrderQueryBody;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.ui.adapter.message.CarOrderLogAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  订单列表
 */
public class InstructionNoticeFragment extends BaseFragment {

    @BindView(R.id.order_list)
    RecyclerView order_list;
    @BindView(R.id.tv_order_no_data_tip)
    RelativeLayout tv_order_no_data_tip;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    /**
     * Bound from the layout and installed as the refresh header in initRefreshLayout.
     */
    @BindView(R.id.header)
    ClassicsHeader header;
    @BindView(R.id.footer)
    ClassicsFooter footer;

    /**
     * loadOrders sets this text to show whether another page can be loaded.
     */
    @BindView(R.id.onLoadmore)
    TextView onLoadmore;

    private Unbinder unbinder;
    private CarOrderLogAdapter orderLogAdapter;
    /**
     * Request body shared by every load. Its page index is synced with page before each call.
     * Filter, search and car fields persist across loads until resetQuery replaces the object.
     */
    private CarOrderQueryBody queryBody = new CarOrderQueryBody();
    /**
     * One-based number of the last page requested; a failed load-more steps it back by one.
     */
    private int page = 1;
    /**
     * Cleared when a page returns fewer than 20 items; while false, pulling up only closes the
     * footer animation and sends no request.
     */
    private boolean hasMore = true;

    private void initView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        orderLogAdapter = new CarOrderLogAdapter(getContext());

        order_list.setLayoutManager(layoutManager);
        order_list.setAdapter(orderLogAdapter);

        // The 20 here must match the threshold in loadOrders, where a page shorter than this is
        // taken as the last one.
        queryBody.setPageSize(20);
        queryBody.setPageIndex(page);
    }

    private void initRefreshLayout() {
        // These are static fields of the library classes, so the texts apply to every
        // ClassicsHeader and ClassicsFooter created afterwards, not only to this fragment's.
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.header_pulldown);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.header_refreshing);
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.header_loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.header_release);
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.header_finish);
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.header_failed);
        ClassicsHeader.REFRESH_HEADER_UPDATE = "";

        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.footer_pulling);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.footer_release);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.footer_refreshing);
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.footer_loading);
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.footer_finish);
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.footer_failed);
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.footer_nothing);
        header.setEnableLastTime(false);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-down restarts at page 1 and empties the adapter, because loadOrders only
                // appends.
                page = 1;
                queryBody.setPageIndex(page);
                orderLogAdapter.clear();
                // Closes the refresh animation after 800 ms, whether or not the request has
                // finished.
                refreshlayout.finishRefresh(800);
                loadOrders();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // For example, after a full page 2 of 20 items, pulling up requests page 3; once a
                // short page has set hasMore to false, only the animation is closed.
                if (hasMore) {
                    page++;
                    queryBody.setPageIndex(page);
                    loadOrders();
                    refreshlayout.finishLoadMore(800);
                } else
                    refreshlayout.finishLoadMore(800);
            }
        });
    }

    private void loadOrders() {
        Call<CarOrderLogUResponse> call = AddressResolver.getApiService().getOrderLogList(AddressResolver.getToken(), queryBody);

        call.enqueue(new Callback<CarOrderLogUResponse>() {
            @Override
            public void onResponse(Call<CarOrderLogUResponse> call, Response<CarOrderLogUResponse> response) {
                // The response may arrive after the view has been destroyed and unbound, when the
                // bound fields are null; returning here avoids touching them.
                if (getActivity() == null || getActivity().isFinishing() || getView() == null) {
                    return;
                }
                List list = new ArrayList<>();
                // A missing body or a total of 0 counts as no data. On page 1 the list is hidden
                // behind the empty tip; on later pages only the footer text changes and an empty
                // list is appended.
                if (response == null || response.body() == null || response.body().getTotal() == 0) {
                    if (page == 1) {
                        order_list.setVisibility(View.GONE);
                        tv_order_no_data_tip.setVisibility(View.VISIBLE);
                    }
                    onLoadmore.setText(getResources().getString(R.string.footer_nothing));
                } else {
                    list = response.body().getData();
                    order_list.setVisibility(View.VISIBLE);
                    tv_order_no_data_tip.setVisibility(View.GONE);
                    hasMore = true;
                    // For example, a page of 20 items keeps hasMore true, while 7 items mark this
                    // as the last page.
                    if (list.size() < 20) {
                        onLoadmore.setText(getResources().getString(R.string.footer_nothing));
                        hasMore = false;
                    } else
                        onLoadmore.setText(getResources().getString(R.string.footer_pulling));
                }
                // Appends, so earlier pages stay on screen; callers starting a new query clear the
                // adapter before loading.
                orderLogAdapter.addOrders(list);
            }


            @Override
            public void onFailure(Call<CarOrderLogUResponse> call, Throwable t) {
                // Rolls back the page so the next pull-up asks for the same page again; a failed
                // first page leaves page at 1.
                if (page > 1) {
                    page--;
                    queryBody.setPageIndex(page);
                }
            }
        });


    }

    private void resetQuery() {
        // A new body drops every filter, the search text and the car id. The page size is set
        // again because only initView set it, and only on the old object.
        queryBody = new CarOrderQueryBody();
        page = 1;
        queryBody.setPageIndex(page);
        queryBody.setPageSize(20);
        // Null until initView has created the adapter.
        if (orderLogAdapter != null) {
            orderLogAdapter.clear();
        }
        loadOrders();
    }

    /**
     * Copies the filter fields of the given body into the shared queryBody, keeping its search
     * text and car id, then reloads from page 1.
     */
    public void applyFilter(CarOrderQueryBody queryBody) {
        page = 1;
        // The lists are cleared first, so a null or empty list in the argument turns that filter
        // off instead of keeping the previous one.
        this.queryBody.clearOrderTypeList();
        this.queryBody.clearStateList();
        this.queryBody.setPageIndex(page);
        // A null date is stored as null, which removes a date limit set earlier.
        if (queryBody.getStartDate() != null)
            this.queryBody.setStartDate(queryBody.getStartDate());
        else
            this.queryBody.setStartDate(null);

        if (queryBody.getEndDate() != null)
            this.queryBody.setEndDate(queryBody.getEndDate());
        else
            this.queryBody.setEndDate(null);

        if (queryBody.getOrderTypeList() != null && queryBody.getOrderTypeList().size() != 0)
            this.queryBody.setOrderTypeList(queryBody.getOrderTypeList());
        if (queryBody.getStateList() != null && queryBody.getStateList().size() != 0)
            this.queryBody.setStateList(queryBody.getStateList());

        // A send type of 3 is stored as null; any other value is copied as is.
        if (queryBody.getSendType() != 3)
            this.queryBody.setSendType(queryBody.getSendType());
        else
            this.queryBody.setSendType(null);

        orderLogAdapter.clear();
        loadOrders();
    }

    /**
     * queryParam must not be null, since equals is called on it; an empty string clears the search
     * to null.
     */
    public void searchOrders(String queryParam) {
        page = 1;
        if (queryParam.equals(""))
            queryBody.setSearch(null);
        else
            queryBody.setSearch(queryParam);
        queryBody.setPageIndex(page);
        orderLogAdapter.clear();
        loadOrders();
    }

    /**
     * Only stores the car id; the list is not reloaded until the next refresh, search, filter or
     * load-more.
     */
    public void selectDevice(Device device) {
        queryBody.setCarId(device.carId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so SilentEvent is handled only while
        // the view exists.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_instruction_notice, container, false);
        unbinder = ButterKnife.bind(this, view);
        // initView must run before initRefreshLayout and loadOrders: the listeners and the
        // response callback use orderLogAdapter, and initView sets the page size.
        initView();
        initRefreshLayout();
        loadOrders();
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        // Unbinding sets the bound views to null; the getView() check in the response callback
        // guards against that state.
        unbinder.unbind();
    }

    /**
     * Delivered on the main thread because resetQuery touches the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiver(SilentEvent event) {
        resetQuery();
    }
}
