package com.valrevan.immediateposition.api;

import android.content.Context;
import android.content.Intent;

import c.a.i;

import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.ui.activity.user.LoginActivity;

import io.reactivex.annotations.NonNull;

public class ResponseTransformer<T> implements c.a.q.d_2<UResponse<T>, i<T>> {

    private Context context;

    private boolean redirectOnExpire = true;

    public ResponseTransformer(Context context, boolean redirectOnExpire) {
        this.redirectOnExpire = redirectOnExpire;
        this.context = context;
    }

    private void handleResponse(UResponse<T> httpResult, c.a.g_2<? super T> emitter) throws Exception {
        if (httpResult.getResultCode() == 1) {
            if (httpResult.getData() != null) {
                emitter.c(httpResult.getData());
            }
            emitter.a();
        } else if (redirectOnExpire && -1002 == httpResult.getErrCode()) {
            // 登录失效，跳转到登录页
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        } else {
            emitter.b(new NetworkException(httpResult.getErrCode(), httpResult.getMessage()));
        }
    }

    @Override
    public i<T> apply(@NonNull UResponse<T> httpResult) throws Exception {
        return c.a.f_2.k(emitter -> handleResponse(httpResult, emitter)
        );
    }

}
