/*
 * Supplies the Baidu-backed builders that BaiduMapWrapper hands out through getOverlayManager;
 * each call returns a new, empty builder whose native Baidu options BaiduMapWrapper unwraps when
 * the circle, marker or polygon is added.
 */
package com.valrevan.immediateposition.map.baidu

import com.valrevan.immediateposition.map2.overlay.options.CircleOptionsDelegate
import com.valrevan.immediateposition.map2.overlay.options.MarkerOptionsBuilder
import com.valrevan.immediateposition.map2.overlay.options.OptionsFactory
import com.valrevan.immediateposition.map2.overlay.options.PolygonOptionsDelegate

class BaiduOptionsFactory : OptionsFactory {
    override fun createPolygonOptions(): PolygonOptionsDelegate {
        return ShapeOverlayOptions()
    }

    override fun createMarkerOptions(): MarkerOptionsBuilder {
        return MarkerOptionsWrapper()
    }

    override fun createCircleOptions(): CircleOptionsDelegate {
        return CircleOptionsWrapper()
    }
}
