/*
 * Shows a paged list of per-device voltage overview rows for one user, plus a line chart of a
 * single device's voltage and status history over a chosen time window. Requests go out through
 * VoltageStatisticsPresenter, and results come back into handleErrorMessage keyed by msg.what: 1
 * appends a page of overview rows, and 2 draws history on the chart. The fields currentUserId,
 * pageNo, hasMoreData, firstLoad and carId tie these steps together. carId is set by the first
 * loaded row, a row tap, a stored preference or a sticky event, and requestHistory runs only once
 * it is non-empty. EventBus events switch the user or preselect a device.
 */
package com.valrevan.immediateposition.ui.activity.me.statistics

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyriro.util.StatusBarUtils
import com.blankj.utilcode.util.SPUtils
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.jzxiang.pickerview.listener.OnDateSetListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.event.DeviceUserInfoEvent
import com.valrevan.immediateposition.event.VoltageStatisticsUserEvent
import com.valrevan.immediateposition.protocol.DatePickerHelper
import com.valrevan.immediateposition.map.MapTypeResolver
import com.valrevan.immediateposition.common.util.date.DateUtils
import com.valrevan.immediateposition.command.codec.TextHelper
import com.valrevan.immediateposition.command.codec.TextUtil
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.car.CarInfo
import com.valrevan.immediateposition.data.entity.custom.ChildStruc
import com.valrevan.immediateposition.data.entity.map.History
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics
import com.valrevan.immediateposition.data.entity.statistics.CarVoltageOverview
import com.valrevan.immediateposition.presenter.statistics2.VoltageStatisticsPresenter
import com.valrevan.immediateposition.ui.activity.message.AlarmMapActivity
import com.valrevan.immediateposition.ui.activity.message.AlarmMapBaiDuActivity
import com.valrevan.immediateposition.ui.adapter.statistics.VoltageOverviewAdapter as VoltageStatisticsAdapter
import com.valrevan.immediateposition.ui.widget.HistoryMarkerView
import com.valrevan.immediateposition.ui.widget.customerselect.item.ChildStrucItem
import com.valrevan.immediateposition.ui.widget.customerselect.popup.CustomerSelectWindow
import com.valrevan.immediateposition.ui.widget.tree.TreeNode
import com.umeng.analytics.MobclickAgent
import java.util.Date
import java.util.LinkedList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @desc   : 电压统计页
 */
