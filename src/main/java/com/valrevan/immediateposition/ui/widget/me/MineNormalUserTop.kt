/*
 * Builds the top card of the "me" screen for a normal user, from layout_mine_normal_top inflated
 * into this ConstraintLayout. The constructor inflates the layout and then wires every click
 * listener, so the lazily looked-up child views already exist when they are first used. The host
 * fills the card afterwards: showLoggedOut or showLoggedIn toggles the login and account views,
 * setDataOverView shows one device's name and counters, and setUserAvatar loads the round avatar
 * with Picasso. Click handlers read the shared PosApp, AddressResolver and OperationStatics state
 * at click time, and most of them open an activity.
 */
package com.valrevan.immediateposition.ui.widget.me

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.net.image.CircleTransformation
import com.valrevan.immediateposition.protocol.ClickTracker
import com.valrevan.immediateposition.util.DeviceUtils
import com.valrevan.immediateposition.command.codec.DoubleFormatter
import com.valrevan.immediateposition.command.codec.PermissionUtils
import com.valrevan.immediateposition.data.entity.me.SingleCarData
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics
import com.valrevan.immediateposition.data.entity.user.AvatarRep
import com.valrevan.immediateposition.ui.activity.me.ContactDeviceActivity
import com.valrevan.immediateposition.ui.activity.me.SettingActivity
import com.valrevan.immediateposition.ui.activity.me.personinfo.PersonInfoActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.AlarmOverviewActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.MileageStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.SpeedingStatisticsActivity
import com.valrevan.immediateposition.ui.activity.user.LoginActivity
import com.squareup.picasso.Picasso

/**
 * Only the (Context, AttributeSet) constructor exists, so the view is meant to be inflated from
 * XML, and code that builds it directly must pass a non-null AttributeSet.
 */
class MineNormalUserTop(context: Context, attributeSet: AttributeSet) : ConstraintLayout(context, attributeSet) {

    /**
     * Each child view is looked up on first access and then cached, so the first access must come
     * after the layout is inflated, or findViewById finds nothing.
     */
    private val flNormalUserAvatar: FrameLayout by lazy {
        findViewById(R.id.flNormalUserAvatar)
    }

    private val ivNormalUserAvatar: ImageView by lazy {
        findViewById(R.id.ivNormalUserAvatar)
    }

    private val tvNormalUserName: TextView by lazy {
        findViewById(R.id.tvNormalUserName)
    }

    private val tvNormalUserAccount: TextView by lazy {
        findViewById(R.id.tvNormalUserAccount)
    }

    private val tvLogin: TextView by lazy {
        findViewById(R.id.tvLogin)
    }

    private val flNormalUserSetting: FrameLayout by lazy {
        findViewById(R.id.flNormalUserSetting)
    }

    private val tvNormalDeviceName: TextView by lazy {
        findViewById(R.id.tvNormalDeviceName)
    }

    private val tvNormalSwitchDevice: TextView by lazy {
        findViewById(R.id.tvNormalSwitchDevice)
    }

    private val tvMileageNumber: TextView by lazy {
        findViewById(R.id.tvMileageNumber)
    }

    private val tvAlarmNumber: TextView by lazy {
        findViewById(R.id.tvAlarmNumber)
    }

    private val tvSpeedingNumber: TextView by lazy {
        findViewById(R.id.tvSpeedingNumber)
    }

    init {
        // Passing this with attachToRoot true adds the layout's children straight into this view,
        // which lets the lazy lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_mine_normal_top, this, true)

        // This must run after the inflate above, because it is the first code to touch the lazy
        // view properties.
        bindListenerAndSetData()
    }

