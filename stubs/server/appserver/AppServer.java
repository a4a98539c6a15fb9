// The small working replacement of the app's backend server (the real one cannot be had here), for the
// Robolectric tests and the start command (same JVM): loopback only, port chosen at start, state in memory.
// Every answer is computed from that state; paths and fields follow */api/*.kt and */api/bean/*.kt.
package appserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.*;

/**
 * Each request passes through the synchronized handle, which serves two fixed HTML pages and
 * otherwise rolls the day counters and dispatches on "METHOD path" in route. Replies are maps that
 * Gson writes out, with status, message and, on success, data. Only an unknown path gets HTTP 404.
 * A RuntimeException becomes a status 500 body, and it is still sent with HTTP 200, as are
 * business failures. Gold, sign-ins, withdrawals and daily task counts live in public fields that
 * reset() restores.
 */
public final class AppServer {
    record Task(int id, int type, String name, int rewad, int limit, int coolSec) {}
    record Option(int id, String amount, int times) {}

    /** Made by task/alipayTask, paid out by task/alipayWithdrawal. */
    public record Withdrawal(int id, int today, String amount) {}

    /** Task type 1: repeatable with a cool-down; 2: watch episodes today; 3: open boxes today. */
    static final List<Task> TASKS = List.of(
            new Task(1, 1, "看视频领金币", 300, 10, 30), new Task(2, 1, "看广告领金币", 200, 5, 60),
            new Task(3, 2, "看3集短剧", 500, 3, 0), new Task(4, 3, "开宝箱3次", 500, 3, 0));
    /** The first withdrawal option is the target shown in gold beans and the task list. */
    static final List<Option> OPTIONS = List.of(new Option(1, "0.3", 1), new Option(2, "1", 3),
            new Option(3, "5", 3), new Option(4, "10", 5), new Option(5, "20", 5), new Option(6, "50", 5));
    static final String[] SIGN_AMOUNTS = {"0.3", "0.5", "0.5", "0.8", "0.8", "1", "2"};

    private static AppServer instance;
    private final HttpServer http;
    private final Gson gson = new GsonBuilder().serializeNulls().create();

    public int gold, goldProportion;
    public boolean newUserTaken;
    public String wxOpenid, alipayOpenid;
    public final Map<Integer, JsonObject> records = new LinkedHashMap<>(); // by play_id
    public final Map<Integer, Integer> completedByPlay = new HashMap<>();
    public int completedToday, boxesToday, signDays;
    public LocalDate lastSign, day;
    public final Map<Integer, Integer> taskCounts = new HashMap<>(); // times taken today
    public final Map<Integer, Long> coolUntil = new HashMap<>();     // cool-down end, epoch ms
    public final Map<Integer, Withdrawal> alipayWithdrawals = new LinkedHashMap<>();
    public final Set<Integer> paidWithdrawals = new HashSet<>();
    public final Map<Integer, Integer> remainTimes = new HashMap<>(); // by option id
    public final List<Map<String, Object>> history = new ArrayList<>();

