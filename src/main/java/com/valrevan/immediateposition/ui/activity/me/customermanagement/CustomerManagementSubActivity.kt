/*
 * Shows one customer account picked from a list, with a header and three section widgets for
 * assets, devices and sub-customers. It reads the customer from the intent and re-requests all
 * data from the presenter on every resume. The presenter answers through the public bind and show
 * methods. bindPersonInfo stores the account in mPersonInfoSubBean, and the header click and
 * password reset wait for that field. Delete and reset both ask for confirmation through a
 * DeleteCustormPop before calling the presenter; a successful delete posts a ReloadEvent and
 * closes the screen.
 */
package com.valrevan.immediateposition.ui.activity.me.customermanagement

import android.content.Intent
import android.os.Build
import android.view.Gravity
import android.view.View

import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.event.ReloadEvent
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.dealer.DealerPlatfromInfo
import com.valrevan.immediateposition.data.entity.dealer.DealerSearchCustomer
import com.valrevan.immediateposition.data.entity.dealer.customer.DealerCustomerBalance
import com.valrevan.immediateposition.data.entity.me.CustomerProfileData
import com.valrevan.immediateposition.data.entity.me.PersonInfoSubBean
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.command.codec.CommonUtils
import com.valrevan.immediateposition.net.image.CircleTransformation
import com.valrevan.immediateposition.presenter.customer.CustomerManagementSubPresenter
import com.valrevan.immediateposition.ui.widget.me.AssetManagementItemView
import com.valrevan.immediateposition.ui.widget.me.CustomerManagementItemView
import com.valrevan.immediateposition.ui.widget.me.DeviceManagementItemView
import com.valrevan.immediateposition.ui.widget.pop.DeleteCustormPop
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.activity_customer_management_sub.*

import net.velvarex.R

import org.greenrobot.eventbus.EventBus

