package com.valrevan.immediateposition.map.baidu.clusterutil.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class SquareTextView extends TextView {

  /**
   * Vertical padding to make the view square. Only one of verticalOffset / horizontalOffset will
   * be nonzero.
   */
  private int verticalOffset = 0;

  /**
   * Horizontal padding to make the view square. Only one of verticalOffset / horizontalOffset
   * will be nonzero.
   */
  private int horizontalOffset = 0;

  public SquareTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public SquareTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SquareTextView(Context context) {
    super(context);
  }

  @Override
  public void draw(Canvas canvas) {
    canvas.translate(horizontalOffset / 2, verticalOffset / 2);
    super.draw(canvas);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    final int dimension = Math.max(getMeasuredWidth(), getMeasuredHeight());
    if (getMeasuredWidth() > getMeasuredHeight()) {
      verticalOffset = (getMeasuredWidth() - getMeasuredHeight());
      horizontalOffset = 0;
    } else {
      verticalOffset = 0;
      horizontalOffset = (getMeasuredHeight() - getMeasuredWidth());
    }
    setMeasuredDimension(dimension, dimension);
  }
}
