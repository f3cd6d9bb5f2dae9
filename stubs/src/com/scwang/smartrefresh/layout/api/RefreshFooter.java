/*
 * Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.api.RefreshFooter, which the registry
 * does not serve. The app names it through setRefreshFooter; its members are what the stand-in
 * SmartRefreshLayout needs from a footer: its view, each state change, and the no-more-data flag.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshFooter {

    View getView();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** Shows (or stops showing) the no-more-data text; returns whether the footer shows it. */
    boolean setNoMoreData(boolean noMoreData);
}
