package com.valrevan.immediateposition.pointtransfer

import android.os.Message
import b.a.a.j.b_2
import b.a.a.j.d_2
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.storage.cache.UserCache
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.dealer.customer.DealerCustomerBalance
import com.valrevan.immediateposition.ui.activity.me.assetmanagement.TransferImportPointKotlinActivity

class TransferImportPresenter : BasePresenter<TransferImportPointKotlinActivity, com.valrevan.immediateposition.core.base.BasePresenter>() {

    override fun createModel(): com.valrevan.immediateposition.core.base.BasePresenter {
        return com.valrevan.immediateposition.core.base.BasePresenter()
    }

    fun loadBalance() {
        val params = b_2()
        params.c("userId", UserCache.instance().extraId)
        getModel().f(ApiUrls.instance.userPointByUserId, params, object : JsonCallback<UResponse<DealerCustomerBalance>>() {
            override fun c(response: d_2<UResponse<DealerCustomerBalance>>?) {

                response?.let {
                    val balance = it.a().data
                    val msg = Message.obtain()
                    msg.what = 1
                    msg.obj = balance
                    view?.m0(msg)
                }
            }
        })
    }

    fun loadCardList() {
        getModel().e(ApiUrls.instance.childStructure, object : JsonCallback<UResponse<*>>() {
            override fun c(response: d_2<UResponse<*>>?) {
                if (response != null) {
                    val msg = Message.obtain()
                    msg.what = 2
                    msg.obj = response.a().data
                    view?.m0(msg)
                }
            }
        })
    }

    fun transferPoints(targetUserId: Long, cardType: Int, count: Int, remark: String) {
        val params = b_2()
        params.d("targetUserId", targetUserId)
        params.c("cardType", cardType)
        params.c("count", count)
        params.f("remark", remark)
        params.f("token", AddressResolver.getToken())
        getModel().f(ApiUrls.instance.transferUserPoint, params, object : JsonCallback<UResponse<String>>() {
            override fun c(response: d_2<UResponse<String>>?) {
                if (response != null) {
                    val msg = Message.obtain()
                    msg.what = 3
                    msg.arg1 = response.a().resultCode
                    view?.m0(msg)
                } else {
                    // 404 tells the view that the transfer failed
                    val msg = Message.obtain()
                    msg.what = 404
                    view?.m0(msg)
                }
            }

            override fun b(response: d_2<UResponse<String>>?) {
                super.b(response)
                val msg = Message.obtain()
                msg.what = 404
                view?.m0(msg)
            }
        })
    }

    fun release() {
        getModel().a()
    }
}
