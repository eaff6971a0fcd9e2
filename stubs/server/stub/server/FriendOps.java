// Stand-in server (see StubServer): follows, friends and the notes friends send each other,
// and the auto-print of received notes. Follows are "attentions" rows (user follows
// attentionUserId); friendships are "friends" rows, one each way, with the owner's remark. Messages
// ("msgs") are MessageDetail rows: msgType 1 an official message, 2 a friend request, 3 a note. A note
// to a user whose auto-print is on (isAutoMsg) is handed to their printer once (GetMsgAutoPrint, then
// MsgPrintState). The message list shows one row for the friend requests and one for the official
// messages, under the names the app looks for ("New friends", "Promotions"), then one row a friend.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FriendOps implements Area {
    static final int OFFICIAL = 1, REQUEST = 2, NOTE = 3;

    @Override
    public void register(StubServer server) {
        server.on("AddAttention", (in, store) -> {
            JsonObject me = Social.me(store, in);
            if (me == null) return StubServer.reply(-6, "token expired");
            String myId = Store.str(me, "userId");
            String other = Store.str(in, "attentionUserId");
            if (store.first("users", "userId", other) == null || other.equals(myId)) return StubServer.reply(-1, "no such user");
            JsonObject old = Social.follow(store, myId, other);
            JsonObject out = StubServer.reply(1, "ok");
            if (old != null) {
                store.rows("attentions").remove(old);
                out.addProperty("attentionId", 0);
            } else {
                JsonObject row = new JsonObject();
                row.addProperty("userId", myId);
                row.addProperty("attentionUserId", other);
                row.addProperty("createTime", Store.now());
                store.insert("attentions", "attentionId", row);
                out.addProperty("attentionId", Store.num(row, "attentionId"));
            }
            return out;
        });
        // type 1: whom the user follows (attentionuser, ID = the follow); 2: the user's fans
        // (attentionId = the user's follow back); state 1 when they follow each other
        server.on("GetAttentionList", (in, store) -> {
            JsonObject me = Social.me(store, in);
            if (me == null) return StubServer.reply(-6, "token expired");
            String myId = Store.str(me, "userId");
            boolean fans = Store.num(in, "type") == 2;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject follow : Social.newestFirst(store.find("attentions", fans ? "attentionUserId" : "userId", myId))) {
                String otherId = Store.str(follow, fans ? "userId" : "attentionUserId");
                JsonObject other = store.first("users", "userId", otherId);
                if (other == null) continue;
                JsonObject row = Social.profile(store, other, myId);
                row.addProperty("attentionuser", otherId);
                row.addProperty("ID", fans ? Store.num(row, "attentionId") : Store.num(follow, "attentionId"));
                row.addProperty("state", Social.follow(store, fans ? myId : otherId, fans ? otherId : myId) != null ? 1 : 0);
                row.addProperty("createTime", Store.str(follow, "createTime"));
                rows.add(row);
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.add("attentionList", Store.page(rows, Store.num(in, "page"), Store.num(in, "pageSize")));
            return out;
        });
        server.on("UpdateRemark", (in, store) -> {
            JsonObject friendship = friendship(store, Store.str(in, "userId"), Store.str(in, "friendUserId"));
            if (friendship == null) return StubServer.reply(-1, "not friends");
            friendship.addProperty("remark", Store.str(in, "friendRemark"));
            JsonObject out = StubServer.reply(1, "ok");
            out.addProperty("remark", Store.str(in, "friendRemark"));
            return out;
        });
        server.on("GetFriendList", (in, store) -> {
            JsonObject out = StubServer.reply(1, "ok");
            List<JsonObject> friends = new ArrayList<>();
            for (JsonObject friendship : store.find("friends", "userId", Store.str(in, "userId"))) {
                JsonObject friend = friend(store, Store.str(friendship, "friendUserId"), Store.str(in, "userId"));
                if (friend != null) friends.add(friend);
            }
            out.add("friendsList", Social.array(friends));
            return out;
        });
        // by gugu number or phone
        server.on("SearchFriend", (in, store) -> {
            String number = Store.str(in, "searchNumber");
            JsonObject found = store.first("users", "ggNumber", number);
            if (found == null) found = store.first("users", "userPhone", number);
            if (found == null) return StubServer.reply(-1, "no such user");
            JsonObject out = StubServer.reply(1, "ok");
            out.add("friendUserInfo", friend(store, Store.str(found, "userId"), Store.str(in, "userId")));
            out.getAsJsonObject("friendUserInfo").addProperty("userPhoto", Social.photo(found, false)); // under /avatars/
            return out;
        });
        // type 2 asks friendUserId to be friends (msgContent is the greeting); other types send a note
        server.on("SendMsg", (in, store) -> {
            JsonObject me = Social.me(store, in);
            String to = Store.str(in, "friendUserId");
            JsonObject other = store.first("users", "userId", to);
            if (me == null || other == null) return StubServer.reply(-2, "no such user");
            if (to.equals(Store.str(me, "userId"))) return StubServer.reply(-1, "not to yourself");
            boolean request = Store.num(in, "type") == 2;
            if (request && friendship(store, Store.str(me, "userId"), to) != null) return StubServer.reply(2, "already friends");
            if (!request && friendship(store, Store.str(me, "userId"), to) == null) return StubServer.reply(-1, "not friends");
            JsonObject msg = message(store, me, other, request ? REQUEST : NOTE, in);
            JsonObject out = StubServer.reply(1, "sent");
            out.addProperty("msgId", Store.num(msg, "msgId"));
            return out;
        });
        // accepts a friend request: 1 friends now, 2 already friends
        server.on("FriendVerify", (in, store) -> {
            String myId = Store.str(in, "userId");
            String other = Store.str(in, "friendUserId");
            JsonObject request = store.first("msgs", "msgId", Store.num(in, "msgId"));
            if (request == null || !Store.str(request, "toUserId").equals(myId) || !Store.str(request, "fromUserId").equals(other)) {
                return StubServer.reply(-1, "no such request");
            }
            request.getAsJsonObject("msgContent").addProperty("state", 1);
            if (friendship(store, myId, other) != null) return StubServer.reply(2, "already friends");
            befriend(store, myId, other);
            befriend(store, other, myId);
            return StubServer.reply(1, "friends");
        });
        server.on("DeleteFriend", (in, store) -> {
            String myId = Store.str(in, "userId");
            String other = Store.str(in, "friendUserId");
            JsonObject mine = friendship(store, myId, other);
            if (mine == null) return StubServer.reply(-1, "not friends");
            store.rows("friends").remove(mine);
            JsonObject theirs = friendship(store, other, myId);
            if (theirs != null) store.rows("friends").remove(theirs);
            return StubServer.reply(1, "deleted");
        });
        server.on("GetMsgList", FriendOps::msgList);
        // takes a conversation off the user's message list until a newer message comes
        server.on("RemoveFriend", (in, store) -> {
            JsonObject row = new JsonObject();
            row.addProperty("userId", Store.str(in, "userId"));
            row.addProperty("friendUserId", Store.str(in, "friendUserId"));
            row.addProperty("createTime", Store.now());
            store.rows("hiddenChats").add(row);
            return StubServer.reply(1, "removed");
        });
        // type 1 pins a conversation to the top, 2 unpins it
        server.on("MsgFriendStick", (in, store) -> {
            JsonObject old = pin(store, Store.str(in, "userId"), Store.str(in, "friendUserId"));
            if (old != null) store.rows("sticks").remove(old);
            if (Store.num(in, "type") == 1) {
                JsonObject row = new JsonObject();
                row.addProperty("userId", Store.str(in, "userId"));
                row.addProperty("friendUserId", Store.str(in, "friendUserId"));
                row.addProperty("stickTime", Store.now());
                store.rows("sticks").add(row);
            }
            return StubServer.reply(1, "ok");
        });
        // msgType 1 official messages, 2 friend requests, 3 the notes between the user and friendUserId
        // (oldest first, page 1 the newest); reading them marks them read
        server.on("GetMsgdetailList", (in, store) -> {
            String myId = Store.str(in, "userId");
            int type = Store.num(in, "msgType");
            String other = Store.str(in, "friendUserId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject msg : Social.newestFirst(store.find("msgs", "msgType", type))) {
                String from = Store.str(msg, "fromUserId"), to = Store.str(msg, "toUserId");
                boolean keep = type == OFFICIAL ? to.isEmpty() || to.equals(myId)
                        : type == REQUEST ? to.equals(myId)
                        : from.equals(other) && to.equals(myId) || from.equals(myId) && to.equals(other);
                if (keep) rows.add(msg);
            }
            JsonObject page = Store.page(rows, Store.num(in, "page"), Store.num(in, "pageSize"));
            JsonArray items = page.getAsJsonArray("Items");
            JsonArray oldestFirst = new JsonArray();
            for (int i = items.size() - 1; i >= 0; i--) {
                JsonObject msg = items.get(i).getAsJsonObject();
                JsonObject shown = msg.deepCopy();
                if (Store.str(msg, "toUserId").equals(myId)) msg.addProperty("isLook", true);
                oldestFirst.add(shown);
            }
            page.add("Items", oldestFirst);
            JsonObject out = StubServer.reply(1, "ok");
            out.add("msgData", page);
            return out;
        });
        // msgId 0 deletes the whole conversation with friendUserId
        server.on("DeleteMsg", (in, store) -> {
            String myId = Store.str(in, "userId");
            int msgId = Store.num(in, "msgId");
            List<JsonObject> gone = new ArrayList<>();
            for (JsonObject msg : store.find("msgs", "msgType", NOTE)) {
                boolean mine = Store.str(msg, "fromUserId").equals(myId) || Store.str(msg, "toUserId").equals(myId);
                boolean withFriend = Store.str(msg, "fromUserId").equals(Store.str(in, "friendUserId"))
                        || Store.str(msg, "toUserId").equals(Store.str(in, "friendUserId"));
                if (mine && (msgId == 0 ? withFriend : Store.num(msg, "msgId") == msgId)) gone.add(msg);
            }
            if (gone.isEmpty()) return StubServer.reply(-1, "no such message");
            store.rows("msgs").removeAll(gone);
            return StubServer.reply(1, "deleted");
        });
        server.on("GetPrintContent", (in, store) -> {
            JsonObject content = store.first("printContents", "printTableID", Store.num(in, "printTableID"));
            if (content == null) return StubServer.reply(-1, "no such print");
            JsonObject out = StubServer.reply(1, "ok");
            out.add("printContent", content);
            return out;
        });
        // the received notes not printed yet, for a user whose auto-print is on, on their printer smartGuid
        server.on("GetMsgAutoPrint", (in, store) -> {
            JsonObject me = Social.me(store, in);
            if (me == null) return StubServer.reply(-6, "token expired");
            JsonArray due = new JsonArray();
            if (me.has("isAutoMsg") && me.get("isAutoMsg").getAsBoolean()) {
                for (JsonObject msg : store.find("msgs", "toUserId", Store.str(me, "userId"))) {
                    if (Store.num(msg, "msgType") != NOTE || msg.get("printFlag").getAsBoolean()) continue;
                    JsonObject print = msg.deepCopy();
                    print.addProperty("smartGuid", Store.str(in, "smartGuid"));
                    due.add(print);
                }
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.add("msgAutoPrintList", due);
            return out;
        });
        server.on("MsgPrintState", (in, store) -> {
            JsonObject msg = store.first("msgs", "msgId", Store.num(in, "printId"));
            if (msg == null || !Store.str(msg, "toUserId").equals(Store.str(in, "userId"))) return StubServer.reply(-1, "no such message");
            msg.addProperty("printFlag", true);
            return StubServer.reply(1, "printed");
        });
    }

    static JsonObject friendship(Store store, String userId, String friendUserId) {
        for (JsonObject row : store.find("friends", "userId", userId)) {
            if (Store.str(row, "friendUserId").equals(friendUserId)) return row;
        }
        return null;
    }

    private static JsonObject pin(Store store, String userId, String friendUserId) {
        for (JsonObject row : store.find("sticks", "userId", userId)) {
            if (Store.str(row, "friendUserId").equals(friendUserId)) return row;
        }
        return null;
    }

    private static void befriend(Store store, String userId, String friendUserId) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("friendUserId", friendUserId);
        row.addProperty("remark", "");
        row.addProperty("createTime", Store.now());
        store.rows("friends").add(row);
    }

    /** userId as viewer sees them (Friend): userId and friendUserId are theirs, remark the viewer's; the photo an address. */
    private static JsonObject friend(Store store, String userId, String viewer) {
        JsonObject user = store.first("users", "userId", userId);
        if (user == null) return null;
        JsonObject out = new JsonObject();
        out.addProperty("userId", userId);
        out.addProperty("friendUserId", userId);
        for (String field : new String[]{"userName", "userPhone", "userSign", "ggNumber"}) {
            out.addProperty(field, Store.str(user, field));
        }
        out.addProperty("userPhoto", Social.photo(user, true));
        JsonObject friendship = friendship(store, viewer, userId);
        out.addProperty("remark", friendship == null ? "" : Store.str(friendship, "remark"));
        out.addProperty("isFriend", friendship == null ? 0 : 1);
        return out;
    }

    private static JsonObject message(Store store, JsonObject from, JsonObject to, int type, JsonObject in) {
        JsonObject content = new JsonObject();
        content.addProperty("fromUserId", Store.str(from, "userId"));
        content.addProperty("fromName", Store.str(from, "userName"));
        content.addProperty("fromPhone", Store.str(from, "userPhone"));
        content.addProperty("msgContent", Store.str(in, "msgContent"));
        content.addProperty("msgImgUrl", Store.str(in, "msgImgUrl"));
        content.addProperty("imgWidth", Store.num(in, "imgWidth"));
        content.addProperty("imgHeight", Store.num(in, "imgHeight"));
        content.addProperty("size", Store.num(in, "size"));
        content.addProperty("state", 0);
        JsonObject msg = new JsonObject();
        msg.addProperty("fromUserId", Store.str(from, "userId"));
        msg.addProperty("toUserId", Store.str(to, "userId"));
        msg.addProperty("userId", Store.str(to, "userId"));
        msg.addProperty("msgType", type);
        msg.addProperty("msgTitle", Store.str(from, "userName"));
        msg.add("msgContent", content);
        msg.addProperty("msgTime", Store.now());
        msg.addProperty("isLook", false);
        msg.addProperty("printFlag", false);
        msg.addProperty("isAutoMsg", to.has("isAutoMsg") && to.get("isAutoMsg").getAsBoolean());
        return store.insert("msgs", "msgId", msg);
    }

    private static JsonObject msgList(JsonObject in, Store store) {
        String myId = Store.str(in, "userId");
        JsonObject requests = null, official = null;
        Map<String, JsonObject> chats = new LinkedHashMap<>();
        for (JsonObject msg : Social.newestFirst(store.rows("msgs"))) {
            int type = Store.num(msg, "msgType");
            String from = Store.str(msg, "fromUserId"), to = Store.str(msg, "toUserId");
            boolean unread = to.equals(myId) && !msg.get("isLook").getAsBoolean();
            if (type == REQUEST && to.equals(myId)) {
                if (requests == null) requests = row(msg, "New friends");
                if (Store.num(msg.getAsJsonObject("msgContent"), "state") == 0) unread(requests);
            } else if (type == OFFICIAL && (to.isEmpty() || to.equals(myId))) {
                if (official == null) official = row(msg, "Promotions");
                if (!msg.get("isLook").getAsBoolean()) unread(official);
            } else if (type == NOTE && (to.equals(myId) || from.equals(myId))) {
                String other = to.equals(myId) ? from : to;
                if (!chats.containsKey(other)) {
                    JsonObject friend = friend(store, other, myId);
                    if (friend == null || hidden(store, myId, other, Store.str(msg, "msgTime"))) continue;
                    friend.addProperty("msgType", NOTE);
                    friend.addProperty("msgContent", Store.str(msg.getAsJsonObject("msgContent"), "msgContent"));
                    friend.addProperty("lastMsgTime", Store.str(msg, "msgTime"));
                    friend.addProperty("unreadMsgCount", 0);
                    friend.addProperty("isStick", pin(store, myId, other) != null);
                    chats.put(other, friend);
                }
                if (unread) unread(chats.get(other));
            }
        }
        List<JsonObject> list = new ArrayList<>();
        if (requests != null) list.add(requests);
        if (official != null) list.add(official);
        for (JsonObject chat : chats.values()) if (chat.get("isStick").getAsBoolean()) list.add(chat);
        for (JsonObject chat : chats.values()) if (!chat.get("isStick").getAsBoolean()) list.add(chat);
        JsonObject out = StubServer.reply(1, "ok");
        out.add("msgsList", Social.array(list));
        return out;
    }

    private static boolean hidden(Store store, String userId, String friendUserId, String msgTime) {
        for (JsonObject row : store.find("hiddenChats", "userId", userId)) {
            if (Store.str(row, "friendUserId").equals(friendUserId) && Store.str(row, "createTime").compareTo(msgTime) >= 0) return true;
        }
        return false;
    }

    private static JsonObject row(JsonObject msg, String name) {
        JsonObject row = new JsonObject();
        row.addProperty("userName", name);
        row.addProperty("msgType", Store.num(msg, "msgType"));
        row.addProperty("msgContent", Store.str(msg.getAsJsonObject("msgContent"), "msgContent"));
        row.addProperty("lastMsgTime", Store.str(msg, "msgTime"));
        row.addProperty("unreadMsgCount", 0);
        return row;
    }

    private static void unread(JsonObject row) {
        row.addProperty("unreadMsgCount", Store.num(row, "unreadMsgCount") + 1);
    }
}
