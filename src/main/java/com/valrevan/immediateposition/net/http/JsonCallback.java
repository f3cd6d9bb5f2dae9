/*
 * Base callback that attaches the token to every request and turns each response into T by handing
 * it to ResponseParser. The target type comes from the type argument that a concrete subclass
 * passes to JsonCallback. It is found by reflection on the first response and then cached in type.
 */
package com.valrevan.immediateposition.net.http;

import com.valrevan.immediateposition.api.AddressResolver;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * <p>描述：json解析回调的抽象类（一般通用的callback）</p>
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {
    private Type type;
    private Class<T> rawType;

    public JsonCallback() {
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        // The token is read from AddressResolver again on each request, so a changed token is
        // picked up without rebuilding the callback.
        request.headers("token", AddressResolver.getToken());
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        if (type == null) {
            if (rawType == null) {
                //以下代码是通过Java反射获取到当前的泛型的class类型示例如下：JsonCallback<ClassName>这种类型的类型参数
                Type genType = getClass().getGenericSuperclass();
                // The direct subclass must supply T concretely, as in new JsonCallback<Foo>(){}.
                // In that case the argument is Foo, and caching it lets later responses skip
                // reflection.
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
                return new ResponseParser<T>(type).convertResponse(response);
            } else {
                return new ResponseParser<T>(rawType).convertResponse(response);
            }
        } else {
            return new ResponseParser<T>(type).convertResponse(response);
        }
    }

}
