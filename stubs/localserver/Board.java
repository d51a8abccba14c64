// Part of the local stand-in for the app's servers (see LocalServer): the new-user gift of the booking board,
// the brand hall and the invoice of a stay as the in-stay room service gives it.
package localserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The gift comes from the seed's "newUserGift" and goes to visitors and users without any order.
 * Brands are the seed collection "brands" (brandCode as the app knows it, "brand" the hotels' field);
 * the app sends the brand code as cityId. Hotel stories are the seed collection "hotelStories" (hidden ones,
 * viewFlag 1, left out), named after their hotel; the recommended ones head the first page. The invoice service (room service type 4) carries the
 * stay's invoice: its amount, and what was filed with openOrderInvoice (kept on the order as
 * invoiceInfo).
 */
final class Board {
    private Board() {
    }

    static void register(Map<String, Handler> h, JsonObject seed) {
        h.put("getRedBag", r -> {
            boolean isNew = r.user == null || Orders.mine(r.db, String.valueOf(r.uid())).isEmpty();
            if (!isNew) return J.o("giftStatus", 0);
            JsonObject gift = J.obj(seed, "newUserGift").deepCopy();
            gift.addProperty("giftStatus", 1);
            return gift;
        });
        h.put("getPointMallUrl", r -> { // the points mall's page: the element of the 积分商城 board named by source (the member grid sends none: its home page)
            JsonObject board = r.db.find("banners", "code", "A0000002503");
            if (board == null || J.arr(board, "elements").size() == 0) throw new Fail(1, "数据不存在");
            for (com.google.gson.JsonElement e : J.arr(board, "elements")) {
                if (J.same(e.getAsJsonObject().get("code"), r.s("source"))) return J.s(e.getAsJsonObject(), "text");
            }
            if (r.has("source")) throw new Fail(1, "数据不存在"); // a page of the mall the board doesn't hold
            return J.s(J.arr(board, "elements").get(0).getAsJsonObject(), "text");
        });
        h.put("getHotelBrand", r -> {
            JsonObject b = r.has("cityId") ? r.db.find("brands", "brandCode", r.s("cityId")) : null;
            if (b == null) throw new Fail(1, "品牌不存在");
            List<JsonObject> hotels = r.db.where("hotels", ho -> J.same(ho.get("brand"), J.s(b, "brand")));
            hotels.sort(Comparator.comparingDouble((JsonObject ho) -> Double.parseDouble(J.s(ho, "score"))).reversed());
            JsonObject out = J.pick(b, "brandCode", "name", "nameEn", "desc", "positioning", "recommendReason", "logo", "coverImg", "impression");
            List<JsonObject> hot = new ArrayList<>();
            for (JsonObject ho : hotels) hot.add(Hotels.listItem(r, ho));
            if (!hot.isEmpty()) {
                out.add("starHotel", hot.get(0));
                out.add("starHotelId", hot.get(0).get("id"));
            }
            out.add("hotHotel", J.el(hot.size() > 1 ? hot.subList(1, hot.size()) : new ArrayList<>()));
            return out;
        });
        h.put("requestHotelStoryList", r -> {
            List<JsonObject> shown = new ArrayList<>();
            for (JsonObject st : r.db.where("hotelStories", st -> J.l(st, "viewFlag", 0) == 0)) {
                JsonObject ho = r.db.find("hotels", "id", J.s(st, "hotelId"));
                JsonObject row = st.deepCopy();
                row.add("hotelName", ho == null ? null : ho.get("name"));
                row.add("location", ho == null ? null : ho.get("tradingAreaName"));
                shown.add(row);
            }
            JsonObject out = J.o("stroyList", r.page(shown).data);
            if (r.i("pn", 1) == 1) {
                List<JsonObject> picked = new ArrayList<>();
                for (JsonObject st : shown) {
                    if (J.l(st, "recommendFlag", 0) == 1) picked.add(st);
                }
                out.add("recommend", J.el(picked));
            }
            return out;
        });
        Handler click = h.get("clickRoomService");
        h.put("clickRoomService", r -> {
            Object answer = click.handle(r);
            if (r.i("type", 0) != 4) return answer;
            JsonObject res = J.el(answer).getAsJsonObject();
            JsonObject o = Orders.order(r, r.s("orderNo"));
            JsonObject ho = Hotels.hotel(r, J.s(o, "hotelId"));
            JsonObject filed = J.s(o, "invoiceInfo") == null ? new JsonObject() : JsonParser.parseString(J.s(o, "invoiceInfo")).getAsJsonObject();
            JsonObject vo = J.o("id", o.get("invoiceId"), "hotelId", J.s(o, "hotelId"), "orderNo", o.get("orderNo"), "invoicePrice", o.get("totalGatheringPrice"),
                    "status", o.has("invoiceId") ? 1 : 0, "invoiceType", J.num(J.s(filed, "type"), 0), "invoiceSubject", J.num(J.s(filed, "subject"), 0),
                    "title", filed.get("title"), "taxNo", filed.get("taxNo"), "email", filed.get("email"), "fetchTime", filed.get("fetchTime"),
                    "address", filed.get("address"), "telephone", filed.get("telephone"), "openBank", filed.get("openBank"), "openBankAccount", filed.get("openBankAccount"));
            res.add("invoiceVO", vo);
            res.add("invoiceType", J.a(3, 1, 2));
            res.add("invoiceSubject", J.a(1, 2));
            res.add("country", ho.get("country"));
            res.add("serviceStartTime", o.get("checkOut")); // the leave day the pick-up hours are offered on
            return res;
        });
    }
}
