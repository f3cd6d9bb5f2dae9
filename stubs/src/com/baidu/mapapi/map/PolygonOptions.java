/*
 * A stand-in for the Baidu Map SDK (com.baidu.mapapi), which the package registry does not serve,
 * with only the members this app calls: the settings of a polygon to add (points,
 * outline, ARGB fill colour). The outline defaults to 5 px black, so getStroke is never null.
 * points() keeps a copy of the list.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions extends OverlayOptions {

    private List<LatLng> points;
    private Stroke stroke = new Stroke(5, 0xFF000000);
    private int fillColor = 0xFF000000;

    public PolygonOptions() {
    }

    public PolygonOptions points(List<LatLng> points) {
        this.points = points == null ? null : new ArrayList<>(points);
        return this;
    }

    public PolygonOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    public PolygonOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public Stroke getStroke() {
        return stroke;
    }

    public int getFillColor() {
        return fillColor;
    }

    @Override
    Overlay newOverlay() {
        return new Polygon(points, stroke, fillColor, null, 0);
    }
}
