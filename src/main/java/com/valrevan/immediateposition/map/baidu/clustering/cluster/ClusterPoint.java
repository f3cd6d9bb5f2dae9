package com.valrevan.immediateposition.map.baidu.clustering.cluster;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个聚合点：位置取所含各点的平均值
 */
public class ClusterPoint<T extends ClusterItem> {
    private final List<T> items = new ArrayList<>();

    void add(T item) {
        items.add(item);
    }

    public List<T> getItems() {
        return items;
    }

    public int getSize() {
        return items.size();
    }

    public LatLng getPosition() {
        double lat = 0;
        double lon = 0;
        for (T item : items) {
            lat += item.getPosition().latitude;
            lon += item.getPosition().longitude;
        }
        return new LatLng(lat / items.size(), lon / items.size());
    }
}
