/*
 * A stand-in for the Baidu Panorama SDK (com.baidu.lbsapi), which the package registry does not
 * serve, with only the members this app calls: the panorama engine's manager. There is no
 * engine or key check: init succeeds, tells the listener state 0 at once and returns true.
 */
package com.baidu.lbsapi;

import android.content.Context;

public class BMapManager {

    private final Context context;
    private boolean initialized;

    public BMapManager(Context context) {
        this.context = context;
    }

    public boolean init(MKGeneralListener listener) {
        initialized = true;
        if (listener != null) listener.onGetPermissionState(0);
        return true;
    }

    /** Stand-in accessor: true once init ran. */
    public boolean isInitialized() {
        return initialized;
    }

    /** Stand-in accessor: the context given to the constructor. */
    public Context getContext() {
        return context;
    }
}
