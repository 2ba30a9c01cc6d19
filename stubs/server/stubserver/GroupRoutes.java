package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.Req;

/**
 * Groups: a trader's group, its history, closed trades, revenue trend, closing and creating groups,
 * the strategy feed (following a trader is MoneyRoutes.follow). A group's figures come from the
 * real-account policies that carry its id, held ones priced by the server's price path. A policy's
 * money down is its cost (buy price times quantity), so the group's rates are profit over cost.
 */
final class GroupRoutes {
    /** Suggested names and the group types (data file combination.json). */
    private static final JsonObject COMBINATION = State.read("combination.json").getAsJsonObject();

    private GroupRoutes() {
    }

    static void register(StubServer s) {
        s.api("policy/dynamic", GroupRoutes::dynamic);
        s.api("combination", GroupRoutes::combination);
        s.api("combination/history", GroupRoutes::history);
        s.api("combination/policy-history", GroupRoutes::policyHistory);
        s.api("combination/revenue-trends", GroupRoutes::revenueTrends);
        s.api("combination/close", GroupRoutes::close);
        s.api("combination/name-and-type", GroupRoutes::nameAndType);
        s.api("combination/add", GroupRoutes::add);
    }

    /** 200 with {"data": null}, the answer for a user with no group (Gson would drop a null member). */
    static void none(Req r) {
        r.send(200, "application/json; charset=utf-8", "{\"data\":null}".getBytes(StandardCharsets.UTF_8));
    }

    /** The policies of a group, oldest first. */
    static List<State.Policy> policies(State st, State.Group g) {
        List<State.Policy> out = new ArrayList<>();
        for (State.Policy p : st.policies) {
            if (p.real && p.groupId == g.id && st.stocks.containsKey(p.stockId)) out.add(p);
        }
        out.sort(Comparator.comparingLong(p -> p.buyTime));
        return out;
    }

    static boolean sold(State.Policy p, long t) {
        return p.sellTime > 0 && p.sellTime <= t;
    }

    static double priceAt(State st, State.Policy p, long t) {
        return sold(p, t) ? p.sellPrice : Prices.round2(st.prices.priceAt(st.stocks.get(p.stockId), t));
    }

    /** {cost, profit} of the policies bought by moment t: sold ones at their sell price, held ones at t's price. */
    static double[] worth(State st, List<State.Policy> ps, long t) {
        double cost = 0, profit = 0;
        for (State.Policy p : ps) {
            if (p.buyTime > t) continue;
            cost += p.buyPrice * p.quantity;
            profit += (priceAt(st, p, t) - p.buyPrice) * p.quantity;
        }
        return new double[]{cost, profit};
    }

    /** Profit in percent of cost at moment t. */
    static double rate(State st, List<State.Policy> ps, long t) {
        return rate(worth(st, ps, t));
    }

    /** Profit in percent of cost of a worth {cost, profit}. */
    static double rate(double[] w) {
        return w[0] == 0 ? 0 : Prices.round2(w[1] / w[0] * 100);
    }

    /** The user's open group, else the one closed last; null when the user never had one. */
    static State.Group currentGroup(State st, long userId) {
        State.Group last = st.openGroup(userId);
        if (last != null) return last;
        for (State.Group g : st.groups.values()) {
            if (g.userId == userId && (last == null || g.closedAt > last.closedAt)) last = g;
        }
        return last;
    }

    static String type(State.Group g) {
        JsonArray types = COMBINATION.getAsJsonArray("comb_types");
        return types.get(Math.max(0, Math.min(g.type, types.size() - 1))).getAsString();
    }

    static long closeOf(LocalDate d) {
        return d.atTime(15, 0).atZone(State.ZONE).toInstant().toEpochMilli();
    }

    static LocalDate dateOf(long millis) {
        return State.local(millis).toLocalDate();
    }

    /** A policy as GroupStockBean reads it. */
    static JsonObject policyRow(State st, State.Policy p) {
        State.Stock s = st.stocks.get(p.stockId);
        long now = st.now();
        JsonObject o = StubServer.json("id", p.id, "stock", s.row(), "policy_status", p.status,
                "trade_buy_quantity", p.quantity, "trade_buy_price", MarketRoutes.f2(p.buyPrice),
                "trade_buy_time", State.formatTime(p.buyTime),
                "total_profit", Prices.round2((priceAt(st, p, now) - p.buyPrice) * p.quantity),
                "assurance_amount", Prices.round2(p.buyPrice * p.quantity), "addition_amount", 0);
        if (p.sellTime > 0) {
            o.addProperty("trade_sell_price", MarketRoutes.f2(p.sellPrice));
            o.addProperty("trade_sell_time", State.formatTime(p.sellTime));
        }
        return o;
    }

