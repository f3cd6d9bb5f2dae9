/*
 * Backs SearchUserActivity with two lookups. loadUser fetches one user's detail by id and returns
 * it to the view. searchUsers fetches one page of users that match a condition. On error the view
 * receives null or an empty list instead of data, so both methods report back on success and on
 * failure.
 */
package com.valrevan.immediateposition.f.search

import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.core.base.BasePresenter
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.user.CarNumberByName
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.data.entity.user.UserInformation
import com.valrevan.immediateposition.ui.activity.list.SearchUserActivity

class SearchUserPresenter : com.cyriro.mvp.BasePresenter<SearchUserActivity, BasePresenter>() {

    /**
     * 获取用户车牌号
     */
    fun loadUser(userId: String) {
        val params = HttpParams()
        params.put("userId", userId)

        // The detail is parsed as CarNumberByName and handed back unchanged as the selected user.
        model.getWithParams(ApiUrls.getUserDetailByUserId(), params, object : JsonCallback<UResponse<CarNumberByName>>() {
            override fun onSuccess(response: Response<UResponse<CarNumberByName>>) {
                view?.returnSelectedUser(response.body().data)
            }

            override fun onError(response: Response<UResponse<CarNumberByName>>?) {
                super.onError(response)
                // null marks a failed lookup, so returnSelectedUser must accept a missing user.
                view?.returnSelectedUser(null)
            }
        })

    }


    /**
     * 搜索用户
     */
    fun searchUsers(condition: String, pageNo: Int) {
        val params = HttpParams()
        // The key is spelled pageNO exactly, and renaming it changes what the request sends.
        params.put("pageNO", pageNo)
        params.put("condition", condition)

        model.getWithParams(ApiUrls.getSearchUserByPage(), params, object : JsonCallback<UResponse<List<UserInformation>>>() {
            override fun onSuccess(response: Response<UResponse<List<UserInformation>>>) {
                view?.showUsers(response.body().data)
            }

            override fun onError(response: Response<UResponse<List<UserInformation>>>) {
                super.onError(response)
                // An empty list is passed on failure, so showUsers never gets null from this path.
                view?.showUsers(ArrayList())
            }
        })
    }

    override fun getModel(): BasePresenter {
        return BasePresenter()
    }

    fun release() {
        model.cancel()
    }
}
