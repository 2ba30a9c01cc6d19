/*
 * Checks the buy page against the server's shared state, for both the real and the simulation
 * account. Each test makes its own trader, sets the server clock to a weekday and time, and only
 * then opens the buy page: from the trade tab, the home menu or the watch list. It then works the
 * page's views and reads the server's policies and balances to see what an order carried. Changes
 * the test makes to server objects are done under the ST lock, because the running server reads
 * those same objects.
 */
package com.melvirex.yangguangdao.trade;

import android.app.Activity;
import android.app.Dialog;
import android.widget.GridView;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.account.wallet.WalletActivity;
import com.melvirex.yangguangdao.activity.group.create.CreateGroupActivity;
import com.melvirex.yangguangdao.activity.main.MainActivity;
import com.melvirex.yangguangdao.activity.webview.activity.WebActivity;
import com.melvirex.yangguangdao.util.NumberFormatUtils;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.DayOfWeek;
import java.time.LocalTime;

import stubserver.State;

import static com.melvirex.yangguangdao.AppDriver.*;
import static com.melvirex.yangguangdao.trade.Trading.*;
import static org.junit.Assert.*;

/** 点买: the buy page of both accounts, its arithmetic and its checks before an order. */
@RunWith(ServerTestRunner.class)
public class BuyTest {
    @Test
    public void realOrderFromTradeTab() {
        // A real balance and an open group, both of which a real order needs.
        State.User u = trader("13500400001", 100000, true);
        // The clock is set before the page opens, because the page loads its purchase settings on
        // opening.
        serverAt(DayOfWeek.WEDNESDAY, LocalTime.of(10, 30));
        Activity deal = openBuy(tradeTab("13500400001"));
        GridView deposits = view(deal, R.id.ngv_recommend_earnest_money);
        // Taps the second recommended deposit, at position 1. The numbers below show that it is
        // 5000.
        deposits.performItemClick(deposits.getChildAt(1), 1, 1);
        // 5000 x 10 = 50000 buys 4100 shares below the up-limit price; the fee is 0.15% of 50000.
        assertEquals("75元", text(deal, R.id.tv_serve_money));
        // The amount to pay is the 5000 deposit plus the 75 fee.
        assertEquals("5075", text(deal, R.id.tv_need_pay));
        order(deal);

        State.Policy p = policies(u).get(0);
        assertTrue(p.real);
        assertEquals(5000, p.earnest, 0);
        // The count shown on the page must equal the ordered quantity with 股 added, so the order
        // took the displayed count.
        assertEquals(text(deal, R.id.tv_buy_count), p.quantity + "股");
        // 100000 - 5075 = 94925: both the deposit and the fee come from the real balance.
        assertEquals(94925, u.availableBalance, 0.001);
        shows(deal, "订单号：" + p.no);
    }

    @Test
    public void simulationOrderFromHome() {
        State.User u = trader("13500400002", 100000, false);
        serverAt(DayOfWeek.THURSDAY, LocalTime.of(13, 30));
        MainActivity main = loggedIn("13500400002");
        click(view(main, R.id.nav_item_news));
        GridView menus = view(main, R.id.gv_menus);
        // The third home menu item, at index 2, opens the simulation buy page. buyPage then waits
        // for its settings.
        menus.performItemClick(menus.getChildAt(2), 2, 2);
        Activity deal = buyPage(next());
        assertTrue(texts(deal).contains("【模拟】A股点买"));
        assertEquals("模拟余额", text(deal, R.id.tv_hint_price));
        // The page shows the simulation balance, not the real 100000.
        assertEquals("1000000.00", text(deal, R.id.tv_balance));
        order(deal);

        State.Policy p = policies(u).get(0);
        assertFalse(p.real);
        // No deposit was picked, so the default 2000 is held and the trade fee is taken from the
        // simulation balance only.
        assertEquals(State.SIMULATION_START - 2000 - p.tradeFee, u.simulationBalance, 0.001);
        assertEquals(100000, u.availableBalance, 0);
        shows(deal, "订单号：" + p.no);
    }

    /** The quantity dialog takes whole hundreds up to the most the earnest buys; the order carries the choice. */
    @Test
    public void quantityDialogAndTriggerPrices() {
        State.User u = trader("13500400003", 100000, true);
        serverAt(DayOfWeek.TUESDAY, LocalTime.of(10, 0));
        Activity deal = openBuy(tradeTab("13500400003"));
        String most = text(deal, R.id.tv_buy_count).replace("股", "");
        click(view(deal, R.id.tv_buy_count));
        Dialog volume = dialog();
        // 1050 is not a whole hundred, so it fails the first check.
        type(volume.findViewById(R.id.et_vol), "1050");
        click(volume.findViewById(R.id.tv_confirm));
        assertEquals("请输入整百股数", message());
        // 99900 is a whole hundred but exceeds the most the earnest buys.
        type(volume.findViewById(R.id.et_vol), "99900");
        click(volume.findViewById(R.id.tv_confirm));
        assertEquals("股数最高不可超过 " + most, message());
        type(volume.findViewById(R.id.et_vol), "1000");
        click(volume.findViewById(R.id.tv_confirm));
        // A valid count closes the dialog and replaces the page's count.
        assertFalse(volume.isShowing());
        assertEquals("1000股", text(deal, R.id.tv_buy_count));

        // The take-profit and stop-loss prices move 80% of the earnest over 1000 shares: 1.60 a share.
        double price = Double.parseDouble(text(deal, R.id.tv_price));
        double up = Double.parseDouble(text(deal, R.id.et_up));
        double down = Double.parseDouble(text(deal, R.id.et_down));
        // A tolerance just over a cent allows for the page rounding the trigger prices to two
        // decimals.
        assertEquals(price + 1.6, up, 0.0101);
        assertEquals(price - 1.6, down, 0.0101);
        // The plus button raises the stop-loss by one cent.
        click(view(deal, R.id.iv_down_add));
        double raised = Double.parseDouble(text(deal, R.id.et_down));
        assertEquals(down + 0.01, raised, 0.0001);
        // The percent is the loss at the new stop over the 2000 earnest. For example, a stop 1.59
        // below the price gives 1.59 × 1000 / 2000 = 0.795, shown with one decimal.
        assertEquals(NumberFormatUtils.formatPercentOneDecimal((price - raised) * 1000 / 2000), text(deal, R.id.tv_down_percent));
        order(deal);

        State.Policy p = policies(u).get(0);
        assertEquals(1000, p.quantity);
        assertEquals(up, p.profitPrice, 0.0101);
        assertEquals(raised, p.lossPrice, 0.0101);
    }

