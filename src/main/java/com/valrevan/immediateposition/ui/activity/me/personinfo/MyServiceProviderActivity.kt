/*
 * Shows a read-only card for the user's service provider, taken from the SuperiorInfoBean passed
 * as the "data" extra. onCreate sets the layout, fills the name, contact, phone, email and address
 * rows through setTextOrPlaceholder, and loads the provider image through Picasso when an image id
 * is present. Without the extra, the rows keep their layout defaults and only the back button and
 * title are set.
 */
package com.valrevan.immediateposition.ui.activity.me.personinfo

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.net.image.CircleTransformation
import com.valrevan.immediateposition.data.entity.user.SuperiorInfoBean
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity
import com.squareup.picasso.Picasso

import net.velvarex.R

class MyServiceProviderActivity : MySwipBaseBackActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initStatusBar()
        setContentView(R.layout.activity_my_service_provider)
        val data = intent?.getParcelableExtra<SuperiorInfoBean>("data")
        if (data != null) {
            setTextOrPlaceholder((findViewById(R.id.tv_service_provider) as TextView), data.name)
            setTextOrPlaceholder((findViewById(R.id.tv_contact) as TextView), data.linkMan)
            setTextOrPlaceholder((findViewById(R.id.tv_contact_number) as TextView), data.linkPhone)
            setTextOrPlaceholder((findViewById(R.id.tv_email) as TextView), data.email)
            setTextOrPlaceholder((findViewById(R.id.tv_address) as TextView), data.address)
        }
        data.let {
            if (it != null) {
                // The image is fetched by id from the base URL with the session token. The same
                // drawable stands in while loading and on error, and CircleTransformation crops
                // the image round.
                it.imageURL?.let { it1 ->
                    Picasso.with(this)
                        .load(
                            ApiUrls.instance.baseUrl +
                                    "image/getImage.do?token=" + AddressResolver.getToken()
                                    + "&imageId=" + it1
                        )
                        .placeholder(R.mipmap.icon_placeholder)
                        .transform(CircleTransformation(0))
                        .error(R.mipmap.icon_placeholder)
                        .into((findViewById(R.id.iv_service_provider) as ImageView))
                }
            };
        }
        (findViewById(R.id.iv_back) as ImageView).setOnClickListener { finish() }
        (findViewById(R.id.tv_title) as TextView).text = getString(R.string.person_info_tip3)
    }

    /**
     * Null, empty or blank values such as "  " show a shared placeholder string in a second color.
     * Any other text is shown as-is in the normal color.
     */
    fun setTextOrPlaceholder(v: TextView, value: String?) {
        if (!value.isNullOrEmpty() && value.isNotBlank()) {
            v.setTextColor(resources.getColor(R.color.text_normal))
            v.text = value
        } else {
            v.setTextColor(resources.getColor(R.color.text_secondary))
            v.text = getString(R.string.person_info_tip4)
        }
    }
}
