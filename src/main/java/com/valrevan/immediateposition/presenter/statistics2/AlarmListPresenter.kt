/*
 * Backs the alarm overview fragment. It fetches paged alarm details for a car, resolves the
 * address of a single alarm before opening its map, and builds the fixed option lists for the
 * alarm-type and date-range pickers. Every network or geocoding outcome ends in a view call;
 * failures pass empty or zero values. Times are padded to whole minutes as in the other statistics
 * presenters, but are converted with localToUtcString.
 */
package com.valrevan.immediateposition.presenter.statistics2

import android.content.res.Resources
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.common.util.date.DateUtils
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.alarmstatistics.AlarmList
import com.valrevan.immediateposition.data.entity.statistics.AlarmTypeBean
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.ui.fragment.runoverview.AlarmOverviewFragment

class AlarmListPresenter : BasePresenter<AlarmOverviewFragment, BaseModel>() {
    override fun getModel(): BaseModel {
        return BaseModel()
    }

    /**
     * 解析地理逆向地址
     *
     * @param bean
     */
    fun loadAddress(bean: AlarmList) {
        // Both coordinate pairs on the bean and its car id are handed to the resolver, and the
        // reply arrives through the callback.
        AddressResolver.resolveAddress(bean.lat, bean.lon, bean.latc, bean.lonc, bean.carId, object : AddressResolver.GeocodeCallback {
            override fun onSuccess(address: String) {
                view?.openAlarmMap(bean, address)
            }

            // A failed lookup still opens the map, using an empty address, so the view is opened
            // whether or not geocoding succeeds.
            override fun onFail() {
                view?.openAlarmMap(bean, "")
            }
        })
    }

    /**
     * 获取警报详情
     *
     */
    fun loadAlarmList(carId: String, alarmTypes: String, startTime: String, endTime: String, pageNo: Int) {
        // Unlike the rank presenter, parameters go through HttpParams and getWithParams rather
        // than a prebuilt URL; alarmTypes is passed through unchanged.
        val requestParams = HttpParams()
        requestParams.put("carId", carId)
        requestParams.put("alarmTypes", alarmTypes)
        // The start gets ":00" and the end gets ":59", so for example "09:00" to "09:10" covers
        // 09:00:00 through 09:10:59 before the UTC conversion.
        val newStartTime = startTime + ":00"
        requestParams.put("startTime", DateUtils.localToUtcString(newStartTime))

        val newEndTime = endTime + ":59"
        requestParams.put("endTime", DateUtils.localToUtcString(newEndTime))

        // The key is spelled "pageNO", the same as in the ACC statistics request.
        requestParams.put("pageNO", pageNo)
        obtainModel().getWithParams(ApiUrls.instance.getAlarmDetail(), requestParams, object : JsonCallback<UResponse<MutableList<AlarmList>>>() {
            override fun onSuccess(response: Response<UResponse<MutableList<AlarmList>>>) {
                // The total count comes from the response body next to the page of data, which
                // lets the view page through the results.
                view?.showAlarmList(response.body().total, response.body().data)
            }

            override fun onError(response: Response<UResponse<MutableList<AlarmList>>>) {
                super.onError(response)
                // On failure the view gets a total of 0 and an empty list, which clears the list.
                view?.showAlarmList(0, arrayListOf())
            }
        })
    }

    /**
     * 警报详情的类型选项
     *
     */
    fun buildAlarmTypes(resources: Resources): List<AlarmTypeBean> {
        // Each entry pairs the numeric type code sent to the server with its label. The list order
        // is the display order, not code order (0, 1, 3, 4, 10, 2, …), and code 0, labelled "all",
        // comes first.
        val list = arrayListOf<AlarmTypeBean>()
        list.add(AlarmTypeBean(0, resources.getString(R.string.all)))
        list.add(AlarmTypeBean(1, resources.getString(R.string.vibration_alarm)))
        list.add(AlarmTypeBean(3, resources.getString(R.string.low_power_alarm)))
        list.add(AlarmTypeBean(4, resources.getString(R.string.sos_alarm)))
        list.add(AlarmTypeBean(10, resources.getString(R.string.disassemble_alarm)))
        list.add(AlarmTypeBean(2, resources.getString(R.string.power_failure_alarm)))
        list.add(AlarmTypeBean(5, resources.getString(R.string.over_speed_alarm)))
        list.add(AlarmTypeBean(60, resources.getString(R.string.alarm_type1)))
        // 欠压报警
        list.add(AlarmTypeBean(55, resources.getString(R.string.pop_string_alarm_collection_undervoltage_alarm)))
        // 过压报警
        list.add(AlarmTypeBean(50, resources.getString(R.string.pop_string_alarm_collection_overpressure_alarm)))
        list.add(AlarmTypeBean(33, resources.getString(R.string.alarm_type2)))
        list.add(AlarmTypeBean(7, resources.getString(R.string.move_alarm)))
        list.add(AlarmTypeBean(25, resources.getString(R.string.alarm_type3)))
        list.add(AlarmTypeBean(30, resources.getString(R.string.alarm_type4)))
        list.add(AlarmTypeBean(26, resources.getString(R.string.alarm_type5)))
        list.add(AlarmTypeBean(27, resources.getString(R.string.alarm_type6)))
        list.add(AlarmTypeBean(45, resources.getString(R.string.low_temperature_alarm)))
        list.add(AlarmTypeBean(40, resources.getString(R.string.high_temperature_alarm)))
        list.add(AlarmTypeBean(21, resources.getString(R.string.alarm_type7)))
        list.add(AlarmTypeBean(31, resources.getString(R.string.alarm_type8)))
        list.add(AlarmTypeBean(32, resources.getString(R.string.alarm_type9)))
        return list
    }
    /**
     * 排序选项的文字
     *
     */
    fun buildRankOptions(resources: Resources): MutableList<String> {
        // The labels are returned in a fixed order: today, last 3 days, last 7 days, last 30 days.
        val list = arrayListOf<String>()
        list.add(resources.getString(R.string.today))
        list.add(resources.getString(R.string.nearly_3_days))
        list.add(resources.getString(R.string.nearly_7_days))
        list.add(resources.getString(R.string.nearly_30_days))
        return list
    }
}