class VoltageStatisticsActivity :
    CustomBaseMPActivity<VoltageStatisticsPresenter>(){

    /**
     * Each picker is built on first click, when resources are available. The chosen milliseconds
     * are wrapped in a Date and passed to a range handler, which rewrites both time texts.
     */
    private val startTimePicker by lazy { DatePickerHelper.createDatePickerWithTitle(resources, R.string.start_time, OnDateSetListener {
            _, timeMillisecond -> onStartTimeSelected(Date(timeMillisecond))
    }) }
    private val endTimePicker by lazy { DatePickerHelper.createDatePickerWithTitle(resources, R.string.end_time, OnDateSetListener {
            _, timeMillisecond -> onEndTimeSelected(Date(timeMillisecond))
    }) }

    /**
     * Each lookup runs once on first access and its result is cached, so none of these may be
     * touched before the content view is set.
     */
    private val backButton by lazy { findViewById<ImageView>(R.id.iv_back) }
    private val switchLayout by lazy { findViewById<ConstraintLayout>(R.id.cl_switch) }
    private val tvName by lazy { findViewById<TextView>(R.id.tv_name) }
    private val tvNumber by lazy { findViewById<TextView>(R.id.tv_number) }
    private val ivSwitch by lazy { findViewById<ImageView>(R.id.iv_switch) }
    private val tvStartTime by lazy { findViewById<TextView>(R.id.tv_start_time) }
    private val tvEndTime by lazy { findViewById<TextView>(R.id.tv_end_time) }
    private val tvCurrentDeviceName by lazy { findViewById<TextView>(R.id.tv_current_device_name) }
    private val lineChart by lazy { findViewById<LineChart>(R.id.chart) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }
    private val rlNoData by lazy { findViewById<RelativeLayout>(R.id.rl_no_data) }
    private val refreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.refresh_layout) }

    /**
     * Assigned in initView, and read by the result handler, the refresh listeners and the event
     * subscribers.
     */
    private lateinit var voltageStatisticsAdapter : VoltageStatisticsAdapter
    /**
     * Rebuilt on every onDeviceListLoaded call and handed as-is to CustomerSelectWindow.
     */
    private val deviceList = ArrayList<TreeNode<*>>()
    /**
     * An empty string means no device is selected, and requestHistory then does nothing.
     */
    private var carId = ""
    /**
     * Coordinates copied from the tapped row. They are kept in fields because AddressResolver and
     * openAlarmMap read them from here rather than from parameters.
     */
    private var lat = 0.0
    private var lon = 0.0
    private var latC = 0.0
    private var lonC = 0.0
    /**
     * Starts at 1. It resets to 1 on pull-to-refresh and on a user change, and it only grows on
     * load-more while hasMoreData is true.
     */
    private var pageNo = 1
    private val pageSize = 20
    /**
     * Set after every page by comparing the page's size with pageSize.
     */
    private var hasMoreData = true
    private var address = ""
    private var currentUserId : String? = null
    /**
     * While true, the first non-empty overview result selects row 0 and loads its history, then
     * the flag is cleared. A user-change event sets it back to true, and the sticky device event
     * sets it to false because it names the device itself.
     */
    private var firstLoad = true
    /**
     * Read from the intent. When true, onDeviceListLoaded and initData skip picking a default user
     * or device.
     */
    private var specifiedDevice = false
    /**
     * One label per history point. A point's index is also its chart x value, so the axis
     * formatter can look labels up directly.
     */
    private var timeLabels: Array<String?> = arrayOfNulls(0)
    /**
     * Created in initLineChart, and given the history list before each redraw.
     */
    private lateinit var voltageAnalysisMarker: HistoryMarkerView

    /**
     * Shared styling for both chart lines. Filling is off, so the fill formatter, which would fill
     * down to the left axis minimum of 0, has no visible effect.
     */
    private fun createDataSet(values: ArrayList<Entry>, label: String, color: Int): LineDataSet {
        val dataSet = LineDataSet(values, label)
        dataSet.setCubicIntensity(0.2f)
        dataSet.setDrawFilled(false)
        dataSet.setDrawCircles(false)
        dataSet.setDrawCircleHole(false)
        dataSet.setLineWidth(2.0f)
        dataSet.setCircleRadius(5.0f)
        dataSet.setCircleColor(color)
        dataSet.setHighLightColor(Color.parseColor("#999999"))
        dataSet.setColor(color)
        dataSet.setDrawHorizontalHighlightIndicator(false)
        dataSet.setFillFormatter(IFillFormatter { dataSet, dataProvider -> lineChart!!.axisLeft.axisMinimum })
        dataSet.mode = LineDataSet.Mode.LINEAR
        return dataSet
    }

    /**
     * The customer-switch popup is wired only when mapZoom is not 5. Otherwise the switch icon is
     * hidden and the layout gets no click listener.
     */
    override fun initListener() {
        backButton.setOnClickListener{ finish() }
        if (PosApp.getInstance().mapZoom != 5) {
            ivSwitch.visibility = View.VISIBLE
            switchLayout.setOnClickListener { view ->
                var customerSelectWindow: CustomerSelectWindow? = null
                customerSelectWindow = CustomerSelectWindow(this@VoltageStatisticsActivity, object : CustomerSelectWindow.OnActionSelectedListener {
                    override fun onAction(userId: String) {
                        tvName.text = userId
                    }
                })
                // A new popup is built on every click, so it always shows the latest deviceList.
                customerSelectWindow.showPop(this@VoltageStatisticsActivity, deviceList, "voltage_statistics", view)
            }
        } else {
            ivSwitch.visibility = View.INVISIBLE
        }
        tvStartTime.setOnClickListener {
            // The show call is skipped while the picker is already added, so a second quick tap
            // does not show it again.
            if (!startTimePicker.isAdded) {
                startTimePicker.show(supportFragmentManager, null)
            }
        }
        tvEndTime.setOnClickListener {
            if (!endTimePicker.isAdded) {
                endTimePicker.show(supportFragmentManager, null)
            }
        }
    }

    /**
     * The loading indicator stays up until the geocode callback returns. The map opens on both
     * success and failure, and a null or empty address becomes the no_data string.
     */
    private fun loadVoltageData(carId: String, title: String) {
        showLoading()
        AddressResolver.resolveAddress(lat, lon, latC, lonC, carId, object :
            AddressResolver.GeocodeCallback {
            override fun onSuccess(resolved: String?) {
                hideLoading()
                address = if (resolved.isNullOrEmpty()) getString(R.string.no_data) else resolved
                openAlarmMap(carId, title)
            }

            override fun onFail() {
                hideLoading()
                address = getString(R.string.no_data)
                openAlarmMap(carId, title)
            }
        })
    }

    /**
     * The list is cleared and refilled on every call. Unless a device was specified, the first
     * child becomes the current user, and its counts appear as, for example, [12/3] for totalNum
     * 12 and underNum 3. This method does not request the overview itself.
     */
    fun onDeviceListLoaded(children: List<ChildStruc>) {
        deviceList.clear()
        if (!specifiedDevice && children.isNotEmpty()) {
            val first = children[0]
            currentUserId = first.userId
            tvName.text = first.name
            tvNumber.text = "[" + first.totalNum + "/" + first.underNum + "]"
        }

        for (item in children) {
            deviceList.add(TreeNode(ChildStrucItem(item)))
        }
    }

    /**
     * The current user comes from AddressResolver when one is present. Then, when no device is
     * specified: with mapZoom other than 5 the overview list is fetched, and with mapZoom 5 a
     * device id stored under the entry user's id is used instead. With a specified device only the
     * device list is loaded here, and the sticky event supplies the rest.
     */
    override fun initData() {
        if (AddressResolver.getUser() != null) {
            currentUserId = AddressResolver.getUser().userId.toString()
        }
        tvCurrentDeviceName.text = "--"
        requestDeviceList()
        if (!specifiedDevice && PosApp.getInstance().mapZoom != 5) {
            requestOverview()
        } else if (!specifiedDevice && PosApp.getInstance().mapZoom == 5) {
            // An empty stored value means no device was saved for this entry user, so nothing is
            // loaded.
            if (SPUtils.getInstance().getString(PosApp.getInstance().entryUserId.toString(), "") == "") return
            carId = SPUtils.getInstance().getString(PosApp.getInstance().entryUserId.toString(), "")
            val presenter = getPresenter()// 获取选中设备，如果有先请求车辆信息再请求历史数据
            presenter.loadCarInfo(carId)
            requestHistory()
        }
    }

    override fun initView() {
        // The window defaults to the start of the day six days back through the current minute.
        // requestHistory appends seconds to these texts, so they must stay minute-precision
        // strings.
        tvStartTime.text = DateUtils.daysAgoStartOfDay(6)
        tvEndTime.text = DateUtils.currentMinuteString()

        voltageStatisticsAdapter = VoltageStatisticsAdapter(this, object : VoltageStatisticsAdapter.VoltageActionListener {
            // Tapping a row makes that device current and reloads the chart for the existing time
            // window.
            override fun onItemClick(view: View, pos: Int) {
                tvCurrentDeviceName.text = voltageStatisticsAdapter.getItems()[pos].machineName
                carId = voltageStatisticsAdapter.getItems()[pos].carId
                requestHistory()
            }

            // The map opens only when both lat and latC are present on the row. The row's
            // coordinates are stored first because loadVoltageData and openAlarmMap read the
            // fields.
            override fun onAddressClick(view: View, pos: Int) {
                val resolved = voltageStatisticsAdapter.getItems()[pos]
                if (resolved.lat != null && resolved.latC != null) {
                    lat = resolved.lat!!
                    lon = resolved.lon!!
                    latC = resolved.latC!!
                    lonC = resolved.lonC!!
                    val mCarId = resolved.carId
                    val mTitle = resolved.machineName!!
                    loadVoltageData(mCarId, mTitle)
                }
            }
        })

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = voltageStatisticsAdapter
        initRefreshLayout()


    }

    /**
     * These labels are static fields on the header and footer classes. They must be set before the
     * header and footer below are constructed, and they apply to every such instance in the
     * process.
     */
    private fun initRefreshLayout() {
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.pull_to_refresh)
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.refreshing)
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.last_refreshed)
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.release_to_refresh)
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.refresh_successfully)
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.refresh_fail)
        ClassicsHeader.REFRESH_HEADER_UPDATE = ""
        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.pull_to_load_more)
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.release_to_load_more)
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.loading)
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.load_more)
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.completed_load)
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.load_fail)
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.no_more_data)

        refreshLayout.setRefreshHeader(ClassicsHeader(this))
        refreshLayout.setRefreshFooter(ClassicsFooter(this))
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            // The list is cleared and page 1 fetched again. finishRefresh(800) ends the animation
            // after a fixed delay, whether or not the response has arrived.
            override fun onRefresh(it: RefreshLayout) {
                voltageStatisticsAdapter.clear()
                pageNo = 1
                requestOverview()
                refreshLayout.finishRefresh(800)
            }
        })
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            // When the last page was short, hasMoreData is false, so no request is sent. The
            // footer is still finished so it does not stay spinning.
            override fun onLoadMore(it: RefreshLayout) {
                if (hasMoreData) {
                    pageNo++
                    requestOverview()
                }
                refreshLayout.finishLoadMore(800)
            }
        })
    }

    override fun createPresenter(): VoltageStatisticsPresenter {
        return VoltageStatisticsPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_voltage_statistics
    }

    /**
     * Dispatches presenter results: what 1 carries an ArrayList of CarVoltageOverview, and what 2
     * carries an ArrayList of History.
     */
    override fun handleErrorMessage(msg: Message) {
        when (msg.what) {
            1 -> {
                // This is the adapter's own list. New rows are appended to it, and the same list
                // is passed back through setItems.
                val it = voltageStatisticsAdapter.getItems()
                val newData = msg.obj as ArrayList<CarVoltageOverview>
                // Numbering continues from the current row count. With 20 rows already shown, the
                // next page is numbered 21 to 40.
                var oder = it.size
                for (element in newData) {
                    element.number = ++oder
                    if (element.machineName == null) element.machineName = "-"
                    // Voltages are shown with two decimals, and a missing value shows as "-".
                    if (element.vol != null) {
                        element.vol = TextUtil.getMathTwoDecimal(element.vol!!)
                    } else {
                        element.vol = "-"
                    }
                    it.add(element)
                }
                // A page shorter than pageSize is treated as the last one. For example, 13 rows
                // disables load-more. Exactly 20 rows keeps it enabled, even if the next page
                // turns out to be empty.
                if (newData.size < pageSize) {
                    hasMoreData = false
                    refreshLayout.setNoMoreData(true)
                } else {
                    hasMoreData = true
                    refreshLayout.setNoMoreData(false)
                }

                // With no rows at all, the empty view is shown and the device selection is
                // cleared, so later history requests are skipped.
                if (it.size == 0) {
                    rlNoData.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                    tvCurrentDeviceName.text = "--"
                    carId = ""
                } else {
                    rlNoData.visibility = View.GONE
                    refreshLayout.visibility = View.VISIBLE
                    recyclerView.visibility = View.VISIBLE
                    // Only the first non-empty load selects a device. Later pages leave the user's
                    // choice alone.
                    if (firstLoad) {
                        firstLoad = false
                        tvCurrentDeviceName.text = voltageStatisticsAdapter.getItems()[0].machineName
                        carId = voltageStatisticsAdapter.getItems()[0].carId
                        requestHistory()
                    }
                }
                voltageStatisticsAdapter.setItems(it)
            }
            2 -> {
                val historyList = msg.obj as ArrayList<History>
                // An empty history clears the chart and returns early. timeLabels keeps its old
                // contents, but no points refer to them.
                if (historyList.size == 0) {
                    lineChart.data = null
                    lineChart.invalidate()
                    return
                }
                timeLabels = arrayOfNulls(historyList.size)
                // The marker receives this same list, so it also sees the converted pointDt
                // strings written in the loop below.
                voltageAnalysisMarker.setHistoryList(historyList)
                val voltages = ArrayList<Entry>()
                val acc = ArrayList<Entry>()

                // maxVoltage starts from the first point's "v" value and ends up as the largest voltage,
                // which later sets the y-axis ceiling.
                var maxVoltage = 0.0f
                var hasVoltage = false
                var voltageText = TextHelper.getParamValue(historyList[0].exData, "v")
                if (!voltageText.isNullOrEmpty()) {
                    voltageText = TextUtil.getMathTwoDecimal(voltageText)
                    maxVoltage = voltageText.toFloat()
                }
                var index: Int = 0
                historyList.iterator().forEach {
                    it.let { history ->
                        history.pointDt = DateUtils.convertToLocalString("yyyy-MM-dd HH:mm:ss",history.pointDt)
                        timeLabels[index] = history.pointDt

                        voltageText = TextHelper.getParamValue(history.exData, "v")
                        // hasVoltage becomes true once any point's value differs from the empty
                        // string. Missing values are plotted as 0.
                        if (voltageText != "") hasVoltage = true
                        if (voltageText.isNullOrEmpty()) voltageText = "0" else voltageText = TextUtil.getMathTwoDecimal(voltageText)
                        if (maxVoltage < voltageText.toFloat()) {
                            maxVoltage = voltageText.toFloat()
                        }
                        voltages.add(Entry(index.toFloat(), voltageText.toFloat()))
                        val status = history.status
                        // The second series is 10 where status is "5" and 0 otherwise, so it shows
                        // as a step on the same axis.
                        acc.add(Entry(index.toFloat(), if (status != null && status == "5") 10f else 0f))

                    }
                    index++
                }

                val leftAxis = lineChart.axisLeft
                // The y-axis ceiling is 5 for a maximum of 5 or below, 10 for a maximum up to 10,
                // and otherwise the next multiple of 10 above it. For example, 12.6 gives 20, and
                // exactly 20.0 gives 30.
                if (maxVoltage <= 5) {
                    leftAxis.axisMaximum = 5f
                } else if (maxVoltage > 5 && maxVoltage <= 10) {
                    leftAxis.axisMaximum = 10f
                } else {
                    leftAxis.axisMaximum = (maxVoltage.toInt() / 10 + 1) * 10f
                }
                leftAxis.axisMinimum = 0f
                // When no point carried a voltage value, the chart is cleared, even though the
                // status series was built.
                if (hasVoltage) {
                    val sets: MutableList<ILineDataSet> = LinkedList()
                    sets.add(createDataSet(voltages, "voltage",
                        resources.getColor(R.color.colorPrimary)))
                    sets.add(createDataSet(acc, "acc",
                        resources.getColor(R.color.text_orange)))
                    val data = LineData(sets)
                    data.setValueTextSize(9f)
                    data.setDrawValues(false)
                    lineChart.data = data
                } else {
                    lineChart.data = null
                }
                lineChart.invalidate()
            }
        }
    }

    /**
     * Shows the name from the car info loaded for the stored device in initData.
     */
    fun showCarInfo(it: CarInfo) {
        tvCurrentDeviceName.text = it.machineName
    }

    private fun requestDeviceList() {
        val presenter = getPresenter()
        presenter.loadCarList()
    }

    /**
     * Nothing is sent without a selected device. The window's minute strings become full times,
     * with ":00" on the start and ":59" on the end, so the end minute is included. For example,
     * 14:30 is sent as 14:30:59 before conversion to UTC.
     */
    private fun requestHistory() {
        if (carId != "") {
            showLoading()
            val presenter = getPresenter()
            presenter.loadVoltageStatistics(carId,DateUtils.localToUTC(tvStartTime.text.toString() + ":00"),DateUtils.localToUTC(tvEndTime.text.toString() + ":59"))
        }
    }

    /**
     * Nothing is sent until a user id is known. pageNo decides which slice comes back.
     */
    private fun requestOverview() {
        if (currentUserId != null) {
            val presenter = getPresenter()
            presenter.loadPagedRecords( currentUserId!! ,pageNo)
        }
    }

    /**
     * specifiedDevice keeps its false default when there is no intent or no extra.
     */
    private fun readSpecifiedDeviceExtra() {
        if (intent == null) return
        if (!intent.hasExtra("specified_device")) return
        specifiedDevice = intent.getBooleanExtra("specified_device", false)
    }

    /**
     * The chart starts zoomed 10x horizontally from the left edge. Only X scaling and dragging are
     * enabled, so the user pans across time while the voltage scale stays fixed.
     */
    private fun initLineChart() {
        lineChart.setNoDataText(getString(R.string.no_data))
        lineChart.setBackgroundColor(Color.WHITE)
        val description = lineChart.description
        description.isEnabled = false
        lineChart.setScaleXEnabled(true)
        lineChart.setScaleYEnabled(false)
        lineChart.setDragEnabled(true)
        lineChart.legend.isEnabled = false
        lineChart.zoom(10f, 1f, 0f, 0f)
        voltageAnalysisMarker = HistoryMarkerView(this, R.layout.item_history_marker_layout)
        voltageAnalysisMarker.chartView = lineChart
        val xAxis = lineChart.xAxis
        xAxis.disableGridDashedLine()
        // Granularity 1 keeps axis labels on whole indexes, which match the positions in
        // timeLabels.
        xAxis.granularity = 1f
        xAxis.axisMinimum = 0f
        xAxis.setLabelCount(4)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textSize = 8f
        xAxis.gridColor = Color.TRANSPARENT

        xAxis.valueFormatter = object : ValueFormatter() {
            // The x value is truncated to an index. An index out of range, or a slot that is still
            // null, yields an empty label.
            override fun getFormattedValue(value: Float): String {
                val index = value.toInt()
                return if (index >= 0 && index < timeLabels.size && timeLabels[index] != null) {
                    timeLabels[index]!!
                } else {
                    ""
                }
            }
        }

        val leftAxis = lineChart.axisLeft
        val rightAxis = lineChart.axisRight
        rightAxis.isEnabled = false
        leftAxis.enableGridDashedLine(10f, 10f, 0f)
        leftAxis.zeroLineColor = Color.WHITE
        leftAxis.granularity = 1f
        leftAxis.setLabelCount(5)
        // The left axis gets a dashed grid and whole-number steps. Its range is set per data load
        // in handleErrorMessage.
        leftAxis.axisLineColor = Color.TRANSPARENT
    }

    /**
     * Map type 1 opens AlarmMapBaiDuActivity, and any other value opens AlarmMapActivity. Both
     * receive the same extras. Coordinates travel through the OperationStatics singleton rather
     * than extras, and they are written before startActivity.
     */
    private fun openAlarmMap(carId: String, title: String) {
        if (MapTypeResolver.getMapType() == 1) {
            val intent = Intent(this, AlarmMapBaiDuActivity::class.java).apply {
                putExtra("title", title)
                putExtra("carId", carId)
                putExtra("address", address)
                putExtra("locationTime", "-")
                putExtra("speed", "-")
                OperationStatics.instance().lat = lat
                OperationStatics.instance().lon = lon
                OperationStatics.instance().latc = latC
                OperationStatics.instance().lonc = lonC
                OperationStatics.instance().isMoveAlarmMap = true
            }
            startActivity(intent)
        } else {
            val intent = Intent(this, AlarmMapActivity::class.java).apply {
                putExtra("title", title)
                putExtra("carId", carId)
                putExtra("address", address)
                putExtra("locationTime", "-")
                putExtra("speed", "-")
                OperationStatics.instance().lat = lat
                OperationStatics.instance().lon = lon
                OperationStatics.instance().latc = latC
                OperationStatics.instance().lonc = lonC
                OperationStatics.instance().isMoveAlarmMap = true
            }
            startActivity(intent)
        }
    }

    /**
     * The picked date and the current start text are passed to getDateMinuteRange, which returns
     * both new texts. A null result leaves the window unchanged and sends no request.
     */
    private fun onEndTimeSelected(endDate: Date) {
        val startMillis: Long = DateUtils.parseMinuteToMillis(tvStartTime.text.toString())
        val dateRange = DatePickerHelper.getDateMinuteRange(mContext,endDate, startMillis, false)
        if (dateRange != null) {
            tvStartTime.text = dateRange.first
            tvEndTime.text = dateRange.second
            requestHistory()
        }
    }

    /**
     * Works the same way, using the end text and passing true to getDateMinuteRange. A non-null
     * range rewrites both texts and reloads history.
     */
    private fun onStartTimeSelected(startDate: Date) {
        val endMillis: Long = DateUtils.parseMinuteToMillis(tvEndTime.text.toString())
        val dateRange = DatePickerHelper.getDateMinuteRange(mContext,startDate, endMillis, true)
        if (dateRange != null) {
            tvStartTime.text = dateRange.first
            tvEndTime.text = dateRange.second
            requestHistory()
        }
    }

    /**
     * EventBus delivers any pending sticky DeviceUserInfoEvent during register, so that handler
     * can run inside onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.applyStatusBar(this, null)
        EventBus.getDefault().register(this)
        initLineChart()
        readSpecifiedDeviceExtra()
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPause so that session time is recorded only while the page is visible.
        MobclickAgent.onResume(this) //统计时长
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    /**
     * Unregistering here matches the registration in onCreate. The presenter is then released.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        getPresenter().release()
    }

    /**
     * A user change resets paging and sets firstLoad, so the first row of the new list becomes the
     * charted device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceive(statisticsUpdateUserIDEvent: VoltageStatisticsUserEvent) {
        currentUserId = statisticsUpdateUserIDEvent.userId
        tvName.text = statisticsUpdateUserIDEvent.name
        tvNumber.text = "[${statisticsUpdateUserIDEvent.allCount}/${statisticsUpdateUserIDEvent.underCount}]"
        pageNo = 1
        firstLoad = true
        voltageStatisticsAdapter.clear()
        requestOverview()
    }

    /**
     * A preselected device sets firstLoad to false, so a later overview page does not replace the
     * device. The overview is fetched only when mapZoom is not 5. The event is removed afterwards
     * so it is not delivered again to a later subscriber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onReceiveSpecifiedEvent(event: DeviceUserInfoEvent) {
        currentUserId = event.userInfo.userId
        tvName.text = event.userInfo.name
        tvNumber.text = "[${event.userInfo.allCount}/${event.userInfo.underCount}]"
        pageNo = 1
        firstLoad = false
        voltageStatisticsAdapter.clear()
        if (PosApp.getInstance().mapZoom != 5) requestOverview()
        carId = event.device.carId
        tvCurrentDeviceName.text = event.device.machineName
        requestHistory()
        EventBus.getDefault().removeStickyEvent(event)
    }
}
