/*
 * Stand-in for MPAndroidChart 3.1.0's com.github.mikephil.charting.data.BarDataSet, which the registry does
 * not serve, with only the members this app calls (BarDataSet(values, label); colour, form size and width and
 * setDrawValues come from DataSet).
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }
}
