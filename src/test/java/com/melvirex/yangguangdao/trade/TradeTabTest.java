/*
 * Follows one real order through the trade tab. It places the order from the buy page, returns to
 * the tab, and checks the balance and the earnest held. It then moves the server clock on and
 * checks that the floating gain follows the server's price. Finally it tries to sell at noon and
 * in the afternoon, and finds the order in the settled list.
 */
package com.melvirex.yangguangdao.trade;

import android.app.Activity;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.main.MainActivity;
import com.melvirex.yangguangdao.util.NumberFormatUtils;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.DayOfWeek;
import java.time.LocalTime;

import stubserver.Prices;
import stubserver.State;

import static com.melvirex.yangguangdao.AppDriver.*;
import static com.melvirex.yangguangdao.trade.Trading.*;
import static org.junit.Assert.*;

/** The trade tab: holdings at live prices, the balance, selling from the tab, its links. */
@RunWith(ServerTestRunner.class)
public class TradeTabTest {
    @Test
    public void holdingsAtLivePricesAndSell() {
        State.User u = trader("13500400021", 100000, true);
        serverAt(DayOfWeek.WEDNESDAY, LocalTime.of(10, 0));
        MainActivity main = tradeTab("13500400021");
        Activity deal = openBuy(main);
        order(deal);
        State.Policy p = policies(u).get(0);
        back();
        shows(main, "订单号：" + p.no);
        // 100000 - 97970 = 2030: the 2000 earnest plus a 30 fee.
        assertEquals("97970.00", text(main, R.id.tv_policy_balance));
        assertEquals("2000.00", text(main, R.id.tv_earnest_money));

        // An hour on, the quotes pushed after the list's load bring the price of then.
        serverAt(DayOfWeek.WEDNESDAY, LocalTime.of(11, 0));
        // Lets six seconds pass so that quotes pushed after the list loaded can arrive.
        pass(6000);
        // The price is rounded to cents, as the server quotes it, before the gain is recomputed.
        double price = Prices.round2(ST.prices.priceAt(ST.stocks.get(p.stockId), ST.now()));
        double floating = (price - p.buyPrice) * p.quantity - p.buyFee - p.tradeFee - p.holdFee - p.buyTransferFee;
        assertEquals(NumberFormatUtils.formatSignedNumber(floating), text(main, R.id.tv_gain_val));

        // At noon the server refuses to sell; in the afternoon session it sells.
        serverAt(DayOfWeek.WEDNESDAY, LocalTime.of(12, 0));
        click(inRow(main, "订单号：" + p.no, R.id.tv_big_operate));
        confirm();
        idleUntil(() -> "非交易时间不可卖出".equals(toast()), 5000, "the refusal");
        // The refused sale leaves the order's status unchanged.
        assertEquals(3, p.status);
        serverAt(DayOfWeek.WEDNESDAY, LocalTime.of(13, 5));
        click(inRow(main, "订单号：" + p.no, R.id.tv_big_operate));
        confirm();
        idleUntil(() -> "卖出接单中".equals(toast()), 5000, "the sale");
        assertEquals(8, p.status);

        click(view(main, R.id.ll_settled));
        Activity settled = next();
        shows(settled, p.no);
    }
}
