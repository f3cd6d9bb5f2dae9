/*
 * Lists, deletes and refreshes electronic fences for the fence management screen. loadFences sends
 * caller-built parameters and hands the page data to the view as what 1. deleteFence and
 * loadFenceDetail each send a single carFenceId and report back with the FenceManager they were
 * given, so the view can find the affected list item. cancelRequests() asks the model to stop any
 * pending request.
 */
package com.valrevan.immediateposition.presenter.fence

import android.os.Message
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.core.base.BasePresenter as BaseModel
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
    fun loadFences(httpParams: HttpParams) {

        // The caller owns the parameters, so any paging or filter values must already be in
        // httpParams.
        obtainModel().getWithParams(ApiUrls.getCarFenceByUserIdPage(), httpParams, object : JsonCallback<UResponse<FenceRepData>>() {
            // This only calls super, so failures behave exactly as JsonCallback's own onError.
            override fun onError(response: Response<UResponse<FenceRepData>>) {
                super.onError(response)
            }

            override fun onSuccess(response: Response<UResponse<FenceRepData>>) {
                view?.handleMessage(
                    Message.obtain().apply {
                        what = 1
                        obj = response.body().data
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
        val param = HttpParams()
        param.put("carFenceId", bean.carFenceId)

        obtainModel().getWithParams(
            ApiUrls.getDeleteCarFence(),
            param,
            object : JsonCallback<UResponse<String>?>() {
                // The original bean is returned in both outcomes so the view can remove or restore
                // that exact item; the response itself is not inspected.
                override fun onError(response: Response<UResponse<String>?>?) {
                    view?.onDeleteResult(false, bean)
                }

                override fun onSuccess(response: Response<UResponse<String>?>?) {
                    view?.onDeleteResult(true, bean)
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
        val param = HttpParams()
        param.put("carFenceId", bean.carFenceId)

        obtainModel().getWithParams(ApiUrls.getCarFenceById(), param, object : JsonCallback<UResponse<FenceManager?>>() {
            // When the server returns no data, the old bean is passed back with true instead of
            // the new data with false, so the view can tell a stale item from a refreshed one.
            // Both cases update the same position.
            override fun onSuccess(response: Response<UResponse<FenceManager?>>) {
                if (response.body().data != null) {
                    view?.updateFenceItem(response.body().data!!, position, false)
                } else {
                    view?.updateFenceItem(bean, position, true)
                }
            }
        })

    }

    fun cancelRequests() {
        obtainModel().cancel()
    }

}
