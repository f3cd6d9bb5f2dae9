/*
 * Shows a paged list of point and card records for one user, with a right-side drawer for
 * filtering by card type, by expense or income, and by a time range. The drawer changes only
 * pending values (tabType, filterType, startDate, endDate). The confirm button copies them into
 * the applied values (cardType, recordType, startDateToRequest, endDateToRequest), which every
 * request reads. Requests go through the presenter, and results return to handleMessage as what 1
 * (a page of records), 2 (expense and income totals) or 3 (a failed record load). Pull-to-refresh
 * and load-more share pageNo, and totals are requested only when isSelf is true.
 */
package com.valrevan.immediateposition.ui.activity.me.assetmanagement

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.Gravity
import android.view.View
import android.widget.Toast

import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.jzxiang.pickerview.R as PickerR
import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.data.Type
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.me.PointCardRecordData
import com.valrevan.immediateposition.data.entity.me.PointExpandAndIncomeData
import com.valrevan.immediateposition.common.util.date.DateUtils
import com.valrevan.immediateposition.pointtransfer.PointCardRecordPresenter
import com.valrevan.immediateposition.ui.adapter.pointcard.PointCardRecordAdapter

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_point_card_record.*

import net.velvarex.R

/**
 * presenter is not declared here, so it is inherited from CustomBaseMPActivity and is built by
 * createPresenter below.
 */
class PointCardRecordActivity : CustomBaseMPActivity<PointCardRecordPresenter>() {

    /**
     * Built in initData with userId; page 1 results replace its data, and later pages are appended
     * to it.
     */
    private lateinit var mPointCardRecordAdapter: PointCardRecordAdapter

    /**
     * Set from the "userId" intent extra in initData, defaulting to 0; it is sent with record
     * requests but not with the totals request.
     */
    private var userId: Int = 0
    /**
     * Both pickers are lateinit and are built in initView through initTimePickers, so the chooser
     * click handlers need that to have run first.
     */
    private lateinit var mStartTimePicker: TimePickerDialog
    private lateinit var mEndTimePicker: TimePickerDialog

    /**
     * These flags track the quick-range chips; a quick click that turns one on clears the other
     * two.
     */
    private var todaySelected = false
    private var last7Selected = false
    private var last30Selected = false

    /**
     * tabType is the drawer's pending choice, while cardType is the applied value sent to the
     * server; tabType is copied into cardType on confirm and on reset.
     */
    private var tabType = 1 // 1 普通导入点 2 终身导入点 3 年卡 4 终身卡
    private var cardType = 1 // 1 普通导入点 2 终身导入点 3 年卡 4 终身卡
    /**
     * Matches the minute-level text shown in the chooser views, so a picked date is shown as "…
     * 08:30", and requests append ":00" or ":59" to add seconds.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
    /**
     * startDate and endDate are pending values written by the pickers and chips; the ToRequest
     * pair below is what requests use.
     */
    private var startDate = ""
    private var endDate = ""
    /**
     * Set only by refreshRecords and initDefaultTimeRange, so pull-to-refresh and load-more keep
     * the last applied range even after unconfirmed drawer edits.
     */
    private var startDateToRequest = ""
    private var endDateToRequest = ""
    /**
     * filterType is the pending choice; recordType is the applied copy that requests and the
     * totals display read.
     */
    private var filterType = -1 // -1 全部 0 支出 1 收入
    private var recordType = -1 // -1 不传，0 支出 1 收入，类型筛选
    /**
     * Starts at 1, is increased by load-more and decreased again on a failure message, so it
     * always names the page last asked for.
     */
    private var pageNo = 1
    /**
     * Page size; in handleMessage, a page shorter than this turns off further load-more.
     */
    private val rowCount = 20

    private var timeRange = -1

    /**
     * Defaults to true, but initData overwrites it with the "isSelf" extra, which defaults to
     * false.
     */
    private var isSelf = true

