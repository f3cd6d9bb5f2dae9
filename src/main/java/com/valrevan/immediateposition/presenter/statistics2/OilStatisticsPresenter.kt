/*
 * Loads oil statistics and car info for OilStatisticsActivity and supplies the activity's tab
 * titles. The oil request takes a ready-made ordered parameter map from the caller and turns it
 * into the URL with buildUrl, so the caller decides every query parameter. Its result, or null on
 * error, goes to showStatistic. Car info reaches the view through handleMessage with what = 2, and
 * cancelRequests cancels pending calls through the model.
 */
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
import com.lzy.okgo.model.Response

class OilStatisticsPresenter : BasePresenter<OilStatisticsActivity, BaseModel>() {

    override fun getModel(): BaseModel {
        return BaseModel()
    }

    /**
     * links is a LinkedHashMap, so its entries reach buildUrl in the order the caller inserted
     * them; nothing is added here.
     */
    fun loadOilStatistics(links: LinkedHashMap<String, String>) {
        obtainModel().get(buildUrl(ApiUrls.staOil, links), object : JsonCallback<UResponse<OilStatisticBean>>() {
            override fun onSuccess(response: Response<UResponse<OilStatisticBean>>) {
                if (view != null) {
                    view!!.showStatistic(response.body().data)
                }
            }

            override fun onError(response: Response<UResponse<OilStatisticBean>>) {
                super.onError(response)
                if (view != null) {
                    // showStatistic receives null after an error, so it is called for both
                    // outcomes.
                    view!!.showStatistic(null)
                }
            }
        })
    }

    fun loadCarInfo(carId: String) {
        // carId is concatenated straight into the carInfo URL, the same way the other statistics
        // presenters build it.
        obtainModel().get(ApiUrls.carInfo + "?carId=" + carId, object : JsonCallback<UResponse<CarInfo>>() {
            override fun onSuccess(response: Response<UResponse<CarInfo>>?) {
                if (response != null) {
                    val msg = Message.obtain()
                    msg.what = 2
                    msg.obj = response.body().data
                    view?.handleMessage(msg)
                }
            }
        })
    }

    /**
     * Returns three titles from string resources in a fixed order: car_info, oil_curve_1,
     * oil_refueling_record; a new list is built on each call.
     */
    fun getTabTitles(resources: Resources): List<String> {
        val titles = mutableListOf<String>()
        titles.add(resources.getString(R.string.car_info))
        titles.add(resources.getString(R.string.oil_curve_1))
        titles.add(resources.getString(R.string.oil_refueling_record))
        return titles
    }

    fun cancelRequests() {
        obtainModel().cancel()
    }

}
