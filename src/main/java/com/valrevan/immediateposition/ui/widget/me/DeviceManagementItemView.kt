/*
 * Renders a device-management card with total and in-stock counts and a four-column grid of batch
 * operations, where each operation appears only if its permission check passes. The constructor
 * first inflates the layout, then zeroes the counts, wires the header click to device management,
 * and builds the grid. The view registers itself as the grid adapter's listener, and each
 * onOperationType callback starts one batch activity. Import, transfer and sales add the target
 * user as extras, but only after setTargetUser has run. hideGotoManagement turns the header's
 * navigation off again.
 */
package com.valrevan.immediateposition.ui.widget.me

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.command.codec.PermissionUtils
import com.valrevan.immediateposition.data.entity.device.DeviceManagementOverviewBean
import com.valrevan.immediateposition.ui.activity.me.BatchSalesActivity
import com.valrevan.immediateposition.ui.activity.me.BatchTransferActivity
import com.valrevan.immediateposition.ui.activity.me.ImportUserActivity
import com.valrevan.immediateposition.ui.activity.me.devicemanagement.BatchRenewalKotlinActivity
import com.valrevan.immediateposition.ui.activity.me.devicemanagement.DeviceManagementActivity
import com.valrevan.immediateposition.ui.adapter.search2.DeviceOperationAdapter

class DeviceManagementItemView: LinearLayout, DeviceOperationAdapter.DeviceOperationListener {
    /**
     * These lazy lookups resolve on first access, so they only work after the constructor has
     * inflated the layout into this view.
     */
    private val llContainer by lazy { findViewById<LinearLayout>(R.id.llContainer) }
    private val llDeviceManagementContainer by lazy { findViewById<LinearLayout>(R.id.llDeviceManagementContainer) }
    private val ivGotoManagement by lazy { findViewById<ImageView>(R.id.ivGotoManagement) }
    private val tvTotalCount by lazy { findViewById<TextView>(R.id.tvTotalCount) }
    private val tvInStockCount by lazy { findViewById<TextView>(R.id.tvInStockCount) }
    private val rvDeviceManagement by lazy { findViewById<RecyclerView>(R.id.rvDeviceManagement) }
    
    /**
     * The extras are sent only while this flag is set, so the "-" and "" defaults never reach an
     * activity.
     */
    private var hasTargetUser = false
    private var targetUserName: String = "-"
    private var targetUserId: String = ""

    /**
     * The only constructor takes an AttributeSet, so the view is built by layout inflation, and
     * the inflate call has to run before the other setup steps touch any child view.
     */
    constructor(ctx: Context, attr: AttributeSet) : super(ctx, attr) {
        LayoutInflater.from(ctx).inflate(R.layout.view_device_management_item, this)
        resetCounts()
        setupClickListeners()
        setupOperations()
    }

    private fun setupOperations() {
        loadOperationGrid()
    }

    /**
     * Permissions are checked only here, once, during construction, so any later permission change
     * does not reshape the grid. For example, with only renew and sale granted, the list holds
     * types 1 and 3, and they fill the first two of the four columns.
     */
    private fun loadOperationGrid() {
        val operations = mutableListOf<DeviceManagementOverviewBean>()
        
        if (PermissionUtils.hasPermission("account:batch:import")) {
            operations.add(DeviceManagementOverviewBean(
                operationType = 0,
                operationIconId = R.drawable.ic_piliang_daoru,
                operationNameId = R.string.operation_batch_import
            ))
        }
        
        if (PermissionUtils.hasPermission("account:batch:renew")) {
            operations.add(DeviceManagementOverviewBean(
                operationType = 1,
                operationIconId = R.drawable.ic_piliang_xufei,
                operationNameId = R.string.operation_batch_renewal
            ))
        }
        
        if (PermissionUtils.hasPermission("device:transfer:batch")) {
            operations.add(DeviceManagementOverviewBean(
                operationType = 2,
                operationIconId = R.drawable.ic_piliang_yidong,
                operationNameId = R.string.operation_batch_transfer
            ))
        }
        
        if (PermissionUtils.hasPermission("sale:batch")) {
            operations.add(DeviceManagementOverviewBean(
                operationType = 3,
                operationIconId = R.drawable.ic_piliang_shoukuan,
                operationNameId = R.string.operation_batch_sales
            ))
        }
        
        val adapter = DeviceOperationAdapter(context)
        adapter.setListener(this)
        adapter.setData(operations)
        
        // Four columns match the four possible operations, so every granted operation fits in a
        // single row.
        val gridLayoutManager = GridLayoutManager(context, 4)
        rvDeviceManagement.layoutManager = gridLayoutManager
        rvDeviceManagement.adapter = adapter
        rvDeviceManagement.overScrollMode = View.OVER_SCROLL_NEVER
    }

    private fun setupClickListeners() {
        llDeviceManagementContainer.setOnClickListener {
            val intent = Intent(context, DeviceManagementActivity::class.java)
            context.startActivity(intent)
        }
    }

    private fun resetCounts() {
        tvTotalCount.text = "0"
        tvInStockCount.text = "0"
    }

    /**
     * INVISIBLE keeps the arrow's space in the layout, and the no-op listener replaces the one set
     * in setupClickListeners, so tapping the header no longer navigates.
     */
    fun hideGotoManagement() {
        ivGotoManagement.visibility = INVISIBLE
        llDeviceManagementContainer.setOnClickListener(EmptyClickListener)
    }

    fun applyBackground() {
        llContainer.background = context.getDrawable(R.drawable.bg_rect_12dp_ffffff_solid_fillet)
        llDeviceManagementContainer.background = context.getDrawable(R.drawable.bg_rect_12dp_ffffff_solid_fillet)
    }

    /**
     * The stored values are read when an operation is tapped, so this must be called before the
     * tap for the extras to be attached.
     */
    fun setTargetUser(userName: String, userId: String) {
        hasTargetUser = true
        targetUserName = userName
        targetUserId = userId
    }

    /**
     * The numbers are shown exactly as given, with no formatting or clamping.
     */
    fun setCounts(total: Int, inStock: Int) {
        tvTotalCount.text = total.toString()
        tvInStockCount.text = inStock.toString()
    }

    override fun onOperationType0() {
            val intent = Intent(context, ImportUserActivity::class.java)
            if (hasTargetUser) {
                intent.putExtra("targetUserName", targetUserName)
                intent.putExtra("targetUserId", targetUserId)
            }
            context.startActivity(intent)

    }

    /**
     * Renewal is the only operation that never forwards the target user, even when one is set.
     */
    override fun onOperationType1() {
        val intent = Intent(context, BatchRenewalKotlinActivity::class.java)
        context.startActivity(intent)
    }

    override fun onOperationType2() {
        val intent = Intent(context, BatchTransferActivity::class.java)
        if (hasTargetUser) {
            intent.putExtra("targetUserName", targetUserName)
            intent.putExtra("targetUserId", targetUserId)
        }
        context.startActivity(intent)
    }

    override fun onOperationType3() {
        val intent = Intent(context, BatchSalesActivity::class.java)
        if (hasTargetUser) {
            intent.putExtra("targetUserName", targetUserName)
            intent.putExtra("targetUserId", targetUserId)
        }
        context.startActivity(intent)
    }

    // Swallows clicks so the container no longer opens device management
    private object EmptyClickListener : View.OnClickListener { override fun onClick(v: View?) {} }
}
