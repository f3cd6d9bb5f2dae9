package com.valrevan.immediateposition.presenter

import com.cyriro.mvp.BasePresenter
import com.cyriro.util.TagGenerator
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lzy.okgo.model.HttpParams as RequestParams
import com.lzy.okgo.request.PostRequest
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.data.entity.SimpleUResponse
import com.valrevan.immediateposition.ui.activity.me.personinfo.ModifyInfoActivity

class ModifyInfoPresenter : BasePresenter<ModifyInfoActivity, BaseModel>() {
    override fun createModel(): BaseModel = BaseModel()

    fun release() {
        model.cancelRequests()
    }

    fun uploadModifyInfo(httpParams: RequestParams) {
        var tag: String = TagGenerator.generate()
        val request: PostRequest<SimpleUResponse?> = OkGo.post(ApiUrls.instance.getUpdateSelfUser())
        request.params(httpParams)
            .isMultipart(true)
            .tag(tag)
            .execute(object : JsonCallback<SimpleUResponse?>() {
                override fun onSuccess(response: Response<SimpleUResponse?>) {
                    view?.onModifyResult(true)
                }

                override fun onFinish() {
                    super.onFinish()
                    OkGo.getInstance().cancelTag(tag)
                }

                override fun onError(response: Response<SimpleUResponse?>) {
                    super.onError(response)
                    view?.onModifyResult(false)
                }
            })
    }


}
