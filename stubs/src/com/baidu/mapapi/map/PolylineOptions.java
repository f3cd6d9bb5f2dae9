/*
 * A stand-in for the Baidu Map SDK (com.baidu.mapapi), which the package registry does not serve,
 * with only the members this app calls: the settings of a line to add (points,
 * width in pixels, ARGB colour or one colour per point, extra info). points() keeps a copy of the
 * list, so later changes to the caller's list do not reach the line.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {

    private List<LatLng> points;
    private int width = 5;
    private int color = 0xFF000000;
    private List<Integer> colorsValues;
    private Bundle extraInfo;

    public PolylineOptions() {
    }

    public PolylineOptions points(List<LatLng> points) {
        this.points = points == null ? null : new ArrayList<>(points);
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    /** One ARGB colour per point; the segment from point i takes colour i. */
    public PolylineOptions colorsValues(List<Integer> colors) {
        this.colorsValues = colors == null ? null : new ArrayList<>(colors);
        return this;
    }

    public PolylineOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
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

    public List<Integer> getColorsValues() {
        return colorsValues;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    @Override
    Overlay newOverlay() {
        return new Polyline(points, width, color, colorsValues, extraInfo, 0);
    }
}
