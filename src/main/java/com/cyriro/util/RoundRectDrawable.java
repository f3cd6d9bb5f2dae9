package com.cyriro.util;

import android.graphics.drawable.ColorDrawable;

/**
 * A background of one colour for popups and dialogs whose content draws the rounded card itself.
 */
public class RoundRectDrawable extends ColorDrawable {

    public RoundRectDrawable(int color) {
        super(color);
    }
}
