/*
 * Stand-in for MPAndroidChart 3.1.0's com.github.mikephil.charting.formatter.ValueFormatter, which the
 * registry does not serve, with only the members this app overrides. The stand-in charts call getAxisLabel for
 * each axis label they draw (AxisBase.getFormattedLabel) and getFormattedValue for each value text; by
 * default getAxisLabel hands on to getFormattedValue, which gives the value with one decimal.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.util.Locale;

public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.format(Locale.US, "%.1f", value);
    }

    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
