/*
 * Backs the more-device-info screen. It loads a car's unread alarm total, its alarm notification
 * types and its status, and it sends profile and setting changes, all as GET requests through the
 * presenter's model. Failed loads show a load error, failed writes show a set error, and a failed
 * unread count shows zero. The unread count builds its query into the URL with buildUrl, while the
 * other requests pass HttpParams. cancelRequests releases the model.
 */
package com.valrevan.immediateposition.presenter2

import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.CarAndStatus
import com.valrevan.immediateposition.data.entity.message.MessageTypeResultBean
import com.valrevan.immediateposition.ui.activity.monitor.track.MoreDeviceInfoActivity
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import java.util.LinkedHashMap
import com.valrevan.immediateposition.data.entity.alter.AlarmNotification

class MoreDeviceInfoPresenter : BasePresenter<MoreDeviceInfoActivity, BaseModel>() {
    override fun getModel(): BaseModel = BaseModel()

    fun loadUnreadCount(carId: String) {
        // A LinkedHashMap keeps insertion order, so the parameters are handed to buildUrl in the
        // order they are put.
        val params = LinkedHashMap<String, String>()
        params.put("carId", carId)
        obtainModel().get(buildUrl(ApiUrls.UNREAD_COUNT, params), object : JsonCallback<UResponse<List<MessageTypeResultBean.DataBean>>>() {
            override fun onSuccess(response: Response<UResponse<List<MessageTypeResultBean.DataBean>>>) {
                // Totals the unread counts across all message types. For counts 2, 0 and 5 the
                // view gets 7, and an empty list gives 0.
                var sum = 0
                for (bean in response.body().data as List<MessageTypeResultBean.DataBean>) {
                    sum += bean.unReadCount
                }
                view?.setUnreadAlarmCount(sum)
            }

            override fun onError(response: Response<UResponse<List<MessageTypeResultBean.DataBean>>>) {
                super.onError(response)
                // On failure the count is set to 0 rather than left unchanged.
                view?.setUnreadAlarmCount(0)
            }
        })
    }

    fun loadMessageTypes(carId: String) {
        val params = HttpParams()
        params.put("carId", carId)
        obtainModel().getWithParams(ApiUrls.MESSAGE_TYPES, params, object : JsonCallback<UResponse<List<AlarmNotification>>>() {
            override fun onSuccess(response: Response<UResponse<List<AlarmNotification>>>) {
                // The list is cast to non-null before it is passed to the view.
                view?.applyAlarmNotifications(response.body().data as List<AlarmNotification>)
            }

            override fun onError(response: Response<UResponse<List<AlarmNotification>>>?) {
                super.onError(response)
                view?.showLoadFailed()
            }
        })
    }

    fun loadCarAndStatus(carId: String, mapType: Int) {
        val params = HttpParams()
        params.put("carId", carId)
        params.put("mapType", mapType)
        obtainModel().getWithParams(ApiUrls.CAR_STATUS, params, object : JsonCallback<UResponse<CarAndStatus>>() {
            override fun onSuccess(response: Response<UResponse<CarAndStatus>>) {
                view?.bindCarData(response.body().data)
            }

            override fun onError(response: Response<UResponse<CarAndStatus>>?) {
                super.onError(response)
                view?.showLoadFailed()
            }
        })
    }

    /**
     * type is not sent to the server. It only goes back to the view, together with gpsInterval and
     * the string the server returns.
     */
    fun updateDeviceProfile(carId: String, name: String, lang: String, timeZone: Long, gpsInterval: Int, type: String) {
        val params = HttpParams()
        params.put("carId", carId)
        params.put("name", name)
        params.put("lang", lang)
        params.put("timeZone", timeZone)
        // gpsInterval is sent under the key hours, so an interval of 6 goes out as hours=6.
        params.put("hours", gpsInterval)
        obtainModel().getWithParams(ApiUrls.DEVICE_PROFILE, params, object : JsonCallback<UResponse<String>>() {
            override fun onSuccess(response: Response<UResponse<String>>) {
                view?.shareLink(type, gpsInterval, response.body().data)
            }

            override fun onError(response: Response<UResponse<String>>) {
                super.onError(response)
                view?.showSetFailed()
            }
        })
    }

    fun updateDeviceSetting(carId: String, type: Int, isOpen: Boolean, value: String) {
        val params = HttpParams()
        params.put("carId", carId)
        params.put("type", type)
        params.put("isOpen", isOpen)
        params.put("value", value)
        obtainModel().getWithParams(ApiUrls.DEVICE_SETTING, params, object : JsonCallback<UResponse<String>>() {
            override fun onSuccess(response: Response<UResponse<String>>) {
                // The response body is ignored. Success only tells the view to toggle the switch
                // for the type that was sent, so a request for type 3 toggles switch 3.
                view?.toggleAlarmSwitch(type)
            }

            override fun onError(response: Response<UResponse<String>>) {
                super.onError(response)
                view?.showSetFailed()
            }
        })
    }

    fun cancelRequests() {
        // Releases the model shared by all five requests above.
        releaseModel()
    }
}