    /** The feed: the policies of every group, newest first, with their owner and whether the caller follows them. */
    static void dynamic(Req r) {
        State st = r.state;
        State.User me = r.user();
        List<State.Policy> all = new ArrayList<>();
        for (State.Group g : st.groups.values()) all.addAll(policies(st, g));
        all.sort(Comparator.comparingLong((State.Policy p) -> p.buyTime).reversed());
        JsonArray out = new JsonArray();
        for (State.Policy p : r.page(all)) {
            State.Stock s = st.stocks.get(p.stockId);
            State.User u = st.users.get(p.userId);
            out.add(StubServer.json("user_id", u.id, "comb_name", st.groups.get(p.groupId).name, "avatar", u.avatar,
                    "trade_buy_time", State.formatTime(p.buyTime), "trade_buy_quantity", p.quantity,
                    "trade_buy_price", MarketRoutes.f2(p.buyPrice), "is_followed", me != null && me.followed.contains(u.id),
                    "stock_id", s.id, "stock_no", s.code, "stock_name", s.name, "stock_market", s.market));
        }
        r.ok(out);
    }

    /** The group of "user_id" (open, else the one closed last; status 1 = closed) with its figures, or null. */
    static void combination(Req r) {
        State st = r.state;
        State.User me = r.user();
        State.Group g = currentGroup(st, r.longParam("user_id", -1));
        if (g == null) {
            none(r);
            return;
        }
        State.User owner = st.users.get(g.userId);
        List<State.Policy> ps = policies(st, g);
        long now = st.now();
        double[] w = worth(st, ps, now);
        String rate = MarketRoutes.f2(rate(w));
        double held = 0, days = 0, wins = 0;
        int closed = 0, trades = 0;
        long last = 0, first = g.createdAt;
        JsonArray sum = new JsonArray(), holding = new JsonArray(), completed = new JsonArray();
        for (State.Policy p : ps) {
            boolean done = sold(p, now);
            trades += done ? 2 : 1;
            last = Math.max(last, done ? p.sellTime : p.buyTime);
            first = Math.min(first, p.buyTime);
            days += ((done ? p.sellTime : now) - p.buyTime) / 86400000.0;
            if (done) {
                closed++;
                if (p.sellPrice > p.buyPrice) wins++;
                completed.add(policyRow(st, p));
            } else {
                double value = priceAt(st, p, now) * p.quantity;
                held += value;
                sum.add(StubServer.json("stock_name", st.stocks.get(p.stockId).name, "amount", MarketRoutes.f2(value)));
                holding.add(policyRow(st, p));
            }
        }
        // The rest of the money is the last slice; alone it fills the pie.
        double capital = w[0] + w[1];
        sum.add(StubServer.json("stock_name", "总金额", "amount", MarketRoutes.f2(Math.max(0, capital - held))));
        JsonArray newestFirst = new JsonArray();
        for (int i = completed.size() - 1; i >= 0; i--) newestFirst.add(completed.get(i));

        LocalDate yesterday = Prices.previousTradingDay(dateOf(now));
        double[] y1 = worth(st, ps, closeOf(yesterday));
        double[] y0 = worth(st, ps, closeOf(Prices.previousTradingDay(yesterday)));
        double months = Math.max(1, (now - first) / 86400000.0 / 30);

        JsonObject o = StubServer.json("id", g.id, "user_id", g.userId, "comb_name", g.name, "status", g.open ? 0 : 1,
                "type", type(g), "view", g.view,
                "all_total_profit_and_loss", Prices.round2(w[1]), "total_recharge", Prices.round2(w[0]),
                "position", MarketRoutes.f2(capital == 0 ? 0 : held / capital * 100),
                "current_rate", rate, "total_profit_and_loss", rate,
                "victory_rate", MarketRoutes.f2(closed == 0 ? 0 : wins / closed * 100),
                "yesterday_rate", MarketRoutes.f2(y1[0] == 0 ? 0 : (y1[1] - y0[1]) / y1[0] * 100),
                "average_holding_period", ps.isEmpty() ? 0 : Prices.round2(days / ps.size()),
                "average_monthly_trading", Prices.round2(trades / months),
                "nickname", owner.nickname, "avatar", owner.avatar,
                "is_followed", me != null && me.followed.contains(owner.id),
                "sum", sum, "deal_done", holding, "completed", newestFirst);
        if (last > 0) o.addProperty("last_trading_time", State.formatTime(last));
        r.ok(o);
    }

    /** The closed groups of "user_id", closed last first. */
    static void history(Req r) {
        State st = r.state;
        long userId = r.longParam("user_id", -1);
        List<State.Group> closed = new ArrayList<>();
        for (State.Group g : st.groups.values()) {
            if (g.userId == userId && !g.open) closed.add(g);
        }
        closed.sort(Comparator.comparingLong((State.Group g) -> g.closedAt).reversed());
        JsonArray out = new JsonArray();
        for (State.Group g : r.page(closed)) {
            List<State.Policy> ps = policies(st, g);
            double days = 0;
            for (State.Policy p : ps) days += (p.sellTime - p.buyTime) / 86400000.0;
            out.add(StubServer.json("comb_name", g.name, "created_at", State.formatTime(g.createdAt),
                    "closed_at", State.formatTime(g.closedAt), "current_rate", rate(st, ps, g.closedAt),
                    "average_holding_period", ps.isEmpty() ? 0 : Prices.round2(days / ps.size())));
        }
        r.ok(out);
    }

