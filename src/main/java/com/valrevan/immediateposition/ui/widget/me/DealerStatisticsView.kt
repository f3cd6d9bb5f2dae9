/*
 * Shows one vehicle's name, mileage and alarm count, plus a paged strip of report shortcuts that
 * the user's permissions allow. The init block inflates the layout, then collects the indicator
 * dots, wires the device-switch tap and builds the shortcut RecyclerView. Callers push data
 * through setDeviceData, which styles the numbers and rebuilds the shortcut list for the adapter.
 * The adapter calls back into the onOperationTypeN handlers, and the layout manager calls
 * onPageCountChanged and onPageSelected. onPageCountChanged fills activeIndicators and
 * onPageSelected reads it, so the dots can only be highlighted after the page count has been
 * reported.
 */
package com.valrevan.immediateposition.ui.widget.me

import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.protocol.ClickTracker
import com.valrevan.immediateposition.util.DensityUtil
import com.valrevan.immediateposition.util.DeviceUtils
import com.valrevan.immediateposition.command.codec.DoubleFormatter
import com.valrevan.immediateposition.command.codec.PermissionUtils
import com.valrevan.immediateposition.data.entity.device.DeviceManagementOverviewBean
import com.valrevan.immediateposition.data.entity.me.SingleCarData
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.ui.activity.me.ContactDeviceActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.AccStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.AlarmOverviewActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.BarCodeStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.MileageStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.OilStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.RunOverviewActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.SpeedingStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.StayingStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.TemperatureStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.VoltageStatisticsActivity
import com.valrevan.immediateposition.ui.adapter.statistics.DeviceOperationAdapter
import com.valrevan.immediateposition.ui.widget.view.rvIndicate.PagerGridLayoutManager
import com.valrevan.immediateposition.ui.widget.view.rvIndicate.RecyclerSnapHelper

