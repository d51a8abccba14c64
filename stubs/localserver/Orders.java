// Part of the local stand-in for the app's servers (see LocalServer): price quotes, orders, payment, coupons and invoices.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Orders live in the collection "orders" with "orderType" (1 member card, 3 hotel, 6 play/ticket,
 * 12 breakfast, 13 other goods, 20 souvenir, 21 gift) and "queryStatus" (1 waiting for payment,
 * 2 paid and waiting for the stay, 3 cancelled, 5 finished and waiting for a comment). An unpaid
 * order is cancelled once its 15 minute payment window has passed. The pay calls only open a
 * payment; nothing is paid until {@link LocalServer#markPaid(String)}.
 */
final class Orders {
    static final long PAY_WINDOW = 15 * 60 * 1000L;

    private Orders() {
    }

    static void register(Map<String, Handler> h, JsonObject seed) {
        h.put("getRoomInfo", Orders::quote);
        h.put("getPayInfo", r -> createHotelOrder(r, false));
        h.put("getPayStaffInfo", r -> createHotelOrder(r, true).get("orderNo"));
        h.put("getOrderListDatas", r -> {
            String uid = String.valueOf(r.uid());
            int type = r.i("orderType", 0), status = r.i("orderStatus", 0);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : mine(r.db, uid)) {
                if (type > 0 && J.l(o, "orderType", 0) != (type == 2 ? 3 : type == 7 ? 21 : type)) continue; // the list's filters 2 (酒店) and 7 (伴手礼) are the hotel orders (3) and the gift orders (21)
                if (status > 0 && J.l(o, "queryStatus", 0) != status) continue;
                rows.add(listRow(o));
            }
            return r.page(rows);
        });
        h.put("getOrderDetail", r -> hotelDetail(r, order(r, r.s("orderNo"))));
        h.put("cancelOrder", r -> {
            JsonObject o = order(r, r.s("orderNo"));
            if (J.l(o, "queryStatus", 0) > 2) throw new Fail(1, "订单当前不可取消");
            cancel(r.db, o, r.s("reason"));
            return J.s(o, "orderNo");
        });
        h.put("cancelPlayOrder", r -> {
            JsonObject o = r.db.find("orders", "id", r.s("tourOrderId"));
            if (o == null || !J.same(o.get("userId"), String.valueOf(r.uid()))) throw new Fail(1, "订单不存在");
            o.addProperty("cancelReasonType", r.i("reasonType", 0)); // the reason picked in the grid, beside the typed words
            cancel(r.db, o, r.s("reasonContent"));
            return J.s(o, "orderNo");
        });
        h.put("cancelSouvenirOrder", r -> {
            JsonObject o = order(r, r.s("souvenirOrderNo"));
            if (J.l(o, "queryStatus", 0) > 2 || o.has("expressNumber")) throw new Fail(1, "订单当前不可取消");
            o.addProperty("cancelReasonType", r.i("reasonType", 0));
            cancel(r.db, o, r.s("reasonContent"));
            return J.s(o, "orderNo");
        });
        h.put("deletePlayOrder", r -> {
            JsonObject o = order(r, r.s("orderNo"));
            if (J.l(o, "queryStatus", 0) <= 2) throw new Fail(1, "订单当前不可删除");
            r.db.remove("orders", x -> x == o);
            return null;
        });
        h.put("updatePayWay", r -> {
            JsonObject o = order(r, r.s("orderNo"));
            synchronized (r.db) {
                o.addProperty("channelId", r.l("channelId", 0));
            }
            return null;
        });
        h.put("getPayChannelList", r -> r.db.all("payChannels"));
        Handler pay = r -> {
            JsonObject o = order(r, r.s("orderNo"));
            if (J.l(o, "queryStatus", 0) != 1) throw new Fail(680141, "订单当前不可支付");
            long channel = r.l("channelId", 0);
            if (r.db.find("payChannels", "channelId", String.valueOf(channel)) == null) throw new Fail(1, "不支持的支付方式");
            String prepay = "local" + r.db.nextId();
            r.db.add("payments", J.o("orderNo", o.get("orderNo"), "channelId", channel, "prepayId", prepay, "amount", o.get(due(o)), "state", "created"));
            synchronized (r.db) {
                o.addProperty("channelId", channel);
            }
            if (channel == 6) return J.o("orderNo", o.get("orderNo"), "createGetUrl", "local_pay_id=" + prepay + "&out_trade_no=" + J.s(o, "orderNo") + "&total_fee=" + J.s(o, due(o)));
            String nonce = Long.toHexString(Double.doubleToLongBits(Math.random()));
            return J.o("orderNo", o.get("orderNo"), "appid", "local", "partnerid", "local", "prepayid", prepay, "package", "Sign=WXPay",
                    "noncestr", nonce, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", Integer.toHexString((prepay + nonce).hashCode()));
        };
        for (String m : new String[]{"getOrderPay", "getMemberOrderPay", "getPlayOrderPay", "getSouvenirOrderPay", "getBreakfastOrderPay"}) h.put(m, pay);
        h.put("queryOrderState", r -> {
            JsonObject o = order(r, r.s("orderNo"));
            return J.o("orderNo", o.get("orderNo"), "status", J.l(o, "paid", 0) == 1 ? "1" : "0");
        });
        // coupons
        h.put("getCoupons", r -> {
            String hotelId = r.s("hotelId", "0");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : r.db.where("couponTemplates", t -> J.l(t, "hotelId", 0) == 0 || J.same(t.get("hotelId"), hotelId))) {
                if (J.s(t, "code") != null || J.s(t, "birthday") != null) continue; // bound by code only, or given in the birthday month by getBirthdayCoupon
                JsonObject c = scoped(t.deepCopy());
                c.addProperty("receiveStatus", r.user != null && received(r.db, r.uid(), J.s(t, "id")) ? 1 : 0);
                rows.add(c);
            }
            return rows;
        });
        h.put("receiveCoupon", r -> {
            long uid = r.uid();
            JsonObject t = r.db.find("couponTemplates", "id", r.s("id"));
            if (t == null) throw new Fail(1, "优惠券不存在");
            if (received(r.db, uid, J.s(t, "id"))) throw new Fail(1, "已领取");
            return give(r.db, uid, t).get("id");
        });
        h.put("bindCoupon", r -> {
            long uid = r.uid();
            JsonObject t = r.db.find("couponTemplates", "code", r.s("couponCode"));
            if (t == null) throw new Fail(1, "券码无效");
            if (received(r.db, uid, J.s(t, "id"))) throw new Fail(1, "已兑换");
            return J.s(give(r.db, uid, t), "id");
        });
        h.put("getBirthdayCoupon", r -> { // answers the amount given, in fen (the gift dialog shows it in yuan)
            long uid = r.uid();
            JsonObject t = r.db.find("couponTemplates", "birthday", "1");
            if (t == null || received(r.db, uid, J.s(t, "id"))) throw new Fail(1, "生日券已领取");
            JsonObject c = give(r.db, uid, t);
            return J.l(c, "reducedPrice", 0) > 0 ? J.l(c, "reducedPrice", 0) : J.l(c, "discountAmount", 0);
        });
        h.put("getUpgradeGift", r -> { // a gift of reaching the user's level (giftId), once effective: its coupon into the user's coupons
            JsonObject u = r.user();
            JsonObject gift = null;
            for (JsonElement e : LocalServer.seedList("vipLevels")) {
                for (JsonElement g : J.arr(e.getAsJsonObject(), "upgradeGift")) {
                    if (J.same(g.getAsJsonObject().get("id"), r.s("giftId"))) gift = g.getAsJsonObject();
                }
            }
            if (gift == null) throw new Fail(1, "礼包不存在");
            JsonObject mine = null;
            for (JsonElement g : upgradeGifts(r.db, u)) {
                if (J.same(g.getAsJsonObject().get("id"), r.s("giftId"))) mine = g.getAsJsonObject();
            }
            if (mine == null) throw new Fail(1, "该礼包不属于您当前的会员等级");
            synchronized (r.db) {
                if (J.l(mine, "receiveStatus", 0) == 1 || received(r.db, J.l(u, "id", 0), J.s(gift, "id"))) throw new Fail(1, "礼包已领取");
                if (J.l(mine, "effectTime", 0) > System.currentTimeMillis()) throw new Fail(1, "礼包尚未生效");
                JsonObject t = J.obj(gift, "couponResult").deepCopy();
                t.add("id", gift.get("id"));
                give(r.db, J.l(u, "id", 0), t);
            }
            return null;
        });
        h.put("getUserCoupon", r -> {
            String uid = String.valueOf(r.uid());
            long now = System.currentTimeMillis();
            // the list tabs ask for useState 1 (usable), 2 (used) or 3 (expired); stored: 0 unused, 1 used
            int tab = r.i("useState", 0);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : r.db.where("userCoupons", c -> {
                if (!J.same(c.get("userId"), uid)) return false;
                boolean used = J.l(c, "useState", 0) == 1, expired = J.l(c, "endDate", Long.MAX_VALUE) < now;
                switch (tab) {
                    case 1: return !used && !expired;
                    case 2: return used;
                    case 3: return !used && expired;
                    default: return true;
                }
            })) rows.add(scoped(c.deepCopy()));
            return rows;
        });
        // invoices on hotel orders
        Handler invoice = r -> {
            JsonObject o = order(r, r.s("orderNo"));
            JsonObject inv = r.params();
            synchronized (r.db) {
                o.addProperty("invoiceInfo", inv.toString());
                o.addProperty("invoiceId", String.valueOf(r.db.nextId()));
            }
            return J.s(o, "invoiceId");
        };
        h.put("openOrderInvoice", invoice);
        h.put("modifyOrderInvoice", invoice);
        // play (ticket) orders
        h.put("getPlayOrderInputInit", r -> {
            JsonObject g = good(r, r.s("goodId"));
            int n = persons(r);
            long unit = J.l(g, "price", 0);
            List<JsonObject> coupons = r.user == null ? new ArrayList<>() : usable(r.db, r.uid(), unit * n, null);
            return J.o("goodName", g.get("name"), "productName", g.get("productName"), "marketPrice", g.get("marketPrice"), "totalPrice", unit * n,
                    "numInfo", n + J.s(g, "goodUnit"), // 数量: the persons the form sent, in the good's unit (张, 人)
                    "tripDate", r.s("date"), "ticketFlag", g.get("ticketFlag"), "soldNum", g.get("soldNum"), "usableCouponList", coupons,
                    "prices", J.a(J.o("price", unit, "num", n)), "validStartDate", g.get("validStartDate"), "validEndDate", g.get("validEndDate"),
                    "additionalInfos", g.has("additionalInfos") ? g.get("additionalInfos") : new JsonArray(), // the order form reads the extra questions as a list
                    "bookingInformationList", bookingNotes(J.s(g, "productId")), // 预订须知, read as a list
                    "personInfos", travellerSlots(g, n)); // a traveller to pick per person, when the good asks for them
        });
        h.put("placePlayOrder", r -> {
            long uid = r.uid();
            JsonObject g = good(r, r.s("goodId"));
            int n = persons(r);
            if (n <= 0) throw new Fail(680101, "请选择出行人数");
            long total = J.l(g, "price", 0) * n;
            long discount = useCoupon(r.db, uid, r.s("couponId"), total, null);
            JsonObject o = r.db.add("orders", J.o("orderNo", orderNo(r.db, "P"), "userId", uid, "orderType", 6, "queryStatus", 1, "goodId", g.get("id"),
                    "productId", g.get("productId"), "productName", g.get("productName"), "goodName", g.get("name"), "travelDate", Hotels.date(r.s("date"), LocalDate.now(Hotels.CN)).atStartOfDay(ZoneOffset.ofHours(spotZone(J.s(g, "productId")))).toInstant().toEpochMilli(),
                    "adultNum", r.i("adultNum", 0), "oldManNum", r.i("oldmanNum", 0), "childrenNum", r.i("childrenNum", 0), "babyNum", r.i("babyNum", 0), "otherNum", r.i("otherNum", 0),
                    "receivablePrice", total - discount, "discounts", discount, "gatheringPrice", total - discount,
                    "linkman", r.s("linkman"), "contactNumber", r.s("contactNumber"), "email", r.s("email"), "travellers", travellers(r)));
            return J.s(o, "orderNo");
        });
        h.put("getTicketCalendar", r -> calendar(good(r, r.s("goodId"))));
        h.put("getCredential", r -> { // sends the confirmation codes of a paid ticket order again by SMS
            JsonObject o = tourOrder(r, r.s("orderId"));
            if (J.l(o, "queryStatus", 0) != 2) throw new Fail(1, "订单当前无凭证");
            r.db.add("credentialSends", J.o("userId", o.get("userId"), "orderNo", o.get("orderNo"), "mobile", r.user().get("mobile")));
            return J.s(o, "orderNo");
        });
        h.put("getInvoiceMoney", r -> String.valueOf(J.l(tourOrder(r, r.s("tourOrderId")), "receivablePrice", 0)));
        h.put("playOredrDetail", r -> playDetail(order(r, r.s("orderNo"))));
        h.put("getMainOrderDetail", r -> J.o("tourOrderList", J.a(playDetail(order(r, r.s("mainOrderNo"))))));
        // refunds of play orders
        h.put("refundApplication", r -> {
            JsonObject o = tourOrder(r, r.s("orderId"));
            JsonObject g = good(r, J.s(o, "goodId"));
            return J.o("tourOrderId", o.get("id"), "tourOrderNo", o.get("orderNo"), "productName", o.get("productName"), "goodName", o.get("goodName"),
                    "ticketName", o.get("goodName"), "travelDate", o.get("travelDate"), "adultNum", o.get("adultNum"), "oldManNum", o.get("oldManNum"),
                    "childrenNum", o.get("childrenNum"), "babyNum", o.get("babyNum"), "otherNum", o.get("otherNum"), "fullOrderCancel", 0, "minBuyCount", 1, "timeZone", spotZone(J.s(o, "productId")),
                    "beginDate", o.get("travelDate"), "endDate", ((JsonObject) playDetail(o)).get("deadline"), // valid as the order's detail says it
                    "productUnit", g.get("productUnit"), "productUnitName", g.get("goodUnit")); // the good's unit (1: counted per person, as adults, seniors, children, babies)
        });
        h.put("refundCompute", r -> {
            JsonObject o = tourOrder(r, r.s("tourOrderId"));
            long amount = refundable(o, r);
            return J.o("refundAmount", amount, "refundServiceCharge", 0, "refundOrigin", 1,
                    "detailList", J.a(J.o("name", J.s(o, "goodName"), "value", amount, "disType", "", "disValue", 0)));
        });
        h.put("refund", r -> {
            JsonObject o = tourOrder(r, r.s("tourOrderId"));
            JsonObject g = good(r, J.s(o, "goodId"));
            if (J.l(o, "paid", 0) != 1 || J.l(o, "queryStatus", 0) != 2) throw new Fail(1, "订单当前不可退款");
            long amount = refundable(o, r);
            if (r.l("refundAmount", amount) > amount) throw new Fail(680025, "退款金额大于实付金额");
            int n = r.i("adultNum", 0) + r.i("oldManNum", 0) + r.i("childrenNum", 0) + r.i("babyNum", 0) + r.i("otherNum", 0);
            JsonObject ref = r.db.add("refunds", J.o("userId", o.get("userId"), "tourOrderId", o.get("id"), "orderNo", o.get("orderNo"), "productName", o.get("productName"),
                    "goodName", o.get("goodName"), "ticketName", o.get("goodName"), "num", n, "refundCount", n, "refundMoney", amount, "refundDate", System.currentTimeMillis(),
                    "travelDate", o.get("travelDate"), "status", 1, "reasonValue", r.s("reasonType"), "reasonContent", r.s("reasonContent"), "timeZone", spotZone(J.s(o, "productId")),
                    "changeDetail", J.a(J.o("name", J.s(o, "goodName"), "value", amount, "disType", "", "disValue", 0)), // the good refunded, as refundCompute listed it
                    "productUnit", g.get("productUnit"), "productUnitName", g.get("goodUnit"))); // the good's unit, as the refund form said
            synchronized (r.db) {
                for (String k : new String[]{"adultNum", "oldManNum", "childrenNum", "babyNum", "otherNum"}) o.addProperty(k, Math.max(0, J.l(o, k, 0) - r.i(k, 0)));
                o.addProperty("receivablePrice", J.l(o, "receivablePrice", 0) - amount);
                o.addProperty("refundedAmount", J.l(o, "refundedAmount", 0) + amount);
                if (persons(o) == 0) {
                    o.addProperty("queryStatus", 3);
                    o.addProperty("status", 4);
                }
            }
            return J.s(ref, "id");
        });
        // gifts (souvenirs)
        h.put("getGiftDetail", r -> {
            JsonObject g = r.db.find("gifts", "id", r.s("id", ""));
            if (g == null) g = gift(r, r.s("productId"));
            JsonObject o = g.deepCopy();
            o.add("productCode", g.get("productId")); // the page's 编号
            // the gift page reads the carousel as JSON text of pictures ({url, width, height}); the order form reads it as one picture URL
            o.addProperty("carousel", J.a(J.o("url", g.get("carousel"), "width", 96, "height", 64)).toString());
            o.addProperty("storeFlag", r.user != null && Social.collected(r.db, r.uid(), 12, J.s(g, "productId")) ? 1 : 0); // collected on the gift page (type 12)
            return o;
        });
        // the poster's QR code of a gift page ("scene" pid=<product>cid=<category>): JSON text of [{url}], a picture of this server
        h.put("getPosterQR", r -> J.a(J.o("url", r.headers.get("base") + "img/qr-" + r.s("scene", "").replaceAll("[^0-9a-z=]", "") + ".png")).toString());
        h.put("getPreCreateGiftOrder", r -> {
            JsonObject g = gift(r, r.s("productId"));
            long num = r.l("num", 1);
            return J.o("productName", g.get("productName"), "carousel", g.get("carousel"), "price", g.get("price"), "num", num, "totalPrice", J.l(g, "price", 0) * num);
        });
        h.put("createGiftOrder", r -> {
            long uid = r.uid();
            JsonObject g = gift(r, r.s("productId"));
            long num = r.l("num", 1);
            if (num > J.l(g, "inventory", 0)) throw new Fail(600207, "库存不足");
            JsonObject addr = r.has("shippingAddressId") ? r.db.find("addresses", "id", r.s("shippingAddressId")) : null;
            JsonObject o = r.db.add("orders", J.o("orderNo", orderNo(r.db, "G"), "userId", uid, "orderType", 21, "queryStatus", 1, "productId", g.get("productId"),
                    "productName", g.get("productName"), "num", num, "receivablePrice", J.l(g, "price", 0) * num, "deliveryType", r.s("deliveryType"),
                    "consignee", addr == null ? null : addr.get("name"), "consigneeMobile", addr == null ? null : addr.get("mobile"), "consigneeAddress", addr == null ? null : addr.get("address"),
                    "mainCategoryId", g.get("mainCategoryId"), "subCategoryName", g.get("subCategoryName")));
            synchronized (r.db) {
                g.addProperty("inventory", J.l(g, "inventory", 0) - num);
            }
            return J.s(o, "orderNo");
        });
        h.put("getSouvenirOrderDetail", r -> souvenir(order(r, r.s("orderNo"))));
        h.put("refundSouvenirList", r -> { // a paid gift order cancelled before it was sent is refunded whole
            JsonObject o = r.db.find("orders", "id", r.s("orderId"));
            if (o == null || !J.same(o.get("userId"), String.valueOf(r.uid()))) throw new Fail(1, "订单不存在");
            if (J.l(o, "refundAmount", 0) <= 0) return new JsonArray();
            return J.a(J.o("createTime", o.get("cancelTime"), "num", o.get("num"), "productName", o.get("productName"), "refundAmount", J.l(o, "refundAmount", 0), "status", 1));
        });
        h.put("getSubOrder", r -> souvenir(order(r, r.s("mainOrderNo"))));
        h.put("getSouvenirList", r -> { // the gifts the search words name, as the lists read them (PlaySouvenirBean)
            String kw = r.s("keyword", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : r.db.where("gifts", g -> J.l(g, "status", 1) == 1)) {
                String text = J.s(g, "productName") + " " + J.s(g, "subtitle") + " " + J.s(g, "subCategoryName") + " " + J.s(g, "mainCategoryName");
                if (!kw.isEmpty() && java.util.Arrays.stream(kw.trim().split("\\s+")).noneMatch(text::contains)) continue;
                rows.add(J.o("id", g.get("id"), "name", g.get("productName"), "startingPrice", g.get("price"), "cover", g.get("carousel"), "images", J.a(g.get("carousel")),
                        "sellNum", g.get("soldOrderQuantity"), "status", g.get("status"), "mainCategoryId", g.get("mainCategoryId"), "mainCategoryName", g.get("mainCategoryName"),
                        "subCategoryName", g.get("subCategoryName")));
            }
            return r.page(rows);
        });
        h.put("sendCoucher", r -> {
            JsonObject mail = r.db.add("voucherMails", J.o("userId", r.uid(), "request", r.body));
            return J.s(mail, "id");
        });
        // ---------------------------------------------------------------- paid member cards (orderType 1)
        h.put("getVipLevelRightsNew", r -> { // the level table; the user's own level with its gifts as the user holds them, each level's brands named from the store
            JsonArray levels = new JsonArray();
            for (JsonElement e : LocalServer.seedList("vipLevels")) {
                JsonObject v = e.getAsJsonObject().deepCopy();
                boolean mine = r.user != null && J.same(v.get("level"), J.s(r.user, "level"));
                v.add("upgradeGift", mine ? upgradeGifts(r.db, r.user) : new JsonArray());
                JsonArray brands = new JsonArray();
                for (JsonElement b : J.arr(v, "brandList")) {
                    JsonObject brand = r.db.find("brands", "brandCode", J.s(b.getAsJsonObject(), "brandCode"));
                    if (brand != null) brands.add(J.o("name", brand.get("name"), "icon", brand.get("logo"), "rights", b.getAsJsonObject().get("rights")));
                }
                v.add("brandList", brands);
                levels.add(v);
            }
            return new Res(levels).attach(J.o("price", "", "desc", "", "lifePrivilege", LocalServer.seedList("lifePrivileges")));
        });
        h.put("getNoPayMemberData", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : mine(r.db, String.valueOf(r.uid()))) {
                if (J.l(o, "orderType", 0) != 1 || J.l(o, "queryStatus", 0) != 1) continue;
                if (r.has("buyMemberLevel") && !J.same(o.get("buyLevel"), r.s("buyMemberLevel"))) continue;
                rows.add(J.pick(o, "id", "userId", "orderNo", "goodsId", "goodsType", "goodsName", "discountPrice", "receivablePrice", "gatheringPrice", "createTime", "status"));
            }
            return rows;
        });
        h.put("getPlaceOrderData", r -> {
            long uid = r.uid();
            JsonObject goods = null, card = null;
            for (JsonElement e : LocalServer.seedList("vipLevels")) {
                for (JsonElement g : J.arr(e.getAsJsonObject(), "goodsList")) {
                    if (J.same(g.getAsJsonObject().get("id"), r.s("goodsId"))) {
                        goods = g.getAsJsonObject();
                        card = e.getAsJsonObject();
                    }
                }
            }
            if (goods == null) throw new Fail(1, "商品不存在");
            if (!J.same(goods.get("discountPrice"), r.s("price"))) throw new Fail(1, "商品价格已变化，请刷新");
            if (Account.rung(J.l(r.user, "level", 6)) >= Account.rung(J.l(card, "level", 0))) throw new Fail(1, "您已是该等级会员");
            long price = J.l(goods, "discountPrice", 0);
            JsonObject o = r.db.add("orders", J.o("orderNo", orderNo(r.db, "M"), "userId", uid, "orderType", 1, "queryStatus", 1, "status", 1,
                    "goodsId", goods.get("id"), "goodsType", 1, "goodsName", goods.get("goodsName"), "buyLevel", card.get("level"),
                    "levelName", card.get("levelName"), "discountPrice", price, "receivablePrice", price, "gatheringPrice", price));
            return J.o("orderNo", o.get("orderNo"), "status", 1, "createTime", o.get("createTime"));
        });
    }

    private static JsonObject tourOrder(Req r, String id) throws Fail {
        JsonObject o = id == null ? null : r.db.find("orders", "id", id);
        if (o == null || !J.same(o.get("userId"), String.valueOf(r.uid())) || J.l(o, "orderType", 0) != 6) throw new Fail(1, "订单不存在");
        return o;
    }

    private static long persons(JsonObject o) {
        return J.l(o, "adultNum", 0) + J.l(o, "oldManNum", 0) + J.l(o, "childrenNum", 0) + J.l(o, "babyNum", 0) + J.l(o, "otherNum", 0);
    }

    /** What the given persons paid: the amount paid shared equally over the persons still on the order. */
    private static long refundable(JsonObject o, Req r) {
        long left = persons(o);
        int n = r.i("adultNum", 0) + r.i("oldManNum", 0) + r.i("childrenNum", 0) + r.i("babyNum", 0) + r.i("otherNum", 0);
        return left == 0 ? 0 : J.l(o, "receivablePrice", 0) * Math.min(n, left) / left;
    }

    private static JsonObject gift(Req r, String productId) throws Fail {
        JsonObject g = productId == null ? null : r.db.find("gifts", "productId", productId);
        if (g == null) throw new Fail(1, "商品不存在");
        return g;
    }

    // ---------------------------------------------------------------- hotel orders

    static JsonObject quote(Req r) throws Fail {
        JsonObject ho = Hotels.hotel(r, r.s("hotelId"));
        JsonObject lay = Hotels.layout(ho, r.s("layoutId"));
        JsonObject pc = Hotels.priceCode(lay, r.s("priceCodeId"));
        String[] d = Hotels.dates(r);
        int rooms = r.i("roomCount", 1), free = Hotels.free(r.db, ho, lay, d[0], d[1]);
        long total = J.l(pc, "price", 0) * Hotels.nights(d[0], d[1]) * rooms;
        JsonArray hours = r.i("hourFlag", 0) == 1 ? startTimes(lay, d[0]) : null;
        if (hours != null && hours.size() == 0) throw new Fail(1, "当天已无可入住的钟点房时段，请选择其他日期"); // the form offers its first start time
        JsonArray prices = new JsonArray();
        for (JsonElement e : Hotels.nightly(pc, d[0], d[1])) {
            JsonObject p = e.getAsJsonObject();
            p.add("priceCodeId", pc.get("priceCodeId"));
            p.addProperty("payType", 1);
            if (hours != null) {
                p.add("checkTime", lay.get("checkTime"));
                p.add("checkHour", lay.get("checkHour"));
                p.add("checkinHours", hours);
            }
            prices.add(p);
        }
        JsonArray policies = new JsonArray();
        for (JsonElement p : J.arr(ho, "policies")) policies.add(J.pick(p.getAsJsonObject(), "type", "desc", "hotelId"));
        List<JsonObject> usable = new ArrayList<>(), unusable = new ArrayList<>();
        if (r.user != null) {
            usable = usable(r.db, r.uid(), total, r.s("hotelId"));
            String uid = J.s(r.user, "id");
            for (JsonObject c : r.db.where("userCoupons", c -> J.same(c.get("userId"), uid) && J.l(c, "useState", 0) == 0)) {
                if (!usable.contains(c)) unusable.add(why(r.db, c.deepCopy(), total, r.s("hotelId")));
            }
        }
        JsonObject city = r.db.find("cities", "id", J.s(ho, "city"));
        JsonArray vas = vasPrices(ho, r.s("vas"));
        JsonArray romantic = new JsonArray(), increment = new JsonArray(); // the hotel's extras: 浪漫布置 (type 1) and 加购 (type 2), as the form's lists read them, empty where it has none (the form works its price out again, with the points, only when vasMap is answered)
        for (JsonElement e : J.arr(ho, "vas")) {
            JsonObject v = e.getAsJsonObject();
            (J.l(v, "type", 2) == 1 ? romantic : increment).add(J.pick(v, "id", "name", "title", "description", "thumbnailUrl", "detailUrl", "sellPriceRmb", "originalPriceRmb", "amountLimitType", "amountLimit"));
        }
        return J.o("hotelId", ho.get("id"), "hotelName", ho.get("name"), "layoutId", lay.get("layoutId"), "layoutName", lay.get("name"), "hotelPriceName", pc.get("name"),
                "breakfastName", pc.get("breakfastName"), "breakfastType", pc.get("breakfastType"), "canBook", free >= rooms ? 1 : 0, "stock", free, "totalAmount", total,
                "priceList", prices, "discountTypeVO", J.o("desc", pc.get("name"), "price", total), "hotelPolicyList", policies, "peopleNum", lay.get("peopleNum"), "mobile", r.user == null ? null : J.s(r.user, "countryCode") + "-" + J.s(r.user, "mobile"), // "code-number", as the form splits it
                "usableCouponList", usable, "unusableCouponList", unusable, "walletAmount", r.user == null ? 0 : J.l(r.user, "walletAmount", 0),
                "cityId", ho.get("city"), "cityName", city == null ? null : city.get("cityName"), "country", ho.get("country"), "isHourRoom", r.i("hourFlag", 0) == 1,
                "firstOrder", 0, "needPersonal", 0, "groupEmp", J.l(r.user, "isEmpl", 0) == 1,
                "supportIntegral", r.user == null ? 0 : 1, "memberScore", r.user == null ? null : memberScore(r.user, total),
                "vasMap", J.o("1", romantic, "2", increment), "vasPriceList", vas, "vasTotalPrice", vasTotal(vas),
                "memberCards", r.user == null ? null : memberCards(r.user, total));
    }

    /** The seed's points rule: scoreRatio points make one yuan, usable from scoreLimit points on. */
    private static JsonObject scoreRule() {
        return LocalServer.seedObject("scoreRule");
    }

    /** The user's points as the order form reads them: at most what the user holds, in whole yuan, and no more than the price. */
    private static JsonObject memberScore(JsonObject u, long price) {
        JsonObject rule = scoreRule();
        long ratio = Math.max(1, J.l(rule, "scoreRatio", 100)), score = J.l(u, "score", 0);
        long max = Math.min(score / ratio, price / 100) * ratio;
        return J.o("score", score, "maxUsable", max, "scoreLimit", J.l(rule, "scoreLimit", 0), "scoreRatio", ratio, "scoreRule", J.s(rule, "scoreRule"));
    }

    /**
     * The extras chosen on the form (vas: [{vasId, num}]) priced from the hotel's list ("vas"), one row each
     * as the form's price rows and the order's detail read them (prices in cents).
     */
    private static JsonArray vasPrices(JsonObject ho, String chosen) throws Fail {
        JsonArray out = new JsonArray();
        if (chosen == null || chosen.isEmpty()) return out;
        for (JsonElement e : com.google.gson.JsonParser.parseString(chosen).getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            long num = J.l(c, "num", 0);
            JsonObject v = null;
            for (JsonElement x : J.arr(ho, "vas")) if (J.same(x.getAsJsonObject().get("id"), J.s(c, "vasId"))) v = x.getAsJsonObject();
            if (v == null) throw new Fail(600213, "增值服务已下架");
            if (num <= 0) continue;
            long price = J.l(v, "sellPriceRmb", 0);
            out.add(J.o("vasId", v.get("id"), "vasName", v.get("name"), "title", v.get("title"), "description", v.get("description"), "thumbnailUrl", v.get("thumbnailUrl"),
                    "detailUrl", v.get("detailUrl"), "num", num, "productType", J.l(v, "type", 2), "sellPrice", price, "sellPriceRmb", price, "originalPrice", v.get("originalPriceRmb"),
                    "originalPriceRmb", v.get("originalPriceRmb"), "gatheringPrice", price, "gatheringPriceRmb", price, "receivablePrice", price * num,
                    "receivablePriceRmb", price * num, "totalGatheringPrice", price * num));
        }
        return out;
    }

    private static long vasTotal(JsonArray vas) {
        long sum = 0;
        for (JsonElement e : vas) sum += J.l(e.getAsJsonObject(), "totalGatheringPrice", 0);
        return sum;
    }

    /**
     * The paid member cards of the levels above the user's (the seed's vipLevels[].goodsList), each with the
     * room price's difference at its level (levelPriceVariance, which the card takes off this stay: goodsDiscount).
     */
    private static List<JsonObject> memberCards(JsonObject u, long price) {
        List<JsonObject> cards = new ArrayList<>();
        JsonObject mine = Account.vipLevel(J.l(u, "level", 6));
        long myDiscount = J.l(mine, "discount", 10000);
        for (JsonElement e : LocalServer.seedList("vipLevels")) {
            JsonObject v = e.getAsJsonObject();
            if (Account.rung(J.l(v, "level", 0)) <= Account.rung(J.l(u, "level", 6))) continue;
            long variance = price * Math.max(0, myDiscount - J.l(v, "discount", 10000)) / 10000;
            StringBuilder rights = new StringBuilder();
            for (JsonElement x : J.arr(v, "rightsList")) rights.append(rights.length() == 0 ? "" : "&").append(J.s(x.getAsJsonObject(), "rightsName"));
            for (JsonElement g : J.arr(v, "goodsList")) {
                JsonObject goods = g.getAsJsonObject();
                cards.add(J.o("goodsId", goods.get("id"), "level", v.get("level"), "levelName", v.get("levelName"), "goodsName", goods.get("goodsName"),
                        "goodsPrice", goods.get("discountPrice"), "levelPriceVariance", variance, "goodsDiscount", variance,
                        "goodsTitle", "升级" + J.s(v, "levelName") + "会员 本单立省" + variance / 100 + "元", "goodsDesc", goods.get("desc"), "goodsDetailDesc", rights.toString(),
                        "discountDesc", J.s(v, "levelName") + "会员优惠"));
            }
        }
        return cards;
    }

    /** The card of memberCards that the form chose (goodsId), or null; refused when it is not offered to the user. */
    private static JsonObject chosenCard(Req r, JsonObject u, long price) throws Fail {
        if (r.l("goodsId", 0) <= 0) return null;
        for (JsonObject c : memberCards(u, price)) if (J.same(c.get("goodsId"), r.s("goodsId"))) return c;
        throw new Fail(1, "该会员卡不可购买");
    }

    /**
     * An hour room's start times on the day ("HH:mm", a start each hour of its window "HH:mm-HH:mm") from which
     * its checkHour hours still fit in the window; none that have passed in China's zone.
     */
    private static JsonArray startTimes(JsonObject lay, String day) {
        JsonArray a = new JsonArray();
        String window = J.s(lay, "checkTime");
        if (window == null) return a;
        String[] w = window.split("-");
        int from = LocalTime.parse(w[0]).toSecondOfDay(), to = LocalTime.parse(w[1]).toSecondOfDay();
        LocalDateTime now = LocalDateTime.now(Hotels.CN);
        for (int s = from; s + J.l(lay, "checkHour", 0) * 3600 <= to; s += 3600) {
            LocalTime t = LocalTime.ofSecondOfDay(s);
            if (LocalDate.parse(day).atTime(t).isAfter(now)) a.add(t.toString());
        }
        return a;
    }

    private static JsonObject createHotelOrder(Req r, boolean staff) throws Fail {
        JsonObject u = r.user();
        if (staff && J.l(u, "isEmpl", 0) != 1) throw new Fail(601101, "仅限员工预订");
        JsonObject ho = Hotels.hotel(r, r.s("hotelId"));
        JsonObject lay = Hotels.layout(ho, r.s("layoutId"));
        JsonObject pc = Hotels.priceCode(lay, r.s("priceCodeId"));
        String[] d = Hotels.dates(r);
        int rooms = r.i("roomNum", 1), nights = Hotels.nights(d[0], d[1]);
        synchronized (r.db) {
            if (Hotels.free(r.db, ho, lay, d[0], d[1]) < rooms) throw new Fail(600207, "房量不足");
            long total = J.l(pc, "price", 0) * nights * rooms;
            JsonArray vas = vasPrices(ho, r.s("vas"));
            JsonObject card = staff ? null : chosenCard(r, u, total);
            JsonObject rule = scoreRule();
            long ratio = Math.max(1, J.l(rule, "scoreRatio", 100)), score = J.l(u, "score", 0);
            long useScore = staff ? 0 : Math.max(0, r.l("useScore", 0));
            if (useScore > 0 && (useScore > score || score < J.l(rule, "scoreLimit", 0))) throw new Fail(1, "积分不足");
            long discount = useCoupon(r.db, J.l(u, "id", 0), r.s("couponDetailId"), total, r.s("hotelId"));
            // the points (useScore) come off the room's price after the coupon, at the rule's ratio, in whole yuan
            long scoreOff = Math.min(useScore / ratio, (total - discount) / 100) * 100;
            useScore = scoreOff / 100 * ratio;
            // the extras and the card (less what it takes off this stay) are added to what is left
            long cardPrice = card == null ? 0 : J.l(card, "goodsPrice", 0), cardOff = card == null ? 0 : J.l(card, "goodsDiscount", 0);
            long payable = Math.max(0, total - discount - scoreOff) + vasTotal(vas) + Math.max(0, cardPrice - cardOff);
            long wallet = Math.min(Math.max(0, r.l("useWalletAmount", 0)), Math.min(J.l(u, "walletAmount", 0), payable));
            long due = payable - wallet;
            JsonArray priceInfo = new JsonArray(); // a row a night (the detail counts the nights by its rows), each at a room's price (it shows "x" rooms beside it)
            for (LocalDate n = LocalDate.parse(d[0]); n.isBefore(LocalDate.parse(d[1])); n = n.plusDays(1)) {
                priceInfo.add(J.o("date", n.toString(), "price", J.l(pc, "price", 0), "originPrice", J.l(pc, "price", 0), "originReceivablePrice", String.valueOf(total)));
            }
            JsonObject o = r.db.add("orders", J.o("orderNo", orderNo(r.db, "H"), "userId", u.get("id"), "orderType", 3, "queryStatus", staff || due == 0 ? 2 : 1,
                    "status", staff || due == 0 ? 2 : 1, "paid", staff || due == 0 ? 1 : 0, "type", r.has("checkinHour") ? 8 : 1, // the form sends a start time for an hour room alone
                    "hotelId", ho.get("id"), "hotelName", ho.get("name"), "layoutId", lay.get("layoutId"), "layoutName", lay.get("name"),
                    "priceCodeId", pc.get("priceCodeId"), "priceCodeName", pc.get("name"), "hotelPriceName", pc.get("name"), "breakfastName", pc.get("breakfastName"),
                    "breakfastType", pc.get("breakfastType"), "checkIn", Hotels.millis(d[0]), "checkOut", Hotels.millis(d[1]), "nightNum", nights, "roomNum", rooms,
                    "receivablePrice", total + vasTotal(vas) + cardPrice, "gatheringPrice", due, "totalGatheringPrice", due, "discounts", discount + scoreOff + cardOff + wallet,
                    "couponDetailId", r.s("couponDetailId"), "couponDiscount", discount, "goodsDiscount", cardOff, "useWalletAmount", wallet, "useScore", useScore, "scoreAmount", scoreOff, "hotelVasOrderResults", vas.size() == 0 ? null : vas,
                    "goodsId", card == null ? null : card.get("goodsId"), "goodsName", card == null ? null : card.get("goodsName"), "goodsPrice", card == null ? null : cardPrice,
                    "buyLevel", card == null ? null : card.get("level"), "levelName", card == null ? null : card.get("levelName"),
                    "contacter", r.s("checkInPerson"), "contactNumber", r.s("contactNumber"), "customerInfo", customers(r.s("checkInPersonList")), "remark", r.s("remark"),
                    "tripType", r.i("tripType", 0), "channelId", r.l("channelId", 0), "checkTime", r.s("checkinHour"), "checkHour", r.has("checkinHour") ? lay.get("checkHour") : null, "priceInfo", priceInfo.toString(),
                    "commentStatus", 0, "payType", staff ? 3 : 1));
            if (useScore > 0) score(r.db, u, -useScore, "酒店订单积分抵扣", o);
            if (wallet > 0) wallet(r.db, u, -wallet, "酒店订单余额抵扣", o);
            return J.o("orderNo", o.get("orderNo"), "totalPrice", String.valueOf(due), "createTime", String.valueOf(J.l(o, "createTime", 0)));
        }
    }

    /**
     * The guests as the order detail reads them ([{room, name}]), from the form's list
     * ([{room, peopleList: [{travellerId, name}]}]); anything else is kept as sent.
     */
    static String customers(String checkInPersonList) {
        if (checkInPersonList == null) return null;
        try {
            JsonArray out = new JsonArray();
            for (JsonElement room : com.google.gson.JsonParser.parseString(checkInPersonList).getAsJsonArray()) {
                JsonObject ro = room.getAsJsonObject();
                for (JsonElement p : J.arr(ro, "peopleList")) out.add(J.o("room", J.s(ro, "room"), "name", J.s(p.getAsJsonObject(), "name")));
            }
            return out.toString();
        } catch (RuntimeException e) {
            return checkInPersonList;
        }
    }

    static String orderNo(Store db, String prefix) {
        return prefix + LocalDate.now(Hotels.CN).toString().replace("-", "") + db.nextId();
    }

    /** The caller's order by number (expired unpaid orders are cancelled first). */
    static JsonObject order(Req r, String orderNo) throws Fail {
        String uid = String.valueOf(r.uid());
        JsonObject o = orderNo == null ? null : r.db.find("orders", "orderNo", orderNo);
        if (o == null || !J.same(o.get("userId"), uid)) throw new Fail(1, "订单不存在");
        expire(r.db, o);
        return o;
    }

    static List<JsonObject> mine(Store db, String uid) {
        List<JsonObject> list = db.where("orders", o -> J.same(o.get("userId"), uid));
        for (JsonObject o : list) expire(db, o);
        return list;
    }

    private static void expire(Store db, JsonObject o) {
        if (J.l(o, "queryStatus", 0) == 1 && J.l(o, "createTime", 0) + PAY_WINDOW < System.currentTimeMillis()) cancel(db, o, "超时未支付");
    }

    static void cancel(Store db, JsonObject o, String reason) {
        synchronized (db) {
            boolean paid = J.l(o, "paid", 0) == 1;
            o.addProperty("queryStatus", 3);
            o.addProperty("status", 4);
            o.addProperty("cancelReason", reason);
            o.addProperty("cancelTime", System.currentTimeMillis());
            if (paid) o.addProperty("refundAmount", String.valueOf(J.l(o, due(o), 0)));
            JsonObject u = db.find("users", "id", J.s(o, "userId"));
            if (u != null && J.l(o, "useWalletAmount", 0) > 0) { // the part paid from the wallet goes back to it
                wallet(db, u, J.l(o, "useWalletAmount", 0), "订单取消退回余额", o);
                o.addProperty("useWalletAmount", 0);
            }
            if (u != null && J.l(o, "useScore", 0) > 0) { // and the points it used to the user's points
                score(db, u, J.l(o, "useScore", 0), "订单取消退回积分", o);
                o.addProperty("useScore", 0);
            }
            String coupon = J.s(o, "couponDetailId");
            if (coupon != null) {
                JsonObject c = db.find("userCoupons", "id", coupon);
                if (c != null) c.addProperty("useState", 0);
            }
        }
    }

    /** Changes the user's points by n and writes the record 我的积分 lists (getIntegralCore). */
    private static void score(Store db, JsonObject u, long n, String comment, JsonObject o) {
        synchronized (db) {
            u.addProperty("score", J.l(u, "score", 0) + n);
        }
        db.add("scoreRecords", J.o("userId", u.get("id"), "incScore", n, "comment", comment, "type", n < 0 ? 2 : 1, "orderNo", o.get("orderNo")));
    }

    /** Changes the user's wallet by n cents and writes the record 钱包 lists (getWalletInfo): changeType 1 in, 2 out. */
    private static void wallet(Store db, JsonObject u, long n, String desc, JsonObject o) {
        synchronized (db) {
            u.addProperty("walletAmount", J.l(u, "walletAmount", 0) + n);
        }
        db.add("walletRecords", J.o("userId", u.get("id"), "changeType", n < 0 ? 2 : 1, "changeValue", n, "behaviorType", n < 0 ? 2 : 3, "behaviorDesc", desc,
                "orderNo", o.get("orderNo"), "orderType", o.get("orderType"), "goodsName", o.get("hotelName")));
    }

    /** The name of what is paid: a hotel order's receivablePrice is the price before discounts (as the app reads it), its gatheringPrice the amount due. */
    private static String due(JsonObject o) {
        return J.l(o, "orderType", 0) == 3 ? "gatheringPrice" : "receivablePrice";
    }

    static boolean markPaid(Store db, String orderNo) {
        JsonObject o = db.find("orders", "orderNo", orderNo);
        if (o == null) return false;
        synchronized (db) {
            if (J.l(o, "queryStatus", 0) != 1) return false;
            o.addProperty("paid", 1);
            o.addProperty("queryStatus", 2);
            o.addProperty("status", 2);
            o.addProperty("payTime", System.currentTimeMillis());
            for (JsonObject p : db.where("payments", p -> J.same(p.get("orderNo"), orderNo))) p.addProperty("state", "paid");
        }
        String uid = J.s(o, "userId");
        JsonObject buyer = db.find("users", "id", uid);
        if (J.l(o, "orderType", 0) == 1 || (o.has("buyLevel") && buyer != null && Account.rung(J.l(o, "buyLevel", 0)) > Account.rung(J.l(buyer, "level", 6)))) {
            // a paid member card, alone or bought with a stay, raises the buyer to its level
            JsonObject u = buyer;
            if (u != null) {
                synchronized (db) {
                    u.add("level", o.get("buyLevel"));
                    u.add("levelName", o.get("levelName"));
                    u.addProperty("levelTime", System.currentTimeMillis());
                    u.addProperty("reminderType", 1); // the app shows the level dialog once, then says so (reminderLevelRead)
                }
            }
        }
        // the click action as the message centre parses it (JSON): a hotel order opens its detail (12), a ticket order its detail (23),
        // a member card the member centre (11), a gift order the order list (13); orderType labels the row 酒店 (1), 会员 (2) or 玩乐 (3)
        long type = J.l(o, "orderType", 0);
        JsonObject action = J.o("clickAction", type == 3 ? 12 : type == 6 ? 23 : type == 1 ? 11 : 13, "orderNo", orderNo, "orderType", type == 3 ? "1" : type == 1 ? "2" : "3");
        db.add("messages", J.o("userId", Long.parseLong(uid), "category", "order", "msgTitle", "支付成功",
                "msgBody", "订单" + orderNo + "已支付", "clickAction", action.toString(), "readed", 2, "publishTimeStr", LocalDate.now(Hotels.CN).toString()));
        return true;
    }

    private static JsonObject listRow(JsonObject o) {
        int type = (int) J.l(o, "orderType", 0);
        JsonObject row = J.o("orderType", type, "queryStatus", o.get("queryStatus"));
        long now = System.currentTimeMillis();
        if (type == 3) {
            JsonObject b = J.pick(o, "orderNo", "hotelId", "hotelName", "layoutName", "checkIn", "checkOut", "nightNum", "roomNum", "receivablePrice",
                    "gatheringPrice", "discounts", "createTime", "breakfastName", "commentStatus", "type", "checkTime", "checkHour"); // an hour room's start and hours
            b.addProperty("serverTime", now);
            b.addProperty("requestTime", now);
            row.add("hotelOrder", b);
        } else if (type == 6) {
            row.add("tourOrder", tour(o));
        } else if (type == 21) { // the app lists a gift as a souvenir order (7)
            row.addProperty("orderType", 7);
            row.add("souvenirOrder", souvenir(o));
        }
        return row;
    }

    /**
     * A gift order as the souvenir row and detail read it; the status codes the app knows: 1010 unpaid,
     * 7010 paid and not yet sent, 8010 sent, 5024 finished (5025 invoiced), 6014 cancelled (6015 refunded).
     */
    private static JsonObject souvenir(JsonObject o) {
        int qs = (int) J.l(o, "queryStatus", 0);
        boolean invoiced = !LocalServer.store().where("playInvoices", i -> J.same(i.get("souvenirOrderId"), J.s(o, "id"))).isEmpty();
        int code = qs == 1 ? 1010 : qs == 2 ? (o.has("expressNumber") ? 8010 : 7010) : qs == 5 ? (invoiced ? 5025 : 5024) : J.l(o, "refundAmount", 0) > 0 ? 6015 : 6014;
        JsonObject b = J.pick(o, "id", "orderNo", "productId", "productName", "num", "createTime", "deliveryType", "mainCategoryId", "subCategoryName");
        b.add("mainOrderId", o.get("id"));
        b.add("mainOrderNo", o.get("orderNo"));
        b.add("gatheringPrice", o.get("receivablePrice"));
        b.addProperty("price", J.l(o, "receivablePrice", 0) / Math.max(1, J.l(o, "num", 1)));
        b.addProperty("payStatus", J.l(o, "paid", 0));
        b.addProperty("tourOrderStatusCode", code);
        b.addProperty("serverTime", System.currentTimeMillis());
        b.addProperty("requestTime", System.currentTimeMillis());
        b.add("souvenirOrderAddressResult", J.pick(o, "consignee", "consigneeMobile", "consigneeAddress", "expressName", "expressNumber"));
        return b;
    }

    private static JsonObject tour(JsonObject o) {
        int qs = (int) J.l(o, "queryStatus", 0);
        // the app's statuses: 101 unpaid, 401 waiting for the trip (4011 refundable, 4013 refund asked), 501 finished
        // (5011 invoice to open, 5013 invoiced), 601 cancelled (6011, 6012 after a refund)
        boolean refunded = J.l(o, "refundedAmount", 0) > 0;
        boolean invoiced = !LocalServer.store().where("playInvoices", i -> J.same(i.get("tourOrderId"), J.s(o, "id"))).isEmpty();
        int status = qs == 1 ? 101 : qs == 2 ? 401 : qs == 5 ? 501 : 601;
        int code = qs == 1 ? 1010 : qs == 2 ? (refunded ? 4013 : 4011) : qs == 5 ? (invoiced ? 5013 : 5011) : (refunded ? 6012 : 6011);
        String title = qs == 1 ? "待付款" : qs == 2 ? "待出行" : qs == 5 ? "已完成" : "已取消";
        JsonObject b = J.pick(o, "id", "orderNo", "productId", "productName", "travelDate", "createTime", "gatheringPrice");
        b.add("mainOrderNo", o.get("orderNo")); // one ticket order per main order here; the app pays by the main order number
        b.addProperty("orderStatus", status);
        b.addProperty("tourOrderStatusCode", code);
        b.addProperty("tourOrderStatusTitle", title);
        b.addProperty("payDeadLine", J.l(o, "createTime", 0) + PAY_WINDOW);
        b.addProperty("originCityTimeZone", spotZone(J.s(o, "productId"))); // the travel date is a day in the spot's city
        b.addProperty("serverTime", System.currentTimeMillis());
        b.addProperty("requestTime", System.currentTimeMillis());
        int n = (int) (J.l(o, "adultNum", 0) + J.l(o, "oldManNum", 0) + J.l(o, "childrenNum", 0) + J.l(o, "babyNum", 0) + J.l(o, "otherNum", 0));
        b.addProperty("numDesc", n + "人");
        return b;
    }

    /** The hours east of UTC of a play product's city, 8 where the store has none: its ticket days are midnights there. */
    static int spotZone(String productId) {
        JsonObject prod = LocalServer.store().find("playProducts", "id", productId);
        return (int) J.l(prod == null ? null : LocalServer.store().find("cities", "id", J.s(prod, "cityId")), "timeZone", 8);
    }

    /** 预订须知: the notes of a play product's page (its 费用说明 part), each titled as that page titles it. */
    private static JsonArray bookingNotes(String productId) {
        JsonObject info = J.obj(LocalServer.store().find("playProducts", "id", productId), "productInfo");
        String[] notes = {"feeInclude", "费用包含", "feeUnclude", "费用不含", "specialDescription", "特别说明", "instructions", "使用方法", "changeTerms", "退改规则", "warmPrompt", "温馨提示"};
        JsonArray list = new JsonArray();
        for (int i = 0; i < notes.length; i += 2) if (info.has(notes[i])) list.add(J.o("title", notes[i + 1], "desc", J.s(J.obj(info, notes[i]), "content")));
        return list;
    }

    private static Object playDetail(JsonObject o) {
        JsonObject b = tour(o);
        for (String k : new String[]{"goodName", "adultNum", "oldManNum", "childrenNum", "babyNum", "otherNum", "discounts"}) b.add(k, o.get(k));
        b.addProperty("gatheringPrice", J.l(o, "receivablePrice", 0));
        JsonObject good = LocalServer.store().find("playGoods", "id", J.s(o, "goodId"));
        if (good != null) b.addProperty("deadline", LocalDate.parse(J.s(good, "validEndDate")).atStartOfDay(ZoneOffset.ofHours(spotZone(J.s(o, "productId")))).toInstant().toEpochMilli()); // the end of the ticket's validity (the pay deadline is payDeadLine)
        b.add("additionalInfoList", o.has("additionalInfoList") ? o.get("additionalInfoList") : new JsonArray()); // the detail page reads it as a list
        b.add("bookingInformationList", bookingNotes(J.s(o, "productId"))); // 预订须知, read as a list
        b.add("booker", J.o("name", o.get("linkman"), "mobile", o.get("contactNumber"), "email", o.get("email"))); // 预订人, as the order form sent it
        long qs = J.l(o, "queryStatus", 0);
        if (qs == 2 || qs == 5) { // paid: one confirmation code per person still on the order
            JsonObject g = LocalServer.store().find("playGoods", "id", J.s(o, "goodId"));
            JsonArray codes = new JsonArray();
            JsonArray guests = J.arr(o, "travellers");
            for (int i = 1; i <= persons(o); i++) { // each code names its traveller as the order form sent them, else the booker
                String guest = i <= guests.size() ? guests.get(i - 1).getAsString() : J.s(o, "linkman");
                codes.add(J.o("credentialCode", J.s(o, "orderNo").replaceAll("\\D", "") + i, "guestInfo", J.o("name", guest == null ? "" : guest, "enName", "", "credentials", "")));
            }
            b.addProperty("sendCredentialsFlag", 1);
            b.add("ticketFlag", g == null ? null : g.get("ticketFlag"));
            b.add("credentialList", codes);
            b.add("ticketInstructionsResult", g != null && g.has("ticketInstructions") ? g.get("ticketInstructions") : new JsonArray()); // read as a list when ticketFlag is 1
        }
        return b;
    }

    private static Object hotelDetail(Req r, JsonObject o) throws Fail {
        JsonObject ho = Hotels.hotel(r, J.s(o, "hotelId"));
        JsonObject res = o.deepCopy();
        res.remove("userId");
        res.addProperty("userId", J.s(o, "userId"));
        res.addProperty("serverTime", System.currentTimeMillis());
        res.addProperty("requestTime", System.currentTimeMillis());
        // the detail's room line reads receivablePrice as the rooms' price: the stored one (the list's price before discounts) less the extras and a card bought with the stay, which has its own row (buyDiamond)
        res.addProperty("receivablePrice", J.l(o, "receivablePrice", 0) - vasTotal(J.arr(o, "hotelVasOrderResults")) - J.l(o, "goodsPrice", 0));
        // the detail's discount rows ({id, type, name, discounts}): the coupon (type 1), the points (2) and the card's saving on the stay (3), as the order stored them
        JsonObject coupon = r.db.find("userCoupons", "id", J.s(o, "couponDetailId"));
        JsonArray offs = new JsonArray();
        if (J.l(o, "couponDiscount", 0) > 0) offs.add(J.o("id", o.get("couponDetailId"), "type", 1, "name", coupon == null ? "优惠券" : J.s(coupon, "name"), "discounts", o.get("couponDiscount")));
        if (J.l(o, "scoreAmount", 0) > 0) offs.add(J.o("type", 2, "name", "积分抵扣", "discounts", o.get("scoreAmount")));
        if (J.l(o, "goodsDiscount", 0) > 0) offs.add(J.o("type", 3, "name", J.s(o, "levelName") + "会员优惠", "discounts", o.get("goodsDiscount")));
        res.addProperty("couponDetailInfo", offs.toString());
        JsonObject info = J.pick(ho, "address", "city", "cityName", "country", "countryName", "contact", "landmarkName", "latitude", "longitude", "name", "tradingAreaName", "nearestPOIList");
        JsonArray imgs = J.arr(ho, "images");
        if (imgs.size() > 0) info.add("coverImageUrl", imgs.get(0));
        boolean canCancel = J.l(o, "queryStatus", 0) <= 2 && J.l(o, "checkIn", 0) > System.currentTimeMillis();
        return J.o("orderResult", res, "hotelInfo", info, "breakfastName", o.get("breakfastName"), "breakfastType", o.get("breakfastType"),
                "cancelPolicy", J.o("canCancel", canCancel ? 1 : 0, "cancelTime", J.l(o, "checkIn", 0), "refundRatio", 100), "policy", ho.get("policies"),
                "buyDiamond", o.has("goodsId") ? J.pick(o, "goodsName", "goodsPrice") : null);
    }

    // ---------------------------------------------------------------- coupons

    private static boolean received(Store db, long uid, String templateId) {
        return !db.where("userCoupons", c -> J.same(c.get("userId"), String.valueOf(uid)) && J.same(c.get("templateId"), templateId)).isEmpty();
    }

    static boolean birthdayClaimed(Store db, long uid) {
        JsonObject t = db.find("couponTemplates", "birthday", "1");
        return t == null || received(db, uid, J.s(t, "id"));
    }

    /**
     * The gifts of reaching the user's level (the level table's upgradeGift), each with the user's receiveStatus
     * (1 received, 0 not) and its effectTime, when the level was reached (levelTime, else the account's creation).
     */
    static JsonArray upgradeGifts(Store db, JsonObject u) {
        JsonArray out = new JsonArray();
        JsonObject level = Account.vipLevel(J.l(u, "level", 6));
        long uid = J.l(u, "id", 0), since = J.l(u, "levelTime", J.l(u, "createTime", 0));
        for (JsonElement e : J.arr(level, "upgradeGift")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            g.addProperty("userId", uid);
            g.add("applyLevel", level.get("level"));
            g.addProperty("receiveStatus", received(db, uid, J.s(g, "id")) ? 1 : 0);
            g.addProperty("effectTime", since);
            out.add(g);
        }
        return out;
    }

    /** A coupon valid at one hotel is of type 2 (hotel) with that hotel as its item: its 去使用 opens the hotel. */
    private static JsonObject scoped(JsonObject c) {
        if (J.l(c, "hotelId", 0) != 0) {
            c.addProperty("type", 2);
            c.add("itemId", c.get("hotelId"));
        }
        return c;
    }

    private static JsonObject give(Store db, long uid, JsonObject t) {
        JsonObject c = t.deepCopy();
        c.remove("id");
        c.remove("incId");
        c.remove("code");
        c.addProperty("templateId", J.s(t, "id"));
        c.addProperty("userId", uid);
        c.addProperty("useState", 0);
        c.addProperty("receiveStatus", 1);
        db.add("userCoupons", c);
        c.addProperty("couponId", J.s(c, "id"));
        return c;
    }

    /** The unusable coupon with why it can't be used on the order (reason), from its own data: its hotel, its threshold, else its end date. */
    private static JsonObject why(Store db, JsonObject c, long amount, String hotelId) {
        JsonObject ho = db.find("hotels", "id", J.s(c, "hotelId"));
        long reach = J.l(c, "reachAmount", 0);
        c.addProperty("reason", J.l(c, "hotelId", 0) != 0 && !J.same(c.get("hotelId"), hotelId) ? "仅限" + (ho == null ? "指定酒店" : J.s(ho, "name")) + "使用"
                : reach > amount ? "订单满" + java.math.BigDecimal.valueOf(reach, 2).stripTrailingZeros().toPlainString() + "元可用"
                : "已过期");
        return c;
    }

    /** Unused, unexpired coupons of the user whose threshold the amount reaches, valid at the hotel (null: a ticket, where a one-hotel coupon is not). */
    static List<JsonObject> usable(Store db, long uid, long amount, String hotelId) {
        long now = System.currentTimeMillis();
        return db.where("userCoupons", c -> J.same(c.get("userId"), String.valueOf(uid)) && J.l(c, "useState", 0) == 0
                && J.l(c, "reachAmount", 0) <= amount && J.l(c, "endDate", Long.MAX_VALUE) >= now
                && (J.l(c, "hotelId", 0) == 0 || J.same(c.get("hotelId"), hotelId)));
    }

    /** Marks the coupon used and returns its discount (0 without a coupon). */
    private static long useCoupon(Store db, long uid, String couponId, long amount, String hotelId) throws Fail {
        if (couponId == null || couponId.isEmpty() || "0".equals(couponId)) return 0;
        for (JsonObject c : usable(db, uid, amount, hotelId)) {
            if (J.same(c.get("id"), couponId)) {
                c.addProperty("useState", 1);
                long off = J.l(c, "reducedPrice", 0) > 0 ? J.l(c, "reducedPrice", 0) : J.l(c, "discountAmount", 0);
                return Math.min(off, amount);
            }
        }
        throw new Fail(600710, "优惠券不可用");
    }

    // ---------------------------------------------------------------- play goods

    /** A good's days on sale, from its first bookable day for 60 days from today up to the end of its validity, each with its price. */
    static List<JsonObject> calendar(JsonObject g) {
        List<JsonObject> days = new ArrayList<>();
        LocalDate end = Hotels.date(J.s(g, "validEndDate"), LocalDate.now(Hotels.CN).plusDays(60));
        for (LocalDate d = firstDay(g); d.isBefore(LocalDate.now(Hotels.CN).plusDays(60)) && !d.isAfter(end); d = d.plusDays(1)) {
            days.add(J.o("priceDate", d.toString(), "minBuyNum", 1, "maxBuyNum", 10, "originCityTimeZone", spotZone(J.s(g, "productId")),
                    "pricePublicInfo", J.o("saleFlag", 1, "stockStatus", 1, "stockQuantity", 99, "goodWeek", d.getDayOfWeek().getValue(), "goodUnit", "张"),
                    "prices", J.a(J.o("price", g.get("price"), "priceCode", "adult", "priceName", g.get("name"), "priceDesc", ""))));
        }
        return days;
    }

    /** The first day a good can be booked for: tomorrow when its row says so (bookingTime 可订明日), else today. */
    private static LocalDate firstDay(JsonObject g) {
        return LocalDate.now(Hotels.CN).plusDays("可订明日".equals(J.s(g, "bookingTime")) ? 1 : 0);
    }

    private static JsonObject good(Req r, String id) throws Fail {
        JsonObject g = id == null ? null : r.db.find("playGoods", "id", id);
        if (g == null) throw new Fail(680102, "商品不存在");
        return g;
    }

    /** The order form's traveller slots ({name, personInfo: the details it asks of each}), one a person, when the good asks for travellers. */
    private static JsonArray travellerSlots(JsonObject g, int n) {
        JsonArray slots = new JsonArray();
        for (int i = 1; g.has("personInfo") && i <= n; i++) slots.add(J.o("name", "出行人" + i, "personInfo", g.get("personInfo")));
        return slots;
    }

    /** The names of the travellers the order form sent (personInfos: [{name: slot, value: traveller id}]). */
    private static JsonArray travellers(Req r) {
        JsonArray names = new JsonArray();
        if (r.s("personInfos") == null) return names;
        for (JsonElement p : com.google.gson.JsonParser.parseString(r.s("personInfos")).getAsJsonArray()) {
            JsonObject link = r.db.find("links", "id", J.s(p.getAsJsonObject(), "value"));
            if (link != null) names.add(J.s(link, "travellerName"));
        }
        return names;
    }

    private static int persons(Req r) {
        return r.i("adultNum", 0) + r.i("oldmanNum", 0) + r.i("childrenNum", 0) + r.i("babyNum", 0) + r.i("otherNum", 0);
    }
}
