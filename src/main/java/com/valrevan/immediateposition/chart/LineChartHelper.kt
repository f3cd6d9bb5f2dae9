/*
 * Wraps one LineChart and sets it up at construction: legend and description off, touch and drag
 * on, zoom off, labels at the bottom, and only a left axis, starting from zero. setData shows a
 * single series. The first call builds a styled data set through createDataSet, and later calls
 * swap that set's entries in place. setNoDataText clears the data, so the next setData builds a
 * fresh set. The other methods adjust grid dashes, X zoom, the marker and the label format after
 * construction.
 */
package com.valrevan.immediateposition.chart

import android.content.Context
import android.graphics.Color
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

/**
 * @description 折线图帮助类
 **/
class LineChartHelper(mContext: Context, private val mLineChar: LineChart) {
    private val xAxis = mLineChar.xAxis
    private val leftAxis: YAxis = mLineChar.axisLeft
    private val context = mContext
    init {
        initChart()
    }

    /**
     * Colours are resource ids resolved through the context, and the fill uses the same colour at
     * alpha 40 of 255. When area is true, the series is drawn as straight segments with solid
     * 3-unit dots; otherwise it is drawn as horizontal Bézier curves without dots.
     */
    fun createDataSet(values:ArrayList<Entry>, label: String, colorRes: Int, fill: Boolean, area: Boolean): LineDataSet {
        val set1: LineDataSet

        set1 = LineDataSet(values, label)
        set1.setDrawFilled(fill)
        set1.lineWidth = 2f // 线宽
        set1.setHighLightColor(Color.rgb(244, 117, 117)) // 点击后横竖线的颜色
        set1.color = context.resources.getColor(colorRes) // 线本身的颜色
        set1.fillColor = context.resources.getColor(colorRes)
        set1.fillAlpha = 40
        set1.setDrawHorizontalHighlightIndicator(false)
        // 以最小值填充
        set1.fillFormatter = object : IFillFormatter {
            override fun getFillLinePosition(dataSet: ILineDataSet?, dataProvider: LineDataProvider?): Float {
                return mLineChar.axisLeft.axisMinimum
            }
        }
        if (area) {
            set1.setCircleColor(context.resources.getColor(colorRes))
            set1.circleRadius = 3f
            set1.setDrawCircleHole(false)
        } else {
            set1.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            set1.cubicIntensity = 0.2f
            set1.setDrawCircles(false)
        }
        return set1
    }

    /**
     * 隐藏图例
     */
    private fun hideLegend() {
        val legend = mLineChar.legend
        legend.isEnabled = false
    }

    /**
     * 初始化Y轴样式，隐藏右侧Y轴
     */
    private fun initRightAxis() {
        val rightAxis = mLineChar.axisRight
        rightAxis.isEnabled = false
        // Besides hiding the right axis, this fixes the left axis at zero with seven labels; the
        // fill formatter fills down to that minimum.
        leftAxis.axisMinimum = 0f
        leftAxis.labelCount = 7;
    }

    /**
     * 设置图表样式
     */
    private fun initChart() {
        val description = mLineChar.description
        description.isEnabled = false
        mLineChar.setTouchEnabled(true)
        // Zoom starts off in both directions; setXScaleEnabled can turn horizontal zoom back on.
        mLineChar.isScaleXEnabled = false
        mLineChar.isScaleYEnabled = false
        mLineChar.isDragEnabled = true //设置启用或禁用拖拽,可以实现拖拽查看
        hideLegend()
        mLineChar.extraLeftOffset = 15f
        mLineChar.extraRightOffset = 15f

        initXAxis()
        initRightAxis()
    }

    /**
     * 初始化X轴样式
     */
    private fun initXAxis() {
        xAxis.granularity = 1f
        xAxis.labelCount = 7
        xAxis.textSize = 9f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
    }

    /**
     * 设置X轴网格虚线，依次设置线长(每小段线长度)、每个线端距离、初始位置值
     */
    fun setXGridDashed(lineLength: Float = 10f, spaceLength: Float = 10f, phase: Float = 0f) {
        xAxis.enableGridDashedLine(lineLength, spaceLength, phase) // 设置细线
    }

    /**
     * 设置左侧Y轴网格虚线，依次设置线长(每小段线长度)、每个线端距离、初始位置值
     */
    fun setLeftGridDashed(lineLength: Float = 10f, spaceLength: Float = 10f, phase: Float = 0f) {
        leftAxis.enableGridDashedLine(lineLength, spaceLength, phase) // 设置细线
    }

    fun getChart(): LineChart {
        return mLineChar
    }

    fun getLeftAxis(): YAxis {
        return leftAxis
    }

    fun setXScaleEnabled(enable: Boolean){
        mLineChar.isScaleXEnabled = enable
    }
    fun setMarkerView(view: MarkerView) {
        view.chartView = mLineChar
        mLineChar.marker = view
    }

    fun setData(values: ArrayList<Entry>, color: Int, fill: Boolean = true, circle: Boolean = false) {
        // In this branch only the entries change, so color, fill and circle are ignored once data
        // exists. Both notify calls let the data and the chart recompute their bounds before the
        // redraw.
        if (mLineChar.data != null && mLineChar.data.dataSetCount > 0) {
            val set1 = mLineChar.data.getDataSetByIndex(0) as LineDataSet
            set1.values = values
            mLineChar.data.notifyDataChanged()
            mLineChar.notifyDataSetChanged()
            mLineChar.invalidate()
        } else {
            // 创建一个数据集,并给它一个类型
            val set1 = createDataSet(values, "Normal line", color, fill, circle)

            // create a data object with the data sets
            val data = LineData(set1)
            data.setValueTextSize(8f)
            data.setDrawValues(false) //坐标值
            mLineChar.data = data
            mLineChar.invalidate()
        }
    }

    /**
     * Clearing the data makes the chart show tip, and it sends the next setData call down the
     * create branch.
     */
    fun setNoDataText(tip: String) {
        mLineChar.setNoDataText(tip)
        mLineChar.data = null
        mLineChar.invalidate()
    }

    fun setXValueFormatter(valueFormatter: ValueFormatter) {
        xAxis.valueFormatter = valueFormatter
    }
}
