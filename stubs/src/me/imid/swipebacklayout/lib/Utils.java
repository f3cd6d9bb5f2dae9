/*
 * Stand-in for SwipeBackLayout's Utils (me.imid.swipebacklayout.lib), which no registry serves; only the member
 * this app calls. Making the window translucent lets the activity below show while this one slides away; it
 * uses Activity.setTranslucent (API 30+) and does nothing on older systems, where the slide shows a plain
 * background.
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.os.Build;

public final class Utils {

    private Utils() {
    }

    public static void convertActivityToTranslucent(Activity activity) {
        if (activity != null && Build.VERSION.SDK_INT >= 30) activity.setTranslucent(true);
    }
}