    /**
     * Selected means white text on the gradient background; unselected means dark text on the
     * chooser background. The two methods below follow the same pattern.
     */
    private fun updateLast30DaysStyle(status: Boolean) {
        if (status) {
            tv_time_last_30_days.setTextColor(resources.getColor(R.color.white))
            tv_time_last_30_days.background = getDrawable(R.drawable.btn_universal_gradient)
        } else {
            tv_time_last_30_days.setTextColor(resources.getColor(R.color.color_1A1A1A))
            tv_time_last_30_days.background = getDrawable(R.drawable.bg_point_transfer_card_choose_bg)
        }
    }

    private fun updateLast7DaysStyle(status: Boolean) {
        if (status) {
            tv_time_last_7_days.setTextColor(resources.getColor(R.color.white))
            tv_time_last_7_days.background = getDrawable(R.drawable.btn_universal_gradient)
        } else {
            tv_time_last_7_days.setTextColor(resources.getColor(R.color.color_1A1A1A))
            tv_time_last_7_days.background = getDrawable(R.drawable.bg_point_transfer_card_choose_bg)
        }
    }

    private fun updateTodayStyle(status: Boolean) {
        if (status) {
            tv_time_today.setTextColor(resources.getColor(R.color.white))
            tv_time_today.background = getDrawable(R.drawable.btn_universal_gradient)
        } else {
            tv_time_today.setTextColor(resources.getColor(R.color.color_1A1A1A))
            tv_time_today.background = getDrawable(R.drawable.bg_point_transfer_card_choose_bg)
        }
    }

    /**
     * Applies the confirmed filters: it updates the card label, commits the pending range, resets
     * to page 1 and requests records, then starts autoRefresh, which fires the refresh listener
     * set in initRefreshLayout.
     */
    private fun refreshRecords() {
        // The label names the applied cardType; any value outside 1 to 4 falls back to the
        // common-points text.
        tv_card_type.text = String.format(
            getString(R.string.point_card_record_tip1),
            when (cardType) {
                1 -> getString(R.string.common_points)
                2 -> getString(R.string.lifetime_import_point)
                3 -> getString(R.string.annual_card)
                4 -> getString(R.string.lifetime_card)
                else -> getString(R.string.common_points)
            },
        )
        // Copying here is what makes a drawer range take effect, because both request builders
        // read only the ToRequest fields.
        startDateToRequest = startDate
        endDateToRequest = endDate
        tv_time_tip.text = "$startDateToRequest ~ $endDateToRequest"
        pageNo = 1
        requestPointRecords()
        sr_layout.autoRefresh()
        if (isSelf) {
            requestPointIncome()
        }
    }

    /**
     * Builds the record query from the applied values only; parameters are added in a fixed order
     * through LinkedHashMap.
     */
    private fun requestPointRecords() {
        val map = LinkedHashMap<String, String>()
        map["userId"] = userId.toString()
        map["cardType"] = cardType.toString()
        // type筛选不为-1时
        if (recordType != -1) {
            map["type"] = recordType.toString()
        }
        // The minute text gets seconds added before the UTC conversion: a start of "… 08:30"
        // becomes "… 08:30:00", and an end of "… 09:15" becomes "… 09:15:59", so the whole last
        // minute is included.
        map["startTime"] = DateUtils.localToUTC("$startDateToRequest:00")
        map["endTime"] = DateUtils.localToUTC("$endDateToRequest:59")
        map["pageNO"] = pageNo.toString()
        map["rowCount"] = rowCount.toString()
        presenter.loadPointRecords(map)
    }

    /**
     * Uses the same card type, type and time window as the record query, but sends no userId and
     * no paging, because it asks for whole-range totals.
     */
    private fun requestPointIncome() {
        val map = LinkedHashMap<String, String>()
        map["cardType"] = cardType.toString()
        // type筛选不为-1时
        if (recordType != -1) {
            map["type"] = recordType.toString()
        }
        map["startTime"] = DateUtils.localToUTC("$startDateToRequest:00")
        map["endTime"] = DateUtils.localToUTC("$endDateToRequest:59")
        presenter.loadPointIncome(map)
    }

