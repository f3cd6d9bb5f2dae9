/*
 * Stand-in for MPAndroidChart 3.1.0's com.github.mikephil.charting.animation.Easing, which the registry does
 * not serve, with only the members this app uses: the EasingFunction type and the Linear and EaseInOutQuad
 * curves (a chart's animateX/animateY keeps the curve it is given).
 */
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public interface EasingFunction extends TimeInterpolator {
        @Override
        float getInterpolation(float input);
    }

    public static final EasingFunction Linear = input -> input;

    public static final EasingFunction EaseInOutQuad = input -> {
        float t = input * 2f;
        if (t < 1f) {
            return 0.5f * t * t;
        }
        t -= 1f;
        return -0.5f * (t * (t - 2f) - 1f);
    };
}
