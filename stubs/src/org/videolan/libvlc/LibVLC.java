/*
 * Stand-in for LibVLC (org.videolan.libvlc, libvlc-all): the real one loads its native libraries and calls
 * System.exit when they are missing, as they are on a JVM. Only the members this app calls: the
 * constructor, and release(), which has no native instance to free here.
 */
package org.videolan.libvlc;

import android.content.Context;

public class LibVLC {

    public LibVLC(Context context) {
    }

    public void release() {
    }
}
