/*
 * Loads a user's total alarm count and the alarm ranking for a time window, and pushes both into
 * the rank activity. Both loaders pad minute-precision local times to seconds, convert them to UTC
 * and build a GET URL from a parameter map. Each request ends in a view call even on failure, with
 * 0 or an empty list.
 */
package com.valrevan.immediateposition.presenter.statistics2

import com.lzy.okgo.model.Response
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.common.util.date.DateUtils
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.statistics.AlarmCountRank as AlarmCountRankingBean
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.ui.activity.me.statistics.AlarmFrequencyRankActivity

/**
 * 获取警报数量及警报频率排行
 *
 */
class AlarmFrequencyRankPresenter : BasePresenter<AlarmFrequencyRankActivity, BaseModel>() {
    override fun getModel(): BaseModel {
        return BaseModel()
    }

    /**
     * 根据用户id & 时间获取总报警次数
     *
     */
    fun loadAlarmCount(userId: Int, startTime: String, endTime: String) {
        // LinkedHashMap keeps the parameters in insertion order when buildUrl turns them into the
        // query.
        val map = LinkedHashMap<String, String>()
        map["targetUserId"] = userId.toString()

        // The start is padded to the first second and the end to the last second of its minute, so
        // the range covers the whole end minute; for example "08:30" becomes "08:30:00" and
        // "17:45" becomes "17:45:59".
        val newStartTime = startTime + ":00"
        map["startTime"] = DateUtils.localToUTC(newStartTime)

        val newEndTime = endTime + ":59"
        map["endTime"] = DateUtils.localToUTC(newEndTime)

        obtainModel().get(buildUrl(ApiUrls.instance.getAlarmCount(), map), object : JsonCallback<UResponse<Int>>() {
            override fun onSuccess(response: Response<UResponse<Int>>) {
                view?.setAlarmCount(response.body().data)
            }

            // The default JsonCallback error handling still runs, then the count is reset to 0 so
            // that an earlier value is not left on screen.
            override fun onError(response: Response<UResponse<Int>>) {
                super.onError(response)
                view?.setAlarmCount(0)
            }
        })
    }

    /**
     * 获取某个时间段内的报警排名
     *
     */
    fun loadAlarmRank(userId: Int, startTime: String, endTime: String, rank: Int) {
        val map = LinkedHashMap<String, String>()
        map["targetUserId"] = userId.toString()

        val newStartTime = "$startTime:00"
        map["startTime"] = DateUtils.localToUTC(newStartTime)

        val newEndTime = "$endTime:59"
        map["endTime"] = DateUtils.localToUTC(newEndTime)

        // The rank value is sent as a string alongside the same UTC window used by loadAlarmCount.
        map["rank"] = rank.toString()

        obtainModel().get(buildUrl(ApiUrls.instance.getAlarmCountRank(), map), object : JsonCallback<UResponse<MutableList<AlarmCountRankingBean>>>() {
            override fun onSuccess(response: Response<UResponse<MutableList<AlarmCountRankingBean>>>) {
                view?.showRankings(response.body().data)
            }

            override fun onError(response: Response<UResponse<MutableList<AlarmCountRankingBean>>>) {
                super.onError(response)
                // An empty list clears the rankings on failure instead of leaving the previous
                // results.
                view?.showRankings(arrayListOf())
            }
        })
    }

    /**
     * Cancels whatever the model still has in flight for either loader.
     */
    fun cancelRequests() {
        obtainModel().cancel()
    }
}
