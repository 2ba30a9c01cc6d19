package com.melvirex.yangguangdao.money;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.melvirex.yangguangdao.AppDriver;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.main.MainActivity;
import com.melvirex.yangguangdao.llPay.PayTask;
import com.melvirex.yangguangdao.widget.NItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ServerTestRunner.class)
public class RechargeTest {

    /** Each route the configs switch on: the server's order goes to the pay stand-in, which answers unpaid. */
    @Test
    public void rechargeRoutesEndUnpaid() {
        State.User u = Money.withCard(Money.user("13700200030", 350, 150, null));
        Activity wallet = Money.entrance(Money.login(u), "我的账户");
        Activity way = openWay(wallet);
        assertEquals(View.VISIBLE, AppDriver.view(way, R.id.rl_zfb).getVisibility());
        assertEquals(View.VISIBLE, AppDriver.view(way, R.id.rl_wy).getVisibility());
        AppDriver.click(AppDriver.view(way, R.id.rl_kj));
        Activity quick = AppDriver.next(5000);
        AppDriver.type(AppDriver.view(quick, R.id.niv_recharge_money), "100");
        AppDriver.click(AppDriver.view(quick, R.id.tv_submit));
        AppDriver.idleUntil(() -> AppDriver.dialog() instanceof android.support.v7.app.AlertDialog, 5000, "the pay answer");
        assertEquals("未支付：支付服务不可用", Money.alert());

        way = openWay(wallet);
        AppDriver.click(AppDriver.view(way, R.id.rl_wy));
        Activity bank = AppDriver.next(5000);
        ListView banks = AppDriver.view(bank, R.id.lv_payment);
        AppDriver.click(banks.getChildAt(1));
        AppDriver.type(AppDriver.view(bank, R.id.niv_recharge_money), "200");
        AppDriver.click(AppDriver.view(bank, R.id.tv_submit));
        AppDriver.idleUntil(() -> AppDriver.dialog() instanceof android.support.v7.app.AlertDialog, 5000, "the pay answer");
        assertEquals("未支付：支付服务不可用", Money.alert());

        way = openWay(wallet);
        AppDriver.click(AppDriver.view(way, R.id.rl_zfb));
        Activity zfb = AppDriver.next(5000);
        AppDriver.type(AppDriver.view(zfb, R.id.niv_zfb_account), "pay@mail.example");
        AppDriver.type(AppDriver.view(zfb, R.id.niv_recharge_money), "300");
        AppDriver.click(AppDriver.view(zfb, R.id.tv_confirm));
        Activity sub = AppDriver.next(5000);
        assertTrue(Money.screen(sub), Money.screen(sub).contains("收款账号: | account@payee.example | 复制 | 收款方: | 示例公司"));
        AppDriver.click(AppDriver.view(sub, R.id.tv_copy));
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("account@payee.example", clip.getPrimaryClip().getItemAt(0).getText().toString());
        AppDriver.view(sub, R.id.tv_call).performLongClick();
        assertEquals("400-600-8888", clip.getPrimaryClip().getItemAt(0).getText().toString());
        AppDriver.click(AppDriver.view(sub, R.id.tv_confirm));
        Intent alipay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, alipay.getAction());

        StringBuilder orders = new StringBuilder();
        for (State.MoneyOrder o : ServerTestRunner.SERVER.state.recharges.values()) {
            if (o.userId == u.id) orders.append(o.total).append(o.done ? " paid " : " unpaid ");
        }
        assertEquals("100.0 unpaid 200.0 unpaid 300.0 unpaid ", orders.toString());
        assertTrue(alipay.getDataString(), alipay.getDataString().startsWith("https://pay.example/alipay/transfer?order="));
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
        Activity wallet = Money.entrance(main, "我的账户");
        Activity way = openWay(wallet);
        AppDriver.click(AppDriver.view(way, R.id.rl_kj));
        Activity quick = AppDriver.next(5000);
        for (String amount : new String[]{"0", "1000001"}) {
            AppDriver.type(AppDriver.view(quick, R.id.niv_recharge_money), amount);
            AppDriver.click(AppDriver.view(quick, R.id.tv_submit));
            assertEquals("请输入有效充值金额", AppDriver.toast());
        }
        AppDriver.idle(300);
        assertTrue(ServerTestRunner.SERVER.state.recharges.values().stream().noneMatch(o -> o.userId == u.id));

        PayTask.setPaidForTest(true);
        try {
            AppDriver.type(AppDriver.view(quick, R.id.niv_recharge_money), "100");
            AppDriver.click(AppDriver.view(quick, R.id.tv_submit));
            AppDriver.idleUntil(() -> AppDriver.dialog() instanceof android.support.v7.app.AlertDialog, 5000, "the pay answer");
        } finally {
            PayTask.setPaidForTest(false);
        }
        assertEquals("支付成功", Money.alert());
        Money.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(quick.isFinishing());
        wallet.finish();
        wallet = Money.entrance(main, "我的账户");
        assertTrue(Money.screen(wallet), Money.screen(wallet).contains("钱包余额(元) | 450.00"));
        assertTrue(Money.screen(wallet), Money.screen(wallet).contains("策略余额(元) | 150.00"));

        String order = ServerTestRunner.SERVER.state.recharges.values().stream().filter(o -> o.userId == u.id).findFirst().get().id;
        HttpURLConnection notice = (HttpURLConnection) new URL("http://127.0.0.1:" + ServerTestRunner.SERVER.port()
                + "/api/recharge/notify?result_pay=SUCCESS&no_order=" + order).openConnection();
        assertEquals(200, notice.getResponseCode());
        Money.pull(AppDriver.view(wallet, R.id.swiperefreshlayout));
        assertEquals(450, u.walletAmount, 0);
        assertTrue(Money.screen(wallet), Money.screen(wallet).contains("钱包余额(元) | 450.00"));
    }

    private static Activity openWay(Activity wallet) {
        AppDriver.click(AppDriver.view(wallet, R.id.bt_recharge));
        return AppDriver.next(5000);
    }
}
