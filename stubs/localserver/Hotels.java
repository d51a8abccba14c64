// Part of the local stand-in for the app's servers (see LocalServer): cities, hotel search, hotel detail, room types and prices.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Hotels come from the seed collection "hotels": the fields of the app's SearchResultModel plus
 * "layouts" (room types with "priceCodes", nightly prices in cents and a room "stock"), "images",
 * "policies" and "pois". Free rooms are the stock less the rooms of unpaid and paid orders that
 * cover the night.
 */
final class Hotels {
    private Hotels() {
    }

    static void register(Map<String, Handler> h, JsonObject seed) {
        h.put("getCurrentCity", r -> {
            JsonObject c = city(r, r.s("city"));
            if (c == null) throw new Fail(1, "城市不存在");
            return J.o("id", c.get("id"), "cityName", c.get("cityName"));
        });
        h.put("getCurrentCityLocation", r -> {
            JsonObject named = r.has("name") ? city(r, r.s("name")) : null;
            JsonObject c = named == null && r.has("lat") && r.has("lng") ? nearestCity(r, Double.parseDouble(r.s("lat")), Double.parseDouble(r.s("lng"))) : named;
            if (c == null) throw new Fail(1, "城市不存在");
            boolean hasHotel = !r.db.where("hotels", ho -> J.same(ho.get("city"), J.s(c, "id"))).isEmpty();
            return J.o("city", c.get("id"), "cityName", c.get("cityName"), "province", c.get("province"), "provinceName", c.get("provinceName"),
                    "timeZone", c.get("timeZone"), "type", 2, "hadHotel", hasHotel ? 1 : 0, "highlightCityName", c.get("cityName"));
        });
        h.put("getNewHotCity", Hotels::destinations);
        h.put("getLiveCity", Hotels::destinations);
        h.put("getHolidaysDatas", r -> {
            List<String> years = java.util.Arrays.asList(r.s("year", String.valueOf(LocalDate.now(CN).getYear())).split(","));
            return r.db.where("holidays", o -> years.contains(J.s(o, "date").substring(0, 4)));
        });
        h.put("getRecommendList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : r.db.all("cities")) {
                if (r.has("param") && !J.same(c.get("id"), r.s("param")) && !J.s(c, "cityName").contains(r.s("param"))) continue;
                out.add(J.o("id", c.get("id"), "city", c.get("id"), "cityName", c.get("cityName"), "province", c.get("province"), "provinceName", c.get("provinceName"),
                        "country", c.get("country"), "countryName", c.get("countryName"), "destination", c.get("cityName"), "img", c.get("img"), "type", 2, "timeZone", c.get("timeZone")));
            }
            return out;
        });
        h.put("getPreSearchDatas", r -> {
            String kw = r.s("param", "");
            JsonArray locations = new JsonArray(), hotels = new JsonArray();
            for (JsonObject c : r.db.all("cities")) {
                if (J.s(c, "cityName").contains(kw)) {
                    locations.add(J.o("type", 2, "city", c.get("id"), "cityName", c.get("cityName"), "provinceName", c.get("provinceName"), "timeZone", c.get("timeZone")));
                }
            }
            for (JsonObject ho : search(r, kw, 1)) {
                hotels.add(J.o("id", ho.get("id"), "name", ho.get("name"), "cityName", ho.get("cityName"), "provinceName", ho.get("provinceName"),
                        "address", ho.get("address"), "city", ho.get("city"), "timeZone", ho.get("timeZone")));
            }
            return J.o("locations", locations, "hotels", hotels);
        });
        h.put("searchHotel", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject ho : search(r, r.s("param", ""), 1)) rows.add(J.pick(ho, "id", "name", "cityName"));
            return r.page(rows);
        });
        Handler list = r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject ho : search(r, r.s("param"), r.i("searchType", 1))) rows.add(listItem(r, ho));
            Res res = r.page(rows);
            java.util.Set<String> labels = new java.util.LinkedHashSet<>(); // the chips: the labels of the hotels found, before the chosen labels narrow them
            for (JsonObject ho : search(r, r.s("param"), r.i("searchType", 1), false)) {
                for (JsonElement l : J.arr(ho, "labels")) labels.add(J.s(l.getAsJsonObject(), "name"));
            }
            return res.attach(J.o("searchCriteria", J.o("sort", LocalServer.seedList("hotelSorts"), "personalizedFilter", LocalServer.seedList("hotelFilters"), "brandAndPrice", brandAndPrice(r)),
                    "sort", LocalServer.seedList("hotelSorts"), "outerLabels", labels, "praiseInfo", r.method.equals("getHotelPraiseList") ? seed.get("praiseInfo") : null));
        };
        h.put("getHotelList", list);
        h.put("getHotList", list);
        h.put("getHotelPraiseList", list);
        h.put("getHotelPreferenceList", list);
        h.put("requestHotelDetailInfo", Hotels::detail);
        h.put("getRoomTypeOfHotelDetail", Hotels::roomTypes);
        h.put("getLayoutInfo", r -> {
            JsonObject ho = hotel(r, r.s("hotelId"));
            JsonObject lay = layout(ho, r.s("layoutId"));
            JsonArray images = new JsonArray();
            for (JsonElement u : J.arr(lay, "images")) images.add(J.o("url", u, "hotelId", ho.get("id"), "layoutId", lay.get("layoutId"), "type", 2));
            String[] dates = dates(r);
            return J.o("hotelId", ho.get("id"), "layoutId", lay.get("layoutId"), "layoutName", lay.get("name"), "bedDesc", lay.get("bedDesc"),
                    "baseInfo", J.a(lay.get("areaDesc"), lay.get("bedDesc"), "可住" + J.s(lay, "peopleNum") + "人"), "images", images,
                    "price", lowest(lay), "putawayState", 1, "remainNum", free(r.db, ho, lay, dates[0], dates[1]), "roomfloor", lay.get("floor"),
                    "baseLabels", J.a(J.o("name", lay.get("areaDesc")), J.o("name", "可住" + J.s(lay, "peopleNum") + "人")), "bedLabels", J.a(J.o("name", lay.get("bedDesc"))), "newBaseInfo", J.a()); // the room dialog lists them
        });
        h.put("getHouseTypeData", r -> {
            JsonObject ho = hotel(r, r.s("hotelId"));
            JsonObject lay = layout(ho, r.s("layoutId"));
            String[] dates = dates(r);
            return J.o("title", lay.get("name"), "putawayState", 1, "remainNum", free(r.db, ho, lay, dates[0], dates[1]));
        });
        h.put("getPicList", r -> {
            JsonObject ho = hotel(r, r.s("hotelId"));
            List<JsonObject> out = new ArrayList<>();
            JsonArray all = new JsonArray();
            for (JsonElement u : J.arr(ho, "images")) all.add(J.o("url", u, "hotelId", ho.get("id"), "type", 1));
            out.add(J.o("name", "酒店", "type", 1, "count", all.size(), "imageVOS", all));
            for (JsonElement l : J.arr(ho, "layouts")) {
                JsonObject lay = l.getAsJsonObject();
                JsonArray imgs = new JsonArray();
                for (JsonElement u : J.arr(lay, "images")) imgs.add(J.o("url", u, "hotelId", ho.get("id"), "layoutId", lay.get("layoutId"), "type", 2, "info", lay.get("name"), "startPrice", lowest(lay)));
                out.add(J.o("name", lay.get("name"), "type", 2, "count", imgs.size(), "imageVOS", imgs));
            }
            return out;
        });
        h.put("getHotelPoiInfo", r -> {
            JsonObject ho = hotel(r, r.s("hotelId"));
            JsonObject p = J.obj(ho, "pois");
            // the stations the hotel names, and the spots (poiType 1), restaurants (2) and shops (3) held near it, each with the location the map marks
            return J.o("hotelId", ho.get("id"), "hotelName", ho.get("name"), "lat", ho.get("latitude"), "lon", ho.get("longitude"),
                    "foodPoiResult", nearby(r, ho, 2, "美食"), "scenicPoiResult", nearby(r, ho, 1, "景点"), "shoopingPoiResult", nearby(r, ho, 3, "购物"), "trafficPoiResult", p.get("traffic"));
        });
        h.put("getBrowsHotelHistoryList", r -> {
            String uid = String.valueOf(r.uid());
            return r.page(r.db.where("browseHistory", o -> J.same(o.get("userId"), uid)));
        });
        h.put("getClearBrowsHotelHistoryList", r -> {
            String uid = String.valueOf(r.uid());
            r.db.remove("browseHistory", o -> J.same(o.get("userId"), uid));
            return new JsonArray();
        });
        h.put("getHotelCollectStatus", r -> {
            JsonObject ho = hotel(r, r.s("hotelId"));
            boolean stored = r.user != null && Social.collected(r.db, r.uid(), 7, J.s(ho, "id"));
            return new Res(stored ? 1 : 0).attach(monitor(r, J.s(ho, "id")));
        });
        h.put("handleHotelMonitor", r -> {
            long uid = r.uid();
            String id = r.s("id");
            hotel(r, id);
            r.db.remove("monitors", o -> J.same(o.get("userId"), String.valueOf(uid)) && J.same(o.get("hotelId"), id));
            if (r.i("status", 1) == 1) {
                r.db.add("monitors", J.o("userId", uid, "hotelId", id, "checkIn", r.s("checkIn"), "checkOut", r.s("checkOut"), "type", r.i("type", 0)));
            }
            return monitor(r, id).get("monitoringStatus");
        });
        h.put("getCollectHotelList", r -> {
            String uid = String.valueOf(r.uid());
            List<JsonObject> rows = new ArrayList<>();
            JsonArray cities = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonObject c : r.db.where("collects", o -> J.same(o.get("userId"), uid) && J.same(o.get("type"), r.s("type", "7")))) {
                JsonObject ho = r.db.find("hotels", "id", J.s(c, "objectId"));
                if (ho == null) continue;
                if (!seen.contains(J.s(ho, "city"))) {
                    seen.add(J.s(ho, "city"));
                    cities.add(J.o("id", ho.get("city"), "cityName", ho.get("cityName")));
                }
                if (r.has("cityId") && !"0".equals(r.s("cityId")) && !J.same(ho.get("city"), r.s("cityId"))) continue;
                rows.add(J.o("incId", c.get("incId"), "hotelResult", listItem(r, ho)));
            }
            int monitors = r.db.where("monitors", o -> J.same(o.get("userId"), uid)).size();
            return r.page(rows).attach(J.o("monitoringNum", monitors, "cities", cities));
        });
    }

    // ---------------------------------------------------------------- helpers shared with the order code

    static JsonObject hotel(Req r, String id) throws Fail {
        JsonObject ho = id == null ? null : r.db.find("hotels", "id", id);
        if (ho == null) throw new Fail(600001, "酒店不存在");
        return ho;
    }

    static JsonObject layout(JsonObject ho, String layoutId) throws Fail {
        for (JsonElement l : J.arr(ho, "layouts")) {
            if (J.same(l.getAsJsonObject().get("layoutId"), layoutId)) return l.getAsJsonObject();
        }
        throw new Fail(600002, "房型不存在");
    }

    static JsonObject priceCode(JsonObject lay, String priceCodeId) throws Fail {
        for (JsonElement p : J.arr(lay, "priceCodes")) {
            if (priceCodeId == null || J.same(p.getAsJsonObject().get("priceCodeId"), priceCodeId)) return p.getAsJsonObject();
        }
        throw new Fail(600115, "价格已变化");
    }

    static long lowest(JsonObject lay) {
        long min = Long.MAX_VALUE;
        for (JsonElement p : J.arr(lay, "priceCodes")) min = Math.min(min, J.l(p.getAsJsonObject(), "price", Long.MAX_VALUE));
        return min == Long.MAX_VALUE ? 0 : min;
    }

    static long lowest(Req r, JsonObject ho) {
        long min = Long.MAX_VALUE;
        for (JsonElement l : J.arr(ho, "layouts")) min = Math.min(min, lowest(l.getAsJsonObject()));
        return min == Long.MAX_VALUE ? 0 : min;
    }

    /** checkIn and checkOut as sent, or today and tomorrow. */
    static String[] dates(Req r) {
        LocalDate in = date(r.s("checkIn"), LocalDate.now(CN));
        LocalDate out = date(r.s("checkOut"), in.plusDays(1));
        if (!out.isAfter(in)) out = in.plusDays(1);
        return new String[]{in.toString(), out.toString()};
    }

    static LocalDate date(String s, LocalDate def) {
        if (s == null) return def;
        try {
            if (s.matches("\\d{10,13}")) return java.time.Instant.ofEpochMilli(Long.parseLong(s)).atZone(CN).toLocalDate();
            return LocalDate.parse(s.length() > 10 ? s.substring(0, 10) : s);
        } catch (DateTimeParseException | NumberFormatException e) {
            return def;
        }
    }

    /** The server's days are China's (GMT+8), as the app's calendars are. */
    static final ZoneId CN = ZoneId.of("GMT+8");

    static long millis(String day) {
        return LocalDate.parse(day).atStartOfDay(CN).toInstant().toEpochMilli();
    }

    static int nights(String in, String out) {
        return (int) Math.max(1, ChronoUnit.DAYS.between(LocalDate.parse(in), LocalDate.parse(out)));
    }

    /** Rooms of the layout still free on every night from checkIn to checkOut. */
    static int free(Store db, JsonObject ho, JsonObject lay, String in, String out) {
        int stock = (int) J.l(lay, "stock", 0), min = stock;
        List<JsonObject> orders = db.where("orders", o -> J.same(o.get("hotelId"), J.s(ho, "id")) && J.same(o.get("layoutId"), J.s(lay, "layoutId"))
                && J.l(o, "queryStatus", 0) != 3);
        for (LocalDate d = LocalDate.parse(in); d.isBefore(LocalDate.parse(out)); d = d.plusDays(1)) {
            long day = millis(d.toString());
            int used = 0;
            for (JsonObject o : orders) {
                if (J.l(o, "checkIn", 0) <= day && day < J.l(o, "checkOut", 0)) used += (int) J.l(o, "roomNum", 1);
            }
            min = Math.min(min, stock - used);
        }
        return Math.max(0, min);
    }

    static JsonObject city(Req r, String idOrName) {
        if (idOrName == null) return null;
        for (JsonObject c : r.db.all("cities")) {
            if (J.same(c.get("id"), idOrName) || idOrName.equals(J.s(c, "cityName"))) return c;
        }
        for (JsonObject c : r.db.all("cities")) {
            String n = J.s(c, "cityName");
            if (idOrName.contains(n) || n.contains(idOrName)) return c;
        }
        for (JsonObject ho : r.db.all("hotels")) { // an area or landmark id of a hotel
            if (J.same(ho.get("landmarkId"), idOrName) || J.same(ho.get("region"), idOrName) || J.s(ho, "name").contains(idOrName)) {
                return r.db.find("cities", "id", J.s(ho, "city"));
            }
        }
        return null;
    }

    private static JsonObject nearestCity(Req r, double lat, double lng) {
        return r.db.all("cities").stream().min(Comparator.comparingDouble(c -> dist(lat, lng, c))).orElse(null);
    }

    static double dist(double lat, double lng, JsonObject o) {
        double la = Double.parseDouble(J.s(o, "latitude")), lo = Double.parseDouble(J.s(o, "longitude"));
        double dLat = Math.toRadians(la - lat), dLng = Math.toRadians(lo - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(la)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Object destinations(Req r) {
        TreeMap<String, JsonArray> byLetter = new TreeMap<>();
        JsonArray hot = new JsonArray();
        for (JsonObject c : r.db.all("cities")) {
            byLetter.computeIfAbsent(J.s(c, "letter"), k -> new JsonArray())
                    .add(J.o("id", c.get("id"), "name", c.get("cityName"), "type", 2, "timeZone", c.get("timeZone"), "parentId", c.get("province"), "parentName", c.get("provinceName")));
            if (J.l(c, "hot", 0) == 1) {
                hot.add(J.o("id", c.get("id"), "city", c.get("id"), "cityName", c.get("cityName"), "destination", c.get("cityName"), "province", c.get("province"),
                        "provinceName", c.get("provinceName"), "country", c.get("country"), "countryName", c.get("countryName"), "img", c.get("img"), "type", 2, "timeZone", c.get("timeZone")));
            }
        }
        JsonArray cities = new JsonArray();
        int i = 0;
        for (Map.Entry<String, JsonArray> e : byLetter.entrySet()) cities.add(J.o("name", e.getKey(), "code", i, "minSort", i++, "cityInfos", e.getValue()));
        return J.o("inland", J.o("cities", cities, "hotDestinations", hot), "foreign", J.o("cities", J.a(), "hotDestinations", J.a()));
    }

    /** A category of the hotel's surroundings (firstLevel 2 美食, 3 景点, 4 购物) from the places of that poiType near it, nearest first. */
    private static JsonObject nearby(Req r, JsonObject ho, int poiType, String name) {
        int level = poiType == 1 ? 3 : poiType == 2 ? 2 : 4;
        JsonArray pois = new JsonArray();
        for (JsonObject o : Stay.around(r, ho, poiType)) {
            JsonObject held = r.db.find("pois", "id", J.s(o, "id"));
            String[] at = J.s(held, "location").split(",");
            pois.add(J.o("uid", J.s(o, "id"), "name", o.get("name"), "distance", o.get("distance"), "address", o.get("address"), "firstLevel", level, "secondLevel", level * 10 + 1,
                    "secondLevelName", name, "location", J.o("lat", Double.parseDouble(at[0].trim()), "lng", Double.parseDouble(at[1].trim()))));
        }
        return J.o("firstLevel", level, "firstLevelName", name, "poiInfo", J.a(J.o("secondLevel", level * 10 + 1, "secondLevelName", name, "pois", pois)));
    }

    /** Hotels matching what getHotelList and its kin send. */
    static List<JsonObject> search(Req r, String param, int searchType) {
        return search(r, param, searchType, true);
    }

    /** byLabel: the chosen labels (label, names joined by ",") narrow the hotels, each held by every hotel found. */
    static List<JsonObject> search(Req r, String param, int searchType, boolean byLabel) {
        String[] dates = dates(r);
        List<JsonObject> rows = r.db.where("hotels", ho -> {
            if (param != null && !param.isEmpty() && !"0".equals(param)) { // 0: no city, landmark or area chosen
                if (searchType == 1) {
                    boolean hit = false;
                    for (String f : new String[]{"name", "address", "cityName", "tradingAreaName", "landmarkName", "brandName"}) {
                        String s = J.s(ho, f);
                        hit |= s != null && s.contains(param);
                    }
                    if (!hit) return false;
                } else if (!(J.same(ho.get("city"), param) || J.same(ho.get("landmarkId"), param) || J.same(ho.get("province"), param)
                        || J.same(ho.get("region"), param) || J.same(ho.get("id"), param))) {
                    return false;
                }
            }
            if (byLabel && r.has("label")) {
                List<String> names = new ArrayList<>();
                for (JsonElement l : J.arr(ho, "labels")) names.add(J.s(l.getAsJsonObject(), "name"));
                for (String want : r.s("label").split(",")) if (!want.trim().isEmpty() && !names.contains(want.trim())) return false;
            }
            if (r.i("hourFlag", 0) == 1 && J.l(ho, "hourRoom", 0) != 1) return false;
            if (r.method.equals("getHotelPreferenceList") && java.util.stream.StreamSupport.stream(J.arr(ho, "promotionInfo").spliterator(), false).noneMatch(p -> J.same(p.getAsJsonObject().get("type"), r.s("type", "0")))) return false; // the deals of the type asked
            if (r.has("brandCodes") && !inList(r.s("brandCodes"), J.s(ho, "brand"))) return false;
            if (r.has("diamondLevel") && !inList(r.s("diamondLevel"), J.s(J.obj(ho, "diamondLevelInfo"), "level"))) return false;
            if (r.has("areaCodes") && !inList(r.s("areaCodes"), J.s(ho, "region")) && !inList(r.s("areaCodes"), J.s(ho, "landmarkId"))) return false;
            if (r.has("priceRange")) {
                String[] pr = r.s("priceRange").split(",");
                long cents = lowest(r, ho); // the app sends the range in cents, as the panel's price bar reads it
                long lo = J.num(pr[0], 0), hi = pr.length > 1 ? J.num(pr[1], -1) : -1;
                if (cents < lo || (hi > 0 && cents > hi)) return false;
            }
            if (r.has("boundingBox")) {
                String box = r.s("boundingBox");
                if (box.startsWith("{")) { // the map sends {"topLeft":"lat,lng","bottomRight":"lat,lng"}
                    JsonObject bb = com.google.gson.JsonParser.parseString(box).getAsJsonObject();
                    box = J.s(bb, "topLeft") + "," + J.s(bb, "bottomRight");
                }
                String[] b = box.split("[,;|]");
                if (b.length >= 4) {
                    double la = Double.parseDouble(J.s(ho, "latitude")), lo = Double.parseDouble(J.s(ho, "longitude"));
                    double la1 = Double.parseDouble(b[0]), lo1 = Double.parseDouble(b[1]), la2 = Double.parseDouble(b[2]), lo2 = Double.parseDouble(b[3]);
                    if (la < Math.min(la1, la2) || la > Math.max(la1, la2) || lo < Math.min(lo1, lo2) || lo > Math.max(lo1, lo2)) return false;
                }
            }
            return true;
        });
        double[] here = here(r);
        switch (r.s("sortType", r.method.equals("getHotelPraiseList") ? "5" : "1")) { // the app's codes: 1 综合排序, 2 距离优先; the praise list ranks by score
            case "2":
                if (here != null) rows.sort(Comparator.comparingDouble(ho -> dist(here[0], here[1], ho)));
                break;
            case "3":
                rows.sort(Comparator.comparingLong(ho -> lowest(r, ho)));
                break;
            case "4":
                rows.sort(Comparator.comparingLong((JsonObject ho) -> lowest(r, ho)).reversed());
                break;
            case "5":
                rows.sort(Comparator.comparingDouble((JsonObject ho) -> Double.parseDouble(J.s(ho, "score"))).reversed());
                break;
            default:
        }
        return rows;
    }

    /**
     * The price/star/brand panel of the list: a price bar up to the dearest hotel (cents, steps of
     * 50 yuan), the diamond levels and the brands (code = the hotels' "brand") of the stored hotels.
     */
    private static JsonObject brandAndPrice(Req r) {
        long max = 0;
        TreeMap<Long, JsonObject> levels = new TreeMap<>();
        TreeMap<Long, JsonObject> brands = new TreeMap<>();
        for (JsonObject ho : r.db.all("hotels")) {
            max = Math.max(max, lowest(r, ho));
            JsonObject d = J.obj(ho, "diamondLevelInfo");
            levels.putIfAbsent(J.l(d, "level", 0), J.o("code", d.get("level"), "name", d.get("desc"), "desc", d.get("desc")));
            JsonObject b = r.db.find("brands", "brand", J.s(ho, "brand"));
            if (b != null) brands.putIfAbsent(J.l(ho, "brand", 0), J.o("code", ho.get("brand"), "name", b.get("name"), "icon", b.get("logo")));
        }
        long step = 5000;
        return J.o("price", J.o("min", 0, "max", (max + step - 1) / step * step, "interval", step, "name", "价格"),
                "diamondLevelInfo", J.o("name", "档次", "diamondLevel", J.a(levels.values().toArray())),
                "brandGrade", J.o("name", "品牌", "brand", J.a(J.o("code", 1, "name", "全部品牌", "desc", "", "brand", J.a(brands.values().toArray())))));
    }

    private static boolean inList(String csv, String v) {
        for (String s : csv.split(",")) {
            if (!s.isEmpty() && s.trim().equals(v)) return true;
        }
        return false;
    }

    /** The caller's position: the location parameter ("lat,lng") or the latitude/longitude headers. */
    static double[] here(Req r) {
        try {
            if (r.has("location")) {
                String[] p = r.s("location").split(",");
                return new double[]{Double.parseDouble(p[0]), Double.parseDouble(p[1])};
            }
            String la = r.headers.get("latitude"), lo = r.headers.get("longitude");
            if (la != null && lo != null && Double.parseDouble(la) != 0) return new double[]{Double.parseDouble(la), Double.parseDouble(lo)};
        } catch (RuntimeException ignored) {
            // no usable position
        }
        return null;
    }

    /** A hotel as a SearchResultModel row. */
    static JsonObject listItem(Req r, JsonObject ho) throws Fail {
        JsonObject o = J.pick(ho, "id", "name", "city", "cityName", "country", "address", "latitude", "longitude", "score", "commentCount", "headUrls",
                "labels", "brandSeries", "diamondLevelInfo", "tradingAreaName", "landmarkName", "lightspot", "labelItems", "timeZone", "nearestPOIList", "promotionInfo");
        String[] dates = dates(r);
        long min = lowest(r, ho);
        int free = 0;
        for (JsonElement l : J.arr(ho, "layouts")) free += free(r.db, ho, l.getAsJsonObject(), dates[0], dates[1]);
        o.addProperty("commentCount", String.valueOf(r.db.where("comments", c -> J.same(c.get("hotelId"), J.s(ho, "id")) && J.l(c, "type", Social.HOTEL_COMMENT) == Social.HOTEL_COMMENT).size()));
        o.addProperty("basicPrice", min);
        o.addProperty("startingPrice", String.valueOf(min)); // cents, as the list rows divide it by 100
        o.addProperty("stockStatus", free > 0 ? 1 : 0);
        o.addProperty("checkIn", dates[0]);
        o.addProperty("checkOut", dates[1]);
        o.addProperty("storeStatus", r.user != null && Social.collected(r.db, r.uid(), 7, J.s(ho, "id")) ? 1 : 0);
        o.addProperty("monitoringStatus", J.l(monitor(r, J.s(ho, "id")), "monitoringStatus", 0));
        double[] here = here(r);
        if (here != null) o.addProperty("distance", Math.round(dist(here[0], here[1], ho)));
        JsonObject c = r.has("currentCityId") ? r.db.find("cities", "id", r.s("currentCityId")) : null;
        o.addProperty("sameCityFlag", c != null && J.same(c.get("id"), J.s(ho, "city")) ? 1 : 0);
        return o;
    }

    static JsonObject monitor(Req r, String hotelId) throws Fail {
        int n = r.db.where("monitors", o -> J.same(o.get("hotelId"), hotelId)).size();
        boolean mine = r.user != null && !r.db.where("monitors", o -> J.same(o.get("hotelId"), hotelId) && J.same(o.get("userId"), J.s(r.user, "id"))).isEmpty();
        return J.o("monitoringNum", n, "monitoringStatus", mine ? 1 : 0);
    }

    private static Object detail(Req r) throws Fail {
        JsonObject ho = hotel(r, r.s("hotelId"));
        String[] dates = dates(r);
        synchronized (r.db) {
            ho.addProperty("browseNum", J.l(ho, "browseNum", 0) + 1);
        }
        if (r.user != null) {
            long uid = r.uid();
            r.db.remove("browseHistory", o -> J.same(o.get("userId"), String.valueOf(uid)) && J.same(J.obj(o, "hotelResult").get("id"), J.s(ho, "id")));
            JsonObject body = listItem(r, ho);
            r.db.add("browseHistory", J.o("userId", uid, "checkInDate", dates[0], "checkOutDate", dates[1], "browsingDate", LocalDate.now(CN).toString(),
                    "lastBrowsingTime", System.currentTimeMillis(), "hotelResult", body));
        }
        JsonObject info = J.pick(ho, "id", "name", "address", "city", "cityName", "country", "countryName", "province", "provinceName", "latitude", "longitude",
                "contact", "brand", "brandSeries", "openDate", "decorationDate", "tradingAreaName", "landmarkName", "landmarkId", "lightspot", "labelItems", "serviceItems", "timeZone");
        info.addProperty("currency", "CNY");
        info.addProperty("symbol", "¥");
        info.addProperty("state", 1);
        int free = 0, rooms = 0;
        for (JsonElement l : J.arr(ho, "layouts")) {
            free += free(r.db, ho, l.getAsJsonObject(), dates[0], dates[1]);
            rooms += (int) J.l(l.getAsJsonObject(), "stock", 0);
        }
        info.addProperty("scale", rooms); // the hotel's room count
        double[] here = here(r);
        JsonObject vo = J.o("hotelInfo", info, "images", ho.get("images"), "imageCount", J.arr(ho, "images").size(), "score", ho.get("score"),
                "commentCount", r.db.where("comments", c -> J.same(c.get("hotelId"), J.s(ho, "id"))).size(), "startPrice", lowest(r, ho), "stock", free,
                "diamondLevelInfo", ho.get("diamondLevelInfo"), "putawayState", 1, "hourState", ho.get("hourRoom"), "nearestPOIList", ho.get("nearestPOIList"),
                "distance", here == null ? null : Math.round(dist(here[0], here[1], ho)),
                "virtualLayoutFlag", java.util.stream.StreamSupport.stream(J.arr(ho, "layouts").spliterator(), false).anyMatch(l -> J.l(l.getAsJsonObject(), "teamRoom", 0) == 1) ? 1 : 0, // a 团队房 tab when the hotel has team rooms
                "firstImpression", impressions(ho)); // the second floor's pictures
        JsonObject mon = monitor(r, J.s(ho, "id"));
        List<JsonObject> comments = r.db.where("comments", c -> J.same(c.get("hotelId"), J.s(ho, "id")) && J.l(c, "type", Social.HOTEL_COMMENT) == Social.HOTEL_COMMENT);
        JsonObject latest = comments.isEmpty() ? null : J.pick(comments.get(0), "id", "avatar", "commentContent", "commentImgUrls", "hotelId", "hotelName",
                "layoutId", "layoutName", "checkIn", "checkOut", "nightNum", "orderNo", "realName", "roomNum", "userId", "level");
        return J.o("hotelVO", vo, "policies", ho.get("policies"), "browseNum", ho.get("browseNum"), "hotelCheckInLimitTime", ho.get("checkInTime"),
                "hotelCheckOutLimitTime", ho.get("checkOutTime"), "monitoringNum", mon.get("monitoringNum"), "monitoringStatus", mon.get("monitoringStatus"),
                "hotelOwsComment", latest, "hotelStory", ho.get("story"));
    }

    private static JsonArray impressions(JsonObject ho) {
        JsonArray a = new JsonArray();
        for (JsonElement u : J.arr(ho, "firstImpression")) a.add(J.o("url", u));
        return a;
    }

    /** The price quote of one priceCode for the stay: one price per night (cents). */
    static JsonArray nightly(JsonObject pc, String in, String out) {
        JsonArray a = new JsonArray();
        for (LocalDate d = LocalDate.parse(in); d.isBefore(LocalDate.parse(out)); d = d.plusDays(1)) {
            a.add(J.o("checkDate", millis(d.toString()), "price", J.l(pc, "price", 0), "breakfastType", pc.get("breakfastType"), "breakfastDesc", pc.get("breakfastName")));
        }
        return a;
    }

    static String quotationNo(JsonObject ho, JsonObject lay, JsonObject pc, String in, String out) {
        return "Q" + J.s(ho, "id") + "-" + J.s(lay, "layoutId") + "-" + J.s(pc, "priceCodeId") + "-" + in.replace("-", "") + "-" + out.replace("-", "");
    }

    static JsonObject roomTypes(Req r) throws Fail {
        JsonObject ho = hotel(r, r.s("hotelId"));
        String[] dates = dates(r);
        JsonArray layouts = new JsonArray();
        for (JsonElement l : J.arr(ho, "layouts")) {
            JsonObject lay = l.getAsJsonObject();
            if (r.i("hourFlag", 0) == 1 && J.l(lay, "hourRoom", 0) != 1) continue;
            if (r.i("teamFlag", 0) != J.l(lay, "teamRoom", 0)) continue; // team rooms (for groups) are listed under 团队房 alone
            JsonArray prices = new JsonArray();
            for (JsonElement p : J.arr(lay, "priceCodes")) {
                JsonObject pc = p.getAsJsonObject();
                prices.add(J.o("priceCodeId", pc.get("priceCodeId"), "price", pc.get("price"), "avgPrice", pc.get("price"), "breakfastType", pc.get("breakfastType"),
                        "breakfastName", pc.get("breakfastName"), "cancelType", pc.get("cancelType"), "cancelPolicyDesc", pc.get("cancelPolicyDesc"),
                        "payType", 1, "promotionId", 0, "promotionType", 0, "quotationNo", quotationNo(ho, lay, pc, dates[0], dates[1]),
                        "priceList", nightly(pc, dates[0], dates[1]), "checkTime", lay.get("checkTime"), "checkHour", lay.get("checkHour"), // an hour room's window and hours
                        "discountType", J.o("desc", pc.get("name"), "price", pc.get("price")))); // the nightly price the guest pays
            }
            JsonArray imgs = J.arr(lay, "images");
            layouts.add(J.o("layoutBaseInfo", J.o("id", lay.get("layoutId"), "hotelId", ho.get("id"), "name", lay.get("name"), "owsName", lay.get("name"),
                    "coverImageUrl", imgs.size() > 0 ? imgs.get(0) : null, "imageUrls", imgs, "peopleNum", lay.get("peopleNum"), "roomNum", lay.get("stock"), "state", 1),
                    "bedDesc", lay.get("bedDesc"), "areaDesc", lay.get("areaDesc"), "stockCount", free(r.db, ho, lay, dates[0], dates[1]), "putawayState", 1,
                    "cancelState", 0, "symbol", "¥", "country", ho.get("country"), "layoutPrices", prices));
        }
        JsonArray others = new JsonArray();
        for (JsonObject o : r.db.where("hotels", x -> J.same(x.get("city"), J.s(ho, "city")) && !J.same(x.get("id"), J.s(ho, "id")))) {
            others.add(J.o("id", o.get("id"), "name", o.get("name"), "address", o.get("address"), "cityName", o.get("cityName"), "headUrls", o.get("headUrls"),
                    "score", o.get("score"), "latitude", o.get("latitude"), "longitude", o.get("longitude"), "startingPrice", lowest(r, o), "stockStatus", 1));
        }
        return J.o("layoutVO", layouts, "startPrice", lowest(r, ho), "priceType", 1, "recommendHotels", others, "promotionInfo", J.a());
    }
}
