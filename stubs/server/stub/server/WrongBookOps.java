// Stand-in server (see StubServer): the wrong-question book. Every question a user meets
// in a photo search, a recommendation or a list of similar questions gets an examination record
// ("examinations": examinationId, examinationType 2 photo-search hit, 3 or 5 a photo only, 4 a bank
// question, 6 an unstructured hit; dataContent the question as the app parses it); AddExamination
// puts one into the user's wrong-question book with its classification (mastery, difficulty, wrong
// cause, knowledge point, source, remark) and DelExamination takes it out. Classifications are the
// "classifications" rows (classifyType 1-5, courseId 0 for every course, userId "" built in).
// Prints are the "prints" rows that addprint writes; a record's printCount is read from them.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class WrongBookOps implements Area {

    private static final String[] CLASSES = {"masteryDegree", "diffName", "wrongCause", "knowledge", "examSource"};

    @Override
    public void register(StubServer server) {
        // photo search: the hits get records, so that one can be added to the book later
        server.on("AddStructure", (in, store) -> {
            JsonArray ids = new JsonArray();
            for (JsonElement e : array(Store.str(in, "dataContent"))) {
                JsonObject hit = e.getAsJsonObject();
                JsonObject exam = record(store, Store.str(in, "userId"), Store.num(hit, "questionId"), 2, hit);
                ids.add(added(Store.str(hit, "originalId"), exam));
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.add("data", ids);
            return out;
        });
        server.on("AddUnStructure", (in, store) -> {
            JsonArray ids = new JsonArray();
            for (JsonElement e : array(Store.str(in, "dataContent"))) {
                JsonObject topic = e.getAsJsonObject();
                JsonObject exam = record(store, Store.str(in, "userId"), Store.num(topic, "id"), 6, topic);
                ids.add(added(Store.str(topic, "id"), exam));
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.add("data", ids);
            return out;
        });
        server.on("AddSearchRecord", (in, store) -> {
            JsonObject search = new JsonObject();
            search.addProperty("userId", Store.str(in, "userId"));
            search.addProperty("searchResult", Store.num(in, "searchResult"));
            search.addProperty("courseId", Store.num(in, "courseId"));
            search.addProperty("createTime", Store.now());
            store.rows("searchRecords").add(search);
            return StubServer.reply(1, "ok");
        });
        server.on("AddExamination", (in, store) -> {
            String userId = Store.str(in, "userId");
            JsonObject exam = mine(store, userId, Store.str(in, "examinationId"));
            if (exam == null && !Store.str(in, "examinationId").isEmpty()) return StubServer.reply(-1, "no such question");
            if (exam == null) {
                JsonArray content = array(Store.str(in, "dataContent"));
                if (content.size() > 0) {
                    JsonObject q = content.get(0).getAsJsonObject();
                    exam = record(store, userId, Store.num(q, "quesId"), 4, q);
                } else {
                    exam = record(store, userId, 0, in.has("isNoWant") && in.get("isNoWant").getAsBoolean() ? 5 : 3, null);
                    exam.addProperty("subjectId", Store.num(in, "subjectId"));
                    exam.addProperty("subject", subject(store, Store.num(in, "subjectId")));
                }
            }
            if (exam.get("inWrongBook").getAsBoolean()) return StubServer.reply(-1, "already in the wrong-question book");
            if (!Store.str(in, "picName").isEmpty()) exam.addProperty("titleImage", Store.str(in, "picName"));
            classify(exam, in);
            exam.addProperty("inWrongBook", true);
            exam.addProperty("collectTime", Store.now());
            exam.addProperty("wrongCodeId", Store.str(exam, "examinationId"));
            exam.addProperty("wrongCodeUrl", StubServer.start().url() + "/wrongcode/" + Store.str(exam, "examinationId"));
            JsonObject out = StubServer.reply(1, "added to the wrong-question book");
            out.addProperty("examinationId", Store.str(exam, "examinationId"));
            return out;
        });
        server.on("DelExamination", (in, store) -> {
            JsonObject exam = mine(store, Store.str(in, "userId"), Store.str(in, "examinationId"));
            if (exam == null || !exam.get("inWrongBook").getAsBoolean()) return StubServer.reply(-1, "not in the wrong-question book");
            exam.addProperty("inWrongBook", false);
            JsonObject out = StubServer.reply(1, "deleted");
            out.addProperty("examinationId", Store.str(exam, "examinationId"));
            return out;
        });
        server.on("UpdateWronfClassify_zxxk", (in, store) -> {
            JsonObject exam = mine(store, Store.str(in, "userId"), Store.str(in, "examinationId"));
            if (exam == null) return StubServer.reply(-1, "no such question");
            classify(exam, in);
            JsonObject out = StubServer.reply(1, "saved");
            out.addProperty("examinationId", Store.str(exam, "examinationId"));
            return out;
        });
        server.on("GetExaminationNav", (in, store) -> {
            Map<Integer, JsonObject> nav = new LinkedHashMap<>();
            for (JsonObject exam : book(store, Store.str(in, "userId"))) {
                JsonObject subject = nav.computeIfAbsent(Store.num(exam, "subjectId"), id -> {
                    JsonObject s = new JsonObject();
                    s.addProperty("subjectId", id);
                    s.addProperty("subject", subject(store, id));
                    s.addProperty("count", 0);
                    return s;
                });
                subject.addProperty("count", Store.num(subject, "count") + 1);
            }
            List<JsonObject> subjects = new ArrayList<>(nav.values());
            subjects.sort((a, b) -> Store.num(a, "subjectId") - Store.num(b, "subjectId"));
            JsonObject out = StubServer.reply(1, "ok");
            out.add("wrongBookNav", QuestionBankOps.toArray(subjects));
            return out;
        });
        server.on("GetExaminationList", (in, store) -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject exam : book(store, Store.str(in, "userId"))) {
                if (!subject(store, Store.num(exam, "subjectId")).equals(Store.str(in, "subject"))) continue;
                if (!inTime(exam, Store.num(in, "timeRange")) || !hasRemark(exam, Store.str(in, "remark"))) continue;
                boolean match = true;
                for (int type = 1; type <= CLASSES.length; type++) {
                    match &= classMatches(store, type, Store.str(exam, CLASSES[type - 1]), Store.str(in, CLASSES[type - 1]));
                }
                if (match) items.add(0, item(store, exam));
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.add("wrongBookData", Store.page(items, Store.num(in, "page"), Store.num(in, "pageSize")));
            return out;
        });

        // classifications
        server.on("GetClassify_zxxk", (in, store) -> {
            JsonObject exam = mine(store, Store.str(in, "userId"), Store.str(in, "examinationId"));
            JsonObject lists = new JsonObject();
            for (int type = 1; type <= CLASSES.length; type++) {
                JsonArray list = new JsonArray();
                for (JsonObject c : classes(store, type, Store.num(in, "courseId"), Store.str(in, "userId"))) {
                    JsonObject out = c.deepCopy();
                    List<String> chosen = exam == null ? Collections.emptyList() : Arrays.asList(Store.str(exam, CLASSES[type - 1]).split(","));
                    out.addProperty("isChecked", chosen.contains(Store.str(c, "classifyName")));
                    out.addProperty("flag", !Store.str(c, "userId").isEmpty());
                    list.add(out);
                }
                lists.add("classify_" + type, list);
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.add("classifyList", lists);
            out.addProperty("remark", exam == null ? "" : Store.str(exam, "remark"));
            return out;
        });
        server.on("AddClassify_zxxk", (in, store) -> {
            int type = Store.num(in, "classifyType");
            String name = Store.str(in, "classifyName").trim();
            for (JsonObject c : classes(store, type, Store.num(in, "courseId"), Store.str(in, "userId"))) {
                if (Store.str(c, "classifyName").equals(name)) return StubServer.reply(-2, "already exists");
            }
            JsonObject c = new JsonObject();
            c.addProperty("classifyType", type);
            c.addProperty("classifyName", name);
            c.addProperty("courseId", Store.num(in, "courseId"));
            c.addProperty("userId", Store.str(in, "userId"));
            c.addProperty("createTime", Store.now());
            store.insert("classifications", "classifyId", c);
            JsonObject out = StubServer.reply(1, "added");
            out.addProperty("classifyType", type);
            out.addProperty("classifyId", Store.num(c, "classifyId"));
            out.addProperty("classifyName", name);
            return out;
        });
        server.on("DelClassify_zxxk", (in, store) -> {
            JsonObject c = store.first("classifications", "classifyId", Store.num(in, "classifyId"));
            if (c == null || !Store.str(c, "userId").equals(Store.str(in, "userId"))) return StubServer.reply(-1, "not yours to delete");
            store.rows("classifications").remove(c);
            JsonObject out = StubServer.reply(1, "deleted");
            out.addProperty("classifyId", Store.num(c, "classifyId"));
            out.addProperty("classifyType", Store.num(c, "classifyType"));
            return out;
        });

        // recommendations: bank questions sharing a knowledge point with the book's questions
        server.on("GetExamRecommend", (in, store) -> {
            String userId = Store.str(in, "userId");
            JsonObject user = store.first("users", "userId", userId);
            int turn = 0;
            if (user != null && in.has("isRefresh") && in.get("isRefresh").getAsBoolean()) {
                user.addProperty("recommendTurn", Store.num(user, "recommendTurn") + 1);
            }
            if (user != null) turn = Store.num(user, "recommendTurn");
            JsonArray sections = new JsonArray();
            for (Map.Entry<Integer, List<JsonObject>> subject : recommended(store, userId).entrySet()) {
                List<JsonObject> questions = subject.getValue();
                JsonArray items = new JsonArray();
                for (int i = 0; i < Math.min(3, questions.size()); i++) {
                    JsonObject q = questions.get((turn * 3 + i) % questions.size());
                    items.add(recommendation(store, record(store, userId, Store.num(q, "quesId"), 4, QuestionBankOps.question(store, q))));
                }
                JsonObject section = new JsonObject();
                section.addProperty("subject", subject(store, subject.getKey()));
                section.add("item", items);
                sections.add(section);
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.add("wrongBookRecList", sections);
            return out;
        });
        server.on("GetExaRecommendMore", (in, store) -> {
            String userId = Store.str(in, "userId");
            List<JsonObject> items = new ArrayList<>();
            for (Map.Entry<Integer, List<JsonObject>> subject : recommended(store, userId).entrySet()) {
                if (!subject(store, subject.getKey()).equals(Store.str(in, "subject"))) continue;
                for (JsonObject q : subject.getValue()) {
                    items.add(item(store, record(store, userId, Store.num(q, "quesId"), 4, QuestionBankOps.question(store, q))));
                }
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.add("wrongBookData", Store.page(items, Store.num(in, "page"), Store.num(in, "pageSize")));
            return out;
        });
        server.on("GetExamPriNum", (in, store) -> {
            String userId = Store.str(in, "userId");
            JsonObject code = mine(store, userId, Store.str(in, "wrongCodeId"));
            JsonArray counts = new JsonArray();
            for (JsonElement e : array(Store.str(in, "dataContent"))) {
                JsonObject q = e.getAsJsonObject();
                JsonObject exam = record(store, userId, Store.num(q, "quesId"), 4, q);
                JsonObject num = new JsonObject();
                num.addProperty("questionId", Store.num(q, "quesId"));
                num.addProperty("examinationId", Store.str(exam, "examinationId"));
                num.addProperty("printCount", printCount(store, exam));
                num.addProperty("wrongCount", wrongCount(store, exam));
                num.addProperty("isCollect", exam.get("inWrongBook").getAsBoolean() ? 1 : 0);
                JsonObject relation = code == null ? null : relation(code, Store.str(exam, "examinationId"));
                num.addProperty("isRelation", relation == null ? 0 : 1);
                num.addProperty("relationTimeStamp", relation == null ? 0 : relation.get("time").getAsLong());
                num.addProperty("isNewPic", !Store.str(exam, "titleImage").isEmpty());
                counts.add(num);
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.add("examPriNum", counts);
            return out;
        });
        // relationType 0 relates the question to the wrong-question code, 1 takes the relation back
        server.on("RelationWrongCodeExam", (in, store) -> {
            JsonObject code = mine(store, Store.str(in, "userId"), Store.str(in, "wrongCodeId"));
            if (code == null || !code.get("inWrongBook").getAsBoolean()) return StubServer.reply(-2, "no such wrong-question code");
            String examinationId = Store.str(in, "examinationId");
            if (!code.has("relations")) code.add("relations", new JsonArray());
            JsonArray relations = code.getAsJsonArray("relations");
            JsonObject relation = relation(code, examinationId);
            if (Store.num(in, "relationType") == 1) {
                if (relation != null) relations.remove(relation);
            } else if (relation == null) {
                relation = new JsonObject();
                relation.addProperty("examinationId", examinationId);
                relation.addProperty("time", System.currentTimeMillis());
                relations.add(relation);
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.addProperty("examinationId", examinationId);
            out.addProperty("relationType", Store.num(in, "relationType"));
            return out;
        });

        // learning analysis: the user's searches and book against everyone's
        server.on("GetAcademicAnalysisShare", (in, store) -> {
            String userId = Store.str(in, "userId");
            JsonObject user = store.first("users", "userId", userId);
            if (user == null) return StubServer.reply(-1, "no such user");
            Set<String> days = new LinkedHashSet<>();
            for (JsonObject search : store.find("searchRecords", "userId", userId)) days.add(Store.str(search, "createTime").substring(0, 10));
            JsonObject rank = new JsonObject();
            rank.addProperty("userId", userId);
            rank.addProperty("searchCount", store.find("searchRecords", "userId", userId).size());
            rank.addProperty("searchDayCount", days.size());
            rank.addProperty("collectCount", book(store, userId).size());
            int searchRank = 1, collectRank = 1, firstUseRank = 1;
            for (JsonObject other : store.rows("users")) {
                String id = Store.str(other, "userId");
                if (store.find("searchRecords", "userId", id).size() > Store.num(rank, "searchCount")) searchRank++;
                if (book(store, id).size() > Store.num(rank, "collectCount")) collectRank++;
                if (Store.str(other, "createTime").compareTo(Store.str(user, "createTime")) < 0) firstUseRank++;
            }
            rank.addProperty("searchRank", searchRank);
            rank.addProperty("collectRank", collectRank);
            rank.addProperty("firstUseRank", firstUseRank);
            rank.addProperty("firstUseTime", Store.str(user, "createTime"));
            rank.addProperty("useDayCount", 1 + daysSince(Store.str(user, "createTime")));
            JsonObject out = StubServer.reply(1, "ok");
            out.add("shareRankModel", rank);
            return out;
        });

        // the older book of searched questions (SearchTopicActivity)
        server.on("AddWrongBook", (in, store) -> {
            JsonObject entry = new JsonObject();
            for (String field : new String[]{"userId", "picName", "subject", "dataContent"}) entry.addProperty(field, Store.str(in, field));
            entry.addProperty("collectTime", Store.now());
            store.insert("oldWrongBooks", "id", entry);
            entry.addProperty("wrongbookId", "W" + Store.num(entry, "id"));
            JsonObject out = StubServer.reply(1, "added");
            out.addProperty("wrongbookId", Store.str(entry, "wrongbookId"));
            return out;
        });
        server.on("DeleteWrongBook", (in, store) -> {
            JsonObject entry = store.first("oldWrongBooks", "wrongbookId", Store.str(in, "wrongbookId"));
            if (entry == null) return StubServer.reply(-1, "no such entry");
            store.rows("oldWrongBooks").remove(entry);
            return StubServer.reply(1, "deleted");
        });
    }

    // the user's record of the question (questionId 0: always a new one)
    private static JsonObject record(Store store, String userId, int questionId, int type, JsonObject content) {
        if (questionId != 0) {
            for (JsonObject exam : store.find("examinations", "userId", userId)) {
                if (Store.num(exam, "questionId") == questionId && Store.num(exam, "examinationType") == type) return exam;
            }
        }
        JsonObject exam = new JsonObject();
        exam.addProperty("userId", userId);
        exam.addProperty("questionId", questionId);
        exam.addProperty("examinationType", type);
        exam.addProperty("dataContent", content == null ? "" : content.toString());
        int subjectId = content == null ? 0 : Store.num(content, "subjectId");
        exam.addProperty("subjectId", subjectId);
        exam.addProperty("subject", subject(store, subjectId));
        exam.addProperty("titleImage", "");
        exam.addProperty("inWrongBook", false);
        store.insert("examinations", "exId", exam);
        exam.addProperty("examinationId", "E" + Store.num(exam, "exId"));
        return exam;
    }

    private static JsonObject mine(Store store, String userId, String examinationId) {
        JsonObject exam = store.first("examinations", "examinationId", examinationId);
        return exam != null && Store.str(exam, "userId").equals(userId) ? exam : null;
    }

    private static List<JsonObject> book(Store store, String userId) {
        List<JsonObject> book = new ArrayList<>();
        for (JsonObject exam : store.find("examinations", "userId", userId)) {
            if (exam.get("inWrongBook").getAsBoolean()) book.add(exam);
        }
        return book;
    }

    private static void classify(JsonObject exam, JsonObject in) {
        for (String field : CLASSES) exam.addProperty(field, Store.str(in, field));
        exam.addProperty("remark", Store.str(in, "remark"));
    }

    private static JsonObject added(String id, JsonObject exam) {
        JsonObject result = new JsonObject();
        result.addProperty("id", id);
        result.addProperty("examinationId", Store.str(exam, "examinationId"));
        return result;
    }

    /** A record as the book lists it (the app's wrongBook Items). */
    private static JsonObject item(Store store, JsonObject exam) {
        JsonObject item = new JsonObject();
        for (String field : new String[]{"examinationId", "dataContent", "subject", "titleImage", "collectTime",
                "masteryDegree", "diffName", "wrongCause", "knowledge", "examSource", "remark", "wrongCodeId", "wrongCodeUrl"}) {
            item.addProperty(field, Store.str(exam, field));
        }
        item.addProperty("examinationType", Store.num(exam, "examinationType"));
        item.addProperty("printCount", printCount(store, exam));
        item.addProperty("wrongCount", wrongCount(store, exam));
        item.addProperty("isCollct", exam.get("inWrongBook").getAsBoolean() ? 1 : 0);
        item.addProperty("isNewPic", !Store.str(exam, "titleImage").isEmpty());
        return item;
    }

    private static JsonObject recommendation(Store store, JsonObject exam) {
        JsonObject content = JsonParser.parseString(Store.str(exam, "dataContent")).getAsJsonObject();
        content.addProperty("questionId", Store.num(content, "quesId"));
        content.addProperty("originalId", Store.num(content, "quesId"));
        content.addProperty("content", Store.str(content, "quesBody"));
        content.addProperty("answer", Store.str(content, "quesAnswer"));
        content.addProperty("analysis", Store.str(content, "quesParse"));
        content.addProperty("courseId", Store.num(content, "subjectId"));
        content.addProperty("courseName", subject(store, Store.num(content, "subjectId")));
        content.add("subquestions", new JsonArray());
        JsonObject item = item(store, exam);
        item.remove("dataContent");
        item.add("content", content);
        return item;
    }

    // by subject: the bank questions similar to the book's questions that are not in the book
    private static Map<Integer, List<JsonObject>> recommended(Store store, String userId) {
        Map<Integer, List<JsonObject>> bySubject = new LinkedHashMap<>();
        Set<Integer> inBook = new LinkedHashSet<>();
        for (JsonObject exam : book(store, userId)) inBook.add(Store.num(exam, "questionId"));
        for (int questionId : inBook) {
            JsonObject q = store.first("bankQuestions", "quesId", questionId);
            if (q == null) continue;
            for (JsonObject other : QuestionBankOps.similar(store, q)) {
                List<JsonObject> list = bySubject.computeIfAbsent(Store.num(other, "subjectId"), k -> new ArrayList<>());
                if (!inBook.contains(Store.num(other, "quesId")) && !list.contains(other)) list.add(other);
            }
        }
        bySubject.values().removeIf(List::isEmpty);
        return bySubject;
    }

    private static int printCount(Store store, JsonObject exam) {
        int count = 0;
        for (JsonObject print : store.find("prints", "examinationId", Store.str(exam, "examinationId"))) count++;
        JsonObject q = store.first("bankQuestions", "quesId", Store.num(exam, "questionId"));
        return count + (q == null ? 0 : Store.num(q, "printCount"));
    }

    // everyone's books that hold the question, with the bank's own count of earlier ones
    private static int wrongCount(Store store, JsonObject exam) {
        int questionId = Store.num(exam, "questionId");
        if (questionId == 0) return exam.get("inWrongBook").getAsBoolean() ? 1 : 0;
        int count = 0;
        for (JsonObject other : store.find("examinations", "questionId", questionId)) {
            if (other.get("inWrongBook").getAsBoolean()) count++;
        }
        JsonObject q = store.first("bankQuestions", "quesId", questionId);
        return count + (q == null ? 0 : Store.num(q, "wrongCount"));
    }

    private static JsonObject relation(JsonObject code, String examinationId) {
        if (!code.has("relations")) return null;
        for (JsonElement r : code.getAsJsonArray("relations")) {
            if (Store.str(r.getAsJsonObject(), "examinationId").equals(examinationId)) return r.getAsJsonObject();
        }
        return null;
    }

    static String subject(Store store, int subjectId) {
        JsonObject course = store.first("courses", "coursesId", subjectId);
        return course == null ? "Other" : Store.str(course, "coursesName");
    }

    // built-in classifications of the type, then the user's own for the course
    private static List<JsonObject> classes(Store store, int type, int courseId, String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : store.find("classifications", "classifyType", type)) {
            boolean builtIn = Store.str(c, "userId").isEmpty();
            if ((builtIn || Store.str(c, "userId").equals(userId))
                    && (Store.num(c, "courseId") == 0 || Store.num(c, "courseId") == courseId)) list.add(c);
        }
        return list;
    }

    // a filter names the classes it keeps, comma separated; one that names none of the type's
    // classes (the "all" entry, or nothing) keeps everything
    private static boolean classMatches(Store store, int type, String value, String filter) {
        List<String> names = new ArrayList<>();
        for (JsonObject c : store.find("classifications", "classifyType", type)) names.add(Store.str(c, "classifyName"));
        List<String> wanted = new ArrayList<>(Arrays.asList(filter.split(",")));
        wanted.retainAll(names);
        if (wanted.isEmpty()) return true;
        for (String v : value.split(",")) if (wanted.contains(v)) return true;
        return false;
    }

    // remark filter: "1" with a remark, "2" without, anything else (0, or both) all
    private static boolean hasRemark(JsonObject exam, String filter) {
        List<String> wanted = Arrays.asList(filter.split(","));
        boolean with = wanted.contains("1"), without = wanted.contains("2");
        if (with == without) return true;
        return with != Store.str(exam, "remark").isEmpty();
    }

    // time range: 1 a week, 2 a month, 3 two months, 4 three months, 5 half a year, 6 a year,
    // 99 longer ago than a year; anything else no limit
    private static boolean inTime(JsonObject exam, int range) {
        int[] days = {0, 7, 30, 60, 90, 182, 365};
        long age = daysSince(Store.str(exam, "collectTime"));
        if (range == 99) return age > 365;
        return range < 1 || range >= days.length || age <= days[range];
    }

    private static long daysSince(String time) {
        try {
            return (System.currentTimeMillis()
                    - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(time).getTime()) / 86_400_000L;
        } catch (ParseException e) {
            return 0;
        }
    }

    private static JsonArray array(String json) {
        if (json.trim().isEmpty()) return new JsonArray();
        JsonElement parsed = JsonParser.parseString(json);
        if (parsed.isJsonArray()) return parsed.getAsJsonArray();
        JsonArray one = new JsonArray();
        one.add(parsed);
        return one;
    }
}
