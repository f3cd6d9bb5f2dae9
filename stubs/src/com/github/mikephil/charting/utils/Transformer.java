/*
 * Stand-in for MPAndroidChart 3.1.0's com.github.mikephil.charting.utils.Transformer, which the registry does
 * not serve. The app only passes it on (chart.getTransformer(...) to an XAxisRenderer); it maps chart values to
 * pixels inside the ViewPortHandler's content rectangle, after its zoom and pan.
 */
package com.github.mikephil.charting.utils;

public class Transformer {

    protected ViewPortHandler mViewPortHandler;
    private float xMin;
    private float deltaX = 1f;
    private float yMin;
    private float deltaY = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        this.xMin = xChartMin;
        this.deltaX = deltaX == 0f ? 1f : deltaX;
        this.deltaY = deltaY == 0f ? 1f : deltaY;
        this.yMin = yChartMin;
    }

    /** Turns (x, y) value pairs into pixel pairs, in place. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = pixelX(pts[i]);
            pts[i + 1] = pixelY(pts[i + 1]);
        }
    }

    public MPPointF getPixelForValues(float x, float y) {
        return new MPPointF(pixelX(x), pixelY(y));
    }

    /** The x value at a pixel column (the inverse of the x mapping). */
    public float valueXForPixel(float px) {
        ViewPortHandler v = mViewPortHandler;
        float width = v.contentWidth() * v.getScaleX();
        return width == 0f ? xMin : xMin + (px - v.contentLeft() - v.getTransX()) / width * deltaX;
    }

    private float pixelX(float x) {
        ViewPortHandler v = mViewPortHandler;
        return v.contentLeft() + v.getTransX() + (x - xMin) / deltaX * v.contentWidth() * v.getScaleX();
    }

    private float pixelY(float y) {
        ViewPortHandler v = mViewPortHandler;
        return v.contentBottom() - (y - yMin) / deltaY * v.contentHeight();
    }
}