    private AppServer() throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts once per JVM; later calls return the same running server. */
    public static synchronized AppServer start() {
        try { return instance != null ? instance : (instance = new AppServer()); }
        catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public synchronized void reset() {
        gold = 0; goldProportion = 10000; newUserTaken = false; wxOpenid = alipayOpenid = null;
        records.clear(); completedByPlay.clear(); completedToday = boxesToday = signDays = 0;
        lastSign = null; day = LocalDate.now(); taskCounts.clear(); coolUntil.clear();
        alipayWithdrawals.clear(); paidWithdrawals.clear(); history.clear(); remainTimes.clear();
        for (Option o : OPTIONS) remainTimes.put(o.id(), o.times());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        // Leading slashes are stripped, so "/user/info" matches the route key "user/info".
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        boolean post = "POST".equalsIgnoreCase(ex.getRequestMethod());
        String title = post ? null : Map.of("h5/agreement.html", "用户协议", "h5/privacy.html", "隐私政策").get(path);
        if (title != null) {
            send(ex, 200, "text/html", "<html><head><title>" + title + "</title></head><body><p>" + title + "：请仔细阅读。</p></body></html>");
            return;
        }
        Object reply;
        try {
            rollDay();
            reply = route((post ? "POST " : "GET ") + path, post ? parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)) : new JsonObject());
        } catch (RuntimeException e) {
            reply = fail(500, e.toString());
        }
        send(ex, reply == null ? 404 : 200, "application/json", gson.toJson(reply == null ? fail(404, "not found") : reply));
    }

    private Object route(String key, JsonObject b) {
        switch (key) {
            case "GET user/info": return ok(userInfo());
            case "POST user/newUserReward":
                if (newUserTaken) return fail(400, "新人红包已领取");
                newUserTaken = true;
                return reward(1000);
            case "POST user/wxLogin", "POST user/alipayLogin": {
                boolean wx = key.endsWith("wxLogin");
                String id = openid(b, wx ? "wx_" : "ali_");
                if (id == null) return fail(400, wx ? "微信授权失败" : "支付宝授权失败");
                if (wx) wxOpenid = id; else alipayOpenid = id;
                return ok(userInfo());
            }
            case "POST user/cancel": reset(); return ok("账号已注销", obj());
            case "GET reward/wallet": return ok(bean(100, gold + 100));
            case "POST reward/wallet": return reward(100);
            case "POST reward/box": boxesToday++; return reward(200);
            case "GET reward/shortPlayHb": return ok(bean(50, gold + 50));
            case "POST reward/shortPlayHb": return reward(bool(b, "is_double") ? 500 : 50);
            case "GET reward/circle": return ok(bean(80, gold + 80));
            case "POST reward/circle": return reward(80);
            case "POST shortPlay/record", "POST shortPlay/complete": {
                int id = num(b, "play_id");
                if (id == 0) return fail(400, "缺少短剧id");
                if (key.endsWith("complete")) {
                    completedToday++;
                    return ok(obj("play_id", id, "play_num", completedByPlay.merge(id, 1, Integer::sum)));
                }
                b.remove("st");
                records.put(id, b);
                return ok(obj("play_id", id, "play_num", num(b, "play_num")));
            }
            case "GET task/list":
                return ok(obj("amount", OPTIONS.get(0).amount(), "task_lists", TASKS.stream().map(this::taskItem).toList()));
            case "POST task/reward": return taskReward(num(b, "id"));
            case "GET task/alipayList": {
                List<Object> list = new ArrayList<>();
                for (int d = 1; d <= SIGN_AMOUNTS.length; d++)
                    list.add(obj("day", d, "amount", SIGN_AMOUNTS[d - 1],
                            "status", d <= signDays ? 2 : d == signDays + 1 && !day.equals(lastSign) ? 1 : 0));
                return ok(obj("list", list, "is_show", signDays < SIGN_AMOUNTS.length));
            }
            case "POST task/alipayTask": {
                if (day.equals(lastSign)) return fail(400, "今日已签到，明天再来");
                if (signDays >= SIGN_AMOUNTS.length) return fail(400, "签到已完成");
                signDays++;
                lastSign = day;
                Withdrawal w = new Withdrawal(alipayWithdrawals.size() + 1, signDays, SIGN_AMOUNTS[signDays - 1]);
                alipayWithdrawals.put(w.id(), w);
                return ok(obj("today", w.today(), "amount", w.amount(), "withdraw_id", w.id()));
            }
            case "POST task/alipayWithdrawal": {
                if (alipayOpenid == null) return fail(400, "请先授权支付宝");
                Withdrawal w = alipayWithdrawals.get(num(b, "withdraw_id"));
                if (w == null || w.today() != num(b, "today")) return fail(404, "提现记录不存在");
                if (!paidWithdrawals.add(w.id())) return fail(400, "已提现");
                history.add(obj("type", "alipay", "amount", w.amount(), "date", day.toString()));
                return ok(w.amount() + "元已提现到支付宝", obj("withdraw_id", w.id(), "today", w.today(), "amount", w.amount()));
            }
            case "GET withdraw/list":
                return ok(obj("golden_list", OPTIONS.stream().map(o -> obj("id", o.id(), "amount", o.amount(),
                        "limit_golen", cost(o), "remain_times", remainTimes.get(o.id()))).toList()));
            case "POST withdraw/wx": {
                if (wxOpenid == null) return fail(400, "请先绑定微信");
                int id = num(b, "id");
                Option o = OPTIONS.stream().filter(x -> x.id() == id).findFirst().orElse(null);
                if (o == null) return fail(404, "提现金额不存在");
                int cost = cost(o);
                if (gold < cost) return fail(400, "金币不足");
                if (remainTimes.get(id) <= 0) return fail(400, "提现次数已用完");
                gold -= cost;
                remainTimes.merge(id, -1, Integer::sum);
                history.add(obj("type", "wx", "amount", o.amount(), "date", day.toString()));
                return ok(obj("golden", cost, "amount", o.amount(), "limit_golden", 0));
            }
            case "GET config/urls":
                return ok(obj("user_agreement_url", url() + "h5/agreement.html", "privacy_policy_url", url() + "h5/privacy.html"));
            default: return null;
        }
    }

    private Object taskReward(int id) {
        Task t = TASKS.stream().filter(x -> x.id() == id).findFirst().orElse(null);
        if (t == null) return fail(404, "任务不存在");
        int status = (Integer) taskItem(t).get("status");
        if (t.type() == 1) {
            if (status == 2) return fail(400, "今日次数已用完");
            long left = coolLeft(t);
            if (left > 0) return fail(400, left + "秒后再试");
            taskCounts.merge(t.id(), 1, Integer::sum);
            coolUntil.put(t.id(), System.currentTimeMillis() + t.coolSec() * 1000L);
        } else {
            if (status == 0) return fail(400, "任务未完成");
            if (status == 2) return fail(400, "奖励已领取");
            taskCounts.put(t.id(), 1);
        }
        return reward(t.rewad());
    }

    /** A task/list item; for types 2/3 a count in taskCounts means taken today. */
    private Map<String, Object> taskItem(Task t) {
        int count = taskCounts.getOrDefault(t.id(), 0);
        int progress = t.type() == 1 ? count : Math.min(t.limit(), t.type() == 2 ? completedToday : boxesToday);
        // With task 3, completedToday 3 and no count, the status is 1 (claimable), and it becomes
        // 2 once taskReward stores a count.
        int status = t.type() == 1 ? (count >= t.limit() ? 2 : 0) : count > 0 ? 2 : progress >= t.limit() ? 1 : 0;
        return obj("id", t.id(), "type", t.type(), "status", status, "task_name", t.name(), "rewad", t.rewad(),
                "limit_count", t.limit(), "recieve_counts", progress, "limit_time", t.type() == 1 ? coolLeft(t) : 0L);
    }

    private long coolLeft(Task t) {
        // The +999 rounds up: 1500 ms left gives 2 seconds, and a passed end clamps to 0.
        return Math.max(0, (coolUntil.getOrDefault(t.id(), 0L) - System.currentTimeMillis() + 999) / 1000);
    }

    /** Daily counters restart when the date changes. */
    private void rollDay() {
        if (!LocalDate.now().equals(day)) { day = LocalDate.now(); taskCounts.clear(); completedToday = boxesToday = 0; }
    }

    /**
     * "0.3" at the proportion 10000 costs 3000 gold.
     */
    private int cost(Option o) { return new BigDecimal(o.amount()).multiply(BigDecimal.valueOf(goldProportion)).intValue(); }

    private Map<String, Object> userInfo() {
        return obj("golden", gold, "gold_proportion", goldProportion, "wx_openid", wxOpenid,
                "alipay_openid", alipayOpenid, "new_user", !newUserTaken);
    }

    /** Gold bean: the reward, the first withdrawal amount, and the gold still missing for it. */
    private Map<String, Object> bean(int golden, int goldAfter) {
        // A GET preview passes gold+reward without adding it; from 0 gold, reward/wallet shows
        // limit_golden 3000-100=2900.
        return obj("golden", golden, "amount", OPTIONS.get(0).amount(), "limit_golden", Math.max(0, cost(OPTIONS.get(0)) - goldAfter));
    }

    private Map<String, Object> reward(int golden) { gold += golden; return ok(bean(golden, gold)); }

    private static Map<String, Object> ok(Object data) { return ok("ok", data); }
    private static Map<String, Object> ok(String message, Object data) { return obj("status", 200, "message", message, "data", data); }
    private static Map<String, Object> fail(int status, String message) { return obj("status", status, "message", message); }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static JsonObject parse(String body) {
        try { return new JsonParser().parse(body).getAsJsonObject(); } catch (RuntimeException e) { return new JsonObject(); }
    }

    private static JsonElement field(JsonObject b, String k) { return b.get(k) instanceof JsonPrimitive p ? p : null; }
    private static int num(JsonObject b, String k) {
        try { return field(b, k) == null ? 0 : field(b, k).getAsInt(); } catch (NumberFormatException e) { return 0; }
    }
    private static boolean bool(JsonObject b, String k) { return field(b, k) != null && field(b, k).getAsBoolean(); }

    /** "wx_"/"ali_" + a stable hash of the authorisation code; null when there is no code. */
    private static String openid(JsonObject b, String prefix) {
        String code = field(b, "code") == null ? "" : field(b, "code").getAsString().trim();
        // String.hashCode makes the same code always map to the same openid.
        return code.isEmpty() ? null : prefix + Integer.toHexString(code.hashCode());
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }
}
