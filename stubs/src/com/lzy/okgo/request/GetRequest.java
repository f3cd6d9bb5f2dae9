/*
 * Stand-in for OkGo 3's request.GetRequest (com.lzy.okgo), which no registry serves: a GET whose params go into
 * the URL query. Only what this app uses.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request buildRequest() {
        return newBuilder(buildUrl(true)).get().build();
    }
}
