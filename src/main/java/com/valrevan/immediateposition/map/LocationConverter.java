/*
 * Computes the great-circle distance between two lat/lng points with the haversine formula. It
 * also copies a Baidu BDLocation fix, or an app Location, into the app's own Location and LatLng
 * entities.
 */
package com.valrevan.immediateposition.map;

import com.baidu.location.BDLocation;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.entity.map.Location;

public class LocationConverter {

    private static double toRadians(double degdeg) {
        return Math.PI * degdeg / 180.0;
    }

    /**
     * Equatorial radius in kilometres, so the arc angle times this value is in km before the
     * conversion to metres.
     */
    private static double EARTH_RADIUS = 6378.137;

    /**
     * Great-circle distance in meters, rounded to 0.1 m.
     */
    public static double getDistance(double lat1, double lng1, double lat2,
                                     double lng2) {
        double radLat1 = toRadians(lat1);
        double radLat2 = toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = toRadians(lng1) - toRadians(lng2);
        // Haversine central angle in radians: 2·asin(sqrt(sin²(Δlat/2) + cos lat1·cos
        // lat2·sin²(Δlng/2))).
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        // Rounds kilometres to four decimals (0.1 m) before scaling by 1000. For example, one
        // degree of longitude on the equator is 111.3195 km, returned as about 111319.5 m.
        s = Math.round(s * EARTH_RADIUS * 10000d) / 10000d;
        return s * 1000;
    }

    public static Location fromBaiduLocation(BDLocation location) {
        Location loc = new Location();
        loc.radius = location.getRadius();
        loc.direction = location.getDirection();
        loc.latitude = location.getLatitude();
        loc.longitude = location.getLongitude();
        loc.locType = location.getLocType();
        return loc;
    }

    public static LatLng toLatLng(Location location) {
        LatLng latLng = new LatLng();
        latLng.latitude = location.latitude;
        latLng.longitude = location.longitude;
        return latLng;
    }

}
