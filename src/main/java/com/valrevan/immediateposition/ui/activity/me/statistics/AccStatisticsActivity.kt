/*
 * Shows a paginated list of ACC on/off records for one vehicle over a chosen time window, with
 * totals for each state. The vehicle id comes from the launch intent, from a stored selection, or
 * from the device picker. Queries go through the presenter, and replies come back through
 * handleErrorMessage, which appends the page to the adapter and refreshes the totals. Two sets of
 * time texts exist: the header pair holds the applied window that loadAccStatistics reads. The
 * drawer pair only takes effect when the confirm button copies it over; closing the drawer
 * otherwise restores it.
 */
package com.valrevan.immediateposition.ui.activity.me.statistics

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.os.Parcelable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.cyriro.util.StatusBarUtils
import com.google.gson.Gson
import com.jzxiang.pickerview.TimePickerDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.protocol.ClickTracker
import com.valrevan.immediateposition.common.util.TimePickerHelper
import com.valrevan.immediateposition.map.MapTypeResolver as MapTypeUtils
import com.valrevan.immediateposition.common.util.date.DateUtils
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.car.CarInfo
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationAccStatics
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics
import com.valrevan.immediateposition.data.entity.statistics.AccOverViewBean
import com.valrevan.immediateposition.api.AddressResolver as PosClient
import com.valrevan.immediateposition.presenter.statistics2.AccStatisticsPresenter
import com.valrevan.immediateposition.ui.activity.me.ContactDeviceActivity
import com.valrevan.immediateposition.ui.activity.message.AlarmMapActivity
import com.valrevan.immediateposition.ui.activity.message.AlarmMapBaiDuActivity
import com.valrevan.immediateposition.ui.adapter.statistics.AccStatsAdapter
import com.umeng.analytics.MobclickAgent
import java.util.Date

/**
 * Screen state is held in mutable fields shared by the listeners. page, state and the header time
 * texts together define the next request, so every path that changes one of them resets paging and
 * clears the adapter before reloading.
 */
