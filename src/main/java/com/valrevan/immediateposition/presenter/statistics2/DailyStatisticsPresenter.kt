/*
 * Loads data for a RunOverviewFragment through a freshly built BaseModel: one paged
 * overview-detail request bounded by a time range, and one child-structure request authorised by a
 * token. Each request runs asynchronously. Its JsonCallback passes the response body's data to the
 * view only if a view is still attached, so results that arrive after detach are dropped.
 */
package com.valrevan.immediateposition.presenter.statistics2

import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.common.util.date.DateUtils
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.data.entity.statistics.RunOverviewDetailBean
import com.valrevan.immediateposition.data.entity.custom.ChildStruc
import com.valrevan.immediateposition.ui.fragment.runoverview.RunOverviewFragment

class DailyStatisticsPresenter : BasePresenter<RunOverviewFragment, BaseModel>() {
    override fun getModel(): BaseModel {
        return BaseModel()
    }

    fun loadDailyPage(userId: Int, startTime: String, endTime: String, pageNo: Int) {
        val params = HttpParams()
        params.put("userId", userId)
        // Appending ":00" and ":59" turns minute-precision inputs into the first second of the
        // start minute and the last second of the end minute, so the end minute is included. Both
        // values then go through DateUtils.localToUTC before they are sent.
        params.put("startTime", DateUtils.localToUTC("$startTime:00"))
        params.put("endTime", DateUtils.localToUTC("$endTime:59"))
        params.put("pageNO", pageNo)
        obtainModel().getWithParams(ApiUrls.staOverview, params, object : JsonCallback<UResponse<List<RunOverviewDetailBean>>>() {
            override fun onError(response: Response<UResponse<List<RunOverviewDetailBean>>>) {
                super.onError(response)
            }

            override fun onSuccess(response: Response<UResponse<List<RunOverviewDetailBean>>>) {
                view?.showDetails(response.body().data)
            }
        })
    }

    fun cancelRequests() {
        obtainModel().cancel()
    }

    fun loadDailyData() {
        val params = HttpParams()
        params.put("token", AddressResolver.getToken())
        obtainModel().getWithParams(ApiUrls.childStructure, params, object : JsonCallback<UResponse<List<ChildStruc>>>() {
            override fun onSuccess(response: Response<UResponse<List<ChildStruc>>>?) {
                // This onSuccess takes a nullable Response, so a null response is skipped rather
                // than dereferenced.
                if (response != null) {
                    view?.setChildStructs(response.body().data)
                }
            }
        })
    }
}
