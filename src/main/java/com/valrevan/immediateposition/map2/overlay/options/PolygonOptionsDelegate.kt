/*
 * Overlay provider that configures a shape from a list of points, with stroke and fill colors and
 * a width.
 */
package com.valrevan.immediateposition.map2.overlay.options

import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map3.OverlayProvider

interface PolygonOptionsDelegate : OverlayProvider {
    fun setPoints(pts: List<LatLng>)
    fun setColors(strokeColor: Int, fillColor: Int)
    fun setWidth(width: Int)
}
