/*
 * Loads car info, mileage totals and per-day mileage for MileageStatisticsActivity. Each result
 * goes to the view's handleMessage as a Message whose what tells them apart: 1 for the total, 2
 * for car info and 3 for the daily list. The two mileage loaders send carId and the start and end
 * times unchanged as HttpParams. They call hideLoading on both success and error, and forward data
 * only when resultCode is 1. Car info is requested as a query string on the carInfo URL, and
 * cancelRequests cancels pending calls through the model.
 */
package com.valrevan.immediateposition.presenter.statistics2

import android.os.Message
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.CarInfo
import com.valrevan.immediateposition.data.entity.statistics.MileageStatisticsTotalData
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.data.entity.statistics.MileageDayData
import com.valrevan.immediateposition.ui.activity.me.statistics.MileageStatisticsActivity
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class MileageStatisticsPresenter : BasePresenter<MileageStatisticsActivity, BaseModel>() {

    override fun getModel(): BaseModel {
        return BaseModel()
    }

    /**
     * Replies with what = 2, the same code the bar-code and oil presenters use for car info, so
     * handleMessage can route it apart from the mileage results.
     */
    fun loadCarInfo(carId: String) {
        obtainModel().get(ApiUrls.carInfo + "?carId=" + carId, object : JsonCallback<UResponse<CarInfo>>() {
            override fun onSuccess(response: Response<UResponse<CarInfo>>?) {
                if (response != null) {
                    val msg = Message.obtain()
                    msg.what = 2
                    msg.obj = response.body().data
                    view?.handleMessage(msg)
                }
            }
        })
    }

    /**
     * 里程统计合计
     */
    fun loadMileageTotal(carId: String, startTime: String, endTime: String) {
        val params = HttpParams()
        params.put("carId", carId)
        params.put("startTime", startTime)
        params.put("endTime", endTime)
        obtainModel().getWithParams(ApiUrls.mileageStaData, params, object : JsonCallback<UResponse<MileageStatisticsTotalData>>() {
            override fun onSuccess(response: Response<UResponse<MileageStatisticsTotalData>>?) {
                // hideLoading runs before the null and resultCode checks, so the loading state
                // ends even when nothing is forwarded.
                view?.hideLoading()
                if (response != null) {
                    // Any resultCode other than 1 ends here, with only the loading state cleared.
                    if (response.body().resultCode == 1) {
                        val message = Message.obtain()
                        message.what = 1
                        message.obj = response.body().data
                        view?.handleMessage(message)
                    }
                }
            }

            override fun onError(response: Response<UResponse<MileageStatisticsTotalData>>?) {
                super.onError(response)
                // hideLoading is also called on error, so loading is cleared whichever callback
                // runs.
                view?.hideLoading()
            }
        })
    }

    /**
     * Takes the same parameters as loadMileageTotal but targets the per-day endpoint and replies
     * with what = 3.
     */
    fun loadMileageDetails(carId: String, startTime: String, endTime: String) {
        val params = HttpParams()
        params.put("carId", carId)
        params.put("startTime", startTime)
        params.put("endTime", endTime)
        obtainModel().getWithParams(ApiUrls.mileageStaByDay, params, object : JsonCallback<UResponse<ArrayList<MileageDayData>>>() {
            override fun onSuccess(response: Response<UResponse<ArrayList<MileageDayData>>>?) {
                view?.hideLoading()
                if (response != null) {
                    if (response.body().resultCode == 1) {
                        val message = Message.obtain()
                        message.what = 3
                        message.obj = response.body().data
                        view?.handleMessage(message)
                    }
                }
            }

            // Mirrors the total's error path: JsonCallback handles the failure, then loading is
            // hidden.
            override fun onError(response: Response<UResponse<ArrayList<MileageDayData>>>?) {
                super.onError(response)
                view?.hideLoading()
            }
        })
    }

    fun cancelRequests() {
        obtainModel().cancel()
    }

}
