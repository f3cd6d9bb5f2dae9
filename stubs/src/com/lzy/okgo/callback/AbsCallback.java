/*
 * Stand-in for OkGo 3's callback.AbsCallback (com.lzy.okgo), which no registry serves; only the members this
 * app calls: empty onStart/onFinish, an onError that logs the failure. Subclasses give onSuccess and
 * convertResponse.
 */
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> implements Callback<T> {

    @Override
    public void onStart(Request<T, ? extends Request> request) {
    }

    @Override
    public void onError(Response<T> response) {
        Throwable e = response == null ? null : response.getException();
        Log.w("OkGo", "request failed, code " + (response == null ? -1 : response.code()), e);
    }

    @Override
    public void onFinish() {
    }
}
