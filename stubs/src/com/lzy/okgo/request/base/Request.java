/*
 * Stand-in for OkGo 3's request.base.Request (com.lzy.okgo), which no registry serves; only the members this
 * app calls: tag, params(HttpParams), headers(String, String) and execute(Callback). execute calls onStart on
 * the calling thread, builds the OkHttp request, enqueues it on the client set in OkGo (retrying failed
 * connections OkGo.setRetryCount times), converts the response with the callback on OkHttp's worker thread and
 * delivers onSuccess or onError, then onFinish, on the main thread. An HTTP status outside 2xx is an error (its
 * code is kept in Response.code()). A cancelled request (OkGo.cancelTag) gets no callback.
 */
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;

public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        if (key != null && value != null) headers.put(key, value);
        return (R) this;
    }

    /** Builds the OkHttp request of this method: subclasses add the verb and the body. */
    protected abstract okhttp3.Request buildRequest();

    /** The request URL, with the parameters added to its query when addParams is true. */
    protected HttpUrl buildUrl(boolean addParams) {
        HttpUrl parsed = HttpUrl.parse(url == null ? "" : url);
        if (parsed == null) throw new IllegalArgumentException("unexpected url: " + url);
        if (!addParams) return parsed;
        HttpUrl.Builder b = parsed.newBuilder();
        for (Map.Entry<String, java.util.List<String>> e : params.getUrlParams().entrySet()) {
            for (String v : e.getValue()) b.addQueryParameter(e.getKey(), v);
        }
        return b.build();
    }

    /** A builder carrying the URL, the headers and the tag (which OkGo.cancelTag looks for). */
    protected okhttp3.Request.Builder newBuilder(HttpUrl url) {
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(url);
        for (Map.Entry<String, String> e : headers.entrySet()) b.header(e.getKey(), e.getValue());
        if (tag != null) b.tag(tag);
        return b;
    }

    public void execute(final Callback<T> callback) {
        if (callback == null) throw new IllegalArgumentException("callback == null");
        callback.onStart(this);
        final Handler main = OkGo.getInstance().getDelivery();
        final okhttp3.Request request;
        try {
            request = buildRequest();
        } catch (final RuntimeException e) {
            main.post(() -> {
                callback.onError(Response.error(null, e));
                callback.onFinish();
            });
            return;
        }
        enqueue(OkGo.getInstance().getOkHttpClient().newCall(request), callback, main, 0);
    }

    private void enqueue(Call call, final Callback<T> callback, final Handler main, final int attempt) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) return;
                if (attempt < OkGo.getInstance().getRetryCount()) {
                    enqueue(call.clone(), callback, main, attempt + 1);
                    return;
                }
                deliver(main, callback, Response.error(null, e), call);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                Response<T> result;
                try {
                    if (!response.isSuccessful()) {
                        result = Response.error(response,
                                new IOException("HTTP " + response.code() + " " + response.message()));
                    } else {
                        result = Response.success(callback.convertResponse(response), response);
                    }
                } catch (Throwable t) {
                    result = Response.error(response, t);
                } finally {
                    response.close();
                }
                deliver(main, callback, result, call);
            }
        });
    }

    private void deliver(Handler main, final Callback<T> callback, final Response<T> result, final Call call) {
        main.post(() -> {
            if (call.isCanceled()) return;
            if (result.getException() == null) callback.onSuccess(result);
            else callback.onError(result);
            callback.onFinish();
        });
    }
}
