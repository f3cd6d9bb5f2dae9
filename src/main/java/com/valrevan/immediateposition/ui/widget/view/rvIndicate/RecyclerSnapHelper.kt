package com.valrevan.immediateposition.ui.widget.view.rvIndicate

import android.view.View
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * 配合 PagerGridLayoutManager 按整页对齐滑动：停在最近一页的第一个条目上。
 */
class RecyclerSnapHelper : SnapHelper() {

    fun attachTo(recyclerView: RecyclerView) {
        attachToRecyclerView(recyclerView)
    }

    private fun helper(layoutManager: RecyclerView.LayoutManager): OrientationHelper =
        if (layoutManager.canScrollHorizontally()) OrientationHelper.createHorizontalHelper(layoutManager)
        else OrientationHelper.createVerticalHelper(layoutManager)

    private fun pageSize(layoutManager: RecyclerView.LayoutManager): Int =
        (layoutManager as? PagerGridLayoutManager)?.pageItemCount ?: 1

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val distance = helper(layoutManager).getDecoratedStart(targetView) - helper(layoutManager).startAfterPadding
        return if (layoutManager.canScrollHorizontally()) intArrayOf(distance, 0) else intArrayOf(0, distance)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        val first = (0 until layoutManager.childCount).mapNotNull { layoutManager.getChildAt(it) }
            .minByOrNull { Math.abs(helper(layoutManager).getDecoratedStart(it) - helper(layoutManager).startAfterPadding) }
            ?: return null
        val page = layoutManager.getPosition(first) / pageSize(layoutManager)
        return layoutManager.findViewByPosition(page * pageSize(layoutManager)) ?: first
    }

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        val page = layoutManager.getPosition(snapView) / pageSize(layoutManager)
        val velocity = if (layoutManager.canScrollHorizontally()) velocityX else velocityY
        val target = if (velocity > 0) page + 1 else if (velocity < 0) page - 1 else page
        val last = (layoutManager.itemCount - 1) / pageSize(layoutManager)
        return target.coerceIn(0, last) * pageSize(layoutManager)
    }
}
