/*
 * A stand-in for the Baidu Map SDK (com.baidu.mapapi), which the package registry does not serve,
 * with only the members this app calls: the base of the option builders that
 * BaiduMap.addOverlay turns into overlays.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    OverlayOptions() {
    }

    /** Builds the overlay these options describe. */
    abstract Overlay newOverlay();
}
