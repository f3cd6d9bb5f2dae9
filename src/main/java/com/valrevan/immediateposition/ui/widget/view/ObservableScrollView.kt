/*
 * Wraps ScrollView so that one registered listener hears about every scroll position change,
 * receiving the view itself along with the new and previous offsets.
 */
package com.valrevan.immediateposition.ui.widget.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

class ObservableScrollView : ScrollView {

    private var scrollViewListener: OnScrollChangedListener? = null

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
        super.onScrollChanged(x, y, oldX, oldY)
        scrollViewListener?.onScrolled(this, x, y, oldX, oldY)
    }


    /**
     * A new listener replaces any earlier one, and passing null stops notifications.
     */
    fun setScrollViewListener(scrollViewListener: OnScrollChangedListener?) {
        this.scrollViewListener = scrollViewListener
    }


    interface OnScrollChangedListener {
        fun onScrolled(scrollView: ScrollView?, x: Int, y: Int, oldX: Int, oldY: Int)
    }
}
