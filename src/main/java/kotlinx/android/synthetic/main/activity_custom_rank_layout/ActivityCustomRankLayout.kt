/*
 * Stand-in for the removed kotlin-android-extensions synthetics of layout activity_custom_rank_layout:
 * the views CustomRankActivity reaches by id.
 */
package kotlinx.android.synthetic.main.activity_custom_rank_layout

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R

val Activity.fl_start: FrameLayout get() = findViewById(R.id.fl_start)
val Activity.fl_right: FrameLayout get() = findViewById(R.id.fl_right)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.tv_right: TextView get() = findViewById(R.id.tv_right)
val Activity.iv_tick: ImageView get() = findViewById(R.id.iv_tick)
val Activity.rv_rank: RecyclerView get() = findViewById(R.id.rv_rank)
