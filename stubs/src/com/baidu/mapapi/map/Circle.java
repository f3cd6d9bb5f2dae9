/*
 * A stand-in for the Baidu Map SDK (com.baidu.mapapi), which the package registry does not serve,
 * with only the members this app calls: a circle overlay (centre, radius in metres).
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Circle extends Overlay {

    private LatLng center;
    private int radius;
    private Stroke stroke;
    private int fillColor;

    Circle(LatLng center, int radius, Stroke stroke, int fillColor, Bundle extraInfo, int zIndex) {
        super(extraInfo, zIndex);
        this.center = center;
        this.radius = radius;
        this.stroke = stroke;
        this.fillColor = fillColor;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
        changed();
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        changed();
    }

    public Stroke getStroke() {
        return stroke;
    }

    public int getFillColor() {
        return fillColor;
    }
}