    private fun setTimeClickListeners() {
//        点击选择开始日期
        tv_time_chose_start.setOnClickListener {
            // isAdded guards against showing the same dialog fragment twice on quick repeated
            // taps, which would otherwise throw.
            if (!mStartTimePicker.isAdded) {
                mStartTimePicker.show(supportFragmentManager, "start")
            }
        }
        tv_time_chose_end.setOnClickListener {
            if (!mEndTimePicker.isAdded) {
                mEndTimePicker.show(supportFragmentManager, "end")
            }
        }
//        点击今天
        tv_time_today.setOnClickListener {
            // Tapping toggles the flag, but fields change only when the flag turns on: start comes
            // from getCurrentTimeInteger and end is the current time.
            todaySelected = !todaySelected
            if (todaySelected) {
                tv_time_chose_start.text = DateUtils.getCurrentTimeInteger()
                tv_time_chose_end.text = DateUtils.getCurrentAllTime(Date())
                startDate = tv_time_chose_start.text.toString()
                endDate = tv_time_chose_end.text.toString()
                updateTodayStyle(true)
                updateLast7DaysStyle(false)
                updateLast30DaysStyle(false)
                last7Selected = false
                last30Selected = false
                // The timeRange values are 1 for today, 2 for seven days, 3 for thirty days and -1
                // after a reset.
                timeRange = 1
            }
        }
//        点击前七天
        tv_time_last_7_days.setOnClickListener {
            last7Selected = !last7Selected
            if (last7Selected) {
//                前六后一共七天
                tv_time_chose_start.text = DateUtils.daysAgoStartOfDay(6)
                tv_time_chose_end.text = DateUtils.getCurrentAllTime(Date())
                startDate = tv_time_chose_start.text.toString()
                endDate = tv_time_chose_end.text.toString()
                updateTodayStyle(false)
                updateLast7DaysStyle(true)
                updateLast30DaysStyle(false)
                todaySelected = false
                last30Selected = false
                timeRange = 2
            }
        }
        //        点击前30天
        tv_time_last_30_days.setOnClickListener {
            last30Selected = !last30Selected
            if (last30Selected) {
                //                前29后一共30天
                tv_time_chose_start.text = DateUtils.daysAgoStartOfDay(29)
                tv_time_chose_end.text = DateUtils.getCurrentAllTime(Date())
                startDate = tv_time_chose_start.text.toString()
                endDate = tv_time_chose_end.text.toString()
                updateTodayStyle(false)
                updateLast7DaysStyle(false)
                updateLast30DaysStyle(true)
                last7Selected = false
                todaySelected = false
                timeRange = 3
            }
        }
    }

    /**
     * Clears all four card tabs to the unselected style, then highlights the one matching type; a
     * value outside 1 to 4 leaves none highlighted. Only tabType changes, so nothing is requested
     * until confirm.
     */
    private fun updateTypeTabs(type: Int) {
        tabType = type
        tv_type_ordinary_entry_point.setTextColor(resources.getColor(R.color.color_1A1A1A))
        tv_type_lifetime_lead_in_point.setTextColor(resources.getColor(R.color.color_1A1A1A))
        tv_type_annual_card.setTextColor(resources.getColor(R.color.color_1A1A1A))
        tv_type_lifetime_card.setTextColor(resources.getColor(R.color.color_1A1A1A))
        tv_type_ordinary_entry_point.background = getDrawable(R.drawable.bg_point_transfer_card_choose_bg)
        tv_type_lifetime_lead_in_point.background = getDrawable(R.drawable.bg_point_transfer_card_choose_bg)
        tv_type_annual_card.background = getDrawable(R.drawable.bg_point_transfer_card_choose_bg)
        tv_type_lifetime_card.background = getDrawable(R.drawable.bg_point_transfer_card_choose_bg)
        when (tabType) {
            1 -> {
                tv_type_ordinary_entry_point.setTextColor(resources.getColor(R.color.white))
                tv_type_ordinary_entry_point.background = getDrawable(R.drawable.btn_universal_gradient)
            }
            2 -> {
                tv_type_lifetime_lead_in_point.setTextColor(resources.getColor(R.color.white))
                tv_type_lifetime_lead_in_point.background = getDrawable(R.drawable.btn_universal_gradient)
            }
            3 -> {
                tv_type_annual_card.setTextColor(resources.getColor(R.color.white))
                tv_type_annual_card.background = getDrawable(R.drawable.btn_universal_gradient)
            }
            4 -> {
                tv_type_lifetime_card.setTextColor(resources.getColor(R.color.white))
                tv_type_lifetime_card.background = getDrawable(R.drawable.btn_universal_gradient)
            }
        }
    }

