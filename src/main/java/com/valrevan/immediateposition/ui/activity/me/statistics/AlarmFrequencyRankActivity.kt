/*
 * Shows a user's alarm count and alarm ranking for a time window that arrives through the intent
 * and can be changed with two date pickers. Each end of the window is kept as a display string,
 * which is sent to the presenter, and as milliseconds, which are passed to DatePickerHelper. A
 * pick goes through getDateMinuteRange. When that returns a pair, both ends are reset and both the
 * ranking and the count are requested again. The public setAlarmCount and showRankings methods
 * update the count label and the list, and pending presenter requests are cancelled in onDestroy.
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
import com.cyriro.ui.activity.BaseMPActivity
import com.valrevan.immediateposition.protocol.DatePickerHelper
import com.valrevan.immediateposition.common.util.date.DateUtils
import com.valrevan.immediateposition.data.entity.statistics.AlarmCountRank
import com.valrevan.immediateposition.presenter.statistics2.AlarmFrequencyRankPresenter
import com.valrevan.immediateposition.ui.adapter.statistics.AlarmRankAdapter
import com.umeng.analytics.MobclickAgent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import net.velvarex.R

/**
 * 功能：告警频次排行
 *
 */
class AlarmFrequencyRankActivity : BaseMPActivity<AlarmFrequencyRankPresenter>() {

    /**
     * Lazy, so the dialog is built on first tap; its callback passes the picked date to
     * onEndDatePicked.
     */
    private val startPicker by lazy {
        DatePickerHelper.createDatePickerWithTitle(
            resources,
            R.string.select_start_time
        ) { _, millseconds ->
            onEndDatePicked(Date(millseconds))
        }
    }

    /**
     * Built on first tap; its callback passes the picked date to onStartDatePicked.
     */
    private val endPicker by lazy {
        DatePickerHelper.createDatePickerWithTitle(
            resources,
            R.string.select_end_time
        ) { _, millseconds ->
            onStartDatePicked(Date(millseconds))
        }
    }

    private val adapter by lazy {
        AlarmRankAdapter(this)
    }

    /**
     * Millisecond forms of the current range, updated together with the strings by the two
     * setters.
     */
    private var endMillis = 0L
    private var startMillis = 0L
    private var startTime = ""
    private var endTime = ""
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
    private var userId = 0
    override fun getLayoutId() = R.layout.activity_alarm_frequency_rank

    override fun createPresenter() = AlarmFrequencyRankPresenter()

    /**
     * Both requests read startTime and endTime, so the setters must run before this is called.
     */
    private fun refreshData() {
        loadRanking()
        loadAlarmCount()
    }

    /**
     * Updates label, milliseconds and string in one place so the three stay consistent.
     */
    private fun setEndTime(time: String) {
        findViewById<TextView>(R.id.tv_end_time).text = time
        endMillis = DateUtils.parseMinuteToMillis(time)
        endTime = time
    }

    private fun setStartTime(time: String) {
        findViewById<TextView>(R.id.tv_start_time).text = time
        startMillis = DateUtils.parseMinuteToMillis(time)
        startTime = time
    }

    private fun onStartDatePicked(date: Date) {
        // A null result changes nothing and triggers no reload; otherwise both ends are set, since
        // the helper returns a full start/end pair.
        DatePickerHelper.getDateMinuteRange(this, date, startMillis, false)?.let {
            setStartTime(it.first)
            setEndTime(it.second)
            refreshData()
        }
    }

    private fun onEndDatePicked(date: Date) {
        // Same as above but with the current end in milliseconds and true as the last argument.
        DatePickerHelper.getDateMinuteRange(this, date, endMillis, true)?.let {
            setStartTime(it.first)
            setEndTime(it.second)
            refreshData()
        }
    }

    private fun loadAlarmCount() {
        getPresenter().loadAlarmCount(userId, startTime, endTime)
    }

    private fun loadRanking() {
        // The loading indicator appears after a 10 ms delay; showRankings hides it.
        Handler().postDelayed({ showLoading() }, 10)
        getPresenter().loadAlarmRank(userId, startTime, endTime, 100)
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_start_time).setOnClickListener {
            // isAdded prevents showing the same dialog fragment again while it is already
            // attached, which would throw IllegalStateException.
            if (!startPicker.isAdded) {
                startPicker.show(supportFragmentManager, "start")
            }
        }
        findViewById<TextView>(R.id.tv_end_time).setOnClickListener {
            if (!endPicker.isAdded) {
                endPicker.show(supportFragmentManager, "end")
            }
        }
    }

    override fun initData() {
        // Missing extras default to user 0 and empty time strings.
        userId = intent.getIntExtra("userId", 0)
        setStartTime(intent.getStringExtra("startTime") ?: "")
        setEndTime(intent.getStringExtra("endTime") ?: "")
        refreshData()
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.rv_alarm_frequency_ranking).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_alarm_frequency_ranking).adapter = adapter
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops outstanding presenter requests when the screen is destroyed.
        getPresenter().cancelRequests()
    }

    override fun onPause() {
        super.onPause()
        // Umeng page tracking; paired with the onResume call below.
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    fun setAlarmCount(count: Int) {
        // The alarm_number string is a format pattern that takes the count as its argument.
        findViewById<TextView>(R.id.tv_alarm_count).text = String.format(getString(R.string.alarm_number), count)
    }

    fun showRankings(beans: List<AlarmCountRank>) {
        hideLoading()
        // An empty result hides the list and shows the no-data view; a non-empty one restores the
        // list only if it was hidden.
        if (beans.isEmpty()) {
            findViewById<RecyclerView>(R.id.rv_alarm_frequency_ranking).visibility = View.GONE
            findViewById<View>(R.id.rl_no_data).visibility = View.VISIBLE
        } else {
            if (findViewById<RecyclerView>(R.id.rv_alarm_frequency_ranking).visibility == View.GONE) {
                findViewById<RecyclerView>(R.id.rv_alarm_frequency_ranking).visibility = View.VISIBLE
                findViewById<View>(R.id.rl_no_data).visibility = View.GONE
            }
            adapter.setData(beans)
        }
    }


    /**
     * The extra keys must match those read in initData.
     */
    companion object Navigator {
        fun start(ctx: Context, userId: Int, startTime: String, endTime: String) {
            ctx.startActivity(Intent(ctx, AlarmFrequencyRankActivity::class.java).apply {
                putExtra("userId", userId)
                putExtra("startTime", startTime)
                putExtra("endTime", endTime)
            })
        }
    }
}
