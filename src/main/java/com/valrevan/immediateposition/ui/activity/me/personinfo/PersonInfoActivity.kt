/*
 * Shows the signed-in user's profile and routes each row to an editor. onResume asks the presenter
 * for the profile and initData asks it for the superior provider. Both results come back as
 * Messages into handleErrorMessage. There, what 1 fills the rows, copies the values to
 * AddressResolver's user and may switch the screen to read-only, while what 4 stores the provider
 * for its detail screen. Text rows open ModifyInfoActivity with a type number and the shown text.
 * The portrait opens a PhotoChoice2, whose chosen Uri goes to uploadAvatar, and activity results
 * are forwarded to it.
 */
package com.valrevan.immediateposition.ui.activity.me.personinfo

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat

import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.net.image.CircleTransformation
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.me.PersonInfoBean
import com.valrevan.immediateposition.data.entity.user.SuperiorInfoBean
import com.valrevan.immediateposition.presenter.PersonInfoPresenter
import com.valrevan.immediateposition.ui.activity.user.ModifyPasswordActivity
import com.valrevan.immediateposition.ui.widget.pop.PhotoChoice2
import com.squareup.picasso.Picasso
import com.umeng.analytics.MobclickAgent

import net.velvarex.R

class PersonInfoActivity : CustomBaseMPActivity<PersonInfoPresenter>() {

    /**
     * Created only on a portrait click. Until then, activity results are not forwarded anywhere.
     */
    private var photoChoice: PhotoChoice2? = null
    /**
     * Null until message 4 arrives, and the provider row ignores clicks until then.
     */
    private var superiorInfo: SuperiorInfoBean? = null
    /**
     * Set only when the loaded profile has userType 5, and never reset within this activity.
     */
    private var readOnly = false
    private val permissionRequestCode = 1

    override fun getLayoutId(): Int = R.layout.activity_person_info

    override fun createPresenter(): PersonInfoPresenter =
        PersonInfoPresenter()

    override fun initView() {
        applyDarkStatusBar()
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.person_info)
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        // Changing the portrait is skipped for the test user, and also when both autoRefresh and
        // followCar are on in PosApp.
        findViewById<ImageView>(R.id.iv_portrait).setOnClickListener {
            if (AddressResolver.isTestUser())
                return@setOnClickListener
            if (PosApp.getInstance().autoRefresh) {
                if (PosApp.getInstance().followCar)
                    return@setOnClickListener
            }
            createPhotoChoice()
        }

        // Only the name row checks readOnly. The other editable rows are hidden by
        // applyReadOnlyLayout instead.
        findViewById<LinearLayout>(R.id.ll_name).setOnClickListener {
            if (readOnly)
                return@setOnClickListener
            val intent = Intent(this, ModifyInfoActivity::class.java).apply {
                // Type numbers must match ModifyInfoActivity: 1 name, 2 contact, 3 contact phone,
                // 4 email, 5 address. The current row text is passed so the editor opens
                // prefilled.
                putExtra("type", 1)
                putExtra("content", findViewById<TextView>(R.id.tv_name).text.toString())
            }
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.ll_password).setOnClickListener {
            startActivity(Intent(this, ModifyPasswordActivity::class.java))

        }

