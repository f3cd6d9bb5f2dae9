/*
 * Shows a driving overview for one user over a time range: a summary row, a line chart of daily
 * mileage and a bar chart of daily overspeed and stop counts. initData reads the user and range
 * from the host activity, then asks the presenter for data. Results come back through showSummary,
 * showOverviewData and bindChildData. The chosen user and range live both in this fragment's
 * fields and in the activity's userInfo, and every change to either goes through refreshData. Both
 * pickers and the user popup report changes as EventBus events, which this fragment receives
 * itself on the main thread.
 */
package com.valrevan.immediateposition.ui.fragment.runoverview

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cyriro.ui.base.MvpFragment
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.event.TimePickerEvent2
import com.valrevan.immediateposition.event.UserInfoEvent
import com.valrevan.immediateposition.protocol.DatePickerHelper
import com.valrevan.immediateposition.chart.BarChartHelper
import com.valrevan.immediateposition.chart.LineChartHelper
import com.valrevan.immediateposition.command.codec.DateTimeUtils
import com.valrevan.immediateposition.command.codec.DoubleFormatter
import com.valrevan.immediateposition.data.entity.custom.ChildStruc
import com.valrevan.immediateposition.data.entity.statistics.RunOverviewBean
import com.valrevan.immediateposition.data.entity.statistics.RunOverviewByDayBean
import com.valrevan.immediateposition.presenter.statistics2.RunOverviewFragmentPresenter
import com.valrevan.immediateposition.ui.activity.me.statistics.RunOverviewActivity
import com.valrevan.immediateposition.ui.widget.StatisticsMarkerView as DayMarkerView
import com.valrevan.immediateposition.ui.widget.customerselect.item.ChildStrucItem
import com.valrevan.immediateposition.ui.widget.customerselect.popup.CustomerSelectWindow
import com.valrevan.immediateposition.ui.widget.tree.TreeNode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 行驶概览
 *
 */
class RunOverviewFragment2: MvpFragment<RunOverviewFragmentPresenter>() {

    /**
     * Resolved on each access through requireContext, so it throws if used while the fragment is
     * detached.
     */
    private val mContext: Context get() = requireContext()

    private lateinit var tvName:TextView
    private lateinit var tvNumber:TextView
    private lateinit var ivSwitch:ImageView
    private lateinit var tvStartTime:TextView
    private lateinit var tvEndTime:TextView
    private lateinit var tvMileage: TextView
    private lateinit var tvTotalSpeedingNumber: TextView
    private lateinit var tvAlwaysStayNumber: TextView
    private lateinit var lcTotalMileageStatistics:LineChart
    private lateinit var bcSpeedingStoppingStatistics:BarChart

    /**
     * 用户id
     */
    private var userId = 0
    /**
     * 活动页面
     */
    private lateinit var mActivity: RunOverviewActivity
    /**
     * 正常里程LineChart
     */
    private lateinit var mLineCharUtil: LineChartHelper

    /**
     * 加载子节点的变量
     */
    private var items: MutableList<TreeNode<*>> = mutableListOf()

    /**
     * Kept in step with startTime so the pickers can check a new choice against the current start.
     */
    private var startMillis: Long = 0

    private var endMillis: Long = 0

