/*
 * Fetches the detail of one maintenance reminder for MaintenanceRemindActivity. It follows the
 * same flow as the custom reminder presenter but uses the maintenance message endpoint and bean.
 * The id goes into the URL path, the data or an error goes to the view, and release cancels
 * pending requests.
 */
package com.valrevan.immediateposition.f.remind

import com.lzy.okgo.model.Response
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.core.base.BasePresenter
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.message.MaintenanceRemindDetailBean
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.ui.activity.message.MaintenanceRemindActivity

class MaintenanceRemindDetailPresenter: com.cyriro.mvp.BasePresenter<MaintenanceRemindActivity, BasePresenter>() {


    fun loadDetail(detailId: String) {
        val pathParams = linkedMapOf("detailId" to detailId)
        obtainModel().get(buildUrl(ApiUrls.getMaintenanceMsgInfo(), pathParams), object : JsonCallback<UResponse<MaintenanceRemindDetailBean>>() {
            override fun onSuccess(response: Response<UResponse<MaintenanceRemindDetailBean>>) {
                view?.showDetail(response.body().data)
            }

            override fun onError(response: Response<UResponse<MaintenanceRemindDetailBean>>) {
                // The base callback's error handling runs before the view is told, and the view is
                // skipped if it has detached.
                super.onError(response)
                view?.onLoadError()
            }
        })
    }

    override fun getModel(): BasePresenter {
        return BasePresenter()
    }

    fun release() {
        obtainModel().cancel()
    }
}
