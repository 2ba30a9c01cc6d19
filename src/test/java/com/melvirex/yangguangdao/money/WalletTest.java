/*
 * Tests the wallet home, withdrawal, transfers between the wallet and policy balances, the checks
 * before a withdrawal or recharge, and refused amounts. Each test makes a user with its own phone
 * number through Money, logs in and opens the wallet from the Me tab. Server figures are changed
 * directly on State.User, and the app shows them only after a pull or after reopenWallet reloads
 * the account.
 */
package com.melvirex.yangguangdao.money;

import android.app.Activity;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.account.bankcard.AddBankCardActivity;
import com.melvirex.yangguangdao.activity.account.setting.PwdWithdrawActivity;
import com.melvirex.yangguangdao.activity.account.wallet.WithdrawBalanceActivity;
import com.melvirex.yangguangdao.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.State;

import static com.melvirex.yangguangdao.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(ServerTestRunner.class)
public class WalletTest {

    /** The wallet home shows the balances; a pull brings the server's figures from all-balance. */
    @Test
    public void walletHomeRefreshesOnPull() {
        State.User u = Money.user("13700200020", 500, 100, null);
        Activity wallet = entrance(Money.login(u), "我的账户");
        assertTrue(screen(wallet), screen(wallet).contains("钱包余额(元) | 500.00 | 提现中: | 0.00"));
        // The wallet is already on screen, so these server figures stay hidden until the pull.
        synchronized (ServerTestRunner.SERVER.state) {
            u.walletAmount = 820.5;
            u.frozenAmount = 30;
        }
        Money.pull(view(wallet, R.id.swiperefreshlayout));
        // 820.5 is shown with two decimals as 820.50, and the frozen 30 shows as 30.00 under the
        // policy balance.
        assertTrue(screen(wallet), screen(wallet).contains(
                "820.50 | 提现中: | 0.00 | 充值 | 提现 | 策略余额(元) | 100.00 | 冻结保证金: | 30.00"));
    }

    /** Withdraw: the amount and password give the fee and total, then the confirm moves the money. */
    @Test
    public void withdrawInTwoSteps() {
        State.User u = Money.withCard(Money.user("13700200021", 500, 100, "135790"));
        Activity wallet = entrance(Money.login(u), "我的账户");
        click(view(wallet, R.id.bt_withdraw));
        Activity withdraw = next();
        type(view(withdraw, R.id.et_money), "100");
        type(view(withdraw, R.id.et_pwd), "135790");
        click(view(withdraw, R.id.btn_confirm));
        // The first confirm only fetches the fee and turns the button into a confirm button, so
        // the server wallet still holds 500.
        idleUntil(() -> screen(withdraw).contains("确 认"), 5000, "the fee");
        // A fee of 2 on 100 leaves 98 to arrive.
        assertTrue(screen(withdraw), screen(withdraw).contains("提现费用 | 2元（实际到账98元）"));
        assertEquals(500, u.walletAmount, 0);
        click(view(withdraw, R.id.btn_confirm));
        idleUntil(withdraw::isFinishing, 5000, "the withdrawal");
        assertEquals("申请提现成功", toast());
        // The second confirm moves the money: 500 - 100 = 400 in the wallet and 100 being
        // withdrawn.
        assertEquals(400, u.walletAmount, 0);
        assertEquals(100, u.withdrawAmount, 0);
        // Gives the wallet screen time to reload after the withdraw screen finishes.
        idle(500);
        assertTrue(screen(wallet), screen(wallet).contains("钱包余额(元) | 400.00 | 提现中: | 100.00"));
    }

    /** Transfer wallet to policy balance and back (balance-trans). */
    @Test
    public void transferBothWays() {
        State.User u = Money.user("13700200022", 300, 50, null);
        Activity wallet = entrance(Money.login(u), "我的账户");
        click(view(wallet, R.id.tv_income));
        Activity in = next();
        idle(500);
        // The transfer-in screen shows the wallet balance of 300 once it has loaded.
        assertTrue(screen(in), screen(in).contains("钱包可用余额：300.00元"));
        type(view(in, R.id.et_money), "120");
        click(view(in, R.id.btn_confirm));
        idleUntil(in::isFinishing, 5000, "the transfer in");
        click(view(wallet, R.id.tv_outcome));
        Activity out = next();
        type(view(out, R.id.et_money), "20.5");
        click(view(out, R.id.btn_confirm));
        idleUntil(out::isFinishing, 5000, "the transfer out");
        idle(500);
        // 300 - 120 + 20.5 = 200.5 in the wallet and 50 + 120 - 20.5 = 149.5 in the policy
        // balance.
        assertEquals(200.5, u.walletAmount, 0);
        assertEquals(149.5, u.availableBalance, 0);
        assertTrue(screen(wallet), screen(wallet).contains("钱包余额(元) | 200.50"));
        assertTrue(screen(wallet), screen(wallet).contains("策略余额(元) | 149.50"));
    }

