// Part of the local stand-in for the app's servers (see LocalServer): browsing and searching travel notes by label,
// travel guides (strategies), and the 逛逛 page's guests' photo feed and popular hotel themes.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Notes are the "posts" documents (travelType 1 travel note, 2 light note; "label" holds the label
 * names, comma-separated, as the app sends them). Labels are the seed's "getTravelLabels" documents; "kinds" says which
 * notes a label serves (1 light notes, 2 travel notes). Guides are the "guides" documents
 * (countryCode 1 at home, other codes abroad); photos are hotel reviews that carry pictures; a hotel's
 * popular themes are its "themes".
 */
final class Travel {
    /** A label type that stands for every label: 0 is the "newest" tab, -1 the recommended one. */
    private static final Set<String> ALL_LABELS = Set.of("0", "-1");
    /** Favourite type of a guide, as the guide page sends it. */
    static final int GUIDE_COLLECT = 13;
    /** The code the guide page reads as "no guide here". */
    private static final int NO_GUIDE = 600556;

    private Travel() {
    }

    static void register(Map<String, Handler> h) {
        // ---------------------------------------------------------------- travel notes
        // the search screens ask with 1 for light-note labels and 2 for travel-note labels
        h.put("getTravelLabels", r -> labels(r.db, r.s("type"), null));
        h.put("getTravelFromLabel", r -> r.page(notes(r, 2, r.s("labelType"), null)));
        // travel notes page by the incId of the last one seen (in the list's order, newest first); the first page is asked with the largest id
        h.put("getTravelLabelResult", r -> r.page(notes(r, 1, r.s("labelType"), null)));
        h.put("getTravelGroomResult", r -> {
            List<JsonObject> all = notes(r, 1, null, null);
            JsonArray top = new JsonArray();
            if (r.i("pn", 1) == 1) {
                List<JsonObject> liked = new ArrayList<>(all);
                liked.sort(Comparator.comparingLong((JsonObject n) -> J.l(n, "likeNum", 0)).reversed());
                for (int i = 0; i < Math.min(3, liked.size()); i++) { // the weekly cards, with their photo count and place
                    JsonObject n = liked.get(i);
                    n.addProperty("imgSize", J.arr(n, "imgs").size());
                    if (!n.has("location")) n.add("location", n.get("cityName"));
                    top.add(n);
                }
            }
            return J.o("topRecommend", top, "recommend", r.page(all).data);
        });
        // suggestions while typing: matching labels, then notes (esType 2 light, 3 travel) and guides (esType 1)
        h.put("getTravelSearch", r -> {
            String kw = r.s("param", "");
            int type = r.i("type", 0);
            JsonArray travels = new JsonArray();
            if (type == 0 || type == 1) {
                for (JsonObject g : guides(r.db, kw)) travels.add(J.o("id", g.get("id"), "incId", g.get("incId"), "title", g.get("title"), "esType", 1));
            }
            for (int kind : new int[]{2, 1}) {
                if (type != 0 && type != (kind == 2 ? 2 : 3)) continue;
                for (JsonObject n : notes(r, kind, null, kw)) {
                    travels.add(J.o("id", n.get("id"), "incId", n.get("incId"), "title", n.get("title"), "label", n.get("label"), "esType", kind == 2 ? 2 : 3));
                }
            }
            return J.o("labelList", labels(r.db, kindOfSearch(type), kw), "travelList", travels);
        });
        h.put("getTravelSearchResult", r -> {
            int type = r.i("type", 3);
            Res page = r.page(notes(r, type == 2 ? 2 : 1, null, r.s("param")));
            return new Res(J.o("labels", labels(r.db, kindOfSearch(type), r.s("param")), "travelObejcts", page.data)).total(page.total);
        });
        // 综合: the guides, travel pictures (3) and light notes (2) the word finds, each row with its kind as the list opens it and its cover as {imgUrl}
        h.put("getTravelMultiResult", r -> {
            String kw = r.s("param", "");
            JsonArray guides = new JsonArray(), pictures = new JsonArray(), notes = new JsonArray();
            for (JsonObject g : guides(r.db, kw)) {
                guides.add(J.o("id", J.s(g, "id"), "incId", g.get("incId"), "title", g.get("title"), "travelType", 1, "coverUrl", g.get("coverUrl"),
                        "cover", J.o("imgUrl", g.get("coverUrl")), "countryName", g.get("cityName"), "readNum", g.get("readNum"), "likeNum", g.get("likeNum")));
            }
            for (JsonObject n : notes(r, 1, null, kw)) {
                n.addProperty("travelType", 3);
                if (!n.has("cover")) n.add("cover", J.o("imgUrl", n.get("coverUrl"))); // a 旅图's cover, with its size, as post() answers it
                pictures.add(n);
            }
            for (JsonObject n : notes(r, 2, null, kw)) notes.add(n);
            return J.o("travelGuide", guides, "travelpicture", pictures, "travelNote", notes);
        });
        // a city's routes (更多路线): its guide materials, paged
        h.put("getPlayMultiTypeList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : r.db.where("guideMaterials", m -> J.same(m.get("cityId"), r.s("cityId")))) rows.add(route(m));
            return r.page(rows);
        });
        // ---------------------------------------------------------------- guides
        // "china" 1 lists the guides at home, 2 those abroad; the pinned ones of that side head the page
        h.put("requestStrategyHome", r -> {
            boolean home = r.i("china", 1) == 1;
            List<JsonObject> rows = new ArrayList<>(), top = new ArrayList<>();
            for (JsonObject g : r.db.all("guides")) {
                if ((J.l(g, "countryCode", 1) == 1) != home) continue;
                JsonObject m = J.pick(g, "id", "title", "coverUrl", "readNum", "likeNum", "cityCode", "cityName", "countryCode", "countryName", "provinceName", "incId");
                m.add("guideId", g.get("id"));
                rows.add(m);
                if (J.l(g, "top", 0) == 1) top.add(m);
            }
            Res page = r.page(rows);
            return new Res(J.o("topRecommend", top, "recommend", page.data)).total(page.total);
        });
        h.put("getQueryGuide", r -> guide(r, r.db.find("guides", "cityCode", r.s("cityId"))));
        h.put("getQueryGuideFromId", r -> guide(r, r.db.find("guides", "id", r.s("id"))));
        // ---------------------------------------------------------------- 逛逛
        // reviews with pictures of hotels in the region; sort 1 best rated, 2 latest stay, 3 latest written
        h.put("getPhotoList", r -> {
            JsonObject city = region(r, r.s("regionId"), r.s("regionName"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : photoReviews(r.db)) {
                JsonObject ho = r.db.find("hotels", "id", J.s(c, "hotelId"));
                if (ho == null || (city != null && !J.same(ho.get("city"), J.s(city, "id")))) continue;
                rows.add(photo(c, ho));
            }
            switch (r.i("sort", 1)) {
                case 2:
                    rows.sort(Comparator.comparing((JsonObject p) -> String.valueOf(J.s(p, "checkIn"))).reversed());
                    break;
                case 3:
                    rows.sort(Comparator.comparingLong((JsonObject p) -> J.l(p, "createTime", 0)).reversed());
                    break;
                default:
                    rows.sort(Comparator.comparingDouble((JsonObject p) -> J.num(J.s(p, "rankScore"), 0)).reversed());
            }
            return r.page(rows).attach(where(city, themes(r.db, city)));
        });
        // a photo's page (逛逛 → a photo): the reviewed hotel's card and further hotel reviews, each with its hotel's card,
        // the region's (regionId, searchType 2: a city) first, those with pictures first, then the best rated; paged by pn/ps
        h.put("getCommentDetailList", r -> {
            JsonObject shown = r.db.find("comments", "id", r.s("id"));
            JsonObject ho = r.db.find("hotels", "id", r.s("hotelId", shown == null ? null : J.s(shown, "hotelId")));
            if (ho == null) throw new Fail(1, "酒店不存在");
            JsonObject city = r.i("searchType", 2) == 2 ? region(r, r.s("regionId"), null) : null;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : r.db.where("comments", c -> J.l(c, "type", Social.HOTEL_COMMENT) == Social.HOTEL_COMMENT && !J.same(c.get("id"), r.s("id")))) {
                JsonObject other = r.db.find("hotels", "id", J.s(c, "hotelId"));
                if (other == null) continue;
                JsonObject p = photo(c, other);
                p.add("hotelResultVO", hotelCard(r, other));
                p.addProperty("rank", (city != null && J.same(other.get("city"), J.s(city, "id")) ? 2 : 0) + (J.s(p, "commentImgUrls").isEmpty() ? 0 : 1));
                rows.add(p);
            }
            rows.sort(Comparator.comparingLong((JsonObject p) -> J.l(p, "rank", 0)).thenComparingDouble(p -> J.num(J.s(p, "rankScore"), 0)).reversed());
            rows.forEach(p -> p.remove("rank"));
            return J.o("hotelResult", hotelCard(r, ho), "hotelComments", r.page(rows).data);
        });
        // the region's hotels that have every chosen theme ("label", comma-separated); sortType as getHotelList
        h.put("getHotList", r -> {
            JsonObject city = region(r, r.s("cityId", r.s("param")), r.s("cityName"));
            Req all = new Req(r.method, r.verb, r.db);
            all.p.putAll(r.p);
            all.p.remove("label");
            all.user = r.user;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject ho : Hotels.search(all, city == null ? null : J.s(city, "id"), 2)) {
                if (hasThemes(ho, r.s("label"))) rows.add(Hotels.listItem(r, ho));
            }
            return r.page(rows).attach(where(city, themes(r.db, city)));
        });
    }

    /** The hotel reviews that carry pictures (the 逛逛 photos). */
    private static List<JsonObject> photoReviews(Store db) {
        return db.where("comments", c -> J.l(c, "type", Social.HOTEL_COMMENT) == Social.HOTEL_COMMENT && J.s(c, "commentImgUrls") != null && !J.s(c, "commentImgUrls").isEmpty());
    }

    /** A hotel review as a 逛逛 photo row (HomeCommentBean, HotelCommentDetail): its text and pictures never null, the page counts them. */
    private static JsonObject photo(JsonObject c, JsonObject ho) {
        JsonObject p = J.pick(c, "id", "level", "nickName", "avatar", "hotelId", "hotelName", "layoutId", "layoutName", "checkIn", "commentContent", "commentImgUrls", "lightspot");
        if (!p.has("commentContent")) p.addProperty("commentContent", "");
        if (!p.has("commentImgUrls")) p.addProperty("commentImgUrls", "");
        p.add("totalScore", c.get("userScore"));
        p.add("rankScore", c.get("userScore"));
        p.addProperty("commentDate", java.time.Instant.ofEpochMilli(J.l(c, "createTime", 0)).atZone(Hotels.CN).toLocalDate().toString());
        p.add("cityId", ho.get("city"));
        p.add("cityName", ho.get("cityName"));
        p.add("countryId", ho.get("country"));
        p.add("countryName", ho.get("countryName"));
        p.add("landmarkId", ho.get("landmarkId"));
        p.add("landmarkName", ho.get("landmarkName"));
        p.addProperty("createTime", J.l(c, "createTime", 0));
        return p;
    }

    /** A hotel's card on a review (CommentHotelResult): as the hotel list answers it, its distance and same-city flag from where the caller is. */
    private static JsonObject hotelCard(Req r, JsonObject ho) throws Fail {
        return J.pick(Hotels.listItem(r, ho), "id", "name", "headUrls", "score", "lightspot", "sameCityFlag", "distance", "nearestPOIList", "startingPrice", "stockStatus");
    }

    private static int kindOfSearch(int searchType) {
        return searchType == 2 ? 1 : searchType == 3 ? 2 : 0;
    }

    /** Labels serving a kind of note (null or 0: any) whose name holds the keyword (null: any). */
    private static List<JsonObject> labels(Store db, Object kind, String kw) {
        String k = kind == null ? "0" : String.valueOf(kind);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : db.all("getTravelLabels")) {
            JsonArray kinds = J.arr(l, "kinds");
            boolean serves = "0".equals(k) || kinds.size() == 0;
            for (JsonElement e : kinds) serves |= J.same(e, k);
            if (!serves || (kw != null && !kw.isEmpty() && !String.valueOf(J.s(l, "desc")).contains(kw))) continue;
            out.add(J.pick(l, "type", "desc", "hightLight"));
        }
        return out;
    }

    /** Published notes of a kind, newest first, with a label among theirs and the keyword in their text. */
    private static List<JsonObject> notes(Req r, int travelType, String label, String kw) {
        List<JsonObject> rows = new ArrayList<>();
        String name = label == null ? null : J.s(r.db.find("getAllLabels", "type", label), "desc"); // a note holds its labels' names, as the app sends them; a tab asks by the label's type
        for (JsonObject p : r.db.where("posts", p -> J.l(p, "travelType", 2) == travelType && J.l(p, "state", 1) == 1)) {
            List<String> held = List.of(String.valueOf(J.s(p, "label")).split(","));
            if (label != null && !ALL_LABELS.contains(label) && !held.contains(label) && !(name != null && held.contains(name))) continue;
            if (kw != null && !kw.isEmpty() && !(J.s(p, "title") + " " + J.s(p, "content") + " " + J.s(p, "destination")).contains(kw)) continue;
            rows.add(Social.post(r, p));
        }
        rows.sort(Comparator.comparingLong((JsonObject n) -> J.l(n, "publishTime", 0)).reversed());
        return rows;
    }

    /** A guide material as a route: title, subTitle, cover and the page it opens. */
    static JsonObject route(JsonObject m) {
        return J.o("materialId", J.s(m, "id"), "title", m.get("name"), "subTitle", m.get("contentText"), "coverUrl", m.get("pcCoverUrl"), "pcCoverUrl", m.get("pcCoverUrl"),
                "url", m.get("url"), "author", m.get("author"), "readNum", m.get("readNum"));
    }

    private static List<JsonObject> guides(Store db, String kw) {
        return db.where("guides", g -> kw != null && !kw.isEmpty() && (J.s(g, "title") + " " + J.s(g, "cityName")).contains(kw));
    }

    /** One guide as the guide page reads it; reading it counts, and the favourite state is the caller's (collected here as 13, or as 14 on the page 我的收藏 opens). */
    private static Object guide(Req r, JsonObject g) throws Fail {
        if (g == null) throw new Fail(NO_GUIDE, "暂无攻略");
        long readNum = Social.bump(r.db, "guides", J.s(g, "id"), "readNum", 1);
        JsonObject o = J.pick(g, "coverUrl", "pcCoverUrl", "shareNum", "storeNum", "cityName", "countryName", "provinceName", "author", "directoryList");
        o.add("guideId", g.get("id"));
        o.add("guideName", g.get("title"));
        o.add("cityId", g.get("cityCode"));
        o.add("countryId", g.get("countryCode"));
        o.addProperty("readNum", readNum);
        o.addProperty("shareUrl", "@/h5/strategyDetail.html?id=" + J.s(g, "id"));
        o.addProperty("storeStatus", r.user != null && (Social.collected(r.db, r.uid(), GUIDE_COLLECT, J.s(g, "id")) || Social.collected(r.db, r.uid(), 14, J.s(g, "id"))) ? 1 : 0);
        return o;
    }

    /** The city asked for by id or name; null for "0", an empty id or an unknown city (all cities). */
    private static JsonObject region(Req r, String id, String name) {
        JsonObject c = id == null || "0".equals(id) ? null : r.db.find("cities", "id", id);
        if (c == null && name != null && !name.isEmpty()) c = r.db.find("cities", "cityName", name);
        return c;
    }

    /** The popular themes of the region's hotels, most common first. */
    private static List<String> themes(Store db, JsonObject city) {
        Map<String, Integer> count = new java.util.LinkedHashMap<>();
        for (JsonObject ho : db.all("hotels")) {
            if (city != null && !J.same(ho.get("city"), J.s(city, "id"))) continue;
            for (JsonElement t : J.arr(ho, "themes")) count.merge(t.getAsString(), 1, Integer::sum);
        }
        List<String> out = new ArrayList<>(count.keySet());
        out.sort(Comparator.comparingInt((String t) -> count.get(t)).reversed());
        return out;
    }

    private static boolean hasThemes(JsonObject ho, String csv) {
        if (csv == null || csv.isEmpty()) return true;
        Set<String> mine = new LinkedHashSet<>();
        for (JsonElement t : J.arr(ho, "themes")) mine.add(t.getAsString());
        for (String t : csv.split(",")) {
            if (!t.isEmpty() && !mine.contains(t)) return false;
        }
        return true;
    }

    /** The attachments of the 逛逛 lists: the region searched, its themes and the hotel sort choices. */
    private static JsonObject where(JsonObject city, List<String> themes) {
        return J.o("cityId", city == null ? "0" : J.s(city, "id"), "cityName", city == null ? "全部城市" : J.s(city, "cityName"),
                "outerLabels", themes, "sort", LocalServer.seedList("hotelSorts"));
    }
}
