package com.valrevan.immediateposition.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.command.codec.PermissionUtils;
import com.valrevan.immediateposition.core.prefs.SharedPrefs;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.map.CacheAddressData;
import com.valrevan.immediateposition.data.entity.user.User;
import com.valrevan.immediateposition.data.entity.user.permission.UserPermission;
import com.valrevan.immediateposition.net.converter.GsonFactoryProvider;
import com.valrevan.immediateposition.net.converter.ResponseConverterFactory;
import com.valrevan.immediateposition.storage.cache.UserCache;
import com.valrevan.immediateposition.util.DeviceUtils;

import java.util.ArrayList;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 登录会话：token、当前用户、平台接口，以及地址解析
 */
public class AddressResolver {

    public static String token;
    public static User user;
    public static boolean isLoggedIn;
    public static boolean isNotified;
    private static final Gson gson = new GsonBuilder().create();
    public static ApiService apiService = createApiService();

    public interface LoginCallback {
        void onSuccess();

        void onError(String message);
    }

    public interface GeocodeCallback {
        void onSuccess(String address);

        void onFail();
    }

    private static ApiService createApiService() {
        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(new SessionCookieJar())
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(ApiUrls.getInstance().getBaseUrl())
                .client(client)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(ResponseConverterFactory.create(new GsonFactoryProvider(gson)))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static String getToken() {
        return token;
    }

    public static User getUser() {
        return user;
    }

    public static User getCurrentUser() {
        return user;
    }

    /** The name the user logs in with: a sub-account's own name, else the account's */
    public static String getUserName() {
        return user == null ? null : user.userFic != null ? user.userFic.name : user.name;
    }

    public static ApiService getApiService() {
        return apiService;
    }

    public static ApiService getApi() {
        return apiService;
    }

    public static ApiService getService() {
        return apiService;
    }

    public static Gson getGson() {
        return gson;
    }

    /** The demo account may look but not change anything */
    public static boolean isTestUser() {
        return user != null && "test01".equals(user.name);
    }

    public static boolean isLimited() {
        return isTestUser();
    }

    /**
     * Logs in, keeps the session, and puts the account (with its password and token) first in the
     * saved-account list. An error hands on the server's message, or "" when the server was not reached.
     */
    public static void login(String name, String password, LoginCallback callback) {
        long timeZoneSecond = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
        apiService.login(name, password, timeZoneSecond, DeviceUtils.getLanguageCode()).enqueue(new Callback<UResponse<User>>() {
            @Override
            public void onResponse(Call<UResponse<User>> call, Response<UResponse<User>> response) {
                UResponse<User> body = response.body();
                if (body == null || body.getResultCode() != 1 || body.getData() == null) {
                    callback.onError(body == null || body.getMessage() == null ? "" : body.getMessage());
                    return;
                }
                User loggedIn = body.getData();
                if (!loggedIn.available) {
                    callback.onError("no_available");
                    return;
                }
                loggedIn.password = password;
                user = loggedIn;
                token = loggedIn.token;
                isLoggedIn = true;
                PosApp app = PosApp.getInstance();
                app.role = app.userType = loggedIn.userType;
                app.userId = String.valueOf(loggedIn.userId);
                app.uid = app.loginUserId = app.currentUserId = app.selectedTab = loggedIn.userId;
                app.entryUserId = loggedIn.userId;
                app.mEntryUserId = String.valueOf(loggedIn.userId);
                app.isChildAccount = app.autoRefresh = loggedIn.userFic != null;
                if (loggedIn.userFic != null) app.sortOrder = loggedIn.userFic.userFicId;
                UserCache.getInstance().setUserId(loggedIn.userId);
                UserCache.getInstance().setExtraId(loggedIn.userId);
                saveAccount(loggedIn);
                fetchPermissions();
                bindPush();
                callback.onSuccess();
            }

            @Override
            public void onFailure(Call<UResponse<User>> call, Throwable t) {
                callback.onError("");
            }
        });
    }

    private static void saveAccount(User account) {
        ArrayList<User> users = UserCache.getInstance().loadExtraUsers();
        if (users == null) users = new ArrayList<>();
        for (int i = users.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(users.get(i).name, account.name)) users.remove(i);
        }
        users.add(0, account);
        UserCache.getInstance().saveExtraUsers(users);
    }

    /** Registers this phone's push id with the account, so the platform's pushes reach it */
    private static void bindPush() {
        String clientId = JPushInterface.getRegistrationID(PosApp.getAppContext());
        apiService.bindPush(token, 1, clientId, DeviceUtils.getLanguageCode()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /** Keeps the permission keys of the user as the JSON list PermissionUtils reads */
    public static void fetchPermissions() {
        apiService.getUserPermission(token).enqueue(new Callback<UserPermission>() {
            @Override
            public void onResponse(Call<UserPermission> call, Response<UserPermission> response) {
                UserPermission permission = response.body();
                if (permission == null || permission.getData() == null) return;
                SharedPrefs.putString("user_permission", gson.toJson(permission.getData()));
                PermissionUtils.clearPermissions();
            }

            @Override
            public void onFailure(Call<UserPermission> call, Throwable t) {
            }
        });
    }

    public static void resolveAddress(double lat, double lon, double latC, double lonC, Object carId, GeocodeCallback callback) {
        int mapType = PosApp.getInstance() == null ? 0 : PosApp.getInstance().mapType;
        boolean corrected = mapType == 1 && (latC != 0 || lonC != 0);
        apiService.getCachedAddress(String.valueOf(corrected ? latC : lat), String.valueOf(corrected ? lonC : lon), String.valueOf(mapType))
                .enqueue(new Callback<CacheAddressData>() {
                    @Override
                    public void onResponse(Call<CacheAddressData> call, Response<CacheAddressData> response) {
                        CacheAddressData data = response.body();
                        if (data == null || TextUtils.isEmpty(data.getAddress())) {
                            callback.onFail();
                        } else {
                            callback.onSuccess(data.getAddress());
                        }
                    }

                    @Override
                    public void onFailure(Call<CacheAddressData> call, Throwable t) {
                        callback.onFail();
                    }
                });
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }
}
