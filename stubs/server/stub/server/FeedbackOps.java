// Stand-in server (see StubServer): feedback. Types are the "feedbackTypes" rows of seed.txt;
// a user's feedback is listed newest first, a page at a time; deleting id 0 deletes all of it.
// readState 2 is read, 1 has an unread reply.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FeedbackOps implements Area {

    @Override
    public void register(StubServer server) {
        server.on("GetFeedbackType", (in, store) -> {
            JsonObject out = StubServer.reply(1, "ok");
            JsonArray types = new JsonArray();
            for (JsonObject type : store.rows("feedbackTypes")) types.add(type);
            out.add("feedbackType", types);
            return out;
        });
        server.on("AddUserFeedback", (in, store) -> {
            if (store.first("users", "userId", Store.str(in, "userId")) == null) {
                return StubServer.reply(-1, "no such user");
            }
            JsonObject type = store.first("feedbackTypes", "Id", Store.num(in, "feedbackType"));
            JsonObject item = new JsonObject();
            for (String field : new String[]{"userId", "feedbackContent", "feedbackImg", "feedbackVideo", "contactWay", "platform"}) {
                item.addProperty(field, Store.str(in, field));
            }
            item.addProperty("feedbackType", Store.num(in, "feedbackType"));
            item.addProperty("feedbackTypeName", type == null ? "" : Store.str(type, "typeName"));
            item.addProperty("createTime", Store.now());
            item.addProperty("readState", 2);
            item.addProperty("lableObj", "");
            item.add("replyiObj", new JsonArray());
            store.insert("feedback", "feedbackId", item);
            JsonObject out = StubServer.reply(1, "ok");
            out.addProperty("feedbackId", Store.num(item, "feedbackId"));
            return out;
        });
        server.on("GetFeedback", (in, store) -> {
            List<JsonObject> mine = new ArrayList<>(store.find("feedback", "userId", Store.str(in, "userId")));
            Collections.reverse(mine);
            JsonObject list = Store.page(mine, Store.num(in, "page"), Store.num(in, "pageSize"));
            list.addProperty("Context", "");
            JsonObject out = StubServer.reply(1, "ok");
            out.add("feedbackList", list);
            return out;
        });
        server.on("DeleteUserFeedback", (in, store) -> {
            int id = Store.num(in, "feedbackId");
            List<JsonObject> gone = new ArrayList<>();
            for (JsonObject item : store.find("feedback", "userId", Store.str(in, "userId"))) {
                if (id == 0 || Store.num(item, "feedbackId") == id) gone.add(item);
            }
            if (gone.isEmpty()) return StubServer.reply(-1, "no such feedback");
            store.rows("feedback").removeAll(gone);
            JsonObject out = StubServer.reply(1, "deleted");
            out.addProperty("feedbackId", id);
            return out;
        });
        server.on("SetFeedbackRead", (in, store) -> {
            boolean badge = false;
            for (JsonObject item : store.find("feedback", "userId", Store.str(in, "userId"))) {
                if (Store.num(item, "feedbackId") == Store.num(in, "feedbackId")) item.addProperty("readState", 2);
                badge |= Store.num(item, "readState") != 2;
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.addProperty("isBadge", badge);
            return out;
        });
    }
}
