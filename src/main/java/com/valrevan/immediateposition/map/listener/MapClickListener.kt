package com.valrevan.immediateposition.map.listener

import com.valrevan.immediateposition.data.entity.map.LatLng

/** 点击地图空白处 */
interface MapClickListener {
    fun onMapClick(latLng: LatLng?)
}
