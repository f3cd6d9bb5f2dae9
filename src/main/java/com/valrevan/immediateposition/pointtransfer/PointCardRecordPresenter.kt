/*
 * Loads a user's point card log and an expense and income summary, with each URL built by buildUrl
 * from the caller's map. Results reach PointCardRecordActivity as Android Messages told apart by
 * what: 1 carries the record list, 2 carries the summary data, and 3 signals that the record
 * request failed and has no payload.
 */
package com.valrevan.immediateposition.pointtransfer

import android.os.Message
import com.lzy.okgo.model.Response
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.me.PointCardRecordData
import com.valrevan.immediateposition.data.entity.me.PointExpandAndIncomeData
import com.valrevan.immediateposition.ui.activity.me.assetmanagement.PointCardRecordActivity
import java.util.LinkedHashMap

class PointCardRecordPresenter : BasePresenter<PointCardRecordActivity, com.valrevan.immediateposition.core.base.BasePresenter>() {
    override fun getModel(): com.valrevan.immediateposition.core.base.BasePresenter {
        return com.valrevan.immediateposition.core.base.BasePresenter()
    }

    /**
     * A LinkedHashMap iterates in insertion order, so buildUrl receives the parameters in the
     * order the caller added them.
     */
    fun loadPointRecords(linkedHashMap: LinkedHashMap<String, String>) {
        val model = obtainModel()
        val url = buildUrl(ApiUrls.userPointLogPage, linkedHashMap)
        model.get(url, object : JsonCallback<UResponse<List<PointCardRecordData>>>() {
            override fun onSuccess(response: Response<UResponse<List<PointCardRecordData>>>) {
                // Message.obtain reuses a message from Android's shared pool instead of allocating
                // a new one for each response.
                val msg = Message.obtain()
                msg.what = 1
                // The list goes into obj uncast, and the view must cast it back when it handles
                // what=1.
                msg.obj = response.body().data
                view?.sendMessage(msg)
            }

            override fun onError(response: Response<UResponse<List<PointCardRecordData>>>) {
                super.onError(response)
                val msg = Message.obtain()
                msg.what = 3
                view?.sendMessage(msg)
            }
        })
    }

    fun loadPointIncome(linkedHashMap: LinkedHashMap<String, String>) {
        val url = buildUrl(ApiUrls.pointLogExpandAndIncome, linkedHashMap)
        obtainModel().get(url, object : JsonCallback<UResponse<PointExpandAndIncomeData>>() {
            override fun onSuccess(response: Response<UResponse<PointExpandAndIncomeData>>) {
                val msg = Message.obtain()
                msg.what = 2
                // The summary arrives under what=2, which keeps it apart from the record list even
                // though both use obj.
                msg.obj = response.body().data
                view?.sendMessage(msg)
            }
        })
    }

    /**
     * Cancels through the same obtainModel call that both load methods use.
     */
    fun release() {
        obtainModel().cancel()
    }
}
