/*
 * Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener,
 * which the registry does not serve, with only the member this app overrides: onHeaderMoving, which the
 * stand-in SmartRefreshLayout calls each time the header moves (offset in pixels, percent = offset /
 * headerHeight, extendHeight = the most the header can be pulled beyond its height).
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class SimpleMultiPurposeListener {

    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset,
                               int headerHeight, int extendHeight) {
    }
}
