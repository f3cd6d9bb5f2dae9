/*
 * Shows over-speed records for one device or set of car ids within a chosen time range, loaded 20
 * rows per page. The car ids come from the launching intent or a stored per-tab preference. If
 * neither is there, the user is sent to ContactDeviceActivity to pick a device.
 * requestSpeedingData asks SpeedingStatisticsPresenter for a page, and the reply comes back
 * through handleErrorMessage, which fills SpeedingAdapter and the total count. Time pickers,
 * pull-to-refresh and load-more all reset or advance pageIndex before requesting again. Tapping a
 * row puts its position into OperationStatics and opens one of two alarm map screens.
 */
package com.valrevan.immediateposition.ui.activity.me.statistics

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyriro.util.StatusBarUtils
import com.blankj.utilcode.util.SPUtils
import com.jzxiang.pickerview.TimePickerDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.protocol.ClickTracker
import com.valrevan.immediateposition.protocol.DatePickerHelper
import com.valrevan.immediateposition.command.codec.DateTimeUtils
import com.valrevan.immediateposition.map.MapTypeResolver
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.car.CarInfo
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics
import com.valrevan.immediateposition.data.entity.statistics.SpeedingDetial
import com.valrevan.immediateposition.presenter.statistics2.SpeedingStatisticsPresenter
import com.valrevan.immediateposition.ui.activity.me.ContactDeviceActivity
import com.valrevan.immediateposition.ui.activity.message.AlarmMapActivity
import com.valrevan.immediateposition.ui.activity.message.AlarmMapBaiDuActivity
import com.valrevan.immediateposition.ui.adapter.statistics.SpeedingAdapter
import com.umeng.analytics.MobclickAgent
import java.util.Date

/**
 * 超速统计界面
 */
class SpeedingStatisticsActivity : CustomBaseMPActivity<SpeedingStatisticsPresenter>() {

    /**
     * Set only when the intent carries a "device" parcelable; its carId becomes carIds and its
     * machineName fills the title.
     */
    private var device: Device? = null
    private lateinit var totalSpeedingTitleTv: TextView

    private lateinit var startPicker: TimePickerDialog
    private lateinit var endPicker: TimePickerDialog
    /**
     * Coordinates of the last tapped row, copied into OperationStatics by openAlarmMap rather than
     * passed as intent extras.
     */
    private var lat: Double = 0.0
    private var lon: Double = 0.0
    private var latc: Double = 0.0
    private var lonc: Double = 0.0
    /**
     * Set when the app's mapZoom is 5; it keeps initSwitchDevice from attaching the device-switch
     * click listener.
     */
    private var hideSwitch = false

    /**
     * One-based page number sent with every request; reset to 1 whenever the list is cleared,
     * raised by load-more.
     */
    private var pageIndex = 1
    /**
     * Car id string sent to the presenter; while it is empty, requestSpeedingData does nothing.
     */
    private var carIds = ""
    private var locationTime = ""
    private var speed = ""
    private var address = ""
    private var currentName = ""
    /**
     * userId and currentName are forwarded to ContactDeviceActivity when the user switches device.
     */
    private var userId = 0
    private val pageSize = 20
    /**
     * False once a page comes back with fewer than pageSize rows, so load-more stops raising
     * pageIndex.
     */
    private var hasMore = true

    private lateinit var speedingAdapter: SpeedingAdapter

    override fun initListener() {
        backIv.setOnClickListener {
            onBackPressed()
        }
        startTimeTv.setOnClickListener {
            // The isAdded check keeps a fast double tap from adding the same dialog fragment
            // twice, which the fragment manager would reject with an exception.
            if (!startPicker.isAdded) {
                startPicker.show(
                    supportFragmentManager,
                    ""
                )
            }
        }
        endTimeTv.setOnClickListener {
            if (!endPicker.isAdded) {
                endPicker.show(
                    supportFragmentManager,
                    ""
                )
            }
        }
    }

