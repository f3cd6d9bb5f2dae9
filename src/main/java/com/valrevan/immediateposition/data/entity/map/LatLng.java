package com.valrevan.immediateposition.data.entity.map;

/**
 * 经纬度
 */
public class LatLng {

    public double latitude;
    public double longitude;

    public LatLng() {
    }

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
