/*
 * Densifies a polyline by walking each segment in fixed steps along its straight line in
 * longitude/latitude space. The points of each segment are stored in the shared static pathCache,
 * keyed by segment index. Latitude serves as y and longitude as x. slope, intercept and the two
 * offset helpers give the line and the per-step deltas, and bearing turns the same slope into a
 * rotation angle in degrees.
 */
package com.valrevan.immediateposition.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PathSmoother {

    /**
     * Shared across calls: interpolatePath overwrites keys 0 to size-2, and keys beyond those,
     * left by an earlier and longer trace, stay in place.
     */
    public static Map<Integer, List<LatLng>> pathCache = new HashMap<>();

    /**
     * @param segCount 两点之间的平距
     */
    public static ArrayList<LatLng> interpolatePath(ArrayList<LatLng> trace, double segCount) {
        // A trace with fewer than two points never enters the loop, so it yields an empty list and
        // leaves pathCache untouched.
        ArrayList<LatLng> inserPointList = new ArrayList<>();
        for (int i = 0; i < trace.size() - 1; i++) {
            LatLng start = trace.get(i);
            LatLng next = trace.get(i + 1);

            double k = slope(start, next);
            // A flag is true when that coordinate decreases toward next, so the positive offset is
            // subtracted; otherwise the offset is negated and the subtraction moves upward.
            boolean moveLat = start.latitude > next.latitude;
            boolean moveLon = start.longitude > next.longitude;
            double b = intercept(k, start);

            double offsetLon = 0;
            double offsetLat = 0;
            if (moveLon) {
                offsetLon = yOffset(k, segCount);
            } else {
                offsetLon = -1 * yOffset(k, segCount);
            }

            if (moveLat) {
                offsetLat = xOffset(k, segCount);
            } else {
                offsetLat = -1 * xOffset(k, segCount);
            }
            ArrayList<LatLng> tempList = new ArrayList<>();
            ArrayList<LatLng> cacheList = new ArrayList<>();
            double lat = start.latitude;
            double lon = start.longitude;
            // Runs while neither coordinate has passed next in its direction. In the sloped case
            // only lat advances and lon stays at the start value, so the lat test alone ends the
            // loop. Example, vertical segment: lat 30.0 to 30.25 with segCount 0.1 emits about
            // 30.0, 30.1 and 30.2, then stops once lat reaches about 30.3.
            while (!(moveLat ^ lat > next.latitude) && !(moveLon ^ lon > next.longitude)) {
                LatLng item = null;
                if (k == Double.MAX_VALUE) {
                    item = new LatLng(lat, lon);
                    lat -= offsetLat;
                } else if (k == 0) {
                    lon -= offsetLon;
                    item = new LatLng(lat, lon);
                } else {
                    item = new LatLng(lat, (lat - b) / k);
                    lat = lat - offsetLat;
                }
                if (item.latitude != 0 || item.longitude != 0) {
                    tempList.add(item);
                    cacheList.add(item);
                }
            }
            inserPointList.addAll(tempList);
            // Only the final segment appends its end point. Earlier end points come from the next
            // segment's start latitude, except for horizontal segments, which begin one step in.
            if (i == trace.size() - 2) {
                inserPointList.add(next);
                cacheList.add(next);
            }
            pathCache.put(i, cacheList);
        }
        return inserPointList;
    }

    /**
     * 计算旋转角度
     */
    public static double bearing(LatLng start, LatLng next) {
        // Gives 0 for moving north, 180 for south, -90 for east and 90 for west. Example: k = 1
        // toward the north-east gives 45 + 0 - 90 = -45, and toward the south-west 45 + 180 - 90 =
        // 135.
        double k = slope(start, next);
        double rotationAngle;
        if (k == Double.MAX_VALUE) {
            if (next.latitude > start.latitude) {
                rotationAngle = 0f;
            } else {
                rotationAngle = 180f;
            }
        } else if (k == 0) {
            if (next.longitude > start.longitude) {
                rotationAngle = -90f;
            } else {
                rotationAngle = 90f;
            }
        } else {
            // (dlat)·k equals dlat²/dlon, so it is negative exactly when the move is westward, a
            // case that atan alone cannot tell apart.
            float flip = (next.latitude - start.latitude) * k < 0 ? 180f : 0f;
            rotationAngle = Math.atan(k) / Math.PI * 180f + flip - 90;
        }
        return rotationAngle;
    }

    /**
     * 点斜式获取B
     * 应用于一次函数，y=Kx+b中的b
     */
    public static double intercept(double k, LatLng start) {
        return start.latitude - k * start.longitude;
    }

    /**
     * 根据坐标点计算斜率
     * 此时对应y=kx+b,斜率k,等值于y=y2-y1/x2-x1
     */
    public static double slope(LatLng start, LatLng end) {
        double k = 0d;
        // K不存在的的情况，比如竖线，那么用双精度的极限来表示斜率
        if (end.longitude == start.longitude) {
            // Identical points also land here, so their bearing comes out as 180.
            k = Double.MAX_VALUE;
        } else {
            k = (end.latitude - start.latitude) / (end.longitude - start.longitude);
        }
        return k;
    }

    /**
     * 已知线段两端坐标（lat1，lon1）,（lat2，lon2），
     * 补间距离为segCount,求移动后的lon点坐标差值
     */
    public static double yOffset(double k, double segCount) {
        if (k == Double.MAX_VALUE || k == 0) {
            return segCount;
        } else {
            // Equals segCount / √(1 + k²), the longitude part of a step of length segCount. For
            // example, k = 1 and segCount 0.1 give about 0.0707.
            return Math.abs(segCount * 1.0f / k / Math.sqrt(1.0f / (k * k) + 1.0f));
        }
    }

    /**
     * 已知线段两端坐标（lat1，lon1）,（lat2，lon2），
     * 补间距离为segCount,求移动后的lat点坐标差值
     */
    public static double xOffset(double k, double segCount) {
        if (k == Double.MAX_VALUE || k == 0) {
            return segCount;
        } else {
            // Equals segCount·|k| / √(k² + 1), the latitude part of the step. With k = 1 it
            // matches the longitude part, about 0.0707 for 0.1.
            return Math.abs(segCount * k / Math.sqrt(k * k + 1.0f));
        }
    }
}
