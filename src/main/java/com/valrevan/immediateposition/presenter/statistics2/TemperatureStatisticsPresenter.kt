/*
 * Supplies TemperatureStatisticsActivity with chart labels, car details and temperature samples.
 * Network results go to the activity's handleMessage as Messages: what 2 for a CarInfo and what 1
 * for the temperature list. The temperature request also hides the loading indicator whenever it
 * finishes, on success or error. Unlike the car-info request, it forwards its result only when
 * resultCode is 1.
 */
package com.valrevan.immediateposition.presenter.statistics2

import android.content.res.Resources
import android.os.Message
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.CarInfo
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.data.entity.car.CarTemperature
import com.valrevan.immediateposition.ui.activity.me.statistics.TemperatureStatisticsActivity
import java.util.ArrayList

class TemperatureStatisticsPresenter : BasePresenter<TemperatureStatisticsActivity, BaseModel>() {
    override fun getModel(): BaseModel {
        return BaseModel()
    }

    fun getTemperatureLabels(resources: Resources): List<String> {
        // Returned in a fixed order: the temperature label, then the high warning-line label, then
        // the low warning-line label.
        val labels: MutableList<String> = ArrayList<String>()
        labels.add(resources.getString(R.string.temperature))
        labels.add(resources.getString(R.string.high_temperature_warning_line))
        labels.add(resources.getString(R.string.low_temperature_warning_line))
        return labels
    }

    fun loadCarInfo(carId: String) {
        obtainModel().get(ApiUrls.carInfo + "?carId=" + carId, object : JsonCallback<UResponse<CarInfo>>() {
            override fun onSuccess(response: Response<UResponse<CarInfo>>?) {
                if (response != null) {
                    val message = Message.obtain()
                    message.what = 2
                    message.obj = response.body().data
                    view?.handleMessage(message)
                }
            }
        })
    }

    fun loadTemperatureData(carId: String, startTime: String, endTime: String, interval: Int) {
        val params = HttpParams()
        params.put("carId", carId)
        params.put("startTime", startTime)
        params.put("endTime", endTime)
        // minutes -> seconds
        params.put("interval", interval * 60)
        obtainModel().getWithParams(ApiUrls.tempByImeiFour, params, object : JsonCallback<UResponse<ArrayList<CarTemperature>>>() {
            override fun onSuccess(response: Response<UResponse<ArrayList<CarTemperature>>>?) {
                // Loading is hidden before the checks, so it clears even when the response is null
                // or resultCode is not 1 and no message is sent.
                view?.hideLoading()
                if (response != null && response.body().resultCode == 1) {
                    val message = Message.obtain()
                    message.what = 1
                    message.obj = response.body().data
                    view?.handleMessage(message)
                }
            }

            override fun onError(response: Response<UResponse<ArrayList<CarTemperature>>>?) {
                // Errors only clear the loading indicator; the view receives no message.
                view?.hideLoading()
            }
        })
    }

    fun cancelRequests() {
        obtainModel().cancel()
    }
}
