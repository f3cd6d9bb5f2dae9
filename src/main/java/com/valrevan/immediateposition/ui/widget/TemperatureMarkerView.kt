/*
 * Chart marker listing up to four temperature readings for the highlighted point. setData must run
 * first: it sets how many sensor rows to show and the list that refreshContent indexes by the
 * truncated entry x. Each refresh writes the point time, then makes the first visibleCount rows
 * visible and fills them with labelled values in degrees Celsius.
 */
package com.valrevan.immediateposition.ui.widget

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.valrevan.immediateposition.data.entity.car.CarTemperature
import net.velvarex.R

class TemperatureMarkerView(val mContext: Context, mLayoutId: Int) : MarkerView(mContext, mLayoutId) {

    private val tvTime: TextView = findViewById(R.id.tv_time)

    private val llZeroContainer: LinearLayout = findViewById(R.id.ll_zero_container)
    private val tvZero: TextView = findViewById(R.id.tv_zero)

    private val llOneContainer: LinearLayout = findViewById(R.id.ll_one_container)
    private val tvOne: TextView = findViewById(R.id.tv_one)

    private val llTwoContainer: LinearLayout = findViewById(R.id.ll_two_container)
    private val tvTwo: TextView = findViewById(R.id.tv_two)

    private val llThreeContainer: LinearLayout = findViewById(R.id.ll_three_container)
    private val tvThree: TextView = findViewById(R.id.tv_three)

    /**
     * Number of rows to show; only 1 to 4 fill any rows, and any other value leaves just the time.
     */
    private var visibleCount = 0
    /**
     * Replaced, not copied, by setData; it starts empty, so a refresh before setData throws when
     * it indexes the list.
     */
    private var temperatureList = ArrayList<CarTemperature>()

    fun setData(maxCount: Int, list: ArrayList<CarTemperature>) {
        visibleCount = maxCount
        temperatureList = list
    }

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        if (e != null) {
            //设置时间
            tvTime.text = temperatureList[e.x.toInt()].pointDt
            // Every row is hidden first, so only the rows for the current count are shown.
            llZeroContainer.visibility = View.GONE
            llOneContainer.visibility = View.GONE
            llTwoContainer.visibility = View.GONE
            llThreeContainer.visibility = View.GONE
            when (visibleCount) {
                // With one sensor, only temperature0 is shown, under the first label.
                1 -> {
                    llZeroContainer.visibility = View.VISIBLE
                    tvZero.text = "${context.getString(R.string.temperature_one)} ${temperatureList[e.x.toInt()].temperature0}℃"
                }
                2 -> {
                    llZeroContainer.visibility = View.VISIBLE
                    llOneContainer.visibility = View.VISIBLE
                    tvZero.text = "${context.getString(R.string.temperature_one)} ${temperatureList[e.x.toInt()].temperature0}℃"
                    tvOne.text = "${context.getString(R.string.temperature_two)} ${temperatureList[e.x.toInt()].temperature1}℃"
                }
                // Each larger count adds the next container and the next reading; for example, 3
                // shows temperature0 through temperature2.
                3 -> {
                    llZeroContainer.visibility = View.VISIBLE
                    llOneContainer.visibility = View.VISIBLE
                    llTwoContainer.visibility = View.VISIBLE
                    tvZero.text = "${context.getString(R.string.temperature_one)} ${temperatureList[e.x.toInt()].temperature0}℃"
                    tvOne.text = "${context.getString(R.string.temperature_two)} ${temperatureList[e.x.toInt()].temperature1}℃"
                    tvTwo.text = "${context.getString(R.string.temperature_three)} ${temperatureList[e.x.toInt()].temperature2}℃"
                }
                // Four rows use every container and all four readings.
                4 -> {
                    llZeroContainer.visibility = View.VISIBLE
                    llOneContainer.visibility = View.VISIBLE
                    llTwoContainer.visibility = View.VISIBLE
                    llThreeContainer.visibility = View.VISIBLE
                    tvZero.text = "${context.getString(R.string.temperature_one)} ${temperatureList[e.x.toInt()].temperature0}℃"
                    tvOne.text = "${context.getString(R.string.temperature_two)} ${temperatureList[e.x.toInt()].temperature1}℃"
                    tvTwo.text = "${context.getString(R.string.temperature_three)} ${temperatureList[e.x.toInt()].temperature2}℃"
                    tvThree.text = "${context.getString(R.string.temperature_four)} ${temperatureList[e.x.toInt()].temperature3}℃"
                }
            }
        }
        // Runs even when e is null, so the base class still lays out the marker.
        super.refreshContent(e, highlight)
    }

}
