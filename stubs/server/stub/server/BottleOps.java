// Stand-in server (see StubServer): the drift-bottle game's slips. A user throws a slip (the
// note's print content) into the sea ("bottles"); shooting a bird picks the oldest slip the user has
// not thrown or picked yet ("picks") and answers its content for printing: -4 when the sea holds
// none. A user reported for three slips may throw no more (-3). Report reasons are the
// "accusationTypes" rows of seed.txt.
package stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class BottleOps implements Area {
    static final int REPORTS_TO_BLOCK = 3;

    @Override
    public void register(StubServer server) {
        server.on("SendDriftBottle", (in, store) -> {
            JsonObject me = Social.me(store, in);
            if (me == null) return StubServer.reply(-2, "no such user");
            if (store.find("accusations", "toUserId", Store.str(me, "userId")).size() >= REPORTS_TO_BLOCK) {
                return StubServer.reply(-3, "account restricted");
            }
            if (!in.has("sendContent") || !in.get("sendContent").isJsonObject()) return StubServer.reply(-1, "nothing to send");
            JsonObject bottle = new JsonObject();
            bottle.addProperty("userId", Store.str(me, "userId"));
            bottle.add("content", in.get("sendContent"));
            bottle.addProperty("createTime", Store.now());
            store.insert("bottles", "bottleId", bottle);
            return StubServer.reply(1, "sent");
        });
        server.on("GetDriftBottle", (in, store) -> {
            JsonObject me = Social.me(store, in);
            if (me == null) return StubServer.reply(-6, "token expired");
            String myId = Store.str(me, "userId");
            for (JsonObject bottle : store.rows("bottles")) {
                if (Store.str(bottle, "userId").equals(myId) || pick(store, myId, Store.num(bottle, "bottleId")) != null) continue;
                JsonObject pick = new JsonObject();
                pick.addProperty("userId", myId);
                pick.addProperty("bottleId", Store.num(bottle, "bottleId"));
                pick.addProperty("smartGuid", Store.str(in, "smartGuid"));
                pick.addProperty("getSlipTime", Store.now());
                store.insert("picks", "ID", pick);
                JsonObject out = StubServer.reply(1, "ok");
                out.add("msgContent", bottle.get("content"));
                return out;
            }
            return StubServer.reply(-4, "the sea is empty");
        });
        // the slips the user picked, newest first, with their senders (DraftScrip)
        server.on("MyDriftBottle", (in, store) -> {
            JsonObject me = Social.me(store, in);
            if (me == null) return StubServer.reply(-6, "token expired");
            String myId = Store.str(me, "userId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject pick : Social.newestFirst(store.find("picks", "userId", myId))) {
                JsonObject bottle = store.first("bottles", "bottleId", Store.num(pick, "bottleId"));
                JsonObject sender = bottle == null ? null : store.first("users", "userId", Store.str(bottle, "userId"));
                if (sender == null) continue;
                String senderId = Store.str(sender, "userId");
                JsonObject row = new JsonObject();
                row.addProperty("ID", Store.num(pick, "ID"));
                row.addProperty("sendSlipID", Store.num(bottle, "bottleId"));
                row.addProperty("userId", Store.num(sender, "userId"));
                row.addProperty("fromStrUserId", senderId);
                row.addProperty("fromUserName", Store.str(sender, "userName"));
                row.addProperty("fromUserPic", Store.str(sender, "userPhoto"));
                row.addProperty("levelId", Store.num(sender, "levelId"));
                row.addProperty("levelName", Store.str(sender, "levelName"));
                row.addProperty("getSlipTime", Store.str(pick, "getSlipTime"));
                row.addProperty("isFriend", FriendOps.friendship(store, myId, senderId) != null);
                row.addProperty("accusCount", store.find("accusations", "slipId", Store.num(bottle, "bottleId")).size());
                rows.add(row);
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.add("driftBottleList", Store.page(rows, Store.num(in, "page"), Store.num(in, "pageSize")));
            return out;
        });
        server.on("GetAccusationType", (in, store) -> {
            JsonObject out = StubServer.reply(1, "ok");
            out.add("accusationType", Social.array(store.rows("accusationTypes")));
            return out;
        });
        // a report of a picked slip; one report a slip a user
        server.on("AddAccusation", (in, store) -> {
            JsonObject me = Social.me(store, in);
            if (me == null) return StubServer.reply(-6, "token expired");
            String myId = Store.str(me, "userId");
            int slipId = Store.num(in, "slipId");
            if (pick(store, myId, slipId) == null) return StubServer.reply(-1, "no such slip");
            for (JsonObject old : store.find("accusations", "slipId", slipId)) {
                if (Store.str(old, "userId").equals(myId)) return StubServer.reply(-2, "reported already");
            }
            JsonObject report = new JsonObject();
            report.addProperty("userId", myId);
            report.addProperty("toUserId", Store.str(store.first("bottles", "bottleId", slipId), "userId"));
            report.addProperty("slipId", slipId);
            report.addProperty("accusationTypeId", Store.num(in, "accusationTypeId"));
            report.addProperty("accusationType", Store.str(in, "accusationType"));
            report.addProperty("accusationContent", Store.str(in, "accusationContent"));
            report.addProperty("createTime", Store.now());
            store.insert("accusations", "accusationId", report);
            return StubServer.reply(1, "reported");
        });
    }

    private static JsonObject pick(Store store, String userId, int bottleId) {
        for (JsonObject pick : store.find("picks", "userId", userId)) {
            if (Store.num(pick, "bottleId") == bottleId) return pick;
        }
        return null;
    }
}
