/*
 * A stand-in for the Baidu Location SDK (com.baidu.location), which the package registry does not
 * serve, with only the members this app calls: a location client that reports fixes to its
 * listeners on the main looper while started: one at start(), then every scanSpan ms when the option
 * asks for at least 1000 ms. Each fix is, in order:
 * - the fix handed to the static test hook setMockLocation, reported as it is; otherwise
 * - the newest last-known location of Android's LocationManager (gps, network, passive providers;
 *   none without the location permission): locType 61 from gps, 161 otherwise; inside China's rough
 *   box it is converted to BD-09 when coorType is "bd09ll" and locationWhere is 1, outside it stays
 *   WGS-84 with locationWhere 0; otherwise
 * - a failure fix with locType 62 (no location could be determined).
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public final class LocationClient {

    private static final Set<LocationClient> STARTED =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<LocationClient, Boolean>()));
    private static volatile BDLocation mockLocation;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            deliver(currentFix());
            int span = option == null ? 0 : option.getScanSpan();
            if (span >= 1000) handler.postDelayed(this, span);
        }
    };

    public LocationClient(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    /**
     * Stand-in test hook: every started client reports this fix (posted at once, and at each later
     * tick) instead of asking Android; null goes back to Android's last-known location.
     */
    public static void setMockLocation(BDLocation location) {
        mockLocation = location;
        if (location == null) return;
        List<LocationClient> clients;
        synchronized (STARTED) {
            clients = new ArrayList<>(STARTED);
        }
        for (final LocationClient client : clients) {
            client.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (client.started) client.deliver(location);
                }
            });
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void start() {
        if (started) return;
        started = true;
        STARTED.add(this);
        handler.post(tick);
    }

    public void stop() {
        started = false;
        STARTED.remove(this);
        handler.removeCallbacks(tick);
    }

    public void restart() {
        stop();
        start();
    }

    public boolean isStarted() {
        return started;
    }

    private void deliver(BDLocation location) {
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private BDLocation currentFix() {
        BDLocation mock = mockLocation;
        if (mock != null) return mock;
        Location last = lastKnownLocation();
        BDLocation fix = new BDLocation();
        if (last == null) {
            fix.setLocType(62);
            return fix;
        }
        double lat = last.getLatitude();
        double lng = last.getLongitude();
        boolean inChina = lng >= 72.004 && lng <= 137.8347 && lat >= 0.8293 && lat <= 55.8271;
        if (inChina && option != null && "bd09ll".equalsIgnoreCase(option.getCoorType())) {
            LatLng bd = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
                    .coord(new LatLng(lat, lng)).convert();
            lat = bd.latitude;
            lng = bd.longitude;
        }
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setRadius(last.hasAccuracy() ? last.getAccuracy() : 0f);
        fix.setDirection(last.hasBearing() ? last.getBearing() : 0f);
        fix.setLocType(LocationManager.GPS_PROVIDER.equals(last.getProvider()) ? 61 : 161);
        fix.setLocationWhere(inChina ? 1 : 0);
        return fix;
    }

    private Location lastKnownLocation() {
        if (context == null) return null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return null;
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER,
                LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            try {
                Location candidate = manager.getLastKnownLocation(provider);
                if (candidate != null && (best == null || candidate.getTime() > best.getTime())) {
                    best = candidate;
                }
            } catch (RuntimeException e) {
                // SecurityException without the permission, IllegalArgumentException for a missing provider
            }
        }
        return best;
    }
}
