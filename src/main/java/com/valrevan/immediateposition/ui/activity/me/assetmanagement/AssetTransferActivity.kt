/*
 * Lets the current user move point cards of four kinds to another user. The target either arrives
 * as intent extras through start, or is picked in UserSelectListActivity, which sends its choice
 * back as a SelectedUserEvent over EventBus. The activity registers for these events in onCreate
 * and unregisters in onDestroy. The presenter loads the child user list in initData and the
 * balance on every onResume, and answers through showChildStrucList, showBalance and
 * onTransferResult. On submit, the entered amounts are checked against the counts shown in the
 * balance text views, turned into a JSON body and passed to the presenter.
 */
package com.valrevan.immediateposition.ui.activity.me.assetmanagement

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.storage.cache.UserCache
import com.valrevan.immediateposition.event.SelectedUserEvent
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.asset.CardElement
import com.valrevan.immediateposition.data.entity.asset.TransferBody
import com.valrevan.immediateposition.data.entity.custom.ChildStruc
import com.valrevan.immediateposition.data.entity.dealer.customer.DealerCustomerBalance
import com.valrevan.immediateposition.pointtransfer.AssetTransferPresenter
import com.valrevan.immediateposition.ui.activity.list.UserSelectListActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AssetTransferActivity : CustomBaseMPActivity<AssetTransferPresenter>() {

    companion object LAUNCHER {
        /**
         * Every value is passed as a string. readIntentExtras checks for the targetUserName extra
         * to decide whether a target was given, and it parses targetUserId with toLong.
         */
        fun start(ctx: Context, targetUserName: String, targetUserId: String, targetUserType: String) {
            ctx.startActivity(Intent(ctx, AssetTransferActivity::class.java).apply {
                putExtra("targetUserName", targetUserName)
                putExtra("targetUserId", targetUserId)
                putExtra("targetUserType", targetUserType)
            })
        }

        /**
         * Without extras the target keeps the current user's own id, so submit is refused until
         * someone is picked in the selector.
         */
        fun startWithoutTarget(ctx: Context) {
            ctx.startActivity(Intent(ctx, AssetTransferActivity::class.java))
        }
    }

    /**
     * Set to true only when the intent carried a target, so that showChildStrucList does not
     * replace that name with the first child's name.
     */
    private var fromIntent = false
    private val commonImportCountView: TextView by lazy { findViewById<View>(R.id.commonImportCount) as TextView }
    private val lifeImportCountView: TextView by lazy { findViewById<View>(R.id.lifeImportCount) as TextView }
    private val yearCardCountView: TextView by lazy { findViewById<View>(R.id.yearCardCount) as TextView }
    private val lifeCardCountView: TextView by lazy { findViewById<View>(R.id.lifeCardCount) as TextView }
    private val selectUserLayout: LinearLayout by lazy { findViewById<View>(R.id.selectUserLayout) as LinearLayout }
    private val targetUserNameView: TextView by lazy { findViewById<View>(R.id.targetUserName) as TextView }
    private val remarkEdit: EditText by lazy { findViewById<View>(R.id.remark) as EditText }
    private val oneYearImportEdit: EditText by lazy { findViewById<View>(R.id.oneYearImport) as EditText }
    private val lifeTimeImportEdit: EditText by lazy { findViewById<View>(R.id.lifeTimeImport) as EditText }
    private val oneYearRenewalEdit: EditText by lazy { findViewById<View>(R.id.oneYearRenewal) as EditText }
    private val lifeTimeRenewalEdit: EditText by lazy { findViewById<View>(R.id.lifeTimeRenewal) as EditText }
    private val submitButton: Button by lazy { findViewById<View>(R.id.submitBtn) as Button }

    private var targetUserName: String = ""
    /**
     * Starts as the user's own id, so the self-transfer check in the submit handler blocks a
     * submit until a different target is set.
     */
    private var targetUserId: Long = UserCache.getInstance().extraId.toLong()
    private var targetUserType: String = ""
    /**
     * Filled by showChildStrucList, which appends each time it is called, and handed to
     * UserSelectListActivity when the user row is tapped.
     */
    private val childStrucList: ArrayList<ChildStruc> = ArrayList()

    override fun getLayoutId(): Int = R.layout.activity_asset_transfer

    override fun createPresenter(): AssetTransferPresenter = AssetTransferPresenter()

    override fun initData() {
        // The extras are read before the presenter is asked for the list, so fromIntent is already
        // settled when showChildStrucList runs.
        readIntentExtras()
        getPresenter().loadPointCards()
    }

    override fun initView() {
        // The counts start at "0" so that the toInt calls in the submit handler have a number to
        // parse until showBalance fills in the real values.
        commonImportCountView.text = "0"
        lifeImportCountView.text = "0"
        yearCardCountView.text = "0"
        lifeCardCountView.text = "0"
        clearInputs()
    }

    override fun initListener() {
        selectUserLayout.setOnClickListener {
            // The "asset_transfer" tag comes back in SelectedUserEvent.type and is how
            // dealWithUserSelectEvent recognises its own selection.
            UserSelectListActivity.start(this, childStrucList, targetUserId.toString(), "asset_transfer")
        }
        submitButton.setOnClickListener {
            // A blank field counts as zero; text that is no whole number counts as more than any balance.
            val oneYearImport = if (oneYearImportEdit.text.toString().isEmpty()) 0 else oneYearImportEdit.text.toString().toIntOrNull() ?: Int.MAX_VALUE
            val lifeTimeImport = if (lifeTimeImportEdit.text.toString().isEmpty()) 0 else lifeTimeImportEdit.text.toString().toIntOrNull() ?: Int.MAX_VALUE
            val oneYearRenewal = if (oneYearRenewalEdit.text.toString().isEmpty()) 0 else oneYearRenewalEdit.text.toString().toIntOrNull() ?: Int.MAX_VALUE
            val lifeTimeRenewal = if (lifeTimeRenewalEdit.text.toString().isEmpty()) 0 else lifeTimeRenewalEdit.text.toString().toIntOrNull() ?: Int.MAX_VALUE

            val currentOneYearImport = commonImportCountView.text.toString().toInt()
            val currentLifeTimeImport = lifeImportCountView.text.toString().toInt()
            val currentOneYearRenewal = yearCardCountView.text.toString().toInt()
            val currentLifeTimeRenewal = lifeCardCountView.text.toString().toInt()

            // Checks run in this order: a target is chosen, the target is not the user, the type
            // is "0" or "1", each amount fits its balance, and at least one amount is nonzero. The
            // first check that fails shows its message and ends the click.
            if (targetUserNameView.text.toString().isEmpty()) {
                showMessage(getString(R.string.warning_pointcard_transfer_select_user))
                return@setOnClickListener
            }

            if (targetUserId == UserCache.getInstance().extraId.toLong()) {
                showMessage(getString(R.string.warning_pointcard_transfer_disable_self))
                return@setOnClickListener
            }

            // targetUserType comes from the intent or from the selected user's userType. A launch
            // through startWithoutTarget leaves it empty, so it fails here until a user is chosen.
            if (targetUserType != "0" && targetUserType != "1") {
                showMessage(getString(R.string.warning_pointcard_transfer_only_customfirm_or_normal))
                return@setOnClickListener
            }

            // For example, with a one-year import balance of 5 and an entry of 7, the not-enough
            // message is shown with the one-year import label filled in.
            if (oneYearImport > currentOneYearImport) {
                showMessage(String.format(getString(R.string.warning_transfer_point_card_not_enough), getString(R.string.one_year_import)))
                return@setOnClickListener
            }

            if (lifeTimeImport > currentLifeTimeImport) {
                showMessage(String.format(getString(R.string.warning_transfer_point_card_not_enough), getString(R.string.life_time_import)))
                return@setOnClickListener
            }

            if (oneYearRenewal > currentOneYearRenewal) {
                showMessage(String.format(getString(R.string.warning_transfer_point_card_not_enough), getString(R.string.one_year_renewal)))
                return@setOnClickListener
            }

            if (lifeTimeRenewal > currentLifeTimeRenewal) {
                showMessage(String.format(getString(R.string.warning_transfer_point_card_not_enough), getString(R.string.life_time_renewal)))
                return@setOnClickListener
            }

            // If all four fields are blank they all become 0, and the transfer is refused.
            if (oneYearImport == 0 && lifeTimeImport == 0 && oneYearRenewal == 0 && lifeTimeRenewal == 0) {
                showMessage(getString(R.string.warning_transfer_point_card_character_too_short))
                return@setOnClickListener
            }

            val remark = remarkEdit.text.toString()
            val transferBody = buildTransferBody(
                targetUserId,
                remark,
                oneYearImport,
                lifeTimeImport,
                oneYearRenewal,
                lifeTimeRenewal
            )
            showLoading()
            // The body is already a JSON string, and the outcome comes back through
            // onTransferResult.
            getPresenter().submitTransfer(transferBody)
        }
    }

    /**
     * Each element is cast to ChildStruc. The label takes the form name[totalNum/underNum] from
     * the first element, but only when no target came through the intent.
     */
    fun showChildStrucList(childStrucList: ArrayList<*>) {
        if (!fromIntent && childStrucList.isNotEmpty()) {
            val first = childStrucList[0] as ChildStruc
            targetUserNameView.text = "${first.name}[${first.totalNum}/${first.underNum}]"
        }
        for (any in childStrucList) {
            this.childStrucList.add(any as ChildStruc)
        }
    }

    fun showBalance(bean: DealerCustomerBalance) {
        commonImportCountView.text = bean.commonImportCount
        lifeImportCountView.text = bean.lifeImportCount
        yearCardCountView.text = bean.yearCardCount
        lifeCardCountView.text = bean.lifeCardCount
    }

    /**
     * The screen closes only when success is true and resultCode is 1. Every other combination
     * shows the same failure message and leaves the screen open.
     */
    fun onTransferResult(
        resultCode: Int,
        errCode: Int,
        success: Boolean,
    ) {
        if (success) {
            if (resultCode == 1) {
                showMessage(getString(R.string.app_transfer_success))
                finish()
            } else {
                showMessage(getString(R.string.app_fail_pay))
            }
        } else {
            showMessage(getString(R.string.app_fail_pay))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration has to happen here so that the selector's SelectedUserEvent reaches
        // dealWithUserSelectEvent, and onDestroy undoes it.
        EventBus.getDefault().register(this)
        applyDarkStatusBar()
    }

    /**
     * Delivered on the main thread, so the handler can update the label directly. Events with any
     * other type are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dealWithUserSelectEvent(event: SelectedUserEvent) {
        if (event.type == "asset_transfer") {
            val selectedUser = event.selectedUser
            targetUserType = selectedUser.userType.toString()
            targetUserId = selectedUser.userId.toLong()
            // The label uses the same name[totalNum/underNum] format as showChildStrucList, and it
            // is what the submit handler checks for emptiness.
            targetUserName = "${selectedUser.name}[${selectedUser.totalNum}/${selectedUser.underNum}]"
            targetUserNameView.text = targetUserName
        }
    }

    private fun readIntentExtras() {
        intent?.let {
            // The presence of the name extra decides whether a target was passed. If the id extra
            // is missing, it becomes 0 before toLong.
            if (it.getStringExtra("targetUserName") != null) {
                targetUserName = it.getStringExtra("targetUserName") ?: ""
                targetUserId = (it.getStringExtra("targetUserId") ?: "0").toLong()
                targetUserType = it.getStringExtra("targetUserType") ?: ""
                fromIntent = true
                targetUserNameView.setText(targetUserName)
            }
        }
    }

    private fun clearInputs() {
        oneYearImportEdit.setText("")
        lifeTimeImportEdit.setText("")
        oneYearRenewalEdit.setText("")
        lifeTimeRenewalEdit.setText("")
        remarkEdit.setText("")
    }

    // Card types: 1 one-year import, 2 lifetime import, 3 one-year renewal, 4 lifetime renewal
    private fun buildTransferBody(targetId: Long, remark: String, oneYearImport: Int, lifeTimeImport: Int,
        oneYearRenewal: Int, lifeTimeRenewal: Int): String {
        // A card type whose count is zero is left out of the list. For example, a one-year import
        // of 3 and a lifetime renewal of 2 give [(1,3),(4,2)], which Gson serialises together with
        // targetId and remark.
        val cardList = ArrayList<CardElement>()
        if (oneYearImport != 0) {
            cardList.add(CardElement(1, oneYearImport))
        }
        if (lifeTimeImport != 0) {
            cardList.add(CardElement(2, lifeTimeImport))
        }

        if (oneYearRenewal != 0) {
            cardList.add(CardElement(3, oneYearRenewal))
        }

        if (lifeTimeRenewal != 0) {
            cardList.add(CardElement(4, lifeTimeRenewal))
        }

        val transferBody = TransferBody(targetId, remark, cardList)
        return Gson().toJson(transferBody)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the counts are reloaded after returning from the user selector.
        getPresenter().loadBalance()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released before the event unregistration.
        getPresenter().release()
        EventBus.getDefault().unregister(this)
    }
}
