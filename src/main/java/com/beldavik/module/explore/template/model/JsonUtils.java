/*
 * Converts between JSON and objects with Gson and reads single values from a JsonObject. The
 * shared Gson, and any built with persist true, carry the adapters from
 * TemplateCollection.configSerialization. The value readers catch every exception, so a null
 * object, a missing key or a wrong type yields the caller's default.
 */
package com.beldavik.module.explore.template.model;

import androidx.annotation.MainThread;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class JsonUtils {
    private static final Gson sGson = createGson();

    private static Gson createGson() {
        return TemplateCollection.configSerialization(new GsonBuilder()).create();
    }

    public static <T> T fromJson(String json, Class<T> cls, boolean persist) {
        // persist true builds a new, identically configured Gson on each call.
        Gson gson = persist ? createGson() : sGson;
        return gson.fromJson(json, cls);
    }

    public static float getFloat(JsonObject json, String key, float defaultValue) {
        try {
            // Goes through the text form, so 8 and "8.5" both parse, while "abc" or JSON null give
            // the default.
            return Float.parseFloat(json.get(key).getAsString());
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    public static int getInt(JsonObject json, String key, final int defaultValue) {
        try {
            return json.get(key).getAsInt();
        } catch (Exception ignored) {
        }
        return defaultValue;
    }
    public static String getString(JsonObject json, String key, final String defaultValue) {
        try {
            // A JSON number comes back as its text, e.g. 8 gives "8".
            return json.get(key).getAsString();
        } catch (Exception ignored) {
            return defaultValue;
        }
    }

    @MainThread
    public static List<String> getStringList(String arrayStr){
        // Nothing is caught here: malformed text throws, and null text gives null.
        return sGson.fromJson(arrayStr, new TypeToken<List<String>>(){}.getType());
    }

    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clz) {
        Type type = new TypeToken<ArrayList<JsonObject>>() {}.getType();
        // A plain Gson without the configSerialization adapters converts each element, and the
        // input must be an array of objects.
        ArrayList<JsonObject> jsonObjects = new Gson().fromJson(json, type);

        ArrayList<T> arrayList = new ArrayList<>();
        for (JsonObject jsonObject : jsonObjects) {
            arrayList.add(new Gson().fromJson(jsonObject, clz));
        }
        return arrayList;

    }

    public static String toJson(Object obj, boolean persist) {
        Gson gson = persist ? createGson() : sGson;
        return gson.toJson(obj);
    }

    @MainThread
    public static <T> T fromJson(String json, Class<T> cls) {
        return fromJson(json, cls, false);
    }

    @MainThread
    public static String toJson(Object obj) {
        return toJson(obj, false);
    }
}
