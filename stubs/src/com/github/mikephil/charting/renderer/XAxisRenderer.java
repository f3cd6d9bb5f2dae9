/*
 * Stand-in for MPAndroidChart 3.1.0's com.github.mikephil.charting.renderer.XAxisRenderer, which the registry
 * does not serve, with only the members this app uses: the constructor, the label paint mAxisLabelPaint and
 * drawLabel, which a subclass overrides. The stand-in BarLineChartBase draws the x axis labels through
 * renderAxisLabels: each label value goes through the axis's formatter (AxisBase.getFormattedLabel), is
 * placed by the Transformer and drawn with drawLabel, centred below the content (anchor 0.5, 0); a null
 * label is skipped.
 */
package com.github.mikephil.charting.renderer;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer {

    protected ViewPortHandler mViewPortHandler;
    protected XAxis mXAxis;
    protected Transformer mTrans;
    protected Paint mAxisLabelPaint;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /** Draws every x label that falls inside the content, below it (offset pixels down). */
    public void renderAxisLabels(Canvas c, float offset) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize() * Resources.getSystem().getDisplayMetrics().scaledDensity);
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        float[] positions = mXAxis.isCenterAxisLabelsEnabled() ? mXAxis.mCenteredEntries : mXAxis.mEntries;
        MPPointF anchor = new MPPointF(0.5f, 0f);
        float y = mViewPortHandler.contentBottom() + offset;
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            float x = mTrans.getPixelForValues(positions[i], 0f).x;
            String label = mViewPortHandler.isInBoundsX(x) ? mXAxis.getFormattedLabel(i) : null;
            if (label != null) {
                drawLabel(c, label, x, y, anchor, 0f);
            }
        }
    }

    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        Utils.drawXAxisValue(c, formattedLabel, x, y, mAxisLabelPaint, anchor, angleDegrees);
    }
}
