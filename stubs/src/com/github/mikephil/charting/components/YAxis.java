/*
 * Stand-in for MPAndroidChart 3.1.0's com.github.mikephil.charting.components.YAxis, which the registry does
 * not serve, with only the members this app calls: AxisDependency (LEFT, RIGHT), the label position (the app
 * uses OUTSIDE_CHART, where the stand-in charts draw the labels) and the zero line colour; the rest is
 * AxisBase's.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT,
        RIGHT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    private final AxisDependency axisDependency;
    private YAxisLabelPosition labelPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private int zeroLineColor = Color.GRAY;

    public YAxis(AxisDependency axisDependency) {
        this.axisDependency = axisDependency;
    }

    public AxisDependency getAxisDependency() {
        return axisDependency;
    }

    public void setPosition(YAxisLabelPosition position) {
        labelPosition = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return labelPosition;
    }

    public int getZeroLineColor() {
        return zeroLineColor;
    }

    public void setZeroLineColor(int color) {
        zeroLineColor = color;
    }
}
