package com.valrevan.immediateposition.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.valrevan.immediateposition.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The host's part of running the app here: starts it from its launcher under Robolectric and drives it with a
 * step file (-Dsteps=FILE), printing after each step the current screen (activity, visible texts) and writing a
 * PNG sketch of it to target/run/. Steps, one a line: click ID_NAME|TEXT, type ID_NAME TEXT, enter ID_NAME (the Enter key),
 * tap ID_NAME FX FY (a touch at that share of the view's size), back, wait MS,
 * scan TEXT (the scanner stand-in's next result), start ACTIVITY_CLASS [key=value ...].
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class AppDriver {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(AppDriver.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** What each activity started for a result was asked with, to hand its result back when it finishes */
    private final Map<Activity, IntentForResult> asked = new HashMap<>();

    @Test
    public void run() throws Exception {
        List<String> steps = Files.readAllLines(Paths.get(System.getProperty("steps")));
        // the user grants what the manifest asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        push(Robolectric.buildActivity(SplashActivity.class).setup());
        int n = 0;
        show(n++, "start");
        for (String step : steps) {
            step = step.trim();
            if (step.isEmpty() || step.startsWith("#")) continue;
            perform(step);
            show(n++, step);
        }
    }

    private void perform(String step) throws Exception {
        String[] p = step.split("\\s+", 3);
        Activity top = top();
        switch (p[0]) {
            case "click": {
                View v = find(top, step.substring(6).trim());
                // up to the view that takes the tap: one with a click listener, a tick box, or a row of a list
                while (!v.hasOnClickListeners() && !(v instanceof Checkable) && !(v.getParent() instanceof AdapterView)
                        && v.getParent() instanceof View) v = (View) v.getParent();
                if (!v.hasOnClickListeners() && v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                } else {
                    v.performClick();
                }
                break;
            }
            case "type": ((EditText) find(top, p[1])).setText(p.length > 2 ? p[2] : ""); break;
            case "tap": {   // a touch at that share of the view's width and height, e.g. a wheel's next entry: tap picker 0.5 0.9
                View v = find(top, p[1]);
                String[] at = p[2].split("\\s+");
                float x = v.getWidth() * Float.parseFloat(at[0]), y = v.getHeight() * Float.parseFloat(at[1]);
                long t = SystemClock.uptimeMillis();
                v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
                break;
            }
            case "enter": find(top, p[1]).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)); break;
            case "back": top.onBackPressed(); break;
            case "wait": settle(Long.parseLong(p[1])); break;
            case "scan": CaptureActivity.scanNext(step.substring(5).trim()); break;
            case "start": {
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(p[1]));
                if (p.length > 2) for (String kv : p[2].split("\\s+")) {
                    String[] e = kv.split("=", 2);
                    intent.putExtra(e[0], e[1]);
                }
                top.startActivity(intent);
                break;
            }
            default: throw new IllegalArgumentException("unknown step: " + step);
        }
        settle(300);
    }

    /** Lets network callbacks and posted work run, and follows the activities started and finished meanwhile. */
    private void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // nothing draws here, so let the views that scroll or slide while drawn (drawers, pagers) move on
            if (!stack.isEmpty()) for (View window : windows(top())) for (View v : all(window)) v.computeScroll();
            IntentForResult next;
            while ((next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                if (next.intent.getComponent() == null) {
                    System.out.println("    (the app asked another app for: " + next.intent + ")");
                    continue;
                }
                Class<? extends Activity> cls = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
                push(Robolectric.buildActivity(cls, next.intent).setup());
                if (next.requestCode >= 0) asked.put(top(), next);
            }
            while (stack.size() > 1 && top().isFinishing()) {
                Activity done = stack.pop().pause().stop().destroy().get();
                IntentForResult request = asked.remove(done);
                if (request != null) shadowOf(top()).receiveResult(request.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                stack.peek().restart().resume();
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
    }

    private void push(ActivityController<? extends Activity> controller) throws Exception {
        if (!stack.isEmpty() && !top().isFinishing()) stack.peek().pause().stop();
        stack.push(controller);
        if (stack.size() == 1) settle(1500);
    }

    private Activity top() {
        return stack.peek().get();
    }

    /** The view of that id name or text, in the newest window (dialog, popup) first, then in the activity */
    private View find(Activity top, String key) {
        int id = top.getResources().getIdentifier(key, "id", top.getPackageName());
        for (View root : windows(top)) {
            View v = id != 0 ? root.findViewById(id) : null;
            if (v != null && v.isShown()) return v;
            for (View each : all(root)) {
                if (each instanceof TextView && key.contentEquals(((TextView) each).getText()) && each.isShown()) return each;
            }
        }
        throw new IllegalArgumentException("no view " + key + " on " + top.getClass().getSimpleName());
    }

    private static Activity activityOf(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) context = ((ContextWrapper) context).getBaseContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The activity's window last, after the dialogs and popups shown over it, newest first */
    private List<View> windows(Activity top) {
        List<View> roots = new ArrayList<>();
        List<View> screens = new ArrayList<>();
        for (ActivityController<? extends Activity> each : stack) screens.add(each.get().getWindow().getDecorView());
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (root != null && !screens.contains(root) && root.isShown() && activityOf(root.getContext()) == top) {
                roots.add(0, root);
            }
        }
        roots.add(top.getWindow().getDecorView());
        return roots;
    }

    private static List<View> all(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    private void show(int n, String step) throws Exception {
        Activity top = top();
        View root = top.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        BufferedImage image = new BufferedImage(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        int[] at = new int[2];
        List<View> shown = new ArrayList<>();
        for (View window : windows(top)) shown.addAll(0, all(window));
        for (View v : shown) {
            if (!v.isShown() || v.getWidth() == 0) continue;
            v.getLocationInWindow(at);
            g.setColor(Color.LIGHT_GRAY);
            g.drawRect(at[0], at[1], v.getWidth() - 1, v.getHeight() - 1);
            if (v instanceof TextView) {
                CharSequence t = ((TextView) v).getText();
                if (t.length() == 0 && v instanceof EditText) t = ((EditText) v).getHint() == null ? "" : "[" + ((EditText) v).getHint() + "]";
                if (t.length() > 0) {
                    texts.append(" | ").append(t);
                    g.setColor(Color.BLACK);
                    g.drawString(t.toString(), at[0] + 4, at[1] + Math.min(v.getHeight() - 4, 16));
                }
            }
        }
        new File("target/run").mkdirs();
        String png = String.format("target/run/step-%02d.png", n);
        ImageIO.write(image, "png", new File(png));
        System.out.println("[" + n + "] " + step + " -> " + top.getClass().getSimpleName() + texts + "  (" + png + ")");
    }
}
