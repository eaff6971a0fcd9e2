// Stand-in server (see StubServer): the start and logging in and the account. Codes as the
// app reads them: 1 done; -1 no such account; -2 phone or code missing (register: refused); -3 wrong
// SMS code; -5 wrong password (other login types: not registered or bound yet, so the app registers);
// -6 unknown token; -7 wrong old password; -8 no password set. The SMS code is checked against the
// one the SMSSDK stand-in gave out for the zone and number.
package stub.server;

import cn.smssdk.SMSSDK;

import com.google.gson.JsonObject;

import java.util.UUID;

public final class AccountOps implements Area {

    @Override
    public void register(StubServer server) {
        server.on("Login", this::login);
        server.on("OpenRegister", this::openRegister);
        server.on("ForgetPassWord", this::forgetPassword);
        server.on("RefreshUserInfo", (in, store) -> {
            JsonObject user = user(store, in);
            return user == null ? StubServer.reply(-6, "token expired") : withUser(store, user);
        });
        server.on("GetUserInfo", (in, store) -> {
            JsonObject user = user(store, in);
            if (user == null) return StubServer.reply(-6, "token expired");
            String byUserId = Store.str(in, "byUserId");
            JsonObject other = byUserId.isEmpty() ? user : store.first("users", "userId", byUserId);
            if (other == null) return StubServer.reply(-1, "no such user");
            JsonObject out = withUser(store, other);
            if (other != user) {
                out.getAsJsonObject("userInfo").remove("userPassWord");
                out.getAsJsonObject("userInfo").remove("loginToken");
            }
            return out;
        });
        // closes the account, with the reason given
        server.on("Logout", (in, store) -> {
            JsonObject user = user(store, in);
            if (user == null) return StubServer.reply(-6, "token expired");
            store.rows("users").remove(user);
            JsonObject closed = new JsonObject();
            closed.addProperty("userId", Store.str(user, "userId"));
            closed.addProperty("logoutCauseType", Store.str(in, "logoutCauseType"));
            closed.addProperty("otherCause", Store.str(in, "otherCause"));
            closed.addProperty("createTime", Store.now());
            store.rows("closedAccounts").add(closed);
            return StubServer.reply(1, "account closed");
        });
        // plain: the DES key that DataCipher derives from the server's time
        server.plain("getKey", call -> {
            JsonObject out = StubServer.reply(1, "ok");
            String now = StubServer.cipher("getCurrentTime");
            out.addProperty("sysDate", now);
            out.addProperty("key", StubServer.cipher("generateKey", now));
            return StubServer.Reply.json(out);
        });
    }

    /** The user whose login token the request carries (and whose userId, when one is sent), or null. */
    public static JsonObject user(Store store, JsonObject in) {
        JsonObject user = store.first("users", "loginToken", Store.str(in, "token"));
        String userId = Store.str(in, "userId");
        return user != null && (userId.isEmpty() || userId.equals(Store.str(user, "userId"))) ? user : null;
    }

    private static JsonObject withUser(Store store, JsonObject user) {
        JsonObject out = StubServer.reply(1, Store.str(user, "loginToken"));
        out.add("userInfo", user.deepCopy());
        // follows and fans as the "attentions" rows hold them (as Social.profile counts them)
        String userId = Store.str(user, "userId");
        out.getAsJsonObject("userInfo").addProperty("attentionCount", store.find("attentions", "userId", userId).size());
        out.getAsJsonObject("userInfo").addProperty("fansCount", store.find("attentions", "attentionUserId", userId).size());
        out.getAsJsonObject("userInfo").addProperty("userPhoto", Social.photo(user, true)); // loaded as an address
        return out;
    }

    private static JsonObject byPhone(Store store, JsonObject in) {
        for (JsonObject user : store.find("users", "userPhone", Store.str(in, "phone"))) {
            if (Store.str(user, "areaNumber").equals(Store.str(in, "areaNumber"))) return user;
        }
        return null;
    }

    private static boolean codeOk(JsonObject in) {
        String code = SMSSDK.codeFor(Store.str(in, "areaNumber"), Store.str(in, "phone"));
        return code != null && code.equals(Store.str(in, "msgCode"));
    }

