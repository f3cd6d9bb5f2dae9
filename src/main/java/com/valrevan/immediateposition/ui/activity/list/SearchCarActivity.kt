package com.valrevan.immediateposition.ui.activity.list

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.car.DeviceTree
import com.valrevan.immediateposition.data.entity.monitor.SwitchCar
import com.valrevan.immediateposition.data.entity.user.CarNumberByName
import com.valrevan.immediateposition.data.entity.user.DealerUser
import com.valrevan.immediateposition.event.DeviceEvent
import com.valrevan.immediateposition.event.PageEvent
import com.valrevan.immediateposition.f.search.SearchCarPresenter
import com.valrevan.immediateposition.map.MapTypeResolver
import com.valrevan.immediateposition.storage.cache.UserCache
import com.valrevan.immediateposition.ui.adapter.search.SearchCarAdapter

import org.greenrobot.eventbus.EventBus

/**
 * 查车：按名称或 IMEI 搜索当前账号及下级的设备。选中一台设备后，switchAccount 为 true 时先切换到
 * 设备所属账号，再把设备交给监控页（DeviceEvent）；为 false 时直接交出设备。
 */
class SearchCarActivity : CustomBaseMPActivity<SearchCarPresenter>() {

    private val searchEdit by lazy { findViewById<EditText>(R.id.search_keyword) }
    private val backIcon by lazy { findViewById<ImageView>(R.id.iv_back) }
    private val emptyLayout by lazy { findViewById<RelativeLayout>(R.id.ll_no_data) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.rv) }
    private val historyLayout by lazy { findViewById<LinearLayout>(R.id.ll_history) }
    private val adapter by lazy { SearchCarAdapter(this) }

    private val switchAccount by lazy { intent.getBooleanExtra("switchAccount", false) }
    private var selectedCar: Device? = null

    override fun createPresenter(): SearchCarPresenter = SearchCarPresenter()

    override fun getLayoutId(): Int = R.layout.activity_mts_search

    override fun initView() {
        emptyLayout.visibility = View.GONE
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    override fun initListener() {
        backIcon.setOnClickListener { finish() }
        searchEdit.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
            ) {
                search(v.text.toString())
                true
            } else {
                false
            }
        }
        adapter.mOnClickItemListener = object : SearchCarAdapter.OnCarClickListener {
            override fun onItemClick(car: Device) {
                selectedCar = car
                if (switchAccount) {
                    presenter.loadCarNumber(car.userId.toString())
                } else {
                    EventBus.getDefault().post(DeviceEvent(car))
                    finish()
                }
            }
        }
    }

    override fun initData() {
    }

    private fun search(keyWord: String) {
        presenter.searchCars(
            PosApp.getInstance().mEntryUserId.toString(), keyWord, true,
            MapTypeResolver.getMapType(), AddressResolver.getToken()
        )
    }

    fun showCars(cars: List<Device>) {
        if (cars.isNotEmpty()) {
            historyLayout.visibility = View.VISIBLE
            emptyLayout.visibility = View.GONE
            adapter.setData(cars)
        } else {
            historyLayout.visibility = View.GONE
            emptyLayout.visibility = View.VISIBLE
        }
    }

    /** 切换到设备所属账号后把设备交给监控页 */
    fun showCarNumber(data: CarNumberByName) {
        UserCache.getInstance().userId = data.userId.toInt()
        SwitchCar.instance().currentAccountId = data.userId.toInt()
        PosApp.getInstance().serverUrl = data.userId
        PosApp.getInstance().currentUser = data.name
        DealerUser.instance().superiorCustomer = data.name + "[" + data.allCount + "/" + data.underCount + "]"
        DealerUser.instance().userId = data.userId.toLong()
        DeviceTree.instance().setDeviceNumber(data.name + "[" + data.allCount + "/" + data.underCount + "]")
        EventBus.getDefault().post(PageEvent(0))
        selectedCar?.let { EventBus.getDefault().post(DeviceEvent(it)) }
        finish()
    }

    fun showLoadError() {
        showToast(getString(R.string.load_failed))
    }

    override fun onDestroy() {
        presenter.release()
        super.onDestroy()
    }

    companion object {
        fun start(ctx: Activity, switchAccount: Boolean) {
            val intent = Intent(ctx, SearchCarActivity::class.java)
            intent.putExtra("switchAccount", switchAccount)
            ctx.startActivity(intent)
        }
    }
}
