/*
 * Converts longitude/latitude pairs among WGS-84, GCJ-02 and BD-09, always returning a new
 * two-element array ordered longitude then latitude. BD-09 and GCJ-02 convert with a closed-form
 * polar shift. WGS-84 and GCJ-02 use the offset polynomials transformLat and transformLon, scaled
 * to degrees on an ellipsoid. Points outside the outOfChina rectangle skip that offset and come
 * back unchanged, and bd09ToWgs84 chains the two steps.
 */
package com.valrevan.immediateposition.map;

public class CoordTransform {
    /**
     * 1,BD09(百度坐标)转GCJ02(高德坐标)
     **/
    public static double[] bd09ToGcj02(double bdLon,double bdLat) {
        double X_PI = 3.14159265358979324 * 3000.0 / 180.0;
        // Removes the constant BD-09 shift first; the polar correction below then undoes the
        // radius and angle tweaks that gcj02ToBd09 applies.
        double x = bdLon - 0.0065;
        double y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        double gcjLon = z * Math.cos(theta);
        double gcjLat = z * Math.sin(theta);
        return new double[]{gcjLon, gcjLat};
    }

    /**
     * Holds the same value as the local X_PI in bd09ToGcj02; gcj02ToBd09 reads this field instead.
     */
    static double xPi = 3.14159265358979324 * 3000.0 / 180.0;

    /**
     * 2.GCJ02(火星，高德坐标系) 转 GPS84
     */
    public static double[] gcj02ToWgs84(double gcj_lng, double gcj_lat) {
        double pi = 3.1415926535897932384626;
        double a = 6378245.0;
        double ee = 0.00669342162296594323;
        // Outside the rectangle the input comes back unchanged in a new array, so round trips
        // there are exact.
        if (outOfChina(gcj_lng, gcj_lat)) {
            return new double[]{gcj_lng, gcj_lat};
        } else {
            // Both polynomials take coordinates relative to longitude 105, latitude 35.
            double dlat = transformLat(gcj_lng - 105.0, gcj_lat - 35.0);
            double dlng = transformLon(gcj_lng - 105.0, gcj_lat - 35.0);
            double radlat = gcj_lat / 180.0 * pi;
            double magic = Math.sin(radlat);
            magic = 1 - ee * magic * magic;
            double sqrtmagic = Math.sqrt(magic);
            // Turns the polynomial values into degrees. dlat is divided by the meridian radius of
            // curvature a(1-ee)/(1-ee·sin²φ)^1.5, and dlng by the parallel radius
            // a·cosφ/√(1-ee·sin²φ), each multiplied by π/180.
            dlat = (dlat * 180.0) / ((a * (1 - ee)) / (magic * sqrtmagic) * pi);
            dlng = (dlng * 180.0) / (a / sqrtmagic * Math.cos(radlat) * pi);
            // gcj*2 - (gcj + d) equals gcj - d. The offset is computed at the GCJ point itself and
            // subtracted once, a single-step inverse of wgs84ToGcj02.
            return new double[]{gcj_lng * 2 - (gcj_lng + dlng), gcj_lat * 2 - (gcj_lat + dlat)};
        }
    }

    /**
     * BD-09(百度坐标系) 转 WGS-84
     */
    public static double[] bd09ToWgs84(double lng, double lat) {
        double[] gcjPoint = bd09ToGcj02(lng, lat);
        // The BD step's output goes straight into the GCJ step, so the outOfChina test applies to
        // the intermediate GCJ point.
        double[] wgsPoint = gcj02ToWgs84(gcjPoint[0], gcjPoint[1]);
        return wgsPoint;
    }

    /**
     * 2.GCJ02 转 BD09
     */
    public static double[] gcj02ToBd09(double gg_lng, double gg_lat) {
        double x = gg_lng, y = gg_lat;
        // Mirrors bd09ToGcj02 with the signs reversed: the radius and angle corrections are added,
        // then the constant shift.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * xPi);
        double bd_lng = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new double[]{bd_lng, bd_lat};
    }


    /**
     * 判断经纬度是否在中国之外
     *
     * @return true:在国外，false:在国内
     */
    public static boolean outOfChina(double lng, double lat) {
        // The bounds are inclusive for inside, so a point exactly on longitude 72.004 counts as
        // inside.
        return (lng < 72.004 || lng > 137.8347) || (lat < 0.8293 || lat > 55.8271);
    }

    /**
     * @param lng 经度
     * @param lat 纬度
     */
    public static double transformLon(double lng, double lat) {
        // Expects offsets from (105, 35), not absolute coordinates; callers convert the returned
        // value to degrees.
        double pi = 3.1415926535897932384626;
        double x = lng;
        double y = lat;
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x +
                0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 *
                Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * pi) + 40.0 *
                Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 *
                Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * Latitude counterpart of transformLon, with different coefficients and the same (105,
     * 35)-relative inputs.
     */
    public static double transformLat(double lng, double lat) {
        double pi = 3.1415926535897932384626;
        double x = lng;
        double y = lat;
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y +
                0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 *
                Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * pi) + 40.0 *
                Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * pi) + 320.0 *
                Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * WGS84 转 GCJ02
     */
    public static double[] wgs84ToGcj02(double wgs_lng, double wgs_lat) {
        double pi = 3.1415926535897932384626;
        double a = 6378245.0;
        double ee = 0.00669342162296594323;
        if (outOfChina(wgs_lng, wgs_lat)) {
            return new double[]{wgs_lng, wgs_lat};
        } else {
            double dlat = transformLat(wgs_lng - 105.0, wgs_lat - 35.0);
            double dlng = transformLon(wgs_lng - 105.0, wgs_lat - 35.0);
            double radlat = wgs_lat / 180.0 * pi;
            double magic = Math.sin(radlat);
            magic = 1 - ee * magic * magic;
            double sqrtmagic = Math.sqrt(magic);
            dlat = (dlat * 180.0) / ((a * (1 - ee)) / (magic * sqrtmagic) * pi);
            dlng = (dlng * 180.0) / (a / sqrtmagic * Math.cos(radlat) * pi);
            // Adds the offset, which is the forward direction that gcj02ToWgs84 approximately
            // undoes.
            return new double[]{wgs_lng + dlng, wgs_lat + dlat};
        }
    }
}
