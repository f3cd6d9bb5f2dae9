package com.cyriro.net;

import java.util.Map;

public interface ErrorHandler<T> {
    void handleError(b.a.a.j.d_2<T>  response, ResponseCallback callback);

    //返回单独异常处理列表
    Map<Integer, ErrorInfo> getCodeErrors();

    Map<Class, ErrorInfo> getExceptionErrors();
}
