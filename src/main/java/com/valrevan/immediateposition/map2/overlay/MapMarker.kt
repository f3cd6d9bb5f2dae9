/*
 * Abstract map marker that exposes a nullable position and accepts a rotation angle.
 */
package com.valrevan.immediateposition.map2.overlay

import android.os.Bundle
import com.valrevan.immediateposition.data.entity.map.LatLng

abstract class MapMarker(marker: Any) : OverlayBase(marker) {
    abstract fun getPosition(): LatLng?
    abstract fun setRotation(rotation: Float)
    abstract fun getExtras(): Bundle?
    abstract fun setExtras(extras: Bundle?)
    abstract fun remove()
}
