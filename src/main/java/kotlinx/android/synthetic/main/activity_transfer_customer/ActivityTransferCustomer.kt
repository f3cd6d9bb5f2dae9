// Synthetic view properties of layout activity_transfer_customer (the kotlin-android-extensions plugin is gone): one findViewById each.
package kotlinx.android.synthetic.main.activity_transfer_customer

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.valrevan.immediateposition.R

val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.fl_customer: FrameLayout get() = findViewById(R.id.fl_customer)
val Activity.tv_customer: TextView get() = findViewById(R.id.tv_customer)
val Activity.fl_target_customer: FrameLayout get() = findViewById(R.id.fl_target_customer)
val Activity.tv_target_customer: TextView get() = findViewById(R.id.tv_target_customer)
val Activity.tv_transfer_customer: TextView get() = findViewById(R.id.tv_transfer_customer)
