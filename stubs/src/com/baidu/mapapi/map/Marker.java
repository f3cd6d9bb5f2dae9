/*
 * A stand-in for the Baidu Map SDK (com.baidu.mapapi), which the package registry does not serve,
 * with only the members this app calls: a point overlay with an icon. Changing the
 * position moves an info window attached with showSmoothMoveInfoWindow along with it. There is no
 * animation engine: cancelAnimation does nothing and setPeriod only records the value.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private LatLng position;
    private BitmapDescriptor icon;
    private final float anchorX;
    private final float anchorY;
    private float rotate;
    private final boolean flat;
    private final int yOffset;
    private int period;
    private InfoWindow smoothMoveInfoWindow;

    Marker(MarkerOptions options) {
        super(options.getExtraInfo(), options.getZIndex());
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.anchorX = options.getAnchorX();
        this.anchorY = options.getAnchorY();
        this.rotate = options.getRotate();
        this.flat = options.isFlat();
        this.yOffset = options.getYOffset();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        if (smoothMoveInfoWindow != null) smoothMoveInfoWindow.setPosition(position);
        changed();
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
        changed();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        changed();
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public boolean isFlat() {
        return flat;
    }

    public int getYOffset() {
        return yOffset;
    }

    /** No animation runs in the stand-in, so there is nothing to cancel. */
    public void cancelAnimation() {
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getPeriod() {
        return period;
    }

    /** Attaches an info window that follows this marker's position. */
    public void showSmoothMoveInfoWindow(InfoWindow infoWindow) {
        this.smoothMoveInfoWindow = infoWindow;
        if (infoWindow != null && position != null) infoWindow.setPosition(position);
        changed();
    }

    /** Stand-in accessor: the window given to showSmoothMoveInfoWindow, null after remove. */
    public InfoWindow getSmoothMoveInfoWindow() {
        return isRemoved() ? null : smoothMoveInfoWindow;
    }
}
