/*
 * Loads speeding records and car details for SpeedingStatisticsActivity and hands both to the
 * activity's handleMessage as Message objects, not through typed view methods. The what field
 * tells them apart: 1 carries a page of SpeedingDetial records with the server's total count in
 * arg1, and 2 carries a CarInfo. Null responses are skipped, and nothing reaches the view once it
 * is detached.
 */
package com.valrevan.immediateposition.presenter.statistics2

import android.os.Message
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.map.MapTypeResolver
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.CarInfo
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.data.entity.statistics.SpeedingDetial
import com.valrevan.immediateposition.ui.activity.me.statistics.SpeedingStatisticsActivity

class SpeedingStatisticsPresenter : BasePresenter<SpeedingStatisticsActivity, BaseModel>() {
    override fun getModel(): BaseModel {
        return BaseModel()
    }

    fun loadCarInfo(carId: String) {
        obtainModel().get(ApiUrls.carInfo + "?carId=" + carId, object : JsonCallback<UResponse<CarInfo>>() {
            override fun onSuccess(response: Response<UResponse<CarInfo>>?) {
                if (response != null) {
                    // Message.obtain takes a message from Android's pool instead of allocating
                    // one; it is passed straight to handleMessage, not posted through a Handler.
                    val message = Message.obtain()
                    message.what = 2
                    message.obj = response.body().data
                    view?.handleMessage(message)
                }
            }
        })
    }

    fun loadSpeedingData(carId: String, startTime: String, endTime: String, pageNo: Int) {
        val params = HttpParams()
        params.put("carId", carId)
        params.put("startTime", startTime)
        params.put("endTime", endTime)
        params.put("pageNO", pageNo)
        // Page size is fixed at 20 rows, so together with the total in arg1 the view can work out
        // the page count, e.g. a total of 45 gives 3 pages.
        params.put("rowCount", 20)
        params.put("mapType", MapTypeResolver.getMapType())
        obtainModel().getWithParams(ApiUrls.overSpeedPosition, params, object : JsonCallback<UResponse<ArrayList<SpeedingDetial>>>() {
            override fun onSuccess(response: Response<UResponse<ArrayList<SpeedingDetial>>>?) {
                if (response != null) {
                    val message = Message.obtain()
                    message.what = 1
                    message.obj = response.body().data
                    message.arg1 = response.body().total
                    view?.handleMessage(message)
                }
            }
        })
    }

    fun cancelRequests() {
        obtainModel().cancel()
    }
}
