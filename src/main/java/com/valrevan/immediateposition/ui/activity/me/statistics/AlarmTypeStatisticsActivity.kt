/*
 * Shows the alarm total for one user and date range, then a list of alarm counts per type, and
 * lets the range be changed with two date pickers. initData reads the user and range from the
 * launching intent and calls refreshData. The presenter's total arrives in updateAlarmCount, which
 * stores it and, only when it is nonzero, requests the per-type list that comes back through
 * showAlarmTypes. showAlarmTypes depends on alarmCount already being set, since every percentage
 * is divided by it. A valid pick in either dialog rewrites the matching string and millis pair and
 * reloads, starting again from the total.
 */
package com.valrevan.immediateposition.ui.activity.me.statistics

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jzxiang.pickerview.TimePickerDialog
import com.valrevan.immediateposition.protocol.DatePickerHelper
import com.valrevan.immediateposition.common.util.date.DateUtils
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.statistics.AlarmOverviewAlarmTypeBean
import com.valrevan.immediateposition.presenter.statistics2.AlarmTypeStatisticsPresenter
import com.valrevan.immediateposition.ui.adapter.statistics.AlarmTypeAdapter
import com.umeng.analytics.MobclickAgent
import net.velvarex.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 报警分类统计
 * - 加载报警总数和类型列表，合并类型 10 与 11
 * - 支持日期范围选择
 */
class AlarmTypeStatisticsActivity : CustomBaseMPActivity<AlarmTypeStatisticsPresenter>() {
    private var userId = 0
    private var startTime: String = ""
    private var endTime: String = ""
    private val mFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
    /**
     * Millisecond copies of the range bounds; each picker checks its choice against the opposite
     * bound.
     */
    private var startMillis: Long = 0
    private var endMillis: Long = 0
    private var alarmCount = 0
    private val adapter by lazy { AlarmTypeAdapter(this) }

    private val startPicker: TimePickerDialog by lazy {
        DatePickerHelper.createDatePickerWithTitle(resources,
            R.string.start_time
        ) { _, millis ->
            onStartTimeSelected(Date(millis))
        }
    }

    private val endPicker: TimePickerDialog by lazy {
        DatePickerHelper.createDatePickerWithTitle(resources,
            R.string.end_time
        ) { _, millis ->
            onEndTimeSelected(Date(millis))
        }
    }

    /**
     * The start date goes through isValidDateOnly against endMillis. If it fails, nothing changes
     * and no reload happens.
     */
    private fun onStartTimeSelected(date: Date) {
        if (DatePickerHelper.isValidDateOnly(this, date, endMillis)) {
            startMillis = date.time
            startTime = mFormatter.format(date)
            findViewById<TextView>(R.id.tv_start_time).text = startTime
            refreshData()
        }
    }

    /**
     * The end date goes through isValidDateTime against startMillis, a different check from the
     * one used for the start.
     */
    private fun onEndTimeSelected(date: Date) {
        if (DatePickerHelper.isValidDateTime(this, date, startMillis)) {
            endMillis = date.time
            endTime = mFormatter.format(date)
            findViewById<TextView>(R.id.tv_end_time).text = endTime
            refreshData()
        }
    }

    private fun refreshData() {
        Handler().postDelayed({ showLoading() }, 10)
        loadStatistics()
    }

    private fun loadStatistics() {
        getPresenter().loadAlarmAllCount(userId, startTime, endTime)
    }

    private fun loadDetails() {
        getPresenter().loadAlarmTypeOverview(userId, startTime, endTime)
    }

    override fun createPresenter(): AlarmTypeStatisticsPresenter = AlarmTypeStatisticsPresenter()

    override fun getLayoutId(): Int = R.layout.activity_alarm_type_statistics

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        findViewById<TextView>(R.id.tv_start_time).setOnClickListener {
            // Showing a dialog fragment that is already added would throw, so a second tap while
            // the picker is open is ignored.
            if (!startPicker.isAdded) startPicker.show(supportFragmentManager, "start")
        }
        findViewById<TextView>(R.id.tv_end_time).setOnClickListener {
            if (!endPicker.isAdded) endPicker.show(supportFragmentManager, "end")
        }
    }

    override fun initData() {
        val rv = findViewById<RecyclerView>(R.id.rv_alarm_type)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter

        // Missing extras fall back to userId 0 and empty time strings.
        userId = intent.getIntExtra("userId", 0)
        startTime = intent.getStringExtra("startTime") ?: ""
        endTime = intent.getStringExtra("endTime") ?: ""
        findViewById<TextView>(R.id.tv_start_time).text = startTime
        findViewById<TextView>(R.id.tv_end_time).text = endTime
        // Seeds the millis bounds from the incoming strings, so the first picker choice is checked
        // against the launched range.
        startMillis = DateUtils.parseMinuteToMillis(startTime)
        endMillis = DateUtils.parseMinuteToMillis(endTime)
        refreshData()
    }

    override fun initView() {}

    override fun onDestroy() {
        super.onDestroy()
        getPresenter().cancelRequests()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    fun updateAlarmCount(count: Int) {
        hideLoading()
        findViewById<TextView>(R.id.tv_alarm_number).text =
            String.format(getString(R.string.alarm_number), count)
        // Kept for showAlarmTypes, which divides each type's count by this total.
        alarmCount = count
        if (count == 0) {
            findViewById<View>(R.id.rl_no_data).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_alarm_type).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rv_alarm_type).visibility = View.VISIBLE
            findViewById<View>(R.id.rl_no_data).visibility = View.GONE
            loadDetails()
        }
    }

    fun showAlarmTypes(beans: ArrayList<AlarmOverviewAlarmTypeBean>) {
        if (beans.isEmpty()) {
            findViewById<View>(R.id.rl_no_data).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_alarm_type).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rv_alarm_type).visibility = View.VISIBLE
            findViewById<View>(R.id.rl_no_data).visibility = View.GONE
            // Types 10 and 11 are folded into one entry carrying type 10. For example, counts 3
            // and 2 become a single entry with count 5, and that entry is added only if the sum is
            // nonzero.
            val otherType = AlarmOverviewAlarmTypeBean(0, 10, 0.0f)
            val iterator = beans.iterator()
            while (iterator.hasNext()) {
                val customer = iterator.next()
                if (customer.alarmType == 10 || customer.alarmType == 11) {
                    otherType.alarmCount += customer.alarmCount
                    otherType.percent += customer.percent
                    iterator.remove()
                }
            }
            if (otherType.alarmCount != 0) beans.add(otherType)
            if (beans.size > 1) {
                beans.sortBy { it.alarmCount }
            }
            // sortBy is ascending, so reversing leaves the largest count first; counts 5, 12, 1
            // end as 12, 5, 1.
            beans.reverse()
            // Percent is recomputed from alarmCount, replacing the merged sums; a type with 10 of
            // 40 alarms gets 10 / 40 * 10000 = 2500.
            beans.forEach { bean ->
                bean.percent = (bean.alarmCount.toFloat() / alarmCount * 10000)
            }
            adapter.setData(beans)
        }
    }

    companion object {
        /**
         * Launches the screen with the user id and range strings that initData reads back.
         */
        fun start(ctx: Context, userId: Int, startTime: String, endTime: String) {
            val intent = Intent(ctx, AlarmTypeStatisticsActivity::class.java)
            intent.putExtra("userId", userId)
            intent.putExtra("startTime", startTime)
            intent.putExtra("endTime", endTime)
            ctx.startActivity(intent)
        }
    }
}