    /**
     * These handlers change only the pending filterType; recordType is updated on confirm or
     * reset.
     */
    private fun setFilterClickListeners() {
        tv_all.setOnClickListener {
            filterType = -1
            updateFilterTabs(filterType)
        }
        tv_expend_filter.setOnClickListener {
            filterType = 0
            updateFilterTabs(filterType)
        }
        tv_income_filter.setOnClickListener {
            filterType = 1
            updateFilterTabs(filterType)
        }
    }

    /**
     * Uses the same clear-then-highlight pattern as updateTypeTabs, with -1 for all, 0 for expense
     * and 1 for income.
     */
    private fun updateFilterTabs(type: Int) {
        filterType = type
        tv_all.setTextColor(resources.getColor(R.color.color_1A1A1A))
        tv_expend_filter.setTextColor(resources.getColor(R.color.color_1A1A1A))
        tv_income_filter.setTextColor(resources.getColor(R.color.color_1A1A1A))
        tv_all.background = getDrawable(R.drawable.bg_point_transfer_card_choose_bg)
        tv_expend_filter.background = getDrawable(R.drawable.bg_point_transfer_card_choose_bg)
        tv_income_filter.background = getDrawable(R.drawable.bg_point_transfer_card_choose_bg)
        when (filterType) {
            -1 -> {
                tv_all.setTextColor(resources.getColor(R.color.white))
                tv_all.background = getDrawable(R.drawable.btn_universal_gradient)
            }
            0 -> {
                tv_expend_filter.setTextColor(resources.getColor(R.color.white))
                tv_expend_filter.background = getDrawable(R.drawable.btn_universal_gradient)
            }
            1 -> {
                tv_income_filter.setTextColor(resources.getColor(R.color.white))
                tv_income_filter.background = getDrawable(R.drawable.btn_universal_gradient)
            }
        }
    }

