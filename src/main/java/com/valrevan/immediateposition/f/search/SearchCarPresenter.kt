package com.valrevan.immediateposition.f.search

import b.a.a.j.b_2
import b.a.a.j.d_2
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.core.base.BasePresenter
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.user.CarNumberByName
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.ui.activity.list.SearchCarActivity

class SearchCarPresenter : com.cyriro.mvp.BasePresenter<SearchCarActivity, BasePresenter>() {

    /**
     * 获取用户车牌号
     */
    fun loadCarNumber(selectedId: String) {
        val params = b_2()
        params.f("userId", selectedId)

        model.request(ApiUrls.Companion.getDeviceOverview(), params, object : JsonCallback<UResponse<CarNumberByName>>() {
            override fun onSuccess(response: d_2<UResponse<CarNumberByName>>) {
                view?.showCarNumber(response.a().data)
            }

            override fun onError(response: d_2<UResponse<CarNumberByName>>?) {
                super.onError(response)
                view?.showLoadError()
            }
        })

    }


    /**
     * 搜索车辆
     */
    fun searchCars(targetUserId: String, name: String, recursion: Boolean, mapType: Int, token: String) {
        val params = b_2()
        params.f("targetUserId", targetUserId)
        params.f("name", name)
        params.g("recursion", recursion)
        params.c("mapType", mapType)
        params.f("token", token)

        model.request(ApiUrls.Companion.getSearchCarWithStatus(), params, object : JsonCallback<Any>() {
            override fun onSuccess(response: d_2<Any>?) {
                if (response != null) {
                    view?.showCars((response as d_2<UResponse<List<Nothing>>>).a().data)
                }
            }

            override fun onError(response: d_2<Any>?) {
                super.onError(response)
                if (response != null) {
                    view?.showCars(ArrayList())
                }
            }
        })
    }

    override fun createModel(): BasePresenter {
        return BasePresenter()
    }

    fun release() {
        model.cancel()
    }
}
