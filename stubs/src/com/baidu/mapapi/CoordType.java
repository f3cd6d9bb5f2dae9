/*
 * A stand-in for the Baidu Map SDK (com.baidu.mapapi), which the package registry does not serve,
 * with only the members this app calls: the coordinate system the map's LatLng values are in.
 */
package com.baidu.mapapi;

public enum CoordType {
    /** Baidu's BD-09 latitude/longitude. */
    BD09LL,
    /** China's GCJ-02 latitude/longitude. */
    GCJ02
}
