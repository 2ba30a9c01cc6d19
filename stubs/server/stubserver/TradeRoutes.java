package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Req;

/**
 * Trading, real (/api/) and simulation (/api/simulation/): purchase settings, orders, holdings,
 * selling, settlement, take-profit/stop-loss, defer.
 *
 * An order (policy/add) buys at the current price with the user's earnest (信用金) times the
 * leverage; the earnest and the service fee leave the account's balance (the real account's
 * available balance, or the simulation money). A holding floats with the price path; it is closed
 * when its take-profit or stop-loss price is reached in a session, at the auto-closing time (the end
 * of the selling sessions, configs' trade_end_time) unless deferred (today-hold for one day,
 * auto-hold every day; each day deferred costs price x quantity x deferred_fee_ratio), or when the
 * user sells in a selling session. Settling charges brokerage, transfer fee and stamp duty; a
 * profit after them is shared (profit_share to the user), a loss comes out of the earnest.
 * Settings are those of purchase.json (defaults, overridden per stock id). Real orders need the
 * user's open group (403 without one).
 */
final class TradeRoutes {
    private TradeRoutes() {
    }

    static void register(StubServer s) {
        s.api("purchase", TradeRoutes::purchase);
        for (String prefix : new String[]{"", "simulation/"}) {
            s.api(prefix + "policy/add", TradeRoutes::add);
            s.api(prefix + "point-to-sell-list", TradeRoutes::holdings);
            s.api(prefix + "policy/sell", TradeRoutes::sell);
            s.api(prefix + "settlement-list", TradeRoutes::settlements);
            s.api(prefix + "trade-profit-and-loss", TradeRoutes::profitAndLoss);
            s.api(prefix + "today-hold", TradeRoutes::todayHold);
            s.api(prefix + "auto-hold", TradeRoutes::autoHold);
        }
        s.api("user-info/simulation-available-balance", r -> r.ok(MarketRoutes.f2(r.needUser().simulationBalance)));
    }

    /** A purchase setting of the stock: its own in purchase.json's "stocks", else the default. */
    static JsonElement setting(State st, long stockId, String key) {
        JsonObject own = st.purchase.getAsJsonObject("stocks").getAsJsonObject(String.valueOf(stockId));
        return own != null && own.has(key) ? own.get(key) : st.purchase.get(key);
    }

    static double rate(State st, long stockId, String key) {
        return setting(st, stockId, key).getAsDouble();
    }

    static long[] deposits(State st, long stockId) {
        String[] parts = setting(st, stockId, "deposit_list").getAsString().split(",");
        long[] out = new long[parts.length];
        for (int i = 0; i < parts.length; i++) out[i] = Long.parseLong(parts[i].trim());
        return out;
    }

    /** Whether a time lies in one of the ranges "09:35-11:30,13:00-14:55" (a configs value). */
    static boolean within(State st, String config, LocalTime t) {
        for (String range : st.configs.get(config).getAsString().split(",")) {
            String[] ends = range.split("-");
            if (!t.isBefore(LocalTime.parse(ends[0])) && !t.isAfter(LocalTime.parse(ends[1]))) return true;
        }
        return false;
    }

    /** The auto-closing time: the end of the last selling session. */
    static LocalTime closingTime(State st) {
        String ranges = st.configs.get("trade_end_time").getAsString();
        return LocalTime.parse(ranges.substring(ranges.lastIndexOf('-') + 1));
    }

    /** A holding's note: deferred to the next trading day, or sold at today's auto-closing time. */
    static String deferMessage(State st, boolean deferred) {
        return deferred ? "递延至下一交易日" : "今日" + closingTime(st) + "自动卖出";
    }

    /** Whether a holding can be sold at the moment: a trading day, in a selling session. */
    static boolean selling(State st, long now) {
        LocalDateTime t = State.local(now);
        return Prices.tradingDay(t.toLocalDate()) && within(st, "trade_end_time", t.toLocalTime());
    }

    static double upLimit(Prices.Quote q) {
        return Prices.round2(q.prevClose * 1.1);
    }

    static void purchase(Req r) {
        State st = r.state;
        State.Stock s = MarketRoutes.stock(r, r.need("id", "请选择股票"));
        long now = st.now();
        Prices.Quote q = st.prices.quote(s, now);
        JsonObject out = StubServer.json("closed_yesterday_price", q.prevClose, "current_price", q.price,
                "ups_and_downs", q.change(), "quote_change", q.percent(), "opening_price", q.open,
                "raising_limit", upLimit(q), "limit_down", Prices.round2(q.prevClose * 0.9),
                "is_trading_day", Prices.tradingDay(State.local(now).toLocalDate()),
                "auto_closing_time", closingTime(st).toString(), "server_time", now);
        for (String key : new String[]{"deposit_list", "leverage_ratio", "service_fee_ratio",
                "margin_is_the_highest_proportion", "margin_stop_loss_highest_proportion", "deferred_fee_ratio"}) {
            out.add(key, setting(st, s.id, key));
        }
        r.ok(out);
    }

