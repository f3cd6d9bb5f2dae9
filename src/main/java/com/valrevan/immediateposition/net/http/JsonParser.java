/*
 * Turns JSON read from a Gson JsonReader into an object of a caller-given Type. Every call uses
 * one shared Gson, created on first use through the holder-class idiom.
 */
package com.valrevan.immediateposition.net.http;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

public class JsonParser {

    public static <T> T fromJson(JsonReader json, Type type) throws JsonIOException, JsonSyntaxException {
        return gson().fromJson(json, type);
    }

    private static Gson gson() {
        return GsonHolder.gson;
    }

    private static class GsonHolder {
        private static Gson gson = new Gson();
    }
}
