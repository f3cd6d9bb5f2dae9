/*
 * Base activity for MVP screens that does three things: it shows a permission-changed popup when a
 * "permission_change" broadcast arrives, it passes runtime permission requests and results to a
 * helper, and it sets status bar icon colour per device vendor. onCreate builds the receiver and
 * the helper. onResume registers the receiver and onPause unregisters it, so broadcasts are only
 * handled while the activity is resumed. The receiver calls back onPermissionChanged, which lazily
 * creates one popup that is reused and then dismissed in onDestroy.
 */
package com.valrevan.immediateposition.core.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.cyriro.mvp.ModelPresenter
import com.cyriro.ui.activity.BaseMPActivity
import com.cyriro.util.StatusBarUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.permission.PermissionChangeListener
import com.valrevan.immediateposition.util.DeviceUtils
import com.valrevan.immediateposition.ui.widget.pop.PermissionChangedPop
import java.lang.reflect.Field
import java.lang.reflect.Method
import me.salmonzhg.easypermission.EasyPermission

abstract class CustomBaseMPActivity<P : ModelPresenter<*, *>> : BaseMPActivity<P>(),
    PermissionChangeListener {
    /**
     * Created in onCreate; every use goes through a safe call, so requests or results arriving
     * before onCreate are silently dropped.
     */
    private var easyPermissionHelper: EasyPermission? = null

    /**
     * 权限变化广播接收器
     */
    private lateinit var receiver: PermissionChangeReceiver

    /**
     * 权限变化广播过滤器
     */
    private val receiverFilter = IntentFilter()

    /**
     * 权限变化弹窗
     */
    private var permissionPop: PermissionChangedPop? = null

    /**
     * 权限变化监听器实现
     */
    override fun onPermissionChanged() {
        // No popup while finishing or when AddressResolver reports no login; a repeated broadcast
        // while the popup is visible does not show it again.
        if (!isFinishing && AddressResolver.isLoggedIn) {
            // Creates the popup on first need and caches it, so later broadcasts reuse the same
            // instance.
            val pop = permissionPop ?: PermissionChangedPop(this).also { permissionPop = it }
            if (!pop.isShowing) {
                pop.showPop(getString(R.string.permission_changed_tip), getString(R.string.go_to_set))
            }
        }
    }

    override fun attachBaseContext(base: Context) {
        // Wraps the base context before the framework stores it, so this activity's Context calls
        // delegate to the wrapped context.
        super.attachBaseContext(DeviceUtils.wrapContext(base))
    }

    fun requestPermissions(
        grantCallback: me.salmonzhg.easypermission.callback.GrantCallback,
        deniedCallback: me.salmonzhg.easypermission.callback.DeniedCallback,
        vararg permissions: String,
    ) {
        // Passes the callbacks and permissions straight to the helper; does nothing if called
        // before onCreate.
        easyPermissionHelper?.request(grantCallback, deniedCallback, *permissions)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The receiver holds this activity as its listener and must exist here because onResume
        // registers it.
        receiver = PermissionChangeReceiver(this)
        easyPermissionHelper = EasyPermission(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the popup only if it is visible, so it does not outlive the activity window.
        if (permissionPop?.isShowing == true) {
            permissionPop?.dismiss()
        }
        easyPermissionHelper?.release()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume; broadcasts sent while paused do not reach this
        // activity.
        unregisterReceiver(receiver)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        // Forwards the request code, permissions and results to the helper created in onCreate.
        easyPermissionHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        receiverFilter.addAction("permission_change")
        registerReceiver(receiver, receiverFilter)
        easyPermissionHelper?.onResume()
    }

    /**
     * 广播接收器：权限变化
     */
    private class PermissionChangeReceiver(private val listener: PermissionChangeListener) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // Checks the action again, so only this action reaches the listener.
            if (intent.action == "permission_change") {
                listener.onPermissionChanged()
            }
        }
    }

    /**
     * 添加状态栏夜间模式切换
     */
    protected open fun setStatusBarDarkMode(dark: Boolean) {
        // SDK level and manufacturer are read once; the Oppo branch, both reflection blocks and
        // the final check run in order, so more than one may apply on a device.
        val sdkInt = Build.VERSION.SDK_INT
        val deviceInfo = Build.MANUFACTURER
        if (deviceInfo != null && deviceInfo.isNotEmpty()) {
            // Compared case-insensitively; a null or empty manufacturer skips only this branch.
            if (deviceInfo.lowercase() == "oppo") {
                // Oppo 单独处理状态栏字体颜色
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                var ui: Int = window.decorView.systemUiVisibility
                // From M on, one bit is toggled; from Lollipop up to M, a different bit; below
                // Lollipop the flags stay unchanged. For example, dark=true ORs the bit in,
                // dark=false clears it with and-not, and other flags are kept.
                ui = if (sdkInt >= Build.VERSION_CODES.M) {
                    if (dark) {
                        ui or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    } else {
                        ui and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                    }
                } else if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
                    if (dark) {
                        ui or 0x00000010
                    } else {
                        ui and 0x00000010.inv()
                    }
                } else {
                    ui
                }
                window.decorView.systemUiVisibility = ui
            }
        }
        // 小米状态栏字体颜色处理
        try {
            // Class, field and method are found by reflection; where any is absent, the exception
            // is caught below and the method goes on.
            val clazz: Class<*> = window.javaClass
            val layoutParams =
                Class.forName("android.view.MiuiWindowManager" + "\$" + "LayoutParams")
            val field: Field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
            val darkModeFlag = field.getInt(layoutParams)
            val extraFlagField: Method =
                clazz.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            // The second argument is the flag in both calls while the first is the flag or 0,
            // which sets or clears that flag.
            if (dark) {
                //状态栏亮色且黑色字体
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag)
            } else {
                //清除黑色字体
                extraFlagField.invoke(window, 0, darkModeFlag)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //魅族状态栏字体颜色处理
        run {
            try {
                val lp = window.attributes
                // Reads a static flag constant and an instance int field of
                // WindowManager.LayoutParams; isAccessible is set so non-public fields can be
                // read.
                val darkFlag = WindowManager.LayoutParams::class.java.getDeclaredField(
                    "MEIZU_FLAG_DARK_STATUS_BAR_ICON",
                )
                val meizuFlags = WindowManager.LayoutParams::class.java.getDeclaredField(
                    "meizuFlags",
                )
                darkFlag.isAccessible = true
                meizuFlags.isAccessible = true
                // getInt(null) reads the static bit, which is then ORed into or masked out of the
                // instance value.
                val bit = darkFlag.getInt(null)
                var value = meizuFlags.getInt(lp)
                value = if (dark) {
                    value or bit
                } else {
                    value and bit.inv()
                }
                meizuFlags.setInt(lp, value)
                // Reassigning the attributes applies the changed field to the window.
                window.attributes = lp
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        //实现状态栏文字颜色为暗色
        if (sdkInt >= Build.VERSION_CODES.M && dark) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    /**
     * 设置状态栏夜间模式
     */
    fun applyDarkStatusBar() {
        // Sets the status bar colour through StatusBarUtils with null, then calls the overridable
        // method with dark set.
        StatusBarUtils.setStatusBarColor(this@CustomBaseMPActivity, null)
        setStatusBarDarkMode(true)
    }
}
