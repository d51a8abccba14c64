/*
 * Gson adapter for JsonObject values that turns a JSON null into an empty object instead of null.
 * Any other element is returned as an object.
 */
package com.beldavik.http;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class IntegerDefault0Adapter implements JsonSerializer<JsonObject>, JsonDeserializer<JsonObject> {
    @Override
    public JsonObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        try {
            // A JSON null yields an empty object; any other element is read as an object below.
            if (json.isJsonNull()) {
                return new JsonObject();
            }
        } catch (Exception e) {
        }
        try {
            // Gson's getAsJsonObject throws IllegalStateException for a non-object element such as
            // a number or array, and that exception reaches the caller unchanged.
            return json.getAsJsonObject();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public JsonElement serialize(final JsonObject src, final Type typeOfSrc, final JsonSerializationContext context) {
        // Serialization returns null for every source object.
        return null;
    }
}
