// Stand-in for the app's server (part of StubServer): VIP plans, coupons, orders (created unpaid; only the payment
// provider's confirmation, StubServer.confirmPayment, marks one paid), refunds, and the activity sign-ups paid for.
package com.caldevia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.caldevia.stubserver.StubServer.BAD;
import static com.caldevia.stubserver.StubServer.CONFLICT;
import static com.caldevia.stubserver.StubServer.Fail;
import static com.caldevia.stubserver.StubServer.GSON;
import static com.caldevia.stubserver.StubServer.NOT_FOUND;
import static com.caldevia.stubserver.StubServer.Req;
import static com.caldevia.stubserver.StubServer.listOf;
import static com.caldevia.stubserver.StubServer.m;

final class Shop {
    static final int UNPAID = 300101;
    static final long PAY_WINDOW = 30 * Store.MINUTE;

    static void register(StubServer s) {
        Store st = s.st;
        s.on("vip/config", q -> {
            Store.Coupon c = bestCoupon(st, q.me);
            List<Object> out = new ArrayList<>();
            for (JsonElement e : st.seed.getAsJsonArray("vipPlans")) {
                JsonObject p = e.getAsJsonObject();
                int month = p.get("month").getAsInt(), price = p.get("currentPrice").getAsInt() - (c == null ? 0 : c.price);
                out.add(m("id", p.get("id").getAsInt(), "month", month, "originalPrice", p.get("originalPrice").getAsInt(),
                        "originalPriceYuan", yuan(p.get("originalPrice").getAsInt()), "currentPrice", price, "currentPriceYuan", yuan(price),
                        "popular", p.get("popular").getAsBoolean(), "svip", p.get("svip").getAsBoolean(), "couponInfoId", c == null ? 0 : c.id,
                        "couponPriceYuan", c == null ? "0" : yuan(c.price), "label", p.get("label").getAsString(),
                        "objectsCount", p.get("objectsCount").getAsInt(), "singleCostPrice", yuan(price / (month * 30))));
            }
            return out;
        });
        s.on("coupon/page", q -> {
            List<Object> rows = new ArrayList<>();
            for (Store.Coupon c : st.coupons)
                if (c.userId == q.me.userId)
                    rows.add(m("id", c.id, "couponId", c.couponId, "userId", c.userId, "title", c.title, "remark", c.remark, "price", c.price,
                            "priceYuan", yuan(c.price), "validDay", c.validDay, "invalidDate", Store.time(c.until),
                            "status", c.used ? 1 : c.until < st.now() ? 2 : 0));
            return listOf(q, rows);
        });
        s.on("coupon/showList", q -> {
            List<Object> rows = new ArrayList<>();
            for (Store.Coupon c : st.coupons)
                if (c.userId == q.me.userId && !c.shown && !c.used && c.until > st.now()) {
                    c.shown = true;
                    rows.add(m("price", c.price, "priceYuan", yuan(c.price), "invalidDate", Store.time(c.until)));
                }
            return rows;
        });
        s.on("pay/payment", q -> payment(st, q));
        s.on("pay/payNotify", q -> {
            Store.Order o = st.order(q.need("outOrderId"));
            if (o == null || o.userId != q.me.userId) throw new Fail(NOT_FOUND, "订单不存在");
            if (o.state.equals("UNPAID")) throw new Fail(UNPAID, "订单尚未支付");
            return true;
        });
        s.on("pay/refundCompute", q -> {
            Store.Order o = vipOrder(st, q.me);
            int buyDay = Seed.plan(st, o.itemId).get("month").getAsInt() * 30;
            int useDay = (int) Math.min(buyDay, Math.max(1, (st.now() - o.paidAt + Store.DAY - 1) / Store.DAY));
            double buy = o.money / 100.0;
            return m("userId", q.me.userId, "buyDay", buyDay, "useDay", useDay, "buyMoney", buy,
                    "useMoney", Math.round(buy * useDay / buyDay * 100) / 100.0);
        });
        s.on("pay/refundApply", q -> {
            Store.Order o = vipOrder(st, q.me);
            if (q.me.refunding) throw new Fail(CONFLICT, "退款申请处理中");
            q.me.refunding = true;
            o.state = "REFUNDING";
            st.sysMsg(q.me.userId, 0, "您的会员退款申请已提交，预计3日内到账");
            return null;
        });
        s.on("pay/refundCancel", q -> {
            if (!q.me.refunding) throw new Fail(BAD, "没有进行中的退款");
            q.me.refunding = false;
            for (Store.Order o : st.orders) if (o.userId == q.me.userId && o.state.equals("REFUNDING")) o.state = "PAID";
            return null;
        });
        s.on("order/list", q -> {
            List<Object> rows = new ArrayList<>();
            for (int i = st.orders.size() - 1; i >= 0; i--) {
                Store.Order o = st.orders.get(i);
                if (o.userId != q.me.userId || o.state.equals("UNPAID")) continue;
                JsonObject plan = o.itemType.equals("ACTIVITY") ? null : Seed.plan(st, o.itemId);
                rows.add(m("id", o.id, "userId", o.userId, "payType", o.payType, "sourceType", "ANDROID", "money", o.money, "moneyYuan", yuan(o.money),
                        "itemType", o.itemType, "desc", o.desc, "orderId", o.orderId, "itemId", o.itemId,
                        "itemExt", plan == null ? "" : String.valueOf(plan.get("month").getAsInt() * 30), "createAt", Store.time(o.at),
                        "updateAt", Store.time(o.paidAt), "redirectUrl", "", "discountMoneyYuan", yuan(o.discount),
                        "label", o.state.equals("REFUNDING") ? "退款中" : o.discount > 0 ? "券已抵扣" + yuan(o.discount) + "元" : ""));
            }
            return listOf(q, rows);
        });
        s.on("vip/give", q -> {
            // VIP days granted to this user as a gift (none unless the seed grants some); handed out once
            int days = q.me.giftVipDays;
            if (days > 0) {
                q.me.vipUntil = Math.max(q.me.vipUntil, st.now()) + days * Store.DAY;
                q.me.giftVipDays = 0;
            }
            return days;
        });
    }

