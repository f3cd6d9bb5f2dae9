/*
 * Loads one page of the dealer's devices, optionally filtered by a search string, and reports to
 * the view through a Message. The query map is built in insertion order with the token and paging
 * values and turned into a URL by buildUrl. A plain GET then sends back what 1 with the device
 * list, or what 2 on an error or a null response. cancelRequests() asks the model to stop the
 * pending call.
 */
package com.valrevan.immediateposition.presenter.devicemanagement

import android.os.Message
import com.lzy.okgo.model.Response
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.core.base.BasePresenter as BaseModel
import com.valrevan.immediateposition.data.entity.dealer.DealerSearchDevice
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.ui.activity.me.devicemanagement.DeviceManagementActivity

class DeviceManagementPresenter : BasePresenter<DeviceManagementActivity, BaseModel>() {

    override fun getModel(): BaseModel {
        return BaseModel()
    }

    fun loadDevices(search: String?, pageSize: Int, pageIndex: Int) {
        val msg = Message.obtain()
        // A linked map keeps keys in the order search (if present), token, pageSize, pageIndex
        // when passed to buildUrl.
        val map = linkedMapOf<String, String?>()

        // Search is sent only when it is neither null nor empty: for example, null or an empty
        // string leaves it out, while "A12" adds search=A12.
        if (search.isNullOrEmpty().not()) {
            map["search"] = search
        }
        map["token"] = AddressResolver.getToken()
        map["pageSize"] = pageSize.toString()
        map["pageIndex"] = pageIndex.toString()

        val finalUrl = buildUrl(ApiUrls.searchCarByNameOrImei, map)

        // One Message, obtained before the request, is filled in by whichever callback runs, so
        // what is set only at that point.
        obtainModel().get(finalUrl, object : JsonCallback<UResponse<List<DealerSearchDevice>>>() {
            override fun onError(response: Response<UResponse<List<DealerSearchDevice>>>?) {
                msg.what = 2
                view?.handleMessage(msg)
            }

            override fun onSuccess(response: Response<UResponse<List<DealerSearchDevice>>>?) {
                // A null response counts as a failure and gives what 2, the same as onError, so
                // the view needs only one failure branch.
                if (response != null) {
                    msg.what = 1
                    msg.obj = response.body().data
                    view?.handleMessage(msg)
                } else {
                    msg.what = 2
                    view?.handleMessage(msg)
                }
            }
        })
    }

    fun cancelRequests() {
        obtainModel().cancel()
    }
}
