/*
 * Shows an alarm overview for one user or organisation over a chosen minute range, as a pie chart
 * of alarm types, a line chart of daily alarm counts and a ranked list. Query parameters come from
 * the hosting AlarmOverviewActivity, and the presenter calls back into the show methods with
 * results. A new range from the pickers, or a new user, arrives as an EventBus event on the main
 * thread. The fragment then updates its fields, its views and the activity's query parameters, and
 * calls reloadAll, which cancels pending loads and starts all three requests again. The fragment
 * registers with EventBus in initView and unregisters in onDestroy.
 */
package com.valrevan.immediateposition.ui.fragment.runoverview

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyriro.ui.base.MvpFragment
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.jzxiang.pickerview.TimePickerDialog
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.protocol.DatePickerHelper
import com.valrevan.immediateposition.chart.LineChartHelper
import com.valrevan.immediateposition.chart.PieChartHelper
import com.valrevan.immediateposition.command.codec.DateTimeUtils
import com.valrevan.immediateposition.core.device.TypeResources
import com.valrevan.immediateposition.data.entity.custom.ChildStruc
import com.valrevan.immediateposition.data.entity.statistics.AlarmCountByDay
import com.valrevan.immediateposition.data.entity.statistics.AlarmCountRank
import com.valrevan.immediateposition.data.entity.statistics.AlarmOverviewAlarmTypeBean
import com.valrevan.immediateposition.event.OverviewType
import com.valrevan.immediateposition.event.TimePickerEvent2
import com.valrevan.immediateposition.event.UserInfoEvent
import com.valrevan.immediateposition.presenter.statistics2.AlarmStatisticsFragmentPresenter
import com.valrevan.immediateposition.ui.activity.me.statistics.AlarmFrequencyRankActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.AlarmOverviewActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.AlarmTypeStatisticsActivity
import com.valrevan.immediateposition.ui.adapter.statistics.AlarmRankAdapter
import com.valrevan.immediateposition.ui.widget.StatisticsMarkerView as AlarmCountMarkerView
import com.valrevan.immediateposition.ui.widget.chart.MyPieChart
import com.valrevan.immediateposition.ui.widget.customerselect.popup.CustomerSelectWindow
import com.valrevan.immediateposition.ui.widget.customerselect.item.ChildStrucItem
import com.valrevan.immediateposition.ui.widget.tree.TreeNode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The presenter is created by createPresenter, and its callbacks showAlarmTypePie,
 * showAlarmCountChart and showAlarmRank are public so it can reach them.
 */
class AlarmOverviewFragment2 : MvpFragment<AlarmStatisticsFragmentPresenter>() {
    /**
     * requireContext throws when the fragment is not attached, so every member that uses mContext
     * must run only while the fragment is attached.
     */
    private val mContext: Context get() = requireContext()
    private val backView: ImageView by lazy { findView<ImageView>(R.id.image_back_view) }
    private val noDataLayout: RelativeLayout by lazy { findView<RelativeLayout>(R.id.layout_no_data) }
    private val lookFrequencyView: TextView by lazy { findView<TextView>(R.id.tv_look_frequency) }
    /**
     * Pie chart of alarm types; policeTypeHelper wraps it for data updates.
     */
    private val policeTypeChart: MyPieChart by lazy { findView<MyPieChart>(R.id.mpc_overview_police_type) }

    private val policeStatisticsChart: LineChart by lazy { findView<LineChart>(R.id.mpc_overview_police_statistics) }
    /**
     * Legend block below the pie: showAlarmTypes shows up to four labels in two rows, with the top
     * row holding slots one and two and the bottom row holding slots three and four.
     */
    private val typeContainer: LinearLayout by lazy { findView<LinearLayout>(R.id.ll_alarm_stat_container) }
    private val typeTopContainer: LinearLayout by lazy { findView<LinearLayout>(R.id.ll_type_top_container) }
    private val typeBottomContainer: LinearLayout by lazy { findView<LinearLayout>(R.id.ll_type_bottom_container) }
    private val typeOneContainer: LinearLayout by lazy { findView<LinearLayout>(R.id.ll_type_one_container) }
    private val typeTwoContainer: LinearLayout by lazy { findView<LinearLayout>(R.id.ll_type_two_container) }
    private val typeThreeContainer: LinearLayout by lazy { findView<LinearLayout>(R.id.ll_type_three_container) }
    private val typeFourContainer: LinearLayout by lazy { findView<LinearLayout>(R.id.ll_type_four_container) }
    private val typeOneView: TextView by lazy { findView<TextView>(R.id.tv_type_one) }
    private val typeTwoView: TextView by lazy { findView<TextView>(R.id.tv_type_two) }
    private val typeThreeView: TextView by lazy { findView<TextView>(R.id.tv_type_three) }
    private val typeFourView: TextView by lazy { findView<TextView>(R.id.tv_type_four) }

