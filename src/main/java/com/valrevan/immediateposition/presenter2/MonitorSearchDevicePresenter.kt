/*
 * Serves the device search screen with two GET requests. One looks up car numbers for a chosen
 * user id, and the other searches for devices by name under a target user. Unlike the other
 * presenters here, these requests go through getModel(), which builds a new BaseModel on each
 * call, rather than through obtainModel(). A failed account lookup still opens the selected
 * device, and a failed search shows an empty list.
 */
package com.valrevan.immediateposition.presenter2

import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.user.CarNumberByName
import com.valrevan.immediateposition.ui.activity.monitor.MonitorSearchDeviceActivity
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class MonitorSearchDevicePresenter : BasePresenter<MonitorSearchDeviceActivity, BaseModel>() {
    override fun getModel(): BaseModel = BaseModel()

    fun loadCarNumberByName(selectedId: String) {
        val params = HttpParams()
        // The id chosen on screen is sent under the key userId.
        params.put("userId", selectedId)
        getModel().getWithParams(ApiUrls.CAR_NUMBER_BY_NAME, params, object : JsonCallback<UResponse<CarNumberByName>>() {
            override fun onSuccess(response: Response<UResponse<CarNumberByName>>) {
                view?.onSwitchAccount(response.body().data)
            }

            override fun onError(response: Response<UResponse<CarNumberByName>>?) {
                super.onError(response)
                // A failed lookup does not stop the flow: the view opens the selected device
                // without the account data.
                view?.openSelectedDevice()
            }
        })
    }

    /**
     * All five arguments go out as query parameters, including the token. recursion is sent as a
     * boolean flag.
     */
    fun searchDevices(targetUserId: String, name: String, recursion: Boolean, mapType: Int, token: String) {
        val params = HttpParams()
        params.put("targetUserId", targetUserId)
        params.put("name", name)
        params.put("recursion", recursion)
        params.put("mapType", mapType)
        params.put("token", token)
        getModel().getWithParams(ApiUrls.SEARCH_DEVICE, params, object : JsonCallback<UResponse<List<Device>>>() {
            override fun onSuccess(response: Response<UResponse<List<Device>>>?) {
                // A null response is ignored. A non-null one has its data cast to a non-null list
                // before display.
                if (response != null) {
                    view?.showDevices(response.body().data as List<Device>)
                }
            }

            override fun onError(response: Response<UResponse<List<Device>>>?) {
                super.onError(response)
                if (response != null) {
                    // A failed search with a response is shown as an empty result list, replacing
                    // whatever the view passed before.
                    view?.showDevices(ArrayList())
                }
            }
        })
    }

    fun cancelRequests() {
        getModel().cancel()
    }
}
