package com.cyriro.net;

import android.os.Message;
import android.text.TextUtils;

import com.cyriro.AppInitializer;
import com.cyriro.R;
import com.cyriro.utils.TagUtils;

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
            b.a.a.a_2 client = b.a.a.a_2.i();
            client.a(tag);
        }
    }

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

    public void request(String url, b.a.a.j.b_2 params, final ResponseCallback callback) {

        String tag = TagUtils.newTag();

        getTags().add(tag);

        b.a.a.k.d.d_2 request = b.a.a.a_2.m(url);
        request.r(params);

        ((b.a.a.k.b_2) request).s(tag);
        ((b.a.a.k.b_2) request).d(new b.a.a.d.c_2() {
                    @Override
                    public void b(b.a.a.j.d_2<String> response) {
                        errorHandler.handleError(response, callback);
                        super.b(response);
                    }

                    @Override
                    public void c(b.a.a.j.d_2<String> response) {
                        Message msg = Message.obtain();
                        String body = response.a();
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
