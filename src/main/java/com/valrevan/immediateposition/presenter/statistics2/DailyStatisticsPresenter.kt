package com.valrevan.immediateposition.presenter.statistics2

import b.a.a.j.b_2
import b.a.a.j.d_2
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.common.util.date.DateUtils
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.ui.fragment.runoverview.RunOverviewFragment

class DailyStatisticsPresenter : BasePresenter<RunOverviewFragment, BaseModel>() {
    override fun createModel(): BaseModel {
        return BaseModel()
    }

    fun loadDailyPage(userId: Int, startTime: String, endTime: String, pageNo: Int) {
        val params = b_2()
        params.c("userId", userId)
        params.f("startTime", DateUtils.localToUTC("$startTime:00"))
        params.f("endTime", DateUtils.localToUTC("$endTime:59"))
        params.c("pageNO", pageNo)
        model.post(ApiUrls.staOverview, params, object : JsonCallback<UResponse<*>>() {
            override fun onError(response: d_2<UResponse<*>>) {
                super.onError(response)
            }

            override fun onSuccess(response: d_2<UResponse<*>>) {
                view?.showDetails(response.body().data as List<Nothing>)
            }
        })
    }

    fun cancelRequests() {
        model.cancelAll()
    }

    fun loadDailyData() {
        val params = b_2()
        params.f("token", AddressResolver.getToken())
        model.post(ApiUrls.childStructure, params, object : JsonCallback<UResponse<*>>() {
            override fun onSuccess(response: d_2<UResponse<*>>?) {
                if (response != null) {
                    view?.setChildStructs(response.body().data as List<Nothing>)
                }
            }
        })
    }
}
