package com.mukesh.tinydb;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public class TinyDB {
    private SharedPreferences preferences;

    public TinyDB(Context appContext) {
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public void checkForNullKey(String key) {
        Objects.requireNonNull(key);
    }

    /**
     * Retrieve list from initialized DB
     * @param key reference key value for specific list
     * @return ArrayList reference variable that holds passed values
     */
    public ArrayList<Integer> getListInt(String key) {
        String[] myList = TextUtils.split(preferences.getString(key, ""), "‚‗‚");
        ArrayList<String> arrayToList = new ArrayList<>(Arrays.asList(myList));
        ArrayList<Integer> newList = new ArrayList<>();

        for (String item : arrayToList) {
            newList.add(Integer.parseInt(item));
        }

        return newList;
    }

    /**
     * Set list into DB as an ARRAY
     *
     * @param key reference key value for specific list
     * @param list ArrayList reference variable that holds passed values
     */
    public void putListInt(String key, ArrayList<Integer> list) {
        checkForNullKey(key);
        Integer[] myIntList = list.toArray(new Integer[list.size()]);
        preferences.edit().putString(key, TextUtils.join("‚‗‚", myIntList)).apply();
    }

}
