package com.valrevan.immediateposition.presenter.statistics2

import android.os.Message
import b.a.a.j.b_2
import b.a.a.j.d_2
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.map.MapTypeResolver
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.CarInfo
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.ui.activity.me.statistics.SpeedingStatisticsActivity

class SpeedingStatisticsPresenter : BasePresenter<SpeedingStatisticsActivity, BaseModel>() {
    override fun createModel(): BaseModel {
        return BaseModel()
    }

    fun loadCarInfo(carId: String) {
        model.get(ApiUrls.carInfo + "?carId=" + carId, object : JsonCallback<UResponse<CarInfo>>() {
            override fun onSuccess(response: d_2<UResponse<CarInfo>>?) {
                if (response != null) {
                    val message = Message.obtain()
                    message.what = 2
                    message.obj = response.body().data
                    view?.onDataLoaded(message)
                }
            }
        })
    }

    fun loadSpeedingData(carId: String, startTime: String, endTime: String, pageNo: Int) {
        val params = b_2()
        params.f("carId", carId)
        params.f("startTime", startTime)
        params.f("endTime", endTime)
        params.c("pageNO", pageNo)
        params.c("rowCount", 20)
        params.c("mapType", MapTypeResolver.getMapType())
        model.post(ApiUrls.overSpeedPosition, params, object : JsonCallback<UResponse<*>>() {
            override fun onSuccess(response: d_2<UResponse<*>>?) {
                if (response != null) {
                    val message = Message.obtain()
                    message.what = 1
                    message.obj = response.body().data
                    message.arg1 = response.body().total
                    view?.onDataLoaded(message)
                }
            }
        })
    }

    fun cancelRequests() {
        model.cancelAll()
    }
}
