// Part of the local stand-in for the app's servers (see LocalServer): one API call as the server sees it.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The called method, its parameters (query, form fields and multipart text parts together) and the session. */
public final class Req {
    final String method;
    final String verb;
    final Map<String, String> p = new LinkedHashMap<>();
    final List<Upload> files = new ArrayList<>();
    final Map<String, String> headers = new LinkedHashMap<>();
    String body = "";
    String token;
    JsonObject user;
    final Store db;

    Req(String method, String verb, Store db) {
        this.method = method;
        this.verb = verb;
        this.db = db;
    }

    static final class Upload {
        final String field, fileName, contentType;
        final byte[] bytes;

        Upload(String field, String fileName, String contentType, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    boolean has(String k) {
        String v = p.get(k);
        return v != null && !v.isEmpty() && !"null".equals(v);
    }

    String s(String k) {
        return has(k) ? p.get(k) : null;
    }

    String s(String k, String def) {
        return has(k) ? p.get(k) : def;
    }

    long l(String k, long def) {
        return J.num(s(k), def);
    }

    int i(String k, int def) {
        return (int) J.num(s(k), def);
    }

    /** The logged-in user, or code -9997 when the ows_token cookie is missing or unknown. */
    JsonObject user() throws Fail {
        if (user == null) throw new Fail(-9997, "登录已失效，请重新登录");
        return user;
    }

    long uid() throws Fail {
        return J.l(user(), "id", 0);
    }

    /** All parameters as a JSON object (numbers stay text; the schema turns them into what the beans read). */
    JsonObject params() {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) {
            String v = e.getValue();
            if (v != null && (v.startsWith("[") || v.startsWith("{"))) {
                try {
                    o.add(e.getKey(), com.google.gson.JsonParser.parseString(v));
                    continue;
                } catch (RuntimeException ignored) {
                    // plain text that happens to start with a bracket
                }
            }
            o.addProperty(e.getKey(), v);
        }
        return o;
    }

    /** Pages a list by the parameters the app sent: startId/lastId/cursor/hotelOffset/tourOffset (the id or incId of the last row seen), a row offset (start) above 0, or pn/ps (pn from 1). */
    Res page(List<JsonObject> rows) {
        int ps = i("ps", i("pageSize", i("page_size", 10)));
        if (ps <= 0) ps = 10;
        int from = 0;
        // my reviews send the id of the last hotel review (hotelOffset) and the incId of the last play review (tourOffset) seen
        String after = s("startId", s("lastId", s("cursor", J.num(s("hotelOffset"), 0) > 0 ? s("hotelOffset") : J.num(s("tourOffset"), 0) > 0 ? s("tourOffset") : null)));
        if (after != null && J.num(after, 0) > 0 && J.num(after, 0) < Long.MAX_VALUE) { // Long.MAX_VALUE: the first page
            from = rows.size();
            for (int k = 0; k < rows.size(); k++) {
                JsonObject r = rows.get(k);
                if (J.same(r.get("incId"), after) || J.same(r.get("id"), after)) {
                    from = k + 1;
                    break;
                }
            }
        } else if (J.num(s("start"), 0) > 0) {
            from = (int) J.num(s("start"), 0);
        } else if (has("pn")) {
            from = Math.max(0, (i("pn", 1) - 1) * ps);
        }
        JsonArray out = new JsonArray();
        for (int k = from; k < rows.size() && k < from + ps; k++) out.add(rows.get(k).deepCopy());
        return new Res(out).total(rows.size());
    }
}