    static double balance(State.User u, boolean real) {
        return real ? u.availableBalance : u.simulationBalance;
    }

    static void pay(State.User u, boolean real, double amount) {
        if (real) u.availableBalance = Prices.round2(u.availableBalance - amount);
        else u.simulationBalance = Prices.round2(u.simulationBalance - amount);
    }

    /** Brokerage of a trade: brokerage_ratio of the amount, at least brokerage_min. */
    static double brokerage(State st, long stockId, double amount) {
        return Prices.round2(Math.max(rate(st, stockId, "brokerage_min"), amount * rate(st, stockId, "brokerage_ratio")));
    }

    /**
     * The order, checked as the app checks it: a deposit option's range and unit, whole hundreds up
     * to what the leveraged earnest buys at the up-limit price, the service fee of the leveraged
     * amount, a stop-loss within the highest proportion, a trading day, the balance.
     */
    static void add(Req r) {
        State st = r.state;
        State.User u = r.needUser();
        boolean real = !r.simulation();
        State.Stock s = MarketRoutes.stock(r, r.need("id", "请选择股票"));
        long now = st.now();
        if (!Prices.tradingDay(State.local(now).toLocalDate())) r.fail(422, "非交易日不可交易");
        State.Group group = st.openGroup(u.id);
        if (real && group == null) r.fail(403, "组合未创建，请先创建组合");
        long earnest = r.longParam("assurance_amount", 0);
        long quantity = r.longParam("delegate_quantity", 0);
        long[] deposits = deposits(st, s.id);
        long unit = (long) Math.pow(10, String.valueOf(deposits[0]).length() - 1);
        if (earnest < deposits[0] || earnest > deposits[deposits.length - 1]) r.fail(422, "请输入有效信用金");
        if (earnest % unit != 0) r.fail(422, "请输入" + unit + "的整数倍信用金");
        Prices.Quote q = st.prices.quote(s, now);
        long amount = setting(st, s.id, "leverage_ratio").getAsLong() * earnest;
        long max = (long) (amount / (upLimit(q) * 100)) * 100;
        if (quantity < 100 || quantity % 100 != 0 || quantity > max) r.fail(422, "股数异常，或该股已停盘");
        long fee = (long) (amount * rate(st, s.id, "service_fee_ratio"));
        if (r.longParam("trade_fee", -1) != fee) r.fail(422, "服务费有误");
        double profitRatio = r.doubleParam("stop_profit_ratio", 0);
        double lossRatio = r.doubleParam("stop_loss_ratio", 0);
        if (profitRatio <= 0 || lossRatio <= 0 || lossRatio > rate(st, s.id, "margin_stop_loss_highest_proportion") + 1e-9) {
            r.fail(422, "止盈止损设置有误");
        }
        if (fee + earnest > balance(u, real) + 1e-9) r.fail(422, real ? "策略余额不足" : "可用模拟币不足");

        State.Policy p = new State.Policy();
        p.id = st.nextId();
        p.no = String.format("%tY%<tm%<td%06d", State.local(now), p.id);
        p.userId = u.id;
        p.groupId = real ? group.id : 0;
        p.stockId = s.id;
        p.real = real;
        p.quantity = quantity;
        p.buyPrice = q.price;
        p.buyTime = now;
        p.earnest = earnest;
        p.tradeFee = fee;
        p.profitPrice = roundUp(q.price + earnest * profitRatio / quantity);
        p.lossPrice = roundUp(q.price - earnest * lossRatio / quantity);
        p.autoHold = "1".equals(r.param("auto_hold"));
        double value = q.price * quantity;
        p.buyFee = brokerage(st, s.id, value);
        p.buyTransferFee = Prices.round2(value * rate(st, s.id, "transfer_fee_ratio"));
        pay(u, real, fee + earnest);
        st.policies.add(p);
        r.ok(StubServer.message("点买成功"));
    }

    /** To cents, away from zero, as the app rounds the trigger prices it shows. */
    static double roundUp(double price) {
        return new BigDecimal(price).setScale(2, RoundingMode.UP).doubleValue();
    }