    /** The sold policies of the groups of "user_id", sold last first. */
    static void policyHistory(Req r) {
        State st = r.state;
        long userId = r.longParam("user_id", -1), now = st.now();
        List<State.Policy> sold = new ArrayList<>();
        for (State.Group g : st.groups.values()) {
            if (g.userId != userId) continue;
            for (State.Policy p : policies(st, g)) {
                if (sold(p, now)) sold.add(p);
            }
        }
        sold.sort(Comparator.comparingLong((State.Policy p) -> p.sellTime).reversed());
        JsonArray out = new JsonArray();
        for (State.Policy p : r.page(sold)) out.add(policyRow(st, p));
        r.ok(out);
    }

    /**
     * The rate of the group of "user_id" at each trading day's close, from the group's start (its
     * first buy or creation) or the period's ("type" 1 = a month, 2 = a year, 3 = all) to now or its
     * closing, comma separated.
     */
    static void revenueTrends(Req r) {
        State st = r.state;
        State.Group g = currentGroup(st, r.longParam("user_id", -1));
        if (g == null) {
            none(r);
            return;
        }
        List<State.Policy> ps = policies(st, g);
        long end = g.open ? st.now() : g.closedAt;
        long start = g.createdAt;
        for (State.Policy p : ps) start = Math.min(start, p.buyTime);
        String type = r.param("type", "1");
        LocalDate from = dateOf(start), to = dateOf(end);
        LocalDate period = type.equals("1") ? to.minusMonths(1) : type.equals("2") ? to.minusYears(1) : from;
        if (period.isAfter(from)) from = period;
        List<String> values = new ArrayList<>();
        LocalDate first = null, lastDay = null;
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            long t = Math.min(closeOf(d), end);
            if (!Prices.tradingDay(d) || t < d.atTime(LocalTime.of(9, 30)).atZone(State.ZONE).toInstant().toEpochMilli()) continue;
            if (first == null) first = d;
            lastDay = d;
            values.add(String.valueOf(rate(st, ps, t)));
        }
        r.ok(StubServer.json("content", String.join(",", values),
                "start_date", first == null ? "" : first.toString(), "end_date", lastDay == null ? "" : lastDay.toString()));
    }

    /** Closes the caller's open group of "id"; a group that still holds stocks stays open. */
    static void close(Req r) {
        State st = r.state;
        State.User me = r.needUser();
        State.Group g = st.groups.get(r.longParam("id", -1));
        if (g == null || g.userId != me.id || !g.open) r.fail(404, "组合不存在");
        long now = st.now();
        for (State.Policy p : policies(st, g)) {
            if (!sold(p, now)) r.fail(422, "组合中还有持仓，不能关闭");
        }
        g.open = false;
        g.closedAt = now;
        r.ok(StubServer.message("组合已关闭"));
    }

    /** Suggested names no open group has taken, and the group types, comma separated. */
    static void nameAndType(Req r) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : COMBINATION.getAsJsonArray("comb_names")) {
            if (taken(r.state, e.getAsString()) == null) names.add(e.getAsString());
        }
        List<String> types = new ArrayList<>();
        for (JsonElement e : COMBINATION.getAsJsonArray("comb_types")) types.add(e.getAsString());
        r.ok(StubServer.json("comb_names", String.join(",", names), "comb_types", String.join(",", types)));
    }

    static State.Group taken(State st, String name) {
        for (State.Group g : st.groups.values()) {
            if (g.open && g.name.equals(name)) return g;
        }
        return null;
    }

    /** Opens a group for the caller: "comb_name" (2-7 characters, not taken), "view" (5-30), "type" (a type's name). */
    static void add(Req r) {
        State st = r.state;
        State.User me = r.needUser();
        String name = r.need("comb_name", "请输入组合名称");
        String view = r.need("view", "请输入组合观点");
        String type = r.need("type", "请选择组合类型");
        if (name.length() < 2 || name.length() > 7) r.fail(422, "组合名称为2-7个字");
        if (view.length() < 5 || view.length() > 30) r.fail(422, "组合观点为5-30个字");
        int index = -1;
        JsonArray types = COMBINATION.getAsJsonArray("comb_types");
        for (int i = 0; i < types.size(); i++) {
            if (types.get(i).getAsString().equals(type)) index = i;
        }
        if (index < 0) r.fail(422, "组合类型不存在");
        if (st.openGroup(me.id) != null) r.fail(422, "您已有一个组合，请先关闭");
        if (taken(st, name) != null) r.fail(422, "组合名称已被使用");
        State.Group g = new State.Group();
        g.id = st.nextId();
        g.userId = me.id;
        g.name = name;
        g.type = index;
        g.view = view;
        g.createdAt = st.now();
        st.groups.put(g.id, g);
        r.ok(StubServer.json("id", g.id));
    }
}
