// Stand-in server (see StubServer): the print tools. The cloud print history keeps at most
// 100 records a user ("printRecords", newest first, a page at a time; deleting cloud id "" deletes
// all of the user's); the fonts are the "fonts" rows of seed.txt, whose files are a copy of the
// app's own font, served under the font's file name.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PrintToolOps implements Area {

    static final int MAX_CLOUD_RECORDS = 100;

    @Override
    public void register(StubServer server) {
        server.on("FontManager", (in, store) -> {
            JsonArray items = new JsonArray();
            for (JsonObject font : store.rows("fonts")) {
                String file = Store.str(font, "EnglishName") + ".ttf";
                if (store.file(file) == null) {
                    store.putFile(file, Files.readAllBytes(Paths.get("src/main/assets/fonts/avenir_next_condensed.ttc")));
                }
                JsonObject item = font.deepCopy();
                item.addProperty("FileUrl", server.url() + "/fonts/" + file);
                items.add(item);
            }
            JsonObject list = new JsonObject();
            list.add("Items", items);
            JsonObject out = StubServer.reply(1, "ok");
            out.add("fontList", list);
            return out;
        });
        server.on("AddPrintRecord", (in, store) -> {
            String user = Store.str(in, "fromUserId");
            if (store.first("users", "userId", user) == null) {
                return StubServer.reply(-1, "no such user");
            }
            if (store.find("printRecords", "fromUserId", user).size() >= MAX_CLOUD_RECORDS) {
                return StubServer.reply(2, "cloud history is full");
            }
            JsonObject record = new JsonObject();
            for (String field : new String[]{"fromUserId", "toUserId", "printTime", "printContent", "smartGuid",
                    "SmartCoreName", "historyInfo", "originalImgUrl"}) {
                record.addProperty(field, Store.str(in, field));
            }
            record.addProperty("deviceSize", Store.num(in, "deviceSize"));
            record.addProperty("createTime", Store.now());
            store.insert("printRecords", "cloudId", record);
            JsonObject out = StubServer.reply(1, "ok");
            out.addProperty("cloudId", Store.str(record, "cloudId"));
            return out;
        });
        server.on("GetPrintRecord", (in, store) -> {
            List<JsonObject> mine = new ArrayList<>(store.find("printRecords", "fromUserId", Store.str(in, "userId")));
            Collections.reverse(mine);
            JsonObject out = StubServer.reply(1, "ok");
            out.add("printRecordList", Store.page(mine, Store.num(in, "page"), Store.num(in, "pageSize")));
            return out;
        });
        server.on("DeletePrintRecord", (in, store) -> {
            String cloudId = Store.str(in, "cloudId");
            List<JsonObject> gone = new ArrayList<>();
            for (JsonObject record : store.rows("printRecords")) {
                if (cloudId.isEmpty() ? Store.str(record, "fromUserId").equals(Store.str(in, "fromUserId"))
                        : Store.str(record, "cloudId").equals(cloudId)) {
                    gone.add(record);
                }
            }
            if (!cloudId.isEmpty() && gone.isEmpty()) {
                return StubServer.reply(-1, "no such record");
            }
            store.rows("printRecords").removeAll(gone);
            return StubServer.reply(1, "deleted");
        });
    }
}
