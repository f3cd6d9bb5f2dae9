/*
 * Shows a paged list of alarms for one device over a time window, with a side drawer for narrowing
 * the list by alarm type and time. Two sets of time fields exist. The header pair
 * (startTimeText/endTimeText) is what every query uses. The drawer pair
 * (startTimeChose/endTimeChose and their strings) can be edited freely but only takes effect when
 * a TimePickerEvent2 is posted and received by onReceiveTimeChange, which copies the times into
 * both pairs and reloads from page 1. The device comes from a sticky CarInfoEvent, queries go
 * through AlarmListPresenter, and the presenter answers through showAlarmList and openAlarmMap.
 */
package com.valrevan.immediateposition.ui.fragment.runoverview

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyriro.ui.base.MvpFragment
import com.donkingliang.labels.LabelsView
import com.jzxiang.pickerview.listener.OnDateSetListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.event.CarInfoEvent
import com.valrevan.immediateposition.event.TimePickerEvent2
import com.valrevan.immediateposition.protocol.ClickTracker
import com.valrevan.immediateposition.protocol.DatePickerHelper
import com.valrevan.immediateposition.common.util.date.DateUtils
import com.valrevan.immediateposition.map.MapTypeResolver
import com.valrevan.immediateposition.data.entity.alarmstatistics.AlarmList
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics
import com.valrevan.immediateposition.data.entity.statistics.AlarmTypeBean
import com.valrevan.immediateposition.presenter.statistics2.AlarmListPresenter
import com.valrevan.immediateposition.ui.activity.me.ContactDeviceActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.AlarmOverviewActivity
import com.valrevan.immediateposition.ui.activity.message.AlarmMapActivity
import com.valrevan.immediateposition.ui.activity.message.AlarmMapBaiDuActivity
import com.valrevan.immediateposition.ui.adapter.statistics.AlarmDetailAdapter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Receives the adapter's row clicks, asks the presenter for the address, then opens a map screen;
 * it must be hosted by AlarmOverviewActivity, because overviewActivity casts the context to it.
 */
