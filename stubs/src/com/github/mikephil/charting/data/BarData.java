/*
 * Stand-in for MPAndroidChart 3.1.0's com.github.mikephil.charting.data.BarData, which the registry does not
 * serve, with only the members this app calls: the two constructors, barWidth (in x units, default 0.85) and
 * groupBars, which moves the bars of each x index side by side: group i starts at fromX + i * (group width),
 * and within it set j's bar is centred at barSpace / 2 + j * (barWidth + barSpace) + barWidth / 2.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {

    private float barWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    public BarData(IBarDataSet... dataSets) {
        super(dataSets);
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int sets = mDataSets.size();
        if (sets <= 1) {
            return;
        }
        int groups = 0;
        for (IBarDataSet set : mDataSets) {
            groups = Math.max(groups, set.getEntryCount());
        }
        float groupWidth = (barWidth + barSpace) * sets + groupSpace;
        for (int i = 0; i < groups; i++) {
            float start = fromX + i * groupWidth + groupSpace / 2f;
            for (int j = 0; j < sets; j++) {
                IBarDataSet set = mDataSets.get(j);
                if (i < set.getEntryCount()) {
                    set.getEntryForIndex(i).setX(start + barSpace / 2f + j * (barWidth + barSpace) + barWidth / 2f);
                }
            }
        }
        notifyDataChanged();
    }
}
