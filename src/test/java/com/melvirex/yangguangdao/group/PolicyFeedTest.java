/*
 * Seeds a closed group with 21 old sold trades, logs in and drives the strategy feed: its paging,
 * the follow button on a row, and the row's stock and group taps. On the group page it checks the
 * follow button, the holdings pie and a holding row's stock tap. Follow state is checked both on
 * screen and in the stub state's user record.
 */
package com.melvirex.yangguangdao.group;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.github.mikephil.charting.charts.PieChart;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.base.fragments.a.a.BaseRecyclerAdapter;
import com.melvirex.yangguangdao.activity.deal.activity.DealActivity;
import com.melvirex.yangguangdao.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.State;

import static com.melvirex.yangguangdao.group.Groups.DAY;
import static com.melvirex.yangguangdao.group.Groups.ST;
import static com.melvirex.yangguangdao.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ServerTestRunner.class)
public class PolicyFeedTest {

    /**
     * Resource id the row's follow icon was created from, read through Robolectric's shadow of the
     * drawable, so followed and unfollowed rows can be told apart.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.iv_focus)).getDrawable()).getCreatedFromResId();
    }

    /** Pages of 20, follow and unfollow on a row, a tap on its stock and on its group. */
    @Test
    public void feedPagesFollowsAndOpensStockAndGroup() {
        State.User u = Groups.user("13400500010");
        long now = ST.now();
        // 21 old trades of a closed group: the feed's end, on its second page.
        State.Group old = Groups.group(u, "老组合", now - 95 * DAY, now - 60 * DAY);
        // Buy times run from 70 to 90 days back, one day apart, so each row's time differs and the
        // one at 90 days is the oldest.
        for (int i = 0; i < 21; i++) Groups.policy(old, 16409, 100, 10, now - (70 + i) * DAY, 11, now - 61 * DAY);
        MainActivity main = Groups.login(u);
        RecyclerView feed = Groups.feed(main);
        BaseRecyclerAdapter<?> rows = (BaseRecyclerAdapter<?>) feed.getAdapter();
        // The first page holds 20 rows; the row with the 90-day time is reached only once row()
        // drags the list to load the next page.
        assertEquals(20, rows.getCount());
        Groups.row(feed, State.formatTime(now - 90 * DAY));
        assertTrue(rows.getCount() > 20);

        View row = Groups.row(feed, "热点轮动");
        assertEquals(R.drawable.ic_focus_no, icon(row));
        click(row.findViewById(R.id.fl_focus));
        // The row is looked up again on each check, because row() returns whichever child shows
        // the text at that moment.
        idleUntil(() -> icon(Groups.row(feed, "热点轮动")) == R.drawable.ic_focus_yes, 5000, "followed");
        assertTrue(u.followed.contains(102L));
        click(Groups.row(feed, "热点轮动").findViewById(R.id.fl_focus));
        idleUntil(() -> icon(Groups.row(feed, "热点轮动")) == R.drawable.ic_focus_no, 5000, "unfollowed");
        assertTrue(u.followed.isEmpty());

        click(Groups.row(feed, "热点轮动").findViewById(R.id.fl_show_stock));
        Intent deal = next(DealActivity.class).getIntent();
        assertEquals(16394, deal.getLongExtra("id", 0));
        assertEquals("002594", deal.getStringExtra("code"));
        back();

        Activity page = Groups.openGroup(main, "热点轮动");
        assertTrue(texts(page).contains("短线猎手"));
        assertEquals("+ 关注", text(page, R.id.btn_focus));
        click(view(page, R.id.btn_focus));
        // The follow is first confirmed by the toast; the button text and the user's follow list
        // are checked after it.
        idleUntil(() -> "关注成功".equals(toast()), 5000, "the follow toast");
        assertTrue(texts(page).contains("已关注"));
        assertTrue(u.followed.contains(102L));

        // The trader holds both stocks: two slices besides the rest of the money, and a row each.
        idle(200);
        assertEquals(3, ((PieChart) view(page, R.id.piechart)).getData().getDataSetByIndex(0).getEntryCount());
        click(Groups.row(view(page, R.id.recyclerView), "比亚迪").findViewById(R.id.tv_stock_name));
        assertEquals(16394, next(DealActivity.class).getIntent().getLongExtra("id", 0));
    }
}
