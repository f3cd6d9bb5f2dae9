/*
 * Builds a full-screen right-side panel that holds a map settings sidebar and a group management
 * list, and dims the host activity while it is shown. The constructor inflates and configures the
 * window, then finds the child views. Closing it, for example by tapping the smoother area, runs
 * dismiss, which fades the activity window back to full alpha.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.RelativeLayout
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.util.DeviceUtils
import com.valrevan.immediateposition.ui.widget.monitor.MonitorGroupManagerList
import com.valrevan.immediateposition.ui.widget.monitor.MonitorMapSettingsSideBar

@Deprecated("")
class MonitorSidebarPop(private val mContext: Context) : PopupWindow(mContext) {

    /**
     * The cast runs on first use, so a Context that is not an Activity throws ClassCastException
     * there; both the cutout step and setWindowAlpa use it.
     */
    val mActivity: Activity by lazy { mContext as Activity }

    lateinit var mView: View
    lateinit var sbMonitorMapSetting: MonitorMapSettingsSideBar
    lateinit var groupManagementList: MonitorGroupManagerList

    /**
     * init must come before initView, because initView searches mView and only init assigns it.
     */
    init {
        init()
        initView()
    }

    private fun fullScreen(v: View) {
        // These flags let the content lay out behind the status bar without hiding the bars.
        val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        v.systemUiVisibility = uiOptions
    }

    private fun init() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_monitor_sidebar, null)
        contentView = mView
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        //设置背景颜色
        setBackgroundDrawable(ColorDrawable(mContext.resources.getColor(R.color.transparent)))
        //设置可以获取焦点
        isOutsideTouchable = true
        isFocusable = true
        //设置高版本中覆盖导航栏
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            isClippingEnabled = false
        }
        setAnimationStyle(R.style.PopupAnimation_right)
        if (DeviceUtils.isPersian() || DeviceUtils.isArabic()) {
            setAnimationStyle(R.style.PopupAnimation_right_ar)
        }
        //界面全屏显示
        fullScreen(mView)
        //设置页面上移，适配刘海屏手机
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // This changes the host activity's window, not the popup's window, so the cutout mode
            // stays on the activity after the popup closes.
            val lp = mActivity.window.attributes
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            mActivity.window.attributes = lp
        }
    }

    private fun initView() {
        sbMonitorMapSetting = mView.findViewById(R.id.sb_monitor_map_settings)
        groupManagementList = mView.findViewById(R.id.grm_group_management)
        val smoother = mView.findViewById<RelativeLayout>(R.id.rl_sidebar_smoother)
        smoother.setOnClickListener { dismiss() }
    }

    override fun dismiss() {
        super.dismiss()
        setWindowAlpa(false)
    }

    fun setWindowAlpa(isopen: Boolean) {
        val window = mActivity.window
        // The same attributes object is written back on every frame, and FLAG_DIM_BEHIND is set
        // whether the panel is opening or closing.
        val lp = window.attributes
        //遮罩层的背景效果
        window.setFlags(
            WindowManager.LayoutParams.FLAG_DIM_BEHIND,
            WindowManager.LayoutParams.FLAG_DIM_BEHIND
        )
        val anim: ValueAnimator
        if (isopen) {
            //透明度从1f渐变到0.5f，0.5f表示半透明
            anim = ValueAnimator.ofFloat(1f, 0.5f)
        } else {
            anim = ValueAnimator.ofFloat(0.5f, 1f)
        }
        // With the animator's default easing, the 200 ms midpoint of opening writes an alpha of
        // 0.75.
        anim.duration = 400
        anim.addUpdateListener { animation ->
            // 透明度值
            val value = animation.animatedValue as Float
            lp.alpha = value
            window.attributes = lp
        }
        anim.start()
    }
}
