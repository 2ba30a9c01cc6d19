package stubserver;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * The price path of every stock, worked out from its base price and the time, the same for every
 * request: each trading day (Monday to Friday; sessions 09:30-11:30 and 13:00-15:00, as configs.json
 * says) has a close that moves from the previous one by a random daily return (within the 10% limit),
 * and inside the day the price runs from the open to that close over 240 minutes, with a minute
 * volume and a 09:25 call auction. The close of the last trading day before the server started is
 * the stock's base price. Before 09:30 and on days off, quotes show the last finished session.
 */
public class Prices {

    public static final int MINUTES = 240;

    /** A quote of one stock at one moment; prices are rounded to cents, volume in shares, amount in yuan. */
    public static class Quote {
        public LocalDate date;
        public LocalTime time;
        public double open, prevClose, price, high, low, amount;
        public long volume;
        /** Buy 1..5 and sell 1..5: prices and volumes (shares). */
        public double[] bid = new double[5], ask = new double[5];
        public long[] bidVol = new long[5], askVol = new long[5];

        public double change() {
            return round2(price - prevClose);
        }

        public double percent() {
            return prevClose == 0 ? 0 : round2((price - prevClose) / prevClose * 100);
        }
    }

    /** One session of one stock: price at each minute 0..240 (0 = the open) and volume traded up to it. */
    public static class Day {
        public double prevClose;
        public final double[] price = new double[MINUTES + 1];
        /** vol[0] is the 09:25 auction, vol[m] what traded in minute (m-1, m]. */
        public final long[] vol = new long[MINUTES + 1];
        final double[] cumVol = new double[MINUTES + 1], cumAmount = new double[MINUTES + 1];
        final double[] high = new double[MINUTES + 1], low = new double[MINUTES + 1];

        /** Price at a fractional minute (between minute values it moves in a straight line). */
        public double priceAt(double minute) {
            int i = (int) Math.floor(minute);
            if (i >= MINUTES) return price[MINUTES];
            return price[i] + (price[i + 1] - price[i]) * (minute - i);
        }
    }

    /** Trading day and fractional minute (0..240) that a moment's quote shows. */
    public static class Moment {
        public LocalDate date;
        public double minute;
    }

