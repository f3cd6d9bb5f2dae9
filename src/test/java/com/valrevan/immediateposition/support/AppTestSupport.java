package com.valrevan.immediateposition.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.api.ApiUrls;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import butterknife.internal.DebouncingOnClickListener;
import platform.PlatformServer;

/** What the job tests share: the platform stand-in on the app's port, waiting for the network, clicks, login. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * A rule that ends every activity a test leaves open (pause, stop, destroy), so that none of its windows,
     * subscribers or listeners outlives the test into the next one, whose looper no longer holds their messages.
     */
    public static TestRule closeActivities() {
        return new ExternalResource() {
            private final List<Activity> open = new ArrayList<>();
            private final Set<Activity> started = new HashSet<>();
            private final Set<Activity> resumed = new HashSet<>();
            private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityCreated(Activity a, Bundle state) { open.add(a); }
                @Override public void onActivityStarted(Activity a) { started.add(a); }
                @Override public void onActivityResumed(Activity a) { resumed.add(a); }
                @Override public void onActivityPaused(Activity a) { resumed.remove(a); }
                @Override public void onActivityStopped(Activity a) { started.remove(a); }
                @Override public void onActivitySaveInstanceState(Activity a, Bundle state) { }
                @Override public void onActivityDestroyed(Activity a) { open.remove(a); }
            };

            @Override
            protected void before() {
                RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(callbacks);
            }

            @Override
            protected void after() {
                Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
                List<Activity> left = new ArrayList<>(open);
                for (int i = left.size() - 1; i >= 0; i--) {
                    Activity a = left.get(i);
                    try {
                        if (resumed.contains(a)) instrumentation.callActivityOnPause(a);
                        if (started.contains(a)) instrumentation.callActivityOnStop(a);
                        instrumentation.callActivityOnDestroy(a);
                    } catch (RuntimeException ignored) {
                        // an activity that can't end cleanly here is left as it is
                    }
                }
                RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(callbacks);
            }
        };
    }

    /** A fresh server from the seed, on the port of the app's base_url */
    public static PlatformServer startServer() {
        try {
            String config = new String(Files.readAllBytes(Paths.get("src/main/res/values/config.xml")), StandardCharsets.UTF_8);
            Matcher port = Pattern.compile("name=\"base_url\"[^>]*>http://[^:/]+:(\\d+)/").matcher(config);
            port.find();
            return PlatformServer.start(Integer.parseInt(port.group(1)), "stubs/server/seed.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the main looper while the network answers, until done holds (5 s at most) */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Until no request of the app is queued or running and no answer waits for the main looper */
    public static void settled() throws Exception {
        Object handler = java.lang.reflect.Proxy.getInvocationHandler(AddressResolver.getApiService());
        Field retrofit = handler.getClass().getDeclaredField("this$0");
        retrofit.setAccessible(true);
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) ((retrofit2.Retrofit) retrofit.get(handler)).callFactory()).dispatcher();
        await(() -> calls.queuedCallsCount() + calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The server's answer (its envelope) to the same question, asked with the app's session. */
    public static JsonObject getEnvelope(String path, String... params) throws Exception {
        StringBuilder url = new StringBuilder(ApiUrls.Companion.getInstance().getBaseUrl() + path + "?token=" + AddressResolver.getToken());
        for (int i = 0; i < params.length; i += 2) {
            url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
        }
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url.toString()).build()).execute()) {
            JsonObject o = JsonParser.parseString(r.body().string()).getAsJsonObject();
            assertEquals(o.toString(), 1, o.get("ret").getAsInt());
            return o;
        }
    }

    /** The next activity of this app that the app starts (requests to other apps, e.g. for permissions, are skipped) */
    public static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> {
            while (next[0] == null || next[0].getComponent() == null) {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next[0] == null) return false;
            }
            return true;
        });
        return next[0];
    }

    /** ButterKnife re-enables clicks through a handler made on the first test's looper: enable them here */
    public static void click(View view) throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        view.performClick();
    }

    public static void click(Activity activity, int id) throws Exception {
        click(activity.findViewById(id));
    }

    /** The app drops a tap within 500 ms of wall time after the one before (ClickGuard.isFastClick): clear that clock */
    public static void clearTapClock() throws Exception {
        Field last = ClickGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** Logs in through the app's own session (AddressResolver), as the login screen does */
    public static void login(String name, String password) throws InterruptedException {
        boolean[] done = new boolean[1];
        AddressResolver.login(name, password, new AddressResolver.LoginCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(String message) {
                throw new AssertionError("login failed: " + message);
            }
        });
        await(() -> done[0]);
    }
}