    /** The user's policies of the account the request is for (real or simulation) and status, newest first. */
    static List<State.Policy> policies(Req r, State.User u, int status) {
        boolean real = !r.simulation();
        long now = r.state.now();
        List<State.Policy> out = new ArrayList<>();
        for (State.Policy p : new ArrayList<>(r.state.policies)) {
            if (p.userId != u.id || p.real != real) continue;
            roll(r.state, u, p, now);
            if (p.status == status) out.add(0, p);
        }
        return out;
    }

    /**
     * Brings a holding up to now: each auto-closing moment passed since its last one closes it,
     * unless deferred (today-hold, which is used up, or auto-hold), which charges a day's defer fee;
     * in a selling session a price at or beyond the take-profit or stop-loss price closes it.
     */
    static void roll(State st, State.User u, State.Policy p, long now) {
        if (p.status != 3) return;
        State.Stock s = st.stocks.get(p.stockId);
        LocalTime closing = closingTime(st);
        LocalDate day = p.rolledTo != null ? Prices.nextTradingDay(p.rolledTo) : State.local(p.buyTime).toLocalDate();
        for (; ; day = Prices.nextTradingDay(day)) {
            if (!Prices.tradingDay(day)) continue;
            long at = day.atTime(closing).atZone(State.ZONE).toInstant().toEpochMilli();
            if (at > now) break;
            if (at <= p.buyTime) continue;
            p.rolledTo = day;
            if (!p.autoHold && !p.todayHold) {
                settle(st, u, p, at, 3);
                return;
            }
            double fee = Prices.round2(Prices.round2(st.prices.priceAt(s, at)) * p.quantity * rate(st, s.id, "deferred_fee_ratio"));
            pay(u, p.real, fee);
            p.holdFee = Prices.round2(p.holdFee + fee);
            p.holdDays++;
            p.todayHold = false;
        }
        if (selling(st, now)) {
            double price = st.prices.quote(s, now).price;
            if (price >= p.profitPrice) settle(st, u, p, now, 1);
            else if (price <= p.lossPrice) settle(st, u, p, now, 2);
        }
    }

    /** Sells at the price of the moment and settles: fees, the user's share of a profit, the earnest back. */
    static void settle(State st, State.User u, State.Policy p, long at, int type) {
        State.Stock s = st.stocks.get(p.stockId);
        p.sellPrice = Prices.round2(st.prices.priceAt(s, at));
        p.sellTime = at;
        p.sellType = type;
        double value = p.sellPrice * p.quantity;
        p.sellFee = brokerage(st, s.id, value);
        p.sellTransferFee = Prices.round2(value * rate(st, s.id, "transfer_fee_ratio"));
        p.stampDuty = Prices.round2(value * rate(st, s.id, "stamp_duty_ratio"));
        double net = (p.sellPrice - p.buyPrice) * p.quantity
                - (p.buyFee + p.buyTransferFee + p.sellFee + p.sellTransferFee + p.stampDuty);
        p.individualProfit = net > 0 ? Prices.round2(net * rate(st, s.id, "profit_share")) : 0;
        p.returnAmount = Prices.round2(net > 0 ? p.earnest + p.individualProfit : Math.max(0, p.earnest + net));
        pay(u, p.real, -p.returnAmount);
        p.status = 8;
    }

    /** A policy as StockOrderBean reads it (holding or settled). */
    static JsonObject row(State st, State.Policy p, long now) {
        State.Stock s = st.stocks.get(p.stockId);
        Prices.Quote q = st.prices.quote(s, now);
        boolean held = p.status == 3;
        double floating = held
                ? (q.price - p.buyPrice) * p.quantity - p.buyFee - p.tradeFee - p.holdFee - p.buyTransferFee
                : (p.sellPrice - p.buyPrice) * p.quantity;
        return StubServer.json("id", p.id, "policy_no", p.no, "stock_id", s.id, "stock_no", s.code,
                "stock_name", s.name, "stock_market", s.market, "current_price", q.price,
                "ups_and_downs", q.change(), "quote_change", q.percent(),
                "delegate_quantity", p.quantity, "trade_buy_quantity", p.quantity, "assurance_amount", p.earnest,
                "trade_fee", p.tradeFee, "trade_profit_price", p.profitPrice, "trade_loss_price", p.lossPrice,
                "policy_status", p.status, "status_name", held ? "卖出" : "已结算",
                "message", held ? deferMessage(st, p.autoHold || p.todayHold) : "",
                "hold_info", "", "is_today_hold", p.todayHold, "auto_hold", p.autoHold,
                "is_trade", held && selling(st, now),
                "trade_buy_price", p.buyPrice, "trade_buy_time", State.formatTime(p.buyTime),
                "trade_buy_fee", p.buyFee, "transfer_buy_fee", p.buyTransferFee,
                "trade_sell_fee", p.sellFee, "transfer_sell_fee", p.sellTransferFee, "stamp_duty", p.stampDuty,
                "trade_sell_type", p.sellType, "trade_sell_price", held ? "" : MarketRoutes.f2(p.sellPrice),
                "trade_sell_time", held ? "" : State.formatTime(p.sellTime), "trade_sell_quantity", held ? 0 : p.quantity,
                "hold_fee", p.holdFee, "hold_days", p.holdDays, "unit_hold_fee", p.holdFee,
                "floating", Prices.round2(floating), "individual_profit", p.individualProfit,
                "return_amount", p.returnAmount);
    }

