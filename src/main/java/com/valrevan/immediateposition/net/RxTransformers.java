package com.valrevan.immediateposition.net;

import android.content.Context;

import c.a.f_2;
import c.a.j;
import c.a.n.b.a_2;

import com.valrevan.immediateposition.api.ResponseTransformer;
import com.valrevan.immediateposition.data.entity.UResponse;

public class RxTransformers {

    public static <T> j<T, T> ioMainTransformer() {
        return upstream -> upstream.G(c.a.v.a_2.b())
                .u(a_2.a());
    }

    public static <T> f_2<T> applyResponseHandler(Context context, f_2<UResponse<T>> upstream) {
        return applyResponseHandlerWithFlag(context, upstream, true);
    }

    public static <T> f_2<T> applyResponseHandlerWithFlag(Context context, f_2<UResponse<T>> upstream, boolean redirectOnExpire) {
        return upstream.n(new ResponseTransformer<T>(context, redirectOnExpire));
    }

}
