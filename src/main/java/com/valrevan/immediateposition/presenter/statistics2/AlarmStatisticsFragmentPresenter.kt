/*
 * Requests the alarm statistics shown by AlarmOverviewFragment2 and hands each result to one of
 * its show methods. Three loaders share one pattern. Each builds an insertion-ordered map of the
 * target user and a minute-precision start and end, padded to :00 and :59 and passed through
 * DateUtils.localToUTC. It turns the map into a URL with buildUrl and issues a GET through
 * obtainModel(). On success the response data goes to the view; on error JsonCallback's own
 * onError runs first and the view then receives an empty list. A fourth loader fetches the child
 * structure list using only the token, and cancelRequests stops pending calls through the model.
 */
package com.valrevan.immediateposition.presenter.statistics2

import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.common.util.date.DateUtils
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.statistics.AlarmOverviewAlarmTypeBean
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.data.entity.custom.ChildStruc
import com.valrevan.immediateposition.data.entity.statistics.AlarmCountRank
import com.valrevan.immediateposition.data.entity.statistics.AlarmCountByDay
import com.valrevan.immediateposition.ui.fragment.runoverview.AlarmOverviewFragment2
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

/**
 * 报警主题统计 Presenter。
 */
class AlarmStatisticsFragmentPresenter : BasePresenter<AlarmOverviewFragment2, BaseModel>() {

    /**
     * Supplies the BaseModel this presenter works with; every request below is sent through
     * obtainModel().
     */
    override fun getModel(): BaseModel {
        return BaseModel()
    }

    /**
     * 每日报警数量统计
     */
    fun loadAlarmCountByDay(targetUserId: Int, startTime: String, endTime: String) {
        // linkedMapOf keeps insertion order, so buildUrl receives targetUserId, startTime and
        // endTime in that order.
        val params = linkedMapOf<String, String>()
        params["targetUserId"] = targetUserId.toString()
        // With a start of 08:30 and an end of 17:45, the local range becomes 08:30:00 to 17:45:59
        // before localToUTC, so the whole final minute falls inside the query.
        params["startTime"] = DateUtils.localToUTC(startTime + ":00")
        // 传入的时间只精确到分钟，这里补上秒
        params["endTime"] = DateUtils.localToUTC(endTime + ":59")

        obtainModel().get(buildUrl(ApiUrls.alarmCountByDay, params), object : JsonCallback<UResponse<MutableList<AlarmCountByDay>>>() {

            override fun onSuccess(response: Response<UResponse<MutableList<AlarmCountByDay>>>) {
                view?.showAlarmCountChart(response.body().data)
            }

            override fun onError(response: Response<UResponse<MutableList<AlarmCountByDay>>>) {
                // super.onError runs before the fallback, so JsonCallback's error handling is
                // kept.
                super.onError(response)
                // After a failure showAlarmCountChart is still called, with an empty list instead
                // of server data.
                view?.showAlarmCountChart(arrayListOf())
            }
        })
    }

    /**
     * 车辆报警数量排行
     */
    fun loadAlarmCountRank(targetUserId: Int, startTime: String, endTime: String, rank: Int = 5) {
        // Uses the same parameters as the daily count, plus rank appended last; with the default
        // argument it is sent as 5.
        val params = linkedMapOf<String, String>()
        params["targetUserId"] = targetUserId.toString()
        params["startTime"] = DateUtils.localToUTC(startTime + ":00")
        params["endTime"] = DateUtils.localToUTC(endTime + ":59")
        params["rank"] = rank.toString()
        obtainModel().get(buildUrl(ApiUrls.alarmCountRank, params), object : JsonCallback<UResponse<MutableList<AlarmCountRank>>>() {

            override fun onSuccess(response: Response<UResponse<MutableList<AlarmCountRank>>>) {
                view?.showAlarmRank(response.body().data)
            }

            // As with the other loaders, the view receives an empty rank list on failure.
            override fun onError(response: Response<UResponse<MutableList<AlarmCountRank>>>) {
                super.onError(response)
                view?.showAlarmRank(arrayListOf())
            }
        })
    }

    /**
     * 报警类型概览
     */
    fun loadAlarmTypeOverview(targetUserId: Int, startTime: String, endTime: String) {
        val params = linkedMapOf<String, String>()
        params["targetUserId"] = targetUserId.toString()
        params["startTime"] = DateUtils.localToUTC(startTime + ":00")
        params["endTime"] = DateUtils.localToUTC(endTime + ":59")
        obtainModel().get(buildUrl(ApiUrls.alarmTypeOverview, params), object : JsonCallback<UResponse<ArrayList<AlarmOverviewAlarmTypeBean>>>() {

            override fun onSuccess(response: Response<UResponse<ArrayList<AlarmOverviewAlarmTypeBean>>>) {
                view?.showAlarmTypePie(response.body().data)
            }

            override fun onError(response: Response<UResponse<ArrayList<AlarmOverviewAlarmTypeBean>>>) {
                super.onError(response)
                view?.showAlarmTypePie(arrayListOf())
            }
        })
    }

    /**
     * 下级集团和车辆列表
     */
    fun loadAlarmTypeList() {
        // Unlike the loaders above, this request sends only the login token from AddressResolver,
        // as HttpParams through getWithParams, with no user id or time range.
        val params = HttpParams()
        params.put("token", AddressResolver.getToken())
        obtainModel().getWithParams(ApiUrls.childStructure, params, object : JsonCallback<UResponse<List<ChildStruc>>>() {
            // Only onSuccess is overridden, so updateStructs is not called when the request fails.
            override fun onSuccess(response: Response<UResponse<List<ChildStruc>>>?) {
                if (response != null) {
                    view?.updateStructs(response.body().data)
                }
            }
        })
    }

    /**
     * Delegates cancellation of this presenter's pending requests to the model.
     */
    fun cancelRequests() {
        obtainModel().cancel()
    }
}
