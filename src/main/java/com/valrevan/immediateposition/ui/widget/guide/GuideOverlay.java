package com.valrevan.immediateposition.ui.widget.guide;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 新手引导蒙层：盖住整个窗口，把目标视图周围挖空高亮，并把提示视图放在目标的上、下、左或右侧。
 * 点击任意处关闭并回调 OnDismissListener。
 */
public class GuideOverlay extends FrameLayout {

    public enum GuideAlignment {
        TOP, BOTTOM, LEFT, RIGHT
    }

    public enum GuideShape {
        RECTANGULAR, CIRCULAR
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF hole = new RectF();
    private GuideBuilder builder;

    private GuideOverlay(Context context) {
        super(context);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        dimPaint.setColor(Color.parseColor("#99000000"));
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setOnClickListener(v -> dismiss());
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** 加到窗口最上层 */
    public void show() {
        Activity activity = findActivity(getContext());
        if (activity == null || builder.target == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.content != null) {
            if (builder.content.getParent() instanceof ViewGroup) {
                ((ViewGroup) builder.content.getParent()).removeView(builder.content);
            }
            addView(builder.content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        post(this::placeContent);
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
            if (builder.dismissListener != null) {
                builder.dismissListener.onDismiss();
            }
        }
    }

    private void computeHole() {
        Rect target = new Rect();
        builder.target.getGlobalVisibleRect(target);
        int[] self = new int[2];
        getLocationOnScreen(self);
        hole.set(target.left - self[0] - builder.padding, target.top - self[1] - builder.padding,
                target.right - self[0] + builder.padding, target.bottom - self[1] + builder.padding);
    }

    private void placeContent() {
        computeHole();
        if (builder.content != null) {
            View content = builder.content;
            int w = content.getWidth();
            int h = content.getHeight();
            float x;
            float y;
            switch (builder.alignment) {
                case TOP:
                    x = hole.left;
                    y = hole.top - h - builder.verticalMargin;
                    break;
                case LEFT:
                    x = hole.left - w - builder.horizontalMargin;
                    y = hole.top;
                    break;
                case RIGHT:
                    x = hole.right + builder.horizontalMargin;
                    y = hole.top;
                    break;
                case BOTTOM:
                default:
                    x = hole.left;
                    y = hole.bottom + builder.verticalMargin;
                    break;
            }
            content.setX(Math.max(0, x + builder.offsetX));
            content.setY(Math.max(0, y + builder.offsetY));
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
        if (builder.shape == GuideShape.CIRCULAR) {
            canvas.drawCircle(hole.centerX(), hole.centerY(), Math.max(hole.width(), hole.height()) / 2, clearPaint);
        } else {
            canvas.drawRoundRect(hole, builder.cornerRadius, builder.cornerRadius, clearPaint);
        }
        super.dispatchDraw(canvas);
    }

    public static class GuideBuilder {
        private final Context context;
        private View target;
        private View content;
        private int offsetX;
        private int offsetY;
        private int padding;
        private int verticalMargin;
        private int horizontalMargin;
        private int cornerRadius;
        private GuideAlignment alignment = GuideAlignment.BOTTOM;
        private GuideShape shape = GuideShape.RECTANGULAR;
        private OnDismissListener dismissListener;

        private GuideBuilder(Context context) {
            this.context = context;
        }

        public static GuideBuilder with(Context context) {
            return new GuideBuilder(context);
        }

        public GuideBuilder setTarget(View target) {
            this.target = target;
            return this;
        }

        public GuideBuilder setTargetView(View target) {
            return setTarget(target);
        }

        public GuideBuilder setContentView(View content) {
            this.content = content;
            return this;
        }

        public GuideBuilder setTipView(View content) {
            return setContentView(content);
        }

        public GuideBuilder setOffset(int x, int y) {
            this.offsetX = x;
            this.offsetY = y;
            return this;
        }

        public GuideBuilder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public GuideBuilder setVerticalMargin(int margin) {
            this.verticalMargin = margin;
            return this;
        }

        public GuideBuilder setMarginTop(int margin) {
            return setVerticalMargin(margin);
        }

        public GuideBuilder setHorizontalMargin(int margin) {
            this.horizontalMargin = margin;
            return this;
        }

        public GuideBuilder setMarginEnd(int margin) {
            return setHorizontalMargin(margin);
        }

        public GuideBuilder setAlignment(GuideAlignment alignment) {
            this.alignment = alignment;
            return this;
        }

        public GuideBuilder setShape(GuideShape shape) {
            this.shape = shape;
            return this;
        }

        public GuideBuilder setCornerRadius(int radius) {
            this.cornerRadius = radius;
            return this;
        }

        public GuideBuilder setOnDismissListener(OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public GuideOverlay build() {
            GuideOverlay overlay = new GuideOverlay(context);
            overlay.builder = this;
            return overlay;
        }
    }
}
