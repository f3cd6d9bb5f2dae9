package com.valrevan.immediateposition.presenter2

import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.CarAndStatus
import com.valrevan.immediateposition.data.entity.car.CarLastPoint
import com.valrevan.immediateposition.data.entity.car.CarListItemData
import com.valrevan.immediateposition.data.entity.map.History
import com.valrevan.immediateposition.map.MapTypeResolver
import com.valrevan.immediateposition.ui.activity.monitor.track.TileReplayActivity
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import org.osmdroid.views.overlay.Marker

class TileReplayPresenter : BasePresenter<TileReplayActivity, BaseModel>() {
    fun release() {
        model.release()
    }

    fun loadAddress(history: History) {
        AddressResolver.resolveAddress(
            history.lat, history.lon,
            history.latc, history.lonc,
            history.carId,
            object : AddressResolver.GeocodeCallback {
                override fun onSuccess(address: String) {
                    view?.showAddress(address)
                }

                override fun onFail() {
                    view?.showAddressFailed()
                }
            })
    }

    fun loadCarStatus(carId: String, mapType: Int) {
        val params = HttpParams().apply {
            put("carId", carId)
            put("mapType", mapType)
        }

        model.postRequest(ApiUrls.instance.carAndStatus, params, object : JsonCallback<UResponse<CarAndStatus>>() {
            override fun onError(response: Response<UResponse<CarAndStatus>>?) {
                super.onError(response)
                view?.showCarStatusFailed()
            }

            override fun onSuccess(response: Response<UResponse<CarAndStatus>>) {
                view?.showCarStatus(response.body().data)
            }
        })

    }

    fun loadHistory(carId: String, sTime: String, eTime: String, z: Boolean) {
        val params = HttpParams().apply {
            put("carId", carId)
            put("mapType", MapTypeResolver.getMapType())
            put("filter", z)
            put("startTime", sTime)
            put("endTime", eTime)
        }
        model.postRequest(ApiUrls.instance.historyQuery, params,
            object : JsonCallback<Any>() {

                override fun onError(response: Response<Any>) {
                    super.onError(response)
                    view?.showHistoryFailed()
                }

                override fun onSuccess(response: Response<Any>) {
                    view?.showHistory(((response.body()) as UResponse<*>).data as List<History>)
                }
            })
    }

    fun loadLastPoint(carId: String) {
        val params = HttpParams().apply {
            put("carId", carId)
        }
        model.postRequest(ApiUrls.instance.lastPoint, params, object : JsonCallback<UResponse<CarLastPoint>>() {
            override fun onError(response: Response<UResponse<CarLastPoint>>) {
                super.onError(response)
                view?.showLastPointFailed()
            }

            override fun onSuccess(response: Response<UResponse<CarLastPoint>>) {
                view?.showLastPoint(response.body().data)
            }
        })
    }

    fun loadMapCars(mapType: Int) {
        val httpParams = HttpParams()
        httpParams.put("mapType", mapType)
        model.postRequest(
            ApiUrls.instance.placeGroupByUser,
            httpParams,
            object : JsonCallback<Any>() {
                override fun onError(response: Response<Any>) {
                    super.onError(response)
                    view?.showMapCarsFailed()
                }

                override fun onSuccess(response: Response<Any>) {
                    view?.showMapCars(((response.body()) as UResponse<*>).data as List<CarListItemData.CarItemData>)
                }
            })
    }

    fun loadMarkerAddress(history: History, marker: Marker, position: Int) {
        AddressResolver.resolveAddress(
            history.lat, history.lon,
            history.latc, history.lonc,
            history.carId,
            object : AddressResolver.GeocodeCallback {
                override fun onSuccess(address: String) {
                    view?.showMarkerAddress(history, marker, position, address)
                }

                override fun onFail() {
                    view?.showMarkerAddressFailed(history, marker, position)
                }
            })
    }

    override fun createModel(): BaseModel {
        return BaseModel()
    }
}
