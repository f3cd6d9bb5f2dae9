/*
 * Loads the data shown on the user's "mine" screen: balance, profile, overview figures, single-car
 * data, platform device counts and avatar. Each load method sends one GET through the model with a
 * JsonCallback. On success it hands the unwrapped data to the fragment when view is non-null, and
 * most of these methods drop a response whose data is null. release cancels the model's requests.
 */
package com.valrevan.immediateposition.presenter

import com.cyriro.mvp.BasePresenter
import com.lzy.okgo.model.Response
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.core.base.BasePresenter as BaseModel
import com.valrevan.immediateposition.storage.cache.UserCache
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.dealer.DealerPlatfromInfo
import com.valrevan.immediateposition.data.entity.dealer.customer.DealerCustomerBalance
import com.valrevan.immediateposition.data.entity.me.CustomerProfileData
import com.valrevan.immediateposition.data.entity.me.DealerDataOverviewBean
import com.valrevan.immediateposition.data.entity.me.SingleCarData
import com.valrevan.immediateposition.data.entity.user.AvatarRep
import com.valrevan.immediateposition.ui.fragment.MineFragment
import com.lzy.okgo.model.HttpParams as RequestParams

class MinePresenter : BasePresenter<MineFragment, BaseModel>() {

    //model == M
    override fun getModel(): BaseModel {
        return BaseModel()
    }

    fun release() {
        obtainModel().cancel()
    }

    /**
     * get the customer's balance
     */
    fun loadBalance() {
        val params: RequestParams = RequestParams()

        val userCache = UserCache.getInstance()
        // The balance is looked up by the extra id held in UserCache.
        params.put("userId", userCache.getExtraId())

        obtainModel().getWithParams(
            ApiUrls.userPointByUserId,
            params,
            object : JsonCallback<UResponse<DealerCustomerBalance>>() {
                override fun onSuccess(response: Response<UResponse<DealerCustomerBalance>>) {
                    // A null data field ends the callback silently, and the view keeps what it
                    // already shows.
                    val balance: DealerCustomerBalance = response.body().data ?: return

                    view?.showAssetCounts(balance)
                }
            }
        )
    }

    /**
     * load customer's structure
     */
    fun loadProfile() {
        obtainModel().get(ApiUrls.userOverviewBaseSub,
            object : JsonCallback<UResponse<CustomerProfileData>>() {
                override fun onSuccess(response: Response<UResponse<CustomerProfileData>>) {
                    val profile = response.body().data ?: return

                    view?.showCustomerProfile(profile)
                }
            })
    }

    /**
     * load customer's overview information
     */
    fun loadOverview() {
        obtainModel().get(ApiUrls.userDataOverview, object : JsonCallback<UResponse<DealerDataOverviewBean>>() {
            override fun onSuccess(response: Response<UResponse<DealerDataOverviewBean>>) {
                // Unlike the other loaders, this one passes data through even when it is null.
                view?.setDealerOverview(response.body().data)
            }

            override fun onError(response: Response<UResponse<DealerDataOverviewBean>>) {
                // On failure an empty bean is sent, so the view still receives an overview holding
                // the bean's default values.
                view?.setDealerOverview(DealerDataOverviewBean())
            }
        })
    }

    fun loadCarInfo(carId: String, startTime: String, endTime: String) {
        // A LinkedHashMap keeps the parameters in insertion order when buildUrl turns them into
        // the request URL. An empty carId is left out, while startTime and endTime are always
        // sent, even if empty. For example, carId "" with both times gives only startTime and
        // endTime.
        val params: LinkedHashMap<String, String> = LinkedHashMap()
        if (carId.isNotEmpty()) {
            params["carId"] = carId
        }

        params["startTime"] = startTime
        params["endTime"] = endTime

        val url = ApiUrls.singleCarPosition
        obtainModel().get(buildUrl(url, params), object : JsonCallback<UResponse<SingleCarData>>() {
            override fun onSuccess(response: Response<UResponse<SingleCarData>>?) {
                // Both a null response and a null body stop here, before body.data is read.
                if (response?.body() == null) return

                val body = response.body()

                if (body.data == null) return
                view?.showCarData(body.data)
            }

            override fun onError(response: Response<UResponse<SingleCarData>>) {
                super.onError(response)
            }
        })
    }

    /**
     * load customer's platform informatoin
     */
    fun loadPlatformInfo() {
        val params: RequestParams = RequestParams()

        obtainModel().getWithParams(ApiUrls.webPlatformInfo, params,
            object : JsonCallback<UResponse<DealerPlatfromInfo>>() {
                override fun onSuccess(response: Response<UResponse<DealerPlatfromInfo>>) {
                    // The params are empty, so the request carries no query values from here.
                    val info: DealerPlatfromInfo = response.body().data ?: return
                    view?.showDeviceCounts(info)
                }
            })
    }

    fun loadAvatar() {
        obtainModel().get(ApiUrls.imageInfo, object : JsonCallback<AvatarRep>(){
            override fun onSuccess(response: Response<AvatarRep>) {
                // AvatarRep is not wrapped in UResponse, so its body is passed to the view as it
                // is.
                view?.showAvatar(response.body())
            }

            override fun onError(response: Response<AvatarRep>) {
                super.onError(response)
            }
        })
    }


}
