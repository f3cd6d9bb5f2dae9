/*
 * Loads and shows fuel statistics for one device over a chosen time range: four summary numbers, a
 * fuel line chart, and a list of refuel and theft events sorted by time. The device id comes from
 * the launching intent, a saved preference or a CarInfoEvent, and each of these ends in
 * refreshOilStatistics. That method builds the request from the main time views and the confirmed
 * rate thresholds and hands it to the presenter. Results arrive in showStatistic. The end-side
 * drawer holds a pending range and rate fields that take effect only on confirm. Tapping a list
 * item geocodes its position and opens an alarm map screen.
 */
package com.valrevan.immediateposition.ui.activity.me.statistics

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SPUtils
import com.donkingliang.labels.LabelsView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.jzxiang.pickerview.TimePickerDialog
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import android.widget.PopupWindow
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.api.AddressResolver as PosClient
import com.valrevan.immediateposition.event.CarInfoEvent
import com.valrevan.immediateposition.protocol.ClickTracker
import com.valrevan.immediateposition.protocol.DatePickerHelper
import com.valrevan.immediateposition.chart.LineChartHelper
import com.valrevan.immediateposition.common.util.date.DateUtils
import com.valrevan.immediateposition.command.codec.DoubleFormatter
import com.valrevan.immediateposition.map.MapTypeResolver
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.car.CarInfo
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.professionalostattistics.ProfessionalStatics
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics
import com.valrevan.immediateposition.data.entity.statistics.OilStatisticBean
import com.valrevan.immediateposition.data.entity.statistics.RefuelData
import com.valrevan.immediateposition.data.entity.statistics.RefuelDayData
import com.valrevan.immediateposition.presenter.statistics2.OilStatisticsPresenter
import com.valrevan.immediateposition.ui.activity.me.ContactDeviceActivity
import com.valrevan.immediateposition.ui.activity.message.AlarmMapActivity
import com.valrevan.immediateposition.ui.activity.message.AlarmMapBaiDuActivity
import com.valrevan.immediateposition.ui.adapter.statistics.RefuelAdapter
import com.valrevan.immediateposition.ui.widget.StatisticsMarkerView
import com.valrevan.immediateposition.ui.widget.chart.MultiLineXAxisRenderer
import com.valrevan.immediateposition.ui.widget.view.ObservableScrollView

import net.velvarex.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.cyriro.util.StatusBarUtils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Implements the scroll listener so the pinned copy of the list header can be shown or hidden as
 * the page scrolls.
 */
class OilStatisticsActivity : CustomBaseMPActivity<OilStatisticsPresenter>(), ObservableScrollView.OnScrollChangedListener {
    /**
     * lat, lon, latc and lonc hold the position of the last tapped list item. The item click fills
     * them, and openAlarmMap copies them into OperationStatics.
     */
    private var lat = 0.0
    private var lon = 0.0
    private var latc = 0.0
    private var lonc = 0.0
    /**
     * Set in readIntentData when the app's mapZoom is 5. onCreate calls readIntentData before
     * setupContactClick, so this flag decides whether the contact-device row gets a click
     * listener.
     */
    private var switchHidden = false
    private lateinit var oilStatisticsAdapter: RefuelAdapter
    /**
     * Stays 0 unless PosClient has a current user. It is forwarded to ContactDeviceActivity.
     */
    private var userId = 0
    private var device: Device? = null

    /**
     * Height of the title bar, measured after layout by initHeaderHeight. Until that post runs,
     * onScrolled compares the anchor position against 0.
     */
    private var headerHeight = 0
    private lateinit var mLineChartUtil: LineChartHelper
    /**
     * Created on the first showFilterPopup call and reused afterwards. mTvTipContent is assigned
     * in the same branch, so it is only read after that first call.
     */
    private var tipPopup: PopupWindow? = null
    private lateinit var mTvTipContent: TextView

    /**
     * Start time of the tapped refuel item. openAlarmMap converts it to a local time string before
     * passing it on.
     */
    private var startTime: String = ""
    private var address: String = ""
    /**
     * Never reassigned in this class, so the map screen always receives "-" as the speed.
     */
    private var speed: String = "-"
    private var operationName: String = ""

