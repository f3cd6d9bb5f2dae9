package com.valrevan.immediateposition.track

import b.a.a.j.b_2
import b.a.a.j.d_2
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.CarAndStatus
import com.valrevan.immediateposition.ui.activity.monitor.track.BaiduTrackActivity

class BaiduTrackPresenter : BasePresenter<BaiduTrackActivity, BaseModel>() {

    override fun createModel(): BaseModel {
        return BaseModel()
    }

    fun loadCarStatus(carId: String, mapType: Int) {
        val param = b_2()
        param.f("carId", carId)
        param.c("mapType", mapType)
        model.post(ApiUrls.instance.getCarAndStatus(), param,
            object : JsonCallback<UResponse<CarAndStatus>>() {
                public override fun onSuccess(response: d_2<UResponse<CarAndStatus>>) {
                    view?.showCarStatus(response.a().data)
                }

                public override fun onError(response: d_2<UResponse<CarAndStatus>>?) {
                    super.onError(response)
                    view?.onCarStatusError()
                }
            })
    }

    fun loadCarList(mapType: Int) {
        val params = b_2()
        params.c("mapType", mapType)
        val url = ApiUrls.instance.getPlaceGroupByMapType()
        model.post(url, params, object : JsonCallback<UResponse<*>>() {
            public override fun onSuccess(response: d_2<UResponse<*>>) {
                view?.showPlaceGroups(response.a().data as List<*>)
            }

            public override fun onError(response: d_2<UResponse<*>>) {
                super.onError(response)
                view?.onPlaceGroupsError()
            }

        })
    }
}
