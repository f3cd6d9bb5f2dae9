/*
 * Stand-in for lib_zxing's CaptureActivity (com.uuzuche.lib_zxing.activity), which no registry serves; the app
 * only starts it for a result. The real one scans a QR/bar code with the camera; this build has no camera, so
 * the code "seen" is handed in by a driver or test with scanNext(text) (or scanFails()), before or while the
 * screen is open. The screen then finishes with
 * RESULT_OK and the bundle CodeUtils describes (RESULT_TYPE = RESULT_SUCCESS + RESULT_STRING, or RESULT_FAILED).
 * Back, with nothing handed in, finishes with RESULT_CANCELED and no data, as when the user leaves the scanner.
 */
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    private static final Object LOCK = new Object();
    private static boolean hasNext;
    private static String nextText;
    private static CaptureActivity resumed;

    /** The next scan reads this text (null or empty counts as an unreadable code). */
    public static void scanNext(String text) {
        synchronized (LOCK) {
            hasNext = true;
            nextText = text;
        }
        new Handler(Looper.getMainLooper()).post(CaptureActivity::deliverToResumed);
    }

    /** The next scan finds no readable code. */
    public static void scanFails() {
        scanNext(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF000000);
        TextView hint = new TextView(this);
        hint.setText("Scanning…");
        hint.setTextColor(0xFFFFFFFF);
        hint.setGravity(Gravity.CENTER);
        int pad = (int) (16 * ZXingLibrary.density);
        hint.setPadding(pad, pad, pad, pad);
        root.addView(hint, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        synchronized (LOCK) {
            resumed = this;
        }
        deliverToResumed();
    }

    @Override
    protected void onPause() {
        synchronized (LOCK) {
            if (resumed == this) resumed = null;
        }
        super.onPause();
    }

    private static void deliverToResumed() {
        CaptureActivity activity;
        String text;
        synchronized (LOCK) {
            activity = resumed;
            if (activity == null || !hasNext || activity.isFinishing()) return;
            text = nextText;
            hasNext = false;
            nextText = null;
        }
        activity.finishWith(text);
    }

    private void finishWith(String text) {
        Bundle bundle = new Bundle();
        if (text != null && !text.isEmpty()) {
            bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
            bundle.putString(CodeUtils.RESULT_STRING, text);
        } else {
            bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAILED);
            bundle.putString(CodeUtils.RESULT_STRING, "");
        }
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }
}
