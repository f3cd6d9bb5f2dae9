package com.valrevan.immediateposition.ui.activity.me.fence

import android.content.Intent
import android.os.Message
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valrevan.immediateposition.protocol.ClickGuard
import com.valrevan.immediateposition.protocol.ClickTracker
import com.valrevan.immediateposition.map.MapTypeResolver
import com.valrevan.immediateposition.command.codec.PermissionUtils
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.map.FenceManager
import com.valrevan.immediateposition.core.device.AppConfig
import com.valrevan.immediateposition.presenter.fence.ElectronicFencePresenter
import com.valrevan.immediateposition.ui.activity.me.ContactDeviceActivity
import com.valrevan.immediateposition.ui.adapter.me.fence.FenceAdapter2
import com.valrevan.immediateposition.api.AddressResolver as UserManager
import net.velvarex.R
import com.lzy.okgo.model.HttpParams as RequestParams

class ElectronicFenceManagementActivity :
    CustomBaseMPActivity<ElectronicFencePresenter>(),
    FenceAdapter2.FenceActionListener {
    private lateinit var fenceAdapter: FenceAdapter2
    private var fenceType: Int = 0
    private val canAdd = PermissionUtils.hasPermission("fence:add")
    private val canBind = PermissionUtils.hasPermission("fence:bind")

    override fun getLayoutId(): Int = R.layout.activity_electronic_fence_management

    override fun createPresenter(): ElectronicFencePresenter = ElectronicFencePresenter()

    override fun initListener() {
        // Finishing the activity returns to the previous screen without saving anything here.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_add_fence).setOnClickListener {
            // 监听+号添加电子围栏
            openAddFence()
        }
    }

    /**
     * Shows the add button only when the permissions allow it. With a device passed in, both
     * canAdd and canBind must be true; without one, canAdd alone is enough. For example, canAdd
     * true and canBind false shows the button on the general list but hides it for a single
     * device.
     */
    private fun updateAddFenceVisibility() {
        val btnAddFence = findViewById<ImageView>(R.id.iv_add_fence)
        if (device != null) {
            // 新增和绑定都有权限才显示
            btnAddFence.visibility = if (canAdd && canBind) View.VISIBLE else View.GONE
        } else {
            btnAddFence.visibility = if (canAdd) View.VISIBLE else View.GONE
        }
    }

    /**
     * 监听+号添加电子围栏
     */
    private fun openAddFence() {
        // Returns early while ClickGuard.isEnabled() is true, so no flags change and no screen
        // opens.
        if (ClickGuard.isEnabled()) return;
        // The two AppConfig flags are set before the next screen starts, so that screen can read
        // them in its own setup.
        if (!UserManager.isTestUser()) {
            AppConfig.isAddingFence = true
            AppConfig.isNewFence = true
            if (device != null) {
                // Map type 1 opens FenceActivity and any other value opens
                // FenceTypeManagerActivity. With a device, the "single_car" marker and the device
                // go along; without one, no extras are sent.
                if (MapTypeResolver.getMapType() == 1) {
                    val intent = Intent(this, FenceActivity::class.java)
                    intent.putExtra("single_car", "single_car_fence")
                    intent.putExtra("device", device)
                    startActivity(intent)
                } else {
                    val intent = Intent(this, FenceTypeManagerActivity::class.java)
                    intent.putExtra("single_car", "single_car_fence")
                    intent.putExtra("device", device)
                    startActivity(intent)
                }
            } else {
                if (MapTypeResolver.getMapType() == 1) {
                    val intent = Intent(this, FenceActivity::class.java)
                    startActivity(intent)
                } else {
                    val intent = Intent(this, FenceTypeManagerActivity::class.java)
                    startActivity(intent)
                }
            }
        } else {
            // The else branch clears isAddingFence but leaves isNewFence as it was, then shows
            // err_102.
            AppConfig.isAddingFence = false
            showToast(getString(R.string.err_102))
        }
    }

    /**
     * The result comes back through onDeleteResult, which hides the loading indicator that
     * onDelete showed.
     */
    private fun deleteFence(bean: FenceManager) {
        getPresenter().deleteFence(bean)
    }

    override fun initData() {
        // Converts the boolean flag to the numeric fenceType request value: true gives 1 and false
        // gives 0.
        fenceType = if (AppConfig.fenceTypeFlag) 1 else 0
    }

    private fun loadFenceList() {
        // The carId falls back to an empty string when the activity was opened without a device.
        val carId = device?.carId ?: ""
        val params =
            RequestParams().apply {
                put("carId", carId)
                put("mapType", MapTypeResolver.getMapType())
                // Asks for up to 300 rows in one request.
                put("rowCount", 300)
                put("fenceType", fenceType)
                put("version", "2.2.0")
            }
        getPresenter().loadFences(params)
    }

    /**
     * Only what == 1 is handled, and obj is cast to List<FenceManager>. An empty list swaps the
     * RecyclerView for the no-data view. A non-empty list switches both views back, so a list that
     * was empty can show items again.
     */
    override fun handleMessage(msg: Message) {
        if (msg.what == 1) {
            val result = msg.obj as List<FenceManager>
            if (result.isEmpty()) {
                findViewById<RecyclerView>(R.id.rv_fence).visibility = View.GONE
                findViewById<View>(R.id.ll_no_data).visibility = View.VISIBLE
            } else {
                findViewById<RecyclerView>(R.id.rv_fence).visibility = View.VISIBLE
                findViewById<View>(R.id.ll_no_data).visibility = View.GONE
                fenceAdapter.setData(result)
            }
        }
    }

    /**
     * 重新获取选中围栏的数据
     */
    private fun refreshFence(bean: FenceManager, position: Int) {
        // Reloads only the fence the user left from. updateFenceItem then applies the fresh values
        // at that position and clears selectedPosition.
        getPresenter().loadFenceDetail(bean, position)
    }

    private fun initFenceList() {
        fenceAdapter = FenceAdapter2(this)
        findViewById<RecyclerView>(R.id.rv_fence).apply {
            layoutManager = LinearLayoutManager(this@ElectronicFenceManagementActivity)
            adapter = fenceAdapter
        }
    }

    /**
     * Every handler that leaves this screen sets selectedFence and selectedPosition together. When
     * selectedPosition is not -1, selectedFence has also been set. onResume reads -1 as "reload
     * the whole list"; any other value refreshes just that row.
     */
    private var selectedFence: FenceManager? = null
    private var selectedPosition: Int = -1

    private fun initRefreshLayout() {
        val header = findViewById<ClassicsHeader>(R.id.rf_header)
        header.setEnableLastTime(false)
        // These ClassicsHeader and ClassicsFooter text fields are static, so they affect every
        // header and footer built afterwards. They are assigned before the header and footer are
        // constructed on the lines below.
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.header_pulldown)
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

        findViewById<SmartRefreshLayout>(R.id.rf_layout).apply {
            setRefreshHeader(ClassicsHeader(context))
            setRefreshFooter(ClassicsFooter(context))
            setOnRefreshListener(RefreshListener)
            setOnLoadMoreListener(LoadMoreListener)
            // autoRefresh runs the pull-to-refresh animation once, as soon as the screen is set
            // up.
            autoRefresh()
        }
    }

    /**
     * The listeners only end the refresh and load-more animations after 800 ms. The list itself is
     * loaded by loadFenceList from onResume. Being objects, they hold no reference to the
     * activity.
     */
    private object RefreshListener : OnRefreshListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            refreshLayout.finishRefresh(800)
        }
    }

    private object LoadMoreListener : OnLoadMoreListener {
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            refreshLayout.finishLoadMore(800)
        }
    }

    /**
     * Opens the fence under "geo_id" on the screen that matches the map type. The device is added
     * whenever one was passed in. The selection is recorded first, so that onResume refreshes this
     * row when the user comes back.
     */
    override fun onItemClick(
        bean: FenceManager,
        position: Int,
    ) {
        selectedFence = bean
        selectedPosition = position
        if (MapTypeResolver.getMapType() == 1) {
            if (device == null) {
                val intent = Intent(this, FenceActivity::class.java)
                intent.putExtra("geo_id", bean)
                startActivity(intent)
            } else {
                val intent = Intent(this, FenceActivity::class.java)
                intent.putExtra("geo_id", bean)
                intent.putExtra("device", device)
                startActivity(intent)
            }
        } else {
            if (device == null) {
                val intent = Intent(this, FenceTypeManagerActivity::class.java)
                intent.putExtra("geo_id", bean)
                startActivity(intent)
            } else {
                val intent = Intent(this, FenceTypeManagerActivity::class.java)
                intent.putExtra("geo_id", bean)
                intent.putExtra("device", device)
                startActivity(intent)
            }
        }
    }

    override fun onCorrelationClick(
        bean: FenceManager,
        position: Int,
    ) {
        selectedFence = bean
        selectedPosition = position
        // Passes only carFenceId, not the whole fence.
        CorrelationCarActivity.start(this, bean.carFenceId)
    }

    override fun onAddDevice(
        bean: FenceManager,
        position: Int,
    ) {
        selectedFence = bean
        selectedPosition = position
        // Statistics flags are reset before the ContactDeviceActivity screen opens.
        ClickTracker.resetStatisticsFlags()
        val intent = Intent(this, ContactDeviceActivity::class.java)
        intent.putExtra("geo_id", bean)
        // The fence type is sent as a string built from bean.type.
        intent.putExtra("fenceType", bean.type.toString())
        intent.putExtra("currentUser", UserManager.getCurrentUser().name)
        intent.putExtra("from_fence_link", "fence_link")
        startActivity(intent)
    }

    /**
     * Read once in initView. Null means the list is not tied to one device. It decides the
     * add-button rule, the carId parameter and whether the device extra is attached.
     */
    private var device: Device? = null

    override fun initView() {
        // The safe cast gives null when the extra is missing or has another type.
        device = intent.extras?.get("device") as? Device
        initFenceList()
        initRefreshLayout()
        updateAddFenceVisibility()
    }

    /**
     * Removes the bean from the adapter's own item list by equality. Emptying the list shows the
     * no-data view; otherwise the trimmed list is set again. selectedPosition is left unchanged
     * here.
     */
    fun onDeleteResult(
        success: Boolean,
        bean: FenceManager,
    ) {
        hideLoading()
        if (success) {
            showToast(getString(R.string.delete_success))
            val list = fenceAdapter.items
            list.remove(bean)
            if (list.isEmpty()) {
                findViewById<RecyclerView>(R.id.rv_fence).visibility = View.GONE
                findViewById<View>(R.id.ll_no_data).visibility = View.VISIBLE
            } else {
                fenceAdapter.setData(list)
            }
        } else {
            showToast(getString(R.string.delete_fail))
        }
    }

    override fun onDelete(
        bean: FenceManager,
        position: Int,
    ) {
        // Only fences with carNum 0 are deleted. Otherwise the toast puts the count between two
        // strings; for example, carNum 3 gives start text, "3", then end text.
        if (bean.carNum == 0) {
            showLoading()
            deleteFence(bean)
        } else {
            // 关联了车辆的围栏不能删除
            showToast(getString(R.string.fence_delete_refuse_start) + bean.carNum + getString(R.string.fence_delete_refuse_end))
        }
    }

    /**
     * Routes to the same screens with the same extras as onItemClick.
     */
    override fun onEdit(
        bean: FenceManager,
        position: Int,
    ) {
        selectedFence = bean
        selectedPosition = position
        if (MapTypeResolver.getMapType() == 1) {
            if (device == null) {
                val intent = Intent(this, FenceActivity::class.java)
                intent.putExtra("geo_id", bean)
                startActivity(intent)
            } else {
                val intent = Intent(this, FenceActivity::class.java)
                intent.putExtra("geo_id", bean)
                intent.putExtra("device", device)
                startActivity(intent)
            }
        } else {
            if (device == null) {
                val intent = Intent(this, FenceTypeManagerActivity::class.java)
                intent.putExtra("geo_id", bean)
                startActivity(intent)
            } else {
                val intent = Intent(this, FenceTypeManagerActivity::class.java)
                intent.putExtra("geo_id", bean)
                intent.putExtra("device", device)
                startActivity(intent)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending presenter requests are cancelled when the activity is destroyed, after
        // super.onDestroy().
        getPresenter().cancelRequests()
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs right after initView on first display. At that point selectedPosition
        // is still -1, so the full list loads. For example, after editing the row at position 2,
        // returning refreshes only row 2.
        if (selectedPosition == -1) {
            loadFenceList()
        } else {
            refreshFence(selectedFence!!, selectedPosition)
        }
    }

    /**
     * 更新或删除列表中的围栏
     */
    fun updateFenceItem(
        bean: FenceManager,
        position: Int,
        isDelete: Boolean,
    ) {
        val list = fenceAdapter.items
        // The delete branch removes by equality, notifies the adapter and resets the selection.
        if (isDelete) {
            list.remove(bean)
            fenceAdapter.notifyDataSetChanged()
            selectedPosition = -1
            return
        }
        // The nine fields are copied onto the object already in the adapter at this position, so
        // the row changes in place without rebuilding the list.
        val curBean = list[position] as FenceManager
        curBean.name = bean.name
        curBean.radius = bean.radius
        curBean.inSwitch = bean.inSwitch
        curBean.outSwitch = bean.outSwitch
        curBean.points = bean.points
        curBean.carNum = bean.carNum
        curBean.boundCar = bean.boundCar
        curBean.fenceType = bean.fenceType
        curBean.pushSubFlag = bean.pushSubFlag
        fenceAdapter.notifyDataSetChanged()
        // Resetting to -1 makes the next onResume reload the full list, unless another row is
        // selected before then.
        selectedPosition = -1
    }
}
