/*
 * Stand-in for OkGo 3's interceptor.HttpLoggingInterceptor (com.lzy.okgo), which no registry serves; only the
 * members this app calls: the constructor with a logger tag, setPrintLevel(Level) and setColorLevel(Level). The
 * logging itself is handed on to OkHttp's own okhttp3.logging.HttpLoggingInterceptor (served), whose lines go to
 * java.util.logging under the tag, at the colour level.
 */
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;

public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {NONE, BASIC, HEADERS, BODY}

    private final Logger logger;
    private volatile java.util.logging.Level colorLevel = java.util.logging.Level.INFO;
    private final okhttp3.logging.HttpLoggingInterceptor delegate;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
        delegate = new okhttp3.logging.HttpLoggingInterceptor(message -> logger.log(colorLevel, message));
        delegate.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.NONE);
    }

    public void setPrintLevel(Level level) {
        delegate.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.valueOf((level == null ? Level.NONE : level).name()));
    }

    public void setColorLevel(java.util.logging.Level level) {
        if (level != null) colorLevel = level;
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        return delegate.intercept(chain);
    }
}
