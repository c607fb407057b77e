/*
 * Part of the reader API replacement (stubs/server): the paths of the start, the main screen and
 * its tabs. Ad frequencies and ad slots, the bookshelf with its notices, the book city's pages and
 * labels, and the mine tab's user, seven-day sign-in, reading tasks, doubling and coin record.
 * Fixed values come from the data file /home.json (stubs/server-data); coins, sign-ins and claims
 * are kept per user as the requests make them, each reward credited once.
 */
package readerapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class HomeRoutes {

    /** What the mine tab keeps for one user. */
    private static final class Wallet {
        int coins;
        /** Coin records, oldest first. */
        final List<Map<String, Object>> records = new ArrayList<>();
        /** Days signed in the current run of seven, and the last day signed. */
        int streak;
        LocalDate lastSignIn;
        /** Whether the last sign-in was doubled. */
        boolean doubled;
        final Set<String> claimedTasks = new HashSet<>();
    }

    /** A reward that receiveDouble may credit once more. */
    private static final class Doubling {
        String userId;
        int coins;
        /** The day of the sign-in it doubles; null for a task. */
        LocalDate signInDay;
        boolean used;
    }

    private final JsonObject data;
    private final Map<String, Wallet> wallets = new HashMap<>();
    private final Map<String, Doubling> doubles = new HashMap<>();

    private HomeRoutes(JsonObject data) {
        this.data = data;
    }

    static void register(ReaderApiServer server) {
        HomeRoutes home = new HomeRoutes(load());
        server.route("api/getPopupConf", r -> Reply.ok(home.data.get("popupConf")));
        server.route("api/getAdvert", r -> {
            JsonObject adverts = home.data.getAsJsonObject("adverts");
            String type = r.param("type");
            if (!adverts.has(type)) {
                return Reply.ok(BookRoutes.map("platformId", "0", "advertId", ""));
            }
            return Reply.ok(BookRoutes.map("platformId", "1", "advertId", adverts.get(type).getAsString()));
        });
        server.route("api/getBookshelf", r -> {
            Store.User user = r.userOrNull();
            List<Object> notices = new ArrayList<>();
            for (JsonElement notice : home.data.getAsJsonArray("notices")) {
                notices.add(BookRoutes.map("title", notice.getAsString()));
            }
            return Reply.ok(BookRoutes.map(
                    "novel_shelf", user == null ? new ArrayList<>() : shortItems(r, r.store.booksOf(Store.newestFirst(user.shelf))),
                    "novel_lately", user == null ? new ArrayList<>() : shortItems(r, r.store.booksOf(Store.newestFirst(user.lately))),
                    "noticeList", notices));
        });
        server.route("api/getBookMall", r -> {
            List<Store.Book> byHits = BookRoutes.select(r, b -> true, BookRoutes.byHits());
            List<Store.Book> byScore = BookRoutes.select(r, b -> true,
                    Comparator.comparing((Store.Book b) -> b.score).reversed().thenComparingInt(b -> b.id));
            List<Store.Book> finished = BookRoutes.select(r, b -> "2".equals(b.status), BookRoutes.byUpdate());
            return Reply.ok(BookRoutes.map("banner", banner(r, byHits),
                    "hotList", longItems(r, byHits.subList(0, Math.min(6, byHits.size()))),
                    "recommend", longItems(r, byScore), "goodBook", longItems(r, finished)));
        });
        server.route("api/getBookMallMan", r -> mall(r, "2"));
        server.route("api/getBookMallWoman", r -> mall(r, "1"));
        server.route("api/getLabel", r -> Reply.ok(BookRoutes.map("labelMan", labels(r, "2"), "labelWoman", labels(r, "1"))));
        server.route("api/getUserInfo", r -> {
            Store.User user = r.user();
            return Reply.ok(BookRoutes.map("userId", user.userId, "name", user.name,
                    "avatar", r.store.imageUrl("avatar-" + user.userId), "goldCoins", String.valueOf(home.wallet(user).coins)));
        });
        server.route("api/getSignIn", r -> Reply.ok(BookRoutes.map("signInList", home.signInList(home.wallet(r.user())))));
        server.route("api/receiveSignIn", r -> {
            Store.User user = r.user();
            Wallet wallet = home.wallet(user);
            LocalDate today = LocalDate.now();
            if (today.equals(wallet.lastSignIn)) {
                throw Reply.refused("今天已经签到过了");
            }
            wallet.streak = home.currentStreak(wallet) % 7 + 1;
            wallet.lastSignIn = today;
            wallet.doubled = false;
            int coins = home.data.getAsJsonArray("signIn").get(wallet.streak - 1).getAsInt();
            home.credit(r, user, coins, "签到奖励（第" + wallet.streak + "天）");
            return Reply.ok(BookRoutes.map("goldCoins", String.valueOf(coins), "doubleId", home.doubleId(user, coins, today)));
        });
        server.route("api/receiveDouble", r -> {
            Store.User user = r.user();
            Doubling reward = home.doubles.get(r.param("doubleId"));
            if (reward == null || !reward.userId.equals(user.userId)) {
                throw Reply.refused("没有可以翻倍的奖励");
            }
            if (reward.used) {
                throw Reply.refused("奖励已经翻倍过了");
            }
            reward.used = true;
            if (reward.signInDay != null && reward.signInDay.equals(home.wallet(user).lastSignIn)) {
                home.wallet(user).doubled = true;
            }
            home.credit(r, user, reward.coins, "翻倍奖励");
            return Reply.ok(BookRoutes.map("doubleGoldCoins", String.valueOf(reward.coins * 2)));
        });
        server.route("headlines/getGiftTasks", r -> {
            Store.User user = r.user();
            List<Object> tasks = new ArrayList<>();
            for (JsonElement e : home.data.getAsJsonArray("tasks")) {
                JsonObject task = e.getAsJsonObject();
                int num = task.get("minutes").getAsInt();
                tasks.add(BookRoutes.map("id", task.get("id").getAsString(), "name", task.get("name").getAsString(),
                        "successNum", String.valueOf(Math.min(num, user.readSeconds / 60)), "num", String.valueOf(num),
                        "status", home.taskStatus(user, task), "remarks", task.get("remarks").getAsString(),
                        "goldCoins", task.get("goldCoins").getAsString()));
            }
            return Reply.ok(BookRoutes.map("readData", tasks));
        });
        server.route("headlines/receiveGiftTasks", r -> {
            Store.User user = r.user();
            JsonObject task = home.task(r.required("id"));
            String status = home.taskStatus(user, task);
            if ("2".equals(status)) {
                throw Reply.refused("奖励已经领取过了");
            }
            if ("0".equals(status)) {
                throw Reply.refused("任务还没有完成");
            }
            home.wallet(user).claimedTasks.add(task.get("id").getAsString());
            int coins = task.get("goldCoins").getAsInt();
            home.credit(r, user, coins, "阅读任务：" + task.get("name").getAsString());
            return Reply.ok(BookRoutes.map("goldCoins", String.valueOf(coins), "doubleId", home.doubleId(user, coins, null)));
        });
        server.route("api/getGoldCoinsList", r -> {
            List<Map<String, Object>> records = new ArrayList<>(home.wallet(r.user()).records);
            Collections.reverse(records);
            return Reply.ok(records);
        });
    }

    private static JsonObject load() {
        try (InputStream in = HomeRoutes.class.getResourceAsStream("/home.json")) {
            if (in == null) {
                throw new IOException("home.json is not on the class path (stubs/server-data)");
            }
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Wallet wallet(Store.User user) {
        return wallets.computeIfAbsent(user.userId, id -> new Wallet());
    }

    /** Days signed in the run that today's sign-in continues: 0 when a day was missed or a run of seven ended. */
    private int currentStreak(Wallet wallet) {
        LocalDate today = LocalDate.now();
        if (wallet.lastSignIn == null || wallet.lastSignIn.isBefore(today.minusDays(1))
                || wallet.streak == 7 && !today.equals(wallet.lastSignIn)) {
            return 0;
        }
        return wallet.streak;
    }

    /** Seven days: "2" taken, "1" signed today and not yet doubled, "0" to come; type is the day. */
    private List<Object> signInList(Wallet wallet) {
        int streak = currentStreak(wallet);
        boolean today = LocalDate.now().equals(wallet.lastSignIn);
        List<Object> days = new ArrayList<>();
        for (int day = 1; day <= 7; day++) {
            String coins = data.getAsJsonArray("signIn").get(day - 1).getAsString();
            String status = day > streak ? "0" : day == streak && today && !wallet.doubled ? "1" : "2";
            days.add(BookRoutes.map("status", status, "type", String.valueOf(day), "goldCoin", coins, "signInGoldCoins", coins));
        }
        return days;
    }

    private JsonObject task(String id) {
        for (JsonElement e : data.getAsJsonArray("tasks")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw Reply.refused("任务不存在");
    }

    /** "2" claimed, "1" read long enough to claim, "0" not yet. */
    private String taskStatus(Store.User user, JsonObject task) {
        if (wallet(user).claimedTasks.contains(task.get("id").getAsString())) {
            return "2";
        }
        return user.readSeconds / 60 >= task.get("minutes").getAsInt() ? "1" : "0";
    }

    private void credit(Request r, Store.User user, int coins, String remarks) {
        Wallet wallet = wallet(user);
        wallet.coins += coins;
        wallet.records.add(BookRoutes.map("remarks", remarks,
                "created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()),
                "type", "1", "goldCoins", String.valueOf(coins)));
        AccountApi.message(r.store, user, "金币到账", remarks + "，获得" + coins + "金币");
    }

    private String doubleId(Store.User user, int coins, LocalDate signInDay) {
        Doubling reward = new Doubling();
        reward.userId = user.userId;
        reward.coins = coins;
        reward.signInDay = signInDay;
        String id = UUID.randomUUID().toString().replace("-", "");
        doubles.put(id, reward);
        return id;
    }

    /** The three most read books as banners: the book's id and a banner image. */
    private static List<Object> banner(Request r, List<Store.Book> books) {
        List<Object> banner = new ArrayList<>();
        for (Store.Book book : books.subList(0, Math.min(3, books.size()))) {
            banner.add(BookRoutes.map("novelId", String.valueOf(book.id), "url", r.store.imageUrl("banner-" + book.id)));
        }
        return banner;
    }

    private static Reply mall(Request r, String gender) {
        List<Object> labels = new ArrayList<>();
        for (Store.Label label : r.store.labels) {
            if (gender.equals(label.gender)) {
                labels.add(BookRoutes.map("id", String.valueOf(label.id), "name", label.name,
                        "list", shortItems(r, BookRoutes.select(r, b -> b.labels.contains(label.id), BookRoutes.byHits()))));
            }
        }
        return Reply.ok(BookRoutes.map("banner", banner(r, BookRoutes.select(r, b -> gender.equals(b.gender), BookRoutes.byHits())),
                "label", labels));
    }

    private static List<Object> labels(Request r, String gender) {
        List<Object> list = new ArrayList<>();
        for (Store.Label label : r.store.labels) {
            if (gender.equals(label.gender)) {
                list.add(BookRoutes.map("id", String.valueOf(label.id), "name", label.name, "url", r.store.imageUrl("label-" + label.id)));
            }
        }
        return list;
    }

    private static List<Object> shortItems(Request r, List<Store.Book> books) {
        List<Object> items = new ArrayList<>();
        for (Store.Book b : books) {
            items.add(BookRoutes.map("id", String.valueOf(b.id), "title", b.title, "img", r.store.coverUrl(b)));
        }
        return items;
    }

    private static List<Object> longItems(Request r, List<Store.Book> books) {
        List<Object> items = new ArrayList<>();
        for (Store.Book b : books) {
            items.add(BookRoutes.map("id", String.valueOf(b.id), "title", b.title, "summary", b.summary,
                    "score", b.score, "author", b.author, "channel_str", b.channel, "img", r.store.coverUrl(b)));
        }
        return items;
    }
}
