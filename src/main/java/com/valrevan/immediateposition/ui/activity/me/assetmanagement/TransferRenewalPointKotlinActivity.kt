/*
 * Transfers renewal points, as year cards or lifetime cards, from the current user to a chosen
 * subordinate user. initView binds the views and initData reads any preset target from the intent
 * and asks the presenter for the child-user list, while onResume requests the card balance.
 * Presenter results come back as Messages to handleErrorMessage, keyed by what: 1 for balance, 2
 * for children, 3 for the transfer result and 404 for a network error. A target picked in
 * UserSelectListActivity returns as a SelectedUserEvent over EventBus, which is registered in
 * onCreate and unregistered in onDestroy. The OK button checks the target, type and count before
 * calling renewPoints.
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
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.custom.ChildStruc
import com.valrevan.immediateposition.data.entity.dealer.customer.DealerCustomerBalance
import com.valrevan.immediateposition.pointtransfer.TransferRenewalPresenter
import com.valrevan.immediateposition.storage.cache.UserCache
import com.valrevan.immediateposition.event.SelectedUserEvent
import com.valrevan.immediateposition.ui.activity.list.UserSelectListActivity
import com.valrevan.immediateposition.ui.widget.pop.RenewalPointTypeChosePop
import com.valrevan.immediateposition.ui.widget.view.GradientTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 点数转移界面
 */
class TransferRenewalPointKotlinActivity:CustomBaseMPActivity<TransferRenewalPresenter>() {
    /**
     * Set when the intent supplied the target, so the first child in the loaded list does not
     * replace the shown target name.
     */
    private var targetUserPreset = false
    /**
     * Once the user picks a type, balance refreshes stop resetting cardCountLimit to the year-card
     * count.
     */
    private var cardTypeChosen = false


    private lateinit var mYearCardCountTV: GradientTextView
    private lateinit var mLifeCardCountTV: GradientTextView
    lateinit var mTransferTargetUserTV: TextView
    private lateinit var mTransferTargetTypeTV: TextView
    private lateinit var mTransferNumberET: EditText
    private lateinit var mTransferRemarkET: EditText
    private lateinit var mOkBtn: Button
    private lateinit var mChoseTargetUserLL: LinearLayout
    private lateinit var mChoseTargetCardTypeLL: LinearLayout

    /**
     * 0 selects year cards (mYearCardCountTV) and 1 selects lifetime cards (mLifeCardCountTV),
     * matching the indices of cardTypeNames.
     */
    private var cardType = 0
    private var cardTypeNames: Array<String>? = null
    /**
     * Highest count OK accepts. It follows the year count from the balance until a type is chosen,
     * then the count of the chosen type.
     */
    private var cardCountLimit = 0 // 卡数量不能超过拥有的数量
    private var targetUserName = ""
    /**
     * Starts as the current user's extraId, so OK rejects the transfer as transfer-to-self until a
     * target is preset or selected.
     */
    private var targetUserId: Long = UserCache.getInstance().extraId.toLong() // 默认是本人userId
    /**
     * Sent to renewPoints and kept paired with cardType: type 0 uses 3, type 1 uses 4.
     */
    private var transferType = 3 // 转移方式
    /**
     * OK only accepts "0" or "1". The empty default blocks a transfer until a target with a type
     * is set.
     */
    private var targetUserType = ""


    /**
     * Every child received in message 2 is appended here and never cleared. The whole list is
     * handed to the selection screen.
     */
    private val childUsers = arrayListOf<ChildStruc>()

    private fun readTargetUserFromIntent() {
        val intent = intent
        // The name extra alone decides whether a preset exists. The id and type extras fall back
        // to "0" and "".
        if (intent != null && intent.getStringExtra("targetUserName") != null) {
            // 转移的目标用户已经预设了
            targetUserName = intent.getStringExtra("targetUserName") ?: ""
            targetUserId =
                (intent.getStringExtra("targetUserId") ?: "0").toLong()
            targetUserType = intent.getStringExtra("targetUserType") ?: ""
            targetUserPreset = true
            mTransferTargetUserTV.text = targetUserName
        }
    }

    override fun initData() {
        readTargetUserFromIntent()
        presenter.loadCardList()
    }

    override fun initView() {
        (findViewById<View>(R.id.title_tv) as TextView).text = getString(R.string.points_transfer)
        val backIV = findViewById<View>(R.id.back_iv) as ImageView
        backIV.visibility = View.VISIBLE
        backIV.setOnClickListener { onBackPressed() }
        mYearCardCountTV = findViewById<View>(R.id.year_point_count_tv) as GradientTextView
        mLifeCardCountTV = findViewById<View>(R.id.life_point_count_tv) as GradientTextView
        mTransferTargetUserTV = findViewById<View>(R.id.transfer_target_user_tv) as TextView
        mTransferTargetTypeTV = findViewById<View>(R.id.transfer_target_type_tv) as TextView
        mTransferNumberET = findViewById<View>(R.id.transfer_number_edit) as EditText
        mTransferRemarkET = findViewById<View>(R.id.transfer_remark_edit) as EditText
        mOkBtn = findViewById<View>(R.id.ok_btn) as Button
        mChoseTargetUserLL = findViewById<View>(R.id.chose_target_user_layout) as LinearLayout
        mChoseTargetCardTypeLL = findViewById<View>(R.id.chose_target_card_type_layout) as LinearLayout
        cardTypeNames = resources.getStringArray(R.array.card_type)
        // The first label is shown by default, which matches the initial cardType 0 and
        // transferType 3.
        mTransferTargetTypeTV.text = (cardTypeNames as Array<String>)[0]
    }

