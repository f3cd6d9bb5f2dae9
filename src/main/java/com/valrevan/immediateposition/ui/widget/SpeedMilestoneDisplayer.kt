/*
 * Milestone displayer of the replay's played part: draws a dot in the app's main colour at each
 * milestone the slice lister hands it.
 */
package com.valrevan.immediateposition.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import com.valrevan.immediateposition.R
import org.osmdroid.views.overlay.milestones.MilestoneDisplayer

class SpeedMilestoneDisplayer(
    initialOrientation: Double,
    fixedOrientation: Boolean,
    context: Context,
) : MilestoneDisplayer(initialOrientation, fixedOrientation) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.color_new_main)
        style = Paint.Style.FILL
    }

    override fun draw(canvas: Canvas, parameter: Any?) {
        canvas.drawCircle(0f, 0f, 6f, paint)
    }
}
