/*
 * Shows one customer's detail screen for a dealer. It reads the customer from the launching intent
 * and, on every resume, asks the presenter for person info, profile counts, point balance and
 * platform stock; handleMessage fills the views as each result arrives, keyed by msg.what. Menu
 * rows open other screens with the loaded customer's name, id and type as extras, so most rows do
 * nothing until the person info has been stored in mPersonInfoSubBean. Permission strings and the
 * signed-in user's type decide which cards and rows are visible. Delete and password reset go
 * through a confirmation popup, and their outcomes are turned into messages by handleDeleteResult
 * and showResetPasswordResult.
 */
package com.valrevan.immediateposition.ui.activity.me.customermanagement

import android.content.Intent
import android.os.Build
import android.os.Message
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.cyriro.util.StatusBarUtils
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.net.image.CircleTransformation
import com.valrevan.immediateposition.event.ReloadEvent
import com.valrevan.immediateposition.command.codec.CommonUtils
import com.valrevan.immediateposition.command.codec.PermissionUtils
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.dealer.DealerPlatfromInfo
import com.valrevan.immediateposition.data.entity.dealer.DealerSearchCustomer
import com.valrevan.immediateposition.data.entity.dealer.customer.DealerCustomerBalance
import com.valrevan.immediateposition.data.entity.me.CustomerProfileData
import com.valrevan.immediateposition.data.entity.me.PersonInfoSubBean
import com.valrevan.immediateposition.presenter.customer.CustomerSubPresenter
import com.valrevan.immediateposition.ui.activity.me.AddCustomerActivity
import com.valrevan.immediateposition.ui.activity.me.BatchSalesActivity
import com.valrevan.immediateposition.ui.activity.me.BatchTransferActivity
import com.valrevan.immediateposition.ui.activity.me.ImportUserActivity
import com.valrevan.immediateposition.ui.activity.me.assetmanagement.PointCardRecordActivity
import com.valrevan.immediateposition.ui.activity.me.assetmanagement.TransferImportPointKotlinActivity
import com.valrevan.immediateposition.ui.activity.me.assetmanagement.TransferRenewalPointKotlinActivity
import com.valrevan.immediateposition.ui.activity.me.dealersearch.DealerModifyPassWordActivity
import com.valrevan.immediateposition.ui.activity.me.devicemanagement.BatchRenewalKotlinActivity
import com.valrevan.immediateposition.ui.widget.pop.DeleteCustormPop
import com.squareup.picasso.Picasso

import net.velvarex.R

import org.greenrobot.eventbus.EventBus

/**
 * Supplies CustomerSubPresenter through createPresenter. Every data request goes through
 * getPresenter(), and the presenter's model is released in onDestroy.
 */
class CustomerSubActivity : CustomBaseMPActivity<CustomerSubPresenter>() {

    /**
     * Customer taken from the "data" extra. It stays null if the extra is missing, and then
     * customerUserId keeps its default of 0.
     */
    private var dealerSearchCustomer: DealerSearchCustomer? = null

    //客户id(经销商查出来的)
    private var customerUserId = 0

    /**
     * Assigned only in handleMessage when msg.what is 1. Click handlers test
     * ::mPersonInfoSubBean.isInitialized first, because reading a lateinit property before
     * assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var mPersonInfoSubBean: PersonInfoSubBean

    /**
     * A new popup is created on each delete or reset click. The callback registered through
     * onDeleteCustom decides what confirming does.
     */
    private lateinit var mDeleteCustomPop: DeleteCustormPop

    /**
     * Set in refreshPermissionViews from the signed-in user's type: 0 and 1 give true, 2 gives
     * false, and any other value keeps the previous value, which starts as false.
     */
    private var isAdmin = false

    /**
     * Holds the most recently generated reset password, so the success message in
     * showResetPasswordResult can show it.
     */
    private var resetPassword = ""

