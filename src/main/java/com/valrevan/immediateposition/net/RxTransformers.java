/*
 * RxJava helpers. One transformer runs upstream work on the io scheduler and delivers results on
 * the Android main thread. The response handlers unwrap each UResponse<T> into T by flat-mapping
 * it through ResponseTransformer.
 */
package com.valrevan.immediateposition.net;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.valrevan.immediateposition.api.ResponseTransformer;
import com.valrevan.immediateposition.data.entity.UResponse;

public class RxTransformers {

    /**
     * Use with compose(): subscribeOn sets where the upstream subscription runs, and observeOn
     * sets where downstream items arrive.
     */
    public static <T> ObservableTransformer<T, T> ioMainTransformer() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Observable<T> applyResponseHandler(Context context, Observable<UResponse<T>> upstream) {
        // Defaults redirectOnExpire to true.
        return applyResponseHandlerWithFlag(context, upstream, true);
    }

    public static <T> Observable<T> applyResponseHandlerWithFlag(Context context, Observable<UResponse<T>> upstream, boolean redirectOnExpire) {
        // A new ResponseTransformer is created per call, with the context and redirectOnExpire
        // passed straight through.
        return upstream.flatMap(new ResponseTransformer<T>(context, redirectOnExpire));
    }

}
