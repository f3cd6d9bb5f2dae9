/*
 * Fills one Baidu MarkerOptions through the app's MarkerOptionsBuilder interface; setters mutate
 * the shared options object, which BaiduMapWrapper.addMarker reads back through getNativeObject to
 * place the marker.
 */
package com.valrevan.immediateposition.map.baidu

import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.MarkerOptions
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map3.ItemHolder
import com.valrevan.immediateposition.map2.overlay.options.MarkerOptionsBuilder
import com.valrevan.immediateposition.map.LatLngUtils

class MarkerOptionsWrapper : MarkerOptionsBuilder {

    private val options = MarkerOptions()

    override fun setAnchor(anchorX: Float, anchorY: Float) {
        options.anchor(anchorX, anchorY)
    }

    /**
     * Only holders whose native object is a BitmapDescriptor, such as BitmapIconWrapper, set the
     * icon; any other holder is ignored without error.
     */
    override fun setIconAdapter(icon: ItemHolder) {
        (icon.getNativeObject() as? BitmapDescriptor)?.run { options.icon(this) }
    }

    override fun setPosition(position: LatLng) {
        options.position(LatLngUtils.toBaiduLatLng(position))
    }

    override fun getNativeObject(): Any {
        return options
    }
}
