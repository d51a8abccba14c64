// Part of the local stand-in for the app's servers (see LocalServer): accounts, sessions, profile and uploads.
package localserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Account {
    private Account() {
    }

    /** The user of a session token, or null. */
    static JsonObject userOf(Store db, String token) {
        if (token == null || token.isEmpty()) return null;
        JsonObject s = db.find("sessions", "token", token);
        return s == null ? null : db.find("users", "id", J.s(s, "userId"));
    }

    static String masked(JsonObject u) {
        String m = J.s(u, "mobile");
        String masked = m.length() >= 7 ? m.substring(0, 3) + "****" + m.substring(m.length() - 4) : m;
        return J.s(u, "countryCode") + "-" + masked;
    }

    static void register(Map<String, Handler> h, JsonObject seed) {
        // app start: log switch, one-key login switch, update check, advertising slots
        h.put("getLogStatus", r -> LocalServer.seedList("logStatus"));
        h.put("getShanYanStatus", r -> J.s(seed, "shanYanStatus"));
        h.put("requestNewVersion", r -> {
            JsonObject v = null;
            // releases: the seed's, plus any published since (collection "appVersions")
            List<JsonObject> releases = new java.util.ArrayList<>(r.db.all("appVersions"));
            for (com.google.gson.JsonElement e : LocalServer.seedList("appVersions")) releases.add(e.getAsJsonObject());
            for (JsonObject o : releases) {
                if (r.s("name", "andupgrade").equals(J.s(o, "name")) && (v == null || J.l(o, "appcode", 0) > J.l(v, "appcode", 0))) v = o;
            }
            if (v == null) throw new Fail(1, "没有版本信息");
            JsonObject out = J.pick(v, "appversion", "appcode", "minVerCode", "disabledVeision", "desc");
            out.addProperty("url", r.headers.get("base") + "apk/" + J.s(v, "file"));
            return out.toString();
        });
        h.put("getAdviceInfo", r -> {
            JsonObject out = new JsonObject();
            com.google.gson.JsonElement codes = r.params().get("codes");
            if (codes != null && codes.isJsonArray()) {
                for (com.google.gson.JsonElement c : codes.getAsJsonArray()) {
                    JsonObject b = r.db.find("banners", "code", c.getAsString());
                    if (b != null && J.l(b, "status", 1) == 1) out.add(c.getAsString(), b);
                }
            }
            return out;
        });
        h.put("getSmsCode", r -> sendSms(r, r.s("mobile"), r.s("countryCode", "86")));
        h.put("getSmsCodeWithKaptcha", r -> {
            checkCaptcha(r);
            return sendSms(r, r.s("mobile"), r.s("countryCode", "86"));
        });
        h.put("login", Account::login);
        h.put("flashLogin", r -> {
            // the carrier lookup that turns the one-key token into a phone number is not available here
            throw new Fail(1, "一键登录不可用，请使用验证码登录");
        });
        h.put("loginOut", r -> {
            r.db.remove("sessions", s -> J.same(s.get("token"), r.token));
            Res res = new Res(null);
            res.setCookie = "ows_token=; Path=/; Max-Age=0";
            return res;
        });
        h.put("cancellation", r -> {
            long uid = r.uid();
            r.db.remove("users", u -> J.same(u.get("id"), String.valueOf(uid)));
            r.db.remove("sessions", s -> J.same(s.get("userId"), String.valueOf(uid)));
            Res res = new Res(null);
            res.setCookie = "ows_token=; Path=/; Max-Age=0";
            return res;
        });
        h.put("getChangePhoneCode", r -> {
            JsonObject u = r.user();
            checkCaptcha(r);
            return sendSms(r, J.s(u, "mobile"), J.s(u, "countryCode"));
        });
        h.put("getNextNewPhone", r -> {
            JsonObject u = r.user();
            checkCaptcha(r);
            checkSms(r, J.s(u, "mobile"), r.s("smsCode"));
            return null;
        });
        h.put("changePhone", r -> {
            JsonObject u = r.user();
            checkCaptcha(r);
            String mobile = r.s("mobile");
            // the change-phone screen sends the new number as "countryCode-number"
            if (mobile != null && mobile.contains("-")) mobile = mobile.substring(mobile.indexOf('-') + 1);
            checkSms(r, mobile, r.s("smsCode"));
            if (r.db.find("users", "mobile", mobile) != null) throw new Fail(1, "该手机号已注册");
            synchronized (r.db) {
                u.addProperty("mobile", mobile);
            }
            return null;
        });
        h.put("getUserBaseInfo", r -> { // reminderType 1: the server raised the level since the app last said it showed that (reminderLevelRead)
            JsonObject b = baseInfo(r, r.user());
            b.addProperty("reminderType", J.l(r.user, "reminderType", 0));
            return new Res(b).attach(J.o("isEmpl", J.l(r.user, "isEmpl", 0), "token", r.token));
        });
        h.put("reminderLevelRead", r -> {
            JsonObject u = r.user();
            synchronized (r.db) {
                u.remove("reminderType");
            }
            return null;
        });
        h.put("getOhterHomepage", r -> {
            JsonObject u = r.db.find("users", "id", r.s("userId"));
            if (u == null) throw new Fail(1, "用户不存在");
            JsonObject b = baseInfo(r, u);
            b.remove("mobile");
            b.addProperty("followStatus", r.user == null ? 1 : Social.followStatus(r.db, r.uid(), J.l(u, "id", 0)));
            return b;
        });
        h.put("updataBasicUserInfo", r -> { // answers the growth the save earns (the edit page shows "+ n"): 100 once, on the save that completes the profile
            JsonObject u = r.user();
            synchronized (r.db) {
                for (String k : new String[]{"avatar", "realName", "nickName", "sex", "birthday", "signature", "identityCard", "background"}) {
                    if (r.has(k)) u.addProperty(k, k.equals("birthday") && r.s(k).matches("\\d{4}-\\d{2}-\\d{2}") ? String.valueOf(Hotels.millis(r.s(k))) : r.s(k)); // the birthday is sent as the day shown, read as its millis
                }
                boolean complete = J.l(u, "sex", 0) == 1 || J.l(u, "sex", 0) == 2; // the rows of the profile editor all filled
                for (String k : new String[]{"avatar", "realName", "nickName", "birthday", "identityCard"}) complete &= J.s(u, k) != null && !J.s(u, k).isEmpty();
                if (!complete || u.has("profileRewarded")) return 0;
                u.addProperty("profileRewarded", 1);
                long growth = 100; // the growth after it
                for (JsonObject g : r.db.where("growRecords", g -> J.same(g.get("userId"), J.s(u, "id")))) growth += J.l(g, "incomeIntegral", 0);
                r.db.add("growRecords", J.o("userId", u.get("id"), "incomeIntegral", 100, "comment", "完善个人资料", "date", java.time.LocalDate.now(Hotels.CN).toString(), "currIntegral", growth));
                return 100;
            }
        });
        h.put("getWalletInfo", r -> {
            // the wallet page reads the balance (cents) from the attachments and the records from the data
            JsonObject u = r.user();
            String uid = String.valueOf(r.uid());
            return r.page(r.db.where("walletRecords", w -> J.same(w.get("userId"), uid)))
                    .attach(J.o("walletAmount", J.l(u, "walletAmount", 0), "walletRule", "余额可用于支付酒店订单"));
        });
        h.put("getHomeMemeberV2", r -> homeMember(r));
        h.put("getHomeMemeber", r -> homeMember(r));
        h.put("getServiceCentre", r -> LocalServer.seedList("memberServices"));
        h.put("getCardDetail", r -> { // the card by its number (sent as id), with the orders it paid and what each paid (gatheringPrice)
            String uid = String.valueOf(r.uid());
            List<JsonObject> cards = r.db.where("cards", c -> J.same(c.get("userId"), uid) && J.same(c.get("cardNo"), r.s("id")));
            if (cards.isEmpty()) throw new Fail(1, "数据不存在");
            com.google.gson.JsonArray used = new com.google.gson.JsonArray();
            for (JsonObject o : r.db.where("orders", o -> J.same(o.get("userId"), uid) && J.same(o.get("cardNo"), r.s("id")))) {
                used.add(J.o("hotelName", o.get("hotelName"), "layoutName", o.get("layoutName"), "orderNo", o.get("orderNo"), "status", o.get("status"),
                        "receivablePrice", o.get("gatheringPrice"), "checkin", o.get("checkIn"), "checkout", o.get("checkOut")));
            }
            return J.o("card", cards.get(0), "order", used);
        });
        h.put("getMemberRightsDetail", r -> {
            JsonObject v = vipLevel(r.l("level", 1));
            if (v == null) throw new Fail(1, "等级不存在");
            return J.a(J.o("groupName", J.s(v, "levelName") + "权益", "rights", v.get("rightsList")));
        });
        h.put("getUserRightsDetail", r -> { // the rights row of a hotel's detail; the discount as digits without a point ("95": 9.5折)
            JsonObject v = vipLevel(r.l("level", 1));
            if (v == null) throw new Fail(1, "等级不存在");
            long discount = J.l(v, "discount", 10000);
            return J.o("baseRights", v.get("rightsList"), "brandrights", J.a(), "specialRights", J.a(), "discount", discount,
                    "rightDiscount", discount < 10000 ? String.valueOf(discount / 100) : "", "description", J.s(v, "levelName") + "专享");
        });
        h.put("getOwerUgcNums", r -> {
            JsonObject counts = J.obj(baseInfo(r, r.user()), "statisticsInfo");
            String uid = String.valueOf(r.uid());
            java.util.Set<String> posts = new java.util.HashSet<>();
            for (JsonObject p : r.db.where("posts", p -> J.same(p.get("userId"), uid))) posts.add(J.s(p, "id"));
            counts.addProperty("likeNum", String.valueOf(r.db.where("likes", l -> posts.contains(J.s(l, "objectId"))).size()));
            return counts;
        });
        h.put("ugcUpload", r -> {
            r.user();
            if (r.files.isEmpty()) throw new Fail(1, "没有文件");
            StringBuilder urls = new StringBuilder();
            for (Req.Upload u : r.files) urls.append(urls.length() == 0 ? "" : ",").append(LocalServer.keepFile(r, u));
            return urls.toString();
        });
        h.put("ugcBgUploadPic", r -> {
            JsonObject u = r.user();
            if (r.files.isEmpty()) throw new Fail(1, "没有文件");
            String url = LocalServer.keepFile(r, r.files.get(0));
            synchronized (r.db) {
                u.addProperty("background", url);
            }
            return J.o("imgUrlMaps", url);
        });
        h.put("journeyUploadPic", r -> {
            r.user();
            if (r.files.isEmpty()) throw new Fail(1, "没有文件");
            int[] size = size(r.files.get(0).bytes); // the picture's own size, which the cards and covers are drawn at
            return J.o("id", r.db.nextId(), "imgUrl", LocalServer.keepFile(r, r.files.get(0)), "firstFlag", 0, "width", size[0], "height", size[1]);
        });
    }

    /** Width and height of an uploaded picture (0, 0 when it can't be read). */
    private static int[] size(byte[] bytes) {
        try {
            java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(bytes));
            if (img != null) return new int[]{img.getWidth(), img.getHeight()};
        } catch (java.io.IOException | RuntimeException e) {
            // not a picture the JDK reads
        }
        return new int[]{0, 0};
    }

    private static Object sendSms(Req r, String mobile, String countryCode) throws Fail {
        if (mobile == null || !mobile.matches("\\d{5,15}")) throw new Fail(1, "请输入正确的手机号");
        String code = String.valueOf(1000 + (int) (Math.random() * 9000)); // the code screens take 4 digits
        r.db.remove("smsCodes", o -> J.same(o.get("mobile"), mobile));
        r.db.add("smsCodes", J.o("mobile", mobile, "countryCode", countryCode, "code", code));
        LocalServer.log("SMS code for +" + countryCode + " " + mobile + ": " + code);
        return null;
    }

    private static void checkSms(Req r, String mobile, String code) throws Fail {
        JsonObject o = r.db.find("smsCodes", "mobile", mobile);
        if (o == null || code == null || !code.equals(J.s(o, "code"))) throw new Fail(1, "验证码错误");
        r.db.remove("smsCodes", x -> x == o);
    }

    private static void checkCaptcha(Req r) throws Fail {
        String code = LocalServer.captchaOf(r.token == null ? "-" : r.token);
        if (code == null || !code.equals(r.s("imageCaptcha"))) throw new Fail(1, "图形验证码错误");
    }

    private static Object login(Req r) throws Fail {
        String mobile = r.s("mobile");
        // the login screens send the number as "countryCode-number" (e.g. 86-13800000000)
        if (mobile != null && mobile.contains("-")) mobile = mobile.substring(mobile.indexOf('-') + 1);
        JsonObject sms = r.db.find("smsCodes", "mobile", mobile);
        checkSms(r, mobile, r.s("captcha"));
        JsonObject u = r.db.find("users", "mobile", mobile);
        boolean newUser = u == null;
        if (newUser) {
            u = r.db.add("users", J.o("mobile", mobile, "countryCode", J.s(sms, "countryCode"), "nickName", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)),
                    "avatar", "", "realName", "", "sex", 0, "birthday", "", "level", 6, "levelName", "普卡", "score", 0, "walletAmount", 0, "isEmpl", 0, "signature", ""));
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        r.db.add("sessions", J.o("token", token, "userId", J.l(u, "id", 0)));
        JsonObject info = J.o("id", u.get("id"), "avatar", u.get("avatar"), "nickName", u.get("nickName"), "realName", u.get("realName"),
                "mobile", masked(u), "level", u.get("level"), "levelName", u.get("levelName"), "birthday", J.l(u, "birthday", 0),
                "sex", u.get("sex"), "createTime", u.get("createTime"), "token", token, "newUser", newUser);
        Res res = new Res(info).attach(J.o("token", token, "newUser", newUser, "isEmpl", J.l(u, "isEmpl", 0)));
        res.setCookie = "ows_token=" + token + "; Path=/";
        return res;
    }

    private static JsonObject baseInfo(Req r, JsonObject u) {
        long uid = J.l(u, "id", 0);
        JsonObject b = J.pick(u, "avatar", "background", "birthday", "createTime", "identityCard", "level", "nickName", "realName", "score", "sex", "signature");
        b.addProperty("userId", uid);
        b.addProperty("mobile", masked(u));
        b.addProperty("isLyStaff", J.l(u, "isEmpl", 0) == 1);
        b.add("memberLevelResult", J.o("level", u.get("level"), "levelName", u.get("levelName")));
        // the daily tasks: the profile done once a save completed it (and earned the 100); no sign-in nor share is recorded here
        b.add("dailyTaskCompleteStatusResult", J.o("personalData", u.has("profileRewarded"), "signIn", false, "wechatEverydayShare", false, "date", java.time.LocalDate.now(Hotels.CN).toString()));
        levelProgress(r.db, u, b);
        b.add("statisticsInfo", J.o("followNum", String.valueOf(r.db.where("follows", f -> J.same(f.get("userId"), String.valueOf(uid))).size()),
                "fansNum", String.valueOf(r.db.where("follows", f -> J.same(f.get("followedId"), String.valueOf(uid))).size()),
                "travelNum", String.valueOf(r.db.where("posts", p -> J.same(p.get("userId"), String.valueOf(uid))).size())));
        return b;
    }

    private static Object homeMember(Req r) throws Fail {
        JsonObject u = r.user();
        String uid = String.valueOf(r.uid());
        List<JsonObject> orders = r.db.where("orders", o -> J.same(o.get("userId"), uid));
        JsonObject out = J.o("id", u.get("id"), "avatar", u.get("avatar"), "nickName", u.get("nickName"), "realName", u.get("realName"),
                "signature", u.get("signature"), "level", u.get("level"), "score", u.get("score"), "walletAmount", u.get("walletAmount"),
                "collectNum", r.db.where("collects", c -> J.same(c.get("userId"), uid)).size(),
                "couponNum", r.db.where("userCoupons", c -> J.same(c.get("userId"), uid) && J.l(c, "useState", 0) == 0).size(),
                "commentNum", r.db.where("comments", c -> J.same(c.get("userId"), uid)).size(),
                "travelNoteNum", r.db.where("posts", c -> J.same(c.get("userId"), uid)).size(),
                "waitPayNum", orders.stream().filter(o -> J.l(o, "queryStatus", 0) == 1).count(),
                "waitCommentNum", orders.stream().filter(o -> J.l(o, "queryStatus", 0) == 5).count(),
                "cardNum", r.db.where("cards", c -> J.same(c.get("userId"), uid)).size(), "serviceItem", LocalServer.seedList("memberServices"),
                "rights", J.arr(vipLevel(J.l(u, "level", 6)), "rightsList"), "remindMsgVO", remind(r.db, u));
        levelProgress(r.db, u, out);
        return out;
    }

    /**
     * The strip under the level card: the birthday gift to claim (2, data.type 1) in the birthday's month while unclaimed,
     * the birthday to fill in (2, data.type 2) when the profile has none, else an upgrade gift to claim (3, receiveStatus 2); null for none.
     */
    private static JsonObject remind(Store db, JsonObject u) {
        if (birthdayMonth(u) && !Orders.birthdayClaimed(db, J.l(u, "id", 0))) {
            return J.o("type", 2, "data", J.o("type", 1, "desc", "生日快乐！点击领取生日礼包"));
        }
        if (J.l(u, "birthday", 0) == 0) return J.o("type", 2, "data", J.o("type", 2, "desc", "完善生日信息，生日当月可领生日礼包"));
        long now = System.currentTimeMillis();
        for (com.google.gson.JsonElement g : Orders.upgradeGifts(db, u)) {
            JsonObject o = g.getAsJsonObject();
            if (J.l(o, "receiveStatus", 0) != 1 && J.l(o, "effectTime", 0) <= now) return J.o("type", 3, "data", J.o("receiveStatus", 2));
        }
        return null;
    }

    /** Whether the user's birthday (kept as its millis) falls in this month, both in China's zone. */
    static boolean birthdayMonth(JsonObject u) {
        long b = J.l(u, "birthday", 0);
        return b != 0 && java.time.Instant.ofEpochMilli(b).atZone(Hotels.CN).getMonth() == java.time.LocalDate.now(Hotels.CN).getMonth();
    }

    /** A level's place on the app's ladder, the seed's table in order: 6 (普卡), 1 (金卡, which the level centre leaves out), 2 (白金), 3 (钻石), 4 (黑金); -1 off it. */
    static long rung(long level) {
        com.google.gson.JsonArray ladder = LocalServer.seedList("vipLevels");
        for (int i = 0; i < ladder.size(); i++) {
            if (J.l(ladder.get(i).getAsJsonObject(), "level", 0) == level) return i;
        }
        return -1;
    }

    /** The level of the seed's table ("vipLevels"), or null. */
    static JsonObject vipLevel(long level) {
        for (com.google.gson.JsonElement e : LocalServer.seedList("vipLevels")) {
            if (J.l(e.getAsJsonObject(), "level", 0) == level) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * The level card's progress: the growth (the user's "growRecords") and the nights of finished
     * stays (by their check-out day) earned since the level was reached ("levelTime", else the
     * account's creation), as the app measures them against one level's values: what keeping the
     * level and reaching the next one take (the level table), and the end of the level's validity
     * (its months from when it was reached).
     */
    private static void levelProgress(Store db, JsonObject u, JsonObject out) {
        String uid = J.s(u, "id");
        long since = J.l(u, "levelTime", J.l(u, "createTime", System.currentTimeMillis()));
        long growth = 0, nights = 0;
        for (JsonObject g : db.where("growRecords", g -> J.same(g.get("userId"), uid) && J.l(g, "createTime", 0) >= since)) growth += J.l(g, "incomeIntegral", 0);
        for (JsonObject o : db.where("orders", o -> J.same(o.get("userId"), uid) && J.l(o, "orderType", 0) == 3 && J.l(o, "queryStatus", 0) == 5 && J.l(o, "checkOut", 0) >= since)) {
            nights += J.l(o, "nightNum", 0) * J.l(o, "roomNum", 1);
        }
        JsonObject cur = vipLevel(J.l(u, "level", 6));
        if (cur == null) return;
        com.google.gson.JsonArray ladder = LocalServer.seedList("vipLevels");
        long up = rung(J.l(u, "level", 6)) + 1;
        JsonObject next = up < ladder.size() ? ladder.get((int) up).getAsJsonObject() : null;
        out.addProperty("levelIntegral", growth);
        out.addProperty("levelNightNum", nights);
        out.add("keepIntegral", cur.get("keepIntegral"));
        out.add("keepNightNum", cur.get("keepNightNum"));
        out.add("reachIntegral", (next == null ? cur : next).get("reachIntegral"));
        out.add("reachRoomNight", (next == null ? cur : next).get("reachRoomNight"));
        out.addProperty("levelIndate", java.time.Instant.ofEpochMilli(since).atZone(Hotels.CN).plusMonths(J.l(cur, "indate", 12)).toInstant().toEpochMilli());
    }
}
