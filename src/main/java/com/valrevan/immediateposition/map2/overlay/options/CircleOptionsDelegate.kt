/*
 * Overlay provider that configures a circle: its center, stroke and fill colors, stroke width and
 * z-index.
 */
package com.valrevan.immediateposition.map2.overlay.options

import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map3.OverlayProvider

interface CircleOptionsDelegate : OverlayProvider {
    fun setCenter(position: LatLng)
    fun setRadius(radius: Int)
    fun setStroke(width: Int, color: Int)
    fun setFillColor(color: Int)
}
