package com.valrevan.immediateposition.presenter.statistics2

import b.a.a.j.d_2
import com.cyriro.presenter.BasePresenter
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.base.utils.date.DateUtils
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.statistics.AlarmCountRankingBean
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.ui.activity.me.statistics.AlarmFrequencyRankActivity

/**
 * 获取警报数量及警报频率排行
 *
 */
class AlarmFrequencyRankPresenter : BasePresenter<AlarmFrequencyRankActivity, BaseModel>() {
    override fun createModel(): BaseModel {
        return BaseModel()
    }

    /**
     * 根据用户id & 时间获取总报警次数
     *
     */
    fun loadAlarmCount(userId: Int, startTime: String, endTime: String) {
        val map = LinkedHashMap<String, String>()
        map["targetUserId"] = userId.toString()

        val newStartTime = startTime + ":00"
        map["startTime"] = DateUtils.localToUTC(newStartTime)

        val newEndTime = endTime + ":59"
        map["endTime"] = DateUtils.localToUTC(newEndTime)

        this.model.get(buildUrl(ApiUrls.instance.getAlarmCount(), map), object : JsonCallback<UResponse<Int>>() {
            override fun onSuccess(response: d_2<UResponse<Int>>) {
                view?.setAlarmCount(response.a().data)
            }

            override fun onError(response: d_2<UResponse<Int>>) {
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

        map["rank"] = rank.toString()

        this.model.get(buildUrl(ApiUrls.instance.getAlarmCountRank(), map), object : JsonCallback<UResponse<MutableList<AlarmCountRankingBean>>>() {
            override fun onSuccess(response: d_2<UResponse<MutableList<AlarmCountRankingBean>>>) {
                view?.showRankings(response.a().data)
            }

            override fun onError(response: d_2<UResponse<MutableList<AlarmCountRankingBean>>>) {
                super.onError(response)
                view?.showRankings(arrayListOf())
            }
        })
    }

    fun cancelRequests() {
        this.model.cancelAll()
    }
}
