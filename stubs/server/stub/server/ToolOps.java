// Stand-in server (see StubServer): the tool extras. Timetable: the courses a user added
// to a school section ("timetableCourses" rows; at most 30 a section, -2 past that), listed as the three
// CurriculumList lists. Laser engraving: the template groups of seed.txt, and the laser orders
// ("laserOrders" rows): found by order number, matched to a user by the orderer's phone (-4 when it
// differs), listed for that user, and given their engraving picture once (-5 when one is set).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class ToolOps implements Area {

    /** The CurriculumList list a section name (as the app's strings give it) files under. */
    static String sectionList(String sectionName) {
        if (sectionName.contains("Primary") || sectionName.contains("小学")) return "elementary";
        if (sectionName.contains("Middle") || sectionName.contains("初中")) return "juniorhigh";
        if (sectionName.contains("High") || sectionName.contains("高中")) return "seniorhigh";
        return "";
    }

    @Override
    public void register(StubServer server) {
        server.on("GetCurriculumTableList", (in, store) -> {
            JsonObject lists = new JsonObject();
            for (String list : new String[]{"elementary", "juniorhigh", "seniorhigh"}) lists.add(list, new JsonArray());
            for (JsonObject course : store.find("timetableCourses", "userId", Store.str(in, "userId"))) {
                JsonObject item = new JsonObject();
                item.addProperty("courseId", Store.num(course, "courseId"));
                item.addProperty("courseName", Store.str(course, "courseName"));
                lists.getAsJsonArray(Store.str(course, "list")).add(item);
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.add("curriculumList", lists);
            return out;
        });
        server.on("AddCurriculumTable", (in, store) -> {
            String list = sectionList(Store.str(in, "sectionName"));
            String name = Store.str(in, "courseName").trim();
            if (list.isEmpty() || name.isEmpty()) return StubServer.reply(-1, "no such section or course");
            int count = 0;
            for (JsonObject course : store.find("timetableCourses", "userId", Store.str(in, "userId"))) {
                if (Store.str(course, "list").equals(list)) count++;
            }
            if (count >= 30) return StubServer.reply(-2, "at most 30 courses");
            JsonObject course = new JsonObject();
            course.addProperty("userId", Store.str(in, "userId"));
            course.addProperty("list", list);
            course.addProperty("courseName", name);
            store.insert("timetableCourses", "courseId", course);
            JsonObject out = StubServer.reply(1, "added");
            out.addProperty("courseId", Store.num(course, "courseId"));
            out.addProperty("courseName", name);
            return out;
        });
        server.on("DelCurriculumTable", (in, store) -> {
            for (JsonObject course : store.find("timetableCourses", "userId", Store.str(in, "userId"))) {
                if (Store.num(course, "courseId") == Store.num(in, "courseId")) {
                    store.rows("timetableCourses").remove(course);
                    JsonObject out = StubServer.reply(1, "deleted");
                    out.addProperty("courseId", Store.num(course, "courseId"));
                    return out;
                }
            }
            return StubServer.reply(-1, "no such course");
        });
        server.on("GetLaserTemplate", (in, store) -> {
            JsonArray groups = new JsonArray();
            for (JsonObject group : store.rows("laserTemplateGroups")) {
                JsonObject item = group.deepCopy();
                JsonArray templates = new JsonArray();
                for (JsonObject template : store.find("laserTemplates", "categoryId", Store.num(group, "categoryId"))) {
                    JsonObject shown = template.deepCopy();
                    shown.addProperty("templateImage", server.url() + "/files/" + Store.str(template, "templateImage"));
                    templates.add(shown);
                }
                item.add("laserTemplateObj", templates);
                groups.add(item);
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.add("laserTemplates", groups);
            return out;
        });
        server.on("GetMyLaserOrder", (in, store) -> {
            JsonArray orders = new JsonArray();
            for (JsonObject order : store.find("laserOrders", "userId", Store.str(in, "userId"))) orders.add(order);
            JsonObject out = StubServer.reply(1, "ok");
            out.add("laserOrders", orders);
            return out;
        });
        server.on("SearchLaserOrder", (in, store) -> {
            JsonObject order = store.first("laserOrders", "orderId", Store.str(in, "orderId"));
            if (order == null) return StubServer.reply(-1, "no such order");
            JsonObject out = StubServer.reply(1, "ok");
            out.add("laserOrder", order);
            return out;
        });
        server.on("MatchLaserOrder", (in, store) -> {
            JsonObject order = store.first("laserOrders", "orderId", Store.str(in, "orderId"));
            if (order == null) return StubServer.reply(-1, "no such order");
            if (!Store.str(order, "contactNumber").equals(Store.str(in, "ordererNumber"))) {
                return StubServer.reply(-4, "phone does not match");
            }
            order.addProperty("userId", Store.str(in, "userId"));
            JsonObject out = StubServer.reply(1, "matched");
            out.add("laserOrder", order);
            return out;
        });
        server.on("CompleteLaserPattern", (in, store) -> {
            JsonObject order = store.first("laserOrders", "Id", Store.num(in, "Id"));
            if (order == null || !Store.str(order, "userId").equals(Store.str(in, "userId"))) {
                return StubServer.reply(-1, "no such order");
            }
            if (!Store.str(order, "laserPicture").isEmpty()) return StubServer.reply(-5, "order already bound");
            order.addProperty("laserPicture", Store.str(in, "laserPicture"));
            order.addProperty("productedStatus", "Queue");
            return StubServer.reply(1, "submitted");
        });
    }
}
