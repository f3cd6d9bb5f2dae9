package com.valrevan.immediateposition.ui.widget.view.updownlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valrevan.immediateposition.R;

/**
 * 可上下滑动展开/收起的布局：收起时只露出默认高度（dp），展开时为最大高度（px）；
 * 允许滑动时，向上滑展开、向下滑收起。展开/收起通过 UpDownListener 回调。
 */
public class CustomUpAndDownLayout extends LinearLayout {

    private int defaultShowHeightDp;
    private int maxHeight;
    private boolean expanded = true;
    private boolean slideEnabled;
    private UpDownListener listener;
    private final int touchSlop;
    private float downY;

    public CustomUpAndDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Height shown when collapsed, in dp */
    public void setDefaultShowHeight(int dp) {
        defaultShowHeightDp = dp;
        if (!expanded) applyHeight();
    }

    /** Height shown when expanded, in px */
    public void setMaxHeight(int height) {
        maxHeight = height;
        if (expanded) applyHeight();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setSlideEnabled(boolean enabled) {
        slideEnabled = enabled;
    }

    public void setListener(UpDownListener listener) {
        this.listener = listener;
    }

    public void expand() {
        expanded = true;
        applyHeight();
        if (listener != null) listener.onExpand();
    }

    public void collapse() {
        expanded = false;
        applyHeight();
        if (listener != null) listener.onCollapse();
    }

    /** The device talk button of the header */
    public ImageView getIvDeviceAudio() {
        return findViewById(R.id.ivDeviceAudio);
    }

    /** Hides the remote-control (talk) entry of the header */
    public void hideRemoteControl() {
        ImageView audio = getIvDeviceAudio();
        if (audio != null) audio.setVisibility(GONE);
    }

    private void applyHeight() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) return;
        if (expanded) {
            lp.height = maxHeight > 0 ? maxHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            lp.height = defaultShowHeightDp > 0
                    ? (int) (defaultShowHeightDp * getResources().getDisplayMetrics().density + 0.5f)
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(lp);
    }

    /** Called by InnerScrollView with its touch events, so a swipe on the list can still fold the layout */
    public boolean dispatchSlide(MotionEvent ev) {
        return handleSlide(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slideEnabled) return super.onInterceptTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return Math.abs(ev.getY() - downY) > touchSlop;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slideEnabled) return super.onTouchEvent(ev);
        return handleSlide(ev) || super.onTouchEvent(ev);
    }

    private boolean handleSlide(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                if (dy < -touchSlop && !expanded) {
                    expand();
                    return true;
                } else if (dy > touchSlop && expanded) {
                    collapse();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
