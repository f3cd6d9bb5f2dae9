/*
 * Application subclass that, when the process starts, publishes itself and its application context
 * as static singletons and starts the map SDKs, the debug bridge, the router, the TinyDB store,
 * the QR scanner display settings and push notifications. It also holds public mutable fields for
 * map display, account, permission and alert settings that other code reads and writes directly.
 * Android calls attachBaseContext first, which installs MultiDex; onCreate then stores the
 * context, runs initApp, writes default preferences, applies the locale and configures push.
 */
package com.valrevan.immediateposition;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.MKGeneralListener;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.cyriro.base.BaseApplication;
import com.chenenyu.router.Router;
import com.facebook.stetho.Stetho;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.MapsInitializer;
import com.mukesh.tinydb.TinyDB;
import com.valrevan.immediateposition.core.prefs.SharedPrefs;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.util.DeviceUtils;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.osmdroid.config.Configuration;

/**
 * 此类用来包含所有全局变量
 */
public class PosApp extends BaseApplication {
    /**
     * Assigned in initApp, so it is null until onCreate has run.
     */
    public static PosApp instance;
    /**
     * Set in onCreate before initApp, so getAppContext and getContext return null only if called
     * earlier than that.
     */
    private static Context appContext;
    public int mapType;
    public boolean mapRotate;
    public boolean showTraffic;
    public boolean showLabels;
    public boolean followCar;
    public boolean showHistory;
    public boolean mapShowLocation;

    public String currentUser;

    public boolean vibrateEnabled;
    public boolean soundEnabled;
    public boolean notifyOnAlarm;
    public boolean fenceAlert;
    public boolean alarmEnabled;

    public boolean autoRefresh;
    public int mapZoom;

    public boolean offlineMode;
    public boolean darkTheme;
    public int sortOrder;
    public List<Device> devices;

    public boolean trackingEnabled = true;
    public int selectedTab;
    public String serverUrl;

    // the logged-in account (set by AddressResolver.login) and the account being viewed
    public int role;
    public int userType;
    public String userId;
    public int uid;
    public int loginUserId;
    public int currentUserId;
    public Integer entryUserId;
    public String mEntryUserId;
    public String accountName;
    public String selectedUserId;
    public String selectedUserName;
    public List<Device> monitorDevices;
    public boolean needLogin;
    public boolean loggingIn;
    // what a sub-account may do
    public boolean isChildAccount;
    public boolean limitedAccount;
    public boolean isLimitedAccount;
    public boolean permissionLimited;
    public boolean permissionRestricted;
    public boolean limitPermissions;
    public boolean commandPermission = true;
    public boolean fencePermission = true;
    public boolean alarmPermission = true;
    public boolean managePermission = true;
    public boolean canSendCommand = true;
    public boolean canEditFence = true;
    public boolean commandAllowed = true;
    public boolean fenceAllowed = true;
    public boolean fenceEnabled = true;
    // settings
    public int alarmSoundType;
    public int ring;
    public boolean disturb;
    public boolean pushNotificationDisabled;
    public boolean tipDialogEnabled;
    public boolean poiHidden;
    public boolean overviewVisible = true;
    public boolean centerOnFirstLocation = true;
    public boolean isAutoRefresh = true;
    public boolean isMapRotate;
    public boolean groupOneEnabled;
    public boolean useExDataStaticTime;
    public boolean useExDataStopTime;

    private TinyDB tinyDb;
    public boolean clusterMarkers = true;
    public boolean nightMode = true;
    public BMapManager mapManager = null;

    /**
     * Runs before onCreate and turns on traffic, labels, follow-car, rotation, history, night
     * mode, clustering, tracking and alarms by default; fields with initializers are assigned
     * again here with the same values.
     */
    public PosApp(){
        new ArrayList<>();
        showTraffic = true;
        showLabels = true;
        followCar = true;
        mapRotate = true;
        showHistory = true;
        nightMode = true;
        clusterMarkers = true;
        trackingEnabled = true;
        alarmEnabled = true;
        mapManager = null;
        selectedTab = 0;
    }