    override fun initListener() {
        mChoseTargetUserLL.setOnClickListener {
            // The tag string is checked in dealWithUserSelectEvent, so only selections made for
            // this screen are taken.
            UserSelectListActivity.start(this, childUsers, targetUserId.toString(), "transfer_renewal_point")
        }
        mChoseTargetCardTypeLL.setOnClickListener {
            // The pop opens with the current cardType as its starting selection.
            val pop = RenewalPointTypeChosePop(
                 this,getString(R.string.card_type),
                cardType
            )
            pop.setChoseListener(object : RenewalPointTypeChosePop.OnChoseListener {
                override fun onClick(cardType: Int) {
                    cardTypeChosen = true
                    when (cardType) {
                        0 -> {
                            this@TransferRenewalPointKotlinActivity.cardType = 0
                            transferType = 3
                            cardTypeNames?.let { mTransferTargetTypeTV.text = it[0] }
                            // The limit is parsed from the count text last set by the balance
                            // message; for example, "12" gives a limit of 12.
                            cardCountLimit = mYearCardCountTV.text.toString().toInt()
                        }

                        1 -> {
                            this@TransferRenewalPointKotlinActivity.cardType = 1
                            transferType = 4
                            cardTypeNames?.let { mTransferTargetTypeTV.text = it[1] }
                            cardCountLimit = mLifeCardCountTV.text.toString().toInt()
                        }
                    }
                }
            })
            pop.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0) // 显示在底部
        }
        mOkBtn.setOnClickListener {
            val targetType = mTransferTargetTypeTV.text.toString()
            val remark = mTransferRemarkET.text.toString()
            // The shown text can come from the intent, a selection event or the first loaded
            // child, so it is only a presence check.
            val targetUserNameLength = mTransferTargetUserTV.text.toString().length

            if (targetUserNameLength == 0) {
                showMessage(getString(R.string.please_select_target))
            }else if (targetUserId == UserCache.getInstance().extraId.toLong()) {
                showMessage(getString(R.string.transfer_to_self))
            } else if (targetUserType != "0" && targetUserType != "1") {
                showMessage(getString(R.string.only_transfer_to_dealer_or_client))
            } else if (targetType.isEmpty()) {
                showMessage(getString(R.string.please_chose_transfer_target_type))
            } else if (mTransferNumberET.text.toString().isEmpty()) {
                showMessage(getString(R.string.please_enter_transfer_card_number))
            } else {
                // The count is parsed only after the empty check above, so "" never reaches toInt.
                val number = mTransferNumberET.text.toString().toIntOrNull() ?: -1
                if (number <= 0) {
                    showMessage(getString(R.string.please_enter_transfer_card_number))
                } else {
                    // With a limit of 10, a count of 10 is sent and 11 is rejected.
                    if (number > cardCountLimit) {
                        showMessage(getString(R.string.card_number_exceed_limit))
                    } else {
                        // The progress indicator is hidden again when message 3 or 404 arrives.
                        showLoading()
                        presenter.renewPoints(targetUserId, transferType, number, remark)
                    }
                }
            }
        }
    }

    /**
     * Every presenter reply arrives here, not only errors; what picks the case and obj or arg1
     * carries the data.
     */
    override fun handleErrorMessage(msg: Message) {
        when (msg.what) {
            1 -> { // 余额
                val userCardInfo = msg.obj as DealerCustomerBalance
                if (userCardInfo != null) {
                    mYearCardCountTV.text = userCardInfo.yearCardCount
                    mLifeCardCountTV.text = userCardInfo.lifeCardCount
                    if (!cardTypeChosen) {
                        // Before any type is chosen the year type is active, so the year count is
                        // used as the limit.
                        cardCountLimit = userCardInfo.yearCardCount.toInt()
                    }
                }
            }
            2 -> { // 下级用户列表
                val childStrucs = msg.obj as ArrayList<*>
                // The first child is shown in the same name[totalNum/underNum] form that a
                // selection event produces.
                if (!targetUserPreset && childStrucs.isNotEmpty()) {
                    val childStruc = childStrucs[0] as ChildStruc
                    mTransferTargetUserTV.text =
                        "" + childStruc.name + "[" + childStruc.totalNum + "/" + childStruc.underNum + "]"
                }
                childStrucs.forEach {
                    childUsers.add(it as ChildStruc)
                }
            }
            3 -> { // 转移结果
                hideLoading()
                // arg1 == 1 means success, and the screen then closes. Any other value only shows
                // a failure message and keeps the form.
                if (msg.arg1 == 1) {
                    showMessage(getString(R.string.transfer_suc))
                    onBackPressed()
                } else showMessage(getString(R.string.transfer_fail))
            }
            404 -> { // 网络异常
                hideLoading()
                showMessage(getString(R.string.status_http_error))
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.transfer_renewal_point_activity_v1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.release() // 释放资源
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // The balance reloads on every resume, including the return from the user selection
        // screen.
        presenter.loadBalance()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dealWithUserSelectEvent(event: SelectedUserEvent) {
        // Events carrying other tags come from other screens and are ignored.
        if (event.type == "transfer_renewal_point") {
            // Type, id and name are replaced together so that OK validates a single consistent
            // target.
            targetUserType = event.selectedUser.userType.toString()
            targetUserId = event.selectedUser.userId.toLong()
            targetUserName = "" + event.selectedUser.name + "" +
                    "[" + event.selectedUser.totalNum +
                    "/" + event.selectedUser.underNum + "]"
            mTransferTargetUserTV.text = targetUserName
        }
    }

    override fun createPresenter(): TransferRenewalPresenter = TransferRenewalPresenter()

}
