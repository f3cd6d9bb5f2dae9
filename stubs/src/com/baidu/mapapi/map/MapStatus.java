/*
 * A stand-in for the Baidu Map SDK (com.baidu.mapapi), which the package registry does not serve,
 * with only the members this app calls: a map camera (centre and zoom level).
 * BaiduMap.getMapStatus always returns a complete status. A status from MapStatus.Builder may leave
 * the target (null) or the zoom (NaN) unset: applied through MapStatusUpdateFactory.newMapStatus,
 * the unset parts keep the map's current values.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "MapStatus(target=" + target + ", zoom=" + zoom + ")";
    }

    public static final class Builder {
        private LatLng target;
        private float zoom = Float.NaN;

        public Builder() {
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom);
        }
    }
}
