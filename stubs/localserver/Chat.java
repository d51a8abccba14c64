// Part of the local stand-in for the app's servers (see LocalServer): the IM HTTP calls, reading what the STOMP endpoint stored.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

final class Chat {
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
            return token;
        });
        h.put("getImHost", r -> J.o("domain", "ws://" + r.headers.get("host"), "type", r.i("type", 1)));
        h.put("getImUnReadNum", r -> String.valueOf(unread(r, r.s("userId"), null)));
        h.put("getChatList", r -> {
            String uid = r.s("userId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject s : sessions(r, uid)) rows.add(item(r, s));
            return r.page(rows);
        });
        h.put("getLastChatItem", r -> {
            JsonObject s = r.db.find("imSessions", "id", r.s("chatId"));
            if (s == null || !J.same(s.get("userId"), r.s("userId"))) throw new Fail(1, "会话不存在");
            return item(r, s);
        });
        h.put("removeChatItem", r -> {
            JsonObject s = r.db.find("imSessions", "id", r.s("chatId"));
            if (s == null || !J.same(s.get("userId"), r.s("userId"))) throw new Fail(1, "会话不存在");
            synchronized (r.db) {
                s.addProperty("removed", 1);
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
    }

    private static List<JsonObject> sessions(Req r, String uid) {
        List<JsonObject> s = r.db.where("imSessions", x -> J.same(x.get("userId"), uid) && J.l(x, "removed", 0) == 0);
        s.sort((a, b) -> Long.compare(J.l(b, "chatTime", 0), J.l(a, "chatTime", 0)));
        return s;
    }

    static int unread(Req r, String uid, String peer) {
        return r.db.where("imMessages", m -> J.same(m.get("tog"), uid) && J.l(m, "read", 0) == 0 && (peer == null || J.same(m.get("fg"), peer))).size();
    }

    private static JsonObject item(Req r, JsonObject s) {
        String uid = J.s(s, "userId"), peer = J.s(s, "peerId");
        List<JsonObject> msgs = r.db.where("imMessages", m -> (J.same(m.get("fg"), uid) && J.same(m.get("tog"), peer)) || (J.same(m.get("fg"), peer) && J.same(m.get("tog"), uid)));
        msgs.sort((a, b) -> Long.compare(J.l(b, "st", 0), J.l(a, "st", 0)));
        JsonArray last = new JsonArray();
        if (!msgs.isEmpty()) last.add(msgs.get(0));
        JsonObject who = r.db.find("hotelStaff", "userId", peer);
        JsonObject u = who == null ? r.db.find("users", "id", peer) : null;
        return J.o("id", s.get("id"), "incId", s.get("incId"), "userId", peer, "nick", who != null ? who.get("nick") : u != null ? u.get("nickName") : null,
                "avatar", who != null ? who.get("avatar") : u != null ? u.get("avatar") : null, "phone", who != null ? who.get("phone") : null,
                "chatTime", s.get("chatTime"), "unreadCount", unread(r, uid, peer), "chatList", last, "orderInfo", s.get("orderInfo"));
    }
}
