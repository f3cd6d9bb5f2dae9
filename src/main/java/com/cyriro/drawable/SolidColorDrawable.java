package com.cyriro.drawable;

import android.graphics.drawable.ColorDrawable;

/**
 * A drawable filled with one colour (a dialog window's background).
 */
public class SolidColorDrawable extends ColorDrawable {

    public SolidColorDrawable(int color) {
        super(color);
    }
}
