/*
 * Lets the user pick a source customer and a target customer from a list of child accounts and
 * asks the presenter to transfer between them. The source can be preset by start; the list loaded
 * in initData arrives in handleMessage and is kept in childStructs, which both pickers receive.
 * Each picker tags its request, and the returned SelectedUserEvent's type decides which side is
 * filled. EventBus is registered in initListener and unregistered in onDestroy, and
 * submitTransfer's loading state is hidden in onTransferResult.
 */
package com.valrevan.immediateposition.ui.activity.me.customermanagement

import android.content.Context
import android.content.Intent
import android.os.Message
import android.widget.Toast
import com.valrevan.immediateposition.event.SelectedUserEvent
import com.valrevan.immediateposition.command.codec.ErrorMessages
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.custom.ChildStruc
import com.valrevan.immediateposition.presenter.customer.TransferCustomerPresenter
import com.valrevan.immediateposition.ui.activity.list.UserSelectListActivity
import kotlinx.android.synthetic.main.activity_transfer_customer.*
import net.velvarex.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TransferCustomerActivity : CustomBaseMPActivity<TransferCustomerPresenter>() {

    /**
     * Both ids are strings so they compare directly with ChildStruc.userId in the same-customer
     * check.
     */
    private var customerId: String = ""
    private var targetCustomerId: String = ""
    private var childStructs: ArrayList<ChildStruc> = ArrayList()

    override fun createPresenter(): TransferCustomerPresenter {
        return TransferCustomerPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_transfer_customer
    }

    override fun initListener() {
        EventBus.getDefault().register(this)

        iv_back.setOnClickListener{ finish() }

        tv_transfer_customer.setOnClickListener {
            // The empty checks read the labels, while the sameness check compares the ids behind
            // them.
            if (tv_customer.text.toString().isEmpty()) {
                Toast.makeText(this, getString(R.string.please_select_transfer_customer), Toast.LENGTH_LONG).show()
            } else if (tv_target_customer.text.toString().isEmpty()) {
                Toast.makeText(this, getString(R.string.please_select_target_customer), Toast.LENGTH_LONG).show()
            } else if (customerId == targetCustomerId) {
                Toast.makeText(this, getString(R.string.transfer_cant_same), Toast.LENGTH_LONG).show()
            } else {
                submitTransfer()
            }
        }

        fl_customer.setOnClickListener{
            // The "transfer_customer" tag comes back as event.type and routes the pick to the
            // source field.
            UserSelectListActivity.start(this, childStructs, customerId, "transfer_customer")
        }

        fl_target_customer.setOnClickListener{
            UserSelectListActivity.start(this, childStructs, targetCustomerId, "transfer_target")
        }
    }

    /**
     * EventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dealWithUserSelectEvent(event: SelectedUserEvent) {
        val struc: ChildStruc = event.selectedUser
        // Label format: name "A" with totalNum 5 and underNum 2 gives "A[5/2]".
        val text: String = struc.name + "[" + struc.totalNum + "/" + struc.underNum + "]"
        if (event.type == "transfer_customer") {
            customerId =  struc.userId
            tv_customer.text = text
        } else if (event.type == "transfer_target") {
            targetCustomerId =  struc.userId
            tv_target_customer.text = text
        }
    }

    override fun initData() {
        loadChildStructs()
    }

    override fun initView() {
        tv_customer.text = intent.getStringExtra("name")
        // The Int extra is stored as text; without the extra this becomes "0".
        customerId = intent.getIntExtra("userId", 0).toString()
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (msg.what == 1) {
            // what 1 is expected to carry a List<ChildStruc>; items are appended without clearing
            // childStructs first.
            val childStrucs = msg.obj as List<ChildStruc>
            for (c: ChildStruc in childStrucs) {
                childStructs.add(c)
            }
            // Only when no source name came from the intent does the first child become the
            // default source.
            if (childStrucs.isNotEmpty() && tv_customer.text.isNullOrEmpty()) {
                val cs: ChildStruc = childStrucs[0]
                customerId = cs.userId
                tv_customer.text = cs.name + "[" + cs.totalNum + "/" + cs.underNum + "]"
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        getPresenter().releaseModel()
        EventBus.getDefault().unregister(this)
    }

    fun loadChildStructs() {
        getPresenter()?.loadTransferTargets()
    }

    fun submitTransfer() {
        showLoading()
        getPresenter()?.transferCustomers(customerId, targetCustomerId)
    }

    fun onTransferResult(success: Boolean, errorCode: Int) {
        hideLoading()
        if (success) {
            showMessage(getString(R.string.success_modify))
            finish()
        } else if (errorCode == -3005) {
            showMessage(ErrorMessages.getErrorMessage(errorCode, this))
        } else {
            showMessage(getString(R.string.fail_modify))
        }
    }

    companion object LAUNCHER {
        /**
         * Puts the extras that initView reads: "name" fills the source label and "userId" sets
         * customerId.
         */
        fun start(ctx: Context, name: String, userId: Int) {
            val intent = Intent(ctx, TransferCustomerActivity::class.java)
            intent.putExtra("name", name)
            intent.putExtra("userId", userId)
            ctx.startActivity(intent)
        }
    }
}
