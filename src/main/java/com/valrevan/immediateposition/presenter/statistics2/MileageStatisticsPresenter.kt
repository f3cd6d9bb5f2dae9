package com.valrevan.immediateposition.presenter.statistics2

import android.os.Message
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.CarInfo
import com.valrevan.immediateposition.data.entity.statistics.MileageStatisticsTotalData
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.ui.activity.me.statistics.MileageStatisticsActivity
import b.a.a.j.b_2
import b.a.a.j.d_2

class MileageStatisticsPresenter : BasePresenter<MileageStatisticsActivity, BaseModel>() {

    override fun createModel(): BaseModel {
        return BaseModel()
    }

    fun loadCarInfo(carId: String) {
        model.get(ApiUrls.carInfo + "?carId=" + carId, object : JsonCallback<UResponse<CarInfo>>() {
            override fun onSuccess(response: d_2<UResponse<CarInfo>>?) {
                if (response != null) {
                    val msg = Message.obtain()
                    msg.what = 2
                    msg.obj = response.a().data
                    view?.handleMessage(msg)
                }
            }
        })
    }

    /**
     * 里程统计合计
     */
    fun loadMileageTotal(carId: String, startTime: String, endTime: String) {
        val params = b_2()
        params.f("carId", carId)
        params.f("startTime", startTime)
        params.f("endTime", endTime)
        model.post(ApiUrls.mileageStaData, params, object : JsonCallback<UResponse<MileageStatisticsTotalData>>() {
            override fun onSuccess(response: d_2<UResponse<MileageStatisticsTotalData>>?) {
                view?.hideLoading()
                if (response != null) {
                    if (response.a().resultCode == 1) {
                        val message = Message.obtain()
                        message.what = 1
                        message.obj = response.a().data
                        view?.handleMessage(message)
                    }
                }
            }
        })
    }

    fun loadMileageDetails(carId: String, startTime: String, endTime: String) {
        val params = b_2()
        params.f("carId", carId)
        params.f("startTime", startTime)
        params.f("endTime", endTime)
        model.post(ApiUrls.mileageStaByDay, params, object : JsonCallback<Any>() {
            override fun onSuccess(response: d_2<Any>?) {
                view?.hideLoading()
                if (response != null) {
                    if ((response.a() as UResponse<*>).resultCode == 1) {
                        val message = Message.obtain()
                        message.what = 3
                        message.obj = (response.a() as UResponse<*>).data
                        view?.handleMessage(message)
                    }
                }
            }
        })
    }

    fun cancelRequests() {
        model.cancelAll()
    }

}
