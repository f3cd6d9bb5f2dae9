/*
 * Stand-in for MPAndroidChart 3.1.0's com.github.mikephil.charting.components.XAxis, which the registry does
 * not serve, with only the members this app calls: its position (the one the app uses, BOTTOM, is where the
 * stand-in charts draw it); the rest is AxisBase's.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