    override fun getLayoutId(): Int = R.layout.activity_customer_sub

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Delete uses customerUserId from the intent, so unlike most other rows it does not wait
        // for the person info to load.
        findViewById<TextView>(R.id.tv_delete_user).setOnClickListener {
            mDeleteCustomPop = DeleteCustormPop(this@CustomerSubActivity, "delete")
            // On either SDK branch the popup is anchored to the window's decor view with
            // Gravity.CENTER and zero offsets.
            if (Build.VERSION.SDK_INT < 24) {
                var view = this@CustomerSubActivity.window.decorView
                mDeleteCustomPop.showAsDropDown(view, Gravity.CENTER, 0, 0)
            } else {
                mDeleteCustomPop.showAsDropDown(
                    this@CustomerSubActivity.window.decorView,
                    Gravity.CENTER,
                    0,
                    0
                )
            }
            // Confirming in the popup sends the removal request for this customer's id.
            mDeleteCustomPop.onDeleteCustom {
                invokeDeleteCustomer(customerUserId)
            }
        }
        // Opens AddCustomerActivity with this customer as the parent: its name goes in
        // "currentName" and its userId in "parentId", both taken from the loaded person info.
        findViewById<RelativeLayout>(R.id.rl_add_customer_container).setOnClickListener {
            if (!::mPersonInfoSubBean.isInitialized) return@setOnClickListener
            val intent = Intent(this@CustomerSubActivity, AddCustomerActivity::class.java)
            intent.putExtra("currentName", mPersonInfoSubBean.name)
            intent.putExtra("parentId", mPersonInfoSubBean.userId)
            startActivity(intent)
        }
        findViewById<RelativeLayout>(R.id.rl_transfer_customer_container).setOnClickListener {
            if (!::mPersonInfoSubBean.isInitialized) return@setOnClickListener
            // Passes the loaded name and userId to the transfer screen through its LAUNCHER helper
            // rather than a hand-built intent.
            TransferCustomerActivity.LAUNCHER.start(
                this,
                mPersonInfoSubBean.name,
                mPersonInfoSubBean.userId
            )
        }

