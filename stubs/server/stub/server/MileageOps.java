// Stand-in server (see StubServer): the printed length. Each print the app reports
// (AddUserMileage, in meters) is a "mileages" row; the ranking sums them per user over all time
// (type 1), this month (2) or this week (3), longest first, with the asking user's own rank, total
// and today's length.
package stub.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class MileageOps implements Area {

    @Override
    public void register(StubServer server) {
        server.on("AddUserMileage", (in, store) -> {
            JsonObject user = ShellOps.user(store, in);
            if (user == null) return StubServer.reply(-1, "no such user");
            JsonObject row = new JsonObject();
            row.addProperty("userId", Store.str(user, "userId"));
            row.addProperty("mileage", in.has("mileage") ? in.get("mileage").getAsDouble() : 0);
            row.addProperty("createTime", Store.now());
            store.rows("mileages").add(row);
            double before = user.has("mileage") && !user.get("mileage").isJsonNull() ? user.get("mileage").getAsDouble() : 0;
            user.addProperty("mileage", before + row.get("mileage").getAsDouble());
            CoinOps.done(store, Store.str(user, "userId"), CoinOps.TASK_MILEAGE);
            JsonObject out = StubServer.reply(1, "ok");
            out.addProperty("myMileage", user.get("mileage").getAsDouble());
            return out;
        });
        server.on("GetMileageRank", (in, store) -> {
            JsonObject me = ShellOps.user(store, in);
            if (me == null) return StubServer.reply(-1, "no such user");
            String myId = Store.str(me, "userId");
            String since = since(Store.num(in, "type"));
            String today = Store.now().substring(0, 10);
            Map<String, Double> totals = new LinkedHashMap<>();
            double daily = 0;
            for (JsonObject row : store.rows("mileages")) {
                String time = Store.str(row, "createTime");
                double meters = row.get("mileage").getAsDouble();
                if (time.compareTo(since) >= 0) totals.merge(Store.str(row, "userId"), meters, Double::sum);
                if (Store.str(row, "userId").equals(myId) && time.startsWith(today)) daily += meters;
            }
            List<Map.Entry<String, Double>> ranked = new ArrayList<>(totals.entrySet());
            ranked.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
            List<JsonObject> items = new ArrayList<>();
            int myRank = 0;
            for (Map.Entry<String, Double> entry : ranked) {
                JsonObject user = store.first("users", "userId", entry.getKey());
                if (user == null) continue;
                JsonObject item = new JsonObject();
                item.addProperty("ID", Store.num(user, "ID"));
                item.addProperty("rank", items.size() + 1);
                item.addProperty("userId", entry.getKey());
                item.addProperty("userName", Store.str(user, "userName"));
                item.addProperty("userPhoto", Social.photo(user, true));
                item.addProperty("userPhone", Store.str(user, "userPhone"));
                item.addProperty("levelId", Math.max(Store.num(user, "levelId"), 1));
                item.addProperty("levelName", Store.str(user, "levelName"));
                item.addProperty("mileage", entry.getValue());
                boolean friend = false;
                for (JsonObject f : store.find("friends", "userId", myId)) friend |= Store.str(f, "friendUserId").equals(entry.getKey());
                item.addProperty("isFriend", friend);
                if (entry.getKey().equals(myId)) myRank = items.size() + 1;
                items.add(item);
            }
            JsonObject out = StubServer.reply(items.isEmpty() ? -3 : 1, items.isEmpty() ? "no ranking yet" : "ok");
            JsonObject page = Store.page(items, Store.num(in, "page"), Store.num(in, "pageSize"));
            page.addProperty("Context", "");
            out.add("userMileages", page);
            out.addProperty("myMileage", totals.getOrDefault(myId, 0.0));
            out.addProperty("myRank", myRank);
            out.addProperty("dailyMileage", daily);
            return out;
        });
    }

    // the first moment of the ranking's period, as the backend writes times
    private static String since(int type) {
        Calendar start = Calendar.getInstance();
        if (type == 1) return "";
        if (type == 2) start.set(Calendar.DAY_OF_MONTH, 1);
        else start.set(Calendar.DAY_OF_WEEK, start.getFirstDayOfWeek());
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(start.getTime());
    }
}
