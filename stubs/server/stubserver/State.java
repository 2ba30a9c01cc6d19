package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * What the stand-in server keeps: users, tokens, SMS codes, stocks and their prices, groups and
 * policies, and the contents of its data files (stubs/server/data, relative to the working
 * directory). All of it is in memory and starts afresh with each server; StubServer lets one
 * request at a time touch it.
 */
public class State {

    /** Market times are local times of this zone (the app reads its clock in the default zone too). */
    public static final ZoneId ZONE = ZoneId.systemDefault();
    public static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    public static final File DATA = new File("stubs/server/data");
    /** Seconds a token is valid (the app's own default for expires_in). */
    public static final long TOKEN_TTL = 1295999;
    /** Seconds an SMS code is valid. */
    public static final long SMS_TTL = 600;
    /** Simulation money of a new account. */
    public static final double SIMULATION_START = 1000000;

    public static class User {
        public long id;
        public String mobile;
        /** PasswordEncoder form (MD5 hex); null for users that cannot log in. */
        public String password;
        public String withdrawPassword;
        public String nickname = "";
        public String name = "";
        public String idCard = "";
        public String avatar = "";
        public String profile = "";
        public String bankCardNo = "";
        public int isDeleteBankCard;
        public String recommender = "";
        public double availableBalance;
        public double frozenAmount;
        public double withdrawAmount;
        public double simulationBalance = SIMULATION_START;
        public double walletAmount;
        public long createdAt;
        /** Watch list: stock ids in the order added. */
        public final Set<Long> watchList = new LinkedHashSet<>();
        /** Ids of the users this one follows. */
        public final Set<Long> followed = new LinkedHashSet<>();
        /** When each user in followed was followed (ms). */
        public final Map<Long, Long> followedAt = new HashMap<>();
        /** The bound bank card (none while bankCardNo is empty). */
        public long bankCardId;
        public String bankName = "";
        public String bankProvince = "";
        public String bankCity = "";
        public String bankBranch = "";
        /** Records of the wallet and of the policy (available) balance, oldest first. */
        public final List<Flow> walletFlows = new ArrayList<>();
        public final List<Flow> policyFlows = new ArrayList<>();
        /** Personal messages to this user (my-message/list type 1, after the welcome). */
        public final List<Message> messages = new ArrayList<>();
        /** When the app last had the user's push alias deleted (j-push-delete-alias), 0 never. */
        public long aliasDeletedAt;
    }

    /** One record of a balance: what moved it, by how much (signed), when, and a note. */
    public static class Flow {
        public String type;
        public double amount;
        public long time;
        public String remark;
    }

    /** A withdrawal or a recharge order: asked for first, then confirmed (withdrawal) or paid (recharge) once. */
    public static class MoneyOrder {
        public String id;
        public long userId;
        public double total;
        public double fee;
        public boolean done;
    }

    /** A personal message. */
    public static class Message {
        public long id;
        public String content;
        public long createdAt;
    }

    public static class Stock {
        public long id;
        public String code;
        public String name;
        /** 0 = Shenzhen (sz), 1 = Shanghai (sh). */
        public int market;
        /** Close of the last trading day before the server started; prices move from it. */
        public double base;
        public boolean index;
        /** When the row last changed (ms), for stock-list's "updated". */
        public long updatedAt;

        /** Sina's code: sh600000, sz000001. */
        public String sina() {
            return (market == 1 ? "sh" : "sz") + code;
        }

        /** The row as the app's stock table reads it (StockDBean keys). */
        public JsonObject row() {
            return StubServer.json("id", id, "stock_no", code, "stock_name", name, "stock_market", market);
        }
    }

    /** A user's group (组合); a user has at most one open group. */
    public static class Group {
        public long id;
        public long userId;
        public String name;
        /** Index into the comb_types of combination.json. */
        public int type;
        /** The owner's idea (观点). */
        public String view = "";
        public boolean open = true;
        public long createdAt;
        public long closedAt;
    }

