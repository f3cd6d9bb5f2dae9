/*
 * Runs password reset and deletion for a single customer, and loads that customer's balance,
 * profile, personal details and platform details, each over its own GET request. Results go
 * straight to typed methods on CustomerManagementSubActivity rather than through Message codes.
 * The four loaders deliver only non-null data and do not override onError, while reset and delete
 * report a boolean outcome. Every callback finds the activity through the companion's getActivity,
 * so nothing is delivered when the presenter has no view.
 */
package com.valrevan.immediateposition.presenter.customer

import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.core.base.BasePresenter as BaseModel
import com.valrevan.immediateposition.data.entity.SimpleUResponse
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.dealer.DealerPlatfromInfo
import com.valrevan.immediateposition.data.entity.dealer.customer.DealerCustomerBalance
import com.valrevan.immediateposition.data.entity.me.CustomerProfileData
import com.valrevan.immediateposition.data.entity.me.PersonInfoSubBean
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.ui.activity.me.customermanagement.CustomerManagementSubActivity
import com.lzy.okgo.model.Response as ApiResponse
import com.lzy.okgo.model.HttpParams as RequestParams

class CustomerManagementSubPresenter :
    BasePresenter<CustomerManagementSubActivity, BaseModel>() {

    override fun getModel(): BaseModel {
        return BaseModel()
    }

    override fun releaseModel() {
        obtainModel().cancel()
    }

    /**
     * Sends type, id and password unchanged as query parameters to the reset endpoint.
     */
    fun changePassword(
        type: Int,
        id: Int,
        password: String
    ) {
        val params = RequestParams()
        params.put("type", type)
        params.put("id", id)
        params.put("password", password)
        obtainModel().getWithParams(ApiUrls.resetPassword, params, object :
            JsonCallback<UResponse<String>>() {
            override fun onError(response: ApiResponse<UResponse<String>>?) {
                // super.onError runs first; the view is then told that the reset failed.
                super.onError(response)
                CustomerManagementSubPresenter.getActivity(this@CustomerManagementSubPresenter)
                    ?.showResetResult(false)
            }

            override fun onSuccess(response: ApiResponse<UResponse<String>>?) {
                // Success means resultCode == 1, and the safe calls turn a null response or body
                // into false. For example, resultCode 0 is shown as a failed reset.
                CustomerManagementSubPresenter.getActivity(this@CustomerManagementSubPresenter)
                    ?.showResetResult(response?.body()?.resultCode == 1)
            }
        })
    }

    fun removeCustomer(userId: Int) {
        val params = RequestParams()
        params.put("userId", userId)
        obtainModel().getWithParams(ApiUrls.deleteUser, params, object :
            JsonCallback<SimpleUResponse>() {
            // On a transport error, the second argument is the response's code() rather than a
            // server errCode.
            override fun onError(response: ApiResponse<SimpleUResponse>) {
                CustomerManagementSubPresenter.getActivity(this@CustomerManagementSubPresenter)
                    ?.showDeleteResult(false, response.code())
            }

            override fun onSuccess(response: ApiResponse<SimpleUResponse>) {
                // resultCode 1 counts as deleted and passes that 1 on. Any other value, such as 0,
                // reports failure with the body's errCode.
                if (response.body().resultCode != 1) {
                    CustomerManagementSubPresenter.getActivity(this@CustomerManagementSubPresenter)
                        ?.showDeleteResult(false, response.body().errCode)
                } else {
                    CustomerManagementSubPresenter.getActivity(this@CustomerManagementSubPresenter)
                        ?.showDeleteResult(true, response.body().resultCode)
                }
            }
        })
    }

    fun loadBalance(userId: Int) {
        val params = RequestParams()
        params.put("userId", userId)
        obtainModel().getWithParams(ApiUrls.userPointByUserId, params, object :
            JsonCallback<UResponse<DealerCustomerBalance?>>() {
            override fun onSuccess(response: ApiResponse<UResponse<DealerCustomerBalance?>>?) {
                if (response != null) {
                    // A null data field ends the callback without touching the view, and so does a
                    // null response.
                    val data = response.body().data ?: return
                    CustomerManagementSubPresenter.getActivity(this@CustomerManagementSubPresenter)
                        ?.bindCustomerBalance(data)
                }
            }
        })
    }

    fun loadProfile(targetUserId: Int) {
        // The query string is built by hand rather than with RequestParams; targetUserId 42 gives
        // userOverviewBaseSub + "?targetUserId=42".
        obtainModel().get(
            ApiUrls.userOverviewBaseSub + "?targetUserId=" + targetUserId,
            object : JsonCallback<UResponse<CustomerProfileData?>>() {
                override fun onSuccess(response: ApiResponse<UResponse<CustomerProfileData?>>?) {
                    if (response != null) {
                        val profile = response.body().data ?: return
                        CustomerManagementSubPresenter.getActivity(
                            this@CustomerManagementSubPresenter
                        )?.showCustomerProfile(profile)
                    }
                }
            })
    }

    fun loadPersonInfo(userId: Int) {
        // LinkedHashMap keeps userId ahead of head in iteration order for buildUrl, whose result
        // becomes the GET URL.
        val params = LinkedHashMap<String, String>()
        params["userId"] = userId.toString()
        params["head"] = "1"
        obtainModel().get(buildUrl(ApiUrls.userInfo, params), object : JsonCallback<UResponse<PersonInfoSubBean?>>() {
            // Unlike the other loaders, this response parameter is non-null, so only a null data
            // field stops delivery.
            override fun onSuccess(response: ApiResponse<UResponse<PersonInfoSubBean?>>) {
                val data = response.body().data ?: return
                CustomerManagementSubPresenter.getActivity(this@CustomerManagementSubPresenter)
                    ?.bindPersonInfo(data)
            }
        })
    }

    fun loadPlatformInfo(targetUserId: Int) {
        val params = RequestParams()
        // targetUserId goes through RequestParams here, while loadProfile puts the same key into
        // the URL directly.
        params.put("targetUserId", targetUserId)
        obtainModel().getWithParams(ApiUrls.webPlatformInfo, params, object :
            JsonCallback<UResponse<DealerPlatfromInfo?>>() {
            override fun onSuccess(response: ApiResponse<UResponse<DealerPlatfromInfo?>>?) {
                if (response != null) {
                    val data = response.body().data ?: return
                    CustomerManagementSubPresenter.getActivity(this@CustomerManagementSubPresenter)
                        ?.bindPlatformInfo(data)
                }
            }
        })
    }

    companion object {
        /**
         * Returns the view as nullable; callers use ?. so a result is dropped when no view is
         * attached.
         */
        private fun getActivity(presenter: CustomerManagementSubPresenter): CustomerManagementSubActivity? {
            return presenter.view
        }
    }
}
