/*
 * Shows a fixed list of eight point-of-interest categories with check states and saves the chosen
 * ones as a list of integer positions. initData builds the label array and then calls initPoints,
 * which marks each category selected if its position is in the stored list. The same bean list is
 * handed to the adapter, and the save handler later reads its isSelected flags to rebuild the
 * position list, overwrite the stored value and close the screen.
 */
package com.valrevan.immediateposition.ui.activity.me.pointinterest

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.util.DeviceUtils
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.f.interestpoint.SettingInterestPointPresenter
import com.valrevan.immediateposition.ui.adapter.interestpoint.InterestPointAdapter
import net.velvarex.R

/**
 * 功能：兴趣点设置界面
 *
 */
class SettingInterestPointActivity : CustomBaseMPActivity<SettingInterestPointPresenter>() {
    /**
     * Application-wide key-value store; the key "SP_POI_LIST" holds the positions of the selected
     * categories.
     */
    private val store = PosApp.getInstance().tinyDb
    private lateinit var interestPointAdapter: InterestPointAdapter
    /**
     * lateinit, so it must be assigned in initData before initPoints reads it, or an
     * UninitializedPropertyAccessException is thrown.
     */
    private lateinit var interestPoints: Array<String>
    /**
     * One bean per label, in the same order, so a bean's index is the position written to the
     * store.
     */
    private val pointBeans = mutableListOf<InterestPointBean>()
    override fun getLayoutId() = R.layout.activity_setting_interest_point

    override fun createPresenter() = SettingInterestPointPresenter()

    private fun initPoints() {
        // Positions refer to interestPoints, e.g. a stored [0, 3] marks the first and fourth
        // labels as selected.
        val list = store.getListInt("SP_POI_LIST")
        interestPoints.forEachIndexed { index, s ->
            if (list.contains(index)) {
                pointBeans.add(
                    InterestPointBean(
                        s,
                        true
                    )
                )
            } else {
                pointBeans.add(
                    InterestPointBean(
                        s,
                        false
                    )
                )
            }
        }
    }

    override fun initListener() {
        findViewById<FrameLayout>(R.id.fl_start).setOnClickListener {
            finish()
        }
        // Save collects the positions whose bean is selected, so the stored list is always in
        // ascending order.
        findViewById<FrameLayout>(R.id.fl_right).setOnClickListener {
            val list = arrayListOf<Int>()
            // Example: with beans 1 and 5 selected, the list becomes [1, 5].
            pointBeans.forEachIndexed { index, pointBean ->
                if (pointBean.isSelected) {
                    list.add(index)
                }
            }
            // Replaces the stored list; if nothing is selected, an empty list is saved.
            store.putListInt("SP_POI_LIST", list)
            showMessage(getString(R.string.setting_success))
            finish()
        }
    }

    override fun initData() {
        // The position in this array is the stored identifier, so reordering entries changes the
        // meaning of saved selections.
        interestPoints = arrayOf(
            getString(R.string.poi_option_parking_lot),
            getString(R.string.poi_option_gas),
            getString(R.string.poi_option_maintenance_point),
            getString(R.string.poi_option_bank),
            getString(R.string.poi_option_attractions),
            getString(R.string.poi_option_food),
            getString(R.string.poi_option_hotel),
            getString(R.string.poi_option_service_area)
        )
        // Must follow the assignment above, because it iterates interestPoints.
        initPoints()
        interestPointAdapter = InterestPointAdapter(this)
        findViewById<RecyclerView>(R.id.rv_interest_point).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_interest_point).adapter = interestPointAdapter
        // The adapter receives the same list instance that the save handler reads.
        interestPointAdapter.setData(pointBeans)
    }

    override fun initView() {
        initTitleBar()
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.title_poi_setting)
        findViewById<TextView>(R.id.tv_right).text = getString(R.string.save)
        // For these three language checks the save control is the text label; for any other
        // locale, the tick image is shown instead.
        if (DeviceUtils.isChinese() || DeviceUtils.isEnglish() || DeviceUtils.isTraditionalChinese()) {
            findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_tick).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_right).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_tick).visibility = View.VISIBLE
        }
    }

    private fun initTitleBar() {
        findViewById<FrameLayout>(R.id.fl_start).visibility = View.VISIBLE
    }

    /**
     * isSelected is mutable so a bean's state can change after creation; save reads the current
     * value.
     */
    data class InterestPointBean(val pointName: String, var isSelected: Boolean)
}
