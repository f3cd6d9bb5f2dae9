/*
 * Stand-in for MPAndroidChart 3.1.0's com.github.mikephil.charting.components.ComponentBase, which the
 * registry does not serve: the common part of the axes, the legend and the description, with the members this
 * app calls on them (enabled, textSize in sp, textColor).
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {

    private boolean enabled = true;
    private float textSize = 10f;
    private int textColor = Color.BLACK;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        textColor = color;
    }
}
