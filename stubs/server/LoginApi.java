/*
 * Part of the backend stand-in (see BackendServer): the account endpoints, /applogin/*.
 * Users live in the "users" table; passwords are kept as the hex MD5 the app sends.
 */
package server;

import com.google.gson.JsonObject;

import java.util.UUID;

class LoginApi {

    private final BackendServer s;

    LoginApi(BackendServer server) {
        s = server;
        s.route("/applogin/login", this::login);
        s.route("/applogin/loginout", this::loginOut);
    }

    /** username + password (MD5 hex) -> the user with a fresh token. */
    private Object login(BackendServer.Req req) {
        req.require("username", "password");
        JsonObject user = s.find("users", "loginName", req.get("username"));
        if (user == null || !user.get("password").getAsString().equalsIgnoreCase(req.get("password"))) {
            throw new BackendServer.Fail("用户名或密码错误");
        }
        if (user.has("frozen") && user.get("frozen").getAsBoolean()) {
            throw new BackendServer.Fail("账号已被冻结");
        }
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
}
