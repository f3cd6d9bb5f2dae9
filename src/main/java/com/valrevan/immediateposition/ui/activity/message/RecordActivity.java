/*
 * Shows a paged list of records, loaded ten at a time either as a plain listing or as a keyword
 * search, with pull-to-refresh, load-more, type and status filter popups, and a tap that opens a
 * record's detail screen. loadRecords picks the route from keyword: empty goes to fetchRecords,
 * anything else to searchRecords. Both feed their page into a handler that reads isLoadMore to
 * decide whether to replace or append adapter contents. pageNo and hasMore are shared by the
 * refresh, load-more, search and text-watcher paths, each of which resets or advances pageNo
 * before calling loadRecords.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.chenenyu.router.annotation.Route;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.core.base.BaseActivity;
import com.valrevan.immediateposition.data.entity.command.Record;
import com.valrevan.immediateposition.ui.adapter.message.RecordAdapter;
import com.valrevan.immediateposition.ui.widget.pop.TypeAndStatusPop;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 记录页面
 *
 */
@Route("record")
public class RecordActivity extends BaseActivity {

    @BindView(R.id.typeTv)
    TextView typeTv;
    @BindView(R.id.statusTv)
    TextView statusTv;
    @BindView(R.id.typeLy)
    RelativeLayout typeLy;
    @BindView(R.id.statusLy)
    RelativeLayout statusLy;
    @BindView(R.id.typeIv)
    ImageView typeIv;
    @BindView(R.id.statusIv)
    ImageView statusIv;
    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.header)
    ClassicsHeader header;
    @BindView(R.id.footer)
    ClassicsFooter footer;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.on_loadmore)
    TextView onLoadmore;


    /**
     * Both popups are built once in onCreate and reused; their item callbacks are reattached each
     * time a popup is opened.
     */
    TypeAndStatusPop typePop;
    TypeAndStatusPop statusPop;
    RecordAdapter recordAdapter;
    private Boolean isLoadMoreRequest;
    /**
     * One-based page index sent with each request; refresh, search and clearing the search text
     * reset it to 1, and each load-more adds 1.
     */
    private int pageNo = 1;
    /**
     * -1 is stored for the first popup entry and for any unmatched item; the value is passed
     * unchanged to the adapter's filterByTypeAndState.
     */
    int typeFilter = -1;
    int statusFilter = -1;
    String[] typeNames;
    String[] statusNames;
    /**
     * Non-empty means loads go through searchRecords; fetchRecords sets it back to "" so later
     * pages of a plain listing stay on that route.
     */
    String keyword;
    /**
     * Cleared when a page arrives with fewer than ten records, which makes onLoadMore finish
     * without requesting another page.
     */
    private boolean hasMore = true;

    /**
     * False makes the page handlers clear the adapter before appending; true keeps the existing
     * rows so the new page is added below them.
     */
    private Boolean isLoadMore = false; // 加载更多

    private void initRefreshLayout() {
        // These labels are static fields of ClassicsHeader and ClassicsFooter, so assigning them
        // changes the text for every instance in the process, not only on this screen.
        ClassicsHeader.REFRESH_HEADER_PULLING = this.getString(R.string.refresh_pulling);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = this.getString(R.string.refresh_refreshing);
        ClassicsHeader.REFRESH_HEADER_LOADING = this.getString(R.string.refresh_loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = this.getString(R.string.refresh_release);
        ClassicsHeader.REFRESH_HEADER_FINISH = this.getString(R.string.refresh_finish);
        ClassicsHeader.REFRESH_HEADER_FAILED = this.getString(R.string.refresh_failed);
        ClassicsHeader.REFRESH_HEADER_UPDATE = "";

        ClassicsFooter.REFRESH_FOOTER_PULLING = this.getString(R.string.footer_pulling);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = this.getString(R.string.footer_release);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = this.getString(R.string.footer_refreshing);
        ClassicsFooter.REFRESH_FOOTER_LOADING = this.getString(R.string.footer_loading);
        ClassicsFooter.REFRESH_FOOTER_FINISH = this.getString(R.string.footer_finish);
        ClassicsFooter.REFRESH_FOOTER_FAILED = this.getString(R.string.footer_failed);
        ClassicsFooter.REFRESH_FOOTER_NOTHING = this.getString(R.string.footer_nothing);

        header.setEnableLastTime(false);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        // A pull-down restarts at page 1 with isLoadMore false, so the handler replaces the list
        // instead of appending; the refresh indicator is closed on an 800 ms delay rather than
        // when the response arrives.
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isLoadMore = false;
                isLoadMoreRequest = false;
                pageNo = 1;
                refreshlayout.finishRefresh(800);  /** 延迟800毫秒完成刷新 */
                loadRecords();
            }
        });

        // When the previous page was short, hasMore is false and the footer closes without a
        // request; otherwise the next page number is requested and the footer closes 800 ms later
        // whatever the outcome.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isLoadMore = true;
                isLoadMoreRequest = true;
                if (!hasMore) {
                    refreshlayout.finishLoadMore(800);
                    return;
                }
                pageNo++;
                loadRecords();
                refreshlayout.finishLoadMore(800);
            }
        });

    }

    /**
     * Follows the same rules as handleRecordPage with a page size of ten: a full page of 10 leaves
     * hasMore true and shows the pulling label, while a page of 7 sets hasMore false and shows the
     * nothing-more label. A null or empty page, after any clearing, appends nothing and also stops
     * further loads.
     */
    private void handleSearchPage(List<Record> records) throws Exception {
        if (!isLoadMore) {
            recordAdapter.clearRecords();
        }
        if (null == records || records.size() <= 0) {
            onLoadmore.setText(getResources().getString(R.string.footer_nothing));
            hasMore = false;
            return;
        }
        recordAdapter.appendRecords(records);
        hasMore = true;
        if (records.size() < 10) {
            onLoadmore.setText(getResources().getString(R.string.footer_nothing));
            hasMore = false;
        } else {
            onLoadmore.setText(getResources().getString(R.string.footer_pulling));
        }
    }

    /**
     * Replaces or extends the plain listing depending on isLoadMore. For example, a refresh that
     * returns 10 records clears the adapter, appends all 10 and keeps hasMore true; a following
     * load-more that returns 3 appends them and sets hasMore false.
     */
    private void handleRecordPage(List<Record> records) throws Exception {
        if (!isLoadMore) {
            recordAdapter.clearRecords();
        }
        if (null == records || records.size() <= 0) {
            onLoadmore.setText(getResources().getString(R.string.footer_nothing));
            hasMore = false;
            return;
        }
        recordAdapter.appendRecords(records);
        hasMore = true;
        if (records.size() < 10) {
            onLoadmore.setText(getResources().getString(R.string.footer_nothing));
            hasMore = false;
        } else {
            onLoadmore.setText(getResources().getString(R.string.footer_pulling));
        }
    }

    /**
     * Runs whenever the type popup closes, including when the user taps outside it. The arrow is
     * turned back and the current filters are reapplied; this is where a type picked in
     * onTypeSelected first takes effect.
     */
    private void onTypePopDismiss() {
        typeIv.animate().rotation(0).start();
        // 过滤、查询
        recordAdapter.filterByTypeAndState(typeFilter, statusFilter);
    }

    private void onStatusPopDismiss() {
        statusIv.animate().rotation(0).start();
        // 过滤、查询
        recordAdapter.filterByTypeAndState(typeFilter, statusFilter);
    }

    /**
     * Ignored when ClickGuard.isEnabled() returns true. The record is read from the list's own
     * adapter and sent under the key "record", which RecordDetailActivity reads back with
     * getSerializableExtra, so both keys must match.
     */
    private void onRecordItemClick(AdapterView parent, View view, int position, long id) {
        if (ClickGuard.isEnabled()) return;
        Intent intent = new Intent(this, RecordDetailActivity.class);
        Record record = (Record) parent.getAdapter().getItem(position);
        intent.putExtra("record", record);
        startActivity(intent);
    }

    /**
     * Maps the picked entry to a filter code and label: ITEM1 gives -1 and typeNames[0], ITEM2
     * gives 0 and typeNames[1], ITEM3 gives 1 and typeNames[2], and any other item falls back to
     * ITEM1's values. typeNames therefore needs at least three entries. The filter is not
     * reapplied here; that happens on dismiss.
     */
    private void onTypeSelected(TypeAndStatusPop.Item item, int position) {
        if (item == TypeAndStatusPop.Item.ITEM1) {
            typeFilter = -1;
            typeTv.setText(typeNames[0]);
        } else if (item == TypeAndStatusPop.Item.ITEM2) {
            typeFilter = 0;
            typeTv.setText(typeNames[1]);
        } else if (item == TypeAndStatusPop.Item.ITEM3) {
            typeFilter = 1;
            typeTv.setText(typeNames[2]);
        } else {
            typeFilter = -1;
            typeTv.setText(typeNames[0]);
        }
    }

    /**
     * Each ITEMn sets statusFilter to n minus 2 and the label to statusNames[n minus 1], so ITEM5
     * gives 3 and statusNames[4]; unmatched items fall back to -1 and the first label. statusNames
     * needs at least seven entries. Unlike the type popup, the filter is reapplied here at once
     * and again when the popup closes.
     */
    private void onStatusSelected(TypeAndStatusPop.Item item, int position) {
        if (item == TypeAndStatusPop.Item.ITEM1) {
            statusFilter = -1;
            statusTv.setText(statusNames[0]);
        } else if (item == TypeAndStatusPop.Item.ITEM2) {
            statusFilter = 0;
            statusTv.setText(statusNames[1]);
        } else if (item == TypeAndStatusPop.Item.ITEM3) {
            statusFilter = 1;
            statusTv.setText(statusNames[2]);
        } else if (item == TypeAndStatusPop.Item.ITEM4) {
            statusFilter = 2;
            statusTv.setText(statusNames[3]);
        } else if (item == TypeAndStatusPop.Item.ITEM5) {
            statusFilter = 3;
            statusTv.setText(statusNames[4]);
        } else if (item == TypeAndStatusPop.Item.ITEM6) {
            statusFilter = 4;
            statusTv.setText(statusNames[5]);
        } else if (item == TypeAndStatusPop.Item.ITEM7) {
            statusFilter = 5;
            statusTv.setText(statusNames[6]);
        } else {
            statusFilter = -1;
            statusTv.setText(statusNames[0]);
        }
        // 过滤、查询
        recordAdapter.filterByTypeAndState(typeFilter, statusFilter);
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either one takes the plain listing
     * path.
     */
    private void loadRecords() {
        if (TextUtils.isEmpty(keyword)) {
            fetchRecords();
            return;
        }
        searchRecords(keyword);
    }

    /**
     * Requests page pageNo of ten search results; the response goes to handleSearchPage and
     * failures go to the base class's default error handler.
     */
    @SuppressLint("CheckResult")
    private void searchRecords(String keyword) {
        final int requestedPage = pageNo;
        applyNetworkRequest(getApiService().getOrderLogsByImeiPageObservable(AddressResolver.getToken(), keyword, pageNo, 10))
                .doOnError(e -> stepBackPage(requestedPage))
                .subscribe(i -> this.handleSearchPage(i), this.createErrorHandler(false));
    }

    /**
     * Resets keyword so loadRecords keeps choosing this path for later pages, then requests page
     * pageNo of ten records for handleRecordPage.
     */
    @SuppressLint("CheckResult")
    private void fetchRecords() {
        keyword = "";
        final int requestedPage = pageNo;
        applyNetworkRequest(getApiService().getOrderLogsByUserPageObservable(AddressResolver.getToken(), pageNo, 10))
                .doOnError(e -> stepBackPage(requestedPage))
                .subscribe(i -> this.handleRecordPage(i), this.createErrorHandler(false));
    }

    /**
     * Returns pageNo to the previous page when the request for requestedPage did not arrive, so
     * the next load-more asks for the same page again.
     */
    private void stepBackPage(int requestedPage) {
        if (pageNo == requestedPage && requestedPage > 1) {
            pageNo = requestedPage - 1;
        }
    }

    /**
     * Only an emptied field triggers work: the keyword is dropped, the list is cleared and page 1
     * of the plain listing is loaded, while typed text waits for onSearch. The list is cleared
     * here because isLoadMore may still be true from an earlier load-more, and the handler would
     * then append instead of replace.
     */
    private void initSearchWatcher() {
        this.searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    keyword = "";
                    pageNo = 1;
                    recordAdapter.clearRecords();
                    loadRecords();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * ButterKnife.bind must run before any bound view is touched. The string arrays are loaded
     * before the popups and labels that index them, and recordAdapter is created before the first
     * loadRecords because the page handlers write into it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        ButterKnife.bind(this);

        typeNames = getResources().getStringArray(R.array.type);
        statusNames = getResources().getStringArray(R.array.record_state_filter);
        typePop = new TypeAndStatusPop(this, typeNames, 0);
        typePop.setOnDismissListener(() -> onTypePopDismiss());
        statusPop = new TypeAndStatusPop(this, statusNames, 1);
        statusPop.setOnDismissListener(() -> onStatusPopDismiss());
        typeTv.setText(typeNames[0]);
        statusTv.setText(statusNames[0]);
        recordAdapter = new RecordAdapter(this);
        listview.setAdapter(recordAdapter);
        listview.setOnItemClickListener((parent, view, position, id) -> onRecordItemClick(parent, view, position, id));
        loadRecords();
        this.initSearchWatcher();
        initRefreshLayout();
    }

    /**
     * Pauses and resumes the MobclickAgent analytics session in step with the activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Ignored when ClickGuard.isEnabled() returns true. Tapping a closed filter row opens its
     * popup below the row and turns the arrow 180 degrees; tapping it while open closes the popup,
     * turns the arrow back and reapplies the filters.
     */
    @OnClick({R.id.typeLy, R.id.statusLy, R.id.back})
    public void onViewClicked(View view) {
        if (ClickGuard.isEnabled()) return;
        switch (view.getId()) {
            case R.id.typeLy:
                if (!typePop.isShowing()) {
                    typePop.setOnClick((item, pos) -> onTypeSelected(item, pos));
                    typePop.showPop(typeLy);
                    typeIv.animate().rotation(180).start();
                } else {
                    typePop.dismiss();
                    typeIv.animate().rotation(0).start();
                    // 过滤、查询
                    recordAdapter.filterByTypeAndState(typeFilter, statusFilter);
                }
                break;
            case R.id.statusLy:
                if (!statusPop.isShowing()) {
                    statusPop.setOnClick((item, pos) -> onStatusSelected(item, pos));
                    statusPop.showPop(statusLy);
                    statusIv.animate().rotation(180).start();
                } else {
                    statusPop.dismiss();
                    statusIv.animate().rotation(0).start();
                    // 过滤、查询
                    recordAdapter.filterByTypeAndState(typeFilter, statusFilter);
                }
                break;
            case R.id.back:
                this.finish();
                break;
        }
    }

    /**
     * Starts a search on the send action or an Enter key-down, resetting to page 1 and clearing
     * the list first for the same isLoadMore reason as the text watcher. Returning true consumes
     * the event; any other action returns false and is left to default handling.
     */
    @OnEditorAction(R.id.search_et)
    public boolean onSearch(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            keyword = v.getText().toString();
            pageNo = 1;
            recordAdapter.clearRecords();
            loadRecords();
            return true;
        } else {
            return false;
        }
    }
}
