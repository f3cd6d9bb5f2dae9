/*
 * Stand-in for OkGo 3's request.PutRequest (com.lzy.okgo), which no registry serves: a PUT with a form or JSON
 * body (see BodyRequest). Only what this app uses.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

public class PutRequest<T> extends BodyRequest<T, PutRequest<T>> {

    public PutRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request buildRequest() {
        return newBuilder(buildUrl(paramsInUrl())).put(buildBody()).build();
    }
}
