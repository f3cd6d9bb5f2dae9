/*
 * Stand-in for MPAndroidChart 3.1.0's com.github.mikephil.charting.data.PieEntry, which the registry does
 * not serve, with only the members this app uses: PieEntry(value, label); getValue and getLabel are what the
 * stand-in PieChart draws.
 */
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    private final String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return label;
    }
}
