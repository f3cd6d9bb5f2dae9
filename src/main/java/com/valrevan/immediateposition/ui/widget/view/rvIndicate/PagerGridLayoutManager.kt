package com.valrevan.immediateposition.ui.widget.view.rvIndicate

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 分页网格布局：每页 rows 行 columns 列，按页横向（orientation 1）或纵向（0）排列；
 * 页数变化和滑动停止后的当前页通过 PageListener 通知。
 */
class PagerGridLayoutManager(private val rows: Int, private val columns: Int, orientation: Int) :
    GridLayoutManager(null, if (orientation == HORIZONTAL) rows else columns, orientation, false) {

    interface PageListener {
        fun onPageSelected(pageIndex: Int)
        fun onPageCountChanged(pageSize: Int)
    }

    private var pageListener: PageListener? = null
    private var pageCount = -1

    /** 每页的条目数 */
    val pageItemCount: Int get() = rows * columns

    fun setPageListener(listener: PageListener) {
        pageListener = listener
    }

    /** 条目宽高按一页的行列数平分 */
    override fun measureChildWithMargins(child: View, widthUsed: Int, heightUsed: Int) {
        val lp = child.layoutParams
        if (orientation == HORIZONTAL) lp.width = (width - paddingLeft - paddingRight) / columns
        else lp.height = (height - paddingTop - paddingBottom) / rows
        super.measureChildWithMargins(child, widthUsed, heightUsed)
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        val count = (itemCount + pageItemCount - 1) / pageItemCount
        if (count != pageCount) {
            pageCount = count
            pageListener?.onPageCountChanged(count)
        }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE && findFirstCompletelyVisibleItemPosition() >= 0) {
            pageListener?.onPageSelected(findFirstCompletelyVisibleItemPosition() / pageItemCount)
        }
    }
}
