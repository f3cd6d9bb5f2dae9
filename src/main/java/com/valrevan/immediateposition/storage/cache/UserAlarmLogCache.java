/*
 * Stores the alarm log list as one Gson JSON string under a single fixed preferences key and reads
 * it back. Loading returns null when nothing is stored or parsing fails. Saving clears the key
 * first, so a null list removes the stored logs and returns false.
 */
package com.valrevan.immediateposition.storage.cache;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrevan.immediateposition.data.entity.user.UserAlarmLog;
import com.valrevan.immediateposition.core.prefs.SharedPrefs;

import java.util.ArrayList;

public class UserAlarmLogCache {
    private static final UserAlarmLogCache instance = new UserAlarmLogCache();

    public static final UserAlarmLogCache getInstance() {
        return instance;
    }

    /**
     * One fixed key means only a single alarm log list is kept, with no per-user separation in
     * this class.
     */
    private static final String ALARM_LOG_CACHE = "user_alarm_cache";

    @Nullable
    public ArrayList<UserAlarmLog> loadAlarmLogs() {
        try {
            String jsonString = SharedPrefs.getString(ALARM_LOG_CACHE);
            if (TextUtils.isEmpty(jsonString)) return null;
            Gson gson = new Gson();
            // The TypeToken keeps the element type so entries come back as UserAlarmLog objects.
            return gson.fromJson(jsonString, new TypeToken<ArrayList<UserAlarmLog>>() {
            }.getType());
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public boolean saveAlarmLogs(@Nullable final ArrayList<UserAlarmLog> alarmLogs) {
        // First, clear before data.
        SharedPrefs.remove(ALARM_LOG_CACHE);
        // Reached after the key was already cleared, so null acts as a delete request that reports
        // false.
        if (alarmLogs == null) return false;

        Gson gson = new Gson();
        String json = gson.toJson(alarmLogs);

        try {
            SharedPrefs.putString(ALARM_LOG_CACHE, json);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
