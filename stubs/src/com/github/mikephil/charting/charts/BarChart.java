/*
 * Stand-in for MPAndroidChart 3.1.0's com.github.mikephil.charting.charts.BarChart, which the registry does
 * not serve, with only the member this app adds to BarLineChartBase and Chart: setDrawBarShadow. It draws each
 * IBarDataSet's entries as bars of BarData's width (in x units) centred on their x, from 0 to their y, in the
 * set's colour, with the value texts (through the set's value formatter) when on; the x range is widened by
 * half a bar on each side.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.MPPointF;

public class BarChart extends BarLineChartBase<BarData> {

    private boolean drawBarShadow;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    @Override
    protected float[] xRange() {
        float half = mData.getBarWidth() / 2f;
        return new float[]{mData.getXMin() - half, mData.getXMax() + half};
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                MPPointF topLeft = mLeftAxisTransformer.getPixelForValues(e.getX() - half, Math.max(e.getY(), 0f));
                MPPointF bottomRight = mLeftAxisTransformer.getPixelForValues(e.getX() + half, Math.min(e.getY(), 0f));
                if (drawBarShadow) {
                    mRenderPaint.setStyle(Paint.Style.FILL);
                    mRenderPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(topLeft.x, mViewPortHandler.contentTop(), bottomRight.x,
                            mViewPortHandler.contentBottom(), mRenderPaint);
                }
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(set.getColor(i));
                canvas.drawRect(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y, mRenderPaint);
                if (set.isDrawValuesEnabled()) {
                    String text = valueText(set, e);
                    if (text != null) {
                        mValuePaint.setTextAlign(Paint.Align.CENTER);
                        mValuePaint.setTextSize(set.getValueTextSize() * mDensity);
                        mValuePaint.setColor(set.getValueTextColor(i));
                        canvas.drawText(text, (topLeft.x + bottomRight.x) / 2f, topLeft.y - 4f * mDensity, mValuePaint);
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
        float half = mData.getBarWidth() / 2f;
        for (Highlight h : mIndicesToHighlight) {
            Entry e = entryFor(h);
            if (e == null) {
                continue;
            }
            MPPointF topLeft = mLeftAxisTransformer.getPixelForValues(e.getX() - half, Math.max(e.getY(), 0f));
            MPPointF bottomRight = mLeftAxisTransformer.getPixelForValues(e.getX() + half, Math.min(e.getY(), 0f));
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(Color.argb(120, 0, 0, 0));
            canvas.drawRect(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y, mRenderPaint);
        }
    }
}
