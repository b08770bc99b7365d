/*
 * Part of the backend stand-in (see BackendServer): wallet, points, coupons, orders and recharge
 * (/appperson/*, /appservice/getAllCouponList, /appservice/alipayPayment and weChatPayment, /appindex/getRule).
 *
 * Data (seed: seed/wallet.json):
 * - balance and points are the user row's memberInfo.balance and memberInfo.totalPoint (available points);
 * - "couponCatalog": the coupons on offer (CouponTicket fields; couponId; point > 0 means bought with points);
 * - "coupons": the coupons users hold, one row each: a copy of the catalog row's CouponTicket fields plus
 *   id (row id), userId, sn and status: 0 unused, 1 used, 2 expired. Another part spends one by setting its
 *   status to 1 (only rows with status 0 are usable); my coupons list status 0, the history lists 1 and 2;
 * - "pointDetails" (IntegralDetail + userId), "balanceDetails" (SmallMoneyUseEntity + userId), "orders"
 *   (OwnOrder + userId), "rechargeOrders" (orderNo, userId, amount, couponId, channel, status 0 unpaid),
 *   "rules" (ruletype, content).
 * A recharge order stays unpaid: no payment service is here to report a payment back.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class WalletApi {

    /** Yuan per point when points are changed into wallet money. */
    static final double EXCHANGE_RATE = 0.01;

    private final BackendServer s;

    WalletApi(BackendServer server) {
        s = server;
        s.route("/appperson/getPoints", this::getPoints);
        s.route("/appperson/pointDetail", req -> newestFirst(req, "pointDetails"));
        s.route("/appperson/getBalanceDetail", req -> newestFirst(req, "balanceDetails"));
        s.route("/appperson/getMyOrder", req -> newestFirst(req, "orders"));
        s.route("/appperson/changeMoneyByPoint", this::changeMoneyByPoint);
        s.route("/appperson/myCoupons", this::myCoupons);
        s.route("/appperson/historyCoupons", this::historyCoupons);
        s.route("/appperson/emptyHistoryCoupons", this::emptyHistoryCoupons);
        s.route("/appperson/couponsDetail", this::couponsDetail);
        s.route("/appperson/receiveCoupons", this::receiveCoupons);
        s.route("/appservice/getAllCouponList", this::allCouponList);
        s.route("/appservice/alipayPayment", this::alipayOrder);
        s.route("/appservice/weChatPayment", this::weChatOrder);
        s.route("/appindex/getRule", this::getRule);
    }

    private static JsonObject member(JsonObject user) {
        return user.getAsJsonObject("memberInfo");
    }

    private static int points(JsonObject user) {
        return member(user).get("totalPoint").getAsInt();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** The user's rows of a table, last added first, one page (pageNum, perCount). */
    private Object newestFirst(BackendServer.Req req, String table) {
        JsonObject user = s.requireUser(req);
        List<JsonObject> rows = s.findAll(table, "userId", user.get("id").getAsString());
        Collections.reverse(rows);
        return s.toArray(BackendServer.page(rows, req.getInt("pageNum", 1), req.getInt("perCount", 10)));
    }

    /** Available points from memberInfo; used, frozen and expired summed from the point records. */
    private Object getPoints(BackendServer.Req req) {
        JsonObject user = s.requireUser(req);
        int used = 0, frozen = 0, expired = 0;
        for (JsonObject row : s.findAll("pointDetails", "userId", user.get("id").getAsString())) {
            int amount = row.get("amount").getAsInt();
            String status = row.get("status").getAsString();
            if (amount < 0) {
                used -= amount;
            } else if ("-1".equals(status)) {
                frozen += amount;
            } else if ("1".equals(status)) {
                expired += amount;
            }
        }
        int normal = points(user);
        JsonObject out = new JsonObject();
        out.addProperty("normalAmount", normal);
        out.addProperty("usedAmount", used);
        out.addProperty("freezeAmount", frozen);
        out.addProperty("expiredAmount", expired);
        out.addProperty("sumAmount", normal + used + frozen + expired);
        out.addProperty("balance", member(user).get("balance").getAsString());
        out.addProperty("exchangeRate", EXCHANGE_RATE);
        return out;
    }

    private void addPointRecord(JsonObject user, int amount, String name) {
        JsonObject row = new JsonObject();
        row.addProperty("id", s.nextId("pointDetails"));
        row.addProperty("userId", user.get("id").getAsLong());
        row.addProperty("memberId", member(user).get("id").getAsInt());
        row.addProperty("amount", amount);
        row.addProperty("pointName", name);
        row.addProperty("status", amount < 0 ? "2" : "0");
        row.addProperty("getPointTime", now());
        s.table("pointDetails").add(row);
    }

    /** The new balance and points, as ChangeMoneyResult. */
    private static JsonObject figures(JsonObject user) {
        JsonObject out = new JsonObject();
        out.addProperty("balance", member(user).get("balance").getAsDouble());
        out.addProperty("totalPoint", points(user));
        return out;
    }

    /** point -> balance += point * rate, points -= point, with a record on each side. */
    private Object changeMoneyByPoint(BackendServer.Req req) {
        JsonObject user = s.requireUser(req);
        int point = req.getInt("point", 0);
        if (point <= 0) {
            throw new BackendServer.Fail("兑换积分不能为0");
        }
        synchronized (user) {
            if (point > points(user)) {
                throw new BackendServer.Fail("兑换积分超出当前积分");
            }
            BigDecimal money = BigDecimal.valueOf(point).multiply(BigDecimal.valueOf(EXCHANGE_RATE)).setScale(2, RoundingMode.HALF_UP);
            BigDecimal balance = member(user).get("balance").getAsBigDecimal().add(money);
            member(user).addProperty("totalPoint", points(user) - point);
            member(user).addProperty("balance", balance.doubleValue());
            addPointRecord(user, -point, "兑换零钱");
            JsonObject row = new JsonObject();
            long id = s.nextId("balanceDetails");
            row.addProperty("id", id);
            row.addProperty("cId", id);
            row.addProperty("userId", user.get("id").getAsLong());
            row.addProperty("memberId", member(user).get("id").getAsInt());
            row.addProperty("amount", money.doubleValue());
            row.addProperty("chargeFlag", 0);
            row.addProperty("chargeType", "积分兑换");
            row.addProperty("channelName", "积分兑换");
            row.addProperty("chargeTime", now());
            row.addProperty("couponFee", 0);
            row.addProperty("orderId", "JF" + System.currentTimeMillis());
            s.table("balanceDetails").add(row);
        }
        return figures(user);
    }

    private List<JsonObject> held(JsonObject user) {
        return s.findAll("coupons", "userId", user.get("id").getAsString());
    }

    /** Unused coupons of ticketFlag couponType; couponcardtype -1 means every use. */
    private Object myCoupons(BackendServer.Req req) {
        JsonObject user = s.requireUser(req);
        String cardType = req.get("couponcardtype");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject row : held(user)) {
            if (row.get("status").getAsInt() == 0
                    && (req.get("couponType").isEmpty() || req.get("couponType").equals(row.get("ticketFlag").getAsString()))
                    && (cardType.isEmpty() || "-1".equals(cardType) || cardType.equals(row.get("couponcardtype").getAsString()))) {
                rows.add(row);
            }
        }
        return s.toArray(BackendServer.page(rows, req.getInt("pageNum", 1), req.getInt("perCount", 10)));
    }

    /** Used (1) and expired (2) coupons. */
    private Object historyCoupons(BackendServer.Req req) {
        JsonObject user = s.requireUser(req);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject row : held(user)) {
            if (row.get("status").getAsInt() != 0) {
                rows.add(row);
            }
        }
        return s.toArray(rows);
    }

    private Object emptyHistoryCoupons(BackendServer.Req req) {
        JsonObject user = s.requireUser(req);
        for (JsonObject row : held(user)) {
            if (row.get("status").getAsInt() != 0) {
                s.table("coupons").remove(row);
            }
        }
        return "";
    }

    private JsonObject catalog(String couponId) {
        JsonObject coupon = s.find("couponCatalog", "couponId", couponId);
        if (coupon == null) {
            throw new BackendServer.Fail("卡券不存在");
        }
        return coupon;
    }

    private JsonObject unused(JsonObject user, String couponId) {
        for (JsonObject row : held(user)) {
            if (row.get("couponId").getAsString().equals(couponId) && row.get("status").getAsInt() == 0) {
                return row;
            }
        }
        return null;
    }

    /**
     * The coupon with its status for this user: 0 held and unused (with its sn), 2 expired,
     * 3 free to receive, 4 not enough points to exchange, 5 can be exchanged for points.
     */
    private Object couponsDetail(BackendServer.Req req) {
        JsonObject user = s.requireUser(req);
        JsonObject out = catalog(req.get("couponId")).deepCopy();
        JsonObject mine = unused(user, req.get("couponId"));
        int point = out.get("point").getAsInt();
        if (mine != null) {
            out.addProperty("status", 0);
            out.addProperty("sn", mine.get("sn").getAsString());
        } else if (out.get("endTime").getAsString().compareTo(today()) < 0) {
            out.addProperty("status", 2);
        } else if (point == 0) {
            out.addProperty("status", 3);
        } else {
            out.addProperty("status", point > points(user) ? 4 : 5);
        }
        return out;
    }

    /** Gives the user one coupon: a free one once at a time, one for points while points last. */
    private Object receiveCoupons(BackendServer.Req req) {
        JsonObject user = s.requireUser(req);
        JsonObject coupon = catalog(req.get("couponId"));
        int point = coupon.get("point").getAsInt();
        synchronized (user) {
            if (point == 0 && unused(user, req.get("couponId")) != null) {
                throw new BackendServer.Fail("相同卡券无法领用两张");
            }
            if (point > points(user)) {
                throw new BackendServer.Fail("积分不足，无法兑换");
            }
            JsonObject row = coupon.deepCopy();
            long id = s.nextId("coupons");
            row.addProperty("id", id);
            row.addProperty("userId", user.get("id").getAsLong());
            row.addProperty("status", 0);
            row.addProperty("sn", String.format("SN%08d", id));
            row.addProperty("addTime", now());
            s.table("coupons").add(row);
            if (point > 0) {
                member(user).addProperty("totalPoint", points(user) - point);
                addPointRecord(user, -point, "兑换" + coupon.get("couponName").getAsString());
            }
            user.addProperty("couponCount", user.has("couponCount") ? user.get("couponCount").getAsInt() + 1 : 1);
        }
        return figures(user);
    }

    /** Coupons on offer that have not ended: type 1 free ones, type 2 those bought with points. */
    private Object allCouponList(BackendServer.Req req) {
        boolean forPoints = req.getInt("type", 1) == 2;
        List<JsonObject> rows = new ArrayList<JsonObject>();
        synchronized (s.table("couponCatalog")) {
            for (JsonObject row : s.table("couponCatalog")) {
                if ((row.get("point").getAsInt() > 0) == forPoints && row.get("endTime").getAsString().compareTo(today()) >= 0) {
                    rows.add(row);
                }
            }
        }
        return s.toArray(BackendServer.page(rows, req.getInt("pageNum", 1), req.getInt("perCount", 10)));
    }

    /** Records an unpaid recharge order after checking the amount and the recharge coupon, if any. */
    private JsonObject rechargeOrder(JsonObject user, String amountText, String couponId, String channel) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(amountText.trim());
        } catch (NumberFormatException e) {
            throw new BackendServer.Fail("请输入充值金额");
        }
        if (amount.signum() <= 0) {
            throw new BackendServer.Fail("请输入充值金额");
        }
        if (!couponId.isEmpty() && !"0".equals(couponId)) {
            JsonObject coupon = unused(user, couponId);
            if (coupon == null || coupon.get("ticketFlag").getAsInt() != 3) {
                throw new BackendServer.Fail("充值券不可用");
            }
            if (amount.compareTo(coupon.get("moneyConditon").getAsBigDecimal()) < 0) {
                throw new BackendServer.Fail("未满足充值券使用条件");
            }
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", s.nextId("rechargeOrders"));
        order.addProperty("orderNo", "CZ" + System.currentTimeMillis() + order.get("id").getAsLong());
        order.addProperty("userId", user.get("id").getAsLong());
        order.addProperty("amount", amount.doubleValue());
        order.addProperty("couponId", couponId);
        order.addProperty("channel", channel);
        order.addProperty("status", 0);
        order.addProperty("addTime", now());
        s.table("rechargeOrders").add(order);
        return order;
    }

    private static String digest(String algorithm, String text) throws Exception {
        return Base64.getEncoder().encodeToString(MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** An Alipay order string for the recharge, with a stand-in signature (OrderSignItem). */
    private Object alipayOrder(BackendServer.Req req) throws Exception {
        JsonObject user = s.requireUser(req);
        JsonObject order = rechargeOrder(user, req.get("total_fee"), req.get("couponId"), "alipay");
        String data = "partner=\"2088000000000000\"&out_trade_no=\"" + order.get("orderNo").getAsString()
                + "\"&subject=\"" + req.get("subject") + "\"&body=\"" + req.get("defbody")
                + "\"&total_fee=\"" + req.get("total_fee").trim() + "\"&notify_url=\"http://127.0.0.1/appservice/alipayNotify\""
                + "&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
        JsonObject out = new JsonObject();
        out.addProperty("data", data);
        out.addProperty("rsa_sign", digest("SHA-256", data));
        return out;
    }

    /** A WeChat prepay request for the recharge, with a stand-in signature (PayReqItem). */
    private Object weChatOrder(BackendServer.Req req) throws Exception {
        JsonObject user = s.requireUser(req);
        JsonObject order = rechargeOrder(user, req.get("order_price"), req.get("couponId"), "wechat");
        JsonObject out = new JsonObject();
        out.addProperty("appid", "wx0000000000000000");
        out.addProperty("partnerid", "1900000000");
        out.addProperty("prepayid", "wx" + order.get("orderNo").getAsString());
        out.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        out.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        out.addProperty("defpackage", "Sign=WXPay");
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : out.entrySet()) {
            signed.append(e.getKey()).append('=').append(e.getValue().getAsString()).append('&');
        }
        out.addProperty("sign", digest("MD5", signed.toString()));
        return out;
    }

    /** The rule text (HTML) of ruletype: 1 points, 2 wallet, 3 member rights, 4 help guide. */
    private Object getRule(BackendServer.Req req) {
        JsonObject rule = s.find("rules", "ruletype", req.get("ruletype"));
        if (rule == null) {
            throw new BackendServer.Fail("暂无规则");
        }
        return rule.get("content").getAsString();
    }
}