    private void initDefaultSettings() {
        // Each default is written only when the key has no value, so a stored user setting
        // survives restarts; values are kept as strings, e.g. "10" for both refresh durations and
        // "200" for the fence radius.
        SharedPrefs.putStringIfAbsent("SP_MONITOR_REFRESH_DURATION", "10");
        SharedPrefs.putStringIfAbsent("SP_TRACK_REFRESH_DURATION", "10");
        SharedPrefs.putStringIfAbsent("SP_DEFAULT_FENCE_RADIUS", "200");
    }

    public static Context getAppContext() {
        return PosApp.appContext;
    }

    /**
     * Same value as getAppContext.
     */
    public static Context getContext() {
        return PosApp.appContext;
    }
    private void initApp() {
        // Must be set before initBaiduMap, whose error toast reaches the context through
        // getInstance().
        PosApp.instance = this;

        // Map SDKs are started before the Baidu map manager later in this method.
        initMaps();
        initStethoAndRouter();
        initTinyDb();
        configureStrictMode();
        initBaiduMap(this);
        ZXingLibrary.initDisplayOpinion(this);
    }

    private void initTinyDb() {
        // Until this runs, getTinyDb returns null.
        tinyDb = new TinyDB(getApplicationContext());
    }

    private void initMaps() {
        // The child path's leading slash still resolves inside the app's files directory, and
        // osmdroid's tile cache and base path both point to this one folder.
        File osmdroidBasePath = new File(getFilesDir(), "/osmdroid/imgs/");
        // Set cache locations
        Configuration.getInstance().setOsmdroidTileCache(osmdroidBasePath);
        Configuration.getInstance().setOsmdroidBasePath(osmdroidBasePath);

        // Initialize the SDK
        SDKInitializer.initialize(getApplicationContext());

        // Change the coordinate type
        SDKInitializer.setCoordType(CoordType.BD09LL);

        // Check if Google Play Services is available
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext()) == ConnectionResult.SUCCESS) {
            // Google Maps is initialized only when Play Services reports SUCCESS; any other
            // result, such as missing or needing an update, skips it, and the Baidu and osmdroid
            // setup still runs.
            MapsInitializer.initialize(getApplicationContext());
        }
    }

    private void initStethoAndRouter() {
        Stetho.initializeWithDefaults(this);
        // Router logging is off and only the "app" module's routes are registered.
        final com.chenenyu.router.Configuration configuration = new com.chenenyu.router.Configuration.Builder()
                .setDebuggable(false)
                .registerModules("app")
                .build();
        Router.initialize(configuration);
    }

    /**
     * Returns null if called before onCreate.
     */
    public static final PosApp getInstance() {
        return instance;
    }

    /**
     * Installs an empty VM policy; the builder is changed only after the policy was built
     */
    private void configureStrictMode() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            builder.detectFileUriExposure();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes from secondary dex files can load during
        // initialization.
        MultiDex.install(base);
    }

    /**
     * Get initialized SharedPreference for set/getter objects
     *
     * @return TinyDB initialized DB
     */
    public TinyDB getTinyDb() {
        // Shared store created in initTinyDb; callers get null before onCreate.
        return this.tinyDb;
    }

    /**
     * Initialize baidu map manager
     *
     * @param context context for the map manager
     */

    public void initBaiduMap(Context context) {
        // A repeat call reuses the existing manager, but init is still called on it each time.
        if (mapManager == null) {
            mapManager = new BMapManager(context);
        }
        if (!mapManager.init(new PermissionListener())) {
            // A failed init only shows a long toast; startup continues.
            Toast.makeText(PosApp.getInstance().getApplicationContext(), "BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Passed to BMapManager.init; the permission state it receives is ignored.
     */
    public static class PermissionListener implements MKGeneralListener {
        @Override
        public void onGetPermissionState(int state) {
        }

    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplied after every configuration change so the app locale follows a system change.
        DeviceUtils.applyLocale(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PosApp.appContext = getApplicationContext();
        initApp();
        // Runs after initApp, so every SDK is up before default preferences are written.
        initDefaultSettings();
        DeviceUtils.applyLocale(this);
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        // Notifications clear when tapped and may use the LED; DEFAULT_ALL adds the default sound,
        // vibration and lights.
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
        builder.notificationDefaults = Notification.DEFAULT_ALL;
        // Registered under id 1, so pushes that ask for builder 1 use these flags.
        JPushInterface.setPushNotificationBuilder(1, builder);
        JPushInterface.setDebugMode(false);
        // Called last, after the builder and debug mode are set.
        JPushInterface.init(this);
    }
}
