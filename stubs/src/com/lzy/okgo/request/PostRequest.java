/*
 * Stand-in for OkGo 3's request.PostRequest (com.lzy.okgo), which no registry serves: a POST with a form or
 * JSON body (see BodyRequest). Only what this app uses.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request buildRequest() {
        return newBuilder(buildUrl(paramsInUrl())).post(buildBody()).build();
    }
}
