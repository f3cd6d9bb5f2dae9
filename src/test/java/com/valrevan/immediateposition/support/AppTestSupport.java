package com.valrevan.immediateposition.support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.valrevan.immediateposition.api.AddressResolver;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import butterknife.internal.DebouncingOnClickListener;
import platform.PlatformServer;

/** What the job tests share: the platform stand-in on the app's port, waiting for the network, clicks, login. */
public final class AppTestSupport {

    private AppTestSupport() {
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
