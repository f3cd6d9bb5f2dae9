package com.valrevan.immediateposition.presenter.statistics

import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.CarInfo
import com.valrevan.immediateposition.data.entity.user.CarNumberByName
import com.valrevan.immediateposition.ui.activity.monitor.more.SingleDeviceStatisticsActivity
import com.valrevan.immediateposition.command.codec.DateTimeUtils
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class SingleDeviceStatisticsPresenter : BasePresenter<SingleDeviceStatisticsActivity, BaseModel>() {

    fun loadCarInfo(carId: String) {
        val params: MutableMap<String, String> = LinkedHashMap()
        params["carId"] = carId

        model.getRequest(
            jointGetUrlParam(ApiUrls.instance.carInfo, params),
            object : JsonCallback<UResponse<CarInfo>>() {
                override fun onSuccess(response: Response<UResponse<CarInfo>>) {
                    view?.showCarInfo(response.body().data)
                }
            })
    }

    fun loadStatistics(carId: Long, startTime: String, endTime: String) {
        val httpParams = HttpParams()
        httpParams.put("carId", carId)
        httpParams.put("startTime", DateTimeUtils.formatDateOnly(startTime))
        httpParams.put("endTime", DateTimeUtils.formatDateOnly(endTime))
        httpParams.put("rowCount", 31)
        httpParams.put("token", AddressResolver.getToken())
        model.postRequest(
            ApiUrls.instance.alarmGroupByDay,
            httpParams,
            object : JsonCallback<Any?>() {
                override fun onSuccess(response: Response<Any?>?) {
                    if (response != null) {
                        view?.showStatistics((response.body() as UResponse<*>).data as List<Any?>)
                    }
                }
            })
    }

    fun loadTimeSpans(carId: Long, jsonStr: String) {
        val httpParams = HttpParams()
        httpParams.put("carId", carId)
        httpParams.put("timeSpans", jsonStr)
        httpParams.put("token", AddressResolver.getToken())
        model.postRequest(
            ApiUrls.instance.driveSpanStatistic,
            httpParams,
            object : JsonCallback<Any?>() {
                override fun onSuccess(response: Response<Any?>?) {
                    if (response != null) {
                        view?.showTimeSpans((response.body() as UResponse<*>).data as List<Any?>?)
                    }
                }
            })
    }

    fun loadCarNumber(selectedId: String) {
        val params = HttpParams()
        params.put("userId", selectedId)
        model.postRequest(ApiUrls.instance.deviceOverview, params, object : JsonCallback<UResponse<CarNumberByName>>() {
            override fun onError(response: Response<UResponse<CarNumberByName>>?) {
                super.onError(response)
            }

            override fun onSuccess(response: Response<UResponse<CarNumberByName>>) {
                view?.showCarNumber(response.body().data)
            }
        })
    }

    override fun createModel(): BaseModel {
        return BaseModel()
    }
}
