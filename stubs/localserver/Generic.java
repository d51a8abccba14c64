// Part of the local stand-in for the app's servers (see LocalServer): the store behind the methods without their own handler.
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Methods without a handler read and write a collection of the store. The "routes" part of seed.json
 * may say, per method: "op" (list, get, add, update, save, delete, value), "coll" (collection; by
 * default the method name, or for writes the name without its add/update/delete verb), "by"
 * (parameter -> document field to filter or look up by), "ignore" (parameters that are not filters),
 * "login" (the call needs a session) and "value". Without a route a GET lists or gets (by the "data" type of the method) and a POST saves.
 * Lists are filtered by every sent parameter that names a field of the documents (keyword-like
 * parameters match names and titles) and paged; documents that carry a userId are only shown to
 * that user.
 */
final class Generic {
    static final Set<String> NOT_FILTERS = new HashSet<>(Arrays.asList("pn", "ps", "startId", "lastId", "cursor", "start",
            "hotelOffset", "tourOffset", "refresh", "location", "checkIn", "checkOut", "currentCityId", "latitude",
            "longitude", "needSearchCriteria", "system", "userToken", "pageSize", "page_size", "output", "hzType"));
    static final Set<String> KEYWORDS = new HashSet<>(Arrays.asList("keyword", "param", "query"));
    private static final String[] TEXT_FIELDS = {"name", "title", "cityName", "desc", "productName", "hotelName", "nickName", "content"};

    private Generic() {
    }

    static Object handle(Req r, JsonObject routes) throws Fail {
        JsonObject spec = routes.has(r.method) ? routes.getAsJsonObject(r.method) : new JsonObject();
        boolean write = "POST".equals(r.verb);
        String op = J.s(spec, "op");
        if (op == null) op = write ? (r.method.matches("(delete|remove|getDel).*") ? "delete" : "save") : LocalServer.schema().listData(r.method) ? "list" : "get";
        String coll = J.s(spec, "coll");
        if (coll == null) coll = write ? r.method.replaceFirst("^(add|update|updata|delete|draft|getDel|remove|open|modify)", "") : r.method;
        if (spec.has("login") && spec.get("login").getAsBoolean()) r.user();
        JsonObject by = J.obj(spec, "by");
        switch (op) {
            case "value":
                return spec.get("value");
            case "list": {
                List<JsonObject> rows = r.db.where(coll, filter(r, coll, by, spec));
                boolean paged = r.has("ps") || r.has("pn") || r.has("startId") || r.has("cursor") || r.has("start");
                return paged ? r.page(rows) : new Res(rows).total(rows.size());
            }
            case "get": {
                List<JsonObject> rows = r.db.where(coll, filter(r, coll, by, spec));
                if (rows.isEmpty()) throw new Fail(1, "数据不存在");
                return rows.get(0);
            }
            case "delete": {
                String key = keyParam(r, by);
                if (key == null) throw new Fail(1, "缺少参数");
                String field = by.has(key) ? J.s(by, key) : key.equals("ids") ? "id" : key;
                Set<String> ids = new HashSet<>(Arrays.asList(r.s(key).split(",")));
                Long uid = r.user == null ? null : r.uid();
                int n = r.db.remove(coll, o -> mineOrShared(o, uid) && ids.stream().anyMatch(id -> J.same(o.get(field), id)));
                return n;
            }
            default: { // add, update, save
                String key = keyParam(r, by);
                JsonObject doc = null;
                if (!"add".equals(op) && key != null) {
                    String field = by.has(key) ? J.s(by, key) : key;
                    Long uid = r.user == null ? null : r.uid();
                    List<JsonObject> found = r.db.where(coll, o -> mineOrShared(o, uid) && J.same(o.get(field), r.s(key)));
                    if (!found.isEmpty()) doc = found.get(0);
                }
                if (doc == null && "update".equals(op)) throw new Fail(1, "数据不存在");
                JsonObject params = r.params();
                if (doc != null) {
                    synchronized (r.db) {
                        for (Map.Entry<String, JsonElement> e : params.entrySet()) {
                            if (!e.getKey().equals("id")) doc.add(e.getKey(), e.getValue());
                        }
                        doc.addProperty("updateTime", System.currentTimeMillis());
                    }
                } else {
                    if (r.user != null) params.addProperty("userId", r.uid());
                    params.remove("id");
                    doc = r.db.add(coll, params);
                }
                String kind = LocalServer.schema().dataKind(r.method);
                return kind.equals("bean") ? doc : doc.get("id");
            }
        }
    }

    private static String keyParam(Req r, JsonObject by) {
        for (String k : by.keySet()) {
            if (r.has(k)) return k;
        }
        for (String k : new String[]{"id", "ids", "objectId", "orderNo"}) {
            if (r.has(k)) return k;
        }
        return null;
    }

    static boolean mineOrShared(JsonObject o, Long uid) {
        return !o.has("userId") || (uid != null && J.same(o.get("userId"), String.valueOf(uid)));
    }

    /** Matches every sent parameter that is a field of the collection's documents (or mapped by "by"). */
    static Predicate<JsonObject> filter(Req r, String coll, JsonObject by, JsonObject spec) throws Fail {
        Long uid = r.user == null ? null : r.uid();
        Predicate<JsonObject> f = o -> mineOrShared(o, uid);
        List<JsonObject> sample = r.db.all(coll);
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            String k = e.getKey(), v = e.getValue();
            if (v == null || v.isEmpty() || NOT_FILTERS.contains(k) || J.arr(spec, "ignore").contains(new com.google.gson.JsonPrimitive(k))) continue;
            if (KEYWORDS.contains(k) && !by.has(k)) {
                String needle = v.toLowerCase();
                f = f.and(o -> {
                    for (String t : TEXT_FIELDS) {
                        String s = J.s(o, t);
                        if (s != null && s.toLowerCase().contains(needle)) return true;
                    }
                    return false;
                });
                continue;
            }
            String field = by.has(k) ? J.s(by, k) : k;
            if (!by.has(k) && sample.stream().noneMatch(o -> o.has(field))) continue;
            f = f.and(o -> J.same(o.get(field), v) || containsItem(o.get(field), v));
        }
        return f;
    }

    private static boolean containsItem(JsonElement e, String v) {
        if (e == null || !e.isJsonArray()) return false;
        for (JsonElement x : e.getAsJsonArray()) {
            if (J.same(x, v)) return true;
        }
        return false;
    }
}
