package com.valrevan.immediateposition.presenter2

import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.CarAndStatus
import com.valrevan.immediateposition.data.entity.message.MessageTypeResultBean
import com.valrevan.immediateposition.ui.activity.monitor.track.MoreDeviceInfoActivity
import b.a.a.j.b_2
import b.a.a.j.d_2
import java.util.LinkedHashMap

class MoreDeviceInfoPresenter : BasePresenter<MoreDeviceInfoActivity, BaseModel>() {
    override fun createModel(): BaseModel = BaseModel()

    fun loadUnreadCount(carId: String) {
        val params = LinkedHashMap<String, String>()
        params.put("carId", carId)
        getModel().requestByUrl(jointGetUrlParam(ApiUrls.UNREAD_COUNT, params), object : JsonCallback<UResponse<*>>() {
            override fun c(response: d_2<UResponse<*>>) {
                var sum = 0
                for (bean in response.a().data as List<MessageTypeResultBean.DataBean>) {
                    sum += bean.unReadCount
                }
                activity?.showUnreadCount(sum)
            }

            override fun b(response: d_2<UResponse<*>>) {
                super.b(response)
                activity?.showUnreadCount(0)
            }
        })
    }

    fun loadMessageTypes(carId: String) {
        val params = b_2()
        params.f("carId", carId)
        getModel().request(ApiUrls.MESSAGE_TYPES, params, object : JsonCallback<UResponse<*>>() {
            override fun c(response: d_2<UResponse<*>>) {
                activity?.showMessageTypes(response.a().data as List<*>)
            }

            override fun b(response: d_2<UResponse<*>>?) {
                super.b(response)
                activity?.onMessageTypesFailed()
            }
        })
    }

    fun loadCarAndStatus(carId: String, mapType: Int) {
        val params = b_2()
        params.f("carId", carId)
        params.c("mapType", mapType)
        getModel().request(ApiUrls.CAR_STATUS, params, object : JsonCallback<UResponse<CarAndStatus>>() {
            override fun c(response: d_2<UResponse<CarAndStatus>>) {
                activity?.showCarStatus(response.a().data)
            }

            override fun b(response: d_2<UResponse<CarAndStatus>>?) {
                super.b(response)
                activity?.onCarStatusFailed()
            }
        })
    }

    fun updateDeviceProfile(carId: String, name: String, lang: String, timeZone: Long, gpsInterval: Int, type: String) {
        val params = b_2()
        params.f("carId", carId)
        params.f("name", name)
        params.f("lang", lang)
        params.d("timeZone", timeZone)
        params.c("hours", gpsInterval)
        getModel().request(ApiUrls.DEVICE_PROFILE, params, object : JsonCallback<UResponse<String>>() {
            override fun c(response: d_2<UResponse<String>>) {
                activity?.onProfileUpdated(type, gpsInterval, response.a().data)
            }

            override fun b(response: d_2<UResponse<String>>) {
                super.b(response)
                activity?.onProfileUpdateFailed()
            }
        })
    }

    fun updateDeviceSetting(carId: String, type: Int, isOpen: Boolean, value: String) {
        val params = b_2()
        params.f("carId", carId)
        params.c("type", type)
        params.g("isOpen", isOpen)
        params.f("value", value)
        getModel().request(ApiUrls.DEVICE_SETTING, params, object : JsonCallback<UResponse<String>>() {
            override fun c(response: d_2<UResponse<String>>) {
                activity?.onSettingUpdated(type)
            }

            override fun b(response: d_2<UResponse<String>>) {
                super.b(response)
                activity?.onSettingFailed()
            }
        })
    }

    fun cancelRequests() {
        getModel().cancelAll()
    }
}
