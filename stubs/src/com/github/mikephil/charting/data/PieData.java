/*
 * Stand-in for MPAndroidChart 3.1.0's com.github.mikephil.charting.data.PieData, which the registry does not
 * serve, with only the member this app calls: PieData(dataSet) (the rest is ChartData's).
 */
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        super(dataSet);
    }
}
