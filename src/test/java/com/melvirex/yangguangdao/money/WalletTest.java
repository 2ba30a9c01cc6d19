package com.melvirex.yangguangdao.money;

import android.app.Activity;
import android.content.DialogInterface;

import com.melvirex.yangguangdao.AppDriver;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.account.bankcard.AddBankCardActivity;
import com.melvirex.yangguangdao.activity.account.setting.PwdWithdrawActivity;
import com.melvirex.yangguangdao.activity.account.wallet.WithdrawBalanceActivity;
import com.melvirex.yangguangdao.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(ServerTestRunner.class)
public class WalletTest {

    /** The wallet home shows the balances; a pull brings the server's figures from all-balance. */
    @Test
    public void walletHomeRefreshesOnPull() {
        State.User u = Money.user("13700200020", 500, 100, null);
        Activity wallet = Money.entrance(Money.login(u), "我的账户");
        assertTrue(Money.screen(wallet), Money.screen(wallet).contains("钱包余额(元) | 500.00 | 提现中: | 0.00"));
        synchronized (ServerTestRunner.SERVER.state) {
            u.walletAmount = 820.5;
            u.frozenAmount = 30;
        }
        Money.pull(AppDriver.view(wallet, R.id.swiperefreshlayout));
        assertTrue(Money.screen(wallet), Money.screen(wallet).contains(
                "820.50 | 提现中: | 0.00 | 充值 | 提现 | 策略余额(元) | 100.00 | 冻结保证金: | 30.00"));
    }

    /** Withdraw: the amount and password give the fee and total, then the confirm moves the money. */
    @Test
    public void withdrawInTwoSteps() {
        State.User u = Money.withCard(Money.user("13700200021", 500, 100, "135790"));
        Activity wallet = Money.entrance(Money.login(u), "我的账户");
        AppDriver.click(AppDriver.view(wallet, R.id.bt_withdraw));
        Activity withdraw = AppDriver.next(5000);
        AppDriver.type(AppDriver.view(withdraw, R.id.et_money), "100");
        AppDriver.type(AppDriver.view(withdraw, R.id.et_pwd), "135790");
        AppDriver.click(AppDriver.view(withdraw, R.id.btn_confirm));
        AppDriver.idleUntil(() -> Money.screen(withdraw).contains("确 认"), 5000, "the fee");
        assertTrue(Money.screen(withdraw), Money.screen(withdraw).contains("提现费用 | 2元（实际到账98元）"));
        assertEquals(500, u.walletAmount, 0);
        AppDriver.click(AppDriver.view(withdraw, R.id.btn_confirm));
        AppDriver.idleUntil(withdraw::isFinishing, 5000, "the withdrawal");
        assertEquals("申请提现成功", AppDriver.toast());
        assertEquals(400, u.walletAmount, 0);
        assertEquals(100, u.withdrawAmount, 0);
        Money.returnResult(wallet, withdraw);
        AppDriver.idle(500);
        assertTrue(Money.screen(wallet), Money.screen(wallet).contains("钱包余额(元) | 400.00 | 提现中: | 100.00"));
    }

    /** Transfer wallet to policy balance and back (balance-trans). */
    @Test
    public void transferBothWays() {
        State.User u = Money.user("13700200022", 300, 50, null);
        Activity wallet = Money.entrance(Money.login(u), "我的账户");
        AppDriver.click(AppDriver.view(wallet, R.id.tv_income));
        Activity in = AppDriver.next(5000);
        AppDriver.idle(500);
        assertTrue(Money.screen(in), Money.screen(in).contains("钱包可用余额：300.00元"));
        AppDriver.type(AppDriver.view(in, R.id.et_money), "120");
        AppDriver.click(AppDriver.view(in, R.id.btn_confirm));
        AppDriver.idleUntil(in::isFinishing, 5000, "the transfer in");
        Money.returnResult(wallet, in);
        AppDriver.click(AppDriver.view(wallet, R.id.tv_outcome));
        Activity out = AppDriver.next(5000);
        AppDriver.type(AppDriver.view(out, R.id.et_money), "20.5");
        AppDriver.click(AppDriver.view(out, R.id.btn_confirm));
        AppDriver.idleUntil(out::isFinishing, 5000, "the transfer out");
        Money.returnResult(wallet, out);
        AppDriver.idle(500);
        assertEquals(200.5, u.walletAmount, 0);
        assertEquals(149.5, u.availableBalance, 0);
        assertTrue(Money.screen(wallet), Money.screen(wallet).contains("钱包余额(元) | 200.50"));
        assertTrue(Money.screen(wallet), Money.screen(wallet).contains("策略余额(元) | 149.50"));
    }

