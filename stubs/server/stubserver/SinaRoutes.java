/*
 * Serves Sina-style quote lines and session tick lists, both built from this server's own stocks
 * and Prices path. The real Sina hosts report live market data. Here every tick after the 09:25
 * auction is made up, at most three per minute, with their seconds and volumes drawn from a Random
 * seeded by stock id, date and minute. Unknown codes get an empty quote, and an unknown symbol
 * gets an empty tick list with zero inner and outer volume.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import stubserver.StubServer.Req;

/**
 * Sina's quote hosts, for the server's own stocks and price path: hq.sinajs.cn's quote lines
 * (/list=sh600000,s_sh000001,...) and vip.stock.finance.sina.com.cn's tick list of the session
 * (/quotes_service/view/CN_TransListV2.php?symbol=sh600000), in Sina's text formats.
 */
public class SinaRoutes {

    private static final DateTimeFormatter HMS = DateTimeFormatter.ofPattern("HH:mm:ss");

    static void register(StubServer s) {
        s.prefix("/list=", SinaRoutes::quotes);
        s.prefix("/quotes_service/view/CN_TransListV2.php", SinaRoutes::ticks);
    }

    /**
     * One line per requested code, in the requested order. Full codes give
     * var hq_str_sh600000="name,open,prevClose,price,high,low,buy1,sell1,volume,amount,
     * (volume,price) of buy1..buy5 and sell1..sell5,date,time,00"; s_ codes give
     * var hq_str_s_sh000001="name,price,change,percent,volume (lots),amount (10k yuan)";
     * unknown codes an empty quote.
     */
    static void quotes(Req r) {
        StringBuilder b = new StringBuilder();
        long now = r.state.now();
        for (String code : r.path.substring("/list=".length()).split(",")) {
            code = code.trim();
            if (code.isEmpty()) continue;
            boolean simple = code.startsWith("s_");
            State.Stock s = r.state.stockBySina(simple ? code.substring(2) : code);
            b.append("var hq_str_").append(code).append("=\"");
            if (s != null) {
                Prices.Quote q = r.state.prices.quote(s, now);
                if (simple) {
                    b.append(s.name).append(',').append(f3(q.price)).append(',').append(f3(q.change())).append(',')
                            .append(MarketRoutes.f2(q.percent())).append(',').append(q.volume / 100).append(',')
                            .append(Math.round(q.amount / 10000));
                } else {
                    b.append(s.name).append(',').append(f3(q.open)).append(',').append(f3(q.prevClose)).append(',')
                            .append(f3(q.price)).append(',').append(f3(q.high)).append(',').append(f3(q.low)).append(',')
                            .append(f3(q.bid[0])).append(',').append(f3(q.ask[0])).append(',').append(q.volume).append(',')
                            .append(f3(q.amount));
                    for (int k = 0; k < 5; k++) b.append(',').append(q.bidVol[k]).append(',').append(f3(q.bid[k]));
                    for (int k = 0; k < 5; k++) b.append(',').append(q.askVol[k]).append(',').append(f3(q.ask[k]));
                    b.append(',').append(q.date).append(',').append(q.time.format(HMS)).append(",00");
                }
            }
            b.append("\";\n");
        }
        r.send(200, "application/javascript; charset=utf-8", b.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The session's trades up to now, newest first:
     * trade_item_list[0] = new Array('14:59:57', '2300', '10.850', 'UP'); with the 09:25 auction as
     * the oldest, three trades in each minute after it and the last at 15:00:00 at the close.
     */
    static void ticks(Req r) {
        State.Stock s = r.state.stockBySina(r.param("symbol", ""));
        StringBuilder b = new StringBuilder("var trade_item_list = new Array();\n");
        long in = 0, out = 0;
        if (s != null) {
            Prices.Moment m = Prices.moment(r.state.now());
            Prices.Day day = r.state.prices.day(s, m.date);
            List<String[]> ticks = new ArrayList<>();
            ticks.add(new String[]{"09:25:00", String.valueOf(day.vol[0]), f3(Prices.round2(day.price[0]))});
            for (int i = 1; i <= Prices.MINUTES; i++) {
                Random rnd = Prices.random(s.id, m.date.toEpochDay() * 1000 + i, 5);
                int[] seconds = {rnd.nextInt(60), rnd.nextInt(60), rnd.nextInt(60)};
                Arrays.sort(seconds);
                if (i == Prices.MINUTES) seconds[2] = 60; // the closing trade, at 15:00:00 and the close
                long left = day.vol[i];
                for (int k = 0; k < 3; k++) {
                    double at = i - 1 + seconds[k] / 60.0;
                    if (at > m.minute) break;
                    long vol = k == 2 ? left : Math.max(100, Math.round(left * (0.2 + 0.4 * rnd.nextDouble()) / 100) * 100);
                    vol = Math.min(vol, left);
                    left -= vol;
                    if (vol <= 0) continue;
                    LocalTime t = Prices.timeOf(at);
                    ticks.add(new String[]{t.format(HMS), String.valueOf(vol), f3(Prices.round2(day.priceAt(at)))});
                }
            }
            int n = 0;
            for (int i = ticks.size() - 1; i >= 0; i--) {
                String[] t = ticks.get(i);
                double price = Double.parseDouble(t[2]);
                double before = i == 0 ? price : Double.parseDouble(ticks.get(i - 1)[2]);
                String kind = price > before ? "UP" : price < before ? "DOWN" : "EQUAL";
                if (kind.equals("UP")) out += Long.parseLong(t[1]);
                if (kind.equals("DOWN")) in += Long.parseLong(t[1]);
                b.append(" trade_item_list[").append(n++).append("] = new Array('").append(t[0]).append("', '")
                        .append(t[1]).append("', '").append(t[2]).append("', '").append(kind).append("');\n");
            }
        }
        b.append(" var trade_INVOL_OUTVOL=[").append(in).append(',').append(out).append("];\n");
        r.send(200, "application/javascript; charset=utf-8", b.toString().getBytes(StandardCharsets.UTF_8));
    }

    static String f3(double v) {
        return String.format(Locale.ROOT, "%.3f", v);
    }
}
