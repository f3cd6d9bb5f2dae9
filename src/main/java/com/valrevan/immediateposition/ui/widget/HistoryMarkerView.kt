/*
 * Chart marker that shows the time, an ignition state and a speed value for the highlighted track
 * point, read from the list given to setHistoryList.
 */
package com.valrevan.immediateposition.ui.widget

import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.valrevan.immediateposition.command.codec.CommonUtils
import com.valrevan.immediateposition.command.codec.TextHelper
import com.valrevan.immediateposition.data.entity.map.History
import net.velvarex.R

class HistoryMarkerView(val mContext: Context, mLayoutId: Int) : ChartMarkerView(mContext, mLayoutId) {

    private val tvTime: TextView = findViewById(R.id.tv_time)
    private val tvVoltage: TextView = findViewById(R.id.tv_voltage)
    private val tvAcc: TextView = findViewById(R.id.tv_acc)

    private var historyList = ArrayList<History>()

    /**
     * Raises the marker by half its height, so 80 pixels becomes -40 and the marker is centred
     * vertically on the point.
     */
    override fun getOffset(): MPPointF? {
        return MPPointF(0f, (-height shr 1).toFloat())
    }

    override fun getOffsetRight(): MPPointF? {
        return MPPointF(-width.toFloat(), -height.toFloat())
    }

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        if (e != null) {
            val history = historyList[e.x.toInt()]
            tvTime.text = history.pointDt
            // Status "5" maps to the ignition text; every other status, including null, maps to
            // the close text.
            tvAcc.text = if (history.status == "5") mContext.getString(R.string.ignition) else mContext.getString(R.string.close)
            var gpsSpeed = TextHelper.getParamValue(history.exData, "v")
            // A missing or empty v parameter shows as 0; otherwise the value goes through
            // metersToKilometers and is written to tvVoltage.
            gpsSpeed = if (gpsSpeed.isNullOrEmpty()) "0" else CommonUtils.metersToKilometers(gpsSpeed)
            tvVoltage.text = gpsSpeed
        }
        super.refreshContent(e, highlight)
    }

    fun setHistoryList(list: ArrayList<History>) {
        historyList = list
    }
}
