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
        polygonOptions.stroke?.let { polygonOptions.stroke(Stroke(width, it.color)) }
        polylineOptions.width(width)
    }

    override fun setColors(fill: Int, stroke: Int) {
        // The callers pass the fill colour first and the outline colour second; setWidth sets
        // the outline's width.
        polygonOptions.fillColor(fill)
        polygonOptions.stroke(Stroke(polygonOptions.stroke.strokeWidth, stroke))
        polylineOptions.color(stroke)
    }

    override fun getNativeObject(): Any {
        return polygonOptions
    }
}
