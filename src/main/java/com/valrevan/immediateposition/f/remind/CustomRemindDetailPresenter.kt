/*
 * Fetches the detail of one custom reminder for CustomRemindActivity. loadDetail puts the id into
 * the URL, sends a GET through the model and passes either the data or an error signal to the
 * view. release cancels the model's requests, so it belongs in the screen's teardown.
 */
package com.valrevan.immediateposition.f.remind

import com.lzy.okgo.model.Response
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.core.base.BasePresenter
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.message.CustomRemindDetailBean
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.ui.activity.message.CustomRemindActivity

class CustomRemindDetailPresenter: com.cyriro.mvp.BasePresenter<CustomRemindActivity, BasePresenter>() {


    fun loadDetail(detailId: String) {

        // The id is given to buildUrl as a path parameter under the key detailId, not as a query
        // parameter.
        val pathParams = linkedMapOf("detailId" to detailId)

        obtainModel().get(buildUrl(ApiUrls.getRemindMsgInfo(), pathParams), object : JsonCallback<UResponse<CustomRemindDetailBean>>() {
            override fun onSuccess(response: Response<UResponse<CustomRemindDetailBean>>) {
                // The safe call on view means the result is dropped if no view is attached when
                // the reply arrives.
                view?.showDetail(response.body().data)
            }

            override fun onError(response: Response<UResponse<CustomRemindDetailBean>>) {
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