    private fun initRefreshLayout() {
//        设置刷新和加载的字
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.pull_down_can_refresh)
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.refreshing)
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.refresh_loading)
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.release_immediately_refresh)
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.refresh_over)
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.refresh_fail)
        ClassicsHeader.REFRESH_HEADER_UPDATE = ""
        // Hides the last-refresh time line in the header.
        sr_header.setEnableLastTime(false)

        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.pull_up_can_load)
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.release_immediately_load)
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.load_refreshing)
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.loading)
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.loading_over)
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.load_fail)
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.completed_data_load)

        sr_layout.setRefreshHeader(ClassicsHeader(this))
        sr_layout.setRefreshFooter(ClassicsFooter(this))
        // A refresh always restarts at page 1. finishRefresh(800) ends the animation after 800 ms
        // whether or not the response has arrived.
        sr_layout.setOnRefreshListener {
            pageNo = 1
            it.finishRefresh(800)
            requestPointRecords()
            if (isSelf) {
                requestPointIncome()
            }
        }
        // pageNo is increased before the request; if the load fails, message 3 steps it back so
        // the next load-more asks for the same page.
        sr_layout.setOnLoadMoreListener {
            pageNo++
            requestPointRecords()
            it.finishLoadMore(800)
        }
    }

    /**
     * Both pickers cap their range and start position at the time they are built, so nothing later
     * than that moment can be picked. Type.ALL shows date, hour and minute wheels, and each
     * callback turns the picked milliseconds into a Date.
     */
    private fun initTimePickers() {
        mStartTimePicker = TimePickerDialog.Builder()
            .setCallBack { _, millseconds ->
                onStartDatePicked(Date(millseconds))
            }
            .setCancelStringId(getString(R.string.cancel))
            .setSureStringId(getString(R.string.sure_client))
            .setTitleStringId(getString(R.string.log_time_start_time))
            .setYearText(getString(R.string.unit_year))
            .setMonthText(getString(R.string.am_month))
            .setDayText(getString(R.string.am_day))
            .setHourText(getString(R.string.am_hours))
            .setMinuteText(getString(R.string.am_point))
            .setCyclic(false)
            .setMaxMillseconds(System.currentTimeMillis())
            .setCurrentMillseconds(System.currentTimeMillis())
            .setThemeColor(PickerR.color.timepicker_dialog_bg)
            .setType(Type.ALL)
            .setWheelItemTextNormalColor(PickerR.color.timetimepicker_default_text_color)
            .setWheelItemTextSelectorColor(R.color.new_theme_color)
            .setWheelItemTextSize(12).build()
        mEndTimePicker = TimePickerDialog.Builder()
            .setCallBack { _, millseconds ->
                onEndDatePicked(Date(millseconds))
            }
            .setCancelStringId(getString(R.string.cancel))
            .setSureStringId(getString(R.string.sure_client))
            .setTitleStringId(getString(R.string.log_time_end_time))
            .setYearText(getString(R.string.unit_year))
            .setMonthText(getString(R.string.am_month))
            .setDayText(getString(R.string.am_day))
            .setHourText(getString(R.string.am_hours))
            .setMinuteText(getString(R.string.am_point))
            .setCyclic(false)
            .setMaxMillseconds(System.currentTimeMillis())
            .setCurrentMillseconds(System.currentTimeMillis())
            .setThemeColor(PickerR.color.timepicker_dialog_bg)
            .setType(Type.ALL)
            .setWheelItemTextNormalColor(PickerR.color.timetimepicker_default_text_color)
            .setWheelItemTextSelectorColor(R.color.new_theme_color)
            .setWheelItemTextSize(12).build()

    }

    // 重置时选的时间区域变回今天
    private fun resetTimeSelection() {
        // timeRange goes back to -1 and the chips are cleared, while initDefaultTimeRange below
        // restores the default window.
        timeRange = -1
        initDefaultTimeRange()
        todaySelected = false
        last7Selected = false
        last30Selected = false
        updateTodayStyle(false)
        updateLast7DaysStyle(false)
        updateLast30DaysStyle(false)
    }

    /**
     * Sets the pending and applied ranges together, so the first request from initData and the
     * request after a reset use the default window without a confirm.
     */
    private fun initDefaultTimeRange() {
        startDate = DateUtils.getCurrentTimeInteger()
        endDate = DateUtils.getCurrentAllTime(Date())

        startDateToRequest = startDate
        endDateToRequest = endDate

        tv_time_chose_start.text = startDate
        tv_time_chose_end.text = endDate
        tv_time_tip.text = "$startDate ~ $endDate"
    }

    /**
     * Rejects a picked end time more than 180 days before now: 180 × 24 × 60 × 60 × 1000 =
     * 15,552,000,000 ms. The 180L keeps this in Long, because that product overflows Int. A
     * rejected pick leaves the text and state unchanged.
     */
    private fun onEndDatePicked(date: Date) {
        if (System.currentTimeMillis() - date.time > 180L * 24 * 60 * 60 * 1000) {
            Toast.makeText(this, getString(R.string.ac_the_selected_time_cannot_be_more_than_six_months), Toast.LENGTH_LONG).show()
            return
        }
        tv_time_chose_end.text = dateFormat.format(date)
        // A manual pick is a custom range, so all quick-chip flags and highlights are cleared.
        todaySelected = false
        last7Selected = false
        last30Selected = false
        updateTodayStyle(false)
        updateLast7DaysStyle(false)
        updateLast30DaysStyle(false)

        // Both ends are re-read from the views, so a start set earlier is kept. The check that end
        // is not before start is done only by the confirm button.
        startDate = tv_time_chose_start.text.toString()
        endDate = tv_time_chose_end.text.toString()
    }

    /**
     * Uses the same 180-day limit and the same chip clearing as onEndDatePicked, but writes the
     * start view.
     */
    private fun onStartDatePicked(date: Date) {
        if (System.currentTimeMillis() - date.time > 180L * 24 * 60 * 60 * 1000) {
            Toast.makeText(this, getString(R.string.ac_the_selected_time_cannot_be_more_than_six_months), Toast.LENGTH_LONG).show()
            return
        }
        tv_time_chose_start.text = dateFormat.format(date)
        todaySelected = false
        last7Selected = false
        last30Selected = false
        updateTodayStyle(false)
        updateLast7DaysStyle(false)
        updateLast30DaysStyle(false)
        startDate = tv_time_chose_start.text.toString()
        endDate = tv_time_chose_end.text.toString()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_point_card_record
    }

    override fun initListener() {
//        返回
        iv_back.setOnClickListener {
            finish()
        }
        // The drawer is locked closed in initView, so this button is the only way shown here to
        // open it.
        iv_filter.setOnClickListener {
            if (dl_layout.isDrawerOpen(Gravity.END)) { // 如果右侧菜单已打开，则关闭
                dl_layout.closeDrawers()
            } else {
                dl_layout.openDrawer(Gravity.END)
            }
        }
        // Reset sets both pending and applied card type and filter back to their defaults,
        // restores the default time window, and refreshes through autoRefresh's listener.
        btn_reset.setOnClickListener {
            tabType = 1
            cardType = tabType
            updateTypeTabs(tabType)
            filterType = -1
            recordType = filterType
            updateFilterTabs(filterType)
            resetTimeSelection()
            sr_layout.autoRefresh()
        }
        btn_sure.setOnClickListener {
            // Both strings are minute-level, so equal ends give 0 and are accepted; only an end
            // earlier than the start, with a negative diff, is rejected, and the drawer stays
            // open.
            val diff = DateUtils.parseMinuteToMillis(endDate) - DateUtils.parseMinuteToMillis(startDate)
            if (diff < 0) {
                Toast.makeText(
                    this,
                    getString(R.string.ac_the_end_time_cannot_be_less_than_the_start_time),
                    Toast.LENGTH_LONG,
                ).show()
            } else {
                dl_layout.closeDrawers()
                // Only here, and in reset, do the drawer choices become the values used by
                // requests and by the totals display.
                cardType = tabType
                recordType = filterType
                refreshRecords()
            }
        }
        tv_type_ordinary_entry_point.setOnClickListener {
            tabType = 1
            updateTypeTabs(tabType)
        }
        tv_type_lifetime_lead_in_point.setOnClickListener {
            tabType = 2
            updateTypeTabs(tabType)
        }
        tv_type_annual_card.setOnClickListener {
            tabType = 3
            updateTypeTabs(tabType)
        }
        tv_type_lifetime_card.setOnClickListener {
            tabType = 4
            updateTypeTabs(tabType)
        }

        setTimeClickListeners()
        setFilterClickListeners()
    }

