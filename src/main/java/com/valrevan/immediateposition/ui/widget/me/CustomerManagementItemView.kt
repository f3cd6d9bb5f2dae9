/*
 * Builds a customer management card with two counters, a container that opens the customer
 * management screen, and a four-column grid of operations chosen by the user's permissions. The
 * view registers itself as the adapter's OperationListener. It answers each onOperationTypeN
 * callback by starting an activity or by calling the reset password listener. Setters such as
 * setTransferTarget, setCurrentParent and setUserTypeAndId only store values that those callbacks
 * read later, so they must be called before an operation is tapped. addResetPasswordItems and
 * hideCustomerManagementEntry change the card after construction.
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
import com.valrevan.immediateposition.ui.activity.me.AddCustomerActivity
import com.valrevan.immediateposition.ui.activity.me.customermanagement.CustomerManagementActivity
import com.valrevan.immediateposition.ui.activity.me.customermanagement.TransferCustomerActivity
import com.valrevan.immediateposition.ui.activity.me.dealersearch.DealerModifyPassWordActivity
import com.valrevan.immediateposition.ui.adapter.management.OperationAdapter

class CustomerManagementItemView(
    ctx: Context,
    attr: AttributeSet
) : LinearLayout(ctx, attr), OperationAdapter.OperationListener {

    private val llContainer: LinearLayout by lazy { findViewById(R.id.ll_container) }
    private val llCustomerManagementContainer: LinearLayout by lazy { findViewById(R.id.ll_customer_management_container) }
    private val ivGotoCustomerManagement: ImageView by lazy { findViewById(R.id.iv_goto_customer_management) }
    private val tvQuantity: TextView by lazy { findViewById(R.id.tv_quantity) }
    private val tvSubordinate: TextView by lazy { findViewById(R.id.tv_subordinate) }
    private val rvCustomerManagement: RecyclerView by lazy { findViewById(R.id.rv_customer_management) }

    /**
     * The same list instance is handed to the adapter in setupRecyclerView, and every change here
     * is followed by notifyDataSetChanged so the grid redraws.
     */
    private val menuItems = ArrayList<DeviceManagementOverviewBean>()
    /**
     * Created in a property initializer that runs before the init block, so setupRecyclerView can
     * use it there.
     */
    private val adapter = OperationAdapter(context)

    /**
     * Until the matching setter is called, the started activities receive these defaults: an empty
     * name and -1 for ids.
     */
    private var targetUserName = ""
    private var targetUserId = -1
    private var currentName: String = ""
    private var parentId: Int = -1
    private var userType: Int = -1
    private var userId: Int = -1

    /**
     * Optional; with no listener set, operation 2 does nothing.
     */
    private var resetPwdListener: ResetPwdListener? = null

    fun setResetPwdListener(listener: ResetPwdListener) {
        resetPwdListener = listener
    }

    interface ResetPwdListener {
        fun onResetPassword()
    }

    /**
     * Inflation comes first because initViews and bindContainerClick touch lazily found children,
     * and initMenuItems runs after setupRecyclerView has attached the list to the adapter.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_customer_management_item, this)
        initViews()
        bindContainerClick()
        initMenuItems()
    }

    private fun initViews() {
        tvQuantity.text = "0"
        tvSubordinate.text = "0"
        setupRecyclerView()
    }

    private fun initMenuItems() {
        refreshMenuItems()
    }

    /**
     * Rebuilds the list from scratch. With both permissions it holds ids 0 and 1, with one
     * permission only that entry, and with neither the grid is empty.
     */
    private fun refreshMenuItems() {
        menuItems.clear()

        if (PermissionUtils.hasPermission("user:add")) {
            menuItems.add(
                DeviceManagementOverviewBean(
                    0,
                    R.drawable.ic_device_manager_3_3,
                    R.string.tab_customer_add
                )
            )
        }

        if (PermissionUtils.hasPermission("user:transfer")) {
            menuItems.add(
                DeviceManagementOverviewBean(
                    1,
                    R.drawable.ic_device_manager_3,
                    R.string.tab_customer_transfer
                )
            )
        }

        adapter.notifyDataSetChanged()
    }

    private fun setupRecyclerView() {
        adapter.setListener(this)
        adapter.setData(menuItems)
        // Four columns, so all four possible entries (ids 0 to 3) fit in one row.
        rvCustomerManagement.layoutManager = GridLayoutManager(context, 4)
        rvCustomerManagement.adapter = adapter
        rvCustomerManagement.overScrollMode = OVER_SCROLL_NEVER
    }

    private fun bindContainerClick() {
        llCustomerManagementContainer.setOnClickListener {
            context.startActivity(Intent(context, CustomerManagementActivity::class.java))
        }
    }

    fun applyBackgrounds() {
        llContainer.background = context.getDrawable(R.drawable.bg_corner_small)
        llCustomerManagementContainer.background = context.getDrawable(R.drawable.bg_corner_small)
    }

    fun setCounts(quantity: Int, subordinate: Int) {
        tvQuantity.text = quantity.toString()
        tvSubordinate.text = subordinate.toString()
    }

    fun setTransferTarget(userName: String, userId: Int) {
        targetUserName = userName
        targetUserId = userId
    }

    /**
     * Appends without clearing, so a second call adds ids 2 and 3 again; without the reset
     * permission, nothing is added but the grid is still refreshed.
     */
    fun addResetPasswordItems() {
        if (PermissionUtils.hasPermission("user:reset:password")) {
            menuItems.add(
                DeviceManagementOverviewBean(
                    2,
                    R.drawable.ic_device_manager_19,
                    R.string.string_reset_pwd
                )
            )
            menuItems.add(
                DeviceManagementOverviewBean(
                    3,
                    R.drawable.ic_device_manager_12,
                    R.string.reset_login_password
                )
            )
        }
        adapter.notifyDataSetChanged()
    }

    fun setCurrentParent(currentName: String, parentId: Int) {
        this.currentName = currentName
        this.parentId = parentId
    }

    /**
     * INVISIBLE keeps the arrow's space in the layout. The no-op listener replaces the one that
     * opened CustomerManagementActivity, so the container still takes clicks but starts nothing.
     */
    fun hideCustomerManagementEntry() {
        ivGotoCustomerManagement.visibility = INVISIBLE
        llCustomerManagementContainer.setOnClickListener(NoOpClickListener)
    }

    fun setUserTypeAndId(userType: Int, userId: Int) {
        this.userType = userType
        this.userId = userId
    }


    /**
     * Sends the values stored by setCurrentParent, or "" and -1 if it was never called.
     */
    override fun onOperationType0() {
        context.startActivity(
            Intent(context, AddCustomerActivity::class.java).apply {
                putExtra("currentName", currentName)
                putExtra("parentId", parentId)
            }
        )
    }

    override fun onOperationType1() {
        // Uses the name and id from setTransferTarget; without that call they are "" and -1.
        TransferCustomerActivity.LAUNCHER.start(context, targetUserName, targetUserId)
    }

    override fun onOperationType2() {
        resetPwdListener?.onResetPassword()
    }

    /**
     * Sends the userType and userId stored by setUserTypeAndId, both -1 if it was never called.
     */
    override fun onOperationType3() {
        context.startActivity(
            Intent(context, DealerModifyPassWordActivity::class.java).apply {
                putExtra("extra", "CustomerSubActivity")
                putExtra("userType", userType)
                putExtra("userId", userId)
            }
        )
    }

    // Swallows clicks once the customer management entry is hidden
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }
}
