package com.cyriro.drawable;

import android.graphics.drawable.ColorDrawable;

/**
 * A window background of one colour (transparent for the dialogs that draw their own card).
 */
public class ColorBackgroundDrawable extends ColorDrawable {

    public ColorBackgroundDrawable(int color) {
        super(color);
    }
}
