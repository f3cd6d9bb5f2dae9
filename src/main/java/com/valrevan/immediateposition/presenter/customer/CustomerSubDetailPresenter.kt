package com.valrevan.immediateposition.presenter.customer

import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.data.entity.SimpleUResponse
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.ui.activity.me.customermanagement.CustomerSubDetailActivity
import network.http.request.model.ApiResponse

class CustomerSubDetailPresenter :
    BasePresenter<CustomerSubDetailActivity, BaseModel>() {

    override fun getModel(): BaseModel {
        return BaseModel()
    }

    fun releaseModel() {
        model2.release()
    }

    fun saveCustomer(json: String) {
        model2.doPostJson(
            ApiUrls.updateUser,
            json,
            object :
                JsonCallback<SimpleUResponse?>() {
                override fun onError(
                    response: ApiResponse<SimpleUResponse?>
                ) {
                    super.onError(response)
                    CustomerSubDetailPresenter.getActivity(this@CustomerSubDetailPresenter)
                        ?.onUpdateFinished(false)
                }

                override fun onSuccess(
                    response: ApiResponse<SimpleUResponse?>
                ) {
                    CustomerSubDetailPresenter.getActivity(this@CustomerSubDetailPresenter)
                        ?.onUpdateFinished(true)
                }
            })
    }

    companion object {
        private fun getActivity(presenter: CustomerSubDetailPresenter): CustomerSubDetailActivity? {
            return presenter.view
        }
    }
}
