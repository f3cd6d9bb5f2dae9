/*
 * Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, which the
 * registry does not serve, with only the member this app implements.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
