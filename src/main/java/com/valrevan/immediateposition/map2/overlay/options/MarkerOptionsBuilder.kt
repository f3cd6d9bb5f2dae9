/*
 * Overlay provider that configures a marker: its position, the ItemHolder for its icon, and an
 * anchor.
 */
package com.valrevan.immediateposition.map2.overlay.options

import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map3.ItemHolder
import com.valrevan.immediateposition.map3.OverlayProvider

interface MarkerOptionsBuilder : OverlayProvider {
    fun setPosition(position: LatLng)
    fun setIconAdapter(adapter: ItemHolder)
    fun setAnchor(u: Float, v: Float)
}
