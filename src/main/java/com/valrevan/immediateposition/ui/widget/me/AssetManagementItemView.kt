/*
 * Builds an asset management card from an inflated layout. The card shows four import and renewal
 * counters, a title row that opens point card records and a content area that opens asset
 * transfer. Construction inflates the layout, picks the title text by edition, binds listeners and
 * zeroes the counters. Callers can then set a target user or disable point card mode. The
 * listeners read those fields at click time, so the setters still take effect after construction.
 */
package com.valrevan.immediateposition.ui.widget.me

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.util.DeviceUtils
import com.valrevan.immediateposition.command.codec.PermissionUtils
import com.valrevan.immediateposition.ui.activity.me.assetmanagement.AssetTransferActivity
import com.valrevan.immediateposition.ui.activity.me.assetmanagement.PointCardRecordActivity

class AssetManagementItemView(
    ctx: Context,
    attr: AttributeSet
) : ConstraintLayout(ctx, attr) {

    /**
     * Each lookup is lazy so it resolves only after init has inflated the layout into this view;
     * resolving one earlier would search before the children exist.
     */
    private val clContainer: ConstraintLayout by lazy { findViewById(R.id.cl_container) }
    private val containerTitle: RelativeLayout by lazy { findViewById(R.id.container_title) }
    private val tvCardHistory: TextView by lazy { findViewById(R.id.tv_card_history) }
    private val containerContent: LinearLayout by lazy { findViewById(R.id.container_content) }
    private val tvOneYearImportCardCount: TextView by lazy { findViewById(R.id.tv_oneYearImportCardCount) }
    private val tvLifeTimeImportCardCount: TextView by lazy { findViewById(R.id.tv_lifeTimeImportCardCount) }
    private val tvOneYearRenewalCardCount: TextView by lazy { findViewById(R.id.tv_oneYearRenewalCardCount) }
    private val tvLifeTimeRenewalCardCount: TextView by lazy { findViewById(R.id.tv_lifeTimeRenewalCardCount) }


    /**
     * Set only by setTargetUser; decides whether a content click opens transfer for this user or
     * without a target.
     */
    private var targetUserSet = false
    /**
     * When true, a title click opens records for the user returned by AddressResolver; when false,
     * it uses targetUserId instead.
     */
    private var isPointCardEnabled = true

    /**
     * These defaults stay until setTargetUser is called; with targetUserId left empty, a title
     * click does nothing once point card mode is disabled.
     */
    private var targetUserName = "-"
    private var targetUserId = ""
    private var targetUserType = ""

    private fun resetCardCounts() {
        tvOneYearImportCardCount.text = "0"
        tvLifeTimeImportCardCount.text = "0"
        tvOneYearRenewalCardCount.text = "0"
        tvLifeTimeRenewalCardCount.text = "0"
    }

    fun setTargetUser(targetUserName: String, targetUserId: String, targetUserType: String) {
        targetUserSet = true
        this.targetUserName = targetUserName
        this.targetUserId = targetUserId
        this.targetUserType = targetUserType
    }

    /**
     * Besides switching which id the title uses, the flag is passed as the launch's last argument,
     * so the records activity then receives false.
     */
    fun disablePointCardClick() {
        isPointCardEnabled = false
    }

    /**
     * Inflate must come first, because the following steps touch lazily found children of the
     * inflated layout.
     */
    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.view_asset_management_item, this)
        updateCardHistoryText()
        bindClickListeners()
        resetCardCounts()
    }

    /**
     * Standard, domestic and partner editions get the save-function text, and every other edition
     * gets the points history text; both end with ">".
     */
    private fun updateCardHistoryText() {
        tvCardHistory.text =
            if (DeviceUtils.isStandardEdition() || DeviceUtils.isDomesticEdition() || DeviceUtils.isPartnerEdition()) {
                context.getString(R.string.string_save_founction_instructions) + ">"
            } else {
                context.getString(R.string.points_point_out_of_the_history) + ">"
            }
    }

    fun setImportCardCounts(oneYear: Int, lifeTime: Int) {
        tvOneYearImportCardCount.text = oneYear.toString()
        tvLifeTimeImportCardCount.text = lifeTime.toString()
    }

    fun setRenewalCardCounts(oneYear: Int, lifeTime: Int) {
        tvOneYearRenewalCardCount.text = oneYear.toString()
        tvLifeTimeRenewalCardCount.text = lifeTime.toString()
    }

    /**
     * Replaces any content listener set by bindClickListeners, so after this call a content click
     * only shows the not-open toast.
     */
    fun bindContentToast() {
        containerContent.setOnClickListener {
            Toast.makeText(
                context,
                context.getString(R.string.this_function_is_not_yet_open),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun applyBackgrounds() {
        clContainer.background = context.getDrawable(R.drawable.bg_corner_small)
        containerTitle.background = context.getDrawable(R.drawable.selector_gray_rectangle)
        containerContent.background = context.getDrawable(R.drawable.bg_corner_small)
    }

    /**
     * Both listeners read the flags and target fields when clicked, not when bound. For example, a
     * title click with isPointCardEnabled false and targetUserId "" launches nothing.
     */
    private fun bindClickListeners() {
        containerTitle.setOnClickListener {
            if (isPointCardEnabled) {
                PointCardRecordActivity.LAUNCHER.launch(
                    context,
                    AddressResolver.getUser().userId,
                    isPointCardEnabled
                )
            } else if (!TextUtils.isEmpty(targetUserId)) {
                PointCardRecordActivity.LAUNCHER.launch(
                    context,
                    targetUserId.toInt(),
                    isPointCardEnabled
                )
            }
        }

        // The permission is checked once, at construction; without it, the content area gets no
        // listener here.
        if (PermissionUtils.hasPermission("account:transfer:import:point")) {
            containerContent.setOnClickListener {
                if (targetUserSet) {
                    AssetTransferActivity.LAUNCHER.start(
                        context,
                        targetUserName,
                        targetUserId,
                        targetUserType
                    )
                } else {
                    AssetTransferActivity.LAUNCHER.startWithoutTarget(context)
                }
            }
        }
    }

    /**
     * This block sits after the property declarations so their initializers have run before init()
     * reads them; placed above them, the lazy view delegates and flags would not yet be set.
     */
    init {
        init()
    }
}
