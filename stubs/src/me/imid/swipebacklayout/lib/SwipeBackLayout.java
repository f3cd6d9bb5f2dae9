/*
 * Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib), which no registry serves; only the members this app
 * calls (setEnableGesture, scrollToFinishActivity) and attachToActivity, which SwipeBackActivityHelper uses.
 * A FrameLayout that takes the activity's content: dragging from the left edge slides the content right
 * (through androidx ViewDragHelper, served); let go past a third of the width, or flung right, it slides out and
 * the activity finishes, else it slides back. The slides run on a ValueAnimator (frame clock, no draw pass needed).
 */
package me.imid.swipebacklayout.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

public class SwipeBackLayout extends FrameLayout {

    private static final float FINISH_THRESHOLD = 0.3f;
    private static final long SLIDE_MILLIS = 250;

    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View content;
    private boolean enabled = true;
    private boolean finishing;
    private int contentLeft;
    private ValueAnimator slide;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        dragHelper.setMinVelocity(400 * getResources().getDisplayMetrics().density);
    }

    public void setEnableGesture(boolean enable) {
        enabled = enable;
    }

    /** Moves the activity's content (the decor view's child) into this layout, which takes its place. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (decorChild == null || decorChild == this) return;
        if (decorChild.getBackground() == null) {
            TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
            int background = a.getResourceId(0, 0);
            a.recycle();
            if (background != 0) decorChild.setBackgroundResource(background);
        }
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        decor.removeView(decorChild);
        addView(decorChild);
        content = decorChild;
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Slides the content out to the right and finishes the activity. */
    public void scrollToFinishActivity() {
        if (content == null || getWidth() == 0) {
            finishActivity();
            return;
        }
        slideTo(getWidth());
    }

    /** Slides the content from where it is to left = target; at the right edge the activity finishes. */
    private void slideTo(final int target) {
        if (slide != null) slide.cancel();
        final int from = content.getLeft();
        slide = ValueAnimator.ofInt(from, target);
        slide.setDuration(from == target ? 0 : SLIDE_MILLIS * Math.abs(target - from) / Math.max(1, getWidth()));
        slide.addUpdateListener(a -> moveContentTo((Integer) a.getAnimatedValue()));
        slide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                moveContentTo(target);
            }
        });
        slide.start();
    }

    private void moveContentTo(int left) {
        content.offsetLeftAndRight(left - content.getLeft());
        contentLeft = left;
        invalidate();
        if (getWidth() > 0 && left >= getWidth()) finishActivity();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enabled || content == null) return false;
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled || content == null) return false;
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (content != null && contentLeft != 0) content.offsetLeftAndRight(contentLeft - content.getLeft());
    }

    private void finishActivity() {
        if (finishing || activity == null) return;
        finishing = true;
        if (!activity.isFinishing()) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    private final class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return enabled && child == content && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return 1;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = getWidth();
            boolean out = xvel > 0 || (width > 0 && releasedChild.getLeft() > width * FINISH_THRESHOLD);
            slideTo(out ? width : 0);
        }
    }
}