    /**
     * An empty string means no device is selected, and refreshOilStatistics returns without
     * requesting anything.
     */
    private var carId = ""
    /**
     * minRate and maxRate are the confirmed thresholds from the drawer fields. They are sent
     * divided by 60 with two decimals, so 21 becomes "0.35" and 60 becomes "1.00". The defaults
     * match resetFilterInputs and the blank-input fallback in confirmFilter.
     */
    private var minRate = 21
    private var maxRate = 60
    /**
     * Written by the quick-range labels, the drawer's time pickers and resetFilter. It reaches
     * tvStartTime only through confirmFilter, so picking a label or a drawer time alone triggers
     * no reload.
     */
    private var rangeStart: String = ""  // 临时开始（筛选面板内）
    private var rangeEnd: String = ""
    /**
     * Pickers for the drawer's time views. The click listeners show them only when they are not
     * already added, so a double tap cannot add the fragment twice.
     */
    private lateinit var startChosePicker: TimePickerDialog
    private lateinit var endChosePicker: TimePickerDialog

    // ==================== 控件缓存（lazy 初始化）====================
    private val ivBack: ImageView by lazy { findViewById(R.id.iv_back) }
    private val ivMenu: ImageView by lazy { findViewById(R.id.iv_menu) }
    private val tvDeviceName: TextView by lazy { findViewById(R.id.tv_device_name) }
    private val ivSwitchDevice: ImageView by lazy { findViewById(R.id.iv_switch_device) }
    private val llContactDevice: LinearLayout by lazy { findViewById(R.id.ll_contact_device) }
    /**
     * The tv_0 to tv_3 pairs are four summary cells. setupTitles fills the titles, and
     * showStatistic fills the values with consumption, total refuel, refuel count and theft count,
     * or "-".
     */
    private val tvZeroTitle: TextView by lazy { findViewById(R.id.tv_0) }
    private val tvZeroData: TextView by lazy { findViewById(R.id.tv_0_) }
    private val tvOneTitle: TextView by lazy { findViewById(R.id.tv_1) }
    private val tvOneData: TextView by lazy { findViewById(R.id.tv_1_) }
    private val tvTwoTitle: TextView by lazy { findViewById(R.id.tv_2) }
    private val tvTwoData: TextView by lazy { findViewById(R.id.tv_2_) }
    private val tvThreeTitle: TextView by lazy { findViewById(R.id.tv_3) }
    private val tvThreeData: TextView by lazy { findViewById(R.id.tv_3_) }
    private val tvStartTime: TextView by lazy { findViewById(R.id.tv_start_time) }
    private val tvEndTime: TextView by lazy { findViewById(R.id.tv_end_time) }
    private val drawerLayout: DrawerLayout by lazy { findViewById(R.id.drawer_layout) }
    private val lcLineChart: LineChart by lazy { findViewById(R.id.line_chart) }
    private val rvOilStatistics: RecyclerView by lazy { findViewById(R.id.oil_statistics_list) }
    private val rlTitle: RelativeLayout by lazy { findViewById(R.id.rl_title) }
    private val scrollView: ObservableScrollView by lazy { findViewById(R.id.sv_root) }
    /**
     * The on-screen top of this anchor decides, in onScrolled, whether the pinned list header
     * llOilListTop is visible.
     */
    private val llOilListAnchor: LinearLayout by lazy { findViewById(R.id.ll_oil_list_anchor) }
    private val llOilListTop: LinearLayout by lazy { findViewById(R.id.ll_oil_list_top) }
    private val rlNoData: RelativeLayout by lazy { findViewById(R.id.rl_no_data) }
    private val tvStartChoseTime: TextView by lazy { findViewById(R.id.tv_start_chose_time) }
    private val tvEndChoseTime: TextView by lazy { findViewById(R.id.tv_end_chose_time) }
    private val btnReset: Button by lazy { findViewById(R.id.btn_reset) }
    private val btnConfirm: Button by lazy { findViewById(R.id.btn_confirm) }

    // ==================== Presenter ====================
    override fun createPresenter(): OilStatisticsPresenter = OilStatisticsPresenter()

    // ==================== 生命周期 ====================
    override fun getLayoutId(): Int = R.layout.activity_oil_statistics

    /**
     * initTimeViews assigns the lateinit drawer pickers that the time click listeners later use.
     * The pinned header starts hidden and the rate fields get their defaults.
     */
    override fun initView() {
        findViewById<TextView>(R.id.tv_start).visibility = View.GONE
        findViewById<TextView>(R.id.tv_end).visibility = View.GONE
        initTimeViews()
        setupAdapter()
        initHeaderHeight()
        llOilListTop.visibility = View.GONE
        scrollView.setScrollViewListener(this)
        // Only the EditTexts are reset here. minRate and maxRate keep their field defaults until
        // confirmFilter runs.
        resetFilterInputs()
    }

    override fun initData() {
        setupTitles()
        // setupChart depends on this helper, so chart results can only be drawn once it has been
        // set here.
        mLineChartUtil = LineChartHelper(this, lcLineChart)
    }

