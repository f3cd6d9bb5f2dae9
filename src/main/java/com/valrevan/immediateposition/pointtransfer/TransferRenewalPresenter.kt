/*
 * Backs the renewal-point transfer screen with the same three requests and message codes as
 * TransferImportPresenter: the balance as what=1, the child structure list as what=2, and the
 * transfer outcome as what=3 with resultCode in arg1. renewPoints calls the same transferUserPoint
 * endpoint with the same five parameters as transferPoints, so the only difference is that
 * TransferRenewalPointKotlinActivity receives the messages. release asks the model to cancel.
 */
package com.valrevan.immediateposition.pointtransfer

import android.os.Message
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.storage.cache.UserCache
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.custom.ChildStruc
import com.valrevan.immediateposition.data.entity.dealer.customer.DealerCustomerBalance
import com.valrevan.immediateposition.ui.activity.me.assetmanagement.TransferRenewalPointKotlinActivity

class TransferRenewalPresenter : BasePresenter<TransferRenewalPointKotlinActivity, com.valrevan.immediateposition.core.base.BasePresenter>() {

    override fun getModel(): com.valrevan.immediateposition.core.base.BasePresenter {
        return com.valrevan.immediateposition.core.base.BasePresenter()
    }

    fun loadBalance() {
        val params = HttpParams()
        // As on the import screen, the userId parameter is UserCache's extraId.
        params.put("userId", UserCache.getInstance().extraId)
        obtainModel().getWithParams(ApiUrls.userPointByUserId, params, object : JsonCallback<UResponse<DealerCustomerBalance>>() {
            override fun onSuccess(response: Response<UResponse<DealerCustomerBalance>>?) {

                response?.let {
                    // A null data field sends no message, so the view gets no what=1 and keeps
                    // what it last showed.
                    val balance = it.body().data ?: return@let
                    val msg = Message.obtain()
                    msg.what = 1
                    msg.obj = balance
                    view?.sendMessage(msg)
                }
            }
        })
    }

    fun loadCardList() {
        obtainModel().get(ApiUrls.childStructure, object : JsonCallback<UResponse<List<ChildStruc>>>() {
            override fun onSuccess(response: Response<UResponse<List<ChildStruc>>>?) {
                if (response != null) {
                    val msg = Message.obtain()
                    msg.what = 2
                    // The list goes into obj unchanged, and the view must cast it back to a list
                    // of ChildStruc.
                    msg.obj = response.body().data
                    view?.sendMessage(msg)
                }
            }
        })
    }

    /**
     * A null response in onSuccess and any onError both send what=404 with no arg1, so the view
     * cannot tell a missing response from a failed request.
     */
    fun renewPoints(targetUserId: Long, cardType: Int, count: Int, remark: String) {
        val params = HttpParams()
        params.put("targetUserId", targetUserId)
        params.put("cardType", cardType)
        params.put("count", count)
        params.put("remark", remark)
        params.put("token", AddressResolver.getToken())
        obtainModel().getWithParams(ApiUrls.transferUserPoint, params, object : JsonCallback<UResponse<String>>() {
            override fun onSuccess(response: Response<UResponse<String>>?) {
                if (response != null) {
                    val msg = Message.obtain()
                    msg.what = 3
                    // For example, a server resultCode of 0 reaches the view as arg1 = 0 under
                    // what=3, and the view alone decides what that code means.
                    msg.arg1 = response.body().resultCode
                    view?.sendMessage(msg)
                } else {
                    // 404 tells the view that the transfer failed
                    val msg = Message.obtain()
                    msg.what = 404
                    view?.sendMessage(msg)
                }
            }

            override fun onError(response: Response<UResponse<String>>?) {
                super.onError(response)
                val msg = Message.obtain()
                msg.what = 404
                view?.sendMessage(msg)
            }
        })
    }

    fun release() {
        obtainModel().cancel()
    }
}
