/*
 * Seeds one user with a closed group holding a trade bought at 10.00 and sold at 9.00, and an open
 * group holding one bought at 10.00 and sold at 12.00. It then opens the open group's page from
 * the strategy feed. From there it checks that the trade history lists the trades of both groups,
 * and that the gain view leads to a list of closed groups that leaves out the open one.
 */
package com.melvirex.yangguangdao.group;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.group.history.group.GroupHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.State;

import static com.melvirex.yangguangdao.group.Groups.DAY;
import static com.melvirex.yangguangdao.group.Groups.ST;
import static com.melvirex.yangguangdao.AppDriver.*;
import static org.junit.Assert.assertTrue;

@RunWith(ServerTestRunner.class)
public class GroupHistoryTest {

    /** From the group page: the closed trades of all the owner's groups, and the closed groups. */
    @Test
    public void closedTradesAndClosedGroups() {
        State.User u = Groups.user("13400500030");
        long now = ST.now();
        State.Group closed = Groups.group(u, "往期组合", now - 60 * DAY, now - 20 * DAY);
        // Sold at 9.00 after buying at 10.00: the -10% the history must show and the -10.0% the
        // closed-group list must show.
        Groups.policy(closed, 16409, 1000, 10.00, now - 50 * DAY, 9.00, now - 21 * DAY);
        State.Group g = Groups.group(u, "当前组合", now - 10 * DAY, 0);
        Groups.policy(g, 16405, 200, 10.00, now - 9 * DAY, 12.00, now - 8 * DAY);
        Activity page = Groups.openGroup(Groups.login(u), "当前组合");

        RecyclerView list = view(page, R.id.recyclerView);
        clickText(Groups.row(list, "历史交易"), "历史交易");
        Activity trades = next();
        shows(trades, "-10%");
        assertTrue(texts(trades).contains("20%"));
        // Only the first ten characters of the formatted sell time are compared.
        assertTrue(texts(trades).contains(State.formatTime(now - 21 * DAY).substring(0, 10)));
        back();

        // row() had scrolled the list to reach the history row, so the list goes back to its first
        // position before the gain view is tapped.
        list.scrollToPosition(0);
        idle(100);
        click(view(page, R.id.rl_group_gain));
        Activity groups = next(GroupHistoryActivity.class);
        shows(groups, "往期组合");
        assertTrue(texts(groups).contains("-10.0%"));
        assertTrue(!texts(groups).contains("当前组合"));
    }
}
