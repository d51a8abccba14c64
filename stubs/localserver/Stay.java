// Part of the local stand-in for the app's servers (see LocalServer): the in-stay ("Hi") page, its room
// services, and the trip schedule (detail, weather, packing list) as the app's beans read them.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A stay is a paid hotel order (queryStatus 2) whose dates include now. The Hi page asks with an
 * empty order number for the current stay; logged out, or with no stay, it gets the service list
 * only. Snack bookings live in "snackBookings", packing lists in "scheduleMakeLists" (one per
 * schedule, i.e. per order number).
 */
final class Stay {
    private static final String DRESS = "早晚温差较大，建议带一件外套";
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /** How far the surroundings of a hotel reach, in metres. */
    private static final double NEARBY = 5_000;

    private Stay() {
    }

    static void register(Map<String, Handler> h) {
        h.put("getHiDetail", r -> {
            JsonArray services = new JsonArray();
            for (JsonElement s : LocalServer.seedList("roomServices")) services.add(s.getAsJsonObject().deepCopy());
            JsonObject out = J.o("basicRoomServices", services);
            if (r.user == null) return out;
            List<JsonObject> stays = stays(r);
            JsonObject cur = r.has("orderNo") ? Orders.order(r, r.s("orderNo")) : null;
            if (!stays.contains(cur)) cur = stays.isEmpty() ? null : stays.get(0); // none asked, or one no longer in stay (the hotel checked it out): the current stay
            if (cur == null) return out;
            JsonObject ho = Hotels.hotel(r, J.s(cur, "hotelId"));
            for (JsonElement s : services) {
                s.getAsJsonObject().add("hotelId", ho.get("id"));
                s.getAsJsonObject().add("orderNo", cur.get("orderNo"));
            }
            JsonArray others = new JsonArray();
            for (JsonObject o : stays) {
                if (o != cur) others.add(roomOrder(r, o));
            }
            out.add("roomServices", ownServices(r, cur));
            out.add("roomOrder", roomOrder(r, cur));
            out.add("otherRoomOrder", others);
            JsonArray imgs = J.arr(ho, "images");
            if (imgs.size() > 0) out.add("bgImgUrl", imgs.get(0));
            return out;
        });
        Handler click = h.get("clickRoomService");
        h.put("clickRoomService", r -> {
            if (r.user != null && r.has("orderNo")) {
                JsonObject o = r.db.find("orders", "orderNo", r.s("orderNo"));
                for (JsonElement e : o != null && stays(r).contains(o) ? ownServices(r, o) : new JsonArray()) {
                    JsonObject sv = e.getAsJsonObject();
                    if (!J.same(sv.get("serviceType"), r.s("type"))) continue;
                    r.db.add("serviceClicks", J.o("userId", r.uid(), "orderNo", o.get("orderNo"), "hotelId", o.get("hotelId"), "type", r.i("type", 0)));
                    return J.o("type", sv.get("serviceType"), "serviceName", sv.get("serviceName"), "promptMsg", sv.get("promptMsg"), "enableSwitch", 1,
                            "hotelId", J.s(o, "hotelId"), "orderNo", o.get("orderNo"), "localNowTime", System.currentTimeMillis());
                }
            }
            JsonObject res = J.el(click.handle(r)).getAsJsonObject();
            for (JsonElement e : LocalServer.seedList("roomServices")) {
                JsonObject sv = e.getAsJsonObject();
                if (J.same(sv.get("serviceType"), r.s("type"))) {
                    res.add("headContent", sv.get("headContent"));
                    res.add("description", sv.get("description"));
                    res.add("promptMsg", sv.get("promptMsg"));
                }
            }
            if (r.i("type", 0) == 8) {
                // tonight's window of the hotel (all seed hotels are at UTC+8)
                JsonObject t = LocalServer.seedList("serviceTime").get(0).getAsJsonObject();
                LocalDate today = LocalDateTime.now(ZoneOffset.ofHours(8)).toLocalDate();
                LocalTime start = LocalTime.parse(J.s(t, "startTime")), end = LocalTime.parse(J.s(t, "endTime"));
                long from = today.atTime(start).toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
                long to = (end.isBefore(start) ? today.plusDays(1) : today).atTime(end).toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
                res.addProperty("serviceStartTime", from);
                res.addProperty("serviceEndTime", to);
            }
            return res;
        });
        h.put("appointmentSnack", r -> {
            JsonObject o = stay(r, r.s("roomOrderNo"));
            if (r.i("quantity", 0) <= 0) throw new Fail(1, "请选择份数");
            r.db.add("snackBookings", J.o("userId", r.uid(), "orderNo", o.get("orderNo"), "orderRoomNo", o.get("orderNo"), "hotelId", o.get("hotelId"),
                    "serviceType", r.i("serviceType", 1), "quantity", r.i("quantity", 0), "serviceTimeStart", r.s("startTime"), "serviceTimeEnd", r.s("endTime"),
                    "roomName", r.s("roomName"), "status", 1));
            String time = r.s("startTime", "");
            return "已为您预约" + (time.length() >= 16 ? time.substring(11, 16) : time) + "的宵夜，请留意敲门";
        });
        h.put("getResidentSubscribeList", r -> {
            JsonObject o = stay(r, r.s("roomOrderNo"));
            List<JsonObject> rows = r.db.where("snackBookings", b -> J.same(b.get("orderNo"), J.s(o, "orderNo")) && J.same(b.get("serviceType"), r.s("serviceType", "1")));
            return J.o("records", rows, "userSubscribeMax", 3);
        });
        h.put("getHiWiFi", r -> {
            JsonObject ho = Hotels.hotel(r, r.s("hotelId"));
            JsonObject wifi = J.obj(ho, "wifi");
            JsonArray list = J.arr(wifi, "wifiList");
            JsonObject w = list.size() > 0 ? list.get(0).getAsJsonObject() : new JsonObject();
            // 2: the name and password are shown; 1: the hotel's sign-in page; 0: ask the front desk
            long auth = wifi != null && wifi.has("authEnable") ? J.l(wifi, "authEnable", 0) : w.has("password") ? 2 : 0;
            return J.o("hotelId", ho.get("id"), "hotelName", ho.get("name"), "wifiName", w.get("name"), "wifiPassword", w.get("password"), "authEnable", auth);
        });
        h.put("controlScene", r -> {
            JsonObject o = stay(r, r.s("roomOrderNo"));
            JsonObject scene = r.db.find("getHiIOTList", "id", r.s("id"));
            if (scene == null) throw new Fail(1, "场景不存在");
            r.db.add("sceneControls", J.o("userId", r.uid(), "roomOrderNo", o.get("orderNo"), "roomName", r.s("roomName"), "sceneId", scene.get("id"),
                    "sceneName", scene.get("name")));
            return null;
        });
        // the scenes and devices of the stay's room (its room type, "layoutId" in the seed)
        h.put("getHiIOTList", r -> {
            String layout = J.s(stay(r, r.s("roomOrderNo")), "layoutId");
            return r.db.where("getHiIOTList", x -> J.same(x.get("layoutId"), layout));
        });
        h.put("getHiIOTDeviceList", r -> {
            String layout = J.s(stay(r, r.s("roomOrderNo")), "layoutId");
            return new Res(r.db.where("getHiIOTDeviceList", x -> J.same(x.get("layoutId"), layout))).attach(J.o("needloop", false));
        });
        // The chat page (ChatFragment -> ChatPresenter.getOrderListDatas) fills the history query as
        // (userToken "pms", orderId = the user's id, addDate = the hotel's id, queryDate = the time of
        // the oldest message shown, "0" at first, userId = the page size): it is read that way.
        h.put("queryChatHistory", r -> {
            String uid = r.s("orderId");
            String hotel = r.s("addDate");
            if (uid == null || hotel == null) throw new Fail(1, "缺少参数");
            JsonObject staff = r.db.find("hotelStaff", "hotelId", hotel);
            String staffId = staff == null ? null : J.s(staff, "userId");
            long before = r.l("queryDate", 0) > 0 ? r.l("queryDate", 0) : Long.MAX_VALUE;
            int size = Math.max(1, r.i("userId", 20));
            List<JsonObject> rows = r.db.where("imMessages", m -> J.l(m, "st", 0) < before
                    && ((J.same(m.get("fg"), uid) && (J.same(m.get("tog"), hotel) || J.same(m.get("tog"), staffId)))
                    || (J.same(m.get("tog"), uid) && (J.same(m.get("fg"), hotel) || J.same(m.get("fg"), staffId)))));
            rows.sort(Chat.SENT.reversed());
            List<JsonObject> page = new ArrayList<>(rows.subList(0, Math.min(size, rows.size())));
            page.sort(Chat.SENT);
            return page;
        });
        // ---------------------------------------------------------------- trip schedule
        Handler schedule = h.get("getScheduleData");
        h.put("getScheduleData", r -> {
            Object rows = schedule.handle(r);
            if (rows instanceof List) {
                for (Object row : (List<?>) rows) {
                    JsonObject o = (JsonObject) row;
                    // the forecast of the check-in day, as on the weather page
                    LocalDate in = Hotels.date(J.s(o, "checkin"), LocalDate.now(Hotels.CN));
                    int t = temperature(J.s(o, "cityId"), in);
                    o.addProperty("week", WEEK[in.getDayOfWeek().getValue() - 1]); // the row reads "12月15日 周二入住"
                    o.add("weatherInfo", J.o("code", "100", "maxTmp", t + 4, "minTmp", t - 5, "drsg", DRESS));
                    o.addProperty("hasLine", traffic(r.db.find("hotels", "id", J.s(o, "hotelId"))).size() > 0 ? 1 : 0);
                    JsonArray routes = new JsonArray(); // the routes of the stay's city (the guide materials held for it)
                    for (JsonObject m : r.db.where("guideMaterials", m -> J.same(m.get("cityId"), J.s(o, "cityId")))) routes.add(Travel.route(m));
                    o.add("touristRouteInfo", routes);
                }
            }
            return new Res(rows).attach(J.o("defaultBgImg", r.headers.get("base") + "img/schedule-empty.png"));
        });
        h.put("getScheduleDetail", r -> {
            JsonObject o = Orders.order(r, r.s("scheduleId"));
            JsonObject ho = Hotels.hotel(r, J.s(o, "hotelId"));
            long in = J.l(o, "checkIn", 0), out = J.l(o, "checkOut", 0);
            long today = Hotels.millis(LocalDate.now(Hotels.CN).toString());
            JsonObject basic = J.o("orderNo", o.get("orderNo"), "shareNo", o.get("orderNo"), "hotelId", ho.get("id"), "hotelName", ho.get("name"),
                    "layoutName", o.get("layoutName"), "checkin", in, "checkout", out, "checkinWeek", week(in), "checkoutWeek", week(out),
                    "nightNum", o.get("nightNum"), "city", ho.get("cityName"), "cityId", ho.get("city"), "country", ho.get("country"),
                    "countryName", ho.get("countryName"), "address", ho.get("address"), "headUrls", ho.get("headUrls"),
                    "location", J.s(ho, "latitude") + "," + J.s(ho, "longitude"), "hotelMobile", ho.get("contact"),
                    "afterDay", in > today ? (in - today) / 86400000L + "天后入住" : J.l(o, "queryStatus", 0) == 5 || out <= System.currentTimeMillis() ? "已离店" : "入住中");
            JsonArray policy = new JsonArray();
            for (JsonElement p : J.arr(ho, "policies")) policy.add(J.pick(p.getAsJsonObject(), "desc"));
            // the detail shows three of each kind, and "more" (the around page) when there are others
            JsonArray nearby = new JsonArray();
            for (int type = 1; type <= 2; type++) {
                List<JsonObject> rows = around(r, ho, type);
                nearby.add(J.o("code", type, "hotelId", ho.get("id"), "hasMore", rows.size() > 3 ? 1 : 0, "dataList", rows.subList(0, Math.min(3, rows.size()))));
            }
            return new Res(J.o("basicData", basic, "nearbyPoi", nearby, "strategy", strategy(r, ho))).attach(J.o("policy", policy));
        });
        h.put("getHotelTraffic", r -> {
            JsonObject ho = Hotels.hotel(r, r.s("hotelId"));
            return J.o("hotelId", ho.get("id"), "pois", traffic(ho));
        });
        // the around page: a page of the spots (poiType 1) or restaurants (2) near the hotel
        h.put("getSchedulePoi", r -> {
            JsonObject ho = Hotels.hotel(r, r.s("hotelId"));
            int type = r.i("poiType", 1);
            Res page = r.page(around(r, ho, type));
            JsonArray rows = (JsonArray) page.data;
            return J.o("code", type, "hotelId", ho.get("id"), "hasMore", r.i("pn", 1) * Math.max(1, r.i("ps", 10)) < page.total ? 1 : 0, "dataList", rows);
        });
        h.put("getWeatherInfo", r -> {
            JsonObject o = Orders.order(r, r.s("orderNo"));
            JsonObject ho = Hotels.hotel(r, J.s(o, "hotelId"));
            LocalDate in = Hotels.date(J.s(o, "checkIn"), LocalDate.now(Hotels.CN)), out = Hotels.date(J.s(o, "checkOut"), in.plusDays(1));
            JsonArray days = new JsonArray();
            for (LocalDate d = in; !d.isAfter(out); d = d.plusDays(1)) {
                int t = temperature(J.s(ho, "city"), d);
                days.add(J.o("date", d.toString(), "week", WEEK[d.getDayOfWeek().getValue() - 1], "tmp", String.valueOf(t), "maxTmp", String.valueOf(t + 4),
                        "minTmp", String.valueOf(t - 5), "txtD", "晴", "codeD", "100", "drsg", DRESS, "isCheckin", d.equals(in) ? 1 : 0));
            }
            return J.o("city", ho.get("cityName"), "weatherList", days);
        });
        h.put("getScheduleMakeList", r -> {
            JsonObject o = Orders.order(r, r.s("scheduleId"));
            JsonObject saved = makeList(r, J.s(o, "orderNo"));
            return J.o("orderNo", o.get("orderNo"), "list", saved != null ? saved.get("list") : defaultMakeList());
        });
        h.put("uploadScheduleMakeList", r -> {
            JsonObject o = Orders.order(r, r.s("scheduleId"));
            JsonElement list;
            try {
                list = JsonParser.parseString(r.s("content", "[]"));
            } catch (RuntimeException e) {
                throw new Fail(1, "清单格式错误");
            }
            if (!list.isJsonArray()) throw new Fail(1, "清单格式错误");
            synchronized (r.db) {
                JsonObject saved = makeList(r, J.s(o, "orderNo"));
                if (saved == null) {
                    r.db.add("scheduleMakeLists", J.o("userId", r.uid(), "scheduleId", o.get("orderNo"), "list", list));
                } else {
                    saved.add("list", list);
                }
            }
            return null;
        });
        h.put("deleteScheduleMakeList", r -> {
            JsonObject o = Orders.order(r, r.s("scheduleId"));
            JsonObject saved = makeList(r, J.s(o, "orderNo"));
            if (saved == null) return 0;
            int n = 0;
            synchronized (r.db) {
                for (JsonElement g : J.arr(saved, "list")) {
                    if (!J.same(g.getAsJsonObject().get("type"), r.s("userId"))) continue;
                    JsonArray items = J.arr(g.getAsJsonObject(), "subproject");
                    for (int i = items.size() - 1; i >= 0; i--) {
                        if (J.same(items.get(i).getAsJsonObject().get("subtype"), r.s("id"))) {
                            items.remove(i);
                            n++;
                        }
                    }
                }
            }
            return n;
        });
    }

