/*
 * Shows mileage statistics for one vehicle over a minute-precision time range: totals for mileage,
 * stops, speeding and fuel, plus a bar chart of mileage per day. The start and end text views hold
 * the only copy of the range, and queryMileageData reads them to send two presenter requests.
 * Presenter results come back through handleErrorMessage, keyed by msg.what. onCreate chooses the
 * vehicle from the intent or saved preferences, and it uses views and pickers that must already be
 * bound and created by then. Picking a new start or end time rewrites both fields and queries
 * again.
 */
package com.valrevan.immediateposition.ui.activity.me.statistics

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyriro.util.StatusBarUtils
import com.blankj.utilcode.util.SPUtils
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.jzxiang.pickerview.TimePickerDialog
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.common.util.date.DateUtils
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.car.CarInfo
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics
import com.valrevan.immediateposition.data.entity.statistics.MileageDayData
import com.valrevan.immediateposition.data.entity.statistics.MileageStatisticsTotalData
import com.valrevan.immediateposition.presenter.statistics2.MileageStatisticsPresenter
import com.valrevan.immediateposition.protocol.ClickTracker
import com.valrevan.immediateposition.protocol.DatePickerHelper
import com.valrevan.immediateposition.ui.activity.me.ContactDeviceActivity
import com.valrevan.immediateposition.ui.widget.MileageMarkerView
import com.umeng.analytics.MobclickAgent
import java.util.Date

class MileageStatisticsActivity : CustomBaseMPActivity<MileageStatisticsPresenter>() {

    private lateinit var deviceNameTv: TextView
    private lateinit var switchDeviceIv: ImageView
    private lateinit var switchDeviceLl: LinearLayout
    private lateinit var totalMileageTitleTv: TextView
    private lateinit var totalMileageTv: TextView
    private lateinit var startTimeTv: TextView
    private lateinit var endTimeTv: TextView
    private lateinit var backIv: ImageView
    private lateinit var travelDaysTv: TextView
    private lateinit var totalSpeedingTv: TextView
    private lateinit var totalStayingTv: TextView
    private lateinit var totalOilVolumeTv: TextView
    private lateinit var barChart: BarChart
    private lateinit var mileageMarkerView: MileageMarkerView

    /**
     * Set only when the intent carries a parcelable "device"; the other entry paths fill carId
     * alone.
     */
    private var device: Device? = null
    private var userId = 0
    private var currentName: String = ""
    /**
     * An empty value means no vehicle is chosen yet, and queryMileageData then sends nothing.
     */
    private var carId: String = ""
    /**
     * Set when the app's map zoom is 5; bindSwitchDeviceClick then attaches no listener, so the
     * switch row does nothing.
     */
    private var hideSwitch = false

    /**
     * The start picker's callback calls updateEndTime and the end picker's calls updateStartTime;
     * each callback is named after the field it reads as the fixed bound.
     */
    private lateinit var startPicker: TimePickerDialog
    private lateinit var endPicker: TimePickerDialog

    /**
     * Resets the ClickTracker flags and marks the OperationStatics singleton as a mileage
     * operation before launching the device chooser, passing the user id and name read in
     * loadDeviceFromIntent.
     */
    private fun openContactDevice() {
        ClickTracker.resetStatisticsFlags()
        OperationStatics.instance().isMileage = true
        val intent = Intent(this, ContactDeviceActivity::class.java)
        intent.putExtra("ActivityName", "OperationMileage")
        intent.putExtra("userId", userId)
        intent.putExtra("operation_currentName", currentName)
        startActivity(intent)
    }

