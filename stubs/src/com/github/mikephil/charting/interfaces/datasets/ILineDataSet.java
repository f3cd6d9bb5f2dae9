/*
 * Stand-in for MPAndroidChart 3.1.0's com.github.mikephil.charting.interfaces.datasets.ILineDataSet, which
 * the registry does not serve. The app names it (LineData's sets, IFillFormatter); its members are what the
 * stand-in LineChart reads to draw a line.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;

public interface ILineDataSet extends IDataSet<Entry> {

    float getLineWidth();

    LineDataSet.Mode getMode();

    float getCubicIntensity();

    boolean isDrawFilledEnabled();

    int getFillColor();

    int getFillAlpha();

    IFillFormatter getFillFormatter();

    boolean isDrawCirclesEnabled();

    float getCircleRadius();

    int getCircleColor(int index);

    boolean isDrawCircleHoleEnabled();

    int getHighLightColor();

    boolean isHorizontalHighlightIndicatorEnabled();
}
