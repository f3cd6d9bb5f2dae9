/*
 * Shows a paged, searchable list of dealer devices and opens a detail screen when one is tapped.
 * Every load goes through requestDevices to the presenter with the current search text, page size
 * and page index. Results come back as Message objects in handleMessage, where what 1 carries a
 * page of devices and what 2 marks a failed load. pageIndex and searchCondition are the shared
 * state: pull-to-refresh, a submitted search, clearing the search and each onResume reset
 * pageIndex to 1, while load-more increments it. A QR scan started from the toolbar can fill the
 * search box through onActivityResult.
 */
package com.valrevan.immediateposition.ui.activity.me.devicemanagement

import android.content.Intent
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.ButterKnife
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.dealer.DealerSearchDevice
import com.valrevan.immediateposition.presenter.devicemanagement.DeviceManagementPresenter
import com.valrevan.immediateposition.ui.adapter.search2.DeviceSearchAdapter
import com.valrevan.immediateposition.command.codec.PermissionUtils
import com.uuzuche.lib_zxing.activity.CaptureActivity
import kotlinx.android.synthetic.main.activity_device_management.*
import net.velvarex.R

/**
 * Implements DeviceSearchAdapter.DeviceListener so the adapter, built with this activity, reports
 * row taps back through onDeviceClick.
 */
