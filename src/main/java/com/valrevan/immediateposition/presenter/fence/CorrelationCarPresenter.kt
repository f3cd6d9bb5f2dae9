package com.valrevan.immediateposition.presenter.fence

import b.a.a.j.b_2
import b.a.a.j.d_2
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.dealer.DealerCar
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
        links["carFenceId"] = fenceId

        targetUserId?.let {
            links["targetUserId"] = it.toString()
        }
        search?.let {
            links["search"] = it
        }
        val request = getModel2()
        val url = jointGetUrlParam(ApiUrls.getCarFenceBoundGroup(), links)
        request.requestGet(
            url,
            object : JsonCallback<UResponse<List<DealerCar>>>() {
                override fun onSuccess(response: d_2<UResponse<List<DealerCar>>>) {
                    activity?.setCorrelatedCars(response.a().data)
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

        val param = b_2()
        param.f("carFenceId", fenceId)
        param.f("carIds", carIds)

        getModel2().request(
            ApiUrls.getCarFenceUnboundBatch(),
            param,
            object : JsonCallback<UResponse<String>?>() {
                override fun onSuccess(response: d_2<UResponse<String>?>) {
                    activity?.setBindResult(true)
                }

                override fun onError(response: d_2<UResponse<String>?>) {
                    activity?.setBindResult(false)
                }
            }
        )
    }

    fun cancelRequests() {
        getModel2().cancelRequests()
    }
}
