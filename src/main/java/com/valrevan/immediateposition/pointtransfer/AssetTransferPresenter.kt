package com.valrevan.immediateposition.pointtransfer

import b.a.a.j.b_2
import b.a.a.j.d_2
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.data.entity.SimpleUResponse
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.dealer.customer.DealerCustomerBalance
import com.valrevan.immediateposition.ui.activity.me.assetmanagement.AssetTransferActivity
import java.util.ArrayList

class AssetTransferPresenter : BasePresenter<AssetTransferActivity, com.valrevan.immediateposition.core.base.BasePresenter>() {
    override fun createModel(): com.valrevan.immediateposition.core.base.BasePresenter = com.valrevan.immediateposition.core.base.BasePresenter()

    fun submitTransfer(json: String) {
        getModel().h(ApiUrls.instance.pointTransfer, json, object : JsonCallback<SimpleUResponse>() {
            override fun c(response: d_2<SimpleUResponse>?) {
                if (response != null) {
                    view?.W0(response.a().resultCode, response.a().errCode, true)
                    view?.f0()
                }
            }

            override fun b(response: d_2<SimpleUResponse>?) {
                super.b(response)
                if (response != null) {
                    view?.W0(response.a().resultCode, response.a().errCode, false)
                    view?.f0()
                }
            }
        })
    }

    fun loadBalance() {
        val params = b_2()
        params.c("userId", AddressResolver.getUser().userId)
        getModel().f(ApiUrls.instance.userPointByUserId, params, object : JsonCallback<UResponse<DealerCustomerBalance>>() {
            override fun c(response: d_2<UResponse<DealerCustomerBalance>>?) {
                if (response != null) {
                    val data = response.a().data as DealerCustomerBalance
                    view?.V0(data)
                }
            }
        })
    }

    fun loadPointCards() {
        getModel().e(ApiUrls.instance.childStructure, object : JsonCallback<UResponse<*>>() {
            override fun c(response: d_2<UResponse<*>>?) {
                if (response != null) {
                    val data = response.a().data as ArrayList<*>
                    view?.U0(data)
                }
            }
        })
    }

    fun release() {
        getModel().a()
    }
}
