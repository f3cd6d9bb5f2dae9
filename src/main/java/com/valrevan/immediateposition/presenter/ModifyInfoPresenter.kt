/*
 * Saves edited profile fields by posting them as a multipart form and reports a boolean result to
 * the activity. The result is true only when the reply's resultCode is 1. It is false for any
 * other code, a null body or a request error.
 */
package com.valrevan.immediateposition.presenter

import com.cyriro.mvp.BasePresenter
import com.cyriro.utils.TagUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lzy.okgo.model.HttpParams as RequestParams
import com.lzy.okgo.request.PostRequest
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.core.base.BasePresenter as BaseModel
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.data.entity.SimpleUResponse
import com.valrevan.immediateposition.ui.activity.me.personinfo.ModifyInfoActivity

class ModifyInfoPresenter : BasePresenter<ModifyInfoActivity, BaseModel>() {
    override fun getModel(): BaseModel = BaseModel()

    fun release() {
        obtainModel().cancel()
    }

    fun uploadModifyInfo(httpParams: RequestParams) {
        // A fresh tag for each call lets onFinish cancel exactly this request's tag once it
        // completes, whether it succeeded or failed.
        var tag: String = TagUtils.newTag()
        // The request goes through OkGo directly rather than through the model used by the other
        // presenters.
        val request: PostRequest<SimpleUResponse?> = OkGo.post(ApiUrls.updateSelfUser)
        request.params(httpParams)
            .isMultipart(true)
            .tag(tag)
            .execute(object : JsonCallback<SimpleUResponse?>() {
                override fun onSuccess(response: Response<SimpleUResponse?>) {
                    view?.onSaveResult(response.body()?.resultCode == 1)
                }

                override fun onFinish() {
                    super.onFinish()
                    OkGo.getInstance().cancelTag(tag)
                }

                override fun onError(response: Response<SimpleUResponse?>) {
                    super.onError(response)
                    view?.onSaveResult(false)
                }
            })
    }


}
