/*
 * A device search screen: a keyword typed with the send or enter key, or text decoded from a QR
 * scan, is sent to the presenter, and the matches come back through showDevices. Tapping a row
 * updates a newest-first history of up to five devices, stored per entry user. The tap then
 * re-runs a search for history rows or opens the detail page. For some rows it first asks the
 * presenter for the device owner's data. selectedDevice is set before that owner lookup, because
 * openSelectedDevice and onSwitchAccount read it.
 */
package com.valrevan.immediateposition.ui.activity.monitor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyriro.util.StatusBarUtils
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.protocol.KeyboardUtil
import com.valrevan.immediateposition.map.MapTypeResolver
import com.valrevan.immediateposition.command.codec.PermissionUtils
import com.valrevan.immediateposition.storage.cache.DeviceCache
import com.valrevan.immediateposition.storage.cache.UserCache
import com.valrevan.immediateposition.event.DeviceEvent
import com.valrevan.immediateposition.event.PageEvent
import com.valrevan.immediateposition.core.prefs.SharedPrefs
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.car.DeviceTree
import com.valrevan.immediateposition.data.entity.monitor.SwitchCar
import com.valrevan.immediateposition.data.entity.user.CarNumberByName
import com.valrevan.immediateposition.data.entity.user.DealerUser
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.presenter2.MonitorSearchDevicePresenter
import com.valrevan.immediateposition.ui.activity.monitor.track.DeviceDetailInfoActivity
import com.valrevan.immediateposition.ui.adapter.search.SearchCarAdapter
import com.uuzuche.lib_zxing.activity.CaptureActivity

import org.greenrobot.eventbus.EventBus

/**
 * 监控 首页搜索设备页面
 */
