package com.valrevan.immediateposition.presenter2

import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.Car
import com.valrevan.immediateposition.ui.activity.monitor.track.DeviceDetailInfoActivity
import b.a.a.j.b_2
import b.a.a.j.d_2

class DeviceDetailPresenter : BasePresenter<DeviceDetailInfoActivity, BaseModel>() {
    override fun createModel(): BaseModel = BaseModel()

    fun loadCarInfo(carId: String) {
        val params = b_2()
        params.f("carId", carId)
        getModel().request(ApiUrls.CAR_INFO, params, object : JsonCallback<UResponse<Car>>() {
            override fun c(response: d_2<UResponse<Car>>) {
                activity?.bindCar(response.a().data)
            }

            override fun b(response: d_2<UResponse<Car>>) {
                super.b(response)
                activity?.onCarInfoFailed()
            }
        })
    }

    fun cancelRequests() {
        getModel().cancelAll()
    }
}
