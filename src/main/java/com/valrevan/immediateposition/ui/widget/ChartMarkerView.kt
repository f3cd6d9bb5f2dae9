/*
 * Chart marker base of HistoryMarkerView and MileageMarkerView: drawn at getOffset() from the
 * highlighted point, or at getOffsetRight() where that would run past the chart's right edge.
 */
package com.valrevan.immediateposition.ui.widget

import android.content.Context
import android.graphics.Canvas
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.utils.MPPointF

open class ChartMarkerView(context: Context, layoutResource: Int) : MarkerView(context, layoutResource) {

    open fun getOffsetRight(): MPPointF? = offset

    override fun draw(canvas: Canvas, posX: Float, posY: Float) {
        val chart = chartView
        val atRight = chart != null && posX + (offset?.x ?: 0f) + width > chart.width
        val shift = if (atRight) getOffsetRight() else offset
        val save = canvas.save()
        canvas.translate(posX + (shift?.x ?: 0f), posY + (shift?.y ?: 0f))
        draw(canvas)
        canvas.restoreToCount(save)
    }
}
