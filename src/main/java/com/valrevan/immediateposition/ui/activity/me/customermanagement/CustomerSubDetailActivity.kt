/*
 * Shows one sub-account's details from a serialized intent extra, lets the user edit them, and
 * sends the edited fields as JSON through the presenter. initView fills the form, derives
 * statusIndex and available from the bean's available flag, and only then builds the status popup,
 * so the popup exists before the status row can be tapped. Status choices arrive as RoleEvent on
 * the main thread through EventBus, registered in initData and unregistered in onDestroy. submit
 * shows a loading state that onUpdateFinished hides.
 */
package com.valrevan.immediateposition.ui.activity.me.customermanagement

import android.text.TextUtils
import android.view.Gravity
import com.google.gson.Gson
import com.valrevan.immediateposition.event.RoleEvent
import com.valrevan.immediateposition.command.codec.EmailValidator
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.me.PersonInfoSubBean
import com.valrevan.immediateposition.data.entity.me.UpdateUserInfoBean
import com.valrevan.immediateposition.presenter.customer.CustomerSubDetailPresenter
import com.valrevan.immediateposition.ui.widget.pop.RoleTypePop
import kotlinx.android.synthetic.main.activity_customer_sub_detail2.*
import net.velvarex.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CustomerSubDetailActivity : CustomBaseMPActivity<CustomerSubDetailPresenter>() {

    private lateinit var mPersonInfoSubBean: PersonInfoSubBean
    private lateinit var mStatusPop: RoleTypePop
    /**
     * statusIndex is the popup row (0 enabled, 1 disabled) and available is the flag sent on save;
     * they are always kept inverse, so index 0 pairs with available 1 and index 1 with available
     * 0.
     */
    private var statusIndex: Int = 0
    private var available: Int = 0

    override fun createPresenter(): CustomerSubDetailPresenter {
        return CustomerSubDetailPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_customer_sub_detail2
    }

    override fun initListener() {
        iv_save.setOnClickListener{ submit() }

        iv_back.setOnClickListener { finish() }

        fl_user_status.setOnClickListener{ showStatusPop() }
    }

    private fun showStatusPop() {
        // Skips a second showAtLocation while the popup is already on screen.
        if (!mStatusPop.isShowing) {
            mStatusPop.showAtLocation(
                window.decorView,
                Gravity.BOTTOM,
                0,
                0
            )
        }
    }

    override fun initData() {
        // 注册eventBus
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        // The caller must put a PersonInfoSubBean under "data"; a missing extra makes this
        // non-null cast throw.
        mPersonInfoSubBean = intent.getSerializableExtra("data") as PersonInfoSubBean
        et_name.setText(mPersonInfoSubBean.name)
        tv_account_content.text = mPersonInfoSubBean.userName
        showUserType(mPersonInfoSubBean.userType)
        if (mPersonInfoSubBean.available) {
            tv_user_status.text = getString(R.string.enable)
            statusIndex = 0
            available = 1
        } else {
            tv_user_status.text = getString(R.string.disable)
            statusIndex = 1
            available = 0
        }
        et_contact.setText(mPersonInfoSubBean.linkMan)
        et_contact_number.setText(mPersonInfoSubBean.linkPhone)
        et_mailbox.setText(mPersonInfoSubBean.email)
        et_address.setText(mPersonInfoSubBean.address)
        et_remark.setText(mPersonInfoSubBean.remark)
        // Built after statusIndex is set, so it receives the status the bean started with.
        mStatusPop = RoleTypePop(this, resources.getString(R.string.state), statusIndex)
    }

    override fun onDestroy() {
        super.onDestroy()
        getPresenter().releaseModel()
        // 解绑eventBus
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEvents(event: RoleEvent) {
        // Only code 2 is handled here; other codes are ignored. Example: count 1 sets statusIndex
        // 1 and available 0, count 0 gives available 1.
        if (event.code == 2) {
            statusIndex = event.count
            tv_user_status.text = event.message
            available = if (statusIndex == 1) 0 else 1
        }
    }

    private fun showUserType(userType: Int) {
        // A userType other than 0, 1 or 2 leaves tv_user_type unchanged.
        when (userType) {
            0 -> tv_user_type.text = getString(R.string.administrator)
            1 -> tv_user_type.text = getString(R.string.customer)
            2 -> tv_user_type.text = getString(R.string.sub_account)
        }
    }

    fun onUpdateFinished(success: Boolean) {
        hideLoading()
        // On failure the screen stays open with the edits intact, so the user can save again.
        if (success) {
            showMessage(getString(R.string.success_save))
            finish()
        } else {
            showMessage(getString(R.string.fail_save))
        }
    }

    private fun submit() {
        // An empty email is allowed; a non-empty one must pass EmailValidator, and the early
        // return happens before showLoading, so no loading state is left showing.
        if (!TextUtils.isEmpty(et_mailbox.text.toString()) && !EmailValidator.isValid(et_mailbox.text.toString())) {
            showMessage(getString(R.string.mailbox_format_error))
            return
        }
        showLoading()
        // Only the id comes from the original bean; every other field is read from the form at
        // submit time, and available reflects the latest popup choice.
        val updateUserInfoBean = UpdateUserInfoBean(
            mPersonInfoSubBean.userId.toLong(),
            et_name.text.toString(),
            et_contact.text.toString(),
            et_contact_number.text.toString(),
            et_mailbox.text.toString(),
            et_address.text.toString(),
            et_remark.text.toString(),
            available
        )
        getPresenter().saveCustomer(Gson().toJson(updateUserInfoBean))
    }
}