    /** The caller's paid hotel orders whose stay includes now, earliest check-in first. */
    private static List<JsonObject> stays(Req r) throws Fail {
        long now = System.currentTimeMillis();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : Orders.mine(r.db, String.valueOf(r.uid()))) {
            if (J.l(o, "orderType", 0) == 3 && J.l(o, "queryStatus", 0) == 2 && J.l(o, "checkIn", 0) <= now && now < J.l(o, "checkOut", 0)) rows.add(o);
        }
        rows.sort((a, b) -> Long.compare(J.l(a, "checkIn", 0), J.l(b, "checkIn", 0)));
        return rows;
    }

    /**
     * The stay's own tiles after the basic ones: the hotel's guide (the seed's "hotelGuide" page, for
     * the stay's hotel) and the benefits the guest's level grants ("stayBenefits" of "vipLevels").
     */
    private static JsonArray ownServices(Req r, JsonObject stay) throws Fail {
        JsonArray out = new JsonArray();
        JsonObject guide = LocalServer.seedObject("hotelGuide").deepCopy();
        if (guide.has("url")) {
            guide.addProperty("hotelExtraInfo", J.o("url", J.s(guide, "url") + "?hotelId=" + J.s(stay, "hotelId")).toString());
            guide.remove("url");
            out.add(guide);
        }
        for (JsonElement e : J.arr(Account.vipLevel(J.l(r.user(), "level", 6)), "stayBenefits")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.addProperty("enableSwitch", 1);
            b.addProperty("status", 1);
            out.add(b);
        }
        for (JsonElement e : out) {
            e.getAsJsonObject().add("hotelId", stay.get("hotelId"));
            e.getAsJsonObject().add("orderNo", stay.get("orderNo"));
        }
        return out;
    }

    /**
     * The trip page's 锦囊 for the hotel's city, the seed's "scheduleStrategy" modules filled from the
     * store: the play cards (type 1) whose pages have something of the city (the routes its guide
     * materials hold, type 10; its guide, type 40), and its scenic spots (type 4, the best rated first).
     */
    private static JsonArray strategy(Req r, JsonObject ho) {
        String city = J.s(ho, "city");
        boolean routes = !r.db.where("guideMaterials", m -> J.same(m.get("cityId"), city)).isEmpty();
        boolean guide = r.db.find("guides", "cityCode", city) != null;
        JsonArray out = new JsonArray();
        for (JsonElement e : LocalServer.seedList("scheduleStrategy")) {
            JsonObject mod = e.getAsJsonObject();
            JsonArray items = new JsonArray();
            if (J.l(J.obj(mod, "module"), "type", 0) == 4) {
                List<JsonObject> spots = r.db.where("pois", p -> J.l(p, "poiType", 0) == 1 && J.same(p.get("cityId"), city));
                spots.sort((a, b) -> Double.compare(J.d(J.s(b, "commentScore"), 0), J.d(J.s(a, "commentScore"), 0)));
                for (JsonObject p : spots) items.add(J.o("id", p.get("id"), "name", p.get("name"), "naviName", p.get("name"), "cover", p.get("cover"), "imageUrl", p.get("cover"), "type", 4));
            } else {
                for (JsonElement i : J.arr(mod, "items")) {
                    long type = J.l(i.getAsJsonObject(), "type", 0);
                    if (type == 10 ? routes : type == 40 && guide) items.add(i.deepCopy());
                }
            }
            if (items.size() > 0) out.add(J.o("module", mod.get("module"), "items", items));
        }
        return out;
    }

    private static JsonObject stay(Req r, String orderNo) throws Fail {
        JsonObject o = Orders.order(r, orderNo);
        if (!stays(r).contains(o)) throw new Fail(1, "该订单不在入住中");
        return o;
    }

    private static JsonObject roomOrder(Req r, JsonObject o) throws Fail {
        JsonObject ho = Hotels.hotel(r, J.s(o, "hotelId"));
        JsonArray customers = new JsonArray();
        String name = J.s(o, "contacter");
        String guests = J.s(o, "customerInfo"); // a booking made in the app: [{room, name}], the first guest of each room
        if (guests != null && guests.startsWith("[")) {
            java.util.Set<String> rooms = new java.util.HashSet<>();
            for (JsonElement g : com.google.gson.JsonParser.parseString(guests).getAsJsonArray()) {
                if (rooms.add(J.s(g.getAsJsonObject(), "room"))) customers.add(J.o("customerName", J.s(g.getAsJsonObject(), "name")));
            }
        } else if (name != null && !name.isEmpty()) {
            for (String n : name.split(",")) customers.add(J.o("customerName", n.trim()));
        }
        // The room is given at check-in; the seed has no room plan, so the number follows the order.
        String room = J.s(o, "roomName") != null ? J.s(o, "roomName") : String.valueOf(800 + J.l(o, "id", 0) % 100);
        return J.o("id", o.get("id"), "orderNo", o.get("orderNo"), "roomOrderNo", o.get("orderNo"), "hotelId", o.get("hotelId"), "hotelName", o.get("hotelName"),
                "layoutId", o.get("layoutId"), "layoutName", o.get("layoutName"), "checkIn", o.get("checkIn"), "checkOut", o.get("checkOut"),
                "roomName", room, "state", 1, "contact", ho.get("contact"), "mobile", o.get("contactNumber"), "countryName", ho.get("countryName"),
                "price", o.get("receivablePrice"), "breakfastType", o.get("breakfastType"), "timeZone", ho.get("timeZone"), "brandSeries", ho.get("brandSeries"),
                "layoutSmart", r.db.where("getHiIOTList", x -> J.same(x.get("layoutId"), J.s(o, "layoutId"))).isEmpty() ? 0 : 1, "customerList", customers, "customerNums", Math.max(1, customers.size()));
    }

    /** Spots (poiType 1) or restaurants (2) of "pois" within {@link #NEARBY} metres of the hotel, nearest first. */
    static List<JsonObject> around(Req r, JsonObject ho, int type) {
        double lat = Double.parseDouble(J.s(ho, "latitude")), lng = Double.parseDouble(J.s(ho, "longitude"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : r.db.where("pois", p -> J.l(p, "poiType", 0) == type)) {
            String[] at = String.valueOf(J.s(p, "location")).split(",");
            if (at.length < 2) continue;
            double d = Hotels.dist(lat, lng, J.o("latitude", at[0].trim(), "longitude", at[1].trim()));
            if (d > NEARBY) continue;
            JsonObject o = J.pick(p, "id", "name", "nameEn", "cover", "address", "cityId", "cityName", "poiType", "poiLevel", "recommendReason",
                    "styleOfCooking", "foodAvgPrice", "commentScore", "poiAct");
            o.addProperty("distance", Math.round(d));
            rows.add(o);
        }
        rows.sort((a, b) -> Long.compare(J.l(a, "distance", 0), J.l(b, "distance", 0)));
        return rows;
    }

    /**
     * How to reach the hotel: its nearby stations (the traffic points of "pois"), each with a walk
     * (type 1) and a taxi ride (type 2) over its distance (about 80 m a minute on foot, 500 m by car,
     * 13 yuan for the first 3 km and 2.5 a km after).
     */
    private static JsonArray traffic(JsonObject ho) {
        JsonArray out = new JsonArray();
        for (JsonElement g : J.arr(J.obj(J.obj(ho, "pois"), "traffic"), "poiInfo")) {
            for (JsonElement e : J.arr(g.getAsJsonObject(), "pois")) {
                JsonObject p = e.getAsJsonObject();
                long d = J.l(p, "distance", 0);
                JsonObject walk = J.o("type", 1, "name", "步行", "desc", "距" + J.s(p, "name") + d + "米，步行约" + (d / 80 + 1) + "分钟", "distance", d);
                JsonObject taxi = J.o("type", 2, "name", "打车", "distance", d, "time", "约" + (d / 500 + 1) + "分钟", "price", "约" + (13 + Math.max(0, d - 3000) * 25 / 10000) + "元");
                out.add(J.o("name", p.get("name"), "type", g.getAsJsonObject().get("secondLevel"), "lines", J.a(walk, taxi)));
            }
        }
        return out;
    }

    private static JsonObject makeList(Req r, String orderNo) throws Fail {
        String uid = String.valueOf(r.uid());
        List<JsonObject> l = r.db.where("scheduleMakeLists", x -> J.same(x.get("userId"), uid) && J.same(x.get("scheduleId"), orderNo));
        return l.isEmpty() ? null : l.get(0);
    }

    private static JsonArray defaultMakeList() {
        return J.a(group(1, "证件", "身份证", "银行卡"), group(2, "衣物", "换洗衣物", "外套"), group(3, "洗漱", "牙刷牙膏", "护肤品"), group(4, "电子产品", "手机充电器"));
    }

    private static JsonObject group(int type, String name, String... items) {
        JsonArray sub = new JsonArray();
        for (int i = 0; i < items.length; i++) sub.add(J.o("subtype", type * 100 + i + 1, "subName", items[i], "status", 0, "groupId", type, "groupName", name));
        return J.o("type", type, "name", name, "subproject", sub);
    }

    /** The seed has no weather: a fixed clear-sky forecast whose temperature follows the city and day. */
    private static int temperature(String city, LocalDate day) {
        return 18 + Math.abs((city + day).hashCode()) % 8;
    }

    private static String week(long millis) {
        return WEEK[java.time.Instant.ofEpochMilli(millis).atZone(Hotels.CN).getDayOfWeek().getValue() - 1];
    }
}
