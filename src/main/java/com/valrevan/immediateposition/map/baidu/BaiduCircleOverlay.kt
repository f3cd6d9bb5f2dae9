/*
 * Adapts a Baidu map Circle to the app's ShapeOverlay, pushing center and radius changes straight
 * onto the live circle on the map.
 */
package com.valrevan.immediateposition.map.baidu

import com.baidu.mapapi.map.Circle
import com.valrevan.immediateposition.map2.overlay.OverlayHandle
import com.valrevan.immediateposition.map2.overlay.ShapeOverlay
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map.LatLngUtils

class BaiduCircleOverlay(private val circle: Circle) : ShapeOverlay(circle) {

    override fun setCenter(latLng: LatLng) {
        circle.center = LatLngUtils.toBaiduLatLng(latLng)
    }

    override fun createOverlayHandle(): OverlayHandle? {
        // A new handle is made on each call, each wrapping the same circle.
        return BaiduOverlayHandle(circle)
    }

    override fun setRadius(radius: Int) {
        circle.radius = radius
    }
}
