/*
 * Part of the backend stand-in (see BackendServer): the home feed, collections, version check, red
 * packets and the theatre's merchants (/appindex/*, /appsetting/update, /download/*,
 * /appperson/getRedPackage*, /appservice/getShopList).
 * Tables: "slides", "articles" (ImageTextItem rows), "collects" {userId, articleId, time},
 * "versions" (Upgrade rows by pluginId, url a path on this server), "redPackets" {id, sceneType, name, subTitle, total, content,
 * couponIds}, "redPacketsTaken" {userId, redPacketId}, "shops" (TheatreShopItem rows); coupons from
 * a red packet go to the wallet's "coupons" table as copies of its "couponCatalog" rows.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class HomeApi {

    private final BackendServer s;

    HomeApi(BackendServer server) {
        s = server;
        s.route("/appindex/slides", this::slides);
        s.route("/appindex/articles", this::articles);
        s.route("/appindex/collectarticle", this::collect);
        s.route("/appindex/myarticle", this::myArticles);
        s.route("/appindex/deleteCollectArticle", this::deleteCollect);
        s.route("/appsetting/update", this::update);
        s.route("/download/*", this::download);
        s.route("/appperson/getRedPackage", this::redPacket);
        s.route("/appperson/getRedPackageList", this::redPacketDetail);
        s.route("/appservice/getShopList", this::shops);
    }

    /** The banner slides of one type. */
    private Object slides(BackendServer.Req req) {
        return s.toArray(s.findAll("slides", "type", req.get("type")));
    }

    /** A page of articles by sortno, each with collect = 1 when userid has collected it. */
    private Object articles(BackendServer.Req req) {
        List<JsonObject> rows = new ArrayList<JsonObject>(s.table("articles"));
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(a.get("sortno").getAsInt(), b.get("sortno").getAsInt());
            }
        });
        JsonArray out = new JsonArray();
        for (JsonObject row : BackendServer.page(rows, req.getInt("pageNum", 1), req.getInt("perCount", 10))) {
            JsonObject item = row.deepCopy();
            item.addProperty("collect", collectOf(req.get("userid"), row.get("id").getAsString()) != null ? 1 : 0);
            out.add(item);
        }
        return out;
    }

    private Object collect(BackendServer.Req req) {
        JsonObject user = owner(req);
        JsonObject article = article(req);
        if (collectOf(user.get("id").getAsString(), req.get("articleid")) != null) {
            throw new BackendServer.Fail("已收藏过该文章");
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", user.get("id").getAsLong());
        row.addProperty("articleId", article.get("id").getAsInt());
        row.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        s.table("collects").add(row);
        user.addProperty("collectArticleCount", s.findAll("collects", "userId", user.get("id").getAsString()).size());
        return "";
    }

    /** The user's collected articles, the latest collected first, each with its collect time. */
    private Object myArticles(BackendServer.Req req) {
        JsonObject user = owner(req);
        List<JsonObject> collects = s.findAll("collects", "userId", user.get("id").getAsString());
        Collections.reverse(collects);
        JsonArray out = new JsonArray();
        for (JsonObject collect : BackendServer.page(collects, req.getInt("pageNum", 1), req.getInt("perCount", 10))) {
            JsonObject article = s.find("articles", "id", collect.get("articleId").getAsString());
            if (article != null) {
                JsonObject item = article.deepCopy();
                item.addProperty("collect", 1);
                item.add("updTime", collect.get("time"));
                out.add(item);
            }
        }
        return out;
    }

    private Object deleteCollect(BackendServer.Req req) {
        JsonObject user = owner(req);
        JsonObject collect = collectOf(user.get("id").getAsString(), req.get("articleid"));
        if (collect == null) {
            throw new BackendServer.Fail("未收藏该文章");
        }
        s.table("collects").remove(collect);
        user.addProperty("collectArticleCount", s.findAll("collects", "userId", user.get("id").getAsString()).size());
        return "";
    }

    /** The latest version of the plugin (app) named by plugId. */
    private Object update(BackendServer.Req req) {
        req.require("plugId");
        JsonObject version = s.find("versions", "pluginId", req.get("plugId"));
        if (version == null) {
            throw new BackendServer.Fail("没有该应用的版本信息");
        }
        JsonObject reply = version.deepCopy();
        reply.addProperty("url", "http://127.0.0.1:" + s.getPort() + version.get("url").getAsString());
        return reply;
    }

    /** The package file of the version whose url is this path: its row stands in for the apk. */
    private Object download(BackendServer.Req req) {
        JsonObject version = s.find("versions", "url", req.path);
        if (version == null) {
            throw new BackendServer.Fail("文件不存在");
        }
        return version.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The scene's red packet the user has not opened yet; empty content when there is none. */
    private Object redPacket(BackendServer.Req req) {
        JsonObject user = owner(req);
        JsonObject packet = openPacket(user, req.get("sceneType"));
        if (packet == null) {
            return "";
        }
        JsonObject item = new JsonObject();
        for (String key : new String[]{"id", "name", "subTitle", "useScene", "activityContent", "startTime", "endTime"}) {
            if (packet.has(key)) {
                item.add(key, packet.get(key));
            }
        }
        return item;
    }

    /** Opens the scene's red packet: its coupons go to the user's coupons, and it is not offered again. */
    private Object redPacketDetail(BackendServer.Req req) {
        JsonObject user = owner(req);
        JsonObject packet = openPacket(user, req.get("sceneType"));
        if (packet == null) {
            throw new BackendServer.Fail("没有可领取的红包");
        }
        JsonArray coupons = new JsonArray();
        double total = 0;
        for (JsonElement couponId : packet.getAsJsonArray("couponIds")) {
            JsonObject coupon = s.find("couponCatalog", "couponId", couponId.getAsString());
            if (coupon == null) {
                continue;
            }
            JsonObject row = coupon.deepCopy();
            long id = s.nextId("coupons");
            row.addProperty("id", id);
            row.addProperty("userId", user.get("id").getAsLong());
            row.addProperty("status", 0);
            row.addProperty("sn", String.format("SN%08d", id));
            row.addProperty("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            s.table("coupons").add(row);
            coupons.add(row);
            total += coupon.get("money").getAsDouble();
        }
        JsonObject taken = new JsonObject();
        taken.addProperty("userId", user.get("id").getAsLong());
        taken.addProperty("redPacketId", packet.get("id").getAsLong());
        s.table("redPacketsTaken").add(taken);
        user.addProperty("couponCount", user.get("couponCount").getAsInt() + coupons.size());
        JsonObject detail = new JsonObject();
        detail.addProperty("total", String.format("￥%.2f", total));
        detail.add("content", packet.get("content"));
        detail.add("coupons", coupons);
        return detail;
    }

    private Object shops(BackendServer.Req req) {
        return s.toArray(s.table("shops"));
    }

    /** The signed-in user, who must be the one the userid / userId parameter names. */
    private JsonObject owner(BackendServer.Req req) {
        JsonObject user = s.requireUser(req);
        String id = req.params.containsKey("userid") ? req.get("userid") : req.get("userId");
        if (!user.get("id").getAsString().equals(id)) {
            throw new BackendServer.Fail("用户不匹配");
        }
        return user;
    }

    private JsonObject article(BackendServer.Req req) {
        req.require("articleid");
        JsonObject article = s.find("articles", "id", req.get("articleid"));
        if (article == null) {
            throw new BackendServer.Fail("文章不存在");
        }
        return article;
    }

    private JsonObject collectOf(String userId, String articleId) {
        for (JsonObject row : s.findAll("collects", "userId", userId)) {
            if (row.get("articleId").getAsString().equals(articleId)) {
                return row;
            }
        }
        return null;
    }

    private JsonObject openPacket(JsonObject user, String sceneType) {
        for (JsonObject packet : s.findAll("redPackets", "sceneType", sceneType)) {
            boolean taken = false;
            for (JsonObject row : s.findAll("redPacketsTaken", "userId", user.get("id").getAsString())) {
                taken |= row.get("redPacketId").getAsLong() == packet.get("id").getAsLong();
            }
            if (!taken) {
                return packet;
            }
        }
        return null;
    }
}
