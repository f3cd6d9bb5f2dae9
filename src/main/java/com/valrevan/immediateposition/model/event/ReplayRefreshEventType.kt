package com.valrevan.immediateposition.model.event

/**
 * 切换设备事件的类型：地图种类与轨迹/回放
 */
enum class ReplayRefreshEventType {
    /** 瓦片地图轨迹 */
    TILE_TRACK,

    /** 瓦片地图回放 */
    TILE_REPLAY,

    /** 百度地图轨迹 */
    BAIDU_TRACK,

    /** 百度地图回放 */
    BAIDU_REPLAY
}
