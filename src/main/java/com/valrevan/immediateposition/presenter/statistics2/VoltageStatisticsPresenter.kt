package com.valrevan.immediateposition.presenter.statistics2

import android.os.Message
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.CarInfo
import com.valrevan.immediateposition.map.MapTypeResolver
import com.valrevan.immediateposition.ui.activity.me.statistics.VoltageStatisticsActivity
import b.a.a.j.b_2
import b.a.a.j.d_2

class VoltageStatisticsPresenter : BasePresenter<VoltageStatisticsActivity, BaseModel>() {
    private val rowCount = 20

    override fun createModel(): BaseModel {
        return BaseModel()
    }

    fun release() {
        model.cancel()
    }

    fun loadCarInfo(carId: String) {
        model.get(ApiUrls.instance.getCarInfo() + "?carId=" + carId,
            object : JsonCallback<UResponse<CarInfo>>() {
                public override fun onSuccess(response: d_2<UResponse<CarInfo>>?) {
                    if (response == null) return
                    view?.showCarInfo(response.a().data)
                }
            })
    }

    fun loadCarList() {
        val param = b_2()
        param.f("token", AddressResolver.getToken())
        model.post(ApiUrls.instance.getPlaceGroupByUser(), param,
            object : JsonCallback<UResponse<*>>() {
                override fun onSuccess(response: d_2<UResponse<*>>?) {
                    if (response == null) return
                    view?.showPlaceGroups(response.a().data as List<*>)
                }
            })
    }


    fun loadVoltageStatistics(carId: String, startTime: String, endTime: String) {
        val param = b_2()
        param.f("carId", carId)
        param.f("startTime", startTime)
        param.f("endTime", endTime)
        param.g("filter", false)
        param.c("mapType", MapTypeResolver.getMapType())
        model.post(ApiUrls.instance.getBarCodeDetail(), param,
            object : JsonCallback<UResponse<*>>() {
                public override fun onError(response: d_2<UResponse<*>>?) {
                    view?.dismissLoading()
                }

                public override fun onSuccess(response: d_2<UResponse<*>>?) {
                    view?.dismissLoading()
                    if (response == null) return
                    if (response.a().resultCode == 1) {
                        val msg = Message.obtain()
                        msg.what = 2
                        msg.obj = response.a().data
                        view?.handleMessage(msg)
                    }
                }
            })
    }

    fun loadPagedRecords(targetUserId: String, pageNo: Int) {
        val param = b_2()
        param.f("targetUserId", targetUserId)
        param.c("pageNO", pageNo)
        param.c("rowCount", rowCount)
        param.c("mapType", MapTypeResolver.getMapType())
        model.post(ApiUrls.instance.getAlarmCountRank(), param,
            object : JsonCallback<UResponse<*>>() {
                public override fun onSuccess(response: d_2<UResponse<*>>?) {
                    if (response == null) return
                    if (response.a().resultCode == 1) {
                        val msg = Message.obtain()
                        msg.what = 1
                        msg.obj = response.a().data
                        view?.handleMessage(msg)
                    }
                }
            })
    }
}
