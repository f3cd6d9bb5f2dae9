/*
 * Fits a set of points into a map view. The center is the middle of their Baidu bounding box, and
 * the spread is the largest Baidu-measured distance from that center to any point. The zoom level
 * comes from stepping a quarter of that spread through fixed bands, from 18 down to 3.
 */
package com.valrevan.immediateposition.map;

import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.valrevan.immediateposition.data.entity.map.LatLng;

import java.util.List;

public class MapViewport {

    public static LatLng getCenter(List<LatLng> latLngs) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : latLngs) {
            builder.include(LatLngUtils.toBaiduLatLng(latLng));
        }
        return LatLngUtils.fromBaiduLatLng(builder.build().getCenter());
    }

    /**
     * Returns 0 for an empty list or when every point lies on the center.
     */
    public static double getMaxDistance(List<LatLng> latLngs, LatLng center) {
        double maxDistance = 0;
        for (LatLng latLng : latLngs) {
            double distance = DistanceUtil.getDistance(LatLngUtils.toBaiduLatLng(center), LatLngUtils.toBaiduLatLng(latLng));
            if (distance > maxDistance) maxDistance = distance;
        }
        return maxDistance;
    }

    public static float getZoomLevel(List<LatLng> latLngs, LatLng center) {
        double maxDistance = getMaxDistance(latLngs, center);
        // A quarter of the farthest distance in metres; for example, a farthest point 1,200 m away
        // gives 300, which returns zoom 15.
        double distance = maxDistance / 4f;
        // Bands are checked smallest first, so the first threshold above the value wins. Zoom 18
        // is the closest view, and anything from 1,000,000 upward gets 3.
        if (distance < 50) return 18f;
        else if (distance < 100) return 17f;
        else if (distance < 200) return 16f;
        else if (distance < 500) return 15f;
        else if (distance < 1000) return 14f;
        else if (distance < 2000) return 13f;
        else if (distance < 5000) return 12f;
        else if (distance < 10000) return 11f;
        else if (distance < 20000) return 10f;
        else if (distance < 25000) return 9f;
        else if (distance < 50000) return 8f;
        else if (distance < 100000) return 7f;
        else if (distance < 200000) return 6f;
        else if (distance < 500000) return 5f;
        else if (distance < 1000000) return 4f;
        else if (distance < 2000000) return 3f;
        else return 3f;
    }
}
