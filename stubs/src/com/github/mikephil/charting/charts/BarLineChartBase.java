/*
 * Stand-in for MPAndroidChart 3.1.0's com.github.mikephil.charting.charts.BarLineChartBase, which the
 * registry does not serve: the common part of LineChart and BarChart, with the members this app calls (left,
 * right and any y axis, the x axis renderer and the transformers, scale / drag / double-tap switches, grid
 * background, scale minima, zoom, fitScreen). When it draws, it sets each axis's range from the data (10%
 * room above and below unless a minimum / maximum is set) and its label values, then draws the grid, the axis
 * lines, the y labels (through each y axis's formatter), the x labels (through the XAxisRenderer, hence the x
 * axis's formatter) and the data (by the subclass), clipped to the content.
 *
 * Horizontal zoom: zoom() multiplies it, setScaleMinima() sets its minimum, fitScreen() resets it; a drag
 * pans while zoomed (with drag on).
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    protected final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    protected XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);

    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean dragEnabled = true;
    private boolean dragYEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private boolean drawGridBackground;

    protected final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // ---- axes, renderer, transformers ----

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    // ---- switches ----

    public boolean isScaleXEnabled() {
        return scaleXEnabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return scaleYEnabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setDragYEnabled(boolean enabled) {
        dragYEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    // ---- zoom ----

    public void setScaleMinima(float scaleXMin, float scaleYMin) {
        mViewPortHandler.setMinimumScaleX(scaleXMin);
        invalidate();
    }

    /** Multiplies the horizontal zoom by scaleX, keeping the value under pixel x in place (scaleY is kept at 1). */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        float before = mViewPortHandler.getScaleX();
        mViewPortHandler.setScaleX(before * scaleX);
        float factor = mViewPortHandler.getScaleX() / before;
        float anchor = x - mViewPortHandler.contentLeft();
        mViewPortHandler.setTransX((mViewPortHandler.getTransX() - anchor) * factor + anchor);
        invalidate();
    }

    public void fitScreen() {
        mViewPortHandler.setScaleX(1f);
        mViewPortHandler.setTransX(0f);
        invalidate();
    }

    @Override
    protected void onDrag(float dx, float dy, MotionEvent event) {
        if (dragEnabled && mViewPortHandler.getScaleX() > 1f) {
            mViewPortHandler.setTransX(mViewPortHandler.getTransX() + dx);
            invalidate();
        }
    }

    // ---- ranges and offsets ----

    /** The x range the data covers (a bar chart widens it by half a bar). */
    protected float[] xRange() {
        return new float[]{mData.getXMin(), mData.getXMax()};
    }

    private void computeAxes() {
        float[] x = xRange();
        mXAxis.calculate(x[0], x[1]);
        float yMin = mData.getYMin();
        float yMax = mData.getYMax();
        float room = Math.abs(yMax - yMin) * 0.1f;
        mAxisLeft.calculate(yMin - room, yMax + room);
        mAxisRight.calculate(yMin - room, yMax + room);
    }

    @Override
    protected void calculateOffsets(float left, float top, float right, float bottom) {
        computeAxes();
        float pad = 4f * mDensity;
        mAxisLabelPaint.setTextSize(mAxisLeft.getTextSize() * mDensity);
        float offLeft = left + (mAxisLeft.isEnabled() ? widestLabel(mAxisLeft) + 2 * pad : pad);
        mAxisLabelPaint.setTextSize(mAxisRight.getTextSize() * mDensity);
        float offRight = right + (mAxisRight.isEnabled() ? widestLabel(mAxisRight) + 2 * pad : pad);
        float xLabelHeight = mXAxis.getTextSize() * getResources().getDisplayMetrics().scaledDensity;
        float offBottom = bottom + (mXAxis.isEnabled() ? xLabelHeight + 2 * pad : pad);
        float offTop = top + 2 * pad;
        mViewPortHandler.restrainViewPort(offLeft, offTop, offRight, offBottom);
        float xMin = mXAxis.getAxisMinimum();
        float xDelta = mXAxis.getAxisMaximum() - xMin;
        mLeftAxisTransformer.prepareMatrixValuePx(xMin, xDelta,
                mAxisLeft.getAxisMaximum() - mAxisLeft.getAxisMinimum(), mAxisLeft.getAxisMinimum());
        mRightAxisTransformer.prepareMatrixValuePx(xMin, xDelta,
                mAxisRight.getAxisMaximum() - mAxisRight.getAxisMinimum(), mAxisRight.getAxisMinimum());
    }

    private float widestLabel(YAxis axis) {
        float widest = 0f;
        for (int i = 0; i < axis.mEntryCount; i++) {
            String label = axis.getFormattedLabel(i);
            if (label != null) {
                widest = Math.max(widest, mAxisLabelPaint.measureText(label));
            }
        }
        return widest;
    }

    // ---- drawing ----

    @Override
    protected void drawChart(Canvas canvas) {
        float left = mViewPortHandler.contentLeft();
        float right = mViewPortHandler.contentRight();
        float top = mViewPortHandler.contentTop();
        float bottom = mViewPortHandler.contentBottom();
        if (drawGridBackground) {
            mGridPaint.setStyle(Paint.Style.FILL);
            mGridPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, mGridPaint);
        }
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setStrokeWidth(1f);

        // x grid and labels
        if (mXAxis.isEnabled()) {
            if (mXAxis.isDrawGridLinesEnabled()) {
                mGridPaint.setColor(mXAxis.getGridColor());
                mGridPaint.setPathEffect(mXAxis.getGridDashPathEffect());
                for (int i = 0; i < mXAxis.mEntryCount; i++) {
                    float x = mLeftAxisTransformer.getPixelForValues(mXAxis.mEntries[i], 0f).x;
                    if (mViewPortHandler.isInBoundsX(x)) {
                        canvas.drawLine(x, top, x, bottom, mGridPaint);
                    }
                }
            }
            mGridPaint.setPathEffect(null);
            mGridPaint.setColor(mXAxis.getAxisLineColor());
            canvas.drawLine(left, bottom, right, bottom, mGridPaint);
            mXAxisRenderer.renderAxisLabels(canvas, 4f * mDensity);
        }

        // y grids, lines and labels
        drawYAxis(canvas, mAxisLeft, mLeftAxisTransformer, left, right, true);
        drawYAxis(canvas, mAxisRight, mRightAxisTransformer, left, right, false);

        int save = canvas.save();
        canvas.clipRect(left, top, right, bottom);
        drawData(canvas);
        drawHighlights(canvas);
        canvas.restoreToCount(save);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, Transformer transformer, float left, float right,
                           boolean onLeft) {
        if (!axis.isEnabled()) {
            return;
        }
        if (axis.isDrawGridLinesEnabled()) {
            mGridPaint.setColor(axis.getGridColor());
            mGridPaint.setPathEffect(axis.getGridDashPathEffect());
            for (int i = 0; i < axis.mEntryCount; i++) {
                float y = transformer.getPixelForValues(0f, axis.mEntries[i]).y;
                canvas.drawLine(left, y, right, y, mGridPaint);
            }
            mGridPaint.setPathEffect(null);
        }
        mGridPaint.setColor(axis.getAxisLineColor());
        float lineX = onLeft ? left : right;
        canvas.drawLine(lineX, mViewPortHandler.contentTop(), lineX, mViewPortHandler.contentBottom(), mGridPaint);
        mAxisLabelPaint.setTextSize(axis.getTextSize() * mDensity);
        mAxisLabelPaint.setColor(axis.getTextColor());
        mAxisLabelPaint.setTextAlign(onLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float labelX = onLeft ? left - 4f * mDensity : right + 4f * mDensity;
        for (int i = 0; i < axis.mEntryCount; i++) {
            String label = axis.getFormattedLabel(i);
            if (label != null) {
                float y = transformer.getPixelForValues(0f, axis.mEntries[i]).y;
                canvas.drawText(label, labelX, y + mAxisLabelPaint.getTextSize() / 3f, mAxisLabelPaint);
            }
        }
    }

    /** Draws the data sets inside the content rectangle. */
    protected abstract void drawData(Canvas canvas);

    /** Draws the lines that mark highlighted values (none by default). */
    protected void drawHighlights(Canvas canvas) {
    }

    /** The value text of entry e in set: the set's value formatter, else the y value with one decimal. */
    protected String valueText(IDataSet<? extends Entry> set, Entry e) {
        if (set.getValueFormatter() != null) {
            return set.getValueFormatter().getFormattedValue(e.getY());
        }
        return String.format(java.util.Locale.US, "%.1f", e.getY());
    }

    // ---- highlighting ----

    @Override
    protected Highlight highlightAt(float x, float y) {
        if (mData == null) {
            return null;
        }
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(s);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                MPPointF p = mLeftAxisTransformer.getPixelForValues(e.getX(), e.getY());
                float d = Math.abs(p.x - x) * 1000f + Math.abs(p.y - y);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }

    @Override
    protected Entry entryFor(Highlight h) {
        if (mData == null) {
            return null;
        }
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
        if (set == null) {
            return null;
        }
        Entry best = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (best == null || Math.abs(e.getX() - h.getX()) < Math.abs(best.getX() - h.getX())) {
                best = e;
            }
        }
        return best;
    }

    @Override
    protected MPPointF markerPosition(Highlight h, Entry e) {
        return mLeftAxisTransformer.getPixelForValues(e.getX(), e.getY());
    }
}
