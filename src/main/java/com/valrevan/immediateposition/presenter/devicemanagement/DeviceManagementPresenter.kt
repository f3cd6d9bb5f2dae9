package com.valrevan.immediateposition.presenter.devicemanagement

import android.os.Message
import b.a.a.j.d_2
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.api.PosClient
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.ui.activity.me.devicemanagement.DeviceManagementActivity

class DeviceManagementPresenter : BasePresenter<DeviceManagementActivity, BaseModel>() {

    override fun getModel(): BaseModel {
        return BaseModel()
    }

    fun loadDevices(search: String?, pageSize: Int, pageIndex: Int) {
        val msg = Message.obtain()
        val map = mutableMapOf<String, String?>()

        if (search.isNullOrEmpty().not()) {
            map["search"] = search
        }
        map["token"] = PosClient.getCurrentToken()
        map["pageSize"] = pageSize.toString()
        map["pageIndex"] = pageIndex.toString()

        val finalUrl = jointGetUrlParam(ApiUrls.getSearchCarByNameOrImei(), map)

        getModel2().requestGet(finalUrl, object : JsonCallback<UResponse<Device.Data>>() {
            override fun onError(response: d_2<UResponse<Device.Data>>?) {
                msg.what = 2
                activity?.handleMessage(msg)
            }

            override fun onSuccess(response: d_2<UResponse<Device.Data>>?) {
                if (response != null) {
                    msg.what = 1
                    msg.obj = response.a().data
                    activity?.handleMessage(msg)
                } else {
                    msg.what = 2
                    activity?.handleMessage(msg)
                }
            }
        })
    }

    fun cancelRequests() {
        getModel2().cancelRequests()
    }
}
