/*
 * Shows the cars linked to an electronic fence and sends a batch of car ids to a fence endpoint.
 * loadCorrelatedCars builds an ordered query map, turns it into a URL with buildUrl and passes the
 * returned list straight to showCars. bindCars posts the fence id and car ids as parameters and
 * reports only success or failure, as a Boolean to onUnbindResult. The two requests are
 * independent, and cancelRequests() asks the model to stop any that are pending.
 */
package com.valrevan.immediateposition.presenter.fence

import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.core.base.BasePresenter as BaseModel
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.CorrelationCarBean
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.ui.activity.me.fence.CorrelationCarActivity

class CorrelationCarPresenter : BasePresenter<CorrelationCarActivity, BaseModel>() {

    override fun getModel(): BaseModel {
        return BaseModel()
    }

    /**
     * 加载用户已关联的电子围栏车辆
     * @param fenceId String 电子围栏id
     * @param targetUserId Int? 用户id
     * @param search String? 车牌号/imei
     */
    fun loadCorrelatedCars(fenceId: String, targetUserId: Int?, search: String?) {
        val links = mutableMapOf<String, String?>()
        // The fence id is always sent. The user id and search text are added only when non-null,
        // so an empty search string is still sent.
        links["carFenceId"] = fenceId

        targetUserId?.let {
            links["targetUserId"] = it.toString()
        }
        search?.let {
            links["search"] = it
        }
        val request = obtainModel()
        // The map is copied into a LinkedHashMap so buildUrl receives the keys in the order they
        // were added.
        val url = buildUrl(ApiUrls.getCarFenceBoundGroup(), LinkedHashMap(links))
        request.get(
            url,
            object : JsonCallback<UResponse<List<CorrelationCarBean>>>() {
                // There is no null check and no onError override, so on failure showCars is not
                // called and the list keeps its old contents.
                override fun onSuccess(response: Response<UResponse<List<CorrelationCarBean>>>) {
                    view?.showCars(response.body().data)
                }
            }
        )
    }

    /**
     * 绑定车辆到电子围栏
     * @param fenceId String 电子围栏id
     * @param carIds String 车辆ids
     */
    fun bindCars(fenceId: String, carIds: String) {

        val param = HttpParams()
        param.put("carFenceId", fenceId)
        param.put("carIds", carIds)

        // The request goes to ApiUrls.getCarFenceUnboundBatch() with the fence id and the car ids
        // as one string.
        obtainModel().getWithParams(
            ApiUrls.getCarFenceUnboundBatch(),
            param,
            object : JsonCallback<UResponse<String>?>() {
                // The response body is not inspected; reaching onSuccess alone counts as success.
                override fun onSuccess(response: Response<UResponse<String>?>) {
                    view?.onUnbindResult(true)
                }

                override fun onError(response: Response<UResponse<String>?>) {
                    view?.onUnbindResult(false)
                }
            }
        )
    }

    fun cancelRequests() {
        obtainModel().cancel()
    }
}
