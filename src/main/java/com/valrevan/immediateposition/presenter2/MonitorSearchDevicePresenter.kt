package com.valrevan.immediateposition.presenter2

import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.user.CarNumberByName
import com.valrevan.immediateposition.ui.activity.monitor.MonitorSearchDeviceActivity
import b.a.a.j.b_2
import b.a.a.j.d_2

class MonitorSearchDevicePresenter : BasePresenter<MonitorSearchDeviceActivity, BaseModel>() {
    override fun createModel(): BaseModel = BaseModel()

    fun loadCarNumberByName(selectedId: String) {
        val params = b_2()
        params.f("userId", selectedId)
        getModel().request(ApiUrls.CAR_NUMBER_BY_NAME, params, object : JsonCallback<UResponse<CarNumberByName>>() {
            override fun c(response: d_2<UResponse<CarNumberByName>>) {
                activity?.showCarNumber(response.a().data)
            }

            override fun b(response: d_2<UResponse<CarNumberByName>>?) {
                super.b(response)
                activity?.onCarNumberFailed()
            }
        })
    }

    fun searchDevices(targetUserId: String, name: String, recursion: Boolean, mapType: Int, token: String) {
        val params = b_2()
        params.f("targetUserId", targetUserId)
        params.f("name", name)
        params.g("recursion", recursion)
        params.c("mapType", mapType)
        params.f("token", token)
        getModel().request(ApiUrls.SEARCH_DEVICE, params, object : JsonCallback<UResponse<*>>() {
            override fun c(response: d_2<UResponse<*>>?) {
                if (response != null) {
                    activity?.showSearchResult(response.a().data as List<*>)
                }
            }

            override fun b(response: d_2<UResponse<*>>?) {
                super.b(response)
                if (response != null) {
                    activity?.showSearchResult(ArrayList())
                }
            }
        })
    }

    fun cancelRequests() {
        getModel().cancelAll()
    }
}
