/*
 * Application base that runs AppInitializer.init first, so debug and logger are set before they
 * are read. It then builds an OkHttp client with 60-second connect, read and write timeouts and
 * hands it to the OkGo singleton with a retry count of one.
 */
package com.cyriro.base;

import android.app.Application;

import com.cyriro.AppInitializer;

import com.lzy.okgo.OkGo;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.init(this);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(60L, TimeUnit.SECONDS);
        builder.readTimeout(60L, TimeUnit.SECONDS);
        builder.writeTimeout(60L, TimeUnit.SECONDS);

        if (AppInitializer.debug) builder.addInterceptor(AppInitializer.logger);

        OkGo client = OkGo.getInstance();
        client.init(this);        //必须调用初始化
        client.setOkHttpClient(builder.build());
        client.setRetryCount(1);
    }
}
