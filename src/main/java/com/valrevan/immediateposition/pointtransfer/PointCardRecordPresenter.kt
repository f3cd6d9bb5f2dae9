package com.valrevan.immediateposition.pointtransfer

import android.os.Message
import b.a.a.j.d_2
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.me.PointExpandAndIncomeData
import com.valrevan.immediateposition.ui.activity.me.assetmanagement.PointCardRecordActivity
import java.util.LinkedHashMap

class PointCardRecordPresenter : BasePresenter<PointCardRecordActivity, com.valrevan.immediateposition.core.base.BasePresenter>() {
    override fun createModel(): com.valrevan.immediateposition.core.base.BasePresenter {
        return com.valrevan.immediateposition.core.base.BasePresenter()
    }

    fun loadPointRecords(linkedHashMap: LinkedHashMap<String, String>) {
        val model = getModel()
        val url = jointGetUrlParam(ApiUrls.instance.userPointLogPage, linkedHashMap)
        model.e(url, object : JsonCallback<UResponse<*>>() {
            override fun c(response: d_2<UResponse<*>>) {
                val msg = Message.obtain()
                msg.what = 1
                msg.obj = response.a().data
                view?.m0(msg)
            }

            override fun b(response: d_2<UResponse<*>>) {
                super.b(response)
            }
        })
    }

    fun loadPointIncome(linkedHashMap: LinkedHashMap<String, String>) {
        val url = jointGetUrlParam(ApiUrls.instance.pointLogExpandAndIncome, linkedHashMap)
        getModel().e(url, object : JsonCallback<UResponse<PointExpandAndIncomeData>>() {
            override fun c(response: d_2<UResponse<PointExpandAndIncomeData>>) {
                val msg = Message.obtain()
                msg.what = 2
                msg.obj = response.a().data
                view?.m0(msg)
            }
        })
    }

    fun release() {
        getModel().a()
    }
}
