/*
 * Holds process-wide settings in static fields and sets them up at startup: init stores the
 * context, installs a DefaultErrorHandler for every RequestModel, gives GsonUtils a plain Gson,
 * and turns debug off with a default logger. Other code reads debug, logger and context directly,
 * so init must run before any request is sent or any string is read through context.
 */
package com.cyriro;

import android.content.Context;

import com.cyriro.net.DefaultErrorHandler;
import com.cyriro.net.ErrorHandler;
import com.cyriro.net.RequestModel;
import com.blankj.utilcode.util.GsonUtils;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.google.gson.Gson;

import java.util.logging.Level;

/**
 *    desc   : 初始化相关
 */
public class AppInitializer {

    public static boolean debug;
    public static HttpLoggingInterceptor logger;
    public static Context context;

    public static void init(Context ctx) {
        context = ctx;
        //1. 初始化用于处理公共接口信息的errorHandler
        setErrorHandler(new DefaultErrorHandler());

        //2. 配置Utils
        GsonUtils.setGsonDelegate(new Gson());

        //3. 配置调试
        configDebug(false, null);
    }

    public static void setErrorHandler(ErrorHandler eh) {
        RequestModel.setErrorHandler(eh);
    }

    /**
     * 配置Debug模式
     * @param debug 是否是debug模式
     * @param logger Okhttp的log
     */
    public static void configDebug(boolean debug, HttpLoggingInterceptor logger) {
        AppInitializer.debug = debug;
        // A null logger gets a new BODY-level interceptor tagged "OkGo" that logs at INFO;
        // otherwise the caller's interceptor is kept as given.
        if (logger == null) {
            AppInitializer.logger = new HttpLoggingInterceptor("OkGo");
            AppInitializer.logger.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
            AppInitializer.logger.setColorLevel(Level.INFO);
        } else {
            AppInitializer.logger = logger;
        }
    }
}
