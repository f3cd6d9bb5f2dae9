/*
 * A stand-in for the Baidu Map SDK (com.baidu.mapapi), which the package registry does not serve,
 * with only the members this app calls: the base of everything added to a map with
 * BaiduMap.addOverlay. It keeps its extra-info Bundle and z-index; remove() takes it off its map.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {

    BaiduMap map;
    private Bundle extraInfo;
    private int zIndex;
    private boolean removed;

    Overlay(Bundle extraInfo, int zIndex) {
        this.extraInfo = extraInfo;
        this.zIndex = zIndex;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public int getZIndex() {
        return zIndex;
    }

    /** Takes the overlay off its map; a second call does nothing. */
    public void remove() {
        if (removed) return;
        removed = true;
        BaiduMap owner = map;
        map = null;
        if (owner != null) owner.onOverlayRemoved(this);
    }

    /** Stand-in accessor: true once removed, or dropped by BaiduMap.clear. */
    public boolean isRemoved() {
        return removed;
    }

    void markRemoved() {
        removed = true;
        map = null;
    }

    void changed() {
        if (map != null) map.changed();
    }
}
