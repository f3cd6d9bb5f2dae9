package com.valrevan.immediateposition.presenter.devicemanagement

import android.os.Message
import b.a.a.j.b_2
import b.a.a.j.d_2
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.api.PosClient
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.dealer.DealerCarModel
import com.valrevan.immediateposition.data.entity.dealer.RenewalResponseData
import com.valrevan.immediateposition.data.entity.dealer.customer.DealerCustomerBalance
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.impl.callback.MyException
import com.valrevan.immediateposition.storage.cache.UserCache
import com.valrevan.immediateposition.ui.activity.me.devicemanagement.BatchRenewalKotlinActivity

class BatchRenewalPresenter : BasePresenter<BatchRenewalKotlinActivity, BaseModel>() {

    override fun getModel(): BaseModel {
        return BaseModel()
    }

    /**
     * 加载客户账户信息
     */
    fun loadCustomerBalance() {
        val param = b_2()
        val customer = UserCache.instance()
        param.c(
            "userId",
            customer.extraId
        )
        getModel2().request(ApiUrls.getUserPointByUserId(), param, object : JsonCallback<UResponse<DealerCustomerBalance?>>() {
            override fun onSuccess(response: d_2<UResponse<DealerCustomerBalance?>>?) {
                if (response != null && response.a().data != null) {
                    val message = Message.obtain()
                    message.what = 1
                    message.obj = response.a().data
                    activity?.handleMessage(message)
                }
            }
        })
    }

    /**
     * 根据imeis批量查询设备续费信息
     * @param imeis String
     */
    fun queryRenewalByImeis(imeis: String, type: Int) {
        val param = b_2()
        param.f("imeis", imeis)

        getModel2().request(ApiUrls.getSearchByImeiBatch(), param, object : JsonCallback<UResponse<List<DealerCarModel>>>() {
            override fun onSuccess(response: d_2<UResponse<List<DealerCarModel>>>?) {
                when {
                    response == null -> {
                        activity?.showMessage(activity?.getString(2131821299))
                    }
                    else -> {
                        activity?.handleMessage(
                            Message.obtain().apply {
                                what = 3
                                obj = response.a().data
                            }
                        )
                    }
                }
            }
        })

    }

    /**
     * 批量续费
     */
    fun renewDevices(carIds: String, cardType: Int, what: Int) {
        val param = b_2()
        param.f("carIds", carIds)
        param.c("cardType", cardType)
        param.f("token", PosClient.getCurrentToken())
        getModel2().request(ApiUrls.getUseCardBatch(), param, object : JsonCallback<UResponse<RenewalResponseData>>() {
            override fun onSuccess(response: d_2<UResponse<RenewalResponseData>>?) {
                activity?.dismissLoading()
                if (response != null) {
                    val message = Message.obtain()
                    message.what = what
                    message.arg1 = response.a().resultCode
                    message.arg2 = response.a().errCode
                    message.obj = response.a().data
                    activity?.handleMessage(message)
                }
            }

            override fun onError(response: d_2<UResponse<RenewalResponseData>>?) {
                activity?.dismissLoading()
                if (response == null) {
                    activity?.showToast(activity?.getString(R.string.error_try_later))
                }
                if (response != null && response.d() is MyException) {
                    val exception = response.d() as MyException
                    activity?.handleMessage(
                        Message.obtain().apply {
                            this.what = 5
                            this.arg1 = exception.getCode()
                        }
                    )
                }

            }
        })
    }

    fun cancelRequests() {
        getModel2().cancelRequests()
    }
}