    /**
     * A null list clears the chart data. Otherwise bar i sits at x = i with height mileage / 1000,
     * so a day of 12500 gives a bar of 12.5.
     */
    private fun drawBarChart(dataList: ArrayList<MileageDayData>?, maxYxAisValue: Double) {
        if (dataList == null) {
            barChart.data = null
        } else {
            val entries = ArrayList<BarEntry>()
            val dayLabels = arrayOfNulls<String>(dataList.size)

            for (c in dataList.indices) {
                // Takes characters 5 through 9, which is the MM-dd part of a yyyy-MM-dd string. A
                // shorter day string leaves its label null.
                if (dataList[c].day.length >= 10) {
                    dayLabels[c] = dataList[c].day.substring(5, 10)
                }
                val entry = BarEntry(c.toFloat(), (dataList[c].mileage.toFloat() / 1000))
                entries.add(entry)
            }

            val barDataSet = BarDataSet(entries, "bar")
            barDataSet.setDrawValues(false)
            val barData = BarData(barDataSet)
            barChart.data = barData

            val xAxis = barChart.xAxis
            // A granularity of 1 keeps labels on whole indices, so each label lines up with
            // exactly one bar.
            xAxis.granularity = 1f
            xAxis.setDrawGridLines(false)
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.valueFormatter = DayLabelFormatter(dayLabels)
            // 根据天数控制缩放范围：<12天不缩放，12~20天中等缩放，>20天最大缩放
            when {
                // With 25 days the chart opens zoomed to 4x, so about a quarter of the bars are
                // visible at once; 15 days gives 2x.
                dataList.size > 20 -> barChart.setScaleMinima(4f, 1f)
                dataList.size in 12..20 -> barChart.setScaleMinima(2f, 1f)
                else -> barChart.setScaleMinima(1f, 1f)
            }

            // 初始化Y轴
            barChart.getAxis(YAxis.AxisDependency.RIGHT).isEnabled = false
            val leftAxis = barChart.getAxis(YAxis.AxisDependency.LEFT)
            leftAxis.setDrawGridLines(true)
            leftAxis.enableGridDashedLine(10f, 10f, 0f)
            leftAxis.gridColor = resources.getColor(R.color.line)
            leftAxis.granularity = 1f
            // Leaves headroom of 3 above the tallest bar, in the same divided-by-1000 units as the
            // bars. For example, a maximum of 42000 gives an axis top of 45.
            leftAxis.axisMaximum = maxYxAisValue.toFloat() / 1000 + 3

            leftAxis.axisMinimum = 0f
            leftAxis.axisLineColor = Color.TRANSPARENT

            // 图表整体样式 bar 颜色
            barDataSet.color = Color.BLUE

            barChart.animateY(500)
        }
        // Runs on both branches, so clearing the data also redraws the chart and shows the no-data
        // text.
        barChart.notifyDataSetChanged()
        barChart.invalidate()
    }

    /**
     * X 轴日期标签格式化器
     */
    class DayLabelFormatter(private val dayLabels: Array<String?>) : ValueFormatter() {
        /**
         * Maps a bar's x value back to its day label. An index outside the array gives an empty
         * string; a day whose label was never set gives null.
         */
        override fun getFormattedValue(value: Float): String? {
            val index = value.toInt()
            return if (index >= 0 && index < dayLabels.size) {
                dayLabels[index]
            } else {
                ""
            }
        }
    }

    /**
     * 结束时间选择回调，由 endPicker 调用，参照当前开始时间
     */
    private fun updateStartTime(date: Date) {
        // Parses the current start text back to millis and hands it, with the picked end date and
        // the flag false, to DatePickerHelper. When the helper returns null, both fields keep
        // their values and no query is sent.
        val startTime = DateUtils.parseMinuteToMillis(startTimeTv.text.toString())
        val times = DatePickerHelper.getDateMinuteRange(mContext, date, startTime, false)
        if (times != null) {
            startTimeTv.text = times.first
            endTimeTv.text = times.second
            queryMileageData()
        }
    }

    /**
     * 开始时间选择回调，由 startPicker 调用，参照当前结束时间
     */
    private fun updateEndTime(date: Date) {
        // Mirror of updateStartTime. It keeps the current end as the fixed bound and passes true,
        // so the helper treats the picked date as the start.
        val endTime = DateUtils.parseMinuteToMillis(endTimeTv.text.toString())
        val times = DatePickerHelper.getDateMinuteRange(mContext, date, endTime, true)
        if (times != null) {
            startTimeTv.text = times.first
            endTimeTv.text = times.second
            queryMileageData()
        }
    }

