/*
 * Stand-in for OkGo 3's model.HttpParams (com.lzy.okgo), which no registry serves; only the put overloads this
 * app calls (String, int, long, boolean) plus put(HttpParams), which Request.params uses to take them over.
 * Keys keep their insertion order; isReplace (default true) replaces earlier values of the key, false appends.
 * A null String value is left out.
 */
package com.lzy.okgo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpParams implements Serializable {

    private final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();

    public HttpParams() {
    }

    public void put(HttpParams params) {
        if (params == null) return;
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            List<String> values = new ArrayList<>(e.getValue());
            urlParamsMap.put(e.getKey(), values);
        }
    }

    public void put(String key, String value, boolean... isReplace) {
        add(key, value, replace(isReplace));
    }

    public void put(String key, int value, boolean... isReplace) {
        add(key, String.valueOf(value), replace(isReplace));
    }

    public void put(String key, long value, boolean... isReplace) {
        add(key, String.valueOf(value), replace(isReplace));
    }

    public void put(String key, boolean value, boolean... isReplace) {
        add(key, String.valueOf(value), replace(isReplace));
    }

    /** The parameters in insertion order; a key may carry several values. */
    public Map<String, List<String>> getUrlParams() {
        return Collections.unmodifiableMap(urlParamsMap);
    }

    private static boolean replace(boolean[] isReplace) {
        return isReplace == null || isReplace.length == 0 || isReplace[0];
    }

    private void add(String key, String value, boolean replace) {
        if (key == null || value == null) return;
        List<String> values = urlParamsMap.get(key);
        if (values == null || replace) {
            values = new ArrayList<>();
            urlParamsMap.put(key, values);
        }
        values.add(value);
    }

    @Override
    public String toString() {
        return urlParamsMap.toString();
    }
}
