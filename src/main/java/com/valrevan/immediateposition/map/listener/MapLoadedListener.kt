package com.valrevan.immediateposition.map.listener

/** 地图加载完成 */
interface MapLoadedListener {
    fun onMapLoaded()
}
