/*
 * Adapts a Baidu Marker to the app's MapMarker: position reads convert through LatLngUtils, extras
 * read and write the marker's extraInfo Bundle, and remove and rotation act directly on the live
 * marker.
 */
package com.valrevan.immediateposition.map.baidu

import android.os.Bundle
import com.baidu.mapapi.map.Marker
import com.valrevan.immediateposition.map2.overlay.MapMarker
import com.valrevan.immediateposition.map2.overlay.OverlayHandle
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map.LatLngUtils

class BaiduMarkerOverlay(private val marker: Marker) : MapMarker(marker) {

    override fun createOverlayHandle(): OverlayHandle? {
        return BaiduOverlayHandle(marker)
    }

    override fun getPosition(): LatLng? {
        return LatLngUtils.fromBaiduLatLng(marker.position)
    }

    /**
     * The same extraInfo is what BaiduOverlayHandle saves and restores, so both see one Bundle.
     */
    override fun getExtras(): Bundle? {
        return marker.extraInfo
    }

    override fun setExtras(extras: Bundle?) {
        marker.extraInfo = extras
    }

    override fun remove() {
        marker.remove()
    }

    override fun setRotation(rotation: Float) {
        marker.setRotate(rotation)
    }

}
