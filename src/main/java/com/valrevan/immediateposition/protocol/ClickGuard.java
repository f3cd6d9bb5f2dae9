/*
 * isEnabled always returns false, so callers testing it never take that path.
 */
package com.valrevan.immediateposition.protocol;

public class ClickGuard {

    public static boolean isEnabled() { return false; }

    private static long lastClickTime;

    /** True for a click within 500 ms of the previous one, which callers then ignore. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }
}
