/*
 * Stand-in for MPAndroidChart 3.1.0's com.github.mikephil.charting.charts.PieChart, which the registry does
 * not serve, with only the members this app calls (through its MyPieChart): percent values, hole (on, colour,
 * radius in % of the pie), transparent circle (colour, alpha, radius), centre text and whether to draw it,
 * rotation angle and rotation by touch, entry labels; the rest is Chart's. It draws the PieData's one set: a
 * slice per PieEntry in the set's colours from the rotation angle clockwise, the highlighted slice pushed out
 * by the selection shift, the value texts (the set's value formatter's getFormattedValue of the value, or of
 * its percentage with percent values on) inside or, with ValuePosition.OUTSIDE_SLICE, outside on a value
 * line, the entry labels, the hole and the centre text.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;
import java.util.Locale;

public class PieChart extends Chart<PieData> {

    private boolean usePercentValues;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadius = 55f;
    private CharSequence centerText = "";
    private boolean drawCenterText = true;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean drawEntryLabels = true;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBox = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public float getHoleRadius() {
        return holeRadius;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public float getTransparentCircleRadius() {
        return transparentCircleRadius;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterText(CharSequence text) {
        centerText = text != null ? text : "";
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = ((angle % 360f) + 360f) % 360f;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    // ---- drawing ----

    @Override
    protected void calculateOffsets(float left, float top, float right, float bottom) {
        float pad = 4f * mDensity;
        mViewPortHandler.restrainViewPort(left + pad, top + pad, right + pad, bottom + pad);
        float shift = set() != null ? set().getSelectionShift() * mDensity : 0f;
        float outside = hasOutsideValues() ? 24f * mDensity : 0f;
        float radius = Math.max(0f, Math.min(mViewPortHandler.contentWidth(), mViewPortHandler.contentHeight()) / 2f
                - shift - outside);
        float cx = (mViewPortHandler.contentLeft() + mViewPortHandler.contentRight()) / 2f;
        float cy = (mViewPortHandler.contentTop() + mViewPortHandler.contentBottom()) / 2f;
        circleBox.set(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    private PieDataSet set() {
        return mData == null ? null : mData.getDataSetByIndex(0);
    }

    private boolean hasOutsideValues() {
        PieDataSet set = set();
        return set != null && (set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE
                || set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE);
    }

    private float total() {
        float total = 0f;
        PieDataSet set = set();
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getValue());
        }
        return total;
    }

    private int highlightedIndex() {
        if (mIndicesToHighlight == null) {
            return -1;
        }
        return (int) mIndicesToHighlight[0].getX();
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = set();
        if (set == null) {
            return;
        }
        float total = total();
        if (total <= 0f) {
            return;
        }
        float radius = circleBox.width() / 2f;
        float cx = circleBox.centerX();
        float cy = circleBox.centerY();
        int selected = highlightedIndex();
        float angle = rotationAngle;
        slicePaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f;
            float gap = Math.min(sweep / 2f, set.getSliceSpace());
            RectF box = circleBox;
            if (i == selected) {
                float mid = (float) Math.toRadians(angle + sweep / 2f);
                float shift = set.getSelectionShift() * mDensity;
                box = new RectF(circleBox);
                box.offset((float) Math.cos(mid) * shift, (float) Math.sin(mid) * shift);
            }
            slicePaint.setColor(set.getColor(i));
            canvas.drawArc(box, angle + gap / 2f, sweep - gap, true, slicePaint);
            angle += sweep;
        }
        if (drawHole && holeRadius > 0f) {
            if (transparentCircleRadius > holeRadius) {
                slicePaint.setColor(transparentCircleColor);
                slicePaint.setAlpha(transparentCircleAlpha);
                canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, slicePaint);
            }
            slicePaint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, slicePaint);
        }
        drawValues(canvas, set, total, radius, cx, cy);
        if (drawHole && drawCenterText && centerText.length() > 0) {
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setTextSize(12f * mDensity);
            canvas.drawText(centerText.toString(), cx, cy + mTextPaint.getTextSize() / 3f, mTextPaint);
        }
    }

    private void drawValues(Canvas canvas, PieDataSet set, float total, float radius, float cx, float cy) {
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(set.getValueTextSize() * mDensity);
        Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setStyle(Paint.Style.STROKE);
        line.setColor(set.getValueLineColor());
        float angle = rotationAngle;
        float inner = drawHole ? radius * holeRadius / 100f : 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getValue()) / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            angle += sweep;
            String value = null;
            if (set.isDrawValuesEnabled()) {
                float shown = usePercentValues ? Math.abs(e.getValue()) / total * 100f : e.getValue();
                value = set.getValueFormatter() != null ? set.getValueFormatter().getFormattedValue(shown)
                        : String.format(Locale.US, "%.1f", shown);
            }
            String label = drawEntryLabels ? e.getLabel() : null;
            boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
            float x;
            float y;
            if (outside) {
                float r1 = radius * set.getValueLinePart1OffsetPercentage() / 100f;
                float r2 = radius * (1f + set.getValueLinePart1Length() * 0.3f);
                float sx = cx + (float) Math.cos(mid) * r1;
                float sy = cy + (float) Math.sin(mid) * r1;
                float ex = cx + (float) Math.cos(mid) * r2;
                float ey = cy + (float) Math.sin(mid) * r2;
                float tail = radius * set.getValueLinePart2Length() * 0.3f * (Math.cos(mid) >= 0 ? 1f : -1f);
                if (value != null || label != null) {
                    canvas.drawLine(sx, sy, ex, ey, line);
                    canvas.drawLine(ex, ey, ex + tail, ey, line);
                }
                x = ex + tail + (tail >= 0 ? 1f : -1f) * 2f * mDensity;
                y = ey;
                text.setTextAlign(tail >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
            } else {
                float r = (radius + inner) / 2f;
                x = cx + (float) Math.cos(mid) * r;
                y = cy + (float) Math.sin(mid) * r;
                text.setTextAlign(Paint.Align.CENTER);
            }
            if (value != null) {
                text.setColor(set.getValueTextColor(i));
                canvas.drawText(value, x, y, text);
                y += text.getTextSize();
            }
            if (label != null) {
                text.setColor(Color.WHITE);
                canvas.drawText(label, x, y, text);
            }
        }
    }

    @Override
    protected void legendEntries(List<String> labels, List<Integer> colors) {
        PieDataSet set = set();
        for (int i = 0; set != null && i < set.getEntryCount(); i++) {
            labels.add(set.getEntryForIndex(i).getLabel());
            colors.add(set.getColor(i));
        }
    }

    // ---- touch and highlighting ----

    @Override
    protected void onDrag(float dx, float dy, MotionEvent event) {
        if (!rotationEnabled || circleBox.isEmpty()) {
            return;
        }
        float x = event.getX();
        float y = event.getY();
        double now = Math.toDegrees(Math.atan2(y - circleBox.centerY(), x - circleBox.centerX()));
        double before = Math.toDegrees(Math.atan2(y - dy - circleBox.centerY(), x - dx - circleBox.centerX()));
        setRotationAngle(rotationAngle + (float) (now - before));
        invalidate();
    }

    @Override
    protected Highlight highlightAt(float x, float y) {
        PieDataSet set = set();
        if (set == null || circleBox.isEmpty()) {
            return null;
        }
        float dx = x - circleBox.centerX();
        float dy = y - circleBox.centerY();
        if (Math.hypot(dx, dy) > circleBox.width() / 2f) {
            return null;
        }
        float touchAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float relative = (((touchAngle - rotationAngle) % 360f) + 360f) % 360f;
        float total = total();
        float angle = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            angle += Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f;
            if (relative <= angle) {
                return new Highlight(i, set.getEntryForIndex(i).getValue(), 0);
            }
        }
        return null;
    }

    @Override
    protected Entry entryFor(Highlight h) {
        PieDataSet set = set();
        int index = (int) h.getX();
        return set == null || index < 0 || index >= set.getEntryCount() ? null : set.getEntryForIndex(index);
    }

    @Override
    protected MPPointF markerPosition(Highlight h, Entry e) {
        PieDataSet set = set();
        float total = total();
        float angle = rotationAngle;
        int index = (int) h.getX();
        for (int i = 0; i < index; i++) {
            angle += Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f;
        }
        angle += Math.abs(set.getEntryForIndex(index).getValue()) / total * 180f;
        double mid = Math.toRadians(angle);
        float r = circleBox.width() / 2f * 0.75f;
        return new MPPointF(circleBox.centerX() + (float) Math.cos(mid) * r,
                circleBox.centerY() + (float) Math.sin(mid) * r);
    }
}
