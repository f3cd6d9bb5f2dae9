package com.valrevan.immediateposition.ui.widget.view.updownlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView inside a CustomUpAndDownLayout: it scrolls its own content, and while it is scrolled to the top
 * a downward swipe is handed to eventDispatcher, which folds the layout.
 */
public class InnerScrollView extends ScrollView {

    public CustomUpAndDownLayout eventDispatcher;

    public InnerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (eventDispatcher != null && getScrollY() == 0 && eventDispatcher.dispatchSlide(ev)
                && ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
