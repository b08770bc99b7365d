/*
 * Part of the backend stand-in (see BackendServer): the account endpoints, /applogin/*, the feedback
 * of /appsetting/feedBack and the file store (/cdn/upload, /cdn/{key}) that holds the avatars.
 * Users live in the "users" table; passwords are kept as the hex MD5 the app sends (registration
 * sends the password as typed, so it is hashed here); the pay password hash is "payPwd" on the user
 * row, mirrored into memberInfo.pwd, which the app reads. SMS codes are issued into the "sms" table
 * and printed to the log instead of being sent; third-party accounts are rows of "bindings".
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class LoginApi {

    private final BackendServer s;
    private final Random random = new Random();
    /** The file store: key -> bytes. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

    LoginApi(BackendServer server) {
        s = server;
        s.route("/applogin/login", this::login);
        s.route("/applogin/loginout", this::loginOut);
        s.route("/applogin/sendSMS", this::sendSms);
        s.route("/applogin/verifyTel", this::verifyTel);
        s.route("/applogin/register", this::register);
        s.route("/applogin/resetPassword", this::resetPassword);
        s.route("/applogin/thirdLogin", this::thirdLogin);
        s.route("/applogin/isFreeze", this::isFreeze);
        s.route("/applogin/saveUid", this::saveUid);
        s.route("/applogin/verifyPassword", this::verifyPassword);
        s.route("/applogin/updatePassword", this::updatePassword);
        s.route("/applogin/updateUserAllInfo", this::updateUserAllInfo);
        s.route("/applogin/gethobby", this::getHobby);
        s.route("/applogin/uploadAvatar", this::uploadAvatar);
        s.route("/applogin/updatePwd", this::updatePayPwd);
        s.route("/applogin/confirmPwd", this::confirmPayPwd);
        s.route("/applogin/emptyPushId", this::emptyPushId);
        s.route("/applogin/recoverPushId", this::recoverPushId);
        s.route("/applogin/getBoundPlatform", this::getBoundPlatform);
        s.route("/applogin/boundNewTel", this::boundNewTel);
        s.route("/appsetting/feedBack", this::feedBack);
        s.route("/cdn/upload", this::cdnUpload);
        s.route("/cdn/*", this::cdnDownload);
    }

    /** username + password (MD5 hex) -> the user with a fresh token. */
    private Object login(BackendServer.Req req) {
        req.require("username", "password");
        JsonObject user = s.find("users", "loginName", req.get("username"));
        if (user == null || !user.get("password").getAsString().equalsIgnoreCase(req.get("password"))) {
            throw new BackendServer.Fail("用户名或密码错误");
        }
        return signIn(user, req);
    }

    /** A fresh token for the user, unless frozen; the device's push id and type are kept. */
    private JsonObject signIn(JsonObject user, BackendServer.Req req) {
        checkNotFrozen(user);
        user.addProperty("token", UUID.randomUUID().toString());
        user.addProperty("mobiletype", req.get("mobiletype"));
        user.addProperty("pushid", req.get("pushid"));
        return user;
    }

    /** Ends the session of the token's user. */
    private Object loginOut(BackendServer.Req req) {
        JsonObject user = s.requireUser(req);
        user.remove("token");
        return "";
    }

    /** tel + type -> a new six-digit code for that phone and purpose, written to the log. */
    private Object sendSms(BackendServer.Req req) {
        req.require("tel", "type");
        String tel = req.get("tel").trim();
        if (!tel.matches("1[3-9]\\d{9}")) {
            throw new BackendServer.Fail("手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        s.table("sms").remove(sms(tel, req.get("type")));
        JsonObject row = new JsonObject();
        row.addProperty("tel", tel);
        row.addProperty("type", req.get("type"));
        row.addProperty("code", code);
        row.addProperty("verified", false);
        s.table("sms").add(row);
        System.out.println("[sms] to " + tel + " (type " + req.get("type") + "): code " + code);
        return "";
    }

    /**
     * tel + verificationCode + type: checks the code, then what the purpose needs: 1 (register) a
     * phone nobody uses, 2 (forgot password) a registered phone, 3 (third-party account) answers the
     * user of that phone or nothing when none has it.
     */
    private Object verifyTel(BackendServer.Req req) {
        req.require("tel", "verificationCode", "type");
        String type = req.get("type");
        JsonObject code = checkCode(req.get("tel"), type, req.get("verificationCode"));
        JsonObject user = userByTel(req.get("tel"));
        if ("1".equals(type) && user != null) {
            throw new BackendServer.Fail("该手机号已注册");
        }
        if ("2".equals(type) && user == null) {
            throw new BackendServer.Fail("该手机号未注册");
        }
        code.addProperty("verified", true);
        return "3".equals(type) && user != null ? user : "";
    }

    /** username (may be empty: the phone is the login name) + password as typed + a verified tel. */
    private Object register(BackendServer.Req req) {
        req.require("password", "tel");
        String tel = req.get("tel");
        JsonObject code = verified(tel, "1");
        if (code == null) {
            code = verified(tel, "3");
        }
        if (code == null) {
            throw new BackendServer.Fail("请先验证手机号");
        }
        if (userByTel(tel) != null) {
            throw new BackendServer.Fail("该手机号已注册");
        }
        String name = req.get("username").trim().isEmpty() ? tel : req.get("username").trim();
        if (s.find("users", "loginName", name) != null) {
            throw new BackendServer.Fail("用户名已存在");
        }
        if ("1".equals(code.get("type").getAsString())) {
            s.table("sms").remove(code);
        }
        long id = s.nextId("users");
        JsonObject member = new JsonObject();
        member.addProperty("id", id);
        member.addProperty("nickName", name.equals(tel) ? "" : name);
        member.addProperty("tel", tel);
        member.addProperty("levelId", 1);
        member.addProperty("lev", "普通会员");
        member.addProperty("no", String.format("M%04d", id));
        member.addProperty("totalPoint", 0);
        member.addProperty("balance", 0.0);
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("loginName", name);
        user.addProperty("name", name);
        user.addProperty("password", md5(req.get("password")));
        user.addProperty("roles", "member");
        user.addProperty("registerDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        user.addProperty("couponCount", 0);
        user.addProperty("collectArticleCount", 0);
        user.addProperty("orderCount", 0);
        user.add("memberInfo", member);
        user.addProperty("token", UUID.randomUUID().toString());
        s.table("users").add(user);
        return user;
    }

    /** tel (verified for type 2) + new password (MD5 hex). */
    private Object resetPassword(BackendServer.Req req) {
        req.require("tel", "password");
        JsonObject code = verified(req.get("tel"), "2");
        JsonObject user = userByTel(req.get("tel"));
        if (code == null || user == null) {
            throw new BackendServer.Fail("请先验证手机号");
        }
        s.table("sms").remove(code);
        user.addProperty("password", req.get("password").toLowerCase());
        user.remove("token");
        return "";
    }

    /** platform + uid of a bound third-party account -> its user with a fresh token. */
    private Object thirdLogin(BackendServer.Req req) {
        req.require("platform", "uid");
        JsonObject user = boundUser(req.get("platform"), req.get("uid"));
        if (user == null) {
            throw new BackendServer.Fail("该账号尚未绑定手机");
        }
        return signIn(user, req);
    }

    /** Fails when the third-party account belongs to a frozen user. */
    private Object isFreeze(BackendServer.Req req) {
        req.require("platform", "uid");
        JsonObject user = boundUser(req.get("platform"), req.get("uid"));
        if (user != null) {
            checkNotFrozen(user);
        }
        return "";
    }

    /**
     * Binds platform + uid to userId, for the user's own token or right after the user's phone was
     * verified for a third-party account (type 3); answers the user, keeping its token (a user
     * with none, signing in by the verified phone, is given one).
     */
    private Object saveUid(BackendServer.Req req) {
        req.require("userId", "platform", "uid");
        JsonObject user = s.find("users", "id", req.get("userId"));
        if (user == null) {
            throw new BackendServer.Fail("用户不存在");
        }
        boolean own = !req.token.isEmpty() && req.token.equals(str(user, "token"));
        JsonObject code = verified(str(user.getAsJsonObject("memberInfo"), "tel"), "3");
        if (!own && code == null) {
            throw new BackendServer.Fail("请先验证手机号");
        }
        checkNotFrozen(user);
        JsonObject bound = boundUser(req.get("platform"), req.get("uid"));
        if (bound != null && bound != user) {
            throw new BackendServer.Fail("该第三方账号已绑定其他用户");
        }
        if (code != null) {
            s.table("sms").remove(code);
        }
        synchronized (s.table("bindings")) {
            for (JsonObject row : new ArrayList<JsonObject>(s.table("bindings"))) {
                if (str(row, "userId").equals(str(user, "id")) && str(row, "platform").equals(req.get("platform"))) {
                    s.table("bindings").remove(row);
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", user.get("id").getAsLong());
            row.addProperty("platform", req.get("platform"));
            row.addProperty("uid", req.get("uid"));
            s.table("bindings").add(row);
        }
        if (str(user, "token").isEmpty()) {
            user.addProperty("token", UUID.randomUUID().toString());
        }
        return user;
    }

    /** userId + password (MD5 hex) of the signed-in user. */
    private Object verifyPassword(BackendServer.Req req) {
        JsonObject user = self(req, "userId");
        if (!str(user, "password").equalsIgnoreCase(req.get("password"))) {
            throw new BackendServer.Fail("密码错误");
        }
        return "";
    }

    /** userid + oldPassword + newPassword (MD5 hex). */
    private Object updatePassword(BackendServer.Req req) {
        JsonObject user = self(req, "userid");
        req.require("oldPassword", "newPassword");
        if (!str(user, "password").equalsIgnoreCase(req.get("oldPassword"))) {
            throw new BackendServer.Fail("原密码错误");
        }
        user.addProperty("password", req.get("newPassword").toLowerCase());
        return "";
    }

    /** userid + content "nickName:sex:birth:address:hobby", "-1" for a field left empty. */
    private Object updateUserAllInfo(BackendServer.Req req) {
        JsonObject user = self(req, "userid");
        String[] parts = req.get("content").split(":", 5);
        if (parts.length < 5) {
            throw new BackendServer.Fail("资料格式不正确");
        }
        String[] fields = {"nickName", "sex", "birth", "address", "hobby"};
        JsonObject member = user.getAsJsonObject("memberInfo");
        for (int i = 0; i < fields.length; i++) {
            setField(member, fields[i], "-1".equals(parts[i]) ? "" : parts[i]);
        }
        throw new BackendServer.Fail(0, "保存成功");
    }

    /** The interests as "a,b,c;d,e": groups split by ";", the items of a group by ",". */
    private Object getHobby(BackendServer.Req req) {
        StringBuilder out = new StringBuilder();
        synchronized (s.table("hobbies")) {
            for (JsonObject group : s.table("hobbies")) {
                StringBuilder items = new StringBuilder();
                for (JsonElement item : group.getAsJsonArray("items")) {
                    items.append(items.length() > 0 ? "," : "").append(item.getAsString());
                }
                out.append(out.length() > 0 ? ";" : "").append(items);
            }
        }
        return out.toString();
    }

    /** userid + avatarPath: the address of the picture in the file store. */
    private Object uploadAvatar(BackendServer.Req req) {
        JsonObject user = self(req, "userid");
        req.require("avatarPath");
        user.getAsJsonObject("memberInfo").addProperty("avatarPath", req.get("avatarPath"));
        return "";
    }

    /** userId + newPwd (MD5 hex): sets the pay password. */
    private Object updatePayPwd(BackendServer.Req req) {
        JsonObject user = self(req, "userId");
        req.require("newPwd");
        String hash = req.get("newPwd").toLowerCase();
        user.addProperty("payPwd", hash);
        user.getAsJsonObject("memberInfo").addProperty("pwd", hash);
        return "";
    }

    /** userId + oldPwd (MD5 hex): checks the pay password. */
    private Object confirmPayPwd(BackendServer.Req req) {
        JsonObject user = self(req, "userId");
        if (str(user, "payPwd").isEmpty()) {
            throw new BackendServer.Fail("尚未设置支付密码");
        }
        if (!str(user, "payPwd").equalsIgnoreCase(req.get("oldPwd"))) {
            throw new BackendServer.Fail("支付密码错误");
        }
        return "";
    }

    /** userid: this user gets no pushes. */
    private Object emptyPushId(BackendServer.Req req) {
        self(req, "userid").addProperty("pushid", "");
        return "";
    }

    /** userid + pushid + mobiletype: pushes go to this device again. */
    private Object recoverPushId(BackendServer.Req req) {
        JsonObject user = self(req, "userid");
        req.require("pushid");
        user.addProperty("pushid", req.get("pushid"));
        user.addProperty("mobiletype", req.get("mobiletype"));
        return "";
    }

    /** userId -> the platforms bound to the user, e.g. "QQ,Wechat" ("" for none). */
    private Object getBoundPlatform(BackendServer.Req req) {
        JsonObject user = self(req, "userId");
        StringBuilder out = new StringBuilder();
        for (JsonObject row : s.findAll("bindings", "userId", str(user, "id"))) {
            out.append(out.length() > 0 ? "," : "").append(str(row, "platform"));
        }
        return out.toString();
    }

    /** userId + tel + verificationCode + type: binds the phone to the user; answers the phone. */
    private Object boundNewTel(BackendServer.Req req) {
        JsonObject user = self(req, "userId");
        req.require("tel", "verificationCode", "type");
        JsonObject code = checkCode(req.get("tel"), req.get("type"), req.get("verificationCode"));
        JsonObject other = userByTel(req.get("tel"));
        if (other != null) {
            throw new BackendServer.Fail(other == user ? "请输入新的手机号码" : "该手机号已被其他账号绑定");
        }
        s.table("sms").remove(code);
        user.getAsJsonObject("memberInfo").addProperty("tel", req.get("tel"));
        return req.get("tel");
    }

    /** userId + content + mobiletype: keeps the user's feedback. */
    private Object feedBack(BackendServer.Req req) {
        JsonObject user = self(req, "userId");
        req.require("content");
        JsonObject row = new JsonObject();
        row.addProperty("id", s.nextId("feedback"));
        row.addProperty("userId", user.get("id").getAsLong());
        row.addProperty("content", req.get("content"));
        row.addProperty("mobiletype", req.get("mobiletype"));
        row.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        s.table("feedback").add(row);
        return "";
    }

    /** Multipart key + overwrite + file: stores the file under the key. */
    private Object cdnUpload(BackendServer.Req req) {
        req.require("key");
        byte[] file = req.files.get("file");
        if (file == null) {
            throw new BackendServer.Fail("缺少文件");
        }
        if (files.containsKey(req.get("key")) && !"true".equals(req.get("overwrite"))) {
            throw new BackendServer.Fail("文件已存在");
        }
        files.put(req.get("key"), file);
        return "";
    }

    /** GET /cdn/{key}?e=deadline: the stored bytes, while the link has not expired. */
    private Object cdnDownload(BackendServer.Req req) {
        long deadline = Long.parseLong(req.get("e").isEmpty() ? "0" : req.get("e"));
        if (deadline > 0 && deadline < System.currentTimeMillis() / 1000) {
            throw new BackendServer.Fail("链接已过期");
        }
        byte[] file = files.get(req.path.substring("/cdn/".length()));
        if (file == null) {
            throw new BackendServer.Fail("文件不存在");
        }
        return file;
    }

    /** The signed-in user, who must be the one the idParam names. */
    private JsonObject self(BackendServer.Req req, String idParam) {
        JsonObject user = s.requireUser(req);
        if (!str(user, "id").equals(req.get(idParam).trim())) {
            throw new BackendServer.Fail("无权操作其他用户");
        }
        return user;
    }

    private void checkNotFrozen(JsonObject user) {
        if (user.has("frozen") && user.get("frozen").getAsBoolean()) {
            throw new BackendServer.Fail("账号已被冻结");
        }
    }

    /** The code row for tel and type, when code is the one issued; else fails. */
    private JsonObject checkCode(String tel, String type, String code) {
        JsonObject row = sms(tel, type);
        if (row == null || !str(row, "code").equals(code.trim())) {
            throw new BackendServer.Fail("验证码错误");
        }
        return row;
    }

    private JsonObject sms(String tel, String type) {
        for (JsonObject row : s.findAll("sms", "tel", tel)) {
            if (str(row, "type").equals(type)) {
                return row;
            }
        }
        return null;
    }

    private JsonObject verified(String tel, String type) {
        JsonObject row = sms(tel, type);
        return row != null && row.get("verified").getAsBoolean() ? row : null;
    }

    private JsonObject userByTel(String tel) {
        synchronized (s.table("users")) {
            for (JsonObject user : s.table("users")) {
                if (user.has("memberInfo") && tel.equals(str(user.getAsJsonObject("memberInfo"), "tel"))) {
                    return user;
                }
            }
        }
        return null;
    }

    private JsonObject boundUser(String platform, String uid) {
        for (JsonObject row : s.findAll("bindings", "uid", uid)) {
            if (str(row, "platform").equals(platform)) {
                return s.find("users", "id", str(row, "userId"));
            }
        }
        return null;
    }

    private static void setField(JsonObject member, String field, String value) {
        if ("sex".equals(field)) {
            if (value.isEmpty()) {
                member.remove("sex");
            } else {
                member.addProperty("sex", Integer.parseInt(value.trim()));
            }
        } else {
            member.addProperty(field, value);
        }
    }

    private static String str(JsonObject row, String field) {
        return row == null || !row.has(field) || row.get(field).isJsonNull() ? "" : row.get(field).getAsString();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
