/*
 * Paints a block filled with a horizontal gradient whose bottom edge bows down in a curve. The
 * constructor reads the arc height and the two colors from attributes. onMeasure takes the size
 * only from exact specs, and onSizeChanged rebuilds the gradient across the measured width. onDraw
 * fills a rectangle down to the arc start, then a quadratic curve below it.
 */
package com.valrevan.immediateposition.ui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import net.velvarex.R;

public class ArcView extends View {

    /**
     * Reused on every draw.
     */
    private Rect clipRect = new Rect(0, 0, 0, 0);
    private Path arcPath = new Path();
    private int arcHeight;
    private int startColor;
    private int endColor;
    private Paint paint;
    private LinearGradient gradient;
    private int width;
    private int height;

    public ArcView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ArcView);
        // An arc height of 0 gives a plain rectangle; endColor falls back to startColor, giving a
        // flat fill.
        arcHeight = array.getDimensionPixelSize(R.styleable.ArcView_arcHeight, 0);
        startColor = array.getColor(R.styleable.ArcView_startColor, Color.parseColor("#303F9F"));
        endColor = array.getColor(R.styleable.ArcView_endColor, startColor);
        paint = new Paint();
        paint.setAntiAlias(true);
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        // Once onSizeChanged installs the shader, the gradient replaces this color in the fill.
        paint.setColor(startColor);
        clipRect.set(0, 0, width, height - arcHeight);
        canvas.drawRect(clipRect, paint);
        arcPath.reset();
        arcPath.moveTo(0, height - arcHeight);
        // The control point sits at the bottom center. With width 400, height 200 and arcHeight
        // 40, the rectangle ends at y=160 and the curve's midpoint reaches
        // 0.25*160+0.5*200+0.25*160=180, half the arc height below the rectangle.
        arcPath.quadTo(width >> 1, height, width, height - arcHeight);
        canvas.drawPath(arcPath, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Non-exact specs keep the previous size, which starts at 0.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient runs from x=0 to the measured width; CLAMP repeats the edge colors beyond
        // it.
        gradient = new LinearGradient(0, 0, getMeasuredWidth(), 0, startColor, endColor, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
    }
}
