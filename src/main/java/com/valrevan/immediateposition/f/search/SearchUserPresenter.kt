package com.valrevan.immediateposition.f.search

import b.a.a.j.b_2
import b.a.a.j.d_2
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.core.base.BasePresenter
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.user.CarNumberByName
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.ui.activity.list.SearchUserActivity

class SearchUserPresenter : com.cyriro.mvp.BasePresenter<SearchUserActivity, BasePresenter>() {

    /**
     * 获取用户车牌号
     */
    fun loadUser(userId: String) {
        val params = b_2()
        params.f("userId", userId)

        model.request(ApiUrls.Companion.getUserDetailByUserId(), params, object : JsonCallback<UResponse<CarNumberByName>>() {
            override fun onSuccess(response: d_2<UResponse<CarNumberByName>>) {
                view?.showUser(response.a().data)
            }

            override fun onError(response: d_2<UResponse<CarNumberByName>>?) {
                super.onError(response)
                view?.showUser(null)
            }
        })

    }


    /**
     * 搜索用户
     */
    fun searchUsers(condition: String, pageNo: Int) {
        val params = b_2()
        params.c("pageNO", pageNo)
        params.f("condition", condition)

        model.request(ApiUrls.Companion.getSearchUserByPage(), params, object : JsonCallback<Any>() {
            override fun onSuccess(response: d_2<Any>) {
                view?.showUsers((response as d_2<UResponse<List<Nothing>>>).a().data)
            }

            override fun onError(response: d_2<Any>) {
                super.onError(response)
                view?.showUsers(ArrayList())
            }
        })
    }

    override fun createModel(): BasePresenter {
        return BasePresenter()
    }

    fun release() {
        model.cancel()
    }
}
