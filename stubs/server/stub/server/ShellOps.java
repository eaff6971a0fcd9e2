// Stand-in server (see StubServer): the main shell and the account screens: the app's
// latest release, the badges, the home banner, customer service, class groups, profile edits,
// third-party bindings, the auto-print switch, and the question of a wrong-question code.
// The user is found by the login token the request carries, else by its userId.
package stub.server;

import cn.smssdk.SMSSDK;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class ShellOps implements Area {

    @Override
    public void register(StubServer server) {
        // the newest release of the app type asked for
        server.on("AppUpgrad", (in, store) -> {
            JsonObject newest = null;
            for (JsonObject release : store.find("appReleases", "AppType", Store.num(in, "appType"))) {
                if (newest == null || Store.num(release, "VersionCode") > Store.num(newest, "VersionCode")) newest = release;
            }
            JsonObject out = StubServer.reply(newest == null ? -1 : 1, newest == null ? "no release" : "ok");
            if (newest != null) out.add("appInfo", newest.deepCopy());
            // the apk is a file of this server (a path)
            if (newest != null) out.getAsJsonObject("appInfo").addProperty("DownUrl", server.url() + Store.str(newest, "DownUrl"));
            return out;
        });
        // unread feedback replies, follows and friend notes of the user
        server.on("GetAppBadge", (in, store) -> {
            JsonObject user = user(store, in);
            if (user == null) return StubServer.reply(-1, "no such user");
            String userId = Store.str(user, "userId");
            int replies = 0;
            for (JsonObject feedback : store.find("feedback", "userId", userId)) {
                if (Store.num(feedback, "readState") == 1) replies++;
            }
            int notes = 0;
            for (JsonObject msg : store.find("msgs", "userId", userId)) {
                if (Store.num(msg, "msgType") == 3 && !"true".equals(Store.str(msg, "isRead"))) notes++;
            }
            JsonObject badge = new JsonObject();
            badge.addProperty("ID", Store.num(user, "ID"));
            badge.addProperty("feedBackReplyiCount", replies);
            badge.addProperty("maAttentionCount", store.find("attentions", "attentionUserId", userId).size());
            badge.addProperty("friendMsgCount", notes);
            badge.addProperty("userId", userId);
            JsonArray list = new JsonArray();
            list.add(badge);
            JsonObject out = StubServer.reply(1, "ok");
            out.add("badgeList", list);
            out.addProperty("isBadge", replies > 0);
            return out;
        });
        server.on("GetAppCarouselList", (in, store) -> list("carouselList", store, "carousels", server));
        server.on("GetHelpKf", (in, store) -> {
            JsonObject out = list("helpKfs", store, "helpKfs", server);
            out.addProperty("helpName", "Customer service");
            return out;
        });
        server.on("GetGroup", (in, store) -> list("groupList", store, "classGroups", server));
        // type 1 name, 2 sex, 3 class (a group id), 4 signature, 5 phone (checked with the SMS code)
        server.on("UpdateUserInfo", (in, store) -> {
            JsonObject user = user(store, in);
            if (user == null) return StubServer.reply(-1, "no such user");
            String content = Store.str(in, "updateContent");
            switch (Store.num(in, "type")) {
                case 1:
                    user.addProperty("userName", content);
                    break;
                case 2:
                    user.addProperty("userSex", Store.num(in, "updateContent"));
                    break;
                case 3:
                    JsonObject group = store.first("classGroups", "groupId", content);
                    if (group == null) return StubServer.reply(-4, "no such class");
                    user.addProperty("userGrad", Store.str(group, "groupName"));
                    break;
                case 4:
                    user.addProperty("userSign", content);
                    break;
                case 5:
                    String phone = Store.str(in, "phone");
                    String area = Store.str(in, "areaNumber");
                    String code = SMSSDK.codeFor(area, phone);
                    if (code == null || !code.equals(Store.str(in, "msgCode"))) return StubServer.reply(-3, "wrong code");
                    if (phone.equals(Store.str(user, "userPhone"))) return StubServer.reply(-4, "same phone");
                    for (JsonObject other : store.find("users", "userPhone", phone)) {
                        if (other != user && area.equals(Store.str(other, "areaNumber"))) return StubServer.reply(-2, "phone registered");
                    }
                    user.addProperty("userPhone", phone);
                    user.addProperty("areaNumber", area);
                    break;
                default:
                    return StubServer.reply(-1, "unknown type");
            }
            user.addProperty("updateTime", Store.now());
            CoinOps.done(store, Store.str(user, "userId"), CoinOps.TASK_PROFILE);
            return StubServer.reply(1, "saved");
        });
        // binds (token given) or unbinds (no token) a WeChat (2), Weibo (3) or QQ (4) account
        server.on("UpdateBinding", (in, store) -> {
            JsonObject user = store.first("users", "userId", Store.str(in, "userId"));
            if (user == null) return StubServer.reply(-3, "no such user");
            int type = Store.num(in, "type");
            String field = type == 2 ? "weChatOpenId" : type == 3 ? "microBlogOpenId" : type == 4 ? "qqOpenId" : "";
            if (field.isEmpty()) return StubServer.reply(-1, "unknown type");
            String name = type == 2 ? "weChatName" : type == 3 ? "microBlogName" : "qqName";
            String openId = Store.str(in, "token");
            if (!openId.isEmpty()) {
                JsonObject other = store.first("users", field, openId);
                if (other != null && other != user) {
                    if (!"true".equals(Store.str(in, "isUntie"))) {
                        JsonObject out = StubServer.reply(-2, "bound to another phone");
                        out.addProperty("phone", Store.str(other, "userPhone"));
                        return out;
                    }
                    other.addProperty(field, "");
                }
            }
            user.addProperty(field, openId);
            user.addProperty(name, openId.isEmpty() ? "" : Store.str(in, "nickname"));
            JsonObject out = StubServer.reply(1, "ok");
            out.add("userInfo", user.deepCopy());
            out.getAsJsonObject("userInfo").addProperty("userPhoto", Social.photo(user, true));
            return out;
        });
        server.on("SetIsAutoMsg", (in, store) -> {
            JsonObject user = user(store, in);
            if (user == null) return StubServer.reply(-1, "no such user");
            user.addProperty("isAutoMsg", "true".equals(Store.str(in, "isAuto")));
            return StubServer.reply(1, "ok");
        });
        // the question behind a wrong-question code that a web page opens
        server.on("GetWrongExam", (in, store) -> {
            if (user(store, in) == null) return StubServer.reply(-1, "no such user");
            JsonObject exam = store.first("examinations", "examinationId", Store.str(in, "examinationId"));
            if (exam == null) return StubServer.reply(-2, "no such question");
            JsonObject out = StubServer.reply(1, "ok");
            out.add("examModel", exam.deepCopy());
            return out;
        });
    }

    /** The user of the request: by its login token, else by its userId. */
    static JsonObject user(Store store, JsonObject in) {
        JsonObject user = store.first("users", "loginToken", Store.str(in, "token"));
        return user != null ? user : store.first("users", "userId", Store.str(in, "userId"));
    }

    // a whole table as the named list; "/" at the start of a field is a path on this server
    private static JsonObject list(String name, Store store, String table, StubServer server) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : store.rows(table)) {
            JsonObject copy = row.deepCopy();
            for (String field : row.keySet()) {
                if (Store.str(row, field).startsWith("/")) copy.addProperty(field, server.url() + Store.str(row, field));
            }
            rows.add(copy);
        }
        JsonObject out = StubServer.reply(1, "ok");
        out.add(name, rows);
        return out;
    }
}
