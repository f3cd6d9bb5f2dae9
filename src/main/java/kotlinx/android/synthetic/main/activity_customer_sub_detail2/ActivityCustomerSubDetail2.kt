// Synthetic view properties of layout activity_customer_sub_detail2 (the kotlin-android-extensions plugin is gone): one findViewById each.
package kotlinx.android.synthetic.main.activity_customer_sub_detail2

import android.app.Activity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.valrevan.immediateposition.R

val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.iv_save: ImageView get() = findViewById(R.id.iv_save)
val Activity.tv_account_content: TextView get() = findViewById(R.id.tv_account_content)
val Activity.et_name: EditText get() = findViewById(R.id.et_name)
val Activity.tv_user_type: TextView get() = findViewById(R.id.tv_user_type)
val Activity.fl_user_status: FrameLayout get() = findViewById(R.id.fl_user_status)
val Activity.tv_user_status: TextView get() = findViewById(R.id.tv_user_status)
val Activity.et_contact: EditText get() = findViewById(R.id.et_contact)
val Activity.et_contact_number: EditText get() = findViewById(R.id.et_contact_number)
val Activity.et_mailbox: EditText get() = findViewById(R.id.et_mailbox)
val Activity.et_address: EditText get() = findViewById(R.id.et_address)
val Activity.et_remark: EditText get() = findViewById(R.id.et_remark)
