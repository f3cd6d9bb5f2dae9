/*
 * A stand-in for the Baidu Map SDK (com.baidu.mapapi), which the package registry does not serve,
 * with only the members this app calls. initialize keeps the application context (used to decode
 * BitmapDescriptorFactory.fromResource images) and setCoordType records the coordinate system; there
 * is no native engine or key check behind them.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context appContext;
    private static CoordType coordType = CoordType.BD09LL;

    private SDKInitializer() {
    }

    public static synchronized void initialize(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
    }

    public static synchronized void setCoordType(CoordType type) {
        if (type != null) coordType = type;
    }

    /** Stand-in accessor: the type last set (BD09LL until set). */
    public static synchronized CoordType getCoordType() {
        return coordType;
    }

    /** Stand-in accessor: the context handed to initialize, or null before it ran. */
    public static synchronized Context getContext() {
        return appContext;
    }
}
