package com.valrevan.immediateposition.map.listener

import com.valrevan.immediateposition.map.core.MapStatusInfo

/** 地图移动或缩放结束 */
interface MapStatusListener {
    fun onMapStatusChanged(info: MapStatusInfo)
}
