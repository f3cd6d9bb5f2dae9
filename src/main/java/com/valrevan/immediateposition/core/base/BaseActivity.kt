/*
 * Gives every screen that extends it shared dialogs, toasts, permission requests and network error
 * handling, tied to the activity lifecycle. onCreate builds the helpers, the loading dialog and
 * the permission receiver, so none of the lateinit fields and not loadingDialog can be used
 * before it runs. onResume registers the receiver for the "permission_change" action and onPause
 * unregisters it, so a broadcast reaches only a resumed activity and ends in onPermissionChanged,
 * which shows one reused popup to logged-in users. Network calls pass through applyNetworkRequest,
 * and failures go to a handler from createErrorHandler that closes the loading dialog and may
 * queue an error tip.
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
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import com.cyriro.util.StatusBarUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.api.ApiService
import com.valrevan.immediateposition.api.NetworkException
import com.valrevan.immediateposition.util.DeviceUtils
import com.valrevan.immediateposition.net.ErrorMessages
import com.valrevan.immediateposition.net.RxTransformers
import com.valrevan.immediateposition.util.permission.DialogQueue
import com.valrevan.immediateposition.util.permission.PermissionDialogHelper
import com.valrevan.immediateposition.util.permission.TipDialogController
import com.valrevan.immediateposition.util.permission.ToastHelper
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.permission.PermissionChangeListener
import com.valrevan.immediateposition.ui.activity.SplashActivity
import com.valrevan.immediateposition.ui.widget.pop.PermissionChangedPop
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import me.salmonzhg.easypermission.EasyPermission
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * 应用Activity基类
 *
 * <p>提供应用所有Activity的基础功能，包括：
 * <ul>
 *   <li>自动处理页面重复创建问题</li>
 *   <li>统一的权限请求管理</li>
 *   <li>网络请求封装和错误处理</li>
 *   <li>多种提示对话框和Toast显示</li>
 *   <li>状态栏样式配置</li>
 * </ul>
 *
 * <p>继承RxAppCompatActivity以支持RxJava生命周期管理
 */
open class BaseActivity : RxAppCompatActivity(), PermissionChangeListener {
    /** Toast显示助手 */
    private lateinit var toastHelper: ToastHelper

    /**
     * Built from supportFragmentManager in onCreate, then paused in onPause, resumed in
     * onResumeFragments and cleared in onDestroy.
     */
    private lateinit var lifecycleDispatcher: DialogQueue

    /**
     * Single loading dialog built once in onCreate and cancelable by the user; showLoadingDialog
     * and dismissLoadingDialog reuse it rather than creating new ones.
     */
    private var loadingDialog: QMUITipDialog? = null

    /**
     * Receives every success, error, warning and custom tip built by the show*Tip methods;
     * cancel() in onDestroy drops whatever it still holds.
     */
    private lateinit var dialogQueue: TipDialogController

    /** API服务 */
    protected var apiService: ApiService? = null

    /** 权限请求助手 */
    private var permissionHelper: EasyPermission? = null

    /**
     * 网络请求错误处理器
     *
     * @param showError 是否显示错误提示
     * @param preAction 错误发生时的预处理回调
     * @return 异常消费者
     */
    @JvmOverloads
    protected fun createErrorHandler(
            showError: Boolean,
            preAction: (Int) -> Unit = {}
    ): Consumer<Throwable> = Consumer {
        // 检查是否为网络异常
        val errorCode: Int = when (it) {
            is NetworkException -> {
                // 网络异常，获取错误码
                it.errCode
            }
            else -> {
                // 其他异常，错误码为-1
                -1
            }
        }
        // 执行预处理回调
        preAction(errorCode)
        // 隐藏加载对话框
        dismissLoadingDialog()
        // preAction and dismissLoadingDialog run even when showError is false; only the tip is
        // skipped. For example, an IllegalStateException calls preAction(-1), closes the loading
        // dialog, then shows a tip only if showError is true.
        if (showError) {
            // 获取错误消息并显示错误提示
            var error: String = ErrorMessages.getErrorMessage(it)

            // 超时替换为本地化提示
            if ("timeout" == error) {
                // Only an exact match of the string "timeout" is swapped for the localized text;
                // any other message from ErrorMessages is shown unchanged.
                error = getString(R.string.request_timeout)
            }

            showErrorTip(error)
        }
    }

