/*
 * Shows a paged list of barcode scan records for one device within a chosen time window, with a
 * total count, keyword search and a tap-through to a map of each scan's location. Startup finds a
 * car id from the intent, a saved preference or the device picker, then asks the presenter for car
 * info. The car info reply (message 2) supplies the imei that requestData needs. Each list request
 * sends the imei, the UTC-converted range, the keyword and pageIndex, and each page comes back as
 * message 1 to be appended. Every new query follows the same order: set pageIndex to 1, clear the
 * adapter, then request.
 */
package com.valrevan.immediateposition.ui.activity.me.statistics

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyriro.util.StatusBarUtils
import com.blankj.utilcode.util.SPUtils
import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.listener.OnDateSetListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.AddressResolver as PosClient
import com.valrevan.immediateposition.protocol.ClickTracker
import com.valrevan.immediateposition.protocol.DatePickerHelper
import com.valrevan.immediateposition.common.util.date.DateUtils
import com.valrevan.immediateposition.map.MapTypeResolver
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.car.CarInfo
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics
import com.valrevan.immediateposition.data.entity.statistics.BarCodeBean
import com.valrevan.immediateposition.presenter.statistics2.BarCodeStatisticsPresenter
import com.valrevan.immediateposition.ui.activity.me.ContactDeviceActivity
import com.valrevan.immediateposition.ui.activity.message.AlarmMapActivity
import com.valrevan.immediateposition.ui.activity.message.AlarmMapBaiDuActivity
import com.valrevan.immediateposition.ui.adapter.statistics.BarCodeAdapter
import com.umeng.analytics.MobclickAgent
import java.util.Date

/**
 * 扫码统计
 */
class BarCodeStatisticsActivity : CustomBaseMPActivity<BarCodeStatisticsPresenter>() {

    /**
     * Stays null until the car info reply arrives; until then requestData sends nothing to the
     * presenter.
     */
    private var imei: String? = null
    /**
     * Empty means no device has been resolved, and requestData returns at once.
     */
    private var carId = ""

    private lateinit var barCodeAdapter: BarCodeAdapter

    private var selectedDevice: Device? = null
    /**
     * The coordinates of the last tapped row are held here only until openAlarmMap copies them
     * into OperationStatics.
     */
    private var lat = 0.0
    private var lon = 0.0
    private var correctedLat = 0.0
    private var correctedLon = 0.0
    /**
     * One-based page number. It is reset to 1 on every new query and increased only by load-more
     * while hasMore is true.
     */
    private var pageIndex = 1
    private val pageSize = 20
    /**
     * Becomes false once a page returns fewer than pageSize rows; load-more then stops requesting.
     */
    private var hasMore = true
    /**
     * Null means no filter; blank search text is turned into null rather than an empty keyword.
     */
    private var keyword: String? = null
    private var address = ""
    private var locationTime = ""
    /**
     * Read only by openContactDevice, which passes it and userId on as extras.
     */
    private var currentName = ""
    private var userId = 0
    /**
     * Set when the app's mapZoom equals 5; initSwitchDevice then attaches no click listener.
     */
    private var switchHidden = false

    override fun getLayoutId(): Int {
        return R.layout.activity_bar_code
    }

    override fun createPresenter(): BarCodeStatisticsPresenter {
        return BarCodeStatisticsPresenter()
    }

