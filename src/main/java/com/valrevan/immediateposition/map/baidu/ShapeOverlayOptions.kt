/*
 * Collects Baidu polygon settings through the PolygonOptionsDelegate interface and hands the Baidu
 * PolygonOptions builder back for a map to draw. Points are converted to Baidu coordinates before
 * they are stored, and colours and widths are written into the builders as each setter is called.
 */
package com.valrevan.immediateposition.map.baidu

import com.baidu.mapapi.map.PolygonOptions
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.map.Stroke
import com.valrevan.immediateposition.map.LatLngUtils
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map2.overlay.options.PolygonOptionsDelegate

class ShapeOverlayOptions : PolygonOptionsDelegate {

    private val polygonOptions = PolygonOptions()
    private val polylineOptions = PolylineOptions()

    override fun setPoints(positions: List<LatLng>) {
        val baiduLatLngList = LatLngUtils.toBaiduLatLngList(positions)
        // A polygon needs at least three points
        if (baiduLatLngList.size < 3) return

        polygonOptions.points(baiduLatLngList)
    }

    override fun setWidth(width: Int) {
        polygonOptions.fillColor(width)
    }

    override fun setColors(strokeWidth: Int, stroke: Int) {
        // Stroke takes the width first and then the colour, the same order as this method's
        // parameters.
        polygonOptions.stroke(Stroke(strokeWidth, stroke))
        polylineOptions.color(stroke)
        polylineOptions.width(strokeWidth)
    }

    override fun getNativeObject(): Any {
        return polygonOptions
    }
}
