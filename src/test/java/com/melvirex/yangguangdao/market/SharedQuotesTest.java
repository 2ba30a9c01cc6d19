package com.melvirex.yangguangdao.market;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.GridView;
import android.widget.TextView;

import com.melvirex.yangguangdao.AppDriver;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stubserver.Prices;
import stubserver.State;

import static org.junit.Assert.assertEquals;

@RunWith(ServerTestRunner.class)
public class SharedQuotesTest {

    /**
     * Two sell tabs share one quote channel: the simulation account's (万科A), left under the real
     * account's deal page that its search opened (茅台). After every fifth answer both reload and
     * ask again at once; each answer must still carry the prices of the stocks it names.
     */
    @Test
    public void twoSellTabsEachGetTheirOwnStocksPrices() {
        State st = Market.STATE;
        st.clockOffset = Prices.nextTradingDay(LocalDate.now(State.ZONE)).atTime(10, 30)
                .atZone(State.ZONE).toInstant().toEpochMilli() - System.currentTimeMillis();
        MainActivity main = Market.loggedIn("13300900001");
        hold(16382, false);
        hold(16409, true);
        List<String> answers = new ArrayList<>();
        int[] stops = new int[1];
        IntentFilter filter = new IntentFilter("response_start_dsell_price_quotation_ok");
        filter.addAction("response_stop_dsell_quotation");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.hasExtra("data")) answers.add(intent.getStringExtra("data"));
                else stops[0]++;
            }
        }, filter);

        GridView menus = AppDriver.view(main, R.id.gv_menus);
        menus.performItemClick(menus.getChildAt(2), 2, 2);
        Activity simulation = dealPage();
        AppDriver.clickText(simulation, "点卖");
        AppDriver.pass(7000);
        AppDriver.clickText(simulation, "点买");
        AppDriver.click(AppDriver.view(simulation, R.id.ll_search));
        AppDriver.type(AppDriver.view(AppDriver.next(), R.id.et_search), "gzmt");
        AppDriver.clickText(dealPage(), "点卖");
        // After every fifth answer both tabs reload 5 s on and ask again 5 s after their lists
        // arrive, at the same moment.
        for (int round = 1; round <= 2; round++) {
            for (int i = 0; i < 60 && stops[0] < round; i++) AppDriver.pass(1000);
            AppDriver.pass(5000);
            AppDriver.pass(5350);
        }
        assertEquals(2, stops[0]);
        for (String answer : answers) {
            for (String line : answer.split(";")) {
                String[] f = line.split(",");
                double base = st.stocks.get(Long.parseLong(f[0])).base;
                assertEquals(line, base, Double.parseDouble(f[1]), base * 0.2);
            }
        }
    }

    private static void hold(long stockId, boolean real) {
        State st = Market.STATE;
        synchronized (st) {
            State.Policy p = new State.Policy();
            p.id = st.nextId();
            p.no = "SQ" + p.id;
            p.userId = Market.user("13300900001").id;
            p.stockId = stockId;
            p.real = real;
            p.quantity = 100;
            p.earnest = 2000;
            p.buyTime = st.now();
            p.buyPrice = st.stocks.get(stockId).base;
            p.profitPrice = p.buyPrice * 2;
            p.lossPrice = p.buyPrice / 2;
            st.policies.add(p);
        }
    }

    /** The deal page the app opens next, once its buy page has its settings (and the app the server's clock). */
    private static Activity dealPage() {
        Activity deal = AppDriver.next();
        AppDriver.idleUntil(() -> ((TextView) AppDriver.view(deal, R.id.tv_need_pay)).length() > 0, 10000, "the buy page");
        return deal;
    }
}
