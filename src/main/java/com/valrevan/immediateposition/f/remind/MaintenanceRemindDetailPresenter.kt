package com.valrevan.immediateposition.f.remind

import b.a.a.j.d_2
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.core.base.BasePresenter
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.message.MaintenanceRemindDetailBean
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.ui.activity.message.MaintenanceRemindActivity

class MaintenanceRemindDetailPresenter: com.cyriro.mvp.BasePresenter<MaintenanceRemindActivity, BasePresenter>() {


    fun loadDetail(detailId: String) {
        val pathParams = linkedMapOf("detailId" to detailId)
        model.requestGet(jointGetUrlParam(ApiUrls.Companion.getMaintenanceMsgInfo(), pathParams), object : JsonCallback<UResponse<MaintenanceRemindDetailBean>>() {
            override fun onSuccess(response: d_2<UResponse<MaintenanceRemindDetailBean>>) {
                view?.showDetail(response.a().data)
            }

            override fun onError(response: d_2<UResponse<MaintenanceRemindDetailBean>>) {
                super.onError(response)
                view?.onLoadError()
            }
        })
    }

    override fun createModel(): BasePresenter {
        return BasePresenter()
    }

    fun release() {
        model.cancel()
    }
}