    /** The last trading day before the server's start date: its close is each stock's base price. */
    private final LocalDate anchor;
    private final Map<String, Double> closes = new HashMap<>();
    private final Map<String, Day> days = new LinkedHashMap<String, Day>(64, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Day> eldest) {
            return size() > 400;
        }
    };

    public Prices(LocalDate startDate) {
        anchor = previousTradingDay(startDate);
    }

    public static boolean tradingDay(LocalDate d) {
        return d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY;
    }

    public static LocalDate previousTradingDay(LocalDate d) {
        do d = d.minusDays(1); while (!tradingDay(d));
        return d;
    }

    public static LocalDate nextTradingDay(LocalDate d) {
        do d = d.plusDays(1); while (!tradingDay(d));
        return d;
    }

    public static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Local time of a trading minute: 0..120 from 09:30, 120..240 from 13:00. */
    public static LocalTime timeOf(double minute) {
        long seconds = Math.round(minute * 60);
        return minute <= 120 && seconds <= 7200 ? LocalTime.of(9, 30).plusSeconds(seconds)
                : LocalTime.of(13, 0).plusSeconds(seconds - 7200);
    }

    public static Moment moment(long millis) {
        LocalDateTime t = State.local(millis);
        int s = t.toLocalTime().toSecondOfDay();
        Moment m = new Moment();
        m.date = t.toLocalDate();
        if (!tradingDay(m.date) || s < 9 * 3600 + 1800) {
            m.date = previousTradingDay(m.date);
            m.minute = MINUTES;
        } else if (s <= 11 * 3600 + 1800) {
            m.minute = (s - 9 * 3600 - 1800) / 60.0;
        } else if (s < 13 * 3600) {
            m.minute = 120;
        } else {
            m.minute = Math.min(MINUTES, 120 + (s - 13 * 3600) / 60.0);
        }
        return m;
    }

    /** A random source fixed by its inputs (mixed so that near inputs give unrelated numbers). */
    static Random random(long a, long b, long c) {
        long z = a * 0x9E3779B97F4A7C15L + b * 0xC2B2AE3D27D4EB4FL + c * 0x165667B19E3779F9L;
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return new Random(z ^ (z >>> 31));
    }

    private static double sigma(State.Stock s) {
        return s.index ? 0.012 : 0.022;
    }

    private static double dayReturn(State.Stock s, LocalDate d) {
        double r = random(s.id, d.toEpochDay(), 1).nextGaussian() * sigma(s);
        return Math.max(-0.095, Math.min(0.095, r));
    }

    /** Close of a trading day (unrounded), walking from the anchor day's close, the base price. */
    public double close(State.Stock s, LocalDate d) {
        String key = s.id + ":" + d.toEpochDay();
        Double cached = closes.get(key);
        if (cached != null) return cached;
        LocalDate day = anchor;
        double close = s.base;
        if (d.isAfter(anchor)) {
            while (day.isBefore(d)) {
                day = nextTradingDay(day);
                close *= Math.exp(dayReturn(s, day));
                closes.put(s.id + ":" + day.toEpochDay(), close);
            }
        } else {
            while (day.isAfter(d)) {
                close /= Math.exp(dayReturn(s, day));
                day = previousTradingDay(day);
                closes.put(s.id + ":" + day.toEpochDay(), close);
            }
        }
        closes.put(key, close);
        return close;
    }

    /** The whole session of a trading day. */
    public Day day(State.Stock s, LocalDate d) {
        String key = s.id + ":" + d.toEpochDay();
        Day day = days.get(key);
        if (day != null) return day;
        day = new Day();
        day.prevClose = close(s, previousTradingDay(d));
        double sig = sigma(s);
        Random r = random(s.id, d.toEpochDay(), 2);
        double total = Math.log(close(s, d) / day.prevClose);
        double gap = Math.max(-0.05, Math.min(0.05, r.nextGaussian() * sig * 0.3));
        double[] walk = new double[MINUTES + 1];
        for (int m = 1; m <= MINUTES; m++) walk[m] = walk[m - 1] + r.nextGaussian() * sig * 0.08;
        for (int m = 0; m <= MINUTES; m++) {
            // From the open (gap) to the close (total), with a bridge that is 0 at both ends.
            double x = gap + (total - gap) * m / MINUTES + walk[m] - walk[MINUTES] * m / MINUTES;
            x = Math.max(Math.log(0.9), Math.min(Math.log(1.1), x));
            day.price[m] = day.prevClose * Math.exp(x);
        }
        // Turnover of the day in yuan, spread over the minutes, more at the open and the close.
        Random v = random(s.id, d.toEpochDay(), 3);
        double turnover = (s.index ? 2.5e11 : 4e8 * Math.exp(random(s.id, 0, 3).nextGaussian() * 0.6))
                * Math.exp(v.nextGaussian() * 0.3);
        double[] weight = new double[MINUTES + 1];
        double sum = 0;
        for (int m = 0; m <= MINUTES; m++) {
            weight[m] = m == 0 ? 4 : (1 + 2 * Math.exp(-(m - 1) / 15.0) + Math.exp(-(MINUTES - m) / 20.0)
                    + 0.5 * Math.exp(-Math.abs(m - 121) / 10.0)) * Math.exp(v.nextGaussian() * 0.4);
            sum += weight[m];
        }
        double totalShares = turnover / s.base;
        for (int m = 0; m <= MINUTES; m++) {
            day.vol[m] = Math.max(1, Math.round(totalShares * weight[m] / sum / 100)) * 100;
            double p = round2(day.price[m]);
            day.cumVol[m] = (m == 0 ? 0 : day.cumVol[m - 1]) + day.vol[m];
            day.cumAmount[m] = (m == 0 ? 0 : day.cumAmount[m - 1]) + day.vol[m] * p;
            day.high[m] = m == 0 ? p : Math.max(day.high[m - 1], p);
            day.low[m] = m == 0 ? p : Math.min(day.low[m - 1], p);
        }
        days.put(key, day);
        return day;
    }

    public double priceAt(State.Stock s, long millis) {
        Moment m = moment(millis);
        return day(s, m.date).priceAt(m.minute);
    }

    public Quote quote(State.Stock s, long millis) {
        Moment m = moment(millis);
        Day day = day(s, m.date);
        int i = (int) Math.floor(m.minute);
        double f = m.minute - i;
        Quote q = new Quote();
        q.date = m.date;
        q.time = m.minute >= MINUTES ? LocalTime.of(15, 0) : timeOf(m.minute).withNano(0);
        q.prevClose = round2(day.prevClose);
        q.open = round2(day.price[0]);
        q.price = round2(day.priceAt(m.minute));
        q.high = Math.max(day.high[i], q.price);
        q.low = Math.min(day.low[i], q.price);
        long next = i < MINUTES ? day.vol[i + 1] : 0;
        q.volume = Math.round((day.cumVol[i] + f * next) / 100) * 100;
        q.amount = round2(day.cumAmount[i] + f * next * q.price);
        if (!s.index) {
            Random r = random(s.id, m.date.toEpochDay() * 1000 + i, 4);
            for (int k = 0; k < 5; k++) {
                q.bid[k] = round2(q.price - 0.01 * k);
                q.ask[k] = round2(q.price + 0.01 * (k + 1));
                q.bidVol[k] = (1 + r.nextInt(400)) * 100L;
                q.askVol[k] = (1 + r.nextInt(400)) * 100L;
            }
        }
        return q;
    }

    /**
     * A finished or running session summed up: open, close, high, low, volume (shares), amount
     * (yuan), as of the moment (a day before the moment's is complete).
     */
    public double[] ohlc(State.Stock s, LocalDate d, Moment now) {
        Day day = day(s, d);
        double minute = d.equals(now.date) ? now.minute : MINUTES;
        int i = (int) Math.floor(minute);
        double close = round2(day.priceAt(minute));
        return new double[]{round2(day.price[0]), close, Math.max(day.high[i], close), Math.min(day.low[i], close),
                day.cumVol[i], day.cumAmount[i]};
    }
}
