/*
 * Fills one Baidu CircleOptions through the app's CircleOptionsDelegate interface; every setter
 * mutates the same options object, which BaiduMapWrapper.addShape reads back through
 * getNativeObject to draw the circle.
 */
package com.valrevan.immediateposition.map.baidu

import com.baidu.mapapi.map.CircleOptions
import com.baidu.mapapi.map.Stroke
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map2.overlay.options.CircleOptionsDelegate
import com.valrevan.immediateposition.map.LatLngUtils

class CircleOptionsWrapper : CircleOptionsDelegate {

    private val options = CircleOptions()

    override fun setCenter(latLng: LatLng) {
        options.center(LatLngUtils.toBaiduLatLng(latLng))
    }

    override fun setRadius(radius: Int) {
        options.radius(radius)
    }

    /**
     * A Baidu Stroke pairs width and color, so both are set together.
     */
    override fun setStroke(width: Int, color: Int) {
        options.stroke(Stroke(width, color))
    }

    override fun setFillColor(color: Int) {
        options.fillColor(color)
    }

    override fun getNativeObject(): Any {
        return options
    }
}
