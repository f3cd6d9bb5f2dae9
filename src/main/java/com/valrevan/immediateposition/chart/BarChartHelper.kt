/*
 * Wraps one BarChart and sets it up once at construction. The legend, description and grid
 * background are turned off, Y drag and X scaling are turned on, and one-second animations are
 * started. X labels are centred at the bottom, the left axis starts at zero and the right axis is
 * hidden. Callers can then adjust the axis limits, formatter or marker, and pass grouped series to
 * setBarData, which builds one data set per series and places them side by side in groups.
 */
package com.valrevan.immediateposition.chart

import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorRes
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

/**
 * @description 柱状图辅助类
 **/

class BarChartHelper(mContext: Context, private val mBarChart: BarChart) {

    /**
     * The axis objects are read from the chart once, so later changes made through these fields
     * act on the chart's own axes.
     */
    private val xAxis: XAxis = mBarChart.xAxis
    private val leftAxis: YAxis = mBarChart.axisLeft
    private val rightAxis: YAxis = mBarChart.axisRight

    /**
     * 隐藏图例
     */
    private fun hideLegend() {
        val legend = mBarChart.legend
        // 隐藏图例
        legend.isEnabled = false
    }

    /**
     * Kotlin runs property initialisers and init blocks in source order, so this block must stay
     * below the axis fields that initChart uses.
     */
    init {
        initChart()
    }

    /**
     * 初始化柱状图表
     */
    private fun initChart() {
        hideLegend();
        mBarChart.description.isEnabled = false
        mBarChart.setDrawBarShadow(false)
        mBarChart.setDrawGridBackground(false)
        mBarChart.setDragYEnabled(true)
        mBarChart.setScaleXEnabled(true)
        mBarChart.setDoubleTapToZoomEnabled(false)

        mBarChart.animateY(1000, Easing.Linear) //设置动画
        mBarChart.animateX(1000, Easing.Linear)

        initXAxis()
        initYAxis()
    }

    private fun styleDataSet(set: BarDataSet, color: Int) {
        set.color = color // 柱形的颜色
        set.formLineWidth = 1f
        set.formSize = 15f // 底部图标大小
        // 隐藏柱形上数字
        set.setDrawValues(false)
    }

    /**
     * 设置 X 轴的样式
     */
    private fun initXAxis() {
        xAxis.position = XAxis.XAxisPosition.BOTTOM // 设置X轴显示在底部
        xAxis.granularity = 1f // 设置X轴间坐标的间隔个数
        xAxis.axisMinimum = 0f // 设置X轴的初始参数
        xAxis.setDrawGridLines(false) // 去掉网格中竖线
        xAxis.setCenterAxisLabels(true) // 设置标签居中
    }

    /**
     * 设置 Y 轴样式
     */
    private fun initYAxis() {
        leftAxis.setAxisLineColor(Color.TRANSPARENT) // 设置左侧y轴线的颜色
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART) // 设置y轴数据在左侧显示
        leftAxis.axisMinimum = 0f // 设置y轴坐标之间的最小值
        leftAxis.enableGridDashedLine(10f, 10f, 0f) // 设置细线
        rightAxis.isEnabled = false // 隐藏右侧y轴
    }

    fun getChart(): BarChart {
        return mBarChart
    }

    fun setMarkerView(view: MarkerView) {
        view.chartView = mBarChart
        mBarChart.marker = view
    }

    fun setLeftAxisMaximum(f: Float) {
        leftAxis.axisMaximum = f
    }

    /**
     * Each bar group spans one X unit starting at zero, so a maximum of n frames n groups exactly.
     */
    fun setXAxisRange(maximum: Int) {
        xAxis.axisMinimum = 0f
        xAxis.axisMaximum = maximum.toFloat()
    }

    fun setXValueFormatter(valueFormatter: ValueFormatter) {
        xAxis.valueFormatter = valueFormatter
    }

    fun setBarData(
        xValues: List<String>,
        dataLists: LinkedHashMap<String, List<Float>>,
        @ColorRes colors: List<Int>
    ) {
        var colorIndex = 0
        val barDataSets = ArrayList<IBarDataSet>()
        // The LinkedHashMap keeps insertion order, so the i-th series gets colors[i], and colors
        // must have at least as many items as dataLists. Each key becomes a set label, and each
        // value's index becomes its X position.
        for ((text, ys) in dataLists) {
            val values: ArrayList<BarEntry> = ArrayList()
            var x = 0f

            for (y in ys) {
                values.add(BarEntry(x, y))
                x++
            }
            val set1: BarDataSet = BarDataSet(values, text)
            styleDataSet(set1, colors[colorIndex])
            barDataSets.add(set1)
            colorIndex++
        }
        val data: BarData = BarData(barDataSets)

        val barSpace = 0.0f

        val groupSpace: Float = 0.3f

        // 每组柱形总宽度为 0.7，按柱形个数平分
        data.barWidth = 0.7f / dataLists.size

        // Group width is n × (barWidth + barSpace) + groupSpace = 0.7 + 0.3 = 1. For example, two
        // series give bars 0.35 wide. Groups start at x = 0 and sit on [0,1), [1,2) and so on,
        // under the centred labels.
        data.groupBars(0f, groupSpace, barSpace)

        //设置数据
        mBarChart.data = data
        mBarChart.invalidate()


    }
}
