/*
 * Stand-in for OkGo 3's request.base.BodyRequest (com.lzy.okgo), which no registry serves; only the members this
 * app calls: upJson(String), isMultipart(boolean) (the params go as a multipart/form-data body). With a JSON body set, the request sends it as application/json and puts any params
 * in the URL query; without one, the params go as a form body (application/x-www-form-urlencoded).
 */
package com.lzy.okgo.request.base;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    protected String json;
    protected boolean multipart;

    protected BodyRequest(String url) {
        super(url);
    }

    @SuppressWarnings("unchecked")
    public R upJson(String json) {
        this.json = json;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R isMultipart(boolean isMultipart) {
        this.multipart = isMultipart;
        return (R) this;
    }

    /** True when the params go into the URL query rather than into the body. */
    protected boolean paramsInUrl() {
        return json != null;
    }

    protected RequestBody buildBody() {
        if (json != null) return RequestBody.create(JSON, json);
        if (multipart && !params.getUrlParams().isEmpty()) {
            MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> e : params.getUrlParams().entrySet()) {
                for (String v : e.getValue()) parts.addFormDataPart(e.getKey(), v);
            }
            return parts.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, List<String>> e : params.getUrlParams().entrySet()) {
            for (String v : e.getValue()) form.add(e.getKey(), v);
        }
        return form.build();
    }
}
