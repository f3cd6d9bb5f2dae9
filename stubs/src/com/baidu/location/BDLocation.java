/*
 * A stand-in for the Baidu Location SDK (com.baidu.location), which the package registry does not
 * serve, with only the members this app calls: one location fix. locType codes as the app
 * reads them: 61 GPS fix, 161 network fix, 66 offline fix (valid); 62, 63, 167 and others are
 * failures. locationWhere is 1 inside China (coordinates in the requested Chinese system) and 0
 * outside (WGS-84). The setters let a test build a fix for LocationClient.setMockLocation.
 */
package com.baidu.location;

public class BDLocation {

    private double latitude;
    private double longitude;
    private float radius;
    private float direction;
    private int locType;
    private int locationWhere;
    private String province = "";

    public BDLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /** Heading in degrees, clockwise from north. */
    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public int getLocationWhere() {
        return locationWhere;
    }

    public void setLocationWhere(int locationWhere) {
        this.locationWhere = locationWhere;
    }

    /** The province name, "" when unknown (never null). */
    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province == null ? "" : province;
    }

    @Override
    public String toString() {
        return "BDLocation(" + latitude + ", " + longitude + ", radius=" + radius + ", locType=" + locType
                + ", where=" + locationWhere + ")";
    }
}
