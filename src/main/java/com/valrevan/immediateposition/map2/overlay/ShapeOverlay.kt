/*
 * Abstract map overlay for a round shape whose center and integer radius can change.
 */
package com.valrevan.immediateposition.map2.overlay

import com.valrevan.immediateposition.data.entity.map.LatLng

abstract class ShapeOverlay(private val circle: Any) : OverlayBase(circle) {
    abstract fun setCenter(center: LatLng)
    abstract fun setRadius(radius: Int)
}
