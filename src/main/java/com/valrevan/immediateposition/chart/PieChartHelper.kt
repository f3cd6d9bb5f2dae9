/*
 * Sets up a MyPieChart once at construction as a ring with a 40% white hole and a translucent band
 * out to 44%. It has no description, centre text or entry labels, a styled but disabled legend,
 * rotation and tap highlighting turned on, and a 1.2 s eased entry animation. setPieData then
 * installs one data set whose values are drawn outside the slices on leader lines, in the slices'
 * colours. clearHole turns the ring into a full pie.
 */
package com.valrevan.immediateposition.chart

import android.content.Context
import android.graphics.Color
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.valrevan.immediateposition.ui.widget.chart.MyPieChart

/**
 * @description 饼图辅助类
 **/
class PieChartHelper(mContext: Context, private val mPieChart: MyPieChart) {

    init {
        initChart()
    }

    private fun initChart() {
        // The value formatter receives raw values instead of percentages.
        mPieChart.setUsePercentValues(false) // 不显示成百分比
        mPieChart.description.isEnabled = false
        mPieChart.setExtraOffsets(0f, 10f, 0f, 10f) // 饼状图距离上下左右的偏移量
        mPieChart.dragDecelerationFrictionCoef = 0.95f // 设置摩擦系数,值 0-1 之间，值越小摩擦系数越大
        mPieChart.centerText = "图表" // 中间的文字
        mPieChart.setDrawCenterText(false) // 是否绘制中间的文字
        mPieChart.isDrawHoleEnabled = true // 绘制饼状图中间的圆
        mPieChart.setHoleColor(Color.WHITE) // 饼状图中间的圆的绘制颜色
        mPieChart.setTransparentCircleColor(Color.WHITE) // 设置圆环的颜色
        mPieChart.setTransparentCircleAlpha(110) // 设置圆环的透明度
        mPieChart.holeRadius = 40f // 饼状图中间的圆的半径大小
        mPieChart.transparentCircleRadius = 44f // 设置圆环的半径值
        mPieChart.rotationAngle = -90f // 初始旋转角度

        mPieChart.setDrawEntryLabels(false) // 是否绘制饼图上文字的描述，是否设置饼图上直接显示的描述文字

        /*
         比例图标 START
         */
        val legend = mPieChart.legend
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        legend.orientation = Legend.LegendOrientation.VERTICAL
        legend.setDrawInside(false)
        legend.textColor = Color.BLUE
        // The legend is styled above but stays hidden, so the data set label given in setPieData
        // is not shown.
        legend.isEnabled = false

        /*
          比例图标 END
         */

        mPieChart.isRotationEnabled = true // 能否拖拽旋转饼图
        // 触摸放大的效果
        mPieChart.isHighlightPerTapEnabled = true
        mPieChart.animateY(1200, Easing.EaseInOutQuad)
    }

    fun setPieData(
        entities: List<PieEntry>,
        colors: MutableList<Int>,
        valueFormatter: ValueFormatter
    ) {
        val dataSet = PieDataSet(entities, "Election Results")
        dataSet.sliceSpace = 0f // 每个饼图直接的留白间距
        dataSet.selectionShift = 7f
        dataSet.colors = colors
        //显示到饼图上面的线段
        dataSet.valueLinePart1OffsetPercentage = 100f
        dataSet.valueLinePart1Length = 1.3f
        dataSet.valueLinePart2Length = 0.3f
        dataSet.setHighlightEnabled(true)

        //数值显示在饼图外面
        dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        dataSet.xValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        dataSet.valueLineColor = Color.BLACK

        val data = PieData(dataSet)
        data.setValueFormatter(valueFormatter) //设置数据格式
        // Reusing the slice colours for the value text gives each outside label the colour of its
        // slice, in entry order.
        data.setValueTextColors(colors)
        data.setValueTextSize(12f)
        data.isHighlightEnabled = true
        mPieChart.data = data
        // undo all highlights
        mPieChart.highlightValues(null)
        mPieChart.invalidate()
    }

    /**
     * Setting both radii to zero removes the hole and the band. The change appears only on the
     * next redraw, because nothing here invalidates the chart.
     */
    fun clearHole() {
        mPieChart.holeRadius = 0f //设置透明圆环内圆也就是白色的半径
        mPieChart.transparentCircleRadius = 0f //设置透明圆环半径
    }
}
