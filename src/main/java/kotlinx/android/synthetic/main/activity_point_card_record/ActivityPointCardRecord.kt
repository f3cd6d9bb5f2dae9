// Synthetic view properties of layout activity_point_card_record (the kotlin-android-extensions plugin is gone): one findViewById each.
package kotlinx.android.synthetic.main.activity_point_card_record

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.valrevan.immediateposition.R

val Activity.dl_layout: DrawerLayout get() = findViewById(R.id.dl_layout)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.iv_filter: ImageView get() = findViewById(R.id.iv_filter)
val Activity.tv_card_type: TextView get() = findViewById(R.id.tv_card_type)
val Activity.tv_time_tip: TextView get() = findViewById(R.id.tv_time_tip)
val Activity.ll_expand_and_income: LinearLayout get() = findViewById(R.id.ll_expand_and_income)
val Activity.tv_point_out: TextView get() = findViewById(R.id.tv_point_out)
val Activity.view: View get() = findViewById(R.id.view)
val Activity.tv_income: TextView get() = findViewById(R.id.tv_income)
val Activity.sr_layout: SmartRefreshLayout get() = findViewById(R.id.sr_layout)
val Activity.sr_header: ClassicsHeader get() = findViewById(R.id.sr_header)
val Activity.rv_record: RecyclerView get() = findViewById(R.id.rv_record)
val Activity.rl_no_data: RelativeLayout get() = findViewById(R.id.rl_no_data)
val Activity.tv_all: TextView get() = findViewById(R.id.tv_all)
val Activity.tv_expend_filter: TextView get() = findViewById(R.id.tv_expend_filter)
val Activity.tv_income_filter: TextView get() = findViewById(R.id.tv_income_filter)
val Activity.tv_type_ordinary_entry_point: TextView get() = findViewById(R.id.tv_type_ordinary_entry_point)
val Activity.tv_type_lifetime_lead_in_point: TextView get() = findViewById(R.id.tv_type_lifetime_lead_in_point)
val Activity.tv_type_annual_card: TextView get() = findViewById(R.id.tv_type_annual_card)
val Activity.tv_type_lifetime_card: TextView get() = findViewById(R.id.tv_type_lifetime_card)
val Activity.tv_time_today: TextView get() = findViewById(R.id.tv_time_today)
val Activity.tv_time_last_7_days: TextView get() = findViewById(R.id.tv_time_last_7_days)
val Activity.tv_time_last_30_days: TextView get() = findViewById(R.id.tv_time_last_30_days)
val Activity.tv_time_chose_start: TextView get() = findViewById(R.id.tv_time_chose_start)
val Activity.tv_time_chose_end: TextView get() = findViewById(R.id.tv_time_chose_end)
val Activity.btn_reset: Button get() = findViewById(R.id.btn_reset)
val Activity.btn_sure: Button get() = findViewById(R.id.btn_sure)
