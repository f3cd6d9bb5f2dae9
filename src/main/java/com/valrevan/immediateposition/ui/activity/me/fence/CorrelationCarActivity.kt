/*
 * Shows the cars linked to one fence, identified by the "fenceId" intent extra, and reloads that
 * list through the presenter on first open, when the search is submitted or closed, and when a row
 * is tapped. Each reload shows a loading indicator first, and showCars hides it when the list
 * arrives. The search field can also be filled from a QR scan, but the user still has to press
 * Enter or send before the list reloads. The confirm button sends the selected ids to
 * presenter.bindCars. onUnbindResult shows a toast for the outcome and closes the screen on
 * success.
 */
package com.valrevan.immediateposition.ui.activity.me.fence

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.command.codec.PermissionUtils
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.car.CorrelationCarBean
import com.valrevan.immediateposition.presenter.fence.CorrelationCarPresenter
import com.valrevan.immediateposition.ui.adapter.me.fence.CorrelationCarAdapter
import com.uuzuche.lib_zxing.activity.CaptureActivity
import net.velvarex.R

/**
 * 电子围栏关联车辆列表
 */
class CorrelationCarActivity : CustomBaseMPActivity<CorrelationCarPresenter>(),
    CorrelationCarAdapter.OnItemClickListener {
    /**
     * Assigned in initData, so it must not be touched before then.
     */
    private lateinit var correlationCarAdapter: CorrelationCarAdapter
    /**
     * This is the last query sent with Enter or send, not the live text in the field. Closing the
     * search clears it.
     */
    var searchText: String = ""
    var isSearching: Boolean = false
    private var fenceId = ""
    /**
     * Sent as one comma-joined string, so the set {3, 7} becomes "3,7". Because it is a set, the
     * same id cannot be sent twice.
     */
    val selectedIds = mutableSetOf<Int>()

    companion object {
        // initData falls back to "" when this extra is missing.
        fun start(ctx: Context, fenceId: String) {
            val intent = Intent(ctx, CorrelationCarActivity::class.java)
            intent.putExtra("fenceId", fenceId)
            ctx.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.activity_correlation_car

    override fun initListener() {

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            submitSelected()
        }

        // Swaps the title for the search bar. The close icon reverses each of these visibility
        // changes.
        findViewById<ImageView>(R.id.iv_search).setOnClickListener {
            findViewById<TextView>(R.id.tv_title).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_search).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_delete).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_search).visibility = View.GONE
            isSearching = true
        }

        findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_search).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_search).visibility = View.VISIBLE
            isSearching = false
            searchText = ""
            findViewById<EditText>(R.id.et_search).setText(searchText)
            // Closing the search reloads the full, unfiltered list.
            loadCars(fenceId, null, null)
        }

        findViewById<EditText>(R.id.et_search).onFocusChangeListener =
            View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                if (!hasFocus) {
                    // Hides the soft keyboard whenever the search field loses focus.
                    val imm =
                        getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        findViewById<ImageView>(R.id.iv_scan).setOnClickListener { scanQrCode() }
        setupSearch()
    }

    private fun setupSearch() {
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { v, actionId, event ->
            val searchText = v.text.toString()
            // Counts as a submit either through the keyboard's send action or on the key-down of
            // Enter, so the key-up does not trigger a second search.
            val isEnterAction =
                actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
            if (isEnterAction) {
                val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                this.searchText = searchText
                loadCars(fenceId, null, this.searchText)
            }
            // Returning true consumes the event only for a submit. Any other action is left to the
            // default handling.
            isEnterAction
        }
    }

    override fun initData() {
        correlationCarAdapter = CorrelationCarAdapter(this)
        findViewById<RecyclerView>(R.id.rv_group).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_group).adapter = correlationCarAdapter
        // The ?: fallback means a missing extra becomes "" rather than null. The list is then
        // loaded with that empty id.
        fenceId = intent.getStringExtra("fenceId") ?: ""
        loadCars(fenceId, null, null)
        correlationCarAdapter.mOnClickItemListener = this
    }

    private fun loadCars(fenceId: String, targetUserId: Int?, condition: String?) {
        showLoading()
        // Every load shows the loading indicator, and showCars hides it again.
        presenter.loadCorrelatedCars(fenceId, targetUserId, condition)
    }

    override fun initView() {
        // The confirm button stays hidden unless the "fence:unbind" permission is present.
        if (PermissionUtils.hasPermission("fence:unbind")) {
            findViewById<TextView>(R.id.tv_sure).visibility = View.VISIBLE
        }
    }

    override fun onItemClick(bean: CorrelationCarBean) {
        showLoading()
        // Reloads the list filtered by the tapped row's userId, with no text condition.
        loadCars(fenceId, bean.userId, null)
    }

    override fun createPresenter(): CorrelationCarPresenter = CorrelationCarPresenter()

    private fun submitSelected() {
        // With nothing selected, it shows a toast and makes no request.
        if (selectedIds.isEmpty()) {
            showToast(getString(R.string.fence_select_car))
            return
        }
        showLoading()
        val ids = selectedIds.joinToString(",")
        presenter.bindCars(fenceId, ids)
    }

    fun onUnbindResult(success: Boolean) {
        // On success it shows a toast and closes the screen. On failure it shows a toast and the
        // screen stays open.
        if (success) {
            showToast(getString(R.string.fence_remove_success))
            finish()
        } else {
            showToast(getString(R.string.fence_remove_fail))
        }
    }

    /**
     * 二维码扫描
     */
    fun scanQrCode() {
        val allPermiss = PermissionUtils.getPermissions(this)
        // An empty array opens the scanner right away. Otherwise those permissions are requested
        // with code 100, and the scanner is not opened here.
        if (allPermiss.isEmpty()) {
            val intent = Intent(this, CaptureActivity::class.java)
            startActivityForResult(intent, 1)
        } else {
            ActivityCompat.requestPermissions(this, allPermiss, 100)
        }
    }

    fun showCars(beans: List<CorrelationCarBean>) {
        hideLoading()
        // An empty result hides the list and shows the no-data view, and the adapter keeps its old
        // rows.
        if (beans.isEmpty()) {
            findViewById<RecyclerView>(R.id.rv_group).visibility = View.GONE
            findViewById<View>(R.id.ll_no_data).visibility = View.VISIBLE
        } else {
            // The views are switched back only when an earlier empty result hid the list.
            if (findViewById<RecyclerView>(R.id.rv_group).visibility == View.GONE) {
                findViewById<RecyclerView>(R.id.rv_group).visibility = View.VISIBLE
                findViewById<View>(R.id.ll_no_data).visibility = View.GONE
            }
            correlationCarAdapter.setData(beans)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Neither requestCode nor resultCode is checked. Only the extras decide what happens:
        // result_type 1 fills the search box, 2 shows a failure toast, and anything else is
        // ignored.
        if (data != null) {
            val bundle = data.extras
            if (bundle != null) {
                if (bundle.getInt("result_type") == 1) {
                    val result = bundle.getString("result_string")
                    setSearchImei(result)
                } else if (bundle.getInt("result_type") == 2) {
                    showToast(getString(R.string.fail_recognition))
                }
            }
        }
    }

    private fun setSearchImei(imei: String?) {
        // A null result leaves the field unchanged. A scanned string "12345" is put in the field
        // with the cursor at index 5, and no search is started.
        if (imei == null) return
        findViewById<EditText>(R.id.et_search).setText(imei)
        findViewById<EditText>(R.id.et_search).setSelection(imei.length)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending presenter requests are cancelled when the activity is destroyed.
        presenter.cancelRequests()
    }
}
