package com.melvirex.yangguangdao.market;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.main.MainActivity;
import com.melvirex.yangguangdao.d.time.ServerClock;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.LocalDate;
import java.util.Locale;

import stubserver.Prices;
import stubserver.State;

import static com.melvirex.yangguangdao.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(ServerTestRunner.class)
public class QuotePollingTest {

    /**
     * With configs' source_of_stock 0 the watch list takes the server's own quotes; while the
     * market is open (by the server's clock, which the app takes on) they come again every 10 s,
     * and once it has closed the last one stays.
     */
    @Test
    public void watchListPollsTheServersQuotesWhileTheMarketIsOpen() {
        State st = Market.STATE;
        st.setConfig("source_of_stock", 0);
        long open = Prices.nextTradingDay(LocalDate.now(State.ZONE)).atTime(10, 0).atZone(State.ZONE).toInstant().toEpochMilli();
        st.clockOffset = open - System.currentTimeMillis();
        try {
            MainActivity main = Market.loggedIn("13600300040", 16409);
            ServerClock.getInstance().setServerTime(st.now());
            click(view(main, R.id.nav_item_explore));
            RecyclerView list = view(main, R.id.recyclerView);
            // The screen asks again 250 ms after it shows.
            idle(1000);
            WatchListTest.assertNear(16409, price(list), open);

            // At noon on the server (the lunch break holds the morning's last price), the next poll
            // brings that price.
            st.clockOffset += 2 * 3600000;
            String noon = quote(st.now());
            pass(10000);
            idleUntil(() -> price(list).equals(noon), 5000, "the polled quote " + noon);

            // The app's clock past the close: the reply to the next poll is the last one.
            ServerClock.getInstance().setServerTime(st.now() + 6 * 3600000);
            pass(10000);
            idle(1000);
            st.clockOffset += 24 * 3600000;
            pass(10000);
            idle(1000);
            assertNotEquals(noon, quote(st.now()));
            assertEquals(noon, price(list));
        } finally {
            st.setConfig("source_of_stock", 1);
        }
    }

    /** A poll that gets no answer (the network drops it) does not end the polling: the next one brings the price. */
    @Test
    public void watchListPollsOnAfterARequestGetsNoAnswer() {
        State st = Market.STATE;
        st.clockOffset = Prices.nextTradingDay(LocalDate.now(State.ZONE)).atTime(10, 0).atZone(State.ZONE).toInstant().toEpochMilli()
                - System.currentTimeMillis();
        MainActivity main = Market.loggedIn("13600300041", 16409);
        ServerClock.getInstance().setServerTime(st.now());
        click(view(main, R.id.nav_item_explore));
        RecyclerView list = view(main, R.id.recyclerView);
        idle(1000);
        st.hangUp = true;
        try {
            pass(10000);
            idle(1000);
        } finally {
            st.hangUp = false;
        }
        st.clockOffset += 2 * 3600000;
        String noon = quote(st.now());
        assertNotEquals(noon, price(list));
        pass(10000);
        idleUntil(() -> price(list).equals(noon), 5000, "the polled quote " + noon);
    }

    private static String price(RecyclerView list) {
        // Row 0 is the index header.
        return ((TextView) list.getChildAt(1).findViewById(R.id.tv_price)).getText().toString();
    }

    /** The server's price of the stock at a moment, as the list shows it. */
    private static String quote(long at) {
        return String.format(Locale.ROOT, "%.2f", Market.STATE.prices.quote(Market.STATE.stocks.get(16409L), at).price);
    }
}
