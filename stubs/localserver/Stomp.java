// Part of the local stand-in for the app's servers (see LocalServer): the IM STOMP endpoint over MockWebServer's websocket upgrade.
package localserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

/**
 * STOMP 1.2 frames on api/im/user/remind_endpoint/websocket: CONNECT answers CONNECTED with
 * heart-beat 15000,15000 and the server then beats every 10 s; SUBSCRIBE registers the topic
 * (/user/<userId>/pms/<key>); SEND to /api/im/user/msg/send takes an IMBean: a "msg" is stored
 * (im collection "imMessages", sessions in "imSessions"), acked to the sender at once with its rdc
 * and delivered to the subscribed topics of the recipient ("tog"); an "ack" from the client's open
 * chat (at 1) marks the message with that rds read. Other bodies (the order card JSON of sendChatInfo) are stored on
 * the session with the recipient; the "openChatWindow" one also marks the recipient's messages to the user read.
 */
final class Stomp {
    private final Store db;
    private final Map<WebSocket, Conn> conns = new ConcurrentHashMap<>();
    private final ScheduledExecutorService beats = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "LocalServer-stomp-heartbeat");
        t.setDaemon(true);
        return t;
    });
    private final AtomicLong frameIds = new AtomicLong();
    /** Whether a sent message is answered with its ack (see LocalServer.imAcks). */
    volatile boolean acks = true;

    private static final class Conn {
        String userId;
        String key;
        final Map<String, String> subs = new ConcurrentHashMap<>();
    }

    Stomp(Store db) {
        this.db = db;
        beats.scheduleAtFixedRate(() -> {
            for (WebSocket ws : conns.keySet()) ws.send("\n");
        }, 10, 10, TimeUnit.SECONDS);
    }

    void close() {
        beats.shutdownNow();
        for (WebSocket ws : conns.keySet()) ws.close(1001, "server stopped");
        conns.clear();
    }

    MockResponse upgrade(HttpUrl url, String cookie) {
        Conn c = new Conn();
        // the query values are sent unencoded, so they are read from the raw query
        Map<String, String> q = new LinkedHashMap<>();
        String raw = url.encodedQuery() == null ? "" : url.encodedQuery();
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), kv.substring(i + 1));
        }
        c.key = q.get("key");
        JsonObject t = q.get("jwt") == null ? null : db.find("imTokens", "token", q.get("jwt"));
        if (t != null) {
            c.userId = J.s(t, "userId");
        } else if (c.key != null && c.key.contains("_")) {
            c.userId = c.key.substring(c.key.lastIndexOf('_') + 1);
        }
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                conns.put(ws, c);
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                for (String frame : text.split("\u0000")) {
                    if (!frame.trim().isEmpty()) frame(ws, c, frame.replaceFirst("^[\\r\\n]+", ""));
                }
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                conns.remove(ws);
                ws.close(1000, null);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                conns.remove(ws);
            }
        });
    }

    private void frame(WebSocket ws, Conn c, String frame) {
        int end = frame.indexOf("\n\n");
        String head = end < 0 ? frame : frame.substring(0, end);
        String body = end < 0 ? "" : frame.substring(end + 2);
        String[] lines = head.split("\r?\n");
        String command = lines[0].trim();
        Map<String, String> h = new LinkedHashMap<>();
        for (int i = 1; i < lines.length; i++) {
            int k = lines[i].indexOf(':');
            if (k > 0) h.put(lines[i].substring(0, k), lines[i].substring(k + 1));
        }
        switch (command) {
            case "CONNECT":
            case "STOMP":
                ws.send("CONNECTED\nversion:1.2\nheart-beat:15000,15000\nserver:LocalServer\n\n\u0000");
                break;
            case "SUBSCRIBE":
                c.subs.put(h.getOrDefault("id", h.get("destination")), h.get("destination"));
                String dest = h.get("destination");
                if (c.userId == null && dest != null && dest.startsWith("/user/")) c.userId = dest.split("/")[2];
                break;
            case "UNSUBSCRIBE":
                c.subs.remove(h.get("id"));
                break;
            case "SEND":
                send(ws, c, body);
                break;
            case "DISCONNECT":
                if (h.containsKey("receipt")) ws.send("RECEIPT\nreceipt-id:" + h.get("receipt") + "\n\n\u0000");
                conns.remove(ws);
                ws.close(1000, null);
                return;
            default:
                ws.send("ERROR\nmessage:unknown command " + command + "\n\n\u0000");
                return;
        }
        if (h.containsKey("receipt") && !"CONNECT".equals(command)) ws.send("RECEIPT\nreceipt-id:" + h.get("receipt") + "\n\n\u0000");
    }

    private void send(WebSocket ws, Conn c, String body) {
        JsonObject m;
        try {
            m = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String reTy = J.s(m, "reTy");
        if ("ack".equals(reTy)) {
            for (JsonObject stored : db.where("imMessages", x -> J.l(m, "at", 0) == 1 && J.same(x.get("rds"), J.s(m, "rds")) && J.same(x.get("tog"), c.userId))) {
                synchronized (db) {
                    stored.addProperty("read", 1);
                }
            }
            return;
        }
        if (!"msg".equals(reTy)) { // the order card of sendChatInfo
            if (c.userId != null && m.has("tog")) session(c.userId, J.s(m, "tog")).addProperty("orderInfo", body);
            if ("openChatWindow".equals(reTy)) { // the chat window opened shows the peer's messages (its history): they are read
                for (JsonObject stored : db.where("imMessages", x -> J.same(x.get("fg"), J.s(m, "tog")) && J.same(x.get("tog"), c.userId))) {
                    synchronized (db) {
                        stored.addProperty("read", 1);
                    }
                }
            }
            return;
        }
        String from = c.userId != null ? c.userId : J.s(m, "fg");
        String to = J.s(m, "tog");
        long now = System.currentTimeMillis();
        JsonObject stored = m.deepCopy();
        stored.remove("jwt");
        stored.addProperty("fg", from);
        stored.addProperty("rds", String.valueOf(db.nextId()));
        if (!stored.has("st")) stored.addProperty("st", now);
        stored.addProperty("read", 0);
        db.add("imMessages", stored);
        if (from != null && to != null) {
            touch(session(from, to), now);
            touch(session(to, from), now);
        }
        JsonObject ack = J.o("reTy", "ack", "rdc", m.get("rdc"), "rds", stored.get("rds"), "st", stored.get("st"), "fg", from, "tog", to);
        if (acks) deliverTo(from, ack.toString());
        JsonObject out = stored.deepCopy();
        out.remove("read");
        out.remove("id");
        out.remove("incId");
        out.remove("createTime");
        out.addProperty("reTy", "msg");
        if (to != null) deliverTo(to, out.toString());
    }

    /**
     * A message of the hotel's front desk to a user. The chat screen addresses the hotel by its id
     * (the "tog" of what it sends, the "fg" it shows), so that id is the sender: stored as a "msg"
     * with sender type 2 and delivered to the user's topics. Like every sender's message it has its
     * own client code (rdc): the chat list keys its rows on it. Returns the server id (rds).
     */
    String fromHotel(String hotelId, String userId, String content) {
        long now = System.currentTimeMillis();
        String rds = String.valueOf(db.nextId());
        JsonObject m = J.o("reTy", "msg", "fg", hotelId, "f", hotelId, "tog", userId, "t", userId, "ft", 2, "ty", 2, "cct", 1,
                "c", content, "st", now, "rds", rds, "rdc", "pms_s_" + hotelId + "_" + rds);
        JsonObject stored = m.deepCopy();
        stored.addProperty("read", 0);
        db.add("imMessages", stored);
        touch(session(hotelId, userId), now);
        touch(session(userId, hotelId), now);
        deliverTo(userId, m.toString());
        return J.s(m, "rds");
    }

    private synchronized JsonObject session(String userId, String peerId) {
        List<JsonObject> s = db.where("imSessions", x -> J.same(x.get("userId"), userId) && J.same(x.get("peerId"), peerId));
        return s.isEmpty() ? db.add("imSessions", J.o("userId", userId, "peerId", peerId)) : s.get(0);
    }

    private void touch(JsonObject s, long now) {
        synchronized (db) {
            s.addProperty("chatTime", now);
            s.addProperty("removed", 0);
        }
    }

    /** Sends a MESSAGE frame to every topic subscribed by connections of the user. */
    void deliverTo(String userId, String json) {
        for (Map.Entry<WebSocket, Conn> e : conns.entrySet()) {
            Conn c = e.getValue();
            for (Map.Entry<String, String> sub : c.subs.entrySet()) {
                String dest = sub.getValue();
                if (userId.equals(c.userId) || (dest != null && dest.startsWith("/user/" + userId + "/"))) {
                    e.getKey().send("MESSAGE\ndestination:" + dest + "\nsubscription:" + sub.getKey() + "\nmessage-id:" + frameIds.incrementAndGet()
                            + "\ncontent-type:application/json;charset=UTF-8\n\n" + json + "\u0000");
                }
            }
        }
    }
}
