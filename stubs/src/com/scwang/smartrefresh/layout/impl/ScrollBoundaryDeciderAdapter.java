/*
 * Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.impl.ScrollBoundaryDeciderAdapter,
 * which the registry does not serve, with only the members this app calls or overrides: whether the content
 * is at its top (a pull down may refresh) or at its bottom (a pull up may load more). The content's first
 * scrollable view (a ScrollingView such as RecyclerView or NestedScrollView, an AbsListView or a ScrollView)
 * decides; content with none is always at both ends.
 */
package com.scwang.smartrefresh.layout.impl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;

public class ScrollBoundaryDeciderAdapter {

    public boolean canRefresh(View content) {
        View scrollable = scrollable(content);
        return scrollable == null || !scrollable.canScrollVertically(-1);
    }

    public boolean canLoadMore(View content) {
        View scrollable = scrollable(content);
        return scrollable == null || !scrollable.canScrollVertically(1);
    }

    private static View scrollable(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = scrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