class DeviceManagementActivity :
    CustomBaseMPActivity<DeviceManagementPresenter>(), DeviceSearchAdapter.DeviceListener {
    /**
     * One-based number of the page last requested; handleMessage reads it to choose between
     * replacing the list and appending to it.
     */
    private var pageIndex = 1
    /**
     * Also the end-of-data threshold: a returned page with fewer than 20 rows is treated as the
     * last one.
     */
    private val pageSize = 20
    /**
     * Holds the last submitted search text, not the live contents of the box, so refresh,
     * load-more and onResume all reload with the same filter.
     */
    private var searchCondition = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_device_management
    }

    override fun createPresenter(): DeviceManagementPresenter {
        return DeviceManagementPresenter()
    }

    /**
     * The ClassicsHeader and ClassicsFooter label fields are static, so they must be assigned
     * before the header and footer are constructed below to show these strings.
     */
    private fun initRefreshLayout() {
        com.scwang.smartrefresh.layout.header.ClassicsHeader.REFRESH_HEADER_PULLING =
            getString(R.string.pull_refresh)
        com.scwang.smartrefresh.layout.header.ClassicsHeader.REFRESH_HEADER_REFRESHING =
            getString(R.string.refreshing)
        com.scwang.smartrefresh.layout.header.ClassicsHeader.REFRESH_HEADER_LOADING =
            getString(R.string.loading)
        com.scwang.smartrefresh.layout.header.ClassicsHeader.REFRESH_HEADER_RELEASE =
            getString(R.string.release_refresh)
        com.scwang.smartrefresh.layout.header.ClassicsHeader.REFRESH_HEADER_FINISH =
            getString(R.string.refresh_success)
        com.scwang.smartrefresh.layout.header.ClassicsHeader.REFRESH_HEADER_FAILED =
            getString(R.string.refresh_failed)
        com.scwang.smartrefresh.layout.header.ClassicsHeader.REFRESH_HEADER_UPDATE =
            ""
        com.scwang.smartrefresh.layout.footer.ClassicsFooter.REFRESH_FOOTER_PULLING =
            getString(R.string.pull_load)
        com.scwang.smartrefresh.layout.footer.ClassicsFooter.REFRESH_FOOTER_RELEASE =
            getString(R.string.release_load)
        com.scwang.smartrefresh.layout.footer.ClassicsFooter.REFRESH_FOOTER_REFRESHING =
            getString(R.string.load_refreshing)
        com.scwang.smartrefresh.layout.footer.ClassicsFooter.REFRESH_FOOTER_LOADING =
            getString(R.string.loading_more)
        com.scwang.smartrefresh.layout.footer.ClassicsFooter.REFRESH_FOOTER_FINISH =
            getString(R.string.loading_success)
        com.scwang.smartrefresh.layout.footer.ClassicsFooter.REFRESH_FOOTER_FAILED =
            getString(R.string.load_failed)
        com.scwang.smartrefresh.layout.footer.ClassicsFooter.REFRESH_FOOTER_NOTHING =
            getString(R.string.last_data)
        sr_header.setEnableLastTime(false)
        sr_layout.setRefreshHeader(com.scwang.smartrefresh.layout.header.ClassicsHeader(this))
        sr_layout.setRefreshFooter(com.scwang.smartrefresh.layout.footer.ClassicsFooter(this))
        sr_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                // The spinner is closed after a fixed 800 ms delay, independent of when the
                // request below finishes.
                refreshLayout.finishRefresh(800)
                requestDevices(searchCondition, pageSize, pageIndex)
            }
        })
        sr_layout.setOnLoadMoreListener { refreshLayout ->
            pageIndex++
            refreshLayout.finishLoadMore(800)
            requestDevices(searchCondition, pageSize, pageIndex)
        }
    }

    /**
     * Assigned in initView; handleMessage uses it, so initView must run before any result message
     * arrives.
     */
    private lateinit var mDeviceAdapter: DeviceSearchAdapter

    override fun initData() {
        ButterKnife.bind(this)
    }

    private fun fillSearchText(imei: String?) {
        if (imei != null) {
            et_search.setText(imei)
            et_search.setSelection(imei.length) //设置光标到最后
        }
    }

    private fun requestDevices(condition: String?, pageSize: Int, pageIndex: Int) {
        // Each showLoading here is matched by hideLoading in both handleMessage branches.
        showLoading()
        getPresenter().loadDevices(condition, pageSize, pageIndex)
    }

    private fun initSearchAction() {
        et_search.setOnEditorActionListener { v, actionId, event ->
            val text = v.text.toString()
            // Accepts either the IME send action or a hardware Enter key-down; other editor
            // actions return false so default handling continues.
            if (actionId == EditorInfo.IME_ACTION_SEND || event != null && (event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
                //隐藏软键盘
                val imm =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    v.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
                // Only a submitted search changes the filter, and it always restarts from page 1.
                searchCondition = text
                pageIndex = 1
                requestDevices(searchCondition, pageSize, pageIndex)
                return@setOnEditorActionListener true
            } else {
                return@setOnEditorActionListener false
            }
        }
    }

    override fun initView() {
        initRefreshLayout()
        mDeviceAdapter = DeviceSearchAdapter(this)
        rv_device.layoutManager = LinearLayoutManager(this)
        rv_device.adapter = mDeviceAdapter
    }

    override fun initListener() {
        iv_back.setOnClickListener { _ -> finish() }
        // Swaps the title for the search bar without starting a search.
        iv_search.setOnClickListener { _ ->
            tv_title.visibility = View.GONE
            rl_search.visibility = View.VISIBLE
            iv_delete.visibility = View.VISIBLE
            iv_search.visibility = View.GONE
        }
        // Hides the search bar, clears the filter and reloads the first page without it.
        iv_delete.setOnClickListener { _ ->
            tv_title.visibility = View.VISIBLE
            rl_search.visibility = View.GONE
            iv_delete.visibility = View.GONE
            iv_search.visibility = View.VISIBLE
            searchCondition = ""
            et_search.setText(searchCondition)
            pageIndex = 1
            requestDevices(searchCondition, pageSize, pageIndex)
        }
        // Hides the soft keyboard whenever the search box loses focus.
        et_search.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                //隐藏软键盘
                imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
        scanIv.setOnClickListener { _ -> startScan() }
        initSearchAction()
    }

    /**
     * Example with pageSize 20: page 1 returning 20 rows replaces the list and keeps load-more
     * enabled; page 2 returning 7 rows is appended and sets no-more-data, so the footer shows its
     * last-data text.
     */
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            1 -> {
                hideLoading()
                val list: List<DealerSearchDevice> =
                    msg.obj as List<DealerSearchDevice>
                // An empty first page shows the empty placeholder instead of the list, and this
                // branch leaves the no-more-data flag unchanged.
                if (pageIndex == 1 && list.isEmpty()) {
                    rv_device.visibility = View.GONE
                    rl_no_data_device.visibility = View.VISIBLE
                } else {
                    if (pageIndex == 1) {
                        rv_device.visibility = View.VISIBLE
                        rl_no_data_device.visibility = View.GONE
                        mDeviceAdapter.setData(list)
                    } else {
                        // An empty later page appends nothing, but since 0 is less than pageSize
                        // it still sets no-more-data.
                        if (list.isNotEmpty()) {
                            mDeviceAdapter.addItems(list)
                        }
                    }
                    if (list.size < pageSize) {
                        sr_layout.setNoMoreData(true)
                    } else {
                        sr_layout.setNoMoreData(false)
                    }
                }
            }
            2 -> {
                hideLoading()
                // Undoes the load-more increment so the next load-more retries the same page; for
                // example, if page 3 fails, pageIndex goes back to 2 and the next load-more asks
                // for 3 again. The guard keeps the index at 1 or above.
                if (pageIndex > 1) pageIndex--
            }
        }
    }

    override fun onDeviceClick(bean: DealerSearchDevice) {
        val intent =
            Intent(this, DealerDeviceFunctionActivity::class.java)
        // Passes the tapped device under the key "dealer_device", which needs DealerSearchDevice
        // to be Parcelable or Serializable for putExtra to accept it.
        intent.putExtra("dealer_device", bean)
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (data != null) {
            val bundle = data.extras
            if (bundle != null) {
                // result_type 1 carries the decoded text in result_string; type 2 means
                // recognition failed; any other type, or missing data or extras, is ignored.
                if (bundle.getInt("result_type") == 1) {
                    val result = bundle.getString("result_string")
                    // This only fills the box; a search starts when the user submits it.
                    fillSearchText(result)
                } else if (bundle.getInt("result_type") == 2) {
                    showMessage(getString(R.string.failed_recognition))
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy to stop the presenter's outstanding requests when the
        // screen goes away.
        getPresenter().cancelRequests()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the first page with the current filter on every resume, which covers both first
        // display and coming back from the detail screen.
        pageIndex = 1
        requestDevices(searchCondition, pageSize, pageIndex)
    }

    /**
     * 开始扫码
     */
    fun startScan() {
        // An empty array from getPermissions launches the scanner with request code 1, which is
        // the result onActivityResult handles; otherwise the listed permissions are requested with
        // code 100.
        val permissions = PermissionUtils.getPermissions(this)
        if (permissions.size == 0) {
            startActivityForResult(Intent(this, CaptureActivity::class.java), 1)
        } else {
            ActivityCompat.requestPermissions(this, permissions, 100)
        }
    }
}
