package com.valrevan.immediateposition.component.marker.cluster;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;

import java.util.ArrayList;
import java.util.List;

/**
 * osmdroid 上的标记聚合图层：每次绘制时把屏幕上相距不到约 60dp 的标记合成一个带数量的圆点；
 * 单个标记照常绘制并响应点击，点击聚合点则放大到该处。
 */
public class ClusterOverlay extends Overlay {
    private final List<Marker> markers = new ArrayList<>();
    private final List<List<Marker>> clusters = new ArrayList<>();
    private final List<Point> clusterPoints = new ArrayList<>();
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private String name;

    public ClusterOverlay(Context context) {
        super();
        density = context.getResources().getDisplayMetrics().density;
        circlePaint.setColor(Color.parseColor("#3385F8"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(13 * density);
    }

    public void addMarker(Marker marker) {
        markers.add(marker);
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** 下次绘制时重新聚合 */
    public void refreshClusters() {
        clusters.clear();
        clusterPoints.clear();
    }

    private void cluster(Projection projection) {
        clusters.clear();
        clusterPoints.clear();
        float radius = 60 * density;
        for (Marker marker : markers) {
            Point p = projection.toPixels(marker.getPosition(), null);
            int found = -1;
            for (int i = 0; i < clusterPoints.size(); i++) {
                Point c = clusterPoints.get(i);
                if (Math.abs(c.x - p.x) < radius && Math.abs(c.y - p.y) < radius) {
                    found = i;
                    break;
                }
            }
            if (found < 0) {
                List<Marker> group = new ArrayList<>();
                group.add(marker);
                clusters.add(group);
                clusterPoints.add(p);
            } else {
                clusters.get(found).add(marker);
            }
        }
    }

    @Override
    public void draw(Canvas canvas, Projection projection) {
        cluster(projection);
        for (int i = 0; i < clusters.size(); i++) {
            List<Marker> group = clusters.get(i);
            if (group.size() == 1) {
                group.get(0).draw(canvas, projection);
            } else {
                Point c = clusterPoints.get(i);
                canvas.drawCircle(c.x, c.y, 18 * density, circlePaint);
                canvas.drawText(String.valueOf(group.size()), c.x, c.y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
            }
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
        for (int i = 0; i < clusters.size(); i++) {
            List<Marker> group = clusters.get(i);
            if (group.size() == 1) {
                if (group.get(0).onSingleTapConfirmed(event, mapView)) {
                    return true;
                }
            } else {
                Point c = clusterPoints.get(i);
                float r = 18 * density;
                if (Math.abs(event.getX() - c.x) < r && Math.abs(event.getY() - c.y) < r) {
                    GeoPoint center = (GeoPoint) mapView.getProjection().fromPixels(c.x, c.y);
                    mapView.getController().animateTo(center, mapView.getZoomLevelDouble() + 2, null);
                    return true;
                }
            }
        }
        return false;
    }
}
