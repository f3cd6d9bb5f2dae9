/*
 * Builds a four-column grid of statistics menu entries filtered by the user's permissions, and
 * holds up to two extra entries behind an unfold button. The init block inflates the layout,
 * creates the adapter around overviewItems, wires the unfold toggle and then fills the lists.
 * Because the adapter is given overviewItems itself, each later change to that list is followed by
 * notifyDataSetChanged to redraw the grid. Taps on an entry come back through the
 * OperationMenuListener callbacks, and each callback opens one statistics activity.
 */
package com.valrevan.immediateposition.ui.widget.me

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.command.codec.PermissionUtils
import com.valrevan.immediateposition.data.entity.device.DeviceManagementOverviewBean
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
import com.valrevan.immediateposition.ui.adapter.statistics.DeviceOperationMenuAdapter

class StatisticsNormalCustomer(
    ctx: Context,
    attr: AttributeSet
) : LinearLayout(ctx, attr), DeviceOperationMenuAdapter.OperationMenuListener {

    // ==================== 懒加载视图 ====================
    private val rvStatistics: RecyclerView by lazy { findViewById(R.id.rv_statistics) }
    /**
     * Lazy lookups resolve on first use, so they only find their views once the inflate in init
     * has run.
     */
    private val flUnfoldContainer: FrameLayout by lazy { findViewById(R.id.fl_unfold_container) }
    private val ivUnFold: ImageView by lazy { findViewById(R.id.iv_un_fold) }

    // ==================== 数据源 ====================
    private var adapter: DeviceOperationMenuAdapter? = null
    /**
     * True while foldedItems are not part of overviewItems; only the unfold click handler flips
     * it.
     */
    private var folded = true
    /**
     * Rows shown by the grid: the main entries, plus foldedItems appended at the end while
     * unfolded.
     */
    private val overviewItems = ArrayList<DeviceManagementOverviewBean>()
    /**
     * Holds at most the voltage (type 8) and bar code (type 9) entries.
     */
    private val foldedItems = ArrayList<DeviceManagementOverviewBean>()

    // ==================== 初始化 ====================
    init {
        // Inflating with this as the root attaches the layout's children to this LinearLayout,
        // which is what the lazy findViewById calls search.
        LayoutInflater.from(context).inflate(R.layout.view_statistics_normal_customer, this)

        // The adapter must exist before buildEntries, so that the notifyDataSetChanged at the end
        // of buildEntries reaches it.
        initRecyclerView()
        setupUnfoldToggle()
        buildEntries()
    }

    // ==================== 权限检查：如果有该权限就添加条目 ====================

    /**
     * 检查单个权限，如果通过则将菜单项加入目标列表。
     *
     * @param permission  需要校验的权限字符串
     * @param stringId    文字的字符串资源ID
     * @param operationType 统计类型编号
     * @param iconId      图标资源ID
     * @param dataList    目标数据列表（overviewItems 或 foldedItems）
     */
    private fun addEntry(
        permission: String,
        stringId: Int,
        operationType: Int,
        iconId: Int,
        dataList: ArrayList<DeviceManagementOverviewBean>
    ) {
        // Without the permission nothing is added, so later entries move up and the type numbers
        // in a list can have gaps.
        if (PermissionUtils.hasPermission(permission)) {
            // The bean takes type, icon, string in that order, while addEntry receives the string
            // ID before the type.
            dataList.add(DeviceManagementOverviewBean(operationType, iconId, stringId))
        }
    }

    /**
     * 根据权限构建菜单列表：
     *   类型0~7（运行总览至温度统计）按权限依次加入主列表；
     *   若主列表已满8项，电压统计和条码统计放入折叠列表；
     *   否则电压统计加入主列表，条码统计在主列表满8项时放入折叠列表，否则加入主列表。
     * 折叠列表为空时不显示折叠区域。
     */
    private fun buildEntries() {
        // Clearing both lists first means a rebuild cannot duplicate entries.
        overviewItems.clear()
        foldedItems.clear()

        // 运行总览 & 报警总览
        if (PermissionUtils.hasPermission("device:report:run:overview")) {
            // Run overview and alarm overview are checked inline rather than through addEntry,
            // with the same effect.
            overviewItems.add(DeviceManagementOverviewBean(0, R.drawable.ic_run_static, R.string.overview_static))
        }
        if (PermissionUtils.hasPermission("device:report:alarm:overview")) {
            overviewItems.add(DeviceManagementOverviewBean(1, R.drawable.ic_alarm_static, R.string.report_car_alarm_analysis))
        }

        // 里程
        addEntry("device:report:run:mileage", R.string.mileage_static, 2, R.drawable.ic_mileage_statics, overviewItems)

        // 超速
        addEntry("device:report:run:overSpeed", R.string.over_speed_static, 3, R.drawable.ic_speed_statics, overviewItems)

        // 停留
        addEntry("device:report:run:stopDetail", R.string.car_stopping_statics, 4, R.drawable.ic_stopping_statics, overviewItems)

        // ACC
        addEntry("device:report:run:acc", R.string.acc_statics, 5, R.drawable.ic_acc_statics, overviewItems)

        // 油耗
        addEntry("device:report:profession:oil", R.string.oil_statics, 6, R.drawable.ic_oil_statics, overviewItems)

        // 温度
        addEntry("device:report:profession:temp", R.string.temperature_statics, 7, R.drawable.ic_temperature_statics, overviewItems)

        // 主列表已满8项：电压统计和条码统计放入折叠列表
        if (overviewItems.size.equals(8)) {
            //校验电压统计的两个权限
            if (PermissionUtils.hasPermission("device:report:profession:voltage")&&
                PermissionUtils.hasPermission("device:report:voltage:analysis")){
                    // Voltage needs both permissions. Example: when types 0 to 7 are all granted
                    // the main list holds 8 entries, so voltage and bar code both go to the folded
                    // list.
                    foldedItems.add(DeviceManagementOverviewBean(8, R.drawable.ic_voltage_statics, R.string.voltage_statics))
                }
                addEntry("device:report:profession:code", R.string.bar_code_statics, 9, R.drawable.ic_bar_code_statics, foldedItems)
        } else if (overviewItems.size<8) {
            //校验电压统计的两个权限
            if (PermissionUtils.hasPermission("device:report:profession:voltage")&&
                PermissionUtils.hasPermission("device:report:voltage:analysis")){
                    // There is room in the main list, so voltage joins it directly.
                    overviewItems.add(DeviceManagementOverviewBean(8, R.drawable.ic_voltage_statics, R.string.voltage_statics))
            }
            // Example: if oil alone is missing there are 7 entries, voltage brings the count to 8,
            // and bar code goes to the folded list.
            if (overviewItems.size.equals(8)){
                addEntry("device:report:profession:code", R.string.bar_code_statics, 9, R.drawable.ic_bar_code_statics, foldedItems)
            }else{
                // Example: if oil and temperature are missing there are 6 entries, voltage makes 7
                // and bar code makes 8, all in the grid, so the folded list stays empty.
                addEntry("device:report:profession:code", R.string.bar_code_statics, 9, R.drawable.ic_bar_code_statics, overviewItems)
            }

        }


        // 折叠区域的显隐
        if (foldedItems.size.equals(0)){
            // With nothing held back, the unfold button is hidden.
            flUnfoldContainer!!.visibility = GONE
        }else{
            flUnfoldContainer!!.visibility = VISIBLE
        }
        // The adapter is non-null here because initRecyclerView runs before buildEntries in init.
        adapter?.notifyDataSetChanged()
    }

    // ==================== 折叠/展开切换 ====================
    private fun setupUnfoldToggle() {
        // Each click alternates between adding foldedItems to the shown list and removing them
        // again.
        flUnfoldContainer.setOnClickListener {
            if (folded) {
                // 展开：将折叠列表内容追加至主列表尾部，并刷新列表
                folded = false
                // Folded entries are appended after the main ones, so voltage and bar code appear
                // at the end of the grid.
                overviewItems.addAll(foldedItems)
                adapter?.notifyDataSetChanged()
                ivUnFold.setImageResource(R.drawable.statistics_expand)
            } else {
                // 折叠：从当前列表中移除折叠项，并刷新列表
                folded = true
                // Removes the folded entries again, leaving only the main entries.
                overviewItems.removeAll(foldedItems)
                adapter?.notifyDataSetChanged()
                ivUnFold.setImageResource(R.drawable.statistics_un_expand)
            }
        }
    }

    // ==================== 初始化 RecyclerView（GridLayout 4 列） ====================
    private fun initRecyclerView() {
        adapter = DeviceOperationMenuAdapter(context)
        // The grid shows overviewItems, so later edits to that list only need a notify call.
        adapter!!.setData(overviewItems)
        adapter!!.setListener(this)
        // With four columns, a full main list of 8 entries fills two rows.
        val gridLayoutManager = GridLayoutManager(context, 4)
        rvStatistics.layoutManager = gridLayoutManager
        rvStatistics.adapter = adapter
        rvStatistics.overScrollMode = OVER_SCROLL_NEVER
    }

    // ==================== 点击菜单项跳转 ====================
    override fun onOperationType8() {
        // Each callback maps one menu type number to one activity started from this view's
        // context; type 8 is voltage.
        context.startActivity(Intent(context, VoltageStatisticsActivity::class.java))
    }

    override fun onOperationType9() {
        context.startActivity(Intent(context, BarCodeStatisticsActivity::class.java))
    }

    override fun onOperationType6() {
        context.startActivity(Intent(context, OilStatisticsActivity::class.java))
    }

    override fun onOperationType3() {
        context.startActivity(Intent(context, SpeedingStatisticsActivity::class.java))
    }

    override fun onOperationType1() {
        context.startActivity(Intent(context, AlarmOverviewActivity::class.java))
    }

    override fun onOperationType4() {
        context.startActivity(Intent(context, StayingStatisticsActivity::class.java))
    }

    override fun onOperationType0() {
        context.startActivity(Intent(context, RunOverviewActivity::class.java))
    }

    override fun onOperationType2() {
        context.startActivity(Intent(context, MileageStatisticsActivity::class.java))
    }

    override fun onOperationType7() {
        context.startActivity(Intent(context, TemperatureStatisticsActivity::class.java))
    }

    override fun onOperationType5() {
        context.startActivity(Intent(context, AccStatisticsActivity::class.java))
    }

    // ==================== bool 方法：判断主列表是否为空 ====================

    fun isOverviewEmpty(): Boolean {
        // True only when none of the ten entries is permitted: with an empty main list the else
        // branch puts voltage and bar code into the main list, never into the folded one.
        return overviewItems.isEmpty()
    }

}
