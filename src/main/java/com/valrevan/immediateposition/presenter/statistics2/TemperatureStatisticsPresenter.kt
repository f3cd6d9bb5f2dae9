package com.valrevan.immediateposition.presenter.statistics2

import android.content.res.Resources
import android.os.Message
import b.a.a.j.b_2
import b.a.a.j.d_2
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.CarInfo
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.ui.activity.me.statistics.TemperatureStatisticsActivity
import java.util.ArrayList

class TemperatureStatisticsPresenter : BasePresenter<TemperatureStatisticsActivity, BaseModel>() {
    override fun createModel(): BaseModel {
        return BaseModel()
    }

    fun getTemperatureLabels(resources: Resources): List<String> {
        val labels: MutableList<String> = ArrayList<String>()
        labels.add(resources.getString(R.string.temperature))
        labels.add(resources.getString(R.string.high_temperature_warning_line))
        labels.add(resources.getString(R.string.low_temperature_warning_line))
        return labels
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

    fun loadTemperatureData(carId: String, startTime: String, endTime: String, interval: Int) {
        val params = b_2()
        params.f("carId", carId)
        params.f("startTime", startTime)
        params.f("endTime", endTime)
        // minutes -> seconds
        params.c("interval", interval * 60)
        model.post(ApiUrls.tempByImeiFour, params, object : JsonCallback<UResponse<*>>() {
            override fun onSuccess(response: d_2<UResponse<*>>?) {
                view?.hideLoading()
                if (response != null && response.body().resultCode == 1) {
                    val message = Message.obtain()
                    message.what = 1
                    message.obj = response.body().data
                    view?.onDataLoaded(message)
                }
            }

            override fun onError(response: d_2<UResponse<*>>?) {
                view?.hideLoading()
            }
        })
    }

    fun cancelRequests() {
        model.cancelAll()
    }
}