    // the third-party account id field of login types 2 (WeChat), 3 (Weibo), 4 (QQ)
    private static String openIdField(int type) {
        return type == 2 ? "weChatOpenId" : type == 3 ? "microBlogOpenId" : type == 4 ? "qqOpenId" : "";
    }

    // type 0 password, 1 SMS code, 5 the stored login token, 2-4 a third-party account id in token
    private JsonObject login(JsonObject in, Store store) {
        int type = Store.num(in, "type");
        JsonObject user;
        if (type == 0) {
            user = byPhone(store, in);
            if (user == null) return StubServer.reply(-1, "no such account");
            if (Store.str(user, "userPassWord").isEmpty()) return StubServer.reply(-8, "no password set");
            if (!Store.str(user, "userPassWord").equals(Store.str(in, "passWord"))) {
                return StubServer.reply(-5, "wrong phone or password");
            }
        } else if (type == 1) {
            if (Store.str(in, "phone").isEmpty() || Store.str(in, "msgCode").isEmpty()) {
                return StubServer.reply(-2, "phone or code missing");
            }
            if (!codeOk(in)) return StubServer.reply(-3, "wrong code");
            user = byPhone(store, in);
            if (user == null) return StubServer.reply(-5, "not registered");
        } else if (type == 5) {
            user = store.first("users", "loginToken", Store.str(in, "token"));
            if (user == null) return StubServer.reply(-6, "token expired");
        } else {
            user = store.first("users", openIdField(type), Store.str(in, "token"));
            if (user == null) return StubServer.reply(-5, "not bound");
        }
        return withUser(store, user);
    }

    // type 0: with the password (sent in token); 1: with the SMS code only; 2-4: binds the third-party
    // account id in token to the phone's account, made when new
    private JsonObject openRegister(JsonObject in, Store store) {
        int type = Store.num(in, "type");
        if (Store.str(in, "phone").isEmpty() || Store.str(in, "msgCode").isEmpty()) {
            return StubServer.reply(-2, "phone or code missing");
        }
        if (!codeOk(in)) return StubServer.reply(-3, "wrong code");
        JsonObject user = byPhone(store, in);
        if (user != null && type < 2) return StubServer.reply(-2, "already registered");
        if (user == null) {
            user = new JsonObject();
            user.addProperty("userPhone", Store.str(in, "phone"));
            user.addProperty("areaNumber", Store.str(in, "areaNumber"));
            user.addProperty("userPassWord", type == 0 ? Store.str(in, "token") : "");
            user.addProperty("userName", Store.str(in, "userName"));
            user.addProperty("userPhoto", Store.str(in, "userPhoto"));
            user.addProperty("loginToken", UUID.randomUUID().toString());
            user.addProperty("createTime", Store.now());
            user.addProperty("mileage", 0.0);
            store.insert("users", "ID", user);
            user.addProperty("userId", String.valueOf(10000 + Store.num(user, "ID")));
            user.addProperty("ggNumber", String.valueOf(100000 + Store.num(user, "ID")));
        }
        if (type >= 2) user.addProperty(openIdField(type), Store.str(in, "token"));
        return withUser(store, user);
    }

    // with oldPassWord: changes the password; else resets it with the SMS code
    private JsonObject forgetPassword(JsonObject in, Store store) {
        JsonObject user = byPhone(store, in);
        if (user == null) return StubServer.reply(-1, "no such account");
        String old = Store.str(in, "oldPassWord");
        if (!old.isEmpty() && !old.equals(Store.str(user, "userPassWord"))) {
            return StubServer.reply(-7, "wrong old password");
        }
        if (old.isEmpty() && !codeOk(in)) return StubServer.reply(-3, "wrong code");
        if (Store.str(in, "passWord").equals(Store.str(user, "userPassWord"))) {
            return StubServer.reply(-5, "same as the old password");
        }
        user.addProperty("userPassWord", Store.str(in, "passWord"));
        user.addProperty("updateTime", Store.now());
        return StubServer.reply(1, "password set");
    }
}
