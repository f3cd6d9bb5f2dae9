// Synthetic view properties of layout activity_device_management (the kotlin-android-extensions plugin is gone): one findViewById each.
package kotlinx.android.synthetic.main.activity_device_management

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.valrevan.immediateposition.R

val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.rl_search: RelativeLayout get() = findViewById(R.id.rl_search)
val Activity.et_search: EditText get() = findViewById(R.id.et_search)
val Activity.iv_search: ImageView get() = findViewById(R.id.iv_search)
val Activity.scanIv: ImageView get() = findViewById(R.id.scanIv)
val Activity.iv_delete: ImageView get() = findViewById(R.id.iv_delete)
val Activity.sr_layout: SmartRefreshLayout get() = findViewById(R.id.sr_layout)
val Activity.sr_header: ClassicsHeader get() = findViewById(R.id.sr_header)
val Activity.rv_device: RecyclerView get() = findViewById(R.id.rv_device)
val Activity.rl_no_data_device: RelativeLayout get() = findViewById(R.id.rl_no_data_device)