    private lateinit var deviceNameTv: TextView
    private lateinit var switchDeviceIv: ImageView
    private lateinit var totalSpeedingTv: TextView
    private lateinit var startTimeTv: TextView
    private lateinit var endTimeTv: TextView
    private lateinit var refreshLayout: RefreshLayout
    private lateinit var speedingList: RecyclerView
    private lateinit var backIv: ImageView
    private lateinit var switchDeviceLayout: LinearLayout
    private lateinit var noDataLayout: RelativeLayout

    /**
     * Reads views and the time fields through requestSpeedingData, so it must run after initView
     * and initData have set the lateinit views and the default time range.
     */
    private fun readIntentExtras() {
        val i = PosApp.getInstance().mapZoom
        if (i == 5) {
            switchDeviceIv.visibility = View.GONE
            hideSwitch = true
        }
        if (intent != null) {
            if (AddressResolver.getUser() != null) {
                userId = AddressResolver.getUser().userId
                val user = AddressResolver.getUser()
                // Falls back to "--" when the user has no current name, so the extra sent to
                // ContactDeviceActivity is never empty.
                currentName = if (user.currentName != null && !TextUtils.isEmpty(user.currentName)) {
                    user.currentName
                } else {
                    "--"
                }
            }
            // Sources are tried in order: a Device parcelable, then a "card_ids" string with a
            // "name", then the preference stored under the selected tab's number, and finally the
            // device picker screen.
            if (intent.getParcelableExtra<Device?>("device") != null) {
                device =
                    intent.getParcelableExtra("device")
                carIds = device?.carId.toString()
                deviceNameTv.text = device?.machineName
                requestSpeedingData()
            } else {
                if (intent.getStringExtra("card_ids") != null) {
                    carIds = intent.getStringExtra("card_ids").orEmpty()
                    deviceNameTv.text = intent.getStringExtra("name")
                    requestSpeedingData()
                } else if (SPUtils.getInstance()
                        .getString(PosApp.getInstance().selectedTab.toString(), "") != ""
                ) {
                    carIds = SPUtils.getInstance().getString(PosApp.getInstance().selectedTab.toString(), "")
                    if (carIds == "") {
                        return
                    }
                    // Only this path has no name to show, so loadCarInfo fetches it; the reply
                    // arrives as message 2 in handleErrorMessage.
                    presenter.loadCarInfo(carIds)
                    requestSpeedingData()
                } else {
                    openContactDevice()
                }
            }
        }
    }

    private fun requestSpeedingData() {
        if (carIds == "") {
            return
        }
        // The time fields show minutes only, so ":00" makes the start the first second of its
        // minute and ":59" keeps the whole last minute of the end, before both are turned into
        // UTC.
        presenter.loadSpeedingData(
            carIds,
            DateTimeUtils.localToUtcString(startTimeTv.text.toString() + ":00"),
            DateTimeUtils.localToUtcString(endTimeTv.text.toString() + ":59"),
            pageIndex
        )

        // Ends any refresh animation after 800 ms, whether or not the data has arrived by then.
        refreshLayout.finishRefresh(800)
    }

    override fun createPresenter(): SpeedingStatisticsPresenter {
        return SpeedingStatisticsPresenter()
    }

