/*
 * Hosts two run-overview fragments in one container and switches between them through two tab
 * buttons, each of which also swaps both tab icons and text colors. initData fills a
 * UserInfoTransfer with the logged-in user and a time range, then reuses fragments already
 * registered under tags "0" and "1" (as after recreation) or creates new ones. It then simulates a
 * tap on the statistics tab. showFragment hides the current fragment, shows or adds the target
 * under its index tag, commits at once and records the target as current.
 */
package com.valrevan.immediateposition.ui.activity.me.statistics

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.cyriro.util.StatusBarUtils
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.common.util.date.DateUtils
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.statistics.UserInfoTransfer
import com.valrevan.immediateposition.presenter.statistics2.RunOverviewActivityPresenter
import com.valrevan.immediateposition.ui.fragment.runoverview.RunOverviewFragment
import com.valrevan.immediateposition.ui.fragment.runoverview.RunOverviewFragment2
import com.umeng.analytics.MobclickAgent
import net.velvarex.R
import java.util.Date

class RunOverviewActivity : CustomBaseMPActivity<RunOverviewActivityPresenter>() {
    /**
     * The fragment that showFragment hides on the next switch, set after every commit.
     */
    private var currentFragment: Fragment? = null
    private lateinit var statisticsFragment: RunOverviewFragment2
    private lateinit var detailFragment: RunOverviewFragment
    /**
     * Public and lateinit, so it must not be read before initData has assigned it.
     */
    lateinit var userInfo: UserInfoTransfer

    override fun getLayoutId() = R.layout.activity_run_overview

    override fun initListener() {
        findViewById<FrameLayout>(R.id.fl_back).setOnClickListener { finish() }
        // Tab "0": shows the statistics fragment, then gives the statistics tab the selected icon
        // and blue text and the detail tab the plain icon and gray text.
        findViewById<LinearLayout>(R.id.ll_statistics).setOnClickListener { view ->
            showFragment(statisticsFragment, 0)
            findViewById<ImageView>(R.id.iv_statistics).setBackgroundDrawable(
                getDrawable(R.drawable.icon_tabbar_running_manifest_p))
            findViewById<TextView>(R.id.tv_statistics).setTextColor(resources.getColor(R.color.color_btn_blue2))
            findViewById<ImageView>(R.id.iv_detailed_list).setBackgroundDrawable(
                getDrawable(R.drawable.icon_tabbar_running_detail))
            findViewById<TextView>(R.id.tv_detailed_list).setTextColor(resources.getColor(R.color.color_texth_gray4))
        }
        // Tab "1" mirrors the statistics listener, with the selected styling on the detail tab.
        findViewById<LinearLayout>(R.id.ll_detailed_list).setOnClickListener { view ->
            showFragment(detailFragment, 1)
            findViewById<ImageView>(R.id.iv_statistics).setBackgroundDrawable(
                getDrawable(R.drawable.icon_tabbar_running_manifest_n))
            findViewById<TextView>(R.id.tv_statistics).setTextColor(resources.getColor(R.color.color_texth_gray4))
            findViewById<ImageView>(R.id.iv_detailed_list).setBackgroundDrawable(
                getDrawable(R.drawable.icon_tabbar_running_detail_p))
            findViewById<TextView>(R.id.tv_detailed_list).setTextColor(resources.getColor(R.color.color_btn_blue2))
        }
    }

    /**
     * The index becomes the fragment tag, so the tags "0" and "1" must match the lookups in
     * initData.
     */
    private fun showFragment(targetFragment: Fragment, index: Int) {
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        if (currentFragment != null && currentFragment!!.isAdded) {
            transaction.hide(currentFragment!!)
        }
        // The target is shown only when it is added and its tag is registered. It is added only
        // when neither holds. If just one holds, the transaction only hides the current fragment.
        if (targetFragment.isAdded && supportFragmentManager.findFragmentByTag(
                index.toString()
            ) != null
        ) {
            transaction.show(targetFragment)
        } else {
            try {
                if (!targetFragment.isAdded && supportFragmentManager.findFragmentByTag(index.toString()) == null) {
                    transaction.add(R.id.fl_container, targetFragment, index.toString())
                }
            } catch (e: Exception) {

            }
        }
        // Allows committing after the state is saved without an exception, at the cost of the
        // change possibly not surviving a restore.
        transaction.commitAllowingStateLoss()
        // Runs the commit now, so the next call's isAdded and tag checks already see this change.
        supportFragmentManager.executePendingTransactions()
        currentFragment = targetFragment
    }

    override fun initData() {
        userInfo = UserInfoTransfer()
        val user = AddressResolver.getUser()
        // With no user, name and userId keep the defaults from UserInfoTransfer.
        user?.let {
            userInfo.name = it.userName
            userInfo.userId = it.userId.toString()
        }
        userInfo.startTime = DateUtils.getBeforeDayAllTime(6)
        userInfo.endTime = DateUtils.getCurrentAllTime(Date())
        // Reusing a fragment the manager restored under the tag avoids stacking a second copy in
        // the container.
        statisticsFragment = supportFragmentManager.findFragmentByTag("0") as? RunOverviewFragment2 ?: RunOverviewFragment2()
        detailFragment = supportFragmentManager.findFragmentByTag("1") as? RunOverviewFragment ?: RunOverviewFragment()
        // Set before the simulated click, so a restored detail fragment gets hidden. A new one is
        // not added, so nothing is hidden.
        currentFragment = detailFragment
        // Runs the statistics listener synchronously, which makes statistics the first visible
        // tab.
        findViewById<LinearLayout>(R.id.ll_statistics).performClick()
    }

    override fun initView() {
        StatusBarUtils.setStatusBar(this, null)
    }

    /**
     * Paired with onResume so the analytics SDK records this page's session.
     */
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun createPresenter(): RunOverviewActivityPresenter = RunOverviewActivityPresenter()
}
