/*
 * Drives the asset transfer screen by fetching the user's point balance and the child structure
 * list, and by submitting a transfer as a JSON body. Results go to AssetTransferActivity through
 * its own view methods rather than through Android Messages. Every request goes through the model
 * from getModel, and each callback null-checks the view first, so a result that arrives after the
 * view has detached is dropped.
 */
package com.valrevan.immediateposition.pointtransfer

import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.data.entity.SimpleUResponse
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.custom.ChildStruc
import com.valrevan.immediateposition.data.entity.dealer.customer.DealerCustomerBalance
import com.valrevan.immediateposition.ui.activity.me.assetmanagement.AssetTransferActivity
import java.util.ArrayList

class AssetTransferPresenter : BasePresenter<AssetTransferActivity, com.valrevan.immediateposition.core.base.BasePresenter>() {
    override fun getModel(): com.valrevan.immediateposition.core.base.BasePresenter = com.valrevan.immediateposition.core.base.BasePresenter()

    /**
     * The JSON string is put as the raw request body. onTransferResult receives resultCode and
     * errCode plus true from onSuccess or false from onError, so the view can tell the two paths
     * apart even when the codes are equal.
     */
    fun submitTransfer(json: String) {
        obtainModel().putJson(ApiUrls.pointTransfer, json, object : JsonCallback<SimpleUResponse>() {
            override fun onSuccess(response: Response<SimpleUResponse>?) {
                if (response != null) {
                    view?.onTransferResult(response.body().resultCode, response.body().errCode, true)
                    view?.hideLoading()
                }
            }

            override fun onError(response: Response<SimpleUResponse>?) {
                super.onError(response)
                val body = response?.body()
                if (body != null) {
                    view?.onTransferResult(body.resultCode, body.errCode, false)
                }
                // This runs outside the body check, so the loading indicator is hidden on every
                // error, including one with no body.
                view?.hideLoading()
            }
        })
    }

    fun loadBalance() {
        val params = HttpParams()
        // The user id comes from AddressResolver's current user, whereas the transfer presenters
        // below read UserCache's extraId.
        params.put("userId", AddressResolver.getUser().userId)
        obtainModel().getWithParams(ApiUrls.userPointByUserId, params, object : JsonCallback<UResponse<DealerCustomerBalance>>() {
            override fun onSuccess(response: Response<UResponse<DealerCustomerBalance>>?) {
                if (response != null) {
                    // A null data field ends the callback without calling showBalance, so the
                    // balance already on screen stays as it was.
                    val data = response.body().data ?: return
                    view?.showBalance(data)
                }
            }
        })
    }

    fun loadPointCards() {
        obtainModel().get(ApiUrls.childStructure, object : JsonCallback<UResponse<List<ChildStruc>>>() {
            override fun onSuccess(response: Response<UResponse<List<ChildStruc>>>?) {
                if (response != null) {
                    val data = response.body().data as ArrayList<*>
                    view?.showChildStrucList(data)
                }
            }
        })
    }

    /**
     * This is the only place the presenter cancels anything. The load and submit methods start new
     * requests without stopping earlier ones.
     */
    fun release() {
        obtainModel().cancel()
    }
}
