package com.valrevan.immediateposition.map.baidu.clusterutil.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevan.immediateposition.R;

public class ClusterIconGenerator {

  private final Context context;

  private RotationLayout rotationLayout;
  private ViewGroup rootView;
  private View customView;
  private TextView textView;

  private int rotation;

  public ClusterIconGenerator(Context context) {
    this.context = context;
    rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_cluster_icon, null);
    rotationLayout = (RotationLayout) rootView.getChildAt(0);
    textView = (TextView) rotationLayout.findViewById(R.id.text);
    setStyle(1);
  }

  /**
   * Creates a styled bitmap generated from the {@link ClusterIconGenerator}.
   */
  public Bitmap renderBitmap() {
    int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    rootView.measure(measureSpec, measureSpec);

    int measuredWidth = rootView.getMeasuredWidth();
    int measuredHeight = rootView.getMeasuredHeight();
    rootView.layout(0, 0, measuredWidth, measuredHeight);

    if (rotation == 1 || rotation == 3) {
      // width + height are inverted
      int tmp = measuredWidth;
      measuredWidth = measuredHeight;
      measuredHeight = tmp;
    }

    Bitmap r = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
    r.eraseColor(Color.TRANSPARENT);
    Canvas canvas = new Canvas(r);
    switch (rotation) {
      case 0: // no rotation
        break;
      case 1: // 90° CW
        canvas.translate(measuredWidth, 0);
        canvas.rotate(90);
        break;
      case 2: // 180°
        canvas.rotate(180, measuredWidth / 2, measuredHeight / 2);
        break;
      default: // 270° CW
        canvas.translate(0, measuredHeight);
        canvas.rotate(270);
        break;
    }
    rootView.draw(canvas);
    return r;
  }

  /**
   * Sets the text content and renders the bitmap.
   */
  public Bitmap createIcon(String text) {
    if (textView != null) {
      textView.setText(text);
    }
    return renderBitmap();
  }

  /**
   * Sets the Drawable to use as a background for shapes generated from this factory.
   */
  public void setBackground(Drawable background) {
    rootView.setBackgroundDrawable(background);
    if (background != null) {
      final Rect rect = new Rect();
      background.getPadding(rect);
      rootView.setPadding(rect.left, rect.top, rect.right, rect.bottom);
    } else {
      rootView.setPadding(0, 0, 0, 0);
    }
  }

  /**
   * Sets the custom view for this factory, removing any currently-set view.
   */
  public void setCustomView(View view) {
    rotationLayout.removeAllViews();
    rotationLayout.addView(view);
    customView = view;
    View foundTextView = rotationLayout.findViewById(R.id.text);
    textView = (foundTextView instanceof TextView) ? (TextView) foundTextView : null;
  }

  /**
   * Sets the style by its style number.
   */
  public void setStyle(int styleId) {
    applyTextAppearance(context, resolveStyleRes(styleId));
  }

  /**
   * Sets the style by specifying an equivalent Android resource integer (e.g. from xml).
   */
  public void setStyleResource(int styleResId) {
    applyTextAppearance(context, styleResId);
  }

  /**
   * Sets the text appearance of the shapes generated from this factory.
   */
  public void applyTextAppearance(Context context, int contentTextAppearance) {
    if (textView != null) {
      textView.setTextAppearance(context, contentTextAppearance);
    }
  }

  /**
   * 文字样式
   *
   * @param styleId 样式编号
   * @return StyleRes
   */
  private static int resolveStyleRes(int styleId) {
    int styleResId;
    switch (styleId) {
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
        styleResId = R.style.ClusterIconText_Light;
        break;
      case 1:
      case 2:
      default:
        styleResId = R.style.ClusterIconText_Dark;
        break;
    }
    return styleResId;
  }

}
