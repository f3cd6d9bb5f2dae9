/*
 * Stand-in for OkGo 3's callback.StringCallback (com.lzy.okgo), which no registry serves; only what this app
 * uses: the response body as a String.
 */
package com.lzy.okgo.callback;

import okhttp3.ResponseBody;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) return null;
        return body.string();
    }
}
