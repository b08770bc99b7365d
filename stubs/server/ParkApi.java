/*
 * Part of the backend stand-in (see BackendServer): parking and parking payments (/appparking/*, /apppayservice/*).
 *
 * Tables (seed/parking.json):
 *   parkRules  - one row: freeMinutes, pricePerHour, dailyCap (yuan).
 *   parkSpaces - name ("B1-001".."B1-020", as in stubs/mapdata/map.json), floor.
 *   parkCars   - cars in the lot: id, numPlate ("" for a car without a plate), space, floor, enterTime
 *                ("yyyy-MM-dd HH:mm:ss"; the seed gives minutesAgo, counted from the server start), picUrl, paid.
 *   parkOrders - fee orders made by payParkingFees: orderNo, carId, userId, price, endTime, time, status.
 *   parkPayments - id, orderNo, carId, userId, method (wallet/coupon/alipay/wechat), amount, couponId,
 *                status (paid, or pending while Alipay / WeChat have not reported), time.
 * Bindings are the users row's memberInfo.numberPlate: the user's plates joined with ",".
 * Coupons are the wallet part's "coupons" table (see WalletApi): the user's rows with status 0 can pay, and
 * paying sets status 1. A wallet payment lowers memberInfo.balance and adds a "balanceDetails" row (chargeFlag 1).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

class ParkApi {

    /** Province character, the city letter, then 5 letters/digits (6 for new-energy plates). */
    private static final String PLATE = "^[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}$";

    private final BackendServer s;

    ParkApi(BackendServer server) {
        s = server;
        long start = System.currentTimeMillis();
        synchronized (s.table("parkCars")) {
            for (JsonObject car : s.table("parkCars")) {
                if (car.has("minutesAgo")) {
                    car.addProperty("enterTime", format(new Date(start - car.get("minutesAgo").getAsLong() * 60000L)));
                    car.remove("minutesAgo");
                }
            }
        }
        s.route("/appparking/plateNumber", this::plateNumber);
        s.route("/appparking/findCar", this::findCar);
        s.route("/appparking/findNoNumPlateCar", this::findNoNumPlateCar);
        s.route("/appparking/findNoNumPlateCarPos", this::findNoNumPlateCarPos);
        s.route("/appparking/isLostPos", this::isLostPos);
        s.route("/appparking/allParkingIsBusy", this::allParkingIsBusy);
        s.route("/appparking/payParkingFees", this::payParkingFees);
        s.route("/apppayservice/cardPayment", this::cardPayment);
        s.route("/apppayservice/couponsPay", this::couponsPay);
        s.route("/apppayservice/alipayPayment", this::alipayPayment);
        s.route("/apppayservice/weChatPayment", this::weChatPayment);
    }

    /** Binds (status 1) or unbinds (status 0) a plate; answers the user's plates joined with ",". */
    private Object plateNumber(BackendServer.Req req) {
        JsonObject user = s.requireUser(req);
        req.require("plateNumber", "status");
        String plate = validPlate(req.get("plateNumber"));
        JsonObject member = user.getAsJsonObject("memberInfo");
        List<String> plates = platesOf(member);
        if ("1".equals(req.get("status"))) {
            if (plates.contains(plate)) {
                throw new BackendServer.Fail("该车牌已绑定");
            }
            synchronized (s.table("users")) {
                for (JsonObject other : s.table("users")) {
                    if (other != user && platesOf(other.getAsJsonObject("memberInfo")).contains(plate)) {
                        throw new BackendServer.Fail("该车牌已被其他用户绑定");
                    }
                }
            }
            plates.add(plate);
        } else if ("0".equals(req.get("status"))) {
            if (!plates.remove(plate)) {
                throw new BackendServer.Fail("您未绑定该车牌");
            }
        } else {
            throw new BackendServer.Fail("status 只能是 0 或 1");
        }
        String joined = String.join(",", plates);
        member.addProperty("numberPlate", joined);
        return joined;
    }

    /** The cars in the lot with one of the plates in numPlates (comma separated). */
    private Object findCar(BackendServer.Req req) {
        s.requireUser(req);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (String plate : req.get("numPlates").toUpperCase().split(",")) {
            if (plate.trim().isEmpty()) {
                continue;
            }
            for (JsonObject car : s.findAll("parkCars", "numPlate", plate.trim())) {
                out.add(carParkItem(car));
            }
        }
        return out;
    }

    /** Cars without a plate that entered in the slot "M-d HH:mm-HH:mm" (this year); without a slot the whole day. */
    private Object findNoNumPlateCar(BackendServer.Req req) {
        s.requireUser(req);
        req.require("time");
        int month;
        int day;
        int fromHour = 0;
        int toHour = 24;
        try {
            String[] parts = req.get("time").trim().split("\\s+");
            String[] md = parts[0].split("-");
            month = Integer.parseInt(md[0].trim());
            day = Integer.parseInt(md[1].trim());
            if (parts.length > 1) {
                String[] slot = parts[1].split("-");
                fromHour = Integer.parseInt(slot[0].split(":")[0]);
                toHour = Integer.parseInt(slot[1].split(":")[0]);
            }
        } catch (RuntimeException e) {
            throw new BackendServer.Fail("时间格式不正确");
        }
        int year = Calendar.getInstance().get(Calendar.YEAR);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject car : s.findAll("parkCars", "numPlate", "")) {
            Calendar c = Calendar.getInstance();
            c.setTime(parse(car.get("enterTime").getAsString()));
            int hour = c.get(Calendar.HOUR_OF_DAY);
            if (c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) + 1 == month && c.get(Calendar.DAY_OF_MONTH) == day
                    && hour >= fromHour && hour < toHour) {
                out.add(carNoNumItem(car));
            }
        }
        return out;
    }

    /** The space of a car in the lot, by its record id. */
    private Object findNoNumPlateCarPos(BackendServer.Req req) {
        s.requireUser(req);
        req.require("id");
        return carParkItem(car(req.get("id")));
    }

    /** Where the car with this plate stands: its records in the lot (none when it is not there). */
    private Object isLostPos(BackendServer.Req req) {
        s.requireUser(req);
        req.require("plateNumber");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject car : s.findAll("parkCars", "numPlate", validPlate(req.get("plateNumber")))) {
            out.add(carNoNumItem(car));
        }
        return out;
    }

    /** The free spaces (no car stands on them). */
    private Object allParkingIsBusy(BackendServer.Req req) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        synchronized (s.table("parkSpaces")) {
            for (JsonObject space : s.table("parkSpaces")) {
                String name = space.get("name").getAsString();
                if (s.find("parkCars", "space", name) == null) {
                    JsonObject info = new JsonObject();
                    info.addProperty("name", name);
                    out.add(info);
                }
            }
        }
        return out;
    }

    /** The fee of a car (by record id, else by plate) until now, as an order to pay. */
    private Object payParkingFees(BackendServer.Req req) {
        JsonObject user = s.requireUser(req);
        JsonObject car;
        if (!req.get("id").trim().isEmpty()) {
            car = car(req.get("id"));
        } else {
            req.require("numPlate");
            car = s.find("parkCars", "numPlate", req.get("numPlate").trim().toUpperCase());
            if (car == null) {
                throw new BackendServer.Fail("未找到该车辆的停车记录");
            }
        }
        if (car.get("paid").getAsBoolean()) {
            throw new BackendServer.Fail("该车辆已缴费");
        }
        Date enter = parse(car.get("enterTime").getAsString());
        Date now = new Date();
        long minutes = Math.max(0, (now.getTime() - enter.getTime()) / 60000L);
        JsonObject order = null;
        for (JsonObject o : s.findAll("parkOrders", "carId", car.get("id").getAsString())) {
            order = o;
        }
        if (order == null) {
            order = new JsonObject();
            order.addProperty("id", s.nextId("parkOrders"));
            order.addProperty("orderNo", "PK" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(now) + order.get("id").getAsLong());
            order.addProperty("carId", car.get("id").getAsLong());
            s.table("parkOrders").add(order);
        }
        order.addProperty("userId", user.get("id").getAsLong());
        order.addProperty("price", fee(minutes));
        order.addProperty("endTime", format(now));
        order.addProperty("time", minutes / 60 + "小时" + minutes % 60 + "分钟");
        order.addProperty("status", "unpaid");

        JsonObject item = new JsonObject();
        item.addProperty("orderNo", order.get("orderNo").getAsString());
        item.addProperty("numPlate", car.get("numPlate").getAsString());
        item.addProperty("carPos", car.get("space").getAsString());
        item.addProperty("enterTime", car.get("enterTime").getAsString());
        item.addProperty("endTime", order.get("endTime").getAsString());
        item.addProperty("time", order.get("time").getAsString());
        item.addProperty("price", order.get("price").getAsDouble());
        item.addProperty("couponId", 0);
        return item;
    }

    /** Pays an order from the wallet balance, less the coupon's amount when one is given. */
    private Object cardPayment(BackendServer.Req req) {
        JsonObject user = s.requireUser(req);
        JsonObject order = payableOrder(req);
        JsonObject coupon = coupon(user, req.get("couponId"));
        double charge = due(order, coupon);
        JsonObject member = user.getAsJsonObject("memberInfo");
        double balance = member.has("balance") ? member.get("balance").getAsDouble() : 0;
        if (balance < charge) {
            throw new BackendServer.Fail("余额不足");
        }
        member.addProperty("balance", round2(balance - charge));
        pay(order, user, "wallet", charge, coupon, "paid");
        return "支付成功";
    }

    /** Pays an order with a coupon worth at least its price. */
    private Object couponsPay(BackendServer.Req req) {
        JsonObject user = s.requireUser(req);
        JsonObject order = payableOrder(req);
        JsonObject coupon = coupon(user, req.get("couponId"));
        if (coupon == null) {
            throw new BackendServer.Fail("请选择代金券");
        }
        if (coupon.get("money").getAsDouble() < order.get("price").getAsDouble()) {
            throw new BackendServer.Fail("代金券金额不足");
        }
        pay(order, user, "coupon", 0, coupon, "paid");
        return "支付成功";
    }

    /** An Alipay order to sign; the payment stays pending (Alipay's notice would settle it). */
    private Object alipayPayment(BackendServer.Req req) {
        JsonObject user = s.requireUser(req);
        JsonObject order = payableOrder(req);
        JsonObject coupon = coupon(user, req.get("couponId"));
        double amount = due(order, coupon);
        pay(order, user, "alipay", amount, coupon, "pending");
        String data = "partner=\"2088000000000000\"&out_trade_no=\"" + order.get("orderNo").getAsString()
                + "\"&subject=\"" + req.get("subject") + "\"&body=\"" + req.get("defbody")
                + "\"&total_fee=\"" + amount + "\"";
        JsonObject sign = new JsonObject();
        sign.addProperty("data", data);
        sign.addProperty("rsa_sign", sign(data));
        return sign;
    }

    /** A WeChat prepay request; the payment stays pending (WeChat's notice would settle it). */
    private Object weChatPayment(BackendServer.Req req) {
        JsonObject user = s.requireUser(req);
        JsonObject order = payableOrder(req);
        JsonObject coupon = coupon(user, req.get("couponId"));
        double amount = due(order, coupon);
        pay(order, user, "wechat", amount, coupon, "pending");
        JsonObject item = new JsonObject();
        item.addProperty("appid", "wx0000000000000000");
        item.addProperty("partnerid", "1900000000");
        item.addProperty("prepayid", "wx" + order.get("orderNo").getAsString());
        item.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        item.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        item.addProperty("defpackage", "Sign=WXPay");
        item.addProperty("sign", sign(item.get("prepayid").getAsString() + item.get("noncestr").getAsString()));
        return item;
    }

    /** The order named by orderNO, whose car is not paid yet. */
    private JsonObject payableOrder(BackendServer.Req req) {
        req.require("orderNO");
        JsonObject order = s.find("parkOrders", "orderNo", req.get("orderNO"));
        if (order == null) {
            throw new BackendServer.Fail("订单不存在");
        }
        if (car(order.get("carId").getAsString()).get("paid").getAsBoolean()) {
            throw new BackendServer.Fail("该车辆已缴费，请勿重复支付");
        }
        return order;
    }

    /** The user's unused coupon with this id; null when no coupon is given (empty or 0). */
    private JsonObject coupon(JsonObject user, String couponId) {
        if (couponId.trim().isEmpty() || "0".equals(couponId.trim())) {
            return null;
        }
        JsonObject coupon = s.find("coupons", "id", couponId.trim());
        if (coupon == null || !user.get("id").getAsString().equals(coupon.get("userId").getAsString())
                || !coupon.has("status") || coupon.get("status").getAsInt() != 0) {
            throw new BackendServer.Fail("代金券不可用");
        }
        return coupon;
    }

    /** What is left to pay on the order after the coupon. */
    private static double due(JsonObject order, JsonObject coupon) {
        return round2(Math.max(0, order.get("price").getAsDouble() - (coupon == null ? 0 : coupon.get("money").getAsDouble())));
    }

    /** Records a payment; a paid one settles the order and the car and uses the coupon up. */
    private void pay(JsonObject order, JsonObject user, String method, double amount, JsonObject coupon, String status) {
        JsonObject payment = new JsonObject();
        payment.addProperty("id", s.nextId("parkPayments"));
        payment.addProperty("orderNo", order.get("orderNo").getAsString());
        payment.addProperty("carId", order.get("carId").getAsLong());
        payment.addProperty("userId", user.get("id").getAsLong());
        payment.addProperty("method", method);
        payment.addProperty("amount", amount);
        payment.addProperty("couponId", coupon == null ? 0 : coupon.get("id").getAsLong());
        payment.addProperty("status", status);
        payment.addProperty("time", format(new Date()));
        s.table("parkPayments").add(payment);
        if ("paid".equals(status)) {
            order.addProperty("status", "paid");
            car(order.get("carId").getAsString()).addProperty("paid", true);
            if (coupon != null) {
                coupon.addProperty("status", 1);
            }
            if ("wallet".equals(method)) {
                JsonObject detail = new JsonObject();
                long id = s.nextId("balanceDetails");
                detail.addProperty("id", id);
                detail.addProperty("cId", id);
                detail.addProperty("userId", user.get("id").getAsLong());
                detail.addProperty("memberId", user.getAsJsonObject("memberInfo").get("id").getAsInt());
                detail.addProperty("amount", order.get("price").getAsDouble());
                detail.addProperty("couponFee", round2(order.get("price").getAsDouble() - amount));
                detail.addProperty("chargeFlag", 1);
                detail.addProperty("chargeType", "停车缴费");
                detail.addProperty("channelName", "电子钱包");
                detail.addProperty("chargeTime", payment.get("time").getAsString());
                detail.addProperty("orderId", order.get("orderNo").getAsString());
                s.table("balanceDetails").add(detail);
            }
        }
    }

    /** First freeMinutes free, then pricePerHour for each hour begun, at most dailyCap per 24 hours. */
    private double fee(long minutes) {
        JsonObject rule = s.table("parkRules").get(0);
        long billable = minutes - rule.get("freeMinutes").getAsLong();
        if (billable <= 0) {
            return 0;
        }
        long hours = (billable + 59) / 60;
        double cap = rule.get("dailyCap").getAsDouble();
        return round2(hours / 24 * cap + Math.min(cap, hours % 24 * rule.get("pricePerHour").getAsDouble()));
    }

    private JsonObject car(String id) {
        JsonObject car = s.find("parkCars", "id", id.trim());
        if (car == null) {
            throw new BackendServer.Fail("未找到该车辆的停车记录");
        }
        return car;
    }

    private static JsonObject carParkItem(JsonObject car) {
        JsonObject item = new JsonObject();
        item.addProperty("numPlate", car.get("numPlate").getAsString());
        item.addProperty("name", car.get("space").getAsString());
        item.addProperty("enterTime", car.get("enterTime").getAsString());
        return item;
    }

    private static JsonObject carNoNumItem(JsonObject car) {
        JsonObject item = new JsonObject();
        item.addProperty("id", car.get("id").getAsInt());
        item.addProperty("picUrl", car.get("picUrl").getAsString());
        item.addProperty("location", car.get("space").getAsString());
        item.addProperty("beginTime", car.get("enterTime").getAsString());
        return item;
    }

    private static String validPlate(String plate) {
        String p = plate.trim().toUpperCase();
        if (!p.matches(PLATE)) {
            throw new BackendServer.Fail("车牌号格式不正确");
        }
        return p;
    }

    private static List<String> platesOf(JsonObject member) {
        List<String> plates = new ArrayList<String>();
        JsonElement value = member == null ? null : member.get("numberPlate");
        if (value != null && !value.isJsonNull()) {
            for (String p : value.getAsString().split(",")) {
                if (!p.trim().isEmpty()) {
                    plates.add(p.trim());
                }
            }
        }
        return plates;
    }

    private static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String sign(String data) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    private static Date parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }
}