    /**
     * Also runs right after a vehicle is chosen in loadDeviceFromIntent. It cancels any pending
     * presenter requests before starting new ones.
     */
    private fun queryMileageData() {
        if (carId == "") return
        getPresenter().cancelRequests()
        showLoading()
        // Appending ":00" to the start and ":59" to the end makes the whole end minute part of the
        // range. Both bounds are turned from local time to UTC, and both requests use the same
        // bounds. Their results come back as msg.what 1 and 3.
        getPresenter().loadMileageTotal(carId, DateUtils.localToUTC("${startTimeTv.text}:00"), DateUtils.localToUTC("${endTimeTv.text}:59"))
        getPresenter().loadMileageDetails(carId, DateUtils.localToUTC("${startTimeTv.text}:00"), DateUtils.localToUTC("${endTimeTv.text}:59"))
    }

    /**
     * 初始化图表：空数据样式、去描述/图例、MarkView、双指缩放
     */
    private fun initBarChart() {
        // 无数据时的提示文字
        barChart.setNoDataText(getString(R.string.no_data))
        // 隐藏右下角描述文字
        barChart.description.isEnabled = false
        // 隐藏图例
        barChart.legend.isEnabled = false

        barChart.setBackgroundColor(Color.WHITE)
        barChart.xAxis.setDrawGridLines(false)
        // 允许y轴方向的拖动
        barChart.setDragYEnabled(true)
        // 允许x轴方向的缩放
        barChart.setScaleXEnabled(true)
        // The marker is attached to the chart here, but it only gets its data in
        // handleErrorMessage case 3, through setMileageList.
        mileageMarkerView = MileageMarkerView(this, R.layout.mileage_markerview)
        mileageMarkerView.chartView = barChart
    }

    /**
     * Chooses the vehicle in this order: a parcelable "device" extra, then a "card_ids" string
     * extra, then a car id saved in SPUtils under the entry user id. If none is present, it opens
     * the device chooser instead of querying.
     */
    private fun loadDeviceFromIntent() {
        val mapZoom = PosApp.getInstance().mapZoom
        if (mapZoom == 5) {
            switchDeviceIv.visibility = View.GONE
            hideSwitch = true
        }
        intent?.let {
            val user = AddressResolver.getUser()
            if (user != null) {
                userId = AddressResolver.getUser().userId
                currentName = AddressResolver.getUser().currentName ?: ""
            }
            if (it.getParcelableExtra<Device>("device") != null) {
                device = it.getParcelableExtra<Device>("device")
                carId = device?.carId.toString()
                deviceNameTv.text = device?.machineName
                queryMileageData()
            } else if (it.getStringExtra("card_ids") != null) {
                carId = it.getStringExtra("card_ids") ?: ""
                deviceNameTv.text = it.getStringExtra("name")
                queryMileageData()
            } else {
                // Only this path has no name to show, so loadCarInfo fetches it; the reply arrives
                // as msg.what 2.
                if (SPUtils.getInstance().getString(PosApp.getInstance().entryUserId.toString(), "") != "") {
                    carId = SPUtils.getInstance().getString(PosApp.getInstance().entryUserId.toString(), "")!!
                    if (carId == "") return
                    getPresenter().loadCarInfo(carId)
                    queryMileageData()
                } else openContactDevice()
            }
        }
    }

    /**
     * Has to run after loadDeviceFromIntent, because that is where hideSwitch is set; onCreate
     * keeps this order.
     */
    private fun bindSwitchDeviceClick() {
        if (!hideSwitch) {
            switchDeviceLl.setOnClickListener {
                openContactDevice()
            }
        }
    }

    /**
     * 默认时间范围，并创建开始/结束时间选择器
     */
    private fun initTimeRange() {
        // The range defaults to daysAgoStartOfDay(6) through the current minute, in the same
        // minute format that queryMileageData extends with seconds.
        startTimeTv.text = DateUtils.daysAgoStartOfDay(6)
        endTimeTv.text = DateUtils.currentMinuteString()
        startPicker = DatePickerHelper.createDatePickerWithTitle(resources, R.string.start_time) { _, millis ->
            updateEndTime(Date(millis))
        }
        endPicker = DatePickerHelper.createDatePickerWithTitle(resources, R.string.end_time) { _, millis ->
            updateStartTime(Date(millis))
        }
    }