    static String yuan(int fen) { return String.format("%d.%02d", fen / 100, fen % 100); }

    static Store.Coupon bestCoupon(Store st, Store.User u) {
        Store.Coupon best = null;
        for (Store.Coupon c : st.coupons)
            if (c.userId == u.userId && !c.used && c.until > st.now() && (best == null || c.price > best.price)) best = c;
        return best;
    }

    static Store.Order vipOrder(Store st, Store.User u) {
        if (!u.vip(st.now())) throw new Fail(BAD, "您当前不是会员");
        for (int i = st.orders.size() - 1; i >= 0; i--) {
            Store.Order o = st.orders.get(i);
            if (o.userId == u.userId && !o.itemType.equals("ACTIVITY") && !o.state.equals("UNPAID")) return o;
        }
        throw new Fail(BAD, "没有可退款的会员订单");
    }

    static Object payment(Store st, Req q) {
        String payType = q.need("payType"), itemType = q.need("itemType"), money = q.need("money");
        if (!payType.equals("ALIPAY") && !payType.equals("WECHAT")) throw new Fail(BAD, "不支持的支付方式");
        String mobile = q.str("mobile", "");
        if (!mobile.isEmpty() && !mobile.equals(q.me.mobile)) throw new Fail(BAD, "手机号与当前账号不一致");
        int itemId = q.needNum("itemId"), price;
        String desc;
        Store.Order o = new Store.Order();
        if (itemType.equals("VIP")) {
            JsonObject plan = Seed.plan(st, itemId);
            if (plan == null) throw new Fail(NOT_FOUND, "会员套餐不存在");
            price = plan.get("currentPrice").getAsInt();
            desc = plan.get("month").getAsInt() + "个月会员";
            o.itemType = plan.get("svip").getAsBoolean() ? "SVIP" : "VIP";
        } else if (itemType.equals("ACTIVITY")) {
            Store.Activity a = st.activities.get(itemId);
            if (a == null || a.activityType != 2) throw new Fail(NOT_FOUND, "活动不存在");
            if (a.money <= 0) throw new Fail(BAD, "该活动无需付费");
            for (Store.SignUp x : st.signUps) if (x.userId == q.me.userId && x.activityId == itemId && x.paid) throw new Fail(CONFLICT, "您已报名该活动");
            price = a.money;
            desc = a.activityTitle;
            o.itemType = "ACTIVITY";
        } else throw new Fail(BAD, "不支持的订单类型");
        if (q.has("couponInfoId") && q.num("couponInfoId", 0) > 0) {
            int cid = q.num("couponInfoId", 0);
            Store.Coupon c = null;
            for (Store.Coupon k : st.coupons) if (k.id == cid && k.userId == q.me.userId && !k.used && k.until > st.now()) c = k;
            if (c == null || c.price >= price) throw new Fail(BAD, "优惠券不可用");
            o.couponId = c.id;
            o.discount = c.price;
        }
        int due = price - o.discount;
        if (!yuan(due).equals(yuanOf(money))) throw new Fail(BAD, "订单金额不正确");
        o.id = st.id(); o.userId = q.me.userId; o.itemId = itemId; o.money = due; o.payType = payType; o.desc = desc; o.at = st.now();
        o.orderId = "ZS" + new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date(o.at)) + o.id;
        st.orders.add(o);
        if (o.itemType.equals("ACTIVITY")) {
            Store.SignUp x = null;
            for (Store.SignUp k : st.signUps) if (k.userId == q.me.userId && k.activityId == itemId) x = k;
            if (x == null) {
                x = new Store.SignUp();
                x.id = st.id(); x.userId = q.me.userId; x.activityId = itemId; x.at = st.now();
                st.signUps.add(x);
            }
            x.orderId = o.orderId;
            x.payBy = st.now() + PAY_WINDOW;
        }
        // Unlike a server that returns parameters signed with real merchant keys, the WeChat Pay
        // fields here have a fixed appid, an empty partnerid and sign, and no package field, and
        // the Alipay order string below has no app_id or sign. So the WeChat Pay and Alipay client
        // SDKs, which require these signed values, cannot start a real payment with them.
        if (payType.equals("WECHAT"))
            return GSON.toJson(m("appid", "YOUR_WX_APP_ID", "partnerid", "", "prepayid", "prepay" + o.orderId, "noncestr",
                    Long.toHexString(st.rnd.nextLong()), "timestamp", String.valueOf(o.at / 1000), "sign", "", "out_trade_no", o.orderId));
        Map<String, Object> biz = m("out_trade_no", o.orderId, "total_amount", yuan(due), "subject", desc, "product_code", "QUICK_MSECURITY_PAY");
        return "method=alipay.trade.app.pay&charset=utf-8&timestamp=" + enc(Store.time(o.at)) + "&biz_content=" + enc(GSON.toJson(biz));
    }

    static String yuanOf(String money) {
        try { return yuan((int) Math.round(Double.parseDouble(money) * 100)); } catch (NumberFormatException e) { throw new Fail(BAD, "订单金额不正确"); }
    }

    static String enc(String v) {
        try { return java.net.URLEncoder.encode(v, "UTF-8"); } catch (java.io.UnsupportedEncodingException e) { throw new RuntimeException(e); }
    }
}
