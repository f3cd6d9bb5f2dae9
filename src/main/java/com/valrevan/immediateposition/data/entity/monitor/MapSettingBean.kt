package com.valrevan.immediateposition.data.entity.monitor

/**
 * 地图标准设置bean实体类
 */
data class MapSettingBean(val switchType: Int, val switchId: Int, val switchName: String, var switchChose :Boolean)
