/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), which the registry
 * does not serve, with only the members this app calls. (The served SmartRefresh 2.x, io.github.scwang90
 * 2.0.5 and 2.1.0, is compiled against the old support library, android.support.v4.view.NestedScrollingParent
 * and the like, so it cannot load in this AndroidX app; this is a plain working layout instead.)
 *
 * It is a ViewGroup holding a content view with a header above it and a footer below it, each out of sight
 * until pulled in. Children from the layout file: a RefreshHeader becomes the header, a RefreshFooter the
 * footer, the first other child the content (likewise for children added in code). Pulling the content down at its top (per the
 * ScrollBoundaryDeciderAdapter) past the header's height and releasing refreshes: state Refreshing, the
 * OnRefreshListener is called; finishRefresh(delay) ends it. Pulling up at the bottom loads more the same way
 * (state Loading, OnLoadMoreListener, finishLoadMore), as does lifting a finger with the content scrolled to
 * its end when auto load-more is on. Load-more is on once a load-more listener is set, unless
 * setEnableLoadMore(false); setNoMoreData(true) stops it and makes the footer say so. autoRefresh() starts a
 * refresh on the next frame. A disabled layout (View.setEnabled(false)) takes no pulls.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.impl.ScrollBoundaryDeciderAdapter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;

    private RefreshHeader refreshHeader;
    private RefreshFooter refreshFooter;
    private View content;
    private RefreshState state = RefreshState.None;
    private int spinner; // > 0: header pulled in; < 0: footer pulled in

    private boolean enableRefresh = true;
    private Boolean enableLoadMore; // null: on once a load-more listener is set
    private boolean enableAutoLoadMore = true;
    private boolean enableFooterFollowWhenNoMoreData;
    private boolean enableNestedScroll = true;
    private boolean enableScrollContentWhenLoaded = true;
    private boolean noMoreData;

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private SimpleMultiPurposeListener multiPurposeListener;
    private ScrollBoundaryDeciderAdapter boundaryDecider = new ScrollBoundaryDeciderAdapter();

    private final int touchSlop;
    private float downY;
    private int dragging; // 0 none, 1 down (refresh), -1 up (load more)

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** A RefreshHeader or RefreshFooter child (from the layout file) becomes the header or footer, else the content. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isHeaderOrFooter(child)) {
            return;
        }
        if (child instanceof RefreshHeader && refreshHeader == null) {
            refreshHeader = (RefreshHeader) child;
        } else if (child instanceof RefreshFooter && refreshFooter == null) {
            refreshFooter = (RefreshFooter) child;
            refreshFooter.setNoMoreData(noMoreData);
        } else if (content == null) {
            content = child;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == content) {
            content = null;
        }
    }

    // ---- RefreshLayout ----

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (refreshHeader != null) {
            removeView(refreshHeader.getView());
        }
        refreshHeader = header;
        if (header != null) {
            addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (refreshFooter != null) {
            removeView(refreshFooter.getView());
        }
        refreshFooter = footer;
        if (footer != null) {
            addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            footer.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    /** Kept; the footer of this stand-in stays below the content either way. */
    @Override
    public SmartRefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled) {
        enableFooterFollowWhenNoMoreData = enabled;
        return this;
    }

    /** Kept; this stand-in takes pulls from touch events, not from nested scrolling. */
    @Override
    public SmartRefreshLayout setEnableNestedScroll(boolean enabled) {
        enableNestedScroll = enabled;
        return this;
    }

    /** Kept; the content is not scrolled when a load finishes. */
    @Override
    public SmartRefreshLayout setEnableScrollContentWhenLoaded(boolean enabled) {
        enableScrollContentWhenLoaded = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setScrollBoundaryDecider(ScrollBoundaryDeciderAdapter decider) {
        boundaryDecider = decider != null ? decider : new ScrollBoundaryDeciderAdapter();
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        multiPurposeListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> {
            if (state == RefreshState.Refreshing) {
                setState(RefreshState.RefreshFinish);
                moveSpinner(0, false);
                setState(RefreshState.None);
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        postDelayed(() -> {
            if (state == RefreshState.Loading) {
                setState(RefreshState.LoadFinish);
                moveSpinner(0, false);
                setState(RefreshState.None);
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (refreshFooter != null) {
            refreshFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    /** Starts a refresh on the next frame (once attached); false when refreshing is off or busy. */
    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || state != RefreshState.None) {
            return false;
        }
        post(() -> {
            if (enableRefresh && state == RefreshState.None) {
                startRefresh();
            }
        });
        return true;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    // ---- states ----

    private boolean loadMoreOn() {
        boolean on = enableLoadMore != null ? enableLoadMore : onLoadMoreListener != null;
        return on && !noMoreData && refreshFooter != null;
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        moveSpinner(headerHeight(), false);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        moveSpinner(-footerHeight(), false);
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore(this);
        }
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        if (refreshHeader != null) {
            refreshHeader.onStateChanged(this, old, newState);
        }
        if (refreshFooter != null) {
            refreshFooter.onStateChanged(this, old, newState);
        }
    }

    private void moveSpinner(int offset, boolean isDragging) {
        spinner = offset;
        requestLayout();
        if (multiPurposeListener != null && refreshHeader != null && offset >= 0) {
            int height = headerHeight();
            multiPurposeListener.onHeaderMoving(refreshHeader, isDragging, height == 0 ? 0f : offset / (float) height,
                    offset, height, Math.round(height * (MAX_DRAG_RATE - 1)));
        }
    }

    private int headerHeight() {
        return refreshHeader == null ? 0 : refreshHeader.getView().getMeasuredHeight();
    }

    private int footerHeight() {
        return refreshFooter == null ? 0 : refreshFooter.getView().getMeasuredHeight();
    }

    // ---- touch ----

    private boolean takesPulls() {
        return isEnabled() && content != null && state != RefreshState.Refreshing && state != RefreshState.Loading;
    }

    /** Starts a pull once the finger has moved past the touch slop at the content's top or bottom. */
    private void detectPull(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (dy > touchSlop && enableRefresh && refreshHeader != null && boundaryDecider.canRefresh(content)) {
            dragging = 1;
        } else if (dy < -touchSlop && loadMoreOn() && boundaryDecider.canLoadMore(content)) {
            dragging = -1;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!takesPulls()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                detectPull(ev);
                break;
            case MotionEvent.ACTION_UP:
                autoLoadMoreAtEnd();
                break;
            default:
                break;
        }
        return dragging != 0;
    }

    /** Also gets the touches the content leaves unhandled (content that is not scrollable or clickable). */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragging == 0) {
            if (!takesPulls()) {
                return super.onTouchEvent(ev);
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    detectPull(ev);
                    if (dragging == 0) {
                        return true;
                    }
                    break;
                default:
                    return super.onTouchEvent(ev);
            }
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                float dy = (ev.getY() - downY) * DRAG_RATE;
                if (dragging > 0) {
                    int offset = (int) Math.max(0, Math.min(dy, headerHeight() * MAX_DRAG_RATE));
                    setState(offset >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    moveSpinner(offset, true);
                } else {
                    int offset = (int) Math.min(0, Math.max(dy, -footerHeight() * MAX_DRAG_RATE));
                    setState(-offset >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                    moveSpinner(offset, true);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                if (state == RefreshState.ReleaseToRefresh && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else if (state == RefreshState.ReleaseToLoad && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startLoadMore();
                } else {
                    moveSpinner(0, false);
                    setState(RefreshState.None);
                }
                return true;
            default:
                return true;
        }
    }

    /** With auto load-more on, a finger lifted while the content shows its end (and can scroll back) loads more. */
    private void autoLoadMoreAtEnd() {
        if (enableAutoLoadMore && state == RefreshState.None && loadMoreOn()
                && boundaryDecider.canLoadMore(content) && !boundaryDecider.canRefresh(content)) {
            post(() -> {
                if (state == RefreshState.None && loadMoreOn()) {
                    startLoadMore();
                }
            });
        }
    }

    // ---- measure and layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()),
                MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY);
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            boolean edge = isHeaderOrFooter(child);
            if (edge) {
                child.measure(contentWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else if (child == content) {
                int heightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(),
                        child.getLayoutParams().height);
                child.measure(contentWidthSpec, heightSpec);
                contentHeight = child.getMeasuredHeight();
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (refreshHeader != null && child == refreshHeader.getView()) {
                int y = top + Math.max(spinner, 0) - h;
                child.layout(left, y, left + w, y + h);
            } else if (refreshFooter != null && child == refreshFooter.getView()) {
                int y = height - getPaddingBottom() + Math.min(spinner, 0);
                child.layout(left, y, left + w, y + h);
            } else {
                child.layout(left, top + spinner, left + w, top + spinner + h);
            }
        }
    }

    private boolean isHeaderOrFooter(View child) {
        return (refreshHeader != null && child == refreshHeader.getView())
                || (refreshFooter != null && child == refreshFooter.getView());
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
