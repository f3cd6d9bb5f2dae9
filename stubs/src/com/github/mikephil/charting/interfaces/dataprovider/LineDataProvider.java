/*
 * Stand-in for MPAndroidChart 3.1.0's com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider,
 * which the registry does not serve. The app names it in IFillFormatter.getFillLinePosition; the stand-in
 * LineChart is the provider handed there.
 */
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.LineData;

public interface LineDataProvider {
    LineData getLineData();
}
