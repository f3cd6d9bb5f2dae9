package com.valrevan.immediateposition.f.search

import b.a.a.j.b_2
import b.a.a.j.d_2
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.ui.activity.list.UserSelectListActivity
import com.valrevan.immediateposition.ui.widget.tree.item.ChildStrucItem
import com.valrevan.immediateposition.ui.widget.treeview.TreeNode

class UserSelectListPresenter : BasePresenter<UserSelectListActivity, com.valrevan.immediateposition.core.base.BasePresenter>() {

    //加载全部用户
    fun loadUserList(userId: String) {
        val params = b_2()
        params.f("targetUserId", userId)

        model.request(ApiUrls.Companion.getUserParentId(), params, object : JsonCallback<UResponse<ArrayList<String>>>() {
            override fun onSuccess(response: d_2<UResponse<ArrayList<String>>>) {
                view?.onParentIdsLoaded(response.a().data)
            }

            override fun onError(response: d_2<UResponse<ArrayList<String>>>) {
                super.onError(response)
            }
        })

    }

    fun loadChildNodes(userId: String, node: TreeNode<ChildStrucItem?>) {
        val params = b_2()
        params.f("targetUserId", userId)

        model.request(ApiUrls.Companion.getChildStructureList(), params, object : JsonCallback<Any?>() {
            override fun onSuccess(response: d_2<Any?>) {
                val data = (response as d_2<UResponse<List<ChildStrucItem>>>).a().data
                view?.addNodesToTree(data, node)
            }

        })

    }

    fun loadParentNodes(userId: String, pNode: TreeNode<ChildStrucItem?>) {
        val params = b_2()
        params.f("targetUserId", userId)

        model.request(ApiUrls.Companion.getChildStructureList(), params, object : JsonCallback<Any?>() {
            override fun onSuccess(response: d_2<Any?>) {
                val data = (response as d_2<UResponse<List<ChildStrucItem>>>).a().data
                view?.loadNodes(data, pNode)
            }
        })

    }

    override fun createModel(): com.valrevan.immediateposition.core.base.BasePresenter {
        return com.valrevan.immediateposition.core.base.BasePresenter()
    }

}