    /** A deposit that is no multiple of the unit or out of range, and a day without trading, stop the order. */
    @Test
    public void checksOnSaturday() {
        State.User u = trader("13500400004", 100000, true);
        serverAt(DayOfWeek.SATURDAY, LocalTime.of(10, 30));
        Activity deal = openBuy(tradeTab("13500400004"));
        // The agreement is ticked first, so that the deposit checks are the ones that answer.
        view(deal, R.id.cb_contract).performClick();
        type(view(deal, R.id.et_earnest_money), "2500");
        click(view(deal, R.id.tv_submit_order));
        assertEquals("请输入1000的整数倍信用金", toast());
        // 200000 passes the multiple check but is refused as out of range.
        type(view(deal, R.id.et_earnest_money), "200000");
        click(view(deal, R.id.tv_submit_order));
        assertEquals("请输入有效信用金", toast());
        // 3000 passes both deposit checks, so only the day can refuse it.
        type(view(deal, R.id.et_earnest_money), "3000");
        click(view(deal, R.id.tv_submit_order));
        assertEquals("非交易日不可交易", toast());
        // Waits half a second so that any stray order request would have reached the server before
        // the empty list is checked.
        idle(500);
        assertTrue(policies(u).isEmpty());
    }

    /** Without the agreement (its page a tap away), without the money, and without a group (the server's 403) no order is made. */
    @Test
    public void checksBeforeOrder() {
        // Only 1000 real balance and no group, so the balance and group checks both fail until the
        // test changes them.
        State.User u = trader("13500400005", 1000, false);
        serverAt(DayOfWeek.MONDAY, LocalTime.of(14, 0));
        Activity deal = openBuy(tradeTab("13500400005"));
        // With the agreement unticked, the answer is a message dialog rather than a toast.
        click(view(deal, R.id.tv_submit_order));
        assertEquals("请同意《相关协议》", message());
        click(view(deal, R.id.tv_contract));
        next(WebActivity.class);
        back();
        view(deal, R.id.cb_contract).performClick();
        click(view(deal, R.id.tv_submit_order));
        assertTrue(message().startsWith("策略余额不足"));
        // Confirming the shortfall message leads to the wallet.
        confirm();
        next(WalletActivity.class);
        back();

        // The server's balance is raised under the lock, because the server thread reads it.
        synchronized (ST) {
            u.availableBalance = 100000;
        }
        // Switching to 点卖 and back brings the raised balance onto the page; the wait below gives
        // it up to five seconds to show.
        clickText(deal, "点卖");
        clickText(deal, "点买");
        idleUntil(() -> text(deal, R.id.tv_balance).equals("100000.00"), 5000, "the new balance");
        click(view(deal, R.id.tv_submit_order));
        // The client checks now pass, so the server refuses for the missing group. Confirming its
        // dialog leads to group creation.
        idleUntil(() -> "组合未创建，请先创建组合".equals(message()), 5000, "the 403 dialog");
        confirm();
        next(CreateGroupActivity.class);
        assertTrue(policies(u).isEmpty());
    }

    /** A stock listed after the app's stock table was filled opens as itself from the watch list; the page's toggle takes it off the list. */
    @Test
    public void newlyListedStockFromWatchList() {
        State.User u = trader("13500400006", 100000, true);
        serverAt(DayOfWeek.WEDNESDAY, LocalTime.of(10, 0));
        MainActivity main = loggedIn("13500400006");
        State.Stock s = new State.Stock();
        s.id = 16500;
        s.code = "688981";
        s.name = "中芯国际";
        s.market = 1;
        s.base = 52.4;
        try {
            synchronized (ST) {
                // The stock and the watch-list entry are added in one locked step, so the server
                // never sees one without the other.
                ST.stocks.put(s.id, s);
                u.watchList.add(s.id);
            }
            click(view(main, R.id.nav_item_explore));
            shows(main, "中芯国际");
            clickText(main, "中芯国际");
            Activity deal = buyPage(next());
            assertEquals("中芯国际", text(deal, R.id.tv_stock_name));
            assertEquals("688981", text(deal, R.id.tv_stock_code));
            // The add/remove toggle acts on the server's watch list; the wait confirms that the
            // entry is gone there.
            click(view(deal, R.id.bt_add_del));
            idleUntil(() -> u.watchList.isEmpty(), 5000, "the stock off the watch list");
        } finally {
            // The stock is removed even when an assertion fails, because every test shares the
            // server's stock table.
            synchronized (ST) {
                ST.stocks.remove(s.id);
            }
        }
    }
}
