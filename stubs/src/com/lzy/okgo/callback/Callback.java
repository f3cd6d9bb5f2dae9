/*
 * Stand-in for OkGo 3's callback.Callback (com.lzy.okgo), which no registry serves; only the members this app's
 * callbacks override. onStart runs on the thread that calls execute (before the request is built, so it may add
 * headers); convertResponse runs on OkHttp's worker thread; onSuccess/onError and then onFinish run on the main thread.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> extends Converter<T> {

    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();
}
