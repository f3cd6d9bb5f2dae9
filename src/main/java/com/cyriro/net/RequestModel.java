/*
 * Sends POST requests through OkGo and reports each outcome to a ResponseCallback as a Message. It
 * remembers each in-flight request's tag so cancel can abort them all; a tag is added before the
 * request starts and removed in onFinish. Failures go to the shared static errorHandler set by
 * AppInitializer, and successes carry the body, or a resource message when the body is empty.
 */
package com.cyriro.net;

import android.os.Message;
import android.text.TextUtils;

import com.cyriro.AppInitializer;
import com.cyriro.R;
import com.cyriro.utils.TagUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

public class RequestModel implements Cancelable {

    private volatile List<String> tags;

    protected static ErrorHandler errorHandler;

    public static void setErrorHandler(ErrorHandler errorHandler) {
        RequestModel.errorHandler = errorHandler;
    }

    @Override
    public void cancel() {
        for (String tag : getTags()) {
            OkGo.getInstance().cancelTag(tag);
        }
    }

    /**
     * Double-checked lazy creation: the volatile field together with the class lock ensure that
     * only one list is created, even if several threads call this first.
     */
    protected List<String> getTags() {
        if (tags == null) {
            synchronized (RequestModel.class) {
                if (tags == null) {
                    tags = new ArrayList<>();
                }
            }
        }
        return tags;
    }

    public void request(String url, HttpParams params, final ResponseCallback callback) {

        String tag = TagUtils.newTag();

        getTags().add(tag);

        PostRequest<String> request = OkGo.post(url);
        request.params(params);

        request.tag(tag);
        request.execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        // The static errorHandler must already be set, normally by
                        // AppInitializer.init, or this call throws.
                        errorHandler.handleError(response, callback);
                        super.onError(response);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Message msg = Message.obtain();
                        String body = response.body();
                        // A null or empty body sends what = 10002 with the string resource text;
                        // otherwise it sends what = 10001 with the raw body.
                        if (TextUtils.isEmpty(body)) {
                            msg.what = 10002;
                            msg.obj = AppInitializer.context.getString(R.string.response_body_null);
                        } else {
                            msg.what = 10001;
                            msg.obj = body;
                        }
                        callback.onMessage(msg);
                    }

                    @Override
                    public void onFinish() {
                        getTags().remove(tag);
                    }
                });
    }
}
