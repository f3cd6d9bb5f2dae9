/*
 * Shows a line chart of in-vehicle temperature readings for one device over a chosen time window,
 * with the highest and lowest values and one legend row per probe. The device comes from the
 * launching intent, from an id stored in SPUtils, or from the device picker. loadTemperatureData
 * then asks TemperatureStatisticsPresenter for samples, and the results come back through
 * handleErrorMessage, which computes the extremes and then calls setupChart and updateChartData. A
 * right-hand drawer edits a pending preset and interval, and only the confirm button copies them
 * into the start and end text views that every query reads.
 */
package com.valrevan.immediateposition.ui.activity.me.statistics

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.blankj.utilcode.util.SPUtils
import com.donkingliang.labels.LabelsView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import android.widget.PopupWindow
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.api.AddressResolver as PosClient
import com.valrevan.immediateposition.protocol.ClickTracker
import com.valrevan.immediateposition.common.util.date.DateUtils
import com.valrevan.immediateposition.command.codec.DoubleFormatter
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.car.CarInfo
import com.valrevan.immediateposition.data.entity.car.CarTemperature
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.professionalostattistics.ProfessionalAllStatics
import com.valrevan.immediateposition.presenter.statistics2.TemperatureStatisticsPresenter
import com.valrevan.immediateposition.ui.activity.me.ContactDeviceActivity
import com.valrevan.immediateposition.ui.widget.TemperatureMarkerView
import com.cyriro.util.StatusBarUtils
import com.umeng.analytics.MobclickAgent
import net.velvarex.R
import java.util.Date
import java.util.LinkedList

/**
 * 职责：展示由车机上报的车载温度的数据.
 */
class TemperatureStatisticsActivity : CustomBaseMPActivity<TemperatureStatisticsPresenter>() {

    private lateinit var legendTemThreeTv: TextView
    /**
     * Legend row containers, one per probe; handleErrorMessage shows the first N of them when the
     * data reports N probes, and hides all four when a load returns no samples.
     */
    private lateinit var legendZeroContainer: LinearLayout
    private lateinit var legendOneContainer: LinearLayout
    private lateinit var legendTwoContainer: LinearLayout
    private lateinit var legendThreeContainer: LinearLayout
    private lateinit var statisticsIntervalTitleTv: TextView
    /**
     * Committed preset index (0, 1 or 2) from the last confirmed filter; onDrawerOpened uses it to
     * restore the label selection, which drops any choice that was never confirmed.
     */
    private var selectedFilter: Int = 0

    private lateinit var drawerLayout: DrawerLayout
    private lateinit var stopDurationFilterEt: EditText
    private lateinit var resetBtn: Button
    private lateinit var sureBtn: Button
    private lateinit var alarmTimeLabels: LabelsView
    /**
     * Pending preset index, set by label clicks or by reset; it is copied into selectedFilter only
     * when the confirm button accepts the input.
     */
    private var durationType = 0
    /**
     * Pending window bounds at minute precision; they reach startTimeTv and endTimeTv, and so the
     * query, only on confirm.
     */
    private var startTime = ""
    private var endTime = ""
    private lateinit var durationTipLayout: LinearLayout
    /**
     * Built lazily by showTipPopup on first use and then reused; tipContentTv is bound at the same
     * time.
     */
    private var tipPopup: PopupWindow? = null
    private lateinit var tipContentTv: TextView
    /**
     * Empty until a device is resolved; loadTemperatureData does nothing while it stays empty.
     */
    private var carId: String = ""
    private var userName: String = ""
    /**
     * Interval passed as the last argument of every temperature query; the confirm button accepts
     * only values above zero, and reset puts 5 back into the field.
     */
    private var duration = 5
    private var device: Device? = null

    // 专业模式
    private var professionalMode = false
    /**
     * Taken from the current user in parseIntentData and forwarded to the device picker; it stays
     * 0 when there is no current user.
     */
    private var userId: Int = 0

    /**
     * Samples of the latest load, with pointDt rewritten to a local time string; the position of a
     * sample in this list is the X value of every point drawn for it.
     */
    private var temperatureList: ArrayList<CarTemperature> = ArrayList()
    /**
     * X-axis labels, one per sample index, read by the axis formatter in setupChart; indices
     * outside the array get an empty label.
     */
    private var timeLabels: Array<String?> = arrayOfNulls(0)
    /**
     * Extremes over the active probes of the latest non-empty load; maxTemperature also sets both
     * Y-axis bounds in setupChart.
     */
    private var maxTemperature = 0f
    private var minTemperature = 0f
    /**
     * Highest tempCount across the loaded samples; only 1 to 4 produce series, so any other value,
     * including 0 after an empty load, leaves the chart without data sets.
     */
    private var maxTemperatureCount = 0

