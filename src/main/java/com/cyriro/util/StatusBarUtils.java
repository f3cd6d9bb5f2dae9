package com.cyriro.util;

import android.app.Activity;
import android.util.TypedValue;

/**
 * desc   : 状态栏颜色；color为null时取主题的colorPrimaryDark
 */
public class StatusBarUtils {

    public static void setColor(Activity activity, Integer color) {
        if (color == null) {
            TypedValue value = new TypedValue();
            activity.getTheme().resolveAttribute(android.R.attr.colorPrimaryDark, value, true);
            color = value.data;
        }
        activity.getWindow().setStatusBarColor(color);
    }
}
