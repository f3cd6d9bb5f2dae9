/*
 * Stand-in for CapaLayout (com.lorsalix.capa.CapaLayout), a multi-state layout whose library is not served
 * (only its R pieces, com/lorsalix/capa/R$*.java, are in the tree), with only the member this app calls:
 * showEmpty() (CommandActivity and OperationModeCommandActivity).
 *
 * It is a FrameLayout: the children from the layout file are the content. Its attributes are those of the R
 * pieces (R$styleable.CapaLayoutAttrs): cp_state (0 content, 1 load, 2 empty, 3 error, 4 network_error, as
 * the app's attrs.xml enum), cp_load_layout / cp_empty_layout / cp_error_layout / cp_network_error_layout
 * (default R$layout.capa_*), cp_anim_enable, cp_anim_in / cp_anim_out (default R$anim.capa_fade_in / _out).
 * Showing a state hides the content, inflates that state's layout once (its root gets the id R$id.load,
 * R$id.empty, R$id.error or R$id.network_error) and shows it; the content state shows the children again.
 */
package com.lorsalix.capa;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CapaLayout extends FrameLayout {

    private static final int STATE_CONTENT = 0;
    private static final int STATE_LOAD = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_ERROR = 3;
    private static final int STATE_NETWORK_ERROR = 4;

    private final int[] stateLayouts = new int[5];
    private final View[] stateViews = new View[5];
    private final List<View> contentViews = new ArrayList<>();
    private final boolean animEnable;
    private final int animIn;
    private final int animOut;
    private int initialState;
    private int state = STATE_CONTENT;

    public CapaLayout(Context context) {
        this(context, null);
    }

    public CapaLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CapaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R$styleable.CapaLayoutAttrs, defStyleAttr, 0);
        try {
            initialState = a.getInt(R$styleable.CapaLayout_cp_state, STATE_CONTENT);
            stateLayouts[STATE_LOAD] = a.getResourceId(R$styleable.CapaLayout_cp_load_layout, R$layout.capa_load_layout);
            stateLayouts[STATE_EMPTY] = a.getResourceId(R$styleable.CapaLayout_cp_empty_layout, R$layout.capa_empty_layout);
            stateLayouts[STATE_ERROR] = a.getResourceId(R$styleable.CapaLayout_cp_error_layout, R$layout.capa_error_layout);
            stateLayouts[STATE_NETWORK_ERROR] = a.getResourceId(R$styleable.CapaLayout_cp_network_error_layout,
                    R$layout.capa_network_error_layout);
            animEnable = a.getBoolean(R$styleable.CapaLayout_cp_anim_enable, false);
            animIn = a.getResourceId(R$styleable.CapaLayout_cp_anim_in, R$anim.capa_fade_in);
            animOut = a.getResourceId(R$styleable.CapaLayout_cp_anim_out, R$anim.capa_fade_out);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            contentViews.add(getChildAt(i));
        }
        if (initialState != STATE_CONTENT) {
            show(initialState);
        }
    }

    /** Shows the empty state (cp_empty_layout) in place of the content. */
    public void showEmpty() {
        show(STATE_EMPTY);
    }

    private void show(int newState) {
        if (contentViews.isEmpty() && state == STATE_CONTENT) {
            for (int i = 0; i < getChildCount(); i++) {
                contentViews.add(getChildAt(i));
            }
        }
        View from = state == STATE_CONTENT ? null : stateViews[state];
        View to = newState == STATE_CONTENT ? null : stateView(newState);
        if (from != null && from != to) {
            hide(from);
        }
        for (View content : contentViews) {
            if (newState == STATE_CONTENT) {
                if (content.getVisibility() != VISIBLE) {
                    reveal(content);
                }
            } else if (content.getVisibility() == VISIBLE) {
                hide(content);
            }
        }
        if (to != null && to.getVisibility() != VISIBLE) {
            reveal(to);
        }
        state = newState;
    }

    private View stateView(int s) {
        if (stateViews[s] == null) {
            View view = LayoutInflater.from(getContext()).inflate(stateLayouts[s], this, false);
            view.setId(s == STATE_LOAD ? R$id.load : s == STATE_EMPTY ? R$id.empty
                    : s == STATE_ERROR ? R$id.error : R$id.network_error);
            view.setVisibility(GONE);
            addView(view);
            stateViews[s] = view;
        }
        return stateViews[s];
    }

    private void reveal(View view) {
        view.setVisibility(VISIBLE);
        Animation animation = animEnable ? animation(animIn) : null;
        if (animation != null) {
            view.startAnimation(animation);
        }
    }

    private void hide(View view) {
        Animation animation = animEnable ? animation(animOut) : null;
        if (animation != null) {
            view.startAnimation(animation);
        }
        view.setVisibility(GONE);
    }

    private Animation animation(int id) {
        try {
            return AnimationUtils.loadAnimation(getContext(), id);
        } catch (Resources.NotFoundException missing) {
            return null;
        }
    }
}