    /** The gates before a withdrawal and a recharge, met one by one. */
    @Test
    public void gatesBeforeWithdrawalAndRecharge() {
        State.User u = Money.user("13700200023", 0, 0, null);
        // Blank name and id card mean the user has no real name on the server.
        u.name = "";
        u.idCard = "";
        MainActivity main = Money.login(u);
        Activity wallet = entrance(main, "我的账户");
        click(view(wallet, R.id.bt_withdraw));
        // With nothing in the wallet, withdrawal is refused first, and recharge goes straight to
        // the real-name screen.
        assertEquals("您的账户没有可提现金额", toast());
        click(view(wallet, R.id.bt_recharge));
        assertEquals("实名认证", screen(next()).split(" \\| ")[0]);

        // With money in the wallet, the withdrawal gets past the amount check and stops at the
        // real-name dialog.
        u.walletAmount = 300;
        Money.pull(view(wallet, R.id.swiperefreshlayout));
        click(view(wallet, R.id.bt_withdraw));
        assertEquals("您还未完成实名认证，请先完成实名认证", message());

        // The checks then pass in order: real name, bank card, withdrawal password. reopenWallet
        // makes the app reload the account after each change.
        u.name = "李四";
        u.idCard = "110101199001011234";
        wallet = reopenWallet(main);
        click(view(wallet, R.id.bt_withdraw));
        assertEquals("请先绑定一张银行卡", message());
        confirm();
        assertTrue(next() instanceof AddBankCardActivity);

        Money.withCard(u);
        wallet = reopenWallet(main);
        click(view(wallet, R.id.bt_withdraw));
        assertEquals("请先设置提现密码", message());
        confirm();
        assertTrue(next() instanceof PwdWithdrawActivity);

        u.withdrawPassword = "x";
        wallet = reopenWallet(main);
        click(view(wallet, R.id.bt_withdraw));
        // With a password set, the click opens the withdraw screen directly.
        assertTrue(next() instanceof WithdrawBalanceActivity);
    }

    /** Amounts and passwords that withdrawal and transfer refuse: on the screen before any request, or by the server. */
    @Test
    public void amountChecksRefuseMistakes() {
        State.User u = Money.withCard(Money.user("13700200024", 500, 80, "135790"));
        Activity wallet = entrance(Money.login(u), "我的账户");
        click(view(wallet, R.id.bt_withdraw));
        Activity withdraw = next();
        // A lone point, as an amount is begun, stays as it is when the field loses focus.
        type(view(withdraw, R.id.et_money), ".");
        // Typing into the password field takes focus away from the amount field.
        type(view(withdraw, R.id.et_pwd), "");
        assertEquals(".", text(withdraw, R.id.et_money));
        type(view(withdraw, R.id.et_money), "100");
        click(view(withdraw, R.id.btn_confirm));
        // The amount is valid, but the password is empty.
        assertEquals("请输入提现密码", toast());
        // 500.01 is more than the 500 in the wallet by one cent and is refused on the screen.
        type(view(withdraw, R.id.et_money), "500.01");
        type(view(withdraw, R.id.et_pwd), "135790");
        click(view(withdraw, R.id.btn_confirm));
        assertEquals("提现金额不能大于可提现余额", toast());
        type(view(withdraw, R.id.et_money), "100");
        // A wrong password gets past the screen's checks and is refused by the server. The screen
        // stays on its first step, and no withdrawal is recorded.
        type(view(withdraw, R.id.et_pwd), "135791");
        click(view(withdraw, R.id.btn_confirm));
        idleUntil(() -> "提现密码错误".equals(toast()), 5000, "the server's refusal");
        assertTrue(screen(withdraw), screen(withdraw).contains("下一步"));
        assertEquals(0, ServerTestRunner.SERVER.state.withdrawals.values().stream().filter(w -> w.userId == u.id).count());
        back();

        click(view(wallet, R.id.tv_outcome));
        Activity out = next();
        // Transfer out takes from the policy balance of 80: 0 is not valid, and 80.01 is more than
        // 80.
        type(view(out, R.id.et_money), "0");
        click(view(out, R.id.btn_confirm));
        assertEquals("请输入有效金额", toast());
        type(view(out, R.id.et_money), "80.01");
        click(view(out, R.id.btn_confirm));
        assertEquals("余额不足", toast());
        // After the idle, the policy balance and its records are unchanged, so neither refusal
        // reached the server.
        idle(300);
        assertEquals(80, u.availableBalance, 0);
        assertTrue(u.policyFlows.isEmpty());
    }

    /** After a change on the server, a pull on the Me tab brings the account, and the wallet opens anew. */
    private static Activity reopenWallet(MainActivity main) {
        Money.pull(view(main, R.id.swiperefreshlayout));
        return entrance(main, "我的账户");
    }
}
