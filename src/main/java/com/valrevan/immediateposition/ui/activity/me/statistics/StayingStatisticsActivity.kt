/*
 * Shows a paged list of parking stays for one device and lets the user filter them by time range,
 * ACC state and minimum stop duration. The device id comes from the launching intent or a saved
 * preference, and requests go through StayingStatisticsPresenter. Pages arrive in
 * handleErrorMessage, which normalises each record's times before appending it to StayingAdapter.
 * The top-bar time fields hold the applied query, while the sidebar keeps a separate pending copy
 * that only takes effect on the confirm button. Tapping a row stores its coordinates in
 * OperationStatics and opens one of two map screens.
 */
package com.valrevan.immediateposition.ui.activity.me.statistics

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyriro.util.StatusBarUtils
import com.blankj.utilcode.util.SPUtils
import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.listener.OnDateSetListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.AddressResolver as PosClient
import com.valrevan.immediateposition.protocol.ClickTracker
import com.valrevan.immediateposition.protocol.DatePickerHelper
import com.valrevan.immediateposition.common.util.date.DateUtils
import com.valrevan.immediateposition.map.MapTypeResolver
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.core.device.DeviceModelNames
import com.valrevan.immediateposition.data.entity.car.CarInfo
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStay
import com.valrevan.immediateposition.presenter.statistics2.StayingStatisticsPresenter
import com.valrevan.immediateposition.ui.activity.me.ContactDeviceActivity
import com.valrevan.immediateposition.ui.activity.message.AlarmMapActivity
import com.valrevan.immediateposition.ui.activity.message.AlarmMapBaiDuActivity
import com.valrevan.immediateposition.ui.adapter.statistics.StayingAdapter
import com.umeng.analytics.MobclickAgent
import java.util.Date

/**
 * 停车点统计
 */
class StayingStatisticsActivity : CustomBaseMPActivity<StayingStatisticsPresenter>() {
    /**
     * One-based page number sent with every request; reset to 1 whenever the filter or time range
     * changes, and raised only by load-more.
     */
    private var pageIndex = 1

    //每页条数
    private val pageSize by lazy {
        // Page size the server is assumed to use: a page with fewer rows than this marks the end
        // of the data.
        return@lazy 20
    }

    /** 是否有更多数据 */
    private var hasMoreData = true

    /**
     * Device id for every request; an empty value makes requestStayingPage do nothing.
     */
    private var carId = ""
    /**
     * These four coordinates, with locationTime, stopTime and address below, hold the tapped row
     * until openAlarmMapActivity passes them on.
     */
    private var lat = 0.0
    private var lon = 0.0
    private var latc = 0.0
    private var lonc = 0.0
    private var locationTime = ""
    private var stopTime = ""
    private var address = ""

    //是否隐藏切换设备
    private var switchDeviceHidden = false

    /** 用户ID */
    private var userId = 0
    /**
     * Current user's name passed to the device picker, with "--" when the user has none.
     */
    private var currentName = ""

    /** 侧边栏的ACC过滤状态，0全部 */
    private val accTypeAll = 0

    /** 侧边栏的ACC过滤状态，1开启 */
    private val accTypeOn = 1

    /** 侧边栏的ACC过滤状态，2关闭 */
    private val accTypeOff = 2

    /** 侧边栏选中的ACC状态 */
    private var accType = 0

    /** 实际查询接口的ACC过滤状态，默认为全部 */
    private var queryAccType = accTypeAll

    /** 查询接口的停车时间筛选，null 表示不筛选 */
    private var stopDuration: Long? = null

    /**
     * Pickers for the top-bar range; choosing a date reloads the list at once.
     */
    private lateinit var start: TimePickerDialog
    private lateinit var end: TimePickerDialog

    // 侧边栏时间选择器
    private lateinit var startChose: TimePickerDialog
    private lateinit var endChose: TimePickerDialog
    private lateinit var deviceNameTv: TextView
    private lateinit var switchDeviceIv: ImageView
    private lateinit var switchDeviceLl: LinearLayout

    //停车点总数标题
    private lateinit var totalStayingTitleTv: TextView