class AlarmOverviewFragment : MvpFragment<AlarmListPresenter>(),
    AlarmDetailAdapter.AlarmItemListener {
    /**
     * requireContext throws if the fragment is not attached, so every use of mContext, including
     * the lazy adapter, must happen while attached.
     */
    private val mContext: Context get() = requireContext()
    /**
     * The lazy view fields below resolve through this on first access and then cache the result,
     * so none of them may be touched before the layout exists.
     */
    private fun <T : View> findViewById(id: Int): T = findView(id)


    private val ivBack by lazy { findViewById<ImageView>(R.id.iv_back) }
    private val flFilter by lazy { findViewById<FrameLayout>(R.id.fl_filter) }
    private val drawerLayout by lazy { findViewById<DrawerLayout>(R.id.drawer_layout) }
    private val lbAlarmType by lazy { findViewById<LabelsView>(R.id.lb_alarm_type) }


    private val tvTimeChoseStart by lazy { findViewById<TextView>(R.id.tv_time_chose_start) }
    private val tvTimeChoseEnd by lazy { findViewById<TextView>(R.id.tv_time_chose_end) }
    private val lbAlarmTime by lazy { findViewById<LabelsView>(R.id.lb_alarm_time) }
    private val btnReset by lazy { findViewById<Button>(R.id.btn_reset) }
    private val btnConfirm by lazy { findViewById<Button>(R.id.btn_confirm) }
    private val rvAlarmDetail by lazy { findViewById<RecyclerView>(R.id.rv_alarm_detail) }
    private val tvStartTime by lazy { findViewById<TextView>(R.id.tv_start_time) }
    private val tvEndTime by lazy { findViewById<TextView>(R.id.tv_end_time) }
    private val rlNoData by lazy { findViewById<RelativeLayout>(R.id.rl_no_data) }
    private val ivSwitch by lazy { findViewById<ImageView>(R.id.iv_switch) }
    private val tvAlarmNumber by lazy { findViewById<TextView>(R.id.tv_alarm_number) }
    private val tvAlarmTypeTip by lazy { findViewById<TextView>(R.id.tv_alarm_type_tip) }
    private val srLayout by lazy { findViewById<SmartRefreshLayout>(R.id.sr_layout) }
    private val clDevice by lazy { findViewById<ConstraintLayout>(R.id.cl_device) }
    private val tvCarName by lazy { findViewById<TextView>(R.id.tv_car_name) }


    //headTimeView
    private val startPicker by lazy {
        // A date picked in this header start dialog goes to postEndRange, which broadcasts the
        // resulting range instead of editing fields directly.
        DatePickerHelper.createDatePickerWithTitle(
            resources,
            R.string.choose_start_time,
            OnDateSetListener { _, millseconds ->
                postEndRange(Date(millseconds))
            }
        )
    }
    /**
     * A date picked here goes to postStartRange; like startPicker, the result is posted as a
     * TimePickerEvent2, so the reload happens in onReceiveTimeChange.
     */
    private val endPicker by lazy {
        DatePickerHelper.createDatePickerWithTitle(
            resources,
            R.string.select_end_time,
            OnDateSetListener { _, millseconds ->
                postStartRange(Date(millseconds))
            }
        )
    }

    //dealTimeView
    private val startTimePicker by lazy {
        // Unlike the header pickers, the drawer pickers change only the drawer fields, and nothing
        // reloads until Confirm.
        DatePickerHelper.createDatePickerWithTitle(
            resources,
            R.string.choose_start_time,
            OnDateSetListener { _, millseconds ->
                applyEndRange(Date(millseconds))
            }
        )
    }
    /**
     * The picked date goes to applyStartRange, which uses startTimeChose as the existing bound.
     */
    private val endTimePicker by lazy {
        DatePickerHelper.createDatePickerWithTitle(
            resources,
            R.string.select_end_time,
            OnDateSetListener { _, millseconds ->
                applyStartRange(Date(millseconds))
            }
        )
    }

    private val alarmAdapter by lazy { AlarmDetailAdapter(mContext) }

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)

    /**
     * Starts false and changes only in onHiddenChanged, so the empty-device toast in loadPage
     * stays silent until onHiddenChanged reports the fragment as shown.
     */
    private var isVisibleToUser = false

    /**
     * Page number of the latest request; showAlarmList reads this field to decide between
     * replacing rows and appending them.
     */
    private var pageNo = 1

    /**
     * Throws ClassCastException if the fragment is hosted by any other activity.
     */
    private val overviewActivity by lazy { mContext as AlarmOverviewActivity }

    /**
     * Parsed from the host's query params in initData and passed on to ContactDeviceActivity.
     */
    private var userId = 0
    /**
     * Header times as shown in tvStartTime/tvEndTime; these, not the drawer values, go with every
     * list request.
     */
    private var startTimeText = ""
    private var endTimeText = ""
    /**
     * Blank until a CarInfoEvent arrives; while it is blank, loadPage shows the empty state
     * instead of querying.
     */
    private var deviceId = ""

    //默认报警类型
    private val ALARM_TYPES = "1,3,4,10,2,5,60,55,50,33,7,25,30,26,27,45,40,21,31,32"

    /**
     * Comma-separated type ids sent to the presenter; replaced by a single id when a specific type
     * is confirmed, and restored to ALARM_TYPES when id 0 is confirmed.
     */
    private var alarmTypes = ALARM_TYPES
    private lateinit var alarmTypeName: String
    /**
     * 0 means no specific type; the value reaches alarmTypes only through applyFilters.
     */
    private var alarmTypeId = 0

    /**
     * Millisecond forms of the drawer times, passed to getDateMinuteRange as the existing other
     * bound when a new date is picked.
     */
    private var startTimeChose = 0L
    private var endTimeChose = 0L
    /**
     * The drawer strings that applyFilters posts on Confirm.
     */
    private var startTimeChoseStr = ""
    private var endTimeChoseStr = ""

    /**
     * Set from CarInfoEvent; used as the map screen title and handed to the adapter on page 1.
     */
    private var currentCarName = ""

    /**
     * Builds both drawer label groups. A type click only stores the id and name; the query does
     * not change until Confirm runs applyFilters.
     */
    private fun setupAlarmTypeLabels() {
        // SINGLE_IRREVOCABLY keeps exactly one type selected, so tapping the selected label again
        // does not clear it.
        lbAlarmType.setSelectType(LabelsView.SelectType.SINGLE_IRREVOCABLY)
        lbAlarmType.setOnLabelClickListener { label, data, _ ->
            if (data is AlarmTypeBean) {
                alarmTypeId = data.id
                alarmTypeName = data.name
            }
        }
        // The presenter's list may mix AlarmTypeBean items and plain strings; anything that is not
        // a bean is cast to String, which throws for any other type.
        lbAlarmType.setLabels(presenter.buildAlarmTypes(resources),
            LabelsView.LabelTextProvider { _, _, data ->
                if (data is AlarmTypeBean) {
                    data.name
                } else {
                    data as String
                }
            })
        // Quick-range labels start as SINGLE so that clearAllSelect can empty them when a custom
        // range is picked.
        lbAlarmTime.setSelectType(LabelsView.SelectType.SINGLE)
        lbAlarmTime.setOnLabelClickListener { _, _, position ->
            lbAlarmTime.setSelectType(LabelsView.SelectType.SINGLE_IRREVOCABLY)
            lbAlarmTime.setSelects(position)
            applyQuickRange(position)
        }
        lbAlarmTime.setLabels(presenter.buildRankOptions(resources))
    }


    /**
     * Pull-to-refresh is disabled; only the load-more footer is used for paging.
     */
    private fun setupRefreshFooter() {
        srLayout.setEnableRefresh(false)
        // These footer texts are static fields on ClassicsFooter, so they apply to every footer
        // built after this point and must be set before the constructor call below.
        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.foot_text_state0)
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.foot_text_state1)
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.foot_text_state2)
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.foot_text_state3)
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.foot_text_state4)
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.foot_text_state5)
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.foot_text_state6)
        srLayout.setRefreshFooter(ClassicsFooter(mContext))
        srLayout.setOnLoadMoreListener {
            // Each pull advances the shared page counter before loading; finishLoadMore(800)
            // closes the footer after 800 ms whatever the request returns.
            pageNo++
            loadPage(pageNo)
            it.finishLoadMore(800)
        }
    }

    /**
     * Every new query restarts at page 1, so showAlarmList replaces the rows rather than appending
     * to them.
     */
    private fun resetAndLoad() {
        pageNo = 1
        showLoading()
        loadPage(pageNo)
    }


    /**
     * Keeps the label, millisecond value and string of the drawer end time in step.
     */
    private fun showTimeChoseEnd(value: String) {
        tvTimeChoseEnd.text = value
        endTimeChose = DateUtils.parseMinuteToMillis(value)
        endTimeChoseStr = value
    }

    private fun showTimeChoseStart(value: String) {
        tvTimeChoseStart.text = value
        startTimeChose = DateUtils.parseMinuteToMillis(value)
        startTimeChoseStr = value
    }


    /**
     * Updates the header end time used by queries; unlike the drawer setter, it keeps no
     * millisecond field.
     */
    private fun showEndTime(value: String) {
        tvEndTime.text = value
        DateUtils.parseMinuteToMillis(value)
        endTimeText = value
    }

    private fun showStartTime(value: String) {
        tvStartTime.text = value
        DateUtils.parseMinuteToMillis(value)
        startTimeText = value
    }


    /**
     * Map type 1 opens AlarmMapBaiDuActivity and any other value opens AlarmMapActivity, both with
     * identical extras. Coordinates travel through the OperationStatics singleton rather than the
     * intent, and isMoveAlarmMap is set before the activity starts.
     */
    private fun launchAlarmMap(bean: AlarmList, address: String) {
        if (MapTypeResolver.getMapType() == 1) {
            val intent = Intent(mContext, AlarmMapBaiDuActivity::class.java)
            intent.putExtra("title", currentCarName)
            intent.putExtra("carId", bean.carId)
            intent.putExtra("address", address)
            intent.putExtra("locationTime", bean.alarmTime)
            intent.putExtra("speed", bean.speed)
            OperationStatics.instance().lat = bean.lat
            OperationStatics.instance().lon = bean.lon
            OperationStatics.instance().latc = bean.latc
            OperationStatics.instance().lonc = bean.lonc
            OperationStatics.instance().isMoveAlarmMap = true
            startActivity(intent)
        } else {
            val intent = Intent(mContext, AlarmMapActivity::class.java)
            intent.putExtra("title", currentCarName)
            intent.putExtra("carId", bean.carId)
            intent.putExtra("address", address)
            intent.putExtra("locationTime", bean.alarmTime)
            intent.putExtra("speed", bean.speed)
            OperationStatics.instance().lat = bean.lat
            OperationStatics.instance().lon = bean.lon
            OperationStatics.instance().latc = bean.latc
            OperationStatics.instance().lonc = bean.lonc
            OperationStatics.instance().isMoveAlarmMap = true
            startActivity(intent)
        }
    }

    /**
     * startTimeChose is passed as the existing bound, with flag false. A null range leaves
     * everything unchanged; otherwise any quick-range selection is cleared and both drawer times
     * are rewritten from the pair.
     */
    private fun applyStartRange(date: Date) {
        val range = DatePickerHelper.getDateMinuteRange(
            mContext,
            date,
            startTimeChose,
            false
        )
        if (range != null) {
            lbAlarmTime.setSelectType(LabelsView.SelectType.SINGLE)
            lbAlarmTime.clearAllSelect()
            showTimeChoseStart(range.first)
            showTimeChoseEnd(range.second)
        }
    }

    /**
     * Same as applyStartRange, but endTimeChose is the bound and the flag is true.
     */
    private fun applyEndRange(date: Date) {
        val range = DatePickerHelper.getDateMinuteRange(mContext, date, endTimeChose, true)
        if (range != null) {
            lbAlarmTime.setSelectType(LabelsView.SelectType.SINGLE)
            lbAlarmTime.clearAllSelect()
            showTimeChoseStart(range.first)
            showTimeChoseEnd(range.second)
        }
    }

    /**
     * Maps a quick-range label to a drawer start time and always sets the end to now. For example,
     * position 2 takes its start from getBeforeDayAllTime(6); a position outside 0 to 3 changes
     * only the end time.
     */
    private fun applyQuickRange(position: Int) {
        when (position) {
            0 -> {
                showTimeChoseStart(DateUtils.getCurrentTimeInteger())
            }

            1 -> {
                showTimeChoseStart(DateUtils.getBeforeDayAllTime(2))
            }

            2 -> {
                showTimeChoseStart(DateUtils.getBeforeDayAllTime(6))
            }

            3 -> {
                showTimeChoseStart(DateUtils.getBeforeDayAllTime(29))
            }
        }
        showTimeChoseEnd(DateUtils.getCurrentAllTime(Date()))
    }

    /**
     * Header counterpart of applyStartRange: it posts the pair as TimePickerEvent2, so
     * onReceiveTimeChange updates both time sets and reloads; a null range posts nothing.
     */
    private fun postStartRange(date: Date) {
        val range = DatePickerHelper.getDateMinuteRange(
            mContext,
            date,
            startTimeChose,
            false
        )
        if (range != null) {
            EventBus.getDefault().post(TimePickerEvent2(range.first, range.second))
        }
    }

    private fun postEndRange(date: Date) {
        val range = DatePickerHelper.getDateMinuteRange(mContext, date, endTimeChose, true)
        if (range != null) {
            EventBus.getDefault().post(TimePickerEvent2(range.first, range.second))
        }
    }

    /**
     * Resets only the drawer, to all types and the default window; the running query keeps its
     * values until Confirm.
     */
    private fun resetFilters() {
        alarmTypeName = getString(R.string.all)
        alarmTypeId = 0
        lbAlarmType.setSelects(0)
        showTimeChoseStart(DateUtils.getBeforeDayAllTime(6))
        showTimeChoseEnd(DateUtils.getCurrentAllTime(Date()))
        lbAlarmTime.setSelectType(LabelsView.SelectType.SINGLE)
        lbAlarmTime.clearAllSelect()
    }

    /**
     * Fixes the type filter into alarmTypes, then posts the drawer times; the new alarmTypes only
     * take effect when onReceiveTimeChange receives that event and reloads.
     */
    private fun applyFilters() {
        tvAlarmTypeTip.text = java.lang.String.format(getString(R.string.alarm_type_tip, alarmTypeName))
        alarmTypes = if (alarmTypeId == 0) {
            ALARM_TYPES
        } else {
            alarmTypeId.toString()
        }
        EventBus.getDefault().post(TimePickerEvent2(startTimeChoseStr, endTimeChoseStr))
    }

    /**
     * The loading state stays until the presenter calls openAlarmMap, which hides it.
     */
    private fun fetchAlarmDetail(bean: AlarmList) {
        showLoading()
        presenter.loadAddress(bean)
    }

    /**
     * With no device selected, this shows a zero count and the empty view and disables paging
     * without querying; otherwise it requests the given page with the current type list and header
     * times.
     */
    private fun loadPage(pageNo: Int) {
        if (deviceId.isBlank()) {
            hideLoading()
            if (isVisibleToUser) {
                showToast(getString(R.string.device_null_tip))
            }
            tvAlarmNumber.text = String.format(getString(R.string.alarm_number_content), 0)
            rlNoData.visibility = View.VISIBLE
            rvAlarmDetail.visibility = View.GONE
            // Disabling srLayout blocks load-more until a first page with records re-enables it in
            // showAlarmList.
            srLayout.isEnabled = false
        } else {
            presenter.loadAlarmList(deviceId, alarmTypes, startTimeText, endTimeText, pageNo)
        }
    }

    override fun initListener() {
        ivBack.setOnClickListener {
            activity?.finish()
        }
        // Toggles the filter drawer anchored at the end edge.
        flFilter.setOnClickListener {
            if (drawerLayout.isDrawerOpen(Gravity.END))
                drawerLayout.closeDrawers()
            else
                drawerLayout.openDrawer(Gravity.END)
        }
        tvStartTime.setOnClickListener {
            // The isAdded check keeps a quick second tap from showing the same dialog twice.
            if (!startPicker.isAdded)
                startPicker.show(parentFragmentManager, "start")
        }

        tvEndTime.setOnClickListener {
            if (!endPicker.isAdded)
                endPicker.show(parentFragmentManager, "end")
        }

        tvTimeChoseStart.setOnClickListener {
            if (!startTimePicker.isAdded)
                startTimePicker.show(parentFragmentManager, "start")
        }


        tvTimeChoseEnd.setOnClickListener {
            if (!endTimePicker.isAdded)
                endTimePicker.show(parentFragmentManager, "end")
        }

        btnReset.setOnClickListener {
            resetFilters()
        }

        btnConfirm.setOnClickListener {
            drawerLayout.closeDrawers()
            applyFilters()
        }

        // For role 5 the tap does nothing; initView also hides the switch icon for that role.
        clDevice.setOnClickListener {
            if (PosApp.getInstance().role == 5) return@setOnClickListener
            ClickTracker.resetStatisticsFlags()
            // Sets a flag on the shared OperationStatics singleton before launching the device
            // screen.
            OperationStatics.instance().isAlarmOverviewDetail = true
            val intent = Intent(mContext, ContactDeviceActivity::class.java).apply {
                putExtra("ActivityName", "alarm_overview_detail")
                putExtra("userId", userId)
                putExtra("operation_currentName", AddressResolver.getUserName())
            }
            startActivity(intent)
        }
    }

    override fun createPresenter(): AlarmListPresenter {
        return AlarmListPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_alarm_overview
    }

    override fun onAlarmClick(bean: AlarmList) {
        fetchAlarmDetail(bean)
    }

    /**
     * Registering with EventBus delivers any pending sticky CarInfoEvent at once. toInt throws
     * unless the query params hold a numeric userId. Both time sets are seeded from the host's
     * params before the first load.
     */
    override fun initData() {
        EventBus.getDefault().register(this)
        userId = overviewActivity.getQueryParams().userId.toInt()
        showStartTime(overviewActivity.getQueryParams().startTime)
        showEndTime(overviewActivity.getQueryParams().endTime)
        showTimeChoseStart(startTimeText)
        showTimeChoseEnd(endTimeText)
        setupAlarmTypeLabels()
        resetAndLoad()
    }

    override fun initView() {
        alarmAdapter.listener = this
        rvAlarmDetail.layoutManager = LinearLayoutManager(mContext)
        rvAlarmDetail.adapter = alarmAdapter
        alarmTypeName = mContext.resources.getString(R.string.all)
        tvAlarmTypeTip.text = String.format(getString(R.string.alarm_type_tip, alarmTypeName))
        setupRefreshFooter()
        // A placeholder vehicle title stays until a CarInfoEvent supplies the real name.
        tvCarName.text = String.format(getString(R.string.current_vehicle_title), getString(R.string.select_vehicle))
        if (PosApp.getInstance().role == 5) {
            ivSwitch.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initData, so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // hidden false means the fragment is shown; loadPage reads the result.
        isVisibleToUser = !hidden
    }

    /**
     * Sticky, so a device posted before this fragment registered still reaches it; removing the
     * event afterwards means it is handled once, and the list then reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onReceiveDeviceData(bean: CarInfoEvent) {
        deviceId = bean.carId
        tvCarName.text = String.format(getString(R.string.current_vehicle_title, bean.carName))
        currentCarName = bean.carName
        EventBus.getDefault().removeStickyEvent(bean)
        resetAndLoad()
    }

    /**
     * Handles time changes from both header pickers and from drawer Confirm: it clears any
     * quick-range label, copies the times into the header and drawer fields, and reloads page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveTimeChange(bean: TimePickerEvent2) {
        lbAlarmTime.setSelectType(LabelsView.SelectType.SINGLE)
        lbAlarmTime.clearAllSelect()
        showStartTime(bean.startTime)
        showTimeChoseStart(startTimeText)
        showEndTime(bean.endTime)
        showTimeChoseEnd(endTimeText)
        resetAndLoad()
    }

    /**
     * Presenter callback after an address lookup; an empty address is shown as the no-data text.
     */
    fun openAlarmMap(bean: AlarmList, address: String) {
        hideLoading()
        var resolvedAddress = address
        if (resolvedAddress.isEmpty()) {
            resolvedAddress = getString(R.string.no_data)
        }
        launchAlarmMap(bean, resolvedAddress)
    }

    /**
     * size is the total count shown in the header, while records holds only this page.
     */
    fun showAlarmList(size: Int, records: List<AlarmList>) {
        hideLoading()
        tvAlarmNumber.text = String.format(getString(R.string.alarm_number_content), size)
        // An empty page 1 shows the empty view and disables paging; an empty later page falls
        // through, appends nothing and marks no more data.
        if (records.isEmpty() && pageNo == 1) {
            rlNoData.visibility = View.VISIBLE
            rvAlarmDetail.visibility = View.GONE
            srLayout.isEnabled = false
            return
        }
        for (alarm in records) {
            // Type 11 is shown as type 10.
            if (alarm.alarmType == 11) alarm.alarmType = 10
        }
        when {
            // Page 1 replaces the adapter contents and re-enables paging that an earlier empty
            // result may have disabled.
            pageNo == 1 -> {
                if (rvAlarmDetail.visibility == View.GONE) {
                    rvAlarmDetail.visibility = View.VISIBLE
                    rlNoData.visibility = View.GONE
                }
                alarmAdapter.setData(records)
                alarmAdapter.carName = currentCarName
                srLayout.isEnabled = true
            }

            else -> alarmAdapter.addItems(records)
        }
        // A page with fewer than 20 records ends paging; for example, 20 records keep load-more
        // on, while 13 turn it off.
        if (records.size < 20) {
            srLayout.setNoMoreData(true)
        } else {
            srLayout.setNoMoreData(false)
        }
    }
}
