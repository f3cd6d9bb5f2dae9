/*
 * Soft-keyboard helpers. focusInput gives an EditText focus and asks the window to keep the
 * keyboard visible, hideKeyboard closes the keyboard, and isTouchOutside tells whether a touch
 * falls outside an EditText's bounds.
 */
package com.valrevan.immediateposition.protocol;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {

    public static void focusInput(Activity activity, EditText input) {
        // Posting defers the work to the view's message queue, so focus is requested once the view
        // is attached rather than during the current call.
        input.post(() -> {
            input.setFocusable(true);
            input.setFocusableInTouchMode(true);
            input.requestFocus();
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        });
    }

    public static void hideKeyboard(Context context, IBinder windowToken) {
        // A null window token makes this a no-op.
        if (windowToken != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The bounds are strict: with left 100 and width 200, an x of 300 counts as outside. Any view
     * that is not an EditText returns false, meaning it is never treated as outside.
     */
    public static boolean isTouchOutside(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] loc = {0, 0};
            v.getLocationInWindow(loc);
            int left = loc[0];
            int top = loc[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }
}
