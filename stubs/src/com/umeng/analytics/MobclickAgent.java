/*
 * Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics), which no registry serves; only the members
 * this app calls. Analytics is a remote service this build has none of: the page hooks do nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
