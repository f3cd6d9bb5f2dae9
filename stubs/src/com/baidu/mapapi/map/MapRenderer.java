/*
 * Part of the stand-in for the Baidu Map SDK (com.baidu.mapapi), which the package registry does
 * not serve; not an SDK class. It paints a plain sketch of a BaiduMap's state for MapView and
 * TextureMapView (so screenshots show something): a flat background (dark for satellite), lines,
 * polygons, circles, marker icons, info-window views and the my-location dot, placed with a Web
 * Mercator projection of 256 * 2^zoom pixels around the map's centre. No tiles are drawn. Marker
 * rotation is counter-clockwise in degrees.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class MapRenderer {

    private static final double EARTH_CIRCUMFERENCE_M = 2 * Math.PI * 6378137.0;

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    MapRenderer() {
        fill.setStyle(Paint.Style.FILL);
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeCap(Paint.Cap.ROUND);
        text.setColor(0xFF777777);
        text.setTextSize(24f);
    }

    void draw(Canvas canvas, BaiduMap map, int width, int height) {
        if (width <= 0 || height <= 0) return;
        canvas.drawColor(map.getMapType() == BaiduMap.MAP_TYPE_SATELLITE ? 0xFF3E4A3C : 0xFFF2EFE9);
        MapStatus status = map.getMapStatus();
        double worldSize = 256.0 * Math.pow(2.0, status.zoom);
        double centerX = worldX(status.target, worldSize);
        double centerY = worldY(status.target, worldSize);

        List<Overlay> overlays = new ArrayList<>(map.getOverlays());
        Collections.sort(overlays, (a, b) -> Integer.compare(a.getZIndex(), b.getZIndex()));
        for (Overlay overlay : overlays) {
            try {
                if (overlay instanceof Polygon) {
                    drawPolygon(canvas, (Polygon) overlay, worldSize, centerX, centerY, width, height);
                } else if (overlay instanceof Polyline) {
                    drawPolyline(canvas, (Polyline) overlay, worldSize, centerX, centerY, width, height);
                } else if (overlay instanceof Circle) {
                    drawCircle(canvas, (Circle) overlay, worldSize, centerX, centerY, width, height);
                } else if (overlay instanceof Marker) {
                    drawMarker(canvas, (Marker) overlay, worldSize, centerX, centerY, width, height);
                }
            } catch (RuntimeException ignored) {
                // a sketch: one bad overlay must not stop the rest
            }
        }
        MyLocationData location = map.getMyLocationData();
        if (map.isMyLocationEnabled() && location != null) {
            PointF p = toScreen(new LatLng(location.latitude, location.longitude), worldSize, centerX, centerY, width, height);
            fill.setColor(0x331E88E5);
            canvas.drawCircle(p.x, p.y, 28f, fill);
            fill.setColor(0xFF1E88E5);
            canvas.drawCircle(p.x, p.y, 10f, fill);
        }
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                drawInfoWindow(canvas, ((Marker) overlay).getSmoothMoveInfoWindow(), worldSize, centerX, centerY, width, height);
            }
        }
        drawInfoWindow(canvas, map.getShownInfoWindow(), worldSize, centerX, centerY, width, height);
        canvas.drawText("map stand-in", 12f, height - 12f, text);
    }

    private void drawPolyline(Canvas canvas, Polyline line, double world, double cx, double cy, int w, int h) {
        List<LatLng> points = line.getPoints();
        List<Integer> colors = line.getColorsValues();
        stroke.setStrokeWidth(line.getWidth());
        for (int i = 0; i + 1 < points.size(); i++) {
            PointF a = toScreen(points.get(i), world, cx, cy, w, h);
            PointF b = toScreen(points.get(i + 1), world, cx, cy, w, h);
            stroke.setColor(colors != null && i < colors.size() && colors.get(i) != null ? colors.get(i) : line.getColor());
            canvas.drawLine(a.x, a.y, b.x, b.y, stroke);
        }
    }

    private void drawPolygon(Canvas canvas, Polygon polygon, double world, double cx, double cy, int w, int h) {
        List<LatLng> points = polygon.getPoints();
        if (points.size() < 2) return;
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            PointF p = toScreen(points.get(i), world, cx, cy, w, h);
            if (i == 0) path.moveTo(p.x, p.y);
            else path.lineTo(p.x, p.y);
        }
        path.close();
        fill.setColor(polygon.getFillColor());
        canvas.drawPath(path, fill);
        Stroke outline = polygon.getStroke();
        if (outline != null) {
            stroke.setColor(outline.color);
            stroke.setStrokeWidth(outline.strokeWidth);
            canvas.drawPath(path, stroke);
        }
    }

    private void drawCircle(Canvas canvas, Circle circle, double world, double cx, double cy, int w, int h) {
        LatLng center = circle.getCenter();
        if (center == null) return;
        PointF p = toScreen(center, world, cx, cy, w, h);
        double metersPerPixel = Math.cos(Math.toRadians(center.latitude)) * EARTH_CIRCUMFERENCE_M / world;
        float radius = (float) (circle.getRadius() / Math.max(metersPerPixel, 1e-9));
        fill.setColor(circle.getFillColor());
        canvas.drawCircle(p.x, p.y, radius, fill);
        Stroke outline = circle.getStroke();
        if (outline != null) {
            stroke.setColor(outline.color);
            stroke.setStrokeWidth(outline.strokeWidth);
            canvas.drawCircle(p.x, p.y, radius, stroke);
        }
    }

    private void drawMarker(Canvas canvas, Marker marker, double world, double cx, double cy, int w, int h) {
        if (marker.getPosition() == null) return;
        PointF p = toScreen(marker.getPosition(), world, cx, cy, w, h);
        Bitmap bitmap = marker.getIcon() != null ? marker.getIcon().getBitmap() : null;
        canvas.save();
        canvas.translate(p.x, p.y + marker.getYOffset());
        canvas.rotate(-marker.getRotate());
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, -marker.getAnchorX() * bitmap.getWidth(),
                    -marker.getAnchorY() * bitmap.getHeight(), null);
        } else {
            fill.setColor(0xFFE53935);
            canvas.drawCircle(0f, 0f, 12f, fill);
        }
        canvas.restore();
    }

    private void drawInfoWindow(Canvas canvas, InfoWindow window, double world, double cx, double cy, int w, int h) {
        if (window == null || window.getView() == null || window.getPosition() == null) return;
        try {
            View view = window.getView();
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(unspecified, unspecified);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            PointF p = toScreen(window.getPosition(), world, cx, cy, w, h);
            canvas.save();
            canvas.translate(p.x - view.getMeasuredWidth() / 2f,
                    p.y + window.getYOffset() - view.getMeasuredHeight());
            view.draw(canvas);
            canvas.restore();
        } catch (RuntimeException ignored) {
            // a sketch: skip a view that cannot be drawn detached
        }
    }

    private static PointF toScreen(LatLng point, double world, double cx, double cy, int w, int h) {
        return new PointF((float) (worldX(point, world) - cx + w / 2.0),
                (float) (worldY(point, world) - cy + h / 2.0));
    }

    private static double worldX(LatLng point, double world) {
        return (point.longitude + 180.0) / 360.0 * world;
    }

    private static double worldY(LatLng point, double world) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, point.latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
    }
}
