/*
 * Loads the user hierarchy for the tree in UserSelectListActivity. loadUserList fetches the parent
 * ids of a target user. loadChildNodes and loadParentNodes both call the child structure endpoint
 * with the same parameter; they differ only in the view method that receives the data,
 * addNodesToTree or loadNodes, along with the tree node passed in. None of the three methods
 * reports a failure to the view.
 */
package com.valrevan.immediateposition.f.search

import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.ui.activity.list.UserSelectListActivity
import com.valrevan.immediateposition.data.entity.custom.ChildStruc
import com.valrevan.immediateposition.ui.widget.listTree.bean.ParentNode
import com.valrevan.immediateposition.ui.widget.tree.TreeNode

class UserSelectListPresenter : BasePresenter<UserSelectListActivity, com.valrevan.immediateposition.core.base.BasePresenter>() {

    //加载全部用户
    fun loadUserList(userId: String) {
        val params = HttpParams()
        params.put("targetUserId", userId)

        // The reply is a list of id strings, handed to onParentIdsLoaded as is.
        model.getWithParams(ApiUrls.getUserParentId(), params, object : JsonCallback<UResponse<ArrayList<String>>>() {
            override fun onSuccess(response: Response<UResponse<ArrayList<String>>>) {
                view?.onParentIdsLoaded(response.body().data)
            }

            override fun onError(response: Response<UResponse<ArrayList<String>>>) {
                // Only the base error handling runs, so the view is not notified when the parent
                // ids fail to load.
                super.onError(response)
            }
        })

    }

    /**
     * The callback captures node and passes it back with the children, so the view knows where in
     * the tree to put them.
     */
    fun loadChildNodes(userId: String, node: TreeNode<ParentNode>) {
        val params = HttpParams()
        params.put("targetUserId", userId)

        model.getWithParams(ApiUrls.getChildStructureList(), params, object : JsonCallback<UResponse<List<ChildStruc>>>() {
            override fun onSuccess(response: Response<UResponse<List<ChildStruc>>>) {
                val data = response.body().data
                view?.addNodesToTree(data, node)
            }

        })

    }

    fun loadParentNodes(userId: String, pNode: TreeNode<ParentNode>) {
        val params = HttpParams()
        params.put("targetUserId", userId)

        model.getWithParams(ApiUrls.getChildStructureList(), params, object : JsonCallback<UResponse<List<ChildStruc>>>() {
            override fun onSuccess(response: Response<UResponse<List<ChildStruc>>>) {
                val data = response.body().data
                // pNode is returned with the data so loadNodes can attach the loaded level beneath
                // it.
                view?.loadNodes(data, pNode)
            }
        })

    }

    override fun getModel(): com.valrevan.immediateposition.core.base.BasePresenter {
        return com.valrevan.immediateposition.core.base.BasePresenter()
    }

}