    /** A policy (策略): a leveraged buy of one stock, held until sold. */
    public static class Policy {
        public long id;
        public long userId;
        public long groupId;
        public long stockId;
        /** false for the simulation account. */
        public boolean real;
        public long quantity;
        public double buyPrice;
        public long buyTime;
        /** 3 = holding (bought); 8 = sold and settled. */
        public int status = 3;
        public double sellPrice;
        public long sellTime;
        /** The trade area's part: order number, earnest (信用金), fees, trigger prices, defer flags, settlement. */
        public String no;
        public double earnest, tradeFee, profitPrice, lossPrice;
        public double buyFee, buyTransferFee, sellFee, sellTransferFee, stampDuty;
        /** Defer fees charged so far and the days deferred. */
        public double holdFee;
        public int holdDays;
        public boolean autoHold, todayHold;
        /** The last trading day whose auto-closing moment this policy has passed. */
        public LocalDate rolledTo;
        /** 0 by the user, 1 take-profit, 2 stop-loss, 3 auto-closing. */
        public int sellType;
        public double individualProfit, returnAmount;
    }

    private static class Sms {
        String code;
        long expires;
    }

    private static class Token {
        long userId;
        long expires;
    }

    /** Set by a test: every request is refused with 503, as by a server that is down. */
    public boolean unavailable;

    /** Set by a test: every request is closed unanswered, as by a network that drops it. */
    public volatile boolean hangUp;

    /** Added to the system clock (ms): tests may move the server's time. */
    public long clockOffset;

    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<Long, Stock> stocks = new LinkedHashMap<>();
    public final Map<Long, Group> groups = new LinkedHashMap<>();
    public final List<Policy> policies = new ArrayList<>();
    public final Map<String, MoneyOrder> withdrawals = new LinkedHashMap<>();
    public final Map<String, MoneyOrder> recharges = new LinkedHashMap<>();
    /**
     * Data files: the configs, site settings (hotline, help url), banners, announcements, news and
     * messages (the welcome text and the system messages).
     */
    public final JsonObject configs;
    public final JsonObject site;
    public final JsonArray banners;
    public final JsonArray announcements;
    public final JsonArray news;
    public final JsonObject messages;
    /** money.json: the bank list, the withdrawal fee and the pay services' partner settings. */
    public final JsonObject money;
    /** Purchase settings (purchase.json): defaults, and per stock id under "stocks". */
    public final JsonObject purchase;
    public final Prices prices;

    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, Sms> smsCodes = new HashMap<>();
    private final Map<String, Stock> bySina = new HashMap<>();
    private final Random random = new SecureRandom();
    private long lastId = 1000;

    public State() {
        long now = now();
        prices = new Prices(local(now).toLocalDate());
        for (JsonElement e : read("stocks.json").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            Stock s = new Stock();
            s.id = o.get("id").getAsLong();
            s.code = o.get("code").getAsString();
            s.name = o.get("name").getAsString();
            s.market = o.get("market").getAsInt();
            s.base = o.get("base").getAsDouble();
            s.index = o.has("index") && o.get("index").getAsBoolean();
            s.updatedAt = now;
            stocks.put(s.id, s);
            bySina.put(s.sina(), s);
        }
        configs = read("configs.json").getAsJsonObject();
        site = read("site.json").getAsJsonObject();
        banners = read("banners.json").getAsJsonArray();
        announcements = read("announcements.json").getAsJsonArray();
        news = read("news.json").getAsJsonArray();
        messages = read("messages.json").getAsJsonObject();
        money = read("money.json").getAsJsonObject();
        purchase = read("purchase.json").getAsJsonObject();
        loadTraders(read("traders.json").getAsJsonArray(), now);
    }

