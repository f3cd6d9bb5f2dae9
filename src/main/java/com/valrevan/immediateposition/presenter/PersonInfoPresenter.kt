/*
 * Loads the user's own profile and the superior's profile, and uploads a new avatar. The two
 * loaders wrap the returned data in an android.os.Message and pass it to the activity's
 * handleMessage, using what 1 for the user's info and 4 for the superior's, so the activity must
 * branch on those codes. Avatar upload reads the whole image from a content Uri into memory and
 * builds a multipart part named "file". It sends that part through the Retrofit service from
 * AddressResolver with the stored token. The view then gets showPortrait with the returned URL on
 * resultCode 1 and showError otherwise.
 */
package com.valrevan.immediateposition.presenter

import android.content.Context
import android.net.Uri
import android.os.Message
import com.cyriro.mvp.BasePresenter
import com.lzy.okgo.model.Response
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.core.base.BasePresenter as BaseModel
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.me.PersonInfoBean
import com.valrevan.immediateposition.data.entity.user.SuperiorInfoBean
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.ui.activity.me.personinfo.PersonInfoActivity
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * the presenter for personslInfo UI
 */
class PersonInfoPresenter : BasePresenter<PersonInfoActivity, BaseModel>() {

    //model = M
    override fun getModel(): BaseModel {
        return BaseModel()
    }

    fun release() {
        obtainModel().cancel()
    }


    fun loadPersonInfo() {
        obtainModel().get(ApiUrls.userByUserId,
            object : JsonCallback<UResponse<PersonInfoBean>>() {
                override fun onSuccess(response: Response<UResponse<PersonInfoBean>>?) {
                    if (response == null) return

                    // Message.obtain takes a Message from the pool. The data may be null, and it
                    // reaches the view as msg.obj.
                    val msg = Message.obtain()
                    msg.what = 1
                    msg.obj = response.body().data
                    view?.handleMessage(msg)
                }
            })
    }

    fun loadSuperiorInfo() {
        obtainModel().get(ApiUrls.parentUserInfo,
            object : JsonCallback<UResponse<SuperiorInfoBean>>() {
                override fun onSuccess(response: Response<UResponse<SuperiorInfoBean>>?) {
                    if (response == null) return

                    val msg = Message.obtain()
                    msg.what = 4
                    msg.obj = response.body().data
                    view?.handleMessage(msg)
                }

            })
    }


    fun uploadAvatar(ctx: Context, imageUri: Uri) {
        readImageUri(ctx, imageUri)
    }

    /**
     * Copies the stream into a ByteArrayOutputStream and then uploads the bytes. An IOException
     * while opening or reading shows an error. The finally block closes the stream whether or not
     * reading succeeded.
     */
    private fun readImageUri(context: Context, uri: Uri) {
        var inputStream: InputStream? = null
        try {
            inputStream = context.contentResolver.openInputStream(uri)!!

            var output: ByteArrayOutputStream = ByteArrayOutputStream()
            val buffer = ByteArray(1024 * 4)

            var len: Int
            // Each read fills at most 100 bytes of the buffer, and the loop ends once read returns
            // 0 or -1.
            while (inputStream.read(buffer, 0, 100).also { len = it } > 0) {
                output.write(buffer, 0, len)
            }

            val imageByteArrays: ByteArray = output.toByteArray()

            uploadImageBytes(imageByteArrays)
        } catch (e: IOException) {
            e.printStackTrace()
            view?.showError()
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

    }

    private fun uploadImageBytes(imageBytes: ByteArray) {
        val requestBody: RequestBody =
            RequestBody.create(MediaType.parse("multipart/form-data"), imageBytes)

        // Wrap the request body in a MultipartBody.Part object
        val builder: MultipartBody.Builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        builder.addFormDataPart(
            "file",
            System.currentTimeMillis().toString(),
            requestBody
        )

        // Only the parts are kept, because uploadImage is called with a list of MultipartBody.Part
        // rather than a whole body.
        val parts: List<MultipartBody.Part> = builder.build().parts()

        AddressResolver.getApiService().uploadImage(AddressResolver.getToken(), parts)
            .enqueue(object : Callback<UResponse<String>> {
                override fun onFailure(call: Call<UResponse<String>>, t: Throwable) {
                    view?.showError()
                }

                override fun onResponse(
                    call: Call<UResponse<String>>,
                    response: retrofit2.Response<UResponse<String>>
                ) {
                    // A resultCode of 1 means success, and data then carries the new avatar's URL.
                    if (response.body()?.resultCode == 1) {
                        val avatarUrl: String? = response.body()!!.data
                        view?.showPortrait(avatarUrl!!)
                    } else {
                        view?.showError()
                    }
                }
            })
    }

}
