package com.valrevan.immediateposition.map.baidu.clustering.cluster;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.valrevan.immediateposition.map.baidu.clusterutil.ui.ClusterIconGenerator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 百度地图上的点聚合：按当前缩放级别把相近的点（约 80 像素的格子）合成一个带数量的标记。
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(ClusterPoint<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    /** 保存全部点 */
    public static class Algorithm<T extends ClusterItem> {
        private final List<T> items = new ArrayList<>();

        public Collection<T> getItems() {
            return items;
        }
    }

    /** 一组由本管理器加到地图上的标记 */
    public static class MarkerCollection {
        private final List<Marker> markers = new ArrayList<>();

        void add(Marker marker) {
            markers.add(marker);
        }

        public List<Marker> getMarkers() {
            return markers;
        }

        public void clear() {
            for (Marker marker : markers) {
                marker.remove();
            }
            markers.clear();
        }
    }

    private static final double CELL_PIXELS = 80;

    private final BaiduMap baiduMap;
    private final ClusterIconGenerator iconGenerator;
    private final Algorithm<T> algorithm = new Algorithm<>();
    private final MarkerCollection markerCollection = new MarkerCollection();
    private final MarkerCollection clusterMarkerCollection = new MarkerCollection();
    private final Map<Marker, T> itemMarkers = new HashMap<>();
    private final Map<Marker, ClusterPoint<T>> clusterMarkers = new HashMap<>();
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> itemClickListener;
    private float clusteredZoom = -1;

    public ClusterManager(Context context, BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
        this.iconGenerator = new ClusterIconGenerator(context);
    }

    public Algorithm<T> getAlgorithm() {
        return algorithm;
    }

    public MarkerCollection getMarkerCollection() {
        return markerCollection;
    }

    public MarkerCollection getClusterMarkerCollection() {
        return clusterMarkerCollection;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        this.clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    public void addItem(T item) {
        algorithm.items.add(item);
    }

    public void clearItems() {
        algorithm.items.clear();
    }

    /** 按当前缩放级别重新聚合并重画标记 */
    public void cluster() {
        markerCollection.clear();
        clusterMarkerCollection.clear();
        itemMarkers.clear();
        clusterMarkers.clear();
        float zoom = baiduMap.getMapStatus().zoom;
        clusteredZoom = zoom;
        double cell = 360.0 / (256 * Math.pow(2, zoom)) * CELL_PIXELS;
        Map<String, ClusterPoint<T>> cells = new LinkedHashMap<>();
        for (T item : algorithm.items) {
            long x = (long) Math.floor(item.getPosition().longitude / cell);
            long y = (long) Math.floor(item.getPosition().latitude / cell);
            String key = x + ":" + y;
            ClusterPoint<T> point = cells.get(key);
            if (point == null) {
                point = new ClusterPoint<>();
                cells.put(key, point);
            }
            point.add(item);
        }
        for (ClusterPoint<T> point : cells.values()) {
            if (point.getSize() == 1) {
                T item = point.getItems().get(0);
                Overlay overlay = baiduMap.addOverlay(new MarkerOptions().position(item.getPosition()).icon(item.getIcon()).anchor(0.5f, 0.5f));
                markerCollection.add((Marker) overlay);
                itemMarkers.put((Marker) overlay, item);
            } else {
                Overlay overlay = baiduMap.addOverlay(new MarkerOptions().position(point.getPosition())
                        .icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.createIcon(String.valueOf(point.getSize()))))
                        .anchor(0.5f, 0.5f));
                clusterMarkerCollection.add((Marker) overlay);
                clusterMarkers.put((Marker) overlay, point);
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        T item = itemMarkers.get(marker);
        if (item != null) {
            return itemClickListener != null && itemClickListener.onClusterItemClick(item);
        }
        ClusterPoint<T> point = clusterMarkers.get(marker);
        if (point != null) {
            return clusterClickListener != null && clusterClickListener.onClusterClick(point);
        }
        return false;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status, int reason) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        if (status != null && status.zoom != clusteredZoom) {
            cluster();
        }
    }
}
