/*
 * Drives the track-replay screen by sending GET requests through the presenter's model for a car's
 * history track, status, last point and nearby points of interest. It also resolves a point's
 * coordinates to an address through AddressResolver. Each request builds its own HttpParams, and
 * each callback reaches the view through a safe call, so nothing is delivered while no view is
 * set. Every error handler runs the base JsonCallback handling first and then tells the view what
 * to show instead. cancelRequests releases the model the requests ran through.
 */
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
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroup
import com.valrevan.immediateposition.map.MapTypeResolver
import com.valrevan.immediateposition.ui.activity.monitor.track.BaiduReplayActivity
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class BaiduReplayPresenter : BasePresenter<BaiduReplayActivity, BaseModel>() {
    override fun getModel(): BaseModel = BaseModel()

    /**
     * roadReduction is sent as the filter flag. The map type comes from MapTypeResolver rather
     * than from the caller, unlike in loadCarStatus.
     */
    fun loadHistory(carId: String, sTime: String, eTime: String, roadReduction: Boolean) {
        val params = HttpParams()
        params.put("carId", carId)
        params.put("mapType", MapTypeResolver.getMapType())
        params.put("filter", roadReduction)
        params.put("startTime", sTime)
        params.put("endTime", eTime)
        obtainModel().getWithParams(ApiUrls.HISTORY_TRACK, params, object : JsonCallback<UResponse<List<History>>>() {
            override fun onSuccess(response: Response<UResponse<List<History>>>) {
                // The data is cast to a nullable list, so a body without data is passed on as null
                // instead of failing at this cast.
                view?.onHistoryLoaded(response.body().data as List<History>?)
            }

            override fun onError(response: Response<UResponse<List<History>>>) {
                super.onError(response)
                // After the base error handling, the view shows its no-track state in place of a
                // replay.
                view?.showNoTrackData()
            }
        })
    }

    /**
     * Here the caller supplies the map type, so the status can be requested in a different map
     * type than the history track.
     */
    fun loadCarStatus(carId: String, mapType: Int) {
        val params = HttpParams()
        params.put("carId", carId)
        params.put("mapType", mapType)
        obtainModel().getWithParams(ApiUrls.CAR_STATUS, params, object : JsonCallback<UResponse<CarAndStatus>>() {
            override fun onSuccess(response: Response<UResponse<CarAndStatus>>) {
                view?.updateDeviceStatus(response.body().data)
            }

            override fun onError(response: Response<UResponse<CarAndStatus>>?) {
                super.onError(response)
                view?.showNoDeviceHintMessage()
            }
        })
    }

    fun loadLastPoint(carId: String) {
        val params = HttpParams()
        params.put("carId", carId)
        obtainModel().getWithParams(ApiUrls.CAR_LAST_POINT, params, object : JsonCallback<UResponse<CarLastPoint>>() {
            override fun onSuccess(response: Response<UResponse<CarLastPoint>>) {
                view?.onLastPointLoaded(response.body().data)
            }

            override fun onError(response: Response<UResponse<CarLastPoint>>) {
                super.onError(response)
                // On failure no point is delivered and the view resets its time status instead.
                view?.resetTimeStatus()
            }
        })
    }

    /**
     * loadAddress and showAddress send the same five fields of the point and differ only in what
     * the view receives. Here a resolved address becomes the device address, and a failure shows
     * the no-device hint.
     */
    fun loadAddress(history: History) {
        AddressResolver.resolveAddress(history.lat, history.lon, history.latc, history.lonc, history.carId, object : AddressResolver.GeocodeCallback {
            override fun onSuccess(address: String) {
                view?.setDeviceAddress(address)
            }

            override fun onFail() {
                view?.showNoDeviceHint()
            }
        })
    }

    /**
     * Here the point travels with the result. On success it is paired with its address, and on
     * failure it is still handed to onHistorySelected, so selection goes on without an address.
     */
    fun showAddress(history: History) {
        AddressResolver.resolveAddress(history.lat, history.lon, history.latc, history.lonc, history.carId, object : AddressResolver.GeocodeCallback {
            override fun onSuccess(address: String) {
                view?.onAddressResolved(history, address)
            }

            override fun onFail() {
                view?.onHistorySelected(history)
            }
        })
    }

    fun loadMapPoints(mapType: Int) {
        val params = HttpParams()
        params.put("mapType", mapType)
        obtainModel().getWithParams(ApiUrls.MAP_POINTS, params, object : JsonCallback<UResponse<List<PointInterestGroup>>>() {
            override fun onSuccess(response: Response<UResponse<List<PointInterestGroup>>>) {
                // Only the success path passes the groups on. On error the view just hides its
                // loading indicator.
                view?.onPoiGroupsLoaded((response.body() as UResponse<List<PointInterestGroup>>).data)
            }

            override fun onError(response: Response<UResponse<List<PointInterestGroup>>>) {
                super.onError(response)
                view?.hideLoading()
            }
        })
    }

    /**
     * Releases the model that every request above was sent through.
     */
    fun cancelRequests() {
        releaseModel()
    }
}
