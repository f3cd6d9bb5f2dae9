/*
 * Stand-in for MPAndroidChart 3.1.0's com.github.mikephil.charting.charts.LineChart, which the registry does
 * not serve. The app calls only what BarLineChartBase and Chart have (and names it as a View in its layouts);
 * here it draws each ILineDataSet: the line (straight, or a horizontal bezier with the set's intensity) in its
 * colour and width, the filling down to its IFillFormatter's position (the left axis minimum without one), the
 * circles, the value texts (through the set's value formatter), and the highlight lines. It is the
 * LineDataProvider handed to the fill formatters.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;

public class LineChart extends BarLineChartBase<LineData> implements LineDataProvider {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (ILineDataSet set : mData.getDataSets()) {
            int count = set.getEntryCount();
            if (count == 0) {
                continue;
            }
            float[] px = new float[count];
            float[] py = new float[count];
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                MPPointF p = mLeftAxisTransformer.getPixelForValues(e.getX(), e.getY());
                px[i] = p.x;
                py[i] = p.y;
            }
            Path line = new Path();
            line.moveTo(px[0], py[0]);
            for (int i = 1; i < count; i++) {
                if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                    float cx = px[i - 1] + (px[i] - px[i - 1]) * set.getCubicIntensity() * 2.5f;
                    float cx2 = px[i] - (px[i] - px[i - 1]) * set.getCubicIntensity() * 2.5f;
                    line.cubicTo(cx, py[i - 1], cx2, py[i], px[i], py[i]);
                } else {
                    line.lineTo(px[i], py[i]);
                }
            }
            if (set.isDrawFilledEnabled()) {
                float fillValue = set.getFillFormatter() != null
                        ? set.getFillFormatter().getFillLinePosition(set, this)
                        : mAxisLeft.getAxisMinimum();
                float fillY = mLeftAxisTransformer.getPixelForValues(0f, fillValue).y;
                Path fill = new Path(line);
                fill.lineTo(px[count - 1], fillY);
                fill.lineTo(px[0], fillY);
                fill.close();
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(set.getFillColor());
                mRenderPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, mRenderPaint);
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setColor(set.getColor());
            mRenderPaint.setStrokeWidth(set.getLineWidth() * mDensity);
            canvas.drawPath(line, mRenderPaint);
            if (set.isDrawCirclesEnabled()) {
                mRenderPaint.setStyle(Paint.Style.FILL);
                float radius = set.getCircleRadius() * mDensity;
                for (int i = 0; i < count; i++) {
                    mRenderPaint.setColor(set.getCircleColor(i));
                    canvas.drawCircle(px[i], py[i], radius, mRenderPaint);
                    if (set.isDrawCircleHoleEnabled()) {
                        mRenderPaint.setColor(Color.WHITE);
                        canvas.drawCircle(px[i], py[i], radius / 2f, mRenderPaint);
                    }
                }
            }
            if (set.isDrawValuesEnabled()) {
                mValuePaint.setTextAlign(Paint.Align.CENTER);
                mValuePaint.setTextSize(set.getValueTextSize() * mDensity);
                for (int i = 0; i < count; i++) {
                    String text = valueText(set, set.getEntryForIndex(i));
                    if (text != null) {
                        mValuePaint.setColor(set.getValueTextColor(i));
                        canvas.drawText(text, px[i], py[i] - 6f * mDensity, mValuePaint);
                    }
                }
            }
        }
    }

    @Override
    protected void drawHighlights(Canvas canvas) {
        if (mIndicesToHighlight == null) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            ILineDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
            Entry e = entryFor(h);
            if (set == null || e == null || !set.isHighlightEnabled()) {
                continue;
            }
            MPPointF p = mLeftAxisTransformer.getPixelForValues(e.getX(), e.getY());
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(mDensity);
            mRenderPaint.setColor(set.getHighLightColor());
            canvas.drawLine(p.x, mViewPortHandler.contentTop(), p.x, mViewPortHandler.contentBottom(), mRenderPaint);
            if (set.isHorizontalHighlightIndicatorEnabled()) {
                canvas.drawLine(mViewPortHandler.contentLeft(), p.y, mViewPortHandler.contentRight(), p.y, mRenderPaint);
            }
        }
    }
}
