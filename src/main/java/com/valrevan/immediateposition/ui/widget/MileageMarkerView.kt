/*
 * Chart marker that shows the short day label and the mileage divided by 1000 for the highlighted
 * point, read from the list given to setMileageList.
 */
package com.valrevan.immediateposition.ui.widget

import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.valrevan.immediateposition.command.codec.DoubleFormatter
import com.valrevan.immediateposition.data.entity.statistics.MileageDayData
import net.velvarex.R

class MileageMarkerView : ChartMarkerView {

    val mContext: Context

    private val tvTime: TextView = findViewById(R.id.tv_time)
    private val tvMileage: TextView = findViewById(R.id.tv_mileage)

    private var mileageList = ArrayList<MileageDayData>()

    constructor(mContext: Context, mLayoutId: Int) : super(mContext, mLayoutId) {
        this.mContext = mContext
    }

    /**
     * -height shr 1 halves the negated height, so a 100-pixel marker is raised by 50 and centred
     * vertically on the point.
     */
    override fun getOffset(): MPPointF? {
        return MPPointF(0f, (-height shr 1).toFloat())
    }

    /**
     * Moves the marker one full width left and one full height up from the point.
     */
    override fun getOffsetRight(): MPPointF? {
        return MPPointF(-width.toFloat(), -height.toFloat())
    }

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        if (e != null) {
            // Both texts use the truncated x as their index; a mileage of 1500 is shown as 1.5,
            // formatted to two decimals.
            tvTime.text = mileageList[e.x.toInt()].day.substring(5, 10)
            tvMileage.text = DoubleFormatter.formatTwoDecimals((mileageList[e.x.toInt()].mileage.toFloat() / 1000).toDouble())
        }
        super.refreshContent(e, highlight)
    }

    fun setMileageList(list: ArrayList<MileageDayData>) {
        mileageList = list
    }

}
