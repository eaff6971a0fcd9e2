// Stand-in server (see StubServer): coins. A user's coins, score and sign-in streak are a
// "coinAccounts" row; the tasks are "coinTasks" rows, and a user's progress on one a "taskProgress"
// row (done counts, rewards received). Reading the coin page signs the user in for the day (once a
// day, the streak's reward paid); a reward is claimed for the times done and not yet paid. Income and
// spending are "coinIncomes" and "coinSpendings" rows; the shop's goods "commodities" rows, delivery
// addresses "addresses" rows.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class CoinOps implements Area {
    /** Task ids that other operations count: a profile edit, a recorded mileage. */
    static final int TASK_PROFILE = 2, TASK_MILEAGE = 19;
    // coins for the n-th day of a streak: 5, 7, 9, 11, 13, 15, then 20
    private static final int[] SIGN_COINS = {5, 7, 9, 11, 13, 15, 20};
    // score needed for each level
    private static final int[] LEVELS = {0, 100, 300, 800, 2000};

    @Override
    public void register(StubServer server) {
        server.on("GetIntegralInfo", (in, store) -> {
            JsonObject user = ShellOps.user(store, in);
            if (user == null) return StubServer.reply(-1, "no such user");
            String userId = Store.str(user, "userId");
            JsonObject account = account(store, userId);
            String today = day(new Date());
            boolean first = !today.equals(Store.str(account, "lastSign"));
            if (first) {
                String yesterday = day(new Date(System.currentTimeMillis() - 24L * 3600 * 1000));
                int streak = yesterday.equals(Store.str(account, "lastSign")) ? Store.num(account, "signDayCount") + 1 : 1;
                account.addProperty("signDayCount", streak);
                account.addProperty("totalDayCount", Store.num(account, "totalDayCount") + 1);
                account.addProperty("lastSign", today);
                int coins = SIGN_COINS[Math.min(streak, SIGN_COINS.length) - 1];
                earn(store, user, coins, "Daily sign-in", 0);
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.add("userSign", userSign(user, account));
            out.add("taskList", tasks(store, userId));
            out.addProperty("isFirst", first);
            return out;
        });
        server.on("ReceiveReward", (in, store) -> {
            JsonObject user = ShellOps.user(store, in);
            if (user == null) return StubServer.reply(-1, "no such user");
            int taskId = Store.num(in, "taskId");
            JsonObject task = store.first("coinTasks", "taskId", taskId);
            JsonObject progress = progress(store, Store.str(user, "userId"), taskId);
            int unpaid = Store.num(progress, "doneTaskCount") - Store.num(progress, "receiveedCount");
            if (task == null || unpaid <= 0) return StubServer.reply(-2, "nothing to receive");
            progress.addProperty("receiveedCount", Store.num(progress, "doneTaskCount"));
            earn(store, user, unpaid * Store.num(task, "rewardIntegral"), Store.str(task, "taskName"), taskId);
            JsonObject out = StubServer.reply(1, "received");
            out.addProperty("taskId", taskId);
            return out;
        });
        // type 1 income, 2 spending; newest first, a page at a time
        server.on("GetIntegralDetail", (in, store) -> {
            JsonObject user = ShellOps.user(store, in);
            if (user == null) return StubServer.reply(-1, "no such user");
            boolean income = Store.num(in, "type") == 1;
            List<JsonObject> rows = new ArrayList<>(store.find(income ? "coinIncomes" : "coinSpendings", "userId", Store.str(user, "userId")));
            Collections.reverse(rows);
            JsonObject out = StubServer.reply(1, "ok");
            out.add(income ? "incomeDetails" : "expenditureDetails", Store.page(rows, Store.num(in, "page"), Store.num(in, "pageSize")));
            out.addProperty("helpName", "Customer service");
            out.addProperty("contactWay", "service@quavero.example");
            return out;
        });
        server.on("GetUserAdress", (in, store) -> {
            JsonObject user = ShellOps.user(store, in);
            if (user == null) return StubServer.reply(-1, "no such user");
            JsonObject out = StubServer.reply(1, "ok");
            JsonArray list = new JsonArray();
            for (JsonObject address : store.find("addresses", "userId", Store.str(user, "userId"))) list.add(address.deepCopy());
            out.add("userAddressList", list);
            return out;
        });
        // one delivery address a user: saved over the old one
        server.on("UpdateUserAdress", (in, store) -> {
            JsonObject user = ShellOps.user(store, in);
            if (user == null) return StubServer.reply(-1, "no such user");
            String userId = Store.str(user, "userId");
            JsonObject address = store.first("addresses", "userId", userId);
            if (address == null) {
                address = new JsonObject();
                address.addProperty("userId", userId);
                address.addProperty("createTime", Store.now());
                store.insert("addresses", "addressId", address);
            }
            for (String field : new String[]{"consignee", "contactNumber", "country", "province", "city", "counties", "detailedAddress"}) {
                address.addProperty(field, Store.str(in, field));
            }
            address.addProperty("QQ", Store.str(in, "QQ"));
            address.addProperty("isDefault", true);
            return StubServer.reply(1, "saved");
        });
        // codes as the shop reads them: -2 no user, -3 no such goods, -4 sold out, -5 out of stock,
        // -6 too few coins
        server.on("ExchangeCommodity", (in, store) -> {
            JsonObject user = ShellOps.user(store, in);
            if (user == null) return StubServer.reply(-2, "no such user");
            JsonObject goods = store.first("commodities", "commodityId", Store.num(in, "commodityId"));
            if (goods == null) return StubServer.reply(-3, "no such goods");
            if ("true".equals(Store.str(goods, "soldOut"))) return StubServer.reply(-4, "sold out");
            if (Store.num(goods, "inventoryCount") <= 0) return StubServer.reply(-5, "out of stock");
            int price = Store.num(goods, "unitPrice");
            if (Store.num(user, "availableIntegral") < price) return StubServer.reply(-6, "too few coins");
            // the user's one address; id 0 (an address just saved, whose id the app has not got) is that one
            JsonObject address = store.first("addresses", "userId", Store.str(user, "userId"));
            int addressId = Store.num(in, "addressId");
            if (address == null || addressId != 0 && addressId != Store.num(address, "addressId")) return StubServer.reply(-1, "no address");
            goods.addProperty("inventoryCount", Store.num(goods, "inventoryCount") - 1);
            user.addProperty("availableIntegral", Store.num(user, "availableIntegral") - price);
            JsonObject spent = new JsonObject();
            spent.addProperty("userId", Store.str(user, "userId"));
            spent.addProperty("commodityId", Store.num(goods, "commodityId"));
            String img = Store.str(goods, "commodityImg"); // a path on this server ("/" at its start) as its address there
            spent.addProperty("commodityImg", img.startsWith("/") ? server.url() + img : img);
            spent.addProperty("expenditureName", Store.str(goods, "commodityName"));
            spent.addProperty("expenditureCount", price);
            spent.addProperty("expenditureType", 1);
            spent.addProperty("createTime", Store.now());
            store.insert("coinSpendings", "id", spent);
            spent.addProperty("expenditureId", Store.num(spent, "id"));
            spent.addProperty("orderId", String.valueOf(20000 + Store.num(spent, "id")));
            return StubServer.reply(1, "exchanged");
        });
    }

    /** Counts one more time the user did the task. */
    static void done(Store store, String userId, int taskId) {
        JsonObject progress = progress(store, userId, taskId);
        JsonObject task = store.first("coinTasks", "taskId", taskId);
        int limit = task == null ? 1 : Math.max(Store.num(task, "taskCount"), 1);
        if (Store.num(progress, "doneTaskCount") < limit) progress.addProperty("doneTaskCount", Store.num(progress, "doneTaskCount") + 1);
    }

    private static JsonObject progress(Store store, String userId, int taskId) {
        for (JsonObject row : store.find("taskProgress", "userId", userId)) {
            if (Store.num(row, "taskId") == taskId) return row;
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("taskId", taskId);
        row.addProperty("doneTaskCount", 0);
        row.addProperty("receiveedCount", 0);
        store.rows("taskProgress").add(row);
        return row;
    }

    private static JsonObject account(Store store, String userId) {
        JsonObject account = store.first("coinAccounts", "userId", userId);
        if (account == null) {
            account = new JsonObject();
            account.addProperty("userId", userId);
            store.rows("coinAccounts").add(account);
        }
        return account;
    }

    // coins (spendable, on the user) and score (never spent, on the account) grow together
    private static void earn(Store store, JsonObject user, int coins, String name, int taskId) {
        String userId = Store.str(user, "userId");
        user.addProperty("availableIntegral", Store.num(user, "availableIntegral") + coins);
        JsonObject account = account(store, userId);
        account.addProperty("score", Store.num(account, "score") + coins);
        JsonObject income = new JsonObject();
        income.addProperty("userId", userId);
        income.addProperty("incomeName", name);
        income.addProperty("incomeCount", coins);
        income.addProperty("incomeTaskId", taskId);
        income.addProperty("incomeType", 1);
        income.addProperty("createTime", Store.now());
        store.insert("coinIncomes", "ID", income);
        income.addProperty("incomeId", Store.num(income, "ID"));
    }

    private static JsonObject userSign(JsonObject user, JsonObject account) {
        int score = Store.num(account, "score");
        int level = 1;
        while (level < LEVELS.length && score >= LEVELS[level]) level++;
        int next = level < LEVELS.length ? LEVELS[level] : LEVELS[LEVELS.length - 1];
        JsonObject sign = new JsonObject();
        sign.addProperty("availableIntegral", Store.num(user, "availableIntegral"));
        sign.addProperty("score", score);
        sign.addProperty("levelScore", next);
        sign.addProperty("level", "Lv" + level);
        sign.addProperty("levelName", "Level " + level);
        sign.addProperty("distanceLevel", Math.max(next - score, 0) + " to the next level");
        sign.addProperty("signDayCount", Store.num(account, "signDayCount"));
        sign.addProperty("totalDayCount", Store.num(account, "totalDayCount"));
        sign.addProperty("isSign", day(new Date()).equals(Store.str(account, "lastSign")));
        return sign;
    }

    private static JsonArray tasks(Store store, String userId) {
        JsonArray list = new JsonArray();
        for (JsonObject task : store.rows("coinTasks")) {
            JsonObject progress = progress(store, userId, Store.num(task, "taskId"));
            int doneCount = Store.num(progress, "doneTaskCount"), received = Store.num(progress, "receiveedCount");
            int limit = Math.max(Store.num(task, "taskCount"), 1);
            JsonObject out = task.deepCopy();
            out.addProperty("doneTaskCount", doneCount);
            out.addProperty("receiveedCount", received);
            out.addProperty("receiveIntegral", received * Store.num(task, "rewardIntegral"));
            out.addProperty("doneTaskSchedule", (double) doneCount / limit);
            out.addProperty("isFulfill", doneCount >= limit);
            out.addProperty("isReceive", doneCount > received);
            list.add(out);
        }
        return list;
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date);
    }
}
