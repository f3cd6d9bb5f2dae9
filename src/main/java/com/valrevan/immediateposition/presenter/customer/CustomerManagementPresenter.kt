package com.valrevan.immediateposition.presenter.customer

import android.os.Message
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.ui.activity.me.customermanagement.CustomerManagementActivity
import network.http.request.model.ApiResponse
import network.http.request.model.RequestParams

class CustomerManagementPresenter : BasePresenter<CustomerManagementActivity, BaseModel>() {
    override fun getModel(): BaseModel {
        return BaseModel()
    }

    fun releaseModel() {
        model2.release()
    }

    // msg.what: 1 = loaded (obj = data, arg1 = total), 2 = failed
    fun loadCustomers(pageNo: Int, pageSize: Int) {
        val msg = Message.obtain()
        val params = RequestParams()
        params.putInt("pageNO", pageNo)
        params.putInt("rowCount", pageSize)
        model2.doPost(ApiUrls.userByParentIdPage, params, object :
            JsonCallback<UResponse<Any?>>() {
            override fun onError(apiResponse: ApiResponse<UResponse<Any?>>?) {
                msg.what = 2
                CustomerManagementPresenter.getActivity(this@CustomerManagementPresenter)
                    ?.handleMessage(msg)
            }

            override fun onSuccess(apiResponse: ApiResponse<UResponse<Any?>>?) {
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

    fun searchCustomers(pageNo: Int, pageSize: Int, condition: String) {
        val msg = Message.obtain()
        val params = RequestParams()
        params.putInt("pageNO", pageNo)
        params.putInt("rowCount", pageSize)
        params.putString("condition", condition)
        model2.doPost(ApiUrls.searchByUserNameOrNamePage, params, object :
            JsonCallback<UResponse<Any?>>() {
            override fun onError(apiResponse: ApiResponse<UResponse<Any?>>?) {
                msg.what = 2
                CustomerManagementPresenter.getActivity(this@CustomerManagementPresenter)
                    ?.handleMessage(msg)
            }

            override fun onSuccess(apiResponse: ApiResponse<UResponse<Any?>>?) {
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
        private fun getActivity(presenter: CustomerManagementPresenter): CustomerManagementActivity? {
            return presenter.view
        }
    }
}
