package com.valrevan.immediateposition.presenter.statistics2

import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.common.util.date.DateUtils
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.statistics.AlarmOverviewAlarmTypeBean
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.ui.fragment.runoverview.AlarmOverviewFragment2
import b.a.a.j.b_2
import b.a.a.j.d_2

/**
 * 报警主题统计 Presenter。
 */
class AlarmStatisticsFragmentPresenter : BasePresenter<AlarmOverviewFragment2, BaseModel>() {

    override fun createModel(): BaseModel {
        return BaseModel()
    }

    /**
     * 每日报警数量统计
     */
    fun loadAlarmCountByDay(targetUserId: Int, startTime: String, endTime: String) {
        val params = linkedMapOf<String, String>()
        params["targetUserId"] = targetUserId.toString()
        params["startTime"] = DateUtils.localToUTC(startTime + ":00")
        // 传入的时间只精确到分钟，这里补上秒
        params["endTime"] = DateUtils.localToUTC(endTime + ":59")

        model.get(jointGetUrlParam(ApiUrls.alarmCountByDay, params), object : JsonCallback<Any>() {

            override fun onSuccess(response: d_2<Any>) {
                val resp = view
                if (resp != null) {
                    val uResponse = response.a() as UResponse<*>
                    resp.showAlarmCountChart(uResponse.data as List<Nothing>)
                }
            }

            override fun onError(response: d_2<Any>) {
                super.onError(response)
                view?.showAlarmCountChart(arrayListOf())
            }
        })
    }

    /**
     * 车辆报警数量排行
     */
    fun loadAlarmCountRank(targetUserId: Int, startTime: String, endTime: String, rank: Int = 5) {
        val params = linkedMapOf<String, String>()
        params["targetUserId"] = targetUserId.toString()
        params["startTime"] = DateUtils.localToUTC(startTime + ":00")
        params["endTime"] = DateUtils.localToUTC(endTime + ":59")
        params["rank"] = rank.toString()
        model.get(jointGetUrlParam(ApiUrls.alarmCountRank, params), object : JsonCallback<Any>() {

            override fun onSuccess(response: d_2<Any>) {
                val resp = view
                if (resp != null) {
                    val uResponse = response.a() as UResponse<*>
                    resp.showAlarmRank(uResponse.data as List<Nothing>)
                }
            }

            override fun onError(response: d_2<Any>) {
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
        model.get(jointGetUrlParam(ApiUrls.alarmTypeOverview, params), object : JsonCallback<UResponse<ArrayList<AlarmOverviewAlarmTypeBean>>>() {

            override fun onSuccess(response: d_2<UResponse<ArrayList<AlarmOverviewAlarmTypeBean>>>) {
                val resp = view
                if (resp != null) {
                    resp.showAlarmTypePie(response.a().data)
                }
            }

            override fun onError(response: d_2<UResponse<ArrayList<AlarmOverviewAlarmTypeBean>>>) {
                super.onError(response)
                view?.showAlarmTypePie(arrayListOf())
            }
        })
    }

    /**
     * 下级集团和车辆列表
     */
    fun loadAlarmTypeList() {
        val params = b_2()
        params.f("token", AddressResolver.getToken())
        model.post(ApiUrls.childStructure, params, object : JsonCallback<Any>() {
            override fun onSuccess(response: d_2<Any>?) {
                if (response != null) {
                    view?.updateStructs((response.a() as UResponse<*>).data as List<Nothing>)
                }
            }
        })
    }

    fun cancelRequests() {
        model.cancelAll()
    }
}
