/*
 * Drives the sell tab and the settlement list. Each test places an order through order(), which
 * lands on the sell tab, then works that order's row. It checks both the text on screen and how
 * the server's policy and balances change. Floating gains and fees are recomputed from the
 * policy's own fields and matched as formatted text. Settled simulation orders can be put straight
 * into server state beforehand, to fill a page of the settlement list.
 */
package com.melvirex.yangguangdao.trade;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.view.View;
import android.widget.GridView;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.base.fragments.a.a.BaseRecyclerAdapter;
import com.melvirex.yangguangdao.activity.main.MainActivity;
import com.melvirex.yangguangdao.util.NumberFormatUtils;
import com.nhtzj.common.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.DayOfWeek;
import java.time.LocalTime;

import stubserver.State;

import static com.melvirex.yangguangdao.AppDriver.*;
import static com.melvirex.yangguangdao.trade.Trading.*;
import static org.junit.Assert.*;

/** 点卖 and 结算: holdings floating with the price, selling, the settled orders with their fees. */
@RunWith(ServerTestRunner.class)
public class SellTest {
    @Test
    public void realSellAndSettlement() {
        State.User u = trader("13500400011", 100000, true);
        serverAt(DayOfWeek.WEDNESDAY, LocalTime.of(10, 30));
        Activity deal = openBuy(tradeTab("13500400011"));
        order(deal);
        State.Policy p = policies(u).get(0);
        shows(deal, "订单号：" + p.no);
        // The floating gain counts the buy-side fees, the trade fee and the hold fee, but no
        // sell-side fee, while the order is still held.
        double now = Double.parseDouble(text(deal, R.id.tv_now_price));
        double floating = (now - p.buyPrice) * p.quantity - p.buyFee - p.tradeFee - p.holdFee - p.buyTransferFee;
        assertTrue(texts(deal).contains(NumberFormatUtils.formatTwoDecimals(floating)));

        // The balance is read before the sale so that the credit of returnAmount can be checked
        // exactly.
        double before = u.availableBalance;
        clickText(deal, "卖出");
        assertEquals("您确定卖出 平安银行", message());
        confirm();
        idleUntil(() -> "卖出接单中".equals(toast()), 5000, "the sale");
        // The sold order takes the same status as the settled orders that settled() sets up.
        assertEquals(8, p.status);
        assertEquals(before + p.returnAmount, u.availableBalance, 0.001);

        clickText(deal, "结算");
        shows(deal, p.no);
        clickText(deal, p.no);
        // The settled detail shows the total of buy and sell fees, transfer fees and stamp duty.
        // The return is formatted with formatDecimal, not with two decimals.
        double fees = p.buyFee + p.buyTransferFee + p.sellFee + p.sellTransferFee + p.stampDuty;
        assertTrue(texts(deal).contains(NumberFormatUtils.formatTwoDecimals(fees)));
        assertTrue(texts(deal).contains(NumberFormatUtils.formatDecimal(p.returnAmount)));
    }

    /** A lower stop-loss takes more earnest from the balance; one above the price is refused. Then a day's defer. */
    @Test
    public void stopLossAndDefer() {
        State.User u = trader("13500400012", 100000, true);
        // The clock is set to a weekday morning in the session, so both the order and the
        // stop-loss change go through.
        serverAt(DayOfWeek.FRIDAY, LocalTime.of(9, 50));
        Activity deal = openBuy(tradeTab("13500400012"));
        order(deal);
        State.Policy p = policies(u).get(0);
        shows(deal, "订单号：" + p.no);
        clickText(deal, "设置");
        click(view(deal, R.id.tv_update_gl));
        Dialog change = dialog();
        double now = Double.parseDouble(text(deal, R.id.tv_now_price));
        type(change.findViewById(R.id.et_val), NumberFormatUtils.formatTwoDecimals(now + 0.5));
        click(change.findViewById(R.id.tv_confirm));
        // A stop-loss above the current price is refused before any request is sent.
        assertEquals("止损价不能大于" + now, message());
        // Only the message dialog is dismissed; the stop-loss dialog stays open for the next
        // value.
        dialog().dismiss();

        double lower = p.lossPrice - 0.5;
        type(change.findViewById(R.id.et_val), NumberFormatUtils.formatTwoDecimals(lower));
        double added = Double.parseDouble(((TextView) change.findViewById(R.id.tv_added_price)).getText().toString());
        // The earnest must cover the loss at the new stop at 80%. For example, with 1000 shares
        // bought at 10.00 and a stop moved from 8.40 to 7.90: 2.10 × 1000 / 0.8 = 2625, and less
        // the 2000 held, 625 is added.
        assertEquals((p.buyPrice - lower) * p.quantity / 0.8 - 2000, added, 0.01);
        double before = u.availableBalance;
        click(change.findViewById(R.id.tv_confirm));
        idleUntil(() -> "设置成功".equals(message()), 5000, "the new stop-loss");
        confirm();
        assertEquals(lower, p.lossPrice, 0.0001);
        // The server raises the earnest by exactly the amount shown and takes that amount from the
        // real balance.
        assertEquals(2000 + added, p.earnest, 0.01);
        assertEquals(before - added, u.availableBalance, 0.01);
        assertTrue(texts(deal).contains(NumberFormatUtils.formatTwoDecimals(lower)));

        // Auto-defer (set at the order) keeps the one-day defer off; turned off, a day's defer is asked for.
        assertTrue(p.autoHold);
        // The order starts with auto-defer on. The row's switch turns it off on the server, which
        // the wait confirms.
        inRow(deal, "订单号：" + p.no, R.id.sb_auto_postpone).performClick();
        idleUntil(() -> !p.autoHold, 5000, "auto-defer off");
        click(inRow(deal, "订单号：" + p.no, R.id.tv_postpone));
        assertEquals("确定申请递延?", message());
        confirm();
        // The one-day defer is set on the server, and the row then offers to cancel it.
        idleUntil(() -> p.todayHold, 5000, "the defer");
        shows(deal, "取消递延");
        assertTrue(texts(deal).contains("递延至下一交易日"));
    }

