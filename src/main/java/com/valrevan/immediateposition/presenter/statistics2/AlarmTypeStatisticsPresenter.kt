/*
 * Fetches two figures for AlarmTypeStatisticsActivity over one time range: the total alarm count
 * and the per-type breakdown. Both requests build the same ordered map of target user and
 * minute-precision start and end. The times are padded to :00 and :59 and passed through
 * DateUtils.localToUTC, and the URL from buildUrl is sent as a GET via the model. On failure,
 * after JsonCallback's own onError, the view gets a count of 0 or an empty type list.
 * cancelRequests stops anything still pending.
 */
package com.valrevan.immediateposition.presenter.statistics2

import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.common.util.date.DateUtils
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.statistics.AlarmOverviewAlarmTypeBean
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.ui.activity.me.statistics.AlarmTypeStatisticsActivity
import com.lzy.okgo.model.Response

class AlarmTypeStatisticsPresenter : BasePresenter<AlarmTypeStatisticsActivity, BaseModel>() {

    /**
     * Supplies the BaseModel that obtainModel() hands to both loaders.
     */
    override fun getModel(): BaseModel {
        return BaseModel()
    }

    fun loadAlarmAllCount(targetUserId: Int, startTime: String, endTime: String) {
        val params = linkedMapOf<String, String>()
        params["targetUserId"] = targetUserId.toString()
        params["startTime"] = DateUtils.localToUTC(startTime + ":00")
        // Appending :59 makes an end of 17:45 cover up to 17:45:59, so alarms in the last selected
        // minute are counted.
        params["endTime"] = DateUtils.localToUTC(endTime + ":59")

        obtainModel().get(buildUrl(ApiUrls.alarmCount, params), object : JsonCallback<UResponse<Int>>() {

            override fun onSuccess(response: Response<UResponse<Int>>) {
                view?.updateAlarmCount(response.body().data)
            }

            override fun onError(response: Response<UResponse<Int>>) {
                super.onError(response)
                // On error the view still receives a count, 0, after JsonCallback's error
                // handling.
                view?.updateAlarmCount(0)
            }
        })
    }

    /**
     * Uses the same endpoint and parameters as the fragment presenter's type overview, but the
     * data goes to showAlarmTypes.
     */
    fun loadAlarmTypeOverview(targetUserId: Int, startTime: String, endTime: String) {
        val params = linkedMapOf<String, String>()
        params["targetUserId"] = targetUserId.toString()
        params["startTime"] = DateUtils.localToUTC(startTime + ":00")
        params["endTime"] = DateUtils.localToUTC(endTime + ":59")
        obtainModel().get(buildUrl(ApiUrls.alarmTypeOverview, params), object : JsonCallback<UResponse<ArrayList<AlarmOverviewAlarmTypeBean>>>() {

            override fun onSuccess(response: Response<UResponse<ArrayList<AlarmOverviewAlarmTypeBean>>>) {
                view?.showAlarmTypes(response.body().data)
            }

            override fun onError(response: Response<UResponse<ArrayList<AlarmOverviewAlarmTypeBean>>>) {
                super.onError(response)
                view?.showAlarmTypes(arrayListOf())
            }
        })
    }

    fun cancelRequests() {
        obtainModel().cancel()
    }

}
