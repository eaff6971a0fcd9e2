// Stand-in server (see StubServer): subscription accounts and their articles. Accounts are the
// "msAccounts" rows of seed.txt, of one of the "msTypes" (the first type stands for all of them);
// articles are "msContents". A user subscribes an account on some of their printers
// ("msSubscriptions": the account and the printers' guids); an empty guid list unsubscribes.
// GetMsContentList's type: 1 newest, 2 most liked, 3 most printed, 4 the user's collected articles.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class SubscriptionOps implements Area {

    @Override
    public void register(StubServer server) {
        server.on("GetMsTypeList", (in, store) -> {
            JsonObject out = StubServer.reply(1, "ok");
            out.add("msTypeList", Social.array(store.rows("msTypes")));
            return out;
        });
        server.on("GetMsContentList", (in, store) -> {
            JsonObject me = Social.me(store, in);
            if (me == null) return StubServer.reply(-6, "token expired");
            String myId = Store.str(me, "userId");
            int type = Store.num(in, "type");
            int msType = Store.num(in, "msType");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject content : Social.newestFirst(store.rows("msContents"))) {
                JsonObject account = store.first("msAccounts", "msID", Store.num(content, "msID"));
                if (account == null || msType != 0 && Store.num(account, "msType") != msType) continue;
                if (type == 4 && Social.mark(store, "collects", myId, 1, Store.num(content, "msContentId")) == null) continue;
                rows.add(article(store, content, myId));
            }
            if (type == 2 || type == 3) {
                String counter = type == 2 ? "likeCount" : "printerCount";
                rows.sort((a, b) -> Store.num(b, counter) - Store.num(a, counter));
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.add("msContent", Store.page(rows, Store.num(in, "page"), Store.num(in, "pageSize")));
            return out;
        });
        server.on("GetUserMsContentList", (in, store) -> {
            JsonObject me = Social.me(store, in);
            if (me == null) return StubServer.reply(-6, "token expired");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject content : Social.newestFirst(store.find("msContents", "msID", Store.num(in, "msID")))) {
                rows.add(article(store, content, Store.str(me, "userId")));
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.add("msContentList", Store.page(rows, Store.num(in, "page"), Store.num(in, "pageSize")));
            return out;
        });
        server.on("SubscriptionMS", (in, store) -> {
            JsonObject me = Social.me(store, in);
            if (me == null) return StubServer.reply(-6, "token expired");
            int msID = Store.num(in, "msID");
            if (store.first("msAccounts", "msID", msID) == null) return StubServer.reply(-1, "no such account");
            JsonObject old = subscription(store, Store.str(me, "userId"), msID);
            if (old != null) store.rows("msSubscriptions").remove(old);
            String guids = Store.str(in, "smartGuid");
            if (!guids.isEmpty()) {
                JsonObject row = new JsonObject();
                row.addProperty("userId", Store.str(me, "userId"));
                row.addProperty("msID", msID);
                row.addProperty("smartGuid", guids);
                row.addProperty("createTime", Store.now());
                store.rows("msSubscriptions").add(row);
            }
            return StubServer.reply(1, guids.isEmpty() ? "unsubscribed" : "subscribed");
        });
        // the accounts a user owns; others see only the examined ones
        server.on("GetMSubscriptionList", (in, store) -> {
            JsonObject me = store.first("users", "loginToken", Store.str(in, "token"));
            if (me == null) return StubServer.reply(-6, "token expired");
            boolean examinedOnly = in.has("isExamine") && in.get("isExamine").getAsBoolean();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject account : store.find("msAccounts", "userId", Store.str(in, "userId"))) {
                if (examinedOnly && Store.num(account, "examine") != 1) continue;
                rows.add(account(store, account, Store.str(me, "userId")));
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.add("msList", Social.array(rows));
            return out;
        });
        // the accounts the user subscribes
        server.on("GetMySubscriptionList", (in, store) -> {
            JsonObject me = Social.me(store, in);
            if (me == null) return StubServer.reply(-6, "token expired");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : Social.newestFirst(store.find("msSubscriptions", "userId", Store.str(me, "userId")))) {
                JsonObject account = store.first("msAccounts", "msID", Store.num(row, "msID"));
                if (account != null) rows.add(account(store, account, Store.str(me, "userId")));
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.add("mssList", Store.page(rows, Store.num(in, "page"), Store.num(in, "pageSize")));
            return out;
        });
        server.on("GetBySubscription", (in, store) -> {
            JsonObject me = Social.me(store, in);
            if (me == null) return StubServer.reply(-6, "token expired");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : store.find("msSubscriptions", "msID", Store.num(in, "msID"))) {
                JsonObject user = store.first("users", "userId", Store.str(row, "userId"));
                if (user != null) rows.add(Social.profile(store, user, Store.str(me, "userId")));
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.add("bySubscriptionList", Store.page(rows, Store.num(in, "page"), Store.num(in, "pageSize")));
            return out;
        });
        server.on("AddMSubscription", (in, store) -> {
            JsonObject me = Social.me(store, in);
            if (me == null) return StubServer.reply(-6, "token expired");
            if (Store.str(in, "msName").isEmpty()) return StubServer.reply(-2, "name missing");
            if (!store.find("msAccounts", "msName", Store.str(in, "msName")).isEmpty()) return StubServer.reply(-3, "name taken");
            JsonObject account = new JsonObject();
            account.addProperty("userId", Store.str(me, "userId"));
            account.addProperty("msName", Store.str(in, "msName"));
            account.addProperty("msLogo", Store.str(in, "msLogo"));
            account.addProperty("msSynopsis", Store.str(in, "msSynopsis"));
            account.addProperty("msType", Store.num(in, "msType"));
            account.addProperty("examine", 1);
            account.addProperty("createTime", Store.now());
            store.insert("msAccounts", "msID", account);
            JsonObject out = StubServer.reply(1, "created");
            out.addProperty("msID", Store.num(account, "msID"));
            return out;
        });
        server.on("UpdateMSubscription", (in, store) -> {
            JsonObject me = Social.me(store, in);
            JsonObject account = store.first("msAccounts", "msID", Store.num(in, "msID"));
            if (me == null || account == null || !Store.str(account, "userId").equals(Store.str(me, "userId"))) {
                return StubServer.reply(-1, "no such account");
            }
            account.addProperty("msName", Store.str(in, "newMsName"));
            account.addProperty("msLogo", Store.str(in, "newMsLogo"));
            account.addProperty("msSynopsis", Store.str(in, "newMsSynopsis"));
            account.addProperty("msType", Store.num(in, "newMsType"));
            account.addProperty("lastEditorTime", Store.now());
            return StubServer.reply(1, "updated");
        });
        server.on("AddMsContent", (in, store) -> {
            JsonObject me = Social.me(store, in);
            JsonObject account = store.first("msAccounts", "msID", Store.num(in, "msID"));
            if (me == null || account == null || !Store.str(account, "userId").equals(Store.str(me, "userId"))) {
                return StubServer.reply(-1, "no such account");
            }
            JsonObject content = new JsonObject();
            content.addProperty("msID", Store.num(account, "msID"));
            content.addProperty("userId", Store.str(me, "userId"));
            content.addProperty("mstitle", Store.str(in, "mstitle"));
            content.addProperty("contentHtml", Store.str(in, "contentHtml"));
            content.addProperty("coverImg", Store.str(in, "coverImg"));
            content.addProperty("examine", 1);
            content.addProperty("createTime", Store.now());
            for (String counter : new String[]{"likeCount", "collectCount", "printerCount", "shareCount"}) {
                content.addProperty(counter, 0);
            }
            store.insert("msContents", "msContentId", content);
            JsonObject out = StubServer.reply(1, "released");
            out.addProperty("msContentId", Store.num(content, "msContentId"));
            return out;
        });
        server.on("DelectMsContent", (in, store) -> {
            JsonObject me = Social.me(store, in);
            JsonObject content = store.first("msContents", "msContentId", Store.num(in, "msContentId"));
            if (me == null || content == null || !Store.str(content, "userId").equals(Store.str(me, "userId"))) {
                return StubServer.reply(-1, "no such article");
            }
            store.rows("msContents").remove(content);
            return StubServer.reply(1, "deleted");
        });
    }

    static JsonObject subscription(Store store, String userId, int msID) {
        for (JsonObject row : store.find("msSubscriptions", "userId", userId)) {
            if (Store.num(row, "msID") == msID) return row;
        }
        return null;
    }

    /** The account with its counts and the printers the viewer subscribes it on. */
    static JsonObject account(Store store, JsonObject account, String viewer) {
        JsonObject out = account.deepCopy();
        int msID = Store.num(account, "msID");
        List<JsonObject> contents = store.find("msContents", "msID", msID);
        int prints = 0, collects = 0, shares = 0;
        for (JsonObject content : contents) {
            prints += Store.num(content, "printerCount");
            collects += Store.num(content, "collectCount");
            shares += Store.num(content, "shareCount");
        }
        out.addProperty("articleCount", contents.size());
        out.addProperty("pushCount", contents.size());
        out.addProperty("printerCount", prints);
        out.addProperty("collectCount", collects);
        out.addProperty("shareCount", shares);
        out.addProperty("subscriptionCount", store.find("msSubscriptions", "msID", msID).size());
        JsonObject mine = subscription(store, viewer, msID);
        // none when the viewer doesn't subscribe it (the app reads a null list as "not subscribed")
        if (mine != null) {
            JsonArray guids = new JsonArray();
            for (String guid : Store.str(mine, "smartGuid").split(",")) guids.add(guid);
            out.add("SmartGuidArr", guids);
        }
        return out;
    }

    /** The article with its account and the viewer's like, collect and subscription. */
    private static JsonObject article(Store store, JsonObject content, String viewer) {
        JsonObject out = content.deepCopy();
        JsonObject account = account(store, store.first("msAccounts", "msID", Store.num(content, "msID")), viewer);
        out.addProperty("msName", Store.str(account, "msName"));
        out.addProperty("msLogo", Store.str(account, "msLogo"));
        out.addProperty("msSynopsis", Store.str(account, "msSynopsis"));
        out.addProperty("msSubscriptionCount", Store.num(account, "subscriptionCount"));
        out.addProperty("msPushCount", Store.num(account, "pushCount"));
        out.addProperty("msPrinterCount", Store.num(account, "printerCount"));
        out.addProperty("msCollectCount", Store.num(account, "collectCount"));
        out.add("SmartGuidArr", account.get("SmartGuidArr"));
        int id = Store.num(content, "msContentId");
        JsonObject like = Social.mark(store, "likes", viewer, 1, id);
        JsonObject collect = Social.mark(store, "collects", viewer, 1, id);
        out.addProperty("likeId", like == null ? 0 : Store.num(like, "likeId"));
        out.addProperty("collectId", collect == null ? 0 : Store.num(collect, "collectId"));
        return out;
    }
}