        findViewById<RelativeLayout>(R.id.rl_reset_password).setOnClickListener {
            if (!::mPersonInfoSubBean.isInitialized) return@setOnClickListener
            // Reuses the same popup class with "reset" in place of "delete". Confirming generates
            // a random password and sends it with the customer's userType and userId.
            mDeleteCustomPop = DeleteCustormPop(this, "reset")
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                var view = this@CustomerSubActivity.window.decorView
                mDeleteCustomPop.showAsDropDown(view, Gravity.CENTER, 0, 0)
            } else {
                mDeleteCustomPop.showAsDropDown(
                    this@CustomerSubActivity.window.decorView,
                    Gravity.CENTER, 0, 0
                )
            }
            mDeleteCustomPop.onDeleteCustom {
                // The password is stored before the request is sent, so the success message shows
                // exactly the password that was sent.
                resetPassword = CommonUtils.randomPassword()
                resetCustomerPassword(
                    mPersonInfoSubBean.userType,
                    mPersonInfoSubBean.userId,
                    resetPassword
                )
            }
        }
        findViewById<RelativeLayout>(R.id.rl_modify_password).setOnClickListener {
            if (!::mPersonInfoSubBean.isInitialized) return@setOnClickListener
            val intent = Intent(this@CustomerSubActivity, DealerModifyPassWordActivity::class.java)
            // The "extra" value tags the caller as CustomerSubActivity, and userType and userId
            // name the account whose password is changed.
            intent.putExtra("extra", "CustomerSubActivity")
            intent.putExtra("userType", mPersonInfoSubBean.userType)
            intent.putExtra("userId",mPersonInfoSubBean!!.userId)
            startActivity(intent)
        }
        findViewById<RelativeLayout>(R.id.rl_import_point_transfer).setOnClickListener {
            if (!::mPersonInfoSubBean.isInitialized) return@setOnClickListener
            // The permission is checked again on click, in addition to the visibility set in
            // updatePointTransferVisibility. Here the ids and types are passed as strings, unlike
            // the Int extras in the add-customer intent.
            if (PermissionUtils.hasPermission("account:transfer:import:point")) {
                val intent =
                    Intent(this@CustomerSubActivity, TransferImportPointKotlinActivity::class.java)
                intent.putExtra("targetUserName",mPersonInfoSubBean.name )
                intent.putExtra("targetUserId", mPersonInfoSubBean.userId.toString())
                intent.putExtra("targetUserType", mPersonInfoSubBean.userType.toString())
                startActivity(intent)
            }
        }

        findViewById<RelativeLayout>(R.id.rl_renewal_point_transfer).setOnClickListener {
            if (!::mPersonInfoSubBean.isInitialized) return@setOnClickListener
            // Uses the same permission string and the same three string extras as the import-point
            // row, but opens the renewal-point transfer screen.
            if (PermissionUtils.hasPermission("account:transfer:import:point")) {
                val intent =
                    Intent(this@CustomerSubActivity, TransferRenewalPointKotlinActivity::class.java)
                intent.putExtra("targetUserName",mPersonInfoSubBean.name )
                intent.putExtra("targetUserId", mPersonInfoSubBean.userId.toString())
                intent.putExtra("targetUserType", mPersonInfoSubBean.userType.toString())
                startActivity(intent)
            }
        }

        findViewById<LinearLayout>(R.id.ll_point_card_record_road_sign).setOnClickListener {
            if (!::mPersonInfoSubBean.isInitialized) return@setOnClickListener
            // Opens the point card record for this customer's userId, passing false as the third
            // argument.
            PointCardRecordActivity.LAUNCHER.launch(
                this,
                mPersonInfoSubBean.userId,
                false
            )
        }

        // Starts batch renewal with no extras and does not check whether the person info has
        // loaded.
        findViewById<RelativeLayout>(R.id.rl_device_renewal_container).setOnClickListener {
            startActivity(
                Intent(
                    this@CustomerSubActivity, BatchRenewalKotlinActivity::class.java
                )
            )
        }

        // The import, transfer and sale rows each pass the same two string extras, targetUserName
        // and targetUserId, to their batch screens.
        findViewById<RelativeLayout>(R.id.rl_device_import_container).setOnClickListener {
            if (!::mPersonInfoSubBean.isInitialized) return@setOnClickListener
            val intent =
                Intent(this@CustomerSubActivity, ImportUserActivity::class.java)
            intent.putExtra("targetUserName", mPersonInfoSubBean.name)
            intent.putExtra("targetUserId", mPersonInfoSubBean.userId.toString())
            startActivity(intent)
        }
        findViewById<RelativeLayout>(R.id.rl_transfer_device_container).setOnClickListener {
            if (!::mPersonInfoSubBean.isInitialized) return@setOnClickListener
            val intent = Intent(this@CustomerSubActivity, BatchTransferActivity::class.java)
            intent.putExtra("targetUserName", mPersonInfoSubBean.name)
            intent.putExtra("targetUserId", mPersonInfoSubBean.userId.toString())
            startActivity(intent)
        }
        findViewById<RelativeLayout>(R.id.rl_sale_device_container).setOnClickListener {
            if (!::mPersonInfoSubBean.isInitialized) return@setOnClickListener
            val intent = Intent(this@CustomerSubActivity, BatchSalesActivity::class.java)
            intent.putExtra("targetUserName", mPersonInfoSubBean.name)
            intent.putExtra("targetUserId", mPersonInfoSubBean.userId.toString())
            startActivity(intent)
        }
    }

    /**
     * This helper and the three request helpers below each forward the id to a single presenter
     * call. They return nothing, so any change to the screen comes through the handler methods
     * this activity exposes.
     */
    private fun invokeDeleteCustomer(userId: Int) {
        getPresenter().removeCustomer(userId)
    }

    private fun requestCustomerProfile(userId: Int) {
        getPresenter().loadProfile(userId)
    }

    private fun requestCustomerBalance(userId: Int) {
        getPresenter().loadBalance(userId)
    }

    private fun requestPlatformInfo(userId: Int) {
        getPresenter().loadPlatformInfo(userId)
    }

    override fun createPresenter(): CustomerSubPresenter = CustomerSubPresenter()

    /**
     * On success, the text is the reset_password string followed directly by resetPassword. For
     * example, if the generated password is "a1b2c3", the message ends in "a1b2c3". On failure, a
     * fixed string is shown.
     */
    fun showResetPasswordResult(b: Boolean) {
        if (b) {
            //重置密码成功
            showMessage(getString(R.string.reset_password).toString() + resetPassword)
        } else {
            //重置密码失败
            showMessage(getString(R.string.reset_password_fail))
        }
    }

    override fun initData() {
        // customerUserId is copied only when the parcelable is present. Without it the id stays 0,
        // and onResume requests data for id 0.
        dealerSearchCustomer = intent.getParcelableExtra("data")
        if (dealerSearchCustomer != null) {
            customerUserId = dealerSearchCustomer!!.userId
        }
    }

    /**
     * Tapping the header opens CustomerSubDetailActivity with the whole loaded bean under "data".
     * Taps are ignored until the person info has arrived.
     */
    override fun initView() {
        StatusBarUtils.setStatusBar(this, null)
        findViewById<ConstraintLayout>(R.id.cl_head).setOnClickListener {
            if (!::mPersonInfoSubBean.isInitialized) return@setOnClickListener
            var intent = Intent(this@CustomerSubActivity, CustomerSubDetailActivity::class.java)
            intent.putExtra("data", mPersonInfoSubBean)
            startActivity(intent)
        }
        // Hides both section arrows. The reset and modify-password rows are made visible here, but
        // refreshPermissionViews runs in onResume after this and may hide them again.
        findViewById<ImageView>(R.id.iv_device_management_arrow).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_customer_management_arrow).visibility = View.GONE

        findViewById<RelativeLayout>(R.id.rl_reset_password).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_modify_password).visibility = View.VISIBLE
    }

    /**
     * Sends each presenter result to a view update based on msg.what. A message with a null obj is
     * dropped before the switch, and what values other than 1 to 4 fall through without any
     * change. Each branch casts obj to a fixed type, so a payload of another type throws
     * ClassCastException.
     */
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (msg.obj == null) return
        when (msg.what) {
            1 -> {
                // Storing the bean here is what enables every click handler gated on
                // isInitialized.
                mPersonInfoSubBean = msg.obj as PersonInfoSubBean
                findViewById<TextView>(R.id.tv_name).text = mPersonInfoSubBean.name
                findViewById<TextView>(R.id.tv_account).text =
                    getString(R.string.account) + "：" + mPersonInfoSubBean.userName
                showUserType(mPersonInfoSubBean.userType)
                loadHeadPortrait(mPersonInfoSubBean.imageURL)
                // If available is true, the normal status text is shown; if false, the stop-using
                // text is shown.
                if (mPersonInfoSubBean.available) {
                    findViewById<TextView>(R.id.tv_status).text = getString(R.string.dealer_string_normal_status)
                } else {
                    findViewById<TextView>(R.id.tv_status).text = getString(R.string.stop_using)
                }
            }
            // subCount fills the total-customer value and directSubCount the direct-subordinate
            // value. Both are converted to text with toString.
            4 -> {
                val profile = msg.obj as CustomerProfileData
                findViewById<TextView>(R.id.tv_total_customer_value).text =
                    profile.subCount.toString()
                findViewById<TextView>(R.id.tv_direct_subordinate_value).text =
                    profile.directSubCount.toString()
            }
            // The four balance fields are assigned to the text views directly: common and lifelong
            // import points, then yearly and lifelong renewal cards.
            2 -> {
                val balance = msg.obj as DealerCustomerBalance
                findViewById<TextView>(R.id.tv_import_point_normal_value).text =
                    balance.commonImportCount
                findViewById<TextView>(R.id.tv_import_point_lifelong_value).text =
                    balance.lifeImportCount
                findViewById<TextView>(R.id.tv_renewal_point_normal_value).text =
                    balance.yearCardCount
                findViewById<TextView>(R.id.tv_renewal_point_lifelong_value).text =
                    balance.lifeCardCount
            }
            // allCount fills the purchase value and underCount the in-stock value.
            3 -> {
                val platformInfo = msg.obj as DealerPlatfromInfo
                findViewById<TextView>(R.id.tv_purchase_value).text = platformInfo.allCount
                findViewById<TextView>(R.id.tv_in_stock_value).text = platformInfo.underCount
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter's model is released after the base class has handled its own teardown.
        getPresenter().releaseModel()
    }

    /**
     * All four requests and the permission refresh run again on every resume. This means that
     * returning from the add, transfer or password screens shows current data and current
     * permissions.
     */
    override fun onResume() {
        super.onResume()
        requestPersonInfo(customerUserId)
        requestCustomerProfile(customerUserId)
        requestCustomerBalance(customerUserId)
        requestPlatformInfo(customerUserId)
        refreshPermissionViews()
    }

    private fun requestPersonInfo(userId: Int) {
        getPresenter().loadPersonInfo(userId)
    }

    private fun refreshPermissionViews() {
        // Reads the signed-in user from AddressResolver. If getUser() returns null, the safe call
        // yields null, no branch matches, and isAdmin keeps its last value.
        when (AddressResolver.getUser()?.userType) {
            0 -> {
                isAdmin = true
            }
            1 -> {
                isAdmin = true
            }
            2 -> {
                isAdmin = false
            }
        }

        // The three overview cards show when isAdmin is true or PosApp's managePermission is set.
        // For example, a signed-in user of type 2 without managePermission hides all three cards.
        setOverviewVisible(isAdmin || PosApp.getInstance().managePermission)
        updatePointTransferVisibility()
        updateDeviceManagementVisibility()
        updateCustomerManagementVisibility()
        // This runs after updatePointTransferVisibility. For a customer of type 2, the two
        // transfer labels therefore become INVISIBLE even when the permission had made them
        // VISIBLE. Reversing the order would let the permission check undo this.
        if (dealerSearchCustomer != null && dealerSearchCustomer!!.userType == 2) {
            findViewById<TextView>(R.id.tv_import_point_transfer).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_renewal_point_transfer).visibility = View.INVISIBLE
        }
    }

    /**
     * One permission governs both transfer labels, and "user:point:log:list" governs the record
     * link. GONE removes a view from the layout entirely instead of leaving an empty space.
     */
    private fun updatePointTransferVisibility() {
        if (PermissionUtils.hasPermission("account:transfer:import:point")) {
            // 导入点数转赠
            findViewById<TextView>(R.id.tv_import_point_transfer).visibility = View.VISIBLE
            // 续费点数转赠
            findViewById<TextView>(R.id.tv_renewal_point_transfer).visibility = View.VISIBLE
        } else {
            // 导入点数转赠
            findViewById<TextView>(R.id.tv_import_point_transfer).visibility = View.GONE
            // 续费点数转赠
            findViewById<TextView>(R.id.tv_renewal_point_transfer).visibility = View.GONE
        }

        if (PermissionUtils.hasPermission("user:point:log:list")) {
            // 点卡记录
            findViewById<LinearLayout>(R.id.ll_point_card_record_road_sign).visibility = View.VISIBLE
        } else {
            // 点卡记录
            findViewById<LinearLayout>(R.id.ll_point_card_record_road_sign).visibility = View.GONE
        }
    }

    /**
     * Each permitted row is shown and its paired divider is set to GONE. Each denied row is set to
     * GONE and its divider to INVISIBLE, which keeps the divider's space. The section container
     * and line are shown only if at least one row is permitted. For example, with only
     * "user:transfer" granted, the transfer row and container are visible while the add, reset and
     * modify rows are gone.
     */
    private fun updateCustomerManagementVisibility() {
        var hasAnyOperation = false

        if (PermissionUtils.hasPermission("user:add")) {
            findViewById<RelativeLayout>(R.id.rl_add_customer_container).visibility = View.VISIBLE
            findViewById<View>(R.id.v_customer_management_1).visibility = View.GONE
            hasAnyOperation = true
        } else {
            findViewById<RelativeLayout>(R.id.rl_add_customer_container).visibility = View.GONE
            findViewById<View>(R.id.v_customer_management_1).visibility = View.INVISIBLE
        }

        if (PermissionUtils.hasPermission("user:transfer")) {
            findViewById<RelativeLayout>(R.id.rl_transfer_customer_container).visibility =
                View.VISIBLE
            findViewById<View>(R.id.v_customer_management_2).visibility = View.GONE
            hasAnyOperation = true
        } else {
            findViewById<RelativeLayout>(R.id.rl_transfer_customer_container).visibility =
                View.GONE
            findViewById<View>(R.id.v_customer_management_2).visibility = View.INVISIBLE
        }

        // One permission controls both password rows and both of their dividers. Here a denied
        // permission makes dividers 3 and 4 VISIBLE rather than INVISIBLE.
        if (PermissionUtils.hasPermission("user:reset:password")) {
            findViewById<RelativeLayout>(R.id.rl_reset_password).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_modify_password).visibility = View.VISIBLE
            findViewById<View>(R.id.v_customer_management_3).visibility = View.GONE
            findViewById<View>(R.id.v_customer_management_4).visibility = View.GONE
            hasAnyOperation = true
        } else {
            findViewById<RelativeLayout>(R.id.rl_reset_password).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_modify_password).visibility = View.GONE
            findViewById<View>(R.id.v_customer_management_3).visibility = View.VISIBLE
            findViewById<View>(R.id.v_customer_management_4).visibility = View.VISIBLE
        }

        if (hasAnyOperation) {
            findViewById<LinearLayout>(R.id.ll_customer_management_operator_container).visibility =
                View.VISIBLE
            findViewById<View>(R.id.v_customer_management_line).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_customer_management_operator_container).visibility =
                View.GONE
            findViewById<View>(R.id.v_customer_management_line).visibility = View.GONE
        }
    }

    /**
     * Follows the same row-and-divider pattern as the customer section. The import row accepts
     * either of two permissions, so a user holding only "account:batch:import" still sees it.
     */
    private fun updateDeviceManagementVisibility() {
        var hasAnyOperation = false

        if (PermissionUtils.hasPermission("admin:batch:import") ||
            PermissionUtils.hasPermission("account:batch:import")
        ) {
            findViewById<RelativeLayout>(R.id.rl_device_import_container).visibility = View.VISIBLE
            findViewById<View>(R.id.v_device_management_1).visibility = View.GONE
            hasAnyOperation = true
        } else {
            findViewById<RelativeLayout>(R.id.rl_device_import_container).visibility = View.GONE
            findViewById<View>(R.id.v_device_management_1).visibility = View.INVISIBLE
        }

        if (PermissionUtils.hasPermission("account:batch:renew")) {
            findViewById<RelativeLayout>(R.id.rl_device_renewal_container).visibility = View.VISIBLE
            findViewById<View>(R.id.v_device_management_2).visibility = View.GONE
            hasAnyOperation = true
        } else {
            findViewById<RelativeLayout>(R.id.rl_device_renewal_container).visibility = View.GONE
            findViewById<View>(R.id.v_device_management_2).visibility = View.INVISIBLE
        }

        if (PermissionUtils.hasPermission("device:transfer:batch")) {
            findViewById<RelativeLayout>(R.id.rl_transfer_device_container).visibility =
                View.VISIBLE
            findViewById<View>(R.id.v_device_management_3).visibility = View.GONE
            hasAnyOperation = true
        } else {
            findViewById<RelativeLayout>(R.id.rl_transfer_device_container).visibility = View.GONE
            findViewById<View>(R.id.v_device_management_3).visibility = View.INVISIBLE
        }

        if (PermissionUtils.hasPermission("sale:batch")) {
            findViewById<RelativeLayout>(R.id.rl_sale_device_container).visibility = View.VISIBLE
            findViewById<View>(R.id.v_device_management_4).visibility = View.GONE
            hasAnyOperation = true
        } else {
            findViewById<RelativeLayout>(R.id.rl_sale_device_container).visibility = View.GONE
            findViewById<View>(R.id.v_device_management_4).visibility = View.INVISIBLE
        }

        if (hasAnyOperation) {
            findViewById<LinearLayout>(R.id.ll_device_management_operator_container).visibility =
                View.VISIBLE
            findViewById<View>(R.id.v_device_management_line).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_device_management_operator_container).visibility =
                View.GONE
            findViewById<View>(R.id.v_device_management_line).visibility = View.GONE
        }
    }

    /**
     * Builds the image URL from the base URL, the current token and the image id as query
     * parameters. The placeholder is shown while loading and again on error, and the result is
     * cropped with CircleTransformation using argument 0.
     */
    private fun loadHeadPortrait(url: String) {
        Picasso.with(mContext)
            .load(ApiUrls.instance.baseUrl + "image/getImage.do?token=" + AddressResolver.getToken() + "&imageId=" + url)
            .placeholder(R.mipmap.icon_placeholder)
            .transform(CircleTransformation(0))
            .error(R.mipmap.icon_placeholder)
            .into(findViewById<ImageView>(R.id.iv_head_portrait))
    }

    /**
     * Maps types 0, 1 and 2 to the admin, dealer and user strings. Any other value leaves the
     * label's existing text unchanged.
     */
    private fun showUserType(userType: Int) {
        when (userType) {
            0 -> {
                findViewById<TextView>(R.id.tv_user_type).text = getString(R.string.admin)
            }

            1 -> {
                findViewById<TextView>(R.id.tv_user_type).text = getString(R.string.dealer)
            }

            2 -> {
                findViewById<TextView>(R.id.tv_user_type).text =
                    getString(R.string.user)
            }
        }
    }

    /**
     * Sends the type, id and newly generated password to the presenter. The outcome is shown by
     * showResetPasswordResult.
     */
    private fun resetCustomerPassword(type: Int, userId: Int, password: String) {
        getPresenter().changePassword(type, userId, password)
    }


    /**
     * Shows or hides the asset, device and customer overview cards together, so they can never be
     * in different states after a call.
     */
    private fun setOverviewVisible(visible: Boolean) {
        if (!visible) {
            // 资产管理
            findViewById<CardView>(R.id.cv_asset_management_overview_container).visibility =
                View.GONE
            // 设备管理
            findViewById<CardView>(R.id.cv_device_management_overview_container).visibility =
                View.GONE
            // 客户管理
            findViewById<CardView>(R.id.cv_customer_management_overview_container).visibility =
                View.GONE
        } else {
            // 资产管理
            findViewById<CardView>(R.id.cv_asset_management_overview_container).visibility =
                View.VISIBLE
            // 设备管理
            findViewById<CardView>(R.id.cv_device_management_overview_container).visibility =
                View.VISIBLE
            // 客户管理
            findViewById<CardView>(R.id.cv_customer_management_overview_container).visibility =
                View.VISIBLE
        }
    }

    /**
     * On success, shows a message, posts a ReloadEvent on the default EventBus for any
     * subscribers, then finishes this screen. On failure, errCode selects the message: -10023
     * gives delete_fail_has_device, -10017 gives delete_fail_has_child, and any other value gives
     * delete_fail.
     */
    fun handleDeleteResult(success: Boolean, errCode: Int) {
        if (success) {
            showMessage(getString(R.string.delete_success))
            EventBus.getDefault().post(ReloadEvent())
            finish()
        } else {
            if (errCode == -10023) {
                showMessage(getString(R.string.delete_fail_has_device))
            } else if (errCode == -10017) {
                showMessage(getString(R.string.delete_fail_has_child))
            } else {
                showMessage(getString(R.string.delete_fail))
            }
        }
    }
}
