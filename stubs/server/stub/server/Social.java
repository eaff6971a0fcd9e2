// Stand-in server (see StubServer): helpers the social areas share (MaterialOps, SubscriptionOps,
// FriendOps, BottleOps): who is asking, a user as other users see them, and on/off records such as
// likes, collects and follows.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class Social {

    private Social() {
    }

    /** The asking user: by token when one is sent, else by userId; null when unknown. */
    static JsonObject me(Store store, JsonObject in) {
        return Store.str(in, "token").isEmpty() ? store.first("users", "userId", Store.str(in, "userId"))
                : AccountOps.user(store, in);
    }

    /** The row of viewer's follow of userId, or null. */
    static JsonObject follow(Store store, String viewer, String userId) {
        for (JsonObject row : store.find("attentions", "userId", viewer)) {
            if (Store.str(row, "attentionUserId").equals(userId)) return row;
        }
        return null;
    }

    /**
     * The user's photo as its reader takes it: an address of this server's files (readers that load
     * userPhoto as it comes), else the stored name (readers that put a storage path before it); seed
     * users hold a name, an upload (FileOps) an address.
     */
    static String photo(JsonObject user, boolean address) {
        String photo = Store.str(user, "userPhoto");
        String name = photo.substring(photo.lastIndexOf('/') + 1);
        if (!address) return name;
        return name.isEmpty() || photo.startsWith("http") ? photo : StubServer.start().url() + "/files/" + name;
    }

    /** A user as others see them (DailyUser / FansUser: the photo's name), with the viewer's follow of them. */
    static JsonObject profile(Store store, JsonObject user, String viewer) {
        JsonObject out = new JsonObject();
        for (String field : new String[]{"ID", "userId", "ggNumber", "userName", "userSex", "userSign",
                "levelId", "levelName", "userPhone", "areaNumber", "createTime"}) {
            if (user.has(field)) out.add(field, user.get(field));
        }
        out.addProperty("userPhoto", photo(user, false));
        String userId = Store.str(user, "userId");
        JsonObject follow = follow(store, viewer, userId);
        out.addProperty("attentionId", follow == null ? 0 : Store.num(follow, "attentionId"));
        out.addProperty("attentionCount", store.find("attentions", "userId", userId).size());
        out.addProperty("fansCount", store.find("attentions", "attentionUserId", userId).size());
        int subscribers = 0;
        for (JsonObject account : store.find("msAccounts", "userId", userId)) {
            subscribers += store.find("msSubscriptions", "msID", Store.num(account, "msID")).size();
        }
        out.addProperty("bySubscriptionCount", subscribers);
        return out;
    }

    /** The viewer's record of kind on content (e.g. a like), or null. */
    static JsonObject mark(Store store, String table, String userId, int type, int contentId) {
        for (JsonObject row : store.find(table, "userId", userId)) {
            if (Store.num(row, "type") == type && Store.num(row, "contentId") == contentId) return row;
        }
        return null;
    }

    /**
     * Turns the viewer's record on content on (none yet) or off (one exists), counting it in the
     * content row's counter; returns the new record's id, 0 when turned off.
     */
    static int toggle(Store store, String table, String idField, JsonObject user, int type, int contentId,
                      JsonObject content, String counter) {
        String userId = Store.str(user, "userId");
        JsonObject old = mark(store, table, userId, type, contentId);
        if (old != null) {
            store.rows(table).remove(old);
            if (content != null) content.addProperty(counter, Math.max(0, Store.num(content, counter) - 1));
            return 0;
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("type", type);
        row.addProperty("contentId", contentId);
        row.addProperty("createTime", Store.now());
        store.insert(table, idField, row);
        if (content != null) content.addProperty(counter, Store.num(content, counter) + 1);
        return Store.num(row, idField);
    }

    /** Newest first, by createTime (then by the order they were added). */
    static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        Collections.reverse(out);
        out.sort((a, b) -> Store.str(b, "createTime").compareTo(Store.str(a, "createTime")));
        return out;
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonElement row : rows) out.add(row);
        return out;
    }
}