    /**
     * Receives the probe count and the sample list through setData on every load, before the chart
     * is rebuilt.
     */
    private lateinit var tempMarker: TemperatureMarkerView
    private lateinit var deviceNameTv: TextView
    private lateinit var switchDeviceIv: ImageView
    private lateinit var switchDeviceLl: LinearLayout
    private lateinit var highestTemperatureTitleTv: TextView
    private lateinit var lowestTemperatureTitleTv: TextView
    private lateinit var highestTemperatureTv: TextView
    private lateinit var lowestTemperatureTv: TextView
    private lateinit var startTimeTv: TextView
    private lateinit var endTimeTv: TextView
    private lateinit var backIv: ImageView
    private lateinit var filterIv: ImageView
    private lateinit var chart: LineChart
    private lateinit var legendTemZeroTv: TextView
    private lateinit var legendTemOneTv: TextView
    private lateinit var legendTemTwoTv: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // parseIntentData must run before setupSwitchDevice, because it sets professionalMode,
        // which decides whether the device row gets a click listener; both read lateinit views,
        // which must already be bound here or Kotlin throws UninitializedPropertyAccessException.
        StatusBarUtils.setStatusBar(this, null)

        // 解析传递数据
        parseIntentData()
        // 切换设备
        setupSwitchDevice()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_temperature_statistics
    }

    override fun createPresenter(): TemperatureStatisticsPresenter {
        return TemperatureStatisticsPresenter()
    }

    /**
     * Gives startTimeTv and endTimeTv their text before the first query, since loadTemperatureData
     * builds its window from those views.
     */
    override fun initData() {
        initDefaultTime()
    }

    override fun initView() {
        // Initialize views
        deviceNameTv = findViewById(R.id.statisticsMachineNameTv)
        switchDeviceIv = findViewById(R.id.switch_device)
        switchDeviceLl = findViewById(R.id.switch_device_ll)
        highestTemperatureTitleTv = findViewById(R.id.highest_temperature_title_tv)
        lowestTemperatureTitleTv = findViewById(R.id.lowest_temperature_title_tv)
        highestTemperatureTv = findViewById(R.id.highest_temperature_unit_tv)
        lowestTemperatureTv = findViewById(R.id.lowest_temperature_unit_tv)
        startTimeTv = findViewById(R.id.startTimeTv)
        endTimeTv = findViewById(R.id.endTimeTv)
        backIv = findViewById(R.id.ivBack)
        filterIv = findViewById(R.id.iv_filter)
        val legendLayout = findViewById<RelativeLayout>(R.id.rl_bottom_title_layout)
        val legendGroup =
            findViewById<LinearLayout>(R.id.temperature_statistics_legend_ll)
        chart = findViewById(R.id.temperatureChart)
        legendTemZeroTv = findViewById(R.id.leg_tem_zero_tv)
        legendTemOneTv = findViewById(R.id.leg_tem_one_tv)
        legendTemTwoTv = findViewById(R.id.leg_tem_two_tv)
        legendTemThreeTv = findViewById<TextView>(R.id.leg_tem_three_tv)

        legendZeroContainer = findViewById<LinearLayout>(R.id.temperature_statistics_legend_container_zero_ll)
        legendOneContainer = findViewById<LinearLayout>(R.id.temperature_statistics_legend_container_one_ll)
        legendTwoContainer = findViewById<LinearLayout>(R.id.temperature_statistics_legend_container_two_ll)
        legendThreeContainer = findViewById<LinearLayout>(R.id.temperature_statistics_legend_container_three_ll)

        statisticsIntervalTitleTv = findViewById(R.id.statistics_interval_tv)
        highestTemperatureTitleTv.text = getString(R.string.temperature_statistics_highest_temperature)
        lowestTemperatureTitleTv.text = getString(R.string.temperature_statistics_lowest_temperature)
        // Legend titles reuse the probe display strings with every half-width colon removed, so a
        // string such as "Probe 1:" becomes "Probe 1".
        val zeroTitle =
            getString(R.string.temperature_show_zero).replace(":", "")
        val oneTitle =
            getString(R.string.temperature_show_one).replace(":", "")
        val twoTitle =
            getString(R.string.temperature_show_two).replace(":", "")
        val threeTitle =
            getString(R.string.temperature_show_three).replace(":", "")
        legendTemZeroTv.setText(zeroTitle)
        legendTemOneTv.setText(oneTitle)
        legendTemTwoTv.setText(twoTitle)
        legendTemThreeTv.setText(threeTitle)
        // 只去掉一种冒号：半角优先，否则去掉全角
        var intervalTitle = getString(R.string.statistics_interval)
        if (intervalTitle.contains(":")) {
            intervalTitle = intervalTitle.replace(":", "")
        } else if (intervalTitle.contains("：")) {
            intervalTitle = intervalTitle.replace("：", "")
        }
        statisticsIntervalTitleTv.text = intervalTitle

        drawerLayout = findViewById(R.id.drawer_layout)
        stopDurationFilterEt = findViewById(R.id.stop_duration_filter_et)
        durationTipLayout = findViewById(R.id.duration_tip_layout)
        alarmTimeLabels = findViewById(R.id.alarm_time_labels)
        resetBtn = findViewById(R.id.reset_btn)
        sureBtn = findViewById(R.id.sure_btn)

        // Shown whenever the chart has no data, which covers the time before the first response
        // and any load that yields no data sets.
        chart.setNoDataText(getString(R.string.waiting_for_loading))
        tempMarker = TemperatureMarkerView(this@TemperatureStatisticsActivity, R.layout.custom_marker)

        // 隐藏当前无需展示的titleView
        val startTitle = findViewById<View>(R.id.tv_start)
        startTitle.visibility = View.GONE
        val endTitle = findViewById<View>(R.id.tv_end)
        endTitle.visibility = View.GONE
    }

    override fun initListener() {
        backIv.setOnClickListener { v: View? ->
            onBackPressed()
        }
        // Toggles the filter drawer anchored at the end edge.
        filterIv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END)
                } else {
                    drawerLayout.openDrawer(Gravity.END)
                }
            }

        })

        // The hint popup is anchored on the condition icon rather than on the tapped row.
        durationTipLayout.setOnClickListener {
            val icon = findViewById<ImageView>(R.id.iv_condition)
            showTipPopup(icon)
        }

        startTimeTv.setOnClickListener { }
        endTimeTv.setOnClickListener { }

        // 状态监听
        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            // Refills the field and the label selection from the committed duration and
            // selectedFilter each time the drawer opens, so edits left unconfirmed are no longer
            // shown.
            override fun onDrawerOpened(drawerView: View) {
                // 设置停留时长
                stopDurationFilterEt.setText(duration.toString())
                durationType = selectedFilter
                startTime = startTimeTv.text.toString()
                // 设置标签选中
                when (selectedFilter) {
                    0 -> alarmTimeLabels.setSelects(*intArrayOf(0))
                    1 -> alarmTimeLabels.setSelects(*intArrayOf(1))
                    2 -> alarmTimeLabels.setSelects(*intArrayOf(2))
                }
            }

            override fun onDrawerClosed(drawerView: View) {
            }

            override fun onDrawerStateChanged(newState: Int) {
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }
        })
        // 重置
        resetBtn.setOnClickListener {
            // Restores the field and the pending preset to the defaults; nothing is committed or
            // reloaded until confirm.
            stopDurationFilterEt.setText("5")
            durationType = 0 //默认选中今日
            startTime = DateUtils.getCurrentTimeInteger()
            alarmTimeLabels.setSelects(*intArrayOf(durationType))
        }
        // 确认
        sureBtn.setOnClickListener {
            // An empty field, or a value of zero or less, keeps the drawer open and shows a toast;
            // otherwise the pending window and preset are committed and a new query is sent.
            if (stopDurationFilterEt.getText().toString() == "" || (stopDurationFilterEt.getText()
                    .toString().toIntOrNull() ?: -1) <= 0
            ) {
                showToast(getString(R.string.input_interval_time))
            } else {
                duration = stopDurationFilterEt.getText().toString().toInt()
                // loadTemperatureData reads the window from these text views, so they have to be
                // updated before it is called below.
                endTime = DateUtils.getCurrentAllTime(Date())
                startTimeTv.text = startTime
                endTimeTv.text = endTime
                // Recorded so that onDrawerOpened can select this preset again the next time the
                // drawer opens.
                selectedFilter = durationType
                hideSoftInput()
                drawerLayout.closeDrawer(Gravity.END)
                loadTemperatureData()
            }
        }

        setupTimeLabels()
    }


    private fun setupTimeLabels() {
        alarmTimeLabels.setSelectType(LabelsView.SelectType.SINGLE)
        alarmTimeLabels.setOnLabelClickListener(object : LabelsView.OnLabelClickListener {
            override fun onLabelClick(label: TextView, data: Any?, position: Int) {
                // Switching to SINGLE_IRREVOCABLY on the first click keeps one label selected at
                // all times, so tapping the chosen label again cannot clear it.
                alarmTimeLabels.setSelectType(LabelsView.SelectType.SINGLE_IRREVOCABLY)
                alarmTimeLabels.setSelects(*intArrayOf(position))
                // Only the pending window changes here; the query waits for the confirm button.
                applyDurationPreset(position)
            }
        })
        // Label positions 0 to 2 map to the presets in applyDurationPreset; position 0 starts
        // selected to match the window set by initDefaultTime.
        alarmTimeLabels.setLabels(presenter.getTemperatureLabels(resources))
        alarmTimeLabels.setSelects(*intArrayOf(0))
    }

    /**
     * Runs after every load, because the Y-axis bounds depend on the newly computed
     * maxTemperature.
     */
    private fun setupChart() {
        // Set up the LineChart properties
        val description = chart.description
        description.isEnabled = false
        // 可缩小
        chart.isScaleXEnabled = true
        chart.isScaleYEnabled = true
        // 可拖动
        chart.isDragEnabled = true
        val legend = chart.legend
        legend.isEnabled = false
        // zoom is relative to the current scale; handleErrorMessage calls fitScreen first, so each
        // load starts again at a 20x horizontal zoom instead of multiplying the previous one.
        chart.zoom(20f, 1f, 0f, 0f)
        chart.marker = tempMarker

        chart.setExtraLeftOffset(15f)
        chart.setExtraRightOffset(15f)

        // 设置X轴属性
        val xAxis = chart.xAxis
        xAxis.disableGridDashedLine()
        xAxis.setGranularity(1f) // minimum step between X-values
        xAxis.axisMinimum = 0f // start at zero at the X-axis
        xAxis.labelCount = 3
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textSize = 8f
        xAxis.gridColor = Color.TRANSPARENT
        // X values are sample indices, and the label is that sample's local time: a value of 2.0
        // shows timeLabels[2], and a value past the last index shows nothing.
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                val index = value.toInt()
                if (index >= 0 && index < timeLabels.size) {
                    return timeLabels[index] ?: ""
                } else {
                    return ""
                }
            }
        }

        // 设置Y轴属性
        val leftAxis = chart.axisLeft
        val rightAxis = chart.axisRight
        rightAxis.isEnabled = false

        leftAxis.enableGridDashedLine(10f, 10f, 0f)
        leftAxis.setZeroLineColor(Color.WHITE)
        leftAxis.setGranularity(1f)
        // The bounds come from maxTemperature, and the minimum also drops below minTemperature:
        // a maximum of 30 gives an axis from -50 to 35, and a maximum of -10 gives -30 to -5.
        leftAxis.setAxisMaximum(maxTemperature + 5);
        leftAxis.setAxisMinimum(Math.min(-Math.abs(maxTemperature), minTemperature) - 20);
        leftAxis.setLabelCount(3)
        leftAxis.setAxisLineColor(Color.TRANSPARENT)
    }

    /**
     * Builds one straight-line series per probe in the given color, with no circles at the points
     * and only a vertical highlight line when a point is selected.
     */
    private fun createLineDataSet(values: ArrayList<Entry>, label: String, color: Int): LineDataSet {
        val lineDataSet = LineDataSet(values, label)
        lineDataSet.cubicIntensity = 0.2f
        lineDataSet.setDrawFilled(false)
        // 隐藏圆圈点
        lineDataSet.setDrawCircles(false)
        lineDataSet.setDrawCircleHole(false)
        lineDataSet.lineWidth = 2f
        lineDataSet.circleRadius = 5f
        lineDataSet.setCircleColor(color)
        lineDataSet.highLightColor = Color.parseColor("#999999")
        lineDataSet.color = color
        // 隐藏y轴高亮显示
        lineDataSet.setDrawHorizontalHighlightIndicator(false)

        // The fill baseline is the left axis minimum, read each time the formatter is asked for
        // it.
        lineDataSet.fillFormatter = IFillFormatter { dataSet: ILineDataSet?, dataProvider: LineDataProvider? ->
            val leftAxis = chart.axisLeft
            leftAxis.axisMinimum
        }

        lineDataSet.mode = LineDataSet.Mode.LINEAR

        return lineDataSet
    }

    /**
     * In professional mode the device row gets no listener, which matches the switch icon that
     * parseIntentData hides.
     */
    private fun setupSwitchDevice() {
        if (!professionalMode) {
            switchDeviceLl.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    startContactDeviceActivity()
                }

            })
        }
    }

    /**
     * Resolves the device in priority order: a Parcelable Device extra, then a card_ids string
     * with its name extra, then a car id stored in SPUtils under the entry user id, and finally
     * the device picker when none of these is present.
     */
    private fun parseIntentData() {
        val zoom = PosApp.getInstance().mapZoom
        // A map zoom of exactly 5 puts the screen into professional mode and hides the switch
        // icon.
        if (zoom == 5) {
            switchDeviceIv.visibility = View.GONE
            professionalMode = true
        }
        if (intent != null) {
            // userName falls back to "--" when the current user has no name; userId and userName
            // are passed on only to the device picker.
            if (PosClient.getCurrentUser() != null) {
                userId = PosClient.getCurrentUser().userId
                if (PosClient.getCurrentUser().currentName == null || TextUtils.isEmpty(
                        PosClient.getCurrentUser().currentName
                    )
                ) {
                    userName = "--"
                } else {
                    userName = PosClient.getCurrentUser().currentName
                }
            }
            if (intent.getParcelableExtra<Device>("device") != null) {
                device = intent.getParcelableExtra("device")
                carId = device?.carId.toString()
                deviceNameTv.setText(device?.machineName)
                loadTemperatureData()
            } else if (intent.getStringExtra("card_ids") != null) {
                carId = intent.getStringExtra("card_ids") ?: ""
                deviceNameTv.setText(intent.getStringExtra("name"))
                loadTemperatureData()
            } else if (SPUtils.getInstance().getString(PosApp.getInstance().entryUserId.toString(), "") != ""
            ) {
                // A stored id carries no device name, so loadCarInfo is asked for the car's
                // details; a CarInfo arriving as message 2 in handleErrorMessage sets the name.
                carId = SPUtils.getInstance().getString(PosApp.getInstance().entryUserId.toString(), "")
                if (carId == "") return
                presenter.loadCarInfo(carId)
                loadTemperatureData()
            } else {
                startContactDeviceActivity()
            }
        }
    }

    /**
     * Sets the pending start for the chosen preset and always moves the pending end to now; a
     * preset outside 0 to 2 keeps the previous start and durationType.
     */
    private fun applyDurationPreset(preset: Int) {
        // 计算时间段
        when (preset) {
            0 -> {
                startTime = DateUtils.getCurrentTimeInteger()
                durationType = 0
            }

            1 -> {
                startTime = DateUtils.getBeforeDayAllTime(2)
                durationType = 1
            }

            2 -> {
                startTime = DateUtils.getBeforeDayAllTime(6)
                durationType = 2
            }
        }
        endTime = DateUtils.getCurrentAllTime(Date())
    }

    /**
     * Sets the shared ProfessionalAllStatics flag and resets the ClickTracker flags before opening
     * the picker; the extras tell the picker which screen asked and for which user, and this
     * activity is not finished.
     */
    private fun startContactDeviceActivity() {
        ClickTracker.resetStatisticsFlags()
        ProfessionalAllStatics.instance().isProfessionalTempertureStatistics = true
        // 进入选择设备页面
        val intent = Intent(
            this@TemperatureStatisticsActivity,
            ContactDeviceActivity::class.java
        )
        intent.putExtra(
            "ActivityName",
            "ProfessionalTemperStatistics"
        )
        intent.putExtra("userId", userId)
        intent.putExtra("operation_currentName", userName)
        startActivity(intent)
    }

    private fun initDefaultTime() {
        startTime = DateUtils.getCurrentTimeInteger()
        startTimeTv.text = startTime

        endTime = DateUtils.getCurrentAllTime(Date())
        endTimeTv.text = endTime
    }

    /**
     * Any presenter request still running is cancelled before a new one is sent.
     */
    private fun loadTemperatureData() {
        if (carId == "") return

        presenter.cancelRequests()
        showLoading()
        // The text views hold local times at minute precision; appending :00 and :59 makes the
        // window cover whole minutes, so 08:00 to 08:30 becomes 08:00:00 to 08:30:59, and both
        // ends are then converted to UTC.
        presenter.loadTemperatureData(
            carId,
            DateUtils.localToUTC(startTimeTv.text.toString() + ":00"),
            DateUtils.localToUTC(endTimeTv.text.toString() + ":59"),
            duration
        )
    }

    /**
     * Receives presenter results by message code: code 1 carries the list of temperature samples
     * and code 2 carries the car info.
     */
    override fun handleErrorMessage(msg: Message) {
        when (msg.what) {
            1 -> {
                val temperatureData = msg.obj as ArrayList<CarTemperature>
                // Resets zoom and pan so that the relative zoom in setupChart starts again from
                // scale 1.
                chart.fitScreen()
                temperatureList.clear()
                // The probe count is recomputed from scratch on every load.
                maxTemperatureCount = 0
                if (temperatureData.size != 0) {
                    // The incoming list replaces the field as a reference; its elements are then
                    // changed in place.
                    temperatureList = temperatureData
                    timeLabels = arrayOfNulls<String?>(temperatureData.size)
                    for (i in temperatureList.indices) {
                        // pointDt is converted to a local time string in place, so the marker and
                        // the axis labels both see the converted value.
                        temperatureList[i].pointDt = DateUtils.convertToLocalString(
                            "yyyy-MM-dd HH:mm:ss",
                            temperatureList[i].pointDt
                        )
                        timeLabels[i] = temperatureList[i].pointDt
                        // Samples can report different probe counts, and the largest one decides
                        // how many probes are scanned and drawn: counts of 1, 3 and 2 give 3.
                        if (maxTemperatureCount < temperatureList[i].tempCount) {
                            maxTemperatureCount = temperatureList[i].tempCount
                        }
                    }
                    tempMarker.setData(maxTemperatureCount, temperatureList)
                    // Both extremes start from probe 0 of the first sample; for example, probe
                    // readings of 21.5, 19.0 and 23.2 across the samples end as 23.2 and 19.0.
                    maxTemperature = temperatureList[0].temperature0.toFloat()
                    minTemperature = temperatureList[0].temperature0.toFloat()
                    legendZeroContainer.visibility = View.GONE
                    legendOneContainer.visibility = View.GONE
                    legendTwoContainer.visibility = View.GONE
                    legendThreeContainer.visibility = View.GONE
                    for (i in temperatureList.indices) {
                        // Each branch shows the legend rows for the active probes and widens the
                        // extremes with their readings; a count outside 1 to 4 leaves both
                        // extremes at the first reading.
                        when (maxTemperatureCount) {
                            1 -> {
                                legendZeroContainer.visibility = View.VISIBLE
                                if (maxTemperature < temperatureList[i].temperature0) {
                                    maxTemperature = temperatureList[i].temperature0.toFloat()
                                }
                                if (minTemperature > temperatureList[i].temperature0) {
                                    minTemperature = temperatureList[i].temperature0.toFloat()
                                }
                            }

                            2 -> {
                                legendZeroContainer.visibility = View.VISIBLE
                                legendOneContainer.visibility = View.VISIBLE
                                if (maxTemperature < temperatureList[i].temperature0) {
                                    maxTemperature = temperatureList[i].temperature0.toFloat()
                                }
                                if (maxTemperature < temperatureList[i].temperature1) {
                                    maxTemperature = temperatureList[i].temperature1.toFloat()
                                }
                                if (minTemperature > temperatureList[i].temperature0) {
                                    minTemperature = temperatureList[i].temperature0.toFloat()
                                }
                                if (minTemperature > temperatureList[i].temperature1) {
                                    minTemperature = temperatureList[i].temperature1.toFloat()
                                }
                            }

                            3 -> {
                                legendZeroContainer.visibility = View.VISIBLE
                                legendOneContainer.visibility = View.VISIBLE
                                legendTwoContainer.visibility = View.VISIBLE
                                if (maxTemperature < temperatureList[i].temperature0) {
                                    maxTemperature = temperatureList[i].temperature0.toFloat()
                                }
                                if (maxTemperature < temperatureList[i].temperature1) {
                                    maxTemperature = temperatureList[i].temperature1.toFloat()
                                }
                                if (maxTemperature < temperatureList[i].temperature2) {
                                    maxTemperature = temperatureList[i].temperature2.toFloat()
                                }
                                if (minTemperature > temperatureList[i].temperature0) {
                                    minTemperature = temperatureList[i].temperature0.toFloat()
                                }
                                if (minTemperature > temperatureList[i].temperature1) {
                                    minTemperature = temperatureList[i].temperature1.toFloat()
                                }
                                if (minTemperature > temperatureList[i].temperature2) {
                                    minTemperature = temperatureList[i].temperature2.toFloat()
                                }
                            }

                            4 -> {
                                legendZeroContainer.visibility = View.VISIBLE
                                legendOneContainer.visibility = View.VISIBLE
                                legendTwoContainer.visibility = View.VISIBLE
                                legendThreeContainer.visibility = View.VISIBLE
                                if (maxTemperature < temperatureList[i].temperature0) {
                                    maxTemperature = temperatureList[i].temperature0.toFloat()
                                }
                                if (maxTemperature < temperatureList[i].temperature1) {
                                    maxTemperature = temperatureList[i].temperature1.toFloat()
                                }
                                if (maxTemperature < temperatureList[i].temperature2) {
                                    maxTemperature = temperatureList[i].temperature2.toFloat()
                                }
                                if (maxTemperature < temperatureList[i].temperature3) {
                                    maxTemperature = temperatureList[i].temperature3.toFloat()
                                }
                                if (minTemperature > temperatureList[i].temperature0) {
                                    minTemperature = temperatureList[i].temperature0.toFloat()
                                }
                                if (minTemperature > temperatureList[i].temperature1) {
                                    minTemperature = temperatureList[i].temperature1.toFloat()
                                }
                                if (minTemperature > temperatureList[i].temperature2) {
                                    minTemperature = temperatureList[i].temperature2.toFloat()
                                }
                                if (minTemperature > temperatureList[i].temperature3) {
                                    minTemperature = temperatureList[i].temperature3.toFloat()
                                }
                            }
                        }
                    }

                    // Both extremes are shown rounded to one decimal place.
                    highestTemperatureTv.text = DoubleFormatter.formatOneDecimal(maxTemperature.toDouble())
                    lowestTemperatureTv.text = DoubleFormatter.formatOneDecimal(minTemperature.toDouble())
                } else {
                    // No samples: all legend rows are hidden and the extremes show a dash;
                    // maxTemperatureCount stays 0, so updateChartData clears the chart.
                    legendZeroContainer.visibility = View.GONE
                    legendOneContainer.visibility = View.GONE
                    legendTwoContainer.visibility = View.GONE
                    legendThreeContainer.visibility = View.GONE
                    highestTemperatureTv.text = "-"
                    lowestTemperatureTv.text = "-"
                }

                // The axes are set up with the new extremes before the series are built and set.
                setupChart()
                updateChartData()
            }

            2 -> {
                // 显示车辆信息
                val data = msg.obj as CarInfo
                deviceNameTv.text = data.machineName
            }
        }
    }

    /**
     * Builds four index-aligned series, one per probe, with X equal to the sample index; only the
     * first maxTemperatureCount of them become data sets, labelled with the temperature string
     * plus 1 to 4 and colored temper_color1 to temper_color4.
     */
    private fun updateChartData() {
        val entries0: ArrayList<Entry> = ArrayList<Entry>()
        val entries1: ArrayList<Entry> = ArrayList<Entry>()
        val entries2: ArrayList<Entry> = ArrayList<Entry>()
        val entries3: ArrayList<Entry> = ArrayList<Entry>()


        var i = 0
        val size = temperatureList.size
        while (i < size) {
            val temperature0 = temperatureList[i].temperature0
            val temperature1 = temperatureList[i].temperature1
            val temperature2 = temperatureList[i].temperature2
            val temperature3 = temperatureList[i].temperature3
            entries0.add(Entry(i.toFloat(), temperature0.toFloat()))
            entries1.add(Entry(i.toFloat(), temperature1.toFloat()))
            entries2.add(Entry(i.toFloat(), temperature2.toFloat()))
            entries3.add(Entry(i.toFloat(), temperature3.toFloat()))
            i++
        }

        val dataSets: MutableList<ILineDataSet> = LinkedList<ILineDataSet>()
        when (maxTemperatureCount) {
            1 -> {
                dataSets.add(
                    createLineDataSet(
                        entries0,
                        "${resources.getString(R.string.temperature)}1",
                        resources.getColor(R.color.temper_color1)
                    )
                )
            }

            2 -> {
                dataSets.add(
                    createLineDataSet(
                        entries0,
                        "${resources.getString(R.string.temperature)}1",
                        resources.getColor(R.color.temper_color1)
                    )
                )
                dataSets.add(
                    createLineDataSet(
                        entries1,
                        "${resources.getString(R.string.temperature)}2",
                        resources.getColor(R.color.temper_color2)
                    )
                )
            }

            3 -> {
                dataSets.add(
                    createLineDataSet(
                        entries0,
                        "${resources.getString(R.string.temperature)}1",
                        resources.getColor(R.color.temper_color1)
                    )
                )
                dataSets.add(
                    createLineDataSet(
                        entries1,
                        "${resources.getString(R.string.temperature)}2",
                        resources.getColor(R.color.temper_color2)
                    )
                )
                dataSets.add(
                    createLineDataSet(
                        entries2,
                        "${resources.getString(R.string.temperature)}3",
                        resources.getColor(R.color.temper_color3)
                    )
                )
            }

            4 -> {
                dataSets.add(
                    createLineDataSet(
                        entries0,
                        "${resources.getString(R.string.temperature)}1",
                        resources.getColor(R.color.temper_color1)
                    )
                )
                dataSets.add(
                    createLineDataSet(
                        entries1,
                        "${resources.getString(R.string.temperature)}2",
                        resources.getColor(R.color.temper_color2)
                    )
                )
                dataSets.add(
                    createLineDataSet(
                        entries2,
                        "${resources.getString(R.string.temperature)}3",
                        resources.getColor(R.color.temper_color3)
                    )
                )
                dataSets.add(
                    createLineDataSet(
                        entries3,
                        "${resources.getString(R.string.temperature)}4",
                        resources.getColor(R.color.temper_color4)
                    )
                )
            }
        }
        // With no data sets the chart is cleared, which brings back its no-data text.
        if (dataSets.size != 0) {
            val data = LineData(dataSets)
            data.setValueTextSize(9f)
            data.setDrawValues(false)
            chart.setData(data)
        } else {
            chart.setData(null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        tipPopup?.dismiss()
        // Cancels any presenter work still pending once the screen is destroyed.
        presenter.cancelRequests()
    }

    override fun onPause() {
        super.onPause()
        // Pause and resume are reported to Umeng analytics for page session tracking.
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    private fun hideSoftInput() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the decor view's window token, so the keyboard closes whichever field had focus.
        imm.hideSoftInputFromWindow(getWindow().decorView.windowToken, 0)
    }

    /**
     * Builds the hint popup once, as a padded text view 300dp wide, and reuses it afterwards; a
     * tap while it is already showing is ignored.
     */
    private fun showTipPopup(view: View) {
        if (tipPopup == null) {
            tipPopup = PopupWindow(this)
            tipContentTv = TextView(this)
            tipContentTv.layoutParams =
                ViewGroup.LayoutParams(
                    QMUIDisplayHelper.dp2px(this, 300),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            tipContentTv.setLineSpacing(
                QMUIDisplayHelper.dp2px(this, 4).toFloat(),
                1.0f
            )
            val padding = QMUIDisplayHelper.dp2px(this, 20)
            tipContentTv.setPadding(padding, padding, padding, padding)
            tipContentTv.setTextColor(
                ContextCompat.getColor(this, R.color.qmui_config_color_gray_3)
            )
            tipContentTv.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.qmui_config_color_white
                )
            )
            tipPopup!!.contentView = tipContentTv
        }
        if (tipPopup!!.isShowing) {
            return
        }
        // The hint text is set again on every show.
        tipContentTv.text = getString(R.string.dont_set_enough_interval_tips)
        tipPopup!!.isOutsideTouchable = true
        tipPopup!!.showAsDropDown(view)
    }

}