    /**
     * Order matters here. initIntentData sets switchHidden, which initSwitchDevice reads. It also
     * resolves carId, which initAdapter hands to the adapter. The lateinit views must already be
     * bound, or these calls throw.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtils.setStatusBar(this, null)
        initIntentData()
        initSwitchDevice()
        initAdapter()
    }

    private fun initSearch() {
        mSearchEt.setOnEditorActionListener(object : OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                var text: String? = null
                val etString = v?.text.toString()
                // Accepts the IME send action or a physical Enter key-down. Anything else,
                // including the Enter key-up, returns false so the editor handles it normally.
                if (actionId != EditorInfo.IME_ACTION_SEND && (event == null || event.keyCode != KeyEvent.KEYCODE_ENTER || event.action != KeyEvent.ACTION_DOWN)) {
                    return false
                }
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

                // When the box is empty, text stays null, so searching with an empty box clears
                // the keyword instead of filtering on "".
                if (!TextUtils.isEmpty(etString)) {
                    text = etString
                }
                keyword = text
                pageIndex = 1
                barCodeAdapter.clear()
                if (!mRefreshLayout.autoRefresh()) requestData()
                return true
            }
        })
    }

    override fun initListener() {
        mBackIv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onBackPressed()
            }
        })

        mStartTimeTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The isAdded check keeps a quick double tap from showing the same dialog fragment
                // twice.
                if (!startPicker.isAdded)
                    startPicker.show(supportFragmentManager, "")
            }
        })

        mEndTimeTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (!endPicker.isAdded)
                    endPicker.show(supportFragmentManager, "")
            }
        })

        initSearch()

        mSearchIv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Works as a toggle. Closing search also drops the keyword and reloads from page
                // 1; opening only swaps the title for the search box.
                if (mSearchRL.visibility == View.VISIBLE) {
                    mTitleTv.visibility = View.VISIBLE
                    mSearchRL.visibility = View.GONE
                    mSearchIv.setImageResource(R.drawable.ic_search)
                    mSearchEt.setText("")
                    keyword = null
                    pageIndex = 1
                    barCodeAdapter.clear()
                    if (!mRefreshLayout.autoRefresh()) requestData()
                } else {
                    mTitleTv.visibility = View.GONE
                    mSearchRL.visibility = View.VISIBLE
                    mSearchIv.setImageResource(R.drawable.ic_close_icon)
                }
            }
        })

    }

    private fun initIntentData() {
        if (PosApp.getInstance().mapZoom == 5) {
            mSwitchDeviceIv.visibility = View.GONE
            switchHidden = true
        }
        if (intent != null) {
            // The user id and display name are read only to be forwarded to the device picker; a
            // missing or empty name becomes "--".
            if (PosClient.getCurrentUser() != null) {
                userId = PosClient.getCurrentUser().userId
                currentName = if (PosClient.getCurrentUser().currentName != null && !TextUtils.isEmpty(
                        PosClient.getCurrentUser().currentName
                    )
                ) PosClient.getCurrentUser().currentName else "--"
            }

            // The car id comes from the first source present: a Device parcelable, then a
            // "card_ids" string, then a saved preference. Each found id goes to loadCarInfo, whose
            // reply brings the imei.
            if (intent.getParcelableExtra<Device?>("device") != null) {
                selectedDevice = intent.getParcelableExtra("device")
                carId = selectedDevice?.carId.toString()
                mDeviceNameTv.text = if (selectedDevice?.machineName != null) selectedDevice?.machineName else null
                presenter.loadCarInfo(carId)
            } else if (intent.getStringExtra("card_ids") != null) {
                carId = intent.getStringExtra("card_ids") ?: ""
                mDeviceNameTv.text = intent.getStringExtra("name")
                presenter.loadCarInfo(carId)
            } else if (SPUtils.getInstance().getString(PosApp.getInstance().entryUserId.toString(), "") != "") {
                carId = SPUtils.getInstance().getString(PosApp.getInstance().entryUserId.toString(), "")
                if (carId == "") return
                presenter.loadCarInfo(carId)
            } else {
                // No source gave a car id, so carId stays "" and the device picker opens instead.
                openContactDevice()
            }
        }
    }

    override fun initData() {
        initDatePickers()
        initRefresh()
    }

    private lateinit var mDeviceNameTv: TextView
    private lateinit var mSwitchDeviceIv: ImageView
    private lateinit var mSwitchDeviceLL: LinearLayout
    private lateinit var mTotalScanTitleTv: TextView
    private lateinit var mTotalScanTv: TextView
    private lateinit var mStartTimeTv: TextView
    private lateinit var mEndTimeTv: TextView
    private lateinit var mRefreshLayout: RefreshLayout
    private lateinit var mScanList: RecyclerView
    private lateinit var mBackIv: ImageView
    private lateinit var mSearchIv: ImageView
    private lateinit var mSearchRL: RelativeLayout
    private lateinit var mSearchEt: EditText
    private lateinit var mTitleTv: TextView
    private lateinit var mNoDataRL: RelativeLayout

    override fun initView() {

        mDeviceNameTv = findViewById(R.id.mDeviceNameTv)
        mSwitchDeviceIv = findViewById(R.id.mSwitchDeviceIv)
        mSwitchDeviceLL = findViewById(R.id.mSwitchDeviceLL)
        mTotalScanTitleTv = findViewById(R.id.mTotalScanTitleTv)
        mTotalScanTv = findViewById(R.id.mTotalScanTv)
        mStartTimeTv = findViewById(R.id.mStartTimeTv)
        mEndTimeTv = findViewById(R.id.mEndTimeTv)
        mRefreshLayout = findViewById<View>(R.id.mRefreshLayout) as RefreshLayout
        mScanList = findViewById(R.id.mScanList)
        mBackIv = findViewById(R.id.mBackIv)
        mSearchIv = findViewById(R.id.mSearchIv)
        mTitleTv = findViewById(R.id.mTitleTv)
        mSearchRL = findViewById(R.id.mSearchRL)
        mSearchEt = findViewById(R.id.mSearchEt)
        mNoDataRL = findViewById(R.id.mNoDataRL)

        mTotalScanTitleTv.text = getString(R.string.total_scan)
    }

    private fun initAdapter() {
        // The click handler reads the tapped row by position from the adapter's list. It copies
        // the location fields into the activity before opening the map.
        barCodeAdapter = BarCodeAdapter(this, object : BarCodeAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View, position: Int) {
                lat = barCodeAdapter.list[position].lat
                lon = barCodeAdapter.list[position].lon
                correctedLat = barCodeAdapter.list[position].latc
                correctedLon = barCodeAdapter.list[position].lonc
                // By this point joinTime has already been rewritten to a local time string in
                // handleErrorMessage.
                locationTime = barCodeAdapter.list[position].joinTime.toString()
                address = barCodeAdapter.list[position].address.toString()

                openAlarmMap()
            }
        }, carId)
        mScanList.layoutManager = LinearLayoutManager(this)
        mScanList.adapter = barCodeAdapter
    }

    private fun requestData() {

        if (carId == "") return
        // The range text is kept to the minute, so seconds are added before UTC conversion. For
        // example, a start of "… 08:30" becomes "… 08:30:00" and an end of "… 17:45" becomes "…
        // 17:45:59", so the whole end minute is included.
        imei?.let {
            presenter.loadBarCodeStatistics(
                it,
                DateUtils.localToUTC("${mStartTimeTv.text.toString()}:00"),
                DateUtils.localToUTC("${mEndTimeTv.text.toString()}:59"),
                keyword,
                pageIndex
            )
        }
        // This ends the refresh indicator after 800 ms, whether or not the presenter has replied.
        mRefreshLayout.finishRefresh(800)
    }

    /**
     * This carries presenter results. What 1 is one list page, with the overall total in arg1;
     * what 2 is the car info for the selected device.
     */
    override fun handleErrorMessage(msg: Message) {
        when (msg.what) {
            1 -> {
                val statistics = barCodeAdapter.list
                // The list size before appending is kept, so the view scrolls to where the new
                // rows begin.
                val position = statistics.size
                val list = msg.obj as ArrayList<BarCodeBean>
                var total = msg.arg1
                for (bean in list) {
                    // Each joinTime is converted in place from UTC to a local "yyyy-MM-dd
                    // HH:mm:ss" string before it is added. The adapter and the map screen both see
                    // local times.
                    val joinTime =
                        DateUtils.utcToLocalString("yyyy-MM-dd HH:mm:ss", bean.joinTime)
                    bean.joinTime = joinTime
                    statistics.add(bean)
                }
                // With pageSize 20, a page of 7 rows turns hasMore off and shows the no-more
                // footer. A full page of 20 keeps it on, so one more page may be requested.
                if (list.size < pageSize) {
                    hasMore = false
                    mRefreshLayout.setNoMoreData(true)
                } else {
                    hasMore = true
                    mRefreshLayout.setNoMoreData(false)
                }
                // The rows of the new page are reversed in place before the list is handed back to
                // the adapter.
                statistics.subList(position, statistics.size).reverse()
                barCodeAdapter.list = statistics

                mScanList.scrollToPosition(position)
                // An empty result shows "-" and the no-data panel. Otherwise arg1 is shown as the
                // total.
                if (statistics.size == 0) {
                    mTotalScanTv.text = "-"
                    mNoDataRL.visibility = View.VISIBLE
                    mScanList.visibility = View.GONE
                } else {
                    mTotalScanTv.text = "$total"
                    mNoDataRL.visibility = View.GONE
                    mScanList.visibility = View.VISIBLE

                }
            }

            2 -> {
                val carInfo = msg.obj as CarInfo
                mDeviceNameTv.text = carInfo.machineName
                // Storing the imei is what lets requestData send list requests; the first page is
                // requested right after.
                imei = carInfo.imei
                requestData()
            }
        }
    }

