// Stand-in server (see StubServer): the question service the app reaches through its three zxxk
// Retrofit interfaces (HttpServiceXueKeWangPaper, ...PhotoSearch, ...Similar) and the question-bank
// operations of the backend (*_zxxk: collections and self-study plans). Courses, textbooks, catalogs,
// knowledge points and questions are the rows of seed.txt ("# question bank"); lists answer with
// code 1200 as that service does.
//
// Photo search: the stand-in cannot read a photo, so it recognises a question by comparing the
// picture with the pictures of its questions. picture(question) draws a question as a printed page
// shows it (its text in the app's font, lines wrapping at the page width); a photo matches the
// question whose picture correlates best with it (grey levels over a 48x12 grid), and the results are that
// question followed by the others of its course that share a knowledge point with it.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

public final class QuestionBankOps implements Area {

    /** The similarity from which a photo counts as a picture of the question. */
    static final double MATCH = 0.8;

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.route("/source/getCourse", call -> {
            int stage = num(call, "stage");
            JsonArray data = new JsonArray();
            for (JsonObject course : store.rows("courses")) {
                if (course.getAsJsonArray("stages").contains(new com.google.gson.JsonPrimitive(stage))) {
                    JsonObject out = new JsonObject();
                    out.addProperty("coursesId", Store.num(course, "coursesId"));
                    out.addProperty("coursesName", Store.str(course, "coursesName"));
                    data.add(out);
                }
            }
            return list(data);
        });
        server.route("/source/getQuestionTypes", call -> list(rows(store, "questionTypes", "courseId", num(call, "courseId"))));
        server.route("/source/getPaperTypes", call -> list(toArray(store.rows("paperTypes"))));
        server.route("/source/getTextBookVersion", call -> list(rows(store, "textBookVersions", "courseId", num(call, "courseId"))));
        server.route("/source/getTextBook", call -> {
            JsonArray data = new JsonArray();
            for (JsonObject book : store.find("textBooks", "versionId", num(call, "versionId"))) {
                if (Store.num(book, "courseId") == num(call, "courseId")) data.add(book);
            }
            return list(data);
        });
        server.route("/source/getCatalogNodes", call ->
                list(tree(store.find("catalogNodes", "textBookId", num(call, "textBookId")), 0, "subNodes")));
        server.route("/source/getKnowledgePoints", call ->
                list(tree(store.find("knowledgePoints", "courseId", num(call, "courseId")), 0, "subPoints")));
        server.route("/source/getAreas", call -> {
            JsonObject areas = new JsonObject();
            for (JsonObject area : store.rows("areas")) areas.addProperty(Store.str(area, "code"), Store.str(area, "name"));
            return one(areas);
        });
        server.route("/question/getQuestionList", call -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject q : store.rows("bankQuestions")) {
                if (num(call, "courseId") != 0 && Store.num(q, "subjectId") != num(call, "courseId")) continue;
                if (!inNode(store, q, call)) continue;
                if (num(call, "quesType") != 0 && Store.num(q, "quesTypeId") != num(call, "quesType")) continue;
                if (num(call, "quesDiff") != 0 && Store.num(q, "diff") != num(call, "quesDiff")) continue;
                if (num(call, "paperType") != 0 && Store.num(q, "paperType") != num(call, "paperType")) continue;
                if (num(call, "paperYear") != 0 && Store.num(q, "paperYear") != num(call, "paperYear")) continue;
                String area = call.param("area");
                if (area != null && !area.equals("0") && !Store.str(q, "area").equals(area)) continue;
                found.add(question(store, q));
            }
            return list(page(found, num(call, "pageIndex"), num(call, "pageSize")));
        });
        server.route("/question/getQuestionInfor", call -> {
            JsonObject q = store.first("bankQuestions", "quesId", num(call, "questionId"));
            if (q == null) return failed(404, "no such question");
            JsonObject info = question(store, q);
            info.addProperty("qtypeId", Store.num(q, "quesTypeId"));
            info.addProperty("typeName", Store.str(q, "quesTypeName"));
            return one(info);
        });
        server.route("/question/getQuestionUpdateCount", call -> {
            JsonObject counts = new JsonObject();
            String today = Store.now().substring(0, 10);
            int updated = 0;
            for (JsonObject q : store.rows("bankQuestions")) if (Store.str(q, "updateTime").startsWith(today)) updated++;
            counts.addProperty("totalCount", store.rows("bankQuestions").size());
            counts.addProperty("updateCount", updated);
            return one(counts);
        });
        server.route("/question/getSimilarQuestionList", call -> {
            JsonObject q = store.first("bankQuestions", "quesId", call.param("quesId"));
            if (q == null) return list(new JsonArray());
            List<JsonObject> similar = new ArrayList<>();
            for (JsonObject other : similar(store, q)) similar.add(question(store, other));
            return list(page(similar, num(call, "pageIndex"), num(call, "pageSize")));
        });
        server.route("/photosearch/photosearchques/ocrphotosearchquestion", call -> {
            JsonArray data = new JsonArray();
            for (Map.Entry<JsonObject, Double> hit : recognise(store, call.files.get("file"))) {
                data.add(photoResult(store, hit.getKey(), hit.getValue()));
            }
            JsonObject out = new JsonObject();
            out.addProperty("code", 1);
            out.addProperty("message", data.size() > 0 ? "ok" : "no question found");
            out.add("data", data);
            return StubServer.Reply.json(out);
        });
        server.route("/PhotoSearch/PhotoSearchQues/OcrPhotoSearch", call -> {
            JsonArray data = new JsonArray();
            for (Map.Entry<JsonObject, Double> hit : recognise(store, call.files.get("file"))) {
                JsonObject q = hit.getKey();
                JsonObject topic = new JsonObject();
                topic.addProperty("id", Store.str(q, "quesId"));
                topic.addProperty("question", Store.str(q, "quesBody") + options(q));
                topic.addProperty("answer", Store.str(q, "quesAnswer"));
                topic.addProperty("hint", Store.str(q, "quesParse"));
                topic.addProperty("matchPercent", hit.getValue());
                topic.add("css", new JsonArray());
                topic.add("js", new JsonArray());
                data.add(topic);
            }
            JsonObject out = new JsonObject();
            out.addProperty("code", 1);
            out.add("data", data);
            return StubServer.Reply.json(out);
        });
        server.route("/photosearch/photosearchques/typesetting", call -> {
            JsonObject q = store.first("bankQuestions", "quesId", call.param("originalquesid"));
            JsonObject out = new JsonObject();
            JsonArray urls = new JsonArray();
            if (q != null) {
                // pixheight: the paper's width in dots; pixwidth: the printout's length in mm (8 dots a
                // mm); fontsize in points, the line height in dots (the margins a quarter of it)
                int across = Math.max(num(call, "pixheight"), 64), length = Math.max(num(call, "pixwidth"), 8) * 8;
                int unit = Math.max(2, Math.round(num(call, "fontsize") * 8 * 25.4f / 72 / 4));
                int lines = Math.max(1, (across - unit * 2) / (unit * 4)) * unit * 4;
                String[][] parts = {{"stem", Store.str(q, "quesBody") + options(q)}, {"answer", Store.str(q, "quesAnswer")},
                        {"knowpoint", String.join(" ", names(q.getAsJsonObject("knowledge")))}};
                for (String[] part : parts) {
                    if (num(call, part[0]) != 1) continue;
                    // the lines run along the paper: the text is set on a page as long as the printout,
                    // and each picture holds the whole lines that fit across the paper (cut in the gaps between
                    // lines, so no part of a line before or after shows), turned a quarter clockwise
                    BufferedImage text = page(part[1], length, unit);
                    for (int top = 0; top < text.getHeight() - unit * 2; top += lines) {
                        BufferedImage picture = new BufferedImage(across, length, BufferedImage.TYPE_INT_RGB);
                        Graphics2D g = picture.createGraphics();
                        g.setColor(Color.WHITE);
                        g.fillRect(0, 0, across, length);
                        g.translate(across, 0);
                        g.rotate(Math.PI / 2);
                        g.drawImage(text.getSubimage(0, top + unit, length, Math.min(lines, text.getHeight() - top - unit)), 0, unit, null);
                        g.dispose();
                        String name = "typeset_" + Store.str(q, "quesId") + "_" + part[0] + "_" + across + "_" + length + "_" + unit + "_" + top / lines + ".png";
                        store.putFile(name, png(picture));
                        urls.add(server.url() + "/files/" + name);
                    }
                }
            }
            out.addProperty("code", urls.size() > 0 ? 1 : 0);
            out.add("data", urls);
            return StubServer.Reply.json(out);
        });

        // collections of questions (TopicDetailActivity, QuestionCollectActivity)
        server.on("AddPapersCollect_zxxk", (in, st) -> {
            JsonObject info = com.google.gson.JsonParser.parseString(Store.str(in, "dataContent")).getAsJsonObject();
            JsonObject collect = collected(st, Store.str(in, "userId"), Store.str(info, "quesId"));
            if (collect == null) {
                collect = new JsonObject();
                collect.addProperty("userId", Store.str(in, "userId"));
                collect.addProperty("quesId", Store.num(info, "quesId"));
                collect.addProperty("courseName", Store.str(in, "courseName"));
                collect.addProperty("sectionName", Store.str(in, "sectionName"));
                collect.addProperty("quesTypeName", Store.str(info, "typeName"));
                collect.addProperty("collectTime", Store.now());
                collect.add("dataContent", info);
                st.insert("questionCollects", "collectId", collect);
            }
            JsonObject out = StubServer.reply(1, "collected");
            out.addProperty("collectId", Store.num(collect, "collectId"));
            return out;
        });
        server.on("CancelCollect_zxxk", (in, st) -> {
            JsonObject collect = st.first("questionCollects", "collectId", Store.num(in, "collectId"));
            if (collect == null || !Store.str(collect, "userId").equals(Store.str(in, "userId"))) {
                return StubServer.reply(-1, "not collected");
            }
            st.rows("questionCollects").remove(collect);
            JsonObject out = StubServer.reply(1, "cancelled");
            out.addProperty("collectId", 0);
            return out;
        });
        server.on("GetCollectStatus_zxxk", (in, st) -> {
            JsonArray ids = new JsonArray();
            for (String quesId : Store.str(in, "strquesId").split(",")) {
                JsonObject collect = collected(st, Store.str(in, "userId"), quesId.trim());
                if (collect == null) continue;
                JsonObject id = new JsonObject();
                id.addProperty("quesId", Store.num(collect, "quesId"));
                id.addProperty("collectId", Store.num(collect, "collectId"));
                ids.add(id);
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.add("quesIdList", ids);
            return out;
        });
        server.on("GetPPapersCollectNav_zxxk", (in, st) -> {
            Map<String, JsonObject> nav = new TreeMap<>();
            for (JsonObject collect : st.find("questionCollects", "userId", Store.str(in, "userId"))) {
                String key = Store.str(collect, "sectionName") + "/" + Store.str(collect, "courseName");
                JsonObject subject = nav.computeIfAbsent(key, k -> {
                    JsonObject s = new JsonObject();
                    s.addProperty("sectionName", Store.str(collect, "sectionName"));
                    s.addProperty("courseName", Store.str(collect, "courseName"));
                    s.addProperty("collectCount", 0);
                    return s;
                });
                subject.addProperty("collectCount", Store.num(subject, "collectCount") + 1);
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.add("paperscollectNavList", toArray(new ArrayList<>(nav.values())));
            return out;
        });
        server.on("GetPPapersCollectList_zxxk", (in, st) -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject collect : st.find("questionCollects", "userId", Store.str(in, "userId"))) {
                if (Store.str(collect, "sectionName").equals(Store.str(in, "sectionName"))
                        && Store.str(collect, "courseName").equals(Store.str(in, "courseName"))) {
                    mine.add(0, collect);
                }
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.add("zxxkpastpapersList", Store.page(mine, Store.num(in, "page"), Store.num(in, "pageSize")));
            return out;
        });

        // self-study plans: one question of the plan's node a day, for learnDayCount days
        server.on("AddLearn_zxxk", (in, st) -> {
            for (JsonObject learn : st.find("learns", "userId", Store.str(in, "userId"))) {
                if (Store.num(learn, "nodeId") == Store.num(in, "childNodeId") && Store.num(learn, "queryType") == Store.num(in, "queryType")) {
                    return StubServer.reply(-1, "already in your study plan");
                }
            }
            JsonObject learn = new JsonObject();
            for (String field : new String[]{"userId", "learnName"}) learn.addProperty(field, Store.str(in, field));
            for (String field : new String[]{"courseId", "versionId", "textBookId", "queryType", "learnDayCount"}) {
                learn.addProperty(field, Store.num(in, field));
            }
            learn.addProperty("nodeId", Store.num(in, "childNodeId") != 0 ? Store.num(in, "childNodeId") : Store.num(in, "nodeId"));
            learn.addProperty("createTime", Store.now());
            st.insert("learns", "learnId", learn);
            JsonObject out = StubServer.reply(1, "added");
            out.addProperty("learnId", Store.num(learn, "learnId"));
            return out;
        });
        server.on("CancelLeran_zxxk", (in, st) -> {
            JsonObject learn = st.first("learns", "learnId", Store.num(in, "learnId"));
            if (learn == null || !Store.str(learn, "userId").equals(Store.str(in, "userId"))) return StubServer.reply(-1, "no such plan");
            st.rows("learns").remove(learn);
            return StubServer.reply(1, "cancelled");
        });
        server.on("GetLearnIdList_zxxk", (in, st) -> {
            JsonArray ids = new JsonArray();
            for (JsonObject learn : st.find("learns", "userId", Store.str(in, "userId"))) {
                JsonObject id = new JsonObject();
                id.addProperty("learnId", Store.num(learn, "learnId"));
                id.addProperty("nodeId", Store.num(learn, "nodeId"));
                id.addProperty("queryType", Store.num(learn, "queryType"));
                ids.add(id);
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.add("learnIdList", ids);
            return out;
        });
        server.on("GetLearnList_zxxk", (in, st) -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject learn : st.find("learns", "userId", Store.str(in, "userId"))) {
                JsonObject item = new JsonObject();
                item.addProperty("learnId", Store.num(learn, "learnId"));
                item.addProperty("learnName", Store.str(learn, "learnName"));
                item.addProperty("learnDayCount", Store.num(learn, "learnDayCount"));
                item.addProperty("learnedDayCount", pushed(st, learn).size());
                item.addProperty("createTime", Store.str(learn, "createTime"));
                item.addProperty("flag", pushed(st, learn).size() < Store.num(learn, "learnDayCount") ? 1 : 0);
                items.add(0, item);
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.add("learnList", Store.page(items, Store.num(in, "page"), Store.num(in, "pageSize")));
            JsonObject user = st.first("users", "userId", Store.str(in, "userId"));
            out.addProperty("learnTime", user == null || Store.str(user, "learnTime").isEmpty() ? "06:00" : Store.str(user, "learnTime"));
            return out;
        });
        server.on("GetLearnDetailList_zxxk", (in, st) -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject learn : st.find("learns", "userId", Store.str(in, "userId"))) {
                if (Store.num(in, "learnId") != 0 && Store.num(learn, "learnId") != Store.num(in, "learnId")) continue;
                List<JsonObject> pushed = pushed(st, learn);
                for (int day = 0; day < pushed.size(); day++) {
                    JsonObject item = new JsonObject();
                    item.addProperty("learnId", Store.num(learn, "learnId"));
                    item.addProperty("learnName", Store.str(learn, "learnName"));
                    item.addProperty("learnDayCount", Store.num(learn, "learnDayCount"));
                    item.addProperty("learnedDayCount", pushed.size());
                    item.addProperty("quesId", Store.num(pushed.get(day), "quesId"));
                    item.addProperty("pushTime", Store.str(learn, "createTime"));
                    item.addProperty("printState", printed(st, learn, pushed.get(day)) ? 1 : 0);
                    item.add("dataContent", question(st, pushed.get(day)));
                    items.add(item);
                }
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.add("learnQuesList", Store.page(items, Store.num(in, "page"), Store.num(in, "pageSize")));
            return out;
        });
        server.on("UpdateLearnTime_zxxk", (in, st) -> {
            JsonObject user = st.first("users", "userId", Store.str(in, "userId"));
            if (user == null) return StubServer.reply(-1, "no such user");
            user.addProperty("learnTime", Store.str(in, "learnTime"));
            return StubServer.reply(1, "ok");
        });
    }

    // ---- questions

    /** The question as the service sends it (QuestionResponse / QuestionInfoResponse fields). */
    static JsonObject question(Store store, JsonObject q) {
        JsonObject out = q.deepCopy();
        out.addProperty("originalQuesId", Store.num(q, "quesId"));
        if (!out.has("option")) out.add("option", new JsonObject());
        if (!out.has("knowledge")) out.add("knowledge", new JsonObject());
        out.add("questionChilds", new JsonArray());
        JsonObject paper = store.first("paperTypes", "id", Store.num(q, "paperType"));
        out.addProperty("paperName", paper == null ? "" : Store.str(q, "paperYear") + " " + Store.str(paper, "name"));
        return out;
    }

    /** The other questions of the course that share a knowledge point with q, in bank order. */
    static List<JsonObject> similar(Store store, JsonObject q) {
        List<JsonObject> found = new ArrayList<>();
        List<String> points = names(q.getAsJsonObject("knowledge"), true);
        for (JsonObject other : store.find("bankQuestions", "subjectId", Store.num(q, "subjectId"))) {
            if (other == q) continue;
            for (String point : names(other.getAsJsonObject("knowledge"), true)) {
                if (points.contains(point)) {
                    found.add(other);
                    break;
                }
            }
        }
        return found;
    }

    /** A question as a photo-search hit (PhotoSearchResponse fields). */
    static JsonObject photoResult(Store store, JsonObject q, double similarity) {
        JsonObject course = store.first("courses", "coursesId", Store.num(q, "subjectId"));
        JsonObject hit = new JsonObject();
        hit.addProperty("questionId", Store.num(q, "quesId"));
        hit.addProperty("originalId", Store.num(q, "quesId"));
        hit.addProperty("content", Store.str(q, "quesBody"));
        hit.add("option", q.has("option") ? q.get("option") : new JsonObject());
        hit.addProperty("answer", Store.str(q, "quesAnswer"));
        hit.addProperty("analysis", Store.str(q, "quesParse"));
        hit.addProperty("courseId", Store.num(q, "subjectId"));
        hit.addProperty("subjectId", Store.num(q, "subjectId"));
        hit.addProperty("courseName", course == null ? "" : Store.str(course, "coursesName"));
        hit.addProperty("diff", Store.num(q, "diff"));
        hit.addProperty("diffname", Store.str(q, "diffName"));
        hit.addProperty("questypeid", Store.num(q, "quesTypeId"));
        hit.addProperty("questypename", Store.str(q, "quesTypeName"));
        hit.addProperty("relationKnowledgePoints", String.join(",", names(q.getAsJsonObject("knowledge"))));
        hit.addProperty("similartiy", similarity);
        hit.add("subquestions", new JsonArray());
        return hit;
    }

    // queryType 0 asks by catalog node (the node or any node under it), 1 by knowledge point
    private static boolean inNode(Store store, JsonObject q, StubServer.Call call) {
        int node = num(call, "nodeId");
        if (node == 0) return true;
        boolean byPoint = num(call, "queryType") == 1;
        String table = byPoint ? "knowledgePoints" : "catalogNodes";
        List<String> ids = byPoint ? names(q.getAsJsonObject("knowledge"), true) : new ArrayList<>();
        if (!byPoint && q.has("catalogIds")) for (JsonElement id : q.getAsJsonArray("catalogIds")) ids.add(id.getAsString());
        for (String id : ids) {
            for (JsonObject n = store.first(table, "id", id); n != null; n = store.first(table, "id", Store.num(n, "parentId"))) {
                if (Store.num(n, "id") == node) return true;
            }
        }
        return false;
    }

    private static List<String> names(JsonObject map) {
        return names(map, false);
    }

    private static List<String> names(JsonObject map, boolean keys) {
        List<String> out = new ArrayList<>();
        if (map != null) for (Map.Entry<String, JsonElement> e : map.entrySet()) out.add(keys ? e.getKey() : e.getValue().getAsString());
        return out;
    }

    private static String options(JsonObject q) {
        StringBuilder text = new StringBuilder();
        if (q.has("option")) for (Map.Entry<String, JsonElement> e : q.getAsJsonObject("option").entrySet()) {
            text.append(" ").append(e.getKey()).append(". ").append(e.getValue().getAsString());
        }
        return text.toString();
    }

    // the plan's questions handed out so far: one on the day it was made and one each day after
    private static List<JsonObject> pushed(Store store, JsonObject learn) {
        List<JsonObject> questions = new ArrayList<>();
        for (JsonObject q : store.rows("bankQuestions")) {
            List<String> ids = names(q.getAsJsonObject("knowledge"), true);
            if (q.has("catalogIds")) for (JsonElement id : q.getAsJsonArray("catalogIds")) ids.add(id.getAsString());
            if (ids.contains(Store.str(learn, "nodeId"))) questions.add(q);
        }
        long days = 1;
        try {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH);
            days += (System.currentTimeMillis() - format.parse(Store.str(learn, "createTime")).getTime()) / 86_400_000L;
        } catch (java.text.ParseException ignored) {
        }
        int count = (int) Math.min(Math.min(days, Store.num(learn, "learnDayCount")), questions.size());
        return questions.subList(0, count);
    }

    private static boolean printed(Store store, JsonObject learn, JsonObject q) {
        for (JsonObject print : store.find("prints", "userId", Store.str(learn, "userId"))) {
            if (Store.str(print, "questionsId").equals(Store.str(q, "quesId"))) return true;
        }
        return false;
    }

    private static JsonObject collected(Store store, String userId, String quesId) {
        for (JsonObject collect : store.find("questionCollects", "userId", userId)) {
            if (Store.str(collect, "quesId").equals(quesId)) return collect;
        }
        return null;
    }

    // ---- photo recognition

    /** The questions the photo shows, best first, with their similarity (0..1). */
    static List<Map.Entry<JsonObject, Double>> recognise(Store store, byte[] photo) throws IOException {
        List<Map.Entry<JsonObject, Double>> hits = new ArrayList<>();
        BufferedImage image = photo == null ? null : ImageIO.read(new ByteArrayInputStream(photo));
        if (image == null) return hits;
        double[] print = print(image);
        JsonObject best = null;
        double bestSimilarity = -1;
        for (JsonObject q : store.rows("bankQuestions")) {
            double similarity = similarity(print, print(picture(q)));
            if (similarity > bestSimilarity) {
                best = q;
                bestSimilarity = similarity;
            }
        }
        if (best == null || bestSimilarity < MATCH) return hits;
        hits.add(new java.util.AbstractMap.SimpleEntry<>(best, bestSimilarity));
        for (JsonObject other : similar(store, best)) {
            hits.add(new java.util.AbstractMap.SimpleEntry<>(other, Math.max(0, similarity(print, print(picture(other))))));
        }
        hits.subList(1, hits.size()).sort(Comparator.comparing(e -> -e.getValue()));
        return hits;
    }

    /** The question as a printed page shows it: its body and options. */
    public static BufferedImage picture(JsonObject q) {
        return page(Store.str(q, "quesBody") + options(q), 576, 8);
    }

    /** The picture as PNG bytes, e.g. for a test's camera to "photograph". */
    public static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // text set as a page in the app's font (tags left out), lines unit * 4 dots apart, each as high as the
    // font's line (its ascent and descent, so no glyph reaches into the next), wrapping at the width between words,
    // beside a Chinese character (text set without spaces) or, in a word longer than the line, anywhere
    static BufferedImage page(String text, int width, int unit) {
        String plain = text.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        int line = unit * 4;
        Graphics2D scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
        FontMetrics full = scratch.getFontMetrics(font(line));
        Font font = font(line * line / (float) (full.getAscent() + full.getDescent()));
        FontMetrics metrics = scratch.getFontMetrics(font);
        List<String> rows = new ArrayList<>(List.of(""));
        for (char c : plain.toCharArray()) {
            String row = rows.remove(rows.size() - 1) + c;
            java.util.regex.Matcher cut = BREAK.matcher(row);
            int at = row.trim().length() <= 1 || metrics.stringWidth(row.trim()) <= width - unit * 2 ? 0 : cut.lookingAt() ? cut.end() : row.length() - 1;
            if (at > 0) rows.add(row.substring(0, at).trim());
            rows.add(row.substring(at).stripLeading());
        }
        BufferedImage image = new BufferedImage(width, rows.size() * line + unit * 2, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        g.setFont(font);
        for (int i = 0; i < rows.size(); i++) g.drawString(rows.get(i), unit, unit + i * line + metrics.getAscent());
        g.dispose();
        return image;
    }

    // where a line may break: after a space or a Chinese character, or before a Chinese character
    private static final java.util.regex.Pattern BREAK = java.util.regex.Pattern.compile(".+(?:(?<=[ \\u2e80-\\ud7ff\\uf900-\\uffff])|(?=[\\u2e80-\\ud7ff\\uf900-\\uffff]))(?=.)");

    private static Font font;

    // the app's own font (a copy of DejaVu Sans Condensed, as the font routes serve it) at a size in dots
    static Font font(float size) {
        try {
            if (font == null) font = Font.createFont(Font.TRUETYPE_FONT, new File("src/main/assets/fonts/avenir_next_condensed.ttc"));
        } catch (FontFormatException | IOException e) {
            throw new IllegalStateException(e);
        }
        return font.deriveFont(size);
    }

    // the image's grey level over a small fixed grid, each cell the mean of the pixels it covers
    private static double[] print(BufferedImage image) {
        java.awt.Image scaled = image.getScaledInstance(PRINT_W, PRINT_H, java.awt.Image.SCALE_AREA_AVERAGING);
        BufferedImage small = new BufferedImage(PRINT_W, PRINT_H, BufferedImage.TYPE_INT_RGB);
        small.createGraphics().drawImage(scaled, 0, 0, null);
        double[] cells = new double[PRINT_W * PRINT_H];
        for (int i = 0; i < cells.length; i++) {
            int rgb = small.getRGB(i % PRINT_W, i / PRINT_W);
            cells[i] = ((rgb >> 16 & 255) + (rgb >> 8 & 255) + (rgb & 255)) / 3.0;
        }
        return cells;
    }

    private static final int PRINT_W = 48, PRINT_H = 12;

    // correlation of two grey grids: 1 for the same picture, about 0 for unrelated ones
    private static double similarity(double[] a, double[] b) {
        double ma = 0, mb = 0;
        for (int i = 0; i < a.length; i++) {
            ma += a[i] / a.length;
            mb += b[i] / b.length;
        }
        double ab = 0, aa = 0, bb = 0;
        for (int i = 0; i < a.length; i++) {
            ab += (a[i] - ma) * (b[i] - mb);
            aa += (a[i] - ma) * (a[i] - ma);
            bb += (b[i] - mb) * (b[i] - mb);
        }
        return aa == 0 || bb == 0 ? 0 : ab / Math.sqrt(aa * bb);
    }

    // ---- replies of the question service

    private static int num(StubServer.Call call, String name) {
        try {
            return (int) Double.parseDouble(String.valueOf(call.param(name)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonArray rows(Store store, String table, String field, int value) {
        return toArray(store.find(table, field, value));
    }

    static JsonArray toArray(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) array.add(row);
        return array;
    }

    private static JsonArray page(List<JsonObject> rows, int page, int size) {
        JsonObject pager = Store.page(rows, page, size);
        return pager.getAsJsonArray("Items");
    }

    // rows with parentId under parent, each with its children under childField
    private static JsonArray tree(List<JsonObject> rows, int parent, String childField) {
        JsonArray level = new JsonArray();
        for (JsonObject row : rows) {
            if (Store.num(row, "parentId") != parent) continue;
            JsonObject node = row.deepCopy();
            node.addProperty("learnId", 0);
            node.add(childField, tree(rows, Store.num(row, "id"), childField));
            level.add(node);
        }
        return level;
    }

    private static StubServer.Reply list(JsonArray data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", 1200);
        out.addProperty("message", "ok");
        out.add("data", data);
        return StubServer.Reply.json(out);
    }

    private static StubServer.Reply one(JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", 1200);
        out.addProperty("message", "ok");
        out.add("data", data);
        return StubServer.Reply.json(out);
    }

    private static StubServer.Reply failed(int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        return StubServer.Reply.json(out);
    }
}
