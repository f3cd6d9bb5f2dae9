/*
 * Asks the server for the latest app version and tells the activity whether an update exists.
 * checkVersion compares the server's version string with the one stored in the app's string
 * resources. When the server's version is higher it calls showVersionTip with false and that
 * version; otherwise, or when the request fails, it calls showVersionTip with true and an empty
 * string.
 */
package com.valrevan.immediateposition.presenter

import android.content.Context
import com.cyriro.mvp.BasePresenter
import com.lzy.okgo.model.Response
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.core.base.BasePresenter as BaseModel
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.ui.activity.me.ForUsActivity

class ForUsPresenter : BasePresenter<ForUsActivity, BaseModel>() {
    override fun getModel(): BaseModel = BaseModel()

    /**
     * Compares dot-separated versions one segment at a time as numbers and returns the sign of the
     * first difference it finds. Non-digit characters are dropped, and a missing, empty or
     * over-long segment counts as 0. So "1.10" against "1.9" compares 10 with 9 and is positive,
     * while "1.0" equals "1".
     */
    private fun compareVersion(a: String, b: String): Int {
        val pa = a.trim().split(".")
        val pb = b.trim().split(".")
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val x = pa.getOrNull(i)?.filter { it.isDigit() }?.toLongOrNull() ?: 0L
            val y = pb.getOrNull(i)?.filter { it.isDigit() }?.toLongOrNull() ?: 0L
            if (x != y) return x.compareTo(y)
        }
        return 0
    }

    fun checkVersion(ctx: Context) {
        obtainModel().get(ApiUrls.latestAppVersion,
                object : JsonCallback<UResponse<String>>() {
                    override fun onSuccess(response: Response<UResponse<String>>) {
                        val latestVersion: String? = response.body().data
                        // A null or empty version from the server returns early and leaves the
                        // view untouched.
                        if (latestVersion == null || latestVersion.length == 0) return
                        val currentVersion: String = ctx.getString(R.string.software_version_number)

                        if (compareVersion(latestVersion, currentVersion) > 0) {
                            view?.showVersionTip(false, latestVersion)
                        } else {
                            //Lastest Version
                            view?.showVersionTip(true, "")
                        }

                    }

                    override fun onError(response: Response<UResponse<String>>?) {
                        super.onError(response)
                        view?.showVersionTip(true, "")
                    }
                })
    }
}
