/*
 * Chart marker that shows the highlighted day for one of four statistics charts. Each setter
 * stores its chart's list and switches contentType, so the last setter called decides which list
 * refreshContent indexes and which rows it fills. refreshContent truncates the entry's x to an
 * index, writes the time and value texts, then lets the base class lay out the result.
 */
package com.valrevan.immediateposition.ui.widget

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.valrevan.immediateposition.command.codec.DoubleFormatter
import com.valrevan.immediateposition.data.entity.statistics.AlarmCountByDay
import com.valrevan.immediateposition.data.entity.statistics.RefuelDayData
import com.valrevan.immediateposition.data.entity.statistics.RunOverviewByDayBean
import net.velvarex.R

/**
 * 运行概览、超速与停车、报警次数和油量统计的MarkerView
 */
class StatisticsMarkerView(val mContext: Context, mLayoutId: Int) :
    MarkerView(mContext, mLayoutId) {

    private val tvTime: TextView = findViewById(R.id.tv_time)
    private val llCyan: LinearLayout = findViewById(R.id.ll_cyan)
    private val tvCyanContent: TextView = findViewById(R.id.tv_cyan_content)
    private val llBlue: LinearLayout = findViewById(R.id.ll_blue)
    private val tvBlueContent: TextView = findViewById(R.id.tv_blue_content)

    /**
     * Each list is set only by its own setter; reading one before that setter runs throws, because
     * it is lateinit.
     */
    private lateinit var runOverviewBeans: List<RunOverviewByDayBean>
    private lateinit var alarmCountBeans: List<AlarmCountByDay>
    private lateinit var oilStatisticsBeans: List<RefuelDayData>

    /**
     * Stays on the run-overview layout until a setter changes it.
     */
    private var contentType = TYPE_RUN_OVERVIEW

    override fun refreshContent(e: Entry, highlight: Highlight?) {
        // x is truncated, so an entry at 3.0 reads element 3; an index outside the current list
        // throws.
        val index = e.x.toInt()
        when (contentType) {
            TYPE_RUN_OVERVIEW -> {
                val bean = runOverviewBeans[index]
                tvTime.text = bean.day
                // Mileage is divided by 1000 before two-decimal formatting, so 12340 is passed as
                // 12.34; only the cyan row is shown.
                llCyan.visibility = View.VISIBLE
                llBlue.visibility = View.GONE
                tvCyanContent.text =
                    mContext.resources.getString(R.string.mileage) + "：" + DoubleFormatter.formatTwoDecimals(
                        bean.mileage.toDouble() / 1000
                    )
            }
            TYPE_SPEED_AND_STOP -> {
                val bean = runOverviewBeans[index]
                tvTime.text = bean.day
                llCyan.visibility = View.VISIBLE
                llBlue.visibility = View.VISIBLE
                tvBlueContent.text =
                    mContext.resources.getString(R.string.overspeed_count) + "：" + bean.overSpeedCount
                tvCyanContent.text =
                    mContext.resources.getString(R.string.stop_count) + "：" + bean.stopCount
            }
            TYPE_ALARM_COUNT -> {
                val bean = alarmCountBeans[index]
                tvTime.text = bean.day
                // Alarm and oil markers hide the cyan row and show only the blue one.
                llCyan.visibility = View.GONE
                llBlue.visibility = View.VISIBLE
                tvBlueContent.text = mContext.resources.getString(R.string.alarm_count) + "：" + bean.alarmCount
            }
            TYPE_OIL -> {
                val bean = oilStatisticsBeans[index]
                // Oil entries take their time text from pointDt rather than from a day field.
                tvTime.text = bean.pointDt
                llCyan.visibility = View.GONE
                llBlue.visibility = View.VISIBLE
                tvBlueContent.text = mContext.resources.getString(R.string.oil_caps) + "：" + bean.oil
            }
        }
        // Runs after the texts change, so the base class measures and lays out the updated
        // content.
        super.refreshContent(e, highlight)
    }

    /**
     * Like the other setters, it keeps the caller's list without copying it and changes
     * contentType.
     */
    fun setAlarmCountByDataBeans(beans: List<AlarmCountByDay>) {
        alarmCountBeans = beans
        contentType = TYPE_ALARM_COUNT
    }

    fun setOilStatisticsBeans(beans: List<RefuelDayData>) {
        oilStatisticsBeans = beans
        contentType = TYPE_OIL
    }

    /**
     * 设置运行概览的数据
     */
    fun setRunOverviewByDayBeans(beans: List<RunOverviewByDayBean>) {
        runOverviewBeans = beans
        contentType = TYPE_RUN_OVERVIEW
    }

    /**
     * 设置超速与停车统计的数据
     */
    fun setSpeedAndStopDayBeans(beans: List<RunOverviewByDayBean>) {
        runOverviewBeans = beans
        contentType = TYPE_SPEED_AND_STOP
    }

    /**
     * These values select the list and row layout that refreshContent uses.
     */
    private companion object {
        const val TYPE_RUN_OVERVIEW = 1
        const val TYPE_SPEED_AND_STOP = 2
        const val TYPE_ALARM_COUNT = 3
        const val TYPE_OIL = 4
    }

}
