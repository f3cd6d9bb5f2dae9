/*
 * Keeps the current user id and an extra id in memory on a singleton, and persists a list of extra
 * users as JSON under a fixed preferences key. getUserId fills its cached id lazily from
 * AddressResolver's current user while the cached value is not positive; setUserId replaces it
 * directly. Neither id is written to preferences, so both reset when the process restarts.
 */
package com.valrevan.immediateposition.storage.cache;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.data.entity.user.User;
import com.valrevan.immediateposition.core.prefs.SharedPrefs;

import java.util.ArrayList;

public class UserCache {

    private static final UserCache instance = new UserCache();

    public static final UserCache getInstance() {
        return instance;
    }

    /**
     * Zero or negative means "not yet known" to getUserId.
     */
    private int userId;

    /**
     * Only set through setExtraId; defaults to 0.
     */
    private int extraId;

    private static final String USER_CACHE_INFOR_EXTRA = "user_CACHE_extra";

    public int getUserId() {
        // Once a positive id is cached, it is returned even if AddressResolver's user changes,
        // until setUserId overwrites it; e.g. with a cached 0 and a resolver user id of 42, the
        // method stores and returns 42.
        if (userId <= 0 && AddressResolver.getUser() != null) {
            userId = AddressResolver.getUser().userId;
        }
        return userId;
    }

    public int getExtraId() {
        return extraId;
    }

    @Nullable
    public ArrayList<User> loadExtraUsers() {
        try {
            String jsonString = SharedPrefs.getString(USER_CACHE_INFOR_EXTRA);
            if (TextUtils.isEmpty(jsonString)) return null;
            Gson gson = new Gson();
            return gson.fromJson(jsonString, new TypeToken<ArrayList<User>>() {
            }.getType());
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public boolean saveExtraUsers(@Nullable final ArrayList<User> users) {
        // First, clear before data.
        SharedPrefs.remove(USER_CACHE_INFOR_EXTRA);
        // The key was already cleared above, so null removes the stored extra users and returns
        // false.
        if (users == null) return false;

        Gson gson = new Gson();
        String json = gson.toJson(users);

        try {
            SharedPrefs.putString(USER_CACHE_INFOR_EXTRA, json);

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setExtraId(int extraId) {
        this.extraId = extraId;
    }
}
