/*
 * isEnabled always returns false, so callers testing it never take that path.
 */
package com.valrevan.immediateposition.protocol;

public class ClickGuard {

    public static boolean isEnabled() { return false; }
}