class DealerStatisticsView(
    context: Context,
    attributeSet: AttributeSet
) : LinearLayout(context, attributeSet), PagerGridLayoutManager.PageListener,
    DeviceOperationAdapter.OperationListener {
    /**
     * These lookups are lazy and cache their first result, so none may be read before the inflate
     * call in init has added the children.
     */
    private val flSwitchDeviceContainer by lazy { findViewById<FrameLayout>(R.id.fl_switch_device_container) }
    private val tvDeviceName by lazy { findViewById<TextView>(R.id.tv_device_name) }
    private val tvMileageValue by lazy { findViewById<TextView>(R.id.tv_mileage) }
    private val tvAlarmValue by lazy { findViewById<TextView>(R.id.tv_alarm) }
    private val rvStatistics by lazy { findViewById<RecyclerView>(R.id.rv_statistics) }
    private val llIndicateContent by lazy { findViewById<LinearLayout>(R.id.ll_indicate_content) }
    private val llStatistics by lazy { findViewById<LinearLayout>(R.id.ll_statistics) }
    private val tvMileageTip by lazy { findViewById<TextView>(R.id.tvMileageTip) }
    /**
     * Replaced wholesale by setDeviceData; the adapter receives this same list instance.
     */
    private var deviceItems = ArrayList<DeviceManagementOverviewBean>()
    private lateinit var mAdapter: DeviceOperationAdapter
    /**
     * All three dot views from the layout, always in order 1, 2, 3, whether shown or not.
     */
    private val indicatorViews = mutableListOf<View>()
    /**
     * The visible dots in page order, so index i here is the dot for page i; rebuilt on every
     * page-count change that has more than one page.
     */
    private val activeIndicators = mutableListOf<View>()


    /**
     * Inflation must come first because every init step below resolves views through the lazy
     * lookups.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_statistics, this)
        initIndicatorViews()
        initSwitch()
        initRecyclerView()
    }

    // 有权限时添加统计项
    private fun addOperation(
        permission: String,
        stringId: Int,
        operationType: Int,
        iconId: Int,
        dataList: ArrayList<DeviceManagementOverviewBean>
    ) {
        // Without the permission the list is left unchanged, so the item silently does not appear.
        if (PermissionUtils.hasPermission(permission)) {
            // Arguments reach the constructor as type, icon, string, which is not the order this
            // method takes them in.
            dataList.add(DeviceManagementOverviewBean(operationType, iconId, stringId))
        }
    }

    /**
     * Builds a fresh list on each call in fixed order, with types 0 to 9, the same numbers as the
     * onOperationTypeN handlers below, so at most ten items.
     */
    private fun getOperationData() = arrayListOf<DeviceManagementOverviewBean>().also { op ->
        //运行总览
        if (PermissionUtils.hasPermission("device:report:run:overview")) {
            // Run and alarm overview are added inline, which has the same effect as calling
            // addOperation.
            op.add(
                DeviceManagementOverviewBean(0, R.drawable.icon_statistics_run_overview, R.string.running_overview)
            )
        }
        //报警总览
        if (PermissionUtils.hasPermission("device:report:alarm:overview")) {
            op.add(
                DeviceManagementOverviewBean(1, R.drawable.icon_statistics_alarm_overview, R.string.alarm_overview)
            )
        }
        //里程统计
        addOperation("device:report:run:mileage", R.string.mileage_statistics, 2, R.drawable.icon_statistics_mileage, op)
        //超速统计
        addOperation("device:report:run:overSpeed", R.string.speeding_statistics, 3, R.drawable.icon_statistics_speeding, op)
        //停留报表
        addOperation("device:report:run:stopDetail", R.string.staying_report, 4, R.drawable.icon_statistics_stay, op)
        //ACC统计
        addOperation("device:report:run:acc", R.string.acc_statistics, 5, R.drawable.icon_statistics_acc, op)
        //油量统计
        addOperation("device:report:profession:oil", R.string.oil_statistics, 6, R.drawable.icon_statistics_oil, op)
        //温度统计
        addOperation("device:report:profession:temp", R.string.temperature_statistics, 7, R.drawable.icon_statistics_temper, op)
        //电压统计
        if (PermissionUtils.hasPermission("device:report:profession:voltage") &&
            PermissionUtils.hasPermission("device:report:voltage:analysis")
        ) {
            // Voltage needs both permissions; if either one is missing the item is left out.
            op.add(
                DeviceManagementOverviewBean(8, R.drawable.icon_statistics_voltage, R.string.voltage_statistics)
            )
        }
        //条码统计
        addOperation("device:report:profession:code", R.string.bar_code_statistics, 9, R.drawable.icon_statistics_bar_code, op)
    }

    private fun initRecyclerView() {
        mAdapter = DeviceOperationAdapter(context)
        mAdapter.setListener(this)
        // onPageCountChanged only handles one to three pages, to match the three dot views.
        mPagerGridLayoutManager = PagerGridLayoutManager(1, 4, 1)
        mPagerGridLayoutManager.setPageListener(this)
        rvStatistics.layoutManager = mPagerGridLayoutManager
        val snapHelper = RecyclerSnapHelper()
        // 关联SnapHelper
        snapHelper.attachTo(rvStatistics)
        rvStatistics.adapter = mAdapter
    }

    private fun initSwitch() {
        flSwitchDeviceContainer.setOnClickListener {
            // Clears the tracker flags and switches OperationStatics into single-car mode before
            // opening the device picker.
            ClickTracker.resetStatisticsFlags()
            OperationStatics.instance().isSingleCar = true
            Intent(context, ContactDeviceActivity::class.java).also {
                it.putExtra("ActivityName", "MineFragment")
                it.putExtra("userId", PosApp.getInstance().userId.toString())
                // Passes an empty name when there is no user; getUser is called a second time to
                // read the name.
                it.putExtra("operation_currentName", if (AddressResolver.getUser() == null) "" else AddressResolver.getUser().name)
                context.startActivity(it)
            }
        }
    }

    private fun initIndicatorViews() {
        indicatorViews.add(findViewById(R.id.v_indicator1))
        indicatorViews.add(findViewById(R.id.v_indicator2))
        indicatorViews.add(findViewById(R.id.v_indicator3))
    }

    /**
     * Decides whether the unit and count suffix strings are appended to the numbers; only
     * simplified Chinese, traditional Chinese and Japanese get them.
     */
    private fun needAddSymbolAlarm() =
        DeviceUtils.isSimplifiedChinese() || DeviceUtils.isJapanese() || DeviceUtils.isTraditionalChinese()

    /**
     * Each type handler opens its statistics screen with no extras; the adapter picks which
     * handler to call.
     */
    override fun onOperationType8() {
        Intent(context, VoltageStatisticsActivity::class.java).also {
            context.startActivity(it)
        }
    }

    override fun onOperationType9() {
        Intent(context, BarCodeStatisticsActivity::class.java).also {
            context.startActivity(it)
        }
    }

    override fun onOperationType6() {
        Intent(context, OilStatisticsActivity::class.java).also {
            context.startActivity(it)
        }
    }

    override fun onOperationType3() {
        Intent(context, SpeedingStatisticsActivity::class.java).also {
            context.startActivity(it)
        }
    }

    override fun onOperationType1() {
        Intent(context, AlarmOverviewActivity::class.java).also {
            context.startActivity(it)
        }
    }

    override fun onOperationType4() {
        Intent(context, StayingStatisticsActivity::class.java).also {
            context.startActivity(it)
        }
    }

    override fun onOperationType0() {
        Intent(context, RunOverviewActivity::class.java).also {
            context.startActivity(it)
        }
    }

    override fun onOperationType2() {
        Intent(context, MileageStatisticsActivity::class.java).also {
            context.startActivity(it)
        }
    }

    override fun onOperationType7() {
        Intent(context, TemperatureStatisticsActivity::class.java).also {
            context.startActivity(it)
        }
    }

    override fun onOperationType5() {
        Intent(context, AccStatisticsActivity::class.java).also {
            context.startActivity(it)
        }
    }

    /**
     * Highlights the dot at pageIndex and resets the rest; if pageIndex is past the end of
     * activeIndicators, no dot is highlighted. Nothing happens while the dot row is hidden.
     */
    override fun onPageSelected(pageIndex: Int) {
        if (llIndicateContent.visibility == View.VISIBLE) {
            for (i in activeIndicators.indices) {
                if (i == pageIndex) {
                    activeIndicators[i].setBackgroundResource(R.drawable.indicator_active)
                } else {
                    activeIndicators[i].setBackgroundResource(R.drawable.indicator_normal)
                }
            }
        }
    }

    /**
     * Picks which dots to show from the page count and the item remainder. Example with two pages:
     * 6 items gives a remainder of 2, so the first and third dots show and the middle one is
     * hidden; 8 items gives 0, so the first and second show.
     */
    override fun onPageCountChanged(pageSize: Int) {
        val number = mAdapter.itemCount
        val count = number % 4
        // With a single page the row is hidden and activeIndicators is left as it was.
        // onPageSelected ignores that list while the row is hidden.
        if (pageSize == 1) {
            if (llIndicateContent.visibility == View.VISIBLE)
                llIndicateContent.visibility = View.GONE
            return
        }
        // The first dot is always the first page's dot whenever there is more than one page.
        llIndicateContent.visibility = View.VISIBLE
        activeIndicators.clear()
        indicatorViews[0].visibility = View.VISIBLE
        activeIndicators.add(indicatorViews[0])
        // Page counts above three only add the first dot and leave the other two views as they
        // were.
        when (pageSize) {
            2 -> {
                if (count > 0) {
                    indicatorViews[1].visibility = View.GONE
                    indicatorViews[2].visibility = View.VISIBLE
                    activeIndicators.add(indicatorViews[2])
                } else {
                    indicatorViews[1].visibility = View.VISIBLE
                    indicatorViews[2].visibility = View.GONE
                    activeIndicators.add(indicatorViews[1])
                }
            }
            3 -> {
                indicatorViews[1].visibility = View.VISIBLE
                indicatorViews[2].visibility = View.VISIBLE
                activeIndicators.add(indicatorViews[1])
                activeIndicators.add(indicatorViews[2])
            }
        }
    }

    /**
     * Safe to call repeatedly; each call restyles both numbers and rebuilds the shortcut list from
     * the current permissions.
     */
    fun setDeviceData(bean: SingleCarData) {
        tvDeviceName.text = bean.machineName
        // This formatted string's length marks where the large-size span ends and the small unit
        // span begins.
        val mileage = DoubleFormatter.formatOneDecimal(bean.mileage)
        val alarm = bean.alarmCount.toString()
        if (needAddSymbolAlarm()) {
            val mileageSymbol =
                SpannableStringBuilder(mileage + context.getString(R.string.mileage_unit_sign))
            // dp2px turns dp into pixels, which AbsoluteSizeSpan uses by default. For a
            // four-character value, indices 0 to 3 are drawn at 16dp and index 4 to the end at
            // 12dp.
            mileageSymbol.setSpan(
                AbsoluteSizeSpan(DensityUtil.dp2px(context, 16f)),
                0,
                mileage.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            mileageSymbol.setSpan(
                AbsoluteSizeSpan(DensityUtil.dp2px(context, 12f)),
                mileage.length,
                mileageSymbol.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            val alarmSymbol =
                SpannableStringBuilder(alarm + context.getString(R.string.count))
            alarmSymbol.setSpan(
                AbsoluteSizeSpan(DensityUtil.dp2px(context, 16f)),
                0,
                alarm.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            alarmSymbol.setSpan(
                AbsoluteSizeSpan(DensityUtil.dp2px(context, 12f)),
                alarm.length,
                alarmSymbol.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            tvMileageValue.text = mileageSymbol
            tvAlarmValue.text = alarmSymbol
        } else {
            // In other locales no suffix is added, so the whole number is drawn at 16dp.
            val mileageSymbol = SpannableStringBuilder(mileage)
            val alarmSymbol = SpannableStringBuilder(alarm)
            mileageSymbol.setSpan(
                AbsoluteSizeSpan(DensityUtil.dp2px(context, 16f)),
                0,
                mileageSymbol.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            alarmSymbol.setSpan(
                AbsoluteSizeSpan(DensityUtil.dp2px(context, 16f)),
                0,
                alarmSymbol.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            tvMileageValue.text = mileageSymbol
            tvAlarmValue.text = alarmSymbol
        }
        // The adapter only gets new data when the list is non-empty. When the list is empty, the
        // section is hidden and the adapter keeps its previous items.
        deviceItems = getOperationData()
        if (deviceItems.size > 0) {
            llStatistics.visibility = View.VISIBLE
            mAdapter.setData(deviceItems)
        } else {
            llStatistics.visibility = View.GONE
        }
    }

    /**
     * lateinit has no initializer, so declaring it after init is fine. It is set in
     * initRecyclerView during construction, before any callback can run.
     */
    private lateinit var mPagerGridLayoutManager: PagerGridLayoutManager
}
