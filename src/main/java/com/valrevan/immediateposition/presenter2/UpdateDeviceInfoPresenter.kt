/*
 * Backs the screen that edits a device's details. It offers a fixed set of selectable vehicle
 * icons and sends the edited fields to the server. getDeviceLogos works locally and makes no
 * request, while updateCar issues one GET through the model and reports the outcome to the view.
 */
package com.valrevan.immediateposition.presenter2

import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.monitor.DeviceLogoEntity
import com.valrevan.immediateposition.ui.adapter.monitor.UpdateDeviceInfoActivity
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class UpdateDeviceInfoPresenter : BasePresenter<UpdateDeviceInfoActivity, BaseModel>() {
    fun release() {
        releaseModel()
    }

    fun getDeviceLogos(): List<DeviceLogoEntity> {
        // Each call builds a new list of 15 entries, each pairing an id with a mipmap drawable.
        // The ids run from 1 to 15 in list order, so an entry's index is its id minus one, for
        // example index 4 holds id 5.
        val list: MutableList<DeviceLogoEntity> = ArrayList<DeviceLogoEntity>()
        list.add(DeviceLogoEntity(1, R.mipmap.car4_icon))
        list.add(DeviceLogoEntity(2, R.mipmap.car_icon))
        list.add(DeviceLogoEntity(3, R.mipmap.car2_icon))
        list.add(DeviceLogoEntity(4, R.mipmap.car3_icon))
        list.add(DeviceLogoEntity(5, R.mipmap.bus_icon))
        list.add(DeviceLogoEntity(6, R.mipmap.truck_icon))
        list.add(DeviceLogoEntity(7, R.mipmap.ambulance_icon))
        list.add(DeviceLogoEntity(8, R.mipmap.suv_icon))
        list.add(DeviceLogoEntity(9, R.mipmap.boat_icon))
        list.add(DeviceLogoEntity(10, R.mipmap.plane_icon))
        list.add(DeviceLogoEntity(11, R.mipmap.train_icon))
        list.add(DeviceLogoEntity(12, R.mipmap.subway_icon))
        list.add(DeviceLogoEntity(13, R.mipmap.motorcycle_icon))
        list.add(DeviceLogoEntity(14, R.mipmap.bike_icon))
        list.add(DeviceLogoEntity(15, R.mipmap.bicycle_icon))
        return list
    }

    override fun getModel(): BaseModel {
        return BaseModel()
    }

    fun updateCar(httpParams: HttpParams) {

        // The caller builds all of the parameters; this method adds none and sends them as given.
        obtainModel().getWithParams(
            ApiUrls.instance.updateCar,
            httpParams,
            object : JsonCallback<UResponse<String?>?>() {
                override fun onError(response: Response<UResponse<String?>?>?) {
                    super.onError(response)
                    // showError runs after the base error handler.
                    view?.showError()
                }

                // The body is never read, so any response that reaches onSuccess leads to
                // showSuccessAndFinish, whatever its content.
                override fun onSuccess(response: Response<UResponse<String?>?>?) {
                    view?.showSuccessAndFinish()
                }
            })
    }
}
