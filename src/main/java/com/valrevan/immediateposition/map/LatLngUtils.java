/*
 * Converts points between the app's LatLng entity and the Baidu and Google SDK types, parses
 * "lon,lat" text into LatLng, and picks which coordinate pair of a vehicle Status to use.
 * Direction and Status coordinates depend on MapTypeResolver's current map type, so their results
 * follow any change to that type. Both parsers read the first number as longitude and the second
 * as latitude.
 */
package com.valrevan.immediateposition.map;

import android.text.TextUtils;

import com.baidu.mapapi.map.Marker;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.util.CoordinateTypeUtil;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.map.baidu.BaiduMarkerOverlay;
import com.valrevan.immediateposition.map2.overlay.MapMarker;

import java.util.ArrayList;
import java.util.List;

public class LatLngUtils {


    /**
     * 百度地图的 Marker 转成自己定下面的接口 Marker(兼容旧项目)
     *
     * @param marker 百度的 Overlay marker
     * @return 兼容后的 Marker
     */
    public static MapMarker wrapMarker(Marker marker) {
        return  new BaiduMarkerOverlay(marker);
    }

    /**
     * Google (0) and any unknown type pass the value through, while Baidu (1) mirrors it; for
     * example 90 becomes 270.
     */
    public static float adjustDirection(int direction) {
        if (MapTypeResolver.getMapType() == 0)
            return direction;
        else if (MapTypeResolver.getMapType() == 1)
            return 360 - direction;
        return direction;
    }

    /**
     * 获取车辆坐标
     */
    public static LatLng getCarLatLng(Status status){
        // The latc/lonc pair is used when the map is Baidu or CoordinateTypeUtil reports a
        // mainland-China SIM; otherwise the plain lat/lon pair is used.
        if (MapTypeResolver.getMapType() == 1||CoordinateTypeUtil.isMainlandChinaSim(PosApp.getContext())) {
            LatLng latLng = new LatLng();
            latLng.latitude = status.latc;
            latLng.longitude = status.lonc;
            return latLng;
        }else {
            LatLng latLng = new LatLng();
            latLng.latitude = status.lat;
            latLng.longitude = status.lon;
            return latLng;
        }
    }

    /**
     * Input is ";"-separated "lon,lat" pairs; for example "106.1,29.2;106.3,29.4" gives two points
     * with latitudes 29.2 and 29.4. Segments without exactly two comma parts are skipped, while a
     * non-number throws NumberFormatException.
     */
    public static List<LatLng> parseLatLngList(String latLngs) {
        String[] latLngArray = latLngs.split(";");
        // Text without any ";" returns null rather than a one-element list. A list can still come
        // back empty when every segment is malformed.
        if (latLngArray.length < 2) return null;
        List<LatLng> latLngList = new ArrayList<>();
        for (String latLngStr : latLngArray) {
            String[] latLng = latLngStr.split(",");
            if (latLng.length == 2) {
                LatLng latLngItem = new LatLng();
                latLngItem.latitude = Double.parseDouble(latLng[1]);
                latLngItem.longitude = Double.parseDouble(latLng[0]);
                latLngList.add(latLngItem);
            }
        }
        return latLngList;
    }

    /**
     * Parses a LatLng instance from a string like the following:<br/>
     * "106.943774,29.763230"
     * <p>
     * convert a string format like "106.943774,29.763230" into a LatLng instance
     * </p>
     */
    public static LatLng parseLatLng(String latLngStr) {
        // Null or empty text returns null instead of throwing.
        if (TextUtils.isEmpty(latLngStr)) {
            return null;
        }
        String[] split = latLngStr.split(",");
        // Exactly two parts are required: "1,2,3" or "1" throws IllegalArgumentException, and
        // non-numeric parts throw NumberFormatException.
        if (split != null && split.length == 2) {
            LatLng latLng = new LatLng();
            latLng.latitude = Double.parseDouble(split[1]);
            latLng.longitude = Double.parseDouble(split[0]);
            return latLng;
        } else {
            throw new IllegalArgumentException("wrong format, must be \"106.943774,29.763230\" like string");
        }
    }

    public static com.baidu.mapapi.model.LatLng toBaiduLatLng(LatLng latLng) {
        return new com.baidu.mapapi.model.LatLng(latLng.latitude, latLng.longitude);
    }

    /**
     * A null input gives an empty list, and the order of the points is preserved.
     */
    public static List<com.baidu.mapapi.model.LatLng> toBaiduLatLngList(List<LatLng> latLngList) {
        List<com.baidu.mapapi.model.LatLng> baiduLatLngList = new ArrayList<com.baidu.mapapi.model.LatLng>();
        if (null != latLngList) {
            for (LatLng latLng : latLngList) {
                com.baidu.mapapi.model.LatLng baiduLatLng = LatLngUtils.toBaiduLatLng(latLng);
                baiduLatLngList.add(baiduLatLng);
            }
        }
        return baiduLatLngList;
    }

    public static com.google.android.gms.maps.model.LatLng toGoogleLatLng(LatLng latLng) {
        return new com.google.android.gms.maps.model.LatLng(latLng.latitude, latLng.longitude);
    }

    /**
     * Null in gives null out, which lets it take Baidu results such as a bounds center directly.
     */
    public static LatLng fromBaiduLatLng(com.baidu.mapapi.model.LatLng latLng) {
        if (latLng == null) return null;
        LatLng l = new LatLng();
        l.latitude = latLng.latitude;
        l.longitude = latLng.longitude;
        return l;
    }
}