// 初始视图的文字颜色初始化
    override fun initView() {
        // The initial label uses common points, which matches the default cardType of 1.
        tv_card_type.text = String.format(
            getString(R.string.point_card_record_tip1),
            getString(R.string.common_points),
        )
        // LOCK_MODE_LOCKED_CLOSED stops the user from swiping the drawer open, while openDrawer
        // from iv_filter still opens it.
        dl_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        updateTypeTabs(tabType)
        updateFilterTabs(filterType)
        initTimePickers()
        initRefreshLayout()
    }

    override fun initData() {
        initDefaultTimeRange()
        // The extra keys must match the ones written by LAUNCHER.launch.
        userId = intent.getIntExtra("userId", 0)
        isSelf = intent.getBooleanExtra("isSelf", false)
        mPointCardRecordAdapter = PointCardRecordAdapter(this, userId)
        rv_record.layoutManager = LinearLayoutManager(this)
        rv_record.adapter = mPointCardRecordAdapter
        // The first page loads right away with the default window set just above.
        requestPointRecords()
        if (isSelf) {
            requestPointIncome()
        } else {
            // When viewing another user, totals are never requested, so their row is hidden.
            ll_expand_and_income.visibility = View.GONE
        }
    }

    override fun createPresenter(): PointCardRecordPresenter {
        return PointCardRecordPresenter()
    }

    /**
     * Message codes: 1 is a record page, 2 is totals, and 3 is a record-load failure.
     */
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            // 积分卡记录列表
            1 -> {
                // The cast is unchecked, so the presenter must send a list of PointCardRecordData
                // under what 1.
                val recordData = (msg.obj as List<PointCardRecordData>)
                // An empty first page switches to the no-data view. An empty later page leaves the
                // list as it is and only turns off load-more.
                if (pageNo == 1 && recordData.isEmpty()) {
                    rv_record.visibility = View.GONE
                    rl_no_data.visibility = View.VISIBLE
                } else {
                    if (pageNo == 1) {
                        rv_record.visibility = View.VISIBLE
                        rl_no_data.visibility = View.GONE
                        // Page 1 replaces the adapter's items, so a new filter never mixes with
                        // old rows; later pages are appended.
                        mPointCardRecordAdapter.setData(recordData)
                    } else {
                        if (recordData.isNotEmpty()) {
                            mPointCardRecordAdapter.addItems(recordData)
                        }
                    }
                    // A full page keeps load-more on. With rowCount 20, a page of 20 keeps it
                    // enabled, while a page of 13 or 0 marks no more data.
                    if (recordData.size < rowCount) {
                        sr_layout.setNoMoreData(true)
                    } else {
                        sr_layout.setNoMoreData(false)
                    }
                }
            }

            // 支出与收入统计
            2 -> {
                // Which totals are shown follows the applied recordType: -1 shows expense, income
                // and the view widget between them, 0 shows only expense, and 1 shows only income.
                val data = msg.obj as PointExpandAndIncomeData
                when (recordType) {
                    -1 -> {
                        tv_point_out.visibility = View.VISIBLE
                        view.visibility = View.VISIBLE
                        tv_income.visibility = View.VISIBLE
                        tv_point_out.text =
                            String.format(getString(R.string.point_card_record_tip3, data.expandCount))
                        tv_income.text =
                            String.format(getString(R.string.point_card_record_tip4, data.incomeCount))
                    }

                    0 -> {
                        tv_point_out.visibility = View.VISIBLE
                        view.visibility = View.GONE
                        tv_income.visibility = View.GONE
                        tv_point_out.text =
                            String.format(getString(R.string.point_card_record_tip3, data.expandCount))
                    }

                    1 -> {
                        tv_point_out.visibility = View.GONE
                        view.visibility = View.GONE
                        tv_income.visibility = View.VISIBLE
                        tv_income.text =
                            String.format(getString(R.string.point_card_record_tip4, data.incomeCount))
                    }

                    else -> {}
                }
            }
            // 积分卡记录加载失败
            3 -> if (pageNo > 1) pageNo--
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter after the base class teardown.
        presenter.release()
    }

    companion object LAUNCHER {
        /**
         * Writes the "userId" and "isSelf" extras that initData reads; if isSelf is left out,
         * initData treats the user as someone else.
         */
        fun launch(cxt: Context, userId: Int, isSelf: Boolean) {
            val intent = Intent(cxt, PointCardRecordActivity::class.java)
            intent.putExtra("userId", userId)
            intent.putExtra("isSelf", isSelf)
            cxt.startActivity(intent)
        }
    }
}