    //停车点总数
    private lateinit var totalStayingTv: TextView
    private lateinit var startTimeTv: TextView
    private lateinit var endTimeTv: TextView
    private lateinit var refreshLayout: RefreshLayout
    private lateinit var stayingList: RecyclerView
    private lateinit var stayingAdapter: StayingAdapter
    private lateinit var backIv: ImageView
    private lateinit var filterIv: ImageView
    private lateinit var noDataRl: RelativeLayout

    // 侧边栏过滤布局
    private lateinit var drawerLayout: DrawerLayout
    //ACC状态列表容器，按机型显示或隐藏ACC过滤
    private lateinit var accStatusRlContainer: RelativeLayout

    //ACC过滤选择状态，全部
    private lateinit var accTypeAllTv: TextView

    //ACC过滤选择状态，开启
    private lateinit var accOnTv: TextView

    //ACC过滤选择状态，关闭
    private lateinit var accOffTv: TextView

    //停车时间过滤，输入框
    private lateinit var stopDurationFilterEt: EditText

    //停车开始时间，侧边栏（筛选时间选择）
    private lateinit var startTimeChoseTv: TextView

    //停车结束时间，侧边栏（筛选时间选择）
    private lateinit var endTimeChoseTv: TextView

    //过滤重置
    private lateinit var resetBtn: Button

    //过滤确认
    private lateinit var sureBtn: Button

