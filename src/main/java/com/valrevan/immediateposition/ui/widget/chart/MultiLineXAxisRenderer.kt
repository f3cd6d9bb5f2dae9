/*
 * Draws chart X-axis labels across several lines. drawLabel splits the formatted text on newline
 * characters and draws each piece with the library's single-line call, stacking the pieces
 * downward from the anchor point.
 */
package com.valrevan.immediateposition.ui.widget.chart

import android.graphics.Canvas
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * 该模块的作用：将 X 轴标签按换行符拆分，逐行向下绘制
 */
class MultiLineXAxisRenderer(viewPortHandler: ViewPortHandler, xAxis: XAxis, trans: Transformer) :
    XAxisRenderer(viewPortHandler, xAxis, trans) {

    override fun drawLabel(c: Canvas, formattedLabel: String, x: Float, y: Float, anchor: MPPointF, angleDegrees: Float) {
        val lines = formattedLabel.split("\n")

        for (i in lines.indices) {
            val line = lines[i]

            // Line i sits i text heights below y, whatever the angle. With textSize 30, a two-line
            // label puts its first line at y and its second at y + 30.
            val vOffset = i * mAxisLabelPaint.textSize

            Utils.drawXAxisValue(c, line, x, y + vOffset, mAxisLabelPaint, anchor, angleDegrees)
        }
    }
}
