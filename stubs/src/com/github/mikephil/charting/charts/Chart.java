/*
 * Stand-in for MPAndroidChart 3.1.0's com.github.mikephil.charting.charts.Chart, which the registry does not
 * serve: the common part of LineChart, BarChart and PieChart, with the members this app calls on them (data,
 * description, legend, x axis, no-data text, touch, extra offsets, marker, highlighting, animateX/Y, friction,
 * notifyDataSetChanged, clear, view port). It is a renderer that keeps what it is given and draws it in onDraw: the
 * no-data text while it has no entries, else the chart (by the subclass), its legend and, for each highlighted
 * value, the marker (refreshContent, then drawn at the value's point).
 *
 * A tap (with touch and highlight-per-tap on) highlights the value nearest to it, or clears the highlight.
 * animateX/animateY keep their duration and easing; the stand-in draws the chart complete at once.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {

    protected T mData;
    protected final XAxis mXAxis = new XAxis();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected Highlight[] mIndicesToHighlight;

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private String noDataText = "No chart data available.";
    private boolean touchEnabled = true;
    private boolean highlightPerTap = true;
    private float dragDecelerationFrictionCoef = 0.9f;
    private float extraLeftOffset;
    private float extraTopOffset;
    private float extraRightOffset;
    private float extraBottomOffset;
    private MarkerView marker;
    private int animationDurationX;
    private int animationDurationY;
    private Easing.EasingFunction easingX;
    private Easing.EasingFunction easingY;

    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean tapCandidate;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        mDensity = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---- data ----

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        if (data != null) {
            notifyDataSetChanged();
        }
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Drops the data and any highlight; the no-data text shows again. */
    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    /** Recomputes the data's minimum and maximum (call after changing the data in place). */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
    }

    // ---- components ----

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public float getDragDecelerationFrictionCoef() {
        return dragDecelerationFrictionCoef;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeftOffset = left;
        extraTopOffset = top;
        extraRightOffset = right;
        extraBottomOffset = bottom;
    }

    public float getExtraLeftOffset() {
        return extraLeftOffset;
    }

    public void setExtraLeftOffset(float offset) {
        extraLeftOffset = offset;
    }

    public float getExtraRightOffset() {
        return extraRightOffset;
    }

    public void setExtraRightOffset(float offset) {
        extraRightOffset = offset;
    }

    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    public MarkerView getMarker() {
        return marker;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTap;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    /** Highlights these values (null or empty: none) and redraws. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    public void animateX(int durationMillis, Easing.EasingFunction easing) {
        animationDurationX = durationMillis;
        easingX = easing;
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        animationDurationY = durationMillis;
        easingY = easing;
        invalidate();
    }

    public void animateY(int durationMillis) {
        animateY(durationMillis, Easing.Linear);
    }

    // ---- drawing ----

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        if (mData == null || mData.getEntryCount() == 0) {
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setTextSize(12f * mDensity);
            if (noDataText != null) {
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }
        calculateOffsets(extraLeftOffset * mDensity, extraTopOffset * mDensity, extraRightOffset * mDensity,
                extraBottomOffset * mDensity + (legend.isEnabled() ? legendHeight() : 0f));
        drawChart(canvas);
        if (legend.isEnabled()) {
            drawLegend(canvas);
        }
        if (marker != null && mIndicesToHighlight != null) {
            for (Highlight h : mIndicesToHighlight) {
                Entry e = entryFor(h);
                if (e == null) {
                    continue;
                }
                marker.refreshContent(e, h);
                MPPointF pos = markerPosition(h, e);
                marker.draw(canvas, pos.x, pos.y);
            }
        }
    }

    /** Sets the view port's content rectangle inside these offsets (pixels) plus the chart's own. */
    protected abstract void calculateOffsets(float left, float top, float right, float bottom);

    protected abstract void drawChart(Canvas canvas);

    /** The highlight for a tap at (x, y), or null. */
    protected abstract Highlight highlightAt(float x, float y);

    protected abstract Entry entryFor(Highlight h);

    protected abstract MPPointF markerPosition(Highlight h, Entry e);

    /** Fills the legend's labels and colours; by default one per data set. */
    protected void legendEntries(List<String> labels, List<Integer> colors) {
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            labels.add(set.getLabel());
            colors.add(set.getColor());
        }
    }

    private float legendHeight() {
        return (legend.getTextSize() + 8f) * mDensity;
    }

    private void drawLegend(Canvas canvas) {
        List<String> labels = new java.util.ArrayList<>();
        List<Integer> colors = new java.util.ArrayList<>();
        legendEntries(labels, colors);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(legend.getTextSize() * mDensity);
        float square = legend.getTextSize() * mDensity;
        float x = 4f * mDensity;
        float y = getHeight() - 4f * mDensity;
        for (int i = 0; i < labels.size(); i++) {
            paint.setColor(colors.get(i));
            canvas.drawRect(x, y - square, x + square, y, paint);
            x += square + 4f * mDensity;
            paint.setColor(legend.getTextColor());
            String label = labels.get(i) != null ? labels.get(i) : "";
            canvas.drawText(label, x, y, paint);
            x += paint.measureText(label) + 8f * mDensity;
        }
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                tapCandidate = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                    tapCandidate = false;
                }
                onDrag(event.getX() - lastX, event.getY() - lastY, event);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (tapCandidate) {
                    if (highlightPerTap && mData != null && mData.isHighlightEnabled()) {
                        Highlight h = highlightAt(event.getX(), event.getY());
                        highlightValues(h == null ? null : new Highlight[]{h});
                    }
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    /** A finger moved by (dx, dy) since the last event. */
    protected void onDrag(float dx, float dy, MotionEvent event) {
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
