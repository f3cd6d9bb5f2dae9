package com.valrevan.immediateposition.presenter.statistics2

import android.os.Message
import b.a.a.j.b_2
import b.a.a.j.d_2
import com.cyriro.net.ResponseCallback
import com.cyriro.presenter.BasePresenter
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.map.MapTypeResolver
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.CarInfo
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.ui.activity.me.statistics.AccStatisticsActivity

class AccStatisticsPresenter : BasePresenter<AccStatisticsActivity, BaseModel>() {
    override fun createModel(): BaseModel {
        return BaseModel()
    }

    /**
     * 点火统计详情数据
     *
     */
    fun loadAccStatistics(carId: String, startTime: String, endTime: String, state: Int?, pageNo: Int) {
        val requestParams = b_2()
        requestParams.f("carId", carId)
        requestParams.f("startTime", startTime)
        requestParams.f("endTime", endTime)
        requestParams.c("pageNO", pageNo)
        requestParams.f("token", AddressResolver.getToken())
        requestParams.c("mapType", MapTypeResolver.getMapType())
        state?.let { requestParams.c("state", it) }

        this.model.request(ApiUrls.instance.getAccStaDetail(), requestParams, object : ResponseCallback() {
            override fun onMessage(msg: Message?) {
                if (msg?.what == 10001) {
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
        val url = ApiUrls.instance.getCarInfo() + "?carId=" + carId
        this.model.get(url, object : JsonCallback<UResponse<CarInfo>>() {
            override fun onSuccess(response: d_2<UResponse<CarInfo>>?) {
                response?.let {
                    val message = Message.obtain()
                    message.what = 2
                    message.obj = response.a().data
                    view?.handleMessage(message)
                }
            }
        })
    }

    fun cancelRequests() {
        this.model.cancelAll()
    }
}
