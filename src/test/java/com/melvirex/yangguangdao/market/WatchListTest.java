/*
 * Checks the watch list against the stub server. The "me" tab screen and the explore tab list the
 * same three stocks, and the prices shown lie between the server's quotes at login and now. A row
 * opens the deal page, and both single and multi-select deletes update the server's list.
 * assertNear does the price check for any stock id and is also used from QuotePollingTest.
 */
package com.melvirex.yangguangdao.market;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.deal.activity.DealActivity;
import com.melvirex.yangguangdao.activity.main.MainActivity;
import com.melvirex.yangguangdao.activity.main.tabs.minestock.MineStockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;


import static com.melvirex.yangguangdao.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(ServerTestRunner.class)
@Config(qualifiers = "h800dp")
public class WatchListTest {

    @Test
    public void watchListShowsLivePricesDeletesOneOrSeveralAndOpensAStock() {
        // Taken before login so the window covers every quote the app could have fetched since.
        long since = Market.STATE.now();
        MainActivity main = Market.loggedIn("13600300020", 16409, 16381, 16394);

        // The screen from the "me" tab lists the same stocks, without the index header.
        click(view(main, R.id.nav_item_me));
        click(view(main, R.id.tv_num_mine_stock));
        MineStockActivity screen = next(MineStockActivity.class);
        idleUntil(() -> texts(screen).containsAll(List.of("贵州茅台", "平安银行", "比亚迪")), 5000, "the stocks");
        assertFalse(texts(screen).contains("上证指数"));
        back();

        click(view(main, R.id.nav_item_explore));
        RecyclerView list = view(main, R.id.recyclerView);
        // "-" is what a row shows until its quote arrives; the wait also needs the index header to
        // be present.
        idleUntil(() -> !price(Market.row(list, "贵州茅台")).equals("-") && texts(main).contains("上证指数"), 5000, "the quotes");
        assertNear(16409, price(Market.row(list, "贵州茅台")), since);
        assertNear(16381, price(Market.row(list, "平安银行")), since);
        // The header's index view is checked against the stub's prices for stock id 1.
        assertNear(1, ((TextView) view(main, R.id.tsi_sh000001).findViewById(R.id.tv_price)).getText().toString(), since);

        click(Market.row(list, "贵州茅台"));
        assertEquals(16409, next(DealActivity.class).getIntent().getLongExtra("id", 0));
        back();

        // Delete one: a long press asks first.
        Market.row(list, "贵州茅台").performLongClick();
        idle(200);
        confirm();
        idleUntil(() -> !texts(main).contains("贵州茅台"), 5000, "the row to go");
        assertEquals("已移除 贵州茅台", toast());
        // Only 16409 is gone; the other two keep their order on the server.
        assertEquals(List.of(16381L, 16394L), List.copyOf(Market.user("13600300020").watchList));

        // Delete several: in edit mode, with nothing ticked, the app asks for a tick.
        click(view(main, R.id.ll_left));
        click(view(main, R.id.ll_del));
        assertEquals("请勾选需要移除的自选股", toast());
        // In edit mode a row click ticks the row instead of opening it.
        click(Market.row(list, "平安银行"));
        click(Market.row(list, "比亚迪"));
        click(view(main, R.id.ll_del));
        confirm();
        idleUntil(() -> texts(main).contains("+添加自选股"), 5000, "the empty list");
        assertTrue(Market.user("13600300020").watchList.isEmpty());
        assertFalse(texts(main).contains("平安银行"));
    }

    private static String price(View row) {
        return ((TextView) row.findViewById(R.id.tv_price)).getText().toString();
    }

    /** The price shown lies within the server's prices of the stock since the given time. */
    static void assertNear(long stockId, String shown, long since) {
        double p = Double.parseDouble(shown);
        double a = Market.STATE.prices.quote(Market.STATE.stocks.get(stockId), since).price;
        double b = Market.STATE.prices.quote(Market.STATE.stocks.get(stockId), Market.STATE.now()).price;
        assertTrue(shown + " not in " + a + ".." + b, p >= Math.min(a, b) - 0.011 && p <= Math.max(a, b) + 0.011);
    }
}
