/*
 * A stand-in for the Baidu Map SDK (com.baidu.mapapi), which the package registry does not serve,
 * with only the members this app calls: a line overlay through a list of points.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Polyline extends Overlay {

    private final List<LatLng> points;
    private final int width;
    private final int color;
    private final List<Integer> colorsValues;

    Polyline(List<LatLng> points, int width, int color, List<Integer> colorsValues, Bundle extraInfo, int zIndex) {
        super(extraInfo, zIndex);
        this.points = points == null ? Collections.<LatLng>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(points));
        this.width = width;
        this.color = color;
        this.colorsValues = colorsValues == null ? null
                : Collections.unmodifiableList(new ArrayList<>(colorsValues));
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    /** The per-point colours, or null when one colour is used. */
    public List<Integer> getColorsValues() {
        return colorsValues;
    }
}
