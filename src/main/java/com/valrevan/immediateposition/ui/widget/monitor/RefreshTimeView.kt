/*
 * A refresh control that shows a countdown number. A tap anywhere on its container restarts the
 * refresh through the TrackRefresher singleton. The host pushes the remaining count in through
 * setCountDown.
 */
package com.valrevan.immediateposition.ui.widget.monitor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.tracking.TrackRefresher

class RefreshTimeView(ctx: Context, attrs: AttributeSet) :
    FrameLayout(ctx, attrs) {

    private val tvCountDown: TextView by lazy {
        findViewById(R.id.tv_count_down)
    }

    init {
        LayoutInflater.from(ctx).inflate(R.layout.layout_refresh_time, this)
        initClickListener()
    }

    private fun initClickListener() {
        findViewById<FrameLayout>(R.id.fl_refresh_time_container).setOnClickListener(RefreshClickListener)
    }

    // -1 表示不显示倒计时
    fun setCountDown(countDown: Int) {
        // The value -1 blanks the text. Any other value, including 0 or other negatives, is shown
        // as its decimal digits; for example, 5 shows "5".
        if (countDown == -1) {
            tvCountDown.text = ""
        } else {
            tvCountDown.text = countDown.toString()
        }
    }

    /**
     * One shared stateless object serves as the listener and holds no reference to the view it is
     * attached to.
     */
    private object RefreshClickListener: View.OnClickListener {
        override fun onClick(v: View?) {
            TrackRefresher.getInstance().restartRefresh()
        }
    }
}
