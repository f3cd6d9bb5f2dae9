/*
 * Stand-in for OkGo 3's convert.Converter (com.lzy.okgo), which no registry serves; only the member this app
 * calls. Turns the raw OkHttp response into the callback's type; it runs on OkHttp's worker thread.
 */
package com.lzy.okgo.convert;

public interface Converter<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;
}
