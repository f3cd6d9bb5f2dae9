/*
 * Runs the vehicle lookups behind SearchCarActivity. loadCarNumber asks the device overview
 * endpoint for a user's car numbers, and searchCars queries vehicles with their status. Both build
 * HttpParams, send them through the model's getWithParams and hand the parsed data to a view
 * method. release cancels requests held by the model.
 */
package com.valrevan.immediateposition.f.search

import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.core.base.BasePresenter
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.user.CarNumberByName
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.ui.activity.list.SearchCarActivity

class SearchCarPresenter : com.cyriro.mvp.BasePresenter<SearchCarActivity, BasePresenter>() {

    /**
     * 获取用户车牌号
     */
    fun loadCarNumber(selectedId: String) {
        val params = HttpParams()
        // The selected user's id is sent as userId, and the reply is parsed as a single
        // CarNumberByName.
        params.put("userId", selectedId)

        model.getWithParams(ApiUrls.getDeviceOverview(), params, object : JsonCallback<UResponse<CarNumberByName>>() {
            override fun onSuccess(response: Response<UResponse<CarNumberByName>>) {
                view?.showCarNumber(response.body().data)
            }

            override fun onError(response: Response<UResponse<CarNumberByName>>?) {
                super.onError(response)
                // On failure the view gets showLoadError rather than any data.
                view?.showLoadError()
            }
        })

    }


    /**
     * 搜索车辆
     */
    fun searchCars(targetUserId: String, name: String, recursion: Boolean, mapType: Int, token: String) {
        val params = HttpParams()
        params.put("targetUserId", targetUserId)
        params.put("name", name)
        // recursion and mapType are put as a Boolean and an Int. Together with name and token they
        // all travel as request parameters.
        params.put("recursion", recursion)
        params.put("mapType", mapType)
        params.put("token", token)

        model.getWithParams(ApiUrls.getSearchCarWithStatus(), params, object : JsonCallback<UResponse<List<Device>>>() {
            override fun onSuccess(response: Response<UResponse<List<Device>>>?) {
                // A null response is ignored, so the view gets no call in that case.
                if (response != null) {
                    view?.showCars(response.body().data)
                }
            }

            override fun onError(response: Response<UResponse<List<Device>>>?) {
                super.onError(response)
                // The view gets an empty list on error, but only when a response object exists;
                // with a null response it hears nothing.
                if (response != null) {
                    view?.showCars(ArrayList())
                }
            }
        })
    }

    override fun getModel(): BasePresenter {
        return BasePresenter()
    }

    fun release() {
        model.cancel()
    }
}
