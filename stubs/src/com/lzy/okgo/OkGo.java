/*
 * Stand-in for OkGo 3 (com.lzy.okgo), which no registry serves. Written from this app's callers, with only the
 * members they use: getInstance, init, setOkHttpClient, setRetryCount, cancelTag and the get/post/put entry points.
 * Requests really go out through OkHttp (served); callbacks run on the Android main thread.
 */
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private volatile Application context;
    private volatile OkHttpClient okHttpClient;
    private volatile int retryCount;
    private volatile Handler delivery;

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /** Keeps the application; requests need nothing else from it. */
    public OkGo init(Application app) {
        if (app == null) throw new IllegalArgumentException("init(null)");
        context = app;
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        if (client == null) throw new IllegalArgumentException("setOkHttpClient(null)");
        okHttpClient = client;
        return this;
    }

    /** Number of extra attempts after a failed connection (not after an HTTP error status). */
    public OkGo setRetryCount(int count) {
        if (count < 0) throw new IllegalArgumentException("retryCount must be >= 0");
        retryCount = count;
        return this;
    }

    /** The client the requests use: the one set by setOkHttpClient, else a default one. */
    public OkHttpClient getOkHttpClient() {
        OkHttpClient client = okHttpClient;
        if (client == null) {
            synchronized (this) {
                if (okHttpClient == null) okHttpClient = new OkHttpClient();
                client = okHttpClient;
            }
        }
        return client;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /** Handler on the main looper that runs every callback. */
    public Handler getDelivery() {
        Handler h = delivery;
        if (h == null) {
            synchronized (this) {
                if (delivery == null) delivery = new Handler(Looper.getMainLooper());
                h = delivery;
            }
        }
        return h;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static <T> PutRequest<T> put(String url) {
        return new PutRequest<>(url);
    }

    /** Cancels every queued or running request that was given this tag. Cancelled requests get no callback. */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        OkHttpClient client = getOkHttpClient();
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
