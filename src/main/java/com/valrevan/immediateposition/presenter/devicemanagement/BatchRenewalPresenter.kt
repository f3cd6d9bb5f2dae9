/*
 * Sends the batch renewal screen's three server requests and returns each result to the view as an
 * android.os.Message, whose what code the view uses to tell the results apart. The balance lookup
 * answers with what 1 and the IMEI lookup answers with what 3. A renewal answers with the caller's
 * own what code on success, or with 5 when the failure carries an ApiException. All requests go
 * through the model from obtainModel(), and every callback reaches the view through view?, so
 * nothing is delivered while view is null. cancelRequests() hands cancellation to the same model.
 */
package com.valrevan.immediateposition.presenter.devicemanagement

import android.os.Message
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.core.base.BasePresenter as BaseModel
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.dealer.DealerImeiQueryCarids as DealerCarModel
import com.valrevan.immediateposition.data.entity.dealer.RenewalResponseData
import com.valrevan.immediateposition.data.entity.dealer.customer.DealerCustomerBalance
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.net.http.ApiException as MyException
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
        val param = HttpParams()
        val customer = UserCache.getInstance()
        // The balance is looked up by the cached user's extraId, so the server must know this user
        // under that id.
        param.put(
            "userId",
            customer.extraId
        )
        // There is no onError override, so failures are handled only by JsonCallback's own
        // onError.
        obtainModel().getWithParams(ApiUrls.userPointByUserId, param, object : JsonCallback<UResponse<DealerCustomerBalance?>>() {
            override fun onSuccess(response: Response<UResponse<DealerCustomerBalance?>>?) {
                // The view hears only about a non-null balance; a null response or null data sends
                // no message, and the view keeps whatever it showed before.
                if (response != null && response.body().data != null) {
                    val message = Message.obtain()
                    message.what = 1
                    message.obj = response.body().data
                    view?.handleMessage(message)
                }
            }
        })
    }

    /**
     * 根据imeis批量查询设备续费信息
     * @param imeis String
     */
    fun queryRenewalByImeis(imeis: String, type: Int) {
        // The type argument is not sent; only the imeis string goes to the server.
        val param = HttpParams()
        param.put("imeis", imeis)

        obtainModel().getWithParams(ApiUrls.searchByImeiBatch, param, object : JsonCallback<UResponse<List<DealerCarModel>>>() {
            override fun onSuccess(response: Response<UResponse<List<DealerCarModel>>>?) {
                when {
                    // A null response is reported as an incorrect IMEI rather than as a network
                    // error.
                    response == null -> {
                        view?.showMessage(view?.getString(R.string.imei_is_incorrect))
                    }
                    else -> {
                        // Any non-null response is forwarded as what 3, even when its data is
                        // null, so the view's what 3 handler must accept a null list.
                        view?.handleMessage(
                            Message.obtain().apply {
                                what = 3
                                obj = response.body().data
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
        val param = HttpParams()
        param.put("carIds", carIds)
        param.put("cardType", cardType)
        // The renewal carries the token from AddressResolver as an explicit parameter, unlike the
        // two lookups above.
        param.put("token", AddressResolver.getToken())
        obtainModel().getWithParams(ApiUrls.useCardBatch, param, object : JsonCallback<UResponse<RenewalResponseData>>() {
            override fun onSuccess(response: Response<UResponse<RenewalResponseData>>?) {
                // The loading indicator is hidden before the null check, so it is dismissed even
                // when no message follows.
                view?.hideLoading()
                if (response != null) {
                    val message = Message.obtain()
                    // The caller picks what, so one view handler can tell different renewal
                    // actions apart. arg1 and arg2 carry the server's resultCode and errCode for
                    // the view to check.
                    message.what = what
                    message.arg1 = response.body().resultCode
                    message.arg2 = response.body().errCode
                    message.obj = response.body().data
                    view?.handleMessage(message)
                }
            }

            override fun onError(response: Response<UResponse<RenewalResponseData>>?) {
                view?.hideLoading()
                // This check and the one below are exact complements, so each error produces
                // either the generic toast or a what 5 message carrying errorCode, never both. For
                // example, a timeout without an ApiException shows the toast.
                if (response == null || response.exception !is MyException) {
                    view?.showToast(view?.getString(R.string.error_try_later))
                }
                if (response != null && response.exception is MyException) {
                    val exception = response.exception as MyException
                    view?.handleMessage(
                        Message.obtain().apply {
                            this.what = 5
                            this.arg1 = exception.errorCode
                        }
                    )
                }

            }
        })
    }

    /**
     * Call this when the view is torn down, so that pending renewals or lookups stop.
     */
    fun cancelRequests() {
        obtainModel().cancel()
    }
}
