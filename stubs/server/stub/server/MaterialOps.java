// Stand-in server (see StubServer): the discovery feed's materials and the records every
// social screen shares: likes, collects, shares, prints, downloads and reports. Materials are the
// "materials" rows of seed.txt with their labels ("materialLabels"); a list shows the author as users
// see them and the asking user's like and follow. GetMaterialList's type: 1 newest, 2 most liked and
// printed, 4 the images the user collected, 5 one user's materials, 7 those of the users one follows.
// Likes (type 1 article, 2 material), collects (type 1 article, 2 material image) and follows turn
// on and off; the id of the new record, or 0, comes back. The search (FindtopSearch) finds
// accounts, users and materials; GetTopSearchList answers the words searched most.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MaterialOps implements Area {

    @Override
    public void register(StubServer server) {
        server.on("GetMatLableList", (in, store) -> {
            List<JsonObject> labels = new ArrayList<>(store.rows("materialLabels"));
            labels.sort((a, b) -> Store.num(a, "sort") - Store.num(b, "sort"));
            JsonObject out = StubServer.reply(1, "ok");
            out.add("materiallableList", Social.array(labels));
            return out;
        });
        server.on("GetMaterialList", MaterialOps::materialList);
        // the discovery search: type 0 all, 1 subscription accounts, 2 users, 3 materials, matched by
        // name or text; each search of all (its first page) counts for the hot searches
        server.on("FindtopSearch", (in, store) -> {
            JsonObject me = Social.me(store, in);
            if (me == null) return StubServer.reply(-6, "token expired");
            String myId = Store.str(me, "userId");
            String word = Store.str(in, "searchName").toLowerCase();
            int type = Store.num(in, "type"), page = Store.num(in, "page"), size = Store.num(in, "pageSize");
            JsonObject out = StubServer.reply(1, "ok");
            if (type == 0 || type == 1) {
                List<JsonObject> accounts = new ArrayList<>();
                for (JsonObject account : store.rows("msAccounts")) {
                    if (Store.num(account, "examine") == 1 && Store.str(account, "msName").toLowerCase().contains(word)) {
                        accounts.add(SubscriptionOps.account(store, account, myId));
                    }
                }
                out.add("msPageList", Store.page(accounts, page, size));
            }
            if (type == 0 || type == 2) {
                List<JsonObject> users = new ArrayList<>();
                for (JsonObject user : store.rows("users")) {
                    if (Store.str(user, "userName").toLowerCase().contains(word) || Store.str(user, "ggNumber").equals(word)) {
                        users.add(Social.profile(store, user, myId));
                    }
                }
                out.add("userList", Store.page(users, page, size));
            }
            if (type == 0 || type == 3) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject material : Social.newestFirst(store.rows("materials"))) {
                    if (Store.num(material, "examine") == 1 && (Store.str(material, "materialContent").toLowerCase().contains(word)
                            || Store.str(material, "lableName").toLowerCase().contains(word))) {
                        rows.add(withViewer(store, material, myId));
                    }
                }
                out.add("materialList", Store.page(rows, page, size));
            }
            if (type == 0 && page <= 1 && !word.isEmpty()) {
                JsonObject search = new JsonObject();
                search.addProperty("searchName", Store.str(in, "searchName"));
                search.addProperty("userId", myId);
                search.addProperty("createTime", Store.now());
                store.rows("searches").add(search);
            }
            return out;
        });
        server.on("GetTopSearchList", (in, store) -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject search : store.rows("searches")) counts.merge(Store.str(search, "searchName"), 1, Integer::sum);
            List<String> words = new ArrayList<>(counts.keySet());
            words.sort((a, b) -> counts.get(b) - counts.get(a));
            List<JsonObject> hot = new ArrayList<>();
            for (String word : words.subList(0, Math.min(8, words.size()))) {
                JsonObject row = new JsonObject();
                row.addProperty("ID", hot.size() + 1);
                row.addProperty("searchName", word);
                row.addProperty("flag", true);
                row.addProperty("sort", hot.size() + 1);
                hot.add(row);
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.add("mstopsearchList", Social.array(hot));
            return out;
        });
        server.on("GetDailyUser", (in, store) -> {
            JsonObject me = Social.me(store, in);
            if (me == null) return StubServer.reply(-6, "token expired");
            String myId = Store.str(me, "userId");
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject user : store.rows("users")) {
                String userId = Store.str(user, "userId");
                if (!userId.equals(myId) && Social.follow(store, myId, userId) == null) {
                    users.add(Social.profile(store, user, myId));
                }
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.add("dailyUserList", Social.array(users));
            return out;
        });
        server.on("AddMaterial", (in, store) -> {
            JsonObject me = Social.me(store, in);
            if (me == null) return StubServer.reply(-6, "token expired");
            JsonObject label = store.first("materialLabels", "lableId", Store.num(in, "materialIableType"));
            JsonObject material = new JsonObject();
            material.addProperty("userId", Store.str(me, "userId"));
            material.addProperty("materialContent", Store.str(in, "materialContent"));
            material.addProperty("materialIableType", String.valueOf(Store.num(in, "materialIableType")));
            material.addProperty("lableName", label == null ? "" : Store.str(label, "lableName"));
            material.addProperty("examine", 1);
            material.addProperty("createTime", Store.now());
            for (String counter : new String[]{"likeCount", "collectCount", "printerCount", "shareCount"}) {
                material.addProperty(counter, 0);
            }
            JsonArray images = new JsonArray();
            int imageId = 0;
            for (JsonObject m : store.rows("materials")) {
                for (JsonElement image : m.getAsJsonArray("imgItem")) {
                    imageId = Math.max(imageId, Store.num(image.getAsJsonObject(), "materialImgId"));
                }
            }
            if (in.has("materialImg") && in.get("materialImg").isJsonArray()) {
                for (JsonElement bean : in.getAsJsonArray("materialImg")) {
                    JsonObject image = bean.getAsJsonObject().deepCopy();
                    image.addProperty("materialImgId", ++imageId);
                    image.addProperty("collectCount", 0);
                    image.addProperty("printerCount", 0);
                    image.addProperty("createTime", Store.now());
                    images.add(image);
                }
            }
            material.add("imgItem", images);
            store.insert("materials", "materialRecordId", material);
            for (JsonElement image : images) {
                image.getAsJsonObject().addProperty("materialRecordId", Store.num(material, "materialRecordId"));
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.addProperty("materialRecordId", Store.num(material, "materialRecordId"));
            return out;
        });
        server.on("DeleteMaterial", (in, store) -> {
            JsonObject me = Social.me(store, in);
            JsonObject material = store.first("materials", "materialRecordId", Store.num(in, "materialRecordId"));
            if (me == null || material == null || !Store.str(material, "userId").equals(Store.str(me, "userId"))) {
                return StubServer.reply(-1, "no such material");
            }
            store.rows("materials").remove(material);
            return StubServer.reply(1, "deleted");
        });
        server.on("AddLikeCount", (in, store) -> {
            JsonObject me = Social.me(store, in);
            if (me == null) return StubServer.reply(-6, "token expired");
            int type = Store.num(in, "type");
            int contentId = Store.num(in, "likeConentId");
            JsonObject content = type == 1 ? store.first("msContents", "msContentId", contentId)
                    : store.first("materials", "materialRecordId", contentId);
            if (content == null) return StubServer.reply(-1, "no such content");
            JsonObject out = StubServer.reply(1, "ok");
            out.addProperty("likeId", Social.toggle(store, "likes", "likeId", me, type, contentId, content, "likeCount"));
            return out;
        });
        server.on("AddMsCollect", (in, store) -> {
            JsonObject me = Social.me(store, in);
            if (me == null) return StubServer.reply(-6, "token expired");
            int type = Store.num(in, "type");
            JsonObject content = type == 1 ? store.first("msContents", "msContentId", Store.num(in, "contentId"))
                    : image(store, Store.num(in, "contentId"), Store.num(in, "materialImgId"));
            if (content == null) return StubServer.reply(-1, "no such content");
            int id = type == 1 ? Store.num(in, "contentId") : Store.num(in, "materialImgId");
            JsonObject out = StubServer.reply(1, "ok");
            out.addProperty("collectId", Social.toggle(store, "collects", "collectId", me, type, id, content, "collectCount"));
            return out;
        });
        server.on("AddShare", (in, store) -> {
            JsonObject me = Social.me(store, in);
            if (me == null) return StubServer.reply(-6, "token expired");
            int type = Store.num(in, "shareType");
            String contentId = Store.str(in, "shareContentId");
            JsonObject share = new JsonObject();
            share.addProperty("userId", Store.str(me, "userId"));
            share.addProperty("shareType", type);
            share.addProperty("shareContentId", contentId);
            share.addProperty("shareTo", Store.num(in, "shareTo"));
            share.addProperty("createTime", Store.now());
            store.insert("shares", "shareId", share);
            JsonObject content = type == 2 ? store.first("materials", "materialRecordId", contentId)
                    : type == 3 ? store.first("msContents", "msContentId", contentId) : null;
            if (content != null) content.addProperty("shareCount", Store.num(content, "shareCount") + 1);
            JsonObject out = StubServer.reply(1, "ok");
            out.addProperty("shareTo", Store.num(in, "shareTo"));
            out.addProperty("shareUrl", StubServer.start().url() + "/share/" + type + "/" + contentId);
            return out;
        });
        // a print of anything (moduleId 7 an article, 8 a material image, others the study screens'),
        // counted on articles and materials
        server.on("addprint", (in, store) -> {
            JsonObject print = new JsonObject();
            for (String field : new String[]{"userId", "moduleId", "questionsId", "examinationId", "smartGuid"}) {
                print.addProperty(field, Store.str(in, field));
            }
            print.addProperty("createTime", Store.now());
            store.insert("prints", "printId", print);
            int moduleId = Store.num(in, "moduleId");
            JsonObject content = moduleId == 7 ? store.first("msContents", "msContentId", Store.num(in, "questionsId"))
                    : moduleId == 8 ? store.first("materials", "materialRecordId", Store.num(in, "questionsId")) : null;
            if (content != null) content.addProperty("printerCount", Store.num(content, "printerCount") + 1);
            return StubServer.reply(1, "ok");
        });
        server.on("AddDownloadCount", (in, store) -> {
            JsonObject download = new JsonObject();
            download.addProperty("userId", Store.str(in, "userId"));
            download.addProperty("type", Store.num(in, "type"));
            download.addProperty("downloadId", Store.num(in, "downloadId"));
            download.addProperty("createTime", Store.now());
            store.rows("downloads").add(download);
            return StubServer.reply(1, "ok");
        });
        // a report of a user, material or article; reportGenre is the reason chosen
        server.on("AddMsReport", (in, store) -> {
            JsonObject me = Social.me(store, in);
            if (me == null) return StubServer.reply(-6, "token expired");
            JsonObject report = new JsonObject();
            report.addProperty("userId", Store.str(me, "userId"));
            for (String field : new String[]{"reportType", "reportUserId", "reportContentId", "reportGenre"}) {
                report.addProperty(field, Store.str(in, field));
            }
            report.addProperty("createTime", Store.now());
            store.insert("reports", "reportId", report);
            return StubServer.reply(1, "reported");
        });
    }

    private static JsonObject materialList(JsonObject in, Store store) {
        JsonObject me = Social.me(store, in);
        if (me == null) return StubServer.reply(-6, "token expired");
        String myId = Store.str(me, "userId");
        int type = Store.num(in, "type");
        if (type == 4) {
            List<JsonObject> images = new ArrayList<>();
            for (JsonObject collect : Social.newestFirst(store.find("collects", "userId", myId))) {
                if (Store.num(collect, "type") != 2) continue;
                JsonObject image = findImage(store, Store.num(collect, "contentId"));
                if (image == null) continue;
                image = image.deepCopy();
                image.addProperty("collectId", Store.num(collect, "collectId"));
                images.add(image);
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.add("materiaimgList", Store.page(images, Store.num(in, "page"), Store.num(in, "pageSize")));
            return out;
        }
        int label = Store.num(in, "materialIableType");
        String byUserId = Store.str(in, "byUserId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject material : Social.newestFirst(store.rows("materials"))) {
            String author = Store.str(material, "userId");
            boolean mine = author.equals(myId);
            if (Store.num(material, "examine") != 1 && !mine) continue;
            if (label != 0 && Store.num(material, "materialIableType") != label) continue;
            if (type == 5 && !author.equals(byUserId)) continue;
            if (type == 7 && Social.follow(store, myId, author) == null) continue;
            rows.add(withViewer(store, material, myId));
        }
        if (type == 2) {
            rows.sort((a, b) -> Store.num(b, "likeCount") + Store.num(b, "printerCount")
                    - Store.num(a, "likeCount") - Store.num(a, "printerCount"));
        }
        JsonObject out = StubServer.reply(1, "ok");
        out.add("materialList", Store.page(rows, Store.num(in, "page"), Store.num(in, "pageSize")));
        return out;
    }

    /** The material with its author's profile, and the viewer's like, follow and image collects. */
    private static JsonObject withViewer(Store store, JsonObject material, String viewer) {
        JsonObject row = material.deepCopy();
        JsonObject author = store.first("users", "userId", Store.str(material, "userId"));
        if (author != null) {
            JsonObject profile = Social.profile(store, author, viewer);
            for (String field : profile.keySet()) {
                if (!row.has(field) || field.equals("userName")) row.add(field, profile.get(field));
            }
        }
        int id = Store.num(material, "materialRecordId");
        JsonObject like = Social.mark(store, "likes", viewer, 2, id);
        row.addProperty("likeId", like == null ? 0 : Store.num(like, "likeId"));
        for (JsonElement image : row.getAsJsonArray("imgItem")) {
            JsonObject collect = Social.mark(store, "collects", viewer, 2, Store.num(image.getAsJsonObject(), "materialImgId"));
            image.getAsJsonObject().addProperty("collectId", collect == null ? 0 : Store.num(collect, "collectId"));
        }
        return row;
    }

    private static JsonObject image(Store store, int materialRecordId, int materialImgId) {
        JsonObject image = findImage(store, materialImgId);
        return image != null && Store.num(image, "materialRecordId") == materialRecordId ? image : null;
    }

    private static JsonObject findImage(Store store, int materialImgId) {
        for (JsonObject material : store.rows("materials")) {
            for (JsonElement image : material.getAsJsonArray("imgItem")) {
                if (Store.num(image.getAsJsonObject(), "materialImgId") == materialImgId) return image.getAsJsonObject();
            }
        }
        return null;
    }
}
