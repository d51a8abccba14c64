// Part of the local stand-in for the app's servers (see LocalServer): the JSON shapes the app's beans read.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * schema.json was generated from the app's API interfaces and bean classes: for every API method its
 * path, verb, envelope class and the types of "data" and "attachments"; for every bean its fields
 * (JSON name -> type). A type is "str", "int", "long", "double", "bool", "any", "obj", "arr", a bean
 * name, [type] for a list or {"map":type} for a map. Answers are coerced to these types so that
 * what was stored from form fields (all text) reaches Gson as the numbers, strings and lists the
 * beans declare.
 */
final class Schema {
    final JsonObject methods;
    private final JsonObject types;

    Schema(JsonObject root) {
        methods = root.getAsJsonObject("methods");
        types = root.getAsJsonObject("types");
    }

    JsonObject method(String name) {
        JsonElement m = methods.get(name);
        return m == null ? null : m.getAsJsonObject();
    }

    /** True when the type of "data" of the method is a list. */
    boolean listData(String method) {
        JsonObject m = method(method);
        return m != null && m.get("data").isJsonArray();
    }

    String dataKind(String method) {
        JsonObject m = method(method);
        if (m == null) return "any";
        JsonElement t = m.get("data");
        if (t.isJsonArray()) return "list";
        if (t.isJsonObject()) return "map";
        String s = t.getAsString();
        return types.has(s) ? "bean" : s;
    }

    JsonElement coerce(JsonElement v, JsonElement type) {
        if (v == null || v.isJsonNull() || type == null) return v;
        if (type.isJsonArray()) {
            JsonElement item = type.getAsJsonArray().get(0);
            JsonArray out = new JsonArray();
            if (v.isJsonArray()) {
                for (JsonElement e : v.getAsJsonArray()) out.add(coerce(e, item));
            } else if (v.isJsonPrimitive() && v.getAsString().isEmpty()) {
                return out;
            } else if (v.isJsonPrimitive() && v.getAsString().trim().startsWith("[")) {
                return coerce(JsonParser.parseString(v.getAsString()), type);
            } else if (v.isJsonPrimitive() && !(item.isJsonPrimitive() && types.has(item.getAsString()))) {
                for (String part : v.getAsString().split(",")) out.add(coerce(new JsonPrimitive(part), item));
            } else {
                out.add(coerce(v, item));
            }
            return out;
        }
        if (type.isJsonObject()) {
            if (!v.isJsonObject()) return JsonNull.INSTANCE;
            JsonElement item = type.getAsJsonObject().get("map");
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> e : v.getAsJsonObject().entrySet()) out.add(e.getKey(), coerce(e.getValue(), item));
            return out;
        }
        String t = type.getAsString();
        switch (t) {
            case "any":
                return v;
            case "str":
                return v.isJsonPrimitive() ? new JsonPrimitive(v.getAsString()) : new JsonPrimitive(v.toString());
            case "int":
            case "long":
            case "double":
                return number(v, t);
            case "bool":
                if (!v.isJsonPrimitive()) return JsonNull.INSTANCE;
                String b = v.getAsString();
                return new JsonPrimitive("true".equalsIgnoreCase(b) || "1".equals(b));
            case "obj":
                return v.isJsonObject() ? v : JsonNull.INSTANCE;
            case "arr":
                return v.isJsonArray() ? v : JsonNull.INSTANCE;
            default:
                JsonObject bean = types.has(t) ? types.getAsJsonObject(t) : null;
                if (bean == null) return v;
                if (v.isJsonPrimitive() && v.getAsString().trim().startsWith("{")) v = JsonParser.parseString(v.getAsString());
                if (!v.isJsonObject()) return JsonNull.INSTANCE;
                JsonObject out = new JsonObject();
                for (Map.Entry<String, JsonElement> e : v.getAsJsonObject().entrySet()) {
                    JsonElement ft = bean.get(e.getKey());
                    JsonElement c = ft == null ? e.getValue() : coerce(e.getValue(), ft);
                    if (c != null && !c.isJsonNull()) out.add(e.getKey(), c);
                }
                return out;
        }
    }

    private static JsonElement number(JsonElement v, String t) {
        if (!v.isJsonPrimitive()) return JsonNull.INSTANCE;
        JsonPrimitive p = v.getAsJsonPrimitive();
        if (p.isBoolean()) return new JsonPrimitive(p.getAsBoolean() ? 1 : 0);
        String s = p.getAsString().trim();
        try {
            double d = Double.parseDouble(s);
            if (t.equals("double")) return new JsonPrimitive(d);
            if (t.equals("int") && (d > Integer.MAX_VALUE || d < Integer.MIN_VALUE)) return JsonNull.INSTANCE;
            return new JsonPrimitive((long) d);
        } catch (NumberFormatException e) {
            return JsonNull.INSTANCE;
        }
    }
}
