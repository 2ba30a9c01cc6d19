/*
 * Tests wallet recharge through the quick-pay, online-bank and Alipay-transfer routes, then the
 * amount limits and a paid answer. Each route starts from the wallet through openWay, takes an
 * amount and submits it. The server records an order in its recharges map, and the test reads that
 * map back by user id. PayTask's test switch decides whether the pay step answers paid. It is
 * cleared in a finally block so that later steps and tests get the unpaid answer.
 */
package com.melvirex.yangguangdao.money;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.main.MainActivity;
import com.melvirex.yangguangdao.llPay.PayTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.State;

import static com.melvirex.yangguangdao.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(ServerTestRunner.class)
public class RechargeTest {

    /** Each route the configs switch on: the server's order goes to the pay stand-in, which answers unpaid. */
    @Test
    public void rechargeRoutesEndUnpaid() {
        // Wallet 350, policy 150, a bound card and no withdrawal password.
        State.User u = Money.withCard(Money.user("13700200030", 350, 150, null));
        Activity wallet = entrance(Money.login(u), "我的账户");
        Activity way = openWay(wallet);
        // Both rows must be shown before their routes are tried below.
        assertEquals(View.VISIBLE, view(way, R.id.rl_zfb).getVisibility());
        assertEquals(View.VISIBLE, view(way, R.id.rl_wy).getVisibility());
        click(view(way, R.id.rl_kj));
        Activity quick = next();
        type(view(quick, R.id.niv_recharge_money), "100");
        click(view(quick, R.id.tv_submit));
        // The pay answer arrives asynchronously as an AlertDialog, so its message is read only
        // once that dialog is up.
        idleUntil(() -> dialog() instanceof android.support.v7.app.AlertDialog, 5000, "the pay answer");
        assertEquals("未支付：支付服务不可用", message());

        // Each route reopens the recharge-way screen from the wallet rather than reusing the one
        // left behind.
        way = openWay(wallet);
        click(view(way, R.id.rl_wy));
        Activity bank = next();
        ListView banks = view(bank, R.id.lv_payment);
        // Chooses the second row of the bank list before typing the amount.
        click(banks.getChildAt(1));
        type(view(bank, R.id.niv_recharge_money), "200");
        click(view(bank, R.id.tv_submit));
        idleUntil(() -> dialog() instanceof android.support.v7.app.AlertDialog, 5000, "the pay answer");
        assertEquals("未支付：支付服务不可用", message());

        way = openWay(wallet);
        click(view(way, R.id.rl_zfb));
        Activity zfb = next();
        type(view(zfb, R.id.niv_zfb_account), "pay@mail.example");
        type(view(zfb, R.id.niv_recharge_money), "300");
        click(view(zfb, R.id.tv_confirm));
        Activity sub = next();
        // screen joins the visible texts with " | ", so this checks the payee account, its copy
        // button and the payee in that order.
        assertTrue(screen(sub), screen(sub).contains("收款账号: | account@payee.example | 复制 | 收款方: | 示例公司"));
        click(view(sub, R.id.tv_copy));
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("account@payee.example", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // A long press on the phone number copies it and replaces the account that was just
        // copied.
        view(sub, R.id.tv_call).performLongClick();
        assertEquals("400-600-8888", clip.getPrimaryClip().getItemAt(0).getText().toString());
        click(view(sub, R.id.tv_confirm));
        // The final confirm leaves the app with a VIEW intent, which outside() returns without
        // starting anything.
        Intent alipay = outside();
        assertEquals(Intent.ACTION_VIEW, alipay.getAction());

        // Joins this user's orders into one string, so the expected value checks the totals, the
        // paid flags and their order together.
        StringBuilder orders = new StringBuilder();
        for (State.MoneyOrder o : ServerTestRunner.SERVER.state.recharges.values()) {
            if (o.userId == u.id) orders.append(o.total).append(o.done ? " paid " : " unpaid ");
        }
        assertEquals("100.0 unpaid 200.0 unpaid 300.0 unpaid ", orders.toString());
        assertTrue(alipay.getDataString(), alipay.getDataString().startsWith("https://pay.example/alipay/transfer?order="));
        // No route credited the server wallet, so it still holds the starting 350.
        assertEquals(350, u.walletAmount, 0);
    }

    /**
     * Amounts out of range are refused before any order; a paid answer (which only a test may make
     * the stand-in give) credits the wallet, and the pay service's notice does so on the server.
     */
    @Test
    public void amountRangeAndPaidAnswer() throws Exception {
        State.User u = Money.withCard(Money.user("13700200031", 350, 150, null));
        MainActivity main = Money.login(u);
        Activity wallet = entrance(main, "我的账户");
        Activity way = openWay(wallet);
        click(view(way, R.id.rl_kj));
        Activity quick = next();
        // 0 and 1000001 both fall outside the accepted range and are refused with a toast on the
        // screen.
        for (String amount : new String[]{"0", "1000001"}) {
            type(view(quick, R.id.niv_recharge_money), amount);
            click(view(quick, R.id.tv_submit));
            assertEquals("请输入有效充值金额", toast());
        }
        // The short idle gives any request that might have gone out time to reach the server
        // before the check that this user has no order.
        idle(300);
        assertTrue(ServerTestRunner.SERVER.state.recharges.values().stream().noneMatch(o -> o.userId == u.id));

        // Only the submit below sees a paid answer, and the finally block resets the switch even
        // if the wait times out.
        PayTask.setPaidForTest(true);
        try {
            type(view(quick, R.id.niv_recharge_money), "100");
            click(view(quick, R.id.tv_submit));
            idleUntil(() -> dialog() instanceof android.support.v7.app.AlertDialog, 5000, "the pay answer");
        } finally {
            PayTask.setPaidForTest(false);
        }
        assertEquals("支付成功", message());
        confirm();
        assertTrue(quick.isFinishing());
        // The app's own balance is 350 + 100 = 450 straight after the paid answer, before the
        // server has been told.
        assertEquals(450, AccountManager.getInstance().getWalletBalance(), 0);

        // Exactly one order exists for this user, the paid one, and its id goes into the notice.
        String order = ServerTestRunner.SERVER.state.recharges.values().stream().filter(o -> o.userId == u.id).findFirst().get().id;
        // A SUCCESS notice for that order is what credits the server wallet, from 350 to 450.
        HttpURLConnection notice = (HttpURLConnection) new URL("http://127.0.0.1:" + ServerTestRunner.SERVER.port()
                + "/api/recharge/notify?result_pay=SUCCESS&no_order=" + order).openConnection();
        assertEquals(200, notice.getResponseCode());
        assertEquals(450, u.walletAmount, 0);
        // Leaves the wallet so that a fresh entrance reads the server's new figures.
        back();
        Activity again = entrance(main, "我的账户");
        idleUntil(() -> screen(again).contains("钱包余额(元) | 450.00"), 5000, "the new balance");
        assertTrue(screen(again), screen(again).contains("策略余额(元) | 150.00"));
    }

    private static Activity openWay(Activity wallet) {
        click(view(wallet, R.id.bt_recharge));
        return next();
    }
}