    /** Other traders: users that cannot log in, each with a group and the policies it holds. */
    private void loadTraders(JsonArray traders, long now) {
        for (JsonElement e : traders) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsLong();
            u.mobile = o.get("mobile").getAsString();
            u.nickname = o.get("nickname").getAsString();
            u.avatar = o.get("avatar").getAsString();
            u.profile = o.get("profile").getAsString();
            u.createdAt = now;
            users.put(u.id, u);
            Group g = new Group();
            g.id = nextId();
            g.userId = u.id;
            g.name = o.get("comb_name").getAsString();
            g.view = u.profile;
            g.createdAt = now;
            groups.put(g.id, g);
            for (JsonElement pe : o.getAsJsonArray("policies")) {
                JsonObject po = pe.getAsJsonObject();
                Policy p = new Policy();
                p.id = nextId();
                p.userId = u.id;
                p.groupId = g.id;
                p.real = true;
                p.stockId = po.get("stock_id").getAsLong();
                p.quantity = po.get("quantity").getAsLong();
                // Bought at the given local time that many days ago, at the price of that moment.
                LocalDate day = local(now).toLocalDate()
                        .minusDays(po.get("days_ago").getAsLong());
                p.buyTime = day.atTime(LocalTime.parse(po.get("time").getAsString())).atZone(ZONE).toInstant().toEpochMilli();
                p.buyPrice = Prices.round2(prices.priceAt(stocks.get(p.stockId), p.buyTime));
                policies.add(p);
            }
        }
    }

    static JsonElement read(String name) {
        try {
            String text = new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8);
            return StubServer.GSON.fromJson(text, JsonElement.class);
        } catch (IOException e) {
            throw new UncheckedIOException("data file missing (the working directory must be the project root): " + name, e);
        }
    }

    /** Changes a configs value while the server runs (a test switches source_of_stock this way). */
    public void setConfig(String key, Object value) {
        configs.add(key, StubServer.GSON.toJsonTree(value));
    }

    public long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** A new id, unique across users, groups, policies and whatever else needs one. */
    public long nextId() {
        return ++lastId;
    }

    public User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) return u;
        }
        return null;
    }

    public int followers(User u) {
        int n = 0;
        for (User o : users.values()) {
            if (o.followed.contains(u.id)) n++;
        }
        return n;
    }

    /** A new token for the user, valid TOKEN_TTL seconds. */
    public String issueToken(User u) {
        Token t = new Token();
        t.userId = u.id;
        t.expires = now() + TOKEN_TTL * 1000;
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, t);
        return token;
    }

    /** The user of a token this server issued and that has not expired, else null. */
    public User userOfToken(String token) {
        Token t = tokens.get(token);
        return t == null || t.expires < now() ? null : users.get(t.userId);
    }

    /** Makes, keeps and "sends" (prints) a 6-digit code for the phone and purpose (the app's sms type). */
    public String sendSms(String mobile, String type) {
        Sms s = new Sms();
        s.code = String.format("%06d", random.nextInt(1000000));
        s.expires = now() + SMS_TTL * 1000;
        smsCodes.put(mobile + "#" + type, s);
        System.out.println("[stub-server] SMS to " + mobile + " (type " + type + "): code " + s.code);
        return s.code;
    }

    /** The code last sent to the phone for the purpose and still valid, or null (for tests). */
    public String smsCode(String mobile, String type) {
        Sms s = smsCodes.get(mobile + "#" + type);
        return s == null || s.expires < now() ? null : s.code;
    }

    /** Checks a code against the last one sent for the phone and purpose; a right code is used up. */
    public boolean useSms(String mobile, String type, String code) {
        String kept = smsCode(mobile, type);
        if (kept == null || !kept.equals(code)) return false;
        smsCodes.remove(mobile + "#" + type);
        return true;
    }

    public Stock stockBySina(String code) {
        return bySina.get(code);
    }

    /** The user's open group, or null. */
    public Group openGroup(long userId) {
        for (Group g : groups.values()) {
            if (g.userId == userId && g.open) return g;
        }
        return null;
    }

    /**
     * Profit of a group's policies in percent of their cost: sold ones at their sell price, held
     * ones at the current price.
     */
    public double groupRate(Group g) {
        double cost = 0, profit = 0;
        long now = now();
        for (Policy p : policies) {
            if (p.groupId != g.id) continue;
            double price = p.sellTime > 0 ? p.sellPrice : Prices.round2(prices.priceAt(stocks.get(p.stockId), now));
            cost += p.buyPrice * p.quantity;
            profit += (price - p.buyPrice) * p.quantity;
        }
        return cost == 0 ? 0 : Prices.round2(profit / cost * 100);
    }

    /** A moment as a local date and time of ZONE. */
    public static LocalDateTime local(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZONE);
    }

    public static String formatTime(long millis) {
        return local(millis).format(DATE_TIME);
    }
}