    /**
     * Created lazily on the first permission change and kept for the activity's lifetime, so
     * repeated broadcasts reuse one popup; onDestroy dismisses it if it is still showing.
     */
    private var permissionPop: PermissionChangedPop? = null
    override fun onPermissionChanged() {
        // No popup while the activity is finishing or while AddressResolver reports no logged-in
        // user.
        if (isFinishing) return
        if (!AddressResolver.isLoggedIn) return
        if (permissionPop == null) {
            permissionPop = PermissionChangedPop(this)
        }
        // The isShowing check stops a second broadcast from re-showing a popup that is already on
        // screen.
        if (!permissionPop!!.isShowing) {
            permissionPop?.showPop(
                    getString(R.string.permission_changed),
                    getString(R.string.permission_changed_reminder_content)
            )
        }
    }

    override fun attachBaseContext(base: Context) {
        // Every resource lookup in this activity, including all the getString calls here, goes
        // through the context returned by DeviceUtils.wrapContext.
        super.attachBaseContext(DeviceUtils.wrapContext(base))
    }

    /**
     * 请求应用权限
     *
     * @param grantCallback 权限授予回调
     * @param deniedCallback 权限拒绝回调
     * @param permissions 需要请求的权限列表
     */
    fun requestAppPermissions(grantCallback: me.salmonzhg.easypermission.callback.GrantCallback, deniedCallback: me.salmonzhg.easypermission.callback.DeniedCallback, vararg permissions : String) {
        // Before onCreate, permissionHelper is null, so the safe call turns the request into a
        // silent no-op.
        permissionHelper?.request(grantCallback, deniedCallback, *permissions)
    }

    /**
     * 应用网络请求变换器
     *
     * @param upstream 上游Observable
     * @return 处理后的Observable
     */
    protected fun <T> applyNetworkRequest(upstream: Observable<UResponse<T>>) : Observable<T> =
        RxTransformers.applyResponseHandler(this, upstream)
            .compose(bindToLifecycle())
            .compose(RxTransformers.ioMainTransformer())

    /**
     * 隐藏加载对话框
     */
    fun dismissLoadingDialog() {
        // Does nothing when the dialog was never built or it is already hidden, so the error
        // handler and other callers may call it repeatedly.
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }

