/*
 * Shows an about screen with the app version and release time, links to bundled privacy and
 * service HTML pages, and a manual version check. The base class gets a ForUsPresenter from
 * createPresenter. Tapping the version row calls its checkVersion with this activity, and the
 * result is displayed through showVersionTip. The package name decides whether the version,
 * privacy and service rows appear at all.
 */
package com.valrevan.immediateposition.ui.activity.me

import android.content.Intent
import android.os.Build
import android.view.Gravity
import android.view.View
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.presenter.ForUsPresenter
import com.valrevan.immediateposition.ui.activity.WebActivity
import com.valrevan.immediateposition.ui.widget.pop.AppVersionPop
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_for_us.*
import net.velvarex.R

class ForUsActivity : CustomBaseMPActivity<ForUsPresenter>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_for_us
    }

    override fun initListener() {
        fl_start.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        tv_version_refresh.setOnClickListener {
            requestVersionCheck()
        }
        tv_privacy_policy.setOnClickListener {
            startActivity(Intent(this, WebActivity::class.java).apply {
                putExtra("title", getString(R.string.privacy_label))
                putExtra("url", "file:///android_asset/privacyPolicy.html")
            })
        }
        tv_service_agreement.setOnClickListener {
            startActivity(Intent(this, WebActivity::class.java).apply {
                putExtra("title", getString(R.string.service_label))
                putExtra("url", "file:///android_asset/server.html")
            })
        }
        // Only the package name in the first branch shows the three rows and their three divider
        // lines. Any other package name hides all six views, so those links and the version check
        // cannot be reached.
        when (packageName) {
            "com.valrevan.immediateposition" -> {
                tv_version_refresh.visibility = View.VISIBLE
                tv_privacy_policy.visibility = View.VISIBLE
                tv_service_agreement.visibility = View.VISIBLE
                line_service_agreement.visibility = View.VISIBLE
                line_privacy_policy.visibility = View.VISIBLE
                line_version_refresh.visibility = View.VISIBLE
            }
            else -> {
                tv_version_refresh.visibility = View.GONE
                tv_privacy_policy.visibility = View.GONE
                tv_service_agreement.visibility = View.GONE
                line_service_agreement.visibility = View.GONE
                line_privacy_policy.visibility = View.GONE
                line_version_refresh.visibility = View.GONE
            }
        }

    }

    override fun initView() {
        applyDarkStatusBar()
        // Fills the version format string with version_name from resources, not with a value read
        // at runtime.
        tv_app_version.text = String.format(
            getString(R.string.version),
            getString(R.string.version_name)
        )
        tv_release_time.text = getString(R.string.release_time)
        tv_title.text = getString(R.string.about)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    /**
     * Asks the presenter to check for a newer app version.
     */
    private fun requestVersionCheck() {
        getPresenter().checkVersion(this)
    }

    /**
     * Created on the first outdated result and then reused. Its message is fixed at creation, so a
     * later call with a different version still shows the first text.
     */
    private var versionPop: AppVersionPop? = null

    /**
     * Shows the result of the version check.
     *
     * @param isLast true when the installed version is already the latest
     */
    fun showVersionTip(isLast: Boolean, version: String) {
        // When the installed version is the latest, only a toast appears and no popup is built.
        if (isLast) {
            showToast(getString(R.string.last_version))
            return
        }
        if (versionPop == null) {
            versionPop = AppVersionPop(
                this, String.format(
                    getString(R.string.app_version_tip1),
                    version
                )
            )
        }
        // Skips the call while the popup is already visible, so repeated taps do not stack popups.
        if (!versionPop!!.isShowing) {
            // Below Android N the anchor is taken from the window's decor view. From N onward
            // the popup anchors to the window's decor view.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                val rootView: View = window.decorView
                versionPop!!.showAsDropDown(rootView, Gravity.CENTER, 0, 0)
            } else {
                versionPop!!.showAsDropDown(window.decorView, Gravity.CENTER, 0, 0)
            }
        }
    }

    /**
     * Called by the base class, which needs a ForUsPresenter before getPresenter can be used in
     * requestVersionCheck.
     */
    override fun createPresenter(): ForUsPresenter {
        return ForUsPresenter()
    }
}
