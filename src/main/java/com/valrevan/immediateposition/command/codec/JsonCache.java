/*
 * Static accumulator: callers add key names to a list and key/value pairs to a map, then drain
 * either one into a JSON string. Draining serializes the current contents and then empties that
 * collection. The two collections are shared across the whole process.
 */
package com.valrevan.immediateposition.command.codec;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonCache {

    private static HashMap<String, Object> paramMap = new HashMap<String, Object>();
    /**
     * Keeps insertion order and duplicates, so the drained JSON array lists keys in the order they
     * were added.
     */
    private static ArrayList<String> paramKeys = new ArrayList<String>();

    public static void addKey(String key) {
        paramKeys.add(key);
    }

    public static void putValue(String key, Object value) {
        paramMap.put(key, value);
    }

    public static void clearKeys() {
        paramKeys.clear();
    }

    public static void clearValues() {
        paramMap.clear();
    }

    /**
     * The array is built before clearing, so the returned string still holds the keys while the
     * list is left empty.
     */
    public static String drainKeysAsJson() {
        JSONArray jarray = new JSONArray(paramKeys);
        clearKeys();
        return jarray.toString();
    }

    public static String drainValuesAsJson() {
        JSONObject json = new JSONObject(paramMap);
        clearValues();
        return json.toString();
    }


}
