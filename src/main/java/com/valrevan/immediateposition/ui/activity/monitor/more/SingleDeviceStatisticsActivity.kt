/*
 * Shows one device's driving summary and exception alarm count for today, the last 7 days or the
 * last 30 days, with a grid of permission-filtered tiles that open detailed statistics screens.
 * onCreate reads the Device parcel from the intent, builds the tile grid, then clicks the today
 * tab, which restyles the tabs and sends the presenter both per-day UTC spans and one overall
 * local range. Results come back through the public methods showDriveStatistics and
 * showAlarmCount, while onCarInfo and setCarNumberInfo fill carNumberInfo. The voltage tile reads
 * that shared state when it is clicked.
 */
package com.valrevan.immediateposition.ui.activity.monitor.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyriro.util.StatusBarUtils
import com.google.gson.Gson
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.util.DensityUtil
import com.valrevan.immediateposition.command.codec.CommonUtils
import com.valrevan.immediateposition.command.codec.DateTimeUtils
import com.valrevan.immediateposition.command.codec.PermissionUtils
import com.valrevan.immediateposition.event.DeviceUserInfoEvent
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.car.CarInfo
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.reportstatistics.PersonalCar
import com.valrevan.immediateposition.data.entity.reportstatistics.PersonalCarStatistics
import com.valrevan.immediateposition.data.entity.statistics.SingleDeviceAlarmCounts
import com.valrevan.immediateposition.data.entity.statistics.StatisticsEntrance
import com.valrevan.immediateposition.data.entity.user.CarNumberByName
import com.valrevan.immediateposition.presenter.statistics.SingleDeviceStatisticsPresenter
import com.valrevan.immediateposition.ui.activity.me.statistics.AccStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.AlarmOverviewActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.BarCodeStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.MileageStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.OilStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.SpeedingStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.StayingStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.TemperatureStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.VoltageStatisticsActivity
import com.valrevan.immediateposition.ui.adapter.statistics2.StatisticsEntranceAdapter

import org.greenrobot.eventbus.EventBus

/**
 * 单设备统计
 */
class SingleDeviceStatisticsActivity : CustomBaseMPActivity<SingleDeviceStatisticsPresenter>() {

    /**
     * 1 获取设备信息
     * 2 获取当前user
     * 3 获取里程信息和异常报警信息
     */
    private var device: Device? = null
    /**
     * Taken from device.carId and 0 when there is no device or carId; every presenter query in
     * loadStatisticsRange is keyed by it.
     */
    private var deviceId: Long = 0
    /**
     * Stays null until onCarInfo builds it or setCarNumberInfo stores it. The voltage tile posts
     * its event only when this and device are both non-null.
     */
    private var carNumberInfo: CarNumberByName? = null