    private var startTime: String = ""
    private var endTime: String = ""

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)

    /**
     * Looked up on first use only, by which time the layout exists.
     */
    private val switchIcon by lazy {
        findView<ImageView>(R.id.iv_mileage)
    }

    /**
     * Built once on first access. The chosen time goes to postEndTime, which checks it against
     * endMillis.
     */
    private val endTimePicker by lazy {
        DatePickerHelper.createDatePickerWithTitle(
            resources,
            R.string.select_start_time
        ) { _, millseconds ->
            this.postEndTime(Date(millseconds))
        }
    }
    private val startTimePicker by lazy {

        DatePickerHelper.createDatePickerWithTitle(
            resources,
            R.string.select_end_time
        ) { _, millseconds ->
            this.postStartTime(Date(millseconds))
        }

    }
    /**
     * Lazy because it needs bcSpeedingStoppingStatistics, which is only set in initView.
     */
    private val barChartHelper by lazy {
        BarChartHelper(mContext,bcSpeedingStoppingStatistics)
    }

    override fun getLayoutId(): Int = R.layout.fragment_car_run_overview

    override fun initView() {
        tvName = findView(R.id.tv_name)
        tvNumber = findView(R.id.tv_number)
        ivSwitch = findView(R.id.iv_switch)
        tvStartTime = findView(R.id.tv_start_time)
        tvEndTime = findView(R.id.tv_end_time)
        tvMileage = findView(R.id.tv_mileage)
        tvTotalSpeedingNumber = findView(R.id.tv_total_speeding_number)
        tvAlwaysStayNumber = findView(R.id.tv_always_stay_number)
        lcTotalMileageStatistics = findView(R.id.lc_total_mileage_statistics)
        bcSpeedingStoppingStatistics = findView(R.id.bc_speeding_stopping_statistics)
        // For user type 5 the switch icon is hidden, so the user selection popup can't be opened.
        if (PosApp.getInstance().userType == 5){
            ivSwitch.visibility = View.GONE
        }

    }

    override fun initData() {
        // Registration here is undone in onDestroy. Both picker results and user changes only take
        // effect while registered.
        EventBus.getDefault().register(this)
        // The host must be RunOverviewActivity, or this cast throws.
        mActivity = mContext as RunOverviewActivity
        userId = mActivity.userInfo.userId.toInt()
        tvName.text = mActivity.userInfo.name
        startTime = mActivity.userInfo.startTime
        endTime = mActivity.userInfo.endTime
        tvStartTime.text = startTime
        tvEndTime.text = endTime
        // Both strings are parsed to millis here so the pickers have a reference point before any
        // change.
        startMillis = DateTimeUtils.parseMinuteToMillis(startTime)
        endMillis = DateTimeUtils.parseMinuteToMillis(endTime)
        mLineCharUtil = LineChartHelper(mContext, lcTotalMileageStatistics)
        // The token request and the two data requests are sent together. refreshData cancels
        // pending presenter requests before sending its own.
        requestOverview()
        refreshData()
    }

    override fun initListener() {
        ivSwitch.setOnClickListener {
            // The popup lists the nodes built in bindChildData and only updates the shown name.
            // Loading data for the new user happens through onReceive.
            CustomerSelectWindow(activity, object : CustomerSelectWindow.OnActionSelectedListener {
                override fun onAction(name: String?) {
                    tvName.text = name
                }
            }).showPop(activity, items, "run_overview", it)
        }
        tvStartTime.setOnClickListener {
            // The isAdded check stops a second tap from showing the same dialog twice.
            if (!endTimePicker.isAdded) endTimePicker.show(parentFragmentManager, "start")
        }
        tvEndTime.setOnClickListener {
            if (!startTimePicker.isAdded) startTimePicker.show(parentFragmentManager, "end")
        }
    }

    override fun createPresenter(): RunOverviewFragmentPresenter = RunOverviewFragmentPresenter()

    /**
     * Rebuilds the popup's node list from scratch. Only the first entry fills the header and the
     * activity's userInfo. An empty list clears the nodes and leaves the header as it was.
     */
    fun bindChildData(beans: List<ChildStruc>) {
        items.clear()
        if (beans.isNotEmpty()) {
            beans[0].run {
                tvName.text = name
                // Shown as "[total/under]", for example totalNum 8 and underNum 3 give "[8/3]".
                tvNumber.text = "[" + totalNum + "/" + underNum + "]"
                mActivity.userInfo.userId = userId
                mActivity.userInfo.name = name
                mActivity.userInfo.allCount = totalNum
                mActivity.userInfo.underCount = underNum
            }
        }
        for (bean in beans) {
            items.add(TreeNode(ChildStrucItem(bean)))
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.cancelRequests()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Fires when another user is chosen. It mirrors the choice into the activity's userInfo so
     * both stay the same, then reloads both charts and the summary.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceive(bean: UserInfoEvent) {
        userId = bean.userId.toInt()
        tvName.text = bean.name
        tvNumber.text = "[" + bean.allCount + "/" + bean.underCount + "]"
        mActivity.userInfo.userId = bean.userId
        mActivity.userInfo.name = bean.name
        mActivity.userInfo.allCount = bean.allCount
        mActivity.userInfo.underCount = bean.underCount
        refreshData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveTimeChange(bean: TimePickerEvent2) {
        startMillis = DateTimeUtils.parseMinuteToMillis(bean.startTime)
        tvStartTime.text = bean.startTime.apply { startTime = this }
        mActivity.userInfo.startTime = startTime
        endMillis = DateTimeUtils.parseMinuteToMillis(bean.endTime)
        tvEndTime.text = bean.endTime.apply { endTime = this }
        mActivity.userInfo.endTime = endTime
        refreshData()
    }

    private fun requestMileage() {
        presenter.loadRunOverviewByDay(userId, startTime, endTime)
    }

    private fun requestSpeeding() {
        presenter.loadRunOverview(userId, startTime, endTime)
    }

    private fun requestOverview() {
        presenter.loadTokenData()
    }

    /*
     * 概览数据
     */
    fun showOverviewData(beans: ArrayList<RunOverviewByDayBean>) {
        if(beans.size > 1){
            beans.sortWith(DaySortComparator())
        }
        showMileageChart(beans)
        showSpeedingChart(beans)
    }

    /**
     * Draws overspeed and stop counts side by side per day. An empty list clears the chart and
     * shows the no-data text instead.
     */
    private fun showSpeedingChart(beans : List<RunOverviewByDayBean>){
        if(beans.isEmpty()){
            barChartHelper.getChart().setNoDataText(mContext.resources.getString(R.string.no_data))
            barChartHelper.getChart().clear()
            return
        }
        val colors =
            arrayListOf(mContext.resources.getColor(R.color.textDark50),mContext.resources.getColor(R.color.primary))

        val xValues = arrayListOf<String>()
        val lineValues = mutableListOf<Float>()
        val barValues = mutableListOf<Float>()

        beans.forEach {
            xValues.add(it.day)
            lineValues.add(it.overSpeedCount.toFloat())
            barValues.add(it.stopCount.toFloat())
        }

        // linkedMapOf keeps insertion order, so the overspeed series always comes before the stop
        // series.
        val dataMaps = linkedMapOf<String, List<Float>>()
        dataMaps["超速"]=lineValues
        dataMaps["停留"]=barValues
        barChartHelper.setXValueFormatter(DayLabelFormatter(xValues))
        // 天数越多，最小缩放比例越大
        if (xValues.size > 20) {
            barChartHelper.getChart().setScaleMinima(4f, 1f)
        }
        else if (12 <= xValues.size && 20 >= xValues.size) {
            barChartHelper.getChart().setScaleMinima(2f, 1f)
        }
        else {
            barChartHelper.getChart().setScaleMinima(1f, 1f)
        }
        // maxBy can't return null here because the empty case returned earlier.
        val maxSpeedOrNull = beans.maxBy { it.overSpeedCount }
        val maxValueSpeed = maxSpeedOrNull!!.overSpeedCount

        val maxStopValOrNull = beans.maxBy { it.stopCount }
        val maxStopVal = maxStopValOrNull!!.stopCount
        val max = if(maxValueSpeed >= maxStopVal)maxValueSpeed.toFloat() else maxStopVal.toFloat()
        // The axis top is the larger of the two maxima plus 5. With at most 7 overspeeds and 3
        // stops, the top is 12.
        barChartHelper.setLeftAxisMaximum(max+5)

        val mv = DayMarkerView(mContext, R.layout.layout_markerview)
        mv.setSpeedAndStopDayBeans(beans)
        barChartHelper.setMarkerView(mv)

        barChartHelper.setXAxisRange(beans.size)
        barChartHelper.setBarData(xValues,dataMaps, colors)
    }

    /**
     * Plots one point per day, with the list index as x. An empty list clears the chart and shows
     * the no-data text instead.
     */
    private fun showMileageChart(beans: List<RunOverviewByDayBean>) {
        if (beans.isEmpty()) {
            mLineCharUtil.getChart().setNoDataText(mContext.resources.getString(R.string.no_data))
            mLineCharUtil.getChart().clear()
            return
        }
        val entries = arrayListOf<Entry>()
        for ((i, b) in beans.withIndex()) {
            // Mileage is divided by 1000 before formatting, so 12345 becomes 12.345 and then two
            // decimals.
            val value = DoubleFormatter.formatTwoDecimals(b.mileage.toDouble() / 1000)
            entries.add(Entry(i.toFloat(), value.toFloat()))
        }
        mLineCharUtil.setData(entries, R.color.darkTextMinor, true)
        mLineCharUtil.setXValueFormatter(RunOverviewDayLabelFormatter(beans))
        mLineCharUtil.setXGridDashed()
        mLineCharUtil.setLeftGridDashed()
        mLineCharUtil.setXScaleEnabled(true)
        val mv = DayMarkerView(mContext, R.layout.layout_markerview)
        mv.setRunOverviewByDayBeans(beans)
        mLineCharUtil.setMarkerView(mv)
    }

    class DaySortComparator : Comparator<RunOverviewByDayBean> {
        /**
         * Compares the day values as strings, with a null day sorting first. The order is
         * therefore only by date if the day strings sort that way.
         */
        override fun compare(left: RunOverviewByDayBean?, right: RunOverviewByDayBean?): Int {
            return compareValues(left?.day, right?.day)
        }
    }

    /**
     * 结果数据
     */
    fun showSummary(bean: RunOverviewBean, isSuccess: Boolean) {
        if (!isSuccess) {
            presenter.showToast(mContext,getString(R.string.network_request_timeout))
        }
        hideLoading()
        tvMileage.text = DoubleFormatter.formatTwoDecimals((bean.totalMileage))
        // Any mileage above zero switches the icon to its "on" drawable. Zero or less switches it
        // "off".
        if (bean.totalMileage > 0){
            switchIcon.setBackgroundResource(R.drawable.ic_run_overview_mileage_on)
        }else{
            switchIcon.setBackgroundResource(R.drawable.ic_run_overview_mileage_off)
        }
        tvTotalSpeedingNumber.text = bean.speeds.toString()
        tvAlwaysStayNumber.text = bean.stops.toString()
    }

    private fun refreshData() {
        // Cancelling first keeps late replies for the previous user or range from overwriting the
        // new results.
        presenter.cancelRequests()
        showLoading()
        requestSpeeding()
        requestMileage()
    }

    private fun postStartTime(date: Date) {
        // If getDateMinuteRange returns null, nothing is posted and the range stays as it was.
        // Otherwise its pair becomes the new start and end, delivered to onReceiveTimeChange.
        DatePickerHelper.getDateMinuteRange(mContext, date, startMillis, false)?.run {
            EventBus.getDefault().post(TimePickerEvent2(first, second))
        }
    }

    private fun postEndTime(date: Date) {
        // Same as postStartTime, but checked against endMillis with the flag set to true.
        DatePickerHelper.getDateMinuteRange(mContext, date, endMillis, true)?.run {
            EventBus.getDefault().post(TimePickerEvent2(first, second))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