    override fun createPresenter(): MileageStatisticsPresenter {
        return MileageStatisticsPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mileage_statistics
    }

    override fun initListener() {
        backIv.setOnClickListener {
            onBackPressed()
        }
        startTimeTv.setOnClickListener {
            // The isAdded check stops a quick second tap from showing a dialog fragment that is
            // already added, which the fragment manager would reject.
            if (!startPicker.isAdded) {
                startPicker.show(supportFragmentManager, "")
            }
        }
        endTimeTv.setOnClickListener {
            if (!endPicker.isAdded) {
                endPicker.show(supportFragmentManager, "")
            }
        }
    }

    override fun initData() {
        initTimeRange()
    }

    override fun initView() {
        deviceNameTv = findViewById(R.id.tv_device_name)
        switchDeviceIv = findViewById(R.id.iv_switch_device)
        switchDeviceLl = findViewById(R.id.ll_switch_device)
        totalMileageTitleTv = findViewById(R.id.tv_total_mileage_title)
        totalMileageTv = findViewById(R.id.tv_total_mileage)
        startTimeTv = findViewById(R.id.tv_start_time)
        endTimeTv = findViewById(R.id.tv_end_time)
        backIv = findViewById(R.id.iv_back)
        travelDaysTv = findViewById(R.id.tv_travel_days)
        totalSpeedingTv = findViewById(R.id.tv_total_speeding)
        totalStayingTv = findViewById(R.id.tv_total_staying)
        totalOilVolumeTv = findViewById(R.id.tv_total_oil_volume)
        this.barChart = findViewById(R.id.bc)

        totalMileageTitleTv.text = getString(R.string.kilometers_km)
        initBarChart()
    }

    /**
     * Dispatches presenter results by msg.what: 1 carries the totals, 3 the list of days and 2 the
     * vehicle info. Any other value is ignored.
     */
    override fun handleErrorMessage(msg: Message) {
        when (msg.what) {
            1 -> {
                val mileageStatisticsTotalData = msg.obj as MileageStatisticsTotalData
                // The fuel total is shown with an "L" suffix, and the stop and speeding counts
                // each get a localized suffix.
                val totalOilVolume = mileageStatisticsTotalData.fuelConsumptionSum.toString() + "L"
                val totalStaying = mileageStatisticsTotalData.stops.toString() + getString(R.string.stopping)
                val totalSpeeding = mileageStatisticsTotalData.overSpeeds.toString() + getString(R.string.stopping)
                totalOilVolumeTv.text = totalOilVolume
                totalStayingTv.text = totalStaying
                totalSpeedingTv.text = totalSpeeding
                totalMileageTv.text = mileageStatisticsTotalData.totalMileage
            }

            3 -> {
                val dataList = msg.obj as ArrayList<MileageDayData>
                // An empty list shows zero travel days and clears the chart through the null
                // branch of drawBarChart.
                if (dataList.size == 0) {
                    val travelDays = 0.toString() + getString(R.string.preparative)
                    travelDaysTv.text = travelDays
                    drawBarChart(null, 0.0)
                    return
                }
                // 最大里程值
                var maxYxAisValue = dataList[0].mileage
                var travelDays = 0
                for (mileageDayData in dataList) {
                    if (mileageDayData.mileage != 0.0) {
                        travelDays++
                    }
                    if (maxYxAisValue < mileageDayData.mileage) {
                        maxYxAisValue = mileageDayData.mileage
                    }
                }
                val travel = travelDays.toString() + getString(R.string.preparative)
                travelDaysTv.text = travel
                // The marker gets the same list as the chart, so a highlighted bar's x index picks
                // out the matching day.
                mileageMarkerView.setMileageList(dataList)
                drawBarChart(dataList, maxYxAisValue)
            }

            2 -> {
                // 设备信息加载成功
                val info = msg.obj as CarInfo
                deviceNameTv.text = info.machineName
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBar(this, null)
        loadDeviceFromIntent()
        bindSwitchDeviceClick()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending requests so that no result is delivered to this activity's views after
        // it is destroyed.
        getPresenter().cancelRequests()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume so that the Umeng analytics agent records the time this screen is in
        // the foreground.
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }
}
