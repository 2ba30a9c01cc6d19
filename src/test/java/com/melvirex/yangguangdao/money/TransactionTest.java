/*
 * Seeds the server with 25 wallet records and checks that the wallet-record screen lists them
 * newest first, 20 to a page. The next page loads once the list reaches its end, and tapping a row
 * opens its remark. The policy-record screen lists the one policy record. rows and item read the
 * adapter's item list, so the counts include rows that are not laid out.
 */
package com.melvirex.yangguangdao.money;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.bean.TransactionBean;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.State;

import static com.melvirex.yangguangdao.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(ServerTestRunner.class)
public class TransactionTest {

    /** Wallet records, 20 a page with the next page on scrolling to the end; a tap shows a row's remark. Policy records too. */
    @Test
    public void walletAndPolicyRecordsPaged() {
        State.User u = Money.user("13700200040", 0, 0, null);
        synchronized (ServerTestRunner.SERVER.state) {
            for (int i = 1; i <= 25; i++) {
                State.Flow f = new State.Flow();
                f.type = "充值";
                f.amount = i;
                // Record i is (25 - i) minutes older than now: record 25 is at now and record 1 is
                // 24 minutes earlier, so the list opens with +25.00.
                f.time = ServerTestRunner.SERVER.state.now() - (25 - i) * 60000L;
                f.remark = "订单号" + i;
                u.walletFlows.add(f);
            }
            // The policy records get only record 1, worth 1.
            u.policyFlows.add(u.walletFlows.get(0));
        }
        Activity wallet = entrance(Money.login(u), "我的账户");
        click(view(wallet, R.id.niv_wallet_transaction));
        Activity records = next();
        RecyclerView list = view(records, R.id.recyclerView);
        idleUntil(() -> rows(list) == 20, 5000, "the first page");
        assertTrue(screen(records), screen(records).startsWith("钱包明细 | 充值 | +25.00"));

        clickText(records, "+25.00");
        // The remark of record 25 appears between its row and the +24.00 row below it.
        assertTrue(screen(records), screen(records).contains(" | 订单号25 | 充值 | +24.00"));

        // A swipe up to the end of the list asks for the next page.
        drag(view(records, R.id.refreshLayout), -100);
        // After the drag, scrolling to the last loaded item, index 19, asks for the next page.
        // That brings 25 items, and index 24 is the oldest, +1.00.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleUntil(() -> rows(list) == 25, 5000, "the second page");
        assertEquals("+1.00", ((TransactionBean) item(list, 24)).getMoney());

        back();
        click(view(wallet, R.id.niv_policy_trade_transaction));
        Activity policy = next();
        idleUntil(() -> screen(policy).contains("+1.00"), 5000, "the policy records");
        assertTrue(screen(policy), screen(policy).startsWith("策略资金明细 | 充值 | +1.00"));
    }

    /**
     * Counts the items the adapter holds, which can be more than the rows on screen.
     */
    private static int rows(RecyclerView list) {
        return ((com.melvirex.yangguangdao.activity.base.fragments.a.a.BaseRecyclerAdapter<?>) list.getAdapter()).getItems().size();
    }

    private static Object item(RecyclerView list, int position) {
        return ((com.melvirex.yangguangdao.activity.base.fragments.a.a.BaseRecyclerAdapter<?>) list.getAdapter()).getItems().get(position);
    }
}
