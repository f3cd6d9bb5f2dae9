package com.valrevan.immediateposition.presenter.statistics2

import android.content.res.Resources
import android.os.Message
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.CarInfo
import com.valrevan.immediateposition.data.entity.statistics.OilStatisticBean
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.ui.activity.me.statistics.OilStatisticsActivity
import b.a.a.j.d_2

class OilStatisticsPresenter : BasePresenter<OilStatisticsActivity, BaseModel>() {

    override fun createModel(): BaseModel {
        return BaseModel()
    }

    fun loadOilStatistics(links: LinkedHashMap<String, String>) {
        model.get(jointGetUrlParam(ApiUrls.staOil, links), object : JsonCallback<UResponse<OilStatisticBean>>() {
            override fun onSuccess(response: d_2<UResponse<OilStatisticBean>>) {
                if (view != null) {
                    view!!.setOilStatistics(response.a().data)
                }
            }

            override fun onError(response: d_2<UResponse<OilStatisticBean>>) {
                super.onError(response)
                if (view != null) {
                    view!!.setOilStatistics(null)
                }
            }
        })
    }

    fun loadCarInfo(carId: String) {
        model.get(ApiUrls.carInfo + "?carId=" + carId, object : JsonCallback<UResponse<CarInfo>>() {
            override fun onSuccess(response: d_2<UResponse<CarInfo>>?) {
                if (response != null) {
                    val msg = Message.obtain()
                    msg.what = 2
                    msg.obj = response.a().data
                    view?.handleMessage(msg)
                }
            }
        })
    }

    fun getTabTitles(resources: Resources): List<String> {
        val titles = mutableListOf<String>()
        titles.add(resources.getString(R.string.car_info))
        titles.add(resources.getString(R.string.oil_curve_1))
        titles.add(resources.getString(R.string.oil_refueling_record))
        return titles
    }

    fun cancelRequests() {
        model.cancelAll()
    }

}
