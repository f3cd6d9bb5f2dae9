/*
 * Turns a failed OkGo response into one Message for the caller's ResponseCallback, stopping at the
 * first rule that matches. The rules run in a fixed order: no network, then exception classes
 * mapped by the subclass, then built-in exception types, then status codes mapped by the subclass,
 * then status ranges, then a generic fallback that includes the code. Subclasses only supply the
 * two lookup maps, and either may be null.
 */
package com.cyriro.net;

import android.os.Message;

import com.blankj.utilcode.util.NetworkUtils;
import com.lzy.okgo.model.Response;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Map;

import org.json.JSONException;

public abstract class BaseErrorHandler<T> implements ErrorHandler<T> {

    @Override
    public void handleError(Response<T> response, ResponseCallback callback) {
        boolean networkConnected = NetworkUtils.isConnected();

        //构造Message对象，准备传值
        Message result = Message.obtain();

        // Every built-in case keeps what = 10003; only a mapped ErrorInfo replaces it with its own
        // code.
        result.what = 10003;
        if (!networkConnected) {
            //网络不通 错误优先级最高
            result.obj = "无网络，请联网重试";
            callback.onMessage(result);
            return;
        }
        Throwable throwable = response.getException();
        Map<Class, ErrorInfo> exceptionErrors = getExceptionErrors();

        if (throwable != null) {
            // The lookup uses the exact runtime class, so a subclass of a mapped exception does
            // not match here and falls through to the instanceof checks.
            if (exceptionErrors != null && exceptionErrors.containsKey(throwable.getClass())) {
                //含有需要单独处理的异常 拦截解析
                ErrorInfo errorInfo = exceptionErrors.get(throwable.getClass());
                result.what = errorInfo.getCode();
                result.obj = errorInfo.getMessage();
                callback.onMessage(result);
                return;
            } else if (throwable instanceof SocketTimeoutException) {
                //服务器连接超时
                result.obj = "网络连接超时，请稍候重试";
                callback.onMessage(result);
                return;
            } else if (throwable instanceof JSONException) {
                //数据转换异常
                result.obj = "Json转化异常";
                callback.onMessage(result);
                return;
            } else if (throwable instanceof ConnectException) {
                //服务器挂了
                result.obj = "服务器网络异常或宕机，请稍候重试";
                callback.onMessage(result);
                return;
            }
        }
        // This point is reached when there is no exception or it matched none of the cases above.
        // E.g. an unmapped 503 gives the server message, a 404 gives the interface message, and a
        // 302 gives the fallback text with the code.
        int code = response.code();
        Map<Integer, ErrorInfo> codeErrors = getCodeErrors();
        //根据状态码解析
        if (codeErrors != null && codeErrors.containsKey(code)) {
            //含有需要单独处理的状态码 拦截解析
            ErrorInfo errorInfo = codeErrors.get(code);
            result.what = errorInfo.getCode();
            result.obj = errorInfo.getMessage();
            callback.onMessage(result);
            return;
        } else if (code >= 500) {
            //服务器异常
            result.obj = "服务器异常，请稍候重试";
            callback.onMessage(result);
            return;
        } else if (code < 500 && code >= 400) {
            //接口异常
            result.obj = "接口异常，请稍候重试";
            callback.onMessage(result);
            return;
        }
        result.obj = String.format("未知异常 code = %d，请稍候重试", code);
        callback.onMessage(result);
    }
}