class MonitorSearchDeviceActivity : CustomBaseMPActivity<MonitorSearchDevicePresenter>() {
    /**
     * Used as the suffix of the history storage key, after the entry user id, so each logged-in
     * user keeps a separate history.
     */
    private val tag: String = MonitorSearchDeviceActivity::class.java.simpleName
    /**
     * Set only in the click path for rows that have a carStatus and a serviceState other than 1.
     * Reading it before such a tap throws, because it is lateinit.
     */
    private lateinit var selectedDevice: Device
    /**
     * The views below are looked up lazily on first access, so they must not be touched before the
     * layout is set.
     */
    private val searchEdit by lazy { findViewById<EditText>(R.id.search_keyword) }
    private val scanIcon by lazy { findViewById<ImageView>(R.id.iv_sw_sc) }
    private val backIcon by lazy { findViewById<ImageView>(R.id.iv_back) }
    private val emptyLayout by lazy { findViewById<RelativeLayout>(R.id.ll_no_data) }
    private val clearHistoryIcon by lazy { findViewById<ImageView>(R.id.iv_clear) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.rv) }
    private val historyLayout by lazy { findViewById<LinearLayout>(R.id.ll_history) }
    private val adapter by lazy { SearchCarAdapter(this) }
    private val listLayout by lazy { findViewById<LinearLayout>(R.id.list) }
    /**
     * Assigned only in loadHistory, which initData calls. The click and clear listeners rely on it
     * being initialised by then.
     */
    private lateinit var historyDevices: ArrayList<Device>

    override fun createPresenter(): MonitorSearchDevicePresenter = MonitorSearchDevicePresenter()
    override fun getLayoutId(): Int = R.layout.activity_mts_search

    override fun initData() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        adapter.mOnClickItemListener = (object : SearchCarAdapter.OnCarClickListener {
            override fun onItemClick(data: Device) {
                // Matching is by imei, and any existing entry is removed first. Tapping a device
                // already in the list moves it to the front instead of adding a duplicate.
                val df = historyDevices.find { it.imei == data.imei }
                if (df != null) {
                    historyDevices.remove(df)
                }
                // keep at most five history entries
                if (historyDevices.size == 5) {
                    // Index 4 is the oldest entry. For example, with A,B,C,D,E stored, tapping F
                    // gives F,A,B,C,D. If the tapped device was already listed, the list has four
                    // entries here and nothing is dropped.
                    historyDevices.removeAt(4)
                }

                historyDevices.add(0, data)

                // Fields are copied into fresh Device objects flagged isHistory. Saved entries are
                // then recognised as history rows when they are reloaded, and the objects shown in
                // the list are left unchanged.
                val historyDevices1: ArrayList<Device> = ArrayList(historyDevices.size)
                for (item in historyDevices) {
                    historyDevices1.add(Device().apply {
                        activeTime = item.activeTime
                        carId = item.carId
                        carNO = item.carNO
                        carStatus = item.carStatus
                        carType = item.carType
                        focus = item.focus
                        machineType = item.machineType
                        serviceState = item.serviceState
                        serviceTime = item.serviceTime
                        platformTime = item.platformTime
                        userId = item.userId
                        boundFence = item.boundFence
                        wireless = item.wireless
                        imei = item.imei
                        machineName = item.machineName
                        isHistory = true
                    })
                }
                // Uses the same key that loadHistory reads and the clear button removes.
                DeviceCache.getInstance()
                    .saveDevices(PosApp.getInstance().mEntryUserId.toString() + "_$tag", historyDevices1)
                // A history row starts a new search for its imei and puts that imei in the edit
                // box, so the user sees what was searched.
                if (data.isHistory) {
                    searchEdit.setText(data.imei)
                    search(data.imei)
                } else {
                    // A row without a carStatus, or with serviceState 1, opens the detail page
                    // directly. Any other row stores the device and asks the presenter for its
                    // owner's data.
                    if (data.carStatus != null) {
                        if (data.serviceState == 1) {
                            openDeviceDetail(data)
                        } else {
                            selectedDevice = data
                            onUserSelected(data.userId.toString())
                        }
                    } else {
                        openDeviceDetail(data)
                    }
                }
            }
        })

        loadHistory()
    }

    /**
     * Opens the detail page by carId and closes this screen, so going back does not return to the
     * search.
     */
    private fun openDeviceDetail(device: Device) {
        DeviceDetailInfoActivity.start(this, device.carId)
        finish()
    }

    fun onUserSelected(id: String) {
        // Starts the owner lookup for the device stored in selectedDevice.
        presenter.loadCarNumberByName(
            selectedId = id
        )
    }

    fun openSelectedDevice() {
        openDeviceDetail(selectedDevice)
        finish()
    }

    /**
     * Makes the given user the current account across several shared singletons. It builds the
     * label as name[allCount/underCount]; for example, name A with 12 and 3 gives "A[12/3]". It
     * then posts PageEvent(0) and a DeviceEvent carrying selectedDevice, which must already be
     * set, and closes the screen.
     */
    fun onSwitchAccount(data: CarNumberByName) {
        UserCache.getInstance().userId = data.userId.toInt()
        SwitchCar.instance().currentAccountId = data.userId.toInt()
        PosApp.getInstance().serverUrl = data.userId
        PosApp.getInstance().currentUser = data.name
        DealerUser.instance().superiorCustomer = data.name + "[" + data.allCount + "/" + data.underCount + "]"
        DealerUser.instance().userId = data.userId.toLong()
        DeviceTree.instance().setDeviceNumber(data.name + "[" + data.allCount + "/" + data.underCount + "]")
        EventBus.getDefault().post(PageEvent(0))
        EventBus.getDefault().post(DeviceEvent(selectedDevice))
        finish()
    }

    override fun finish() {
        super.finish()
        // Every close goes through here, including the one in openDeviceDetail, so the same exit
        // transition always plays.
        overridePendingTransition(0, 2130772024)
    }

    override fun initView() {
        // The empty-result view stays hidden until a search returns no matches.
        emptyLayout.visibility = View.GONE
        StatusBarUtils.setTransparent(this, null)
        setStatusBarDarkMode(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // searchEdit is resolved lazily here, so this call must come after super.onCreate.
        KeyboardUtil.focusInput(this, searchEdit)
    }

    override fun initListener() {
        // Triggers on the IME send action, or on a hardware Enter key-down. It hides the keyboard,
        // searches the field's text and returns true to consume the event. Other actions return
        // false.
        searchEdit.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND
                || (event != null
                        && KeyEvent.KEYCODE_ENTER == event.keyCode
                        && KeyEvent.ACTION_DOWN == event.action)
            ) {
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    v.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
                search(v.text.toString())
                true
            } else {
                false
            }
        }

        scanIcon.setOnClickListener {
            startScan()
        }

        backIcon.setOnClickListener {
            finish()
        }

        clearHistoryIcon.setOnClickListener {
            // Clears the in-memory list, the adapter and the stored entry under the per-user key.
            // When the history is already empty, nothing happens.
            if (historyDevices.isNotEmpty()) {
                historyDevices.clear()
                adapter.clear()
                SharedPrefs.remove(PosApp.getInstance().mEntryUserId.toString() + "_$tag")
            }
        }
    }


    /**
     * 加载缓存信息
     */
    private fun loadHistory() {
        // A missing stored history becomes an empty list, so historyDevices is never null
        // afterwards.
        historyDevices =
            if (DeviceCache.getInstance().loadDevices(PosApp.getInstance().mEntryUserId.toString() + "_$tag") == null) {
                arrayListOf()
            } else {
                DeviceCache.getInstance().loadDevices(PosApp.getInstance().mEntryUserId.toString() + "_$tag")!!
            }

        if (historyDevices.isEmpty()) {
            // INVISIBLE hides the history block but keeps its space in the layout, unlike GONE.
            historyLayout.visibility = View.INVISIBLE
            emptyLayout.visibility = View.GONE
        } else {
            historyLayout.visibility = View.VISIBLE
            emptyLayout.visibility = View.GONE
            adapter.clear()
            adapter.setData(historyDevices)
        }
    }

    companion object {
        /**
         * 设备搜索页面
         */
        fun launch(ctx: Context) {
            ctx.startActivity(
                Intent(ctx, MonitorSearchDeviceActivity::class.java),
            )
        }
    }


    /**
     * 启动二维码
     */
    private fun startScan() {
        // If any permissions are missing they are requested with code 100. Otherwise the capture
        // screen starts with request code 1.
        val permissions = PermissionUtils.getPermissions(this)
        if (permissions.isEmpty()) {
            startActivityForResult(Intent(this, CaptureActivity::class.java), 1)
        } else {
            ActivityCompat.requestPermissions(this, permissions, 100)
        }
    }

    /**
     * 二维码识别结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returned intent with extras is handled, whatever its request or result code.
        if (null == data) {
            return
        }
        val bundle = data.extras
        if (null == bundle) return
        // In the extras, result_type 1 means text was decoded and can be read from result_string.
        // Result_type 2 means decoding failed. Any other value is ignored.
        when (bundle.getInt("result_type")) {
            1 -> {
                // A missing string becomes empty, and a search still runs with an empty keyword.
                searchEdit.setText(bundle.getString("result_string") ?: "")
                search(searchEdit.text.toString())
            }

            2 -> showToast(getString(R.string.scan_failic))
        }
    }

    private fun search(keyWord: String) {
        // The search uses the entry user id as the account, along with the current map type and
        // token.
        presenter.searchDevices(
            targetUserId = PosApp.getInstance().mEntryUserId.toString(),
            name = keyWord,
            recursion = true,
            mapType = MapTypeResolver.getMapType(),
            token = AddressResolver.getToken()
        )
    }

    /**
     * Matches replace the adapter's content, history rows included, inside the history block. No
     * matches hides that block and shows the empty view, but leaves the adapter's content as it
     * was.
     */
    fun showDevices(beans: List<Device>) {
        if (beans.isNotEmpty()) {
            historyLayout.visibility = View.VISIBLE
            listLayout.visibility = View.GONE
            emptyLayout.visibility = View.GONE
            adapter.setData(beans)
        } else {
            historyLayout.visibility = View.GONE
            emptyLayout.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        // Pending presenter requests are cancelled before teardown, so their results do not reach
        // a destroyed screen.
        presenter.cancelRequests()
        super.onDestroy()
    }
}
