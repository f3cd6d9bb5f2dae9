/*
 * Abstract map marker that exposes a nullable position and accepts a rotation angle.
 */
package com.valrevan.immediateposition.map2.overlay

import com.valrevan.immediateposition.data.entity.map.LatLng

abstract class MapMarker(marker: Any) : OverlayBase(marker) {
    abstract fun getPosition(): LatLng?
    abstract fun setRotation(rotation: Float)
}
