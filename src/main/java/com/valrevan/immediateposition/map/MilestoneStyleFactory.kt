/*
 * Builds osmdroid MilestoneManager objects for a given MilestoneLister, either drawing a bitmap
 * centred on each milestone or drawing with a green, 12-pixel, round-capped anti-aliased stroke.
 */
package com.valrevan.immediateposition.map

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import org.osmdroid.views.overlay.milestones.MilestoneLister
import org.osmdroid.views.overlay.milestones.MilestoneManager

object MilestoneStyleFactory {

    private fun createStrokePaint(color: Int, strokeWidth: Float): Paint {
        val paint = Paint()
        paint.setStrokeWidth(strokeWidth)
        paint.setStyle(Paint.Style.STROKE)
        paint.setAntiAlias(true)
        paint.setColor(color)
        paint.setStrokeCap(Paint.Cap.ROUND)
        return paint
    }

    fun createBitmapManager(
        pMilestoneLister: MilestoneLister,
        pBitmap: Bitmap,
        rotateWithMap: Boolean
    ): MilestoneManager {
        // BitmapMilestoneDisplayer ignores the first two arguments. The centre offsets are half
        // the bitmap size with integer division, so a 25 by 16 bitmap gets 12 and 8.
        return MilestoneManager(
            pMilestoneLister,
            BitmapMilestoneDisplayer(
                rotateWithMap, pBitmap, 0.0,
                rotateWithMap, pBitmap,
                pBitmap.getWidth() / 2,
                pBitmap.getHeight() / 2
            )
        )
    }

    fun createPaintManager(pMilestoneLister: MilestoneLister): MilestoneManager {
        val paint = createStrokePaint(Color.GREEN, 12.0f)
        return MilestoneManager(pMilestoneLister, PathMilestoneDisplayer(paint))
    }
}
