/*
 * Requests the paged ACC statistics detail and the car info for one car, and hands each result to
 * the activity as an Android Message. The `what` code tells the two replies apart: 1 is the
 * statistics page and 2 is the car info. Both requests go through the model returned by
 * obtainModel(), and cancelRequests() cancels that model's pending calls.
 */
package com.valrevan.immediateposition.presenter.statistics2

import android.os.Message
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.cyriro.net.ResponseCallback
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.map.MapTypeResolver
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.CarInfo
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.ui.activity.me.statistics.AccStatisticsActivity

class AccStatisticsPresenter : BasePresenter<AccStatisticsActivity, BaseModel>() {
    override fun getModel(): BaseModel {
        return BaseModel()
    }

    /**
     * 点火统计详情数据
     *
     */
    fun loadAccStatistics(carId: String, startTime: String, endTime: String, state: Int?, pageNo: Int) {
        val requestParams = HttpParams()
        requestParams.put("carId", carId)
        requestParams.put("startTime", startTime)
        requestParams.put("endTime", endTime)
        requestParams.put("pageNO", pageNo)
        requestParams.put("token", AddressResolver.getToken())
        requestParams.put("mapType", MapTypeResolver.getMapType())
        // The optional state filter is left out of the request entirely when null, rather than
        // being sent empty.
        state?.let { requestParams.put("state", it) }

        obtainModel().request(ApiUrls.instance.getAccStaDetail(), requestParams, object : ResponseCallback {
            override fun onMessage(msg: Message?) {
                // Only replies whose code is 10001 are forwarded, so for any other code the view
                // receives nothing for this request.
                if (msg?.what == 10001) {
                    // A new Message is built instead of reusing msg; only obj is copied, and what
                    // is set to 1 so the view's handleMessage can tell it from the car-info reply
                    // (what = 2).
                    val message = Message.obtain()
                    message.obj = msg.obj
                    message.what = 1
                    view?.handleMessage(message)
                }
            }
        })
    }

    /**
     * 获取车辆信息
     *
     */
    fun loadCarInfo(carId: String) {
        // carId is concatenated into the query string as given, without any encoding step in this
        // method.
        val url = ApiUrls.instance.getCarInfo() + "?carId=" + carId
        obtainModel().get(url, object : JsonCallback<UResponse<CarInfo>>() {
            override fun onSuccess(response: Response<UResponse<CarInfo>>?) {
                // A null response produces no message at all; body() and its data are passed on
                // without a null check.
                response?.let {
                    val message = Message.obtain()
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
