package com.valrevan.immediateposition.presenter.statistics2

import android.os.Message
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.map.MapTypeResolver
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.CarInfo
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.ui.activity.me.statistics.BarCodeStatisticsActivity
import b.a.a.j.b_2
import b.a.a.j.d_2

class BarCodeStatisticsPresenter : BasePresenter<BarCodeStatisticsActivity, BaseModel>() {

    override fun createModel(): BaseModel {
        return BaseModel()
    }

    fun loadBarCodeStatistics(imei: String, startTime: String, endTime: String, id: String?, page: Int) {
        val params = b_2()
        params.f("imei", imei)
        params.f("startTime", startTime)
        params.f("endTime", endTime)
        params.c("page", page)
        params.c("mapType", MapTypeResolver.getMapType())
        if (id != null) {
            params.f("barCode", id)
        }
        model.post(ApiUrls.barCodeDetail, params, object : JsonCallback<Any>() {
            override fun onSuccess(response: d_2<Any>?) {
                if (response != null) {
                    if ((response.a() as UResponse<*>).resultCode == 1) {
                        val message = Message.obtain()
                        message.what = 1
                        message.obj = (response.a() as UResponse<*>).data
                        message.arg1 = (response.a() as UResponse<*>).total
                        view?.handleMessage(message)
                    } else {
                        view?.showEmptyState()
                    }
                }
            }
        })
    }

    fun loadCarInfo(carId: String) {
        model.get(ApiUrls.carInfo + "?carId=" + carId, object : JsonCallback<UResponse<CarInfo>>() {
            override fun onSuccess(response: d_2<UResponse<CarInfo>>?) {
                if (response != null) {
                    val message = Message.obtain()
                    message.what = 2
                    message.obj = response.a().data
                    view?.handleMessage(message)
                }
            }

        })
    }

    fun cancelRequests() {
        model.cancelAll()
    }

}
