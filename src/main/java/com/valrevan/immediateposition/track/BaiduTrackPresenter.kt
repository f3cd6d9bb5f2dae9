/*
 * Drives the Baidu-map track screen with two GET requests whose mapType comes from the caller: one
 * fetches a car's combined car-and-status record and the other fetches point-of-interest groups.
 * Successful responses go straight to the activity's binding methods. The error paths run the base
 * callback's onError first and then tell the view.
 */
package com.valrevan.immediateposition.track

import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.CarAndStatus
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroup
import com.valrevan.immediateposition.ui.activity.monitor.track.BaiduTrackActivity

class BaiduTrackPresenter : BasePresenter<BaiduTrackActivity, BaseModel>() {

    override fun getModel(): BaseModel {
        return BaseModel()
    }

    fun loadCarStatus(carId: String, mapType: Int) {
        val param = HttpParams()
        param.put("carId", carId)
        param.put("mapType", mapType)
        obtainModel().getWithParams(ApiUrls.instance.carAndStatus, param,
            object : JsonCallback<UResponse<CarAndStatus>>() {
                // The response parameter is non-null here, and no resultCode check is made, so
                // data is bound whatever the server's result code.
                public override fun onSuccess(response: Response<UResponse<CarAndStatus>>) {
                    view?.bindCarData(response.body().data)
                }

                public override fun onError(response: Response<UResponse<CarAndStatus>>?) {
                    // The base handling runs before the view is told, so showFailed comes after
                    // it.
                    super.onError(response)
                    view?.showFailed()
                }
            })
    }

    fun loadCarList(mapType: Int) {
        val params = HttpParams()
        params.put("mapType", mapType)
        // Despite the method's name, this requests POI groups filtered by mapType, not cars.
        val url = ApiUrls.instance.placeGroupByMapType
        obtainModel().getWithParams(url, params, object : JsonCallback<UResponse<List<PointInterestGroup>>>() {
            public override fun onSuccess(response: Response<UResponse<List<PointInterestGroup>>>) {
                // The cast asserts that data is a List. The view receives the groups without any
                // result-code check.
                view?.showPoiGroups(response.body().data as List<PointInterestGroup>)
            }

            public override fun onError(response: Response<UResponse<List<PointInterestGroup>>>) {
                super.onError(response)
                // On failure the view is still signalled through onReady, so the screen can carry
                // on without groups.
                view?.onReady()
            }

        })
    }
}
