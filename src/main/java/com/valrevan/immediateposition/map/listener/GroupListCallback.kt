package com.valrevan.immediateposition.map.listener

import com.valrevan.immediateposition.map2.overlay.MapMarker

/** 地图上点中一个标记时回调；返回 true 表示已处理 */
interface GroupListCallback {
    fun onMarkerClick(marker: MapMarker?): Boolean
}
