package com.valrevan.immediateposition.presenter.fence

import android.os.Message
import b.a.a.j.b_2
import b.a.a.j.d_2
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.map.FenceManager
import com.valrevan.immediateposition.data.entity.map.FenceRepData
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.ui.activity.me.fence.ElectronicFenceManagementActivity

class ElectronicFencePresenter :
    BasePresenter<ElectronicFenceManagementActivity, BaseModel>() {

    override fun getModel(): BaseModel {
        return BaseModel()
    }

    /**
     * 加载用户电子围栏
     * @param httpParams 带参数的请求
     */
    fun loadFences(httpParams: b_2) {

        getModel2().request(ApiUrls.getCarFenceByUserIdPage(), httpParams, object : JsonCallback<UResponse<FenceRepData>>() {
            override fun onError(response: d_2<UResponse<FenceRepData>>) {
                super.onError(response)
            }

            override fun onSuccess(response: d_2<UResponse<FenceRepData>>) {
                activity?.handleMessage(
                    Message.obtain().apply {
                        what = 1
                        obj = response.a().data
                    }
                )
            }
        })
    }

    /**
     * 删除用户电子围栏
     * @param bean 电子围栏
     */
    fun deleteFence(bean: FenceManager) {
        val param = b_2()
        param.f("carFenceId", bean.carFenceId)

        getModel2().request(
            ApiUrls.getDeleteCarFence(),
            param,
            object : JsonCallback<UResponse<String>?>() {
                override fun onError(response: d_2<UResponse<String>?>?) {
                    activity?.onDeleteResult(false, bean)
                }

                override fun onSuccess(response: d_2<UResponse<String>?>?) {
                    activity?.onDeleteResult(true, bean)
                }
            }
        )
    }

    /**
     * 加载电子围栏详情
     * @param bean FenceManager 旧电子围栏数据
     * @param position Int 列表中的位置，更新显示
     */
    fun loadFenceDetail(bean: FenceManager, position: Int) {
        val param = b_2()
        param.f("carFenceId", bean.carFenceId)

        getModel2().request(ApiUrls.getCarFenceById(), param, object : JsonCallback<UResponse<FenceManager?>>() {
            override fun onSuccess(response: d_2<UResponse<FenceManager?>>) {
                if (response.a().data != null) {
                    activity?.updateFenceItem(response.a().data!!, position, false)
                } else {
                    activity?.updateFenceItem(bean, position, true)
                }
            }
        })

    }

    fun cancelRequests() {
        getModel2().cancelRequests()
    }

}
