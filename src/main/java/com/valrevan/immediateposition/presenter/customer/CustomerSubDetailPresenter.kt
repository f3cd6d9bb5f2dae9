/*
 * Saves edits to a customer by posting a JSON string built by the caller to the update endpoint.
 * It then tells CustomerSubDetailActivity through onUpdateFinished whether the call completed. The
 * view is found through the companion's getActivity, so no report is made when the presenter has
 * no view.
 */
package com.valrevan.immediateposition.presenter.customer

import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.core.base.BasePresenter as BaseModel
import com.valrevan.immediateposition.data.entity.SimpleUResponse
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.ui.activity.me.customermanagement.CustomerSubDetailActivity
import com.lzy.okgo.model.Response as ApiResponse

class CustomerSubDetailPresenter :
    BasePresenter<CustomerSubDetailActivity, BaseModel>() {

    override fun getModel(): BaseModel {
        return BaseModel()
    }

    override fun releaseModel() {
        obtainModel().cancel()
    }

    /**
     * The json is sent exactly as given, and any onSuccess counts as saved without the
     * SimpleUResponse body being read.
     */
    fun saveCustomer(json: String) {
        obtainModel().postJson(
            ApiUrls.updateUser,
            json,
            object :
                JsonCallback<SimpleUResponse?>() {
                override fun onError(
                    response: ApiResponse<SimpleUResponse?>
                ) {
                    // super.onError runs before the view is told that the save failed.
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
        /**
         * Returns the view as nullable; both callbacks use ?. so a missing view receives nothing.
         */
        private fun getActivity(presenter: CustomerSubDetailPresenter): CustomerSubDetailActivity? {
            return presenter.view
        }
    }
}