    /**
     * Message 1 carries a page of results (obj) and the total count (arg1); message 2 carries the
     * CarInfo asked for by loadCarInfo.
     */
    override fun handleErrorMessage(msg: Message) {
        when (msg.what) {
            1 -> {
                totalSpeedingTv.text = msg.arg1.toString()
                val list = speedingAdapter.items
                val start = list.size
                val loadList = msg.obj as ArrayList<SpeedingDetial>
                // A full page of 20 rows means another page may exist; for example, 13 rows marks
                // the end and switches the footer to its no-more-data text.
                if (loadList.size < pageSize) {
                    hasMore = false
                    refreshLayout.setNoMoreData(true)
                } else {
                    hasMore = true
                    refreshLayout.setNoMoreData(false)
                }
                // Server times come in UTC; each row's pointDt is rewritten to local time before
                // it reaches the adapter.
                for (s in loadList) {//转换为本地时间
                    s.pointDt = DateTimeUtils.convertToLocalString(
                        "yyyy-MM-dd HH:mm:ss",
                        s.pointDt
                    )
                    list.add(s)
                }
                list.subList(start, list.size).reverse()
                speedingAdapter.items = list
                // start is the list size before this page was added, so after a load-more the view
                // jumps to where the new rows begin; on the first page it is 0.
                speedingList.scrollToPosition(start)
                // An empty result replaces the count with "-" and swaps the list for the no-data
                // layout.
                if (list.size == 0) {
                    totalSpeedingTv.text = "-"
                    noDataLayout.visibility = View.VISIBLE
                    speedingList.visibility = View.GONE
                } else {
                    noDataLayout.visibility = View.GONE
                    speedingList.visibility = View.VISIBLE
                }
            }
            2 -> {
                val carInfo = msg.obj as CarInfo
                deviceNameTv.text = carInfo.machineName
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBar(this, null)
        // Intent handling comes before initSwitchDevice because it sets hideSwitch, which decides
        // whether the switch listener is attached.
        readIntentExtras()
        initSwitchDevice()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the presenter's pending requests once the screen is gone.
        presenter.cancelRequests()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_speeding_statistics
    }

    override fun initData() {
        initTimePickers()
        initAdapter()
        initRefresh()
    }

    override fun initView() {
        deviceNameTv = findViewById(R.id.tv_device_name)
        switchDeviceIv = findViewById(R.id.iv_switch_device)
        totalSpeedingTitleTv = findViewById(R.id.tv_total_speeding_title)
        totalSpeedingTv = findViewById(R.id.tv_total_speeding)
        startTimeTv = findViewById(R.id.tv_start_time)
        endTimeTv = findViewById(R.id.tv_end_time)
        refreshLayout = findViewById<View>(R.id.refreshLayout) as RefreshLayout
        speedingList = findViewById(R.id.rv_speeding_list)
        backIv = findViewById(R.id.iv_back)
        switchDeviceLayout = findViewById(R.id.ll_switch_device)
        noDataLayout = findViewById(R.id.rl_no_data)
        //文字切换
        totalSpeedingTitleTv.text = getString(R.string.total_speeding)
    }

    private fun initSwitchDevice() {
        if (!hideSwitch) {
            switchDeviceLayout.setOnClickListener {
                openContactDevice()
            }
        }
    }

    private fun initTimePickers() {
        // Start is the beginning of the day six days back and end is the current minute, so with
        // today counted the default range covers seven calendar days.
        startTimeTv.text = DateTimeUtils.daysAgoStartOfDay(6)
        endTimeTv.text = DateTimeUtils.currentMinuteString()

        startPicker = DatePickerHelper.createDatePickerWithTitle(
            resources,
            R.string.start_time
        ) { _: TimePickerDialog?, millseconds: Long -> applyEndTime(Date(millseconds)) }
        endPicker = DatePickerHelper.createDatePickerWithTitle(
            resources,
            R.string.end_time
        ) { _: TimePickerDialog?, millseconds: Long -> applyStartTime(Date(millseconds)) }
    }

    private fun initRefresh() {
        // These are static fields of the refresh library, so the texts apply to every header and
        // footer created afterwards, including the two built just below.
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.pull_down_to_start)
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.refreshing)
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.loading)
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.release_to_refresh)
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.refresh_finish)
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.refresh_fail)
        ClassicsHeader.REFRESH_HEADER_UPDATE = ""

        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.pull_up_to_load)
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.release_to_load)
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.footer_refreshing)
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.footer_loading)
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.load_finish)
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.load_fail)
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.already_at_the_end)

        refreshLayout.setRefreshHeader(ClassicsHeader(this))
        refreshLayout.setRefreshFooter(ClassicsFooter(this))

        // A pull-down always starts again from page 1 with an empty list, so rows are never
        // appended to stale data.
        refreshLayout.setOnRefreshListener {
            speedingAdapter.clearItems()
            pageIndex = 1
            requestSpeedingData()
            refreshLayout.finishRefresh(800)
        }
        refreshLayout.setOnLoadMoreListener {
            // When no more data is expected, load-more only closes its animation and sends no
            // request.
            if (hasMore) {
                ++pageIndex
                requestSpeedingData()
            }
            refreshLayout.finishLoadMore(800)
        }
    }

    private fun initAdapter() {
        speedingAdapter = SpeedingAdapter(this, object : SpeedingAdapter.SpeedingListener {
            override fun onItemClick(view: View, position: Int) {
                // Reads from the adapter's current items, so the position must refer to the list
                // as it is now shown.
                lat = speedingAdapter.items[position].lat
                lon = speedingAdapter.items[position].lon
                latc = speedingAdapter.items[position].latc
                lonc = speedingAdapter.items[position].lonc
                locationTime = speedingAdapter.items[position].pointDt.toString()
                speed = speedingAdapter.items[position].speed.toString()
                address = speedingAdapter.items[position].address.toString()
                openAlarmMap()
            }
        })
        speedingList.layoutManager = LinearLayoutManager(this)
        speedingList.adapter = speedingAdapter
    }

    private fun openContactDevice() {
        ClickTracker.resetStatisticsFlags()
        //需要这个字段，作为判断是否是运营统计里的超速统计
        OperationStatics.instance().isSpeeding = true
        //点进联系客户或设备
        val intent = Intent(this, ContactDeviceActivity::class.java)
        intent.putExtra("ActivityName", "OperationSpeedingStatics")
        intent.putExtra("userId", userId)
        intent.putExtra("operation_currentName", currentName)
        startActivity(intent)
    }

    /**
     * getDateMinuteRange gets the picked date, the field's current value in milliseconds and a
     * flag for which end changed. It returns the new start and end texts, or null, in which case
     * nothing changes.
     */
    private fun applyStartTime(date: Date) {
        val oldStartTime = DateTimeUtils.parseMinuteToMillis(startTimeTv.text.toString())
        val range = DatePickerHelper.getDateMinuteRange(mContext, date, oldStartTime, false)
        if (range != null) {
            startTimeTv.text = range.first
            endTimeTv.text = range.second
            // Changing the range resets paging and the list before the new request, so rows from
            // the old range never mix with the new ones.
            pageIndex = 1
            speedingAdapter.clearItems()
            if (!refreshLayout.autoRefresh()) requestSpeedingData()
        }
    }

    /**
     * Same flow as applyStartTime, with the old end time and the flag set to true.
     */
    private fun applyEndTime(date: Date) {
        val oldEndTime = DateTimeUtils.parseMinuteToMillis(endTimeTv.text.toString())
        val range = DatePickerHelper.getDateMinuteRange(mContext, date, oldEndTime, true)
        if (range != null) {
            startTimeTv.text = range.first
            endTimeTv.text = range.second
            pageIndex = 1
            speedingAdapter.clearItems()
            if (!refreshLayout.autoRefresh()) requestSpeedingData()
        }
    }

    private fun openAlarmMap() {
        // Map type 1 opens AlarmMapBaiDuActivity and any other value opens AlarmMapActivity. Both
        // get the same extras and the same OperationStatics coordinates.
        if (MapTypeResolver.getMapType() == 1) {
            val intent = Intent(this, AlarmMapBaiDuActivity::class.java)
            intent.putExtra("title", deviceNameTv.text.toString())
            intent.putExtra("carId", carIds)
            intent.putExtra("address", address)
            intent.putExtra("locationTime", locationTime)
            intent.putExtra("speed", speed)

            OperationStatics.instance().lat = lat
            OperationStatics.instance().lon = lon
            OperationStatics.instance().latc = latc
            OperationStatics.instance().lonc = lonc
            // isMoveAlarmMap is set on the shared OperationStatics instance together with the four
            // coordinates, just before the map screen starts.
            OperationStatics.instance().isMoveAlarmMap = true
            startActivity(intent)
        } else {
            val intent =
                Intent(this, AlarmMapActivity::class.java)
            intent.putExtra("title", deviceNameTv.text.toString())
            intent.putExtra("carId", carIds)
            intent.putExtra("address", address)
            intent.putExtra("locationTime", locationTime)
            intent.putExtra("speed", speed)

            OperationStatics.instance().lat = lat
            OperationStatics.instance().lon = lon
            OperationStatics.instance().latc = latc
            OperationStatics.instance().lonc = lonc
            OperationStatics.instance().isMoveAlarmMap = true
            startActivity(intent)
        }
    }


}
