package com.valrevan.immediateposition.presenter.customer

import android.os.Message
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.data.entity.SimpleUResponse
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.dealer.DealerPlatfromInfo
import com.valrevan.immediateposition.data.entity.dealer.customer.DealerCustomerBalance
import com.valrevan.immediateposition.data.entity.me.CustomerProfileData
import com.valrevan.immediateposition.data.entity.me.PersonInfoSubBean
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.ui.activity.me.customermanagement.CustomerSubActivity
import network.http.request.model.ApiResponse
import network.http.request.model.RequestParams

// msg.what: 1 = person info, 2 = balance, 3 = platform info, 4 = profile
class CustomerSubPresenter : BasePresenter<CustomerSubActivity, BaseModel>() {
    override fun getModel(): BaseModel {
        return BaseModel()
    }

    fun releaseModel() {
        model2.release()
    }

    fun changePassword(
        type: Int,
        id: Int,
        password: String
    ) {
        val params = RequestParams()
        params.putInt("type", type)
        params.putInt("id", id)
        params.putString("password", password)
        model2.doPost(ApiUrls.resetPassword, params, object :
            JsonCallback<UResponse<String?>?>() {
            override fun onError(response: ApiResponse<UResponse<String?>?>?) {
                super.onError(response)
                CustomerSubPresenter.getActivity(this@CustomerSubPresenter)
                    ?.showResetPasswordResult(false)
            }

            override fun onSuccess(response: ApiResponse<UResponse<String?>?>?) {
                CustomerSubPresenter.getActivity(this@CustomerSubPresenter)
                    ?.showResetPasswordResult(true)
            }
        })
    }

    fun removeCustomer(userId: Int) {
        val params = RequestParams()
        params.putInt("userId", userId)
        model2.doPost(ApiUrls.deleteUser, params, object :
            JsonCallback<SimpleUResponse>() {
            override fun onError(response: ApiResponse<SimpleUResponse>) {
                CustomerSubPresenter.getActivity(this@CustomerSubPresenter)
                    ?.handleDeleteResult(false, response.code())
            }

            override fun onSuccess(response: ApiResponse<SimpleUResponse>) {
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
        val params: MutableMap<String, String> = LinkedHashMap()
        params["userId"] = userId.toString()
        params["head"] = "1"
        model2.doGet(buildUrl(ApiUrls.userInfo, params), object : JsonCallback<UResponse<PersonInfoSubBean?>>() {
            override fun onSuccess(response: ApiResponse<UResponse<PersonInfoSubBean?>>) {
                val msg = Message.obtain()
                msg.what = 1
                msg.obj = response.body().data
                CustomerSubPresenter.getActivity(this@CustomerSubPresenter)?.handleMessage(msg)
            }
        })
    }

    fun loadPlatformInfo(targetUserId: Int) {
        val params = RequestParams()
        params.putInt("targetUserId", targetUserId)
        model2.doPost(ApiUrls.webPlatformInfo, params, object :
            JsonCallback<UResponse<DealerPlatfromInfo?>>() {
            override fun onSuccess(response: ApiResponse<UResponse<DealerPlatfromInfo?>>?) {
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
        params.putInt("userId", userId)
        model2.doPost(ApiUrls.userPointByUserId, params, object :
            JsonCallback<UResponse<DealerCustomerBalance?>>() {
            override fun onSuccess(response: ApiResponse<UResponse<DealerCustomerBalance?>>?) {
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
        model2.doGet(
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
        private fun getActivity(presenter: CustomerSubPresenter): CustomerSubActivity? {
            return presenter.view
        }
    }
}
