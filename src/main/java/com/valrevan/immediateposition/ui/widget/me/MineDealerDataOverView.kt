/*
 * Shows the dealer's header: avatar, name, account line, and client, device and expiring counts,
 * with each of these areas opening its own activity on tap. Init inflates the layout before wiring
 * listeners, because the lazy view lookups need the inflated children. Callers then fill the view
 * through setUserInfo, setDataOverView and setUserAvatar, which are independent of each other and
 * can be called in any order.
 */
package com.valrevan.immediateposition.ui.widget.me

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.util.DeviceUtils
import com.valrevan.immediateposition.data.entity.me.DealerDataOverviewBean
import com.valrevan.immediateposition.data.entity.user.AvatarRep
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.net.image.CircleTransformation
import com.valrevan.immediateposition.ui.activity.me.SettingActivity
import com.valrevan.immediateposition.ui.activity.me.customermanagement.CustomerManagementActivity
import com.valrevan.immediateposition.ui.activity.me.devicemanagement.DeviceManagementActivity
import com.valrevan.immediateposition.ui.activity.me.personinfo.PersonInfoActivity
import com.valrevan.immediateposition.ui.activity.message.ExpirationReminderActivity
import com.squareup.picasso.Picasso

class MineDealerDataOverView(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet) {

    private val ivUserAvatar: ImageView by lazy { findViewById<ImageView>(R.id.ivUserAvatar) }
    private val tvUserName by lazy { findViewById<TextView>(R.id.tvUserName) }
    private val tvUserAccount by lazy { findViewById<TextView>(R.id.tvUserAccount) }
    private val flSetting by lazy { findViewById<FrameLayout>(R.id.flMineDealerDataOverViewSetting) }
    private val tvClientNumber by lazy { findViewById<TextView>(R.id.tvClientNumber) }
    private val tvDeviceNumber by lazy { findViewById<TextView>(R.id.tvDeviceNumber) }
    private val tvExpireNumber by lazy { findViewById<TextView>(R.id.tvExpireNumber) }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_mine_dealer_data_overview, this)
        setupClickListeners()
    }

    private fun setupClickListeners() {
        ivUserAvatar.setOnClickListener {
            context.startActivity(Intent(context, PersonInfoActivity::class.java))
        }

        flSetting.setOnClickListener {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }

        tvClientNumber.setOnClickListener {
            context.startActivity(Intent(context, CustomerManagementActivity::class.java))
        }

        tvDeviceNumber.setOnClickListener {
            context.startActivity(Intent(context, DeviceManagementActivity::class.java))
        }

        tvExpireNumber.setOnClickListener {
            // The expiring count opens its screen through the activity's launch helper instead of
            // a plain Intent.
            ExpirationReminderActivity.launch(context, true)
        }
    }

    /**
     * The prefix switches to R.string.account when any of the enterprise, personal or sub-user
     * checks passes, and otherwise uses R.string.refined_words_account. It is joined to the
     * account with a full-width colon.
     */
    fun setUserInfo(name: String, account: String) {
        tvUserName.text = name
        val role = context.resources.getString(R.string.refined_words_account)
        val label = if (DeviceUtils.isEnterpriseUser() || DeviceUtils.isPersonalUser() || DeviceUtils.isSubUser()) {
            context.resources.getString(R.string.account)
        } else {
            role
        }
        tvUserAccount.text = "$label：$account"
    }

    /**
     * Each count is written as its plain decimal string, so the bean's fields go straight into the
     * three tappable numbers.
     */
    fun setDataOverView(bean: DealerDataOverviewBean) {
        tvClientNumber.text = bean.subCount.toString()
        tvDeviceNumber.text = bean.machineCount.toString()
        tvExpireNumber.text = bean.expiringCount.toString()
    }

    /**
     * With avatar data present, the image URL is built from the base URL, the current token and
     * the imageId. Without it, the default head drawable is loaded directly. The same drawable
     * also serves as the placeholder and the error image, so the circle-cropped slot always shows
     * something.
     */
    fun setUserAvatar(avatarRep: AvatarRep) {
        Picasso.with(context)
            .run {
                if (avatarRep.data != null) load(ApiUrls.instance.baseUrl + "image/getImage.do?token=" + AddressResolver.getToken() + "&imageId=" + avatarRep.data!!.imageId)
                else load(R.drawable.ic_user_default_head)
            }
            .placeholder(R.drawable.ic_user_default_head)
            .transform(CircleTransformation(0))
            .error(R.drawable.ic_user_default_head)
            .into(ivUserAvatar)
    }
}
