/*
 * Stand-in for MPAndroidChart 3.1.0's com.github.mikephil.charting.highlight.Highlight, which the registry
 * does not serve. The app passes it to MarkerView.refreshContent and to Chart.highlightValues; it names one
 * highlighted value: its x (for a pie chart, the entry's index), its y, and its data set's index.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final float x;
    private final float y;
    private final int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
