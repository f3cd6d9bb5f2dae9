/*
 * A thin subclass of osmdroid's MilestoneBitmapDisplayer that can only be constructed inside this
 * module. It passes the initial orientation, the fixed-orientation flag, the displayed bitmap and
 * the pixel offsets straight through to the parent.
 */
package com.valrevan.immediateposition.ui.activity.monitor.track

import android.graphics.Bitmap

import org.osmdroid.views.overlay.milestones.MilestoneBitmapDisplayer

class TileReplayMilestoneDisplayer internal constructor(
    bitmap: Bitmap?,
    initialOrientation: Double,
    fixedOrientation: Boolean,
    displayBitmap: Bitmap?,
    offsetX: Int,
    offsetY: Int,
) : MilestoneBitmapDisplayer(
    initialOrientation,
    fixedOrientation,
    displayBitmap,
    offsetX,
    offsetY,
)
