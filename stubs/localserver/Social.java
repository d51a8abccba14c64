// Part of the local stand-in for the app's servers (see LocalServer): favourites, likes, follows, posts, comments, messages, schedule and in-stay services.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Social {
    /** Comment "type" as CommentDataBean reads it (isHotel: 2) and as my reviews ask for it (commentType 2 hotel, 3 play). */
    static final int HOTEL_COMMENT = 2, PLAY_COMMENT = 3;

    private Social() {
    }

    static boolean collected(Store db, long uid, int type, String objectId) {
        return !db.where("collects", c -> J.same(c.get("userId"), String.valueOf(uid)) && J.l(c, "type", 0) == type && J.same(c.get("objectId"), objectId)).isEmpty();
    }

    static boolean follows(Store db, long uid, long other) {
        return !db.where("follows", f -> J.same(f.get("userId"), String.valueOf(uid)) && J.same(f.get("followedId"), String.valueOf(other))).isEmpty();
    }

    /** The follow state the user pages show: 1 not following, 2 following, 3 following each other. */
    static int followStatus(Store db, long uid, long other) {
        return !follows(db, uid, other) ? 1 : follows(db, other, uid) ? 3 : 2;
    }

    /** The collection that holds the objects of a favourite type (seed "collectTypes"). */
    private static String collOf(JsonObject seed, String type) {
        return J.s(J.obj(seed, "collectTypes"), type);
    }

    static void register(Map<String, Handler> h, JsonObject seed) {
        // ---------------------------------------------------------------- favourites
        h.put("getTravelCollect", r -> {
            long uid = r.uid();
            int type = r.i("type", 0);
            boolean on = r.i("status", 1) == 1;
            String kind = collOf(seed, String.valueOf(type));
            for (String id : r.s("ids", "").split(",")) {
                if (id.isEmpty()) continue;
                // taken off, it goes under every type of its kind (a guide collected on its list as 13, taken off on its page as 14)
                r.db.remove("collects", c -> J.same(c.get("userId"), String.valueOf(uid)) && (J.l(c, "type", 0) == type || !on && kind != null && kind.equals(collOf(seed, J.s(c, "type"))))
                        && J.same(c.get("objectId"), id));
                if (on) r.db.add("collects", J.o("userId", uid, "type", type, "objectId", id, "date", LocalDate.now(Hotels.CN).toString()));
                bump(r.db, collOf(seed, String.valueOf(type)), id, "storeNum", on ? 1 : -1);
            }
            return on ? 1 : 0;
        });
        Handler collectList = r -> {
            String uid = String.valueOf(r.uid());
            String type = r.s("type", "");
            String coll = collOf(seed, type);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : r.db.where("collects", c -> J.same(c.get("userId"), uid) && J.same(c.get("type"), type))) {
                JsonObject o = coll == null ? null : r.db.find(coll, "id", J.s(c, "objectId"));
                if (o == null) continue;
                JsonObject vo = J.pick(o, "id", "name", "cover", "cityName", "startingPrice", "sellNum", "mainCategoryId", "subCategoryName", "colourType", "tag");
                if (!vo.has("name")) vo.add("name", o.get("title"));
                vo.addProperty("status", J.l(o, "status", 1)); // 1 on sale; another, no longer (我的收藏 marks it 已失效)
                rows.add(J.o("incId", c.get("incId"), "createTime", c.get("createTime"), "date", c.get("date"), "productVO", vo));
            }
            return r.page(rows);
        };
        h.put("getCollectList", collectList);
        h.put("getGiftCollectList", collectList);
        h.put("getQueryStorelist", r -> {
            String uid = String.valueOf(r.uid());
            String type = r.s("type", "");
            String asked = collOf(seed, type);
            List<JsonObject> rows = new ArrayList<>();
            // a type finds what was collected under any type of the same kind (guides: 13 on the guide list, 14 on the H5 guide page)
            for (JsonObject c : r.db.where("collects", c -> J.same(c.get("userId"), uid) && (type.isEmpty() || J.same(c.get("type"), type)
                    || (asked != null && asked.equals(collOf(seed, J.s(c, "type"))))))) {
                String coll = collOf(seed, J.s(c, "type"));
                JsonObject o = coll == null ? null : r.db.find(coll, "id", J.s(c, "objectId"));
                if (o == null && J.same(c.get("type"), "14")) o = r.db.find("guideMaterials", "materialId", J.s(c, "objectId")); // a guide material's page collects it as 14 too
                if (o == null) continue;
                rows.add(J.o("incId", c.get("incId"), "id", o.get("id"), "type", c.get("type"), "name", o.has("name") ? o.get("name") : o.get("title"),
                        "coverUrl", o.has("coverUrl") ? o.get("coverUrl") : o.get("pcCoverUrl"), "pcCoverUrl", o.get("pcCoverUrl"), "url", o.get("url"), "deleteState", 0, "storeTime", c.get("date"), "storeTimeDesc", c.get("date")));
            }
            return r.page(rows);
        });
        h.put("getDelStore", r -> {
            long uid = r.uid();
            JsonElement info = r.params().get("storeInfo");
            int n = 0;
            if (info != null && info.isJsonArray()) {
                for (JsonElement e : info.getAsJsonArray()) {
                    JsonObject s = e.getAsJsonObject(); // a group {type, ids}, as 我的收藏's 攻略 tab sends it
                    for (JsonElement id : J.arr(s, "ids"))
                        n += r.db.remove("collects", c -> J.same(c.get("userId"), String.valueOf(uid)) && J.same(c.get("objectId"), id.getAsString())
                                && (!s.has("type") || J.same(c.get("type"), J.s(s, "type"))));
                }
            }
            return new JsonArray();
        });
        // ---------------------------------------------------------------- likes, follows, shares
        h.put("getTravelLike", r -> {
            long uid = r.uid();
            String id = r.s("id");
            boolean liked = r.db.remove("likes", l -> J.same(l.get("userId"), String.valueOf(uid)) && J.same(l.get("objectId"), id)) == 0;
            if (liked) {
                r.db.add("likes", J.o("userId", uid, "objectId", id, "type", r.i("type", 0)));
                notifyAuthor(r, id, "赞了你的内容", null);
            }
            bump(r.db, "posts", id, "likeNum", liked ? 1 : -1);
            return liked ? 1 : 0;
        });
        h.put("getTravelConcern", r -> {
            long uid = r.uid();
            String other = r.s("followedId");
            if (r.db.find("users", "id", other) == null) throw new Fail(1, "用户不存在");
            r.db.remove("follows", f -> J.same(f.get("userId"), String.valueOf(uid)) && J.same(f.get("followedId"), other));
            boolean on = r.i("flag", 1) == 1;
            if (on) {
                r.db.add("follows", J.o("userId", uid, "followedId", Long.parseLong(other)));
                tell(r, Long.parseLong(other), "关注了你", "", 17); // the 粉丝 tab lists the fans from the follows
            }
            return followStatus(r.db, uid, Long.parseLong(other));
        });
        h.put("getTravelShare", r -> bump(r.db, "posts", r.s("objectId"), "shareNum", 1));
        h.put("addShareCount", r -> {
            String id = r.s("id", r.s("objectId", r.s("hotelId")));
            JsonObject c = r.db.find("shareCounts", "objectId", id == null ? "" : id);
            if (c == null) c = r.db.add("shareCounts", J.o("objectId", id == null ? "" : id, "count", 0));
            synchronized (r.db) {
                c.addProperty("count", J.l(c, "count", 0) + 1);
            }
            return c.get("count");
        });
        h.put("getPraisList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject l : r.db.where("likes", l -> J.same(l.get("objectId"), r.s("id")))) {
                String uid = J.s(l, "userId");
                JsonObject info = userInfo(r.db, uid);
                Set<String> posts = new HashSet<>();
                int notes = 0, pictures = 0;
                for (JsonObject p : r.db.where("posts", p -> J.same(p.get("userId"), uid) && J.l(p, "state", 1) == 1)) {
                    posts.add(J.s(p, "id"));
                    if (J.l(p, "travelType", 2) == 2) notes++; else pictures++;
                }
                // the liker's light notes, travel pictures and the likes they got, as the row reads them
                info.add("statisticsInfo", J.o("noteNum", notes, "picNum", pictures, "likeNum", r.db.where("likes", x -> posts.contains(J.s(x, "objectId"))).size()));
                rows.add(J.o("incId", l.get("incId"), "userInfo", info));
            }
            return r.page(rows);
        });
        Handler relations = r -> {
            String uid = r.has("userId") ? r.s("userId") : String.valueOf(r.uid());
            boolean fans = "2".equals(r.s("type"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : r.db.where("follows", f -> J.same(f.get(fans ? "followedId" : "userId"), uid))) {
                String other = J.s(f, fans ? "userId" : "followedId");
                JsonObject info = userInfo(r.db, other); // with the reader's follow of that user (1 none, 2 following, 3 each other), which the row's button shows
                if (r.user != null) info.addProperty("followStatus", followStatus(r.db, r.uid(), Long.parseLong(other)));
                rows.add(J.o("incId", f.get("incId"), "userId", Long.parseLong(other), "userInfo", info));
            }
            return r.page(rows);
        };
        h.put("getMyRelationList", relations);
        h.put("getOtherRelationList", relations);
        h.put("getInteractiveFollowslList", r -> {
            String uid = String.valueOf(r.uid());
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : r.db.where("follows", f -> J.same(f.get("followedId"), uid))) {
                JsonObject info = userInfo(r.db, J.s(f, "userId"));
                info.addProperty("followStatus", followStatus(r.db, r.uid(), J.l(f, "userId", 0)));
                rows.add(J.o("incId", f.get("incId"), "userId", f.get("userId"), "userInfo", info));
            }
            readTab(r, 17);
            return r.page(rows);
        });
        h.put("getInteractiveDetailList", r -> {
            String uid = String.valueOf(r.uid());
            readTab(r, r.i("searchType", 0) == 2 ? 15 : 18);
            return r.page(r.db.where("interactions", i -> J.same(i.get("userId"), uid) && (!r.has("searchType") || J.same(i.get("searchType"), r.s("searchType")))));
        });
        // ---------------------------------------------------------------- posts (light travel: travelType 2, travel notes: travelType 1)
        h.put("addLightTravelData", r -> savePost(r, null, 2, 1));
        h.put("draftLightTravel", r -> savePost(r, r.s("id"), 2, 0));
        h.put("updateLightTravelData", r -> savePost(r, r.s("id"), 2, r.i("state", 1)));
        h.put("addJourneyData", r -> savePost(r, r.s("id"), 1, 1));
        Handler deletePost = r -> {
            long uid = r.uid();
            String id = r.s("id");
            if (r.db.remove("posts", p -> J.same(p.get("id"), id) && J.same(p.get("userId"), String.valueOf(uid))) == 0) throw new Fail(1, "内容不存在");
            return null;
        };
        h.put("deleteLightTravel", deletePost);
        h.put("deleteTravel", deletePost);
        h.put("getLightTravelList", r -> posts(r, 2));
        h.put("getOhterLightTravel", r -> posts(r, 2));
        h.put("getMyPicTravelList", r -> posts(r, 1));
        h.put("getOhterLvtu", r -> posts(r, 1));
        h.put("getLightTravelFromRecommend", r -> posts(r, 2));
        h.put("getTravelFromLabel", r -> posts(r, 2));
        h.put("getTravelLabelResult", r -> posts(r, 1));
        h.put("getLightTravelSearchResult", r -> J.o("travelObejcts", posts(r, 2).data));
        // a deleted or unknown note: the codes the detail screens show as an empty note
        h.put("getLightTravelDetail", r -> postDetail(r, 600506));
        h.put("getTravelDetail", r -> postDetail(r, 600508));
        h.put("getLightTravelInfo", r -> {
            JsonObject p = r.db.find("posts", "id", r.s("id"));
            if (p == null || !J.same(p.get("userId"), String.valueOf(r.uid()))) throw new Fail(1, "内容不存在");
            return p;
        });
        // ---------------------------------------------------------------- comments on posts
        h.put("getSendMsg", r -> {
            JsonObject c = r.db.add("postComments", J.o("originObjectId", r.s("originObjectId"), "originObjectType", r.i("originObjectType", 0),
                    "comment", r.s("comment"), "userId", r.uid(), "createTime", String.valueOf(System.currentTimeMillis()), "displayTime", "刚刚"));
            bump(r.db, "posts", r.s("originObjectId"), "reviewNum", 1);
            notifyAuthor(r, r.s("originObjectId"), "评论了你的内容", c);
            return J.s(c, "id");
        });
        h.put("getReplyMsg", r -> {
            JsonObject parent = r.db.find("postComments", "id", r.s("supperObjectId", r.s("rObjectId")));
            if (parent != null && parent.has("supperObjectId")) parent = r.db.find("postComments", "id", J.s(parent, "supperObjectId")); // a reply to a reply (the travel notes send only the row's id) goes under the same comment
            if (parent == null) throw new Fail(1, "评论不存在");
            JsonObject replyTo = r.db.find("postComments", "id", r.s("rObjectId"));
            JsonObject c = r.db.add("postComments", J.o("originObjectId", parent.get("originObjectId"), "originObjectType", r.i("originObjectType", 0),
                    "supperObjectId", parent.get("id"), "comment", r.s("comment"), "userId", r.uid(), "rUserId", replyTo == null ? null : replyTo.get("userId"),
                    "rObjectType", replyTo == null || J.same(replyTo.get("id"), J.s(parent, "id")) ? 8 : 9, // 8 a reply to the comment, 9 to a reply (the light notes name only the writer of an 8)
                    "createTime", String.valueOf(System.currentTimeMillis()), "displayTime", "刚刚"));
            JsonObject to = replyTo == null ? parent : replyTo, p = r.db.find("posts", "id", J.s(parent, "originObjectId"));
            if (p != null && !J.same(to.get("userId"), String.valueOf(r.uid()))) { // the author of the comment replied to hears of it on 回复
                interaction(r, to.get("userId"), 2, J.o("replyType", 2, "title", p.get("title"), "myComment", to.get("comment"), "comment", c.get("comment")), commentsOf(p), J.s(c, "id"));
                tell(r, to.get("userId"), "回复了你的评论", r.s("comment"), 15);
            }
            return J.o("id", J.s(c, "id"), "incId", J.s(c, "incId"));
        });
        h.put("getMoreReply", r -> { // the comment's replies after the one shown last (start: its incId), in the order of replies()
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : replies(r.db, r.s("supperObjectId"))) {
                if (J.l(c, "incId", 0) < r.l("start", Long.MAX_VALUE) && rows.size() < r.i("ps", 10)) rows.add(comment(r.db, c));
            }
            return rows;
        });
        h.put("getDelMsg", r -> {
            long uid = r.uid();
            String id = r.s("objectId");
            java.util.function.Predicate<JsonObject> gone = c -> (J.same(c.get("id"), id) && J.same(c.get("userId"), String.valueOf(uid))) || J.same(c.get("supperObjectId"), id);
            for (JsonObject c : r.db.where("postComments", gone)) { // the interactions of a deleted comment read 此评论已删除
                for (JsonObject i : r.db.where("interactions", x -> J.same(x.get("commentId"), J.s(c, "id")))) {
                    synchronized (r.db) {
                        J.obj(i, "customValue").addProperty("deleteFlag", 1);
                    }
                }
            }
            if (r.db.remove("postComments", gone) == 0) {
                throw new Fail(1, "评论不存在");
            }
            return null;
        });
        h.put("getCommentList", r -> {
            List<JsonObject> rows = new ArrayList<>(), cs = r.db.where("postComments", c -> J.same(c.get("originObjectId"), r.s("originObjectId")) && !c.has("supperObjectId"));
            cs.sort((a, b) -> Long.compare(J.l(b, "incId", 0), J.l(a, "incId", 0))); // orderType 1 (最新): newest first
            if (r.i("orderType", 0) == 2) cs.sort((a, b) -> Integer.compare(replies(r.db, J.s(b, "id")).size(), replies(r.db, J.s(a, "id")).size())); // 2 (热门): most replies first
            for (JsonObject c : cs) {
                JsonObject o = comment(r.db, c);
                o.add("supperObjectId", c.get("originObjectId")); // the note, which the light notes send back as originObjectId when they ask for more replies
                List<JsonObject> rs = replies(r.db, J.s(c, "id"));
                JsonArray first = new JsonArray();
                for (int i = 0; i < rs.size() && i < 2; i++) first.add(comment(r.db, rs.get(i)));
                o.add("replyList", first);
                o.addProperty("replyNum", rs.size());
                o.addProperty("replySurplusNum", Math.max(0, rs.size() - 2));
                rows.add(o);
                if (r.i("originObjectType", 0) != 3) continue;
                for (int i = rs.size() - 1; i >= 0; i--) { // the travel notes' CommentAdapter draws only its rows: each reply a row (objectType 9) after its comment, oldest first
                    JsonObject reply = comment(r.db, rs.get(i));
                    reply.addProperty("objectType", 9);
                    rows.add(reply);
                }
            }
            return r.page(rows);
        });
        // ---------------------------------------------------------------- hotel and play comments
        h.put("addComments", r -> saveHotelComment(r, false));
        h.put("updateComments", r -> saveHotelComment(r, true));
        h.put("updateOrEditPlayComments", r -> {
            long uid = r.uid();
            JsonObject o = Orders.order(r, r.s("orderNo"));
            JsonObject c = r.has("id") ? r.db.find("comments", "id", r.s("id")) : null;
            // the app reads the scores and experiences back as the lists tourScore and tourExperience
            JsonElement scores = r.params().get("scoreJson");
            JsonArray experiences = new JsonArray();
            List<String> picked = Arrays.asList(r.s("experienceTypes", "").split(","));
            for (JsonElement e : LocalServer.seedList("tourExperiences")) {
                if (picked.contains(J.s(e.getAsJsonObject(), "type"))) experiences.add(e);
            }
            JsonObject doc = J.o("type", PLAY_COMMENT, "userId", uid, "orderNo", o.get("orderNo"), "productId", o.get("productId"), "productName", o.get("productName"),
                    "goodName", o.get("goodName"), "departureDate", o.get("travelDate"), "commentContent", r.s("content"), "commentImgUrls", r.s("commentImgUrls"), "checkType", r.s("checkType"),
                    "experienceTypes", r.s("experienceTypes"), "scoreJson", r.s("scoreJson"), "tourScore", scores != null && scores.isJsonArray() ? scores : new JsonArray(),
                    "tourExperience", experiences, "nickName", r.user.get("nickName"), "avatar", r.user.get("avatar"));
            doc.addProperty("totalScore", playScore(doc));
            if (c == null) {
                r.db.add("comments", doc);
            } else {
                synchronized (r.db) {
                    for (Map.Entry<String, JsonElement> e : doc.entrySet()) c.add(e.getKey(), e.getValue());
                }
            }
            synchronized (r.db) {
                o.addProperty("commentStatus", 1);
            }
            return null;
        });
        // the app sends order numbers as "commentId" (several, comma-separated, from my reviews) and reads back the number of orders still waiting for a review
        Handler deleteComment = r -> {
            String uid = String.valueOf(r.uid());
            List<String> keys = Arrays.asList(r.s("commentId", "").split(","));
            for (JsonObject c : r.db.where("comments", c -> J.same(c.get("userId"), uid) && (keys.contains(J.s(c, "id")) || keys.contains(J.s(c, "orderNo"))))) {
                r.db.remove("comments", x -> x == c);
                JsonObject o = r.db.find("orders", "orderNo", J.s(c, "orderNo"));
                if (o != null) {
                    synchronized (r.db) {
                        o.addProperty("commentStatus", 0);
                    }
                }
            }
            return (int) Orders.mine(r.db, uid).stream().filter(o -> J.l(o, "queryStatus", 0) == 5 && J.l(o, "commentStatus", 0) == 0).count();
        };
        h.put("deleteHotelCommentData", deleteComment);
        h.put("deletePlayCommentData", deleteComment);
        Handler oneComment = r -> {
            // the app asks by order number (under "commentId")
            String key = r.s("commentId", r.s("id"));
            JsonObject c = r.db.find("comments", "id", key);
            if (c == null) c = r.db.find("comments", "orderNo", key);
            if (c == null) throw new Fail(1, "评论不存在");
            return new Res(c).attach(J.o("experienceList", LocalServer.seedList("tourExperiences")));
        };
        h.put("getCommentsDetailData", oneComment);
        h.put("getPlayCommentsDetailData", oneComment);
        h.put("getCommentsForm", r -> {
            JsonObject o = Orders.order(r, r.s("orderNo"));
            return new Res(J.o("productName", o.get("productName"), "goodName", o.get("goodName"), "departureDate", o.get("travelDate"),
                    "tourExperienceList", LocalServer.seedList("tourExperiences"), "tourScoreList", LocalServer.seedList("tourScores")))
                    .attach(J.o("experienceList", LocalServer.seedList("tourExperiences")));
        });
        Handler hotelComments = r -> {
            Long uid = r.user == null ? null : r.uid();
            boolean mine = r.method.startsWith("getMy");
            if (mine && uid == null) r.user();
            List<JsonObject> rows = r.db.where("comments", c -> J.l(c, "type", HOTEL_COMMENT) == (r.i("commentType", 2) == 3 ? PLAY_COMMENT : HOTEL_COMMENT)
                    && (!mine || J.same(c.get("userId"), String.valueOf(uid))) && r.method.equals("getOtherCommentData") == c.has("channel")
                    && (!r.has("hotelId") || J.same(c.get("hotelId"), r.s("hotelId")))
                    && (!r.has("layoutId") || "0".equals(r.s("layoutId")) || J.same(c.get("layoutId"), r.s("layoutId")))
                    && (r.i("hasPic", 0) != 1 || (J.s(c, "commentImgUrls") != null && !J.s(c, "commentImgUrls").isEmpty())));
            if (r.i("sort", 0) == 1) rows.sort((a, b) -> Double.compare(J.d(J.s(b, "totalScore"), 0), J.d(J.s(a, "totalScore"), 0)));
            double[] sum = new double[5];
            for (JsonObject c : rows) {
                sum[0] += J.d(J.s(c, "totalScore"), 0);
                sum[1] += J.d(J.s(c, "ratingCostPerformance"), 0);
                sum[2] += J.d(J.s(c, "ratingService"), 0);
                sum[3] += J.d(J.s(c, "ratingHealth"), 0);
                sum[4] += J.d(J.s(c, "ratingSafe"), 0);
            }
            int n = Math.max(1, rows.size());
            int waiting = uid == null ? 0 : (int) Orders.mine(r.db, String.valueOf(uid)).stream().filter(o -> J.l(o, "queryStatus", 0) == 5 && J.l(o, "commentStatus", 0) == 0).count();
            JsonObject criteria = LocalServer.seedList("commentCriteria").size() > 0 ? LocalServer.seedList("commentCriteria").get(0).getAsJsonObject().deepCopy() : null;
            if (criteria != null && r.has("hotelId")) { // 房型筛选: the room types of the hotel's reviews
                JsonArray layouts = new JsonArray();
                Set<String> seen = new HashSet<>();
                for (JsonObject c : r.db.where("comments", c -> J.same(c.get("hotelId"), r.s("hotelId")) && c.has("layoutId"))) {
                    if (seen.add(J.s(c, "layoutId"))) layouts.add(J.o("name", c.get("layoutName"), "code", c.get("layoutId"), "state", J.same(c.get("layoutId"), r.s("layoutId")) ? 1 : 0));
                }
                criteria.add("layout", layouts);
            }
            return r.page(rows).attach(J.o("waitCount", waiting, "score", J.o("totalScore", sum[0] / n, "ratingCostPerformance", sum[1] / n, "ratingService", sum[2] / n,
                    "ratingHealth", sum[3] / n, "ratingSafe", sum[4] / n, "total", rows.size()), "searchCriteria", criteria));
        };
        for (String m : new String[]{"getMemberCommentData", "getMyCommentData", "getOtherCommentData", "getMyCommentDataV2"}) h.put(m, hotelComments);
        h.put("getPlayComment", r -> r.page(r.db.where("comments", c -> J.l(c, "type", HOTEL_COMMENT) == PLAY_COMMENT && J.same(c.get("productId"), r.s("productId")))));
        // a ticket's page: the product with its reviews' count, mean score, experiences and the newest review
        h.put("getTicketProduct", r -> {
            JsonObject p = r.db.find("playProducts", "id", r.s("productId"));
            if (p == null) throw new Fail(1, "数据不存在");
            JsonObject o = p.deepCopy();
            o.add("originCityName", p.get("cityName")); // the page's 编号 and place ("杭州 景点门票")
            o.add("productCode", p.get("id"));
            for (JsonElement type : J.arr(o, "ticketList")) { // each ticket row as the page reads it: {good, bookingTime, ticket}
                JsonArray goods = new JsonArray();
                for (JsonElement e : J.arr(type.getAsJsonObject(), "goods")) {
                    JsonObject g = r.db.find("playGoods", "id", J.s(e.getAsJsonObject(), "id"));
                    if (g == null) continue;
                    goods.add(J.o("good", J.o("id", g.get("id"), "goodName", g.get("name"), "startPrice", g.get("price"), "marketPrice", g.get("marketPrice"), "goodStatus", g.get("goodStatus")),
                            "bookingTime", g.get("bookingTime"), "ticket", J.o("id", g.get("id"), "goodName", g.get("name"))));
                }
                type.getAsJsonObject().add("goods", goods);
            }
            o.addProperty("storeFlag", r.user != null && collected(r.db, r.uid(), 11, J.s(p, "id")) ? 1 : 0); // collected on the product page (type 11)
            JsonArray more = new JsonArray(); // 超值推荐: the city's other products on sale
            for (JsonObject x : r.db.where("playProducts", x -> J.same(x.get("cityId"), J.s(p, "cityId")) && !J.same(x.get("id"), J.s(p, "id")) && J.l(x, "status", 1) == 1)) {
                more.add(J.pick(x, "id", "name", "cover", "cityId", "cityName", "startingPrice", "sellNum", "score", "subCategoryName", "mainCategoryId", "ticketFlag"));
            }
            o.add("recommendList", more);
            java.util.TreeMap<String, JsonObject> days = new java.util.TreeMap<>(); // the date picks: each day's lowest priced good
            for (JsonObject g : r.db.where("playGoods", g -> J.same(g.get("productId"), J.s(p, "id")) && J.l(g, "goodStatus", 1) == 1)) {
                for (JsonObject d : Orders.calendar(g)) {
                    JsonObject had = days.get(J.s(d, "priceDate"));
                    if (had != null && J.l(had, "price", 0) <= J.l(g, "price", 0)) continue;
                    J.obj(d, "pricePublicInfo").add("goodId", g.get("id"));
                    if (g.has("goodUnit")) J.obj(d, "pricePublicInfo").add("goodUnit", g.get("goodUnit"));
                    d.add("price", g.get("price"));
                    days.put(J.s(d, "priceDate"), d);
                }
            }
            o.add("priceCalendarList", J.el(new ArrayList<>(days.values())));
            List<JsonObject> cs = r.db.where("comments", c -> J.l(c, "type", HOTEL_COMMENT) == PLAY_COMMENT && J.same(c.get("productId"), r.s("productId")));
            o.addProperty("count", cs.size());
            if (!cs.isEmpty()) {
                o.addProperty("score", cs.stream().mapToDouble(Social::playScore).average().orElse(0));
                o.add("tourExperience", commentHead(cs).get("tourExperience"));
                o.add("tourCommentResult", J.a(cs.get(0)));
            }
            return o;
        });
        h.put("getHeadComment", r -> commentHead(r.db.where("comments", c -> J.l(c, "type", HOTEL_COMMENT) == PLAY_COMMENT && J.same(c.get("productId"), r.s("id")))));
        // ---------------------------------------------------------------- messages
        h.put("getMessageCenters", r -> {
            String uid = String.valueOf(r.uid());
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : LocalServer.seedList("messageCategories")) {
                JsonObject cat = e.getAsJsonObject();
                List<JsonObject> msgs = messages(r.db, uid, J.s(cat, "category"));
                rows.add(J.o("type", cat.get("type"), "title", cat.get("title"), "picUrl", cat.get("picUrl"), "massage", msgs.isEmpty() ? "" : J.s(msgs.get(0), "msgTitle"),
                        "unreadCount", msgs.stream().filter(m -> J.l(m, "readed", 0) == 2).count()));
            }
            return rows;
        });
        h.put("getMessageSystemNotification", r -> readMessages(r, "system"));
        h.put("getMessageOrderDynamics", r -> readMessages(r, "order"));
        h.put("getMessagePreferentialPromotion", r -> readMessages(r, "promotion"));
        // listed as they stand: the list asks again each time it shows (twice as it opens); a row is read as its tab opens (or by 一键已读)
        h.put("getMessageInteractiveInformation", r -> r.page(messages(r.db, String.valueOf(r.uid()), "interaction")));
        h.put("deleteMessages", r -> {
            String uid = String.valueOf(r.uid());
            Set<String> ids = new HashSet<>(Arrays.asList(r.s("ids", "").split(",")));
            return r.db.remove("messages", m -> J.same(m.get("userId"), uid) && ids.contains(J.s(m, "id")));
        });
        h.put("readAllInteractionMessages", r -> {
            String uid = String.valueOf(r.uid());
            for (JsonObject m : messages(r.db, uid, "interaction")) markRead(r.db, uid, m);
            return null;
        });
        h.put("getUnReadCount", r -> {
            if (r.user == null) return 0;
            String uid = String.valueOf(r.uid());
            return (int) messages(r.db, uid, null).stream().filter(m -> J.l(m, "readed", 0) == 2).count();
        });
        // ---------------------------------------------------------------- schedule and in-stay
        h.put("getScheduleData", r -> {
            String uid = String.valueOf(r.uid());
            long today = Hotels.millis(LocalDate.now(Hotels.CN).toString()), now = System.currentTimeMillis();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : Orders.mine(r.db, uid)) {
                // paid (2) or checked out (5); 8 during the stay, 9 once it is over (checked out, or past its check-out)
                long state = J.l(o, "queryStatus", 0);
                if (J.l(o, "orderType", 0) != 3 || (state != 2 && state != 5)) continue;
                int status = state == 5 || J.l(o, "checkOut", 0) <= now ? 9 : J.l(o, "checkIn", 0) <= now ? 8 : 1;
                JsonObject ho = r.db.find("hotels", "id", J.s(o, "hotelId"));
                rows.add(J.o("orderNo", o.get("orderNo"), "hotelId", o.get("hotelId"), "hotelName", o.get("hotelName"), "checkin", o.get("checkIn"), "checkout", o.get("checkOut"),
                        "nightNum", o.get("nightNum"), "userId", o.get("userId"), "status", status, "address", ho == null ? null : ho.get("address"),
                        "city", ho == null ? null : ho.get("cityName"), "cityId", ho == null ? null : ho.get("city"), "country", ho == null ? null : ho.get("country"), "headUrls", ho == null ? null : ho.get("headUrls"),
                        "hotelMobile", ho == null ? null : ho.get("contact"), "location", ho == null ? null : J.s(ho, "latitude") + "," + J.s(ho, "longitude"),
                        "afterDay", String.valueOf(Math.max(0, (J.l(o, "checkIn", 0) - today) / 86400000L))));
            }
            rows.sort((a, b) -> Long.compare(J.l(a, "checkin", 0), J.l(b, "checkin", 0)));
            return rows;
        });
        h.put("getHiDetail", r -> {
            JsonObject o = Orders.order(r, r.s("orderNo"));
            JsonObject ho = Hotels.hotel(r, J.s(o, "hotelId"));
            JsonObject room = J.o("orderNo", o.get("orderNo"), "roomOrderNo", o.get("orderNo"), "hotelId", o.get("hotelId"), "hotelName", o.get("hotelName"),
                    "layoutId", o.get("layoutId"), "layoutName", o.get("layoutName"), "checkIn", o.get("checkIn"), "checkOut", o.get("checkOut"),
                    "roomName", o.get("roomName"), "state", J.l(o, "queryStatus", 0) == 5 ? 3 : 1, "contact", ho.get("contact"), "mobile", o.get("contactNumber"),
                    "price", o.get("receivablePrice"), "breakfastType", o.get("breakfastType"), "timeZone", ho.get("timeZone"));
            JsonArray services = new JsonArray();
            for (JsonElement s : LocalServer.seedList("roomServices")) {
                JsonObject sv = s.getAsJsonObject().deepCopy();
                sv.add("hotelId", ho.get("id"));
                sv.add("orderNo", o.get("orderNo"));
                services.add(sv);
            }
            return J.o("roomOrder", room, "basicRoomServices", services, "roomServices", services, "bgImgUrl", J.arr(ho, "images").size() > 0 ? J.arr(ho, "images").get(0) : null);
        });
        h.put("selfCheckOut", r -> {
            String uid = String.valueOf(r.uid());
            // the room the guest leaves: the order the Hi page shows (its id, orderRoomId)
            List<JsonObject> stays = r.db.where("orders", o -> J.same(o.get("userId"), uid) && J.same(o.get("hotelId"), r.s("hotelId")) && J.l(o, "queryStatus", 0) == 2
                    && (!r.has("orderRoomId") || J.same(o.get("id"), r.s("orderRoomId"))));
            if (stays.isEmpty()) throw new Fail(1, "没有可退房的订单");
            synchronized (r.db) {
                stays.get(0).addProperty("queryStatus", 5);
                stays.get(0).addProperty("status", 8); // the detail reads 8 and 9 as 已完成 (3 to 6 as cancelled)
            }
            long nights = 0; // the room nights of the user's finished stays, this one's last
            for (JsonObject o : r.db.where("orders", o -> J.same(o.get("userId"), uid) && J.l(o, "orderType", 0) == 3 && J.l(o, "queryStatus", 0) == 5)) nights += J.l(o, "nightNum", 0) * J.l(o, "roomNum", 1);
            r.db.add("levelRecords", J.o("userId", r.uid(), "orderNo", stays.get(0).get("orderNo"), "date", LocalDate.now(Hotels.CN).toString(), "comment", "入住" + J.s(stays.get(0), "hotelName"),
                    "incRoomNight", J.l(stays.get(0), "nightNum", 0) * J.l(stays.get(0), "roomNum", 1), "totalRoomNight", nights));
            return J.s(stays.get(0), "orderNo");
        });
        h.put("clickRoomService", r -> {
            JsonObject ho = Hotels.hotel(r, r.s("hotelId"));
            JsonObject sv = null;
            for (JsonElement e : LocalServer.seedList("roomServices")) {
                if (J.same(e.getAsJsonObject().get("serviceType"), r.s("type"))) sv = e.getAsJsonObject();
            }
            if (sv == null) throw new Fail(1, "服务不存在");
            r.db.add("serviceClicks", J.o("userId", r.uid(), "orderNo", r.s("orderNo"), "hotelId", ho.get("id"), "type", r.i("type", 0)));
            return J.o("type", sv.get("serviceType"), "serviceName", sv.get("serviceName"), "enableSwitch", sv.get("enableSwitch"), "hotelId", J.s(ho, "id"),
                    "orderNo", r.s("orderNo"), "contact", ho.get("contact"), "wifiList", J.arr(J.obj(ho, "wifi"), "wifiList"), "localNowTime", System.currentTimeMillis());
        });
        // the hours of the hotel's front desk in the chat, as ChatActivity parses them (HH:mm:ss, within one day); the night snack keeps its window (serviceTime)
        h.put("getServiceTime", r -> {
            JsonObject staff = r.db.find("hotelStaff", "hotelId", r.s("hotelId"));
            if (staff == null) throw new Fail(1, "该酒店暂无客服");
            return J.pick(staff, "startTime", "endTime");
        });
        h.put("queryGuessKeyword", r -> LocalServer.seedList("faqCategories"));
        // The chat page reads the answer as a common-question card (CommonQuestionMessage, tp 106):
        // each category ("cd", "cn") with its questions ("pb": "cd", "t").
        h.put("queryGuessQuestionList", r -> {
            JsonArray labels = new JsonArray();
            for (JsonElement c : LocalServer.seedList("faqCategories")) {
                String cd = J.s(c.getAsJsonObject(), "category");
                JsonArray pb = new JsonArray();
                for (JsonElement e : LocalServer.seedList("faq")) {
                    JsonObject q = e.getAsJsonObject();
                    if (J.same(q.get("category"), cd)) pb.add(J.o("cd", J.s(q, "id"), "t", q.get("question")));
                }
                labels.add(J.o("cd", cd, "cn", c.getAsJsonObject().get("categoryName"), "pb", pb));
            }
            return J.o("tp", 106, "ls", labels).toString();
        });
        // A tapped question comes as (hotelId, questionId = the user's id, questionText = the
        // question's "cd"), as ChatFragment.onQuestionClick fills it; the app ignores the reply,
        // so the front desk answers in the chat.
        h.put("queryGuessAnswer", r -> {
            for (JsonElement e : LocalServer.seedList("faq")) {
                JsonObject q = e.getAsJsonObject();
                if (J.same(q.get("id"), r.s("questionText"))) {
                    LocalServer.hotelSays(r.l("hotelId", 0), r.l("questionId", 0), J.o("tp", 100, "ht", q.get("answer")).toString());
                    return J.o("description", q.get("answer"), "hotelId", r.s("hotelId"), "serviceName", q.get("question"));
                }
            }
            throw new Fail(1, "暂无答案，请联系前台");
        });
        h.put("getHotelContinueInfo", r -> {
            JsonObject quote = Orders.quote(r);
            JsonObject layout = null;
            for (JsonElement l : J.arr(Hotels.roomTypes(r), "layoutVO")) {
                if (J.same(J.obj(l.getAsJsonObject(), "layoutBaseInfo").get("id"), r.s("layoutId"))) layout = l.getAsJsonObject();
            }
            return J.o("perOrderVO", quote, "layoutVO", layout);
        });
        h.put("getWeatherInfo", r -> {
            JsonObject o = Orders.order(r, r.s("orderNo"));
            JsonObject ho = Hotels.hotel(r, J.s(o, "hotelId"));
            return J.o("city", ho.get("cityName"), "weatherList", J.a());
        });
        h.put("getHiWiFi", r -> {
            JsonObject ho = Hotels.hotel(r, r.s("hotelId"));
            JsonArray list = J.arr(J.obj(ho, "wifi"), "wifiList");
            JsonObject w = list.size() > 0 ? list.get(0).getAsJsonObject() : new JsonObject();
            return J.o("hotelId", ho.get("id"), "hotelName", ho.get("name"), "wifiName", w.get("name"), "wifiPassword", w.get("password"), "authEnable", 0);
        });
    }

    // ---------------------------------------------------------------- helpers

    /** Whether the user liked an object (a post or a photo, by its id). */
    static boolean liked(Store db, String uid, String objectId) {
        return !db.where("likes", l -> J.same(l.get("userId"), uid) && J.same(l.get("objectId"), objectId)).isEmpty();
    }

    /** Adds delta to a counter of a document; returns the new value. */
    static long bump(Store db, String coll, String id, String field, int delta) {
        JsonObject o = coll == null || id == null ? null : db.find(coll, "id", id);
        if (o == null) return 0;
        synchronized (db) {
            long v = Math.max(0, J.l(o, field, 0) + delta);
            o.addProperty(field, v);
            return v;
        }
    }

    /** Tells a note's author of a comment (on 回复, opening the note's comments) or a like (comment null: on 点赞, opening the note). */
    private static void notifyAuthor(Req r, String postId, String what, JsonObject comment) throws Fail {
        JsonObject p = r.db.find("posts", "id", postId);
        if (p == null || J.same(p.get("userId"), String.valueOf(r.uid()))) return;
        if (comment == null) {
            interaction(r, p.get("userId"), 3, J.o("title", what + "《" + J.s(p, "title") + "》"), J.o("clickAction", J.l(p, "travelType", 2) == 1 ? 4 : 8, "id", postId), null);
        } else {
            interaction(r, p.get("userId"), 2, J.o("replyType", 1, "title", p.get("title"), "comment", comment.get("comment")), commentsOf(p), J.s(comment, "id"));
        }
        tell(r, p.get("userId"), what, J.s(p, "title"), comment == null ? 18 : 15);
    }

    /** The route to a note's comments: a travel note's (20) or a light note's (21). */
    private static JsonObject commentsOf(JsonObject p) {
        return J.o("clickAction", J.l(p, "travelType", 2) == 1 ? 20 : 21, "id", J.s(p, "id"), "authorId", p.get("userId"));
    }

    /** A record of the interaction screen's tab (searchType 2 回复, 3 点赞) for a user: who (the caller) did what (value), and the route a tap on it takes. */
    private static void interaction(Req r, Object to, int searchType, JsonObject value, JsonObject action, String commentId) throws Fail {
        JsonObject u = r.user();
        value.add("userId", u.get("id"));
        value.add("userNickName", u.get("nickName"));
        value.add("userAvatar", u.get("avatar"));
        value.addProperty("userVip", J.s(u, "level"));
        r.db.add("interactions", J.o("userId", to, "fromUserId", r.uid(), "searchType", searchType, "customValue", value, "clickAction", action.toString(),
                "commentId", commentId, "publishTimeStr", LocalDate.now(Hotels.CN).toString()));
    }

    /** An unread row of 互动消息 for a user that opens the interaction screen on a tab (15 回复, 17 粉丝, 18 点赞). */
    private static void tell(Req r, Object to, String what, String body, int tab) throws Fail {
        r.db.add("messages", J.o("userId", to, "category", "interaction", "msgTitle", J.s(r.user(), "nickName") + " " + what,
                "msgBody", body, "clickAction", J.o("clickAction", tab).toString(), "readed", 2, "publishTimeStr", LocalDate.now(Hotels.CN).toString()));
    }

    static JsonObject userInfo(Store db, String uid) {
        JsonObject u = db.find("users", "id", uid);
        if (u == null) return J.o("userId", uid);
        return J.o("userId", u.get("id"), "id", u.get("id"), "nickName", u.get("nickName"), "avatar", u.get("avatar"), "signature", u.get("signature"), "level", u.get("level"));
    }

    private static Object savePost(Req r, String id, int travelType, int state) throws Fail {
        JsonObject u = r.user();
        JsonObject params = r.params();
        params.remove("id");
        if (travelType == 2 && params.has("cover") && params.get("cover").isJsonPrimitive()) { // the app sends the cover's URL; the lists read {imgUrl, width, hight}, the size of that picture among noteImgList
            JsonObject cover = J.o("imgUrl", r.s("cover"));
            for (JsonElement img : J.arr(params, "noteImgList")) {
                if (img.isJsonObject() && J.same(img.getAsJsonObject().get("imgUrl"), r.s("cover"))) cover = J.pick(img.getAsJsonObject(), "imgUrl", "width", "hight");
            }
            params.add("cover", cover);
        }
        if (r.has("shotTime") && r.s("shotTime").matches("\\d{4}-\\d{2}-\\d{2}")) params.addProperty("shotTime", Hotels.millis(r.s("shotTime"))); // sent as the day shown, read as millis
        JsonObject p = id == null ? null : r.db.find("posts", "id", id);
        if (p != null && !J.same(p.get("userId"), J.s(u, "id"))) throw new Fail(1, "内容不存在");
        // the photos: a light note sends noteImgList and reads contentImgs, a 旅图 sends and reads imgs; each photo gets an id to be liked by
        // (one sent again in an edit keeps its id, and so its likes)
        String photos = travelType == 2 ? "contentImgs" : "imgs";
        JsonElement sent = params.remove(travelType == 2 ? "noteImgList" : "imgs");
        if (sent != null && sent.isJsonArray()) {
            JsonArray imgs = new JsonArray();
            for (JsonElement e : sent.getAsJsonArray()) {
                if (!e.isJsonObject()) continue;
                JsonObject img = e.getAsJsonObject();
                img.remove("likeNum");
                img.remove("likeStatus");
                for (JsonElement old : J.arr(p, photos)) {
                    if (J.same(old.getAsJsonObject().get("imgUrl"), J.s(img, "imgUrl"))) img.add("id", old.getAsJsonObject().get("id"));
                }
                if (J.l(img, "id", 0) == 0) img.addProperty("id", r.db.nextId());
                imgs.add(img);
            }
            params.add(photos, imgs);
        }
        if (p == null) {
            params.addProperty("userId", J.l(u, "id", 0));
            params.addProperty("travelType", travelType);
            params.addProperty("state", state);
            params.addProperty("status", state);
            if (state == 1) params.addProperty("publishTime", System.currentTimeMillis());
            p = r.db.add("posts", params);
        } else {
            synchronized (r.db) {
                for (Map.Entry<String, JsonElement> e : params.entrySet()) p.add(e.getKey(), e.getValue());
                p.addProperty("state", state);
                p.addProperty("status", state);
                p.addProperty("updateTime", System.currentTimeMillis());
                if (state == 1 && !p.has("publishTime")) p.addProperty("publishTime", System.currentTimeMillis());
            }
        }
        return J.s(p, "id");
    }

    /** Published posts of a kind (a user's own drafts too), newest first, by userId and label. */
    private static Res posts(Req r, int travelType) throws Fail {
        String me = r.user == null ? null : String.valueOf(r.uid());
        String owner = r.has("userId") ? r.s("userId") : r.method.startsWith("getMy") || r.method.equals("getLightTravelList") ? String.valueOf(r.uid()) : null; // 我的轻游记: the user's own
        String label = r.s("labelType", r.s("label"));
        String kw = r.s("param");
        int state = r.method.equals("getLightTravelList") ? r.i("type", 0) : 0; // 我的轻游记's tabs: 0 all, 4 published, 1 being edited (the state post() answers)
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : r.db.where("posts", p -> J.l(p, "travelType", 2) == travelType)) {
            boolean own = me != null && J.same(p.get("userId"), me);
            if (owner != null && !J.same(p.get("userId"), owner)) continue;
            if (J.l(p, "state", 1) != 1 && !(own && owner != null)) continue;
            if (state != 0 && (J.l(p, "state", 1) == 1 ? 4 : 1) != state) continue;
            if (label != null && !String.valueOf(J.s(p, "label")).contains(label)) continue;
            if (kw != null && !(String.valueOf(J.s(p, "title")) + J.s(p, "content") + J.s(p, "destination")).contains(kw)) continue;
            rows.add(post(r, p));
        }
        return r.page(rows);
    }

    /** A post as the lists and the detail read it, with the caller's likes (of the post and of each photo). */
    static JsonObject post(Req r, JsonObject p) {
        Store db = r.db;
        JsonObject o = p.deepCopy();
        JsonObject u = db.find("users", "id", J.s(p, "userId"));
        if (u != null) {
            o.add("userNickName", u.get("nickName"));
            o.add("userAvatar", u.get("avatar"));
        }
        String me = r.user == null ? "" : J.s(r.user, "id");
        o.addProperty("likeStatus", liked(db, me, J.s(p, "id")) ? 1 : 0);
        boolean picture = J.l(p, "travelType", 2) == 1;
        JsonArray photos = J.arr(o, picture ? "imgs" : "contentImgs");
        for (JsonElement e : photos) { // each photo's likes, by its id
            JsonObject img = e.getAsJsonObject();
            String id = J.s(img, "id");
            img.addProperty("likeNum", id == null ? 0 : db.where("likes", l -> J.same(l.get("objectId"), id)).size());
            img.addProperty("likeStatus", id != null && liked(db, me, id) ? 1 : 0);
        }
        if (picture) { // a 旅图: its cover {imgUrl, width, hight} is the photo it names (the app sends the cover's URL), else its first; published it reads 3 (passed)
            String url = o.has("cover") && o.get("cover").isJsonPrimitive() ? J.s(o, "cover") : J.s(p, "coverUrl");
            JsonObject first = null;
            for (JsonElement e : photos) {
                if (J.same(e.getAsJsonObject().get("imgUrl"), url)) {
                    first = e.getAsJsonObject();
                    break;
                }
                if (first == null) first = e.getAsJsonObject();
            }
            if (first != null) {
                o.add("cover", J.o("imgUrl", first.get("imgUrl"), "width", first.get("width"), "hight", first.get("height")));
                o.add("coverUrl", first.get("imgUrl"));
            } else if (o.has("cover") && !o.get("cover").isJsonObject()) {
                o.remove("cover");
            }
            o.addProperty("status", J.l(p, "state", 1) == 1 ? 3 : 0);
        }
        o.addProperty("state", J.l(p, "state", 1) == 1 ? 4 : 1); // as the app reads it: 4 published, 1 being edited (stored 1 published, 0 a draft)
        LocalDate published = Hotels.date(J.s(p, "publishTime"), null); // none while a draft
        if (published != null) o.addProperty("publishTimeStr", published.toString());
        o.addProperty("createTimeStr", Hotels.date(J.s(p, "createTime"), LocalDate.now(Hotels.CN)).toString());
        return o;
    }

    private static Object postDetail(Req r, int goneCode) throws Fail {
        JsonObject p = r.db.find("posts", "id", r.s("id"));
        if (p == null) throw new Fail(goneCode, "内容不存在");
        bump(r.db, "posts", J.s(p, "id"), "readNum", 1);
        JsonObject o = post(r, p);
        long uid = r.user == null ? 0 : r.uid();
        o.addProperty("isAuthor", J.same(p.get("userId"), String.valueOf(uid)) ? 1 : 0);
        o.addProperty("storeStatus", r.db.where("collects", c -> J.same(c.get("userId"), String.valueOf(uid)) && J.same(c.get("objectId"), J.s(p, "id"))).isEmpty() ? 0 : 1);
        o.addProperty("followStatus", followStatus(r.db, uid, J.l(p, "userId", 0)));
        JsonArray likers = new JsonArray();
        for (JsonObject l : r.db.where("likes", l -> J.same(l.get("objectId"), J.s(p, "id")))) {
            JsonObject u = r.db.find("users", "id", J.s(l, "userId"));
            likers.add(J.o("userId", l.get("userId"), "userAvatar", u == null ? null : u.get("avatar")));
        }
        o.add("likesList", likers);
        o.addProperty("likeNum", likers.size()); // the likes held, as the list of who liked it
        return o;
    }

    /** A comment's replies, newest first: the light notes put a reply they send first (LightTravelCommentAdapter.addNewCommentToList). */
    private static List<JsonObject> replies(Store db, String parentId) {
        List<JsonObject> rs = db.where("postComments", c -> J.same(c.get("supperObjectId"), parentId));
        rs.sort((a, b) -> Long.compare(J.l(b, "incId", 0), J.l(a, "incId", 0)));
        return rs;
    }

    /** A ticket review's score: the mean of its tourScore entries. */
    static double playScore(JsonObject c) {
        double sum = 0;
        JsonArray scores = J.arr(c, "tourScore");
        for (JsonElement e : scores) sum += J.d(J.s(e.getAsJsonObject(), "score"), 0);
        return scores.size() == 0 ? 0 : sum / scores.size();
    }

    /** The head of a product's reviews: how many chose each experience, and each score's mean. */
    private static JsonObject commentHead(List<JsonObject> cs) {
        JsonArray experiences = new JsonArray(), scores = new JsonArray();
        for (JsonElement e : LocalServer.seedList("tourExperiences")) {
            String type = J.s(e.getAsJsonObject(), "type");
            long n = cs.stream().filter(c -> Arrays.asList(String.valueOf(J.s(c, "experienceTypes")).split(",")).contains(type)).count();
            if (n > 0) experiences.add(J.o("type", e.getAsJsonObject().get("type"), "desc", e.getAsJsonObject().get("desc"), "count", n));
        }
        for (JsonElement e : LocalServer.seedList("tourScores")) {
            String type = J.s(e.getAsJsonObject(), "type");
            double sum = 0;
            int n = 0;
            for (JsonObject c : cs) {
                for (JsonElement x : J.arr(c, "tourScore")) {
                    if (J.same(x.getAsJsonObject().get("type"), type)) {
                        sum += J.d(J.s(x.getAsJsonObject(), "score"), 0);
                        n++;
                    }
                }
            }
            if (n > 0) scores.add(J.o("type", e.getAsJsonObject().get("type"), "desc", e.getAsJsonObject().get("desc"), "score", sum / n));
        }
        return J.o("tourExperience", experiences, "tourScore", scores);
    }

    private static JsonObject comment(Store db, JsonObject c) {
        JsonObject o = c.deepCopy();
        JsonObject u = db.find("users", "id", J.s(c, "userId"));
        if (u != null) {
            o.add("userNickName", u.get("nickName"));
            o.add("userAvatar", u.get("avatar"));
        }
        JsonObject ru = c.has("rUserId") ? db.find("users", "id", J.s(c, "rUserId")) : null;
        if (ru != null) o.add("rUserNickName", ru.get("nickName"));
        return o;
    }

    private static Object saveHotelComment(Req r, boolean update) throws Fail {
        JsonObject u = r.user();
        JsonObject o = Orders.order(r, r.s("orderNo"));
        if (J.l(o, "queryStatus", 0) != 5) throw new Fail(1, "离店后才可评价");
        JsonObject doc = J.o("type", HOTEL_COMMENT, "userId", u.get("id"), "orderNo", o.get("orderNo"), "hotelId", o.get("hotelId"), "hotelName", o.get("hotelName"),
                "layoutId", o.get("layoutId"), "layoutName", o.get("layoutName"), "checkIn", Hotels.date(J.s(o, "checkIn"), LocalDate.now(Hotels.CN)).toString(),
                "checkOut", Hotels.date(J.s(o, "checkOut"), LocalDate.now(Hotels.CN)).toString(), "nightNum", o.get("nightNum"), "roomNum", o.get("roomNum"),
                "checkType", r.s("checkType"), "commentContent", r.s("content"), "commentImgUrls", r.s("imgUrls"), "nickName", u.get("nickName"),
                "avatar", u.get("avatar"), "level", u.get("level"), "ratingService", r.s("service", r.s("ratingService")),
                "ratingHealth", r.s("health", r.s("ratingHealth")), "ratingCostPerformance", r.s("costPerformance", r.s("ratingCostPerformance")), "ratingSafe", r.s("safe", r.s("ratingSafe")));
        // the form sends the four ratings (costPerformance, health, safe, service); the review's score is their mean
        double total = (J.d(J.s(doc, "ratingService"), 0) + J.d(J.s(doc, "ratingHealth"), 0) + J.d(J.s(doc, "ratingCostPerformance"), 0) + J.d(J.s(doc, "ratingSafe"), 0)) / 4;
        doc.addProperty("totalScore", total);
        doc.addProperty("userScore", total);
        JsonObject c = r.db.find("comments", "orderNo", J.s(o, "orderNo"));
        if (update) {
            if (c == null) throw new Fail(1, "评论不存在");
            synchronized (r.db) {
                for (Map.Entry<String, JsonElement> e : doc.entrySet()) c.add(e.getKey(), e.getValue());
            }
        } else {
            if (c != null) throw new Fail(1, "已评价");
            c = r.db.add("comments", doc);
            synchronized (r.db) {
                o.addProperty("commentStatus", 1);
            }
        }
        return c.get("id");
    }

    /** The user's messages of a category (null: all) plus the ones sent to everybody, with "readed" as this user sees it (as the app reads it: 2 unread, 1 read). */
    private static List<JsonObject> messages(Store db, String uid, String category) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : db.where("messages", m -> (J.same(m.get("userId"), uid) || !m.has("userId")) && (category == null || category.equals(J.s(m, "category"))))) {
            if (m.has("userId")) {
                out.add(m);
                continue;
            }
            JsonObject copy = m.deepCopy();
            copy.addProperty("readed", db.where("messageReads", x -> J.same(x.get("userId"), uid) && J.same(x.get("messageId"), J.s(m, "id"))).isEmpty() ? 2 : 1);
            out.add(copy);
        }
        return out;
    }

    private static void markRead(Store db, String uid, JsonObject m) {
        JsonObject stored = db.find("messages", "id", J.s(m, "id"));
        if (stored == null || J.l(m, "readed", 0) == 1) return;
        if (stored.has("userId")) {
            synchronized (db) {
                stored.addProperty("readed", 1);
            }
        } else {
            db.add("messageReads", J.o("userId", Long.parseLong(uid), "messageId", stored.get("id")));
        }
    }

    /** Opening a tab of the interaction screen reads the 互动消息 rows that lead to it (tell). */
    private static void readTab(Req r, int tab) throws Fail {
        String uid = String.valueOf(r.uid());
        for (JsonObject m : messages(r.db, uid, "interaction")) {
            if (J.o("clickAction", tab).toString().equals(J.s(m, "clickAction"))) markRead(r.db, uid, m);
        }
    }

    /** One message category, paged by cursor; the page read is marked read (its rows answer as they were before). */
    private static Object readMessages(Req r, String category) throws Fail {
        String uid = String.valueOf(r.uid());
        Res res = r.page(messages(r.db, uid, category));
        for (JsonElement e : res.data.getAsJsonArray()) markRead(r.db, uid, e.getAsJsonObject());
        return res;
    }
}
