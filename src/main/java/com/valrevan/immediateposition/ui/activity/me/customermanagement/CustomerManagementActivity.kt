/*
 * Shows a paged, pull-to-refresh list of customers that can be narrowed by a typed search term,
 * and opens a detail screen for a tapped customer. The activity holds the paging state in pageNo
 * and condition, and every initial load, refresh, load-more and search goes through
 * requestCustomers. Results come back as messages to handleMessage, where what 1 carries a page of
 * customers and what 2 reports a failure. EventBus is registered in initData and unregistered in
 * onDestroy, and a ReloadEvent in between removes the row that was last opened.
 */
package com.valrevan.immediateposition.ui.activity.me.customermanagement

import android.content.Intent
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.valrevan.immediateposition.event.ReloadEvent
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.dealer.DealerSearchCustomer
import com.valrevan.immediateposition.presenter.customer.CustomerManagementPresenter
import com.valrevan.immediateposition.ui.adapter.management.CustomerSearchAdapter

import net.velvarex.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CustomerManagementActivity :
    CustomBaseMPActivity<CustomerManagementPresenter>(),
    CustomerSearchAdapter.CustomerListener {
    /**
     * Assigned in initView; handleMessage and receiver both use it, so initView must run before
     * any response arrives.
     */
    private lateinit var mCustomerAdapter: CustomerSearchAdapter
    /**
     * A returned page shorter than this size is taken as the last page.
     */
    private val pageSize = 20
    /**
     * Page currently shown or being requested, starting at 1; handleMessage reads it to choose
     * between replacing and appending rows.
     */
    private var pageNo = 1
    /**
     * An empty condition means the unfiltered list; any other value is sent as the search term.
     */
    private var condition = ""
    /**
     * Index of the customer last opened through onCustomerClick; -1 means none, and receiver then
     * does nothing.
     */
    private var position = -1

    private fun requestCustomers(
        pageNo: Int,
        condition: String
    ) {
        // The loading indicator shown here is hidden in handleMessage on either the success or the
        // failure message.
        showLoading()
        // The presenter call is chosen by condition alone, so a search with an empty key falls
        // back to the plain customer list.
        if (condition.isEmpty()) {
            getPresenter().loadCustomers(pageNo, pageSize)
        } else {
            getPresenter().searchCustomers(pageNo, pageSize, condition)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_customer_management

    override fun createPresenter(): CustomerManagementPresenter = CustomerManagementPresenter()

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
              finish()
        }
        findViewById<ImageView>(R.id.iv_search).setOnClickListener {
            // Swaps the title and search icon for the search bar and its close icon; the delete
            // listener below reverses this.
            findViewById<TextView>(R.id.tv_title).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_search).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_delete).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_search).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_search).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_search).visibility = View.VISIBLE
            // Reloads only when a search was active, so closing an unused search bar keeps the
            // current list and page.
            if (condition.isNotEmpty()) {
                condition = ""
                pageNo = 1
                requestCustomers(pageNo, condition)
            }
        }
        findViewById<EditText>(R.id.et_search).setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) { //失去焦点
                val manager: InputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                manager.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
        setupSearch()
    }

    private fun setupSearch() {
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { v, actionId, event ->
            val searchKey = v.text.toString()
            var isSearch = false
            // A search runs on the send action or on an Enter key-down; returning true consumes
            // the event, while any other action returns false and gets default handling.
            if (((actionId == EditorInfo.IME_ACTION_SEND) || ((event != null) && (event.keyCode == KeyEvent.KEYCODE_ENTER) && (event.action == KeyEvent.ACTION_DOWN)))) {
                isSearch = true
                // 隐藏键盘
                val imm: InputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                condition = searchKey
                // A new search always restarts at page 1, so its results replace the list.
                pageNo = 1
                requestCustomers(pageNo, condition)
            }
            isSearch
        }
    }

    private fun setupRefresh() {
        // These label fields are static on the header and footer classes, so they are set before
        // the instances below are built and apply to every later instance.
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.refresh_pullDown)
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.refresh_refreshing)
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.refresh_loading)
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.refresh_release)
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.refresh_finish)
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.refresh_failed)
        ClassicsHeader.REFRESH_HEADER_UPDATE = ""
        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.footer_pullUp)
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.footer_release)
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.footer_refreshing)
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.footer_loading)
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.footer_finish)
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.footer_failed)
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.footer_nothing)

        findViewById<ClassicsHeader>(R.id.sr_header).setEnableLastTime(false)
        findViewById<SmartRefreshLayout>(R.id.sr_layout).setRefreshHeader(ClassicsHeader(this))
        findViewById<SmartRefreshLayout>(R.id.sr_layout).setRefreshFooter(
            ClassicsFooter(
                this
            )
        )
        // A refresh restarts at page 1 but keeps the current search term; finishRefresh(800) ends
        // the animation after 800 ms without waiting for the response.
        findViewById<SmartRefreshLayout>(R.id.sr_layout).setOnRefreshListener {
            pageNo = 1
            it.finishRefresh(800)
            requestCustomers(pageNo, condition)
        }
        findViewById<SmartRefreshLayout>(R.id.sr_layout).setOnLoadMoreListener {
            // The page number is raised before the request; if message 2 comes back, handleMessage
            // lowers it again so the next load-more asks for the same page.
            pageNo++
            requestCustomers(pageNo, condition)
            it.finishLoadMore(800)
        }
    }

    override fun onCustomerClick(
        bean: DealerSearchCustomer,
        index: Int
    ) {
        val intent = Intent(this, CustomerManagementSubActivity::class.java)
        intent.putExtra("data", bean)
        // Stores the index so receiver can remove this row when a ReloadEvent is posted.
        this.position = index
        startActivity(intent)
    }

    override fun initData() {
        // Registers before the first load so events posted during this screen's life reach
        // receiver.
        EventBus.getDefault().register(this)
        // 加载客户列表
        requestCustomers(pageNo, "")
    }

    override fun initView() {
        setupRefresh()
        mCustomerAdapter = CustomerSearchAdapter(this)
        findViewById<RecyclerView>(R.id.rv_customer).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_customer).adapter = mCustomerAdapter
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            1 -> { /* 获取客户列表 */
                hideLoading()
                val list = msg.obj as MutableList<DealerSearchCustomer>
                // For example, on page 1 an empty list shows the no-data view, and 20 rows replace
                // the list and allow more loading. On page 3, 7 rows are appended and set
                // no-more-data because 7 is less than 20.
                if (pageNo == 1 && list.isEmpty()) {
                    findViewById<RecyclerView>(R.id.rv_customer).visibility = View.GONE
                    findViewById<View>(R.id.rl_no_data).visibility = View.VISIBLE
                } else {
                    if (pageNo == 1) {
                        findViewById<RecyclerView>(R.id.rv_customer).visibility = View.VISIBLE
                        findViewById<View>(R.id.rl_no_data).visibility = View.GONE
                        mCustomerAdapter.setData(list)
                    } else if (list.isNotEmpty()) {
                        mCustomerAdapter.addItems(list)
                    }
                    if (list.size < pageSize) {
                        findViewById<SmartRefreshLayout>(R.id.sr_layout).setNoMoreData(true)
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.sr_layout).setNoMoreData(false)
                    }
                }
            }
            2 -> {
                hideLoading()
                // Decrements only above 1, so pageNo never drops below the first page.
                if (pageNo > 1) pageNo--
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        getPresenter().releaseModel()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiver(event: ReloadEvent) {
        // Removes the stored row from the adapter's current items and rebinds the list.
        if (position == -1) return
        val list = mCustomerAdapter.items
        list.removeAt(position)
        mCustomerAdapter.setData(list)
    }
}
