/*
 * Stand-in for the removed kotlin-android-extensions synthetics of layout activity_for_us:
 * the views ForUsActivity reaches by id.
 */
package kotlinx.android.synthetic.main.activity_for_us

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.valrevan.immediateposition.R

val Activity.fl_start: FrameLayout get() = findViewById(R.id.fl_start)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.tv_app_version: TextView get() = findViewById(R.id.tv_app_version)
val Activity.tv_release_time: TextView get() = findViewById(R.id.tv_release_time)
val Activity.tv_version_refresh: TextView get() = findViewById(R.id.tv_version_refresh)
val Activity.tv_privacy_policy: TextView get() = findViewById(R.id.tv_privacy_policy)
val Activity.tv_service_agreement: TextView get() = findViewById(R.id.tv_service_agreement)
val Activity.line_version_refresh: View get() = findViewById(R.id.line_version_refresh)
val Activity.line_privacy_policy: View get() = findViewById(R.id.line_privacy_policy)
val Activity.line_service_agreement: View get() = findViewById(R.id.line_service_agreement)
