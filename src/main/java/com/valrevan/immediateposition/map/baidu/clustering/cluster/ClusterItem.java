package com.valrevan.immediateposition.map.baidu.clustering.cluster;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * 可以参与聚合的地图点
 */
public interface ClusterItem {
    LatLng getPosition();

    BitmapDescriptor getIcon();
}
