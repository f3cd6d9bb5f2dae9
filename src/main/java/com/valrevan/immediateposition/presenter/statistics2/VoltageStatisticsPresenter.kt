/*
 * Backs the voltage statistics screen by sending HTTP GET requests through the model returned by
 * obtainModel() and passing the parsed results to the activity. Car details and the
 * child-structure list go straight to dedicated view methods. Voltage history and the paged
 * per-car overview both go through the view's handleMessage, told apart by what (2 for history, 1
 * for the overview), and are delivered only when resultCode is 1. Calling release cancels requests
 * through the same model.
 */
package com.valrevan.immediateposition.presenter.statistics2

import android.os.Message
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.CarInfo
import com.valrevan.immediateposition.data.entity.custom.ChildStruc
import com.valrevan.immediateposition.data.entity.map.History
import com.valrevan.immediateposition.data.entity.statistics.CarVoltageOverview
import com.valrevan.immediateposition.map.MapTypeResolver
import com.valrevan.immediateposition.ui.activity.me.statistics.VoltageStatisticsActivity
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class VoltageStatisticsPresenter : BasePresenter<VoltageStatisticsActivity, BaseModel>() {
    /**
     * Sent as the rowCount parameter with every loadPagedRecords request, so page size stays fixed
     * while pageNo varies.
     */
    private val rowCount = 20

    override fun getModel(): BaseModel {
        return BaseModel()
    }

    fun release() {
        obtainModel().cancel()
    }

    fun loadCarInfo(carId: String) {
        // The query is built by string concatenation rather than HttpParams, so carId "42" yields
        // the car-info URL followed by "?carId=42".
        obtainModel().get(ApiUrls.instance.getCarInfo() + "?carId=" + carId,
            object : JsonCallback<UResponse<CarInfo>>() {
                public override fun onSuccess(response: Response<UResponse<CarInfo>>?) {
                    // A null response is dropped silently, and resultCode is not checked, so the
                    // body's data reaches the view whatever the code.
                    if (response == null) return
                    view?.showCarInfo(response.body().data)
                }
            })
    }

    fun loadCarList() {
        val param = HttpParams()
        param.put("token", AddressResolver.getToken())
        obtainModel().getWithParams(ApiUrls.childStructure, param,
            object : JsonCallback<UResponse<List<ChildStruc>>>() {
                override fun onSuccess(response: Response<UResponse<List<ChildStruc>>>?) {
                    if (response == null) return
                    // Any error or null response leaves the view without a callback.
                    view?.onDeviceListLoaded(response.body().data)
                }
            })
    }


    fun loadVoltageStatistics(carId: String, startTime: String, endTime: String) {
        val param = HttpParams()
        param.put("carId", carId)
        param.put("startTime", startTime)
        param.put("endTime", endTime)
        // History is always requested with filter set to false.
        param.put("filter", false)
        param.put("mapType", MapTypeResolver.getMapType())
        obtainModel().getWithParams(ApiUrls.instance.voltageHistory, param,
            object : JsonCallback<UResponse<ArrayList<History>>>() {
                // Failure only clears the loading indicator, so the view keeps whatever it showed
                // before.
                public override fun onError(response: Response<UResponse<ArrayList<History>>>?) {
                    view?.hideLoading()
                }

                public override fun onSuccess(response: Response<UResponse<ArrayList<History>>>?) {
                    // Runs before the null and resultCode checks, so every success callback clears
                    // the indicator even when nothing is delivered.
                    view?.hideLoading()
                    if (response == null) return
                    // Any other resultCode delivers nothing.
                    if (response.body().resultCode == 1) {
                        val msg = Message.obtain()
                        // 2 marks history data and 1 marks the overview. The activity's
                        // handleMessage must branch on these same values.
                        msg.what = 2
                        msg.obj = response.body().data
                        view?.handleMessage(msg)
                    }
                }
            })
    }

    /**
     * There is no onError override, so a failed page load produces no view callback.
     */
    fun loadPagedRecords(targetUserId: String, pageNo: Int) {
        val param = HttpParams()
        param.put("targetUserId", targetUserId)
        // The server key is spelled "pageNO", as sent here.
        param.put("pageNO", pageNo)
        param.put("rowCount", rowCount)
        param.put("mapType", MapTypeResolver.getMapType())
        obtainModel().getWithParams(ApiUrls.instance.voltageOverview, param,
            object : JsonCallback<UResponse<ArrayList<CarVoltageOverview>>>() {
                public override fun onSuccess(response: Response<UResponse<ArrayList<CarVoltageOverview>>>?) {
                    if (response == null) return
                    if (response.body().resultCode == 1) {
                        val msg = Message.obtain()
                        msg.what = 1
                        msg.obj = response.body().data
                        view?.handleMessage(msg)
                    }
                }
            })
    }
}
