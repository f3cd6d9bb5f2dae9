/*
 * Persists lists of devices and user information in the app's shared preferences as Gson JSON
 * strings. They are keyed either by a name the caller passes or by the current user's id. Each
 * loader reads the string and parses it into a typed ArrayList, returning null when the value is
 * empty or when any exception occurs. Each saver removes the key before anything else, so saving
 * null erases the entry and returns false. Device and user-information lists share one key space,
 * so reusing a name for both replaces the other kind's data.
 */
package com.valrevan.immediateposition.storage.cache;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.user.UserInformation;
import com.valrevan.immediateposition.core.prefs.SharedPrefs;

import java.util.ArrayList;

public class DeviceCache {

    /**
     * Eagerly created single instance; the class keeps no fields, so the instance only groups the
     * methods.
     */
    private static final DeviceCache instance = new DeviceCache();

    public static final DeviceCache getInstance() {
        return instance;
    }

    @Nullable
    public ArrayList<Device> loadDevices(String deviceName) {
        try {
            String jsonString = SharedPrefs.getString(deviceName);
            if (TextUtils.isEmpty(jsonString)) return null;
            Gson gson = new Gson();
            // The anonymous TypeToken subclass preserves the generic element type, so Gson builds
            // Device objects instead of generic maps.
            return gson.fromJson(jsonString, new TypeToken<ArrayList<Device>>() {
            }.getType());
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public boolean saveDevices(String deviceName, @Nullable final ArrayList<Device> devices) {
        // First, clear before data.
        SharedPrefs.remove(deviceName);
        // The removal above runs before this check, so passing null still wipes whatever was
        // stored under the key.
        if (devices == null) return false;

        Gson gson = new Gson();
        String json = gson.toJson(devices);

        // If the write throws, the method returns false but the old value was already removed,
        // leaving nothing stored under the key.
        try {
            SharedPrefs.putString(deviceName, json);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Nullable
    public ArrayList<UserInformation> loadUserInformation(String deviceName) {
        try {
            String jsonString = SharedPrefs.getString(deviceName);
            if (TextUtils.isEmpty(jsonString)) return null;
            Gson gson = new Gson();
            return gson.fromJson(jsonString, new TypeToken<ArrayList<UserInformation>>() {
            }.getType());
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public boolean saveUserInformation(String deviceName, @Nullable final ArrayList<UserInformation> userInformations) {
        // First, clear before data.
        SharedPrefs.remove(deviceName);
        if (userInformations == null) return false;

        Gson gson = new Gson();
        String json = gson.toJson(userInformations);

        try {
            SharedPrefs.putString(deviceName, json);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Nullable
    public ArrayList<UserInformation> loadCurrentUserInformation() {
        try {
            // The key is the current user's id turned into a string; getUser() is dereferenced
            // directly, so a null user throws inside the try and the method returns null.
            String jsonString = SharedPrefs.getString(AddressResolver.getUser().userId + "");
            if (TextUtils.isEmpty(jsonString)) return null;
            Gson gson = new Gson();
            return gson.fromJson(jsonString, new TypeToken<ArrayList<UserInformation>>() {
            }.getType());
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the same user-id key as loadCurrentUserInformation; the key removal and the null-list
     * check run outside the try, so only the final write is guarded and an exception from
     * getUser() reaches the caller.
     */
    public boolean saveCurrentUserInformation(@Nullable final ArrayList<UserInformation> userInformations) {
        // First, clear before data.
        SharedPrefs.remove(AddressResolver.getUser().userId + "");
        if (userInformations == null) return false;

        Gson gson = new Gson();
        String json = gson.toJson(userInformations);

        try {
            SharedPrefs.putString(AddressResolver.getUser().userId + "", json);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