    /** {"policy": [holdings], "fee_rate": the stop-loss proportion the required earnest is worked out with}. */
    static void holdings(Req r) {
        State.User u = r.needUser();
        long now = r.state.now();
        JsonArray list = new JsonArray();
        for (State.Policy p : policies(r, u, 3)) list.add(row(r.state, p, now));
        JsonObject out = new JsonObject();
        out.add("policy", list);
        out.add("fee_rate", r.state.purchase.get("margin_stop_loss_highest_proportion"));
        r.ok(out);
    }

    static void settlements(Req r) {
        State.User u = r.needUser();
        List<State.Policy> list = policies(r, u, 8);
        list.sort((a, b) -> Long.compare(b.sellTime, a.sellTime));
        JsonArray out = new JsonArray();
        long now = r.state.now();
        for (State.Policy p : r.page(list)) out.add(row(r.state, p, now));
        r.ok(out);
    }

    /** The user's holding named by policy_id, brought up to now; a sold or unknown one is refused. */
    static State.Policy holding(Req r, State.User u) {
        long id = r.longParam("policy_id", -1);
        for (State.Policy p : policies(r, u, 3)) {
            if (p.id == id) return p;
        }
        throw new StubServer.Failure(422, "该策略已结算或不存在");
    }

    static void sell(Req r) {
        State.User u = r.needUser();
        State.Policy p = holding(r, u);
        if (!selling(r.state, r.state.now())) r.fail(422, "非交易时间不可卖出");
        settle(r.state, u, p, r.state.now(), 0);
        r.ok("卖出接单中");
    }

    /**
     * type 0 sets the take-profit price (not below the current price), type 1 the stop-loss price
     * (not above it); a lower stop-loss needs the earnest topped up by "amount" so that the loss to
     * it stays within the highest proportion of the earnest, paid from the balance.
     */
    static void profitAndLoss(Req r) {
        State st = r.state;
        State.User u = r.needUser();
        State.Policy p = holding(r, u);
        double now = st.prices.quote(st.stocks.get(p.stockId), st.now()).price;
        double price = r.doubleParam("price", 0);
        if ("0".equals(r.param("type"))) {
            if (price < now - 0.009) r.fail(422, "止盈价不能小于" + MarketRoutes.f2(now));
            p.profitPrice = Prices.round2(price);
        } else {
            double amount = Math.max(0, r.doubleParam("amount", 0));
            if (price > now + 0.009 || price <= 0) r.fail(422, "止损价不能大于" + MarketRoutes.f2(now));
            double need = (p.buyPrice - price) * p.quantity / rate(st, p.stockId, "margin_stop_loss_highest_proportion") - p.earnest;
            if (amount < need - 0.009) r.fail(422, "需补信用金不能小于" + MarketRoutes.f2(need));
            if (amount > balance(u, p.real) + 1e-9) r.fail(422, p.real ? "策略余额不足" : "可用模拟币不足");
            pay(u, p.real, amount);
            p.earnest = Prices.round2(p.earnest + amount);
            p.lossPrice = Prices.round2(price);
        }
        r.ok("设置成功");
    }

    /** Defer changes are refused in the prohibited time (configs' prohibited_deferred_time). */
    static State.Policy deferrable(Req r, State.User u) {
        State.Policy p = holding(r, u);
        LocalTime t = State.local(r.state.now()).toLocalTime();
        if (within(r.state, "prohibited_deferred_time", t)) {
            r.fail(422, r.state.configs.get("prohibited_deferred_time").getAsString() + "期间不可修改");
        }
        return p;
    }

    static void todayHold(Req r) {
        State.Policy p = deferrable(r, r.needUser());
        p.todayHold = "1".equals(r.param("is_today_hold"));
        r.ok(deferMessage(r.state, p.todayHold));
    }

    static void autoHold(Req r) {
        State.Policy p = deferrable(r, r.needUser());
        p.autoHold = "1".equals(r.param("auto_hold"));
        r.ok(deferMessage(r.state, p.autoHold || p.todayHold));
    }
}
