/*
 * Stand-in for MPAndroidChart 3.1.0's com.github.mikephil.charting.data.LineData, which the registry does not
 * serve, with only the members this app calls: the two constructors (the rest is ChartData's).
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData<ILineDataSet> {

    public LineData(List<ILineDataSet> dataSets) {
        super(dataSets);
    }

    public LineData(ILineDataSet... dataSets) {
        super(dataSets);
    }
}
