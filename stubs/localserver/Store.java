// Part of the local stand-in for the app's servers (see LocalServer): the documents the server holds.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Named collections of JSON documents. Every stored document has a numeric "id" and an "incId"
 * (the order it was stored in, used by startId paging). New documents go to the front, so lists
 * come out newest first.
 */
public final class Store {
    private final Map<String, List<JsonObject>> colls = new LinkedHashMap<>();
    private long seq = 1000;

    /** Loads the "data" part of the seed: collection name -> array of documents (kept in order). */
    synchronized void load(JsonObject data) {
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            List<JsonObject> list = coll(e.getKey());
            if (!e.getValue().isJsonArray()) {
                list.add(e.getValue().getAsJsonObject());
                continue;
            }
            for (JsonElement d : e.getValue().getAsJsonArray()) {
                JsonObject o = d.getAsJsonObject();
                if (o.has("id")) seq = Math.max(seq, J.l(o, "id", 0));
                list.add(o);
            }
        }
        for (List<JsonObject> list : colls.values()) {
            for (int i = list.size() - 1; i >= 0; i--) {
                JsonObject o = list.get(i);
                if (!o.has("incId")) o.addProperty("incId", ++seq);
            }
        }
    }

    private List<JsonObject> coll(String name) {
        return colls.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized long nextId() {
        return ++seq;
    }

    public synchronized JsonObject add(String coll, JsonObject doc) {
        long n = ++seq;
        if (!doc.has("id")) doc.addProperty("id", n);
        doc.addProperty("incId", n);
        if (!doc.has("createTime")) doc.addProperty("createTime", System.currentTimeMillis());
        coll(coll).add(0, doc);
        return doc;
    }

    /** A snapshot of the documents of a collection that match the filter. */
    public synchronized List<JsonObject> where(String coll, Predicate<JsonObject> filter) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : coll(coll)) {
            if (filter == null || filter.test(o)) r.add(o);
        }
        return r;
    }

    public List<JsonObject> all(String coll) {
        return where(coll, null);
    }

    public synchronized JsonObject find(String coll, String field, Object value) {
        String v = String.valueOf(value);
        for (JsonObject o : coll(coll)) {
            if (J.same(o.get(field), v)) return o;
        }
        return null;
    }

    public synchronized int remove(String coll, Predicate<JsonObject> filter) {
        List<JsonObject> list = coll(coll);
        int before = list.size();
        list.removeIf(filter);
        return before - list.size();
    }

    public synchronized boolean has(String coll) {
        return colls.containsKey(coll);
    }

    /** The whole collection as a JSON array (a copy). */
    public synchronized JsonArray dump(String coll) {
        JsonArray a = new JsonArray();
        for (JsonObject o : coll(coll)) a.add(o.deepCopy());
        return a;
    }
}