    /**
     * initIntentData reads lateinit views such as switchDeviceIv and deviceNameTv, so those views
     * must already be bound by initView or Kotlin throws. bindSwitchDeviceClick must come after
     * initIntentData, because it reads switchDeviceHidden.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBar(this, null)
        initIntentData()
        bindSwitchDeviceClick()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_staying_statistics
    }

    override fun createPresenter() = StayingStatisticsPresenter()

    /**
     * All listeners use views and pickers set up in initView and initData, so this must run after
     * both.
     */
    override fun initListener() {
        // 返回
        backIv.setOnClickListener {
            onBackPressed()
        }

        // 打开、关闭过滤
        filterIv.setOnClickListener {
            if (drawerLayout.isDrawerOpen(Gravity.END)) {
                drawerLayout.closeDrawer(Gravity.END)
            } else {
                drawerLayout.openDrawer(Gravity.END)
            }
        }

        // The isAdded check stops a second tap from showing the same dialog fragment twice.
        startTimeTv.setOnClickListener {
            if (!start.isAdded) {
                start.show(supportFragmentManager, "")
            }
        }
        endTimeTv.setOnClickListener {
            if (!end.isAdded) {
                end.show(supportFragmentManager, "")
            }
        }

        // ACC全部
        accTypeAllTv.setOnClickListener {
            updateAccTypeAllStyle(true)
            updateAccOnStyle(false)
            updateAccOffStyle(false)
            accType = accTypeAll
        }

        // ACC开启
        accOnTv.setOnClickListener {
            updateAccTypeAllStyle(false)
            updateAccOnStyle(true)
            updateAccOffStyle(false)
            accType = accTypeOn
        }

        // ACC关闭
        accOffTv.setOnClickListener {
            updateAccTypeAllStyle(false)
            updateAccOnStyle(false)
            updateAccOffStyle(true)
            accType = accTypeOff
        }

        //侧边栏:停车开始时间
        startTimeChoseTv.setOnClickListener {
            if (!startChose.isAdded) {
                startChose.show(supportFragmentManager, "")
            }
        }

        //侧边栏:停车结束时间
        endTimeChoseTv.setOnClickListener {
            if (!endChose.isAdded) {
                endChose.show(supportFragmentManager, "")
            }
        }

        // Opening the drawer throws away any unconfirmed edits. The ACC, duration and time fields
        // are refilled from the applied values, and performClick runs the ACC listeners, so
        // accType and the button styles match queryAccType again.
        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerOpened(drawerView: View) {
                if (queryAccType == accTypeAll) {
                    accTypeAllTv.performClick()
                } else if (queryAccType == accTypeOn) {
                    accOnTv.performClick()
                } else if (queryAccType == accTypeOff) {
                    accOffTv.performClick()
                }
                // A null stopDuration shows an empty field, matching how the confirm button maps
                // empty text back to null.
                if (stopDuration != null) {
                    stopDurationFilterEt.setText(stopDuration.toString())
                } else {
                    stopDurationFilterEt.setText("")
                }
                startTimeChoseTv.text = startTimeTv.text
                endTimeChoseTv.text = endTimeTv.text
            }

            override fun onDrawerClosed(drawerView: View) {

            }

            override fun onDrawerStateChanged(newState: Int) {

            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

            }
        })

        // 重置过滤
        resetBtn.setOnClickListener {
            accTypeAllTv.performClick()
            stopDurationFilterEt.setText("")
            startTimeChoseTv.text = DateUtils.daysAgoStartOfDay(6)
            endTimeChoseTv.text = DateUtils.currentMinuteString()
        }

        // 确认过滤
        sureBtn.setOnClickListener {
            if (accType == accTypeAll) {
                queryAccType = accTypeAll
            } else if (accType == accTypeOn) {
                queryAccType = accTypeOn
            } else if (accType == accTypeOff) {
                queryAccType = accTypeOff
            }
            val stopDurationString = stopDurationFilterEt.text.toString()
            // Empty text clears the filter; any other text is read with toLong.
            stopDuration = if (stopDurationString == "") null else stopDurationString.toLong()
            startTimeTv.text = startTimeChoseTv.text
            endTimeTv.text = endTimeChoseTv.text
            hideSoftInput()
            drawerLayout.closeDrawer(Gravity.END)
            pageIndex = 1
            // The old rows are cleared before setMode, so the adapter never shows earlier rows
            // under the new ACC mode.
            stayingAdapter.clearItems()
            stayingAdapter.setMode(queryAccType)
            // autoRefresh shows the refresh header, and its refresh listener fetches page 1; only
            // when it can't start (a refresh still running) is page 1 fetched directly.
            if (!refreshLayout.autoRefresh()) requestStayingPage()
        }
    }

    /**
     * These three style helpers share one scheme: white text on solid_priority_1_m when selected,
     * black_59 on solid_gray otherwise.
     */
    private fun updateAccTypeAllStyle(isChecked: Boolean) {
        if (isChecked) {
            accTypeAllTv.setTextColor(resources.getColor(R.color.white))
            accTypeAllTv.background = getDrawable(R.drawable.solid_priority_1_m)
        } else {
            accTypeAllTv.setTextColor(resources.getColor(R.color.black_59))
            accTypeAllTv.background = getDrawable(R.drawable.solid_gray)
        }
    }

    private fun updateAccOnStyle(isChecked: Boolean) {
        if (isChecked) {
            accOnTv.setTextColor(resources.getColor(R.color.white))
            accOnTv.background = getDrawable(R.drawable.solid_priority_1_m)
        } else {
            accOnTv.setTextColor(resources.getColor(R.color.black_59))
            accOnTv.background = getDrawable(R.drawable.solid_gray)
        }
    }

    private fun updateAccOffStyle(isChecked: Boolean) {
        if (isChecked) {
            accOffTv.setTextColor(resources.getColor(R.color.white))
            accOffTv.background = getDrawable(R.drawable.solid_priority_1_m)
        } else {
            accOffTv.setTextColor(resources.getColor(R.color.black_59))
            accOffTv.background = getDrawable(R.drawable.solid_gray)
        }
    }

    /**
     * The pickers, the adapter and the refresh layout must exist before initListener and
     * initIntentData use them.
     */
    override fun initData() {
        initTimePickers()
        initAdapter()
        initRefreshLayout()
    }

    /**
     * Binds every lateinit view. Any view read before this runs would throw
     * UninitializedPropertyAccessException.
     */
    override fun initView() {
        deviceNameTv = findViewById(R.id.device_name_tv)
        switchDeviceIv = findViewById(R.id.switchDeviceIv)
        switchDeviceLl = findViewById(R.id.switchDeviceLl)
        totalStayingTitleTv = findViewById(R.id.total_staying_title_tv)
        totalStayingTv = findViewById(R.id.total_staying_tv)
        startTimeTv = findViewById(R.id.start_time_tv)
        endTimeTv = findViewById(R.id.end_time_tv)
        refreshLayout = findViewById(R.id.refresh_layout)
        stayingList = findViewById(R.id.staying_list)
        backIv = findViewById(R.id.back_iv)
        filterIv = findViewById(R.id.filter_iv)
        noDataRl = findViewById(R.id.data_none_rl)

        totalStayingTitleTv.text = getString(R.string.total_of_parking)
        // 侧边栏过滤布局初始化
        drawerLayout = findViewById(R.id.drawer_layout)
        accStatusRlContainer = findViewById(R.id.acc_status_rl_container)
        accTypeAllTv = findViewById(R.id.acc_type_all_tv)
        accOnTv = findViewById(R.id.acc_on_tv)
        accOffTv = findViewById(R.id.acc_off_tv)
        stopDurationFilterEt = findViewById(R.id.stop_duration_filter_et)
        startTimeChoseTv = findViewById(R.id.start_time_chose_tv)
        endTimeChoseTv = findViewById(R.id.end_time_chose_tv)
        resetBtn = findViewById(R.id.reset_btn)
        sureBtn = findViewById(R.id.sure_btn)
    }

    /**
     * Stops the presenter's outstanding loads when the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.cancelRequests()
    }

    /**
     * Pauses and resumes page-time analytics along with the activity.
     */
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    /**
     * Takes presenter results keyed by msg.what. Value 1 is one page of OperationStay rows with
     * the total count in arg1; value 2 is the device's CarInfo.
     */
    override fun handleErrorMessage(msg: Message) {
        when (msg.what) {
            1 -> {
                totalStayingTv.text = msg.arg1.toString()
                // The adapter's current rows are appended to, so later pages add to earlier ones.
                // index is the row count before this page and is used as the scroll target.
                val list = stayingAdapter.items
                val index = list.size
                val data = msg.obj as ArrayList<OperationStay>

                data.forEach {
                    // stopTime arrives as seconds in a string and must be non-null. For example,
                    // "90" becomes 90000 ms, which is used both to derive a missing time and for
                    // the duration label.
                    val seconds = it.stopTime!!.toLong()
                    val milliseconds: Long = seconds * 1000

                    // Four cases follow. With both times present, both are converted to local
                    // time. With both missing, both show "-". With one missing, it is rebuilt from
                    // the other plus or minus the stop duration.
                    val startNull = it.startTime == null || TextUtils.isEmpty(it.startTime)
                    val endNull = it.endTime == null || TextUtils.isEmpty(it.endTime)

                    if (!startNull && !endNull) {
                        it.startTime =
                            DateUtils.convertToLocalString("yyyy-MM-dd HH:mm:ss", it.startTime)
                        it.endTime =
                            DateUtils.convertToLocalString("yyyy-MM-dd HH:mm:ss", it.endTime)
                    } else if (startNull && endNull) {
                        it.startTime = "-"
                        it.endTime = "-"
                    } else if (startNull) {
                        // For example, an end of 10:01:30 and 90 s of stop gives a start of
                        // 10:00:00, which is then converted to local time like the end.
                        val s =
                            DateUtils.parseDateTimeToMillis(it.endTime) - milliseconds
                        it.startTime =
                            DateUtils.convertToLocalString(
                                "yyyy-MM-dd HH:mm:ss", DateUtils.formatMillis(
                                    "yyyy-MM-dd HH:mm:ss", s
                                )
                            )
                        it.endTime =
                            DateUtils.convertToLocalString("yyyy-MM-dd HH:mm:ss", it.endTime)
                    } else if (endNull) {
                        // This mirrors the case above: the end is the start plus the stop
                        // duration.
                        val e =
                            DateUtils.parseDateTimeToMillis(it.startTime) + milliseconds
                        it.startTime =
                            DateUtils.convertToLocalString(
                                "yyyy-MM-dd HH:mm:ss",
                                it.startTime
                            )
                        it.endTime =
                            DateUtils.convertToLocalString(
                                "yyyy-MM-dd HH:mm:ss", DateUtils.formatMillis(
                                    "yyyy-MM-dd HH:mm:ss", e
                                )
                            )
                    }

                    // stopTime is replaced with a display string, so any later reading of it, such
                    // as in onItemClick, gets formatted text and not seconds.
                    it.stopTime = DateUtils.formatDurationShort(this, milliseconds)

                    list.add(it)
                }

                // With pageSize 20, a page of 20 leaves load-more open, while a page of 7 ends
                // paging and shows the footer's no-more text.
                if (data.size < pageSize) {
                    hasMoreData = false
                    refreshLayout.setNoMoreData(true)
                } else {
                    hasMoreData = true
                    refreshLayout.setNoMoreData(false)
                }

                // Only the rows of the new page are reversed, not the earlier ones, before the
                // list goes back to the adapter.
                list.subList(index, list.size).reverse()
                stayingAdapter.items = list
                stayingList.scrollToPosition(index)

                // An empty result overrides the arg1 total with "-" and swaps the list for the
                // no-data view.
                if (list.size == 0) {
                    totalStayingTv.text = "-"
                    noDataRl.visibility = View.VISIBLE
                    stayingList.visibility = View.GONE
                } else {
                    noDataRl.visibility = View.GONE
                    stayingList.visibility = View.VISIBLE
                }
            }

            // The ACC filter section is shown only for device types that
            // DeviceModelNames.isGroupOne accepts; other types hide it.
            2 -> {
                val car = msg.obj as CarInfo
                deviceNameTv.text = car.machineName
                if (DeviceModelNames.isGroupOne(car.machineType)) {
                    accStatusRlContainer.visibility = View.VISIBLE
                } else {
                    accStatusRlContainer.visibility = View.GONE
                }
            }
        }
    }

    //请求停车点分页数据
    private fun requestStayingPage() {
        // No request is made until a device is known, for example while the device picker is open.
        if (carId == "") {
            return
        }
        // Times are sent as UTC. The minute-precision text gets ":00" on the start and ":59" on
        // the end, so the last minute is included: "08:30" to "09:15" becomes 08:30:00 to 09:15:59
        // local time.
        presenter.loadStayingData(
            carId,
            DateUtils.localToUTC("${startTimeTv.text}:00"),
            DateUtils.localToUTC("${endTimeTv.text}:59"),
            queryAccType,
            stopDuration,
            pageIndex
        )
        // The refresh header is closed after 800 ms whether or not the response has arrived.
        refreshLayout.finishRefresh(800)
    }

    //隐藏软键盘
    private fun hideSoftInput() {
        // Hides the keyboard left open by the duration input before the drawer closes.
        val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }

    /**
     * The device is chosen in this order: a Device parcelable extra, then a "card_ids" string
     * extra, then a preference keyed by the entry user id. If none is found, the device picker
     * opens. Each path that finds a device loads its CarInfo and page 1.
     */
    private fun initIntentData() {
        // mapZoom为5时隐藏切换设备按钮
        val mapZoom = PosApp.instance.mapZoom
        // A mapZoom of 5 hides the switch-device icon and records that, so bindSwitchDeviceClick
        // skips its listener.
        if (mapZoom == 5) {
            switchDeviceIv.visibility = View.GONE
            switchDeviceHidden = true
        }
        intent?.let {
            val user = PosClient.getCurrentUser()
            user?.let {
                userId = it.userId
                currentName = if (it.currentName == null || TextUtils.isEmpty(it.currentName)) {
                    "--"
                } else {
                    it.currentName!!
                }
            }
            // The extra is checked for null first, so device?.carId.toString() runs on a non-null
            // device.
            if (intent.getParcelableExtra<Device?>("device") != null) {
                val device: Device? = intent.getParcelableExtra("device")
                carId = device?.carId.toString()
                deviceNameTv.text = device?.machineName
                presenter.loadCarInfo(carId)
                requestStayingPage()
            } else if (intent.getStringExtra("card_ids") != null) {
                carId = intent.getStringExtra("card_ids") ?: ""
                deviceNameTv.text = intent.getStringExtra("name")
                presenter.loadCarInfo(carId)
                requestStayingPage()
            } else {
                // The preference is read twice; the inner empty check repeats the outer one.
                if (SPUtils.getInstance().getString(PosApp.instance.entryUserId.toString(), "") != "") {
                    carId = SPUtils.getInstance().getString(PosApp.instance.entryUserId.toString(), "")
                    if (carId == "") return
                    presenter.loadCarInfo(carId)
                    requestStayingPage()
                } else {
                    openContactDevice()
                }
            }
        }
    }

    private fun initAdapter() {
        // On a row tap, its fields are copied into the activity and the map is opened. A null
        // address shows the no_data string. locationTime takes the row's already localised
        // startTime.
        stayingAdapter = StayingAdapter(this@StayingStatisticsActivity, object : StayingAdapter.StayingListener {
            override fun onItemClick(view: View, position: Int) {
                lat = stayingAdapter.items[position].lat
                lon = stayingAdapter.items[position].lon
                latc = stayingAdapter.items[position].latc
                lonc = stayingAdapter.items[position].lonc
                locationTime = stayingAdapter.items[position].startTime.toString()
                stopTime = stayingAdapter.items[position].stopTime.toString()
                address = stayingAdapter.items[position].address ?: getString(R.string.no_data)

                openAlarmMapActivity()
            }

        })
        stayingList.layoutManager = LinearLayoutManager(this@StayingStatisticsActivity)
        stayingList.adapter = stayingAdapter
    }

    /**
     * ClassicsHeader and ClassicsFooter texts are static, so they are assigned before the header
     * and footer objects are built below. Every header or footer built later in the app also uses
     * them.
     */
    private fun initRefreshLayout() {
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.refresh_header_pulling)
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.refresh_header_refreshing)
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.refresh_header_loading)
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.refresh_header_release)
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.refresh_header_finish)
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.refresh_header_failed)
        // The empty string blanks the header's update-time line.
        ClassicsHeader.REFRESH_HEADER_UPDATE = ""
        //底部加载更多时
        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.refresh_footer_pulling)
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.refresh_footer_release)
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.refresh_footer_refreshing)
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.refresh_footer_loading)
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.refresh_footer_finish)
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.refresh_footer_failed)
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.refresh_footer_nothing)

        refreshLayout.setRefreshHeader(ClassicsHeader(this))
        refreshLayout.setRefreshFooter(ClassicsFooter(this))

        // Pull-to-refresh clears the list and loads page 1 again.
        refreshLayout.setOnRefreshListener {
            stayingAdapter.clearItems()
            pageIndex = 1
            requestStayingPage()
            refreshLayout.finishRefresh(800)
        }

        // Load-more raises pageIndex only while hasMoreData is true; otherwise it just closes the
        // footer.
        refreshLayout.setOnLoadMoreListener {
            if (hasMoreData) {
                pageIndex++
                requestStayingPage()
            }
            refreshLayout.finishLoadMore(800)
        }
    }

    private fun bindSwitchDeviceClick() {
        // While hidden, the row has no listener, so tapping it does nothing.
        if (!switchDeviceHidden) {
            switchDeviceLl.setOnClickListener {
                openContactDevice()
            }
        }
    }

    // 初始化时间选择器
    private fun initTimePickers() {
        // The default range uses DateUtils.daysAgoStartOfDay(6) through the current minute, the
        // same pair the reset button restores.
        startTimeTv.text = DateUtils.daysAgoStartOfDay(6)
        endTimeTv.text = DateUtils.currentMinuteString()

        // Each picker passes the chosen millis as a Date to its apply function, which checks it
        // against the other end of the range.
        start = DatePickerHelper.createDatePickerWithTitle(
            resources,
            R.string.to,
            OnDateSetListener { _, millis ->
                val startDate = Date(millis)
                applyStartDate(startDate)
            })
        end = DatePickerHelper.createDatePickerWithTitle(
            resources,
            R.string.from,
            OnDateSetListener { _, millis ->
                val endDate = Date(millis)
                applyEndDate(endDate)
            })

        // 初始化侧边栏时间选择器
        startChose = DatePickerHelper.createDatePickerWithTitle(
            resources,
            R.string.to,
            OnDateSetListener { _, millis ->
                val startDate = Date(millis)
                applyStartChoseDate(startDate)
            })
        endChose = DatePickerHelper.createDatePickerWithTitle(
            resources,
            R.string.from,
            OnDateSetListener { _, millis ->
                val endDate = Date(millis)
                applyEndChoseDate(endDate)
            })
    }

    //打开更换设备界面
    private fun openContactDevice() {
        // Flags are set before the launch: ClickTracker is reset and OperationStatics.isStaying is
        // marked, and the extras name this screen and the current user.
        ClickTracker.resetStatisticsFlags()
        OperationStatics.instance().isStaying = true
        val intent = Intent(this, ContactDeviceActivity::class.java)
        intent.putExtra("ActivityName", "OperationStayingStatics")
        intent.putExtra("userId", userId)
        intent.putExtra("operation_currentName", currentName)
        startActivity(intent)
    }

    // 应用侧边栏结束日期选择并校验范围
    private fun applyEndChoseDate(end: Date) {
        // The other end of the range is read back from its text field. getDateMinuteRange receives
        // the new date, that value and false for an end date. A null result leaves both fields as
        // they were; otherwise first is the start text and second is the end text.
        val start = DateUtils.parseMinuteToMillis(startTimeChoseTv.text.toString())
        val range =
            DatePickerHelper.getDateMinuteRange(mContext, end, start, false) ?: return
        startTimeChoseTv.text = range.first
        endTimeChoseTv.text = range.second
    }

    // 应用侧边栏开始日期选择并校验范围
    private fun applyStartChoseDate(start: Date) {
        // This matches applyEndChoseDate but passes true because the new date is a start. Only the
        // sidebar fields change, with no request.
        val end = DateUtils.parseMinuteToMillis(endTimeChoseTv.text.toString())
        val range =
            DatePickerHelper.getDateMinuteRange(mContext, start, end, true) ?: return
        startTimeChoseTv.text = range.first
        endTimeChoseTv.text = range.second
    }

    // 应用结束日期选择并校验范围
    private fun applyEndDate(end: Date) {
        // Same range check as the sidebar, but on the top bar. An accepted range also resets
        // paging, clears the list and requests page 1.
        val start = DateUtils.parseMinuteToMillis(startTimeTv.text.toString())
        val range =
            DatePickerHelper.getDateMinuteRange(mContext, end, start, false) ?: return
        startTimeTv.text = range.first
        endTimeTv.text = range.second
        pageIndex = 1
        stayingAdapter.clearItems()
        if (!refreshLayout.autoRefresh()) requestStayingPage()
    }

    // 应用开始日期选择并校验范围
    private fun applyStartDate(start: Date) {
        // The start-date version passes true, then reloads the list from page 1 as applyEndDate
        // does.
        val end = DateUtils.parseMinuteToMillis(endTimeTv.text.toString())
        val range =
            DatePickerHelper.getDateMinuteRange(mContext, start, end, true) ?: return
        startTimeTv.text = range.first
        endTimeTv.text = range.second
        pageIndex = 1
        stayingAdapter.clearItems()
        if (!refreshLayout.autoRefresh()) requestStayingPage()
    }

    /** 打开停车点地图界面 */
    private fun openAlarmMapActivity() {

        // Map type 1 opens AlarmMapBaiDuActivity and any other value opens AlarmMapActivity; both
        // get the same extras. Coordinates go through the OperationStatics singleton, not the
        // intent, and isMoveAlarmMap is set before the launch.
        if (MapTypeResolver.getMapType() == 1) {
            
            val intent = Intent(this, AlarmMapBaiDuActivity::class.java)
            intent.putExtra("title", deviceNameTv.text.toString())
            intent.putExtra("carId", carId)
            intent.putExtra("address", address)
            intent.putExtra("locationTime", locationTime)
            intent.putExtra("stopTime", stopTime)
            // Stays have no speed, so "-" is sent.
            intent.putExtra("speed", "-")
            OperationStatics.instance().lat = lat
            OperationStatics.instance().lon = lon
            OperationStatics.instance().latc = latc
            OperationStatics.instance().lonc = lonc
            OperationStatics.instance().isMoveAlarmMap = true
            startActivity(intent)
        } else {
            val intent = Intent(this, AlarmMapActivity::class.java)
            intent.putExtra("title", deviceNameTv.text.toString())
            intent.putExtra("carId", carId)
            intent.putExtra("address", address)
            intent.putExtra("locationTime", locationTime)
            intent.putExtra("stopTime", stopTime)
            intent.putExtra("speed", "-")
            OperationStatics.instance().lat = lat
            OperationStatics.instance().lon = lon
            OperationStatics.instance().latc = latc
            OperationStatics.instance().lonc = lonc
            OperationStatics.instance().isMoveAlarmMap = true
            startActivity(intent)
        }

    }
}
