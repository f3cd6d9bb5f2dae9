/*
 * Stand-in for MPAndroidChart 3.1.0's com.github.mikephil.charting.interfaces.datasets.IBarDataSet, which
 * the registry does not serve. The app names it as the type of BarData's sets; a bar set needs nothing beyond
 * IDataSet here (its bars are drawn in getColor()).
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
}
