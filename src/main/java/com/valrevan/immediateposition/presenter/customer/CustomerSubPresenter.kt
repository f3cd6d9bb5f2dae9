/*
 * Loads one customer's personal info, balance, platform info and profile, and performs password
 * reset and deletion, reporting to CustomerSubActivity. The four loaders wrap each result in an
 * android.os.Message whose what code marks the kind of data, and call handleMessage directly.
 * Reset and delete use their own view methods instead. The endpoints and parameters match
 * CustomerManagementSubPresenter, but here a null data field is still forwarded as msg.obj. The
 * companion's getActivity supplies the view, and every delivery is skipped when it is null.
 */
package com.valrevan.immediateposition.presenter.customer

import android.os.Message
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
import com.valrevan.immediateposition.ui.activity.me.customermanagement.CustomerSubActivity
import com.lzy.okgo.model.Response as ApiResponse
import com.lzy.okgo.model.HttpParams as RequestParams

// msg.what: 1 = person info, 2 = balance, 3 = platform info, 4 = profile
class CustomerSubPresenter : BasePresenter<CustomerSubActivity, BaseModel>() {
    override fun getModel(): BaseModel {
        return BaseModel()
    }

    override fun releaseModel() {
        obtainModel().cancel()
    }

    /**
     * Sends type, id and password unchanged as query parameters; the callback type allows null at
     * the body level and at the data level.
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
            JsonCallback<UResponse<String?>?>() {
            override fun onError(response: ApiResponse<UResponse<String?>?>?) {
                // super.onError runs first; the view is then told that the reset failed.
                super.onError(response)
                CustomerSubPresenter.getActivity(this@CustomerSubPresenter)
                    ?.showResetPasswordResult(false)
            }

            override fun onSuccess(response: ApiResponse<UResponse<String?>?>?) {
                // Any onSuccess is shown as a successful reset; the body's resultCode is not read
                // here.
                CustomerSubPresenter.getActivity(this@CustomerSubPresenter)
                    ?.showResetPasswordResult(true)
            }
        })
    }

    fun removeCustomer(userId: Int) {
        val params = RequestParams()
        params.put("userId", userId)
        obtainModel().getWithParams(ApiUrls.deleteUser, params, object :
            JsonCallback<SimpleUResponse>() {
            override fun onError(response: ApiResponse<SimpleUResponse>) {
                // On a transport error, the second argument is the response's code() rather than a
                // server errCode.
                CustomerSubPresenter.getActivity(this@CustomerSubPresenter)
                    ?.handleDeleteResult(false, response.code())
            }

            override fun onSuccess(response: ApiResponse<SimpleUResponse>) {
                // resultCode 1 counts as deleted and passes that 1 on. Any other value, such as 0,
                // reports failure with the body's errCode.
                if (response.body().resultCode != 1) {
                    CustomerSubPresenter.getActivity(this@CustomerSubPresenter)
                        ?.handleDeleteResult(false, response.body().errCode)
                } else {
                    CustomerSubPresenter.getActivity(this@CustomerSubPresenter)
                        ?.handleDeleteResult(true, response.body().resultCode)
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
            override fun onSuccess(response: ApiResponse<UResponse<PersonInfoSubBean?>>) {
                // Each callback obtains its own Message. obj can be null when data is absent, so
                // handleMessage must accept a null obj for what = 1.
                val msg = Message.obtain()
                msg.what = 1
                msg.obj = response.body().data
                CustomerSubPresenter.getActivity(this@CustomerSubPresenter)?.handleMessage(msg)
            }
        })
    }

    fun loadPlatformInfo(targetUserId: Int) {
        val params = RequestParams()
        params.put("targetUserId", targetUserId)
        obtainModel().getWithParams(ApiUrls.webPlatformInfo, params, object :
            JsonCallback<UResponse<DealerPlatfromInfo?>>() {
            override fun onSuccess(response: ApiResponse<UResponse<DealerPlatfromInfo?>>?) {
                // A null response sends nothing, while a present response forwards data even when
                // that data is null.
                if (response != null) {
                    val msg = Message.obtain()
                    msg.what = 3
                    msg.obj = response.body().data
                    CustomerSubPresenter.getActivity(this@CustomerSubPresenter)
                        ?.handleMessage(msg)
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
                // As with platform info, only a null response is skipped, and a null balance still
                // reaches handleMessage as obj.
                if (response != null) {
                    val msg = Message.obtain()
                    msg.what = 2
                    msg.obj = response.body().data
                    CustomerSubPresenter.getActivity(this@CustomerSubPresenter)?.handleMessage(msg)
                }
            }
        })
    }

    fun loadProfile(targetUserId: Int) {
        // The query string is concatenated by hand; targetUserId 42 gives userOverviewBaseSub +
        // "?targetUserId=42".
        obtainModel().get(
            ApiUrls.userOverviewBaseSub + "?targetUserId=" + targetUserId,
            object : JsonCallback<UResponse<CustomerProfileData?>>() {
                override fun onSuccess(response: ApiResponse<UResponse<CustomerProfileData?>>?) {
                    if (response != null) {
                        val msg = Message.obtain()
                        msg.what = 4
                        msg.obj = response.body().data
                        CustomerSubPresenter.getActivity(this@CustomerSubPresenter)
                            ?.handleMessage(msg)
                    }
                }
            })
    }

    companion object {
        /**
         * Returns the view as nullable; callers use ?. so results are discarded when no view is
         * attached.
         */
        private fun getActivity(presenter: CustomerSubPresenter): CustomerSubActivity? {
            return presenter.view
        }
    }
}