class CustomerManagementSubActivity :
    CustomBaseMPActivity<CustomerManagementSubPresenter>(),
    CustomerManagementItemView.ResetPwdListener {

    /**
     * Stays 0 when the intent carries no "data" extra, and every request then goes out with 0.
     */
    private var userId: Int = 0
    private var searchCustomer: DealerSearchCustomer? = null
    /**
     * Assigned only in bindPersonInfo. Code that may run before that callback checks isInitialized
     * first; the bind*View helpers run only after the assignment.
     */
    private lateinit var mPersonInfoSubBean: PersonInfoSubBean
    private lateinit var mDeleteCustomPop: DeleteCustormPop
    /**
     * Kept across resumes, so a logged-in user type outside 0 to 2 reuses the last computed value,
     * which starts as false.
     */
    private var canManage: Boolean = false
    /**
     * Holds the last generated password so showResetResult can append it to the success toast; it
     * is empty until a reset is confirmed.
     */
    private var resetPassword: String = ""

    override fun initData() {
        // getParcelableExtra gives null when the extra is missing, so the let block is skipped and
        // userId keeps its default.
        searchCustomer = intent.getParcelableExtra("data")
        searchCustomer?.let { userId = it.userId }
    }

    override fun initView() {
        applyDarkStatusBar()
        item_asset_management.applyBackgrounds()
        item_device_management.applyBackground()
        item_customer_management.applyBackgrounds()
        item_customer_management.addResetPasswordItems()
        item_customer_management.setResetPwdListener(this)
        item_device_management.hideGotoManagement()
        item_customer_management.hideCustomerManagementEntry()
        item_asset_management.disablePointCardClick()
    }

    override fun initListener() {
        cl_header.setOnClickListener {
            // Ignores taps until the person-info callback has filled the bean; reading an
            // unassigned lateinit would throw.
            if (!::mPersonInfoSubBean.isInitialized) return@setOnClickListener
            val intent = Intent(this, CustomerSubDetailActivity::class.java)
            intent.putExtra("data", mPersonInfoSubBean)
            startActivity(intent)
        }
        btn_delete_user.setOnClickListener {
            // A new popup in "delete" mode is built on each tap and replaces any earlier one in
            // the field.
            mDeleteCustomPop = DeleteCustormPop(this, "delete")

            if (Build.VERSION.SDK_INT < 24) {
                val rootView: View = window.decorView
                mDeleteCustomPop.showAsDropDown(rootView, Gravity.CENTER, 0, 0)
            } else {
                mDeleteCustomPop.showAsDropDown(
                    window.decorView,
                    Gravity.CENTER,
                    0,
                    0
                )
            }

            // The delete request goes out only after the user confirms in the popup; its result
            // comes back through showDeleteResult.
            mDeleteCustomPop.onDeleteCustom {
                deleteUser(userId)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so counts and profile are reloaded after
        // visiting other screens, such as the detail page opened from the header.
        loadCustomerBalance(userId)
        loadPlatformBalance(userId)
        loadCustomerProfile(userId)
        loadPlatformInfo(userId)
        refreshPermissions()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter's model once the base class has torn down the activity.
        presenter.releaseModel()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_customer_management_sub
    }

    override fun createPresenter(): CustomerManagementSubPresenter {
        return CustomerManagementSubPresenter()
    }

    /**
     * 请求：客户平台资产余额
     */
    private fun loadPlatformBalance(userId: Int) {
        presenter.loadBalance(userId)
    }

    /**
     * 请求：客户概况(当前用户的一级下级和二级下级账户数量)
     */
    private fun loadCustomerProfile(userId: Int) {
        presenter.loadProfile(userId)
    }

    /**
     * 请求：客户账户余额
     */
    private fun loadCustomerBalance(userId: Int) {
        presenter.loadPersonInfo(userId)
    }

    /**
     * 请求：客户平台信息
     */
    private fun loadPlatformInfo(userId: Int) {
        presenter.loadPlatformInfo(userId)
    }

    /**
     * 请求：客户密码重置
     */
    private fun loadResetPassword(type: Int, targetUserId: Int, password: String) {
        presenter.changePassword(type, targetUserId, password)
    }

    /**
     * 请求：客户删除
     */
    private fun deleteUser(userId: Int) {
        presenter.removeCustomer(userId)
    }

    /**
     * 回调：客户配置概况
     */
    fun showCustomerProfile(bean: CustomerProfileData) {
        // Total sub-account count goes first, direct sub-accounts second.
        item_customer_management.setCounts(bean.subCount, bean.directSubCount)
    }

    override fun onResetPassword() {
        // Reuses the same popup class in "reset" mode; this overwrites the field shared with the
        // delete flow.
        mDeleteCustomPop = DeleteCustormPop(this, "reset")

        if (Build.VERSION.SDK_INT < 24) {
            val rootView: View = window.decorView
            mDeleteCustomPop.showAsDropDown(rootView, Gravity.CENTER, 0, 0)
        } else {
            mDeleteCustomPop.showAsDropDown(
                window.decorView,
                Gravity.CENTER,
                0,
                0
            )
        }

        mDeleteCustomPop.onDeleteCustom {
            // Without the loaded bean there is no user type or id to send, so confirming does
            // nothing.
            if (!::mPersonInfoSubBean.isInitialized) return@onDeleteCustom
            // A fresh random password is made on each confirmation and stored before the request,
            // so the toast shows the exact value that was sent.
            resetPassword = CommonUtils.randomPassword()
            loadResetPassword(
                this.mPersonInfoSubBean.userType,
                this.mPersonInfoSubBean.userId,
                resetPassword
            )
        }
    }

    /**
     * 回调：客户账户信息
     */
    fun bindPersonInfo(bean: PersonInfoSubBean) {
        // Assigned first because bindAssetView, bindDeviceView and bindCustomerView all read the
        // field.
        mPersonInfoSubBean = bean
        tv_name.text = bean.name
        // Account label, a full-width colon, then the user name.
        tv_account.text = getString(R.string.account) + "：" + bean.userName

        setUserTypeText(bean.userType)

        loadHeadPortrait(bean.imageURL)

        // Available accounts get the isValid text in the success colour; others get unValid in the
        // error colour.
        if (bean.available) {
            tv_status.text = getString(R.string.isValid)
            tv_status.setTextColor(resources.getColor(R.color.textColorSuccess))
        } else {
            tv_status.text = getString(R.string.unValid)
            tv_status.setTextColor(resources.getColor(R.color.textColorError))
        }

        bindAssetView()
        bindDeviceView()
        bindCustomerView()
    }

    /**
     * 回调：客户平台信息
     */
    fun bindPlatformInfo(bean: DealerPlatfromInfo) {
        item_device_management.setCounts(bean.allCount.toInt(), bean.underCount.toInt())
    }

    /**
     * 回调：客户平台资产余额
     */
    fun bindCustomerBalance(bean: DealerCustomerBalance) {
        // Import card counts go in as (common, lifetime); renewal cards below go in as (year,
        // lifetime).
        item_asset_management.setImportCardCounts(
            bean.commonImportCount.toInt(),
            bean.lifeImportCount.toInt()
        )
        item_asset_management.setRenewalCardCounts(
            bean.yearCardCount.toInt(),
            bean.lifeCardCount.toInt()
        )
    }

    /**
     * 重置密码回调
     * @param isShow Boolean
     */
    fun showResetResult(isShow: Boolean) {
        // On success the new password is added straight after the success text; on failure only
        // the failure text is shown.
        if (isShow)
            showToast("${getString(R.string.resetPwdSuccess)}$resetPassword")
        else
            showToast(getString(R.string.resetPwdFail))
    }

    /**
     * 绑定资产栏
     */
    private fun bindAssetView() {
        item_asset_management.setTargetUser(
            mPersonInfoSubBean.name,
            mPersonInfoSubBean.userId.toString(),
            mPersonInfoSubBean.userType.toString()
        )
    }

    /**
     * 绑定设备栏
     */
    private fun bindDeviceView() {
        item_device_management.setTargetUser(mPersonInfoSubBean.name, mPersonInfoSubBean.userId.toString())
    }

    /**
     * 绑定客户栏
     */
    private fun bindCustomerView() {
        item_customer_management.setCurrentParent(mPersonInfoSubBean.name, mPersonInfoSubBean.userId)
        item_customer_management.setTransferTarget(mPersonInfoSubBean.name, mPersonInfoSubBean.userId)
        item_customer_management.setUserTypeAndId(mPersonInfoSubBean.userType, mPersonInfoSubBean.userId)
    }

    /**
     * 加载头像
     * @param url String
     */
    private fun loadHeadPortrait(url: String?) {
        // The image URL is built from the base URL, the current token and the image id. The
        // placeholder shows while loading and on error, and the result is cropped to a circle.
        Picasso.with(mContext)
            .load(
                ApiUrls.instance
                    .baseUrl
                        + "image/getImage.do?token="
                        + AddressResolver.getToken()
                        + "&imageId=$url"
            )
            .placeholder(R.mipmap.icon_placeholder)
            .transform(CircleTransformation(0))
            .error(R.mipmap.icon_placeholder)
            .into(iv_head_portrait)
    }

    /**
     * 刷新权限
     */
    private fun refreshPermissions() {
        // other user types keep the previous value
        canManage = when (PosApp.getInstance().userType) {
            // Logged-in types 0 and 1 can manage, and type 2 cannot. For example, type 2 with
            // managePermission true still shows the sections through the check below.
            0, 1 -> true
            2 -> false
            else -> canManage
        }
        // Sections show when either the type-based flag or the app-wide managePermission is true.
        setSectionsVisible(canManage || PosApp.getInstance().managePermission)

        searchCustomer?.apply {
            // This checks the viewed customer's type, not the logged-in user's; type 2 customers
            // get the asset section's content toast bound.
            if (userType == 2) {
                item_asset_management.bindContentToast()
            }
        }
    }

    private fun setSectionsVisible(isShow: Boolean) {
        if (isShow) {
            item_asset_management.visibility = View.VISIBLE
            item_device_management.visibility = View.VISIBLE
            item_customer_management.visibility = View.VISIBLE
            line_1.visibility = View.VISIBLE
            line_2.visibility = View.VISIBLE

        } else {
            // INVISIBLE hides the sections but keeps their layout space, so the header does not
            // shift.
            item_asset_management.visibility = View.INVISIBLE
            item_device_management.visibility = View.INVISIBLE
            item_customer_management.visibility = View.INVISIBLE
            line_1.visibility = View.INVISIBLE
            line_2.visibility = View.INVISIBLE
        }
    }

    /**
     * 展示客户账号类型
     * @param userType Int
     */
    private fun setUserTypeText(userType: Int) {
        // Known types get their label plus a " |" separator; any other value shows just "-".
        val text = when (userType) {
            0 -> "${getString(R.string.manufacturer)} |"
            1 -> "${getString(R.string.agent)} |"
            2 -> "${getString(R.string.dealerLevel_2)} |"
            else -> "-"
        }
        tv_user_type.text = text
    }

    /**
     * 删除客户回调
     */
    fun showDeleteResult(isShow: Boolean, errorCode: Int) {
        if (isShow) {
            showToast(getString(R.string.deleteCustomerSuccessHint))
            // 返回前一页，同时刷新数据
            EventBus.getDefault().post(ReloadEvent())
            finish()

        } else {
            // Two server error codes get their own messages, and every other code falls back to
            // the generic delete-failure hint.
            when (errorCode) {
                -10023 -> showToast(getString(R.string.assignHint_2))
                -10017 -> showToast(getString(R.string.deleteCustomerFailHint_2))
                else -> {
                    showToast(getString(R.string.deleteCustomerFailHint))
                }
            }
        }
    }

}
