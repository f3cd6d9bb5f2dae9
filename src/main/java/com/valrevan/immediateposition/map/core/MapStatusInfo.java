package com.valrevan.immediateposition.map.core;

import com.valrevan.immediateposition.data.entity.map.LatLng;

/**
 * 地图状态：当前中心点
 */
public class MapStatusInfo {
    public LatLng center;
}
