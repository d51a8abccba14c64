/*
 * Wraps one server item as its raw JSON object, cached by parse, and reads typed values from it on
 * top of Template's id, action and params. ItemDeserializer in TemplateCollection sets those three
 * and then caches the whole element, and ItemSerializer writes the cache back. While no object is
 * cached, as after emptyInstance or a failed parse, getters return their defaults and puts are
 * dropped.
 */
package com.beldavik.module.explore.template.model;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spanned;

import androidx.annotation.ColorInt;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ItemTemplate extends Template {
    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_CENTER = "center";
    public static final String KEY_BUTTON_URL = "button_url";
    public static final String KEY_IMG = "image";

    public static final String KEY_TAG = "tag";
    public static final String KEY_INFO = "info";
    public static final String KEY_INDEX = "index";
    public static final String KEY_TEXT_IMAGE = "text_image";
    public static final String KEY_NUMBER = "number";
    public static final String KEY_LABEL = "label";
    public static final String KEY_SHOW = "show";

    public static final String KEY_RIGHT_BUTTON = "right_button";
    public static final String KEY_TEXT = "text";
    public static final String KEY_COLOR = "color";
    public static final String KEY_CORNER = "corner";
    // app 专用
    public static final String KEY_LOGO_URL = "logo_url";
    public static final String KEY_IS_HOT_LOGO = "is_hot_logo";
    public static final String KEY_DOWNLOAD_URL = "download_url";
    public static final String KEY_FILTER_APP = "filterapp";

    public static final String COLOR_INDICATOR = "#";
    private static final String KEYS_SEPARATOR = ".";
    /**
     * Transient, so Java serialization and Gson's reflective path skip it.
     */
    private transient JsonObject mJson;//json 格式,缓存服务端模板
    private transient Drawable mLocalImage;
    private final transient SimpleArrayMap<String, Spanned> mHtml = new ArrayMap<>();

    protected ItemTemplate() {
    }

    @ColorInt
    private static int colorFromString(final String clr) {
        try {
            return Color.parseColor(clr);
        } catch (Exception ignored) {
            return 0;
        }
    }

    /**
     * Leaves the JSON cache and params null, so puts and setParam calls store nothing.
     */
    public static ItemTemplate emptyInstance(int template, String action) {
        ItemTemplate item = new ItemTemplate();
        item.setTemplate(template);
        item.setAction(action);
        return item;
    }

    /**
     * Starts with an empty JSON object and an empty params map, so values can be stored at once.
     */
    public static ItemTemplate fullInstance(int template, String action) {
        final ItemTemplate item = emptyInstance(template, action);
        item.mJson = new JsonObject();
        item.setParams(new ArrayMap<String, String>());
        return item;
    }

    /**
     * E.g. ("title", "text") gives "title.text"; the getters look this up as one literal member
     * name, not as a nested path.
     */
    public static String makeKey(final String first, final String sub) {
        return first + KEYS_SEPARATOR + sub;
    }

    @Override
    public Template copy(Template from) {
        if (from != null && from instanceof ItemTemplate) {
            final ItemTemplate tpl = (ItemTemplate) from;
            mJson = tpl.mJson;
            mLocalImage = tpl.mLocalImage;
            mHtml.clear();
            mHtml.putAll(tpl.mHtml);
        }
        return super.copy(from);
    }

    @ColorInt
    public int getColor(String key) {
        return colorFromString(getString(key));
    }

    public Drawable getDrawable() {
        return mLocalImage;
    }

    public float getFloat(String key, float defaultValue) {
        return JsonUtils.getFloat(mJson, key, defaultValue);
    }

    public String getImageUrl() {
        return getString(KEY_IMG, "");
    }

    public int getInt(String key, final int defaultValue) {
        try {
            // getAsInt truncates a JSON number (4.2 gives 4) and parses a string ("12" gives 12);
            // the string "4.2", a missing key or no cache give the default.
            return mJson.get(key).getAsInt();
        } catch (Exception ignored) {
            return defaultValue;
        }
    }

    /**
     * Returns the cache itself, so changes made through it reach the getters and the serializer.
     */
    public JsonObject getJson() {
        return mJson;
    }

    public float getNumber() {
        return getFloat(KEY_NUMBER);
    }

    public String getString(String key, final String defaultValue) {
        return JsonUtils.getString(mJson, key, defaultValue);
    }

    public void parse(String json) {
        // Malformed text or a value that is not a JSON object leaves the cache null.
        try {
            mJson = new JsonParser().parse(json).getAsJsonObject();
        } catch (Exception ignored) {
            mJson = null;
        }
    }

    public ItemTemplate put(String key, String v) {
        // addProperty replaces an earlier value under the key; with no cache the call is ignored.
        try {
            mJson.addProperty(key, v);
        } catch (Exception ignored) {
        }
        return this;
    }

    public void setDrawable(Drawable drawable) {
        this.mLocalImage = drawable;
    }

    @Override
    public String toString() {
        // Falls back to Template's {t:..,act=..,p=..} form when nothing is cached.
        if (mJson == null) {
            return super.toString();
        }
        return mJson.toString();
    }

    public float getFloat(String key) {
        return getFloat(key, 0);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public ItemTemplate put(String key, int v) {
        try {
            mJson.addProperty(key, v);
        } catch (Exception ignored) {
        }
        return this;
    }

    public ItemTemplate put(String key, long v) {
        try {
            mJson.addProperty(key, v);
        } catch (Exception ignored) {
        }
        return this;
    }

    public ItemTemplate put(String key, boolean v) {
        try {
            mJson.addProperty(key, v);
        } catch (Exception ignored) {
        }
        return this;
    }

}
