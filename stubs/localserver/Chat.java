// Part of the local stand-in for the app's servers (see LocalServer): the IM HTTP calls, reading what the STOMP endpoint stored.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Chat {
    /** The order messages were sent in: by time, and within one millisecond by the server's id (rds), which counts up. */
    static final Comparator<JsonObject> SENT = Comparator.<JsonObject>comparingLong(m -> J.l(m, "st", 0)).thenComparingLong(m -> J.l(m, "rds", 0));

    private Chat() {
    }

    static void register(Map<String, Handler> h, Stomp stomp) {
        h.put("getIMToken", r -> {
            String uid = r.s("userId");
            if (uid == null) throw new Fail(1, "缺少用户");
            Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
            String token = b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                    + b64.encodeToString(J.o("sub", uid, "system", r.s("system"), "iat", System.currentTimeMillis() / 1000, "jti", r.db.nextId()).toString().getBytes(StandardCharsets.UTF_8)) + ".";
            r.db.add("imTokens", J.o("token", token, "userId", uid));
            staysBegun(r.db, stomp, uid, r.headers.get("base"));
            return token;
        });
        h.put("getImHost", r -> J.o("domain", "ws://" + r.headers.get("host"), "type", r.i("type", 1)));
        h.put("getImUnReadNum", r -> {
            staysBegun(r.db, stomp, r.s("userId"), r.headers.get("base"));
            return String.valueOf(unread(r, r.s("userId"), null));
        });
        h.put("getChatList", r -> {
            String uid = r.s("userId");
            staysBegun(r.db, stomp, uid, r.headers.get("base"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject s : sessions(r, uid)) rows.add(item(r, s));
            return r.page(rows);
        });
        // the message centre names a chat by its row's userId, the peer (IMChatListBean carries no other id)
        h.put("getLastChatItem", r -> item(r, session(r)));
        h.put("removeChatItem", r -> {
            JsonObject s = session(r);
            synchronized (r.db) {
                s.addProperty("removed", 1);
                for (JsonObject m : messages(r, s)) if (J.same(m.get("tog"), J.s(s, "userId"))) m.addProperty("read", 1); // a deleted chat leaves nothing unread
            }
            return null;
        });
        h.put("getLastChat", r -> {
            JsonObject staff = r.db.find("hotelStaff", "hotelId", r.s("hotelId"));
            if (staff == null) throw new Fail(1, "该酒店暂无客服");
            List<JsonObject> s = r.db.where("imSessions", x -> J.same(x.get("userId"), r.s("userId")) && J.same(x.get("peerId"), J.s(staff, "userId")));
            if (s.isEmpty()) return J.o("userId", staff.get("userId"), "nick", staff.get("nick"), "avatar", staff.get("avatar"), "unreadCount", 0, "chatList", new JsonArray());
            JsonObject it = item(r, s.get(0));
            it.addProperty("chatTime", J.l(it, "chatTime", 0) / 1000);
            return it;
        });
        // leaving by 自助离店: the hotel thanks the guest and asks for a review (card 105)
        Handler checkOut = h.get("selfCheckOut");
        h.put("selfCheckOut", r -> {
            Object orderNo = checkOut.handle(r);
            JsonObject o = r.db.find("orders", "orderNo", String.valueOf(orderNo));
            card(stomp, o, Hotels.hotel(r, J.s(o, "hotelId")), 105, r.headers.get("base"));
            return orderNo;
        });
    }

    // ---------------------------------------------------------------- the hotel's cards
    // ChatAdapter draws the hotel's messages by tp: 101 a booking confirmed, 102 where the hotel is,
    // 103 its Wi-Fi, 104 the weather (the three as the stay begins), 105 a review asked for on
    // leaving. Their words are the seed's hotelCards; the rest is the order's and its hotel's.

    /** Card 101 for a paid hotel order, then the stay's cards if it has begun. */
    static void paid(Store db, Stomp stomp, String orderNo, String base) {
        JsonObject o = db.find("orders", "orderNo", orderNo);
        JsonObject ho = o == null ? null : db.find("hotels", "id", J.s(o, "hotelId"));
        if (o == null || J.l(o, "orderType", 0) != 3 || ho == null) return;
        card(stomp, o, ho, 101, base);
        staysBegun(db, stomp, J.s(o, "userId"), base);
    }

    /** Cards 102-104, once a stay, for each of the user's paid hotel orders whose dates include now. */
    static void staysBegun(Store db, Stomp stomp, String uid, String base) {
        if (uid == null || uid.isEmpty()) return;
        long now = System.currentTimeMillis();
        for (JsonObject o : Orders.mine(db, uid)) {
            if (J.l(o, "orderType", 0) != 3 || J.l(o, "queryStatus", 0) != 2 || J.l(o, "checkIn", 0) > now || now >= J.l(o, "checkOut", 0)) continue;
            JsonObject ho = db.find("hotels", "id", J.s(o, "hotelId"));
            synchronized (db) {
                if (ho == null || J.l(o, "welcomed", 0) == 1) continue;
                o.addProperty("welcomed", 1);
            }
            for (int tp = 102; tp <= 104; tp++) card(stomp, o, ho, tp, base);
        }
    }

    /** A card of the hotel to the order's guest; base is this server's URL, which its pictures ("@/...") are on. */
    private static void card(Stomp stomp, JsonObject o, JsonObject ho, int tp, String base) {
        JsonObject words = new JsonObject();
        for (JsonElement e : LocalServer.seedList("hotelCards")) {
            if (J.l(e.getAsJsonObject(), "tp", 0) == tp) words = e.getAsJsonObject();
        }
        String in = day(o, "checkIn"), out = day(o, "checkOut"), city = J.s(ho, "cityName");
        String ht = String.valueOf(J.s(words, "ht")).replace("{hotel}", J.s(ho, "name")).replace("{city}", city)
                .replace("{checkIn}", LocalDate.parse(in).format(DateTimeFormatter.ofPattern("M月d日")));
        JsonObject c = J.o("tp", tp, "ht", ht, "od", o.get("orderNo"), "hid", ho.get("id"), "hn", ho.get("name"), "ci", in, "co", out, "nn", o.get("nightNum"));
        if (tp == 101) { // the city's route and local picks (PlayNightLifeActivity by the city)
            c.add("pic", J.arr(words, "pic"));
            c.addProperty("bt", city);
            c.addProperty("cid", J.s(ho, "city"));
            c.addProperty("cin", city);
        } else if (tp == 102) { // the map, sharing the hotel, calling it
            c.addProperty("ad", J.s(ho, "address"));
            c.addProperty("lat", J.s(ho, "latitude"));
            c.addProperty("lon", J.s(ho, "longitude"));
            JsonArray head = J.arr(ho, "headUrls");
            if (head.size() > 0) c.add("pic", head.get(0));
        } else if (tp == 103) { // the hotel's networks; one without wifiType "1" (the whole hotel's) is the room's
            // the room is given at check-in; the Hi page numbers it by the order
            String room = J.s(o, "roomName") != null ? J.s(o, "roomName") : String.valueOf(800 + J.l(o, "id", 0) % 100);
            JsonArray wf = new JsonArray();
            for (JsonElement e : J.arr(J.obj(ho, "wifi"), "wifiList")) {
                JsonObject w = e.getAsJsonObject();
                wf.add(J.o("ac", w.get("name"), "pw", w.get("password"), "rn", room, "tp", "1".equals(J.s(w, "wifiType")) ? "1" : "2"));
            }
            c.addProperty("sw", wf.size() > 0 ? 1 : 0);
            c.add("wf", wf);
        } else if (tp == 104) { // the stay's forecast (WeatherDetailActivity by the order)
            c.add("cid", ho.get("city"));
        } else if (tp == 105) {
            c.add("bt", words.get("bt"));
        }
        stomp.fromHotel(J.s(o, "hotelId"), J.s(o, "userId"), c.toString().replace("\"@/", "\"" + base));
    }

    private static String day(JsonObject o, String key) {
        return Instant.ofEpochMilli(J.l(o, key, 0)).atZone(Hotels.CN).toLocalDate().toString();
    }

    private static List<JsonObject> sessions(Req r, String uid) {
        // a chat opened and left unwritten (openChatWindow made its session) is no chat yet
        List<JsonObject> s = r.db.where("imSessions", x -> J.same(x.get("userId"), uid) && J.l(x, "removed", 0) == 0 && !messages(r, x).isEmpty());
        s.sort((a, b) -> Long.compare(J.l(b, "chatTime", 0), J.l(a, "chatTime", 0)));
        return s;
    }

    static int unread(Req r, String uid, String peer) {
        return r.db.where("imMessages", m -> J.same(m.get("tog"), uid) && J.l(m, "read", 0) == 0 && (peer == null || J.same(m.get("fg"), peer))).size();
    }

    /** The caller's chat with the peer the app names as chatId; one that holds no message is none. */
    private static JsonObject session(Req r) throws Fail {
        String uid = r.s("userId"), peer = r.s("chatId");
        List<JsonObject> s = r.db.where("imSessions", x -> J.same(x.get("userId"), uid) && J.same(x.get("peerId"), peer) && !messages(r, x).isEmpty());
        if (s.isEmpty()) throw new Fail(1, "会话不存在");
        return s.get(0);
    }

    private static List<JsonObject> messages(Req r, JsonObject s) {
        String uid = J.s(s, "userId"), peer = J.s(s, "peerId");
        return r.db.where("imMessages", m -> (J.same(m.get("fg"), uid) && J.same(m.get("tog"), peer)) || (J.same(m.get("fg"), peer) && J.same(m.get("tog"), uid)));
    }

    private static JsonObject item(Req r, JsonObject s) {
        String uid = J.s(s, "userId"), peer = J.s(s, "peerId");
        List<JsonObject> msgs = messages(r, s);
        msgs.sort(SENT.reversed());
        JsonArray last = new JsonArray();
        if (!msgs.isEmpty()) last.add(msgs.get(0));
        JsonObject who = r.db.find("hotelStaff", "userId", peer);
        JsonObject u = who == null ? r.db.find("users", "id", peer) : null;
        return J.o("id", s.get("id"), "incId", s.get("incId"), "userId", peer, "nick", who != null ? who.get("nick") : u != null ? u.get("nickName") : null,
                "avatar", who != null ? who.get("avatar") : u != null ? u.get("avatar") : null, "phone", who != null ? who.get("phone") : null,
                "chatTime", s.get("chatTime"), "unreadCount", unread(r, uid, peer), "chatList", last, "orderInfo", s.get("orderInfo"));
    }
}
