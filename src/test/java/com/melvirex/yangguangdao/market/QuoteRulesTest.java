/*
 * Checks against the in-process stub server that the quotation service returns the same quote
 * lines whichever source the configs pick, and that market hours follow the configured sessions.
 * In the first test, one local broadcast receiver takes both response actions and files each
 * payload into the shared received array. The test then drives QuotationService once per source,
 * waits on that array and compares fields with the stub's own Prices quotes at a Sunday moment.
 * The second test feeds session strings straight into MarketHours and probes times of day built by
 * at.
 */
package com.melvirex.yangguangdao.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.api.ServerConfig;
import com.melvirex.yangguangdao.markettime.MarketHours;
import com.melvirex.yangguangdao.service.QuotationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.TemporalAdjusters;

import stubserver.Prices;
import stubserver.State;

import static com.melvirex.yangguangdao.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(ServerTestRunner.class)
public class QuoteRulesTest {
    /**
     * Slot 0 holds the latest simple-quote payload and slot 1 the latest detail payload; both are
     * nulled before each request so a wait cannot mistake the previous source's answer for a fresh
     * one.
     */
    private final String[] received = new String[2];

    /**
     * Both sources, the server's own and Sina's, give the same quotes in the app's one layout; a
     * stock the server does not know is left out and the others still come.
     */
    @Test
    public void quotesOfBothSourcesReadAlikeAndSkipAnUnknownStock() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // An action whose name contains "simple" goes to slot 0 and any other action to
                // slot 1.
                received[intent.getAction().contains("simple") ? 0 : 1] = intent.getStringExtra("data");
            }
        };
        lbm.registerReceiver(receiver, new IntentFilter(QuotationService.RESPONSE_START_SIMPLE_QUOTATION));
        lbm.registerReceiver(receiver, new IntentFilter(QuotationService.RESPONSE_START_DETAIL_QUOTATION));
        // The service gets the same broadcast manager the receiver is registered on, so its
        // replies reach that receiver.
        QuotationService quotes = QuotationService.getInstance(lbm);
        State st = Market.STATE;
        // A Sunday noon: the market rests, so every request sees the same quote.
        long sunday = LocalDate.now(State.ZONE).with(TemporalAdjusters.next(DayOfWeek.SUNDAY)).atTime(12, 0)
                .atZone(State.ZONE).toInstant().toEpochMilli();
        st.clockOffset = sunday - System.currentTimeMillis();
        try {
            // Expected quotes are read from the stub's price model once, before the loop; with the
            // clock resting on Sunday they hold for both sources.
            Prices.Quote moutai = st.prices.quote(st.stocks.get(16409L), st.now());
            Prices.Quote pingan = st.prices.quote(st.stocks.get(16381L), st.now());
            for (int source : new int[]{0, 1}) {
                st.setConfig("source_of_stock", source);
                // Reloading makes the service see the new source; the wait expects
                // ServerConfig.initialized to be false under source 0 and true under source 1.
                quotes.loadTradeSettings();
                idleUntil(() -> ServerConfig.initialized == (source == 1), 5000, "the configs");
                received[0] = received[1] = null;
                // Three stocks with their market codes, the middle one unknown, so exactly two
                // "id,price,change,percent" lines joined by ';' must come back, in request order.
                quotes.startSimpleQuotation("16409,99999,16381", "sh600519,sz999999,sz000001,");
                idleUntil(() -> received[0] != null, 5000, "simple quotes from source " + source);
                quotes.stopSimpleQuotation();
                String[] lines = received[0].split(";");
                assertEquals(received[0], 2, lines.length);
                assertLine(lines[0], 16409, moutai.price, moutai.change(), moutai.percent());
                assertLine(lines[1], 16381, pingan.price, pingan.change(), pingan.percent());

                quotes.startDetailQuotation(16409, "sh600519", false);
                idleUntil(() -> received[1] != null, 5000, "the detail quote from source " + source);
                quotes.stopDetailQuotation();
                String[] f = received[1].split(",");
                // The raw payload is the failure message, so a mismatch shows what arrived.
                assertEquals(received[1], 17, f.length);
                double[] expected = {moutai.price, moutai.percent(), moutai.change(), moutai.high, moutai.low,
                        moutai.volume / 100, moutai.amount, moutai.bid[0], moutai.ask[0]};
                // Indices into the 17 detail fields for each expected value: 0 price, 1 percent, 2
                // change, 3 high, 4 low, 5 the stub volume divided by 100, 6 amount, 7 first bid,
                // 16 first ask.
                int[] at = {0, 1, 2, 3, 4, 5, 6, 7, 16};
                // A tolerance of 0.0051 admits two-decimal rounding: 12.345 shown as "12.35"
                // differs by 0.005 and passes.
                for (int i = 0; i < at.length; i++) assertEquals(received[1], expected[i], d(f[at[i]]), 0.0051);
            }
        } finally {
            // Restoring source 1 keeps later tests, which share the stub state, on the default
            // source.
            st.setConfig("source_of_stock", 1);
            lbm.unregisterReceiver(receiver);
        }
    }

    /** Trading sessions come from the configs' trade_time; a malformed value falls back to the usual ones. */
    @Test
    public void marketIsOpenOnlyInsideTheSessions() {
        MarketHours hours = MarketHours.getInstance();
        // The probes match the first string's sessions: 09:29, 12:00 and 14:30 fall outside
        // 09:30-11:30 and 13:00-14:00, while 09:31 and 13:59 fall inside.
        hours.updateTimes("09:30-11:30,13:00-14:00", "09:35-11:30,13:00-13:55", "13:30-13:55");
        assertFalse(hours.isMarketOpenAt(at(9, 29)));
        assertTrue(hours.isMarketOpenAt(at(9, 31)));
        assertFalse(hours.isMarketOpenAt(at(12, 0)));
        assertTrue(hours.isMarketOpenAt(at(13, 59)));
        assertFalse(hours.isMarketOpenAt(at(14, 30)));
        // "09:30" has no end time, so MarketHours falls back to its usual sessions, under which
        // 14:30 is open and 15:01 is not.
        hours.updateTimes("09:30", "", null);
        assertTrue(hours.isMarketOpenAt(at(14, 30)));
        assertFalse(hours.isMarketOpenAt(at(15, 1)));
    }

    /**
     * Epoch milliseconds of a wall-clock time today in the stub's zone, so the probes do not
     * depend on the machine's zone.
     */
    private static long at(int hour, int minute) {
        return LocalDate.now(State.ZONE).atTime(LocalTime.of(hour, minute)).atZone(State.ZONE).toInstant().toEpochMilli();
    }

    /**
     * The id must match as text and the price almost exactly, while change and percent need only
     * agree to two-decimal rounding.
     */
    private static void assertLine(String line, long id, double price, double change, double percent) {
        String[] f = line.split(",");
        assertEquals(line, String.valueOf(id), f[0]);
        assertEquals(line, price, d(f[1]), 0.0001);
        assertEquals(line, change, d(f[2]), 0.0051);
        assertEquals(line, percent, d(f[3]), 0.0051);
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }
}
