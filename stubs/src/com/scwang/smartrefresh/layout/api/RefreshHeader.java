/*
 * Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.api.RefreshHeader, which the registry
 * does not serve. The app names the type (setRefreshHeader, SimpleMultiPurposeListener.onHeaderMoving); its
 * two members are what the stand-in SmartRefreshLayout needs from a header: its view, and each state change.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {

    View getView();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