    override fun initListener() {
        ivBack.setOnClickListener { onBackPressed() }
        // The condition row and the time row share one popup. Type 0 fills it with the rate tip
        // built from the current field text, and type 1 fills it with a fixed string.
        findViewById<LinearLayout>(R.id.ll_condition).setOnClickListener {
            showFilterPopup(findViewById(R.id.iv_condition), 0)
        }
        findViewById<LinearLayout>(R.id.ll_time).setOnClickListener {
            showFilterPopup(findViewById(R.id.iv_time), 1)
        }
        // Toggles the end-side drawer that holds the range labels, time pickers and rate fields.
        ivMenu.setOnClickListener {
            if (drawerLayout.isDrawerOpen(Gravity.END)) {
                drawerLayout.closeDrawer(Gravity.END)
            } else {
                drawerLayout.openDrawer(Gravity.END)
            }
        }
        tvStartChoseTime.setOnClickListener {
            // isAdded guards against showing the same DialogFragment twice while it is already
            // attached.
            if (!startChosePicker.isAdded) {
                startChosePicker.show(supportFragmentManager, "")
            }
        }
        tvEndChoseTime.setOnClickListener {
            if (!endChosePicker.isAdded) {
                endChosePicker.show(supportFragmentManager, "")
            }
        }
        // Reset restores the drawer inputs only. Confirm validates them, applies them and reloads.
        btnReset.setOnClickListener { resetFilter() }
        btnConfirm.setOnClickListener { confirmFilter() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBar(this, null)
        // Registration lets onReceiveDeviceData receive CarInfoEvent. It is paired with unregister
        // in onDestroy.
        EventBus.getDefault().register(this)
        // readIntentData must run before setupContactClick, because it sets switchHidden, which
        // setupContactClick reads.
        readIntentData()
        setupContactClick()
        initLabels()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        tipPopup?.dismiss()
        // Pending presenter requests are cancelled so that no results are delivered to a destroyed
        // screen.
        presenter.cancelRequests()
    }

    // ==================== Message 处理 ====================

    override fun handleErrorMessage(msg: Message) {
        when (msg.what) {
            1 -> {
                val list = msg.obj as List<ProfessionalStatics>
            }
            2 -> {
                // A message with what 2 carries the CarInfo requested by loadCarInfo, and its
                // machineName replaces the device name.
                val carInfo = msg.obj as CarInfo
                tvDeviceName.text = carInfo.machineName
            }
        }
    }

    /**
     * Handles a statistics result. Loading is hidden first, so the spinner clears on both
     * branches. A null bean resets every cell to "-", shows the no-data view and gives setupChart
     * an empty list, which switches the chart to its no-data text.
     */
    fun showStatistic(oilStatisticBean: OilStatisticBean?) {
        hideLoading()
        if (oilStatisticBean != null) {
            // Amounts are truncated by toInt rather than rounded, so 12.9 shows as "12".
            this.tvZeroData.text = oilStatisticBean.oilConsumption.toInt().toString()
            this.tvOneData.text = oilStatisticBean.totalRefuel.toInt().toString()
            this.tvTwoData.text = oilStatisticBean.refuelIntervals.size.toString()
            // A new list is used so that adding theft entries and sorting never reorder the bean's
            // own refuelIntervals.
            val refuelDateList = ArrayList<RefuelData>()
            refuelDateList.addAll(oilStatisticBean.refuelIntervals)
            val stealIntervals = oilStatisticBean.stealIntervals
            // stealIntervals may be null. In that case the theft cell shows "-" and only refuels
            // are listed.
            if (stealIntervals != null) {
                this.tvThreeData.text = stealIntervals.size.toString()
                refuelDateList.addAll(stealIntervals)
            } else {
                this.tvThreeData.text = "-"
            }
            setupChart(oilStatisticBean.oilStas)
            if (refuelDateList.isEmpty()) {
                rlNoData.visibility = View.VISIBLE
                rvOilStatistics.visibility = View.GONE
            } else {
                // The comparator parses both start times on every call, so a single-entry list
                // skips sorting.
                if (refuelDateList.size > 1) {
                    refuelDateList.sortWith(RefuelTimeComparator())
                }
                rlNoData.visibility = View.GONE
                rvOilStatistics.visibility = View.VISIBLE
                oilStatisticsAdapter.list = refuelDateList
            }

        } else {
            rlNoData.visibility = View.VISIBLE
            rvOilStatistics.visibility = View.GONE
            tvZeroData.text = "-"
            tvOneData.text = "-"
            tvTwoData.text = "-"
            tvThreeData.text = "-"
            setupChart(ArrayList())
        }
    }


    /**
     * 加载燃油数据图表
     */
    private fun setupChart(list: List<RefuelDayData>) {
        if (list.isEmpty()) {
            val noDataText = this.mContext.resources.getString(R.string.no_data)
            mLineChartUtil.setNoDataText(noDataText)
            return
        }
        val dataList = ArrayList<Entry>()
        var x = 0
        for (energy in list) {
            // The x value is the index, not a timestamp, which keeps the points evenly spaced
            // whatever the gaps between samples.
            dataList.add(Entry(x.toFloat(), energy.oil.toFloat()))
            val dateString = DateUtils.convertToLocalString("yyyy-MM-dd HH:mm:ss", energy.pointDt)
            //将本地时区时间写回集合，图上显示按本地时间
            energy.pointDt = dateString
            x += 1
        }
        mLineChartUtil.setData(dataList, R.color.oil_line_chart, true)
        mLineChartUtil.setXValueFormatter(XAxisDateFormatter(list))
        mLineChartUtil.setXGridDashed()
        mLineChartUtil.setLeftGridDashed()
        mLineChartUtil.setXScaleEnabled(true)
        val chart = mLineChartUtil.getChart()
        val xAxis = chart.getXAxis()
        // The small label size and the extra bottom offset give the x labels drawn by the custom
        // renderer more room below the chart.
        xAxis.setTextSize(8.0f)
        chart.setExtraBottomOffset(16.0f)
        val viewPortHandler = chart.getViewPortHandler()
        val xAxis2 = chart.getXAxis()
        val transformer = chart.getTransformer(YAxis.AxisDependency.LEFT)
        // The replacement renderer is built from this chart's own view port handler, x axis and
        // left-axis transformer, so it maps values the same way as the default renderer.
        chart.setXAxisRenderer(
            MultiLineXAxisRenderer(
                viewPortHandler,
                xAxis2,
                transformer
            )
        )
        val markerView = StatisticsMarkerView(mContext, R.layout.oil_markerview)
        // The marker view gets the same list, now holding local-time strings, so it can look up
        // the tapped point by index.
        markerView.setOilStatisticsBeans(list)
        mLineChartUtil.setMarkerView(markerView)
    }

    // ==================== 设备数据 ====================

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveDeviceData(bean: CarInfoEvent) {
        // Another screen picks the device and posts this event on the main thread. The screen then
        // switches to that device and reloads with the current range.
        carId = bean.carId
        tvDeviceName.text = bean.carName
        refreshOilStatistics()
    }

    override fun onScrolled(
        scrollView: ScrollView?, l: Int, t: Int, oldl: Int,
        oldt: Int
    ) {
        // The anchor's on-screen y position is compared with the title height, and the scroll
        // offsets are ignored. For example, with headerHeight 144 and the anchor at y 120, the
        // pinned header is shown.
        val anchorPos = IntArray(2)
        llOilListAnchor.getLocationOnScreen(anchorPos)
        if (anchorPos[1] <= headerHeight) {
            llOilListTop.visibility = View.VISIBLE
        } else {
            llOilListTop.visibility = View.GONE
        }
    }

    // ==================== 初始化各部分 ====================

    private fun setupAdapter() {
        oilStatisticsAdapter = RefuelAdapter(this, object :
            RefuelAdapter.RefuelItemClickListener {
            // Copies the tapped item's coordinates and start time into fields, then geocodes them.
            // openAlarmMap reads those fields once the address lookup returns.
            override fun onItemClick(view: View, position: Int) {
                val refuelData = oilStatisticsAdapter.list[position]
                lat = refuelData.lat
                lon = refuelData.lon
                latc = refuelData.latc
                lonc = refuelData.lonc
                startTime = refuelData.startTime
                queryOilStatistic()
            }
        })
        rvOilStatistics.adapter = oilStatisticsAdapter
        rvOilStatistics.layoutManager = LinearLayoutManager(this)
        rvOilStatistics.isNestedScrollingEnabled = false
    }

    private fun setupContactClick() {
        // When device switching is hidden, the contact row gets no listener and taps on it do
        // nothing.
        if (!switchHidden) {
            llContactDevice.setOnClickListener { openContactDevice() }
        }
    }

    private fun setupTitles() {
        tvZeroTitle.text = getString(R.string.total_oil_cost)
        tvOneTitle.text = getString(R.string.total_refuel_oil)
        tvTwoTitle.text = getString(R.string.number_of_refueling)
        tvThreeTitle.text = getString(R.string.number_of_reduce_oil)
    }

    /**
     * The main range starts at the getCurrentTimeInteger value and ends at the current minute. The
     * drawer time views copy these, and rangeStart and rangeEnd are seeded the same way as in
     * resetFilter.
     */
    private fun initTimeViews() {
        rangeStart = DateUtils.getCurrentTimeInteger()
        rangeEnd = DateUtils.getCurrentAllTime(Date())
        tvStartTime.text = DateUtils.getCurrentTimeInteger()
        tvEndTime.text = DateUtils.currentMinuteString()
        tvStartChoseTime.text = tvStartTime.text.toString()
        tvEndChoseTime.text = tvEndTime.text.toString()
        // 创建日期选择器
        val startTimePicker = DatePickerHelper.createDatePickerWithTitle(
            resources, R.string.select_start_time
        ) { _, millisSeconds ->
            setStartTimeValue(java.util.Date(millisSeconds))
        }
        val endTimePicker = DatePickerHelper.createDatePickerWithTitle(
            resources, R.string.select_end_time
        ) { _, millisSeconds ->
            setEndTimeValue(java.util.Date(millisSeconds))
        }
        // Picks made in these two pickers change the drawer's time views and the pending range.
        // Nothing reloads until confirm.
        startChosePicker = DatePickerHelper.createDatePickerWithTitle(
            resources, R.string.select_start_time
        ) { _, millisSeconds ->
            setStartTimeChoseValue(java.util.Date(millisSeconds))
        }
        endChosePicker = DatePickerHelper.createDatePickerWithTitle(
            resources, R.string.select_end_time
        ) { _, millisSeconds ->
            setEndTimeChoseValue(java.util.Date(millisSeconds))
        }
    }

    private fun initLabels() {
        // Single irrevocable selection means one label always stays selected, and tapping the
        // selected label cannot clear it.
        findViewById<LabelsView>(R.id.lb_time).setSelectType(LabelsView.SelectType.SINGLE_IRREVOCABLY)
        findViewById<LabelsView>(R.id.lb_time)
            .setOnLabelClickListener(object : LabelsView.OnLabelClickListener {
                override fun onLabelClick(label: TextView, data: Any?, position: Int) {
                    findViewById<LabelsView>(R.id.lb_time)
                        .setSelectType(LabelsView.SelectType.SINGLE_IRREVOCABLY)
                    findViewById<LabelsView>(R.id.lb_time).setSelects(position)
                    // Position 0, 1 or 2 picks a quick range for the pending start. The label
                    // texts come from presenter.getTabTitles.
                    setQuickRange(position)
                }
            })
        findViewById<LabelsView>(R.id.lb_time)
            .setLabels(presenter.getTabTitles(resources))
    }

    // ==================== 数据加载 ====================

    private fun readIntentData() {
        // This check runs before the null-intent return, so the switch icon is hidden even when
        // there is no intent.
        if (PosApp.getInstance().mapZoom == 5) {
            ivSwitchDevice.visibility = View.GONE
            switchHidden = true
        }
        if (intent == null) return
        val user = PosClient.getCurrentUser()
        if (null != user) {
            userId = user.userId
            // A null or empty current name falls back to "--".
            operationName = user.currentName?.takeIf { it.isNotEmpty() } ?: "--"
        }
        // The device source is chosen in order: a Parcelable "device" extra, then a "card_ids"
        // string with a "name" extra, then a carId saved under the selected tab's key. If none of
        // these is present, the contact-device screen is opened instead.
        if (null != intent.getParcelableExtra<Device?>("device")) {
            device = intent.getParcelableExtra<Device?>("device")
            carId = device?.carId.toString()
            tvDeviceName.text = device?.machineName
            refreshOilStatistics()
        } else if (null != intent.getStringExtra("card_ids")) {
            carId = intent.getStringExtra("card_ids") ?: ""
            tvDeviceName.text = intent.getStringExtra("name")
            refreshOilStatistics()
        } else {
            if (SPUtils.getInstance().getString(
                    PosApp.getInstance().selectedTab.toString(),
                    ""
                ) != ""
            ) {
                carId = SPUtils.getInstance().getString(PosApp.getInstance().selectedTab.toString(), "")
                if (carId == "") return
                // A saved id comes without a name, so the car info is requested and the name text
                // is not set here.
                presenter.loadCarInfo(carId)
                refreshOilStatistics()
            } else {
                openContactDevice()
            }
        }
    }

    private fun refreshOilStatistics() {
        // Without a device id, nothing loads and the spinner is not shown.
        if (carId == "") return
        showLoading()
        requestOilStatistics()
    }

    private fun requestOilStatistics() {
        val param = LinkedHashMap<String, String>()
        param["carId"] = carId
        param["mapType"] = MapTypeResolver.getMapType().toString()
        // The time views hold minute precision, so ":00" and ":59" are appended to cover whole
        // minutes. A start of 10:30 becomes 10:30:00 and an end of 10:45 becomes 10:45:59, and
        // both are then converted to UTC.
        param["startTime"] =
            DateUtils.localToUTC(tvStartTime.text.toString() + ":00")
        param["endTime"] =
            DateUtils.localToUTC(tvEndTime.text.toString() + ":59")
        param["filter"] = "false"
        // The thresholds use the confirmed fields, not the live EditTexts. Text typed in the
        // drawer only counts after confirm.
        param["minRate"] = DoubleFormatter.formatTwoDecimals(minRate / 60.0)
        param["maxRate"] = DoubleFormatter.formatTwoDecimals(maxRate / 60.0)
        presenter.loadOilStatistics(param)
    }

    private fun queryOilStatistic() {
        // The map opens on success and on failure alike. Only the address text differs, falling
        // back to the no_data string.
        showLoading()
        PosClient.resolveAddress(lat, lon, latc, lonc, carId, object :
            PosClient.GeocodeCallback {
            override fun onSuccess(address: String?) {
                hideLoading()
                // The qualified this is needed because the callback parameter named address
                // shadows the field. In onFail, the bare name refers to the field.
                this@OilStatisticsActivity.address =
                    if (address.isNullOrEmpty()) getString(R.string.no_data) else address
                openAlarmMap()
            }

            override fun onFail() {
                hideLoading()
                address = getString(R.string.no_data)
                openAlarmMap()
            }
        })
    }

    private fun initHeaderHeight() {
        // post defers the read until after layout, when the title bar has a measured height.
        rlTitle.post { headerHeight = rlTitle.height }
    }

    // ==================== 工具方法 ====================

    private fun resetFilterInputs() {
        findViewById<EditText>(R.id.et_min_filter).setText(21.toString())
        findViewById<EditText>(R.id.et_max_filter).setText(60.toString())
        // Moves the cursor to the end of the min field and focuses it, so the user edits the value
        // rather than inserting text before it.
        findViewById<EditText>(R.id.et_min_filter).setSelection(
            findViewById<EditText>(R.id.et_min_filter).text.toString().length
        )
        findViewById<EditText>(R.id.et_min_filter).requestFocus()
    }

    /**
     * Restores the rate fields, selects quick label 0 and resets the pending range. It neither
     * closes the drawer nor reloads.
     */
    private fun resetFilter() {
        resetFilterInputs()
        findViewById<LabelsView>(R.id.lb_time).setSelects(0)
        rangeStart = DateUtils.getCurrentTimeInteger()
        rangeEnd = DateUtils.getCurrentAllTime(Date())
    }

    private fun confirmFilter() {
        val minRateStr = findViewById<EditText>(R.id.et_min_filter).text.toString()
        // Blank input, or input that is no whole number, falls back to the defaults 21 and 60. Equal
        // values pass the check, and only min greater than max is rejected with a toast, leaving the
        // drawer open.
        minRate = if (minRateStr.isEmpty() || minRateStr.isBlank()) 21 else minRateStr.toIntOrNull() ?: 21
        val maxRateStr = findViewById<EditText>(R.id.et_max_filter).text.toString()
        maxRate = if (maxRateStr.isEmpty() || maxRateStr.isBlank()) 60 else maxRateStr.toIntOrNull() ?: 60
        if (minRate > maxRate) {
            showToast(getString(R.string.gas_rate_compare_tip))
            return
        }
        // The pending range is written to the main time views, which requestOilStatistics reads.
        tvStartTime.text = rangeStart
        tvEndTime.text = rangeEnd
        drawerLayout.closeDrawer(Gravity.END)
        refreshOilStatistics()
    }

    private fun setQuickRange(type: Int) {
        // Label 1 starts the pending range from getBeforeDayAllTime(2) and label 2 from
        // getBeforeDayAllTime(6). Any other position keeps the current start. The end is always
        // reset to now.
        rangeStart = when (type) {
            0 -> DateUtils.getCurrentTimeInteger()
            1 -> DateUtils.getBeforeDayAllTime(2)
            2 -> DateUtils.getBeforeDayAllTime(6)
            else -> rangeStart
        }
        rangeEnd = DateUtils.getCurrentAllTime(Date())
    }

    private fun showFilterPopup(anchor: View, type: Int) {
        if (tipPopup == null) {
            tipPopup = PopupWindow(mContext)
            mTvTipContent = TextView(mContext)
            mTvTipContent.layoutParams = ViewGroup.LayoutParams(
                QMUIDisplayHelper.dp2px(mContext, 300), ViewGroup.LayoutParams.WRAP_CONTENT
            )
            mTvTipContent.setLineSpacing(QMUIDisplayHelper.dp2px(mContext, 4).toFloat(), 1.0f)
            val padding = QMUIDisplayHelper.dp2px(mContext, 20)
            mTvTipContent.setPadding(padding, padding, padding, padding)
            mTvTipContent.setTextColor(ContextCompat.getColor(mContext, R.color.text_normal))
            mTvTipContent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.tip_popup_bg))
            tipPopup!!.contentView = mTvTipContent
        }
        // A popup that is already showing is left as is, so repeated taps do not re-show it or
        // rewrite its text.
        if (tipPopup?.isShowing == true) return
        if (type == 0) {
            // The tip is rebuilt on every show from the live field text, so it reflects
            // unconfirmed edits.
            fillFilterTip(mTvTipContent)
        } else {
            mTvTipContent.text = getString(R.string.can_no_look_more_data)
        }
        tipPopup!!.isOutsideTouchable = true
        tipPopup!!.showAsDropDown(anchor)
    }

    /**
     * The gas_rate_tip template must contain "####" and then "****". These are replaced by the min
     * and max values formatted with R.string.L, where a blank field counts as 0, and both inserted
     * values are coloured. The span offsets come from the template: the min value starts at the
     * first "#". The max value starts at the first "*" shifted by minLen minus 4, because "####"
     * was replaced by minLen characters before it. A 6-character min value therefore moves the max
     * span 2 characters to the right.
     */
    private fun fillFilterTip(tv: TextView) {
        val minStr = findViewById<EditText>(R.id.et_min_filter).text.toString()
        val maxStr = findViewById<EditText>(R.id.et_max_filter).text.toString()
        val minFormatted = String.format(
            getString(R.string.L, if (minStr.isEmpty() || minStr.isBlank()) 0 else minStr.toInt())
        )
        val maxFormatted = String.format(
            getString(R.string.L, if (maxStr.isEmpty() || maxStr.isBlank()) 0 else maxStr.toInt())
        )
        val str = getString(R.string.gas_rate_tip)
        val minLen = minFormatted.length
        val maxLen = maxFormatted.length
        val start = str.indexOf("#")
        // This shift holds only while "####" comes before "****" in the template. If either marker
        // is missing, indexOf returns -1 and the spans are misplaced.
        val percentEnd = str.indexOf("*") + (minLen - 4)
        var replaced = str.replace("####", minFormatted)
        replaced = replaced.replace("****", maxFormatted)
        val builder = SpannableStringBuilder(replaced)
        val greenSpan = ForegroundColorSpan(ContextCompat.getColor(this, R.color.span_green))
        val greenSpan2 = ForegroundColorSpan(ContextCompat.getColor(this, R.color.span_green))
        builder.setSpan(greenSpan, start, start + minLen, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        builder.setSpan(greenSpan2, percentEnd, percentEnd + maxLen, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        tv.text = builder
    }

    /**
     * Passes the picked date, the millis parsed from the drawer start text, and false to
     * getDateMinuteRange. A non-null pair overwrites both drawer time views and the pending range,
     * and a null result leaves them unchanged.
     */
    private fun setEndTimeChoseValue(mDate: Date) {
        val startText = tvStartChoseTime.text.toString()
        val startMillis = DateUtils.parseMinuteToMillis(startText)
        val dateTimeString = DatePickerHelper.getDateMinuteRange(mContext, mDate, startMillis, false)
        if (dateTimeString != null) {
            tvStartChoseTime.text = dateTimeString.first
            tvEndChoseTime.text = dateTimeString.second
            rangeStart = dateTimeString.first
            rangeEnd = dateTimeString.second
        }
    }

    /**
     * Same computation as the drawer variant, but it reads the main start text, writes the pair to
     * both the main and drawer views, and reloads.
     */
    private fun setEndTimeValue(mDate: Date) {
        val startText = tvStartTime.text.toString()
        val startMillis = DateUtils.parseMinuteToMillis(startText)
        val dateTimeString = DatePickerHelper.getDateMinuteRange(mContext, mDate, startMillis, false)
        if (dateTimeString != null) {
            tvStartTime.text = dateTimeString.first
            tvStartChoseTime.text = dateTimeString.first
            tvEndTime.text = dateTimeString.second
            tvEndChoseTime.text = dateTimeString.second
            refreshOilStatistics()
        }
    }

    private fun setStartTimeChoseValue(mDate: Date) {
        val endTime = tvEndChoseTime.text.toString()
        val endMillis = DateUtils.parseMinuteToMillis(endTime)
        // The true flag is the only difference from setEndTimeChoseValue. The millis come from
        // the drawer end text instead.
        val dateTimeString = DatePickerHelper.getDateMinuteRange(mContext, mDate, endMillis, true)
        if (dateTimeString != null) {
            tvStartChoseTime.text = dateTimeString.first
            tvEndChoseTime.text = dateTimeString.second
            rangeStart = dateTimeString.first
            rangeEnd = dateTimeString.second
        }
    }

    private fun setStartTimeValue(mDate: Date) {
        val endTime = tvEndTime.text.toString()
        val endMillis = DateUtils.parseMinuteToMillis(endTime)
        // Updates the main and drawer views from the end-side computation and reloads with the new
        // range.
        val dateTimeString = DatePickerHelper.getDateMinuteRange(mContext, mDate, endMillis, true)
        if (dateTimeString != null) {
            tvStartTime.text = dateTimeString.first
            tvStartChoseTime.text = dateTimeString.first
            tvEndTime.text = dateTimeString.second
            tvEndChoseTime.text = dateTimeString.second
            refreshOilStatistics()
        }
    }

    private fun openContactDevice() {
        // The tracker flags are reset and the shared oil-statistics flag is set before launch. The
        // extras tell ContactDeviceActivity which screen opened it.
        ClickTracker.resetStatisticsFlags()
        OperationStatics.instance().isOilStatistics = true
        val intent = Intent(this, ContactDeviceActivity::class.java)
        intent.putExtra("ActivityName", "tag_oil_statistics")
        intent.putExtra("userId", userId)
        intent.putExtra("operation_currentName", operationName)
        startActivity(intent)
    }

    private fun openAlarmMap() {
        // Map type 1 opens the Baidu map screen, and any other type opens AlarmMapActivity. Both
        // get the same extras.
        if (MapTypeResolver.getMapType() == 1) {
            val intent = Intent(this, AlarmMapBaiDuActivity::class.java)
            intent.putExtra("title", tvDeviceName.text.toString())
            intent.putExtra("carId", carId)
            intent.putExtra("address", address)
            intent.putExtra(
                "locationTime",
                DateUtils.convertToLocalString(
                    "yyyy-MM-dd HH:mm:ss",
                    startTime
                )
            )
            intent.putExtra("speed", speed)
            // Coordinates travel through the OperationStatics singleton, not the intent, so they
            // must be written before startActivity.
            OperationStatics.instance().lat = lat
            OperationStatics.instance().lon = lon
            OperationStatics.instance().latc = latc
            OperationStatics.instance().lonc = lonc
            OperationStatics.instance().isMoveAlarmMap = true
            startActivity(intent)
        } else {
            val intent = Intent(this, AlarmMapActivity::class.java)
            intent.putExtra("title", tvDeviceName.text.toString())
            intent.putExtra("carId", carId)
            intent.putExtra("address", address)
            intent.putExtra(
                "locationTime",
                DateUtils.convertToLocalString(
                    "yyyy-MM-dd HH:mm:ss",
                    startTime
                )
            )
            intent.putExtra("speed", speed)
            OperationStatics.instance().lat = lat
            OperationStatics.instance().lon = lon
            OperationStatics.instance().latc = latc
            OperationStatics.instance().lonc = lonc
            OperationStatics.instance().isMoveAlarmMap = true
            startActivity(intent)
        }
    }

    // ==================== 加油比较器 ====================

    private class RefuelTimeComparator : Comparator<RefuelData> {
        override fun compare(o1: RefuelData?, o2: RefuelData?): Int {
            try {
                val start = DateUtils.toLocalMillis(o1?.startTime)
                val end = DateUtils.toLocalMillis(o2?.startTime)
                return start.compareTo(end)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return 0
        }
    }

    /**
     * Turns an x index into a month-day label from that item's pointDt, which setupChart has
     * already converted to local time. Indices below 0, or at or beyond the list size, get today's
     * date instead. A new formatter object is created on every call.
     */
    class XAxisDateFormatter(private val list: List<RefuelDayData?>?) : ValueFormatter() {
        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            val mIndex = value.toInt()
            val sdf = SimpleDateFormat("MM-dd", Locale.getDefault())
            return if (mIndex < 0 || mIndex >= list!!.size) {
                sdf.format(Date())
            } else sdf.format(Date(DateUtils.toLocalMillis(list[mIndex]?.pointDt)))
        }
    }
}
