/*
 * Stand-in for MPAndroidChart 3.1.0's com.github.mikephil.charting.utils.MPPointF, which the registry does
 * not serve, with only the members this app uses: a point (marker offsets, label anchors) with public x and y.
 */
package com.github.mikephil.charting.utils;

public class MPPointF {

    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
