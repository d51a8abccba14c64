package com.beldavik.util;

import android.text.TextUtils;

import com.beldavik.im.bean.BaseMsgBean;
import com.beldavik.im.bean.IMBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * JSON conversions with one shared Gson.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    /**
     * @return the parsed object, or null for empty or malformed JSON
     */
    public static <T> T parseJsonWithGson(String json, Class<T> clz) {
        return parseJsonWithGson(json, (Type) clz);
    }

    /**
     * @return the parsed object, or null for empty or malformed JSON
     */
    public static <T> T parseJsonWithGson(String json, TypeToken<T> typeToken) {
        return parseJsonWithGson(json, typeToken.getType());
    }

    /**
     * @return the parsed object, or null for empty or malformed JSON
     */
    public static <T> T parseJsonWithGson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            LogUtils.e(e);
            return null;
        }
    }

    public static String beanToJson(Object bean) {
        return GSON.toJson(bean);
    }

    public static String transObjToString(Object obj) {
        return GSON.toJson(obj);
    }

    public static String transMapToString(Map<?, ?> map) {
        return GSON.toJson(map);
    }

    /**
     * @return the JSON object as a map, or null for empty or malformed JSON
     */
    public static Map<String, Object> transStringToMap(String json) {
        return parseJsonWithGson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    /**
     * An IM frame as sent over the socket.
     */
    public static String parseIMToJson(IMBean imBean) {
        return GSON.toJson(imBean);
    }

    /**
     * The content (the "c" field of a frame) of an IM message.
     */
    public static String parseMsgToJson(BaseMsgBean msgBean) {
        // The concrete message class decides the fields.
        return GSON.toJson(msgBean, msgBean.getClass());
    }
}