    //车辆||组织名称
    private lateinit var nameView: TextView

    //车辆||组织数量
    private lateinit var numberView: TextView

    //选择组织||车辆-下拉
    private lateinit var switchView: ImageView

    //查看报警类型综合统计
    private lateinit var lookPoliceTypeView: TextView

    //选择的开始时间
    private lateinit var startTimeView: TextView

    //选择的结束时间
    private lateinit var endTimeView: TextView

    //组织数据
    private val structList: MutableList<TreeNode<*>> = ArrayList()
    /**
     * rankRecycler and rankAdapter are assigned in initView and initData, so neither may be used
     * before both have run.
     */
    private lateinit var rankRecycler: RecyclerView
    private lateinit var rankAdapter: AlarmRankAdapter

    /**
     * Range bounds as minute strings; these are the values sent to the presenter and the detail
     * activities.
     */
    private var startTime: String = ""
    private var endTime: String = ""


    /**
     * Id sent with every request; it is replaced when a matching UserInfoEvent arrives.
     */
    private var userId: Int = 0

    /**
     * Millisecond forms of the bounds, used only as the opposite limit when a picker result is
     * checked.
     */
    private var startMillis: Long = 0L
    private var endMillis: Long = 0L

    private var dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)

    /**
     * Created on first tap; a chosen start is validated against the current endMillis.
     */
    private val startPicker: TimePickerDialog by lazy {
        DatePickerHelper.createDatePickerWithTitle(
            resources, R.string.setting_your_start_time
        ) { _, millis ->
            onStartPickerDate(
                Date(millis)
            )
        }
    }
    /**
     * A chosen end is validated against the current startMillis, which is the reverse of the start
     * picker's check.
     */
    private val endPicker: TimePickerDialog by lazy {
        DatePickerHelper.createDatePickerWithTitle(
            resources, R.string.setting_your_end_time
        ) { _, millis ->
            onEndPickerDate(
                Date(millis)
            )
        }
    }

    /**
     * Cast once, on first use; this fails if the host activity is not an AlarmOverviewActivity.
     */
    val overviewActivity: AlarmOverviewActivity by lazy { mContext as AlarmOverviewActivity }
    override fun getLayoutId(): Int {
        return R.layout.fragment_alarm_overview2
    }

    override fun createPresenter(): AlarmStatisticsFragmentPresenter {
        return AlarmStatisticsFragmentPresenter()
    }

    /**
     * Registering here means onReceive and onReceiveTimeChange can fire as soon as the views are
     * bound, and both methods use nameView and startTimeView. For user type 5 the selector arrow
     * is hidden, so those users cannot open the organisation picker.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        nameView = findView(R.id.tv_name)
        numberView = findView(R.id.tv_number)
        switchView = findView(R.id.iv_switch)
        startTimeView = findView(R.id.tv_start_time)
        endTimeView = findView(R.id.tv_end_time)
        rankRecycler = findView(R.id.rv_alarm_frequency_ranking)
        lookPoliceTypeView = findView(R.id.tv_look_police_type)
        if (PosApp.getInstance().userType == 5) {
            switchView.visibility = View.GONE
        }
    }

    override fun initData() {
        // Reads the initial user, name and range from the activity's query parameters, fills the
        // views, then sets up the rank list before any request is made.
        userId = overviewActivity.getQueryParams().userId.toInt()
        nameView.text = overviewActivity.getQueryParams().name
        startTime = overviewActivity.getQueryParams().startTime
        endTime = overviewActivity.getQueryParams().endTime

        startTimeView.text = startTime

        endTimeView.text = endTime
        startMillis = DateTimeUtils.parseMinuteToMillis(startTime)
        endMillis = DateTimeUtils.parseMinuteToMillis(endTime)


        rankAdapter = AlarmRankAdapter(mContext)
        rankRecycler.layoutManager = LinearLayoutManager(mContext)
        rankRecycler.adapter = rankAdapter
        // The list sits inside another scroller, so its own nested scrolling is turned off.
        rankRecycler.isNestedScrollingEnabled = false

        // The alarm type list load is started once here, while reloadAll is also run on every
        // range or user change.
        refreshData()
        reloadAll()
    }

    private fun refreshData() {
        presenter.loadAlarmTypeList()
    }

    /**
     * Fills the legend from the already ordered beans: one item shows slot one, two items show
     * slots one and two, three items add the bottom row, and four or more show three type names
     * plus a fixed "other" label. The caller never passes an empty list.
     */
    private fun showAlarmTypes(datas: MutableList<AlarmOverviewAlarmTypeBean>) {
        typeContainer.visibility = View.VISIBLE
        typeTopContainer.visibility = View.VISIBLE
        if (datas.size == 1) {
            typeOneContainer.visibility = View.VISIBLE
            typeOneView.text = TypeResources.getTypeName(mContext, datas[0].alarmType)
            typeTwoContainer.visibility = View.GONE
            typeBottomContainer.visibility = View.GONE
        } else if (datas.size == 2) {
            typeOneContainer.visibility = View.VISIBLE
            typeOneView.text = TypeResources.getTypeName(mContext, datas[0].alarmType)
            typeTwoContainer.visibility = View.VISIBLE
            typeTwoView.text = TypeResources.getTypeName(mContext, datas[1].alarmType)
            typeBottomContainer.visibility = View.GONE
        } else if (datas.size == 3) {
            typeBottomContainer.visibility = View.VISIBLE
            typeOneContainer.visibility = View.VISIBLE
            typeOneView.text = TypeResources.getTypeName(mContext, datas[0].alarmType)
            typeTwoContainer.visibility = View.VISIBLE
            typeTwoView.text = TypeResources.getTypeName(mContext, datas[1].alarmType)
            typeThreeContainer.visibility = View.VISIBLE
            typeThreeView.text = TypeResources.getTypeName(mContext, datas[2].alarmType)
            typeFourContainer.visibility = View.GONE
        } else if (datas.size >= 4) {
            typeBottomContainer.visibility = View.VISIBLE
            typeOneContainer.visibility = View.VISIBLE
            typeOneView.text = TypeResources.getTypeName(mContext, datas[0].alarmType)
            typeTwoContainer.visibility = View.VISIBLE
            typeTwoView.text = TypeResources.getTypeName(mContext, datas[1].alarmType)
            typeThreeContainer.visibility = View.VISIBLE
            typeThreeView.text = TypeResources.getTypeName(mContext, datas[2].alarmType)
            typeFourContainer.visibility = View.VISIBLE
            typeFourView.text = getString(R.string.other)
        }
    }

    /**
     * Shows the loading state and cancels in-flight requests first, so results for an old range or
     * user are not mixed with new ones. Each show callback calls hideLoading, so the first
     * response to arrive clears the loading state.
     */
    private fun reloadAll() {
        showLoading()
        presenter.cancelRequests()
        requestAlarmOverview()
        requestAlarmCount()
        requestAlarmRank()
    }

    override fun initListener() {
        backView.setOnClickListener {
            activity?.finish()
        }
        // Opens the organisation selector over structList, which updateStructs fills. The chosen
        // id is written straight into nameView, and no reload is started here.
        switchView.setOnClickListener {
            CustomerSelectWindow(
                activity, object : CustomerSelectWindow.OnActionSelectedListener {
                    override fun onAction(id: String) {
                        nameView.text = id
                    }
                }).showPop(activity, structList,"alarm_overview", it)
        }
        startTimeView.setOnClickListener {
            // The isAdded check keeps a quick second tap from showing the same dialog instance
            // again while it is still attached.
            if (!startPicker.isAdded) {
                startPicker.show(parentFragmentManager, "start")
            }
        }
        endTimeView.setOnClickListener {
            if (!endPicker.isAdded) {
                endPicker.show(parentFragmentManager, "end")
            }
        }

        // Both detail screens receive the current userId and range strings, so they reflect the
        // last applied range.
        lookPoliceTypeView.setOnClickListener {
            AlarmTypeStatisticsActivity.start(mContext, userId, startTime, endTime)
        }
        lookFrequencyView.setOnClickListener {
            AlarmFrequencyRankActivity.start(mContext, userId, startTime, endTime)
        }
    }

    /**
     * The range is not applied here: a non-null pair is posted as an event, and this fragment's
     * own onReceiveTimeChange subscriber applies it. A null pair means the choice was rejected and
     * nothing changes.
     */
    private fun onEndPickerDate(date: Date) {
        val pair = DatePickerHelper.getDateMinuteRange(mContext, date, startMillis, false)
        if (pair != null) {
            EventBus.getDefault().post(TimePickerEvent2(pair.first, pair.second))
        }
    }

    /**
     * Same as onEndPickerDate, but checked against endMillis with the flag set to true for a start
     * time.
     */
    private fun onStartPickerDate(date: Date) {
        val pair = DatePickerHelper.getDateMinuteRange(mContext, date, endMillis, true)
        if (pair != null) {
            EventBus.getDefault().post(TimePickerEvent2(pair.first, pair.second))
        }
    }


    /**
     * Rebuilds structList from scratch each call, so duplicate calls do not add duplicate nodes.
     * Only the first bean sets the header, for example totalNum 12 and underNum 3 show "[12/3]".
     * An empty list clears the tree and leaves the header unchanged.
     */
    fun updateStructs(beans: List<ChildStruc>) {
        this.structList.clear()
        if (beans.isEmpty().not()) {
            val datas = beans[0]
            nameView.text = datas.name
            numberView.text = "[" + datas.totalNum + "/" + datas.underNum + "]"
        }
        for (data in beans) {
            this.structList.add(TreeNode(ChildStrucItem(data)))
        }
    }


    private fun requestAlarmRank() {
        presenter.loadAlarmCountRank(userId, startTime, endTime)
    }

    /**
     * An empty result swaps in the no-data layout. A non-empty result restores the list only if it
     * was hidden, then hands the beans to the adapter.
     */
    fun showAlarmRank(beans: MutableList<AlarmCountRank>) {
        hideLoading()
        if (beans.isEmpty()) {
            rankRecycler.visibility = View.GONE
            noDataLayout.visibility = View.VISIBLE
        } else {
            if (rankRecycler.visibility == View.GONE) {
                rankRecycler.visibility = View.VISIBLE
                noDataLayout.visibility = View.GONE
            }
            rankAdapter.setData(beans)
        }
    }


    private fun requestAlarmCount() {
        presenter.loadAlarmCountByDay(userId, startTime, endTime)
    }

    /**
     * On empty input only the no-data text is set. Otherwise the x value is the position in the
     * list and the y value is the count: counts 2, 0 and 5 give the points (0,2), (1,0) and (2,5).
     * The beans also go to the x formatter and the marker, so both read labels by that same index.
     */
    fun showAlarmCountChart(beans: MutableList<AlarmCountByDay>) {
        hideLoading()
        if (beans.isEmpty()) {
            policeStatisticsHelper.setNoDataText(mContext.resources.getString(R.string.no_data))
        } else {
            val values: ArrayList<Entry> = ArrayList()
            for ((index, data) in beans.withIndex()) {
                val value = data.alarmCount
                values.add(Entry(index.toFloat(), value.toFloat()))
            }
            policeStatisticsHelper.setData(
                values, R.color.color_chart_yellow_light, false, true
            )
            policeStatisticsHelper.setXValueFormatter(AlarmDayValueFormatter(beans))
            policeStatisticsHelper.setXGridDashed()
            policeStatisticsHelper.setLeftGridDashed()
            policeStatisticsHelper.setXScaleEnabled(true)
            // A granularity of 1 keeps the count axis from showing steps smaller than one whole
            // alarm.
            policeStatisticsHelper.getLeftAxis().granularity = 1f
            val markerView =
                AlarmCountMarkerView(mContext, R.layout.view_line_chart_marker).apply {
                    setAlarmCountByDataBeans(beans)
                }
            policeStatisticsHelper.setMarkerView(markerView)
        }
    }

    /**
     * Declared after their first textual use, but lazy, so they are built on first access from the
     * show methods.
     */
    private val policeTypeHelper: PieChartHelper by lazy { PieChartHelper(mContext, policeTypeChart) }
    private val policeStatisticsHelper: LineChartHelper by lazy { LineChartHelper(mContext, policeStatisticsChart) }

    private fun requestAlarmOverview() {
        presenter.loadAlarmTypeOverview(userId, startTime, endTime)
    }

    /**
     * The beans list is changed in place. Types 10 and 11 are removed and, if their total count is
     * non-zero, re-added as a single type 10 bean. The list is then sorted with
     * AlarmCountComparator and reversed, and its first three entries get the top1, top2 and top3
     * colours.
     */
    fun showAlarmTypePie(beans: ArrayList<AlarmOverviewAlarmTypeBean>) {
        hideLoading()
        if (beans.isEmpty()) {
            typeContainer.visibility = View.GONE
            policeTypeChart.setNoDataText(mContext.resources.getString(R.string.no_data))
            policeTypeChart.data = null
            policeTypeChart.invalidate()
        } else {
            // 类型10和11合并为一项统计
            var unknownCount = 0
            var unknownPercent = 0f
            // The percent is 0 at construction; the summed percent is added below, so the merged
            // bean holds only the combined values.
            val combineOutBean = AlarmOverviewAlarmTypeBean(0, 10, unknownPercent)
            val itr: MutableIterator<AlarmOverviewAlarmTypeBean> = beans.iterator()
            while (itr.hasNext()) {
                val data = itr.next()
                if (data.alarmType == 10 || data.alarmType == 11) {
                    unknownCount += data.alarmCount
                    unknownPercent += data.percent
                    itr.remove()
                }
            }
            // If types 10 and 11 appear with a total count of zero, they are dropped rather than
            // shown as an empty slice.
            if (unknownCount != 0) {
                combineOutBean.alarmCount += unknownCount
                combineOutBean.percent += unknownPercent
                beans.add(combineOutBean)
            }
            if (beans.size > 1) {
                beans.sortWith(AlarmCountComparator())
            }
            // Reversal runs on every non-empty list, so the pie and legend use the opposite of the
            // comparator's order.
            beans.reverse()
            val values = ArrayList<PieEntry>()
            val colors = ArrayList<Int>()
            var other = 0

            // The legend is filled from the same ordered list as the slices, so its labels line up
            // with the first three slices.
            showAlarmTypes(beans)
            // With three or fewer types, each gets its own slice. The colour depends only on
            // position, and index 2 or higher takes top3.
            if (beans.size <= 3) {
                for ((index, data: AlarmOverviewAlarmTypeBean) in beans.withIndex()) {
                    values.add(PieEntry(data.alarmCount.toFloat(),TypeResources.getTypeName(mContext, data.alarmType)))
                    colors.add(
                        if (index == 0) {
                            resources.getColor(R.color.pie_top1)
                        } else if (index == 1) {
                            resources.getColor(R.color.pie_top2)
                        } else {
                            resources.getColor(R.color.pie_top3)
                        }
                    )
                }
            } else {
                // With more than three types, the first three get slices and the rest are summed.
                // For ordered counts 9, 7, 4, 2 and 1 the slices are 9, 7, 4 and an "other" slice
                // of 3.
                for ((index, data: AlarmOverviewAlarmTypeBean) in beans.withIndex()) {
                    if (index < 3) {
                        values.add(PieEntry(data.alarmCount.toFloat(), TypeResources.getTypeName(mContext, data.alarmType)))
                        colors.add(
                            if (index == 0) {
                                resources.getColor(R.color.pie_top1)
                            } else if (index == 1) {
                                resources.getColor(R.color.pie_top2)
                            } else {
                                resources.getColor(R.color.pie_top3)
                            }
                        )
                    } else {
                        other += data.alarmCount
                    }
                }
                // An "other" slice is added only when the remaining counts sum to more than zero,
                // so colours and values stay the same length.
                if (other != 0) {
                    values.add(
                        PieEntry(other.toFloat(), getString(R.string.other))
                    )
                    colors.add(resources.getColor(R.color.pie_other))
                }
            }
            policeTypeHelper.clearHole()
            // Slice labels show the value truncated to an int inside the alarm_number format
            // string, so 9.0 is shown through that format as 9.
            policeTypeHelper.setPieData(values, colors, object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    val result = getString(R.string.alarm_number)
                    return String.format(result, value.toInt())
                }
            })
        }
    }

    /**
     * Cancels pending loads and unregisters, so results and events stop reaching a fragment that
     * is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.cancelRequests()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The user fields change only for alarm overview events, for example "[allCount/underCount]"
     * in numberView. reloadAll runs for every UserInfoEvent, whatever its type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceive(bean: UserInfoEvent) {
        if (bean.type == OverviewType.TYPE_ALARM_OVERVIEW) {
            this@AlarmOverviewFragment2.userId = bean.userId.toInt()
            nameView.text = bean.name
            numberView.text = "[" + bean.allCount + "/" + bean.underCount + "]"
        }
        reloadAll()
    }

    /**
     * Applies a range posted by either picker. The new bounds are also written into the activity's
     * query parameters, so values read from there later match this fragment. Both bounds are
     * replaced together before reloadAll starts the new requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveTimeChange(bean: TimePickerEvent2) {
        startMillis = DateTimeUtils.parseMinuteToMillis(bean.startTime)
        startTime = bean.startTime
        startTimeView.text = startTime
        overviewActivity.getQueryParams().startTime = startTime
        endMillis = DateTimeUtils.parseMinuteToMillis(bean.endTime)
        endTime = bean.endTime
        endTimeView.text = endTime
        overviewActivity.getQueryParams().endTime = endTime

        reloadAll()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
