/*
 * A stand-in for the Baidu Map SDK (com.baidu.mapapi), which the package registry does not serve,
 * with only the members this app calls: a map view. It is a plain FrameLayout that owns
 * one BaiduMap (getMap) and paints a sketch of its state; it reports the map loaded (posted) the
 * first time it is attached to a window. The lifecycle calls and control switches are recorded.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private final MapRenderer renderer = new MapRenderer();
    private boolean loadPosted;
    private boolean resumed;
    private boolean destroyed;
    private boolean zoomControlsShown = true;
    private boolean scaleControlShown = true;
    private Point zoomControlsPosition;

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public final BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        destroyed = true;
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public void showScaleControl(boolean show) {
        scaleControlShown = show;
    }

    public void setZoomControlsPosition(Point position) {
        zoomControlsPosition = position;
    }

    /** Stand-in accessor: true between onResume and onPause/onDestroy. */
    public boolean isResumed() {
        return resumed;
    }

    /** Stand-in accessor: true after onDestroy. */
    public boolean isDestroyed() {
        return destroyed;
    }

    /** Stand-in accessor: the last value given to showZoomControls (true at first). */
    public boolean isZoomControlsShown() {
        return zoomControlsShown;
    }

    /** Stand-in accessor: the last value given to showScaleControl (true at first). */
    public boolean isScaleControlShown() {
        return scaleControlShown;
    }

    /** Stand-in accessor: the point given to setZoomControlsPosition, or null. */
    public Point getZoomControlsPosition() {
        return zoomControlsPosition;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!loadPosted) {
            loadPosted = true;
            post(map::performMapLoaded);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        renderer.draw(canvas, map, getWidth(), getHeight());
    }
}
