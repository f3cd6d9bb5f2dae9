/*
 * A stand-in for the Baidu Map SDK (com.baidu.mapapi), which the package registry does not serve,
 * with only the members this app calls: a change to the map camera, made by
 * MapStatusUpdateFactory and applied by BaiduMap.setMapStatus / animateMapStatus.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

    private final LatLng target;
    private final float zoom;
    private final float zoomBy;

    MapStatusUpdate(LatLng target, float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    /** The status after this update, zoom clamped to [minZoom, maxZoom]. */
    MapStatus applyTo(MapStatus current, float minZoom, float maxZoom) {
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = Float.isNaN(zoom) ? current.zoom : zoom;
        newZoom += zoomBy;
        newZoom = Math.max(minZoom, Math.min(maxZoom, newZoom));
        return new MapStatus(newTarget, newZoom);
    }

    @Override
    public String toString() {
        return "MapStatusUpdate(target=" + target + ", zoom=" + zoom + ", zoomBy=" + zoomBy + ")";
    }
}
