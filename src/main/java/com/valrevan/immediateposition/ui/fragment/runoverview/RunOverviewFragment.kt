/*
 * Shows a paged list of run-overview detail rows for one user over a start–end time range, with
 * the data requested through DailyStatisticsPresenter. initData reads the user and range from the
 * host RunOverviewActivity and requests page 1 and the overview; showDetails and setChildStructs
 * take the results. Picking a time in either dialog posts a TimePickerEvent2 on EventBus, which
 * this fragment receives in onReceiveTimeChange; it stores the new range and starts an
 * auto-refresh that reloads page 1. A UserInfoEvent switches the user and also reloads page 1, and
 * scrolling to the end loads the next page.
 */
package com.valrevan.immediateposition.ui.fragment.runoverview

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyriro.ui.base.MvpFragment
import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.listener.OnDateSetListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.command.codec.DateTimeUtils
import com.valrevan.immediateposition.data.entity.custom.ChildStruc
import com.valrevan.immediateposition.data.entity.statistics.RunOverviewDetailBean
import com.valrevan.immediateposition.event.TimePickerEvent2
import com.valrevan.immediateposition.event.UserInfoEvent
import com.valrevan.immediateposition.presenter.statistics2.DailyStatisticsPresenter
import com.valrevan.immediateposition.protocol.DatePickerHelper
import com.valrevan.immediateposition.ui.activity.me.statistics.RunOverviewActivity
import com.valrevan.immediateposition.ui.adapter.statistics.RunOverviewAdapter
import com.valrevan.immediateposition.ui.widget.customerselect.popup.CustomerSelectWindow
import com.valrevan.immediateposition.ui.widget.customerselect.item.ChildStrucItem
import com.valrevan.immediateposition.ui.widget.tree.TreeNode
import net.velvarex.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class RunOverviewFragment : MvpFragment<DailyStatisticsPresenter>() {
    /**
     * Resolved on each access through requireContext, so reading it before the fragment is
     * attached or after it is detached throws IllegalStateException.
     */
    private val mContext: Context get() = requireContext()
    /**
     * Set in initData by casting the context, so the fragment only works inside a
     * RunOverviewActivity; any other host makes the cast throw ClassCastException.
     */
    private lateinit var activity: RunOverviewActivity
    private lateinit var nameText: TextView
    private lateinit var numberText: TextView
    private lateinit var switchIcon: ImageView
    private lateinit var startTimeText: TextView
    private lateinit var endTimeText: TextView
    private lateinit var noDataLayout: RelativeLayout

    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var detailList: RecyclerView
    private lateinit var adapter: RunOverviewAdapter
    /**
     * Tree nodes offered by the customer-selection popup; setChildStructs rebuilds the whole list,
     * and it is empty until that call.
     */
    private val items: MutableList<TreeNode<*>> = ArrayList()


    /**
     * Millisecond forms of startTime and endTime, kept in step with the strings and passed to the
     * range helper as the bound for the other end of the range.
     */
    private var startMillis = 0L
    private var endMillis = 0L
    private var startTime = ""
    private var endTime = ""
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
    /**
     * Page last requested, starting at 1; showDetails reads it to decide between replacing and
     * appending rows.
     */
    private var currentPage = 1
    private var userId = 0

    override fun initView() {
        nameText = findView(R.id.tv_name)
        numberText = findView(R.id.tv_number)
        switchIcon = findView(R.id.iv_switch)
        startTimeText = findView(R.id.tv_start_time)
        endTimeText = findView(R.id.tv_end_time)
        refreshLayout = findView(R.id.sr_layout)
        noDataLayout = findView(R.id.rl_no_data)

        adapter = RunOverviewAdapter(mContext)
        detailList = findView<View>(R.id.dorm_record_view) as RecyclerView
        detailList.layoutManager = LinearLayoutManager(mContext)
        detailList.adapter = adapter
        setupRefresh()

        // For role 5 the switch icon is hidden, so the customer-selection popup cannot be opened.
        if (PosApp.getInstance().role == 5) {
            switchIcon.visibility = View.GONE
        }

    }

    override fun initListener() {
        switchIcon.setOnClickListener {
            // The popup is filled from items; choosing an entry only updates the name label, and
            // nothing is reloaded from this callback.
            CustomerSelectWindow(getActivity(), object : CustomerSelectWindow.OnActionSelectedListener {
                override fun onAction(item: String) {
                    nameText.text = item
                }
            }).showPop(getActivity(), items, "run_overview", it)
        }

        startTimeText.setOnClickListener {
            // The isAdded check stops a second tap from showing the same lazily created dialog
            // again while it is still attached.
            if (!startPicker.isAdded) {
                startPicker.show(parentFragmentManager, "start")
            }
        }

        endTimeText.setOnClickListener {
            if (!endPicker.isAdded) {
                endPicker.show(parentFragmentManager, "end")
            }
        }
    }

    override fun initData() {
        // Paired with the unregister in onDestroy; both @Subscribe handlers below depend on this
        // registration.
        EventBus.getDefault().register(this)

        activity = mContext as RunOverviewActivity

        userId = activity.userInfo.userId.toInt()

        nameText.text = activity.userInfo.name
        // The count label is written only when both counts are non-empty, e.g. allCount 12 and
        // underCount 5 give [12/5]; otherwise it keeps its layout text.
        if (activity.userInfo.allCount.isNotEmpty()) {
            if (activity.userInfo.underCount.isNotEmpty()) {
                numberText.text = "[" + activity.userInfo.allCount + "/" + activity.userInfo.underCount + "]"
            }
        }

        startTime = activity.userInfo.startTime
        endTime = activity.userInfo.endTime
        startTimeText.text = startTime
        endTimeText.text = endTime

        // Parsed to millis so that a later pick in either dialog can be checked against the other
        // end of the range.
        startMillis = DateTimeUtils.parseMinuteToMillis(startTime)
        endMillis = DateTimeUtils.parseMinuteToMillis(endTime)

        loadPage(currentPage)
        loadOverview()
    }

    /**
     * Created on first tap; a date chosen here goes to postEndTimeChange, which pairs it with the
     * stored endMillis.
     */
    private val startPicker: TimePickerDialog by lazy {
        DatePickerHelper.createDatePickerWithTitle(
            resources,
            R.string.pls_select_start_time,
            OnDateSetListener { timePickerView, millSeconds ->
                postEndTimeChange(Date(millSeconds))
            })
    }

    /**
     * A date chosen here goes to postStartTimeChange, which pairs it with the stored startMillis.
     */
    private val endPicker: TimePickerDialog by lazy {
        DatePickerHelper.createDatePickerWithTitle(
            resources,
            R.string.pls_select_end_time,
            OnDateSetListener { timePickerView, millSeconds ->
                postStartTimeChange(Date(millSeconds))
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_run_overview_1
    }

    override fun createPresenter(): DailyStatisticsPresenter = DailyStatisticsPresenter()

    /**
     * Sends the current userId and range strings with the page number, so each request uses
     * whatever range onReceiveTimeChange last stored.
     */
    private fun loadPage(page: Int) {
        presenter.loadDailyPage(userId, startTime, endTime, page)
    }

    private fun loadOverview() {
        presenter.loadDailyData()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancelling requests and unregistering here mirror the requests and the register call in
        // initData.
        presenter.cancelRequests()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceive(bean: UserInfoEvent) {
        // Unlike initData, the count label is rewritten here even when a count is empty.
        userId = bean.userId.toInt()
        nameText.text = bean.name
        numberText.text = "[" + bean.allCount + "/" + bean.underCount + "]"
        // Resets to page 1; the rows already shown are replaced only when showDetails receives the
        // page-1 result.
        reloadFirstPage()
    }

    private fun setupRefresh() {
        // Pull-to-refresh starts off; onReceiveTimeChange turns it on just before its
        // auto-refresh, and showDetails turns it off again.
        refreshLayout.setEnableRefresh(false)

        // These texts are static fields of ClassicsHeader and ClassicsFooter, so they are set
        // before the header and footer below are built and also apply to every instance made
        // later.
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.pull_to_refresh)
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.refreshing)
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.loading)
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.release_refresh)
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.refresh_completed)
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.refresh_failed)
        ClassicsHeader.REFRESH_HEADER_UPDATE = ""

        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.pull_to_load)
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.release_load)
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.footer_refreshing)
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.footer_loading)
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.footer_finish)
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.footer_failed)
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.nothing_more)
        refreshLayout.setRefreshHeader(ClassicsHeader(mContext))
        refreshLayout.setRefreshFooter(ClassicsFooter(mContext))

        refreshLayout.setOnRefreshListener {
            // Run by autoRefresh after a time change, this reloads page 1 with the new range; the
            // animation closes after 800 ms whether or not the request has finished.
            reloadFirstPage()
            it.finishRefresh(800)
        }

        refreshLayout.setOnLoadMoreListener {
            // The page number is advanced before the request is made, and the footer closes after
            // 800 ms whatever the result.
            currentPage++
            loadPage(currentPage)
            it.finishLoadMore(800)
        }
    }

    private fun reloadFirstPage() {
        currentPage = 1
        loadPage(currentPage)
    }

    /**
     * Builds a time pair from the end picker's date and startMillis; when the helper returns null,
     * nothing is posted and the range stays as it was.
     */
    private fun postStartTimeChange(endDate: Date) {
        val range =
            DatePickerHelper.getDateMinuteRange(mContext, endDate, startMillis, false)
        if (range != null) {
            EventBus.getDefault().post(TimePickerEvent2(range.first, range.second))
        }
    }

    /**
     * Works like postStartTimeChange but for the start picker's date, checked against endMillis
     * with the flag set to true.
     */
    private fun postEndTimeChange(startDate: Date) {
        val range =
            DatePickerHelper.getDateMinuteRange(mContext, startDate, endMillis, true)
        if (range != null) {
            EventBus.getDefault().post(TimePickerEvent2(range.first, range.second))
        }
    }

    /**
     * Takes one page of rows; a page-1 result replaces the adapter data and a later page is
     * appended, e.g. 12 rows on page 3 are appended and mark the end of the data.
     */
    fun showDetails(beans: List<RunOverviewDetailBean>) {
        refreshLayout.setEnableRefresh(false)
        // An empty page 1 swaps the list for the no-data view, while an empty later page keeps the
        // rows already shown; in both cases loading more is stopped.
        if (beans.isEmpty()) {
            if (currentPage == 1) {
                noDataLayout.visibility = View.VISIBLE
                detailList.visibility = View.GONE
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.sr_layout).setNoMoreData(true)
        } else {
            if (currentPage == 1) {
                noDataLayout.visibility = View.GONE
                detailList.visibility = View.VISIBLE
                adapter.setData(beans)
            } else {
                adapter.addItems(beans)
            }

            // a page with fewer than 20 items is the last one
            if (beans.size < 20)
                requireView().findViewById<SmartRefreshLayout>(R.id.sr_layout).setNoMoreData(true)
            else
                requireView().findViewById<SmartRefreshLayout>(R.id.sr_layout).setNoMoreData(false)
        }
    }

    /**
     * Replaces the popup's nodes with one TreeNode per ChildStruc, in input order; an empty list
     * leaves the popup with nothing to show.
     */
    fun setChildStructs(beans: List<ChildStruc>) {
        items.clear()
        for (struct in beans) {
            items.add(TreeNode(ChildStrucItem(struct)))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveTimeChange(bean: TimePickerEvent2) {
        // Both ends are taken from the event even if only one was picked, keeping millis, strings
        // and labels in step.
        startMillis = DateTimeUtils.parseMinuteToMillis(bean.startTime)
        startTime = bean.startTime
        startTimeText.text = startTime

        endMillis = DateTimeUtils.parseMinuteToMillis(bean.endTime)
        endTime = bean.endTime
        endTimeText.text = endTime

        // Refresh must be enabled first because it starts disabled; autoRefresh then runs the
        // refresh listener, which reloads page 1.
        refreshLayout.setEnableRefresh(true)
        refreshLayout.autoRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
