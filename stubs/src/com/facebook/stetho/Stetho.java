/*
 * Stand-in for Facebook Stetho (com.facebook.stetho), which no registry serves; only the member this app calls.
 * Stetho is a Chrome DevTools debugging bridge; this build has none, so initializing it does nothing.
 */
package com.facebook.stetho;

import android.content.Context;

public final class Stetho {

    private Stetho() {
    }

    public static void initializeWithDefaults(Context context) {
    }
}