    /** The gates before a withdrawal and a recharge, met one by one. */
    @Test
    public void gatesBeforeWithdrawalAndRecharge() {
        State.User u = Money.user("13700200023", 0, 0, null);
        u.name = "";
        u.idCard = "";
        MainActivity main = Money.login(u);
        Activity wallet = Money.entrance(main, "我的账户");
        AppDriver.click(AppDriver.view(wallet, R.id.bt_withdraw));
        assertEquals("您的账户没有可提现金额", AppDriver.toast());
        AppDriver.click(AppDriver.view(wallet, R.id.bt_recharge));
        assertEquals("实名认证", Money.screen(AppDriver.next(5000)).split(" \\| ")[0]);

        u.walletAmount = 300;
        Money.pull(AppDriver.view(wallet, R.id.swiperefreshlayout));
        AppDriver.click(AppDriver.view(wallet, R.id.bt_withdraw));
        assertEquals("您还未完成实名认证，请先完成实名认证", Money.alert());

        u.name = "李四";
        u.idCard = "110101199001011234";
        wallet = reopenWallet(main);
        AppDriver.click(AppDriver.view(wallet, R.id.bt_withdraw));
        assertEquals("请先绑定一张银行卡", Money.alert());
        Money.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppDriver.next(5000) instanceof AddBankCardActivity);

        Money.withCard(u);
        wallet = reopenWallet(main);
        AppDriver.click(AppDriver.view(wallet, R.id.bt_withdraw));
        assertEquals("请先设置提现密码", Money.alert());
        Money.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppDriver.next(5000) instanceof PwdWithdrawActivity);

        u.withdrawPassword = "x";
        wallet = reopenWallet(main);
        AppDriver.click(AppDriver.view(wallet, R.id.bt_withdraw));
        assertTrue(AppDriver.next(5000) instanceof WithdrawBalanceActivity);
    }

    /** Amounts and passwords that withdrawal and transfer refuse: on the screen before any request, or by the server. */
    @Test
    public void amountChecksRefuseMistakes() {
        State.User u = Money.withCard(Money.user("13700200024", 500, 80, "135790"));
        Activity wallet = Money.entrance(Money.login(u), "我的账户");
        AppDriver.click(AppDriver.view(wallet, R.id.bt_withdraw));
        Activity withdraw = AppDriver.next(5000);
        AppDriver.type(AppDriver.view(withdraw, R.id.et_money), "100");
        AppDriver.click(AppDriver.view(withdraw, R.id.btn_confirm));
        assertEquals("请输入提现密码", AppDriver.toast());
        AppDriver.type(AppDriver.view(withdraw, R.id.et_money), "500.01");
        AppDriver.type(AppDriver.view(withdraw, R.id.et_pwd), "135790");
        AppDriver.click(AppDriver.view(withdraw, R.id.btn_confirm));
        assertEquals("提现金额不能大于可提现余额", AppDriver.toast());
        AppDriver.type(AppDriver.view(withdraw, R.id.et_money), "100");
        AppDriver.type(AppDriver.view(withdraw, R.id.et_pwd), "135791");
        AppDriver.click(AppDriver.view(withdraw, R.id.btn_confirm));
        AppDriver.idleUntil(() -> "提现密码错误".equals(AppDriver.toast()), 5000, "the server's refusal");
        assertTrue(Money.screen(withdraw), Money.screen(withdraw).contains("下一步"));
        assertEquals(0, ServerTestRunner.SERVER.state.withdrawals.values().stream().filter(w -> w.userId == u.id).count());
        withdraw.finish();

        AppDriver.click(AppDriver.view(wallet, R.id.tv_outcome));
        Activity out = AppDriver.next(5000);
        AppDriver.type(AppDriver.view(out, R.id.et_money), "0");
        AppDriver.click(AppDriver.view(out, R.id.btn_confirm));
        assertEquals("请输入有效金额", AppDriver.toast());
        AppDriver.type(AppDriver.view(out, R.id.et_money), "80.01");
        AppDriver.click(AppDriver.view(out, R.id.btn_confirm));
        assertEquals("余额不足", AppDriver.toast());
        AppDriver.idle(300);
        assertEquals(80, u.availableBalance, 0);
        assertTrue(u.policyFlows.isEmpty());
    }

    /** After a change on the server, a pull on the Me tab brings the account, and the wallet opens anew. */
    private static Activity reopenWallet(MainActivity main) {
        Money.pull(AppDriver.view(main, R.id.swiperefreshlayout));
        return Money.entrance(main, "我的账户");
    }
}
