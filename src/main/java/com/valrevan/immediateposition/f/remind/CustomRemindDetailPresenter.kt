package com.valrevan.immediateposition.f.remind

import b.a.a.j.d_2
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.core.base.BasePresenter
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.message.CustomRemindDetailBean
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.ui.activity.message.CustomRemindActivity

class CustomRemindDetailPresenter: com.cyriro.mvp.BasePresenter<CustomRemindActivity, BasePresenter>() {


    fun loadDetail(detailId: String) {

        val pathParams = linkedMapOf("detailId" to detailId)

        model.requestGet(jointGetUrlParam(ApiUrls.Companion.getRemindMsgInfo(), pathParams), object : JsonCallback<UResponse<CustomRemindDetailBean>>() {
            override fun onSuccess(response: d_2<UResponse<CustomRemindDetailBean>>) {
                view?.showDetail(response.a().data)
            }

            override fun onError(response: d_2<UResponse<CustomRemindDetailBean>>) {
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
