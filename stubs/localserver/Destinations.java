// Part of the local stand-in for the app's servers (see LocalServer): destination search (hot keywords, the
// search box's preview and city search, the result tabs, category lists), scenic spot and shop pages with their
// surroundings, the packages (SKUs) of a product, and the place search of journeys and shared locations.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Scenic spots, restaurants and shops live in "pois" ("poiType" 1 scenic spot, 2 food, 3 shopping, "location"
 * "lat,lng"); products in "playProducts" ("mainCategoryId" 1 tickets, 2 day trips; "poiId" the spot they
 * belong to) with their goods in "playGoods" ("attributes" the package a good is); guide articles in
 * "guideMaterials"; searched words in "hotKeywords". A keyword that names a city searches that city (the
 * answer's "type" 1, a destination); any other keyword matches names and addresses (type 2). Lists are
 * paged by pn/ps.
 */
final class Destinations {
    /** The app's search types (AType.PREDEST_*). */
    static final int CITY = 100, HOTEL = 90, PLACE = 80, TICKETS = 70, DAY_TRIP = 60, SOUVENIR = 50, FOOD = 30, SHOPPING = 20;
    /** How far the surroundings of a spot reach, in metres. */
    static final double NEARBY = 20_000;

    private Destinations() {
    }

    static void register(Map<String, Handler> h, JsonObject seed) {
        h.put("getHotKeywordData", Destinations::hotKeywords);
        h.put("getPersearchDestination", Destinations::preview);
        h.put("getPlaySearchCity", Destinations::cities);
        h.put("getDestinationData", Destinations::results);
        h.put("getPlaySearchProduct", Destinations::products);
        h.put("getPlaySearchProductPoi", Destinations::poiProducts);
        h.put("playSearchProductNum", Destinations::productCount);
        h.put("getPlaySearchProductPoiExp", Destinations::poiCount);
        h.put("getPoiInfo", Destinations::poiInfo);
        h.put("getNearbySearchList", Destinations::nearby);
        h.put("getSkuData", Destinations::sku);
        h.put("getStrategyList", Destinations::strategies);
        h.put("getMaterialDetail", Destinations::material);
        h.put("poiBDSearch", Destinations::places);
    }

    // ---------------------------------------------------------------- search

    /** The most searched words of the city sent (all cities without one), most searched first. */
    private static Object hotKeywords(Req r) {
        long cityId = r.l("cityId", -1);
        List<JsonObject> rows = r.db.where("hotKeywords", k -> cityId <= 0 || J.l(k, "cityId", 0) == cityId);
        rows.sort(Comparator.comparingLong((JsonObject k) -> J.l(k, "count", 0)).reversed());
        JsonObject city = cityId > 0 ? r.db.find("cities", "id", cityId) : null;
        return J.o("cityId", city == null ? null : city.get("id"), "cityName", city == null ? null : city.get("cityName"),
                "top", rows.subList(0, Math.min(10, rows.size())));
    }

    /**
     * What the search box offers while typing: for a city, that city and what it holds (type 1, a
     * PlayPreviewSearchBean); otherwise every spot, product, souvenir and hotel whose name holds the
     * keyword, in the city sent if any (type 2, a list of PlayDestinationResult).
     */
    private static Object preview(Req r) {
        String kw = r.s("keyword", "").trim();
        long cityId = r.l("cityId", -1);
        JsonObject city = kw.isEmpty() ? null : cityNamed(r, kw);
        if (city != null) {
            JsonArray pois = new JsonArray();
            for (JsonObject hit : hits(r, o -> J.same(o.get("cityId"), J.s(city, "id")) || J.same(o.get("city"), J.s(city, "id")))) {
                pois.add(J.pick(hit, "id", "name", "nameEn", "searchType", "cityId", "cityName"));
            }
            JsonObject dest = J.o("id", city.get("id"), "name", city.get("cityName"), "cityId", city.get("id"), "cityName", city.get("cityName"),
                    "provinceId", city.get("province"), "provinceName", city.get("provinceName"), "countryName", city.get("countryName"), "searchType", CITY);
            return new Res(J.o("highlight", kw, "destinationResult", dest, "pois", pois)).attach(J.o("type", 1));
        }
        JsonArray rows = new JsonArray();
        if (!kw.isEmpty()) {
            for (JsonObject hit : hits(r, o -> (cityId <= 0 || J.same(o.get("cityId"), String.valueOf(cityId)) || J.same(o.get("city"), String.valueOf(cityId)))
                    && contains(o, kw, "name", "productName", "address"))) {
                hit.addProperty("keyWord", kw);
                rows.add(hit);
            }
        }
        return new Res(rows).attach(J.o("type", 2));
    }

    /** The cities (type 1) whose name or province holds the keyword, for picking a destination. */
    private static Object cities(Req r) {
        String kw = r.s("keyword", "").trim();
        List<JsonObject> rows = new ArrayList<>();
        if (kw.isEmpty()) return rows;
        for (JsonObject c : r.db.where("cities", c -> contains(c, kw, "cityName", "provinceName"))) {
            rows.add(J.o("id", c.get("id"), "name", c.get("cityName"), "type", 1, "cityId", c.get("id"), "cityName", c.get("cityName"),
                    "provinceId", c.get("province"), "provinceName", c.get("provinceName"), "countryId", c.get("country"), "countryName", c.get("countryName")));
        }
        return rows;
    }

    /** Spots, products, souvenirs and hotels that pass the filter, as preview rows (id, name, city, searchType). */
    private static List<JsonObject> hits(Req r, Predicate<JsonObject> f) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : r.db.where("pois", f)) {
            long t = J.l(p, "poiType", 1);
            out.add(row(p, J.s(p, "name"), t == 2 ? FOOD : t == 3 ? SHOPPING : PLACE));
        }
        for (JsonObject p : r.db.where("playProducts", f)) out.add(row(p, J.s(p, "name"), J.l(p, "mainCategoryId", 1) == 2 ? DAY_TRIP : TICKETS));
        for (JsonObject g : r.db.where("gifts", f)) out.add(row(g, J.s(g, "productName"), SOUVENIR));
        for (JsonObject ho : r.db.where("hotels", f)) {
            JsonObject o = row(ho, J.s(ho, "name"), HOTEL);
            o.add("cityId", ho.get("city"));
            o.add("provinceId", ho.get("province"));
            out.add(o);
        }
        return out;
    }

    private static JsonObject row(JsonObject o, String name, int searchType) {
        JsonObject row = J.pick(o, "id", "nameEn", "cityId", "cityName", "provinceId", "provinceName", "countryId", "countryName");
        row.addProperty("name", name);
        row.addProperty("searchType", searchType);
        return row;
    }

    /**
     * The combined result tab: on the first page the modules (the city, its spots, hotels, day trips and
     * tickets), on every page a page of guide articles.
     */
    private static Object results(Req r) throws Fail {
        String kw = r.s("keyword", "").trim();
        int pn = Math.max(1, r.i("pn", 1)), ps = r.i("ps", 20);
        if (ps <= 0) ps = 20;
        JsonObject city = kw.isEmpty() ? null : cityNamed(r, kw);
        Predicate<JsonObject> scope = scope(r, city, kw, "name", "productName", "address");
        JsonObject out = new JsonObject();
        out.addProperty("type", city != null ? 1 : 2);
        if (pn == 1) {
            if (city != null) {
                String id = J.s(city, "id");
                Predicate<JsonObject> in = o -> J.same(o.get("cityId"), id) || J.same(o.get("city"), id);
                JsonObject dest = J.o("id", city.get("id"), "name", city.get("cityName"), "cityId", city.get("id"), "cityName", city.get("cityName"),
                        "provinceId", city.get("province"), "provinceName", city.get("provinceName"), "countryId", city.get("country"),
                        "countryName", city.get("countryName"), "coverUrl", city.get("img"), "type", 1, "searchType", CITY,
                        "hasPoi", flag(r, "pois", in.and(o -> J.l(o, "poiType", 1) == 1)), "hasFood", flag(r, "pois", in.and(o -> J.l(o, "poiType", 1) == 2)),
                        "hasTickets", flag(r, "playProducts", in.and(o -> J.l(o, "mainCategoryId", 1) == 1)),
                        "hasDayTrips", flag(r, "playProducts", in.and(o -> J.l(o, "mainCategoryId", 1) == 2)),
                        "hasHotel", flag(r, "hotels", in), "hasSouvenir", 0, "hasGuide", flag(r, "guideMaterials", in));
                out.add("destination", J.o("type", 1, "destinations", J.a(dest)));
            }
            out.add("poi", J.o("type", 2, "pois", r.db.where("pois", scope.and(o -> J.l(o, "poiType", 1) == 1))));
            JsonArray hotels = new JsonArray();
            for (JsonObject ho : r.db.where("hotels", scope)) hotels.add(Hotels.listItem(r, ho));
            out.add("hotel", J.o("type", 3, "hotels", hotels));
            out.add("trip", J.o("type", 4, "dayTrips", r.db.where("playProducts", scope.and(o -> J.l(o, "mainCategoryId", 1) == 2))));
            out.add("tickets", J.o("type", 5, "tickets", r.db.where("playProducts", scope.and(o -> J.l(o, "mainCategoryId", 1) == 1))));
            out.add("guide", J.o("type", 6, "guides", guides(r, city, kw)));
        }
        List<JsonObject> materials = r.db.where("guideMaterials", scope(r, city, kw, "name", "content", "contentText"));
        JsonArray page = new JsonArray();
        for (int k = (pn - 1) * ps; k < materials.size() && k < pn * ps; k++) page.add(materials.get(k).deepCopy());
        out.add("material", J.o("type", 7, "materials", page));
        return new Res(out).total(materials.size());
    }

    /**
     * The guides tab of the results: the city guides for the keyword (its city or words of the title) and a
     * page of guide articles.
     */
    private static Object strategies(Req r) throws Fail {
        String kw = r.s("keyword", "").trim();
        int pn = Math.max(1, r.i("pn", 1)), ps = r.i("ps", 20);
        if (ps <= 0) ps = 20;
        JsonObject city = kw.isEmpty() ? null : cityNamed(r, kw);
        JsonArray guides = pn == 1 ? guides(r, city, kw) : new JsonArray();
        List<JsonObject> materials = r.db.where("guideMaterials", scope(r, city, kw, "name", "content", "contentText"));
        JsonArray page = new JsonArray();
        for (int k = (pn - 1) * ps; k < materials.size() && k < pn * ps; k++) page.add(materials.get(k).deepCopy());
        return new Res(J.o("guideResults", guides, "materialResults", page)).total(materials.size());
    }

    /** The city guides for the keyword (its city or words of the title), each with the shortcuts of its chapters (relationResults). */
    private static JsonArray guides(Req r, JsonObject city, String kw) {
        JsonArray guides = new JsonArray();
        for (JsonObject g : r.db.where("guides", g -> !kw.isEmpty() && (city != null ? J.same(g.get("cityCode"), J.s(city, "id"))
                : (J.s(g, "title") + " " + J.s(g, "cityName")).contains(kw)))) {
            JsonObject o = J.pick(g, "author", "cityName", "coverUrl", "pcCoverUrl", "readNum", "provinceName", "countryName");
            o.add("guideId", g.get("id"));
            o.add("guideName", g.get("title"));
            o.add("cityId", g.get("cityCode"));
            o.add("countryId", g.get("countryCode"));
            JsonArray shortcuts = new JsonArray();
            for (JsonElement d : J.arr(g, "directoryList")) shortcuts.addAll(J.arr(d.getAsJsonObject(), "relationResults"));
            o.add("relationResults", shortcuts);
            guides.add(o);
        }
        return guides;
    }

    /**
     * A guide article by its id, with whether the caller collected it (favourite type 14, as the article's page collects it).
     * 我的收藏 opens a city guide's page by the guide's id the same way: that guide, collected as 14 or as 13 (its guide list).
     */
    private static Object material(Req r) throws Fail {
        JsonObject m = r.db.find("guideMaterials", "materialId", r.s("materialId", ""));
        JsonObject g = m != null ? null : r.db.find("guides", "id", r.s("materialId", ""));
        if (g != null) m = J.o("materialId", g.get("id"), "name", g.get("title"), "pcCoverUrl", g.get("pcCoverUrl"), "url", g.get("url"), "author", g.get("author"), "readNum", g.get("readNum"));
        if (m == null) throw new Fail(1, "该攻略不存在");
        boolean stored = r.user != null && (Social.collected(r.db, r.uid(), 14, J.s(m, "materialId")) || g != null && Social.collected(r.db, r.uid(), 13, J.s(m, "materialId")));
        return J.o("materialId", m.get("materialId"), "title", m.get("name"), "subTitle", m.has("contentText") ? m.get("contentText") : m.get("content"),
                "coverUrl", m.get("pcCoverUrl"), "pcCoverUrl", m.get("pcCoverUrl"), "url", m.get("url"), "author", m.get("author"), "readNum", m.get("readNum"),
                "storeStatus", stored ? 1 : 0);
    }

    /** In the city when the keyword names one, otherwise the keyword in one of the fields (and the city sent, if any). */
    private static Predicate<JsonObject> scope(Req r, JsonObject city, String kw, String... fields) {
        if (city != null) {
            String id = J.s(city, "id");
            return o -> J.same(o.get("cityId"), id) || J.same(o.get("city"), id);
        }
        long cityId = r.l("cityId", -1);
        return o -> !kw.isEmpty() && contains(o, kw, fields)
                && (cityId <= 0 || J.same(o.get("cityId"), String.valueOf(cityId)) || J.same(o.get("city"), String.valueOf(cityId)));
    }

    private static int flag(Req r, String coll, Predicate<JsonObject> f) {
        return r.db.where(coll, f).isEmpty() ? 0 : 1;
    }

    /** Tickets or day trips (mainCategoryId) by keyword (name, city or kind) and city, a page of those the filters keep; the filter groups of what was found as attachments. */
    private static Object products(Req r) {
        List<JsonObject> rows = foundProducts(r);
        return r.page(narrowed(r, rows, "startingPrice")).attach(conditions(r, rows, "startingPrice"));
    }

    /** The filter pop's count of the products its choices keep (the envelope's total). */
    private static Object productCount(Req r) {
        return new Res(null).total(narrowed(r, foundProducts(r), "startingPrice").size());
    }

    private static List<JsonObject> foundProducts(Req r) {
        String kw = r.s("keyword", "").trim();
        long category = r.l("mainCategoryId", 0), cityId = r.l("cityId", 0);
        return r.db.where("playProducts", p -> (category <= 0 || J.l(p, "mainCategoryId", 0) == category)
                && (cityId <= 0 || J.l(p, "cityId", 0) == cityId)
                && (kw.isEmpty() || contains(p, kw, "name", "cityName", "subCategoryName")));
    }

    /** Spots, restaurants or shops (poiType) by keyword (name, city or address) and city, a page of those the filters keep, as product rows. */
    private static Object poiProducts(Req r) {
        List<JsonObject> rows = foundPois(r);
        return r.page(narrowed(r, rows, "foodAvgPrice")).attach(conditions(r, rows, "foodAvgPrice"));
    }

    private static Object poiCount(Req r) {
        return new Res(null).total(narrowed(r, foundPois(r), "foodAvgPrice").size());
    }

    private static List<JsonObject> foundPois(Req r) {
        String kw = r.s("keyword", "").trim();
        long type = r.l("poiType", 0), cityId = r.l("cityId", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : r.db.where("pois", p -> (type <= 0 || J.l(p, "poiType", 0) == type) && (cityId <= 0 || J.l(p, "cityId", 0) == cityId)
                && (kw.isEmpty() || contains(p, kw, "name", "cityName", "address")))) {
            JsonObject row = J.pick(p, "id", "name", "nameEn", "cityId", "cityName", "cover", "poiType", "poiLevel", "recommendReason",
                    "styleOfCooking", "foodAvgPrice", "address", "poiAct");
            row.addProperty("startingPrice", J.l(p, "foodAvgPrice", 0));
            rows.add(row);
        }
        return rows;
    }

    /** A product's or place's level: its own poiLevel or that of the spot it belongs to ("5A" counts 5, none 0). */
    private static int level(Req r, JsonObject o) {
        String lv = J.s(o, "poiLevel");
        if (lv == null && o.has("poiId")) {
            JsonObject poi = r.db.find("pois", "id", J.s(o, "poiId"));
            lv = poi == null ? null : J.s(poi, "poiLevel");
        }
        return lv == null || lv.isEmpty() || !Character.isDigit(lv.charAt(0)) ? 0 : lv.charAt(0) - '0';
    }

    /** A restaurant's cooking style as the filter codes it (the code of its name). */
    private static int cooking(JsonObject o) {
        String s = J.s(o, "styleOfCooking");
        return s == null || s.isEmpty() ? 0 : s.hashCode() & 0x7fffffff;
    }

    /**
     * What the filters sent keep, in the order asked: subCategoryId, styleCooking, the price range in yuan
     * (foodAvgStartPrice..foodAvgEndPrice), personalizedFilter [{type, value: codes}] (type 4: the levels), sortType
     * (1 price up, 2 price down, 3 most sold).
     */
    private static List<JsonObject> narrowed(Req r, List<JsonObject> rows, String priceField) {
        long sub = r.l("subCategoryId", 0), style = r.l("styleCooking", 0);
        long from = r.l("foodAvgStartPrice", 0), to = r.l("foodAvgEndPrice", Long.MAX_VALUE);
        java.util.Set<Integer> levels = new java.util.HashSet<>();
        JsonElement picked = r.params().get("personalizedFilter");
        if (picked != null && picked.isJsonArray()) {
            for (JsonElement e : picked.getAsJsonArray()) {
                if (!e.isJsonObject() || !J.same(e.getAsJsonObject().get("type"), "4")) continue;
                for (String code : J.s(e.getAsJsonObject(), "value").split(",")) if (!code.trim().isEmpty()) levels.add((int) J.num(code.trim(), -1));
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) {
            long price = J.l(o, priceField, 0) / 100;
            if ((sub <= 0 || J.l(o, "subCategoryId", 0) == sub) && (style <= 0 || cooking(o) == style) && price >= from && price <= to
                    && (levels.isEmpty() || levels.contains(level(r, o)))) out.add(o);
        }
        switch (r.i("sortType", 0)) {
            case 1:
                out.sort(Comparator.comparingLong(o -> J.l(o, priceField, 0)));
                break;
            case 2:
                out.sort(Comparator.comparingLong((JsonObject o) -> J.l(o, priceField, 0)).reversed());
                break;
            case 3:
                out.sort(Comparator.comparingLong((JsonObject o) -> J.l(o, "sellNum", 0)).reversed());
                break;
            default:
                break;
        }
        return out;
    }

    /**
     * The list's filters for what was found: its price range (in fen, as the price bar divides it), and the filter bar's
     * groups: the kinds (type 1) or cooking styles (type 7) found, the sort orders (type 3), and the levels found (type 4, several
     * may be picked).
     */
    private static JsonObject conditions(Req r, List<JsonObject> rows, String priceField) {
        long max = 0;
        Map<Long, String> kinds = new LinkedHashMap<>(), styles = new LinkedHashMap<>();
        java.util.TreeSet<Integer> levels = new java.util.TreeSet<>(Comparator.reverseOrder());
        for (JsonObject o : rows) {
            max = Math.max(max, J.l(o, priceField, 0));
            if (J.l(o, "subCategoryId", 0) > 0) kinds.put(J.l(o, "subCategoryId", 0), J.s(o, "subCategoryName"));
            if (cooking(o) > 0) styles.put((long) cooking(o), J.s(o, "styleOfCooking"));
            if (level(r, o) > 0) levels.add(level(r, o));
        }
        JsonArray groups = new JsonArray();
        if (!kinds.isEmpty()) groups.add(choices(1, "全部分类", kinds));
        if (!styles.isEmpty()) groups.add(choices(7, "全部菜系", styles));
        Map<Long, String> sorts = new LinkedHashMap<>();
        sorts.put(1L, "价格从低到高");
        sorts.put(2L, "价格从高到低");
        if (priceField.equals("startingPrice")) sorts.put(3L, "销量优先");
        groups.add(choices(3, "推荐排序", sorts));
        if (!levels.isEmpty()) {
            JsonArray data = new JsonArray();
            for (int lv : levels) data.add(J.o("code", lv, "name", lv + "A", "type", 4));
            groups.add(J.o("type", 4, "name", "筛选", "personalizedData", J.a(J.o("type", 4, "name", "景区等级", "data", data))));
        }
        return J.o("price", J.o("min", 0, "max", max, "interval", max > 0 ? Math.max(100, max / 4) : 0), "personalizedFilter", groups);
    }

    /** A filter group of one choice (type), its first choice "all" (code 0, its name the group's). */
    private static JsonObject choices(int type, String all, Map<Long, String> named) {
        JsonArray data = J.a(J.o("type", type, "code", 0, "name", all));
        for (Map.Entry<Long, String> e : named.entrySet()) data.add(J.o("type", type, "code", e.getKey(), "name", e.getValue()));
        return J.o("type", type, "name", all, "data", data);
    }

    // ---------------------------------------------------------------- spots and shops

    /** A spot, restaurant or shop with the tickets sold for it (by ticket type) and its day trips (productGroup "2"). */
    private static Object poiInfo(Req r) throws Fail {
        JsonObject p = r.db.find("pois", "id", r.s("poiId"));
        if (p == null) throw new Fail(1, "该地点不存在");
        JsonObject out = p.deepCopy();
        String id = J.s(p, "id");
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        JsonArray trips = new JsonArray();
        for (JsonObject prod : r.db.where("playProducts", o -> J.same(o.get("poiId"), id) && J.l(o, "status", 1) == 1)) {
            if (J.l(prod, "mainCategoryId", 1) == 2) {
                trips.add(J.pick(prod, "id", "name", "cover", "ticketFlag", "subCategoryName", "sellNum", "startingPrice", "cityId", "cityName"));
                continue;
            }
            for (JsonElement e : J.arr(prod, "ticketList")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject g = groups.computeIfAbsent(J.s(t, "ticketTypeCode"), k -> J.o("ticketTypeCode", t.get("ticketTypeCode"),
                        "ticketTypeName", t.get("ticketTypeDesc"), "ticketVOS", new JsonArray()));
                long sell = Long.MAX_VALUE, original = 0;
                for (JsonObject good : r.db.where("playGoods", x -> J.same(x.get("productId"), J.s(prod, "id")))) {
                    sell = Math.min(sell, J.l(good, "price", 0));
                    original = Math.max(original, J.l(good, "marketPrice", 0));
                }
                if (sell == Long.MAX_VALUE) continue; // nothing on sale
                J.arr(g, "ticketVOS").add(J.o("id", prod.get("id"), "name", prod.get("name"), "sellPrice", sell, "originalPrice", original, "reserveLimit", "可订今日"));
            }
        }
        JsonArray ticketGroups = new JsonArray();
        for (JsonObject g : groups.values()) {
            int n = J.arr(g, "ticketVOS").size();
            if (n == 0) continue;
            g.addProperty("total", n);
            ticketGroups.add(g);
        }
        out.add("ticketGroupVOS", ticketGroups);
        out.add("productGroup", trips.size() == 0 ? new JsonObject() : J.o("2", trips));
        return out;
    }

    /**
     * What is around a place ("location" lat,lng), nearest first and within {@link #NEARBY}: one group per
     * kind (code 1 spots, 2 food, 3 shopping, 5 hotels), without the place itself ("id").
     */
    private static Object nearby(Req r) throws Fail {
        String[] at = r.s("location", "").split(",");
        if (at.length < 2) throw new Fail(1, "缺少位置");
        double lat = Double.parseDouble(at[0].trim()), lng = Double.parseDouble(at[1].trim());
        String self = r.s("id", "");
        JsonArray groups = new JsonArray();
        String[][] kinds = {{"1", "景点"}, {"2", "美食"}, {"3", "购物"}};
        for (String[] kind : kinds) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject p : r.db.where("pois", p -> J.s(p, "poiType").equals(kind[0]) && !J.same(p.get("id"), self))) {
                double d = distance(lat, lng, J.s(p, "location"));
                if (d > NEARBY) continue;
                JsonObject o = J.pick(p, "id", "name", "nameEn", "cover", "address", "location", "poiType", "poiLevel", "recommendReason",
                        "styleOfCooking", "foodAvgPrice", "poiAct");
                o.addProperty("distance", Math.round(d));
                items.add(o);
            }
            add(groups, kind[0], kind[1], items);
        }
        List<JsonObject> hotels = new ArrayList<>();
        for (JsonObject ho : r.db.all("hotels")) {
            double d = Hotels.dist(lat, lng, ho);
            if (d > NEARBY) continue;
            JsonArray heads = J.arr(ho, "headUrls");
            hotels.add(J.o("id", ho.get("id"), "name", ho.get("name"), "address", ho.get("address"), "cover", heads.size() > 0 ? heads.get(0) : null,
                    "location", J.s(ho, "latitude") + "," + J.s(ho, "longitude"), "score", ho.get("score"), "distance", Math.round(d),
                    "commentCount", r.db.where("comments", c -> J.same(c.get("hotelId"), J.s(ho, "id"))).size(), "foodAvgPrice", Hotels.lowest(r, ho), "stockStatus", 1));
        }
        add(groups, "5", "酒店", hotels);
        return groups;
    }

    /**
     * The place search of a journey and of a shared chat location, as Baidu's place rows: spots, restaurants,
     * shops and hotels whose name or address holds one of the '$'-separated words of "query" or whose kind
     * (景点, 美食, 购物, 酒店) one names; with a "location" (lat,lng) only those within {@link #NEARBY}, nearest first.
     */
    private static Object places(Req r) {
        List<String> words = new ArrayList<>();
        for (String w : r.s("query", "").split("\\$")) if (!w.trim().isEmpty()) words.add(w.trim());
        String[] from = r.s("location", "").split(",");
        String[] kinds = {"", "景点", "美食", "购物"};
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : r.db.all("pois")) {
            String[] at = String.valueOf(J.s(p, "location")).split(",");
            if (at.length == 2 && matches(words, kinds[(int) J.l(p, "poiType", 1) % 4], p)) rows.add(place(p, p.get("cityId"), at[0].trim(), at[1].trim(), from));
        }
        for (JsonObject ho : r.db.all("hotels")) {
            if (matches(words, "酒店", ho)) rows.add(place(ho, ho.get("city"), J.s(ho, "latitude"), J.s(ho, "longitude"), from));
        }
        if (from.length == 2) {
            rows.removeIf(o -> J.l(o, "distance", 0) > NEARBY);
            rows.sort(Comparator.comparingLong(o -> J.l(o, "distance", 0)));
        }
        return r.page(rows);
    }

    private static boolean matches(List<String> words, String kind, JsonObject o) {
        for (String w : words) {
            if (w.equals(kind) || contains(o, w, "name", "address")) return true;
        }
        return false;
    }

    private static JsonObject place(JsonObject o, JsonElement cityId, String lat, String lng, String[] from) {
        JsonObject row = J.o("uid", J.s(o, "id"), "name", o.get("name"), "address", o.get("address"), "cityid", cityId, "city", o.get("cityName"),
                "province", o.get("provinceName"), "country", o.get("countryName"), "location", J.o("lat", Double.parseDouble(lat), "lng", Double.parseDouble(lng)));
        if (from.length == 2) {
            row.addProperty("distance", Math.round(distance(Double.parseDouble(from[0].trim()), Double.parseDouble(from[1].trim()), lat + "," + lng)));
        }
        return row;
    }

    private static void add(JsonArray groups, String code, String name, List<JsonObject> items) {
        if (items.isEmpty()) return;
        items.sort(Comparator.comparingDouble(o -> J.l(o, "distance", 0)));
        groups.add(J.o("code", code, "name", name, "dataList", items));
    }

    private static double distance(double lat, double lng, String location) {
        String[] p = location == null ? new String[0] : location.split(",");
        if (p.length < 2) return Double.MAX_VALUE;
        return Hotels.dist(lat, lng, J.o("latitude", p[0].trim(), "longitude", p[1].trim()));
    }

    // ---------------------------------------------------------------- packages of a product

    /** The packages of a product: every attribute with its values, and for every good the values it is. */
    private static Object sku(Req r) throws Fail {
        JsonObject prod = r.db.find("playProducts", "id", r.s("skuId"));
        if (prod == null || J.l(prod, "status", 1) != 1) throw new Fail(660828, "该商品已下架");
        Map<String, JsonArray> values = new LinkedHashMap<>();
        JsonArray goods = new JsonArray();
        for (JsonObject g : r.db.where("playGoods", g -> J.same(g.get("productId"), J.s(prod, "id")))) {
            JsonArray attrs = J.arr(g, "attributes");
            if (attrs.size() == 0) attrs = J.a(J.o("attributeName", "票种", "attributeValue", g.get("name")));
            for (JsonElement e : attrs) {
                JsonObject a = e.getAsJsonObject();
                JsonArray vs = values.computeIfAbsent(J.s(a, "attributeName"), k -> new JsonArray());
                if (!vs.contains(a.get("attributeValue"))) vs.add(a.get("attributeValue"));
            }
            goods.add(J.o("goodId", g.get("id"), "attributeList", attrs));
        }
        JsonArray init = new JsonArray();
        for (Map.Entry<String, JsonArray> e : values.entrySet()) init.add(J.o("attributeKeyName", e.getKey(), "attributeValueList", e.getValue()));
        JsonObject product = J.o("productId", prod.get("id"), "productName", prod.get("name"), "ticketFlag", prod.get("ticketFlag"), "status", 1,
                "destinationType", 1, "originCityTimeZone", Orders.spotZone(J.s(prod, "id")), "productUnit", "份", "subtitle", prod.get("subCategoryName"));
        return J.o("product", product, "initAttributesJson", init, "attributesJson", goods);
    }

    // ---------------------------------------------------------------- helpers

    /** The city whose name holds the keyword (or is held by it). */
    private static JsonObject cityNamed(Req r, String kw) {
        for (JsonObject c : r.db.all("cities")) {
            String n = J.s(c, "cityName");
            if (n != null && (n.contains(kw) || kw.equals(n))) return c;
        }
        return null;
    }

    private static boolean contains(JsonObject o, String kw, String... fields) {
        for (String f : fields) {
            String s = J.s(o, f);
            if (s != null && s.contains(kw)) return true;
        }
        return false;
    }
}
