// Stand-in server (see StubServer): the study print library. Study library: the
// "studyItems" rows (moduleId 1 past papers, 2 formulas, 3 answer templates) listed by course and
// type, their navigation (sections, courses, types) built from the rows, a real-time search over
// their texts, and a user's collects ("studyCollects" rows, also of Chinese items, moduleId 4). Chinese:
// the "chineseItems" rows listed by module and first and second query conditions, searched, and
// their navigation; the daily Chinese list pages the same rows but the characters, the daily English
// list the "dailyEnglish" rows up to today. Hot words are the searches users made. English words: the "wordBooks" and
// their "words"; a user's current book and daily plan are a "bookChoices" row, the words read (with
// the day) and collected "wordStates" rows. Study videos: the "videos" rows (videoUrl a path on this
// server), their view records and play counts. Voice papers: recordings whose file was
// uploaded to the storage stand-in, kept for a wrong-question code of the user's wrong-question book
// ("wrongVoices") or sent as a voice paper ("voicePapers").
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class StudyPrintOps implements Area {

    /** The collect id of the user's collect of the item, 0 when none. */
    static int collectId(Store store, String userId, int moduleId, int dataId) {
        for (JsonObject c : store.find("studyCollects", "userId", userId)) {
            if (Store.num(c, "moduleId") == moduleId && Store.num(c, "questionsId") == dataId) return Store.num(c, "collectId");
        }
        return 0;
    }

    /** The items as the user sees them: with collectId, collectCount and printCount (their "prints" rows); only collected ones when asked. */
    static List<JsonObject> shown(Store store, List<JsonObject> items, JsonObject in, int moduleId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            JsonObject row = item.deepCopy();
            int dataId = Store.num(item, "dataId");
            row.addProperty("collectId", collectId(store, Store.str(in, "userId"), moduleId, dataId));
            int count = 0;
            for (JsonObject c : store.find("studyCollects", "questionsId", dataId)) if (Store.num(c, "moduleId") == moduleId) count++;
            row.addProperty("collectCount", count);
            int prints = 0;
            for (JsonObject p : store.find("prints", "questionsId", dataId)) if (Store.num(p, "moduleId") == moduleId) prints++;
            row.addProperty("printCount", prints);
            if (!Store.str(in, "isCollect").equals("true") || Store.num(row, "collectId") > 0) out.add(row);
        }
        return out;
    }

    static boolean matches(JsonObject row, String field, String wanted) {
        return wanted.isEmpty() || Store.str(row, field).equals(wanted);
    }

    static boolean contains(JsonObject row, String word, String... fields) {
        for (String f : fields) if (Store.str(row, f).toLowerCase(Locale.ROOT).contains(word.toLowerCase(Locale.ROOT))) return true;
        return false;
    }

    /** Hot words: the distinct searches made in the module, newest first. */
    static JsonArray hotWords(Store store, int moduleId) {
        JsonArray words = new JsonArray();
        List<String> seen = new ArrayList<>();
        List<JsonObject> searches = store.find("studySearches", "moduleId", moduleId);
        for (int i = searches.size() - 1; i >= 0 && seen.size() < 10; i--) {
            String name = Store.str(searches.get(i), "searchName");
            if (seen.contains(name)) continue;
            seen.add(name);
            JsonObject word = new JsonObject();
            word.addProperty("searchName", name);
            words.add(word);
        }
        return words;
    }

    static void nav(StubServer server, String datatype, int moduleId) {
        server.on(datatype, (in, store) -> {
            Map<String, Map<String, JsonObject>> sections = new LinkedHashMap<>();
            for (JsonObject item : store.find("studyItems", "moduleId", moduleId)) {
                String section = Store.str(item, "sectionName");
                JsonObject course = sections.computeIfAbsent(section, s -> new LinkedHashMap<>())
                        .computeIfAbsent(Store.str(item, "courseName"), name -> {
                            JsonObject c = new JsonObject();
                            c.addProperty("courseName", name);
                            c.addProperty("sectionName", section);
                            c.addProperty("count", 0);
                            c.add("type", new JsonArray());
                            return c;
                        });
                boolean counted = !Store.str(in, "isCollect").equals("true")
                        || collectId(store, Store.str(in, "userId"), moduleId, Store.num(item, "dataId")) > 0;
                if (counted) course.addProperty("count", Store.num(course, "count") + 1);
                JsonArray types = course.getAsJsonArray("type");
                boolean known = false;
                for (int i = 0; i < types.size(); i++) known |= Store.str(types.get(i).getAsJsonObject(), "typeName").equals(Store.str(item, "typeName"));
                if (!known) {
                    JsonObject type = new JsonObject();
                    type.addProperty("typeId", types.size() + 1);
                    type.addProperty("typeName", Store.str(item, "typeName"));
                    type.addProperty("courseName", Store.str(item, "courseName"));
                    type.addProperty("sectionName", section);
                    types.add(type);
                }
            }
            JsonArray datas = new JsonArray();
            for (Map.Entry<String, Map<String, JsonObject>> s : sections.entrySet()) {
                JsonObject grade = new JsonObject();
                grade.addProperty("sectionName", s.getKey());
                grade.addProperty("sectionId", datas.size() + 1);
                JsonArray courses = new JsonArray();
                for (JsonObject c : s.getValue().values()) courses.add(c);
                grade.add("courses", courses);
                datas.add(grade);
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.add("datas", datas);
            out.add("topSearchWord", hotWords(store, moduleId));
            return out;
        });
    }

    static void list(StubServer server, String datatype, int moduleId) {
        server.on(datatype, (in, store) -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject item : store.find("studyItems", "moduleId", moduleId)) {
                if (matches(item, "courseName", Store.str(in, "courseName")) && matches(item, "sectionName", Store.str(in, "sectionName"))
                        && matches(item, "typeName", Store.str(in, "typeName"))) found.add(item);
            }
            JsonObject pager = Store.page(shown(store, found, in, moduleId), Store.num(in, "page"), Store.num(in, "pageSize"));
            JsonObject out = StubServer.reply(1, "ok");
            out.add("studyDataList", pager);
            out.add("pastpapersList", pager);
            return out;
        });
    }

    @Override
    public void register(StubServer server) {
        nav(server, "appGetPPNav", 1);
        nav(server, "appGetFormulasNav", 2);
        nav(server, "appGetATNav", 3);
        list(server, "appGetPastPaperst", 1);
        list(server, "appGetFormula", 2);
        list(server, "appGeAnswerTemplatet", 3);
        server.on("realTimeSearch", (in, store) -> {
            String word = Store.str(in, "searchName").trim();
            int moduleId = Store.num(in, "moduleId");
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            if (!word.isEmpty()) {
                JsonObject search = new JsonObject();
                search.addProperty("moduleId", moduleId);
                search.addProperty("searchName", word);
                store.rows("studySearches").add(search);
                List<JsonObject> hits = new ArrayList<>();
                for (JsonObject item : store.find("studyItems", "moduleId", moduleId)) {
                    if (contains(item, word, "titleText", "contentText", "courseName", "typeName")) hits.add(item);
                }
                for (JsonObject item : shown(store, hits, in, moduleId)) {
                    JsonObject group = groups.computeIfAbsent(Store.str(item, "sectionName") + "/" + Store.str(item, "courseName")
                            + "/" + Store.str(item, "typeName"), key -> {
                        JsonObject g = new JsonObject();
                        for (String f : new String[]{"courseName", "sectionName", "typeName"}) g.addProperty(f, Store.str(item, f));
                        g.add("items", new JsonArray());
                        return g;
                    });
                    group.getAsJsonArray("items").add(item);
                }
            }
            JsonArray search = new JsonArray();
            for (JsonObject g : groups.values()) search.add(g);
            JsonObject out = StubServer.reply(1, "ok");
            out.add("search", search);
            return out;
        });
        server.on("addCollect", (in, store) -> {
            String userId = Store.str(in, "userId");
            int moduleId = Store.num(in, "moduleId");
            int dataId = Store.num(in, "questionsId");
            String table = moduleId == 4 ? "chineseItems" : "studyItems";
            if (store.first(table, "dataId", dataId) == null) return StubServer.reply(-1, "no such item");
            if (collectId(store, userId, moduleId, dataId) > 0) return StubServer.reply(-2, "already collected");
            JsonObject collect = new JsonObject();
            collect.addProperty("userId", userId);
            collect.addProperty("moduleId", moduleId);
            collect.addProperty("questionsId", dataId);
            collect.addProperty("createTime", Store.now());
            store.insert("studyCollects", "collectId", collect);
            JsonObject out = StubServer.reply(1, "collected");
            out.addProperty("collectId", Store.num(collect, "collectId"));
            return out;
        });
        server.on("cancelCollect", (in, store) -> {
            JsonObject collect = store.first("studyCollects", "collectId", Store.num(in, "collectId"));
            if (collect == null || !Store.str(collect, "userId").equals(Store.str(in, "userId"))) {
                return StubServer.reply(-1, "no such collect");
            }
            store.rows("studyCollects").remove(collect);
            return StubServer.reply(1, "cancelled");
        });
        server.on("appGetCLNav", (in, store) -> {
            Map<String, JsonObject> modules = new LinkedHashMap<>();
            for (JsonObject item : store.rows("chineseItems")) {
                JsonObject module = modules.computeIfAbsent(Store.str(item, "module"), name -> {
                    JsonObject m = new JsonObject();
                    m.addProperty("moduleName", name);
                    m.addProperty("count", 0);
                    m.add("strClQueryCondition_1", new JsonArray());
                    m.add("strClQueryCondition_2", new JsonArray());
                    return m;
                });
                if (!Store.str(in, "isCollect").equals("true") || collectId(store, Store.str(in, "userId"), 4, Store.num(item, "dataId")) > 0) {
                    module.addProperty("count", Store.num(module, "count") + 1);
                }
                for (int n = 1; n <= 2; n++) {
                    JsonArray conditions = module.getAsJsonArray("strClQueryCondition_" + n);
                    String condition = Store.str(item, "queryConditionName_" + n);
                    if (!condition.isEmpty() && !conditions.toString().contains("\"" + condition + "\"")) {
                        JsonObject c = new JsonObject();
                        c.addProperty("queryConditionId", conditions.size() + 1);
                        c.addProperty("queryConditionName", condition);
                        conditions.add(c);
                    }
                }
            }
            JsonArray nav = new JsonArray();
            for (JsonObject m : modules.values()) nav.add(m);
            JsonObject out = StubServer.reply(1, "ok");
            out.add("chineseLearningNav", nav);
            out.add("topSearchWord", hotWords(store, 4));
            return out;
        });
        server.on("appGeChineseLearning", (in, store) -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject item : store.find("chineseItems", "module", Store.str(in, "typeName"))) {
                if (matches(item, "queryConditionName_1", Store.str(in, "queryConditionName_1"))
                        && matches(item, "queryConditionName_2", Store.str(in, "queryConditionName_2"))) found.add(item);
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.add("chineseDataList", Store.page(shown(store, found, in, 4), Store.num(in, "page"), Store.num(in, "pageSize")));
            return out;
        });
        server.on("topSearch", (in, store) -> {
            String word = Store.str(in, "searchName").trim();
            List<JsonObject> found = new ArrayList<>();
            if (!word.isEmpty()) {
                JsonObject search = new JsonObject();
                search.addProperty("moduleId", 4);
                search.addProperty("searchName", word);
                store.rows("studySearches").add(search);
                for (JsonObject item : store.find("chineseItems", "module", Store.str(in, "clmoduleName"))) {
                    if (contains(item, word, "titleName", "originalText", "authorName", "Chinese")) found.add(item);
                }
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.add("chineseDataList", Store.page(shown(store, found, in, 4), Store.num(in, "page"), Store.num(in, "pageSize")));
            return out;
        });
        server.on("GetDailyChineseList", (in, store) -> {
            List<JsonObject> daily = new ArrayList<>(store.rows("chineseItems"));
            daily.removeAll(store.find("chineseItems", "module", "汉字")); // the daily cards show no characters
            JsonObject out = StubServer.reply(1, "ok");
            out.add("dailyChineseList", Store.page(shown(store, daily, in, 4), Store.num(in, "page"), Store.num(in, "pageSize")));
            return out;
        });
        server.on("GetDailyEnglishList", (in, store) -> {
            JsonArray list = new JsonArray();
            String today = Store.now().substring(0, 10);
            for (JsonObject d : store.rows("dailyEnglish")) if (Store.str(d, "dateline").compareTo(today) <= 0) list.add(d);
            JsonObject out = StubServer.reply(1, "ok");
            out.add("dailyEnglishList", list);
            return out;
        });
        words(server);
        server.on("GetVideo_CoudClass", (in, store) -> {
            JsonArray videos = new JsonArray();
            for (JsonObject v : store.rows("videos")) {
                JsonObject video = v.deepCopy();
                for (String f : new String[]{"videoUrl", "videoCoverUrl"}) video.addProperty(f, server.url() + Store.str(v, f));
                video.addProperty("studyuserCount", store.find("videoViews", "videoId", Store.num(v, "videoId")).size());
                videos.add(video);
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.add("videoList", videos);
            out.addProperty("renewalCount", videos.size());
            out.addProperty("studyTotalCount", store.rows("videoViews").size());
            return out;
        });
        server.on("AddViewRecord_CoudClass", (in, store) -> {
            JsonObject video = store.first("videos", "videoId", Store.num(in, "videoId"));
            if (video == null) return StubServer.reply(-1, "no such video");
            video.addProperty("playCount", Store.num(video, "playCount") + 1);
            JsonObject view = new JsonObject();
            view.addProperty("userId", Store.str(in, "userId"));
            view.addProperty("videoId", Store.num(video, "videoId"));
            view.addProperty("createTime", Store.now());
            store.rows("videoViews").add(view);
            return StubServer.reply(1, "ok");
        });
        voices(server);
    }

    /** A user's state of a word ("wordStates" row), made when first needed. */
    static JsonObject state(Store store, String userId, String wordId) {
        for (JsonObject s : store.find("wordStates", "userId", userId)) if (Store.str(s, "wordId").equals(wordId)) return s;
        JsonObject s = new JsonObject();
        s.addProperty("userId", userId);
        s.addProperty("wordId", wordId);
        s.addProperty("readDay", "");
        s.addProperty("collectionflag", 0);
        store.rows("wordStates").add(s);
        return s;
    }

    /** The user's current book id and plan ("bookChoices" row), the seeded current book first. */
    static JsonObject choice(Store store, String userId) {
        JsonObject c = store.first("bookChoices", "userId", userId);
        if (c != null) return c;
        c = new JsonObject();
        c.addProperty("userId", userId);
        JsonObject book = store.first("wordBooks", "isCurrentBook", true);
        c.addProperty("wordTypeId", book == null ? "" : Store.str(book, "wordTypeId"));
        c.addProperty("planEveryNum", book == null ? 10 : Store.num(book, "planEveryNum"));
        store.rows("bookChoices").add(c);
        return c;
    }

    /** The book's words as the user sees them, each with isRemember and collectionflag. */
    static List<JsonObject> words(Store store, String userId, String wordTypeId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : store.find("words", "wordTypeId", wordTypeId)) {
            JsonObject word = w.deepCopy();
            JsonObject s = state(store, userId, Store.str(w, "wordId"));
            word.addProperty("isRemember", Store.str(s, "readDay").isEmpty() ? 0 : 1);
            word.addProperty("collectionflag", Store.num(s, "collectionflag"));
            out.add(word);
        }
        return out;
    }

    static void words(StubServer server) {
        server.on("GetWordTypeList", (in, store) -> {
            JsonObject c = choice(store, Store.str(in, "userId"));
            JsonArray books = new JsonArray();
            for (JsonObject b : store.rows("wordBooks")) {
                JsonObject book = b.deepCopy();
                book.addProperty("wordCount", store.find("words", "wordTypeId", Store.str(b, "wordTypeId")).size());
                book.addProperty("isCurrentBook", Store.str(b, "wordTypeId").equals(Store.str(c, "wordTypeId")));
                books.add(book);
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.add("wordTypeList", books);
            out.addProperty("wordTypeId", Store.str(c, "wordTypeId"));
            return out;
        });
        server.on("SetDefaultBook", (in, store) -> {
            if (store.first("wordBooks", "wordTypeId", Store.str(in, "wordTypeId")) == null) return StubServer.reply(-1, "no such book");
            choice(store, Store.str(in, "userId")).addProperty("wordTypeId", Store.str(in, "wordTypeId"));
            return StubServer.reply(1, "ok");
        });
        server.on("SetUserWordRecitePlan", (in, store) -> {
            int plan = Store.num(in, "wordReciteCount");
            if (plan < 1) return StubServer.reply(-1, "no plan");
            choice(store, Store.str(in, "userId")).addProperty("planEveryNum", plan);
            return StubServer.reply(1, "ok");
        });
        server.on("GetUserStudyStatus", (in, store) -> {
            String today = Store.now().substring(0, 10);
            int read = 0;
            int readToday = 0;
            List<JsonObject> words = words(store, Store.str(in, "userId"), Store.str(in, "wordTypeId"));
            for (JsonObject w : words) {
                String day = Store.str(state(store, Store.str(in, "userId"), Store.str(w, "wordId")), "readDay");
                if (!day.isEmpty()) read++;
                if (day.equals(today)) readToday++;
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.addProperty("userPlanCount", Store.num(choice(store, Store.str(in, "userId")), "planEveryNum"));
            out.addProperty("todayCount", readToday);
            out.addProperty("readAllCount", read);
            out.addProperty("wordCount", words.size());
            return out;
        });
        server.on("GetWordByTypeId", (in, store) -> {
            int wordType = Store.num(in, "wordType");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject w : words(store, Store.str(in, "userId"), Store.str(in, "wordTypeId"))) {
                if (wordType == 0 || (wordType == 1) == (Store.num(w, "isRemember") == 1)) found.add(w);
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.add("wordList", Store.page(found, Store.num(in, "page"), Store.num(in, "pageSize")));
            return out;
        });
        server.on("GetUserCollectionWord", (in, store) -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject w : words(store, Store.str(in, "userId"), Store.str(in, "wordTypeId"))) {
                if (Store.num(w, "collectionflag") == 1) found.add(w);
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.add("wordCollectionList", Store.page(found, Store.num(in, "page"), Store.num(in, "pageSize")));
            return out;
        });
        server.on("GetWordToDay", (in, store) -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject w : words(store, Store.str(in, "userId"), Store.str(in, "wordTypeId"))) {
                if (Store.num(w, "isRemember") == 0) found.add(w);
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.add("toDayWordList", Store.page(found, 1, Store.num(in, "pageSize")));
            return out;
        });
        // adds the word to the user's collected words, or takes it out when it is there
        server.on("addUserCollectionWord", (in, store) -> {
            if (store.first("words", "wordId", Store.str(in, "wordId")) == null) return StubServer.reply(-1, "no such word");
            JsonObject s = state(store, Store.str(in, "userId"), Store.str(in, "wordId"));
            s.addProperty("collectionflag", 1 - Store.num(s, "collectionflag"));
            JsonObject out = StubServer.reply(1, "ok");
            out.addProperty("collectionflag", Store.num(s, "collectionflag"));
            return out;
        });
        // wordListJson: ["wordTypeId:wordId", ...]
        server.on("addUserReadWord", (in, store) -> {
            int read = 0;
            for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(Store.str(in, "wordListJson")).getAsJsonArray()) {
                String wordId = e.getAsString().substring(e.getAsString().indexOf(':') + 1);
                if (store.first("words", "wordId", wordId) == null) continue;
                JsonObject s = state(store, Store.str(in, "userId"), wordId);
                if (Store.str(s, "readDay").isEmpty()) s.addProperty("readDay", Store.now().substring(0, 10));
                read++;
            }
            return read == 0 ? StubServer.reply(-1, "no such word") : StubServer.reply(1, "ok");
        });
        server.on("DelUserCollection", (in, store) -> {
            for (JsonObject w : store.find("words", "wordTypeId", Store.str(in, "wordTypeId"))) {
                state(store, Store.str(in, "userId"), Store.str(w, "wordId")).addProperty("collectionflag", 0);
            }
            return StubServer.reply(1, "ok");
        });
    }

    static void voices(StubServer server) {
        server.on("AddWrongCodeVoice", (in, store) -> {
            JsonObject exam = null;
            for (JsonObject e : store.find("examinations", "userId", Store.str(in, "userId"))) {
                if (Store.str(e, "wrongCodeId").equals(Store.str(in, "wrongCodeId")) && Store.str(e, "inWrongBook").equals("true")) exam = e;
            }
            if (exam == null) return StubServer.reply(-2, "no such wrong-question code");
            if (store.file(Store.str(in, "alySourcesName")) == null) return StubServer.reply(-1, "the recording was not uploaded");
            JsonObject voice = new JsonObject();
            for (String f : new String[]{"userId", "examinationId", "wrongCodeId", "alySourcesName", "voiceTitle"}) voice.addProperty(f, Store.str(in, f));
            voice.addProperty("voiceTime", Store.num(in, "voiceTime"));
            voice.addProperty("createTime", Store.now());
            store.rows("wrongVoices").add(voice);
            JsonObject out = StubServer.reply(1, "ok");
            out.addProperty("wrongCodeUrl", Store.str(exam, "wrongCodeUrl"));
            return out;
        });
        server.on("GetWrongVoiceList", (in, store) -> {
            JsonArray voices = new JsonArray();
            for (JsonObject v : store.find("wrongVoices", "wrongCodeId", Store.str(in, "wrongCodeId"))) {
                if (!Store.str(v, "userId").equals(Store.str(in, "userId"))) continue;
                JsonObject voice = v.deepCopy(); // the recording is played from its storage URL
                voice.addProperty("alySourcesName", server.url() + "/blob/youdao-voice/" + Store.str(v, "alySourcesName"));
                voices.add(voice);
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.add("wrongVoiceList", voices);
            return out;
        });
        server.on("DeleteWrongVoice", (in, store) -> {
            String name = Store.str(in, "alySourcesName");
            for (JsonObject v : store.find("wrongVoices", "alySourcesName", name.substring(name.lastIndexOf('/') + 1))) {
                if (Store.str(v, "userId").equals(Store.str(in, "userId")) && Store.str(v, "wrongCodeId").equals(Store.str(in, "wrongCodeId"))) {
                    store.rows("wrongVoices").remove(v);
                    store.removeFile(Store.str(v, "alySourcesName"));
                    JsonObject out = StubServer.reply(1, "deleted");
                    out.addProperty("alySourcesName", name);
                    return out;
                }
            }
            return StubServer.reply(-1, "no such voice");
        });
        server.on("AddVoicePaper", (in, store) -> {
            if (store.file(Store.str(in, "alySourcesName")) == null) return StubServer.reply(-1, "the recording was not uploaded");
            JsonObject paper = new JsonObject();
            for (String f : new String[]{"fromUserId", "toUserId", "alySourcesName", "voiceTitle"}) paper.addProperty(f, Store.str(in, f));
            paper.addProperty("voiceTime", Store.num(in, "voiceTime"));
            store.insert("voicePapers", "voicePaperId", paper);
            JsonObject out = StubServer.reply(1, "ok");
            out.addProperty("voicePageUrl", server.url() + "/blob/youdao-voice/" + Store.str(paper, "alySourcesName"));
            return out;
        });
    }
}
