/*
 * Fragment base that forwards loading indicators, tips and permission requests to its host when
 * the host is a BaseActivity, and does nothing otherwise. createErrorConsumer builds an error
 * handler: it runs a caller action, hides loading, then optionally maps the error to a user
 * message and shows it. onCreate fetches the API service from AddressResolver. initRefreshTexts
 * writes localized strings into the static text fields of the refresh header and footer.
 */
package com.valrevan.immediateposition.core.base

import android.app.Activity
import android.os.Bundle
import io.reactivex.functions.Consumer
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.api.ApiService
import com.valrevan.immediateposition.net.ErrorMessages
import com.valrevan.immediateposition.net.NetworkUtils2
import com.valrevan.immediateposition.util.permission.PermissionDialogHelper
import com.trello.rxlifecycle3.components.support.RxFragment
import kotlin.jvm.JvmOverloads
import me.salmonzhg.easypermission.callback.DeniedCallback
import me.salmonzhg.easypermission.callback.GrantCallback

open class BaseFragment : RxFragment() {

    private var apiService: ApiService? = null

    fun requestPermissions(
        grantCallback: GrantCallback,
        deniedCallback: DeniedCallback,
        vararg permissions: String,
    ) {
        // context is the host once attached; before attach, or with a different host, the request
        // is dropped and no callback fires.
        val activity = context
        if (activity is BaseActivity) {
            activity.requestAppPermissions(grantCallback, deniedCallback, *permissions)
        }
    }

    fun hideLoading() {
        // Like the other forwarding methods, this is a no-op unless the host is a BaseActivity.
        val activity = context
        if (activity is BaseActivity) {
            activity.dismissLoadingDialog()
        }
    }

    /**
     * 创建错误处理回调
     */
    @JvmOverloads
    protected fun createErrorConsumer(
        isErrorMessageDisplay: Boolean,
        preAction: () -> Unit = {},
    ): Consumer<Throwable> = object : Consumer<Throwable> {
        // preAction runs before hideLoading, and message mapping runs only when display is
        // requested.
        override fun accept(throwable: Throwable) {
            // 隐藏加载圈
            preAction()
            hideLoading()
            if (isErrorMessageDisplay) {
                // Two specific server messages are replaced by localized strings; any other
                // message is shown as returned.
                var errorMsg = ErrorMessages.getErrorMessage(throwable)
                if (errorMsg == "功能被限制") {
                    errorMsg = getString(R.string.error)
                } else if (errorMsg == "电子围栏不存在") {
                    errorMsg = getString(R.string.fence_not_exist)
                }
                // A missing network overrides any mapped message; for example, a fence error while
                // offline shows the network error text.
                if (!NetworkUtils2.isNetworkAvailable(context)) {
                    errorMsg = getString(R.string.network_error)
                }
                showToast(errorMsg!!)
            }
        }
    }

    fun showToast(msg: String) {
        val activity = context
        if (activity is BaseActivity) {
            activity.showErrorTip(msg)
        }
    }

    fun showWarningTip(msg: String) {
        val activity = context
        if (activity is BaseActivity) {
            activity.showWarningTip(msg)
        }
    }

    fun showLoading() {
        val activity = context
        // Skip the loading dialog while the fragment is hidden
        if (activity is BaseActivity && !isHidden) {
            activity.showLoadingDialog()
        }
    }

    fun showPermissionDialog(
        deniedPermissions: List<String?>,
        quitListener: QMUIDialogAction.ActionListener,
    ) {
        // context is cast to Activity, so a detached fragment passes null to the helper.
        PermissionDialogHelper.showPermissionDialog(
            context as Activity?, deniedPermissions, quitListener,
        )
    }

    fun showErrorDialog(msg: String) {
        val activity = context
        if (activity is BaseActivity) {
            activity.showErrorTip(msg)
        }
    }

    fun showSuccessDialog(msg: String) {
        val activity = context
        if (activity is BaseActivity) {
            activity.showShortToast(msg)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // Fetched on every creation, so a recreated fragment gets the service again.
        apiService = AddressResolver.getApiService()
        PosApp.getInstance().tinyDb
    }

    /**
     * 初始化刷新头和刷新尾的文本
     */
    protected fun initRefreshTexts() {
        // These fields are static, so the texts are shared by every header and footer in the
        // process, not only this fragment's.
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.pull_down_to_refresh)
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.refreshing)
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.loading)
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.release_to_refresh)
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.refresh_complete)
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.refresh_failed)
        ClassicsHeader.REFRESH_HEADER_UPDATE = ""
        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.pull_down_to_load_more)
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.release_to_load_more)
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.loading_more)
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.footer_loading)
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.load_complete)
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.load_failed)
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.no_more_data)
    }
}
