/*
 * Stand-in for MPAndroidChart 3.1.0's com.github.mikephil.charting.data.Entry, which the registry does not
 * serve, with only the members this app uses: Entry(x, y), getX(), getY() (setX is used by BarData.groupBars).
 */
package com.github.mikephil.charting.data;

public class Entry {

    private float x;
    private float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }
}
