package com.valrevan.immediateposition.presenter.statistics2

import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.common.util.date.DateUtils
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.statistics.AlarmOverviewAlarmTypeBean
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.ui.activity.me.statistics.AlarmTypeStatisticsActivity
import b.a.a.j.d_2

class AlarmTypeStatisticsPresenter : BasePresenter<AlarmTypeStatisticsActivity, BaseModel>() {

    override fun createModel(): BaseModel {
        return BaseModel()
    }

    fun loadAlarmAllCount(targetUserId: Int, startTime: String, endTime: String) {
        val params = linkedMapOf<String, String>()
        params["targetUserId"] = targetUserId.toString()
        params["startTime"] = DateUtils.localToUTC(startTime + ":00")
        params["endTime"] = DateUtils.localToUTC(endTime + ":59")

        model.get(jointGetUrlParam(ApiUrls.alarmCount, params), object : JsonCallback<UResponse<Int>>() {

            override fun onSuccess(response: d_2<UResponse<Int>>) {
                val activity = view
                if (activity != null) {
                    activity.setAlarmAllCount(response.a().data)
                }
            }

            override fun onError(response: d_2<UResponse<Int>>) {
                super.onError(response)
                view?.setAlarmAllCount(0)
            }
        })
    }

    fun loadAlarmTypeOverview(targetUserId: Int, startTime: String, endTime: String) {
        val params = linkedMapOf<String, String>()
        params["targetUserId"] = targetUserId.toString()
        params["startTime"] = DateUtils.localToUTC(startTime + ":00")
        params["endTime"] = DateUtils.localToUTC(endTime + ":59")
        model.get(jointGetUrlParam(ApiUrls.alarmTypeOverview, params), object : JsonCallback<UResponse<ArrayList<AlarmOverviewAlarmTypeBean>>>() {

            override fun onSuccess(response: d_2<UResponse<ArrayList<AlarmOverviewAlarmTypeBean>>>) {
                val activity = view
                if (activity != null) {
                    activity.setAlarmTypeList(response.a().data)
                }
            }

            override fun onError(response: d_2<UResponse<ArrayList<AlarmOverviewAlarmTypeBean>>>) {
                super.onError(response)
                view?.setAlarmTypeList(arrayListOf())
            }
        })
    }

    fun cancelRequests() {
        model.cancelAll()
    }

}
