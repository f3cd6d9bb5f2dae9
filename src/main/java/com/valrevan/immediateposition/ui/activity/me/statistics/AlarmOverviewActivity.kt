/*
 * Hosts two alarm views, a statistics fragment and a detail-list fragment, in one container and
 * swaps between them from two tab rows. initData fills userInfoTransfer with the logged-in user
 * and a time range, builds both fragments, then clicks the statistics tab so that switchFragment
 * adds and shows it. Each tab click goes through switchFragment, which hides whatever
 * currentFragment holds and shows or adds the target, and then recolours both tab icons and
 * labels. When started with the switch_detail extra, onCreate clicks the detail tab instead and
 * posts the passed device as a sticky event.
 */
package com.valrevan.immediateposition.ui.activity.me.statistics

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cyriro.util.StatusBarUtils
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.common.util.date.DateUtils
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.statistics.UserInfoTransfer
import com.valrevan.immediateposition.event.CarInfoEvent
import com.valrevan.immediateposition.presenter.statistics2.AlarmOverviewPresenter
import com.valrevan.immediateposition.ui.fragment.runoverview.AlarmOverviewFragment
import com.valrevan.immediateposition.ui.fragment.runoverview.AlarmOverviewFragment2
import com.umeng.analytics.MobclickAgent
import net.velvarex.R
import org.greenrobot.eventbus.EventBus
import java.util.Date

/**
 * 报警统计页面
 */
class AlarmOverviewActivity : CustomBaseMPActivity<AlarmOverviewPresenter>() {
    private lateinit var mStatisticsFragment: AlarmOverviewFragment2
    private lateinit var mDetailFragment: AlarmOverviewFragment
    /**
     * Fragment last passed to switchFragment. It is null until the first tab click, so the first
     * switch hides nothing.
     */
    private var currentFragment: Fragment? = null

    /**
     * Created on first access and kept for the activity's life. initData writes the user and time
     * range into it before either fragment is shown.
     */
    val userInfoTransfer: UserInfoTransfer by lazy {
        UserInfoTransfer()
    }

    fun getQueryParams() = userInfoTransfer

    override fun getLayoutId(): Int = R.layout.activity_alarm_overview

    override fun initListener() {
        findViewById<LinearLayout>(R.id.ll_statistics).setOnClickListener {
            switchFragment(mStatisticsFragment, 0)
            findViewById<ImageView>(R.id.iv_statistics).background = getDrawable(R.drawable.icon_statistics_selected)
            findViewById<TextView>(R.id.tv_statistics).setTextColor(resources.getColor(R.color.blue))
            findViewById<ImageView>(R.id.iv_detailed_list).background = getDrawable(R.drawable.icon_detailed_list)
            findViewById<TextView>(R.id.tv_detailed_list).setTextColor(resources.getColor(R.color.grey))
        }
        findViewById<LinearLayout>(R.id.ll_detailed_list).setOnClickListener {
            switchFragment(mDetailFragment, 1)
            findViewById<ImageView>(R.id.iv_statistics).background = getDrawable(R.drawable.icon_statistics)
            findViewById<TextView>(R.id.tv_statistics).setTextColor(resources.getColor(R.color.grey))
            findViewById<ImageView>(R.id.iv_detailed_list).background = getDrawable(R.drawable.icon_detailed_list_selected)
            findViewById<TextView>(R.id.tv_detailed_list).setTextColor(resources.getColor(R.color.blue))
        }
    }

    override fun initData() {
        val user = AddressResolver.getUser()
        user?.let {
            userInfoTransfer.apply {
                name = it.userName
                userId = it.userId.toString()
            }
        }
        // The range starts at DateUtils.getBeforeDayAllTime(6) and ends at the current time as
        // formatted by getCurrentAllTime.
        userInfoTransfer.startTime = DateUtils.getBeforeDayAllTime(6)
        userInfoTransfer.endTime = DateUtils.getCurrentAllTime(Date())

        mStatisticsFragment = supportFragmentManager.findFragmentByTag("0") as? AlarmOverviewFragment2 ?: AlarmOverviewFragment2()
        mDetailFragment = supportFragmentManager.findFragmentByTag("1") as? AlarmOverviewFragment ?: AlarmOverviewFragment()
        // After recreation the fragment manager may already hold a visible fragment; track it so
        // the first switch hides it.
        currentFragment = listOf<Fragment>(mStatisticsFragment, mDetailFragment).firstOrNull { it.isAdded && !it.isHidden }

        // Selecting the statistics tab here is what first adds a fragment to the container; until
        // then fl_content is empty.
        findViewById<LinearLayout>(R.id.ll_statistics).performClick()
    }

    override fun initView() {
        StatusBarUtils.setTransparentStatusBar(this, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val skipToDetail = intent != null && intent.getBooleanExtra("switch_detail", false)
        if (skipToDetail) {
            findViewById<LinearLayout>(R.id.ll_detailed_list).performClick()
            val device: Device? = intent.getParcelableExtra("device")
            // Posted sticky, so a subscriber that registers after this point still receives the
            // last CarInfoEvent.
            device?.let { EventBus.getDefault().postSticky(CarInfoEvent(it.carId, it.machineName)) }
        }
    }

    /**
     * Switches the visible fragment in the container.
     */
    private fun switchFragment(to: Fragment, tag: Int) {
        val ft = supportFragmentManager.beginTransaction()
        if (currentFragment != null) {
            if (currentFragment!!.isAdded) ft.hide(currentFragment!!)
        }
        // The tag is the tab index as a string, "0" for statistics and "1" for details, so each
        // fragment is added once and afterwards only shown or hidden.
        if (to.isAdded && supportFragmentManager.findFragmentByTag(tag.toString()) != null) {
            ft.show(to)
        } else {
            try {
                if (!to.isAdded && supportFragmentManager.findFragmentByTag(tag.toString()) == null) {
                    ft.add(R.id.fl_content, to, tag.toString())
                }
            } catch (_: Exception) {
            }
        }
        // commitAllowingStateLoss lets the switch go through even after state is saved.
        // executePendingTransactions then applies it at once, so isAdded is already true on the
        // next call.
        ft.commitAllowingStateLoss()
        supportFragmentManager.executePendingTransactions()
        currentFragment = to
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun createPresenter(): AlarmOverviewPresenter = AlarmOverviewPresenter()
}