    /** In the prohibited time (14:00-14:55) the defer switch is refused and put back; the server keeps the flag. */
    @Test
    public void deferWindow() {
        State.User u = trader("13500400013", 100000, true);
        // 14:20 falls inside the window in which the defer switch cannot change.
        serverAt(DayOfWeek.TUESDAY, LocalTime.of(14, 20));
        Activity deal = openBuy(tradeTab("13500400013"));
        order(deal);
        State.Policy p = policies(u).get(0);
        shows(deal, "订单号：" + p.no);
        clickText(deal, "设置");
        SwitchButton auto = inRow(deal, "订单号：" + p.no, R.id.sb_auto_postpone);
        auto.performClick();
        assertEquals("14:00-14:55期间不可修改", toast());
        // The switch is put back on the screen.
        assertTrue(auto.isChecked());
        idle(500);
        // After half a second, long enough for a stray request, the server still has auto-defer
        // on.
        assertTrue(p.autoHold);
    }

    /** The simulation account's orders settle apart from the real ones; settled orders come 20 a page. */
    @Test
    public void simulationSellAndSettlementPages() {
        // No real balance, because simulation orders draw on the separate simulation balance.
        State.User u = trader("13500400014", 0, false);
        serverAt(DayOfWeek.THURSDAY, LocalTime.of(11, 0));
        // Twenty settled orders are placed before login, so the settlement list's first load finds
        // them.
        settled(u, 20);
        MainActivity main = loggedIn("13500400014");
        GridView menus = view(main, R.id.gv_menus);
        menus.performItemClick(menus.getChildAt(2), 2, 2);
        Activity deal = buyPage(next());
        order(deal);
        // The 20 set-up orders come first in the server's list, so the new order sits at index 20.
        State.Policy p = policies(u).get(20);
        shows(deal, "订单号：" + p.no);
        clickText(deal, "卖出");
        confirm();
        idleUntil(() -> p.status == 8, 5000, "the sale");
        // The earnest of 2000 and the trade fee are taken and returnAmount is credited, all on the
        // simulation balance.
        assertEquals(State.SIMULATION_START - p.tradeFee - 2000 + p.returnAmount, u.simulationBalance, 0.001);

        clickText(deal, "结算");
        shows(deal, p.no);
        // The row's rl_top view sits two levels below the RecyclerView; this climb depends on that
        // nesting.
        RecyclerView list = (RecyclerView) inRow(deal, p.no, R.id.rl_top).getParent().getParent();
        BaseRecyclerAdapter<?> rows = (BaseRecyclerAdapter<?>) list.getAdapter();
        assertEquals(20, rows.getItems().size());
        // There are 21 settled orders, so the first page holds 20. Dragging the list's container
        // up and scrolling to the last row loads the second page, which brings the 21st.
        drag((View) list.getParent(), -200);
        list.scrollToPosition(rows.getItemCount() - 1);
        idleUntil(() -> rows.getItems().size() == 21, 5000, "the second page");
    }

    /** Settled simulation orders of days before, as set-up. */
    private static void settled(State.User u, int n) {
        // Seeded under the lock so that the server never sees a half-built policy.
        synchronized (ST) {
            for (int i = 0; i < n; i++) {
                State.Policy p = new State.Policy();
                p.id = ST.nextId();
                p.no = "SET" + p.id;
                p.userId = u.id;
                p.stockId = 16382;
                p.quantity = 1000;
                p.earnest = 2000;
                p.buyPrice = 9.5;
                p.sellPrice = 9.6;
                // For i = 0 the order was bought n + 1 days ago, and for the last one 2 days ago.
                // So every seeded order is before today, oldest first, and each is sold an hour
                // after it was bought.
                p.buyTime = ST.now() - (n - i + 1) * 86400000L;
                p.sellTime = p.buyTime + 3600000;
                p.status = 8;
                p.returnAmount = 2090;
                ST.policies.add(p);
            }
        }
    }
}
