/*
 * Stand-in for MPAndroidChart 3.1.0's com.github.mikephil.charting.utils.ViewPortHandler, which the registry
 * does not serve. The app only passes it on (chart.getViewPortHandler() to an XAxisRenderer); it holds what the
 * stand-in charts need: the chart size, the content rectangle inside the offsets, and the horizontal zoom and
 * pan (scaleX at least minScaleX, transX in pixels, 0 or less).
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF contentRect = new RectF();
    private float chartWidth;
    private float chartHeight;
    private float scaleX = 1f;
    private float minScaleX = 1f;
    private float transX;

    public void setChartDimens(float width, float height) {
        chartWidth = width;
        chartHeight = height;
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        contentRect.set(offsetLeft, offsetTop, chartWidth - offsetRight, chartHeight - offsetBottom);
        setTransX(transX);
    }

    public RectF getContentRect() {
        return contentRect;
    }

    public float contentLeft() {
        return contentRect.left;
    }

    public float contentRight() {
        return contentRect.right;
    }

    public float contentTop() {
        return contentRect.top;
    }

    public float contentBottom() {
        return contentRect.bottom;
    }

    public float contentWidth() {
        return contentRect.width();
    }

    public float contentHeight() {
        return contentRect.height();
    }

    public float getChartWidth() {
        return chartWidth;
    }

    public float getChartHeight() {
        return chartHeight;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scale) {
        scaleX = Math.max(minScaleX, scale);
        setTransX(transX);
    }

    public void setMinimumScaleX(float min) {
        minScaleX = Math.max(1f, min);
        setScaleX(scaleX);
    }

    public float getTransX() {
        return transX;
    }

    /** Pans; kept so that the scaled content still covers the content rectangle. */
    public void setTransX(float trans) {
        float maxPan = contentRect.width() * (scaleX - 1f);
        transX = Math.max(-maxPan, Math.min(0f, trans));
    }

    public boolean isInBoundsX(float x) {
        return x >= contentRect.left - 1f && x <= contentRect.right + 1f;
    }
}
