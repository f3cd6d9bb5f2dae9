package com.valrevan.immediateposition.map

import android.graphics.Bitmap
import org.osmdroid.views.overlay.milestones.MilestoneBitmapDisplayer

/**
 * 以位图绘制里程碑；前两个参数不参与绘制。
 */
class BitmapMilestoneDisplayer(
    unused: Boolean,
    unused2: Bitmap,
    rotation: Double,
    rotateGraphic: Boolean,
    displayedBitmap: Bitmap,
    centreX: Int,
    centreY: Int
) : MilestoneBitmapDisplayer(
    rotation, rotateGraphic,
    displayedBitmap, centreX, centreY
)
