/*
 * Moves customers to another account. It first loads the candidate targets from the
 * child-structure endpoint, then submits a batch transfer and reports the outcome to
 * TransferCustomerActivity. The target list arrives as a Message with what = 1 and the list in
 * obj, passed directly to handleMessage. The transfer result goes through onTransferResult with a
 * success flag and a code. The view comes from the companion's getActivity, so results are dropped
 * when it is null.
 */
package com.valrevan.immediateposition.presenter.customer

import android.os.Message
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.core.base.BasePresenter as BaseModel
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.custom.ChildStruc
import com.valrevan.immediateposition.data.entity.dealer.DealerBatch
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.ui.activity.me.customermanagement.TransferCustomerActivity
import com.lzy.okgo.model.Response as ApiResponse
import com.lzy.okgo.model.HttpParams as RequestParams

class TransferCustomerPresenter : BasePresenter<TransferCustomerActivity, BaseModel>() {
    override fun getModel(): BaseModel {
        return BaseModel()
    }

    override fun releaseModel() {
        obtainModel().cancel()
    }

    fun loadTransferTargets() {
        val params = RequestParams()
        // The token is read from AddressResolver when the call is made, not taken from the
        // activity.
        params.put("token", AddressResolver.token)
        obtainModel().getWithParams(ApiUrls.childStructure, params, object :
            JsonCallback<UResponse<List<ChildStruc>>>() {
            override fun onSuccess(response: ApiResponse<UResponse<List<ChildStruc>>>?) {
                // A null response sends nothing, while a present response forwards data even when
                // the list is null.
                if (response != null) {
                    val msg = Message.obtain()
                    msg.what = 1
                    msg.obj = response.body().data
                    TransferCustomerPresenter.getActivity(this@TransferCustomerPresenter)
                        ?.handleMessage(msg)
                }
            }
        })
    }

    /**
     * userIds and targetUserId are sent as the caller's strings, without parsing or checks.
     */
    fun transferCustomers(userIds: String, targetUserId: String) {
        val params = RequestParams()
        params.put("userIds", userIds)
        params.put("targetUserId", targetUserId)
        obtainModel().getWithParams(ApiUrls.transferUserBatch, params, object :
            JsonCallback<DealerBatch>() {
            override fun onError(response: ApiResponse<DealerBatch>) {
                // super.onError runs first, and the view then gets a failure together with the
                // response's code().
                super.onError(response)
                TransferCustomerPresenter.getActivity(this@TransferCustomerPresenter)
                    ?.onTransferResult(false, response.code())
            }

            override fun onSuccess(response: ApiResponse<DealerBatch>) {
                // ret 1 means the transfer succeeded and passes that 1 on. Any other ret, such as
                // 0, reports failure with the body's code.
                if (response.body().ret != 1) {
                    TransferCustomerPresenter.getActivity(this@TransferCustomerPresenter)
                        ?.onTransferResult(false, response.body().code)
                } else {
                    TransferCustomerPresenter.getActivity(this@TransferCustomerPresenter)
                        ?.onTransferResult(true, response.body().ret)
                }
            }
        })
    }

    companion object {
        /**
         * Returns the view as nullable; every callback uses ?. so a missing view receives nothing.
         */
        private fun getActivity(presenter: TransferCustomerPresenter): TransferCustomerActivity? {
            return presenter.view
        }
    }
}
