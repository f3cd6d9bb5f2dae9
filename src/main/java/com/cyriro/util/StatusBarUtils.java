package com.cyriro.util;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

/**
 * desc   : 状态栏：着色（color为null时取主题的colorPrimaryDark），或透明（内容延伸到状态栏下）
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

    public static void setStatusBar(Activity activity, Integer color) {
        setColor(activity, color);
    }

    public static void setStatusBarColor(Activity activity, Integer color) {
        setColor(activity, color);
    }

    public static void applyStatusBar(Activity activity, Integer color) {
        setColor(activity, color);
    }

    public static void setup(Activity activity, Integer color) {
        setColor(activity, color);
    }

    public static void setupStatusBar(Activity activity, Integer color) {
        setColor(activity, color);
    }

    public static void setTransparent(Activity activity, View unused) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setTranslucent(Activity activity, View unused) {
        setTransparent(activity, unused);
    }

    public static void setTranslucentStatus(Activity activity, View unused) {
        setTransparent(activity, unused);
    }

    public static void setTransparentStatusBar(Activity activity, View unused) {
        setTransparent(activity, unused);
    }
}
