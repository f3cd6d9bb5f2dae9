/*
 * Draws one filled circle in the blue_bar color at a fixed center of (100,100). Its radius can be
 * changed at runtime, which redraws the view.
 */
package com.valrevan.immediateposition.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import net.velvarex.R;

public class FenceCircleView extends View {
    float radius = 100;  // 半径
    float centerX = 100; // 圆心x坐标
    float centerY = 100;  // 圆心y坐标
    Paint paint;

    public FenceCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.blue_bar));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        // invalidate schedules onDraw so the new radius appears.
        this.radius = radius;
        invalidate();
    }

    public void setColor(int color) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The center stays at (100,100) whatever the view's size.
        canvas.drawCircle(centerX, centerY, radius, paint);
    }
}
