/*
 * Drives the track replay map screen. It loads a vehicle's history points, its status, its last
 * reported point and the user's point-of-interest groups, and it resolves street addresses for
 * history points. Network calls go through the model from obtainModel as GET requests with
 * HttpParams, while address lookups go through AddressResolver with a callback. Each success and
 * each failure goes to its own view method, so the activity can update or reset the matching part
 * of the map, and nothing reaches the view once it is null. release lets the screen call
 * releaseModel when it is done.
 */
package com.valrevan.immediateposition.presenter2

import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.CarAndStatus
import com.valrevan.immediateposition.data.entity.car.CarLastPoint
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroup
import com.valrevan.immediateposition.data.entity.map.History
import com.valrevan.immediateposition.map.MapTypeResolver
import com.valrevan.immediateposition.ui.activity.monitor.track.TileReplayActivity
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import org.osmdroid.views.overlay.Marker

class TileReplayPresenter : BasePresenter<TileReplayActivity, BaseModel>() {
    fun release() {
        releaseModel()
    }

    /**
     * Both coordinate pairs and the carId go to the resolver. On failure the view clears the shown
     * address instead of keeping an old one.
     */
    fun loadAddress(history: History) {
        AddressResolver.resolveAddress(
            history.lat, history.lon,
            history.latc, history.lonc,
            history.carId,
            object : AddressResolver.GeocodeCallback {
                override fun onSuccess(address: String) {
                    view?.setDeviceAddress(address)
                }

                override fun onFail() {
                    view?.clearDeviceAddress()
                }
            })
    }

    /**
     * Here mapType comes from the caller, while loadHistory reads it from MapTypeResolver.
     */
    fun loadCarStatus(carId: String, mapType: Int) {
        val params = HttpParams().apply {
            put("carId", carId)
            put("mapType", mapType)
        }

        obtainModel().getWithParams(ApiUrls.instance.carAndStatus, params, object : JsonCallback<UResponse<CarAndStatus>>() {
            override fun onError(response: Response<UResponse<CarAndStatus>>?) {
                super.onError(response)
                // After the base error handling, showNoData lets the screen show its empty state.
                view?.showNoData()
            }

            override fun onSuccess(response: Response<UResponse<CarAndStatus>>) {
                view?.updateDevice(response.body().data)
            }
        })

    }

    fun loadHistory(carId: String, sTime: String, eTime: String, z: Boolean) {
        val params = HttpParams().apply {
            put("carId", carId)
            put("mapType", MapTypeResolver.getMapType())
            // The z flag is sent unchanged as the filter parameter.
            put("filter", z)
            put("startTime", sTime)
            put("endTime", eTime)
        }
        obtainModel().getWithParams(ApiUrls.instance.historyQuery, params,
            object : JsonCallback<UResponse<List<History>>>() {

                override fun onError(response: Response<UResponse<List<History>>>) {
                    super.onError(response)
                    view?.onTrackDataError()
                }

                override fun onSuccess(response: Response<UResponse<List<History>>>) {
                    // The body is cast through UResponse<*> and its data is cast to List<History>
                    // without a check. A list holding the wrong element type would therefore fail
                    // only later, where its items are read.
                    view?.onTrackDataLoaded(((response.body()) as UResponse<*>).data as List<History>)
                }
            })
    }

    fun loadLastPoint(carId: String) {
        val params = HttpParams().apply {
            put("carId", carId)
        }
        obtainModel().getWithParams(ApiUrls.instance.lastPoint, params, object : JsonCallback<UResponse<CarLastPoint>>() {
            override fun onError(response: Response<UResponse<CarLastPoint>>) {
                super.onError(response)
                // On failure resetTimeView is called, so the time display does not keep its
                // previous value.
                view?.resetTimeView()
            }

            override fun onSuccess(response: Response<UResponse<CarLastPoint>>) {
                view?.onLastPointLoaded(response.body().data)
            }
        })
    }

    fun loadMapCars(mapType: Int) {
        val httpParams = HttpParams()
        httpParams.put("mapType", mapType)
        // This loads the user's point-of-interest groups for the given mapType, not car data.
        // Success goes to addPoi and failure to onNoTrackDataHook.
        obtainModel().getWithParams(
            ApiUrls.instance.placeGroupByUser,
            httpParams,
            object : JsonCallback<UResponse<List<PointInterestGroup>>>() {
                override fun onError(response: Response<UResponse<List<PointInterestGroup>>>) {
                    super.onError(response)
                    view?.onNoTrackDataHook()
                }

                override fun onSuccess(response: Response<UResponse<List<PointInterestGroup>>>) {
                    view?.addPoi(((response.body()) as UResponse<*>).data as List<PointInterestGroup>)
                }
            })
    }

    /**
     * marker and position are passed into both callbacks, so the view can tell which stop a reply
     * belongs to even if several lookups are in flight.
     */
    fun loadMarkerAddress(history: History, marker: Marker, position: Int) {
        AddressResolver.resolveAddress(
            history.lat, history.lon,
            history.latc, history.lonc,
            history.carId,
            object : AddressResolver.GeocodeCallback {
                override fun onSuccess(address: String) {
                    view?.onStopClickWithAddress(history, marker, position, address)
                }

                override fun onFail() {
                    view?.onStopClickNoData(history, marker, position)
                }
            })
    }

    override fun getModel(): BaseModel {
        return BaseModel()
    }
}
