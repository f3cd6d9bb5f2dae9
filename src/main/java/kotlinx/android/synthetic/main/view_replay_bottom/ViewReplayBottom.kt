/*
 * Stand-in for the removed kotlin-android-extensions synthetics of layout view_replay_bottom:
 * the views ReplayBottomView reaches by id.
 */
package kotlinx.android.synthetic.main.view_replay_bottom

import android.view.View
import android.widget.TextView
import com.valrevan.immediateposition.R

val View.tv_one_hour: TextView get() = findViewById(R.id.tv_one_hour)