    /**
     * Shows the failure toast and switches to the empty state. The adapter's list is not cleared
     * here, only redrawn.
     */
    fun showEmpty() {
        showToast(getString(R.string.header_failed))
        barCodeAdapter.notifyDataSetChanged()
        mTotalScanTv.text = "-"
        mNoDataRL.visibility = View.VISIBLE
        mScanList.visibility = View.GONE
    }

    private fun initRefresh() {

        // These are static fields shared by every ClassicsHeader and ClassicsFooter. They are set
        // before the header and footer are built below, so the new instances pick up the localized
        // text.
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.header_pulling)
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.header_refreshing)
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.header_loading)
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.header_release)
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.header_finish)
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.header_failed)
        ClassicsHeader.REFRESH_HEADER_UPDATE = ""

        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.footer_pulling)
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.footer_release)
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.footer_refreshing)
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.footer_loading)
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.footer_finish)
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.footer_failed)
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.footer_nothing)

        mRefreshLayout.setRefreshHeader(ClassicsHeader(this))
        mRefreshLayout.setRefreshFooter(ClassicsFooter(this))
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            // Pull-to-refresh always restarts the query from page 1 with an empty list.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                barCodeAdapter.clear()
                pageIndex = 1
                requestData()
                mRefreshLayout.finishRefresh(800)
            }
        })

        mRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {

                // When hasMore is false, only the load-more indicator is closed and no request is
                // made.
                if (hasMore) {
                    pageIndex++
                    requestData()
                }
                mRefreshLayout.finishLoadMore(800)
            }
        })
    }

    private fun initSwitchDevice() {
        // When switchHidden is true, the switch row gets no listener, so tapping it does nothing.
        if (!switchHidden) {
            mSwitchDeviceLL.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    openContactDevice()
                }
            })
        }
    }

    private lateinit var startPicker: TimePickerDialog
    private lateinit var endPicker: TimePickerDialog
    private fun initDatePickers() {

        // The default window runs from the start of the day six days ago to the current minute.
        mStartTimeTv.text = DateUtils.daysAgoStartOfDay(6)
        mEndTimeTv.text = DateUtils.currentMinuteString()

        startPicker = DatePickerHelper.createDatePickerWithTitle(
            resources,
            R.string.start_time,
            object : OnDateSetListener {
                override fun onDateSet(timePickerView: TimePickerDialog?, millseconds: Long) {
                    onStartDateChanged(Date(millseconds))
                }
            })
        endPicker = DatePickerHelper.createDatePickerWithTitle(
            resources,
            R.string.end_time,
            object : OnDateSetListener {
                override fun onDateSet(timePickerView: TimePickerDialog?, millseconds: Long) {
                    onEndDateChanged(Date(millseconds))
                }
            })
    }

    private fun openContactDevice() {
        // Resets ClickTracker and sets isBarCode on the shared OperationStatics before launching,
        // alongside the ActivityName extra.
        ClickTracker.resetStatisticsFlags()
        OperationStatics.instance().isBarCode = true
        val intent = Intent(this@BarCodeStatisticsActivity, ContactDeviceActivity::class.java)
        intent.putExtra("ActivityName", "OperationBarCodeStatics")
        intent.putExtra("userId", userId)
        intent.putExtra("operation_currentName", currentName)
        startActivity(intent)
    }

    /**
     * The picked end date is paired with the current start text, parsed to millis, and checked by
     * getDateMinuteRange with false. A null result leaves both fields and the list unchanged.
     * Otherwise the returned pair is written back as start and end, and page 1 is reloaded.
     */
    private fun onEndDateChanged(end: Date) {
        val start = DateUtils.parseMinuteToMillis(mStartTimeTv.text.toString())
        val range = DatePickerHelper.getDateMinuteRange(mContext, end, start, false) ?: return
        mStartTimeTv.text = range.first
        mEndTimeTv.text = range.second
        pageIndex = 1
        barCodeAdapter.clear()
        if (!mRefreshLayout.autoRefresh()) requestData()
    }

    /**
     * This mirrors onEndDateChanged. The picked start is paired with the current end text and
     * the flag is true. On a valid range, both fields are rewritten and the list restarts at page
     * 1.
     */
    private fun onStartDateChanged(start: Date) {
        val end = DateUtils.parseMinuteToMillis(mEndTimeTv.text.toString())
        val range = DatePickerHelper.getDateMinuteRange(mContext, start, end, true) ?: return
        mStartTimeTv.text = range.first
        mEndTimeTv.text = range.second
        pageIndex = 1
        barCodeAdapter.clear()
        if (!mRefreshLayout.autoRefresh()) requestData()
    }

    /**
     * Map type 1 opens AlarmMapBaiDuActivity; any other value opens AlarmMapActivity. Both get
     * identical extras. The coordinates travel through the OperationStatics singleton with
     * isMoveAlarmMap set, and they are written before startActivity.
     */
    private fun openAlarmMap() {
        if (MapTypeResolver.getMapType() == 1) {
            val intent = Intent(this, AlarmMapBaiDuActivity::class.java)
            intent.putExtra("title", mDeviceNameTv.text.toString())
            intent.putExtra("carId", carId)
            intent.putExtra("address", address)
            intent.putExtra("locationTime", locationTime)
            intent.putExtra("speed", "-")

            OperationStatics.instance().lat = lat
            OperationStatics.instance().lon = lon
            OperationStatics.instance().latc = correctedLat
            OperationStatics.instance().lonc = correctedLon
            OperationStatics.instance().isMoveAlarmMap = true
            startActivity(intent)
        } else {
            val intent = Intent(this, AlarmMapActivity::class.java)
            intent.putExtra("title", mDeviceNameTv.text.toString())
            intent.putExtra("carId", carId)
            intent.putExtra("address", address)
            intent.putExtra("locationTime", locationTime)
            intent.putExtra("speed", "-")

            OperationStatics.instance().lat = lat
            OperationStatics.instance().lon = lon
            OperationStatics.instance().latc = correctedLat
            OperationStatics.instance().lonc = correctedLon
            OperationStatics.instance().isMoveAlarmMap = true
            startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending presenter work once the activity is torn down.
        presenter.cancelRequests()
    }

    override fun onResume() {
        super.onResume()
        // Umeng session tracking needs onResume and onPause called in pairs, so each call follows
        // the matching lifecycle method.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
