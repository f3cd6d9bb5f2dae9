package com.cyriro.base;

import android.app.Application;

import com.cyriro.AppInitializer;

import d.x;

import java.util.concurrent.TimeUnit;

public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.init(this);

        x.b_2 builder = new x.b_2();

        builder.d(60L, TimeUnit.SECONDS);
        builder.g(60L, TimeUnit.SECONDS);
        builder.i(60L, TimeUnit.SECONDS);

        if (AppInitializer.debug) builder.a(AppInitializer.logger);

        b.a.a.a_2 client = b.a.a.a_2.i();
        client.l(this);        //必须调用初始化
        client.o(builder.b());
        client.p(1);
    }
}
