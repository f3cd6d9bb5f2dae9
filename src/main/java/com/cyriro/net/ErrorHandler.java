/*
 * Contract for turning a failed response into a callback message, with optional per-status-code
 * and per-exception overrides.
 */
package com.cyriro.net;

import com.lzy.okgo.model.Response;

import java.util.Map;

public interface ErrorHandler<T> {
    void handleError(Response<T>  response, ResponseCallback callback);

    //返回单独异常处理列表
    Map<Integer, ErrorInfo> getCodeErrors();

    Map<Class, ErrorInfo> getExceptionErrors();
}