class AccStatisticsActivity :
    CustomBaseMPActivity<AccStatisticsPresenter>() {

    private lateinit var mDeviceNameTv: TextView
    private lateinit var mSwitchDeviceIv: ImageView
    private lateinit var mSwitchDeviceLL: LinearLayout
    private lateinit var mTotalAccOnTitleTv: TextView
    private lateinit var mTotalAccOffTitleTv: TextView
    private lateinit var mTotalAccOnDataTv: TextView
    private lateinit var mTotalAccOffDataTv: TextView
    private lateinit var mStartTimeTv: TextView
    private lateinit var mEndTimeTv: TextView
    private lateinit var mRefreshLayout: RefreshLayout
    private lateinit var mAccStatusList: RecyclerView
    private lateinit var mBackIv: ImageView
    private lateinit var mFilterIv: ImageView
    private lateinit var mNoDataRL: RelativeLayout
    private lateinit var mDrawerLayout: DrawerLayout
    private lateinit var mAccTypeAllTv: TextView
    private lateinit var mAccOnTv: TextView
    private lateinit var mAccOffTv: TextView
    private lateinit var mStartTimeChoseTv: TextView
    private lateinit var mEndTimeChoseTv: TextView
    private lateinit var mResetBtn: Button
    private lateinit var mSureBtn: Button
    /**
     * startPicker and endPicker edit the applied window and reload at once. startChosePicker and
     * endChosePicker only edit the drawer texts.
     */
    private lateinit var startPicker: TimePickerDialog
    private lateinit var endPicker: TimePickerDialog
    private lateinit var startChosePicker: TimePickerDialog
    private lateinit var endChosePicker: TimePickerDialog

    /**
     * One-based page index sent with each request. Reset to 1 whenever the filter or window
     * changes, and incremented only by load-more.
     */
    private var page = 1

    private lateinit var accStatisticsAdapter: AccStatsAdapter

    /**
     * An empty string means no vehicle is selected yet; loadAccStatistics refuses to query in that
     * case.
     */
    private var carId: String = ""
    private var device: Device? = null
    /**
     * Two coordinate pairs copied from the tapped row and handed to the map screen through
     * OperationStatics, not through intent extras.
     */
    private var lat: Double = 0.0
    private var lon: Double = 0.0
    private var latc: Double = 0.0
    private var lonc: Double = 0.0
    private var locationTime: String = ""
    private var address: String = ""
    private var stopTime: String = ""
    /**
     * Set only in initIntentData, which must run before initSwitchDevice reads it.
     */
    private var isSwitchDisabled: Boolean = false
    private var userId: Int = 0
    private var currentName: String = ""

    // ACC 状态查询值：null-全部，1-打开，0-关闭
    val all: Int? = null
    val acc_on = 1
    val acc_off = 0

    // 当前查询使用的 ACC 状态
    private var state: Int? = all
    // 筛选面板中选中的标签：0-全部，1-打开，2-关闭
    private var lastTabId : Int = 0

    /**
     * Expected page size. A reply with fewer rows than this marks the end of the data; for
     * example, 13 rows disables load-more.
     */
    private val loadSize = 20
    private var isLoadMoreEnable = true
    override fun getLayoutId(): Int {
        return R.layout.activity_acc_statics_layout
    }

    override fun initView() {
        mDeviceNameTv = findViewById(R.id.tv_title)
        mSwitchDeviceIv = findViewById(R.id.iv_contact)
        mSwitchDeviceLL = findViewById(R.id.ll_contact)
        mStartTimeTv = findViewById(R.id.tv_start_time)
        mEndTimeTv = findViewById(R.id.tv_end_time)
        mRefreshLayout = findViewById<View>(R.id.refresh_layout) as RefreshLayout
        mAccStatusList = findViewById(R.id.rv_operation_list)
        mBackIv = findViewById(R.id.back)
        mFilterIv = findViewById(R.id.filter_btn)
        mTotalAccOnTitleTv = findViewById(R.id.tv_sum)
        mTotalAccOffTitleTv = findViewById(R.id.textView5)
        mTotalAccOnDataTv = findViewById(R.id.tv_on)
        mTotalAccOffDataTv = findViewById(R.id.tv_off)
        mNoDataRL = findViewById(R.id.no_statis_info)
        mTotalAccOnTitleTv.text = getString(R.string.des_total_mile)
        mTotalAccOffTitleTv.text = getString(R.string.acc_on_mile)
        mDrawerLayout = findViewById(R.id.draw_layout)
        mAccTypeAllTv = findViewById(R.id.report_setting_all)
        mAccOnTv = findViewById(R.id.report_setting_on)
        mAccOffTv = findViewById(R.id.report_setting_off)
        mStartTimeChoseTv = findViewById(R.id.window_start_time)
        mEndTimeChoseTv = findViewById(R.id.window_end_time)
        mResetBtn = findViewById(R.id.reset)
        mSureBtn = findViewById(R.id.query)
    }

    override fun createPresenter(): AccStatisticsPresenter {
        return AccStatisticsPresenter()
    }

    /**
     * Message 1 carries the JSON reply to an ACC query, and message 2 carries the CarInfo
     * requested for a stored vehicle id.
     */
    override fun handleErrorMessage(msg: Message) {
        when (msg.what) {
            1 -> {
                val data = Gson().fromJson(msg.obj.toString(), AccOverViewBean::class.java)

                // A ret of "1" marks success. Any other value shows the failure toast and the
                // empty view with "-" totals, but keeps the rows already in the adapter.
                if (data.ret == "1") {
                    // The new rows are appended to the adapter's own list, so earlier pages stay
                    // in place. curSize remembers where this page starts.
                    val resultList = accStatisticsAdapter.items
                    val curSize = resultList.size
                    val list = data.data
                    list.forEach {
                        // The server sends time in seconds, so it is scaled to milliseconds before
                        // formatting; for example, 90 becomes 90000. The row fields are
                        // overwritten with display text, which the item click later reads back
                        // as-is.
                        it.time = DateUtils.formatDuration(this, it.time.toLong() * 1000L)
                        it.pointDt = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", it.pointDt)
                        resultList.add(it)
                    }
                    // Full pages keep load-more on. A short page turns it off and tells the footer
                    // there is nothing more.
                    if (list.size < loadSize) {
                        isLoadMoreEnable = false
                        mRefreshLayout.setNoMoreData(true)
                    } else {
                        isLoadMoreEnable = true
                        mRefreshLayout.setNoMoreData(false)
                    }
                    // Only the rows of this page are reversed in place before the list is pushed
                    // to the adapter. The view then scrolls to the index this page started at.
                    resultList.subList(curSize, resultList.size).reverse()
                    accStatisticsAdapter.items = resultList
                    mAccStatusList.scrollToPosition(curSize)

                    if (resultList.size == 0) {
                        mNoDataRL.visibility = View.VISIBLE
                        mAccStatusList.visibility = View.GONE
                        mTotalAccOnDataTv.text = "-"
                        mTotalAccOffDataTv.text = "-"
                    } else {
                        mNoDataRL.visibility = View.GONE
                        mAccStatusList.visibility = View.VISIBLE
                        // The totals depend on the query filter. With no filter, off is derived;
                        // for example, total 12 with accOnCount 5 shows 5 on and 7 off. With a
                        // single-state filter, every row is of that state, so the other total is
                        // 0.
                        if (state == all) {
                            mTotalAccOnDataTv.text = data.accOnCount.toString()
                            mTotalAccOffDataTv.text = (data.total - data.accOnCount).toString()
                        } else if (state == acc_on) {
                            mTotalAccOnDataTv.text = data.total.toString()
                            mTotalAccOffDataTv.text = "0"
                        } else if (state == acc_off) {
                            mTotalAccOnDataTv.text = "0"
                            mTotalAccOffDataTv.text = data.total.toString()
                        }
                    }
                } else {
                    showToast(getString(R.string.refresh_fail))
                    accStatisticsAdapter.notifyDataSetChanged()
                    mNoDataRL.visibility = View.VISIBLE
                    mAccStatusList.visibility = View.GONE
                    mTotalAccOnDataTv.text = "-"
                    mTotalAccOffDataTv.text = "-"
                }
            }
            2 -> {
                // Fills the title for the stored-id launch path, where no name came with the
                // intent.
                val carInfo = msg.obj as CarInfo
                mDeviceNameTv.text = carInfo.machineName
            }
        }
    }

    override fun initListener() {
        mBackIv.setOnClickListener { onBackPressed() }

        // Toggles the filter drawer on the end edge.
        mFilterIv.setOnClickListener {
            if (mDrawerLayout.isDrawerOpen(Gravity.END))
                mDrawerLayout.closeDrawer(Gravity.END)
            else
                mDrawerLayout.openDrawer(Gravity.END)
        }

        mStartTimeTv.setOnClickListener {
            // The isAdded check stops a second show of the same dialog fragment on quick repeated
            // taps.
            if (!startPicker.isAdded) startPicker.show(supportFragmentManager, "")
        }

        mEndTimeTv.setOnClickListener {
            if (!endPicker.isAdded) endPicker.show(supportFragmentManager, "")
        }

        // The three tab handlers keep exactly one tab highlighted. They only record the choice in
        // lastTabId; state changes only when the choice is confirmed.
        mAccTypeAllTv.setOnClickListener {
            setReportAllSelect(true)
            setReportOnSelect(false)
            setReportOffSelect(false)
            lastTabId = 0
        }

        mAccOnTv.setOnClickListener {
            setReportAllSelect(false)
            setReportOnSelect(true)
            setReportOffSelect(false)
            lastTabId = 1
        }

        mAccOffTv.setOnClickListener {
            setReportAllSelect(false)
            setReportOnSelect(false)
            setReportOffSelect(true)
            lastTabId = 2
        }

        mStartTimeChoseTv.setOnClickListener {
            if (!startChosePicker.isAdded) startChosePicker.show(supportFragmentManager, "")
        }

        mEndTimeChoseTv.setOnClickListener {
            if (!endChosePicker.isAdded) endChosePicker.show(supportFragmentManager, "")
        }

        mDrawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            // Closing the drawer throws away unconfirmed edits. The tab highlight is rebuilt from
            // the applied state, and the drawer times are copied back from the header. Because
            // state is null for all, the when branch matches it by equality.
            override fun onDrawerClosed(drawerView: View) {
                when (state) {
                    acc_on -> mAccOnTv.performClick()
                    acc_off -> mAccOffTv.performClick()
                    all -> mAccTypeAllTv.performClick()
                }
                mStartTimeChoseTv.text = mStartTimeTv.text
                mEndTimeChoseTv.text = mEndTimeTv.text
            }

            override fun onDrawerOpened(drawerView: View) {
            }

        })

        // Resets only the drawer controls to all states over the last six days up to now. Nothing
        // is queried until confirm.
        mResetBtn.setOnClickListener {
            mAccTypeAllTv.performClick()
            mStartTimeChoseTv.text = DateUtils.getDaysAgoTime(6)
            mEndTimeChoseTv.text = DateUtils.getNowTime()
        }

        // Commits the drawer choice. state is set before closeDrawer, so the close callback above
        // restores the new selection and not the old one. Paging then restarts from an empty list.
        mSureBtn.setOnClickListener {
            when (lastTabId) {
                 0 -> state = all
                 1 -> state = acc_on
                 2 -> state = acc_off
            }

            mStartTimeTv.text = mStartTimeChoseTv.text
            mEndTimeTv.text = mEndTimeChoseTv.text
            mDrawerLayout.closeDrawer(Gravity.END)
            page = 1
            accStatisticsAdapter.clearItems()
            if (!mRefreshLayout.autoRefresh()) loadAccStatistics()
        }

    }

    /**
     * The time windows, adapter and refresh layout are built here. loadAccStatistics and the
     * pickers depend on them.
     */
    override fun initData() {
        initTimeWindows()
        initAdapter()
        initRefreshLayout()
    }

    /**
     * initIntentData reads lateinit views and may start a query at once, so it must stay after
     * super.onCreate. It also sets isSwitchDisabled, so it must come before initSwitchDevice.
     */
    override fun onCreate(savedInstanceStance: Bundle?) {
        super.onCreate(savedInstanceStance)
        StatusBarUtils.setTransparent(this, null)
        initIntentData()
        initSwitchDevice()
    }

    private fun initAdapter() {
        // Row clicks copy the tapped record's coordinates, duration and location into fields, then
        // open the map. time is asserted non-null, so a row without it throws.
        accStatisticsAdapter = AccStatsAdapter(this, object : AccStatsAdapter.OnItemActionListener {
            override fun onItemClick(view: View, position: Int) {
                latc = (accStatisticsAdapter.items[position] as OperationAccStatics).latc
                lon = (accStatisticsAdapter.items[position] as OperationAccStatics).lon
                lat = (accStatisticsAdapter.items[position] as OperationAccStatics).lat
                lonc = (accStatisticsAdapter.items[position] as OperationAccStatics).lonc
                stopTime = (accStatisticsAdapter.items[position] as OperationAccStatics).time!!
                locationTime = (accStatisticsAdapter.items[position] as OperationAccStatics).pointDt.toString()
                address = (accStatisticsAdapter.items[position] as OperationAccStatics).address.toString()
                toAlarmMap()
            }
        }, carId)
        // carId is passed to the adapter here, so on the intent launch paths it holds the vehicle
        // chosen before initData ran.
        mAccStatusList.layoutManager = LinearLayoutManager(this)
        mAccStatusList.adapter = accStatisticsAdapter
    }

    private fun initRefreshLayout() {
        // These are static fields of the header and footer classes. They change the texts for
        // every header and footer built afterwards, so they are set before the instances below are
        // created.
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.refresh_moving)
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.refresh_loading)
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.refresh_loading_more)
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.refresh_release_now)
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.refresh_browse)
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.refresh_fail)
        ClassicsHeader.REFRESH_HEADER_UPDATE = ""
        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.list_moving)
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.list_release_now)
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.list_loading)
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.list_loading_more)
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.list_browse)
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.list_fail_load_more)
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.list_no_more)
        mRefreshLayout.setRefreshHeader(ClassicsHeader(this))
        mRefreshLayout.setRefreshFooter(ClassicsFooter(this))
        // Pull-down restarts from page 1 with an empty list.
        mRefreshLayout.setOnRefreshListener {
            accStatisticsAdapter.clearItems()
            page = 1
            loadAccStatistics()
            mRefreshLayout.finishRefresh(800)
        }

        // Load-more advances the page only while more data is expected. finishLoadMore is called
        // either way, so the footer never stays spinning.
        mRefreshLayout.setOnLoadMoreListener {
            if (isLoadMoreEnable) {
                page++
                loadAccStatistics()
            }
            mRefreshLayout.finishLoadMore(800)
        }
    }

    /**
     * The default applied window runs from six days ago to now.
     */
    private fun initTimeWindows() {
        mStartTimeTv.text = DateUtils.getDaysAgoTime(6)
        mEndTimeTv.text = DateUtils.getNowTime()
        mStartTimeChoseTv.text = mStartTimeTv.text
        mEndTimeChoseTv.text = mEndTimeTv.text
        // Each picker callback receives the chosen time in milliseconds and passes it on as a
        // Date.
        startPicker = TimePickerHelper.createPicker(resources, R.string.date_start) { _, millis ->
            setEndTime(Date(millis))
        }
        endPicker = TimePickerHelper.createPicker(resources, R.string.date_end) { _, millis ->
            setStartTime(Date(millis))
        }

        startChosePicker = TimePickerHelper.createPicker(resources, R.string.date_start) { _, millis ->
            setChoseStartTime(Date(millis))
        }
        endChosePicker = TimePickerHelper.createPicker(resources, R.string.date_end) { _, millis ->
            setByTime(Date(millis))
        }
    }

    /**
     * A mapZoom of 5 hides the switch icon and blocks device switching for this screen.
     */
    private fun initIntentData() {
        if (PosApp.getInstance().mapZoom == 5) {
            mSwitchDeviceIv.visibility = View.GONE
            isSwitchDisabled = true
        }

        // The vehicle source is tried in order: a Parcelable device extra, then a card_ids string
        // with a name, then an id stored under the current tab's key, and failing all of these the
        // device picker opens. The current user's id and name are kept for the picker, with "--"
        // standing in for a missing name.
        if (intent != null) {
            val accountInfo = PosClient.getCurrentUser()
            if (accountInfo != null) {
                userId = accountInfo.userId
                currentName = if (accountInfo.currentName != null && !TextUtils.isEmpty(accountInfo.currentName)) accountInfo.currentName else "--"
            }

            if (intent.getParcelableExtra<Parcelable>("device") != null) {
                device = intent.getParcelableExtra<Device>("device")
                carId = device?.carId.toString()
                mDeviceNameTv.text = device?.machineName
                loadAccStatistics()
            } else {
                if (intent.getStringExtra("card_ids") != null) {
                    carId = intent.getStringExtra("card_ids") ?: ""
                    mDeviceNameTv.text = intent.getStringExtra("name")
                    loadAccStatistics()
                } else {
                    if (SPUtils.getInstance().getString(PosApp.getInstance().selectedTab.toString(), "") != "") {
                        carId = SPUtils.getInstance().getString(PosApp.getInstance().selectedTab.toString(), "")
                        // Guards against a stored id that reads as empty on the second lookup, so
                        // no request goes out without a vehicle.
                        if (carId == "") return
                        getPresenter().loadCarInfo(carId)
                        loadAccStatistics()
                    } else {
                        switchDevice()
                    }
                }
            }
        }
    }

    /**
     * The header texts carry minutes only, so seconds are added to cover whole minutes. For
     * example, a start of 08:30 becomes 08:30:00 and an end of 17:45 becomes 17:45:59, and both
     * are converted to UTC. A null state asks for all records.
     */
    private fun loadAccStatistics() {
        if (carId == "") return
        getPresenter().loadAccStatistics(carId, DateUtils.localToUTC(mStartTimeTv.text.toString() + ":00"), DateUtils.localToUTC(mEndTimeTv.text.toString() + ":59"), state, page)
        mRefreshLayout.finishRefresh(800)
    }

    private fun initSwitchDevice() {
        if (!isSwitchDisabled) {
            mSwitchDeviceLL.setOnClickListener {
                switchDevice()
            }
        }
    }

    /**
     * Clears any earlier selection and flags the shared OperationStatics as an ACC query before
     * opening the picker with the user details.
     */
    private fun switchDevice() {
        ClickTracker.resetStatisticsFlags()
        OperationStatics.instance().isAccStatics = true
        val intent = Intent(this, ContactDeviceActivity::class.java)
        intent.putExtra("ActivityName", "OperationAccStatics")
        intent.putExtra("userId", userId)
        intent.putExtra("operation_currentName", currentName)
        startActivity(intent)
    }

    /**
     * Validates a new drawer start against the current drawer end. A null result leaves both texts
     * unchanged; otherwise both are replaced by the returned pair.
     */
    private fun setChoseStartTime(date: Date) {
        val data = TimePickerHelper.checkTimeRange(mContext, date, DateUtils.parseTime(mEndTimeChoseTv.text.toString()),true)
        if (data != null) {
            mStartTimeChoseTv.text = data.first
            mEndTimeChoseTv.text = data.second
        }
    }

    /**
     * Same check for a new drawer end, measured against the current drawer start.
     */
    private fun setByTime(date: Date) {
        val data = TimePickerHelper.checkTimeRange(mContext, date, DateUtils.parseTime(mStartTimeChoseTv.text.toString()),false)
        if (data != null) {
            mStartTimeChoseTv.text = data.first
            mEndTimeChoseTv.text = data.second
        }
    }

    /**
     * Works like the drawer variants but on the applied header window. When the range is accepted,
     * paging restarts and the list is reloaded at once.
     */
    private fun setStartTime(date: Date) {
        val data = TimePickerHelper.checkTimeRange(mContext, date, DateUtils.parseTime(mStartTimeTv.text.toString()),false)
        if (data != null) {
            mStartTimeTv.text = data.first
            mEndTimeTv.text = data.second
            page = 1
            accStatisticsAdapter.clearItems()
            if (!mRefreshLayout.autoRefresh()) loadAccStatistics()
        }
    }

    /**
     * Checks the date against the current header end. An accepted range resets paging and reloads,
     * just as the method above does.
     */
    private fun setEndTime(date: Date) {
        val data = TimePickerHelper.checkTimeRange(mContext, date, DateUtils.parseTime(mEndTimeTv.text.toString()),true)
        if (data != null) {
            mStartTimeTv.text = data.first
            mEndTimeTv.text = data.second
            page = 1
            accStatisticsAdapter.clearItems()
            if (!mRefreshLayout.autoRefresh()) loadAccStatistics()
        }
    }

    /**
     * A map type of 1 opens AlarmMapBaiDuActivity, and any other value opens AlarmMapActivity.
     * Both get the same extras, with speed fixed to "-". The coordinates go through the
     * OperationStatics singleton with isMoveAlarmMap set to true.
     */
    private fun toAlarmMap() {
        if (MapTypeUtils.getMapType() == 1) {
            val intent = Intent(this, AlarmMapBaiDuActivity::class.java)
            intent.putExtra("title", mDeviceNameTv.text.toString())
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
        } else {
            val intent = Intent(this, AlarmMapActivity::class.java)
            intent.putExtra("title", mDeviceNameTv.text.toString())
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

    /**
     * The three select helpers swap text colour and background between the highlighted and plain
     * looks of one tab.
     */
    private fun setReportAllSelect(isSelect: Boolean) {
        if (isSelect) {
            mAccTypeAllTv.setTextColor(resources.getColor(R.color.colorWhite))
            mAccTypeAllTv.background = getDrawable(R.drawable.bg_blue_select)
        } else {
            mAccTypeAllTv.setTextColor(resources.getColor(R.color.textColorDark))
            mAccTypeAllTv.background = getDrawable(R.drawable.shape_round_gray)
        }
    }

    private fun setReportOnSelect(isSelect: Boolean) {
        if (isSelect) {
            mAccOnTv.setTextColor(resources.getColor(R.color.colorWhite))
            mAccOnTv.background = getDrawable(R.drawable.bg_blue_select)
        } else {
            mAccOnTv.setTextColor(resources.getColor(R.color.textColorDark))
            mAccOnTv.background = getDrawable(R.drawable.shape_round_gray)
        }
    }

    private fun setReportOffSelect(isSelect: Boolean) {
        if (isSelect) {
            mAccOffTv.setTextColor(resources.getColor(R.color.colorWhite))
            mAccOffTv.background = getDrawable(R.drawable.bg_blue_select)
        } else {
            mAccOffTv.setTextColor(resources.getColor(R.color.textColorDark))
            mAccOffTv.background = getDrawable(R.drawable.shape_round_gray)
        }
    }

    override fun onResume() {
        super.onResume()
        // The Umeng analytics session calls are paired with the activity's resume and pause.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Asks the presenter to cancel outstanding queries once the screen is gone.
        getPresenter().cancelRequests()
    }

}
