/*
 * Stand-in for MPAndroidChart 3.1.0's com.github.mikephil.charting.components.Legend, which the registry does
 * not serve, with only the members this app calls: its alignment and orientation (with the constants the app
 * uses), setDrawInside, and what ComponentBase has. While enabled, the stand-in charts draw one colour square
 * and label per data set along their bottom edge.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendVerticalAlignment {
        TOP
    }

    public enum LegendHorizontalAlignment {
        RIGHT
    }

    public enum LegendOrientation {
        VERTICAL
    }

    private LegendVerticalAlignment verticalAlignment;
    private LegendHorizontalAlignment horizontalAlignment;
    private LegendOrientation orientation;
    private boolean drawInside;

    public LegendVerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        verticalAlignment = alignment;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        horizontalAlignment = alignment;
    }

    public LegendOrientation getOrientation() {
        return orientation;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    public void setDrawInside(boolean drawInside) {
        this.drawInside = drawInside;
    }

    public boolean isDrawInsideEnabled() {
        return drawInside;
    }
}
