// Synthetic view properties of layout activity_customer_management_sub (the kotlin-android-extensions plugin is gone): one findViewById each.
package kotlinx.android.synthetic.main.activity_customer_management_sub

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.ui.widget.me.AssetManagementItemView
import com.valrevan.immediateposition.ui.widget.me.CustomerManagementItemView
import com.valrevan.immediateposition.ui.widget.me.DeviceManagementItemView

val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.cl_header: ConstraintLayout get() = findViewById(R.id.cl_header)
val Activity.iv_head_portrait: ImageView get() = findViewById(R.id.iv_head_portrait)
val Activity.tv_name: TextView get() = findViewById(R.id.tv_name)
val Activity.tv_account: TextView get() = findViewById(R.id.tv_account)
val Activity.tv_user_type: TextView get() = findViewById(R.id.tv_user_type)
val Activity.tv_status: TextView get() = findViewById(R.id.tv_status)
val Activity.line_1: View get() = findViewById(R.id.line_1)
val Activity.item_device_management: DeviceManagementItemView get() = findViewById(R.id.item_device_management)
val Activity.item_customer_management: CustomerManagementItemView get() = findViewById(R.id.item_customer_management)
val Activity.line_2: View get() = findViewById(R.id.line_2)
val Activity.item_asset_management: AssetManagementItemView get() = findViewById(R.id.item_asset_management)
val Activity.btn_delete_user: Button get() = findViewById(R.id.btn_delete_user)