        findViewById<LinearLayout>(R.id.ll_contacts).setOnClickListener {
            val intent = Intent(this, ModifyInfoActivity::class.java).apply {
                putExtra("type", 2)
                putExtra("content", findViewById<TextView>(R.id.tv_contacts).text.toString())
            }
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.ll_contacts_number).setOnClickListener {
            val intent = Intent(this, ModifyInfoActivity::class.java).apply {
                putExtra("type", 3)
                putExtra("content", findViewById<TextView>(R.id.tv_contacts_number).text.toString())
            }
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.ll_email).setOnClickListener {
            val intent = Intent(this, ModifyInfoActivity::class.java).apply {
                putExtra("type", 4)
                putExtra("content", findViewById<TextView>(R.id.tv_email).text.toString())
            }
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.ll_address).setOnClickListener {
            val intent = Intent(this, ModifyInfoActivity::class.java).apply {
                putExtra("type", 5)
                putExtra("content", findViewById<TextView>(R.id.tv_address).text.toString())
            }
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.ll_service_provider).setOnClickListener {
            superiorInfo?.let {
                val intent = Intent(this, MyServiceProviderActivity::class.java)
                // The bean is passed as a Parcelable extra under "data", the key
                // MyServiceProviderActivity reads.
                intent.putExtra("data", it)
                startActivity(intent)
            };
        }
    }

    override fun initData() {
        getPresenter().loadSuperiorInfo()
        // Storage and camera permissions are requested up front on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf<String>(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                ),
                permissionRequestCode
            )
        }
    }

    /**
     * Handles three cases. Non-blank text is shown as-is. Empty or blank text is cleared and the
     * placeholder is shown as a hint in its own color, so the row reads back as "" when passed to
     * an editor. Null sets the placeholder as the actual text.
     */
    private fun setInfoText(textView: TextView, value: String?) {
        if (value != null) {
            when (value.isNotEmpty() && value.isNotBlank()) {
                true -> textView.text = value
                false -> {
                    textView.text = ""
                    textView.hint = getString(R.string.person_info_tip4)
                    textView.setHintTextColor(resources.getColor(R.color.text_hint))
                }
            }
        } else {
            textView.text = getString(R.string.person_info_tip4)
        }
    }

    /**
     * 只读模式：隐藏姓名编辑箭头及联系人、联系电话、邮箱、地址项
     */
    private fun applyReadOnlyLayout(isReadOnly: Boolean) {
        if (isReadOnly) {
            findViewById<ImageView>(R.id.iv_name).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.ll_contacts).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_contacts_number).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_email).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_address).visibility = View.GONE
        }
    }

    /**
     * Profile and provider results both arrive here, told apart by msg.what. Other codes reach
     * only the base handler.
     */
    override fun handleErrorMessage(msg: Message) {
        super.handleErrorMessage(msg)
        when (msg.what) {
            1 -> {
                val info = msg.obj as PersonInfoBean
                // Copies the loaded fields onto the user object from AddressResolver.getUser()
                // before updating the rows.
                AddressResolver.getUser().run {
                    name = info.name
                    userName = info.userName
                    linkMan = info.linkMan
                    linkPhone = info.linkPhone
                    email = info.email
                    address = info.address
                }
                setInfoText(findViewById<TextView>(R.id.tv_name), info.name)
                setInfoText(findViewById<TextView>(R.id.tv_account), info.userName)
                setInfoText(findViewById<TextView>(R.id.tv_contacts), info.linkMan)
                setInfoText(findViewById<TextView>(R.id.tv_contacts_number), info.linkPhone)
                setInfoText(findViewById<TextView>(R.id.tv_email), info.email)
                setInfoText(findViewById<TextView>(R.id.tv_address), info.address)
                // With an image id, the portrait is loaded through Picasso with the session token.
                // Without one, the default drawable is set directly.
                info.imageURL?.let {
                    Picasso.with(this)
                        .load(
                            ApiUrls.instance.baseUrl +
                                    "image/getImage.do?token=" + AddressResolver.getToken()
                                    + "&imageId=" + it
                        )
                        .placeholder(R.mipmap.icon_placeholder)
                        .transform(CircleTransformation(0))
                        .error(R.mipmap.icon_placeholder)
                        .into(findViewById<ImageView>(R.id.iv_portrait))
                } ?: findViewById<ImageView>(R.id.iv_portrait).setImageResource(R.mipmap.icon_placeholder)
                // userType 5 turns the screen read-only. Because onResume reloads the profile,
                // this is checked again on every return.
                if (info.userType == 5) {
                    readOnly = true
                    applyReadOnlyLayout(true)
                }
            }
            4 -> {
                // A null payload returns early and keeps any earlier provider and its shown name.
                superiorInfo = (msg.obj ?: return) as SuperiorInfoBean
                findViewById<TextView>(R.id.tv_service_provider).text = superiorInfo?.name;
            }
        };
    }

    fun showError() {
        showToast(getString(R.string.fail))
    }

    private fun createPhotoChoice() {
        // Each click builds a new PhotoChoice2 and replaces the field, so results go to the latest
        // one. The selected Uri is passed to the presenter's uploadAvatar along with this
        // activity.
        photoChoice = PhotoChoice2(this@PersonInfoActivity, object : PhotoChoice2.ChoiceListener {
            override fun choiceSuccess(uri: Uri) {
                getPresenter().uploadAvatar(this@PersonInfoActivity, uri)
            }
        })
    }

    /**
     * Shows a toast, then loads the image for the given id with the same URL, placeholder and
     * circle crop as the profile load.
     */
    fun showPortrait(imageUri: String) {
        showToast(getString(R.string.success))
        Picasso.with(this)
            .load(ApiUrls.instance.baseUrl + "image/getImage.do?token=" + AddressResolver.getToken() + "&imageId=" + imageUri)
            .placeholder(R.mipmap.icon_placeholder)
            .transform(CircleTransformation(0))
            .error(R.mipmap.icon_placeholder)
            .into(findViewById<ImageView>(R.id.iv_portrait))
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        // Reloading on every resume refreshes the rows after returning from ModifyInfoActivity or
        // ModifyPasswordActivity.
        getPresenter().loadPersonInfo()
    }

    override fun onPause() {
        super.onPause()
        // Paired with the MobclickAgent.onResume call so each visible period is reported.
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        getPresenter().release()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The base call runs first. The result then goes to the current picker, if one exists, to
        // complete the photo choice.
        photoChoice?.onActivityResult(requestCode, resultCode, data)
    }
}