    /**
     * set refresh text
     */
    protected fun applyRefreshTexts() {
        // These are static fields on the library classes, so the texts are shared by the whole
        // process and stay set after this activity is gone; REFRESH_HEADER_UPDATE is set empty.
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.pull_to_refresh_list)
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.release_to_refresh_list)
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.refreshing_data)
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.loading_data)
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.refresh_success)
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.refresh_error)
        ClassicsHeader.REFRESH_HEADER_UPDATE = ""
        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.pull_to_refresh_list_up)
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.release_to_load_more)
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.refreshing)
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.loadingMore)
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.loadSuccess)
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.loadFailed)
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.noMoreData)
    }

    /**
     * set status bar
     */
    fun initStatusBar() {
        // The color is applied first, then dark status bar content is requested, so initStatusBar
        // always ends with setFontDark true.
        StatusBarUtils.setColor(this, null)
        setStatusBarDark(true)
    }

    /**
     *  Set Dark Status Bar
     */
    protected open fun setStatusBarDark(setFontDark: Boolean) {
        val sysVersion = Build.VERSION.SDK_INT
        val manufacturer: String? = Build.MANUFACTURER
        // isOppo becomes true only when the lowercased manufacturer string equals the literal
        // below exactly; a null or empty manufacturer leaves it false.
        var isOppo = false
        if (null != manufacturer && manufacturer.isNotEmpty()) {
            val manu = manufacturer.lowercase()
            if (manu == "oppo") {
                isOppo = true
            }
        }

        if (isOppo) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // The current visibility bits are read, and only the one flag chosen by SDK level is
            // set or cleared, leaving the other bits intact. For example, 0x0400 with setFontDark
            // true on M or later becomes 0x2400. Below LOLLIPOP the value is written back
            // unchanged.
            var statusBarColor = window.decorView.systemUiVisibility
            statusBarColor = if (sysVersion >= Build.VERSION_CODES.M) {
                if (setFontDark) {
                    statusBarColor or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR // 设置状态栏黑色字体
                } else {
                    statusBarColor and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv() // 恢复状态栏白色字体
                }
            } else if (sysVersion >= Build.VERSION_CODES.LOLLIPOP) {
                if (setFontDark) {
                    statusBarColor or 0x00000010
                } else {
                    statusBarColor and 0x00000010.inv()
                }
            } else {
                statusBarColor
            }
            window.decorView.systemUiVisibility = statusBarColor
        }

        // MIUI 状态栏字体颜色（非 MIUI 设备上反射失败）
        try {
            // Each reflective block has its own try, so a missing class, field or method on a
            // device only prints a stack trace, and the method goes on to the next block.
            val clazz: Class<*> = window.javaClass
            // Class.forName throws ClassNotFoundException where this class does not exist, ending
            // the block before any flag is changed.
            val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val field: Field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
            val darkModeFlag: Int = field.getInt(layoutParams)
            val extraFlagField: Method = clazz.getMethod(
                    "setExtraFlags",
                    Integer.TYPE,
                    Integer.TYPE
            )
            if (setFontDark) {
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag)
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Flyme 状态栏图标颜色（非 Flyme 设备上反射失败）
        try {
            val layoutParams: WindowManager.LayoutParams = window.attributes
            val darkFlag: Field = WindowManager.LayoutParams::class.java
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
            val meizuFlags: Field = WindowManager.LayoutParams::class.java
                    .getDeclaredField("meizuFlags")
            // Both fields are looked up with getDeclaredField before anything is modified, so if
            // either is absent the attributes are never touched.
            darkFlag.isAccessible = true
            meizuFlags.isAccessible = true
            val bit: Int = darkFlag.getInt(null)
            var value: Int = meizuFlags.getInt(layoutParams)
            // Only the bit read from the static field changes. For example, flags 0b0101 with bit
            // 0b0100 become 0b0001 when clearing and stay 0b0101 when setting.
            value = if (setFontDark) {
                value or bit
            } else {
                value and bit.inv()
            }
            meizuFlags.setInt(layoutParams, value)
            // Assigning the params back to window.attributes is what makes the window apply the
            // changed flags.
            window.attributes = layoutParams
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // This assignment replaces the whole visibility value instead of OR-ing into it. On M and
        // later with dark text, the bits set above, including by the manufacturer branch, give way
        // to just these two flags. With setFontDark false, this block does not run.
        if (sysVersion >= Build.VERSION_CODES.M && setFontDark) {
            window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the system is recreating this activity. The app then restarts
        // from SplashActivity in a cleared new task and ends the process, so the rest of the setup
        // never runs in that case.
        if (savedInstanceState != null) {
            // 页面被系统重建时，重新打开闪屏页并结束当前进程
            val intent = Intent(this, SplashActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            Runtime.getRuntime().exit(0)
        }

        // Every lateinit helper is assigned from here on; showToast, the show*Tip methods and the
        // lifecycle callbacks rely on this having run.
        toastHelper = ToastHelper(this)
        lifecycleDispatcher = DialogQueue(supportFragmentManager)
        permissionHelper = EasyPermission(this)
        dialogQueue = TipDialogController()

        apiService = AddressResolver.apiService

        // Built only here; showLoadingDialog dereferences it with !!, so it also depends on
        // onCreate having run.
        loadingDialog = QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(getString(R.string.wait_for_server_return_message))
                .create()
        loadingDialog!!.setCancelable(true)
        PosApp.instance.tinyDb

        // 创建权限变化广播接收器
        receiver = PermissionReceiver(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissLoadingDialog()
        lifecycleDispatcher.clear()
        permissionHelper?.release()
        // 清理提示对话框队列
        dialogQueue.cancel()
        if (permissionPop != null && permissionPop!!.isShowing) {
            permissionPop!!.dismiss()
        }
    }

    override fun onPause() {
        super.onPause()
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // call must stay paired with the registerReceiver in onResume.
        lifecycleDispatcher.pause()
        // 注销权限变化广播接收器
        unregisterReceiver(receiver)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        permissionHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        permissionHelper?.onResume()
        // 注册权限变化广播接收器
        receiverFilter.addAction("permission_change")
        // Registered on every resume and removed on every pause, so only a resumed activity reacts
        // to "permission_change" broadcasts.
        registerReceiver(receiver, receiverFilter)
    }
    /**
     * Assigned in onCreate, which always precedes the first onResume that registers it.
     */
    private lateinit var receiver: PermissionReceiver
    private val receiverFilter = IntentFilter()

    // 实现广播接收器
    private class PermissionReceiver(private val listener: PermissionChangeListener) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // Any other action delivered to this receiver is ignored.
            if (intent.action == "permission_change") {
                // registerReceiver without a handler delivers onReceive on the main thread, so the
                // listener can show its popup directly.
                listener.onPermissionChanged()
            }
        }
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // lifecycleDispatcher resumes here, after the fragments have resumed, rather than in
        // onResume.
        lifecycleDispatcher.resume()
    }

    /**
     * 显示自定义提示对话框
     *
     * @param layoutRes 自定义布局资源ID
     */
    fun showCustomTip(layoutRes: Int) {
        // Like every tip, this dialog is handed to dialogQueue instead of having show() called on
        // it directly.
        dialogQueue.show(
                QMUITipDialog.CustomBuilder(this).setContent(layoutRes).create()
        )
    }

    /**
     * 显示错误提示对话框
     *
     * @param msg 错误消息文本
     */
    fun showErrorTip(msg: String) {
        dialogQueue.show(
                QMUITipDialog.Builder(this)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                        .setTipWord(msg)
                        .create()
        )
    }

    /**
     * 显示警告提示对话框
     *
     * @param msg 警告消息文本
     */
    fun showWarningTip(msg: String) {
        dialogQueue.show(
                QMUITipDialog.Builder(this)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                        .setTipWord(msg)
                        .create()
        )
    }

    /**
     * 显示Toast消息
     *
     * @param msg 消息文本
     */
    fun showToast(msg: String) {
        toastHelper.showLong(msg)
    }

    /**
     * 显示加载对话框
     */
    fun showLoadingDialog() {
        // Throws NullPointerException if called before onCreate, because the dialog is only built
        // there.
        loadingDialog!!.show()
    }

    /**
     * 显示权限被拒绝对话框
     *
     * @param deniedPermissions 被拒绝的权限列表
     * @param quitListener 退出按钮点击回调
     */
    protected fun showPermissionDenied(deniedPermissions: MutableList<String>, quitListener: QMUIDialogAction.ActionListener) {
        // PermissionDialogHelper builds the dialog content and buttons; quitListener is passed
        // through unchanged.
        PermissionDialogHelper.showPermissionDialog(
            this,
            deniedPermissions,
            quitListener
        )
    }

    /**
     * 显示成功提示对话框
     *
     * @param msg 成功消息文本
     */
    fun showSuccessTip(msg: String) {
        // Uses the same queue as the error and warning tips; only the icon type differs.
        dialogQueue.show(
                QMUITipDialog.Builder(this)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                        .setTipWord(msg)
                        .create()
        )
    }

    /**
     * 显示Toast消息
     *
     * @param msg 消息文本
     */
    fun showShortToast(msg: String) {
        // Delegates to showShort, while showToast above delegates to showLong.
        toastHelper.showShort(msg)
    }
}
