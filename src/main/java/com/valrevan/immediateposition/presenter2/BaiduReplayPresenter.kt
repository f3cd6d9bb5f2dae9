package com.valrevan.immediateposition.presenter2

import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.CarAndStatus
import com.valrevan.immediateposition.data.entity.car.CarLastPoint
import com.valrevan.immediateposition.data.entity.map.History
import com.valrevan.immediateposition.map.MapTypeResolver
import com.valrevan.immediateposition.ui.activity.monitor.track.BaiduReplayActivity
import b.a.a.j.b_2
import b.a.a.j.d_2

class BaiduReplayPresenter : BasePresenter<BaiduReplayActivity, BaseModel>() {
    override fun createModel(): BaseModel = BaseModel()

    fun loadHistory(carId: String, sTime: String, eTime: String, roadReduction: Boolean) {
        val params = b_2()
        params.f("carId", carId)
        params.c("mapType", MapTypeResolver.getMapType())
        params.g("filter", roadReduction)
        params.f("startTime", sTime)
        params.f("endTime", eTime)
        getModel().request(ApiUrls.HISTORY_TRACK, params, object : JsonCallback<UResponse<*>>() {
            override fun c(response: d_2<UResponse<*>>) {
                activity?.onHistoryLoaded(response.a().data as List<*>?)
            }

            override fun b(response: d_2<UResponse<*>>) {
                super.b(response)
                activity?.showNoTrackData()
            }
        })
    }

    fun loadCarStatus(carId: String, mapType: Int) {
        val params = b_2()
        params.f("carId", carId)
        params.c("mapType", mapType)
        getModel().request(ApiUrls.CAR_STATUS, params, object : JsonCallback<UResponse<CarAndStatus>>() {
            override fun c(response: d_2<UResponse<CarAndStatus>>) {
                activity?.updateDeviceStatus(response.a().data)
            }

            override fun b(response: d_2<UResponse<CarAndStatus>>?) {
                super.b(response)
                activity?.onCarStatusFailed()
            }
        })
    }

    fun loadLastPoint(carId: String) {
        val params = b_2()
        params.f("carId", carId)
        getModel().request(ApiUrls.CAR_LAST_POINT, params, object : JsonCallback<UResponse<CarLastPoint>>() {
            override fun c(response: d_2<UResponse<CarLastPoint>>) {
                activity?.onLastPointLoaded(response.a().data)
            }

            override fun b(response: d_2<UResponse<CarLastPoint>>) {
                super.b(response)
                activity?.resetTimeStatus()
            }
        })
    }

    fun loadAddress(history: History) {
        AddressResolver.resolveAddress(history.lat, history.lon, history.latc, history.lonc, history.carId, object : AddressResolver.GeocodeCallback {
            override fun onSuccess(address: String) {
                activity?.setDeviceAddress2(address)
            }

            override fun onFail() {
                activity?.showNoAddress()
            }
        })
    }

    fun showAddress(history: History) {
        AddressResolver.resolveAddress(history.lat, history.lon, history.latc, history.lonc, history.carId, object : AddressResolver.GeocodeCallback {
            override fun onSuccess(address: String) {
                activity?.showHistoryAddress(history, address)
            }

            override fun onFail() {
                activity?.showHistoryWithoutAddress(history)
            }
        })
    }

    fun loadMapPoints(mapType: Int) {
        val params = b_2()
        params.c("mapType", mapType)
        getModel().request(ApiUrls.MAP_POINTS, params, object : JsonCallback<UResponse<*>>() {
            override fun c(response: d_2<UResponse<*>>) {
                activity?.onPoiGroupsLoaded((response.a() as UResponse<List<*>>).data)
            }

            override fun b(response: d_2<UResponse<*>>) {
                super.b(response)
                activity?.hideLoading()
            }
        })
    }

    fun cancelRequests() {
        getModel().cancelAll()
    }
}
