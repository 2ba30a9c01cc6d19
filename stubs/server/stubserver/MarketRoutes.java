package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer.Failure;
import stubserver.StubServer.Req;

/**
 * The market part of the API: configs, the home page (wap-index), the stock table, the watch
 * list and the quotes, minute chart and k-lines of the server's own price path.
 */
public class MarketRoutes {

    private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");

    static void register(StubServer s) {
        s.api("configs", MarketRoutes::configs);
        s.api("wap-index", MarketRoutes::wapIndex);
        s.api("stock-list", MarketRoutes::stockList);
        s.api("user-stock", r -> r.ok(watchList(r.state, r.needUser())));
        s.api("user-stock/add", r -> editWatchList(r, true));
        s.api("user-stock/destroy", r -> editWatchList(r, false));
        s.api("quotation", MarketRoutes::quotation);
        s.api("quotation/list", MarketRoutes::quotationList);
        s.api("quotation/minute", MarketRoutes::minutes);
        s.api("quotation/k-line", MarketRoutes::kLine);
        s.prefix("/images/", MarketRoutes::image);
    }

    /** configs.json as it is, with default_stock_id turned into the default_stock row. */
    static void configs(Req r) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : r.state.configs.entrySet()) {
            if (e.getKey().equals("default_stock_id")) {
                out.add("default_stock", stock(r, e.getValue().getAsString()).row());
            } else {
                out.add(e.getKey(), e.getValue());
            }
        }
        r.ok(out);
    }

    /**
     * The home page: hotline and help url (site.json), banners (their pictures on this server), the
     * latest announcements, the latest policies bought, and the groups with the best profit (the
     * best two recommended).
     */
    static void wapIndex(Req r) {
        State st = r.state;
        JsonArray news = new JsonArray();
        List<JsonElement> sorted = InfoRoutes.newestFirst(st.announcements);
        for (int i = 0; i < sorted.size() && i < 4; i++) news.add(sorted.get(i));

        List<State.Policy> held = new ArrayList<>();
        for (State.Policy p : st.policies) {
            if (p.status == 3 && st.stocks.containsKey(p.stockId)) held.add(p);
        }
        held.sort(Comparator.comparingLong((State.Policy p) -> p.buyTime).reversed());
        JsonArray policies = new JsonArray();
        for (int i = 0; i < held.size() && i < 10; i++) {
            State.Policy p = held.get(i);
            State.Stock s = st.stocks.get(p.stockId);
            policies.add(StubServer.json("stock_id", s.id, "stock_no", s.code, "stock_name", s.name,
                    "stock_market", s.market, "nickname", st.users.get(p.userId).nickname,
                    "trade_buy_quantity", String.valueOf(p.quantity)));
        }

        List<State.Group> open = new ArrayList<>();
        Map<State.Group, Double> rates = new HashMap<>();
        for (State.Group g : st.groups.values()) {
            if (g.open) {
                open.add(g);
                rates.put(g, st.groupRate(g));
            }
        }
        open.sort(Comparator.comparingDouble((State.Group g) -> rates.get(g)).reversed());
        JsonArray cowman = new JsonArray();
        JsonArray recommended = new JsonArray();
        for (int i = 0; i < open.size() && i < 10; i++) {
            State.Group g = open.get(i);
            State.User u = st.users.get(g.userId);
            JsonObject cow = StubServer.json("user_id", u.id, "nickname", u.nickname, "avatar", u.avatar,
                    "comb_name", g.name, "total_profit_and_loss", rates.get(g));
            cowman.add(cow);
            if (i < 2) recommended.add(cow);
        }

        JsonObject out = new JsonObject();
        out.add("support_hotline", st.site.get("support_hotline"));
        out.add("help_url", st.site.get("help_url"));
        JsonArray banners = new JsonArray();
        for (JsonElement e : st.banners) {
            JsonObject banner = e.getAsJsonObject().deepCopy();
            banner.addProperty("img_url", r.url(banner.get("img_url").getAsString()));
            banners.add(banner);
        }
        out.add("banners", banners);
        out.add("news", news);
        out.add("policies", policies);
        out.add("cowman", cowman);
        out.add("recommended", recommended);
        r.ok(out);
    }

    /** A picture of data/images (the banners'). */
    static void image(Req r) throws IOException {
        File file = new File(State.DATA, r.path.substring(1));
        if (!file.isFile()) throw new Failure(404, "图片不存在");
        r.send(200, "image/png", Files.readAllBytes(file.toPath()));
    }

    /**
     * Rows changed since "time" (yyyy-MM-dd HH:mm:ss), none deleted (this server deletes no stock),
     * and the server's time in seconds.
     */
    static void stockList(Req r) {
        long since = 0;
        try {
            since = LocalDateTime.parse(r.param("time", ""), State.DATE_TIME).atZone(State.ZONE).toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            // no or unreadable time: the whole table
        }
        JsonArray updated = new JsonArray();
        for (State.Stock s : r.state.stocks.values()) {
            if (s.updatedAt > since) updated.add(s.row());
        }
        r.ok(StubServer.json("updated", updated, "deleted", new JsonArray(), "date", r.state.now() / 1000));
    }

    /** The watch list as the app's MineStockDBean reads it. */
    static JsonArray watchList(State st, State.User u) {
        JsonArray out = new JsonArray();
        for (long id : u.watchList) {
            State.Stock s = st.stocks.get(id);
            if (s != null) {
                out.add(StubServer.json("stock_id", s.id, "stock_no", s.code, "stock_name", s.name, "stock_market", s.market));
            }
        }
        return out;
    }

    /** Adds or removes the stocks of "id" (one id or several, comma separated); answers the new list. */
    static void editWatchList(Req r, boolean add) {
        State.User u = r.needUser();
        String ids = r.need("id", "请选择股票");
        List<State.Stock> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) list.add(stock(r, id.trim()));
        }
        for (State.Stock s : list) {
            if (add) u.watchList.add(s.id);
            else u.watchList.remove(s.id);
        }
        r.ok(watchList(r.state, u));
    }

    static State.Stock stock(Req r, String id) {
        State.Stock s = null;
        try {
            s = r.state.stocks.get(Long.parseLong(id));
        } catch (NumberFormatException e) {
            // not an id
        }
        if (s == null) throw new Failure(422, "股票不存在");
        return s;
    }

    /**
     * {"quotation": "price,percent,change,high,low,volume (lots),amount,buy1..buy5,sell5..sell1"}, the
     * layout QuotationService makes of a Sina quote.
     */
    static void quotation(Req r) {
        State.Stock s = stock(r, r.need("id", "请选择股票"));
        Prices.Quote q = r.state.prices.quote(s, r.state.now());
        StringBuilder b = new StringBuilder();
        b.append(f2(q.price)).append(',').append(f2(q.percent())).append(',').append(f2(q.change())).append(',')
                .append(f2(q.high)).append(',').append(f2(q.low)).append(',').append(q.volume / 100).append(',')
                .append(f2(q.amount));
        for (int k = 0; k < 5; k++) b.append(',').append(f2(q.bid[k]));
        for (int k = 4; k >= 0; k--) b.append(',').append(f2(q.ask[k]));
        r.ok(StubServer.json("quotation", b.toString()));
    }

    /** "id,price,change,percent;" for each id of stock_id_list, in that order (unknown ids left out). */
    static void quotationList(Req r) {
        StringBuilder b = new StringBuilder();
        long now = r.state.now();
        for (String id : r.param("stock_id_list", "").split(",")) {
            State.Stock s;
            try {
                s = r.state.stocks.get(Long.parseLong(id.trim()));
            } catch (NumberFormatException e) {
                continue;
            }
            if (s == null) continue;
            Prices.Quote q = r.state.prices.quote(s, now);
            b.append(s.id).append(',').append(f2(q.price)).append(',').append(f2(q.change())).append(',')
                    .append(f2(q.percent())).append(';');
        }
        r.ok(b.toString());
    }

    /** The session so far, one "price,volume (lots),signed volume;" per minute from the open. */
    static void minutes(Req r) {
        State.Stock s = stock(r, r.need("id", "请选择股票"));
        Prices.Moment m = Prices.moment(r.state.now());
        Prices.Day day = r.state.prices.day(s, m.date);
        StringBuilder b = new StringBuilder();
        double last = Prices.round2(day.prevClose);
        for (int i = 0; i <= (int) Math.floor(m.minute); i++) {
            double p = Prices.round2(day.price[i]);
            long lots = day.vol[i] / 100;
            b.append(f2(p)).append(',').append(lots).append(',').append(p > last ? lots : p < last ? -lots : 0).append(';');
            last = p;
        }
        r.ok(b.toString());
    }

    /**
     * K-lines, oldest first, "yyyyMMdd,open,close,high,low,volume (lots),amount;": category 4 days,
     * 5 weeks, 6 months (each dated by its last trading day; the running one up to now).
     */
    static void kLine(Req r) {
        State.Stock s = stock(r, r.need("id", "请选择股票"));
        int category = (int) r.longParam("category", 4);
        Prices.Moment now = Prices.moment(r.state.now());
        LocalDate from = category == 6 ? now.date.minusMonths(36).withDayOfMonth(1)
                : category == 5 ? now.date.minusWeeks(100) : now.date.minusDays(180);
        StringBuilder b = new StringBuilder();
        double[] bar = null;
        LocalDate barDate = null;
        for (LocalDate d = from; !d.isAfter(now.date); d = d.plusDays(1)) {
            if (!Prices.tradingDay(d)) continue;
            double[] o = r.state.prices.ohlc(s, d, now);
            if (bar != null && period(barDate, category) != period(d, category)) {
                append(b, barDate, bar);
                bar = null;
            }
            if (bar == null) {
                bar = o;
            } else {
                bar[1] = o[1];
                bar[2] = Math.max(bar[2], o[2]);
                bar[3] = Math.min(bar[3], o[3]);
                bar[4] += o[4];
                bar[5] += o[5];
            }
            barDate = d;
        }
        if (bar != null) append(b, barDate, bar);
        r.ok(b.toString());
    }

    private static long period(LocalDate d, int category) {
        if (category == 6) return d.getYear() * 100L + d.getMonthValue();
        if (category == 5) return d.get(IsoFields.WEEK_BASED_YEAR) * 100L + d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
        return d.toEpochDay();
    }

    private static void append(StringBuilder b, LocalDate d, double[] bar) {
        b.append(d.format(YMD)).append(',').append(f2(bar[0])).append(',').append(f2(bar[1])).append(',')
                .append(f2(bar[2])).append(',').append(f2(bar[3])).append(',').append(Math.round(bar[4] / 100))
                .append(',').append(f2(bar[5])).append(';');
    }

    static String f2(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