    private fun bindListenerAndSetData() {
        flNormalUserAvatar.setOnClickListener {
            context.startActivity(Intent(context, PersonInfoActivity::class.java))
        }

        flNormalUserSetting.setOnClickListener {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }

        tvLogin.setOnClickListener {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }

        // Each of the three counters opens its report only when the named permission is held;
        // without it the tap silently does nothing.
        tvMileageNumber.setOnClickListener {
            if (PermissionUtils.hasPermission("device:report:run:mileage")) {
                context.startActivity(Intent(context, MileageStatisticsActivity::class.java))
            }
        }

        tvAlarmNumber.setOnClickListener {
            if (PermissionUtils.hasPermission("device:report:alarm:overview")) {
                context.startActivity(Intent(context, AlarmOverviewActivity::class.java))
            }
        }

        tvSpeedingNumber.setOnClickListener {
            if (PermissionUtils.hasPermission("device:report:run:overSpeed")) {
                context.startActivity(Intent(context, SpeedingStatisticsActivity::class.java))
            }
        }

        // Before the device picker opens, the statistics flags are reset and the shared
        // OperationStatics instance is put in single-car mode, so later screens read that state.
        tvNormalSwitchDevice.setOnClickListener {
            ClickTracker.resetStatisticsFlags()
            val operationStatics = OperationStatics.instance()
            operationStatics.isSingleCar = true
            val bundle = Intent(context, ContactDeviceActivity::class.java)
            bundle.putExtra("ActivityName", "MineFragment")
            bundle.putExtra("userId", PosApp.getInstance().userId.toString())
            // When no user is resolved, an empty string is sent as the current name.
            bundle.putExtra(
                "operation_currentName",
                if (AddressResolver.user == null) "" else AddressResolver.user!!.name
            )
            context.startActivity(bundle)
        }

        // Assigning flags replaces all existing paint flags, including anti-aliasing, so the next
        // line turns anti-aliasing back on.
        tvLogin.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tvLogin.paint.isAntiAlias = true
    }

    /**
     * showLoggedOut and showLoggedIn set the same views to opposite states, so either call fully
     * replaces what the other left behind.
     */
    fun showLoggedOut() {
        tvNormalUserName.text = context.resources.getString(R.string.un_login_title_text)
        tvNormalUserAccount.visibility = View.GONE
        tvLogin.visibility = View.VISIBLE
        tvLogin.text = context.resources.getString(R.string.un_login_text)
    }

    fun showLoggedIn(name: String, account: String) {
        tvLogin.visibility = View.GONE
        tvNormalUserAccount.visibility = View.VISIBLE
        tvNormalUserName.text = name

        // The label defaults to refined_words_account, and any one of the three build checks swaps
        // it for account. For example, account "abc" shows as "<label>：abc" with the full-width
        // colon.
        var tips = context.resources.getString(R.string.refined_words_account)
        if (DeviceUtils.isOemBuild() || DeviceUtils.isPartnerBuild() || DeviceUtils.isCustomBuild()) {
            tips = context.resources.getString(R.string.account)
        }
        tvNormalUserAccount.text = "$tips：$account"
    }


    fun setDataOverView(bean: SingleCarData) {
        // Visibility is set again on every call, so the switch-device control follows the user
        // type as it is at call time.
        if (PosApp.getInstance().userType == 5) {
            // 该用户类型不显示切换设备
            tvNormalSwitchDevice.visibility = View.GONE
        } else {
            tvNormalSwitchDevice.visibility = View.VISIBLE
        }

        tvNormalDeviceName.text = bean.machineName

        // A mileage of exactly 0.0 shows as "0". Any other value, such as 12.34, goes through
        // DoubleFormatter.formatOneDecimal.
        when (bean.mileage) {
            0.0 -> {
                tvMileageNumber.text = "0"
            }

            else -> {
                tvMileageNumber.text = DoubleFormatter.formatOneDecimal(bean.mileage)
            }
        }
        tvAlarmNumber.text = bean.alarmCount.toString()
        tvSpeedingNumber.text = bean.overSpeedCount.toString()
    }

    /**
     * There are three sources: the test user always gets the bundled default image, a response
     * with data loads from the server, and a response without data falls back to the default
     * image.
     */
    fun setUserAvatar(avatarRep: AvatarRep) {
        if (AddressResolver.isTestUser()) {
            Picasso.with(context).load(R.mipmap.image_default_headportrait)
                .placeholder(R.mipmap.image_default_headportrait)
                .transform(CircleTransformation(0))
                .error(R.mipmap.image_default_headportrait)
                .into(ivNormalUserAvatar)
        } else {
            // The image URL is baseUrl followed by
            // "image/getImage.do?token=<token>&imageId=<imageId>", built from the current
            // AddressResolver token and the response's imageId.
            val request =
                if (avatarRep.data != null) {
                    Picasso.with(context)
                        .load(
                            ApiUrls.instance.baseUrl +
                                    "image/getImage.do?token=" + AddressResolver.token + "&imageId=" + avatarRep.data!!.imageId
                        )
                } else {
                    Picasso.with(context).load(R.mipmap.image_default_headportrait)
                }
            // Both branches share the same default placeholder and error image and the circle
            // transform, so a failed download still shows a round default avatar.
            request.placeholder(R.mipmap.image_default_headportrait)
                .transform(CircleTransformation(0))
                .error(R.mipmap.image_default_headportrait)
                .into(ivNormalUserAvatar)
        }
    }
}
