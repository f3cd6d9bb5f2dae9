/*
 * Lets the signed-in user transfer import points of one of two card types to a chosen child user.
 * initView binds the views, initData applies any target passed in the intent and asks the
 * presenter for the child list, and onResume asks for the balance. The presenter's replies all
 * arrive in handleErrorMessage, keyed by msg.what: 1 is the balance, 2 is the child list, 3 is the
 * transfer result and 404 is a request failure. The target user comes from the intent, from the
 * first child, or from a SelectedUserEvent posted by UserSelectListActivity. The OK button
 * validates the input and then calls transferPoints.
 */
package com.valrevan.immediateposition.ui.activity.me.assetmanagement

import android.os.Bundle
import android.os.Message
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.storage.cache.UserCache
import com.valrevan.immediateposition.event.SelectedUserEvent
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.custom.ChildStruc
import com.valrevan.immediateposition.data.entity.dealer.customer.DealerCustomerBalance
import com.valrevan.immediateposition.pointtransfer.TransferImportPresenter
import com.valrevan.immediateposition.ui.activity.list.UserSelectListActivity
import com.valrevan.immediateposition.ui.widget.pop.ImportPointTypeChosePop
import com.valrevan.immediateposition.ui.widget.view.GradientTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TransferImportPointKotlinActivity : CustomBaseMPActivity<TransferImportPresenter>() {
    override fun getLayoutId(): Int = R.layout.activity_transfer_import_point

    private lateinit var mCommonImportCountTV: GradientTextView

    private lateinit var mLifeImportCountTV: GradientTextView

    lateinit var mTransferTargetUserTV: TextView

    private lateinit var mTransferTargetTypeTV: TextView

    private lateinit var mTransferNumberET: EditText

    private lateinit var mTransferRemarkET: EditText

    private lateinit var mOkBtn: Button

    private lateinit var mChoseTargetUserLL: LinearLayout

    private lateinit var mChoseTargetCardTypeLL: LinearLayout

    /**
     * Index of the chosen card type. 0 is the common count and 1 is the life count. It is also
     * passed to the picker as the current selection.
     */
    private var importPointType: Int = 0
    /**
     * Once true, balance updates stop overwriting yearCardCount, so the limit keeps following the
     * type the user chose.
     */
    private var cardTypeChosen = false
    private var targetTypeNames: Array<String>? = null
    /**
     * Upper limit checked on OK. It holds the available count for the current card type.
     */
    private var yearCardCount = 0
    private var targetUserName: String = ""
    /**
     * Defaults to the user's own id, so the self-transfer check refuses OK until another user is
     * chosen.
     */
    private var targetUserId: Long = UserCache.getInstance().extraId.toLong()
    /**
     * Code sent to the presenter: 1 for card type 0 and 2 for card type 1.
     */
    private var transferType: Int = 1
    private var targetUserType = ""
    /**
     * True when the intent supplied the target. The first child in message 2 then no longer
     * replaces the label.
     */
    private var isTargetPreset: Boolean = false
    /**
     * Child users gathered from message 2. They are handed to the user list screen so it can offer
     * them for selection.
     */
    private var childStrucs: ArrayList<ChildStruc> = ArrayList()

    /**
     * Reads mTransferTargetUserTV, so initView must already have bound it. A missing id becomes 0,
     * a missing type becomes "", and OK rejects an empty type.
     */
    private fun loadIntentData() {
        val intent = intent
        if (intent != null) {
            if (intent.getStringExtra("targetUserName") != null) {
                val targetName = intent.getStringExtra("targetUserName")
                targetUserName = targetName ?: ""
                val id = intent.getStringExtra("targetUserId")
                targetUserId = (id ?: "0").toLong()
                val uType = intent.getStringExtra("targetUserType")
                targetUserType = uType ?: ""
                isTargetPreset = true
                mTransferTargetUserTV.setText(targetUserName)
            }
        }
    }

    override fun initData() {
        loadIntentData()
        getPresenter().loadCardList()
    }

    override fun initListener() {
        // The tag "transfer_import_point" comes back on the SelectedUserEvent and is how
        // dealWithUserSelectEvent picks out its own replies.
        mChoseTargetUserLL.setOnClickListener { v: View? ->
            UserSelectListActivity.start(
                this@TransferImportPointKotlinActivity, childStrucs,
                targetUserId.toString(), "transfer_import_point"
            )
        }
        mChoseTargetCardTypeLL.setOnClickListener { v: View? ->
            val pop = ImportPointTypeChosePop(
                this@TransferImportPointKotlinActivity,
                getString(R.string.card_type), importPointType
            )
            pop.setChoseListener(object : ImportPointTypeChosePop.OnChoseListener {
                override fun onClick(type: Int) {
                    cardTypeChosen = true
                    if (type == 0) {
                        importPointType = 0
                        transferType = 1
                        targetTypeNames?.let {
                            mTransferTargetTypeTV.setText(it[0])
                        }

                        // The limit is read from the count shown on screen. For example, if the
                        // common count shows 50, transfers above 50 are refused.
                        yearCardCount = mCommonImportCountTV.getText().toString().toInt()
                    } else if (type == 1) {
                        importPointType = 1
                        transferType = 2
                        targetTypeNames?.let {
                            mTransferTargetTypeTV.setText(it[1])
                        }

                        yearCardCount = mLifeImportCountTV.getText().toString().toInt()
                    }
                }
            })
            pop.showAtLocation(
                this@TransferImportPointKotlinActivity.getWindow().decorView,
                Gravity.BOTTOM,
                0,
                0
            )
        }
        // The checks run in this order, and the first one that fails shows its toast and stops.
        mOkBtn.setOnClickListener { view ->
            val remark = mTransferRemarkET.getText().toString()
            if (mTransferTargetUserTV.getText().toString().isEmpty()) {
                showToast(getString(R.string.choose_target_user))
            } else if (targetUserId == UserCache.getInstance().extraId.toLong()) {
                showToast(getString(R.string.target_user_can_not_be_self))
            } else if (targetUserType != "0" && targetUserType != "1") {
                showToast(getString(R.string.cant_transfer_other_user))
            } else if (mTransferTargetTypeTV.getText().toString().isEmpty()) {
                showToast(getString(R.string.choose_target_card_type))
            } else if (mTransferNumberET.getText().toString().isEmpty()) {
                showToast(getString(R.string.import_point_value_empty_tip))
            } else {
                // An empty field is caught above. A positive number is sent only if it is no more
                // than yearCardCount: with a count of 50, 60 gets balance_not_enough and 0 gets
                // the empty-value tip.
                val number = mTransferNumberET.getText().toString().toIntOrNull() ?: -1
                if (number > 0) {
                    if (number <= yearCardCount) {
                        showLoading()
                        getPresenter().transferPoints(targetUserId, transferType, number, remark)
                    } else {
                        showToast(getString(R.string.balance_not_enough))
                    }
                } else {
                    showToast(getString(R.string.import_point_value_empty_tip))
                }
            }
        }
    }

    /**
     * Handles every presenter reply, successes included, and dispatches on msg.what.
     */
    override fun handleErrorMessage(msg: Message) {
        when (msg.what) {
            1 -> {
                val balance = msg.obj as DealerCustomerBalance
                mCommonImportCountTV.setText(balance.commonImportCount)
                mLifeImportCountTV.setText(balance.lifeImportCount)
                // Before a card type is picked, the limit comes from the displayed common count,
                // which matches the default card type.
                if (!cardTypeChosen) yearCardCount = mCommonImportCountTV.getText().toString().toInt()
            }

            2 -> {
                val targetChildren = msg.obj as ArrayList<*>
                // Fills in only the label, as name[totalNum/underNum], for example "A[12/3]".
                // targetUserId and targetUserType keep their previous values.
                if (!isTargetPreset && !targetChildren.isEmpty()) {
                    val struc = targetChildren[0] as ChildStruc
                    mTransferTargetUserTV.setText(struc.name + "[" + struc.totalNum + "/" + struc.underNum + "]")
                }
                for (children in targetChildren) {
                    childStrucs.add(children as ChildStruc)
                }
            }

            3 -> {
                hideLoading()
                // arg1 == 1 means success, which closes the screen. Any other value keeps the form
                // open for another try.
                if (msg.arg1 == 1) {
                    showToast(getString(R.string.transfer_import_point_success))
                    onBackPressed()
                } else {
                    showToast(getString(R.string.transfer_import_point_failure))
                }
            }

            // Also clears the loading state that the OK button started.
            404 -> {
                hideLoading()
                showMessage(getString(R.string.request_404))
            }

            else -> {}
        }
    }

    override fun createPresenter(): TransferImportPresenter {
        return TransferImportPresenter()
    }

    override fun initView() {
        (findViewById<View>(R.id.tv_title) as TextView).setText(getString(R.string.import_transfer))
        val ivBack = findViewById<View>(R.id.rl_back) as ImageView
        ivBack.visibility = View.VISIBLE
        ivBack.setOnClickListener {
            onBackPressed()
        }
        mCommonImportCountTV = findViewById<View>(R.id.tv_transfer_num) as GradientTextView
        mLifeImportCountTV = findViewById<View>(R.id.tv_life_transfer_num) as GradientTextView
        mTransferTargetUserTV = findViewById<View>(R.id.tv_target_user_name) as TextView
        mTransferTargetTypeTV = findViewById<View>(R.id.tv_target_card_type) as TextView
        mTransferNumberET = findViewById<View>(R.id.et_transfer_num) as EditText
        mTransferRemarkET = findViewById<View>(R.id.et_remark) as EditText
        mOkBtn = findViewById<View>(R.id.btn_ok) as Button
        mChoseTargetUserLL = findViewById<View>(R.id.ll_choose_target_user) as LinearLayout
        mChoseTargetCardTypeLL = findViewById<View>(R.id.ll_choose_target_card_type) as LinearLayout

        targetTypeNames = resources.getStringArray(R.array.import_card_type_names)
        // The default label matches importPointType 0, so the card type check passes before
        // anything is picked.
        mTransferTargetTypeTV.setText((targetTypeNames as Array<String>)[0])
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so user selection events reach this
        // screen only while it exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        getPresenter().release()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 用户选择事件处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dealWithUserSelectEvent(event: SelectedUserEvent) {
        if (event.type == "transfer_import_point") {
            val struc = event.selectedUser
            targetUserType = struc.userType.toString()
            targetUserId = struc.userId.toLong()
            targetUserName = struc.name + "[" + struc.totalNum + "/" + struc.underNum + "]"
            mTransferTargetUserTV.setText(targetUserName)
        }
    }

    /**
     * Runs on every return to this screen, for example after the user list closes, so the
     * displayed counts are refreshed.
     */
    override fun onResume() {
        super.onResume()
        getPresenter().loadBalance()
    }
}
