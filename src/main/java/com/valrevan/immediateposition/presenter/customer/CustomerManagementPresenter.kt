/*
 * Fetches pages of customer records from the server, either the plain list or a list filtered by a
 * search string, and hands each outcome to CustomerManagementActivity as an android.os.Message
 * passed straight into its handleMessage. Both request methods build the same paging parameters
 * and issue a GET through the model from obtainModel(). They report through the companion's
 * getActivity lookup, so nothing is delivered while the presenter has no view.
 */
package com.valrevan.immediateposition.presenter.customer

import android.os.Message
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.core.base.BasePresenter as BaseModel
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.dealer.DealerSearchCustomer
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.ui.activity.me.customermanagement.CustomerManagementActivity
import com.lzy.okgo.model.Response as ApiResponse
import com.lzy.okgo.model.HttpParams as RequestParams

class CustomerManagementPresenter : BasePresenter<CustomerManagementActivity, BaseModel>() {
    /**
     * Builds a fresh model on each call; nothing in this class calls it directly, so the base
     * class decides when a model is created.
     */
    override fun getModel(): BaseModel {
        return BaseModel()
    }

    override fun releaseModel() {
        // Hands cancellation to the model returned by obtainModel() when the presenter releases
        // it.
        obtainModel().cancel()
    }

    // msg.what: 1 = loaded (obj = data, arg1 = total), 2 = failed
    fun loadCustomers(pageNo: Int, pageSize: Int) {
        // One Message is taken from the pool before the request and shared by both callbacks, each
        // of which sets what before delivering it.
        val msg = Message.obtain()
        val params = RequestParams()
        // The server's keys are pageNO and rowCount, so loadCustomers(2, 20) sends pageNO=2 and
        // rowCount=20.
        params.put("pageNO", pageNo)
        params.put("rowCount", pageSize)
        obtainModel().getWithParams(ApiUrls.userByParentIdPage, params, object :
            JsonCallback<UResponse<List<DealerSearchCustomer>>>() {
            override fun onError(apiResponse: ApiResponse<UResponse<List<DealerSearchCustomer>>>?) {
                msg.what = 2
                // handleMessage is called directly on the activity rather than posted to a
                // Handler, so it runs on the thread that delivers this callback.
                CustomerManagementPresenter.getActivity(this@CustomerManagementPresenter)
                    ?.handleMessage(msg)
            }

            override fun onSuccess(apiResponse: ApiResponse<UResponse<List<DealerSearchCustomer>>>?) {
                // A null response counts as a failure and is reported with what = 2, the same as
                // onError.
                if (apiResponse != null) {
                    msg.what = 1
                    msg.obj = apiResponse.body().data
                    // arg1 carries the total from the body, and obj carries the page list, so one
                    // message holds both.
                    msg.arg1 = apiResponse.body().total
                    CustomerManagementPresenter.getActivity(this@CustomerManagementPresenter)
                        ?.handleMessage(msg)
                } else {
                    msg.what = 2
                    CustomerManagementPresenter.getActivity(this@CustomerManagementPresenter)
                        ?.handleMessage(msg)
                }
            }
        })
    }

    /**
     * Same flow and message codes as loadCustomers, with condition added as a third query
     * parameter and a different endpoint; the message alone does not show which of the two
     * produced it.
     */
    fun searchCustomers(pageNo: Int, pageSize: Int, condition: String) {
        val msg = Message.obtain()
        val params = RequestParams()
        params.put("pageNO", pageNo)
        params.put("rowCount", pageSize)
        params.put("condition", condition)
        obtainModel().getWithParams(ApiUrls.searchByUserNameOrNamePage, params, object :
            JsonCallback<UResponse<List<DealerSearchCustomer>>>() {
            override fun onError(apiResponse: ApiResponse<UResponse<List<DealerSearchCustomer>>>?) {
                msg.what = 2
                CustomerManagementPresenter.getActivity(this@CustomerManagementPresenter)
                    ?.handleMessage(msg)
            }

            override fun onSuccess(apiResponse: ApiResponse<UResponse<List<DealerSearchCustomer>>>?) {
                if (apiResponse != null) {
                    msg.what = 1
                    msg.obj = apiResponse.body().data
                    msg.arg1 = apiResponse.body().total
                    CustomerManagementPresenter.getActivity(this@CustomerManagementPresenter)
                        ?.handleMessage(msg)
                } else {
                    msg.what = 2
                    CustomerManagementPresenter.getActivity(this@CustomerManagementPresenter)
                        ?.handleMessage(msg)
                }
            }
        })
    }

    companion object {
        /**
         * Returns the presenter's view as nullable; every caller uses ?. so a result that arrives
         * with no view attached is discarded.
         */
        private fun getActivity(presenter: CustomerManagementPresenter): CustomerManagementActivity? {
            return presenter.view
        }
    }
}
