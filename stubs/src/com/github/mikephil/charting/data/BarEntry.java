/*
 * Stand-in for MPAndroidChart 3.1.0's com.github.mikephil.charting.data.BarEntry, which the registry does
 * not serve, with only the member this app uses: BarEntry(x, y), a bar at x of height y.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
