/*
 * Unwraps a UResponse into a stream of its data and turns any non-success result into a
 * NetworkException error. Its Function<UResponse<T>, ObservableSource<T>> shape fits flatMap. The
 * Observable that apply returns does nothing until it is subscribed to. It then calls
 * handleResponse once, which either emits the data and completes or signals one error.
 */
package com.valrevan.immediateposition.api;

import android.content.Context;
import android.content.Intent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.ui.activity.user.LoginActivity;

import io.reactivex.annotations.NonNull;

public class ResponseTransformer<T> implements Function<UResponse<T>, ObservableSource<T>> {

    private Context context;

    private boolean redirectOnExpire = true;

    public ResponseTransformer(Context context, boolean redirectOnExpire) {
        this.redirectOnExpire = redirectOnExpire;
        this.context = context;
    }

    private void handleResponse(UResponse<T> httpResult, ObservableEmitter<? super T> emitter) throws Exception {
        // Result code 1 counts as success. Null data completes without emitting an item, so
        // downstream sees an empty stream.
        if (httpResult.getResultCode() == 1) {
            if (httpResult.getData() != null) {
                emitter.onNext(httpResult.getData());
            }
            emitter.onComplete();
        } else if (redirectOnExpire && -1002 == httpResult.getErrCode()) {
            // 登录失效，跳转到登录页
            Intent intent = new Intent(context, LoginActivity.class);
            // Error code -1002 with redirectOnExpire set opens LoginActivity from the stored
            // context. The same NetworkException is still emitted afterwards, so subscribers get
            // onError either way.
            context.startActivity(intent);
            emitter.onError(new NetworkException(httpResult.getErrCode(), httpResult.getMessage()));
        } else {
            emitter.onError(new NetworkException(httpResult.getErrCode(), httpResult.getMessage()));
        }
    }

    @Override
    public ObservableSource<T> apply(@NonNull UResponse<T> httpResult) throws Exception {
        return Observable.<T>create(emitter -> handleResponse(httpResult, emitter)
        );
    }

}
