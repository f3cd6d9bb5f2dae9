/*
 * Fetches per-vehicle data for the single-device statistics screen: car details, per-day alarm
 * counts, drive statistics over given time spans and a car count summary for a user. Each method
 * builds its query parameters, issues one GET through the model from obtainModel, and on success
 * hands the body's data to a matching view method. The calls do not depend on each other and may
 * run in any order. Because every callback goes through view?, a result is dropped if the view is
 * already null.
 */
package com.valrevan.immediateposition.presenter.statistics

import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.CarInfo
import com.valrevan.immediateposition.data.entity.user.CarNumberByName
import com.valrevan.immediateposition.data.entity.reportstatistics.PersonalCarStatistics
import com.valrevan.immediateposition.data.entity.statistics.SingleDeviceAlarmCounts
import com.valrevan.immediateposition.ui.activity.monitor.more.SingleDeviceStatisticsActivity
import com.valrevan.immediateposition.command.codec.DateTimeUtils
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class SingleDeviceStatisticsPresenter : BasePresenter<SingleDeviceStatisticsActivity, BaseModel>() {

    fun loadCarInfo(carId: String) {
        // A LinkedHashMap keeps insertion order, and buildUrl turns it into the request URL
        // instead of the HttpParams the other methods use; here it holds only carId.
        val params: LinkedHashMap<String, String> = LinkedHashMap()
        params["carId"] = carId

        obtainModel().get(
            buildUrl(ApiUrls.instance.getCarInfo(), params),
            object : JsonCallback<UResponse<CarInfo>>() {
                override fun onSuccess(response: Response<UResponse<CarInfo>>) {
                    view?.onCarInfo(response.body().data)
                }
            })
    }

    fun loadStatistics(carId: Long, startTime: String, endTime: String) {
        val httpParams = HttpParams()
        httpParams.put("carId", carId)
        // Only the first ten characters of each time are sent, so a 19-character date-time string
        // goes out without its last nine. A string shorter than ten characters throws
        // StringIndexOutOfBoundsException before any request is made.
        httpParams.put("startTime", startTime.substring(0, 10))
        httpParams.put("endTime", endTime.substring(0, 10))
        httpParams.put("rowCount", 31)
        // Only this request and loadTimeSpans add the token from AddressResolver; loadCarInfo and
        // loadCarNumber send none.
        httpParams.put("token", AddressResolver.getToken())
        obtainModel().getWithParams(
            ApiUrls.instance.alarmGroupByDay,
            httpParams,
            object : JsonCallback<UResponse<List<SingleDeviceAlarmCounts>>>() {
                override fun onSuccess(response: Response<UResponse<List<SingleDeviceAlarmCounts>>>?) {
                    // A null response is ignored, so the view gets no call at all in that case.
                    if (response != null) {
                        view?.showAlarmCount(response.body().data)
                    }
                }
            })
    }

    fun loadTimeSpans(carId: Long, jsonStr: String) {
        val httpParams = HttpParams()
        httpParams.put("carId", carId)
        // jsonStr is sent unchanged, so the caller must pass the spans already encoded in the form
        // the server reads.
        httpParams.put("timeSpans", jsonStr)
        httpParams.put("token", AddressResolver.getToken())
        obtainModel().getWithParams(
            ApiUrls.instance.driveSpanStatistic,
            httpParams,
            object : JsonCallback<UResponse<List<PersonalCarStatistics>>>() {
                override fun onSuccess(response: Response<UResponse<List<PersonalCarStatistics>>>?) {
                    if (response != null) {
                        view?.showDriveStatistics(response.body().data)
                    }
                }
            })
    }

    fun loadCarNumber(selectedId: String) {
        val params = HttpParams()
        params.put("userId", selectedId)
        // This query is keyed by userId rather than carId, and the result goes straight to
        // setCarNumberInfo.
        obtainModel().getWithParams(ApiUrls.instance.deviceOverview, params, object : JsonCallback<UResponse<CarNumberByName>>() {
            override fun onError(response: Response<UResponse<CarNumberByName>>?) {
                super.onError(response)
            }

            override fun onSuccess(response: Response<UResponse<CarNumberByName>>) {
                view?.setCarNumberInfo(response.body().data)
            }
        })
    }

    /**
     * Returns a new BaseModel on every call.
     */
    override fun getModel(): BaseModel {
        return BaseModel()
    }
}
