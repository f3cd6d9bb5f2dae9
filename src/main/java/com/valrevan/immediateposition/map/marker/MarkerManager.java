/*
 * Organises markers on a BaiduMap into groups so that each group can be cleared or given its own
 * click and drag handlers. Markers are added only through a MarkerGroup, which records each one in
 * the shared markerGroups index. The manager's Baidu listener callbacks look up the clicked or
 * dragged marker there and forward the event to that group's listener. Markers added to the map
 * without a group are ignored by these callbacks.
 */
package com.valrevan.immediateposition.map.marker;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MarkerManager implements BaiduMap.OnMarkerClickListener,
        BaiduMap.OnMarkerDragListener {

    private final BaiduMap baiduMap;
    // 存储 Marker 与其所属组的映射
    private final Map<Marker, MarkerGroup> markerGroups = new HashMap<>();

    public MarkerManager(BaiduMap baiduMap) {
        new HashMap<>();
        this.baiduMap = baiduMap;
    }

    /**
     * The manager does not track groups. The caller holds the returned group, and the manager only
     * learns of it through the markers it adds.
     */
    public MarkerGroup createGroup() {
        return new MarkerGroup();
    }

    /**
     * Returns false for a marker that is in no group. Otherwise the owning group removes it from
     * the map and from the index.
     */
    public boolean removeMarker(Marker marker) {
        MarkerGroup group = markerGroups.get(marker);
        return group != null && group.removeMarker(marker);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        MarkerGroup group = markerGroups.get(marker);
        // Returns false when there is no group or no click listener; otherwise it returns the
        // listener's own result.
        return group != null && group.clickListener != null && group.clickListener.onMarkerClick(marker);
    }

    @Override
    public void onMarkerDrag(Marker marker) {
        MarkerGroup group = markerGroups.get(marker);
        if (group != null && group.dragListener != null) {
            group.dragListener.onMarkerDrag(marker);
        }
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        MarkerGroup group = markerGroups.get(marker);
        if (group != null && group.dragListener != null) {
            group.dragListener.onMarkerDragEnd(marker);
        }
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        MarkerGroup group = markerGroups.get(marker);
        if (group != null && group.dragListener != null) {
            group.dragListener.onMarkerDragStart(marker);
        }
    }

    /**
     * Inner class, so every group shares the manager's baiduMap and markerGroups while owning its
     * own markers set.
     */
    public class MarkerGroup {
        private final Set<Marker> markers = new HashSet<>();
        private BaiduMap.OnMarkerClickListener clickListener;
        private BaiduMap.OnMarkerDragListener dragListener;

        public Marker addMarker(MarkerOptions options) {
            Marker marker = (Marker) baiduMap.addOverlay(options);
            markers.add(marker);
            // This entry lets the manager's callbacks route events for this marker to this group.
            markerGroups.put(marker, this);
            return marker;
        }

        public void clear() {
            // Only markerGroups changes inside the loop. The markers set being iterated is emptied
            // afterwards, never during iteration.
            for (Marker marker : markers) {
                marker.remove();
                markerGroups.remove(marker);
            }
            markers.clear();
        }

        public boolean removeMarker(Marker marker) {
            // Checking membership first means a marker from another group is left alone and false
            // is returned.
            if (markers.remove(marker)) {
                markerGroups.remove(marker);
                marker.remove();
                return true;
            }
            return false;
        }

        // 设置点击监听器
        public void setClickListener(BaiduMap.OnMarkerClickListener listener) {
            this.clickListener = listener;
        }

        // 设置拖拽监听器
        public void setDragListener(BaiduMap.OnMarkerDragListener listener) {
            this.dragListener = listener;
        }
    }


}
