/*
 * Stand-in for MPAndroidChart 3.1.0's com.github.mikephil.charting.formatter.IFillFormatter, which the
 * registry does not serve, with only the member this app implements: the y value a filled line is filled
 * down (or up) to. The stand-in LineChart calls it when it draws a set with filling on.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public interface IFillFormatter {
    float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider);
}
