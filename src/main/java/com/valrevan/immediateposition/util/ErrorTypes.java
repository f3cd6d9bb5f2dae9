/*
 * Wraps a Baidu LocationClient that delivers a fix every 5000 ms and passes each fix on to two
 * holders. LocationHelper keeps one shared instance: create starts the client, get returns it or
 * throws if create was never called, and destroy stops it and drops it so create can build a new
 * one. onReceiveLocation converts each BDLocation, adjusts its coordinates to the current map
 * type, remembers the last valid fix and hands both on. observeLocation and observeValid expose
 * the two holders with the validity rules applied.
 */
package com.valrevan.immediateposition.util;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;
import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.map.CoordTransform;
import com.valrevan.immediateposition.map.LocationConverter;
import com.valrevan.immediateposition.map.MapTypeResolver;
import com.valrevan.immediateposition.data.entity.map.Location;

import io.reactivex.annotations.NonNull;

public class ErrorTypes implements BDLocationListener {

    public static class LocationHelper {
        private static ErrorTypes instance;

        private static void ensureCreated() {
            if (instance == null) {
                throw new RuntimeException("have you 'create' on RxLocationClient.Holder ?");
            }
        }

        public static void create(Context context) {
            if (instance == null) {
                instance = new ErrorTypes(context);
            }
        }

        public static void destroy() {
            if (instance != null) {
                instance.stopClient();
                instance = null;
            }
        }

        public static ErrorTypes get() {
            ensureCreated();
            return instance;
        }

        public static boolean isReleased() {
            return instance == null;
        }
    }

    public static class ErrorTypeDetail extends Exception {
        public ErrorTypeDetail(String detailMessage) {
            super(detailMessage);
        }

        /**
         * Only an ErrorTypeDetail keeps its own message, which is the text from describeLocType;
         * any other throwable maps to one fixed resource string.
         */
        public static String messageOf(Throwable throwable) {
            String str = PosApp.getInstance().getResources().getString(R.string.positoning);
            return throwable instanceof ErrorTypeDetail ? throwable.getMessage() : str;
        }
    }

    private LocationClient locationClient;
    private final PublishSubject<Location> errorSubject = PublishSubject.create();
    private final PublishSubject<Location> validSubject = PublishSubject.create();
    private Location currentLocation;
    private Location lastValidLocation;

    /**
     * Requests high-accuracy fixes in bd09ll coordinates with GPS, address and location
     * description enabled. The bd09ll choice is why onReceiveLocation converts from BD-09.
     */
    private static final LocationClientOption createOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        option.setNeedDeviceDirect(true);
        return option;
    }

    /**
     * Stops updates and unregisters this listener before onComplete() is called on both holders.
     */
    private void stopClient() {
        locationClient.stop();
        locationClient.unRegisterLocationListener(this);
        errorSubject.onComplete();
        validSubject.onComplete();
    }

    // GPS, network or offline fix
    public static boolean isValidLocation(Location location) {
        int type = location.locType;
        return type == 61 || type == 161 || type == 66;
    }

    /**
     * Hands lastValidLocation over only when hasObservers() on the holder returns true; otherwise
     * nothing is passed on for this fix.
     */
    private void emitLastValid() {
        if (validSubject.hasObservers() && lastValidLocation != null) {
            validSubject.onNext(lastValidLocation);
        }
    }

    private void emitCurrent() {
        if (errorSubject.hasObservers()) {
            errorSubject.onNext(currentLocation);
        }
    }

    /**
     * Codes 62, 63 and 167 get their own strings. Any other code returns the default text followed
     * by ": " and the code, so code 505 gives the default text plus ": 505".
     */
    public static String describeLocType(Location location) {
        String defaultMessage = PosApp.getInstance().getResources().getString(R.string.unknow);
        switch (location.locType) {
            case 62:
                return PosApp.getInstance().getResources().getString(R.string.usually);
            case 63:
                return PosApp.getInstance().getResources().getString(R.string.difference);
            case 167:
                return PosApp.getInstance().getResources().getString(R.string.serviceside);
            default:
                return defaultMessage + ": " + location.locType;
        }
    }

    /**
     * The mapper passes valid fixes through unchanged and returns null for invalid ones, as judged
     * by isValidLocation.
     */
    public Observable<Location> observeValid() {
        return validSubject.hide().map(new Function<Location, Location>() {
            @Override
            public Location apply(Location loc) throws Exception {
                return !isValidLocation(loc) ? null : loc;
            }
        });
    }

    /**
     * An invalid fix makes the mapper throw an ErrorTypeDetail carrying describeLocType's text,
     * which messageOf later returns as is.
     */
    public Observable<Location> observeLocation() {
        return errorSubject.hide().map(new Function<Location, Location>() {
            @Override
            public Location apply(@NonNull Location loc) throws Exception {
                if (!isValidLocation(loc)) {
                    throw new ErrorTypeDetail(describeLocType(loc));
                }
                return loc;
            }
        });
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        currentLocation = LocationConverter.fromBaiduLocation(bdLocation);
        if (isValidLocation(currentLocation) && bdLocation.getLocationWhere() == 1) {
            if (MapTypeResolver.getMapType() == 2) {
                double[] point = CoordTransform.bd09ToGcj02(
                        bdLocation.getLongitude(), bdLocation.getLatitude());
                if (bdLocation.getProvince().equals("台湾省")) {
                    point = CoordTransform.bd09ToWgs84(
                            bdLocation.getLongitude(), bdLocation.getLatitude());
                }
                currentLocation.longitude = point[0];
                currentLocation.latitude = point[1];
            }
            if (MapTypeResolver.getMapType() == 0) {
                double[] point = CoordTransform.bd09ToWgs84(
                        bdLocation.getLongitude(), bdLocation.getLatitude());
                currentLocation.longitude = point[0];
                currentLocation.latitude = point[1];
            }
        }
        // An invalid fix still replaces currentLocation, but lastValidLocation keeps the previous
        // valid fix.
        if (isValidLocation(currentLocation)) {
            lastValidLocation = currentLocation;
        }
        emitCurrent();
        emitLastValid();
    }

    private ErrorTypes(Context context) {
        this(context, createOption());
    }

    /**
     * The application context keeps the client from holding on to an Activity. The listener is
     * registered and the options are set before start, so the first fix reaches onReceiveLocation
     * with the requested settings.
     */
    private ErrorTypes(Context context, LocationClientOption option) {
        locationClient = new LocationClient(context.getApplicationContext());
        locationClient.registerLocationListener(this);
        locationClient.setLocOption(option);
        locationClient.start();
    }
}
