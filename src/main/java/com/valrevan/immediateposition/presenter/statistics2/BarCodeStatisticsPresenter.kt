/*
 * Loads paged bar-code detail records and car info for BarCodeStatisticsActivity. Both results
 * reach the view through handleMessage and are told apart by Message.what: 1 carries the bar-code
 * records with the total in arg1, and 2 carries car info. Bar-code requests send their times
 * exactly as given, with no padding or UTC conversion. They also send the page number and the map
 * type from MapTypeResolver. A resultCode other than 1 sends the view to showEmpty instead, and
 * cancelRequests stops pending calls through the model.
 */
package com.valrevan.immediateposition.presenter.statistics2

import android.os.Message
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.map.MapTypeResolver
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.CarInfo
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.data.entity.statistics.BarCodeBean
import com.valrevan.immediateposition.ui.activity.me.statistics.BarCodeStatisticsActivity
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class BarCodeStatisticsPresenter : BasePresenter<BarCodeStatisticsActivity, BaseModel>() {

    override fun getModel(): BaseModel {
        return BaseModel()
    }

    /**
     * Parameters go out as HttpParams through getWithParams rather than a URL from buildUrl.
     */
    fun loadBarCodeStatistics(imei: String, startTime: String, endTime: String, id: String?, page: Int) {
        val params = HttpParams()
        params.put("imei", imei)
        params.put("startTime", startTime)
        params.put("endTime", endTime)
        params.put("page", page)
        params.put("mapType", MapTypeResolver.getMapType())
        // barCode is sent only when an id is given; with null the request is made without that
        // parameter.
        if (id != null) {
            params.put("barCode", id)
        }
        obtainModel().getWithParams(ApiUrls.barCodeDetail, params, object : JsonCallback<UResponse<ArrayList<BarCodeBean>>>() {
            override fun onSuccess(response: Response<UResponse<ArrayList<BarCodeBean>>>?) {
                if (response != null) {
                    // Only resultCode 1 counts as a result; any other code leads to showEmpty.
                    if (response.body().resultCode == 1) {
                        // Message.obtain takes a Message from Android's pool; obj carries the
                        // record list and arg1 the total reported by the server.
                        val message = Message.obtain()
                        message.what = 1
                        message.obj = response.body().data
                        message.arg1 = response.body().total
                        view?.handleMessage(message)
                    } else {
                        view?.showEmpty()
                    }
                }
            }
        })
    }

    fun loadCarInfo(carId: String) {
        // carId is concatenated into the query string directly instead of being added as
        // HttpParams.
        obtainModel().get(ApiUrls.carInfo + "?carId=" + carId, object : JsonCallback<UResponse<CarInfo>>() {
            override fun onSuccess(response: Response<UResponse<CarInfo>>?) {
                if (response != null) {
                    val message = Message.obtain()
                    // what = 2 separates car info from the bar-code results in handleMessage.
                    message.what = 2
                    message.obj = response.body().data
                    view?.handleMessage(message)
                }
            }

        })
    }

    fun cancelRequests() {
        obtainModel().cancel()
    }

}