    /**
     * Views are looked up lazily on first access, which happens only after super.onCreate has run
     * in onCreate, so they are not looked up before that.
     */
    private val backButton: FrameLayout by lazy { findViewById(R.id.button_back) }
    private val deviceNameView: TextView by lazy { findViewById(R.id.tv_device_name) }
    private val todayTab: TextView by lazy { findViewById(R.id.tv_today) }
    private val weekTab: TextView by lazy { findViewById(R.id.tv_week) }
    private val monthTab: TextView by lazy { findViewById(R.id.tv_month) }
    private val mileageView: TextView by lazy { findViewById(R.id.tv_mileage) }
    private val alarmCountView: TextView by lazy { findViewById(R.id.tv_exception_alarm_count) }
    private val speedView: TextView by lazy { findViewById(R.id.tv_speed) }
    private val durationView: TextView by lazy { findViewById(R.id.tv_duration) }
    private val driveCountView: TextView by lazy { findViewById(R.id.tv_drive_count) }
    private val entranceList: RecyclerView by lazy { findViewById(R.id.rv_listView) }
    /**
     * Reused for every load and cleared first, holding one start/end pair per day of the selected
     * range.
     */
    private val personalCars = ArrayList<PersonalCar>()
    /**
     * Appended after a date string to make each day's bounds, e.g. a date D becomes "D 00:00:00"
     * to "D 23:59:59".
     */
    private val dayStartTime = "00:00:00"
    private val dayEndTime = "23:59:59"
    /**
     * Overall local-time bounds of the selected range; unlike the per-day spans, they are passed
     * to the presenter without UTC conversion.
     */
    private var rangeStart = ""
    private var rangeEnd = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_single_device_statistics
    }

    /**
     * Each tab maps to one index that drives both the highlight in selectTab and the range in
     * loadStatisticsRange: 0 today, 1 week, 2 month.
     */
    private val tabClickListener = View.OnClickListener { v: View ->
        when (v.id) {
            R.id.tv_today -> {
                selectTab(0)
                loadStatisticsRange(0)
            }

            R.id.tv_week -> {
                selectTab(1)
                loadStatisticsRange(1)
            }

            R.id.tv_month -> {
                selectTab(2)
                loadStatisticsRange(2)
            }

            else -> {}
        }
    }

    override fun createPresenter(): SingleDeviceStatisticsPresenter {
        return SingleDeviceStatisticsPresenter()
    }

    override fun initView() {
        // Sets the status bar and gives the app bar a white background.
        StatusBarUtils.setStatusBar(this, null)
        findViewById<View>(R.id.app_bar_layout).setBackgroundColor(resources.getColor(R.color.white))
    }

    override fun initData() {

    }

    override fun initListener() {
        // Back closes the screen; the three tabs share one listener that tells them apart by view
        // id.
        backButton.setOnClickListener { finish() }
        todayTab.setOnClickListener(tabClickListener)
        weekTab.setOnClickListener(tabClickListener)
        monthTab.setOnClickListener(tabClickListener)
    }

    /**
     * Order matters: readDeviceFromIntent sets device and deviceId before the today tab is
     * clicked, because that click loads statistics keyed by deviceId, and it sets device before
     * requestCarInfo reads its carId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readDeviceFromIntent()
        setupEntrances()
        // performClick runs the tab's click listener, so with tabClickListener attached the first
        // display is the today range.
        todayTab.performClick()
        requestCarInfo()
    }

    companion object {
        /**
         * Puts the device in the "device" extra, which readDeviceFromIntent reads back as a
         * Parcelable.
         */
        fun start(ctx: Context, device: Device) {
            val intent = Intent(ctx, SingleDeviceStatisticsActivity::class.java)
            intent.putExtra("device", device)
            ctx.startActivity(intent)
        }
    }

    /**
     * Does nothing when device or its carId is null, so carNumberInfo then stays null.
     */
    private fun requestCarInfo() {
        device?.carId?.let {
            presenter.loadCarInfo(it)
        }
    }

    /**
     * Positions 0 to 2 leave exactly one tab highlighted; any other value leaves all three styles
     * unchanged.
     */
    private fun selectTab(position: Int) {
        when (position) {
            0 -> {
                setTodayTabStyle(true)
                setWeekTabStyle(false)
                setMonthTabStyle(false)
            }

            1 -> {
                setTodayTabStyle(false)
                setWeekTabStyle(true)
                setMonthTabStyle(false)
            }

            2 -> {
                setTodayTabStyle(false)
                setWeekTabStyle(false)
                setMonthTabStyle(true)
            }

            else -> {
                // do nothing
            }
        }
    }

    /**
     * Selected tabs get the theme text color and the clicked background; the others get primary
     * text and the plain background. The today and week helpers below follow the same rule.
     */
    private fun setMonthTabStyle(isClicked: Boolean) {
        if (isClicked) {
            monthTab.setTextColor(resources.getColor(R.color.themeColor))
            monthTab.background = resources.getDrawable(R.drawable.bg_top_tab_monitor_clicked)
        } else {
            monthTab.setTextColor(resources.getColor(R.color.colorTextPrimary))
            monthTab.background = resources.getDrawable(R.drawable.bg_top_tab_monitor)
        }
    }

    private fun setTodayTabStyle(isClicked: Boolean) {
        if (isClicked) {
            todayTab.setTextColor(resources.getColor(R.color.themeColor))
            todayTab.background = resources.getDrawable(R.drawable.bg_top_tab_monitor_clicked)
        } else {
            todayTab.setTextColor(resources.getColor(R.color.colorTextPrimary))
            todayTab.background = resources.getDrawable(R.drawable.bg_top_tab_monitor)
        }
    }

    private fun setWeekTabStyle(isClicked: Boolean) {
        if (isClicked) {
            weekTab.setTextColor(resources.getColor(R.color.themeColor))
            weekTab.background = resources.getDrawable(R.drawable.bg_top_tab_monitor_clicked)
        } else {
            weekTab.setTextColor(resources.getColor(R.color.colorTextPrimary))
            weekTab.background = resources.getDrawable(R.drawable.bg_top_tab_monitor)
        }
    }

    /**
     * When PosApp's mapZoom equals 5, builds carNumberInfo locally from the car's own fields, with
     * both counts set to "1". Otherwise it asks the presenter for the car numbers of the car's
     * userId and does not set carNumberInfo here.
     */
    fun onCarInfo(carInfo: CarInfo) {
        val userId = carInfo.userId
        if (PosApp.getInstance().mapZoom == 5) {
            carNumberInfo = CarNumberByName()
            carNumberInfo?.apply {
                this.userId = userId
                this.name = carInfo.machineName
                this.userName = carInfo.machineName
                this.underCount = "1"
                this.allCount = "1"
                this.remark = carInfo.remark
            }
        } else {
            presenter.loadCarNumber(userId)
        }
    }

    fun setCarNumberInfo(info: CarNumberByName) {
        carNumberInfo = info
    }

    /**
     * With no "device" extra, device stays null, deviceId becomes 0 and the name view is set to
     * null, which TextView shows as empty.
     */
    private fun readDeviceFromIntent() {
        if (intent != null) {
            device = intent.getParcelableExtra("device")
            deviceId = device?.carId?.toLong() ?: 0L
            deviceNameView.text = device?.machineName
        }
    }

    // icon
    private fun setupEntrances() {
        // Tiles appear in the order they are added, so the alarm list, type 8, comes second. Each
        // type number must match a branch in openStatisticsPage.
        val entrances: MutableList<StatisticsEntrance> = ArrayList()
        // 里程统计
        if (PermissionUtils.hasPermission("device:report:run:mileage")) {
            entrances.add(StatisticsEntrance(0, R.drawable.bg_statics_mileage, R.string.mileage_statistics_new))
        }
        // 报警列表
        if (PermissionUtils.hasPermission("device:report:alarm:detail")) {
            entrances.add(StatisticsEntrance(8, R.drawable.bg_statistics_alarm_list, R.string.notice_list))
        }

        // 超速统计
        if (PermissionUtils.hasPermission("device:report:run:overSpeed")) {
            entrances.add(StatisticsEntrance(1, R.drawable.img_statics_speeding, R.string.personal_car_speeding_statistics_new))
        }

        // 停留统计
        if (PermissionUtils.hasPermission("device:report:run:stopDetail")) {
            entrances.add(StatisticsEntrance(2, R.drawable.bg_statics_staying, R.string.personal_car_staying_statistics_new))
        }
        // ACC统计
        if (PermissionUtils.hasPermission("device:report:run:acc")) {
            entrances.add(StatisticsEntrance(3, R.drawable.bg_statics_acc, R.string.acc_statistics_new))
        }

        // 油量统计
        if (PermissionUtils.hasPermission("device:report:profession:oil")) {
            entrances.add(StatisticsEntrance(4, R.drawable.bg_statics_oil, R.string.title_fuel_consumption))
        }
        // 温度统计
        if (PermissionUtils.hasPermission("device:report:profession:temp")) {
            entrances.add(StatisticsEntrance(5, R.drawable.bg_statics_temperature, R.string.temperature_statistics))
        }
        // 电压统计需要判断 统计和管理的权限
        if (PermissionUtils.hasPermission("device:report:profession:voltage") &&
            PermissionUtils.hasPermission("device:report:voltage:analysis")
        ) {
            entrances.add(StatisticsEntrance(6, R.drawable.bg_statics_voltage, R.string.title_main_voltage))
        }
        // 条码统计
        if (PermissionUtils.hasPermission("device:report:profession:code")) {
            entrances.add(StatisticsEntrance(7, R.drawable.bg_statics_bar_code, R.string.bar_code))
        }


        val statisticsEntranceAdapter = StatisticsEntranceAdapter(this)
        statisticsEntranceAdapter.setData(entrances)
        // A tile click passes its dateStatisticsType to openStatisticsPage.
        statisticsEntranceAdapter.setListener(object : StatisticsEntranceAdapter.OnEntranceClickListener {
            override fun onEntranceClick(bean: StatisticsEntrance) {
                openStatisticsPage(bean.dateStatisticsType)
            }
        })
        // Lays the tiles out three per row.
        val manager = GridLayoutManager(this, 3)
        entranceList.layoutManager = manager
        entranceList.adapter = statisticsEntranceAdapter
    }

    /**
     * Starts the detail screen for a tile type. Most screens receive the device in the "device"
     * extra. The voltage screen gets only the "specified_device" flag, and the device and owner
     * come through a sticky EventBus event. Unknown types do nothing.
     */
    private fun openStatisticsPage(dataStatisticsType: Int) {
        when (dataStatisticsType) {
            0 -> {
                //mileage
                val mileageIntent = Intent(this, MileageStatisticsActivity::class.java)
                mileageIntent.putExtra("device", device)
                startActivity(mileageIntent)
            }

            1 -> {
                //speeding
                val speedingIntent = Intent(this, SpeedingStatisticsActivity::class.java)
                speedingIntent.putExtra("device", device)
                startActivity(speedingIntent)
            }

            2 -> {
                //staying
                val stayingIntent = Intent(this, StayingStatisticsActivity::class.java)
                stayingIntent.putExtra("device", device)
                startActivity(stayingIntent)
            }

            3 -> {
                //acc
                val accIntent = Intent(this, AccStatisticsActivity::class.java)
                accIntent.putExtra("device", device)
                startActivity(accIntent)
            }

            4 -> {
                //oil
                val oilIntent = Intent(this, OilStatisticsActivity::class.java)
                oilIntent.putExtra("device", device)
                startActivity(oilIntent)
            }

            5 -> {
                //TEMPERATURE
                val tempIntent = Intent(this, TemperatureStatisticsActivity::class.java)
                tempIntent.putExtra("device", device)
                startActivity(tempIntent)
            }

            6 -> {
                //VOLTAGE
                if (device != null && carNumberInfo != null) {
                    // The event is posted as sticky, so EventBus keeps it for the voltage screen
                    // to read after it registers. If either value is null, no event is posted, but
                    // the screen still opens.
                    EventBus.getDefault().postSticky(DeviceUserInfoEvent(device!!, carNumberInfo!!))
                }
                val tempIntent = Intent(this, VoltageStatisticsActivity::class.java)
                tempIntent.putExtra("specified_device", true)
                startActivity(tempIntent)
            }

            7 -> {
                //barcode
                val barCodeIntent = Intent(this, BarCodeStatisticsActivity::class.java)
                barCodeIntent.putExtra("device", device)
                startActivity(barCodeIntent)
            }

            8 -> {
                //异常报警
                val intent = Intent(this, AlarmOverviewActivity::class.java)
                // The alarm overview gets "switch_detail" set to true along with the device.
                intent.putExtra("switch_detail", true)
                intent.putExtra("device", device)
                startActivity(intent)
            }

            else -> {

            }
        }
    }

    /**
     * 统一执行 时间断获取统计数据
     */
    private fun loadStatisticsRange(position: Int) {
        // Clearing first keeps spans from the previously selected tab from piling up in the
        // request.
        personalCars.clear()
        when (position) {
            // Today sends a single span: today 00:00:00 to 23:59:59, converted from local time to
            // UTC.
            0 -> {
                val todayDate = DateTimeUtils.formatDate(System.currentTimeMillis())
                var personalCar = PersonalCar()
                personalCar.startTime = DateTimeUtils.localToUtcString("$todayDate $dayStartTime")
                personalCar.endTime = DateTimeUtils.localToUtcString("$todayDate $dayEndTime")
                personalCars.add(personalCar)
                rangeStart = "$todayDate $dayStartTime"
                rangeEnd = "$todayDate $dayEndTime"
            }

            1 -> {
                // The week sends 7 spans, for daysAgoDate(0) through daysAgoDate(6) in that order.
                // The overall range runs from daysAgoDate(6) 00:00:00 to daysAgoDate(0) 23:59:59.
                for (index in 0..6) {
                    val oldDate = DateTimeUtils.daysAgoDate(index)
                    val personalCar = PersonalCar()
                    personalCar.startTime = DateTimeUtils.localToUtcString("$oldDate $dayStartTime")
                    personalCar.endTime = DateTimeUtils.localToUtcString("$oldDate $dayEndTime")
                    personalCars.add(personalCar)
                }
                val startDate = DateTimeUtils.daysAgoDate(6)
                val endDate = DateTimeUtils.daysAgoDate(0)
                rangeStart = "$startDate $dayStartTime"
                rangeEnd = "$endDate $dayEndTime"
            }

            2 -> {
                // The month works like the week but with 30 spans, for indexes 0 to 29, and an
                // overall range that starts at daysAgoDate(29).
                for (index in 0..29) {
                    val oldDate = DateTimeUtils.daysAgoDate(index)
                    val personalCar = PersonalCar()
                    personalCar.startTime = DateTimeUtils.localToUtcString("$oldDate $dayStartTime")
                    personalCar.endTime = DateTimeUtils.localToUtcString("$oldDate $dayEndTime")
                    personalCars.add(personalCar)
                }
                val startDate = DateTimeUtils.daysAgoDate(29)
                val endDate = DateTimeUtils.daysAgoDate(0)
                rangeStart = "$startDate $dayStartTime"
                rangeEnd = "$endDate $dayEndTime"
            }

            else -> {}
        }

        // The per-day spans go to the presenter as a Gson JSON array, while loadStatistics gets
        // only the overall local range for the same device.
        val json = Gson().toJson(personalCars)
        presenter.loadTimeSpans(deviceId, json)
        presenter.loadStatistics(deviceId, rangeStart, rangeEnd)
    }

    /**
     * A null or empty list returns early and leaves the previous figures on screen. Distance sums
     * only positive driveMeter values, while drive counts and drive seconds are summed as given.
     */
    fun showDriveStatistics(list: List<PersonalCarStatistics>?) {
        if (list.isNullOrEmpty()) return
        var totalMeter = 0.0
        var driveCount = 0
        var driveSecond = 0

        var avgSpeed = 0.0
        for (bean in list) {
            if (bean.driveMeter > 0) {
                totalMeter += bean.driveMeter.toDouble()
            }
            driveCount += bean.driveCount
            driveSecond += bean.driveSecond
        }
        // Average speed is meters per second times 3600/1000. For example, 36000 m over 3600 s is
        // 10 m/s, which gives 36 km/h. With zero seconds the division is skipped and the speed
        // stays 0.
        if (driveSecond != 0) {
            val avgSpeedPerHour = totalMeter / driveSecond
            avgSpeed = avgSpeedPerHour * 3600 / 1000
        }
        // Total meters are divided by 1000 to show kilometers, rounded by CommonUtils like the
        // speed.
        val meterString = CommonUtils.roundToTwoDecimals(totalMeter / 1000).toString()
        val countString = driveCount.toString()
        val speedString = CommonUtils.roundToTwoDecimals(avgSpeed).toString()
        val alDaysPart = DateTimeUtils.daysPart(driveSecond.toLong())
        val alHourPart = DateTimeUtils.hoursPart(driveSecond.toLong())
        val alMinutePart = DateTimeUtils.minutesPart(driveSecond.toLong())

        // The number is drawn at 24dp and the "km" unit at 12dp. The span edge is the length of
        // the number string.
        val tvMeter = SpannableStringBuilder("${meterString}km")
        tvMeter.setSpan(AbsoluteSizeSpan(DensityUtil.dp2px(this, 24f)), 0, meterString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tvMeter.setSpan(AbsoluteSizeSpan(DensityUtil.dp2px(this, 12f)), meterString.length, tvMeter.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        // The speed and drive count use the same split as distance, but with 16dp for the number.
        val tvSpeed = SpannableStringBuilder("${speedString}km/h")
        tvSpeed.setSpan(AbsoluteSizeSpan(DensityUtil.dp2px(this, 16f)), 0, speedString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tvSpeed.setSpan(AbsoluteSizeSpan(DensityUtil.dp2px(this, 12f)), speedString.length, tvSpeed.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        val tvCount = SpannableStringBuilder("${countString}${getString(R.string.str_times)}")
        tvCount.setSpan(AbsoluteSizeSpan(DensityUtil.dp2px(this, 16f)), 0, countString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tvCount.setSpan(AbsoluteSizeSpan(DensityUtil.dp2px(this, 12f)), countString.length, tvCount.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        // drive_duration holds the placeholders #, * and ^ for the day, hour and minute parts.
        // Each replacement of a one-character placeholder with text of length L moves later
        // characters by L-1. So the hour start shifts by the day length minus 1, and the minute
        // start shifts by both. For example, days "12" and hours "3" move the hour start by 1 and
        // the minute start by 1. This assumes each placeholder appears once, in the order #, *, ^.
        val originTime = getString(R.string.drive_duration)
        val daysIndex = originTime.indexOf("#")
        val hoursIndex = originTime.indexOf("*") + (alDaysPart.length - 1)
        val minutesIndex = originTime.indexOf("^") + (alDaysPart.length - 1) + (alHourPart.length - 1)

        var timeStr = originTime.replace("#", alDaysPart)
        timeStr = timeStr.replace("*", alHourPart)
        timeStr = timeStr.replace("^", alMinutePart)
        val tvTime = SpannableStringBuilder(timeStr)
        // The whole string first gets a 12dp size, and then each number part gets its own 16dp
        // span.
        tvTime.setSpan(AbsoluteSizeSpan(DensityUtil.dp2px(this, 12f)), 0, tvTime.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tvTime.setSpan(AbsoluteSizeSpan(DensityUtil.dp2px(this, 16f)), daysIndex, daysIndex + alDaysPart.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tvTime.setSpan(AbsoluteSizeSpan(DensityUtil.dp2px(this, 16f)), hoursIndex, hoursIndex + alHourPart.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tvTime.setSpan(AbsoluteSizeSpan(DensityUtil.dp2px(this, 16f)), minutesIndex, minutesIndex + alMinutePart.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        mileageView.text = tvMeter
        speedView.text = tvSpeed
        driveCountView.text = tvCount
        durationView.text = tvTime
    }

    /**
     * Adds up every positive alarmCount in every entry into a Long, skipping entries whose
     * alarmCounts is null. An empty list shows 0 times.
     */
    fun showAlarmCount(list: List<SingleDeviceAlarmCounts>) {
        var count: Long = 0
        if (list.isNotEmpty()) {
            for (bean in list) {
                bean.alarmCounts?.let { alarms ->
                    for (alarm in alarms) {
                        if (alarm.alarmCount > 0) {
                            count += alarm.alarmCount.toLong()
                        }
                    }
                }
            }
        }
        val countAsStr = count.toString()
        val tvCount = SpannableStringBuilder("${countAsStr}${getString(R.string.str_times)}")
        // The count is drawn at 24dp and the "times" text at 12dp, the same style as the distance
        // figure.
        tvCount.setSpan(AbsoluteSizeSpan(DensityUtil.dp2px(this, 24f)), 0, countAsStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tvCount.setSpan(AbsoluteSizeSpan(DensityUtil.dp2px(this, 12f)), countAsStr.length, tvCount.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        alarmCountView.text = tvCount
    }
}
