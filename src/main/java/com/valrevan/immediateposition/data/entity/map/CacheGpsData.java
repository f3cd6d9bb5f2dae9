package com.valrevan.immediateposition.data.entity.map;

/**
 * JSON body of gpsapi/cache/gps/save: stores an address for a point so that
 * gpsapi/cache/gps/getAddress (lat, lon, mapType) can return it later. No caller builds one yet;
 * the fields mirror the getAddress query.
 */
public class CacheGpsData {

    private String lat;
    private String lon;
    private String mapType;
    private String address;

    public CacheGpsData() {
    }

    public CacheGpsData(String lat, String lon, String mapType, String address) {
        this.lat = lat;
        this.lon = lon;
        this.mapType = mapType;
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getMapType() {
        return mapType;
    }

    public void setMapType(String mapType) {
        this.mapType = mapType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
