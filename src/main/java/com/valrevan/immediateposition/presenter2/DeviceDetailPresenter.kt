/*
 * Loads one car's details for the device detail screen. loadCarInfo sends the car id as a GET
 * parameter through the presenter's model and hands the returned Car to the view. If the request
 * fails, it runs the base error handling and then reports the failure to the view. cancelRequests
 * releases that model.
 */
package com.valrevan.immediateposition.presenter2

import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.Car
import com.valrevan.immediateposition.ui.activity.monitor.track.DeviceDetailInfoActivity
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class DeviceDetailPresenter : BasePresenter<DeviceDetailInfoActivity, BaseModel>() {
    override fun getModel(): BaseModel = BaseModel()

    fun loadCarInfo(carId: String) {
        val params = HttpParams()
        params.put("carId", carId)
        obtainModel().getWithParams(ApiUrls.CAR_INFO, params, object : JsonCallback<UResponse<Car>>() {
            override fun onSuccess(response: Response<UResponse<Car>>) {
                // The data field is forwarded without a null check or cast.
                view?.bindCar(response.body().data)
            }

            override fun onError(response: Response<UResponse<Car>>) {
                super.onError(response)
                view?.onCarInfoLoadFailed()
            }
        })
    }

    fun cancelRequests() {
        releaseModel()
    }
}
